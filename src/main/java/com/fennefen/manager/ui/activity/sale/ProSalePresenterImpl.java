/*
 * Loads a page of project sales and deletes sales through ApiRepository, sending each asynchronous
 * result back to its view. The constructor keeps the api and casts the callback to ProSaleView.
 * attachView, an injected method run after construction, then registers this presenter with that
 * view. Successes go to showProSaleList or showDeleteResult. Failures pass only the message to
 * onResult, and the numeric code is dropped.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class ProSalePresenterImpl implements ProSaleContract.ProSalePresenter {
    private ApiRepository api;
    private ProSaleContract.ProSaleView view;

    @Inject
    public ProSalePresenterImpl(ApiRepository api, ResultCallback view) {
        this.api = api;
        // A ResultCallback that is not a ProSaleView fails here with ClassCastException.
        this.view = (ProSaleContract.ProSaleView) view;
    }

    @Inject
    void attachView() {
        this.view.setPresenter(this);
    }

    public void loadProSaleList(Map<String, String> map) {
        // Writes into the caller's map, so the map must be mutable. Any caller rows value is
        // replaced, and every list request asks for 5 rows.
        map.put("rows", "5");
        api.getSaleList(map, new ResponseCallback<BaseDataBean<BaseSaleBean<ProSaleItemBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<BaseSaleBean<ProSaleItemBean>> response) {
                if (view != null) {
                    view.showProSaleList(response);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

    public void deleteProSale(Map<String, String> map) {
        // Sends the caller's map unchanged; no rows entry is added for deletes.
        api.deleteProjectSales(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean response) {
                if (view != null) {
                    view.showDeleteResult(response);
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (view != null) {
                    view.onResult(errorMsg);
                }
            }
        });
    }

}
