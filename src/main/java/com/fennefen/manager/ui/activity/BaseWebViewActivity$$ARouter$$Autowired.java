/*
 * Copies the custCode, url and title string extras from the target activity's intent into its
 * public fields; the target must be a BaseWebViewActivity or the cast throws ClassCastException.
 */
package com.fennefen.manager.ui.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseWebViewActivity substitute = (BaseWebViewActivity)target;
    // A missing extra leaves the field null.
    substitute.custCode = substitute.getIntent().getStringExtra("custCode");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
