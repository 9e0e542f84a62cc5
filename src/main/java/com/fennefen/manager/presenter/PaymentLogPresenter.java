/*
 * Presenter for two record lists: fetchPaymentLogs calls ApiRepository.findMyRecord and
 * fetchWriteCardLogs calls findWriteCardRecord, each passing the caller's map unchanged.
 * Successful replies go to showPaymentLogs and showWriteCardLogs respectively. Each reply is a
 * CustListBean of its own record bean inside a BaseDataBean.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.PaymentLogContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.WriteCardLogBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

/**
 * The injected ResultCallback must be a PaymentLogContract.View2. Both requests report failures
 * through the same onResult, so the view cannot tell which one failed, and the error code is
 * dropped.
 */
public class PaymentLogPresenter implements PaymentLogContract.Presenter {

    private PaymentLogContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public PaymentLogPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // A wrong view type fails here with ClassCastException, not later when a reply arrives.
        this.mView = (PaymentLogContract.View2) view;
    }

    @Override
    public void fetchPaymentLogs(Map<String, String> params) {
        ResponseCallback<BaseDataBean<CustListBean<PaymentLogBean>>> callback = new ResponseCallback<BaseDataBean<CustListBean<PaymentLogBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<PaymentLogBean>> data) {
                // Skipped only if a null view was injected, since mView is never reassigned.
                if (mView != null) {
                    mView.showPaymentLogs(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        // The map goes out as given, so any keys the endpoint needs must already be in it.
        apiService.findMyRecord(params, callback);
    }

    @Override
    public void fetchWriteCardLogs(Map<String, String> params) {
        ResponseCallback<BaseDataBean<CustListBean<WriteCardLogBean>>> callback = new ResponseCallback<BaseDataBean<CustListBean<WriteCardLogBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<WriteCardLogBean>> data) {
                if (mView != null) {
                    mView.showWriteCardLogs(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        // This method does not wait for a pending fetchPaymentLogs reply; the two requests are
        // started independently.
        apiService.findWriteCardRecord(params, callback);
    }
}
