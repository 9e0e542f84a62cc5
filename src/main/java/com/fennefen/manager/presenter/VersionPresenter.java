/*
 * Presenter for app-version and organization lookups. fetchVersion calls
 * ApiRepository.getAppVersion and fetchOrgs calls getOrgByCompCode, each with the caller's map.
 * Results go to showVersion or showOrg, and failures send only the message to onResult.
 * registerView links the view back to this presenter.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.VersionContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.VersionBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.Map;

import javax.inject.Inject;

public class VersionPresenter implements VersionContract.Presenter{

    private VersionContract.View2 mView;
    private ApiRepository apiService;

    @Inject
    public VersionPresenter(ApiRepository apiRepository, ResultCallback view) {
        this.apiService = apiRepository;
        // Throws ClassCastException if the injected callback is not a VersionContract.View2.
        mView = (VersionContract.View2)view;
    }

    @Inject
    void registerView() {
        mView.setPresenter(this);
    }

    @Override
    public void fetchVersion(Map<String, String> params) {
        ResponseCallback<BaseDataBean<VersionBean>> callback = new ResponseCallback<BaseDataBean<VersionBean>>() {
            @Override
            public void onSuccess(BaseDataBean<VersionBean> data) {
                if (mView != null) {
                    mView.showVersion(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getAppVersion(params, callback);
    }

    @Override
    public void fetchOrgs(Map<String, String> params) {
        // Unlike fetchVersion, this reply is a BaseOrgBean that is not wrapped in BaseDataBean,
        // and it is passed to showOrg as is.
        ResponseCallback<BaseOrgBean> callback = new ResponseCallback<BaseOrgBean>() {
            @Override
            public void onSuccess(BaseOrgBean data) {
                if (mView != null) {
                    mView.showOrg(data);
                }
            }

            @Override
            public void onError(int code, String errorMessage) {
                if (mView != null) {
                    mView.onResult(errorMessage);
                }
            }
        };
        apiService.getOrgByCompCode(params, callback);
    }
}
