/*
 * Shows the installed version name when the screen opens. A tap on the check-update row asks
 * VersionPresenter for the latest release of this device's app variant, and the presenter answers
 * through showVersion or through onResult. Both of those close the loading dialog that onClick
 * opened. onClick relies on the presenter being injected in onCreate, which happens before any
 * click can arrive.
 */
package com.fennefen.manager.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.contract.VersionContract;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.VersionBean;
import com.fennefen.manager.presenter.VersionPresenter;
import com.fennefen.manager.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * "About": the app's version, and a check for a newer one (the same appCode choice as the staff
 * home page). A newer version is shown with the update dialog's texts.
 */
public class AboutUsActivity extends BaseActivity implements VersionContract.View2, View.OnClickListener {
    @Inject
    VersionPresenter presenter;

    private TextView versionTv;
    private TextView latestTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_tb);
        ((TextView) findViewById(R.id.toolbar_title)).setText("关于");
        initToolbar(toolbar);
        versionTv = (TextView) findViewById(R.id.about_version_tv);
        latestTv = (TextView) findViewById(R.id.about_latest_tv);
        findViewById(R.id.about_check_update).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        versionTv.setText(String.format(getString(R.string.version_name), ManagerApp.getInstance().getVersionName()));
    }

    @Override
    public void onClick(View v) {
        // appCode starts as "manager". deviceType 2 or 6 selects "manager_pos", 5 selects
        // "manager_ht_pos", and any other value keeps the default.
        String appCode = "manager";
        if (ManagerApp.deviceType == 2 || ManagerApp.deviceType == 6) {
            appCode = "manager_pos";
        } else if (ManagerApp.deviceType == 5) {
            appCode = "manager_ht_pos";
        }
        Map<String, String> params = new HashMap<>();
        params.put("appCode", appCode);
        // The dialog stays up until showVersion or onResult dismisses it.
        showLoadingDialog();
        presenter.fetchVersion(params);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty because the presenter arrives by injection, so nothing needs storing here.
     */
    @Override
    public void setPresenter(VersionContract.Presenter presenter) {
    }

    @Override
    public void showVersion(BaseDataBean<VersionBean> bean) {
        dismissLoadingDialog();
        VersionBean version = bean.getData();
        // A reply without data still closes the dialog but leaves latestTv as it was.
        if (version == null) {
            return;
        }
        // versionNo is read as a whole number and compared with the installed version code. For
        // example, versionNo "12" against code 11 shows the new version's name and description,
        // while "11" shows the up-to-date text.
        int latest = Integer.parseInt(version.getVersionNo());
        if (latest > ManagerApp.getInstance().getVersionCode()) {
            latestTv.setText("发现新版本：V" + version.getVersionName() + "\n" + version.getDesc());
        } else {
            latestTv.setText("已是最新版本");
        }
    }

    /**
     * Has no body here, because only showVersion and onResult change this screen.
     */
    @Override
    public void showOrg(BaseOrgBean org) {
    }

    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }
}
