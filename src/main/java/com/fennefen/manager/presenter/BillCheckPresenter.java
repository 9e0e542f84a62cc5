/*
 * Loads the bill-check list for one customer code and submits bill corrections, both through
 * ApiRepository. Each request gets its own anonymous ResponseCallback. On success it forwards the
 * parsed response to the View2; on failure it passes only the error text to onResult and drops the
 * error code. The two methods share no state beyond the api and view references, so their calls do
 * not depend on each other's order.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.BillCheckContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BillCheckBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class BillCheckPresenter implements BillCheckContract.Presenter{

    /**
     * Checked for null in every callback, so results that arrive with no view are discarded.
     */
    private BillCheckContract.View2 view;

    private ApiRepository api;

    @Inject
    public BillCheckPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // The ResultCallback must implement BillCheckContract.View2, or this cast throws
        // ClassCastException when the presenter is built.
        this.view      = (BillCheckContract.View2)view;
    }

    @Override
    public void loadBillCheck(String custCode) {
        Map<String, String> param = new HashMap<>();
        // The only request field. A null custCode is still stored, because HashMap accepts null
        // values.
        param.put("custCode", custCode);

        this.api.getBillLog(param, new ResponseCallback<BaseDataBean<List<BillCheckBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<BillCheckBean>> result) {
                if (view != null) {
                    view.showBillChecks(result);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });

    }

    @Override
    public void submitBillCheck(Map<String, String> params) {
        // params reach fixBill unchanged, so the caller must supply every field the request needs.
        api.fixBill(params,new ResponseCallback<BaseDataBean>(){

            @Override
            public void onSuccess(BaseDataBean result) {
                if (view != null) {
                    view.showResult(result);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }
}
