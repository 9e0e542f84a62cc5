/*
 * Collects a payer's name, mobile and address plus one fixed fee line and up to four extra fee
 * rows, totals them, and submits the payment through the injected presenter as WeChat, Alipay or
 * POS. Adding or deleting rows, and every layout pass while the keyboard is hidden, call
 * refreshItemViews, which copies each row's text into the String fields and rebinds listeners;
 * updateTotalPrice then builds totalAmount and orderInfo from those copies and enables or disables
 * the commit button. commitOrder sends the total in cents. The presenter answers through
 * showPayResult, which opens a QR page, or showPosPay, which launches an external POS app. The POS
 * result returns through onActivityResult and the handler to a detail page. totalAmount,
 * orderInfo, payOrderNo, orderDate and payMethod are shared across these steps and survive
 * activity recreation through the saved state.
 */
package com.fennefen.manager.ui.activity.staff;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allinpay.usdk.core.data.RequestData;
import com.allinpay.usdk.core.data.ResponseData;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.BusinessCodes;
import com.fennefen.manager.common.GasLog;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.PosPayBean;
import com.fennefen.manager.ui.activity.lpg.LpgDetailActivity;
import com.fennefen.manager.ui.activity.lpg.LpgOrderActivity;
import com.fennefen.manager.ui.activity.lpg.LpgQRCodeActivity;
import com.fennefen.manager.util.DigitLimitFilter;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.NumberAddView;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * 市场化收费
 */
public class MarketFeeActivity extends BaseActivity implements PayContract.View2 {
    @BindView(R.id.top_title)
    TextView topTitleTv;
    @BindView(R.id.top_right_image)
    ImageView topRightImage;

    @BindView(R.id.comp_name)
    TextView compNameTv;
    @BindView(R.id.operate_name)
    TextView operateNameTv;

    /* 收费项数量 */
    private int detailCount = 0;
    /* 所有的收费项目view */
    private List<View> detailViews = new ArrayList<>();
    /* 选中需要删除的收费项目view */
    private List<View> checkedDetailViews = new ArrayList<>();

    @BindView(R.id.add_detail_tv)
    TextView addDetailTv;
    @BindView(R.id.delete_detail_tv)
    TextView deleteDetailTv;

    @BindView(R.id.custom_name)
    EditText customNameEt;
    @BindView(R.id.custom_mobile)
    EditText customMobileEt;
    @BindView(R.id.custom_addr)
    EditText customAddrEt;

    @BindView(R.id.first_item_type)
    EditText firstItemTypeEt;
    @BindView(R.id.first_unit_price)
    EditText firstUnitPriceEt;
    @BindView(R.id.first_count_view)
    NumberAddView firstCountView;

    /**
     * Count widgets of the inflated rows at positions 0 to 3 of detailViews. refreshItemViews
     * reassigns them by position, so after a deletion they point at the rows that moved into those
     * positions. updateTotalPrice reads only as many of them as detailViews currently holds.
     */
    private NumberAddView item1CountView;
    private NumberAddView item2CountView;
    private NumberAddView item3CountView;
    private NumberAddView item4CountView;

    /**
     * Trimmed text copied from each row's type and unit price fields. Only refreshItemViews
     * updates these copies, so typing on its own does not change them until the next refresh.
     * Copies for positions beyond the current row count may hold old text, but updateTotalPrice
     * never reads past detailViews.size().
     */
    private String firstItemType;
    private String firstUnitPrice;
    private String item1Type;
    private String item1UnitPrice;
    private String item2Type;
    private String item2UnitPrice;
    private String item3Type;
    private String item3UnitPrice;
    private String item4Type;
    private String item4UnitPrice;

    /**
     * totalAmount holds the BigDecimal string of the sum of price times count, for example "28.0".
     * orderInfo holds comma-joined entries of the form type*price元*count. Both are rebuilt only
     * when every field is filled, are sent with the order, and are passed on to the QR and detail
     * pages.
     */
    private String totalAmount;
    private String orderInfo;

    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;

    @BindView(R.id.pay_method_group)
    RadioGroup payMethodGroup;
    @BindView(R.id.pos_cash_linear)
    LinearLayout posCashLinear;

    @BindView(R.id.market_commit_btn)
    Button marketCommitBtn;

    /**
     * Filled in onCreate by createComponent(this).inject(this), which must run before any click
     * can reach commitOrder.
     */
    @Inject
    TradePayPresenter presenter;

    @BindView(R.id.detail_linear)
    LinearLayout detailParent;

    @BindView(R.id.main_market_linear)
    LinearLayout mainLinear;

    /**
     * Chooses which presenter call commitOrder makes. It is kept in step with the RadioGroup by
     * onClick and restored from saved state.
     */
    private int payMethod = 1; /* 1表示微信 2表示支付宝 3表示POS */
    private String orderDate;

    /**
     * Prevents registerKeyboardListener from attaching the same global layout listener twice.
     */
    private boolean keyboardListenerAdded = false;

    /**
     * The two request codes tell onActivityResult whether a result came from the external POS app
     * or from the QR payment page.
     */
    private final int ALLIN_PAY_REQUEST_CODE = 529;
    private final int LPG_QR_REQUEST_CODE = 530;

    /**
     * Set by showPosPay and passed to the detail page once the POS result arrives; it is also
     * saved across recreation.
     */
    private String payOrderNo; /* 支付时返回的支付订单号 */

    /**
     * Applied to the first unit price field and to every inflated row's unit price field on each
     * refresh.
     */
    private InputFilter decimalFilter = new DigitLimitFilter();

    /**
     * Rejects an inserted chunk of text outright when it contains any character other than ASCII
     * letters, digits, underscore or CJK ideographs in the range U+4E00 to U+9FA5. Returning ""
     * drops the whole insertion and null keeps it unchanged. Pasting "ab c", for example, inserts
     * nothing, because the space matches the pattern.
     */
    private InputFilter nameFilter = new InputFilter() {
        Pattern pattern = Pattern.compile("[^a-zA-Z0-9\\u4E00-\\u9FA5_]");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The matcher scans the whole source rather than only the start to end range, so any
            // disallowed character anywhere in source rejects the whole chunk.
            Matcher matcher = pattern.matcher(source);
            if (!matcher.find()) {
                return null;
            } else {
                return "";
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must exist before injection and before initView binds
        // views, initData needs the bound views, and the keyboard listener attaches to mainLinear,
        // so that view must already be bound.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_market_fee);
        createComponent(this).inject(this);
        initView();
        initData();

        registerKeyboardListener();
    }

    @Override
    protected void initView() {
        // Must run first in initView, because every @BindView field used below is null until
        // binding.
        ButterKnife.bind(this);
        // The POS option is offered only when ManagerApp.deviceType is 2, 5 or 6; on any other
        // device its container is hidden, so payMethod can reach 3 only on those devices.
        if (ManagerApp.deviceType == 2 || ManagerApp.deviceType == 5 || ManagerApp.deviceType == 6) {
            posCashLinear.setVisibility(View.VISIBLE);
        } else {
            posCashLinear.setVisibility(View.GONE);
        }
        topRightImage.setImageResource(R.mipmap.order_filter_icon);
        topRightImage.setVisibility(View.VISIBLE);

    }

    @Override
    protected void initData() {
        topTitleTv.setText("市场化收费");

        /* 姓名、地址、款项输入过滤 */
        customNameEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(16)});
        customAddrEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(64)});
        // The first row's type field gets the same name filter and 20-character limit that
        // refreshItemViews gives the inflated rows. Because the name and address fields use the
        // same name filter, they also reject spaces and punctuation.
        firstItemTypeEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(20)});

        // Matches the initial payMethod value of 1, so the UI and the field agree before the user
        // taps anything.
        payMethodGroup.check(R.id.wx_method_rb);

        // The header lines are built from the organisation name, sub-organisation and user name
        // stored in preferences.
        compNameTv.setText(String.format(getString(R.string.fee_comp_name),
                PrefsHelper.getInstance(this).getString("orgName")));
        operateNameTv.setText(String.format(getString(R.string.fee_user_name),
                PrefsHelper.getInstance(this).getString("subOrgName")
                        + "-" + PrefsHelper.getInstance(this).getString("userName")));
    }

    @OnClick({R.id.add_detail_tv, R.id.delete_detail_tv, R.id.market_commit_btn,
            R.id.wx_check_linear, R.id.ali_check_linear, R.id.wx_method_rb, R.id.ali_method_rb,
            R.id.pos_method_rb, R.id.pos_cash_linear, R.id.top_left_image, R.id.top_right_image})
    public void onClick(View view) {
        // Each payment option's container and its radio button share one case. clearCheck followed
        // by check leaves exactly one option selected, and payMethod is set to match it.
        switch (view.getId()) {
            case R.id.wx_check_linear:
            case R.id.wx_method_rb:
                payMethodGroup.clearCheck();
                payMethodGroup.check(R.id.wx_method_rb);
                payMethod = 1;
                break;
            case R.id.ali_check_linear:
            case R.id.ali_method_rb:
                payMethodGroup.clearCheck();
                payMethodGroup.check(R.id.ali_method_rb);
                payMethod = 2;
                break;
            case R.id.pos_method_rb:
            case R.id.pos_cash_linear:
                payMethodGroup.clearCheck();
                payMethodGroup.check(R.id.pos_method_rb);
                payMethod = 3;
                break;
            case R.id.market_commit_btn:
                commitOrder();
                break;
            case R.id.add_detail_tv:
                addDetailItem();
                break;
            case R.id.delete_detail_tv:
                deleteSelectedItems();
                break;
            case R.id.top_left_image:
                finish();
                break;
            case R.id.top_right_image:
                Intent intent = new Intent(MarketFeeActivity.this, LpgOrderActivity.class);
                intent.putExtra("pageType", 2);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("needPay", totalAmount);
        outState.putString("payOrderNO", payOrderNo);
        outState.putString("orderDate", orderDate);
        outState.putInt("choosePayMethod", payMethod);
        outState.putString("bottleInfo", orderInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads back the same keys that onSaveInstanceState wrote. getInt returns 0 when the key
        // is missing, and commitOrder then shows the choose-a-method toast.
        totalAmount = savedInstanceState.getString("needPay");
        payOrderNo = savedInstanceState.getString("payOrderNO");
        orderDate = savedInstanceState.getString("orderDate");
        orderInfo = savedInstanceState.getString("bottleInfo");
        payMethod = savedInstanceState.getInt("choosePayMethod");
    }

    /**
     * Requires a non-empty payer name and mobile; the address may be empty. It reads totalAmount
     * and orderInfo as updateTotalPrice last left them. The commit button only becomes clickable
     * after updateTotalPrice has set both fields.
     */
    private void commitOrder() {
        String payer = customNameEt.getText().toString().trim();
        String mobile = customMobileEt.getText().toString().trim();
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(payer)) {
            // The loading dialog is dismissed later by showPayResult, showPosPay or onResult,
            // whichever the presenter calls.
            showLoadingDialog();
            Map<String, String> payMap = new HashMap<>();
            payMap.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
            payMap.put("compName", PrefsHelper.getInstance(this).getString("orgName"));
            payMap.put("receiverId", PrefsHelper.getInstance(this).getString("userId"));
            payMap.put("receiver", PrefsHelper.getInstance(this).getString("userName"));

            payMap.put("payer", payer);
            payMap.put("mobile", mobile);
            payMap.put("address", customAddrEt.getText().toString().trim());

            // Converts yuan to cents. For example, "28.0" becomes 28.0 × 100 = 2800.0 and then
            // 2800. longValue drops any fraction left after multiplying, so a total of "0.005"
            // would be sent as 0.
            payMap.put("totalCost", "" + new BigDecimal(totalAmount).multiply(new BigDecimal(100)).longValue());
            payMap.put("orderInfo", orderInfo);

            // Selects one of three presenter calls. Any other payMethod value, such as 0 after a
            // restore without the key, shows a toast instead.
            if (payMethod == 1) {
                presenter.payWeChat(payMap);
            } else if (payMethod == 2) {
                presenter.payAlipay(payMap);
            } else if (payMethod == 3) {
                presenter.payPos(payMap);
            } else {
                ToastUtil.getInstance().showToast("请选择支付方式！");
            }
        } else {
            ToastUtil.getInstance().showToast("请输入付款人姓名和手机号码");
        }
    }

    /**
     * 添加一项收费项目
     */
    private void addDetailItem() {
        if (detailCount > 3) {
            return;
        }

        deleteDetailTv.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The row is inflated without a parent, so its layout params are set explicitly before it
        // is added.
        View view = LayoutInflater.from(this).inflate(R.layout.include_fee_item, null);
        view.setLayoutParams(params);

        // The list position is detailCount before the increment, while the child index used in
        // addView is detailCount after it. Each row therefore sits one index later among
        // detailParent's children than in detailViews.
        detailViews.add(detailCount, view);

        detailCount++;
        detailParent.addView(view, detailCount);

        // Rebinds listeners and recomputes the total with the new blank row included.
        refreshItemViews();

        // The new row is empty, so the order is incomplete; the button is disabled and reset even
        // though updateTotalPrice already returned early on the empty fields.
        marketCommitBtn.setClickable(false);
        marketCommitBtn.setSelected(false);
        marketCommitBtn.setText(getString(R.string.confirm_pay));

        // Greys out the add button once four rows exist, the same limit checked at the top of this
        // method.
        if (detailCount > 3) {
            addDetailTv.setTextColor(getResources().getColor(R.color.unSelectGreenColor));
        }
    }

    /**
     * 删除选中的收费项目
     */
    private void deleteSelectedItems() {
        // Removes each checked row from the layout and from detailViews, so the remaining rows
        // shift down to lower positions. Because checkedDetailViews is then cleared and
        // refreshItemViews rebinds listeners by the new positions, the checkbox and count-field
        // mappings follow the shifted rows.
        if (checkedDetailViews.size() > 0) {
            for (int i = 0; i < checkedDetailViews.size(); i++) {
                detailParent.removeView(checkedDetailViews.get(i));
                detailViews.remove(checkedDetailViews.get(i));
            }
            checkedDetailViews.clear();

            addDetailTv.setTextColor(getResources().getColor(R.color.colorPrimary));

            // Keeps detailCount equal to the list size so that addDetailItem's limit and insertion
            // index stay correct after deletion.
            detailCount = detailViews.size();

            if (detailCount <= 0) {
                deleteDetailTv.setVisibility(View.GONE);
            }

            refreshItemViews();
        } else {
            ToastUtil.getInstance().showToast("请选择需要删除的款项！");
        }
    }

    /**
     * 刷新所有收费项目金额
     */
    private void refreshItemViews() {
        // Copies the current text of the first row and every inflated row into the String fields
        // and reattaches the count, checkbox and filter setup by position. It then recomputes the
        // total. It runs after any add or delete and on layout passes while the keyboard is
        // hidden, so positions and copies stay in step with detailViews.
        firstItemType = firstItemTypeEt.getText().toString().trim();
        firstUnitPrice = firstUnitPriceEt.getText().toString().trim();

        firstCountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
            @Override
            public void onAmountChanged(View view, int amount) {
                updateTotalPrice();
            }
        });

        // setFilters replaces the field's filter array, so calling it on every refresh does not
        // stack filters.
        firstUnitPriceEt.setFilters(new InputFilter[]{decimalFilter});

        // The four blocks below are identical except for position. Each applies only when
        // detailViews has at least that many rows.
        if (detailViews.size() >= 1) {
            CheckBox box1 = detailViews.get(0).findViewById(R.id.item_checkbox);
            // Listeners are chosen by position, so a row that moved from position 2 to 1 after a
            // deletion is now handled by checkListener1.
            box1.setOnCheckedChangeListener(checkListener1);

            EditText item1TypeEt = detailViews.get(0).findViewById(R.id.item_type_edit);
            EditText item1UnitPriceEt = detailViews.get(0).findViewById(R.id.unit_price_edit);
            item1CountView = detailViews.get(0).findViewById(R.id.count_view);

            item1Type = item1TypeEt.getText().toString().trim();
            item1UnitPrice = item1UnitPriceEt.getText().toString().trim();

            /* 过滤 款项 */
            item1TypeEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(20)});
            item1UnitPriceEt.setFilters(new InputFilter[]{decimalFilter});

            item1CountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
                @Override
                public void onAmountChanged(View view, int amount) {
                    updateTotalPrice();
                }
            });
        }

        if (detailViews.size() >= 2) {
            CheckBox box2 = detailViews.get(1).findViewById(R.id.item_checkbox);
            box2.setOnCheckedChangeListener(checkListener2);

            EditText item2TypeEt = detailViews.get(1).findViewById(R.id.item_type_edit);
            EditText item2UnitPriceEt = detailViews.get(1).findViewById(R.id.unit_price_edit);
            item2CountView = detailViews.get(1).findViewById(R.id.count_view);

            item2Type = item2TypeEt.getText().toString().trim();
            item2UnitPrice = item2UnitPriceEt.getText().toString().trim();

            item2TypeEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(20)});
            item2UnitPriceEt.setFilters(new InputFilter[]{decimalFilter});

            item2CountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
                @Override
                public void onAmountChanged(View view, int amount) {
                    updateTotalPrice();
                }
            });
        }

        if (detailViews.size() >= 3) {
            CheckBox box3 = detailViews.get(2).findViewById(R.id.item_checkbox);
            box3.setOnCheckedChangeListener(checkListener3);

            EditText item3TypeEt = detailViews.get(2).findViewById(R.id.item_type_edit);
            EditText item3UnitPriceEt = detailViews.get(2).findViewById(R.id.unit_price_edit);
            item3CountView = detailViews.get(2).findViewById(R.id.count_view);

            item3Type = item3TypeEt.getText().toString().trim();
            item3UnitPrice = item3UnitPriceEt.getText().toString().trim();

            /* 过滤 款项 */
            item3TypeEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(20)});
            item3UnitPriceEt.setFilters(new InputFilter[]{decimalFilter});

            item3CountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
                @Override
                public void onAmountChanged(View view, int amount) {
                    updateTotalPrice();
                }
            });
        }

        if (detailViews.size() >= 4) {
            CheckBox box4 = detailViews.get(3).findViewById(R.id.item_checkbox);
            box4.setOnCheckedChangeListener(checkListener4);

            EditText item4TypeEt = detailViews.get(3).findViewById(R.id.item_type_edit);
            EditText item4UnitPriceEt = detailViews.get(3).findViewById(R.id.unit_price_edit);
            item4CountView = detailViews.get(3).findViewById(R.id.count_view);

            item4Type = item4TypeEt.getText().toString().trim();
            item4UnitPrice = item4UnitPriceEt.getText().toString().trim();

            /* 过滤 款项 */
            item4TypeEt.setFilters(new InputFilter[]{nameFilter, new InputFilter.LengthFilter(20)});
            item4UnitPriceEt.setFilters(new InputFilter[]{decimalFilter});

            item4CountView.setOnAmountChangeListener(new NumberAddView.OnAmountChangeListener() {
                @Override
                public void onAmountChanged(View view, int amount) {
                    updateTotalPrice();
                }
            });
        }

        updateTotalPrice();
    }

    /**
     * 实时更新总价
     */
    private void updateTotalPrice() {
        // One case per number of extra rows, from 0 to 4. If any type or price copy is empty, the
        // case disables the button and returns, leaving totalAmount and orderInfo at their
        // previous values. For example, first row "A", 12.5 × 2 and extra row "B", 3 × 1 gives
        // BigDecimal 25.0 + 3 = "28.0", a display of "28.00", and orderInfo
        // "A*12.50元*2,B*3.00元*1".
        DecimalFormat df = new DecimalFormat("0.00");

        switch (detailViews.size()) {
            case 0:
                if (TextUtils.isEmpty(firstItemType) || TextUtils.isEmpty(firstUnitPrice)) {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                    return;
                }

                int amount1 = firstCountView.getAmount();
                // Expects the unit price text to parse as a decimal. BigDecimal is used for the
                // stored total so the sum avoids double rounding; double is used only for the 0.00
                // display formatting.
                BigDecimal bigPrice = new BigDecimal(firstUnitPrice);
                BigDecimal bigAmount = new BigDecimal(amount1);

                totalAmount = bigPrice.multiply(bigAmount).toString();
                orderInfo = firstItemType + "*" + df.format(Double.parseDouble(firstUnitPrice)) + "元*" + amount1;

                totalPriceTv.setText(String.format(getString(R.string.money_value), df.format(Double.parseDouble(totalAmount))));

                String showPrice1 = df.format(Double.parseDouble(totalAmount));
                // Enables payment only when the formatted total is non-zero and every unit price
                // is above 0. A count of 0 on the only row gives "0.00" and keeps the button
                // disabled.
                if (!"0".equals(showPrice1) && !"0.00".equals(showPrice1) && Double.parseDouble(firstUnitPrice) > 0) {
                    marketCommitBtn.setText(String.format(getString(R.string.pay_commit_with_price), showPrice1));
                    marketCommitBtn.setClickable(true);
                    marketCommitBtn.setSelected(true);
                } else {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                }
                break;
            // Same rules as case 0, now also covering extra row 1, with the two line totals added.
            case 1:
                if (TextUtils.isEmpty(firstItemType) || TextUtils.isEmpty(firstUnitPrice) || TextUtils.isEmpty(item1Type) || TextUtils.isEmpty(item1UnitPrice)) {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                    return;
                }

                int amount11 = firstCountView.getAmount();
                BigDecimal bigPrice11 = new BigDecimal(firstUnitPrice);
                BigDecimal bigAmount11 = new BigDecimal(amount11);

                int amount12 = item1CountView.getAmount();
                BigDecimal bigPrice12 = new BigDecimal(item1UnitPrice);
                BigDecimal bigAmount12 = new BigDecimal(amount12);

                totalAmount = bigPrice11.multiply(bigAmount11).add(bigPrice12.multiply(bigAmount12)).toString();
                orderInfo = firstItemType + "*" + df.format(Double.parseDouble(firstUnitPrice)) + "元*" + amount11 + ","
                        + item1Type + "*" + df.format(Double.parseDouble(item1UnitPrice)) + "元*" + amount12;

                totalPriceTv.setText(String.format(getString(R.string.money_value), df.format(Double.parseDouble(totalAmount))));

                String showPrice2 = df.format(Double.parseDouble(totalAmount));
                if (!"0".equals(showPrice2) && !"0.00".equals(showPrice2)
                        && Double.parseDouble(firstUnitPrice) > 0 && Double.parseDouble(item1UnitPrice) > 0) {
                    marketCommitBtn.setText(String.format(getString(R.string.pay_commit_with_price), showPrice2));
                    marketCommitBtn.setClickable(true);
                    marketCommitBtn.setSelected(true);
                } else {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                }
                break;
            // Adds extra row 2; the empty-field check, the totals and the positive-price check all
            // extend to it.
            case 2:
                if (TextUtils.isEmpty(firstItemType) || TextUtils.isEmpty(firstUnitPrice) || TextUtils.isEmpty(item1Type)
                        || TextUtils.isEmpty(item1UnitPrice)
                        || TextUtils.isEmpty(item2Type) || TextUtils.isEmpty(item2UnitPrice)) {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                    return;
                }

                int amount21 = firstCountView.getAmount();
                BigDecimal bigPrice21 = new BigDecimal(firstUnitPrice);
                BigDecimal bigAmount21 = new BigDecimal(amount21);

                int amount22 = item1CountView.getAmount();
                BigDecimal bigPrice22 = new BigDecimal(item1UnitPrice);
                BigDecimal bigAmount22 = new BigDecimal(amount22);

                int amount23 = item2CountView.getAmount();
                BigDecimal bigPrice23 = new BigDecimal(item2UnitPrice);
                BigDecimal bigAmount23 = new BigDecimal(amount23);

                totalAmount = bigPrice21.multiply(bigAmount21).add(bigPrice22.multiply(bigAmount22))
                        .add(bigPrice23.multiply(bigAmount23)).toString();

                totalPriceTv.setText(String.format(getString(R.string.money_value), df.format(Double.parseDouble(totalAmount))));

                orderInfo = firstItemType + "*" + df.format(Double.parseDouble(firstUnitPrice)) + "元*" + amount21 + ","
                        + item1Type + "*" + df.format(Double.parseDouble(item1UnitPrice)) + "元*" + amount22 + ","
                        + item2Type + "*" + df.format(Double.parseDouble(item2UnitPrice)) + "元*" + amount23;

                String showPrice3 = df.format(Double.parseDouble(totalAmount));
                if (!"0".equals(showPrice3) && !"0.00".equals(showPrice3) && Double.parseDouble(firstUnitPrice) > 0
                        && Double.parseDouble(item1UnitPrice) > 0 && Double.parseDouble(item2UnitPrice) > 0) {
                    marketCommitBtn.setText(String.format(getString(R.string.pay_commit_with_price), showPrice3));
                    marketCommitBtn.setClickable(true);
                    marketCommitBtn.setSelected(true);
                } else {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                }
                break;
            // Covers three extra rows; every price copy read here was refreshed for positions 0 to
            // 2.
            case 3:
                if (TextUtils.isEmpty(firstItemType) || TextUtils.isEmpty(firstUnitPrice) || TextUtils.isEmpty(item1Type)
                        || TextUtils.isEmpty(item1UnitPrice)
                        || TextUtils.isEmpty(item2Type) || TextUtils.isEmpty(item2UnitPrice)
                        || TextUtils.isEmpty(item3Type) || TextUtils.isEmpty(item3UnitPrice)) {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                    return;
                }

                int amount31 = firstCountView.getAmount();
                BigDecimal bigPrice31 = new BigDecimal(firstUnitPrice);
                BigDecimal bigAmount31 = new BigDecimal(amount31);

                int amount32 = item1CountView.getAmount();
                BigDecimal bigPrice32 = new BigDecimal(item1UnitPrice);
                BigDecimal bigAmount32 = new BigDecimal(amount32);

                int amount33 = item2CountView.getAmount();
                BigDecimal bigPrice33 = new BigDecimal(item2UnitPrice);
                BigDecimal bigAmount33 = new BigDecimal(amount33);

                int amount34 = item3CountView.getAmount();
                BigDecimal bigPrice34 = new BigDecimal(item3UnitPrice);
                BigDecimal bigAmount34 = new BigDecimal(amount34);

                totalAmount = bigPrice31.multiply(bigAmount31).add(bigPrice32.multiply(bigAmount32))
                        .add(bigPrice33.multiply(bigAmount33)).add(bigPrice34.multiply(bigAmount34)).toString();

                totalPriceTv.setText(String.format(getString(R.string.money_value), df.format(Double.parseDouble(totalAmount))));

                orderInfo = firstItemType + "*" + df.format(Double.parseDouble(firstUnitPrice)) + "元*" + amount31 + ","
                        + item1Type + "*" + df.format(Double.parseDouble(item1UnitPrice)) + "元*" + amount32 + ","
                        + item2Type + "*" + df.format(Double.parseDouble(item2UnitPrice)) + "元*" + amount33 + ","
                        + item3Type + "*" + df.format(Double.parseDouble(item3UnitPrice)) + "元*" + amount34;

                String showPrice4 = df.format(Double.parseDouble(totalAmount));
                if (!"0".equals(showPrice4) && !"0.00".equals(showPrice4) && Double.parseDouble(firstUnitPrice) > 0
                        && Double.parseDouble(item1UnitPrice) > 0 && Double.parseDouble(item2UnitPrice) > 0
                        && Double.parseDouble(item3UnitPrice) > 0) {
                    marketCommitBtn.setText(String.format(getString(R.string.pay_commit_with_price), showPrice4));
                    marketCommitBtn.setClickable(true);
                    marketCommitBtn.setSelected(true);
                } else {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                }
                break;
            // The maximum case, with the first row plus four extra rows. addDetailItem never
            // allows more, so there is no case beyond 4.
            case 4:
                if (TextUtils.isEmpty(firstItemType) || TextUtils.isEmpty(firstUnitPrice) || TextUtils.isEmpty(item1Type)
                        || TextUtils.isEmpty(item1UnitPrice)
                        || TextUtils.isEmpty(item2Type) || TextUtils.isEmpty(item2UnitPrice)
                        || TextUtils.isEmpty(item3Type) || TextUtils.isEmpty(item3UnitPrice)
                        || TextUtils.isEmpty(item4Type) || TextUtils.isEmpty(item4UnitPrice)) {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                    return;
                }

                int amount41 = firstCountView.getAmount();
                BigDecimal bigPrice41 = new BigDecimal(firstUnitPrice);
                BigDecimal bigAmount41 = new BigDecimal(amount41);

                int amount42 = item1CountView.getAmount();
                BigDecimal bigPrice42 = new BigDecimal(item1UnitPrice);
                BigDecimal bigAmount42 = new BigDecimal(amount42);

                int amount43 = item2CountView.getAmount();
                BigDecimal bigPrice43 = new BigDecimal(item2UnitPrice);
                BigDecimal bigAmount43 = new BigDecimal(amount43);

                int amount44 = item3CountView.getAmount();
                BigDecimal bigPrice44 = new BigDecimal(item3UnitPrice);
                BigDecimal bigAmount44 = new BigDecimal(amount44);

                int amount45 = item4CountView.getAmount();
                BigDecimal bigPrice45 = new BigDecimal(item4UnitPrice);
                BigDecimal bigAmount45 = new BigDecimal(amount45);

                totalAmount = bigPrice41.multiply(bigAmount41).add(bigPrice42.multiply(bigAmount42))
                        .add(bigPrice43.multiply(bigAmount43)).add(bigPrice44.multiply(bigAmount44))
                        .add(bigPrice45.multiply(bigAmount45)).toString();
                totalPriceTv.setText(String.format(getString(R.string.money_value), df.format(Double.parseDouble(totalAmount))));

                orderInfo = firstItemType + "*" + df.format(Double.parseDouble(firstUnitPrice)) + "元*" + amount41 + ","
                        + item1Type + "*" + df.format(Double.parseDouble(item1UnitPrice)) + "元*" + amount42 + ","
                        + item2Type + "*" + df.format(Double.parseDouble(item2UnitPrice)) + "元*" + amount43 + ","
                        + item3Type + "*" + df.format(Double.parseDouble(item3UnitPrice)) + "元*" + amount44 + ","
                        + item4Type + "*" + df.format(Double.parseDouble(item4UnitPrice)) + "元*" + amount45;

                String showPrice5 = df.format(Double.parseDouble(totalAmount));
                if (!"0".equals(showPrice5) && !"0.00".equals(showPrice5) && Double.parseDouble(firstUnitPrice) > 0
                        && Double.parseDouble(item1UnitPrice) > 0 && Double.parseDouble(item2UnitPrice) > 0
                        && Double.parseDouble(item3UnitPrice) > 0 && Double.parseDouble(item4UnitPrice) > 0) {
                    marketCommitBtn.setText(String.format(getString(R.string.pay_commit_with_price), showPrice5));
                    marketCommitBtn.setClickable(true);
                    marketCommitBtn.setSelected(true);
                } else {
                    marketCommitBtn.setText("确认支付");
                    marketCommitBtn.setClickable(false);
                    marketCommitBtn.setSelected(false);
                }
                break;
        }
    }

    /**
     * Toggles membership of the row at position 0 in checkedDetailViews. The contains check stops
     * the row being added twice. A false isChecked removes the row, and remove does nothing if the
     * row is absent.
     */
    private CompoundButton.OnCheckedChangeListener checkListener1 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !checkedDetailViews.contains(detailViews.get(0))) {
                checkedDetailViews.add(detailViews.get(0));
            } else {
                checkedDetailViews.remove(detailViews.get(0));
            }
        }
    };

    /**
     * Same toggle for the row at position 1. It looks the view up by position at the moment of the
     * event, not by the checkbox that fired.
     */
    private CompoundButton.OnCheckedChangeListener checkListener2 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !checkedDetailViews.contains(detailViews.get(1))) {
                checkedDetailViews.add(detailViews.get(1));
            } else {
                checkedDetailViews.remove(detailViews.get(1));
            }
        }
    };

    /**
     * Same toggle for the row at position 2.
     */
    private CompoundButton.OnCheckedChangeListener checkListener3 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !checkedDetailViews.contains(detailViews.get(2))) {
                checkedDetailViews.add(detailViews.get(2));
            } else {
                checkedDetailViews.remove(detailViews.get(2));
            }
        }
    };

    /**
     * Same toggle for the row at position 3, the last possible extra row.
     */
    private CompoundButton.OnCheckedChangeListener checkListener4 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked && !checkedDetailViews.contains(detailViews.get(3))) {
                checkedDetailViews.add(detailViews.get(3));
            } else {
                checkedDetailViews.remove(detailViews.get(3));
            }
        }
    };

    /**
     * Called once from onCreate. The flag keeps repeated calls from adding a duplicate listener to
     * mainLinear's view tree.
     */
    protected void registerKeyboardListener() {
        if (keyboardListenerAdded) {
            return;
        }
        mainLinear.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        keyboardListenerAdded = true;
    }

    /**
     * 键盘显示的时候调用
     *
     * @param keyboardHeight 键盘的高度
     */
    private void onKeyboardShown(int keyboardHeight) {
    }

    /**
     * 键盘隐藏的时候调用
     */
    private void onKeyboardHidden() {
        // Recomputes totals once the keyboard is closed, because typing into the price and type
        // fields only reaches the String copies through a refresh. This runs on every layout pass
        // in which no keyboard is detected.
        refreshItemViews();
    }

    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            /* 获取虚拟栏高度 */
            int navigationBarHeight = 0;
            // Looks up the platform's navigation bar and status bar dimensions by name. Either
            // height stays 0 if the resource is not found.
            int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (resourceId > 0) {
                navigationBarHeight = getResources().getDimensionPixelSize(resourceId);
            }

            /* 获取状态栏高度 */
            int statusBarHeight = 0;
            int out = 0;
            resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                out = getResources().getDimensionPixelSize(resourceId);
                statusBarHeight = out;
            }

            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            // Treats any height not covered by the status bar, the navigation bar or the visible
            // frame as keyboard. For example, root 1920 minus (60 + 120 + 1740) = 0 means hidden,
            // while a visible frame of 940 leaves 800, which counts as shown.
            int rootInvisibleHeight = mainLinear.getRootView().getHeight() - (statusBarHeight + navigationBarHeight + r.height());
            if (rootInvisibleHeight <= 0) {
                onKeyboardHidden();
            } else {
                onKeyboardShown(rootInvisibleHeight);
            }
        }
    };

    /**
     * Left empty; the presenter arrives by injection instead.
     */
    @Override
    public void setPresenter(PayContract.Presenter state) {

    }

    @Override
    public void showPayResult(BaseDataBean<PayResultBean> bean) {
        dismissLoadingDialog();
        if (bean.getData() != null) {
            String qrcodeUrl = bean.getData().getCodeUrl();
            if (qrcodeUrl != null && qrcodeUrl.length() > 0) {
                Intent intent = new Intent(MarketFeeActivity.this, LpgQRCodeActivity.class);
                intent.putExtra("qrcodeUrl", qrcodeUrl);
                intent.putExtra("payOrderNO", bean.getData().getPayOrderNO()); /* 支付订单号 */
                intent.putExtra("totalFee", bean.getData().getTotalFee());
                intent.putExtra("orderDate", bean.getData().getOrderDate());
                intent.putExtra("payMethodIndex", bean.getData().getPayWay());
                intent.putExtra("payWay", payMethod);
                intent.putExtra("bottleInfo", orderInfo);
                intent.putExtra("totalAmount", totalAmount);
                intent.putExtra("pageType", 2);
                // A RESULT_OK from this page closes the form in onActivityResult.
                startActivityForResult(intent, LPG_QR_REQUEST_CODE);
            }
        }
    }

    @Override
    public void showPosPay(BaseDataBean<PosPayBean> posBean) {
        dismissLoadingDialog();

        if (posBean.getData() != null) {
            RequestData reData = new RequestData();
            payOrderNo = posBean.getData().getPayOrderNO();
            orderDate = posBean.getData().getOrderDate();

            reData.putValue("BUSINESS_ID", BusinessCodes.CODE_100100002);
            reData.putValue("ORDER_NO", payOrderNo);
            reData.putValue("OPER_NO", "01");
            GasLog.debug("***MIS---BUSINESS_ID--BaseData.ORDER_NO:ORDER_NO--BaseData.OPER_NO:OPER_NO");

            // 意图
            Intent intent = new Intent();
            ComponentName cn = new ComponentName("com.allinpay.usdk",
                    "com.allinpay.usdk.MainActivity");
            intent.setComponent(cn);
            // 传递数据
            Bundle bundle = new Bundle();
            bundle.putSerializable("REQUEST", reData);
            intent.putExtras(bundle);

            startActivityForResult(intent, ALLIN_PAY_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissLoadingDialog();
        if (requestCode == ALLIN_PAY_REQUEST_CODE) {
            if (data == null) {
                return;
            }
            // data数据转换为RespData
            ResponseData respData;
            if (data.getExtras() != null) {
                respData = (ResponseData) data.getExtras().getSerializable(
                        "RESPONSE");
            } else {
                Toast.makeText(this, "交易结果异常-空", Toast.LENGTH_LONG).show();
                return;
            }

            int status = 1; /* 1 支付失败 2 支付成功 */

            Toast.makeText(this, "交易结果：" + respData.getValue("REJCODE_CN"), Toast.LENGTH_LONG).show();

            if ("00".equals(respData.getValue("REJCODE"))) { /* 用户交易结果成功 */
                status = 2;
            } else if ("FFFE".equals(respData.getValue("REJCODE"))) { /* 透传域 */
                return;
            }

            // The status travels as msg.what to the handler, which opens the detail page on a
            // later pass of the main loop rather than inside onActivityResult.
            Message msg = new Message();
            msg.what = status;
            handler.sendMessage(msg);
        } else if (requestCode == LPG_QR_REQUEST_CODE) {
            // Any other result code from the QR page leaves the form open, so the user can retry.
            if (resultCode == Activity.RESULT_OK) { // 用户支付完成
                finish(); /* 返回上一页 */
            }
        }
    }

    /**
     * Created on the main thread as a field, so it handles messages on that thread's looper; it
     * only forwards the status to openDetailPage.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            openDetailPage(msg.what);
        }
    };

    /**
     * Passes status 1 or 2 together with the order state gathered earlier (orderDate and
     * payOrderNo from showPosPay, and totalAmount and orderInfo from updateTotalPrice). It then
     * finishes this activity, so going back does not return to the filled form.
     */
    private void openDetailPage(int payState) {
        Intent intent = new Intent(MarketFeeActivity.this, LpgDetailActivity.class);
        intent.putExtra("status", payState);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("payWay", payMethod);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("pageType", 2);
        intent.putExtra("orderInfo", orderInfo);
        startActivity(intent);
        finish(); /* 关闭当前页面 */
    }

    @Override
    public void onResult(String resultBean) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(resultBean);
    }

}
