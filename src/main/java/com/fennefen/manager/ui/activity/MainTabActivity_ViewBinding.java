/*
 * Sets MainTabActivity's indicator and pager fields from the source view and clears them on
 * unbind. A missing or mistyped id throws at bind time.
 */
package com.fennefen.manager.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fennefen.manager.R;
import com.fennefen.manager.wigdet.AlphaTabsIndicator;
import com.fennefen.manager.wigdet.NoScrollViewPager;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  public MainTabActivity_ViewBinding(MainTabActivity target, View source) {
    this.target = target;

    target.bottomIndicator = Utils.findRequiredViewAsType(source, R.id.bottomIndicator, "field 'bottomIndicator'", AlphaTabsIndicator.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    MainTabActivity target = this.target;
    // The target is cleared before the fields, so a second unbind hits this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomIndicator = null;
    target.mViewPager = null;
  }
}
