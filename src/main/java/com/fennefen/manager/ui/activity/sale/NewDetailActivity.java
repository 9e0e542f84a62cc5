/*
 * Shows a read-only detail screen for one sale project record. The record arrives as a serialized
 * ProSaleItemBean under the intent key "itemBean". onCreate inflates the layout, and initView
 * binds the views and sets the title. initData then reads the bean, fills each text view and
 * builds an image grid from a comma-separated URL string. Tapping an image opens PhotoViewActivity
 * with that image's URL. initView must run before initData, because initData writes into fields
 * that only the binding step fills.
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

import java.util.Arrays;
import java.util.List;

/**
 * Des: 营销详情 - 新建
 */
public class NewDetailActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.top_right_tv)
    TextView topRightTv;

    @BindView(R.id.base_area_tv)
    TextView areaTv;
    @BindView(R.id.base_org_tv)
    TextView orgTv;
    @BindView(R.id.item_name_tv)
    TextView itemNameTv;
    @BindView(R.id.item_develop_tv)
    TextView itemDevelopTv;
    @BindView(R.id.item_address_tv)
    TextView itemAddressTv;
    @BindView(R.id.house_total_tv)
    TextView houseTotalTv;
    @BindView(R.id.turn_standard_tv)
    TextView turnStandardTv;
    @BindView(R.id.intent_product_tv)
    TextView intentProductTv;
    @BindView(R.id.market_date_tv)
    TextView marketDateTv;
    @BindView(R.id.install_date_tv)
    TextView installDateTv;
    @BindView(R.id.estate_officer_tv)
    TextView estateOfficerTv;
    @BindView(R.id.estate_officer_mobile_tv)
    TextView estateOfficerMobileTv;
    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView;
    @BindView(R.id.remark_tv)
    TextView remarkTv;

    /**
     * Set once in initData and then read by initPhotoGrid.
     */
    private ProSaleItemBean item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_item_detail);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding fills every @BindView field. Touching topTitleTv or any other bound field before
        // this line would find it null.
        ButterKnife.bind(this);

        topTitleTv.setText("详情");
    }

    @Override
    protected void initData() {
        // The key "itemBean" must match the one used by whichever screen starts this activity.
        item = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");

        String deliType = item.getDeliType();
        // The stored delivery-type code is turned into a display label: "1" becomes 毛坯 and "2"
        // becomes 精装. Any other value, null included, is shown unchanged.
        if ("1".equals(deliType)) {
            deliType = "毛坯";
        } else if ("2".equals(deliType)) {
            deliType = "精装";
        }

        areaTv.setText(item.getCenterName());
        orgTv.setText(item.getOrgName());
        itemNameTv.setText(item.getProjectName());
        itemDevelopTv.setText(item.getDeveloper());
        itemAddressTv.setText(item.getProjAddress());

        houseTotalTv.setText(item.getUsersNum());
        turnStandardTv.setText(deliType);
        intentProductTv.setText(item.getWantProduct());
        marketDateTv.setText(item.getMarketSignDate());
        installDateTv.setText(item.getProjInstallDate());

        estateOfficerTv.setText(item.getDeveloperName());
        estateOfficerMobileTv.setText(item.getDeveloperPhone());
        remarkTv.setText(item.getRemark());

        // init photo grid view
        initPhotoGrid();
    }

    /**
     * 初始化照片表格视图
     */
    private void initPhotoGrid() {
        // When there are no image URLs, the grid is left without an adapter, so it shows nothing
        // and has no click handling.
        if (null == item || TextUtils.isEmpty(item.getImgUrls()))
            return;

        // Splits on commas: "a.jpg,b.jpg" gives two cells, and a grid position equals its index in
        // urls. String.split drops trailing empty pieces, so "a.jpg," gives one cell.
        final List<String> urls = Arrays.asList(item.getImgUrls().split(","));
        ImageGridAdapter adapter = new ImageGridAdapter(this, urls);
        picGridView.setAdapter(adapter);
        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(NewDetailActivity.this, PhotoViewActivity.class);
                // The tapped position indexes the same list the adapter was built from, so the
                // opened URL matches the tapped cell.
                intent.putExtra("path", urls.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Only the back image is wired to this handler, so every call simply closes the screen.
     */
    @OnClick({R.id.top_left_image})
    public void onClick(View view) {
        finish();
    }
}
