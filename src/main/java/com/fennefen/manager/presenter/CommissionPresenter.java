/*
 * Presenter that turns one commission-list request into view calls. fetchCommissions passes the
 * caller's parameter map unchanged to ApiRepository.getCommissionList and routes the asynchronous
 * reply to the view cast from the injected ResultCallback.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.CommissionContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CommissionBean;
import com.fennefen.manager.model.CustListBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class CommissionPresenter implements CommissionContract.Presenter {

    private CommissionContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public CommissionPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // The cast fails with a ClassCastException at construction if the injected callback is not
        // a CommissionContract.View2, so the injector must supply that view.
        this.mView = (CommissionContract.View2) view;
    }

    /**
     * List results go to showCommissions. Failures pass only the message to onResult, and the
     * code is dropped.
     */
    @Override
    public void fetchCommissions(Map<String, String> params) {
        ResponseCallback<BaseDataBean<CustListBean<CommissionBean>>> callback = new ResponseCallback<BaseDataBean<CustListBean<CommissionBean>>>() {
            @Override
            public void onSuccess(BaseDataBean<CustListBean<CommissionBean>> data) {
                // mView is assigned only in the constructor, so this check matters only when a
                // null view was injected; the reply is then dropped.
                if (mView != null) {
                    mView.showCommissions(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getCommissionList(params, callback);
    }

}
