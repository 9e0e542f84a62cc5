/*
 * Common base for screens. It registers each instance with ActivityStack from onCreate to
 * onDestroy and reports resume and pause to MobclickAgent. It colours the status bar after
 * creation and offers a full-screen loading dialog, toolbar setup and a factory for the per-screen
 * ActivityComponent. Subclasses supply initView and initData and decide when to call them, because
 * this class calls neither.
 */
package com.fennefen.manager.common;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import com.fennefen.manager.R;
import com.fennefen.manager.util.StatusBarUtils;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLayoutActivity;

public abstract class BaseActivity extends AutoLayoutActivity {

    /**
     * Created by the first showLoadingDialog and then reused for the life of the screen.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.addActivity(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass's onCreate has finished, so a subclass that overrides
        // initStatusBar works with its content already set.
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected abstract void initView();

    protected abstract void initData();

    public void initStatusBar() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Builds a fresh ActivityComponent on each call, sharing the single AppComponent from
     * AppComponentHolder. The application context is passed so the long-lived holder keeps no
     * reference to this screen.
     */
    public ActivityComponent createComponent(ResultCallback listener) {
        return AppComponentImpl.newBuilder()
                .networkManager(AppComponentHolder.getComponent(getApplicationContext()))
                .bindNetworking(new ActivityModule(listener))
                .build();
    }

    /**
     * Makes the screen's toolbar its action bar, with the back arrow shown; the arrow reaches the
     * screen as android.R.id.home in onOptionsItemSelected.
     */
    public void initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    public void showLoadingDialog() {
        if (loadingDialog == null) {
            // With a null parent the root's layout params are dropped. The size comes from the
            // window layout set below instead.
            View view = LayoutInflater.from(this).inflate(R.layout.m_loading_dialog, null);
            loadingDialog = new Dialog(this, R.style.m_loading_dialog);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(view);
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The window is stretched to the display size in pixels, for example 1080 by 1920. Its
            // transparent background means only the layout's own content covers the screen.
            loadingDialog.getWindow().setLayout(width, height);
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Repeat calls while the dialog is up do nothing, so overlapping requests never stack
        // dialogs, and one dismiss closes it for all of them.
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before teardown, because a dialog still showing when its
        // activity is destroyed leaks its window.
        dismissLoadingDialog();
        super.onDestroy();
        ActivityStack.removeActivity(this);
    }

}
