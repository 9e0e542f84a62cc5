/*
 * Hosts the home fragment under four radio tabs: home shows the fragment, message and more open
 * other screens, and back asks whether to exit. On recreation the fragment is looked up again so
 * showHomeFragment shows it instead of adding a second one. When AppConfig's user id is empty, the
 * id and company code are reloaded from stored values. Each resume selects the home tab and, if
 * the splash screen's version check set hasNewVersion, shows the update dialog once and clears the
 * flag. Confirming that dialog starts UpdateService with the download URL.
 */
package com.fennefen.kfapp.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.manager.common.UpdateService;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.fragment.HomeFragment;
import com.umeng.analytics.MobclickAgent;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RadioButton homeTab;
    private RadioButton messageTab;
    private RadioButton backTab;
    private RadioButton moreTab;
    /**
     * Holds the HomeFragment, either created here or recovered from the content container after
     * recreation.
     */
    private Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews();
        setListeners();
        // After recreation the fragment manager has already restored the fragment, so it is
        // fetched rather than created anew.
        if (savedInstanceState != null) {
            currentFragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        }
        showHomeFragment();
        // An empty user id means the static fields hold no login, so they are refilled from what
        // LoginActivity stored.
        if(AppConfig.userId.equals("")){
            AppConfig.userId = AppConfig.getString(AppConfig.userIdKey, "");
            AppConfig.compCode = AppConfig.getString(AppConfig.compCodeKey, "");
        }

    }


    private void findViews() {
        homeTab = (RadioButton) findViewById(R.id.rb_home);
        messageTab = (RadioButton) findViewById(R.id.rb_mess);
        backTab = (RadioButton) findViewById(R.id.rb_back);
        moreTab = (RadioButton) findViewById(R.id.rb_more);
    }

    private void setListeners() {
        homeTab.setOnClickListener(this);
        messageTab.setOnClickListener(this);
        backTab.setOnClickListener(this);
        moreTab.setOnClickListener(this);
    }

    private void showHomeFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First show adds the fragment to the container; later calls only make the existing one
        // visible.
        if (currentFragment == null) {
            currentFragment = new HomeFragment();
            transaction.add(R.id.fl_content, currentFragment);
        } else {
            transaction.show(currentFragment);
        }
        transaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the message or settings screen would leave their tab checked, so home
        // is reselected on every resume.
        clearTabChecks();
        homeTab.setChecked(true);
        MobclickAgent.onResume(this);
        if(AppConfig.hasNewVersion){
            showUpdateDialog();
            // Cleared after showing so later resumes don't show the dialog again for the same
            // check result.
            AppConfig.hasNewVersion=false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Each branch clears all four tabs before checking its own, so exactly one stays checked.
        if (viewId == R.id.rb_home) {
            clearTabChecks();
            homeTab.setChecked(true);
            showHomeFragment();
        }else if (viewId == R.id.rb_mess) {
            clearTabChecks();
            messageTab.setChecked(true);
            startActivityWithAnim(this, new Intent(this, MessageActivity.class));
        } else if (viewId == R.id.rb_back) {
            clearTabChecks();
            backTab.setChecked(true);
            // The back tab reuses the exit confirmation below.
            onBackPressed();
        } else if (viewId == R.id.rb_more) {
            clearTabChecks();
            moreTab.setChecked(true);
            startActivityWithAnim(this, new Intent(this, SettingActivity.class));
        }

    }

    /**
     * 清除标签单选框状态
     */
    private void clearTabChecks() {
        homeTab.setChecked(false);
        messageTab.setChecked(false);
        backTab.setChecked(false);
        moreTab.setChecked(false);
    }
    private void showUpdateDialog(){
        // The permission request runs asynchronously; the dialog is shown at once and does not
        // wait for the user's answer.
        checkStoragePermission();//检查权限

        new AlertDialog.Builder(this).setTitle("下载移动客服")
                .setMessage("检测移动客服存在新版本，是否下载？")
                .setCancelable(false)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The download URL goes to UpdateService under the "url" extra, started
                        // through the application context.
                        String downurl=ApiUrls.downAppUrl;
                        Intent intent = new Intent(getApplicationContext(), UpdateService.class);
                        intent.putExtra("url",downurl);
                        getApplicationContext().startService(intent);
                    }
                }).show();
    }
    private void checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stays false on versions before M, where the storage permission is granted at install
            // time.
            boolean hasPermissionDismiss = false;//有权限没有通过
            if ( getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                hasPermissionDismiss = true;
            }
            //如果权限未通过，请求写存储权限
            if (hasPermissionDismiss) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 请求被中断时结果数组为空
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "权限被拒绝，您可能不能使用应用某些功能！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Exit needs confirmation; the dialog can't be dismissed by touching outside or pressing
        // back.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("示例客服");
        builder.setMessage("确认退出程序？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 选回“首页”
                clearTabChecks();
                homeTab.setChecked(true);
            }
        });
        builder.setCancelable(false);
        builder.show();
    }
}
