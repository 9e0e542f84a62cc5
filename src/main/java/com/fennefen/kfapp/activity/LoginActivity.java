/*
 * Logs a user in and opens MainActivity, then finishes so the login screen leaves the back stack.
 * With a network it posts the trimmed account and password to the login URL; without one it
 * compares them to the values stored through AppConfig. Both paths put the company code and user
 * id into AppConfig's static fields, which MainActivity reads. The remember-password flag, toggled
 * in SettingActivity, decides whether the stored password is prefilled and whether a new one is
 * saved.
 */
package com.fennefen.kfapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.Login;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class LoginActivity extends BaseActivity {

    private EditText accountEdit;
    private EditText passwordEdit;
    private Button loginButton;
    private TextView settingLink;
    /**
     * Reply parsed from the latest login response; it is set and read only inside the network
     * callback.
     */
    private Result result;
    /**
     * Login records parsed from the reply; only the first entry is read, for its company code.
     */
    private List<Login> loginList;
    /**
     * Read in onCreate for prefilling and read again in saveLoginInfo, since SettingActivity may
     * change it while this screen is open.
     */
    boolean rememberPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must be read before fillFields, which uses it to decide whether to prefill the password.
        rememberPassword = AppConfig.isSaveLoaded();
        findViews();
        setListeners();
        fillFields();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void findViews() {
        accountEdit = (EditText) findViewById(R.id.edit_account);
        passwordEdit = (EditText) findViewById(R.id.edit_passw);
        loginButton = (Button) findViewById(R.id.btn_login);
        settingLink = (TextView) findViewById(R.id.txt_setting);
    }

    private void setListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first, so a field holding only spaces counts as empty; the
                // dialog can't be cancelled and must be dismissed with its button.
                if (isInputEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setIcon(R.drawable.dialog_warning);
                    builder.setTitle("示例客服");
                    builder.setMessage("账号或密码不能为空！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    if(AppConfig.isNetworkAvailable(LoginActivity.this)){
                        login();
                    }else{
                        // Offline login needs both trimmed inputs to equal the stored ones; since
                        // empty input was rejected above, the empty default never matches when
                        // nothing has been stored.
                        if (accountEdit.getText().toString().trim().equals(AppConfig.getString(AppConfig.userIdKey,""))
                                &&passwordEdit.getText().toString().trim().equals(AppConfig.getString(AppConfig.passwordKey,"")))
                        {
                            // Fills the same AppConfig fields an online login sets, so
                            // MainActivity sees the same state either way.
                            AppConfig.compCode=AppConfig.getString(AppConfig.compCodeKey,"");
                            AppConfig.userId=AppConfig.getString(AppConfig.userIdKey,"");
                            Toast.makeText(LoginActivity.this,"离线登录成功",Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                            startActivityWithAnim(LoginActivity.this,intent);
                            LoginActivity.this.finish();
                        }else {
                            Toast.makeText(LoginActivity.this,"账户或密码错误，无法离线登录",Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });

        settingLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSettings();
            }
        });
    }

    /**
     * The account is always prefilled from storage; the password only when the remember flag is
     * on.
     */
    private void fillFields() {
        accountEdit.setText(getSavedAccount());
        if(rememberPassword) {
            passwordEdit.setText(getSavedPassword());
        }
    }

    private String getSavedAccount() {
        return AppConfig.getString(AppConfig.userIdKey, "");
    }

    private String getSavedPassword() {
        return AppConfig.getString(AppConfig.passwordKey, "");
    }

    private void openSettings() {
        startActivityWithAnim(LoginActivity.this, new Intent(
                LoginActivity.this, SettingActivity.class));
    }

    private void login() {
        // The form post carries the trimmed fields, with 30000 ms for each of the connect, read
        // and write timeouts.
        OkHttpUtils.post()
                .url(ApiUrls.loginUrl)
                .addParams("username", accountEdit.getText().toString().trim())
                .addParams("password", passwordEdit.getText().toString().trim())
                .build()
                .connTimeOut(30000L)
                .readTimeOut(30000L)
                .writeTimeOut(30000L)
               .execute(new ProgressCallback(this, "用户登录.",false) {
                        @Override
                        public void onResponse(String response, int id) {
                            result = new Result(response);
                            // A code of 1 counts as success; any other code shows the server's
                            // message and leaves the user on this screen.
                            if (result.getCode() == 1) {
                                loginList = new Gson().fromJson(result.getJosn(), new TypeToken<List<Login>>() {
                                }.getType());
                                // The user id comes from the typed account, not from the reply.
                                AppConfig.compCode=loginList.get(0).getCompcode();
                                AppConfig.userId=accountEdit.getText().toString().trim();
                                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                                // Depends on loginList parsed above, so it must run after the
                                // parsing step.
                                saveLoginInfo();
                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                startActivityWithAnim(LoginActivity.this, intent);
                                LoginActivity.this.finish();
                            } else {
                                Toast.makeText(LoginActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    });
    }

    private boolean isInputEmpty() {
        return accountEdit.getText().toString().trim().equals("") || passwordEdit.getText().toString().trim().equals("");
    }

    /**
     * Account and company code are always written; the password is written only when the flag is
     * on, and an earlier stored password is otherwise left as it is.
     */
    private void saveLoginInfo() {
        rememberPassword = AppConfig.isSaveLoaded();
        AppConfig.putValue(AppConfig.userIdKey, accountEdit.getText().toString().trim());
        AppConfig.putValue(AppConfig.compCodeKey, loginList.get(0).getCompcode());
        if(rememberPassword){
            AppConfig.putValue(AppConfig.passwordKey, passwordEdit.getText().toString().trim());
        }
    }

    /**
     * Back simply closes the login screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
