/*
 * Shows one payment's details, built from values passed in the launching Intent plus names read
 * from PrefsHelper. onCreate inflates the layout, lets initView bind the views and set up the
 * toolbar, then lets initData fill them. That order matters because initData writes to fields that
 * stay null until ButterKnife.bind runs. The status extra picks the success or failure look, the
 * pageType extra picks which labels and stored names fill the store and receipt rows, and payWay
 * picks the payment method text.
 */
package com.fennefen.manager.ui.activity.lpg;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.util.PrefsHelper;

/**
 * LpgDetailActivity  详情页面展示
 */
public class LpgDetailActivity extends BaseActivity {

    @BindView(R.id.lpg_status_image)
    ImageView lpgStatusImage;
    @BindView(R.id.lpg_pay_amount)
    TextView lpgPayAmount;
    @BindView(R.id.failed_status_linear)
    LinearLayout failedStatusLinear;
    @BindView(R.id.failed_linear)
    LinearLayout failedLinear;
    @BindView(R.id.success_status_image)
    ImageView successStatusImage;
    @BindView(R.id.detail_comp_name)
    TextView detailCompName;
    @BindView(R.id.detail_store_name)
    TextView detailStoreName;
    @BindView(R.id.detail_pay_way)
    TextView detailPayWay;
    @BindView(R.id.detail_receipt_name)
    TextView detailReceiptName;
    @BindView(R.id.detail_order_date)
    TextView detailOrderDate;
    @BindView(R.id.detail_order_number)
    TextView detailOrderNumber;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbarTb;
    @BindView(R.id.item_title_tv)
    TextView itemTitleTv;
    @BindView(R.id.store_title_tv)
    TextView storeTitleTv;

    /**
     * Defaults to 1 when the extra is missing. 2 switches the store and receipt rows to other
     * labels and sources, and any other value leaves those rows as the layout defines them.
     */
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpg_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("交易详情");
        initToolbar(mToolbarTb);
    }

    @Override
    protected void initData() {
        pageType = getIntent().getIntExtra("pageType",1);
        int status = getIntent().getIntExtra("status", 0);
        String orderDate = getIntent().getStringExtra("orderDate");
        String totalAmount = getIntent().getStringExtra("totalAmount");
        String payOrderNo = getIntent().getStringExtra("payOrderNO");
        int payWay = getIntent().getIntExtra("payWay", 0);
        String orderInfo = getIntent().getStringExtra("orderInfo");

        // Only 2 and 1 change the status views. The default 0, or any other value, leaves the
        // image and both status rows as the layout inflated them.
        if (status == 2) {
            lpgStatusImage.setImageResource(R.mipmap.lpg_pay_success);
            successStatusImage.setVisibility(View.VISIBLE);
            failedStatusLinear.setVisibility(View.GONE);

        } else if (status == 1) {

            lpgStatusImage.setImageResource(R.mipmap.lpg_pay_failed);
            successStatusImage.setVisibility(View.GONE);
            failedStatusLinear.setVisibility(View.VISIBLE);
            // The extra failure row appears only for payWay 1, so a failed payment with payWay 2
            // or 3 shows the failure status without it.
            failedLinear.setVisibility(payWay == 1 ? View.VISIBLE : View.GONE);

        }
        // totalAmount goes into the money_value format unchanged. Unlike the totals in
        // LpgOrderActivity, it is not divided by 100 first.
        lpgPayAmount.setText(String.format(getString(R.string.money_value), totalAmount));
        detailCompName.setText(PrefsHelper.getInstance(this).getString("orgName"));

        if (pageType==1){
            detailStoreName.setText(PrefsHelper.getInstance(this).getString("shopName"));
            detailReceiptName.setText(PrefsHelper.getInstance(this).getString("orgName"));
        }else if (pageType==2){
            storeTitleTv.setText("收款人");
            // Joins the two stored names with a hyphen, e.g. subOrgName "A" and userName "B" give
            // "A-B".
            detailStoreName.setText(PrefsHelper.getInstance(this).getString("subOrgName")+"-"+PrefsHelper.getInstance(this).getString("userName"));
            itemTitleTv.setText("款项");
            detailReceiptName.setText(orderInfo);
        }

        detailOrderDate.setText(orderDate);
        detailOrderNumber.setText(payOrderNo);


        // Values outside 1 to 3 leave the pay way text as the layout set it.
        if (payWay == 1) {
            detailPayWay.setText("微信扫码");
        } else if (payWay == 2) {
            detailPayWay.setText("支付宝扫码");
        } else if (payWay == 3) {
            detailPayWay.setText("POS机刷卡");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and acts like the back key; other
        // items fall through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
