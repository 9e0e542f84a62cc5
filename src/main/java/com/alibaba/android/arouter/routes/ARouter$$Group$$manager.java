package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table of the "manager" group, as ARouter's compiler writes it for the @Route on
 * BaseWebViewActivity: the kfapp screens navigate to "/manager/webactivity" with the String
 * extras url, title and custCode. ManagerApp hands it to ARouter.addRouteGroup.
 */
public class ARouter$$Group$$manager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    Map<String, Integer> params = new HashMap<>();
    // 8 = TypeKind.STRING
    params.put("custCode", 8);
    params.put("title", 8);
    params.put("url", 8);
    atlas.put("/manager/webactivity", RouteMeta.build(RouteType.ACTIVITY, BaseWebViewActivity.class, "/manager/webactivity", "manager", params, -1, -2147483648));
  }
}
