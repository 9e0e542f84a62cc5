/*
 * Runs a change-password screen with old, new and confirm fields. Text watchers enable the commit
 * button only while all three fields are non-empty. submit then checks that the old password is
 * present, that the new one passes CommonUtils.isValidPassword and that it matches the
 * confirmation, and sends the encrypted old and new passwords with the stored user id to the
 * injected presenter. The presenter replies through showPasswordResult, which shows a dialog
 * before closing with RESULT_OK, or through onResult, which shows its message inline. Home closes
 * with RESULT_CANCELED, so a caller can tell the two outcomes apart.
 */
package com.fennefen.manager.ui.activity.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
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
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.contract.PasswordContract;
import com.fennefen.manager.presenter.ChangePasswordPresenter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;

import javax.inject.Inject;

/**
 * Each presenter callback dismisses the loading dialog that submit opens before the request.
 */
public class ModifyPwdActivity extends BaseActivity implements PasswordContract.View2 {

    /**
     * Injected in onCreate. setPresenter is left empty, so this field is the only presenter the
     * screen uses.
     */
    @Inject ChangePasswordPresenter presenter;
    @BindView(R.id.toolbar_tb) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.old_pwd_edit) EditText oldPwdEdit;
    @BindView(R.id.see_old_iv) ImageView seeOldIv;
    @BindView(R.id.new_pwd_edit) EditText newPwdEdit;
    @BindView(R.id.see_new_iv) ImageView seeNewIv;
    @BindView(R.id.new_again_pwd_edit) EditText againPwdEdit;
    @BindView(R.id.see_again_iv) ImageView seeAgainIv;
    @BindView(R.id.commit_pwd_button) Button commitPwd;
    @BindView(R.id.notice_msg) TextView noticeMsg;

    /**
     * Per-field flags: the Visible ones record whether each field currently shows plain text, and
     * the Filled ones whether it is non-empty.
     */
    private boolean oldPwdVisible = false;
    private boolean newPwdVisible = false;
    private boolean againPwdVisible = false;
    private boolean oldPwdFilled = false;
    private boolean newPwdFilled = false;
    private boolean againPwdFilled = false;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // The order is inflate, inject, then bind and wire the watchers. initData reads bound
        // views and submit uses the presenter, so this order must hold.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override protected void initView() {
        ButterKnife.bind(this);
    }

    @Override protected void initData() {
        mToolbarTitle.setText("修改密码");
        initToolbar(mToolbar);
        // All three watchers share one rule: after updating their own flag, they enable commit
        // only if every Filled flag is true. For example, with old and new filled, clearing the
        // confirmation disables the button again.
        oldPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    oldPwdFilled = true;
                } else {
                    oldPwdFilled = false;
                }
                if (oldPwdFilled && newPwdFilled && againPwdFilled) {
                    commitPwd.setSelected(true);
                    commitPwd.setClickable(true);
                } else {
                    commitPwd.setSelected(false);
                    commitPwd.setClickable(false);
                }
            }
        });
        newPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    newPwdFilled = true;
                } else {
                    newPwdFilled = false;
                }
                if (oldPwdFilled && newPwdFilled && againPwdFilled) {
                    commitPwd.setSelected(true);
                    commitPwd.setClickable(true);
                } else {
                    commitPwd.setSelected(false);
                    commitPwd.setClickable(false);
                }
            }
        });
        againPwdEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void onTextChanged(CharSequence s, int i, int i1, int i2) { }
            @Override public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    againPwdFilled = true;
                } else {
                    againPwdFilled = false;
                }
                if (oldPwdFilled && newPwdFilled && againPwdFilled) {
                    commitPwd.setSelected(true);
                    commitPwd.setClickable(true);
                } else {
                    commitPwd.setSelected(false);
                    commitPwd.setClickable(false);
                }
            }
        });
    }

    /**
     * Each eye icon toggles its own field between plain and masked text and swaps its icon. The
     * cursor is moved to the end because changing the transformation method can reset it.
     */
    @OnClick({R.id.see_old_iv, R.id.see_new_iv, R.id.see_again_iv, R.id.commit_pwd_button}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.see_old_iv:
                if (!oldPwdVisible) {
                    oldPwdEdit.setTransformationMethod(null);
                    seeOldIv.setImageResource(R.mipmap.close_show);
                    oldPwdVisible = true;
                } else {
                    oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                    seeOldIv.setImageResource(R.mipmap.see_icon);
                    oldPwdVisible = false;
                }
                oldPwdEdit.setSelection(oldPwdEdit.length());
                break;
            case R.id.see_new_iv:
                if (!newPwdVisible) {
                    newPwdEdit.setTransformationMethod(null);
                    seeNewIv.setImageResource(R.mipmap.close_show);
                    newPwdVisible = true;
                } else {
                    newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                    seeNewIv.setImageResource(R.mipmap.see_icon);
                    newPwdVisible = false;
                }
                newPwdEdit.setSelection(newPwdEdit.length());
                break;
            case R.id.see_again_iv:
                if (!againPwdVisible) {
                    againPwdEdit.setTransformationMethod(null);
                    seeAgainIv.setImageResource(R.mipmap.close_show);
                    againPwdVisible = true;
                } else {
                    againPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                    seeAgainIv.setImageResource(R.mipmap.see_icon);
                    againPwdVisible = false;
                }
                againPwdEdit.setSelection(againPwdEdit.length());
                break;
            case R.id.commit_pwd_button:
                submit();
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing a notice: an empty old
     * password, then an empty or invalid new password, then a mismatch with the confirmation.
     */
    private void submit() {
        String oldPwd = oldPwdEdit.getText().toString().trim();
        String newPwd = newPwdEdit.getText().toString().trim();
        // All three values are trimmed before checking, so surrounding spaces are neither
        // validated nor sent. For example, a new password of abc12345 with a trailing space and a
        // confirmation of abc12345 count as equal.
        String againPwd = againPwdEdit.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            noticeMsg.setText("请输入原密码");
            noticeMsg.setVisibility(View.VISIBLE);
            return;
        }
        if (TextUtils.isEmpty(newPwd) || !CommonUtils.isValidPassword(newPwd)) {
            noticeMsg.setText("新密码必须是8-12位数字和字母组合");
            noticeMsg.setVisibility(View.VISIBLE);
            return;
        }
        // The comparison is exact and case-sensitive, so abc12345 and ABC12345 do not match.
        if (!newPwd.equals(againPwd)) {
            noticeMsg.setText("输入密码不一致！");
            noticeMsg.setVisibility(View.VISIBLE);
            return;
        }
        showLoadingDialog();
        // The argument order is user id, encrypted old password, encrypted new password. The raw
        // passwords never reach the presenter.
        presenter.changePassword(PrefsHelper.getInstance(this).getString("userId"), CommonUtils.encryptPassword(oldPwd), CommonUtils.encryptPassword(newPwd));
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home reports cancellation, so a caller that started this screen for a result does
            // not treat it as a successful change.
            setResult(Activity.RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override public void setPresenter(PasswordContract.Presenter presenter) {

    }

    /**
     * On success the screen stays open until the dialog's positive button is pressed; that button
     * then sets RESULT_OK and finishes.
     */
    @Override public void showPasswordResult(BaseDataBean signResult) {
        dismissLoadingDialog();
        new AlertDialog.Builder(this).setTitle("修改密码成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }).create().show();
    }

    /**
     * Failure path: the presenter's message replaces any notice from the local checks, and all
     * input stays in place for another try.
     */
    @Override public void onResult(String message) {
        dismissLoadingDialog();
        noticeMsg.setText(message);
        noticeMsg.setVisibility(View.VISIBLE);
    }
}
