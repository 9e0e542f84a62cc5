/*
 * Loads payment-log and card-payment check results through the API repository for the QR-code
 * staff screen. Each request forwards the caller's map as it is and reports to the view fixed at
 * construction: data goes to showPayLog or showCheckJf, and a failure goes to onResult with the
 * message only.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CheckJFBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;
import com.fennefen.manager.common.ResultCallback;

import java.util.Map;

import javax.inject.Inject;

public class PayLogPresenter implements PayLogContract.Presenter {
    private ApiRepository api;
    private PayLogContract.View2 view;
    /**
     * The callback must implement PayLogContract.View2, or the cast throws ClassCastException.
     */
    @Inject
    public PayLogPresenter(ApiRepository api,ResultCallback view) {
        this.api = api;
        this.view= (PayLogContract.View2) view;
    }


    /**
     * The map is handed to getPayResultInfo unchanged; the caller must supply every key the
     * request needs.
     */
    public void loadPayLog(Map<String,String> parmas) {
        api.getPayResultInfo(parmas, new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> bean) {
                if(view!=null){
                    view.showPayLog(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }

    /**
     * The result of checkCardPayment arrives through showCheckJf, and only the message of an error
     * reaches the view.
     */
    public void checkJf( Map<String, String> params) {
        api.checkCardPayment(params, new ResponseCallback<BaseDataBean<CheckJFBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CheckJFBean> bean) {
                if(view!=null){
                    view.showCheckJf(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }
}
