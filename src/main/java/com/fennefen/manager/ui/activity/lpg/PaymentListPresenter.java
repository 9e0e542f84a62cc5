/*
 * Loads customer payment lists for a PaymentListContract.View2. loadCustList and loadPayments call
 * different ApiRepository methods, findLpgOrderDetail and marketOrderInfo. Both decode the same
 * CustListBean<LpgPaymentBean> shape and deliver it to showCustList, so the view renders them the
 * same way. Errors from either go to onResult with the message only.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class PaymentListPresenter implements PaymentListContract.Presenter {

    private ApiRepository apiService;
    private PaymentListContract.View2 view;

    @Inject
    public PaymentListPresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // Cast precondition: the injected ResultCallback must implement PaymentListContract.View2,
        // or construction throws ClassCastException.
        this.view = (PaymentListContract.View2) view;
    }

    public void loadCustList(Map<String, String> param) {
        apiService.findLpgOrderDetail(param, new ResponseCallback<BaseDataBean<CustListBean<LpgPaymentBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<LpgPaymentBean>> data) {
                // Guards against a presenter built with a null view.
                if (view != null) {
                    view.showCustList(data);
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
     * Same response type and view method as loadCustList; a screen that calls both cannot tell the
     * replies apart at showCustList.
     */
    public void loadPayments(Map<String, String> param) {
        apiService.marketOrderInfo(param, new ResponseCallback<BaseDataBean<CustListBean<LpgPaymentBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<LpgPaymentBean>> data) {
                if (view != null) {
                    view.showCustList(data);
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
