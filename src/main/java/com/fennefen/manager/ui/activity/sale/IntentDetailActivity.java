/*
 * Shows a read-only detail page for one sales project record passed in through the launching
 * Intent under the key "itemBean". onCreate inflates the layout. initView then binds the views
 * through ButterKnife and sets up the title bar, and initData copies the record's fields into the
 * text views and fills the photo grid. The edit button, the follow-up row and the back image are
 * all handled in onClick. Edit passes the whole record on to IntentAddActivity, while the
 * follow-up row passes only the record's id to FollowListActivity.
 */
package com.fennefen.manager.ui.activity.sale;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.activity.readmeter.PhotoViewActivity;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.ProSaleItemBean;
import com.fennefen.manager.ui.adapter.ImageGridAdapter;
import com.fennefen.manager.wigdet.MyPhotoGridView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

public class IntentDetailActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitleTv;   // 标题

    @BindView(R.id.top_right_tv)
    TextView topRightTv;   // 右上角编辑

    @BindView(R.id.base_area_tv)
    TextView areaTv;       // 所属区域

    @BindView(R.id.base_org_tv)
    TextView orgTv;        // 所属部门

    @BindView(R.id.item_name_tv)
    TextView itemNameTv;   // 项目名称

    @BindView(R.id.item_develop_tv)
    TextView itemDevelopTv;// 开发商

    @BindView(R.id.predict_ploidy_tv)
    TextView predictPloidyTv;

    @BindView(R.id.predict_amount_tv)
    TextView predictAmountTv;// 预计金额

    @BindView(R.id.predict_produce_tv)
    TextView predictProduceTv;

    @BindView(R.id.room_sample_tv)
    TextView roomSampleTv;     // 样板房

    @BindView(R.id.compete_brand_tv)
    TextView competeBrandTv;   // 竞争品牌

    @BindView(R.id.predict_sign_tv)
    TextView predictSignTv;  // 预计签约

    @BindView(R.id.item_address_tv)
    TextView itemAddressTv; // 项目地址

    @BindView(R.id.purchase_type_tv)
    TextView purchaseTypeTv; // 团购类型

    @BindView(R.id.plan_brand_tv)
    TextView planBrandTv;  // 计划采购

    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView; // 照片墙

    @BindView(R.id.recode_tv)
    TextView recordTv;           // 跟进记录

    @BindView(R.id.zr_officer_tv)
    TextView zrOfficerTv;       // 经理

    @BindView(R.id.zr_officer_phone_tv)
    TextView zrOfficerPhoneTv;  // 经理电话

    @BindView(R.id.brand_officer_tv)
    TextView brandOfficerTv;    // 品牌人员
    @BindView(R.id.brand_officer_phone_tv)
    TextView brandOfficerPhoneTv; // 品牌人员电话

    @BindView(R.id.developer_officer_tv)
    TextView developerOfficerTv; // 开发商经理

    @BindView(R.id.developer_officer_phone_tv)
    TextView developerOfficerPhoneTv; // 开发商经理电话

    /**
     * Set once in initData and read later by showPictures, the photo click handler, openEditPage
     * and the follow-up branch of onClick.
     */
    private ProSaleItemBean itemBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intent_item_detail);
        // initView must run before initData because the bound view fields stay null until
        // ButterKnife.bind has run, and initData writes into them.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding looks up view ids in the inflated layout, so it only works after setContentView
        // has been called in onCreate.
        ButterKnife.bind(this);
        topTitleTv.setText("详情");
        topRightTv.setText("编辑");
        topRightTv.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

        // Everything below assumes the launcher put a ProSaleItemBean under "itemBean"; if the
        // extra is absent the result is null and the next line throws a NullPointerException.
        itemBean = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");
        areaTv.setText(itemBean.getCenterName());
        orgTv.setText(itemBean.getOrgName());
        itemNameTv.setText(itemBean.getProjectName());
        itemDevelopTv.setText(itemBean.getDeveloper());
        predictPloidyTv.setText(itemBean.getPlanNum());

        String amount = itemBean.getPlanAmount();
        // The BigDecimal constructor needs a plain numeric string; a null amount throws
        // NullPointerException and non-numeric text throws NumberFormatException.
        BigDecimal amountBigDecimal = new BigDecimal(amount);
        // Division by 1000000 always has an exact decimal result, so divide without a rounding
        // mode cannot fail here; for example "2500000" becomes 2.5 and prints as "2.5", while
        // "250000000" prints as "250".
        amount = amountBigDecimal.divide(new BigDecimal(1000000)).toString();
        predictAmountTv.setText(amount);

        predictProduceTv.setText(itemBean.getPlanProjCategoryNames());
        roomSampleTv.setText(itemBean.getModelRoomRemark());

        competeBrandTv.setText(itemBean.getCompeteBrand());
        predictSignTv.setText(itemBean.getPlanSignDate());
        itemAddressTv.setText(itemBean.getProjAddress());
        purchaseTypeTv.setText(itemBean.getGroupBuyType());
        planBrandTv.setText(itemBean.getPlanBrand());
        recordTv.setText(itemBean.getProgressRemark());
        zrOfficerTv.setText(itemBean.getDirectorName());
        zrOfficerPhoneTv.setText(itemBean.getDirectorPhone());

        brandOfficerTv.setText(itemBean.getAgencyName());
        brandOfficerPhoneTv.setText(itemBean.getAgencyPhone());
        developerOfficerTv.setText(itemBean.getDeveloperName());
        developerOfficerPhoneTv.setText(itemBean.getDeveloperPhone());

        showPictures();

    }

    private void showPictures() {

        // Image URLs arrive as one comma-separated string; when it is null or empty the grid gets
        // no adapter and no click listener.
        if (itemBean != null && !TextUtils.isEmpty(itemBean.getImgUrls())) {
            // split drops trailing empty entries, so "a.jpg,b.jpg," yields two URLs; the list is
            // final so the click listener can capture it, and a grid position indexes straight
            // into it because the adapter was built from the same list.
            final List<String> imgUrls = Arrays.asList(itemBean.getImgUrls().split(","));
            ImageGridAdapter adapter = new ImageGridAdapter(this, imgUrls);
            picGridView.setAdapter(adapter);
            picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(IntentDetailActivity.this, PhotoViewActivity.class);
                    // PhotoViewActivity receives only the URL of the tapped cell, under the key
                    // "path".
                    intent.putExtra("path", imgUrls.get(position));
                    startActivity(intent);
                }
            });
        }

    }

    @OnClick({R.id.top_right_tv, R.id.top_left_image, R.id.recode_click})
    public void onClick(View view) {

        // Only the three ids listed in @OnClick are routed here, so no default branch is needed.
        switch (view.getId()) {
            case R.id.top_left_image:     //返回
                finish();
                break;
            case R.id.top_right_tv:      // 编辑
                openEditPage();
                break;
            case R.id.recode_click:     //跟进记录
                Intent intent = new Intent(this, FollowListActivity.class);
                // The follow-up list gets just the record id under "projectSalesId", not the whole
                // record as the edit page does.
                intent.putExtra("projectSalesId", itemBean.getId());
                startActivity(intent);
                break;
        }
    }

    private void openEditPage() {

        // The whole Serializable record is passed under the same "itemBean" key that initData
        // reads on this page.
        Intent intent = new Intent(this, IntentAddActivity.class);
        intent.putExtra("itemBean", itemBean);
        startActivity(intent);
    }


}
