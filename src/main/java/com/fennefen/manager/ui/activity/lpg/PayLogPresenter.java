/*
 * Runs four payment queries against ApiRepository for a PayLogContract.View2 and reports each back
 * through the view. The injected ResultCallback is cast to View2 once in the constructor and
 * shared by every callback. loadPayLogs goes to showPayLogs. loadPayment, loadPaymentStatus and
 * loadPaymentResult all land in showPayment with the full BaseDataBean, so a screen that issues
 * more than one of them must track which answer it expects. Any failure sends only the error
 * message to onResult.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class PayLogPresenter implements PayLogContract.Presenter {

    private ApiRepository apiService;
    private PayLogContract.View2 view;

    @Inject
    public PayLogPresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // Throws ClassCastException here if the callback does not implement PayLogContract.View2.
        this.view = (PayLogContract.View2) view;
    }

    public void loadPayLogs(Map<String, String> params) {
        apiService.getPayLogForLPG(params, new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> data) {
                // A null view means the response is dropped silently.
                if (view != null) {
                    view.showPayLogs(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

    public void loadPayment(Map<String, String> params) {
        apiService.checkLpgPayment(params, new ResponseCallback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onSuccess(BaseDataBean<LpgPaymentBean> data) {
                if (view != null) {
                    view.showPayment(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

    /**
     * Same view callback as loadPayment; only the ApiRepository call differs, so the two responses
     * look the same when they reach showPayment.
     */
    public void loadPaymentStatus(Map<String, String> params) {
        apiService.checkMarketPayState(params, new ResponseCallback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onSuccess(BaseDataBean<LpgPaymentBean> data) {
                if (view != null) {
                    view.showPayment(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

    /**
     * Third method feeding showPayment, built on fixMarketPayState instead of checkMarketPayState.
     */
    public void loadPaymentResult(Map<String, String> params) {
        apiService.fixMarketPayState(params, new ResponseCallback<BaseDataBean<LpgPaymentBean>>() {
            @Override
            public void onSuccess(BaseDataBean<LpgPaymentBean> data) {
                if (view != null) {
                    view.showPayment(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }
}
