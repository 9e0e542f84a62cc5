/*
 * Shows one ProSaleItemBean record read-only and lets the user open it for editing. onCreate sets
 * the layout, then initView binds the annotated fields through ButterKnife; this must happen
 * before initData writes the record's values into those fields. The record arrives as a
 * serializable extra under "itemBean". Its image URLs feed a photo grid, and tapping a cell opens
 * PhotoViewActivity with that path. The top-right text passes the same record on to
 * HistoryAddActivity.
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

/**
 * 明细界面
 */
public class HistoryDetailActivity extends BaseActivity {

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
    TextView itemDeveloperTv;
    @BindView(R.id.deal_brand_tv)
    TextView dealBrandTv;
    @BindView(R.id.deal_produce_tv)
    TextView itemProductTv;
    @BindView(R.id.deal_ploidy_tv)
    TextView dealPloidyTv;
    @BindView(R.id.deal_pcs_tv)
    TextView dealPcsTv;
    @BindView(R.id.deal_unit_tv)
    TextView dealUnitTv;
    @BindView(R.id.deal_amount_tv)
    TextView dealAmountTv;
    @BindView(R.id.deal_date_tv)
    TextView dealDateTv;
    @BindView(R.id.pic_grid)
    MyPhotoGridView picGridView;
    @BindView(R.id.remark_tv)
    TextView remarkTv;

    /**
     * Record supplied by the caller; initData reads it, and showPhotos and openEditor reuse it.
     */
    private ProSaleItemBean saleItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_item_detail);

        initView();
        initData();
    }

    @Override
    protected void initView() {
        // ButterKnife.bind finds HistoryDetailActivity_ViewBinding, which fills the annotated
        // fields and routes taps on the top-left image and top-right text to onClick.
        ButterKnife.bind(this);
        topTitleTv.setText("详情");
        topRightTv.setText("编辑");
    }

    @Override
    protected void initData() {
        // Callers must supply "itemBean", because the record is dereferenced on the very next
        // line.
        saleItem = (ProSaleItemBean) getIntent().getSerializableExtra("itemBean");
        String amount = saleItem.getDealAmount();

        areaTv.setText(saleItem.getCenterName());
        orgTv.setText(saleItem.getOrgName());
        itemNameTv.setText(saleItem.getProjectName());
        itemDeveloperTv.setText(saleItem.getDeveloper());
        dealBrandTv.setText(saleItem.getDealBrand());
        itemProductTv.setText(saleItem.getDealProjCategoryNames());
        dealPloidyTv.setText(saleItem.getDealPackNum());
        dealPcsTv.setText(saleItem.getDealUnitNum());
        dealUnitTv.setText(saleItem.getDealPackPrice());
        // The stored amount must parse as a decimal string. Dividing by 1,000,000 shifts it six
        // places: "2500000" becomes "2.5" and "1000000" becomes "1". Division by a power of ten
        // always terminates, so divide without a rounding mode cannot throw here.
        dealAmountTv.setText((new BigDecimal(amount)).divide(new BigDecimal(1000000)).toString());
        dealDateTv.setText(saleItem.getDealDate());
        remarkTv.setText(saleItem.getRemark());

        showPhotos();
    }


    @OnClick({R.id.top_left_image, R.id.top_right_tv})
    public void onClick(View v) {
        // Both ids arrive through the listeners that the binding class attaches; any other id
        // falls through and nothing happens.
        switch (v.getId()) {
            case R.id.top_left_image:
                this.finish();
                break;
            case R.id.top_right_tv:
                openEditor();
                break;
        }
    }

    private void showPhotos() {
        if (saleItem == null) {
            return;
        }
        // When there are no image URLs no adapter is set, so the grid stays empty.
        if (TextUtils.isEmpty(saleItem.getImgUrls())) {
            return;
        }
        // The URLs are stored as one comma-separated string, so "a.jpg,b.jpg" yields two paths;
        // split drops trailing empty pieces.
        final List<String> paths = Arrays.asList(saleItem.getImgUrls().split(","));
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(this, paths);
        picGridView.setAdapter(imageGridAdapter);

        picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used as an index into paths, the same list the adapter was built
                // from.
                Intent intent = new Intent(HistoryDetailActivity.this, PhotoViewActivity.class);
                intent.putExtra("path", paths.get(i));
                startActivity(intent);
            }
        });
    }

    private void openEditor() {
        Intent intent = new Intent(this, HistoryAddActivity.class);
        // The record goes out under the same "itemBean" key that initData reads here.
        intent.putExtra("itemBean", saleItem);
        startActivity(intent);
    }
}
