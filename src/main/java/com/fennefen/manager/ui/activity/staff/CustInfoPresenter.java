/*
 * Looks up one customer by code through the API repository and passes the outcome to the injected
 * view. A successful response goes to showCustInfo and a failure goes to onResult as its message
 * text; the numeric status code is dropped. The view is fixed at construction, so every call
 * reports to the same screen.
 */
package com.fennefen.manager.ui.activity.staff;

import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;
import com.fennefen.manager.common.ResultCallback;

import java.util.HashMap;

import javax.inject.Inject;

public class CustInfoPresenter {
    private ApiRepository api;
    private CustInfoContract.View2 view;
    @Inject
    public CustInfoPresenter(ApiRepository api, ResultCallback view) {
        this.api = api;
        // The injected callback must also implement CustInfoContract.View2, or this cast throws
        // ClassCastException when the presenter is built.
        this.view= (CustInfoContract.View2) view;
    }

    public void queryCustInfo(String custCode) {
        HashMap<String, String> params = new HashMap<>();
        // The code is sent exactly as passed in; null or empty values are not checked before the
        // request.
        params.put("custCode",custCode);
        api.findCustInfoByCode(params, new ResponseCallback<BaseDataBean<CustInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<CustInfoBean> bean) {
                if(view!=null){
                    view.showCustInfo(bean);
                }
            }

            @Override
            public void onError(int statuCode, String msg) {
                if(view!=null){
                    view.onResult(msg);
                }
            }
        });
    }
}
