/*
 * Fetches LPG order lists and market order statistics for a View2 screen. The constructor takes
 * any ResultCallback and casts it to LpgOrderContract.View2. Each load method passes the caller's
 * params map to one ApiRepository call with an anonymous ResponseCallback. On success the
 * BaseDataBean is unwrapped with getData() before the nested bean goes to the view, and on error
 * only the message reaches onResult.
 */
package com.fennefen.manager.ui.activity.lpg;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LpgOrderBean;
import com.fennefen.manager.model.MarketOrderBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class LpgOrderPresenter implements LpgOrderContract.Presenter {

    private ApiRepository apiService;
    private LpgOrderContract.View2 view;

    @Inject
    public LpgOrderPresenter(ApiRepository apiService, ResultCallback view) {
        this.apiService = apiService;
        // The cast throws ClassCastException at construction if the injected callback is not an
        // LpgOrderContract.View2.
        this.view = (LpgOrderContract.View2) view;
    }

    public void loadLpgOrders(Map<String, String> params) {
        apiService.getLpgOrderList(params, new ResponseCallback<BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>>>() {
            @Override
            public void onSuccess(BaseDataBean<LpgOrderBean<List<LpgOrderBean<List<LpgOrderBean>>>>> data) {
                // Skipped when the presenter was built with a null view, so the result is dropped.
                if (view != null) {
                    view.showLpgOrders(data.getData());
                }
            }

            @Override
            public void onError(int errCode, String errorMsg) {
                if (view != null) {
                    // errCode is discarded; the view only sees the message text.
                    view.onResult(errorMsg);
                }
            }
        });
    }

    public void loadMarketOrders(Map<String, String> params) {
        apiService.marketOrderStatistics(params, new ResponseCallback<BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>>>() {
            @Override
            public void onSuccess(BaseDataBean<MarketOrderBean<List<MarketOrderBean<List<MarketOrderBean>>>>> data) {
                if (view != null) {
                    view.showMarketOrders(data.getData());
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
