/*
 * Sends four payment-related requests through ApiRepository and routes each reply to the view
 * given at construction. Each method pairs one API call with one View2 success callback. Failures
 * from all four go to onResult with only the message text, and nothing is delivered while the view
 * is null. The methods share no state beyond api and view.
 */
package com.fennefen.manager.ui.activity.order;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PayPresenter implements PayContract.Presenter {

    private ApiRepository api;
    private PayContract.View2 view;

    @Inject
    public PayPresenter(ApiRepository api, ResultCallback view){
        this.api = api;
        // Throws ClassCastException unless the view implements PayContract.View2. A null view is
        // accepted and mutes every callback.
        this.view = (PayContract.View2)view;
    }

    /**
     * Passes the caller's map unchanged to getZFBTnForOrder and sends the reply to
     * onPaymentSubmitted.
     */
    public void submitPayment(Map<String, String> request){
        api.getZFBTnForOrder(request, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if(view != null)
                    view.onPaymentSubmitted(data);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

    /**
     * Passes the caller's map unchanged to getWxTnForOrder and reports the reply through
     * onPaymentQueried.
     */
    public void queryPayment(Map<String, String> request){
        api.getWxTnForOrder(request, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if(view != null)
                    view.onPaymentQueried(data);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

    public void loadPayLog(String payOrderNo){
        Map<String, String> request = new HashMap<>();
        // The key is spelled "payOrderNO" exactly, ending in a capital O.
        request.put("payOrderNO", payOrderNo);
        api.queryOrderPayLog(request, new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> data) {
                if(view != null)
                    view.onPayLogLoaded(data);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

    /**
     * Unlike the other requests, takes an Object-valued map and sends it to finishPaper; the
     * untyped BaseDataBean reply goes to onPaymentCreated.
     */
    public void createPayment(Map<String, Object> request){
        api.finishPaper(request, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if(view != null)
                    view.onPaymentCreated(data);
            }

            @Override
            public void onError(int code, String error) {
                if(view != null)
                    view.onResult(error);
            }
        });
    }

}
