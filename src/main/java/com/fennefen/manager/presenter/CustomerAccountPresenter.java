/*
 * Fetches a customer profile by code and posts account updates through ApiRepository, driving a
 * profile-loading indicator on the View2. Both callbacks of both requests hide that indicator
 * before showing the result or the error text, so it is cleared on either outcome. Neither method
 * shows the indicator itself; showing it is left to whoever calls them.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerProfileContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CustomerAccountPresenter implements CustomerProfileContract.Presenter{

    /**
     * Null-checked inside each callback, so nothing touches the view once it is null.
     */
    private CustomerProfileContract.View2 view;

    private ApiRepository api;

    @Inject
    public CustomerAccountPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // The ResultCallback must also implement CustomerProfileContract.View2, or this cast
        // throws ClassCastException.
        this.view      = (CustomerProfileContract.View2)view;
    }

    @Override
    public void loadCustomer(String custCode) {

        Map<String, String> map = new HashMap<>();
        // custCode is the only key sent. The success payload is a BaseDataBean wrapping a single
        // CustInfoBean.
        map.put("custCode", custCode);

        api.findCustInfoByCode(map, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> result) {
                if (view != null) {
                    // The indicator is hidden first, so it is gone before the profile is drawn.
                    view.hideProfileLoading();
                    view.showCustomerProfile(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    // Error path mirrors success: the indicator is hidden, then only the message
                    // is shown and the code is discarded.
                    view.hideProfileLoading();
                    view.onResult(error);
                }
            }
        });
    }

    @Override
    public void updateAccount(Map<String, String> params) {
        // The caller's params go to iotImeiInit unchanged. A successful response is handed to
        // showAccountUpdated.
        api.iotImeiInit(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean result) {
                if (view != null) {
                    view.hideProfileLoading();
                    view.showAccountUpdated(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.hideProfileLoading();
                    // onResult gets just the error text, the same as for the profile lookup.
                    view.onResult(error);
                }
            }
        });
    }

}
