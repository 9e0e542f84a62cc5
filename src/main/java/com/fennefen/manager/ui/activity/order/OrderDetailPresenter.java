/*
 * Turns order detail requests from the screen into ApiRepository calls and passes each reply back
 * to the view. Every method builds or takes a string parameter map and makes one call. Its
 * callback sends success to the matching View2 method and sends any error message to onResult,
 * dropping the numeric code. The view is the injected ResultCallback cast to View2, and every
 * callback checks it for null before use.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseMeterialBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class OrderDetailPresenter implements OrderDetailContract.Presenter {

    /**
     * The same object the injector supplied as ResultCallback; all replies of this presenter go to
     * it.
     */
    private OrderDetailContract.View2 view;

    private ApiRepository api;


    //使用@Inject注解标记需要ApiRepository和ResultCallback通过构造函数注入,dagger会自行实例化
    @Inject
    public OrderDetailPresenter(ApiRepository apiRepository, ResultCallback resultCallback) {
        this.api = apiRepository;
        // The injected callback must also implement OrderDetailContract.View2, or this cast throws
        // ClassCastException when the presenter is built.
        this.view = (OrderDetailContract.View2) resultCallback;
    }

    //加载工单明细
    public void loadOrderItem(String orderIndex) {
       // The key here is spelled "paperID", unlike the "paperId" sent by the other calls, so copy
       // keys per method rather than between them.
       Map<String, String> param = new HashMap<>();
        param.put("paperID", orderIndex);
        // Every paper-related call adds "envir" with value "1"; loadCustInfo adds no such entry,
        // and saveOrder sends only what its caller put in the map.
        param.put("envir", "1");
        // The callback's type argument must match the View2 method it feeds, here showOrderItem's
        // BaseDataBean<OrderItemBean>.
        api.getPaperInfo(param, new ResponseCallback<BaseDataBean<OrderItemBean>>() {
            @Override
            public void onSuccess(BaseDataBean<OrderItemBean> data) {
                if (view != null)
                    view.showOrderItem(data);
            }

            @Override
            public void onError(int code, String msg) {
                // The error code is discarded; only the message reaches the view, through
                // onResult, so callers cannot tell failure kinds apart.
                if (view != null)
                    view.onResult(msg);
            }
        });
    }



    /**
     * getMeterialDetail
     */
    public void loadMaterial(String paperId) {
        Map<String, String> param = new HashMap<>();
        param.put("paperId", paperId);
        param.put("envir", "1");
        api.getMeterialDetail(param, new ResponseCallback<BaseMeterialBean>() {
            @Override
            public void onSuccess(BaseMeterialBean data) {
                if (view != null)
                    view.showMaterial(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onResult(msg);
            }
        });
    }

    /**
     * changeDoPersonOfPapers
     */
    public void assignPerson(String orderIndex, String employeeNo) {
        Map<String, String> param = new HashMap<>();
        param.put("paperId", orderIndex);
        param.put("newDoPerson", employeeNo);
        param.put("envir", "1");
        api.changeDoPersonOfPapers(param, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (view != null)
                    view.showAssignResult(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onResult(msg);
            }
        });
    }

    /**
     * getFlowUserByPaperID
     */
    public void loadPaperList(String orderIndex) {
        Map<String, String> param = new HashMap<>();
        param.put("paperId", orderIndex);
        param.put("envir", "1");
        // The reply is a BaseDataBean wrapping a list of strings, forwarded untouched to
        // showPaperList.
        api.getFlowUserByPaperID(param, new ResponseCallback<BaseDataBean<List<String>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<String>> data) {
                if (view != null)
                    view.showPaperList(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onResult(msg);
            }
        });
    }

    /**
     * findCustInfoByCode
     */
    public void loadCustInfo(String custCode) {
        // Only the customer code is sent here; no "envir" entry is added.
        Map<String, String> param = new HashMap<>();
        param.put("custCode", custCode);
        api.findCustInfoByCode(param, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> data) {
                if (view != null)
                    view.showCustInfo(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onResult(msg);
            }
        });
    }

    /**
     * addRemarkContent
     */
    public void saveOrder(Map<String,String> map) {
        // The caller's map is passed as is, so the caller must supply every field addRemarkContent
        // needs.
        api.addRemarkContent(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (view != null)
                    view.showSubmitResult(data);
            }

            @Override
            public void onError(int code, String msg) {
                if (view != null)
                    view.onResult(msg);
            }
        });
    }

}
