/*
 * Sends a password change for a user and passes the server's answer to the view. After the
 * constructor stores the repository and the cast view, init must run so that the view receives
 * this presenter through setPresenter. changePassword packs the user ID and both passwords into a
 * map for ApiRepository.updateUserPwd. The callback then routes success to showPasswordResult and
 * failure messages to onResult.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;
import com.fennefen.manager.contract.PasswordContract;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Presenter for password changes. The view passed in must also implement PasswordContract.View2;
 * otherwise the constructor's cast fails.
 */
public class ChangePasswordPresenter implements PasswordContract.Presenter {

    private ApiRepository api;
    private PasswordContract.View2 view;

    @Inject
    public ChangePasswordPresenter(ApiRepository api, ResultCallback view) {
        this.api = api;
        // Throws ClassCastException unless the injected callback implements PasswordContract.View2.
        // A null callback passes the cast.
        this.view = (PasswordContract.View2) view;
    }

    /**
     * Runs after the constructor when members are injected, and needs a non-null view because
     * setPresenter is called on it without a check.
     */
    @Inject void init() {
        view.setPresenter(this);
    }

    /**
     * The map keys userId, oldPasswd and newPasswd go out exactly as written, and the values are
     * passed along as given, null included.
     */
    public void changePassword(String userId, String oldPasswd, String newPasswd) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("oldPasswd", oldPasswd);
        map.put("newPasswd", newPasswd);
        api.updateUserPwd(map, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean bean) {
                if (view != null) {
                    view.showPasswordResult(bean);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The numeric error code is dropped here; only the message reaches the view.
                if (view != null) {
                    view.onResult(message);
                }
            }
        });
    }
}
