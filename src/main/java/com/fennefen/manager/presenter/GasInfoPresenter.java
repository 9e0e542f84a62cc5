/*
 * Loads a list of gas records with caller-supplied parameters through getCodeById. It brackets the
 * request with the View2's gas-loading indicator: the indicator is shown before sending, then
 * hidden in both the success and error callbacks before the data or message is displayed.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.GasInfoContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.GasInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class GasInfoPresenter implements GasInfoContract.Presenter{

    /**
     * Used directly in loadGasInfo and null-checked inside the callbacks.
     */
    private GasInfoContract.View2 view;

    private ApiRepository api;

    @Inject
    public GasInfoPresenter(ApiRepository api, ResultCallback view)
    {
        this.api       = api;
        // Construction throws ClassCastException unless the callback implements
        // GasInfoContract.View2.
        this.view      = (GasInfoContract.View2)view;
    }

    @Override
    public void loadGasInfo(Map<String,String> params) {

        // The indicator is shown before the request starts, so it is up even if a callback arrives
        // quickly.
        view.showGasLoading();
        // params pass through unchanged. The success payload wraps a List of GasInfoBean.
        this.api.getCodeById(params,new ResponseCallback<BaseDataBean<List<GasInfoBean>>>(){
            @Override
            public void onSuccess(BaseDataBean<List<GasInfoBean>> result) {
                if (view != null) {
                    view.hideGasLoading();
                    view.showGasInfo(result);
                }
            }

            @Override
            public void onError(int code,String error) {
                if (view != null) {
                    // Hiding first keeps the indicator from staying up after an error.
                    view.hideGasLoading();
                    view.onResult(error);
                }
            }
        });
    }
}
