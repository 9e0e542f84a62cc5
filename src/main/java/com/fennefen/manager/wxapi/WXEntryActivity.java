/*
 * Handles the WeChat login callback. The SDK delivers the authorization result to onResp, and a
 * successful code is exchanged at the WeChat OAuth endpoint for a union id. That union id is sent
 * to the backend's user/sqLoginByUid. Status 1 leads to saveLoginInfo, which stores the profile,
 * fetches the real name and opens HomeStaffActivity; status 2 opens WXBindActivity with the union
 * id. The steps chain through nested OkHttpUtils callbacks, and most failures end in a toast and
 * finish().
 */
package com.fennefen.manager.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Relative path that saveLoginInfo appends to the base_url resource for the real-name lookup.
     */
    private String realNameUrl = "controller/workOrder/getRealNameByCompCodeAndUserName.do";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The launching intent carries the SDK's result, and handleIntent passes it on to onReq or
        // onResp.
        handleIntent(getIntent());
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("WXEntryActivity", "onNewIntent");
        // A result delivered to an instance that already exists takes the same path as one
        // received in onCreate.
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // setIntent keeps getIntent() in step with the intent being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.e("WXEntryActivity", "onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            // A zero error code is treated as an authorization reply and cast to SendAuth.Resp to
            // read its code.
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Resp respInfo = (SendAuth.Resp) resp;
                String code = respInfo.code;
                requestAccessToken(code);
                break;
            // A general error sends the user back to the login page; a denied request or any other
            // code only closes this screen.
            case BaseResp.ErrCode.ERR_COMM:
                startActivity(new Intent(this, LoginPageActivity.class));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                break;
            default:
                break;
        }
        // finish runs right after requestAccessToken starts its asynchronous request, so the
        // callbacks below run while the activity is already finishing, and they still use it as
        // their context.
        finish();
    }

    private void requestAccessToken(String code) {
        // Builds a GET to the OAuth access_token endpoint with the app id, the secret, the code
        // from onResp and grant_type authorization_code.
        StringBuffer buffer = new StringBuffer()
                .append("https://api.weixin.qq.com/sns/oauth2/")
                .append("access_token")
                .append("?appid=")
                .append("YOUR_WECHAT_APP_ID")
                .append("&secret=")
                .append("YOUR_WECHAT_APP_SECRET")
                .append("&code=")
                .append(code)
                .append("&grant_type=")
                .append("authorization_code");
        OkHttpUtils.get()
                .url(buffer.toString())
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.getInstance().showToast("登录失败，获取微信信息错误");
                        finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getString throws JSONException when the reply has no unionid, which
                            // ends in the failure toast in the catch block.
                            String unionID = jsonObject.getString("unionid");
                            requestUserInfo(unionID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.getInstance().showToast("登录失败，获取微信信息错误");
                            finish();
                        }
                    }
                });
    }

    private void requestUserInfo(final String unionID) {
        // The union id is appended as a query parameter to the base_url resource plus
        // user/sqLoginByUid.
        StringBuffer buffer = new StringBuffer()
                .append(getString(R.string.base_url) + "user/sqLoginByUid")
                .append("?unionId=")
                .append(unionID);
        OkHttpUtils.get()
                .url(buffer.toString())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        ToastUtil.getInstance().showToast("登录失败, 获取用户信息失败");
                        finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            Gson gson = new Gson();
                            // The TypeToken keeps the generic LoginInfoBean parameter, which a
                            // plain class literal would lose to erasure.
                            BaseDataBean<LoginInfoBean> baseDataBean = gson.fromJson(s, new TypeToken<BaseDataBean<LoginInfoBean>>() {
                            }.getType());
                            String message = baseDataBean.getMessage();
                            // The server message is shown whatever the status.
                            ToastUtil.getInstance().showToast(message);
                            // Status 1 saves the returned profile and status 2 opens the bind
                            // screen; any other status only closes this screen.
                            if (baseDataBean.getStatus() == 1) {
                                LoginInfoBean info = baseDataBean.getData();
                                saveLoginInfo(info);
                            } else if (baseDataBean.getStatus() == 2) {
                                startBindActivity(unionID);
                            }
                            finish();
                        } catch (Exception e) {
                            // Catching Exception also covers Gson parse errors and the
                            // NullPointerException from a null bean, which Gson returns for an
                            // empty body.
                            e.printStackTrace();
                            ToastUtil.getInstance().showToast("登录失败, 获取用户信息失败");
                            finish();
                        }
                    }
                });
    }

    /**
     * Writes the whole profile into PrefsHelper, including the identity-card and bank fields that
     * WXBindActivity does not store, and sets clause_show to true.
     */
    private void saveLoginInfo(LoginInfoBean info) {
        PrefsHelper.getInstance(WXEntryActivity.this).putString("accessToken", info.getAccessToken());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("userId", info.getId());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("userName", info.getUserName());
        // Unlike in WXBindActivity, the mobile comes from the server response.
        PrefsHelper.getInstance(WXEntryActivity.this).putString("mobile", info.getMobile());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("orgName", info.getOrgName());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("jobName", info.getJobName());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("custCode", info.getCustCode());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("headUrl", info.getPicUrl());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("nikeName", info.getNickName());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("gender", info.getSex());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("orgCode", info.getOrgCode());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("shopId", info.getShopId());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("orgId", info.getOrgId());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("zfbQRCode", info.getQrCode());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("staffCode", info.getStaffCode());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("isClosed", info.getIsClosed());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("crmCompCode", info.getMdmOrgCode());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("appUserId", info.getAppUserId());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("idCardNo", info.getIdCardNo());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("bankAccount", info.getBankAccount());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("bankProvince", info.getBankProvince());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("openingBank", info.getOpeningBank());
        PrefsHelper.getInstance(WXEntryActivity.this).putString("gzhOpenId", info.getGzhOpenId());
        PrefsHelper.getInstance(this).putString("subOrgName", info.getSubOrgName());

        PrefsHelper.getInstance(this).putString("project_permission", info.getAppPojPermission());
        PrefsHelper.getInstance(this).putBoolean("clause_show", true);

        // AppConfig gets the org code as compCode and the customer code as userId, both as statics
        // and as persisted values.
        AppConfig.compCode = info.getOrgCode();
        AppConfig.userId = info.getCustCode();
        AppConfig.putValue(AppConfig.userIdKey, info.getCustCode());
        AppConfig.userName = info.getUserName();
        AppConfig.putValue(AppConfig.compCodeKey, info.getOrgCode());
        // The real-name request sends the customer code as userName and the org code as compCode,
        // with envir fixed to "1".
        Map<String, String> param = new HashMap<>();
        param.put("userName", info.getCustCode());
        param.put("compCode", info.getOrgCode());
        param.put("envir", "1");

        OkHttpUtils.post()
                .url(getString(R.string.base_url) + realNameUrl)
                .params(param)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The home screen opens even when the real-name lookup fails, leaving the
                        // realName preference unchanged.
                        startActivity(new Intent(WXEntryActivity.this, HomeStaffActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        // Starts empty, so a missing or unparsable reply falls through to the
                        // userName fallback.
                        String realName = "";
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            realName = jsonObject.getString("realName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // finish is requested here, but execution continues, so the fallback
                            // and the home-screen start still follow.
                            finish();
                        }
                        // For example, a reply of {"realName":""} stores as realName the userName
                        // saved earlier in this method.
                        if (!TextUtils.isEmpty(realName)) {
                            PrefsHelper.getInstance(WXEntryActivity.this).putString("realName", realName);
                        } else {
                            String userName = PrefsHelper.getInstance(WXEntryActivity.this).getString("userName");
                            PrefsHelper.getInstance(WXEntryActivity.this).putString("realName", userName);
                        }

                        startActivity(new Intent(WXEntryActivity.this, HomeStaffActivity.class));
                        finish();
                    }
                });

    }

    private void startBindActivity(String unionID) {
        // The "unionid" extra key must match the key that WXBindActivity.initData reads.
        Intent intent = new Intent(WXEntryActivity.this, WXBindActivity.class);
        intent.putExtra("unionid", unionID);
        startActivity(intent);
    }

}
