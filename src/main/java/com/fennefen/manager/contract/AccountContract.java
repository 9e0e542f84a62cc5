/*
 * Declares the view and presenter pair for sign-in and account checks. The presenter takes
 * credentials, phone numbers or parameter maps. The view receives answers as BaseDataBean,
 * RealNameBean or a raw okhttp ResponseBody, and also gets plain messages and a loading indicator
 * it shows and hides.
 */
package com.fennefen.manager.contract;

import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.RealNameBean;

import okhttp3.ResponseBody;
import java.util.Map;

public interface AccountContract {

    interface View2 extends ResultCallback<Presenter> {
        void showResult(BaseDataBean bean);
        void showRealName(RealNameBean realName);
        void showResponse(ResponseBody body);
        void showLoginInfo(BaseDataBean<LoginInfoBean> bean);
        void showMessage(String message);
        void showLoading();
        void hideLoading();
    }

    interface Presenter {
        void login(Map<String, String> params);
        void sendLoginSms(String phone);
        void loginByCode(Map<String, String> params);
        void checkRealName(String userName, String compCode);
        void loadCaptcha(Map<String, String> params);
        void requestSmsCode(Map<String, String> params);
    }
}
