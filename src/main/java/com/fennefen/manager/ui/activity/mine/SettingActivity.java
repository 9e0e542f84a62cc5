/*
 * Settings screen that shows the stored mobile number and sends taps on its rows to other screens.
 * Two rows open the same record list screen with pageType 1025 or 1026, the codes
 * RecordDetailActivity reads. Logout blanks the stored login values, opens the login page and
 * closes this screen.
 */
package com.fennefen.manager.ui.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;

/**
 * 设置页面
 */

public class SettingActivity extends BaseActivity {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.user_phone_txt)
    TextView userPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("设置");
        initToolbar(mToolbar);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The number is read in onResume rather than initData, so a value changed while another
        // screen was on top shows on return.
        userPhoneTv.setText(PrefsHelper.getInstance(this).getString("mobile"));
    }

    /**
     * Clicks on each view listed in this annotation reach this method. Only ids that match a case
     * below take an action; the rest fall through the switch with no effect.
     */
    @OnClick({2131232794, 2131231914, 2131231915, 2131231953, 2131231975, 2131230730, 2131231819, 2131231924,
            2131232030, 2131230971, 2131231923})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.modify_phone_linear:
                startActivity(new Intent(this, ModifyPhoneActivity.class));
                break;
            case R.id.modify_pwd_relative:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.user_data_relative:
                startActivity(new Intent(this, PersonPageActivity.class));
                break;
            case R.id.my_commission_rl:
                // 我的手续费
                startActivity(new Intent(this, MyCommissionActivity.class));
                break;
            case R.id.payment_record_rl:
                // 代缴记录
                Intent paymentIntent = new Intent(this, MyPaymentRecordActivity.class);
                // 1025 selects payment records; the card-write row below opens the same screen
                // with 1026.
                paymentIntent.putExtra("pageType", 1025);
                startActivity(paymentIntent);
                break;
            case R.id.card_write_record_rl:
                // 写卡记录
                Intent writeIntent = new Intent(this, MyPaymentRecordActivity.class);
                writeIntent.putExtra("pageType", 1026);
                startActivity(writeIntent);
                break;
            case R.id.my_contacts_relative: // 常联系人
                startActivity(new Intent(this, MyContactsActivity.class));
                break;
            case R.id.logout_btn:
                // The toast appears first. Then each login value is overwritten with an empty
                // string rather than removed.
                ToastUtil.getInstance().showToast("退出登录");

                PrefsHelper.getInstance(this).putString("accessToken", "");
                PrefsHelper.getInstance(this).putString("userId", "");
                PrefsHelper.getInstance(this).putString("password", "");
                PrefsHelper.getInstance(this).putString("mobile", "");
                PrefsHelper.getInstance(this).putString("orgCode", "");
                PrefsHelper.getInstance(this).putString("last_org_code", "");

                // posEnvir is set to null instead of an empty string, and the cast pins the
                // argument type to String for putString.
                PrefsHelper.getInstance(this).putString("posEnvir", (String) null);
                // Login is opened before finish, so this screen is removed and Back from the login
                // page does not return to it.
                startActivity(new Intent(this, LoginPageActivity.class));
                this.finish();
                break;
            case R.id.about_relative:   // 关于
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
