/*
 * Presenter for the customer list. fetchCustomers passes the caller's parameters to
 * ApiRepository.querySqUser, then sends the list to showCustomers on success, or only the error
 * message, without its code, to onResult on failure.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerListContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class CustomerPresenter implements CustomerListContract.Presenter {

    private CustomerListContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public CustomerPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // Throws ClassCastException if the injected callback is not a CustomerListContract.View2.
        this.mView = (CustomerListContract.View2) view;
    }

    @Override
    public void fetchCustomers(Map<String, String> params) {
        ResponseCallback<BaseDataBean<CustListBean<LoginInfoBean>>> callback = new ResponseCallback<BaseDataBean<CustListBean<LoginInfoBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<LoginInfoBean>> data) {
                // mView is never reassigned, so it is null only if null was injected, and the
                // result is then discarded.
                if (mView != null) {
                    mView.showCustomers(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.querySqUser(params, callback);
    }
}
