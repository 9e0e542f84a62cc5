/*
 * Sends an account-binding request for a user id and access token through ApiRepository.authUser.
 * The outcome goes to the injected view: the whole response on success, or only the error text on
 * failure.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.ResultContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * 账户绑定界面Presenter
 *
 */
public class AccountBindPresenter implements ResultContract.Presenter {

    /**
     * The same object the injector supplied as a ResultCallback. Each callback checks it for null,
     * so a missing view just drops the result.
     */
    private ResultContract.View2 view;

    private ApiRepository api;

    @Inject
    public AccountBindPresenter(ApiRepository api, ResultCallback view) {
        this.api = api;
        // Throws ClassCastException here if the injected ResultCallback does not implement
        // ResultContract.View2.
        this.view = (ResultContract.View2) view;
    }

    @Override
    public void bindAccount(String userId, String accessToken) {

        HashMap<String, String> param = new HashMap<>();
        param.put("accessToken", accessToken);
        param.put("userId", userId);
        api.authUser(param, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean t) {
                if (view != null) {
                    view.showResult(t);
                }
            }

            @Override
            public void onError(int code, String error) {
                // The numeric error code is dropped; only the message reaches onResult.
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }

}
