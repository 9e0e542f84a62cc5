/*
 * Loads a customer's meters and forwards them to the meter view. The constructor casts the
 * injected callback to MeterInfoContract.View2. loadMeterInfo puts the customer code, envir and
 * compcode into a map and calls ApiRepository.getMoreMeterInfo. It then hands the typed list to
 * showMeterInfo, or the error message to onResult.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;
import com.fennefen.manager.contract.MeterInfoContract;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class MeterInfoPresenter implements MeterInfoContract.Presenter {

    private ApiRepository api;
    private MeterInfoContract.View2 view;

    @Inject
    public MeterInfoPresenter(ApiRepository api, ResultCallback view) {
        this.api = api;
        // Throws ClassCastException unless the callback implements MeterInfoContract.View2.
        this.view = (MeterInfoContract.View2) view;
    }

    /**
     * MeterInfoContract.Presenter declares no methods, so callers need the class type to reach
     * this; the map keys go out exactly as written, with compcode in lower case.
     */
    public void loadMeterInfo(String custCode, String envir, String compcode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("custCode", custCode);
        map.put("envir", envir);
        map.put("compcode", compcode);
        api.getMoreMeterInfo(map, new ResponseCallback<BaseDataBean<List<MeterInfoBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<MeterInfoBean>> bean) {
                if (view != null) {
                    view.showMeterInfo(bean);
                }
            }

            @Override
            public void onError(int code, String message) {
                // A null view drops the answer silently; only the message is forwarded, and the
                // error code is discarded.
                if (view != null) {
                    view.onResult(message);
                }
            }
        });
    }
}
