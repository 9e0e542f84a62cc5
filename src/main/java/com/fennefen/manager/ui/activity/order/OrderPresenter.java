/*
 * Sends order list and area requests through ApiRepository and passes each answer to the view
 * given at construction. Successes go to the matching View2 callback. Errors go to onResult with
 * only the message text. Every callback is skipped when the view is null.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.AreaBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OrderPresenter implements OrderListContract.Presenter {

    private ApiRepository api;
    private OrderListContract.View2 view;

    @Inject
    public OrderPresenter(ApiRepository api, ResultCallback view){
        this.api = api;
        // The view must implement OrderListContract.View2, or this cast throws ClassCastException.
        // A null view passes the cast and silences every callback.
        this.view = (OrderListContract.View2)view;
    }

    /**
     * orderType is not sent to the API; it is handed back with the result so the view can tell
     * which list the data belongs to.
     */
    public void loadOrderItems(Map<String, String> request, final String orderType){
        api.getPaperListByUserNameAndType(request, new ResponseCallback<BaseDataBean<LinkedList<OrderItemBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<LinkedList<OrderItemBean>> data) {
                if(view != null)
                    view.onDataLoaded(data, orderType);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

    public void loadAreas(String compCode){
        Map<String, String> request = new HashMap<>();
        // Always sends compCode plus a fixed envir value of "1".
        request.put("compCode", compCode);
        request.put("envir", "1");
        api.getAreaByComp(request, new ResponseCallback<BaseDataBean<List<AreaBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<AreaBean>> data) {
                if(view != null)
                    view.onAreaLoaded(data);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

}
