/*
 * Runs the gas purchase screen for a card-meter customer, whose CustInfoBean arrives as the
 * "cardData" extra. The user picks a quantity, or in envir "2" also an amount. The injected
 * PaymentPresenter prices it and answers through the PaymentContract.View2 callbacks, which fill
 * shared fields such as totalGasAmount, needPay, balanceDue and priceList. The pay button stays
 * disabled until such a price arrives, because onPayClick reads those fields. If the balance
 * covers the cost, the card-charge screen opens directly. Otherwise PayChooseDialog picks a way
 * and submitPayment hands it to the presenter, the UnionPay plugin or a POS app, whose replies
 * lead through onActivityResult to a status or QR code screen.
 */
package com.fennefen.manager.ui.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.BusinessCodes;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.contract.PaymentContract;
import com.fennefen.manager.model.AwardBean;
import com.fennefen.manager.model.AwardInfoBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.MeterInfoBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PaySupportBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.model.TotalPriceBean;
import com.fennefen.manager.presenter.PaymentPresenter;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;
import com.fennefen.manager.ui.activity.staff.PayStaffActivity;
import com.fennefen.manager.ui.activity.staff.QRCodeStaffActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.OrderInfo;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.PayChooseDialog;
import com.unionpay.UPPayAssistEx;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class ICGasActivity extends BaseActivity implements PaymentContract.View2 {
    /**
     * Customer and meter data read by almost every method. It is taken from the intent in initData
     * and replaced after a change of user (request code 3). Picking a card meter (request 0x3001)
     * changes some of its fields in place. initData dereferences it without a null check, so the
     * launching screen must supply "cardData".
     */
    private CustInfoBean custInfo;
    @BindView(R.id.change_user)
    TextView changeUser;
    @BindView(R.id.linear_more_meter)
    LinearLayout moreMeterLinear;
    @BindView(R.id.qty_balance)
    TextView qtyBalanceTv;
    @BindView(R.id.settle_balance)
    TextView settleBalanceTv;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.card_number_tv)
    TextView cardNumberTv;
    @BindView(R.id.gas_price)
    TextView gasPrice;
    @BindView(R.id.gas_count_edit)
    EditText gasCountEdit;
    @BindView(R.id.choose_gas_rgroup)
    RadioGroup mRadioGroup;
    @BindView(R.id.choose_money_group)
    RadioGroup mMoneyRadioGroup;
    @BindView(R.id.gas_price_title)
    TextView priceTitle;
    @BindView(R.id.right_detail_image)
    ImageView rightDetailImage;
    @BindView(R.id.linear_gas_detail)
    LinearLayout detailLinear;
    @BindView(R.id.buy_gas_amount)
    TextView buyGasAmountTv;
    @BindView(R.id.gas_select)
    TextView gasSelectTv;
    @BindView(R.id.money_select)
    TextView moneySelectTv;
    //扫码支付
    @BindView(R.id.click_pay)
    Button clickPay;
    @BindView(R.id.actual_pay_amount)
    TextView actualPayAmountTv;
    @BindView(R.id.balance_pay_amount)
    TextView balancePayAmountTv;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    //抵扣信息
    @BindView(R.id.add_info_linear)
    LinearLayout addInfoLinear;
    @BindView(R.id.buy_cube)
    TextView buyCubeTv;
    @BindView(R.id.award_money_tv)
    TextView awardMontyTv;
    @BindView(R.id.actual_pay_price)
    TextView actualPayPrice;
    @BindView(R.id.balance_price)
    TextView balancePayPrice;
    @BindView(R.id.toolbar_right_tv)
    TextView toolbarRightTv;
    @BindView(R.id.award_tips)
    TextView awardTips;
    @BindView(R.id.meter_qty_linear)
    LinearLayout meterQtyLinear;
    @BindView(R.id.meter_qty_balance)
    TextView meterQtyBalanceTv;
    @BindView(R.id.meter_qty_info)
    LinearLayout meterQtyInfoLinear;
    @BindView(R.id.user_qty_linear)
    LinearLayout userQtyLinear;
    @BindView(R.id.insurance_date)
    TextView insuranceDateTv;
    @BindView(R.id.award_frame)
    FrameLayout awardFrame;
    @BindView(R.id.gas_user_id)
    TextView gasUserID;
    @BindView(R.id.gas_user_name)
    TextView userName;
    @BindView(R.id.gas_user_address)
    TextView userAddress;
    @BindView(R.id.user_balance)
    TextView userBalanceTxt;
    @BindView(R.id.buy_insurance_btn)
    Button buyInsuranceBtn;

    @BindView(R.id.rb_gas_20)
    RadioButton buttonGas20;
    @BindView(R.id.rb_gas_30)
    RadioButton buttonGas30;
    @BindView(R.id.rb_gas_50)
    RadioButton buttonGas50;
    @BindView(R.id.rb_gas_100)
    RadioButton buttonGas100;
    @BindView(R.id.rb_money_50)
    RadioButton buttonMoney50;
    @BindView(R.id.rb_money_100)
    RadioButton buttonMoney100;
    @BindView(R.id.rb_money_200)
    RadioButton buttonMoney200;
    @BindView(R.id.rb_money_300)
    RadioButton buttonMoney300;
    @BindView(R.id.main_linear)
    LinearLayout mainLinear;

    /**
     * Decides whether the next screens receive the tier list ("priceList") or the single-step
     * extras ("step1Gas", "step1Unit", "step1Price"). It stays true unless calType is empty or 0,
     * or the chosen meter has a price.
     */
    private boolean isPriceListMode = true;
    private String TAG = "ICGasActivity";
    //银联支付模式
    private final String MODE = "00";
    @Inject
    PaymentPresenter payPresenter;
    /**
     * Holds -1 until a way is chosen in PayChooseDialog. The same integer is then sent to the QR
     * and status screens and saved across recreation.
     */
    private int payMethod = -1;
    /**
     * Set from the server's isUnion flag in showPaySupport and handed to PayChooseDialog.
     */
    private boolean unionPaySupported;
    /**
     * Needs both the server's isTLSKPay flag and a matching CardDispatcher.factory; see
     * showPaySupport.
     */
    private boolean tlskPaySupported;

    /**
     * Set to true by either price reply and never cleared here. It only gates opening the tier
     * detail screen.
     */
    private boolean hasTieredPrice;
    /**
     * Both flags come from the status code in showPaySupport and start out false. If no reply has
     * arrived and the union and TLSK flags are also false, onPayClick offers no way to pay.
     */
    private boolean hasOfflinePay;
    private boolean hasOnlinePay;
    /**
     * Server message from the pay-support reply. onPayClick shows it when no way is available and
     * falls back to a fixed text when it is empty.
     */
    private String message;
    /**
     * Quantity last sent for pricing. purchaseByGas caps it, and showTotalPrice overwrites it with
     * the server's buyQty, so after an amount purchase it holds the computed quantity.
     */
    private String gasCount;
    /**
     * Computed as the smaller of custInfo's maxGas and the cap for its custType. For custType "01"
     * with maxGas "12000" this gives min(12000, 9999) = "9999"; with maxGas "500" it gives "500".
     * An empty maxGas uses the cap itself. A non-numeric maxGas throws NumberFormatException.
     */
    private String maxGasCount;
    //custType 不为 01 时的购气上限
    private final String maxGasGeneral = "999999";
    //custType 为 01 时的购气上限
    private final String maxGasLimit = "9999";
    //按金额购气时的输入上限
    private String maxGasMoney = "20000";
    /**
     * Kept as a two-decimal string rounded up, so "12.341" becomes "12.35" and an empty server
     * value becomes "0.00". onPayClick parses it with new BigDecimal, so it must hold a value
     * before paying.
     */
    private String totalGasAmount; //总金额
    /**
     * Order number, date and tn are set by showPayResult or showPosPay before the payment app
     * opens. openPayStatus and queryPayResult read them back afterwards.
     */
    private String payOrderNo;
    private String orderDate;
    private String tn;
    /**
     * Filled by both price replies. The same list instance is cleared and refilled each time,
     * except that a null list from the server leaves the previous tiers in place.
     */
    private ArrayList<StepGasPriceBean> priceList = new ArrayList<>();
    /**
     * Only showTotalPrice sets this; onPayClick copies it into OrderInfo.
     */
    private String acctBalance;
    /**
     * Request code for the POS app launched in showPosPay. Its result is handled in
     * onActivityResult whatever the result code is, as long as data is present.
     */
    private int unionPayRequestCode = 0x211;
    /**
     * Request code for the card-charge screen. A RESULT_OK reply makes this screen finish with
     * RESULT_OK as well.
     */
    private int payRequestCode = 0x191;
    /**
     * Part of the total covered by the account balance, as a two-decimal string, or the
     * unformatted total when the balance covers everything.
     */
    private String balanceDue;
    /**
     * Amount still to pay, as a decimal string. Payment calls turn it into cents by multiplying by
     * 100 and taking intValue: "12.34" gives 1234. showStepPrice sets "0" when the balance covers
     * the total.
     */
    private String needPay = "0.00";
    /**
     * Server's used-quantity value, passed only to GasPriceActivity as "QtyUsed".
     */
    private String gasQtyUsed;
    /**
     * Average unit price from the last price reply. It is sent as "step1Unit" when not in
     * price-list mode.
     */
    private String avgGasPrice;
    /**
     * Set by showAwardInfo whenever its data is non-null. showStepPrice clears it when the balance
     * covers the total, which also hides the award frame and stops requestTotalFee.
     */
    private boolean hasAward; //用户是否参与赠送
    /**
     * Award text from showAward. onPayClick copies it into OrderInfo as the remark.
     */
    private String awardContent;
    /**
     * Amount sent to loadTotalByAmount: the balance plus the entered money. See purchaseByMoney.
     */
    private String totalFee;
    /**
     * Formats with exactly two decimals using DecimalFormat's default HALF_EVEN rounding, so 3.456
     * becomes "3.46" and 100 becomes "100.00".
     */
    DecimalFormat moneyFormat = new DecimalFormat("0.00");
    /**
     * Set from custInfo.balance() in initData and again whenever the customer changes. It is
     * compared with totalGasAmount to decide whether payment is needed.
     */
    private BigDecimal balanceMoney;//用户余额
    /**
     * Toggled only by the gas_select and money_select clicks. It switches the watcher's limit, the
     * query checkGasCount sends and the rule onPayClick uses to decide that no payment is needed.
     */
    private boolean isMoneyMode = false;

    // POS 刷卡结果交给主线程打开支付状态页
    private Handler handler = new Handler() {
        // Created with the default constructor on the main thread, so handleMessage runs on the
        // main thread even though it is posted from onActivityResult.
        @Override
        public void handleMessage(Message msg) {
            // msg.what is the status chosen in the POS branch of onActivityResult: 0 for REJCODE
            // "00" and 1 for any other code except "FFFE".
            openPayStatus(msg.what);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ic_gas);
        // Injection has to come after setContentView and before initData, because initData calls
        // payPresenter right away.
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the order fields that openPayStatus and the QR screen need. Each key must match
        // the one read in onRestoreInstanceState. custInfo is not saved because initData reads it
        // from the intent again.
        super.onSaveInstanceState(outState);
        outState.putString("needPay", needPay);
        outState.putString("payOrderNO", payOrderNo);
        outState.putString("orderDate", orderDate);
        outState.putString("gasTotalAmount", totalGasAmount);
        outState.putInt("choosePayMethod", payMethod);
        outState.putString("step1Gas", gasCount);
        outState.putString("step1Unit", avgGasPrice);
        outState.putSerializable("priceList", priceList);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so these saved values replace whatever
        // initData and the field initializers set.
        needPay = savedInstanceState.getString("needPay");
        payOrderNo = savedInstanceState.getString("payOrderNO");
        orderDate = savedInstanceState.getString("orderDate");
        totalGasAmount = savedInstanceState.getString("gasTotalAmount");
        gasCount = savedInstanceState.getString("step1Gas");
        avgGasPrice = savedInstanceState.getString("step1Unit");
        priceList = (ArrayList<StepGasPriceBean>) savedInstanceState.getSerializable("priceList");
        payMethod = savedInstanceState.getInt("choosePayMethod");
    }


    @Override
    protected void initView() {
        // Binding must happen before any @BindView field is touched; every following line uses
        // them.
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.ic_buy_gas));
        // Pay starts disabled. Only a price reply enables it, and only when the customer has a
        // card number.
        clickPay.setClickable(false);
        clickPay.setSelected(false);
        addInfoLinear.setVisibility(View.GONE);
        awardFrame.setVisibility(View.GONE);
        initToolbar(mToolbar);
        gasCountEdit.clearFocus();
        // Quantity mode is the starting state, matching isMoneyMode's default of false.
        gasSelectTv.setSelected(true);
        moneySelectTv.setSelected(false);
    }

    @Override
    protected void initData() {
        // A missing extra leaves custInfo null, and the next line then throws.
        custInfo = (CustInfoBean) getIntent().getSerializableExtra("cardData");
        // Same cap rule as in the change-of-user and meter-selection branches of onActivityResult.
        // custType "01" is capped at maxGasLimit, any other type at maxGasGeneral.
        if ("01".equals(custInfo.getCustType())) {
            if (TextUtils.isEmpty(custInfo.getMaxGas())) {
                maxGasCount = maxGasLimit;
            } else {
                maxGasCount = String.valueOf(
                        Math.min(Long.parseLong(custInfo.getMaxGas()), Long.parseLong(maxGasLimit)));
            }
        } else {
            if (TextUtils.isEmpty(custInfo.getMaxGas())) {
                maxGasCount = maxGasGeneral;
            } else {
                maxGasCount = String
                        .valueOf(Math.min(Long.parseLong(custInfo.getMaxGas()), Long.parseLong(maxGasGeneral)));
            }
        }
        // The customer-quantity row is hidden when the server sent no quantity balance. The text
        // is set anyway, so an empty value would read "m³".
        userQtyLinear.setVisibility(TextUtils.isEmpty(custInfo.getQtyBalance()) ? View.GONE : View.VISIBLE);
        qtyBalanceTv.setText(custInfo.getQtyBalance() + "m³");
        meterQtyBalanceTv.setText(custInfo.getQtyMeterBalance() + "m³");
        // Only metertype "05" shows the row that opens MoreMeterActivity to choose among meters.
        moreMeterLinear.setVisibility("05".equals(custInfo.getMetertype()) ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(custInfo.getCardNo())) {
            cardNumberTv.setText(custInfo.getCardNo());
        }

        // Available balance = count money + award money − owed money. For example, 120.50 + 10 −
        // 30.50 = 100.00. An empty owed money counts as 0; the other two must be numeric strings.
        balanceMoney = custInfo.balance();
        // An empty calType or one equal to 0 switches to single-price display. Any other value
        // keeps the layout's tier-detail defaults and isPriceListMode true. A non-numeric calType
        // throws NumberFormatException.
        if (TextUtils.isEmpty(custInfo.getCalType()) || Integer.parseInt(custInfo.getCalType()) == 0) {
            isPriceListMode = false;
            priceTitle.setText(getString(R.string.gas_unit_price));
            gasPrice.setText(String.format(getString(R.string.unit_price), custInfo.getPrice()));
            rightDetailImage.setVisibility(View.GONE);
            detailLinear.setClickable(false);
        }
        gasUserID.setText(custInfo.getCustCode());
        userName.setText(custInfo.getCustName());
        userAddress.setText(custInfo.getAddress());
        userBalanceTxt.setText(String.format(getString(R.string.money_value), balanceMoney));
        // Chooses the two-value tip template when owed money is empty or zero. Otherwise it uses
        // the three-value template that also shows the owed money.
        if (TextUtils.isEmpty(custInfo.getOweMoney()) || Double.parseDouble(custInfo.getOweMoney()) == 0) {
            awardTips.setText(String.format(getString(R.string.no_owe_pay_tips), custInfo.getCountMoney(),
                    custInfo.getAwardMoney()));
        } else {
            awardTips.setText(String.format(getString(R.string.common_pay_count_tips), custInfo.getCountMoney(),
                    custInfo.getAwardMoney(), custInfo.getOweMoney()));
        }
        // envir "2" hides the insurance button and shows the money-mode switch. Money mode can
        // therefore only be reached in that environment.
        buyInsuranceBtn.setVisibility("2".equals(custInfo.getEnvir()) ? View.GONE : View.VISIBLE);
        moneySelectTv.setVisibility("2".equals(custInfo.getEnvir()) ? View.VISIBLE : View.GONE);
        // The watcher clamps typed values. The layout listener registered next sends the price
        // query once the keyboard closes.
        gasCountEdit.addTextChangedListener(gasCountWatcher);
        registerLayoutListener();
        // requestPayInfo shows the loading dialog; showPaySupport dismisses it.
        requestPayInfo();
        if ("2".equals(custInfo.getEnvir())) {
            // 获取赠送活动信息
            payPresenter.loadAwardInfo(custInfo.getCompcode());
        }

    }

    /**
     * Asks which payment ways are available and loads the insurance date. The answers arrive in
     * showPaySupport and showInsurance.
     */
    private void requestPayInfo() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("custCode", custInfo.getCustCode());
        map.put("compcode", custInfo.getCompcode());
        map.put("metertype", custInfo.getMetertype());
        map.put("orderType", "JF");
        // received and totalFee are fixed at "100" here. This probe does not depend on the order
        // being built.
        map.put("received", "100");
        map.put("totalFee", "100");
        map.put("envir", custInfo.getEnvir());
        payPresenter.loadPaySupport(map);
        payPresenter.loadInsurance(custInfo.getCustCode(), custInfo.getEnvir());
    }

    //根据键盘高度判断键盘是否收起
    private boolean layoutListenerAdded = false;
    /**
     * Set when the keyboard opens and cleared after one query. This limits pricing to a single
     * query per keyboard open and close, although every layout pass with a closed keyboard calls
     * checkGasCount. purchaseByGas and purchaseByMoney also clear it, so a preset tap does not
     * trigger a second query.
     */
    private boolean needQuery = false;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow simply closes the screen without setting a result.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The flag stops a second registration on the same tree observer. This code does not remove
     * the listener.
     */
    protected void registerLayoutListener() {
        if (layoutListenerAdded) {
            return;
        }
        mainLinear.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        layoutListenerAdded = true;
    }

    /**
     * Assigned in the instance initializer below, which runs during construction and so before
     * onCreate can register it.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    {
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Estimates the keyboard height as root height minus status bar minus navigation
                // bar minus visible frame height. Example: root 2000, status 60, navigation 120
                // gives 1820. A visible frame of 1820 gives 0 (closed); a frame of 1100 gives 720
                // (open). When a dimen id is missing, that height counts as 0.
                int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                int navigationHeight = 0;
                if (resourceId > 0) {
                    navigationHeight = getResources().getDimensionPixelSize(resourceId);
                }
                resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                int statusHeight = 0;
                if (resourceId > 0) {
                    statusHeight = getResources().getDimensionPixelSize(resourceId);
                }
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = mainLinear.getRootView().getHeight() - statusHeight - navigationHeight;
                int keyboardHeight = screenHeight - (r.height());
                // Zero or negative means the keyboard is hidden; this runs on every such layout
                // pass.
                if (keyboardHeight <= 0) {
                    checkGasCount();

                } else {
                    // A positive height means the keyboard is open: the preset choice is cleared
                    // and a query is armed for when it closes.
                    resetSelection(keyboardHeight);

                }
            }
        };
    }

    /**
     * Typed input replaces any preset, so both radio groups are unchecked. needQuery makes the
     * next closed-keyboard pass send one price query.
     */
    private void resetSelection(int keyboardHeight) {
        needQuery = true;
        mRadioGroup.clearCheck();
        mMoneyRadioGroup.clearCheck();
    }

    /**
     * In quantity mode, a value of zero or less, a leading zero or empty input disables pay and
     * hides the price details. Money mode has no such checks. In both modes a query is sent only
     * for non-empty numeric input while needQuery is armed.
     */
    private void checkGasCount() {
        if (!isMoneyMode) {
            String gasCount = gasCountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(gasCount)) {
                // Long.parseLong runs before the isNumeric check below, so text that is not a
                // whole number throws here.
                if (Long.parseLong(gasCount) <= 0) {
                    ToastUtil.getInstance().showToast("购气量必须大于零");
                    clickPay.setClickable(false);
                    clickPay.setSelected(false);
                    addInfoLinear.setVisibility(View.GONE);
                    awardFrame.setVisibility(View.GONE);
                    return;
                } else if (gasCount.startsWith("0")) {
                    ToastUtil.getInstance().showToast("输入燃气量错误");
                    clickPay.setClickable(false);
                    clickPay.setSelected(false);
                    addInfoLinear.setVisibility(View.GONE);
                    awardFrame.setVisibility(View.GONE);
                }
            } else {
                clickPay.setClickable(false);
                clickPay.setSelected(false);
                addInfoLinear.setVisibility(View.GONE);
                awardFrame.setVisibility(View.GONE);
            }
            // The quantity goes to purchaseByGas, which may cap it and writes it back into the
            // field.
            if (!TextUtils.isEmpty(gasCount) && CommonUtils.isNumeric(gasCount)) {
                if (needQuery) {
                    //开启查询
                    purchaseByGas(gasCount, custInfo.getCustCode());
                    needQuery = false;
                }
            }
        } else {
            // The typed amount goes to purchaseByMoney, which adds the balance before asking for a
            // price.
            String moneyCount = gasCountEdit.getText().toString().trim();
            if (!TextUtils.isEmpty(moneyCount) && CommonUtils.isNumeric(moneyCount)) {
                if (needQuery) {
                    //开启查询
                    purchaseByMoney(moneyCount, custInfo.getCustCode());
                    needQuery = false;
                }
            }
        }
    }


    /**
     * Clamps typed input to the current limit: maxGasMoney in money mode, maxGasCount otherwise.
     * Example: with maxGasCount "9999", typing "12000" replaces the text with "9999" and moves the
     * cursor to the end. The limit applies only when a card number exists and metertype is not
     * "05". Otherwise each edit shows the choose-card-meter toast.
     */
    TextWatcher gasCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String cardZero = s.toString();
            int cardCount = s.toString().length();
            if (isMoneyMode) {
                // A lone "0" is erased only when the balance is zero or less. With a positive
                // balance, 0 is a valid amount that purchaseByMoney prices using the balance
                // alone.
                if (balanceMoney.compareTo(new BigDecimal("0.00")) <= 0 && cardCount == 1 && cardZero.equals("0")) {
                    s.clear();
                    ToastUtil.getInstance().showToast("金额必须为正整数， 此时无法调起支付");
                }
                // Without a card number, or for metertype "05", no limit is checked and the toast
                // appears on every change, including the clears done by the mode switch.
                if (!TextUtils.isEmpty(custInfo.getCardNo()) && !"05".equals(custInfo.getMetertype())) {
                    if (cardCount > 0) {
                        if (Long.parseLong(cardZero) > Long.parseLong(maxGasMoney)) {
                            ToastUtil.getInstance().showToast("大于最大购气量");

                            // The watcher is removed around setText so its own replacement doesn't
                            // re-enter afterTextChanged, and is then added back.
                            gasCountEdit.removeTextChangedListener(this);
                            gasCountEdit.setText(maxGasMoney);
                            gasCountEdit.setSelection(maxGasMoney.length());
                            gasCountEdit.addTextChangedListener(this);
                            return;
                        }

                    }
                } else {
                    ToastUtil.getInstance().showToast("一户多表，请先选择卡表！");
                }
                // Stops money-mode input from falling through to the quantity rules below.
                return;
            }
            // A lone "0" is always erased in quantity mode. The nested call from clear() sees
            // empty text, and this outer call goes on with its old "0", which passes the limit
            // check.
            if (cardCount == 1 && cardZero.equals("0")) {
                s.clear();
            }
            if (!TextUtils.isEmpty(custInfo.getCardNo()) && !"05".equals(custInfo.getMetertype())) {
                if (cardCount > 0) {
                    // Long.parseLong throws on text that is not a whole number, such as "1.5".
                    if (Long.parseLong(cardZero) > Long.parseLong(maxGasCount)) {
                        ToastUtil.getInstance().showToast("大于最大购气量");

                        gasCountEdit.removeTextChangedListener(this);
                        gasCountEdit.setText(maxGasCount);
                        gasCountEdit.setSelection(maxGasCount.length());
                        gasCountEdit.addTextChangedListener(this);
                        return;
                    }
                }
            } else {
                ToastUtil.getInstance().showToast("一户多表，请先选择卡表！");
            }

        }
    };

    /**
     * Preset buttons send fixed quantities (20, 30, 50, 100) or fixed amounts (50, 100, 200, 300)
     * straight to pricing. Other ids open screens or switch the input mode.
     */
    @OnClick({R.id.gas_select, R.id.change_user, R.id.rb_gas_20, R.id.rb_gas_30, R.id.rb_gas_50, R.id.rb_gas_100, R.id.rb_money_50, R.id.rb_money_100, R.id.rb_money_200,
            R.id.rb_money_300, R.id.money_select, R.id.buy_insurance_btn, R.id.click_pay, R.id.linear_gas_detail,
            R.id.linear_more_meter, R.id.change_style_tv, R.id.toolbar_right_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_insurance_btn:
                openInsurance();
                break;
            case R.id.linear_more_meter:
                openMoreMeter(custInfo.getCustCode());
                break;
            case R.id.change_style_tv:
                // Opens the staff payment screen with "fromIC". A RESULT_OK reply under request
                // code 8193 closes this screen with RESULT_OK.
                OrderInfo.getInstance().setSelected(false);
                Intent payStaffIntent = new Intent(this, PayStaffActivity.class);
                payStaffIntent.putExtra("cardData", custInfo);
                payStaffIntent.putExtra("fromIC", true);
                startActivityForResult(payStaffIntent, 8193);
                break;
            case R.id.change_user:
                // The chosen customer comes back under request code 3. onActivityResult then
                // reloads limits, price mode and balance, or closes this screen if no data is
                // returned.
                Intent intent = new Intent(this, PurchaseGasActivity.class);
                intent.putExtra("changeUser", 3);
                startActivityForResult(intent, 3);
                break;
            case R.id.rb_gas_20:
                purchaseByGas("20", custInfo.getCustCode());
                break;
            case R.id.rb_gas_30:
                purchaseByGas("30", custInfo.getCustCode());
                break;
            case R.id.rb_gas_50:
                purchaseByGas("50", custInfo.getCustCode());
                break;
            case R.id.rb_gas_100:
                purchaseByGas("100", custInfo.getCustCode());
                break;
            case R.id.rb_money_50:
                purchaseByMoney("50", custInfo.getCustCode());
                break;
            case R.id.rb_money_100:
                purchaseByMoney("100", custInfo.getCustCode());
                break;
            case R.id.rb_money_200:
                purchaseByMoney("200", custInfo.getCustCode());
                break;
            case R.id.rb_money_300:
                purchaseByMoney("300", custInfo.getCustCode());
                break;
            case R.id.click_pay:
                onPayClick();
                break;
            case R.id.linear_gas_detail:
                // hasTieredPrice becomes true after the first price reply, so the detail screen
                // opens only once something has been priced.
                if (hasTieredPrice) {
                    Intent priceIntent = new Intent(this, GasPriceActivity.class);
                    priceIntent.putExtra("priceList", priceList);
                    priceIntent.putExtra("QtyUsed", gasQtyUsed);
                    startActivity(priceIntent);
                } else {
                    ToastUtil.getInstance().showToast("请输入购气量");
                }
                break;
            case R.id.gas_select:
                // isMoneyMode is set before the field is cleared, so the watcher runs the rules of
                // the new mode on the empty text. resetPriceViews then disables pay so a price
                // from the other mode can't be paid.
                gasSelectTv.setSelected(true);
                moneySelectTv.setSelected(false);
                mMoneyRadioGroup.setVisibility(View.GONE);
                mRadioGroup.setVisibility(View.VISIBLE);
                isMoneyMode = false;
                gasCountEdit.setText("");
                gasCountEdit.setHint("请输入购气量");
                resetPriceViews();
                break;
            // Only reachable when money_select is visible, which initData allows only for envir
            // "2".
            case R.id.money_select:
                moneySelectTv.setSelected(true);
                gasSelectTv.setSelected(false);
                mMoneyRadioGroup.setVisibility(View.VISIBLE);
                mRadioGroup.setVisibility(View.GONE);
                isMoneyMode = true;
                gasCountEdit.setText("");
                gasCountEdit.setHint("请输入购气金额");
                resetPriceViews();
                break;
            case R.id.toolbar_right_tv:
                openBillCheck();
                break;
            default:
                break;
        }
    }

    /**
     * The way codes come from PayChooseDialog: 2 requests UnionPay data, 4 starts POS payment, and
     * 0, 1 and 3 call loadPayStatus, loadPayResultByOrder and confirmPay with the same map. Any
     * other code sends nothing and leaves the loading dialog showing.
     */
    private void submitPayment(int way) {
        showLoadingDialog();
        if (way == 2) {// 银联支付
            HashMap<String, String> map = new HashMap<>();
            map.put("custCode", custInfo.getCustCode());
            map.put("compcode", custInfo.getCompcode());
            map.put("metertype", custInfo.getMetertype());
            map.put("orderType", "JF");
            // Cents conversion: needPay "30.50" × 100 = 3050. intValue drops any fraction left
            // beyond two decimals.
            map.put("received", "" + new BigDecimal(needPay).multiply(new BigDecimal("100")).intValue());
            map.put("totalFee", "" + new BigDecimal(needPay).multiply(new BigDecimal("100")).intValue());
            map.put("userId", PrefsHelper.getInstance(this).getString("userId"));
            map.put("deviceNo", DeviceUtil.getDeviceNo());
            map.put("envir", custInfo.getEnvir());
            payPresenter.loadPayResult(map);

        } else if (way == 4) {// POS刷卡
            // payByPos sends the amount in cents itself and only closes the loading dialog when
            // the POS app is missing.
            payByPos(needPay);

        } else {
            // Ways 0, 1 and 3 share this map; unlike the UnionPay map, "deviceNo" and "userId" are
            // added after "envir".
            HashMap<String, String> map = new HashMap<>();
            map.put("custCode", custInfo.getCustCode());
            map.put("compcode", custInfo.getCompcode());
            map.put("metertype", custInfo.getMetertype());
            map.put("received", "" + new BigDecimal(needPay).multiply(new BigDecimal("100")).intValue());
            map.put("totalFee", "" + new BigDecimal(needPay).multiply(new BigDecimal("100")).intValue());
            map.put("orderType", "JF");
            map.put("envir", custInfo.getEnvir());
            map.put("deviceNo", DeviceUtil.getDeviceNo());
            map.put("userId", PrefsHelper.getInstance(this).getString("userId"));
            if (way == 0) {
                payPresenter.loadPayStatus(map);
            } else if (way == 1) {
                payPresenter.loadPayResultByOrder(map);
            } else if (way == 3) {
                payPresenter.confirmPay(map);
            }
        }
    }

    /**
     * The page address is the zryx_url string resource followed by a fixed path.
     */
    private void openInsurance() {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("url", getString(R.string.zryx_url) + "controller/phone/ZRYX/index.html#/insurance");
        intent.putExtra("title", "保险业务");
        startActivity(intent);
    }

    /**
     * The chosen meter comes back under request code 0x3001 and is applied in onActivityResult.
     */
    private void openMoreMeter(String appNo) {
        Intent intent = new Intent(this, MoreMeterActivity.class);
        intent.putExtra("custCode", appNo);
        intent.putExtra("envir", custInfo.getEnvir());
        intent.putExtra("compcode", custInfo.getCompcode());
        startActivityForResult(intent, 0x3001);
    }

    /**
     * 打开对账页面
     */
    private void openBillCheck() {
        Intent intent = new Intent(this, BillCheckActivity.class);
        intent.putExtra("custCode", custInfo.getCustCode());
        startActivity(intent);
    }


    /**
     * tn, order number and date are stored before the UnionPay plugin opens. After a "success"
     * result, the request code 10 branch starts a countdown and queryPayResult then uses tn. A
     * null data payload leaves the loading dialog closed and nothing else happens.
     */
    @Override
    public void showPayResult(BaseDataBean<PayResultBean> data) { //获取支付数据,调起银联支付
        dismissLoadingDialog();
        if (data.getData() != null) {
            PayResultBean bean = data.getData();
            tn = bean.getTn();
            payOrderNo = bean.getPayOrderNO();
            orderDate = bean.getOrderDate();
            UPPayAssistEx.startPay(this, null, null, tn, MODE);
        }
    }

    /**
     * Nothing is stored here; the presenter is injected into payPresenter instead.
     */
    @Override
    public void setPresenter(PaymentContract.Presenter presenter) {
    }

    /**
     * Opens the QR screen with the server's code URL, order number, fee and date.
     */
    @Override
    public void showPayResultAgain(BaseDataBean<PayResultBean> data) { //获取支付数据,二维码页面
        dismissLoadingDialog();
        if (data.getData() != null) {
            purchaseByGasResult(data.getData().getCodeUrl(), data.getData().getPayOrderNO(),
                    data.getData().getTotalFee(), data.getData().getOrderDate());
        }
    }

    /**
     * Maps the log status to the status screen code: 0 and 1 give 2, 2 gives 0, 3 gives 1, and any
     * other value gives 0. For example, a log status of 3 opens PayStatusActivity with status 1.
     */
    @Override
    public void showPayLog(BaseDataBean<PayLogBean> bean) {//判断支付是否成功
        dismissLoadingDialog();
        int status = bean.getStatus();
        int payStatus = 2;
        switch (status) {
            case 0:
            case 1:
                break;
            case 2:
                payStatus = 0;
                break;
            case 3:
                payStatus = 1;
                break;
            default:
                payStatus = 0;
                break;
        }
        openPayStatus(payStatus);
    }

    /**
     * Closes the countdown, then asks for the pay logs of payOrderNo. That order number must have
     * been stored by showPayResult.
     */
    @Override
    public void showPayChecked(BaseDataBean bean) {
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("payOrderNO", payOrderNo);
        payPresenter.loadPayLogs(map);
    }

    /**
     * Builds the QR URL from the zryx_url resource and the returned order number. The order date
     * is the device's current time, and the fee is needPay in cents.
     */
    @Override
    public void showPayStatus(BaseDataBean<PayResultBean> data) {//获取支付数据,二维码页面
        dismissLoadingDialog();
        if (data.getData() != null) {
            String ponm = data.getData().getPayOrderNO();
            String url = getString(R.string.zryx_url) + "controller/phone/wxapp?page=gasPay&pon=" + ponm;
            // Example: a payment made at 14:05:09 on the 3rd of March of a year shows with that
            // year, 03月03日 and 14:05:09 in this pattern.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            purchaseByGasResult(url, ponm, "" + new BigDecimal(needPay).multiply(new BigDecimal("100")).intValue(), str);
        }
    }

    /**
     * Any error or message reply ends both waiting dialogs so the screen is usable again.
     */
    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        if (countdownDialog != null && countdownDialog.isShowing()) {
            countdownDialog.dismiss();
        }
        ToastUtil.getInstance().showToast(message);
    }

    /**
     * Applies a price reply that reports a quantity (buyQty) for a given amount. needPay is taken
     * from the typed amount, and the rest of the total is counted as covered by the balance.
     */
    @Override
    public void showTotalPrice(TotalPriceBean<StepGasPriceBean> data) {
        dismissLoadingDialog();
        if (data != null) {
            hasTieredPrice = true;
            gasCount = data.getBuyQty();
            // An empty or non-positive quantity means the amount buys no gas. Pay stays as it was
            // and no field below is updated.
            if (TextUtils.isEmpty(gasCount) || Long.parseLong(gasCount) <= 0) {
                ToastUtil.getInstance().showToast("购气金额不足购买最低燃气量");
                return;
            }
            // Card type code 06 allows at most 250 per purchase, as in purchaseByGas.
            if (String.valueOf(ICardMaker.Master.codeOf(ICardMaker.Master.CARD_TYPE_06)).equals(custInfo.getCardType()) && Integer.parseInt(gasCount) > 250) {
                ToastUtil.getInstance().showToast("因山城燃气表具原因，单次购气不能超过250方");
                return;
            }
            // Integer.parseInt throws for quantities beyond the int range. A quantity over the
            // limit clears the input and the price views.
            if (Integer.parseInt(gasCount) > Integer.parseInt(maxGasCount)) {
                resetPriceViews();
                gasCountEdit.setText("");
                ToastUtil.getInstance().showToast("超过最大购气量" + maxGasCount + "，请重新输入！");
                return;
            }
            totalGasAmount = TextUtils.isEmpty(data.getTotalAmount()) ? "0" : data.getTotalAmount();
            // ROUND_UP at two decimals: 85.001 becomes "85.01", never "85.00".
            totalGasAmount = new BigDecimal(totalGasAmount).setScale(2, BigDecimal.ROUND_UP).toString();

            // The typed amount formatted to two decimals, e.g. "100" becomes "100.00". This is the
            // money the customer pays now.
            needPay = moneyFormat.format(new BigDecimal(gasCountEdit.getText().toString().trim()));

            actualPayPrice.setText(String.format(getString(R.string.money_value), needPay));
            buyCubeTv.setText(gasCount + "方");
            buyGasAmountTv.setText(String.format(getString(R.string.money_value), totalGasAmount));
            actualPayAmountTv.setText(String.format(getString(R.string.money_value), needPay));
            acctBalance = data.getAcctBal();
            settleBalanceTv.setText(String.format(getString(R.string.money_value), acctBalance));
            avgGasPrice = data.getAvgGasPrice();
            // Pay is enabled only for a customer with a card number.
            clickPay.setClickable(!TextUtils.isEmpty(custInfo.getCardNo()));
            clickPay.setSelected(!TextUtils.isEmpty(custInfo.getCardNo()));
            addInfoLinear.setVisibility(View.VISIBLE);
            awardFrame.setVisibility(hasAward ? View.VISIBLE : View.GONE);
            gasQtyUsed = data.getGasQtyUsed();
            // Covered part = total − amount paid, floored at zero. Example: total 130.00 and
            // needPay 100.00 give 30.00; a total of 90.00 gives 0.00.
            if (new BigDecimal(totalGasAmount).compareTo(new BigDecimal(needPay)) <= 0) {
                balanceDue = "0.00";
            } else {
                balanceDue = moneyFormat.format(new BigDecimal(totalGasAmount).subtract(new BigDecimal(needPay)));
            }
            balancePayAmountTv.setText(String.format(getString(R.string.money_value), balanceDue));
            balancePayPrice.setText(String.format(getString(R.string.money_value), balanceDue));
            // A null tier list returns early and keeps the previous tiers; the views above are
            // already updated.
            List<StepGasPriceBean> list = data.getLstTieredPricingInfo();
            if (list == null) {
                return;
            }
            priceList.clear();
            for (int i = 0; i < list.size(); i++) {
                priceList.add(list.get(i));
            }
        }
    }

    /**
     * Shows the award text for the amount sent by requestTotalFee and keeps it for OrderInfo.
     */
    @Override
    public void showAward(BaseDataBean<AwardBean> data) {
        dismissLoadingDialog();
        if (data.getData() != null) {
            awardContent = data.getData().getPresentContent();
            awardMontyTv.setText(String.format(getString(R.string.price_unit), awardContent));
        }
    }

    @Override
    public void showAwardInfo(BaseDataBean<AwardInfoBean> bean) {
        dismissLoadingDialog();
        // Any non-null data marks the customer as eligible, and the award tips are shown or hidden
        // to match.
        hasAward = bean.getData() != null;
        awardTips.setVisibility(bean.getData() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens the QR payment screen for a non-empty URL and does nothing otherwise. Order, customer
     * and price data go along, chosen by price mode.
     */
    private void purchaseByGasResult(String qrCodeUrl, String payOrderNo, String totalFee, String orderDate) {
        if (qrCodeUrl != null && qrCodeUrl.length() > 0) {
            Intent intent = new Intent(ICGasActivity.this, QRCodeStaffActivity.class);
            intent.putExtra("custName", custInfo.getCustName());
            intent.putExtra("custCode", custInfo.getCustCode());
            intent.putExtra("address", custInfo.getAddress());
            intent.putExtra("qrcodeUrl", qrCodeUrl);
            intent.putExtra("payOrderNO", payOrderNo);
            intent.putExtra("payPrice", totalFee);
            intent.putExtra("orderDate", orderDate);
            intent.putExtra("payWay", payMethod);
            intent.putExtra("fromType", 4097);
            intent.putExtra("totalGasAmount", totalGasAmount);
            intent.putExtra("gasCount", gasCount);
            intent.putExtra("cardNo", custInfo.getCardNo());
            intent.putExtra("cardType", custInfo.getCardType());
            intent.putExtra("subCardType", custInfo.getSubCardType());
            intent.putExtra("envir", custInfo.getEnvir());
            if (isPriceListMode) {
                intent.putExtra("priceList", priceList);
            } else {
                intent.putExtra("step1Gas", gasCount);
                intent.putExtra("step1Unit", avgGasPrice);
                intent.putExtra("step1Price", totalGasAmount);
            }
            // A RESULT_OK reply under 0x1001 closes this screen.
            startActivityForResult(intent, 0x1001);
            // The result is set right away, so the caller receives RESULT_OK when this screen
            // finishes, whatever the QR screen returns.
            setResult(RESULT_OK);
        }
    }

    private void openChargeActivity() {
        // ManagerApp.deviceType 4 selects CardTypeActivity; any other value selects
        // TRMLChargeActivity.
        Intent intent = new Intent(ICGasActivity.this, ManagerApp.deviceType == 4 ? CardTypeActivity.class : TRMLChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custInfo.getCustCode());
        bundle.putString("gascount", gasCount);
        bundle.putString("cardno", custInfo.getCardNo());
        bundle.putString("compcode", custInfo.getCompcode());
        bundle.putString("cardtype", custInfo.getCardType());
        bundle.putString("subcardtype", custInfo.getSubCardType());
        bundle.putString("price", totalGasAmount);
        bundle.putString("custName", custInfo.getCustName());
        bundle.putString("custAddr", custInfo.getAddress());
        bundle.putString("cardId", custInfo.getId());
        bundle.putString("envir", custInfo.getEnvir());
        if (isPriceListMode) {
            bundle.putSerializable("priceList", priceList);
        } else {
            bundle.putString("step1Gas", gasCount);
            bundle.putString("step1Unit", avgGasPrice);
            bundle.putString("step1Price", totalGasAmount);
        }
        // All values travel inside a single "bundle" extra rather than as separate extras.
        intent.putExtra("bundle", bundle);
        startActivityForResult(intent, payRequestCode);
        dismissLoadingDialog();
    }


    /**
     * Prices a quantity. Metertype "05" without a card number is refused. The quantity is capped
     * at maxGasCount, written back into the field, and checked against the 250 limit for card type
     * 06 before loadTotalByQty. Example: "12000" with a limit of "9999" is sent as "9999".
     */
    private void purchaseByGas(String gasCount, String custCode) {
        if (TextUtils.isEmpty(custInfo.getCardNo()) && "05".equals(custInfo.getMetertype())) {
            ToastUtil.getInstance().showToast("一户多表，请先选择卡表！");
            return;
        }
        // Cleared before setText, so a layout pass caused by the new text doesn't send a second
        // query.
        needQuery = false;
        this.gasCount = gasCount;
        if (Long.parseLong(gasCount) > Long.parseLong(maxGasCount)) {
            this.gasCount = maxGasCount;
        }
        // The watcher runs on this text and may show its toast.
        gasCountEdit.setText(this.gasCount);
        // The capped text is already in the field when this check refuses, so the field keeps a
        // value that was never priced.
        if (String.valueOf(ICardMaker.Master.codeOf(ICardMaker.Master.CARD_TYPE_06)).equals(custInfo.getCardType())
                && Integer.parseInt(this.gasCount) > 250) {
            ToastUtil.getInstance().showToast("因山城燃气表具原因，单次购气不能超过250方");
            return;
        }
        // The loading dialog is closed by the price reply or by onResult.
        showLoadingDialog();
        payPresenter.loadTotalByQty(this.gasCount, custCode, custInfo.getEnvir(), custInfo.getCardNo());
    }

    /**
     * Prices an amount. The server receives the balance plus the entered money, e.g. balance
     * 100.00 and money 50 give "150.00". A "0" sends the balance alone and skips the award query.
     */
    private void purchaseByMoney(String money, String custCode) {
        if (TextUtils.isEmpty(custInfo.getCardNo()) && "05".equals(custInfo.getMetertype())) {
            ToastUtil.getInstance().showToast("一户多表，请先选择卡表！");
            return;
        }
        // Moving the cursor to the end keeps further typing appending after preset values.
        gasCountEdit.setText(money);
        gasCountEdit.setSelection(gasCountEdit.getText().length());
        if ("0".equals(money)) {
            totalFee = String.valueOf(balanceMoney);
        } else {
            totalFee = String.valueOf(balanceMoney.add(new BigDecimal(money)));
            requestTotalFee(money);
        }
        // Cleared so the layout pass caused by setText above doesn't query again.
        needQuery = false;
        showLoadingDialog();
        payPresenter.loadTotalByAmount(totalFee, custCode, custInfo.getEnvir(), custInfo.getCardNo());

    }

    /**
     * Runs only for award-eligible customers; the answer arrives in showAward.
     */
    private void requestTotalFee(String totalFee) {
        if (hasAward) {
            // 查看参与活动赠送
            HashMap<String, String> map = new HashMap<>();
            map.put("compcode", custInfo.getCompcode());
            map.put("totalFee", totalFee);
            payPresenter.loadAward(map);
        }
    }

    /**
     * Applies a price reply for the quantity in gasCount. When the balance covers the total,
     * nothing is paid now; otherwise the shortfall is paid. Example: balance 100.00 and total
     * 80.00 give needPay "0", 20.00 left and 80.00 covered. Balance 50.00 and total 80.00 give
     * needPay 30.00, 50.00 covered, 0.00 left, and an award query for 30.00.
     */
    @Override
    public void showStepPrice(TotalPriceBean<StepGasPriceBean> data) {
        dismissLoadingDialog();
        if (data != null) {
            hasTieredPrice = true;
            totalGasAmount = TextUtils.isEmpty(data.getTotalAmount()) ? "0" : data.getTotalAmount();
            totalGasAmount = new BigDecimal(totalGasAmount).setScale(2, BigDecimal.ROUND_UP).toString();

            if (balanceMoney.compareTo(new BigDecimal(totalGasAmount)) >= 0) {
                // A fully covered purchase earns no award, so the award frame is hidden and later
                // requestTotalFee calls send nothing.
                hasAward = false;
                needPay = "0";
                balanceDue = totalGasAmount;
                actualPayPrice.setText(String.format(getString(R.string.money_value), "0.00"));
                settleBalanceTv.setText(String.format(getString(R.string.money_value),
                        moneyFormat.format(balanceMoney.subtract(new BigDecimal(totalGasAmount)))));
                balancePayAmountTv.setText(String.format(getString(R.string.money_value), totalGasAmount));
            } else {
                needPay = moneyFormat.format(new BigDecimal(totalGasAmount).subtract(balanceMoney));
                // Covered part = total − shortfall, which equals the balance: 80.00 − 30.00 =
                // 50.00.
                balanceDue = moneyFormat.format(new BigDecimal(totalGasAmount).subtract(new BigDecimal(needPay)));
                actualPayPrice.setText(String.format(getString(R.string.money_value), needPay));
                settleBalanceTv.setText(String.format(getString(R.string.money_value), "0.00"));
                requestTotalFee(needPay);
            }
            avgGasPrice = data.getAvgGasPrice();
            // Rewriting the field runs the watcher again with the priced quantity.
            this.gasCountEdit.setText(gasCount);
            gasCountEdit.setSelection(gasCountEdit.getText().length());
            clickPay.setClickable(!TextUtils.isEmpty(custInfo.getCardNo()));
            clickPay.setSelected(!TextUtils.isEmpty(custInfo.getCardNo()));
            gasQtyUsed = data.getGasQtyUsed();
            addInfoLinear.setVisibility(View.VISIBLE);
            awardFrame.setVisibility(hasAward ? View.VISIBLE : View.GONE);
            buyCubeTv.setText(gasCount + "m³");
            buyGasAmountTv.setText(String.format(getString(R.string.money_value), totalGasAmount));
            actualPayAmountTv.setText(String.format(getString(R.string.money_value), needPay));
            balancePayPrice.setText(String.format(getString(R.string.money_value), balanceDue));
            balancePayAmountTv.setText(String.format(getString(R.string.money_value), balanceDue));
            List<StepGasPriceBean> list = data.getLstTieredPricingInfo();
            if (list == null) {
                return;
            }
            priceList.clear();
            for (int i = 0; i < list.size(); i++) {
                priceList.add(list.get(i));
            }
        }
    }

    /**
     * Fills the flags that decide which ways PayChooseDialog offers. A status outside 1 to 4
     * leaves the online and offline flags unchanged.
     */
    @Override
    public void showPaySupport(BaseDataBean<PaySupportBean> bean) {
        dismissLoadingDialog();
        if (bean.getData() != null) {
            unionPaySupported = bean.getData().isUnion();
            // TLSK payment is offered only when the server allows it and CardDispatcher.factory is
            // one of FTY_WOQI, FTY_POS_SM or FTY_HANGTIANPOS.
            tlskPaySupported = bean.getData().isTLSKPay() && (CardDispatcher.factory == EnumFactory.FTY_WOQI
                    || CardDispatcher.factory == EnumFactory.FTY_POS_SM || CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS);
        }
        message = bean.getMessage();
        // Status 1 allows both online and offline, 2 online only, 3 offline only, 4 neither.
        switch (bean.getStatus()) {
            case 1:
                hasOnlinePay = true;
                hasOfflinePay = true;
                break;
            case 2:
                hasOnlinePay = true;
                hasOfflinePay = false;
                break;
            case 3:
                hasOnlinePay = false;
                hasOfflinePay = true;
                break;
            case 4:
                hasOnlinePay = false;
                hasOfflinePay = false;
                break;
        }
    }

    /**
     * Dispatches results by request code: 3 (new customer), payRequestCode or 8193 (charge done),
     * 0x1001 (QR done), 10 (UnionPay result string), unionPayRequestCode (POS result) and 0x3001
     * (meter chosen).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && resultCode == RESULT_OK) {
            // A successful result without data closes this screen.
            if (data == null) {
                finish();
                return;
            }
            // The new customer replaces custInfo, and the same cap rule as in initData recomputes
            // maxGasCount.
            custInfo = (CustInfoBean) data.getSerializableExtra("cardData");
            if ("01".equals(custInfo.getCustType())) {
                if (TextUtils.isEmpty(custInfo.getMaxGas())) {
                    maxGasCount = maxGasLimit;
                } else {
                    maxGasCount = String.valueOf(
                            Math.min(Long.parseLong(custInfo.getMaxGas()), Long.parseLong(maxGasLimit)));
                }
            } else {
                if (TextUtils.isEmpty(custInfo.getMaxGas())) {
                    maxGasCount = maxGasGeneral;
                } else {
                    maxGasCount = String
                            .valueOf(Math.min(Long.parseLong(custInfo.getMaxGas()), Long.parseLong(maxGasGeneral)));
                }
            }
            moreMeterLinear.setVisibility("05".equals(custInfo.getMetertype()) ? View.VISIBLE : View.GONE);
            // These card types, and 8031 with sub type "0", are handled by MoneyMeterActivity;
            // this screen starts it and closes.
            if ("5200".equals(custInfo.getCardType()) || "3100".equals(custInfo.getCardType())
                    || "3200".equals(custInfo.getCardType()) || ("8031".equals(custInfo.getCardType()) && "0".equals(custInfo.getSubCardType()))) {
                //金额表
                Intent intent = new Intent(this, MoneyMeterActivity.class);
                intent.putExtra("cardData", custInfo);
                startActivity(intent);
                finish();
                return;
            }
            // Unlike initData, both price-mode branches set every related view, since the previous
            // customer may have left the other mode's layout.
            if (!TextUtils.isEmpty(custInfo.getCalType()) && Integer.parseInt(custInfo.getCalType()) != 0) {

                isPriceListMode = true;
                priceTitle.setText(getString(R.string.gas_price_detail));
                gasPrice.setVisibility(View.GONE);
                rightDetailImage.setVisibility(View.VISIBLE);
                detailLinear.setClickable(true);
            } else {
                isPriceListMode = false;
                priceTitle.setText(getString(R.string.gas_unit_price));
                gasPrice.setVisibility(View.VISIBLE);
                gasPrice.setText(String.format(getString(R.string.unit_price), custInfo.getPrice()));
                rightDetailImage.setVisibility(View.GONE);
                detailLinear.setClickable(false);
            }
            gasUserID.setText(custInfo.getCustCode());
            userName.setText(custInfo.getCustName());
            userAddress.setText(custInfo.getAddress());
            balanceMoney = custInfo.balance();
            userBalanceTxt.setText(String.format(getString(R.string.money_value), balanceMoney));
            if (TextUtils.isEmpty(custInfo.getOweMoney()) || Double.parseDouble(custInfo.getOweMoney()) == 0) {
                awardTips.setText(String.format(getString(R.string.no_owe_pay_tips), custInfo.getCountMoney(),
                        custInfo.getAwardMoney()));
            } else {
                awardTips.setText(String.format(getString(R.string.common_pay_count_tips), custInfo.getCountMoney(),
                        custInfo.getAwardMoney(), custInfo.getOweMoney()));
            }
            // Payment support and insurance are reloaded for the new customer.
            requestPayInfo();
            // A quantity still in the field is priced again for the new customer.
            if (!TextUtils.isEmpty(gasCountEdit.getText().toString().trim())) {
                purchaseByGas(gasCountEdit.getText().toString().trim(), custInfo.getCustCode());
            }
        }
        else if ((requestCode == payRequestCode || requestCode == 8193) && resultCode == RESULT_OK) {
            // The charge or staff payment finished, so this screen passes RESULT_OK back and
            // closes.
            setResult(RESULT_OK);
            finish();
        }else if (requestCode == 0x1001 && resultCode == RESULT_OK) {
            finish();
        } else if (requestCode == 10) {
            // Handles the "pay_result" string: "success" starts a 5000 ms countdown before
            // queryPayResult, "fail" opens the status screen with 1, and "cancel" only shows a
            // toast. Any other value shows an empty toast.
            if (data == null) {
                return;
            }
            String resultText = "";
            /*
             * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
             */
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                //支付成功跳转界面
                showCountdownDialog(5 * 1000L);
                resultText = "支付成功！";
            } else if (str.equalsIgnoreCase("fail")) {
                openPayStatus(1);
                resultText = "支付失败！";
            } else if (str.equalsIgnoreCase("cancel")) {
                resultText = "用户取消了支付";
            }
            ToastUtil.getInstance().showToast(resultText);
        } else if (requestCode == unionPayRequestCode && data != null) {
            // Runs for any result code as long as data exists. A missing bundle shows a toast and
            // stops.
            dismissLoadingDialog();
            Bundle bundle = data.getExtras();
            if (null == bundle) {
                Toast.makeText(ICGasActivity.this, "交易结果异常-空", Toast.LENGTH_LONG).show();
                return;
            }
            ResponseData resData = (ResponseData) bundle.getSerializable("RESPONSE");
            Toast.makeText(ICGasActivity.this, "交易结果：" + resData.getValue("REJCODE_CN"), Toast.LENGTH_LONG).show();
            // REJCODE "00" gives status 0, "FFFE" returns without opening a status screen, and any
            // other code gives 1.
            String code = resData.getValue("REJCODE");
            int msg = 0;
            if ("00".equals(code)) {
                msg = 0;
            } else if ("FFFE".equals(code)) {
                return;
            } else {
                msg = 1;
            }
            // Posting through the handler opens the status screen on a later main-thread turn,
            // after this callback returns.
            Message message = new Message();
            message.what = msg;
            handler.sendMessage(message);
        } else if (requestCode == 0x3001 && resultCode == RESULT_OK) {
            //户表关系选择，跳转过去的
            MeterInfoBean meterInfo = (MeterInfoBean) data.getSerializableExtra("meterInfo");
            // Meter type "01" moves to the staff payment screen and closes this one. "02" keeps
            // this screen and copies the card fields into custInfo. Data is used without a null
            // check on this RESULT_OK path.
            if ("01".equals(meterInfo.getMeterType())) {
                openPayStaff();
            } else if ("02".equals(meterInfo.getMeterType())) {
                //卡表
                custInfo.setCardNo(meterInfo.getCardNo());
                custInfo.setCardType(meterInfo.getCardTypeCode());
                custInfo.setSubCardType(meterInfo.getSubCardType());
                custInfo.setId(meterInfo.getMeterSeq());
                // Only envir "2" also updates metertype, maxGas, the limit and the price mode from
                // the chosen meter.
                if ("2".equals(custInfo.getEnvir())) {
                    custInfo.setMetertype(meterInfo.getMeterType());
                    custInfo.setMaxGas(meterInfo.getMaxGas());
                    if ("01".equals(custInfo.getCustType())) {
                        // In this branch the limit comes from the chosen meter's maxGas, with the
                        // same caps as in initData.
                        if (TextUtils.isEmpty(meterInfo.getMaxGas())) {
                            maxGasCount = maxGasLimit;
                        } else {
                            maxGasCount = String.valueOf(
                                    Math.min(Long.parseLong(meterInfo.getMaxGas()), Long.parseLong(maxGasLimit)));
                        }
                    } else {
                        if (TextUtils.isEmpty(meterInfo.getMaxGas())) {
                            maxGasCount = maxGasGeneral;
                        } else {
                            maxGasCount = String
                                    .valueOf(Math.min(Long.parseLong(meterInfo.getMaxGas()), Long.parseLong(maxGasGeneral)));
                        }
                    }
                    custInfo.setPrice(meterInfo.getPrice());
                    // An empty price switches to tier-detail mode; otherwise the meter's unit
                    // price is shown.
                    if (TextUtils.isEmpty(custInfo.getPrice())) {
                        isPriceListMode = true;
                        priceTitle.setText(getString(R.string.gas_price_detail));
                        gasPrice.setVisibility(View.GONE);
                        rightDetailImage.setVisibility(View.VISIBLE);
                        detailLinear.setClickable(true);
                    } else {
                        isPriceListMode = false;
                        priceTitle.setText(getString(R.string.gas_unit_price));
                        gasPrice.setVisibility(View.VISIBLE);
                        gasPrice.setText(String.format(getString(R.string.unit_price), custInfo.getPrice()));
                        rightDetailImage.setVisibility(View.GONE);
                        detailLinear.setClickable(false);
                    }
                }
                // Pay is disabled and details hidden until the new card meter is priced.
                cardNumberTv.setText(custInfo.getCardNo());
                clickPay.setSelected(false);
                clickPay.setClickable(false);
                addInfoLinear.setVisibility(View.GONE);
                awardFrame.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Writes the current order values into the OrderInfo singleton for the screens that follow. It
     * then either charges the card directly or offers the available payment ways.
     */
    private void onPayClick() {
        OrderInfo.getInstance().setSelected(isMoneyMode);
        OrderInfo.getInstance().setOrderNo(totalGasAmount);
        OrderInfo.getInstance().setPaidAmount(acctBalance);
        OrderInfo.getInstance().setTotalAmount(needPay);
        OrderInfo.getInstance().setUnpaidAmount(balanceDue);
        OrderInfo.getInstance().setRemark(awardContent);

        // new BigDecimal(totalGasAmount) needs a prior price reply; the pay button stays disabled
        // until one arrives.
        boolean enough = balanceMoney.compareTo(new BigDecimal(totalGasAmount)) >= 0;
        // Quantity mode skips payment when the balance is at least the total, e.g. 100.00 against
        // 80.00. Money mode skips it when needPay parses to 0.
        if ((!isMoneyMode && enough) || (isMoneyMode && Double.parseDouble(needPay) == 0.00)) {//余额足够时直接写卡
            openChargeActivity();
        } else {
            // With none of the four ways available, a toast replaces the dialog.
            if (!hasOfflinePay && !hasOnlinePay && !unionPaySupported && !tlskPaySupported) {
                if (TextUtils.isEmpty(message)) {
                    message = "项目公司未配置线上支付方式";
                }
                ToastUtil.getInstance().showToast(message);
            } else {
                new PayChooseDialog(this).setPayWays(hasOnlinePay, hasOfflinePay, unionPaySupported, tlskPaySupported)
                        .setOnPayTypeSelectedListener(new PayChooseDialog.OnPayTypeSelectedListener() {
                    @Override
                    public void onPayTypeSelected(int type) {
                        // payMethod is stored before submitting, so the QR and status screens
                        // receive the chosen way.
                        payMethod = type;
                        submitPayment(type);
                    }
                }).show();
            }
        }
    }

    /**
     * Hands the customer to the staff payment screen and closes this one.
     */
    private void openPayStaff() {
        Intent intent = new Intent(ICGasActivity.this, PayStaffActivity.class);
        intent.putExtra("cardData", custInfo);
        startActivity(intent);
        finish();
    }

    /**
     * Built once on first use and reused for later countdowns.
     */
    private Dialog countdownDialog;

    /**
     * Shows a full-screen transparent dialog that outside touches can't cancel, waits millis on a
     * background thread, then calls queryPayResult.
     */
    private void showCountdownDialog(final Long millis) {
        if (countdownDialog == null) {
            View v = LayoutInflater.from(this).inflate(R.layout.countdown_loading_dialog, null);
            countdownDialog = new Dialog(this, R.style.m_loading_dialog);
            countdownDialog.setCanceledOnTouchOutside(false);
            countdownDialog.setContentView(v);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            countdownDialog.getWindow().setLayout(dm.widthPixels, dm.heightPixels);
            countdownDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!countdownDialog.isShowing()) {
            countdownDialog.show();
        }

        // The sleep runs on a new thread so the countdown dialog stays responsive. Nothing here
        // dismisses the dialog; onResult and showPayChecked do.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the trace is printed and the query still runs.
                    Thread.sleep(millis);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 请求服务器，得到订单信息
                queryPayResult();
            }
        }).start();
    }

    /**
     * Looks up the UnionPay order by the tn stored in showPayResult. It is called from the
     * countdown's background thread, so the presenter call starts off the main thread.
     */
    public void queryPayResult() {
        Map<String, String> map = new HashMap<>();
        map.put("tn", tn);
        map.put("envir", custInfo.getEnvir());
        payPresenter.checkPayStatus(map);
    }

    /**
     * Opens the payment status screen with the given status code. The status comes from
     * showPayLog, the POS handler, or the "fail" branch of request code 10. needPay goes as the
     * amount actually paid, and price details follow the price mode.
     */
    private void openPayStatus(int status) {
        dismissLoadingDialog();
        Intent intent = new Intent(this, PayStatusActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("custcode", custInfo.getCustCode());
        intent.putExtra("totalAmount", needPay);//实付款
        intent.putExtra("fromType", 4097);
        intent.putExtra("totalGasAmount", totalGasAmount);
        intent.putExtra("gasCount", gasCount);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("custName", custInfo.getCustName());
        intent.putExtra("address", custInfo.getAddress());
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("cardNo", custInfo.getCardNo());
        intent.putExtra("cardType", custInfo.getCardType());
        intent.putExtra("subCardType", custInfo.getSubCardType());
        // Tier mode sends the whole priceList; single-price mode sends the quantity, average unit
        // price and total instead.
        if (isPriceListMode) {
            intent.putExtra("priceList", priceList);
        } else {
            intent.putExtra("step1Gas", gasCount);
            intent.putExtra("step1Unit", avgGasPrice);
            intent.putExtra("step1Price", totalGasAmount);
        }
        startActivity(intent);
    }


    private void payByPos(String needPay) {
        // The POS payment needs the com.allinpay.usdk app installed. Without it the loading dialog
        // closes and a toast explains why.
        boolean installed = CommonUtils.isAppInstalled(this, "com.allinpay.usdk");
        if (!installed) {
            dismissLoadingDialog();
            ToastUtil.getInstance().showToast("未安装POS刷卡插件");
            return;
        }
        HashMap<String, String> map = new HashMap<>();

        map.put("custCode", custInfo.getCustCode());
        // Cents again: needPay "30.00" gives 3000.
        map.put("totalFee", "" + new BigDecimal(needPay).multiply(new BigDecimal(100)).intValue());
        map.put("userId", PrefsHelper.getInstance(this).getString("userId"));
        map.put("meterType", custInfo.getMetertype());
        map.put("envir", custInfo.getEnvir());
        payPresenter.loadPosPay(map);
    }

    /**
     * Starts the POS app's MainActivity by explicit component with a RequestData carrying the
     * business id, the server's order number and operator "01". The loading dialog stays open
     * until the unionPayRequestCode branch of onActivityResult dismisses it.
     */
    @Override
    public void showPosPay(BaseDataBean<PosPayBean> data) {
        if (data.getData() != null) {
            RequestData requestData = new RequestData();
            // The order number and date are kept so openPayStatus can report them after the POS
            // app returns.
            payOrderNo = data.getData().getPayOrderNO();
            orderDate = data.getData().getOrderDate();
            requestData.putValue("BUSINESS_ID", BusinessCodes.CODE_100100002);
            requestData.putValue("ORDER_NO", payOrderNo);
            requestData.putValue("OPER_NO", "01");
            GasLog.debug("***MIS---BUSINESS_ID--BaseData.ORDER_NO:ORDER_NO--BaseData.OPER_NO:OPER_NO");
            Intent intent = new Intent();
            ComponentName componentName = new ComponentName("com.allinpay.usdk",
                    "com.allinpay.usdk.MainActivity");
            intent.setComponent(componentName);
            Bundle bundle = new Bundle();
            bundle.putSerializable("REQUEST", requestData);
            intent.putExtras(bundle);
            startActivityForResult(intent, unionPayRequestCode);
        }

    }

    /**
     * Shows the insurance end date, in red when SignUtil reports it due within three months. A
     * failed reply or empty data shows a red not-purchased text.
     */
    @Override
    public void showInsurance(BaseDataBean<InsuranceBean> bean) {
        if (bean.isSucceed() && bean.getData() != null) {
            String endDate = bean.getData().getDateEnd();
            if (SignUtil.isDueWithinThreeMonths(endDate)) {
                insuranceDateTv.setTextColor(Color.RED);
            }
            insuranceDateTv.setText(endDate);
        } else {
            insuranceDateTv.setText("未购买保险");
            insuranceDateTv.setTextColor(Color.RED);
        }
    }

    /**
     * Zeroes the amount views, unchecks both radio groups and disables pay. Fields such as needPay
     * and totalGasAmount keep their last values, but pay can't be pressed until a new price reply
     * enables it.
     */
    private void resetPriceViews() {
        clickPay.setClickable(false);
        clickPay.setSelected(false);
        addInfoLinear.setVisibility(View.GONE);
        awardFrame.setVisibility(View.GONE);
        actualPayPrice.setText(String.format(getString(R.string.money_value), "0.00"));
        balancePayPrice.setText(String.format(getString(R.string.money_value), "0.00"));
        buyCubeTv.setText("");
        mRadioGroup.clearCheck();
        mMoneyRadioGroup.clearCheck();
        buyGasAmountTv.setText(String.format(getString(R.string.money_value), "0.00"));
        actualPayAmountTv.setText(String.format(getString(R.string.money_value), "0.00"));
        balancePayAmountTv.setText(String.format(getString(R.string.money_value), "0.00"));
        settleBalanceTv.setText(String.format(getString(R.string.money_value), "0.00"));
    }
}
