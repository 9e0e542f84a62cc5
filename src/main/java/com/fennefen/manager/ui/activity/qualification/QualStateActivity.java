/*
 * Shows whether a qualification submission succeeded, based on a boolean "success" extra that
 * defaults to false. On success the failure tips and retry text are hidden and the success image
 * and message are shown; on failure the tips and retry text are shown. Back handling also depends
 * on that flag.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;

/**
 * 燃气具合格证 提交结果提示
 */
public class QualStateActivity extends BaseActivity {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.state_image) ImageView stateImageView;
    @BindView(R.id.state_info) TextView stateInfoTv;
    @BindView(R.id.failed_tips) TextView failedTipsTv;
    @BindView(R.id.failed_retry) TextView failedRetryTv;

    /**
     * Set once in initData and read by onBackPressed.
     */
    private boolean success = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qual_state);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("提交结果");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        success = getIntent().getBooleanExtra("success", false);
        // Both views are hidden together on success and shown together on failure.
        failedTipsTv.setVisibility(success ? View.GONE : View.VISIBLE);
        failedRetryTv.setVisibility(success ? View.GONE : View.VISIBLE);
        stateInfoTv.setText(success ? "提交成功！" : "提交失败");
        stateImageView.setImageResource(success ? R.mipmap.lpg_pay_success : R.mipmap.lpg_pay_failed);
    }


    @OnClick({R.id.failed_retry})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.failed_retry:
                finish();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes through onBackPressed, so it follows the same success rule.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // On success it reports RESULT_OK and finishes. On failure the back key and the home
        // button do nothing, which leaves failed_retry as the way out.
        if(success) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
