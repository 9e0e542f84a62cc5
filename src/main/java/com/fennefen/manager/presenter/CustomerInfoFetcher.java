/*
 * Calls the same findCustInfoByCode endpoint as the code-based lookups, but takes a caller-built
 * parameter map instead of a single code. The result goes to
 * CustomerDetailContract.View2.showCustomerDetail; failures pass only the message to onResult.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerDetailContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class CustomerInfoFetcher {

    /**
     * Checked for null in both callbacks before any call on it.
     */
    private CustomerDetailContract.View2 view;

    private ApiRepository api;

    @Inject
    public CustomerInfoFetcher(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // The cast fails with ClassCastException unless the callback implements
        // CustomerDetailContract.View2.
        this.view      = (CustomerDetailContract.View2)view;
    }

    public void loadCustomerByParams(Map<String,String> param)
    {
        // param is passed straight through with nothing added, so its keys must be the ones
        // findCustInfoByCode expects.
        api.findCustInfoByCode(param,new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> t) {
                if(view != null){
                    view.showCustomerDetail(t);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }

}
