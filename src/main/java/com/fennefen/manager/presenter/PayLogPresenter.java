/*
 * Presenter for a customer-info screen with two independent requests. fetchPayLogs forwards a
 * caller-built map to ApiRepository.getPayResultInfo and shows the result with showPayLogs.
 * fetchCustInfo builds a one-entry map from a customer code, calls findCustInfoByCode and shows
 * the result with showCustomerInfo. Both replies arrive through anonymous ResponseCallback objects
 * that check the view before use.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerInfoContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements no contract interface, so callers use this class directly. The injected
 * ResultCallback must be a CustomerInfoContract.View2, and both requests share its onResult,
 * dropping the error code.
 */
public class PayLogPresenter {
    private CustomerInfoContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public PayLogPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // The cast to CustomerInfoContract.View2 fails at construction if the injector supplies
        // another callback type.
        this.mView = (CustomerInfoContract.View2) view;
    }

    public void fetchPayLogs(Map<String, String> params) {
        ResponseCallback<BaseDataBean<PayLogBean>> callback = new ResponseCallback<BaseDataBean<PayLogBean>>() {
            @Override
            public void onSuccess(BaseDataBean<PayLogBean> data) {
                // mView is set once in the constructor, so this check drops replies only when a
                // null view was injected.
                if (mView != null) {
                    mView.showPayLogs(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getPayResultInfo(params, callback);
    }

    /**
     * A null custCode is still put into the map as a null value.
     */
    public void fetchCustInfo(String custCode) {
        Map<String, String> params = new HashMap<>();
        // Example: fetchCustInfo("C001") sends the map {custCode=C001}, and no other parameter is
        // added.
        params.put("custCode",custCode);
        ResponseCallback<BaseDataBean<CustInfoBean>> callback = new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> data) {
                if (mView != null) {
                    mView.showCustomerInfo(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.findCustInfoByCode(params, callback);
    }

}
