/*
 * Looks up one customer by code through findCustInfoByCode. The result goes to
 * CustomerStatusContract.View2.showCustomerStatus, or the error text goes to onResult. It
 * implements no presenter contract and is built only through its injected constructor.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CustomerStatusContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class CustomerDetailFetcher {

    /**
     * May be null; each callback checks it before use.
     */
    private CustomerStatusContract.View2 view;

    private ApiRepository api;

    @Inject
    public CustomerDetailFetcher(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // Throws ClassCastException if the injected callback is not a
        // CustomerStatusContract.View2.
        this.view      = (CustomerStatusContract.View2)view;
    }

    /**
     * 加载客户明细信息
     */
    public void loadCustomerDetail(String custCode)
    {
        Map<String, String> param = new HashMap<>();
        // The single request field. A null code is stored as is.
        param.put("custCode", custCode);

        api.findCustInfoByCode(param, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> t) {
                if (view != null) {
                    view.showCustomerStatus(t);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    // The error code is ignored; only the message is shown.
                    view.onResult(error);
                }
            }
        });
    }


}
