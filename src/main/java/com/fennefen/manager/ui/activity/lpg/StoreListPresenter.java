/*
 * Fetches the gas shops below an organization. loadStores puts orgId into a params map under
 * parOrgId and calls getGasShopForMgr. It then forwards the whole BaseDataBean to showStores, or
 * the error message to onResult.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.StoreBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class StoreListPresenter implements StoreListContract.Presenter {

    private ApiRepository apiService;
    private StoreListContract.View2 view;

    @Inject
    public StoreListPresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // The injected callback must be a StoreListContract.View2 or this cast throws.
        this.view = (StoreListContract.View2) view;
    }

    public void loadStores(String orgId) {
        Map<String, String> params = new HashMap<>();
        // Example: loadStores("42") sends {parOrgId=42}; a null orgId is stored as a null value,
        // since HashMap allows it.
        params.put("parOrgId", orgId);
        apiService.getGasShopForMgr(params, new ResponseCallback<BaseDataBean<List<StoreBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<List<StoreBean>> data) {
                if (view != null) {
                    view.showStores(data);
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }
}
