/*
 * Shows the outcome of a payment described by the launching Intent and routes the user onward from
 * it. onCreate injects the presenter and binds the views. initData then copies the Intent extras
 * into fields and picks the icon, title and status panel from the status code. In onClick, a
 * button either navigates straight away or shows a loading dialog and asks PayLogPresenter for
 * data. The answer comes back through showPayLogs, showCustomerInfo or onResult, each of which
 * first dismisses that dialog. The copied fields are shared state that the trade-detail and card
 * screens receive.
 */
package com.fennefen.manager.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.CustomerInfoContract;
import com.fennefen.manager.contract.WeChatPaymentContract;
import com.fennefen.manager.presenter.PayLogPresenter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.fennefen.manager.ui.activity.order.OrderSumActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.TradeInfoActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.inject.Inject;

/**
 * 支付结果页
 */
public class PayStatusActivity extends BaseActivity implements CustomerInfoContract.View2 {


    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.status_icon)
    ImageView statusIcon;

    /**
     * For status 0, 1 or 2, initData makes exactly one of these three panels visible and hides the
     * other two.
     */
    @BindView(R.id.success_status_linear)
    LinearLayout successLinear;

    @BindView(R.id.failed_status_linear)
    LinearLayout failedLinear;

    @BindView(R.id.wait_status_linear)
    LinearLayout waitLinear;

    @BindView(R.id.call_phone)
    TextView mCallPhone;
    //查看账单
    @BindView(R.id.query_bill_btn)
    Button queryBillBtn;

    /**
     * Shown as a close icon only after a successful payment when fromPage is 273; tapping it opens
     * OrderSumActivity and closes this screen.
     */
    @BindView(R.id.toolbar_right_iv)
    ImageView toolbarRightIv;

    /**
     * Filled by the injection in onCreate; its answers come back through the View2 callbacks
     * below.
     */
    @Inject
    PayLogPresenter presenter;


    /**
     * Code read from the "status" extra: 0 success, 1 failure, 2 processing; any other value
     * leaves the layout as inflated.
     */
    private int status;

    /**
     * Used when starting the card screen in showCustomerInfo and matched again in
     * onActivityResult.
     */
    private int requestCode = 401;

    private String custCode;
    private String totalPrice;
    private String payOrderNo;
    private String orderDate;
    /**
     * Forwarded to TradeInfoActivity by navigateToTradeInfo: 2 on success and 0 on failure;
     * processing leaves it at its default 0.
     */
    private int orderStatus;
    private int fromPage;
    private String totalGasAmount;
    private String cardNo;
    private String gasCount;
    private String custName;
    private String custAddr;
    private ArrayList<StepGasPriceBean> priceList;
    private String step1Gas, step1Unit, step1Price;
    private String cardType, subCardType;
    /**
     * Holds a converted code rather than the raw extra; see the mapping in initData.
     */
    private int payMethod;
    /**
     * When it is 4097, the pay-complete button looks up the customer instead of returning to the
     * staff home screen.
     */
    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_status);
        // Injection comes first so presenter is ready, and initView binds the views before
        // initData writes to them, so this order must stay.
        createComponent(this).inject(this); //注入
        initView();
        initData();
    }

    @OnClick({R.id.call_phone, R.id.query_bill_btn, R.id.retry_pay_btn, R.id.toolbar_right_iv, R.id.pay_complete})
    public void onClick(View view) {
        // Only the bill query case uses this map, sending the pay order number under the key
        // payOrderNO.
        HashMap<String, String> params = new HashMap<>();
        switch (view.getId()) {
            case R.id.retry_pay_btn://重新支付
                finish();
                break;
            case R.id.call_phone:
                CommonUtils.callPhone(this, mCallPhone.getText().toString().trim());
                break;
            case R.id.query_bill_btn://查看账单
                // Because payMethod holds the converted code, this matches an incoming payMethod
                // extra of 4; the trade screen then gets the locally set orderStatus rather than a
                // status from the pay log.
                if (payMethod == 5) {
                    //直接进入交易详情，不再查询支付记录
                    navigateToTradeInfo();
                    return;
                }
                showLoadingDialog();
                params.put("payOrderNO", payOrderNo);
                presenter.fetchPayLogs(params);
                break;
            case R.id.toolbar_right_iv:
                startActivity(new Intent(this, OrderSumActivity.class));
                finish();
                break;
            case R.id.pay_complete://支付完成
                // This check does not end the method: with fromPage 273 and any fromType other
                // than 4097, both OrderSumActivity and HomeStaffActivity are started.
                if (fromPage == 273) {
                    startActivity(new Intent(this, OrderSumActivity.class));
                }
                if (fromType == 4097) {
                    //先查询客户信息，结果在 showCustomerInfo 中处理
                    showLoadingDialog();
                    // This screen stays open; showCustomerInfo or onResult continues once the
                    // request answers.
                    presenter.fetchCustInfo(custCode);
                    break;
                }
                startActivity(new Intent(this, HomeStaffActivity.class));
                finish();
                break;
        }
    }

    /**
     * Builds the trade-detail Intent from the stored fields alone, without a pay-log call, and
     * then closes this screen; showPayLogs sends the same extras but takes the status and message
     * from the server result.
     */
    private void navigateToTradeInfo() {
        Intent intent = new Intent(this, TradeInfoActivity.class);
        intent.putExtra("custCode", custCode);
        intent.putExtra("status", orderStatus);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("fromType", fromType);
        intent.putExtra("totalGasAmount", totalGasAmount);
        intent.putExtra("gasCount", gasCount);
        intent.putExtra("custName", custName);
        intent.putExtra("custAddr", custAddr);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("cardType", cardType);
        intent.putExtra("subCardType", subCardType);
        // Sends either the tiered price list or the three step1 values, never both; an empty list
        // counts as absent.
        if (this.priceList != null && priceList.size() > 0) {
            intent.putExtra("priceList", priceList);
        } else {
            intent.putExtra("step1Gas", step1Gas);
            intent.putExtra("step1Unit", step1Unit);
            intent.putExtra("step1Price", step1Price);
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // Some keys differ from the ones forwarded later: custcode, totalAmount and address are
        // read here and sent on as custCode, totalPrice and custAddr.
        Intent intent = getIntent();
        fromPage = getIntent().getIntExtra("fromPage", 0);
        status = intent.getIntExtra("status", 0);
        custCode = intent.getStringExtra("custcode");
        totalPrice = intent.getStringExtra("totalAmount");
        payOrderNo = intent.getStringExtra("payOrderNO");
        orderDate = intent.getStringExtra("orderDate");
        fromType = intent.getIntExtra("fromType", 0);
        totalGasAmount = intent.getStringExtra("totalGasAmount");
        gasCount = intent.getStringExtra("gasCount");
        custName = intent.getStringExtra("custName");
        custAddr = intent.getStringExtra("address");
        // A missing extra gives null here, which the later null-and-size checks treat the same as
        // an empty list.
        priceList = (ArrayList<StepGasPriceBean>) intent.getSerializableExtra("priceList");
        step1Gas = intent.getStringExtra("step1Gas");
        step1Unit = intent.getStringExtra("step1Unit");
        step1Price = intent.getStringExtra("step1Price");
        cardNo = intent.getStringExtra("cardNo");
        cardType = intent.getStringExtra("cardType");
        subCardType = intent.getStringExtra("subCardType");
        // Example: an extra of 4 becomes 5 and 2 becomes 3; a missing extra (-1) or any other
        // value keeps the field's default 0.
        if (intent.getIntExtra("payMethod", -1) == 4) {//转换支付方式编码
            this.payMethod = 5;
        } else if (intent.getIntExtra("payMethod", -1) == 2) {
            this.payMethod = 3;
        }

        if (status == 0) {//支付成功
            statusIcon.setImageResource(R.mipmap.union_success_icon);
            toolbarTitle.setText("支付成功");
            // With fromPage 273 the bill button is hidden and the close icon is shown in its
            // place; onOptionsItemSelected also ignores the home button in that case.
            if (fromPage == 273) {
                queryBillBtn.setVisibility(View.GONE);
                toolbarRightIv.setImageResource(R.mipmap.cancel_gray_delete);
                toolbarRightIv.setVisibility(View.VISIBLE);
            } else {
                queryBillBtn.setVisibility(View.VISIBLE);
                toolbarRightIv.setVisibility(View.GONE);
            }
            successLinear.setVisibility(View.VISIBLE);
            failedLinear.setVisibility(View.GONE);
            waitLinear.setVisibility(View.GONE);
            orderStatus = 2;
        } else if (1 == status) {//支付失败
            statusIcon.setImageResource(R.mipmap.union_failed_icon);
            toolbarTitle.setText("支付失败");
            successLinear.setVisibility(View.GONE);
            failedLinear.setVisibility(View.VISIBLE);
            waitLinear.setVisibility(View.GONE);
            orderStatus = 0;
        } else if (2 == status) {//处理中
            statusIcon.setImageResource(R.mipmap.union_wait_icon);
            toolbarTitle.setText("处理中");
            successLinear.setVisibility(View.GONE);
            failedLinear.setVisibility(View.GONE);
            waitLinear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Left empty; the presenter arrives by injection, not through this callback.
     */
    @Override
    public void setPresenter(WeChatPaymentContract.Presenter successPayPresenter) {

    }

    /**
     * Shared failure path for both presenter requests; it only hides the dialog and shows the
     * message, so the user stays on this screen.
     */
    @Override
    public void onResult(String errorMsg) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(errorMsg);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // When fromPage is 273, the home press is consumed without closing the screen,
                // leaving the close icon or the complete button as the ways out.
                if (fromPage != 273) {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Callback for fetchPayLogs; it forwards the same fields as navigateToTradeInfo, but status
     * and payMessage come from paymentResult instead of orderStatus.
     */
    @Override
    public void showPayLogs(BaseDataBean paymentResult) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, TradeInfoActivity.class);
        intent.putExtra("custCode", custCode);
        intent.putExtra("status", paymentResult.getStatus());
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("payMessage", paymentResult.getMessage());
        intent.putExtra("fromType", fromType);
        intent.putExtra("totalGasAmount", totalGasAmount);
        intent.putExtra("gasCount", gasCount);
        intent.putExtra("custName", custName);
        intent.putExtra("custAddr", custAddr);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("cardType", cardType);
        intent.putExtra("subCardType", subCardType);
        if (this.priceList != null && priceList.size() > 0) {
            intent.putExtra("priceList", priceList);
        } else {
            intent.putExtra("step1Gas", step1Gas);
            intent.putExtra("step1Unit", step1Unit);
            intent.putExtra("step1Price", step1Price);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Callback for fetchCustInfo from the pay-complete button; when the data body is null, it just
     * returns after dismissing the dialog.
     */
    @Override
    public void showCustomerInfo(BaseDataBean<CustInfoBean> resultBeanBaseDataBean) {
        dismissLoadingDialog();
        CustInfoBean custInfo = resultBeanBaseDataBean.getData();
        if (custInfo == null) {
            return;
        }
        // Balance is count plus award minus owed money, for example 100.00 + 5.00 - 20.00 = 85.00.
        // An empty owed money counts as 0; the other values must be decimal strings, or the
        // BigDecimal constructor throws.
        BigDecimal balance = custInfo.balance();
        // totalGasAmount must be a decimal string here. Example: a balance of 85.00 against 90.00
        // compares below it, so only a toast is shown and this screen stays open.
        if (balance.compareTo(new BigDecimal(totalGasAmount)) < 0) {//余额不足
            ToastUtil.getInstance().showToast("余额不足");
            return;
        }
        // A ManagerApp.deviceType of 4 selects CardTypeActivity; any other value selects
        // TRMLChargeActivity.
        Intent intent = new Intent(this, ManagerApp.deviceType == 4 ? CardTypeActivity.class : TRMLChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custCode);
        bundle.putString("gascount", gasCount);
        // The card number and both card types prefer the server values and fall back to the Intent
        // values when the server gives null or empty text.
        bundle.putString("cardno", TextUtils.isEmpty(custInfo.getCardNo()) ? cardNo : custInfo.getCardNo());
        bundle.putString("compcode", custInfo.getCompcode());
        bundle.putString("cardtype", TextUtils.isEmpty(custInfo.getCardType()) ? cardType : custInfo.getCardType());
        bundle.putString("subcardtype", TextUtils.isEmpty(custInfo.getSubCardType()) ? subCardType : custInfo.getSubCardType());
        bundle.putString("price", totalGasAmount);
        bundle.putString("custName", custName);
        bundle.putString("custAddr", custAddr);
        bundle.putString("envir", resultBeanBaseDataBean.getData().getEnvir());
        bundle.putString("cardId", resultBeanBaseDataBean.getData().getId());
        if (this.priceList != null && priceList.size() > 0) {
            bundle.putSerializable("priceList", priceList);
        } else {
            bundle.putString("step1Gas", step1Gas);
            bundle.putString("step1Unit", step1Unit);
            bundle.putString("step1Price", step1Price);
        }
        intent.putExtra("bundle", bundle);
        // Right after starting the card screen, this screen reports RESULT_OK to its own caller
        // and finishes.
        startActivityForResult(intent, requestCode);
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes a successful result from the card screen up to this screen's caller and closes.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
