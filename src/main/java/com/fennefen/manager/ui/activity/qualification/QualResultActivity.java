/*
 * Shows one qualification record, passed in the launching intent, as a read-only detail screen.
 * onCreate sets the layout, then initView binds the views and sets up the toolbar. Then initData
 * reads the QualItemBean extra, copies its fields into text views, loads the signature photo with
 * Glide and fills a photo grid from a comma-separated URL string. The bind in initView must run
 * first, because initData writes to the bound fields. Pressing the toolbar home button reports
 * RESULT_OK to the caller before going back.
 */
package com.fennefen.manager.ui.activity.qualification;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.QualItemBean;
import com.fennefen.manager.ui.adapter.BaseListAdapter2;
import com.fennefen.manager.wigdet.MyPhotoGridView;

import java.util.Arrays;
import java.util.List;

/**
 * 燃气具合格证结果展示
 */
public class QualResultActivity extends BaseActivity {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.qual_check_name_tv) TextView qualCheckNameTv;
    @BindView(R.id.qual_check_remark_tv) TextView qualCheckRemarkTv;
    @BindView(R.id.qual_result_grid) MyPhotoGridView qualResultGridView;
    @BindView(R.id.qual_cust_code_tv) TextView qualCustCodeTv;
    @BindView(R.id.qual_user_name_tv) TextView qualUserNameTv;
    @BindView(R.id.qual_address_tv) TextView qualAddressTv;
    @BindView(R.id.qual_mobile_tv) TextView qualMobileTv;
    @BindView(R.id.qual_install_name_tv) TextView qualInstallNameTv;
    @BindView(R.id.qual_install_date_tv) TextView qualInstallDateTv;
    @BindView(R.id.qual_install_remark_tv) TextView qualInstallRemarkTv;
    @BindView(R.id.qual_org_name_tv) TextView qualOrgNameTv;
    @BindView(R.id.qual_org_serial_tv) TextView qualOrgSerialTv;
    @BindView(R.id.qual_org_mobile_tv) TextView qualOrgMobileTv;
    @BindView(R.id.qual_org_email_tv) TextView qualOrgEmailTv;
    @BindView(R.id.qual_org_address_tv) TextView qualOrgAddressTv;
    @BindView(R.id.qual_brand_tv) TextView qualBrandTv;
    @BindView(R.id.qual_category_tv) TextView qualCategoryTv;
    @BindView(R.id.qual_sepc_type_tv) TextView qualSepcTypeTv;
    @BindView(R.id.qual_org_certificate_number_tv) TextView qualOrgCertificateNumberTv;
    @BindView(R.id.qual_commit_time_tv) TextView qualCommitTimeTv;
    @BindView(R.id.qual_org_stamp_image) ImageView qualOrgStampImage;

    /**
     * Set once in initData from the "qualItemInfo" extra.
     */
    private QualItemBean qualItem;
    /**
     * Stays null when the record has no verification photo URLs; otherwise it holds one entry for
     * each comma-separated part.
     */
    private List<String> verifyPhotoUrls = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qual_result);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        mToolbarTitle.setText("燃气具合格证");
        initToolbar(mToolbar);

    }

    @Override
    protected void initData() {
        // The extra must be a serialized QualItemBean; a missing extra gives null here, and the
        // first getter call below then throws.
        qualItem = (QualItemBean) getIntent().getSerializableExtra("qualItemInfo");

        //图片展示
        String verifyPhotoUrl = qualItem.getVerifyPhotoUrl();
        // Null and empty strings are skipped, so "" never yields a single empty URL. Example:
        // "a.jpg,b.jpg," splits into ["a.jpg", "b.jpg"], because split drops trailing empty parts.
        if (verifyPhotoUrl != null && verifyPhotoUrl.length() > 0) {
            verifyPhotoUrls = Arrays.asList(verifyPhotoUrl.split(","));
        }

        // Each text view shows one raw field of the record, and a null field shows as empty text.
        qualCheckNameTv.setText(qualItem.getVerifyEmpName());
        qualCheckRemarkTv.setText(qualItem.getVerifyRemark());
        qualCustCodeTv.setText(qualItem.getCustCode());
        qualUserNameTv.setText(qualItem.getCustName());
        qualAddressTv.setText(qualItem.getCustAddr());
        qualMobileTv.setText(qualItem.getCustPhone());
        qualInstallNameTv.setText(qualItem.getInstallEmpName());
        qualInstallDateTv.setText(qualItem.getInstallDate());
        qualInstallRemarkTv.setText(qualItem.getInstallRemark());
        qualOrgNameTv.setText(qualItem.getOrgName());
        qualOrgSerialTv.setText(qualItem.getRuleCode());
        qualOrgMobileTv.setText(qualItem.getOrgPhone());
        qualOrgEmailTv.setText(qualItem.getOrgEMail());
        qualOrgAddressTv.setText(qualItem.getOrgAddr());
        qualBrandTv.setText(qualItem.getBrand());
        qualCategoryTv.setText(qualItem.getType());
        qualSepcTypeTv.setText(qualItem.getSpecification());
        qualOrgCertificateNumberTv.setText(qualItem.getInstallEmpCertNo());
        // The commit time field is filled from the install date, the same source the list adapter
        // uses for its commit time label.
        qualCommitTimeTv.setText(qualItem.getInstallDate());

        // Glide loads the signature photo URL asynchronously and ties the request to this
        // activity's lifecycle.
        Glide.with(this)
                .load(qualItem.getSignPhotoUrl())
                .into(qualOrgStampImage);

        // Each grid cell uses item_grid_image and shows one URL from verifyPhotoUrls through the
        // holder's setImageUrl.
        BaseListAdapter2<String> adapter = new BaseListAdapter2<String>(verifyPhotoUrls, R.layout.item_grid_image) {
            @Override
            public void convert(CommonViewHolder holder, String item) {
                holder.setImageUrl(R.id.img_icon, item);

            }
        };
        qualResultGridView.setAdapter(adapter);
        qualResultGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only this toolbar path sets RESULT_OK before leaving through onBackPressed.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
