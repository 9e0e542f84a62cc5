/*
 * Runs the manager app's login screen, which offers a password form and an SMS-code form in one
 * activity, and passes requests to an injected LoginPresenter whose answers come back through the
 * AccountContract.View2 callbacks. A successful login runs showLoginInfo, which stores the profile
 * in PrefsHelper and AppConfig and asks for the real name; showRealName then opens
 * ModifyPwdActivity when firstLoginFlag is "是", or the staff home screen otherwise.
 * dynamicLoginMode, flipped by the segmented group, decides which form doLogin reads and which
 * text watchers may enable the login button. Login and WeChat sign-in both require the clause
 * checkbox. A global layout listener scrolls the form while the soft keyboard is open.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.ActivityStack;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LoginInfoBean;
import com.fennefen.manager.model.RealNameBean;
import com.fennefen.manager.presenter.LoginPresenter;
import com.fennefen.manager.contract.AccountContract;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.SegmentedGroup;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import javax.inject.Inject;

import okhttp3.ResponseBody;

/**
 * Views are bound by ButterKnife in initView and the presenter is injected in onCreate, so neither
 * may be used before those calls have run.
 */
public class LoginPageActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, AccountContract.View2 {

    @BindView(R.id.version_tv)
    TextView versionTv;
    @BindView(R.id.login_segment)
    SegmentedGroup mSegmentGroup;
    @BindView(R.id.rb_login_password)
    RadioButton mPasswordRB;
    @BindView(R.id.rb_login_dynamic)
    RadioButton mDynamicRB;
    @BindView(R.id.phone_number_input)
    EditText mPhoneNumEdit;
    @BindView(R.id.password_input)
    EditText mPasswordEdit;
    @BindView(R.id.dynamic_phone_number)
    EditText mDynamicPhoneNum;
    @BindView(R.id.dynamic_code)
    EditText mDynamicCode;
    @BindView(R.id.btn_login)
    Button mLoginBtn;
    @BindView(R.id.dynamic_getcode)
    TextView mDynamicGetTv;
    @BindView(R.id.login_pwd_layout)
    LinearLayout mPasswordLayout;
    @BindView(R.id.login_dynamic_layout)
    LinearLayout mDynamicLayout;
    @BindView(R.id.clause_tips)
    TextView clauseTips;
    @BindView(R.id.checkbox_tips)
    CheckBox checkBoxTips;
    /**
     * True while the SMS-code form is shown; doLogin and all four text watchers branch on it.
     */
    private boolean dynamicLoginMode = false;
    @BindView(R.id.image_code_view)
    ImageView codeImageView;
    @BindView(R.id.image_code_edit)
    EditText codeImageEdit;
    @BindView(R.id.notice_tv)
    TextView noticeTv;
    @Inject
    LoginPresenter loginPresenter;
    /**
     * Request code passed to startActivityForResult for ModifyPwdActivity and matched again in
     * onActivityResult.
     */
    private int modifyPwdRequestCode = 1;
    /**
     * Holds loginInfo.getIsFirstLogin() from the last successful login; showRealName compares it
     * with "是" to decide where to go next.
     */
    private String firstLoginFlag;
    /**
     * Mirrors the clause checkbox and starts false, so login and WeChat sign-in are refused until
     * the box is checked.
     */
    private boolean clauseAgreed;
    @BindView(R.id.login_container)
    LinearLayout layoutContainer;
    /**
     * Makes addLayoutListener idempotent, so repeated calls cannot register the keyboard listener
     * twice.
     */
    private boolean layoutListenerAdded = false;
    /**
     * Set once the form has been scrolled for the keyboard, so resetScroll only calls scrollTo(0,
     * 0) on the shown-to-hidden transition and not on every layout pass.
     */
    private boolean keyboardShown = false;
    /**
     * Only the most recently started countdown is held here, and onDestroy cancels that one.
     */
    private CountDownTimer smsCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode keeps the window size fixed while the keyboard is open, which the height
        // arithmetic in keyboardLayoutListener depends on.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_login_page);
        // Injection has to come before initData, because initData can trigger onCheckedChanged and
        // the other paths that use loginPresenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // clauseCheckListener is a field initializer, so it already exists when this runs.
        checkBoxTips.setOnCheckedChangeListener(clauseCheckListener);
    }

    @Override
    protected void initData() {
        // The listener is registered before check(), so selecting the password tab runs
        // onCheckedChanged and sets the form visibility and button state.
        mSegmentGroup.setOnCheckedChangeListener(this);
        mSegmentGroup.check(R.id.rb_login_password);
        // The same saved mobile fills both forms, so switching tabs keeps the number.
        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("mobile"))) {
            mPhoneNumEdit.setText(PrefsHelper.getInstance(this).getString("mobile"));
            mDynamicPhoneNum.setText(PrefsHelper.getInstance(this).getString("mobile"));
        }
        // The saved password is restored only when a saved mobile exists too.
        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("mobile")) && !TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("password"))) {
            mPasswordEdit.setText(PrefsHelper.getInstance(this).getString("password"));
        }
        versionTv.setText(String.format(getString(R.string.version_name), ManagerApp.getInstance().getVersionName()));
        // The watchers are attached after the saved values are filled in, so those setText calls
        // do not run them. The block below therefore sets the button state for prefilled fields,
        // checking only that both are non-empty.
        addLayoutListener();
        mPhoneNumEdit.addTextChangedListener(phoneNumWatcher);
        mPasswordEdit.addTextChangedListener(passwordWatcher);
        mDynamicPhoneNum.addTextChangedListener(dynamicPhoneWatcher);
        mDynamicCode.addTextChangedListener(dynamicCodeWatcher);
        if (!TextUtils.isEmpty(mPhoneNumEdit.getText().toString().trim()) && !TextUtils.isEmpty(mPasswordEdit.getText().toString().trim())) {
            mLoginBtn.setClickable(true);
            mLoginBtn.setSelected(true);
        }
        SpannableStringBuilder spanStr = new SpannableStringBuilder();
        // The span offsets below are character indices into this exact text, so any wording change
        // must move them too.
        spanStr.append("同意《云家园隐私权政策》和《云家园服务协议》");
        // Offsets 2 to 11, the first bracketed title, open the privacy page in
        // BaseWebViewActivity. The next span, offsets 13 to 20, opens the service agreement the
        // same way.
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent infoIntent = new Intent(LoginPageActivity.this, BaseWebViewActivity.class);
                infoIntent.putExtra("url", "https://static.example/treaty/yszc-hfw.html");
                infoIntent.putExtra("title", "云家园隐私条款");
                startActivity(infoIntent);
            }
        }, 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent infoIntent = new Intent(LoginPageActivity.this, BaseWebViewActivity.class);
                infoIntent.putExtra("url", "http://static.example/treaty/fwxy.html");
                infoIntent.putExtra("title", "云家园服务协议");
                startActivity(infoIntent);
            }
        }, 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clauseTips.setText(spanStr);
        // The white foreground spans are added on the same builder after the first setText, and
        // the text is set again below so the TextView shows them.
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 2, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#ffffff")), 13, 21, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpans; without it the
        // titles are not clickable.
        clauseTips.setMovementMethod(LinkMovementMethod.getInstance());
        clauseTips.setText(spanStr);
    }

    /**
     * Switching tabs sets the mode, shows one form, and recomputes the button from that form's
     * current fields, since the watchers only run when text changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_login_password:
                dynamicLoginMode = false;
                mPasswordLayout.setVisibility(View.VISIBLE);
                mDynamicLayout.setVisibility(View.GONE);
                String phone = mPhoneNumEdit.getText().toString().trim();
                String pwd = mPasswordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone) && !TextUtils.isEmpty(pwd)) {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setSelected(true);
                } else {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setSelected(false);
                }
                break;
            case R.id.rb_login_dynamic:
                dynamicLoginMode = true;
                mPasswordLayout.setVisibility(View.GONE);
                mDynamicLayout.setVisibility(View.VISIBLE);
                String dynamicPhone = mDynamicPhoneNum.getText().toString().trim();
                String smsCode = mDynamicCode.getText().toString().trim();
                if (!TextUtils.isEmpty(dynamicPhone) && CommonUtils.isMobileNumber(dynamicPhone) && !TextUtils.isEmpty(smsCode)) {
                    mLoginBtn.setClickable(true);
                    mLoginBtn.setSelected(true);
                } else {
                    mLoginBtn.setClickable(false);
                    mLoginBtn.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created at construction time along with the other listener fields, so initView can attach
     * it.
     */
    private CompoundButton.OnCheckedChangeListener clauseCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            clauseAgreed = isChecked;
        }
    };

    /**
     * notice_tv and image_code_view share a case, so tapping either the notice or the current
     * captcha image loads a new captcha.
     */
    @OnClick({R.id.btn_login, R.id.dynamic_getcode, R.id.login_wx, R.id.notice_tv, R.id.image_code_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                doLogin();
                break;
            case R.id.dynamic_getcode:
                requestSmsCode();
                break;
            case R.id.login_wx:
                loginWithWeChat();
                break;
            case R.id.notice_tv:
            case R.id.image_code_view:
                refreshCaptcha();
                break;
            default:
                break;
        }
    }

    /**
     * Checks the clause flag, then validates the active form and calls either loginByCode or login
     * on the presenter. The result arrives later through showLoginInfo or showMessage.
     */
    private void doLogin() {
        if (!clauseAgreed) {
            ToastUtil.getInstance().showToast("请先阅读并同意条款！");
            return;
        }
        // SMS mode sends the trimmed mobile and code as is. It has no network check and no offline
        // fallback, unlike the password branch.
        if (dynamicLoginMode) {
            String dynamicPhone = mDynamicPhoneNum.getText().toString().trim();
            String smsCode = mDynamicCode.getText().toString().trim();
            if (TextUtils.isEmpty(dynamicPhone) || !CommonUtils.isMobileNumber(dynamicPhone)) {
                ToastUtil.getInstance().showToast("请输入正确的手机号码！");
                return;
            }
            if (TextUtils.isEmpty(smsCode)) {
                ToastUtil.getInstance().showToast("请输入短信动态码！");
                return;
            }
            HashMap<String, String> rawParams = new HashMap<>();
            rawParams.put("mobile", dynamicPhone);
            rawParams.put("code", smsCode);
            loginPresenter.loginByCode(rawParams);
        } else {
            String phone = mPhoneNumEdit.getText().toString().trim();
            String pwd = mPasswordEdit.getText().toString().trim();
            // Nested checks give a distinct toast for each failure: empty field, bad number
            // format, or no network.
            if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(pwd)) {
                if (CommonUtils.isMobileNumber(phone)) {
                    if (CommonUtils.isNetworkConnected(this)) {
                        HashMap<String, String> rawParams = new HashMap<>();
                        rawParams.put("mobile", phone);
                        // Only the value returned by CommonUtils.encryptPassword is sent, while
                        // the plain trimmed text is what showLoginInfo stores on success.
                        rawParams.put("password", CommonUtils.encryptPassword(pwd));
                        loginPresenter.login(rawParams);
                    } else {
                        // Offline: accept the credentials saved by the last successful login
                        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("mobile")) && !TextUtils.isEmpty(PrefsHelper.getInstance(this).getString("password"))) {
                            // Compares the trimmed input with the "mobile" and "password" prefs
                            // that showLoginInfo writes. A match opens the staff home screen
                            // without any presenter call.
                            if (phone.equals(PrefsHelper.getInstance(LoginPageActivity.this).getString("mobile")) && pwd.equals(PrefsHelper.getInstance(LoginPageActivity.this).getString("password"))) {
                                startActivity(new Intent(this, HomeStaffActivity.class));
                                finish();
                            } else {
                                ToastUtil.getInstance().showToast("手机号码或者密码错误！");
                            }
                        } else {
                            ToastUtil.getInstance().showToast("请先连接网络！");
                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast("手机号码错误！");
                }
            } else {
                ToastUtil.getInstance().showToast("手机号码或者密码为空！");
            }
        }
    }

    /**
     * The watcher on the password-form phone field enables the button only in password mode, with
     * a valid number and a non-empty password. For example, typing a valid number while the SMS
     * tab is active leaves the button disabled.
     */
    private TextWatcher phoneNumWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String mobile = s.toString();
            if (!dynamicLoginMode && !TextUtils.isEmpty(mobile) && CommonUtils.isMobileNumber(mobile) && !TextUtils.isEmpty(mPasswordEdit.getText().toString().trim())) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setSelected(true);
            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setSelected(false);
            }
        }
    };

    /**
     * Mirrors phoneNumWatcher from the password side: the trimmed phone field must pass
     * isMobileNumber and the new password text must be non-empty.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String password = s.toString();
            String phone = mPhoneNumEdit.getText().toString().trim();
            if (!dynamicLoginMode && !TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone) && !TextUtils.isEmpty(password)) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setSelected(true);
            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setSelected(false);
            }
        }
    };

    /**
     * The SMS-form watchers need dynamicLoginMode to be true, so edits there cannot enable the
     * button while the password form is active.
     */
    private TextWatcher dynamicPhoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String phone = s.toString();
            String code = mDynamicCode.getText().toString().trim();
            if (dynamicLoginMode && !TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone) && !TextUtils.isEmpty(code)) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setSelected(true);
            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setSelected(false);
            }
        }
    };

    private TextWatcher dynamicCodeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            String phone = mDynamicPhoneNum.getText().toString().trim();
            if (dynamicLoginMode && !TextUtils.isEmpty(phone) && CommonUtils.isMobileNumber(phone) && !TextUtils.isEmpty(code)) {
                mLoginBtn.setClickable(true);
                mLoginBtn.setSelected(true);
            } else {
                mLoginBtn.setClickable(false);
                mLoginBtn.setSelected(false);
            }
        }
    };

    /**
     * Called from initData; the flag guard keeps a second call from registering the listener
     * again.
     */
    protected void addLayoutListener() {
        if (layoutListenerAdded) return;
        layoutContainer.getViewTreeObserver().addOnGlobalLayoutListener(keyboardLayoutListener);
        layoutListenerAdded = true;
    }

    // Scrolls the form up while the soft keyboard covers part of the window
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Estimates keyboard height as the root view height minus the visible frame and the
            // system bar heights. For example, a root of 1920 px, a visible frame of 1000 px, a 60
            // px status bar and a 126 px navigation bar give 1920 - 1186 = 734 px.
            int keyboardHeight = 0;
            int resourceId, navigationBarHeight = 0;
            // getIdentifier returns 0 when a system dimen is not found, and that bar height then
            // counts as 0.
            resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
            Rect rect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            keyboardHeight = layoutContainer.getRootView().getHeight() - (rect.height() + statusBarHeight + navigationBarHeight);
            // A height of zero or less, as when the visible frame covers root minus bars, is
            // treated as keyboard closed.
            if (keyboardHeight <= 0) resetScroll();
            else scrollToShowInput(keyboardHeight);
        }
    };

    private void scrollToShowInput(int keyboardHeight) {
        keyboardShown = true;
        // Scrolls the container up by the keyboard height less 135 dp. With the 734 px example and
        // 135 dp at 3x density (405 px), the scroll is 329 px.
        layoutContainer.scrollTo(0, keyboardHeight - CommonUtils.dp2px(this, 135.0F));
    }

    private void resetScroll() {
        if (keyboardShown) {
            keyboardShown = false;
            layoutContainer.scrollTo(0, 0);
        }
    }

    /**
     * Requests an SMS code for the SMS-form number and needs the image captcha text first. The
     * phone number is sent both as mobile and as codeKey, the same value refreshCaptcha sends as
     * flag. Success arrives in showResult, which starts the resend countdown.
     */
    private void requestSmsCode() {
        final String phoneNum = mDynamicPhoneNum.getText().toString().trim();
        String imageCode = codeImageEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum) && CommonUtils.isMobileNumber(phoneNum)) {
            if (TextUtils.isEmpty(imageCode)) {
                ToastUtil.getInstance().showToast("请先输入图形验证码！");

                return;
            }
            HashMap<String, String> rawParams = new HashMap<>();
            rawParams.put("mobile", phoneNum);
            rawParams.put("codeKeyValue", imageCode);
            rawParams.put("codeKey", phoneNum);
            loginPresenter.requestSmsCode(rawParams);
        } else ToastUtil.getInstance().showToast("请输入手机号码！");
    }

    /**
     * Stores the logged-in profile and then waits for showRealName, which clears the loading
     * dialog and navigates. Nothing here navigates, and a failed or empty result only clears
     * realName.
     */
    @Override
    public void showLoginInfo(BaseDataBean<LoginInfoBean> result) {
        // Cleared first so that a realName left by an earlier user does not stay when this login
        // fails or no real name arrives.
        PrefsHelper.getInstance(this).putString("realName", "");
        if (result.isSucceed() && null != result.getData()) {
            LoginInfoBean loginInfo = result.getData();
            showLoadingDialog();
            // The loading dialog shown here is dismissed in showRealName, showMessage or onResult.
            loginPresenter.checkRealName(loginInfo.getCustCode(), loginInfo.getOrgCode());
            PrefsHelper.getInstance(this).putString("accessToken", loginInfo.getAccessToken());
            PrefsHelper.getInstance(this).putString("userId", loginInfo.getId());
            PrefsHelper.getInstance(this).putString("userName", loginInfo.getUserName());
            PrefsHelper.getInstance(this).putString("mobile", loginInfo.getMobile());
            PrefsHelper.getInstance(this).putString("orgName", loginInfo.getOrgName());
            PrefsHelper.getInstance(this).putString("jobName", loginInfo.getJobName());
            PrefsHelper.getInstance(this).putString("custCode", loginInfo.getCustCode());
            PrefsHelper.getInstance(this).putString("headUrl", loginInfo.getPicUrl());
            PrefsHelper.getInstance(this).putString("nikeName", loginInfo.getNickName());
            PrefsHelper.getInstance(this).putString("gender", loginInfo.getSex());
            PrefsHelper.getInstance(this).putString("orgCode", loginInfo.getOrgCode());
            PrefsHelper.getInstance(this).putString("shopId", loginInfo.getShopId());
            PrefsHelper.getInstance(this).putString("orgId", loginInfo.getOrgId());
            PrefsHelper.getInstance(this).putString("zfbQRCode", loginInfo.getQrCode());
            PrefsHelper.getInstance(this).putString("staffCode", loginInfo.getStaffCode());
            PrefsHelper.getInstance(this).putString("isClosed", loginInfo.getIsClosed());
            PrefsHelper.getInstance(this).putString("crmCompCode", loginInfo.getMdmOrgCode());
            PrefsHelper.getInstance(this).putString("appUserId", loginInfo.getAppUserId());
            PrefsHelper.getInstance(this).putString("idCardNo", loginInfo.getIdCardNo());
            PrefsHelper.getInstance(this).putString("bankAccount", loginInfo.getBankAccount());
            PrefsHelper.getInstance(this).putString("bankProvince", loginInfo.getBankProvince());
            PrefsHelper.getInstance(this).putString("openingBank", loginInfo.getOpeningBank());
            PrefsHelper.getInstance(this).putString("gzhOpenId", loginInfo.getGzhOpenId());
            PrefsHelper.getInstance(this).putString("subOrgName", loginInfo.getSubOrgName());
            PrefsHelper.getInstance(this).putBoolean("clause_show", true);
            PrefsHelper.getInstance(this).putString("project_permission", loginInfo.getAppPojPermission());
            // 配置环境
            AppConfig.compCode = loginInfo.getOrgCode();
            AppConfig.userId = loginInfo.getCustCode();
            AppConfig.putValue(AppConfig.userIdKey, loginInfo.getCustCode());
            AppConfig.userName = loginInfo.getUserName();
            AppConfig.putValue(AppConfig.compCodeKey, loginInfo.getOrgCode());
            // Reads the password form even after an SMS-code login, so a login with that field
            // empty leaves the previously saved password unchanged.
            String pwd = mPasswordEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(pwd))
                PrefsHelper.getInstance(this).putString("password", pwd);
            // showRealName reads this flag to choose between the password-change screen and the
            // home screen.
            firstLoginFlag = loginInfo.getIsFirstLogin();
        }
    }

    @Override
    public void setPresenter(AccountContract.Presenter presenter) {

    }

    /**
     * Returning from ModifyPwdActivity: RESULT_OK continues to the home screen, and any other
     * result clears the access token and user id and exits the app.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == modifyPwdRequestCode) {
            if (RESULT_OK == resultCode) {
                startActivity(new Intent(LoginPageActivity.this, HomeStaffActivity.class));
                finish();
            } else {
                PrefsHelper.getInstance(this).putString("accessToken", "");
                PrefsHelper.getInstance(this).putString("userId", "");
                ActivityStack.exitApp();
            }
        }
    }

    /**
     * Leaving this screen with Back exits through ActivityStack.exitApp rather than returning to
     * an earlier activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityStack.exitApp();
    }

    /**
     * Cancelling stops onTick and onFinish from touching mDynamicGetTv after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (smsCountDownTimer != null) smsCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Called when the SMS-code request succeeds, and starts a fresh 180-second countdown on the
     * get-code label each time.
     */
    @Override
    public void showResult(BaseDataBean bean) {
        smsCountDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mDynamicGetTv.setClickable(false);
                // Shows whole seconds left, e.g. 179500 ms left shows "179s". onFinish re-enables
                // the label with the retry text.
                mDynamicGetTv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                mDynamicGetTv.setClickable(true);
                mDynamicGetTv.setText("重新获取");
            }
        }.start();
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    /**
     * Last step of a successful login: stores the real name, then chooses between a forced
     * password change and the home screen, finishing this activity only on the home path.
     */
    @Override
    public void showRealName(RealNameBean bean) {
        dismissLoadingDialog();
        PrefsHelper.getInstance(this).putString("realName", bean.getRealName());
        // Any value other than the exact string "是", null included, goes straight to the home
        // screen.
        if ("是".equals(firstLoginFlag)) {
            Intent modifyIntent = new Intent(this, ModifyPwdActivity.class);
            startActivityForResult(modifyIntent, modifyPwdRequestCode);
        } else {
            startActivity(new Intent(LoginPageActivity.this, HomeStaffActivity.class));
            finish();
        }
    }

    /**
     * Shows the captcha image returned by loadCaptcha in place of the notice text.
     */
    @Override
    public void showResponse(ResponseBody responseBody) {
        noticeTv.setVisibility(View.GONE);
        codeImageView.setVisibility(View.VISIBLE);
        // The finally block closes the response body even if decoding throws. A stream that does
        // not decode gives a null bitmap, which clears the image view.
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(responseBody.byteStream());
            codeImageView.setImageBitmap(bitmap);
        } finally {
            responseBody.close();
        }
    }

    /**
     * Error path for presenter calls: clears the loading dialog, shows the message and requests a
     * new captcha.
     */
    @Override
    public void showMessage(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
        // refreshCaptcha only toasts here if the SMS-form number is invalid, so a password-mode
        // failure with that field empty also shows the phone-number toast.
        refreshCaptcha();
    }

    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }

    /**
     * Starts WeChat authorization through the OpenSDK and, like doLogin, requires the clause
     * checkbox first.
     */
    private void loginWithWeChat() {
        if (!clauseAgreed) {
            ToastUtil.getInstance().showToast("请先阅读并同意条款！");
            return;
        }
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // Requires the WeChat client to be installed and to support at least the SDK's minimum API
        // level; otherwise the install prompt is shown.
        if (wxApi.isWXAppInstalled() && wxApi.getWXAppSupportAPI() >= Build.MIN_SDK_INT) {
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            SendAuth.Req authRequest = new SendAuth.Req();
            authRequest.scope = "snsapi_userinfo";
            authRequest.state = "android_sampleapp";
            wxApi.sendReq(authRequest);
        } else {
            ToastUtil.getInstance().showToast("请先安装微信");
        }
    }

    /**
     * Loads a new image captcha for the SMS-form number; the image arrives through showResponse.
     */
    private void refreshCaptcha() {
        String phoneNum = mDynamicPhoneNum.getText().toString().trim();
        if (!TextUtils.isEmpty(phoneNum) && CommonUtils.isMobileNumber(phoneNum)) {
            HashMap<String, String> captchaParams = new HashMap<>();
            captchaParams.put("flag", phoneNum);
            // The current time in milliseconds makes each captcha request's parameters differ from
            // the previous one.
            captchaParams.put("tn", System.currentTimeMillis() + "");
            loginPresenter.loadCaptcha(captchaParams);
        } else {
            ToastUtil.getInstance().showToast("请输入正确手机号码！");
        }
    }
}
