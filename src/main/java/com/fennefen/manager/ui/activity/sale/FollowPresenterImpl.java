/*
 * Loads a page of follow items and submits new follow entries through ApiRepository, sending each
 * asynchronous result back to its view. The constructor keeps the api and casts the callback to
 * FollowView. attachView, an injected method run after construction, then registers this presenter
 * with that view. Successes go to showFollowList or showAddResult. Failures pass only the message
 * to onResult, and the numeric code is dropped.
 */
package com.fennefen.manager.ui.activity.sale;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseSaleBean;
import com.fennefen.manager.model.FollowItemBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class FollowPresenterImpl implements FollowContract.FollowPresenter {

    private ApiRepository api;
    private FollowContract.FollowView view;

    @Inject
    public FollowPresenterImpl(ApiRepository api, ResultCallback view) {
        this.api = api;
        // A ResultCallback that is not a FollowView fails here with ClassCastException.
        this.view = (FollowContract.FollowView) view;
    }

    @Inject
    void attachView() {
        this.view.setPresenter(this);
    }

    public void loadFollowList(Map<String, String> map) {
        // Writes into the caller's map, so the map must be mutable. Any rows value the caller set
        // is replaced, and every list request asks for 5 rows.
        map.put("rows", "5");
        api.getFollowList(map, new ResponseCallback<BaseDataBean<BaseSaleBean<FollowItemBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<BaseSaleBean<FollowItemBean>> response) {
                if (view != null) {
                    view.showFollowList(response);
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

    public void addFollow(Map<String, String> map) {
        // Unlike loadFollowList, the map goes out unchanged, with no rows entry added.
        api.addFollowData(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean response) {
                if (view != null) {
                    view.showAddResult(response);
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
