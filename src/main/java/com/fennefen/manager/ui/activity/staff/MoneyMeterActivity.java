/*
 * Lets an operator pick an amount to load onto a customer's gas meter, works out how much must be
 * paid after the account balance, and then either charges the card directly or takes a payment
 * first. Customer data arrives as a serialized intent extra and is shown with balance, arrears
 * tips and insurance expiry. The chosen amount goes through updatePrice into chargePrice,
 * payAmount and needsPayment. onPayClick then either opens the method dialog, whose choice
 * submitPayment sends to a QR-code flow or to an external POS app, or goes straight to card
 * charging. Screens started for a result report back to onActivityResult, keyed by request code,
 * which finishes this screen or opens the payment status screen.
 */
package com.fennefen.manager.ui.activity.staff;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.BusinessCodes;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.BillCheckActivity;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.PayStatusActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.PayChooseDialog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 充值页面
 *
 */

public class MoneyMeterActivity extends BaseActivity implements MoneyMeterContract.View2 {

    /**
     * Every server request of this screen goes through this presenter.
     */
    @Inject
    MoneyMeterPresenter payPresenter;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;

    @BindView(R.id.cust_code_tv)
    TextView custCodeTv;
    @BindView(R.id.cust_name_tv)
    TextView custNameTv;
    @BindView(R.id.cust_address_tv)
    TextView custAddressTv;
    @BindView(R.id.cust_balance_tv)
    TextView custBalanceTv;

    @BindView(R.id.award_frame)
    FrameLayout awardFrame;
    @BindView(R.id.award_money_tv)
    TextView awardMontyTv;
    @BindView(R.id.award_tips)
    TextView awardTips;

    @BindView(R.id.insurance_date)
    TextView insuranceDateTv;
    @BindView(R.id.buy_insurance_btn)
    Button buyInsuranceBtn;

    @BindView(R.id.pos_check_linear)
    LinearLayout posCheckLinear;

    //选中的支付方式
    private int payMethod = -1;

    @BindView(R.id.choose_price_rgroup)
    RadioGroup mPriceRadioGroup;

    @BindView(R.id.other_price_edit)
    EditText otherPriceEdit;
    @BindView(R.id.pay_commit_btn)//确认支付按钮
    Button mPayButton;

    /**
     * True when the chosen amount exceeds the balance; onPayClick uses it to choose between taking
     * a payment and charging the card directly.
     */
    private boolean needsPayment;
    /**
     * Set by showPaySupport only when the server allows card-swipe payment and the card reader
     * factory is one of three listed values; passed as the last flag to the pay dialog.
     */
    private boolean tlskPayEnabled;
    /**
     * Both set from the status code in showPaySupport and passed to the pay dialog as its
     * availability flags.
     */
    private boolean wechatPayAvailable;
    private boolean alipayAvailable;
    /**
     * Only becomes true when showAwardInfo gets data, and award info is only requested in
     * environment "2"; while false, updatePrice never asks for an award amount.
     */
    private boolean hasAward;

    /**
     * The amount to load onto the meter, as picked or typed; it can be larger than what is
     * actually paid.
     */
    private String chargePrice;//充表金额
    /**
     * What must be paid, chargePrice minus balance, or "0.00" when the balance covers it; kept as
     * a decimal string and turned into cents wherever it is sent.
     */
    private String payAmount;//支付金额
    /**
     * Filled from the POS order reply and kept across recreation through the saved state, so the
     * status screen can still show it after the POS app returns.
     */
    private String payOrderNo;//交易订单号
    private String orderDate;//下单日期
    /**
     * Request code for the external POS payment app; its result is handled in onActivityResult.
     */
    private int posRequestCode = 529;
    /**
     * Request code for the card charge screens; a RESULT_OK returned with it finishes this screen
     * with RESULT_OK as well.
     */
    private int cardChargeRequestCode = 401;
    /**
     * Account balance taken from the customer data; updatePrice subtracts it from the charge
     * amount.
     */
    private BigDecimal balance;//账户余额
    /**
     * 缓存用户信息
     */
    private CustInfoBean custInfo;
    /**
     * Upper bound applied to typed amounts, but only for customers of type "01".
     */
    private final int maxChargeAmount = 20000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_meter);
        // Injection has to happen before initData, which already calls the presenter.
        createComponent(this).inject(this);

        // Views are bound inside initView, so it must run before initData writes into them.
        initView();
        initData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Order number, order date and chosen method are saved so that a POS result arriving after
        // the activity is recreated can still be reported with them by openPayStatus.
        outState.putString("payOrderNO",payOrderNo);
        outState.putString("orderDate",orderDate);
        outState.putInt("choosePayMethod",payMethod);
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
        ButterKnife.bind(this);
        toolbarTitle.setText("输入充表金额");
        toolbarRightTv.setText("记录");

        initToolbar(mToolbar);

    }

    @Override
    protected void initData() {
        // Required extra; every later step reads custInfo.
        custInfo = (CustInfoBean) getIntent().getSerializableExtra("cardData");

        // Environment "2" hides the insurance button and is the only case in which award info is
        // loaded below.
        boolean testEnv = "2".equals(custInfo.getEnvir());
        buyInsuranceBtn.setVisibility(testEnv?View.GONE:View.VISIBLE);

        //余额=countMoney+awardMoney-oweMoney
        balance = custInfo.balance();
        custCodeTv.setText(custInfo.getCustCode());
        custNameTv.setText(custInfo.getCustName());
        custAddressTv.setText(custInfo.getAddress());
        custBalanceTv.setText(String.format(getString(R.string.money_value), balance));

        // Arrears count when the owed amount is non-empty and parses to a non-zero number; the tip
        // then also shows the owed amount, otherwise only count and award money.
        if (!TextUtils.isEmpty(custInfo.getOweMoney()) && Double.parseDouble(custInfo.getOweMoney()) != 0) {//有欠费
            awardTips.setText(String.format(getString(R.string.common_pay_count_tips)
                    , custInfo.getCountMoney(), custInfo.getAwardMoney(),custInfo.getOweMoney()));
        }else{
            awardTips.setText(String.format(getString(R.string.no_owe_pay_tips)
                    , custInfo.getCountMoney(), custInfo.getAwardMoney()));
        }

        // Typed amounts flow through this watcher into updatePrice.
        otherPriceEdit.addTextChangedListener(priceTextWatcher);

        // The reply is shown by showInsurance.
        payPresenter.loadInsurance(custInfo.getCustCode(),custInfo.getEnvir());

        if ("2".equals(custInfo.getEnvir())) {
            // The reply is handled by showAwardInfo, which sets hasAward.
            payPresenter.loadAwardInfo(custInfo.getCompcode());//活动
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so method availability is asked for again whenever the user comes
        // back from another screen.
        requestPaySupport();

    }

    /**
     * 查询支持的支付方式
     */
    private void requestPaySupport() {
        // The fixed "100" values for received and totalFee do not depend on the chosen price; the
        // reply is handled in showPaySupport.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("compcode", custInfo.getCompcode());
        params.put("metertype", custInfo.getMetertype());
        params.put("orderType", "JF");
        params.put("received", "100");
        params.put("totalFee", "100");
        params.put("envir", custInfo.getEnvir());
        payPresenter.loadPaySupport(params);
    }


    @OnClick({R.id.rb_price_500, R.id.rb_price_1000, R.id.rb_price_2000, R.id.other_price_edit, R.id.linear_change_user,R.id.toolbar_right_tv,R.id.buy_insurance_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the typed field runs the watcher with empty text, which resets the pay
            // button; updatePrice comes after it and enables the button again for the preset, so
            // this order matters.
            case R.id.rb_price_500:
                otherPriceEdit.setText("");
                updatePrice("500");
                break;
            case R.id.rb_price_1000:
                otherPriceEdit.setText("");
                updatePrice("1000");
                break;
            case R.id.rb_price_2000:
                otherPriceEdit.setText("");
                updatePrice("2000");
                break;
            case R.id.other_price_edit: {
                // Tapping the typed field drops any preset choice so only one source of the amount
                // stays active.
                mPriceRadioGroup.clearCheck();
                break;
            }
            case R.id.pay_commit_btn:
                onPayClick();
                break;
            case R.id.toolbar_right_tv:
                openBillCheck();
                break;

            case R.id.buy_insurance_btn://购买保险
                openInsurance();
                break;
            case R.id.linear_change_user:
                // Opens customer selection; the new customer comes back under request code 3 in
                // onActivityResult.
                Intent intent = new Intent(this,PurchaseGasActivity.class);
                intent.putExtra("changeUser", 3);
                startActivityForResult(intent,3);
                break;
            default:
                break;
        }
    }

    private void openInsurance(){
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("url", getString(R.string.zryx_url)+"controller/phone/ZRYX/index.html#/insurance");
        intent.putExtra("title", "保险业务");
        startActivity(intent);
    }

    private void openBillCheck() {
        Intent intent = new Intent(this, BillCheckActivity.class);
        intent.putExtra("custCode", custInfo.getCustCode());
        startActivity(intent);
    }

    /**
     * 确认支付
     */
    private void onPayClick() {
        // When the balance already covers the amount nothing is paid and the card is charged
        // directly with chargePrice.
        if (needsPayment) {//需要支付
            showPayMethodDialog();
        } else {//只表
            goToCardCharge();
        }
    }

    /**
     * 提交支付-获取二维码
     *
     * @param method 支付方式，4为pos机刷卡
     */
    private void submitPayment(int method) {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("compcode", custInfo.getCompcode());
        params.put("metertype", custInfo.getMetertype());
        // Amounts are sent in cents: "379.5" becomes 37950, and intValue drops any fraction below
        // one cent.
        params.put("received", (new BigDecimal(payAmount).multiply(new BigDecimal("100")).intValue() + ""));
        params.put("totalFee", (new BigDecimal(payAmount).multiply(new BigDecimal("100")).intValue() + ""));
        params.put("orderType", "JF");
        params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        params.put("deviceNo", DeviceUtil.getDeviceNo());
        params.put("envir", custInfo.getEnvir());
        // Method 0 calls loadPayResult, 1 loadPayRecord, 3 loadPayStatus, and 4 goes through
        // payWithPos with the same amount.
        if (method == 0) {
            payPresenter.loadPayResult(params);
        }else if(method == 1){
            payPresenter.loadPayRecord(params);
        }else if(method==3){
            params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
            payPresenter.loadPayStatus(params);
        }else if(method==4){
            payWithPos(payAmount);
        }
    }

    /**
     * 选择支付方式弹窗 4种
     */
    private void showPayMethodDialog() {
        new PayChooseDialog(this)
                .setPayWays(wechatPayAvailable, alipayAvailable, false, tlskPayEnabled)
                .setOnPayTypeSelectedListener(new PayChooseDialog.OnPayTypeSelectedListener() {
                    @Override
                    public void onPayTypeSelected(int method) {
                        // The choice is stored before submitting, so the saved state and later
                        // screens carry it.
                        payMethod = method;
                        submitPayment(method);//提交支付
                    }
                })
                .show();
    }

    /**
     * pos机刷卡支付
     *
     * @param payPrice 支付金额
     */
    private void payWithPos(String payPrice) {
        //1.检查是否已经安装POS插件
        String packageName = "com.allinpay.usdk";
        // Without the POS plugin nothing is requested and no loading dialog is shown.
        if (CommonUtils.isAppInstalled(this, packageName) == false) {
            ToastUtil.getInstance().showToast("未安装POS刷卡插件");
            return;
        }
        //2.获取交易订单
        showLoadingDialog();
        // The loading dialog stays up until the POS app returns or showPosPay gets no data;
        // totalFee is in cents as in submitPayment.
        Map<String, String> params = new HashMap<>();
        params.put("custCode", custInfo.getCustCode());
        params.put("totalFee", (new BigDecimal(payPrice).multiply(new BigDecimal(100)).intValue() + ""));
        params.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        params.put("meterType", custInfo.getMetertype());
        params.put("envir", custInfo.getEnvir());
        payPresenter.loadPosPay(params);
    }

    /**
     * 跳转刷卡操作-只表充值
     * 刷什么卡到什么界面
     */
    private void goToCardCharge() {
        Class<?> targetClz = TRMLChargeActivity.class;
        // Device type 4 first goes to card type selection; other devices go straight to the charge
        // screen.
        if(ManagerApp.deviceType==4){
            targetClz = CardTypeActivity.class;
        }
        Intent intent = new Intent(this,targetClz);
        /**
         *传递一些必要的参数.将要跳转的界面对应的购气界面对应的参数写在下面
         */
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custInfo.getCustCode());
        // No gas volume is bought here, only the money amount passed as price.
        bundle.putString("gascount", "0");//气量 吨
        bundle.putString("cardno", custInfo.getCardNo());
        bundle.putString("compcode", custInfo.getCompcode());
        bundle.putString("cardtype", custInfo.getCardType());
        // A missing sub card type is sent as "0".
        bundle.putString("subcardtype", TextUtils.isEmpty(custInfo.getSubCardType()) ? "0" : custInfo.getSubCardType());
        bundle.putString("price", chargePrice);
        bundle.putString("custName", custInfo.getCustName());
        bundle.putString("custAddr", custInfo.getAddress());
        bundle.putString("envir", custInfo.getEnvir());

        bundle.putString("cardId", custInfo.getId());
        intent.putExtra("bundle", bundle);
        // A RESULT_OK on return also finishes this screen.
        startActivityForResult(intent,cardChargeRequestCode);
    }

    /**
     * 充表金额变更
     *
     * @param price 充值金额
     */
    private void updatePrice(String price) {
        chargePrice = price;
        // Worked example: price "500" with balance 120.50 gives 379.5, so payAmount is "379.5" and
        // needsPayment true; with balance 600 the difference is -100, payAmount becomes "0.00" and
        // needsPayment false.
        float newPrice = new BigDecimal(price).subtract(balance).floatValue();
        mPayButton.setClickable(true);
        mPayButton.setSelected(true);
        payAmount = (newPrice > 0) ? String.valueOf(newPrice) : "0.00";
        needsPayment = newPrice > 0;

        mPayButton.setText(String.format(getString(R.string.pay_commit_with_price), payAmount));
        // The award for the paid amount is asked for only when something is paid and an award
        // activity exists; showAward fills in the reply.
        if (needsPayment && hasAward) {
            Map<String, String> params = new HashMap<>();
            params.put("compcode", custInfo.getCompcode());
            params.put("totalFee", payAmount);
            payPresenter.loadAward(params);//请求活动
        }
    }

    /**
     * 工具栏回退处理
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {//toolbar点击事件
        // The toolbar home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(MoneyMeterContract.Presenter presenter) {

    }

    /**
     * 提示信息
     * @param result
     */
    @Override
    public void onResult(String result) {
        // Any message from the presenter also ends the loading state.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(result);
    }

    /**
     * 支付成功后跳转
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data 意图内容
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 3 is the customer change; a missing intent ends this screen.
        if (requestCode == 3 && resultCode == RESULT_OK) {
            //切换用户后返回的用户信息更新
            if (data == null) {
                finish();
                return;
            }
            CustInfoBean cardData = (CustInfoBean) data.getSerializableExtra("cardData");
            // The balance is recomputed from the newly chosen customer. custInfo is replaced
            // when the customer stays on this screen.
            balance = cardData.balance();

            // Card types 5200, 3100 and 3200, and 8031 with sub type "0", stay on this screen with
            // the new customer; other cards are handed to ICGasActivity and this screen closes.
            if("5200".equals(cardData.getCardType()) || "3100".equals(cardData.getCardType())
                    || "3200".equals(cardData.getCardType()) ||("8031".equals(cardData.getCardType())&&"0".equals(cardData.getSubCardType()))){

                custInfo = cardData;
                custCodeTv.setText(cardData.getCustCode());
                custNameTv.setText(cardData.getCustName());
                custAddressTv.setText(cardData.getAddress());

                custBalanceTv.setText(String.format(getString(R.string.money_value), balance));

                if (!TextUtils.isEmpty(cardData.getOweMoney()) && Double.parseDouble(cardData.getOweMoney()) != 0) {//有欠费
                    awardTips.setText(String.format(getString(R.string.common_pay_count_tips)
                            , cardData.getCountMoney(), cardData.getAwardMoney(),cardData.getOweMoney()));
                }else{
                    awardTips.setText(String.format(getString(R.string.no_owe_pay_tips)
                            , cardData.getCountMoney(), cardData.getAwardMoney()));
                }
            }else{
                Intent intent = new Intent(this, ICGasActivity.class);
                intent.putExtra("cardData", cardData);
                startActivity(intent);
                finish();
            }

        } else if ((requestCode == 4097||requestCode== cardChargeRequestCode) && resultCode == RESULT_OK) {//支付或充卡完成后返回
            // Code 4097 is the QR screen and cardChargeRequestCode the card charge; either one
            // returning RESULT_OK ends this screen with RESULT_OK.
            setResult(RESULT_OK);
            finish();
        }else if(requestCode==posRequestCode){
            // The POS result is read whatever the resultCode; only a null intent or null extras
            // stop it.
            if (data == null) {
                return;
            }
            dismissLoadingDialog();//请求支付信息dialog
            Bundle bl = data.getExtras();
            if (bl == null) {
                Toast.makeText(this, "交易结果异常-空", Toast.LENGTH_LONG).show();
                return;
            }
            ResponseData response = (ResponseData) bl.getSerializable("RESPONSE");
            // REJCODE_CN is the readable text of the POS reply and is shown before REJCODE is
            // checked.
            Toast.makeText(this, "交易结果：" + response.getValue("REJCODE_CN"), Toast.LENGTH_LONG).show();
            // "00" keeps status 0, "FFFE" returns without opening the status screen, and any other
            // code gives status 1.
            int status = 0; //支付状态-付款成功
            if (successCode.equals(response.getValue("REJCODE"))) {
            } else if ("FFFE".equals(response.getValue("REJCODE"))) {
                return;
            } else {
                status = 1;//付款失败
            }
            //跳转到支付结果页面
            Message message = new Message();
            message.what = status;
            // The status is posted to resultHandler, so the status screen opens after this
            // callback has returned.
            resultHandler.sendMessage(message);
        }

    }
    private final String successCode = "00";
    /**
     * Created on the main thread with the default constructor, so handleMessage runs on that
     * thread's looper; msg.what carries the payment status.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            openPayStatus(msg.what);
        }
    };
    private void openPayStatus(int status) {
        dismissLoadingDialog();
        // payAmount, chargePrice and payMethod are read here, so they describe the amount and
        // method chosen before the POS app was started.
        Intent intent = new Intent(this, PayStatusActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("custcode", custInfo.getCustCode());
        intent.putExtra("totalAmount", payAmount);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("custName", custInfo.getCustName());
        intent.putExtra("address", custInfo.getAddress());
        intent.putExtra("totalGasAmount", chargePrice);
        intent.putExtra("fromType", 4097);
        intent.putExtra("payMethod", payMethod);

        //卡信息
        intent.putExtra("cardNo", custInfo.getCardNo());
        intent.putExtra("cardType", custInfo.getCardType());
        intent.putExtra("subCardType", custInfo.getSubCardType());

        //环境
        intent.putExtra("envir", custInfo.getEnvir());
        startActivity(intent);
    }

    /**
     * 展示可支持支付方式：status
     * @param info
     */
    @Override
    public void showPaySupport(BaseDataBean<PaySupportBean> info) {
        dismissLoadingDialog();
        // Without data, tlskPayEnabled keeps its previous value.
        if (info.getData() != null) {//服务器是否支持刷卡支付
            tlskPayEnabled = info.getData().isTLSKPay() && (CardDispatcher.factory == EnumFactory.FTY_WOQI
                    || CardDispatcher.factory == EnumFactory.FTY_POS_SM
                    || CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS);

        }
        // Status 1 enables both, 2 and 3 one each, 4 neither; any other status leaves both flags
        // as they were.
        switch (info.getStatus()) {
            case 1:
                wechatPayAvailable = true;
                alipayAvailable = true;
                break;
            case 2:
                wechatPayAvailable = true;
                alipayAvailable = false;
                break;
            case 3:
                wechatPayAvailable = false;
                alipayAvailable = true;
                break;
            case 4:
                wechatPayAvailable = false;
                alipayAvailable = false;
                break;
        }
    }

    /**
     * 支付界面展示
     * @param info
     */
    @Override
    public void showPayResult(BaseDataBean<PayResultBean> info) {
        dismissLoadingDialog();
        // Only a non-null reply opens the QR screen, with the server's order number, fee and order
        // date.
        if (info.getData() != null) {
            openQrCode(info.getData().getCodeUrl(),
                    info.getData().getPayOrderNO(),info.getData().getTotalFee(),
                    info.getData().getOrderDate());//打开二维码页面
        }
    }

    /**
     * 二维码展示界面
     *
     * @param qrcodeUrl 二维码地址
     * @param orderNo 订单编号
     * @param payPrice 支付金额
     * @param orderTime 下单时间
     */
    private void openQrCode(String qrcodeUrl,String orderNo,String payPrice,String orderTime) {
        // A missing or empty code URL opens nothing.
        if (qrcodeUrl == null || qrcodeUrl.length() <= 0) {
            return;
        }
        Intent intent = new Intent(this, QRCodeStaffActivity.class);
        intent.putExtra("custName", custInfo.getCustName());
        intent.putExtra("custCode", custInfo.getCustCode());
        intent.putExtra("address", custInfo.getAddress());
        //卡信息
        intent.putExtra("cardNo", custInfo.getCardNo());
        intent.putExtra("cardType", custInfo.getCardType());
        intent.putExtra("subCardType", TextUtils.isEmpty(custInfo.getSubCardType()) ? "0" : custInfo.getSubCardType());

        //环境
        intent.putExtra("envir", custInfo.getEnvir());

        intent.putExtra("totalGasAmount", chargePrice);
        intent.putExtra("qrcodeUrl", qrcodeUrl);
        intent.putExtra("payOrderNO", orderNo);
        intent.putExtra("payPrice", payPrice);
        intent.putExtra("orderDate", orderTime);
        intent.putExtra("fromType", 4097);
        intent.putExtra("payWay",payMethod);
        // Code 4097 is handled in onActivityResult; RESULT_OK is set right after starting, so this
        // screen already reports success to its caller even if it closes while the QR screen is
        // open.
        startActivityForResult(intent,4097);
        setResult(RESULT_OK);
    }

    /**
     *接收订单接口并提交给Pos
     * @param info
     */
    @Override
    public void showPosPay(BaseDataBean<PosPayBean> info) {
        // With no order data the dialog is closed and the POS app is not started.
        if (info.getData() == null) {
            dismissLoadingDialog();
            return;
        }
        RequestData data = new RequestData();
        // Order number and date are kept before launching so openPayStatus and the saved state can
        // use them.
        payOrderNo = info.getData().getPayOrderNO();
        orderDate = info.getData().getOrderDate();
        data.putValue("BUSINESS_ID", BusinessCodes.CODE_100100002);
        data.putValue("ORDER_NO", payOrderNo);//订单编号  订单号,原交易流水号 请求第一步得到的流水号
        data.putValue("OPER_NO", "01");//操作员编号  01 模块
        Intent intent = new Intent();
        // Explicit component inside the POS plugin package that payWithPos checked for.
        intent.setComponent(new ComponentName("com.allinpay.usdk", "com.allinpay.usdk.MainActivity"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("REQUEST", data);
        intent.putExtras(bundle);

        // The loading dialog remains until onActivityResult handles posRequestCode.
        startActivityForResult(intent, posRequestCode);
    }



    /**
     * 展示保险
     * @param info
     */
    @Override
    public void showInsurance(BaseDataBean<InsuranceBean> info) {
        // A failed reply and a missing record both count as not bought and are shown in red.
        if(!info.isSucceed()||info.getData()==null){//未购买
            String valid = "未购买保险";
            insuranceDateTv.setText(valid);
            insuranceDateTv.setTextColor(Color.RED);

        }else{
            String validDateStr = info.getData().getDateEnd();
            // An end date within three months by this check is shown in red; otherwise the text
            // color is left unchanged.
            if(SignUtil.isDueWithinThreeMonths(validDateStr)){
                insuranceDateTv.setTextColor(Color.RED);
            }

            insuranceDateTv.setText(validDateStr);
        }
    }

    @Override
    public void showPayStatus(BaseDataBean<PayResultBean> info) {
        dismissLoadingDialog();
        if (info.getData() != null) {
            String payOrderNO = info.getData().getPayOrderNO();
            // The QR link is built locally from the configured base address and the order number;
            // the order date is the current device time, and the price is payAmount in cents.
            String codeUrl = getString(R.string.zryx_url)+"controller/phone/wxapp?page=gasPay&pon="+payOrderNO;
            SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date date = new Date(System.currentTimeMillis());
            openQrCode(codeUrl,payOrderNO,
                    ""+(new BigDecimal(payAmount).multiply(new BigDecimal("100")).intValue()),
                    sf.format(date));
        }
    }

    /**
     * 显示活动奖励
     * @param info
     */
    @Override
    public void showAward(BaseDataBean<AwardBean> info) {
        dismissLoadingDialog();
        if (info.getData() != null) {
            awardMontyTv.setText(String.format(getString(R.string.price_unit), info.getData().getPresentContent()));
        }
    }

    /**
     * 显示活动信息
     * @param info
     */
    @Override
    public void showAwardInfo(BaseDataBean<AwardInfoBean> info) {
        dismissLoadingDialog();
        // hasAward follows whether data came back; the award frame and tip are visible exactly
        // when it is true.
        hasAward = info.getData() != null;
        awardFrame.setVisibility(info.getData() != null || hasAward ? View.VISIBLE : View.GONE);
        awardTips.setVisibility(info.getData() != null || hasAward ? View.VISIBLE : View.GONE);
    }

    private TextWatcher priceTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String inputPrice = s.toString();
            // Only one leading zero is cut per pass, but setText runs this watcher again, so "007"
            // reaches "7" through nested calls; the outer call then continues with its own
            // shortened text, which still has the same value.
            if (inputPrice.startsWith("0")) {
                inputPrice = inputPrice.substring(1,inputPrice.length());
                otherPriceEdit.setText(inputPrice);
            }
            // Empty text disables the pay button and clears the award amount; this also runs when
            // a preset clears the field.
            if (TextUtils.isEmpty(inputPrice)) {
                awardMontyTv.setText("");
                mPayButton.setClickable(false);
                mPayButton.setSelected(false);
                mPayButton.setText(getString(R.string.confirm_pay));
            } else {
                //客户类型为01时充值金额不能超过上限
                if ("01".equalsIgnoreCase(custInfo.getCustType())) {
                    // The typed text is parsed as an integer; for type "01" values above 20000 are
                    // replaced by 20000 and the cursor moves to the end.
                    if (Integer.parseInt(inputPrice) > maxChargeAmount) {
                        ToastUtil.getInstance().showToast("充表金额超限");
                        inputPrice = String.valueOf(maxChargeAmount);
                        otherPriceEdit.setText(inputPrice);
                        otherPriceEdit.setSelection(otherPriceEdit.getText().length());
                    }
                }
                // Typing clears any preset so the typed amount wins.
                mPriceRadioGroup.clearCheck();
                updatePrice(inputPrice);
            }
        }
    };


}
