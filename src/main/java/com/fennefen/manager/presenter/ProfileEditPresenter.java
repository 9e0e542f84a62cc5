/*
 * Edits a user's profile. It uploads an avatar file as an image request body, and sends sex,
 * nickname or a caller-built field map through the same uploadGenderNick endpoint. Each method
 * sends success to its own view callback, so the view can tell which edit finished. Every error
 * goes to onResult as text. The presenter keeps no state beyond its api and view references.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.UserHeaderContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.UserHeaderBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfileEditPresenter implements UserHeaderContract.Presenter{

    private UserHeaderContract.View2 view;
    private ApiRepository api;

    @Inject
    public ProfileEditPresenter(ApiRepository api, ResultCallback view){
        this.api = api;
        // Construction throws ClassCastException unless the callback implements
        // UserHeaderContract.View2.
        this.view = (UserHeaderContract.View2)view;
    }

    @Override
    public void uploadAvatar(String userId, String avatarPath) {

        // 文件上传
        String path ;
        if(avatarPath.startsWith("file")){
            path = avatarPath.replace("file://","");
        } else {
            path = avatarPath;
        }
        File file = new File(path);
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
        api.uploadUserInfo(requestFile, new ResponseCallback<BaseDataBean<UserHeaderBean>>() {
            @Override
            public void onSuccess(BaseDataBean<UserHeaderBean> result) {
                if (view != null) {
                    // The payload wraps a UserHeaderBean describing the uploaded avatar.
                    view.showUserHeader(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }

    @Override
    public void updateSex(String userId, String sex) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        // Sends only userId and sex. updateNickName uses the same endpoint, but sends nickName in
        // place of sex.
        param.put("sex", sex);

        api.uploadGenderNick(param, new ResponseCallback<BaseDataBean>(){

            @Override
            public void onSuccess(BaseDataBean result) {
                if (view != null) {
                    // The success callbacks differ per method even though the endpoint is shared,
                    // so the view knows which field changed.
                    view.onUpdateSexSuccess(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });
    }

    @Override
    public void updateNickName(String userId, String nickName) {
        Map<String, String> param = new HashMap<>();
        param.put("userId", userId);
        // Only the nickname field accompanies userId in this request.
        param.put("nickName", nickName);

        api.uploadGenderNick(param, new ResponseCallback<BaseDataBean>(){

            @Override
            public void onSuccess(BaseDataBean result) {
                if (view != null) {
                    view.onUpdateNickNameSuccess(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    view.onResult(error);
                }
            }
        });

    }

    @Override
    public void updateProfile(Map<String, String> map) {
        // map passes through unchanged, which allows several profile fields in one request.
        api.uploadGenderNick(map, new ResponseCallback<BaseDataBean>(){

            @Override
            public void onSuccess(BaseDataBean result) {
                if (view != null) {
                    view.onUpdateProfileSuccess(result);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (view != null) {
                    // As in the other methods, the error code is dropped and only the message is
                    // shown.
                    view.onResult(error);
                }
            }
        });
    }
}
