/*
 * Shows one payment record that arrives in the launching intent under "recordBean": company,
 * operator, payer contact and address, the amount, the order number, a qn value, and one row per
 * ordered item. onCreate sets the layout, binds views through initView, then fills them in
 * initData. That order matters because initData writes to the bound fields. Tapping the back image
 * finishes the activity.
 */
package com.fennefen.manager.ui.activity.staff;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.util.PrefsHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;

public class MarketDetailActivity extends BaseActivity {

    @BindView(R.id.top_title)
    TextView topTitleTv;

    @BindView(R.id.comp_name)
    TextView compNameTv;

    @BindView(R.id.operate_name)
    TextView operateName;

    @BindView(R.id.payer_name)
    TextView payerName;

    @BindView(R.id.payer_mobile)
    TextView payerMobile;

    @BindView(R.id.payer_addr)
    TextView payerAddr;

    @BindView(R.id.market_amount_tv)
    TextView amountTv;

    @BindView(R.id.market_orderno_tv)
    TextView orderNoTv;

    @BindView(R.id.market_qn_tv)
    TextView qnTv;

    @BindView(R.id.order_item_linear)
    LinearLayout orderItemLinear;

    private LpgPaymentBean paymentBean;

    /**
     * Always two decimals with at least one integer digit, so 12.5 prints as "12.50" and 0.5 as
     * "0.50".
     */
    DecimalFormat amountFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detail);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // The launcher must supply a bean under this key; nothing here handles its absence before
        // its fields are read.
        paymentBean = (LpgPaymentBean)getIntent().getSerializableExtra("recordBean");
        topTitleTv.setText("订单详情");
        addOrderItems(paymentBean.getOrderInfo());
        compNameTv.setText(String.format(getString(R.string.fee_comp_name), paymentBean.getCompName()));
        // The operator line joins the stored "subOrgName" preference and the record's receiver
        // with a hyphen, so "A" and "B" give "A-B".
        operateName.setText(String.format(getString(R.string.fee_user_name), PrefsHelper.getInstance(this).getString("subOrgName") + "-" + paymentBean.getReceiver()));
        payerName.setText(String.format(getString(R.string.payer_name), paymentBean.getPayer()));
        payerMobile.setText(String.format(getString(R.string.payer_mobile), paymentBean.getMobile()));
        payerAddr.setText(paymentBean.getAddress());
        // Total cost is held in hundredths: 1250 divided by 100 gives 12.5, shown as "12.50".
        // Dividing by 100 always ends in a finite decimal, so divide needs no rounding mode.
        BigDecimal payofFee = new BigDecimal(paymentBean.getTotalCost()).divide(new BigDecimal(100));
        float amount = payofFee.floatValue();
        amountTv.setText(String.format(getString(R.string.price_unit), amountFormat.format(amount)));
        orderNoTv.setText(paymentBean.getPayOrderNo());
        qnTv.setText(paymentBean.getQn());
    }

    // Items are comma-separated, each as "name*unitPrice*count"
    private void addOrderItems(String orderItems) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A null or empty string leaves the item area without rows.
        if (TextUtils.isEmpty(orderItems)) {
            return;
        }
        // split drops trailing empty pieces, and empty pieces in the middle, as in "a,,b", are
        // skipped below.
        List<String> itemList = Arrays.asList(orderItems.split(","));
        for (String item: itemList) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            // The asterisk is escaped because split takes a regex. "X*80*2" gives name "X", unit
            // price "80" and count "2", which are shown unchanged. An item with fewer than three
            // parts throws at get.
            List<String> itemDetailList = Arrays.asList(item.split("\\*"));
            // Inflated with no parent, so the layout's root parameters are not applied; the
            // full-width, wrap-height params are set explicitly instead.
            View itemView = LayoutInflater.from(this).inflate(R.layout.include_market_item, null);
            itemView.setLayoutParams(lp);
            TextView itemName = itemView.findViewById(R.id.item_name);
            TextView itemPrice = itemView.findViewById(R.id.unit_price);
            TextView itemNumb = itemView.findViewById(R.id.item_number);
            itemName.setText(itemDetailList.get(0));
            itemPrice.setText(itemDetailList.get(1));
            itemNumb.setText(itemDetailList.get(2));
            // Rows are appended after whatever the container already holds.
            orderItemLinear.addView(itemView);
        }
    }

    @OnClick(R.id.top_left_image)
    public void onClick(View view) {
        finish();
    }

}
