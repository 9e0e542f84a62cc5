/*
 * Screen where a user who signed in with WeChat but has no linked account binds a mobile number to
 * the WeChat union id that WXEntryActivity passes in. Tapping the get-code label asks the injected
 * LoginPresenter for an SMS code, and the bind button sends the mobile, the code and the union id
 * to presenter.loginByCode. The presenter answers through the AccountContract.View2 callbacks.
 * showResult starts the resend cooldown, showLoginInfo stores the returned profile and asks for
 * the real name, and showRealName saves that name and opens HomeStaffActivity. The cooldown timer
 * is the only state kept across callbacks, and onDestroy cancels it.
 */
package com.fennefen.manager.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.AccountContract;
import com.fennefen.manager.presenter.LoginPresenter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.RealNameBean;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;

import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.ResponseBody;

public class WXBindActivity extends BaseActivity implements AccountContract.View2 {

    @BindView(R.id.bind_mobile)
    EditText bindMobileEt;
    @BindView(R.id.sms_code)
    EditText smsCodeEt;
    @BindView(R.id.bind_get_sms)
    TextView getSMSTv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    //用户的微信ID
    private String unionId;
    /**
     * Holds the latest cooldown timer so onDestroy can cancel it; it stays null until the first
     * showResult.
     */
    private CountDownTimer smsTimer;
    /**
     * WXBindActivityMembersInjector assigns this field directly, so it cannot be private.
     */
    @Inject
    LoginPresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because ButterKnife.bind looks the views up in
        // it.
        setContentView(R.layout.activity_wx_bind);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding must come first, or the next two lines would dereference null view fields.
        ButterKnife.bind(this);
        toolbarTitle.setText("绑定微信");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // This is null if the starting intent carried no "unionid" extra, and the null is then
        // sent as is in the bind request.
        unionId = getIntent().getStringExtra("unionid");
    }

    @OnClick({R.id.bind_btn, R.id.bind_get_sms})
    public void onClick(View view) {
        // Both ids are wired to this method by WXBindActivity_ViewBinding, and any other id is
        // ignored.
        switch (view.getId()) {
            case R.id.bind_get_sms:
                sendSmsCode();
                break;
            case R.id.bind_btn:
                bindAccount();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {
        String mobile = bindMobileEt.getText().toString().trim();
        // Blank input, or anything CommonUtils.isMobileNumber refuses, stops here with a toast, so
        // no request is sent.
        if (TextUtils.isEmpty(mobile) || !CommonUtils.isMobileNumber(mobile)) {
            ToastUtil.getInstance().showToast("请输入手机号码！");
            return;
        }
        presenter.sendLoginSms(mobile);
    }

    private void bindAccount() {
        String mobile = bindMobileEt.getText().toString().trim();
        String smsCode = smsCodeEt.getText().toString().trim();
        // The mobile is checked before the code, so when both fields are wrong only the mobile
        // toast shows.
        if (TextUtils.isEmpty(mobile) || !CommonUtils.isMobileNumber(mobile)) {
            ToastUtil.getInstance().showToast("请输入正确的手机号码！");
            return;
        }
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtil.getInstance().showToast("请输入短信动态码！");
            return;
        }
        // The keys mobile, code and unionId form the request passed to the presenter;
        // showLoginInfo later stores the mobile read from the same field.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("code", smsCode);
        params.put("unionId", unionId);
        presenter.loginByCode(params);
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {
    }

    @Override
    public void showResponse(ResponseBody responseBody) {
    }

    @Override
    public void onResult(String result) {
        ToastUtil.getInstance().showToast(result);
    }

    @Override
    public void showResult(BaseDataBean baseDataBean) {
        // 180000 ms with 1000 ms ticks gives a 180-second cooldown. The label shows whole seconds
        // left, so 179500 ms remaining displays "179s", and the label stays unclickable until
        // onFinish restores it.
        smsTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getSMSTv.setClickable(false);
                getSMSTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getSMSTv.setClickable(true);
                getSMSTv.setText("重新获取");
            }
        };
        smsTimer.start();
    }

    @Override
    public void showLoginInfo(BaseDataBean<LoginInfoBean> baseDataBean) {
        // The real name is cleared first, so an earlier value is not kept when this login fails or
        // returns no data.
        PrefsHelper.getInstance(this).putString("realName", "");
        if (baseDataBean.isSucceed()) {
            if (baseDataBean.getData() != null) {
                LoginInfoBean info = baseDataBean.getData();
                // showRealName dismisses the dialog opened here.
                showLoadingDialog();
                presenter.checkRealName(info.getCustCode(), info.getOrgCode());
                PrefsHelper.getInstance(this).putString("accessToken", info.getAccessToken());
                PrefsHelper.getInstance(this).putString("userId", info.getId());
                PrefsHelper.getInstance(this).putString("userName", info.getUserName());
                // The mobile is taken from the input field, not from the response.
                PrefsHelper.getInstance(this).putString("mobile", bindMobileEt.getText().toString().trim());
                PrefsHelper.getInstance(this).putString("orgName", info.getOrgName());
                PrefsHelper.getInstance(this).putString("jobName", info.getJobName());
                PrefsHelper.getInstance(this).putString("custCode", info.getCustCode());
                PrefsHelper.getInstance(this).putString("headUrl", info.getPicUrl());
                PrefsHelper.getInstance(this).putString("nikeName", info.getNickName());
                PrefsHelper.getInstance(this).putString("gender", info.getSex());
                PrefsHelper.getInstance(this).putString("orgCode", info.getOrgCode());
                PrefsHelper.getInstance(this).putString("shopId", info.getShopId());
                PrefsHelper.getInstance(this).putString("orgId", info.getOrgId());
                PrefsHelper.getInstance(this).putString("zfbQRCode", info.getQrCode());
                PrefsHelper.getInstance(this).putString("staffCode", info.getStaffCode());
                PrefsHelper.getInstance(this).putString("isClosed", info.getIsClosed());
                PrefsHelper.getInstance(this).putString("crmCompCode", info.getMdmOrgCode());
                PrefsHelper.getInstance(this).putString("project_permission", info.getAppPojPermission());

                // Besides the preferences, the org code and the customer code go into the
                // AppConfig statics and its persisted keys; AppConfig.userId holds the customer
                // code, not info.getId().
                AppConfig.compCode = info.getOrgCode();
                AppConfig.userId = info.getCustCode();
                AppConfig.putValue(AppConfig.userIdKey, info.getCustCode());
                AppConfig.userName = info.getUserName();
                AppConfig.putValue(AppConfig.compCodeKey, info.getOrgCode());

            }
        }
    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showLoading() {
        showLoadingDialog();

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showRealName(RealNameBean realNameBean) {
        // Closes the dialog opened in showLoginInfo, stores the real name and moves on to the
        // staff home screen.
        dismissLoadingDialog();
        PrefsHelper.getInstance(this).putString("realName", realNameBean.getRealName());
        startActivity(new Intent(WXBindActivity.this, HomeStaffActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Null when no code was ever requested; cancelling stops later ticks from touching the
        // views of a destroyed screen.
        if (smsTimer != null) {
            smsTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
