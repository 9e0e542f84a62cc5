/*
 * Shows the tiered gas price breakdown for one billing cycle: up to three tiers, each with unit
 * price, quantity and amount, plus the total quantity used. The tier list and the quantity arrive
 * as Intent extras. onCreate binds the views, then initData fills in the total and, when the list
 * is non-empty, hands it to bindPriceSteps. That method places tiers in rows in one of two ways,
 * depending on the stored "isClosed" preference.
 */
package com.fennefen.manager.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.util.PrefsHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Filename:       GasPriceActivity.java
 * Description:    气价明细
 */

public class GasPriceActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.step1_unit_price)
    TextView step1UnitPrice;
    @BindView(R.id.step1_gas_count)
    TextView step1GasCount;
    @BindView(R.id.step1_price)
    TextView step1Price;
    @BindView(R.id.step2_unit_price)
    TextView step2UnitPrice;
    @BindView(R.id.step2_gas_count)
    TextView step2GasCount;
    @BindView(R.id.step2_price)
    TextView step2Price;
    @BindView(R.id.step3_unit_price)
    TextView step3UnitPrice;
    @BindView(R.id.step3_gas_count)
    TextView step3GasCount;
    @BindView(R.id.step3_price)
    TextView step3Price;
    @BindView(R.id.cycle_gas_count)
    TextView cycleGasCount;

    /**
     * Tiers received under the "priceList" extra; null when the extra is absent, which initData
     * checks before use.
     */
    private ArrayList<StepGasPriceBean> priceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_price);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("气价明细");
        initToolbar(mToolbar);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initData() {
        priceList = (ArrayList<StepGasPriceBean>) getIntent().getSerializableExtra("priceList");
        String qtyUsed = getIntent().getStringExtra("QtyUsed");
        // The quantity string is inserted into the cycle_gas_count string resource. This is set
        // even when there are no tiers; an empty or missing list leaves the tier rows as the
        // layout defines them.
        cycleGasCount.setText(String.format(getString(R.string.cycle_gas_count), qtyUsed));
        if (priceList != null && priceList.size() > 0){
            bindPriceSteps(priceList);
        }
    }

    private void bindPriceSteps(ArrayList<StepGasPriceBean> steps){
        String isClosed = PrefsHelper.getInstance(this).getString("isClosed");
        DecimalFormat df = new DecimalFormat("0.00");
        // When isClosed is "0" or "1", tiers are placed by list position and their prices and
        // amounts are reformatted; any other value places them by zone id and shows the raw
        // strings.
        if ("0".equals(isClosed) || "1".equals(isClosed)) {
            // 按顺序显示前三阶气价，金额保留两位小数
            if (steps.size() >= 1) {
                step1UnitPrice.setText(df.format(Double.parseDouble(steps.get(0).getGasPrice())));
                step1GasCount.setText(steps.get(0).getQty());
                step1Price.setText(df.format(Double.parseDouble(steps.get(0).getTieredAmount())));
            }
            if (steps.size() >= 2) {
                step2UnitPrice.setText(df.format(Double.parseDouble(steps.get(1).getGasPrice())));
                step2GasCount.setText(steps.get(1).getQty());
                step2Price.setText(df.format(Double.parseDouble(steps.get(1).getTieredAmount())));
            }
            if (steps.size() >= 3) {
                step3UnitPrice.setText(df.format(Double.parseDouble(steps.get(2).getGasPrice())));
                step3GasCount.setText(steps.get(2).getQty());
                step3Price.setText(df.format(Double.parseDouble(steps.get(2).getTieredAmount())));
            }
        } else {
            // List order does not matter here. Each entry goes to the row named by its zone id,
            // and entries with any other zone id are skipped. If two entries share a zone id, the
            // later one overwrites the row.
            for (int i = 0; i < steps.size(); i++) {
                if ("1".equals(steps.get(i).getZoneid())) {
                    // 第一阶气价
                    step1UnitPrice.setText(steps.get(i).getGasPrice());
                    step1GasCount.setText(steps.get(i).getQty());
                    step1Price.setText(steps.get(i).getTieredAmount());
                } else if ("2".equals(steps.get(i).getZoneid())) {
                    // 第二阶气价
                    step2UnitPrice.setText(steps.get(i).getGasPrice());
                    step2GasCount.setText(steps.get(i).getQty());
                    step2Price.setText(steps.get(i).getTieredAmount());
                } else if ("3".equals(steps.get(i).getZoneid())) {
                    // 第三阶气价
                    step3UnitPrice.setText(steps.get(i).getGasPrice());
                    step3GasCount.setText(steps.get(i).getQty());
                    step3Price.setText(steps.get(i).getTieredAmount());
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen; other items
        // go to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
