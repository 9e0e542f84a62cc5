/*
 * Runs a two-step phone-number change screen. In step one the user types a new number, and the
 * commit button checks its format and asks the injected presenter for a verification code. The
 * presenter answers through showCodeSent or onResult. showCodeSent swaps the number panel for a
 * code-and-password panel and starts a resend countdown. A second commit press sends the number,
 * the code, the encrypted password and the stored user id to updatePhone; its success callback
 * saves the new number and closes the screen. The codeSent flag and the visible panel together
 * decide which step commit performs, and Home steps back from two to one.
 */
package com.fennefen.manager.ui.activity.mine;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.contract.ChargeContract;
import com.fennefen.manager.presenter.PhoneUpdatePresenter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;

import javax.inject.Inject;

/**
 * Implements ChargeContract.View2 so the presenter can report a sent code, an updated phone or an
 * error message. Each of these callbacks first dismisses the loading dialog that submit showed.
 */
public class ModifyPhoneActivity extends BaseActivity implements ChargeContract.View2 {

    /**
     * Supplied by the injection call in onCreate, not by setPresenter, which is left empty. It
     * must be injected before any click can reach onClick.
     */
    @Inject PhoneUpdatePresenter presenter;
    @BindView(R.id.toolbar_tb) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.mobile_linear) LinearLayout mobileLinear;
    @BindView(R.id.code_linear) LinearLayout codeLinear;
    @BindView(R.id.mobile_input_edit) EditText mobileInputEdit;
    @BindView(R.id.mobile_delete) ImageView mobileDelete;
    @BindView(R.id.code_phone_number) TextView codePhoneNumber;
    @BindView(R.id.code_input_edit) EditText codeInputEdit;
    @BindView(R.id.code_delete) ImageView codeDelete;
    @BindView(R.id.countdown_tv) TextView countdownTv;
    @BindView(R.id.notice_message) TextView noticeMessage;
    @BindView(R.id.commit_button) Button commitButton;
    @BindView(R.id.password_input_edit) EditText passwordEdit;
    @BindView(R.id.see_password_ic) ImageView seePwdIc;

    /**
     * The trimmed number captured in step one. Step two and showPhoneUpdated reuse it rather than
     * rereading the number field, so the value sent and saved is the one that passed validation.
     */
    private String phone;
    private String password;
    private boolean passwordVisible = false;
    /**
     * False means commit runs step one, requesting a code; true means it runs step two, submitting
     * the change. Set in submit, and cleared by onResult on a step-one failure and by the Home
     * button.
     */
    private boolean codeSent;
    /**
     * Together with passwordEntered, mirrors whether the code and password fields are non-empty.
     * In step two the commit button is enabled only when both are true.
     */
    private boolean codeEntered = false;
    private boolean passwordEntered = false;
    /**
     * Resend countdown. It is replaced on each successful code request and cancelled in onDestroy
     * so it does not tick after the activity is gone.
     */
    private CountDownTimer countDownTimer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_phone);
        // The layout must be inflated before initView binds views. Injection must happen before
        // initData runs or any click can reach the presenter.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override protected void initView() {
        // Assigns every bound view field and the click handler. initData depends on these fields
        // being non-null.
        ButterKnife.bind(this);
    }

    @Override protected void initData() {
        mToolbarTitle.setText("修改手机号码");
        initToolbar(mToolbar);
        // In step one the commit button is usable exactly when the number field is non-empty, and
        // the format is checked later in submit. The clear icon follows the same rule.
        mobileInputEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    commitButton.setSelected(true);
                    commitButton.setClickable(true);
                    mobileDelete.setVisibility(View.VISIBLE);
                } else {
                    commitButton.setSelected(false);
                    commitButton.setClickable(false);
                    mobileDelete.setVisibility(View.GONE);
                }
            }
        });
        // Each of the two step-two watchers updates its own flag and then recomputes the commit
        // state from both, so typing in either field can enable or disable the button. For
        // example, code 1234 with an empty password leaves commit disabled until a password
        // character is typed.
        codeInputEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    codeEntered = true;
                    codeDelete.setVisibility(View.VISIBLE);
                } else {
                    codeEntered = false;
                    codeDelete.setVisibility(View.GONE);
                }
                if (codeEntered && passwordEntered) {
                    commitButton.setSelected(true);
                    commitButton.setClickable(true);
                } else {
                    commitButton.setSelected(false);
                    commitButton.setClickable(false);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    passwordEntered = true;
                } else {
                    passwordEntered = false;
                }
                if (codeEntered && passwordEntered) {
                    commitButton.setSelected(true);
                    commitButton.setClickable(true);
                } else {
                    commitButton.setSelected(false);
                    commitButton.setClickable(false);
                }
            }
        });
    }

    @OnClick({R.id.mobile_delete, R.id.code_delete, R.id.countdown_tv, R.id.commit_button, R.id.see_password_ic}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mobile_delete:
                mobileInputEdit.setText("");
                break;
            case R.id.code_delete:
                codeInputEdit.setText("");
                break;
            // Resend tap: passes the current contents of the number field straight to the
            // presenter. A successful reply runs showCodeSent again, which restarts the countdown.
            case R.id.countdown_tv:
                presenter.requestPhoneCode(mobileInputEdit.getText().toString().trim());
                break;
            case R.id.commit_button:
                submit();
                break;
            // Toggles between plain and masked display. A null transformation method shows the
            // text as typed.
            case R.id.see_password_ic:
                if (!passwordVisible) {
                    passwordEdit.setTransformationMethod(null);
                    seePwdIc.setImageResource(R.mipmap.close_show);
                    passwordVisible = true;
                } else {
                    passwordEdit.setTransformationMethod(new PasswordTransformationMethod());
                    seePwdIc.setImageResource(R.mipmap.see_icon);
                    passwordVisible = false;
                }
                // Moves the cursor to the end of the text, since swapping the transformation
                // method can reset the cursor position.
                passwordEdit.setSelection(passwordEdit.length());
                break;
        }
    }

    /**
     * Commit handler that branches on codeSent: step one validates the number and requests a code,
     * and step two sends the change.
     */
    private void submit() {
        if (!codeSent) {
            phone = mobileInputEdit.getText().toString().trim();
            // An empty or badly formatted number shows the notice and returns without setting
            // codeSent, so the next press retries step one.
            if (TextUtils.isEmpty(phone) || !CommonUtils.isMobileNumber(phone)) {
                noticeMessage.setText("请输入正确的手机号码");
                noticeMessage.setVisibility(View.VISIBLE);
                return;
            }
            showLoadingDialog();
            presenter.requestPhoneCode(phone);
            // Set as soon as the request is made, before any response arrives. A failed request
            // clears it in onResult; otherwise the next commit press goes to the step-two branch.
            codeSent = true;
        } else {
            String code = codeInputEdit.getText().toString().trim();
            password = passwordEdit.getText().toString().trim();
            // An empty code or password returns without any notice. The watchers normally keep the
            // button disabled in that case.
            if (TextUtils.isEmpty(code)) return;
            if (TextUtils.isEmpty(password)) return;
            showLoadingDialog();
            // Only the encrypted password goes to the presenter. The user id is read from stored
            // preferences under the key userId.
            presenter.updatePhone(phone, code, CommonUtils.encryptPassword(password), PrefsHelper.getInstance(this).getString("userId"));
        }
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // In step two, Home returns to step one instead of closing. It restores the number
            // panel and button label, recomputes the commit state from the number field, and
            // clears codeSent so the next press requests a code again. The countdown is left
            // running.
            if (codeLinear.getVisibility() == View.VISIBLE) {
                codeLinear.setVisibility(View.GONE);
                mobileLinear.setVisibility(View.VISIBLE);
                noticeMessage.setVisibility(View.INVISIBLE);
                commitButton.setText("获取验证码");
                commitButton.setSelected(mobileInputEdit.length() > 0);
                commitButton.setClickable(mobileInputEdit.length() > 0);
                codeSent = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty because the presenter arrives through injection.
     */
    @Override public void setPresenter(ChargeContract.Presenter presenter) {

    }

    /**
     * Called after a code request succeeds. It moves to step two with commit disabled, since the
     * code and password fields still need text, and shows the number the code was requested for.
     */
    @Override public void showCodeSent(BaseDataBean data) {
        dismissLoadingDialog();
        commitButton.setText("提交");
        commitButton.setSelected(false);
        commitButton.setClickable(false);
        mobileLinear.setVisibility(View.GONE);
        codeLinear.setVisibility(View.VISIBLE);
        codePhoneNumber.setText(mobileInputEdit.getText().toString());
        // Cancels any running countdown before starting a new one, so two timers never write to
        // the same label.
        if (countDownTimer != null) countDownTimer.cancel();
        // Runs for 180000 ms and ticks every 1000 ms. Each tick shows the whole seconds left by
        // integer division, for example 59400 ms left shows 59, and keeps the label unclickable.
        // onFinish makes it clickable again for a resend.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override public void onTick(long l) {
                countdownTv.setText(l / 1000 + "秒可重发");
                countdownTv.setClickable(false);
            }
            @Override public void onFinish() {
                countdownTv.setText("获取验证码");
                countdownTv.setClickable(true);
            }
        }.start();
    }

    @Override public void showPhoneUpdated(BaseDataBean data) {
        dismissLoadingDialog();
        // Saves the validated number under the mobile preference key before closing, so code that
        // later reads that key sees the new value.
        PrefsHelper.getInstance(this).putString("mobile", phone);
        ToastUtil.getInstance().showToast("手机号码修改成功");
        finish();
    }

    @Override public void onResult(String message) {
        dismissLoadingDialog();
        // A failure while the number panel is still showing means no code was sent, so codeSent is
        // reset and the next commit press repeats step one. In step two the flag stays true, so a
        // failed update can be retried directly.
        if (codeLinear.getVisibility() != View.VISIBLE) codeSent = false;
        noticeMessage.setText(message);
        noticeMessage.setVisibility(View.VISIBLE);
    }

    @Override protected void onDestroy() {
        // Stops the countdown so its callbacks do not update views of a destroyed activity.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }
}
