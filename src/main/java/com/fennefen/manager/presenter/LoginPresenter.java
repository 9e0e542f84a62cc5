/*
 * Turns each login-screen action into one ApiRepository request and routes the reply to the
 * AccountContract view. login, sendLoginSms and loginByCode call showLoading first and hideLoading
 * in both callbacks. checkRealName, loadCaptcha and requestSmsCode never touch the indicator.
 * sendLoginSms and checkRealName build their own params map from their arguments, and the other
 * methods pass the caller's map through unchanged. Every failure reaches the view as a message
 * through showMessage.
 */
package com.fennefen.manager.presenter;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.contract.AccountContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.RealNameBean;
import com.fennefen.manager.networking.ApiRepository;
import com.fennefen.manager.networking.ResponseCallback;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Presenter for password login, SMS-code login, the real-name check, the captcha image and the
 * SMS code request that needs it.
 */
public class LoginPresenter implements AccountContract.Presenter {

    private ApiRepository api;
    private AccountContract.View2 view;

    @Inject
    public LoginPresenter(ApiRepository api, ResultCallback view) {
        this.api=api;
        // A ResultCallback that does not implement AccountContract.View2 fails here with
        // ClassCastException.
        this.view=(AccountContract.View2) view;
    }

    @Inject
    void attach() {
        view.setPresenter(this);
    }

    @Override
    public void login(Map<String, String> params) {

        // showLoading is called without a null check, so a null view fails here before any request
        // is sent. Both callbacks below call hideLoading, so either outcome takes the indicator
        // down.
        view.showLoading();
        api.login(params, new ResponseCallback<BaseDataBean<LoginInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<LoginInfoBean> data) {
                if (view!=null){
                    view.hideLoading();
                    view.showLoginInfo(data);
                }

            }

            @Override
            public void onError(int code, String message) {
                if (view!=null){
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void sendLoginSms(String phone) {

        view.showLoading();
        // Uses the same getLoginCode endpoint and keys as PhoneUpdatePresenter.requestPhoneCode.
        // Here useFor is sqPinLogin and sendfrom and clientfrom are 5, where PhoneUpdatePresenter
        // uses sqUpdateUserPhone and 6.
        HashMap<String,String> params=new HashMap<>();
        params.put("mobile",phone);
        params.put("useFor","sqPinLogin");
        params.put("sendfrom","5");
        params.put("clientfrom","5");

        api.getLoginCode(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {

                if (view!=null){
                    view.hideLoading();
                    // The whole BaseDataBean goes to showResult, the same view method that
                    // requestSmsCode reports to.
                    view.showResult(data);
                }
            }

            @Override
            public void onError(int code, String message) {

                if (view!=null){
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void loginByCode(Map<String, String> params) {

        view.showLoading();
        // Follows the same flow as login but goes through pinLogin. Both successes end in
        // showLoginInfo, so the view gets the same kind of data from either route.
        api.pinLogin(params, new ResponseCallback<BaseDataBean<LoginInfoBean>>() {
            @Override
            public void onSuccess(BaseDataBean<LoginInfoBean> data) {

                if (view!=null){
                    view.hideLoading();
                    view.showLoginInfo(data);
                }
            }

            @Override
            public void onError(int code, String message) {

                if (view!=null){
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        });
    }





    @Override
    public void checkRealName(String userName, String compCode) {
        // envir is always "1" here. PaymentPresenter takes envir as an argument instead.
        HashMap<String,String> params=new HashMap<>();
        params.put("userName" ,userName);
        params.put("compCode" ,compCode);
        params.put("envir","1");

        // The reply is a bare RealNameBean, not wrapped in BaseDataBean.
        api.getRealNameByUserName(params, new ResponseCallback<RealNameBean>() {
            @Override
            public void onSuccess(RealNameBean data) {

                if (view!=null){
                    view.showRealName(data);
                }
            }

            @Override
            public void onError(int code, String message) {

                if (view!=null){
                    view.showMessage(message);
                }
            }
        });

    }

    @Override
    public void loadCaptcha( Map<String, String> params) {

        // The captcha arrives as a raw OkHttp ResponseBody, and showResponse gets it unread. The
        // view is left to consume and close the body.
        api.authCode(params, new ResponseCallback<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody data) {

                if (view!=null){
                    view.showResponse(data);
                }
            }

            @Override
            public void onError(int code, String message) {

                if (view!=null){
                  view.showMessage(message);
                }
            }
        });
    }

    /**
     * Goes through sendSms3 with the caller's map, unlike sendLoginSms, which builds its own map
     * for getLoginCode. Both report success to showResult.
     */
    @Override
    public void requestSmsCode(Map<String, String> params) {

        // No loading indicator is shown. Failures go to showMessage.
        api.sendSms3(params, new ResponseCallback<BaseDataBean>() {
            @Override
            public void onSuccess(BaseDataBean data) {
                if (view!=null){
                    view.showResult(data);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (view!=null){
                    view.showMessage(message);
                }
            }
        });
    }


}
