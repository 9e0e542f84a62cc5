/*
 * Sends LPG scan-pay requests for a PayResultContract.View2 screen, one method per payment
 * channel. Each method forwards its param map unchanged to ApiRepository and routes the
 * BaseDataBean reply to a view method for that channel, while both share the same error path. The
 * view is the injected ResultCallback, cast once in the constructor.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class PayResultPresenter implements PayResultContract.Presenter {

    private ApiRepository apiService;
    private PayResultContract.View2 view;

    @Inject
    public PayResultPresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // Fails with ClassCastException if the injected callback is not a PayResultContract.View2.
        this.view = (PayResultContract.View2) view;
    }

    /**
     * Reports success through showPayResult, keeping it apart from the showAlipayResult path of
     * payAlipay.
     */
    public void payOrder(Map<String, String> param) {
        apiService.wxScanPayForLPG(param, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (view != null) {
                    view.showPayResult(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                // Without a view the error is dropped; only the message is passed on and errCode
                // is ignored.
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

    /**
     * Success goes to showAlipayResult; failure goes to the same onResult path that payOrder uses.
     */
    public void payAlipay(Map<String, String> param) {
        apiService.zfbScanPayForLPG(param, new ResponseCallback<BaseDataBean<PayResultBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayResultBean> data) {
                if (view != null) {
                    view.showAlipayResult(data);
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
