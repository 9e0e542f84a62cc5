/*
 * Drives a phone-number change for the ChargeContract view in two requests. requestPhoneCode asks
 * getLoginCode for a code for the given number. updatePhone then sends the new number, a code, the
 * password and the user id to updateUserPhone. Each success goes to its own view method,
 * showCodeSent or showPhoneUpdated. Each failure goes to onResult as its message, and no loading
 * indicator is shown.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.ChargeContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;

import javax.inject.Inject;

public class PhoneUpdatePresenter implements ChargeContract.Presenter{

    private ApiRepository api;
    private ChargeContract.View2 view;

    @Inject
    public PhoneUpdatePresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        // A ResultCallback that does not implement ChargeContract.View2 fails here with
        // ClassCastException.
        this.view=(ChargeContract.View2) view;
    }

    @Inject
    void attach(){
        view.setPresenter(this);
    }

    @Override
    public void requestPhoneCode(String phone) {
        HashMap<String,String> params=new HashMap<>();
        // Uses the same endpoint and keys as LoginPresenter.sendLoginSms, but useFor is
        // sqUpdateUserPhone and sendfrom and clientfrom are 6 instead of 5.
        params.put("mobile",phone);
        params.put("useFor","sqUpdateUserPhone");
        params.put("sendfrom","6");
        params.put("clientfrom","6");
        api.getLoginCode(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {

                if (view!=null) {
                    view.showCodeSent(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null) {
                    view.onResult(message);
                }
            }
        });
    }

    @Override
    public void updatePhone(String phone, String code, String passWord, String userId) {
        HashMap<String,String> params=new HashMap<>();
        // The number is sent under newMobile, not under mobile as in requestPhoneCode, and
        // passWord goes under the key password.
        params.put("userId",userId);
        params.put("newMobile",phone);
        params.put("code",code);
        params.put("password",passWord);

        api.updateUserPhone(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (view!=null) {
                    view.showPhoneUpdated(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null) {
                    view.onResult(message);
                }
            }
        });
    }
}
