/*
 * Shows the details of one QualItemBean that the caller passes as a Serializable extra under
 * "qualItemInfo": it fills read-only text views and loads an image from a URL with Glide. onCreate
 * inflates the layout and then calls initView before initData, because initData writes into view
 * fields that only exist once ButterKnife has bound them. The cancel button closes the screen. The
 * sign button forwards the same bean to QualCheckActivity with request code 0x2000. An OK result
 * from that screen is passed back to this screen's caller as RESULT_OK, and this screen then
 * finishes, so the list that opened it can reload.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.QualItemBean;

public class QualInfoActivity extends BaseActivity {

    @BindView(R.id.qual_cust_code_tv)
    TextView qualCustCodeTv;
    @BindView(R.id.qual_user_name_tv)
    TextView qualUserNameTv;
    @BindView(R.id.qual_address_tv)
    TextView qualAddressTv;
    @BindView(R.id.qual_mobile_tv)
    TextView qualMobileTv;
    @BindView(R.id.qual_install_name_tv)
    TextView qualInstallNameTv;
    @BindView(R.id.qual_install_mobile_tv)
    TextView qualInstallMobileTv;
    @BindView(R.id.qual_number_tv)
    TextView qualNumberTv;
    @BindView(R.id.qual_remark_tv)
    TextView qualRemarkTv;
    @BindView(R.id.qual_org_name_tv)
    TextView qualOrgNameTv;
    @BindView(R.id.qual_org_serial_tv)
    TextView qualOrgSerialTv;
    @BindView(R.id.qual_org_mobile_tv)
    TextView qualOrgMobileTv;
    @BindView(R.id.qual_org_email_tv)
    TextView qualOrgEmailTv;
    @BindView(R.id.qual_org_address_tv)
    TextView qualOrgAddressTv;
    @BindView(R.id.qual_brand_tv)
    TextView qualBrandTv;
    @BindView(R.id.qual_category_tv)
    TextView qualCategoryTv;
    @BindView(R.id.qual_sepc_type_tv)
    TextView qualSepcTypeTv;
    @BindView(R.id.qual_org_certificate_number_tv)
    TextView qualOrgCertificateNumberTv;
    @BindView(R.id.qual_commit_time_tv)
    TextView qualCommitTimeTv;
    @BindView(R.id.qual_org_stamp_image)
    ImageView qualOrgStampImage;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    private QualItemBean qualItem;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since ButterKnife.bind looks up the views in
        // this content view.
        setContentView(R.layout.activity_qual_info);
        initView();
        initData();
    }

    @Override
    protected void initView()
    {
        // Binding must come first; until it runs, every @BindView field, including the toolbar
        // views used next, is null.
        ButterKnife.bind(this);
        mToolbarTitle.setText("燃气具合格证");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData()
    {
        // The caller must put a QualItemBean under this exact key; getSerializableExtra returns
        // null when the key is absent, and the setText calls below would then throw
        // NullPointerException.
        qualItem = (QualItemBean) getIntent().getSerializableExtra("qualItemInfo");
        qualCustCodeTv.setText(qualItem.getCustCode());
        qualUserNameTv.setText(qualItem.getCustName());
        qualAddressTv.setText(qualItem.getCustAddr());
        qualMobileTv.setText(qualItem.getCustPhone());
        qualInstallNameTv.setText(qualItem.getInstallEmpName());
        qualInstallMobileTv.setText(qualItem.getInstallEmpPhone());
        qualNumberTv.setText(qualItem.getInstallEmpCertNo());
        qualRemarkTv.setText(qualItem.getInstallRemark());
        qualOrgNameTv.setText(qualItem.getOrgName());
        qualOrgSerialTv.setText(qualItem.getRuleCode());
        qualOrgMobileTv.setText(qualItem.getOrgPhone());
        qualOrgEmailTv.setText(qualItem.getOrgEMail());
        qualOrgAddressTv.setText(qualItem.getOrgAddr());
        qualBrandTv.setText(qualItem.getBrand());
        qualCategoryTv.setText(qualItem.getType());
        qualSepcTypeTv.setText(qualItem.getSpecification());
        qualOrgCertificateNumberTv.setText(qualItem.getInstallEmpCertNo());
        qualCommitTimeTv.setText(qualItem.getInstallDate());
        // Glide fetches the image asynchronously and ties the request to this activity's
        // lifecycle, so the image may appear after the text fields.
        Glide.with(this).load(qualItem.getSignPhotoUrl()).into(qualOrgStampImage);
    }

    /**
     * Both buttons share this handler and are told apart by view id; the matching listeners are
     * attached in QualInfoActivity_ViewBinding.
     */
    @OnClick({R.id.qual_cancel, R.id.qual_sign})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.qual_cancel:
                finish();
                break;
            case R.id.qual_sign:
                openCheckActivity();
                break;
        }
    }

    private void openCheckActivity()
    {
        Intent intent = new Intent(this, QualCheckActivity.class);
        intent.putExtra("qualItemInfo", qualItem);
        // 0x2000 is the code that onActivityResult checks below; a different code here would stop
        // the OK result from being passed on.
        startActivityForResult(intent, 0x2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or any other result leaves this screen open so the user can try signing
        // again.
        if (resultCode == Activity.RESULT_OK)
        {
            if (requestCode == 0x2000)
            {
                // QualListActivity opened this screen with the same code 0x2000 and reloads from
                // page 1 on RESULT_OK, so this line lets the list show the new state.
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow takes the same path as the system back button.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
