/*
 * Keeps the chosen amount (payAmount, as text in the units typed) and pay way (payMethod) in
 * fields. Every onResume asks which ways the company supports, and showPaySupport shows and
 * preselects them. The pay button converts the amount to fen (×100) and sends one presenter
 * request chosen by pay way. The reply opens the QR page, the UnionPay control or the POS plugin,
 * and their answers return through onActivityResult, which opens PayStatusActivity or finishes
 * this screen. payOrderNo, orderDate and payMethod are carried through recreation by the saved
 * instance state.
 */
package com.fennefen.manager.ui.activity.staff;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.BusinessCodes;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.BillCheckActivity;
import com.fennefen.manager.ui.activity.PayStatusActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.OrderInfo;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 普表缴费: pays the gas fee of an ordinary meter (meter type "01") into the customer's account.
 * Started with the extra "cardData" (CustInfoBean) from QueryCodeActivity, PurchaseGasActivity
 * and ICGasActivity; ICGasActivity adds "fromIC", and then "按气量购买" leads back to it. The
 * staff picks an amount and a pay way (WeChat or Alipay QR code, UnionPay, POS card); the QR ways
 * continue in QRCodeStaffActivity, the others end in PayStatusActivity.
 */
public class PayStaffActivity extends BaseActivity implements PayStaffContract.View2 {

    @Inject
    PayStaffPresenter presenter;

    @BindView(R.id.main_linear)
    LinearLayout mainLinear;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.cust_name_tv)
    TextView custNameTv;
    @BindView(R.id.cust_address_tv)
    TextView custAddressTv;
    @BindView(R.id.cust_balance_tv)
    TextView custBalanceTv;
    @BindView(R.id.recharge_price_edit)
    EditText rechargePriceEdit;
    @BindView(R.id.cust_code_tv)
    TextView custCodeTv;
    @BindView(R.id.choose_price_rgroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.pay_commit_btn)
    Button mPayButton;
    @BindView(R.id.cust_get_money)
    TextView custGetMoney;
    @BindView(R.id.change_count_tv)
    TextView changeCountTv;
    @BindView(R.id.wx_check_linear)
    LinearLayout wxCheckLinear;
    @BindView(R.id.ali_check_linear)
    LinearLayout aliCheckLinear;
    @BindView(R.id.pay_method_group)
    RadioGroup payMethodGroup;
    @BindView(R.id.wx_method_rb)
    RadioButton wxMethodRb;
    @BindView(R.id.ali_method_rb)
    RadioButton aliMethodRb;
    @BindView(R.id.union_method_rb)
    RadioButton unionMethodRb;
    @BindView(R.id.pos_check_linear)
    LinearLayout posCheckLinear;
    @BindView(R.id.insurance_date)
    TextView insuranceDateTv;
    @BindView(R.id.buy_insurance_btn)
    Button buyInsuranceBtn;
    @BindView(R.id.award_tips)
    TextView awardTips;
    @BindView(R.id.award_frame)
    FrameLayout awardFrame;
    @BindView(R.id.award_money_tv)
    TextView awardMontyTv;

    /** Pay ways, numbered as PayChooseDialog and PayStatusActivity number them. */
    private static final int PAY_WECHAT = 0;
    private static final int PAY_ALIPAY = 1;
    private static final int PAY_UNION = 2;
    /**
     * PAY_POS is 4. The value 3 appears only as the applet payWay in showPayResultDetail and is
     * never stored in payMethod.
     */
    private static final int PAY_POS = 4;

    /**
     * Each request code tells onActivityResult which started screen is answering, so the four must
     * stay distinct.
     */
    private final int qrRequestCode = 4097;
    private final int changeUserRequestCode = 3;
    private final int unionPayRequestCode = 10;
    private final int posRequestCode = 529;

    private CustInfoBean custInfo;
    /**
     * Read once from custInfo in initData and only displayed.
     */
    private BigDecimal balance;
    /**
     * Null, or the last amount typed or chosen, kept as unparsed text; onPayClick checks it before
     * use.
     */
    private String payAmount;
    /**
     * -1 means no way is chosen, and onPayClick refuses to pay in that state. Otherwise the value
     * is 0, 1, 2 or 4.
     */
    private int payMethod = -1;
    /**
     * Set by showAwardInfo. Only while it is true does an amount change ask the presenter for the
     * award.
     */
    private boolean hasAward;
    /**
     * Order number and date from the latest order reply. They go to PayStatusActivity, and for
     * UnionPay payOrderNo is also used to query the pay log after the control returns.
     */
    private String payOrderNo;
    private String orderDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_staff);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three values are needed after the QR page, the UnionPay control or the POS plugin
        // returns. Saving them lets them survive if the activity is recreated in between.
        outState.putString("payOrderNO", payOrderNo);
        outState.putString("orderDate", orderDate);
        outState.putInt("choosePayMethod", payMethod);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        payOrderNo = savedInstanceState.getString("payOrderNO");
        orderDate = savedInstanceState.getString("orderDate");
        payMethod = savedInstanceState.getInt("choosePayMethod");
    }

    @Override
    protected void initView() {
        // Binding must come first, because every line below uses bound fields and the @OnClick
        // handlers are attached here.
        ButterKnife.bind(this);
        toolbarTitle.setText("气费代缴");
        toolbarRightTv.setText("记录");
        initToolbar(mToolbar);
        // The rows around the radio buttons choose their pay way too.
        View.OnClickListener methodListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.wx_check_linear || id == R.id.wx_method_rb) {
                    choosePayMethod(PAY_WECHAT);
                } else if (id == R.id.ali_check_linear || id == R.id.ali_method_rb) {
                    choosePayMethod(PAY_ALIPAY);
                } else if (id == R.id.union_method_rb) {
                    choosePayMethod(PAY_UNION);
                } else {
                    // Only posCheckLinear and the POS radio button reach this branch, since they
                    // are the only other views given this listener.
                    choosePayMethod(PAY_POS);
                }
            }
        };
        wxCheckLinear.setOnClickListener(methodListener);
        wxMethodRb.setOnClickListener(methodListener);
        aliCheckLinear.setOnClickListener(methodListener);
        aliMethodRb.setOnClickListener(methodListener);
        unionMethodRb.setOnClickListener(methodListener);
        posCheckLinear.setOnClickListener(methodListener);
        findViewById(R.id.pos_method_rb).setOnClickListener(methodListener);
        // The pay button stays unclickable until updatePrice sets an amount, and clearPrice
        // returns it to this state.
        mPayButton.setClickable(false);
        mPayButton.setSelected(false);
    }

    @Override
    protected void initData() {
        // Every later step reads custInfo, so each caller has to pass this extra.
        custInfo = (CustInfoBean) getIntent().getSerializableExtra("cardData");
        changeCountTv.setVisibility(getIntent().getBooleanExtra("fromIC", false) ? View.VISIBLE : View.GONE);
        // An amount paid here is not split into balance and gas parts, so the trade page must not
        // show a breakdown left over from an earlier card purchase.
        OrderInfo.getInstance().setSelected(false);
        // When envir is "2", the insurance button is hidden and the award info is fetched below.
        // Any other value, null included, shows the button.
        buyInsuranceBtn.setVisibility("2".equals(custInfo.getEnvir()) ? View.GONE : View.VISIBLE);

        balance = custInfo.balance();
        custCodeTv.setText(custInfo.getCustCode());
        custNameTv.setText(custInfo.getCustName());
        custAddressTv.setText(custInfo.getAddress());
        custBalanceTv.setText(String.format(getString(R.string.money_value), balance));
        // The text that mentions the owed amount is used only when oweMoney is non-empty and
        // parses to a nonzero number. For example, "" or "0.00" selects the text without it.
        if (!TextUtils.isEmpty(custInfo.getOweMoney()) && Double.parseDouble(custInfo.getOweMoney()) != 0) {
            awardTips.setText(String.format(getString(R.string.common_pay_count_tips),
                    custInfo.getCountMoney(), custInfo.getAwardMoney(), custInfo.getOweMoney()));
        } else {
            awardTips.setText(String.format(getString(R.string.no_owe_pay_tips),
                    custInfo.getCountMoney(), custInfo.getAwardMoney()));
        }

        rechargePriceEdit.addTextChangedListener(priceWatcher);
        // Insurance is queried for every customer. Award info is queried only for envir "2", and
        // its answer sets hasAward.
        presenter.queryInsurance(custInfo.getCustCode(), custInfo.getEnvir());
        if ("2".equals(custInfo.getEnvir())) {
            presenter.queryAwardInfo(custInfo.getCompcode());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Supported ways are asked for again on every resume, including returns from the QR page
        // or PurchaseGasActivity, so the ways shown follow the latest answer.
        requestPaySupport();
    }

    private void requestPaySupport() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("compcode", custInfo.getCompcode());
        params.put("metertype", custInfo.getMetertype());
        params.put("orderType", "JF");
        // received and totalFee are fixed at "100" here, whatever amount has been chosen.
        params.put("received", "100");
        params.put("totalFee", "100");
        params.put("envir", custInfo.getEnvir());
        presenter.querySupport(params);
    }

    @OnClick({R.id.toolbar_right_tv, R.id.pay_commit_btn, R.id.change_count_tv, R.id.buy_insurance_btn,
            R.id.rb_price_30, R.id.rb_price_50, R.id.rb_price_100, R.id.rb_price_200, R.id.linear_change_user})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_price_30:
                choosePrice("30");
                break;
            case R.id.rb_price_50:
                choosePrice("50");
                break;
            case R.id.rb_price_100:
                choosePrice("100");
                break;
            case R.id.rb_price_200:
                choosePrice("200");
                break;
            case R.id.pay_commit_btn:
                onPayClick();
                break;
            case R.id.toolbar_right_tv: {
                Intent intent = new Intent(this, BillCheckActivity.class);
                intent.putExtra("custCode", custInfo.getCustCode());
                startActivity(intent);
                break;
            }
            case R.id.buy_insurance_btn: {
                Intent intent = new Intent(this, BaseWebViewActivity.class);
                intent.putExtra("url", getString(R.string.zryx_url) + "controller/phone/ZRYX/index.html#/insurance");
                intent.putExtra("title", "保险业务");
                startActivity(intent);
                break;
            }
            case R.id.change_count_tv:
                // Back to ICGasActivity, which buys by gas volume; it gets no OK for this request.
                finish();
                break;
            case R.id.linear_change_user: {
                Intent intent = new Intent(this, PurchaseGasActivity.class);
                // A RESULT_OK answer to this request finishes this screen in onActivityResult.
                intent.putExtra("changeUser", 3);
                startActivityForResult(intent, changeUserRequestCode);
                break;
            }
            default:
                break;
        }
    }

    private void choosePrice(String price) {
        // Clearing the field runs the watcher with empty text first; updatePrice then sets the
        // chosen amount.
        rechargePriceEdit.setText("");
        // The amount is set directly rather than through the text field, so the watcher never sees
        // it and the preset's check survives.
        updatePrice(price);
    }

    private void choosePayMethod(int method) {
        payMethod = method;
        // All four buttons are set each time, so only the one matching method stays checked.
        wxMethodRb.setChecked(method == PAY_WECHAT);
        aliMethodRb.setChecked(method == PAY_ALIPAY);
        unionMethodRb.setChecked(method == PAY_UNION);
        ((RadioButton) findViewById(R.id.pos_method_rb)).setChecked(method == PAY_POS);
    }

    private void updatePrice(String price) {
        // Presets and typed text both arrive here; the text is stored unparsed, and onPayClick
        // validates it.
        payAmount = price;
        mPayButton.setClickable(true);
        mPayButton.setSelected(true);
        mPayButton.setText(String.format(getString(R.string.pay_commit_with_price), price));
        custGetMoney.setText(String.format(getString(R.string.money_value), price));
        // The award is asked for again on every change. For example, typing "120" calls this for
        // "1", "12" and "120", which sends three queries.
        if (hasAward) {
            Map<String, String> params = new HashMap<>();
            params.put("compcode", custInfo.getCompcode());
            params.put("totalFee", price);
            presenter.queryAward(params);
        }
    }

    private void clearPrice() {
        // A null amount makes onPayClick show the enter-amount toast.
        payAmount = null;
        awardMontyTv.setText("");
        custGetMoney.setText("");
        mPayButton.setClickable(false);
        mPayButton.setSelected(false);
        mPayButton.setText(getString(R.string.confirm_pay));
    }

    private void onPayClick() {
        // An empty or non-positive amount stops here; "0" and "0.00" both have signum 0.
        if (TextUtils.isEmpty(payAmount) || new BigDecimal(payAmount).signum() <= 0) {
            ToastUtil.getInstance().showToast("请输入缴费金额");
            return;
        }
        if (payMethod < 0) {
            ToastUtil.getInstance().showToast("请选择支付方式");
            return;
        }
        // The amount becomes fen through ×100 and intValue, which drops anything past two
        // decimals. For example, "12.345" gives 1234.500, which becomes "1234".
        String fen = new BigDecimal(payAmount).multiply(new BigDecimal("100")).intValue() + "";
        // POS sends its own request and skips the loading dialog here; payWithPos opens one only
        // after the plugin check passes.
        if (payMethod == PAY_POS) {
            payWithPos(fen);
            return;
        }
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("compcode", custInfo.getCompcode());
        params.put("metertype", custInfo.getMetertype());
        params.put("received", fen);
        params.put("totalFee", fen);
        params.put("orderType", "JF");
        params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        params.put("deviceNo", DeviceUtil.getDeviceNo());
        params.put("envir", custInfo.getEnvir());
        // WeChat sends queryPayResult and Alipay sends queryPayStatus. Since -1 was rejected and
        // POS returned above, the else branch only ever sees PAY_UNION, which sends
        // queryPayResultByOrder.
        if (payMethod == PAY_WECHAT) {
            presenter.queryPayResult(params);
        } else if (payMethod == PAY_ALIPAY) {
            presenter.queryPayStatus(params);
        } else {
            presenter.queryPayResultByOrder(params);
        }
    }

    private void payWithPos(String fen) {
        // Without the plugin package installed, no POS order is created.
        if (!CommonUtils.isAppInstalled(this, "com.allinpay.usdk")) {
            ToastUtil.getInstance().showToast("未安装POS刷卡插件");
            return;
        }
        // This dialog closes in showPosPay when the reply has no data, and otherwise in
        // onActivityResult when the plugin answers.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("totalFee", fen);
        params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        params.put("meterType", custInfo.getMetertype());
        params.put("envir", custInfo.getEnvir());
        presenter.queryPosPay(params);
    }

    /** Opens the QR page; payWay 0 WeChat, 1 Alipay, 3 applet. The fee is in fen. */
    private void openQrCode(PayResultBean data, String codeUrl, String orderTime, int payWay) {
        // With no code URL the QR page is not opened; the callers have already closed the loading
        // dialog.
        if (TextUtils.isEmpty(codeUrl)) {
            return;
        }
        Intent intent = new Intent(this, QRCodeStaffActivity.class);
        intent.putExtra("custName", custInfo.getCustName());
        intent.putExtra("custCode", custInfo.getCustCode());
        intent.putExtra("address", custInfo.getAddress());
        intent.putExtra("metertype", custInfo.getMetertype());
        intent.putExtra("cardNo", custInfo.getCardNo());
        intent.putExtra("cardType", custInfo.getCardType());
        intent.putExtra("subCardType", custInfo.getSubCardType());
        intent.putExtra("envir", custInfo.getEnvir());
        intent.putExtra("qrcodeUrl", codeUrl);
        intent.putExtra("payOrderNO", data.getPayOrderNO());
        // The server's totalFee is preferred. When it is empty, the fee is recomputed from
        // payAmount the same way onPayClick does, so "50" gives "5000".
        intent.putExtra("payPrice", TextUtils.isEmpty(data.getTotalFee())
                ? new BigDecimal(payAmount).multiply(new BigDecimal("100")).intValue() + "" : data.getTotalFee());
        intent.putExtra("orderDate", orderTime);
        // 4098: a fee payment with no card to write; the trade page offers a receipt instead.
        intent.putExtra("fromType", 4098);
        intent.putExtra("payWay", payWay);
        // A RESULT_OK answer makes this screen finish with RESULT_OK as well.
        startActivityForResult(intent, qrRequestCode);
    }

    private void openPayStatus(int status) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, PayStatusActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("custcode", custInfo.getCustCode());
        // totalAmount is payAmount as entered, not fen, unlike the payPrice that the QR page
        // receives.
        intent.putExtra("totalAmount", payAmount);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("custName", custInfo.getCustName());
        intent.putExtra("address", custInfo.getAddress());
        intent.putExtra("fromType", 4098);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("cardNo", custInfo.getCardNo());
        intent.putExtra("cardType", custInfo.getCardType());
        intent.putExtra("subCardType", custInfo.getSubCardType());
        intent.putExtra("envir", custInfo.getEnvir());
        startActivity(intent);
        // RESULT_OK is set for every status, failure included, so the caller learns that a payment
        // attempt ended.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch matches one request code; any other combination of code and result is
        // ignored.
        if (requestCode == changeUserRequestCode && resultCode == RESULT_OK) {
            // PurchaseGasActivity opened the screen for the new customer itself.
            finish();
        } else if (requestCode == qrRequestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == unionPayRequestCode && data != null && data.getExtras() != null) {
            // A "success" pay_result is confirmed by querying the pay log for payOrderNo before
            // any status page opens. "fail" opens status 1, and any other value only shows a
            // toast.
            String result = data.getExtras().getString("pay_result");
            if ("success".equalsIgnoreCase(result)) {
                showLoadingDialog();
                Map<String, String> params = new HashMap<>();
                params.put("payOrderNO", payOrderNo);
                presenter.queryPayLog(params);
            } else if ("fail".equalsIgnoreCase(result)) {
                openPayStatus(1);
            } else {
                ToastUtil.getInstance().showToast("用户取消了支付");
            }
        } else if (requestCode == posRequestCode && data != null) {
            // This closes the dialog that payWithPos opened.
            dismissLoadingDialog();
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                Toast.makeText(this, "交易结果异常-空", Toast.LENGTH_LONG).show();
                return;
            }
            ResponseData response = (ResponseData) bundle.getSerializable("RESPONSE");
            Toast.makeText(this, "交易结果：" + response.getValue("REJCODE_CN"), Toast.LENGTH_LONG).show();
            // REJCODE "00" opens the status page as 0, "FFFE" stops after the toast with no status
            // page, and any other code opens the page as 1.
            String code = response.getValue("REJCODE");
            if ("FFFE".equals(code)) {
                return;
            }
            openPayStatus("00".equals(code) ? 0 : 1);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(PayStaffContract.Presenter presenter) {
    }

    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }

    @Override
    public void showPaySupport(BaseDataBean<PaySupportBean> data) {
        dismissLoadingDialog();
        // Status 1 offers both QR ways, 2 only WeChat and 3 only Alipay, and any other status
        // offers neither. UnionPay and POS depend on the data flags, and POS also needs one of the
        // three listed CardDispatcher factories.
        boolean wechat = data.getStatus() == 1 || data.getStatus() == 2;
        boolean alipay = data.getStatus() == 1 || data.getStatus() == 3;
        boolean union = data.getData() != null && data.getData().isUnion();
        boolean pos = data.getData() != null && data.getData().isTLSKPay()
                && (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_POS_SM
                || CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS);
        wxCheckLinear.setVisibility(wechat ? View.VISIBLE : View.GONE);
        aliCheckLinear.setVisibility(alipay ? View.VISIBLE : View.GONE);
        unionMethodRb.setVisibility(union ? View.VISIBLE : View.GONE);
        posCheckLinear.setVisibility(pos ? View.VISIBLE : View.GONE);
        // The first way offered is chosen until the staff picks another.
        if ((payMethod == PAY_WECHAT && wechat) || (payMethod == PAY_ALIPAY && alipay)
                || (payMethod == PAY_UNION && union) || (payMethod == PAY_POS && pos)) {
            choosePayMethod(payMethod);
        } else if (wechat) {
            choosePayMethod(PAY_WECHAT);
        } else if (alipay) {
            choosePayMethod(PAY_ALIPAY);
        } else if (union) {
            choosePayMethod(PAY_UNION);
        } else if (pos) {
            choosePayMethod(PAY_POS);
        } else {
            // With no way offered, onPayClick refuses to pay until a later answer offers one.
            payMethod = -1;
        }
    }

    /** WeChat or Alipay QR code for the order. */
    @Override
    public void showPayResult(BaseDataBean<PayResultBean> data) {
        dismissLoadingDialog();
        if (data.getData() != null) {
            // The order number and date are stored before the QR page opens, so they are saved
            // with the instance state and reach the status page.
            payOrderNo = data.getData().getPayOrderNO();
            orderDate = data.getData().getOrderDate();
            // The current payMethod is passed on as the QR page's payWay.
            openQrCode(data.getData(), data.getData().getCodeUrl(), data.getData().getOrderDate(), payMethod);
        }
    }

    /** UnionPay transaction number: the UnionPay control takes over. */
    @Override
    public void showPayStatus(BaseDataBean<PayResultBean> data) {
        dismissLoadingDialog();
        if (data.getData() != null) {
            payOrderNo = data.getData().getPayOrderNO();
            orderDate = data.getData().getOrderDate();
            // The control's answer comes back through onActivityResult, where it is matched under
            // unionPayRequestCode.
            UPPayAssistEx.startPay(this, null, null, data.getData().getTn(), "00");
        }
    }

    /** Pay log of a UnionPay order: 2 paid, 3 failed, 0/1 still in progress. */
    @Override
    public void showPayLog(BaseDataBean<PayLogBean> data) {
        dismissLoadingDialog();
        int status = data.getStatus();
        // Status 2 gives status page 0 and status 3 gives 1. Anything else, such as 1 while the
        // payment is still in progress, gives 2.
        openPayStatus(status == 2 ? 0 : status == 3 ? 1 : 2);
    }

    @Override
    public void showPayInfo(BaseDataBean data) {
        // Only the dialog is closed; the reply is not read.
        dismissLoadingDialog();
    }

    @Override
    public void showPosPay(BaseDataBean<PosPayBean> data) {
        // Without data the dialog closes and nothing else happens. With data it stays open until
        // the plugin answers.
        if (data.getData() == null) {
            dismissLoadingDialog();
            return;
        }
        payOrderNo = data.getData().getPayOrderNO();
        orderDate = data.getData().getOrderDate();
        RequestData request = new RequestData();
        request.putValue("BUSINESS_ID", BusinessCodes.CODE_100100002);
        // The order number sent to the plugin comes from this reply and was just stored in
        // payOrderNo.
        request.putValue("ORDER_NO", payOrderNo);
        request.putValue("OPER_NO", "01");
        Intent intent = new Intent();
        // The explicit component sends the request straight to the plugin's main activity. Its
        // answer returns under posRequestCode carrying a RESPONSE extra.
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST", request);
        intent.putExtras(bundle);
        startActivityForResult(intent, posRequestCode);
    }

    @Override
    public void showInsurance(BaseDataBean<InsuranceBean> data) {
        // A failed reply or one without data shows the not-bought text in red. Otherwise the end
        // date is shown, turning red only when SignUtil reports it due within three months.
        if (!data.isSucceed() || data.getData() == null) {
            insuranceDateTv.setText("未购买保险");
            insuranceDateTv.setTextColor(Color.RED);
        } else {
            String dateEnd = data.getData().getDateEnd();
            if (SignUtil.isDueWithinThreeMonths(dateEnd)) {
                insuranceDateTv.setTextColor(Color.RED);
            }
            insuranceDateTv.setText(dateEnd);
        }
    }

    /** Applet order: the QR code links to the applet page of the order. */
    @Override
    public void showPayResultDetail(BaseDataBean<PayResultBean> data) {
        dismissLoadingDialog();
        if (data.getData() != null) {
            payOrderNo = data.getData().getPayOrderNO();
            // orderDate is taken from the device clock at this moment in the pattern shown, not
            // from the reply.
            orderDate = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date());
            // The QR content is the applet page URL built from zryx_url and payOrderNo, and the QR
            // page gets payWay 3.
            openQrCode(data.getData(), getString(R.string.zryx_url) + "controller/phone/wxapp?page=gasPay&pon=" + payOrderNo,
                    orderDate, 3);
        }
    }

    @Override
    public void showAward(BaseDataBean<AwardBean> data) {
        dismissLoadingDialog();
        if (data.getData() != null) {
            // Without data the award text keeps its previous value.
            awardMontyTv.setText(String.format(getString(R.string.price_unit), data.getData().getPresentContent()));
        }
    }

    @Override
    public void showAwardInfo(BaseDataBean<AwardInfoBean> data) {
        dismissLoadingDialog();
        // Any data at all counts as an award; from then on each amount change queries it in
        // updatePrice.
        hasAward = data.getData() != null;
        awardFrame.setVisibility(hasAward ? View.VISIBLE : View.GONE);
    }

    private final TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String input = s.toString().trim();
            // Input is trimmed, and an empty or lone "." clears the amount. ".5" passes and
            // becomes payAmount ".5", which BigDecimal reads as 0.5, so it is sent as fen 50.
            if (TextUtils.isEmpty(input) || ".".equals(input)) {
                clearPrice();
                return;
            }
            // A typed amount replaces the preset buttons.
            mRadioGroup.clearCheck();
            updatePrice(input);
        }
    };
}
