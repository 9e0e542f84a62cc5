/*
 * Queries one customer by code for the customer query screen. It shows the wrapped CustInfoBean
 * via showCustomer, or the error text via onResult. The view reference is fixed at construction
 * and checked for null inside each callback.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerQueryContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 客户信息界面presenter
 *
 */
public class CustomerInfoPresenter implements CustomerQueryContract.Presenter {

    /**
     * The only view this presenter talks to; a null value makes both callbacks do nothing.
     */
    private CustomerQueryContract.View2 view;

    private ApiRepository api;

    @Inject
    public CustomerInfoPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // Requires the callback to implement CustomerQueryContract.View2, or construction throws
        // ClassCastException.
        this.view      = (CustomerQueryContract.View2)view;
    }

    @Override
    public void loadCustomer(String custCode) {

        HashMap<String, String> map = new HashMap<>();
        // custCode is the sole request field. HashMap keeps a null value as is.
        map.put("custCode",custCode);

        api.findCustInfoByCode(map,new ResponseCallback<BaseDataBean<CustInfoBean>>()
        {

            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> result) {
                if (view != null) {
                    view.showCustomer(result);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    // The code argument is not used; the view receives only the error string.
                    view.onResult(error);
                }
            }
        });

    }
}
