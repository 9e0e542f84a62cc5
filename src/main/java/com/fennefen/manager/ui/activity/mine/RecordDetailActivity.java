/*
 * Shows the details of one record passed in by the Intent, in one of three layouts picked by the
 * integer extra "pageType": 1025 for payment records, 1026 for card-write records and 1027 for
 * orders. onCreate sets the layout. initView then binds the views, reads pageType, sets the title
 * and shows only the matching panel. initData casts the Serializable extra "recordBean" to the
 * matching bean class and fills that panel. Coded fields such as pay way, state and terminal type
 * go through small lookup methods that return an empty string for unknown codes. A tap on the
 * service phone number passes it to CommonUtils.callPhone, and the toolbar home button goes back.
 */
package com.fennefen.manager.ui.activity.mine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.PaymentLogBean;
import com.fennefen.manager.model.WriteCardLogBean;
import com.fennefen.manager.util.CommonUtils;

import java.math.BigDecimal;

/**
 * 记录详情页面
 */
public class RecordDetailActivity extends BaseActivity {

    /**
     * The view fields below stay null until ButterKnife.bind runs at the start of initView, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.service_phone_tv)
    TextView servicePhoneTv;
    /**
     * Exactly one of paymentDetailLinear, writeCardDetailLinear and lpgOrderDetailLinear is made
     * visible for a known pageType, and the other two are set to GONE.
     */
    @BindView(R.id.include_payment_detail)
    LinearLayout paymentDetailLinear;
    @BindView(R.id.record_detail_code_tv)
    TextView custCodeTv;
    @BindView(R.id.record_detail_date_tv)
    TextView orderDateTv;
    @BindView(R.id.record_detail_amount_tv)
    TextView orderAmountTv;
    @BindView(R.id.record_detail_payway_tv)
    TextView payWayTv;
    @BindView(R.id.record_detail_state_tv)
    TextView orderStateTv;
    @BindView(R.id.record_detail_number_tv)
    TextView orderNumberTv;
    @BindView(R.id.record_detail_qn_tv)
    TextView orderQNTv;
    @BindView(R.id.include_write_card_detail)
    LinearLayout writeCardDetailLinear;
    @BindView(R.id.write_card_code_tv)
    TextView writeCardCodeTv;
    @BindView(R.id.ic_card_number_tv)
    TextView icCardNumberTv;
    @BindView(R.id.write_card_date_tv)
    TextView writeCardDateTv;
    @BindView(R.id.write_card_amount_tv)
    TextView writeCardAmountTv;
    @BindView(R.id.bug_gas_state_tv)
    TextView bugGasStateTv;
    @BindView(R.id.write_card_gas_tv)
    TextView writeCardGasTv;
    @BindView(R.id.buygas_failed_reason_tv)
    TextView bugFailedReasonTv;
    @BindView(R.id.write_card_state_tv)
    TextView writeCardStateTv;
    @BindView(R.id.write_failed_reason_tv)
    TextView writeFailedReasonTv;
    @BindView(R.id.read_card_type_tv)
    TextView readCardTypeTv;
    @BindView(R.id.buygas_failed_reason_relative)
    RelativeLayout bugFailedReasonRelative;
    @BindView(R.id.write_failed_reason_relative)
    RelativeLayout writeFailedReasonRelative;
    @BindView(R.id.include_lpg_order_detail)
    LinearLayout lpgOrderDetailLinear;
    @BindView(R.id.lpg_shop_name_tv)
    TextView lpgShopNameTv;
    @BindView(R.id.lpg_sender_name_tv)
    TextView lpgSenderNameTv;
    @BindView(R.id.lpg_bottle_item_tv)
    TextView lpgBottleItemTv;
    @BindView(R.id.lpg_total_amount_tv)
    TextView lpgTotalAmountTv;
    @BindView(R.id.lpg_order_date_tv)
    TextView lpgOrderDateTv;
    @BindView(R.id.lpg_order_state_tv)
    TextView lpgOrderStateTv;
    @BindView(R.id.lpg_pay_way_tv)
    TextView lpgPayWayTv;
    @BindView(R.id.lpg_order_number_tv)
    TextView lpgOrderNumberTv;
    @BindView(R.id.lpg_qn_tv)
    TextView lpgQnTv;

    // 1025: 代缴记录, 1026: 写卡记录, 1027: 订单
    private int pageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_record_detail);
        // initView must run before initData, since initData branches on the pageType that initView
        // reads, and both rely on the layout set just above.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // A missing extra falls back to 1025, the payment record view. Any value other than 1025,
        // 1026 or 1027 sets no title and leaves each panel with its layout visibility, and
        // initData then fills nothing.
        pageType = getIntent().getIntExtra("pageType", 1025);
        if (pageType == 1025) {
            toolbarTitle.setText("代缴记录详情");
            writeCardDetailLinear.setVisibility(View.GONE);
            paymentDetailLinear.setVisibility(View.VISIBLE);
            lpgOrderDetailLinear.setVisibility(View.GONE);
        } else if (pageType == 1026) {
            toolbarTitle.setText("写卡记录详情");
            writeCardDetailLinear.setVisibility(View.VISIBLE);
            paymentDetailLinear.setVisibility(View.GONE);
            lpgOrderDetailLinear.setVisibility(View.GONE);
        } else if (pageType == 1027) {
            toolbarTitle.setText("订单详情");
            writeCardDetailLinear.setVisibility(View.GONE);
            paymentDetailLinear.setVisibility(View.GONE);
            lpgOrderDetailLinear.setVisibility(View.VISIBLE);
        }
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        if (pageType == 1025) {
            // Precondition: the caller must put a "recordBean" extra whose class matches pageType.
            // A missing extra gives null and the getters below fail; a bean of another class fails
            // the cast.
            PaymentLogBean recordBean = (PaymentLogBean) getIntent().getSerializableExtra("recordBean");
            // The stored fee is divided by 100 and printed with only the scale the quotient needs:
            // 1234 gives "12.34", 50 gives "0.5" and 300 gives "3". Dividing a finite decimal by
            // 100 always terminates, so the exact divide cannot throw here.
            String totalFeeStr = new BigDecimal(recordBean.getTotalFee()).divide(new BigDecimal(100)).toString();
            String orderState = recordBean.getState();
            String statusName = "";
            // "02" means customer service was notified after the payment and "01" that the notice
            // failed. Every other value, null included, is shown as a failed payment.
            if ("02".equals(orderState)) {
                statusName = "缴费完成通知客服成功";
            } else if ("01".equals(orderState)) {
                statusName = "缴费完成通知客服失败";
            } else {
                statusName = "缴费失败";
            }
            custCodeTv.setText(recordBean.getCustCode());
            orderDateTv.setText(recordBean.getCreateTimeStr());
            // The amount string is the format argument of the order_price string resource; all
            // three record types format their amounts this way.
            orderAmountTv.setText(String.format(getString(R.string.order_price), totalFeeStr));
            orderNumberTv.setText(recordBean.getPayOrderNO());
            payWayTv.setText(getPayWayName(recordBean.getPayWay()));
            orderQNTv.setText(recordBean.getQn());
            orderStateTv.setText(statusName);
        } else if (pageType == 1026) {
            WriteCardLogBean recordBean = (WriteCardLogBean) getIntent().getSerializableExtra("recordBean");
            writeCardCodeTv.setText(recordBean.getCustCode());
            icCardNumberTv.setText(recordBean.getCardNo());
            writeCardDateTv.setText(recordBean.getReqTimeStr());
            // The quantity is shown with a cubic-metre suffix appended by string concatenation.
            writeCardGasTv.setText(recordBean.getQty() + "m³");
            String totalFeeStr = new BigDecimal(recordBean.getAmount()).divide(new BigDecimal(100)).toString();
            writeCardAmountTv.setText(String.format(getString(R.string.order_price), totalFeeStr));
            String retCode = recordBean.getRetCode();
            // retCode is compared with the literal string "true", so any other value, null
            // included, counts as a failed gas purchase. Only in that case is the retMsg row
            // shown.
            if ("true".equals(retCode)) {
                bugGasStateTv.setText("购气成功");
                bugFailedReasonRelative.setVisibility(View.GONE);
            } else {
                bugGasStateTv.setText("购气失败");
                bugFailedReasonRelative.setVisibility(View.VISIBLE);
                bugFailedReasonTv.setText(recordBean.getRetMsg());
            }
            String writeResult = recordBean.getWriteResult();
            // "1" is success. "2" is failure, with its reason row shown. "0" is unknown, with the
            // reason text set but its row hidden. Any other value, null included, leaves the state
            // text and the reason row as the layout had them.
            if ("1".equals(writeResult)) {
                writeCardStateTv.setText("写卡成功");
                writeFailedReasonRelative.setVisibility(View.GONE);
            } else if ("2".equals(writeResult)) {
                writeCardStateTv.setText("写卡失败");
                writeFailedReasonRelative.setVisibility(View.VISIBLE);
                writeFailedReasonTv.setText(recordBean.getFailureReason());
            } else if ("0".equals(writeResult)) {
                writeCardStateTv.setText("未知");
                writeFailedReasonRelative.setVisibility(View.GONE);
                writeFailedReasonTv.setText(recordBean.getFailureReason());
            }

            // Terminal type codes become labels through getSysTypeName, so an unknown code shows
            // as blank.
            String sysType = recordBean.getSysType();
            String sysTypeName = getSysTypeName(sysType);
            readCardTypeTv.setText(sysTypeName);

        } else if (pageType == 1027) {
            LpgPaymentBean recordBean = (LpgPaymentBean) getIntent().getSerializableExtra("recordBean");
            lpgShopNameTv.setText(recordBean.getShopName());
            lpgSenderNameTv.setText(recordBean.getSqworkerName());
            lpgBottleItemTv.setText(recordBean.getOrderInfo());
            // The total cost uses the same divide-by-100 conversion as the payment amount, so 2550
            // shows as "25.5".
            String totalFeeStr = new BigDecimal(recordBean.getTotalCost()).divide(new BigDecimal(100)).toString();
            lpgTotalAmountTv.setText(String.format(getString(R.string.order_price), totalFeeStr));
            lpgOrderDateTv.setText(recordBean.getOrderTime());
            lpgOrderStateTv.setText(getTradeStatusName(recordBean.getTradeStatus()));
            lpgPayWayTv.setText(getPayWayName(recordBean.getPayWay()));
            lpgOrderNumberTv.setText(recordBean.getPayOrderNo());
            lpgQnTv.setText(recordBean.getQn());
        }
    }

    /**
     * Maps the four pay-way codes to labels and is shared by the payment and order panels. Null or
     * any other code yields an empty string, which leaves the view blank rather than failing.
     */
    private String getPayWayName(String payWay) {
        String payWayName = "";
        if ("WYMGR".equals(payWay)) {
            payWayName = "网银支付";
        } else if ("WXMGR".equals(payWay)) {
            payWayName = "慧服务微信";
        } else if ("WXSMMGR".equals(payWay)) {
            payWayName = "微信扫码";
        } else if ("ZFBSMMGR".equals(payWay)) {
            payWayName = "支付宝扫码";
        }
        return payWayName;
    }

    /**
     * Order trade status: "00" unpaid, "01" payment failed, "02" paid and "99" refunded. Any other
     * code, or null, gives an empty string.
     */
    private String getTradeStatusName(String tradeStatus) {
        String tradeStatusName = "";
        if ("00".equals(tradeStatus)) {
            tradeStatusName = "订单未支付";
        } else if ("01".equals(tradeStatus)) {
            tradeStatusName = "支付失败";
        } else if ("02".equals(tradeStatus)) {
            tradeStatusName = "支付成功";
        } else if ("99".equals(tradeStatus)) {
            tradeStatusName = "已退款";
        }
        return tradeStatusName;
    }

    /**
     * Only the service phone view is routed here. The number is taken from that view's displayed
     * text, trimmed, and handed to CommonUtils.callPhone along with this activity.
     */
    @OnClick({R.id.service_phone_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_phone_tv:
                CommonUtils.callPhone(this, servicePhoneTv.getText().toString().trim());
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Codes "1" to "11" each map to a terminal label. They are compared as exact strings, so "01"
     * or " 1" do not match, and unmatched or null codes give an empty string.
     */
    private String getSysTypeName(String sysType) {
        String sysTypeName = "";
        if ("1".equals(sysType)) {
            sysTypeName = "音频充值宝";
        } else if ("2".equals(sysType)) {
            sysTypeName = "喆行蓝牙充值宝";
        } else if ("3".equals(sysType)) {
            sysTypeName = "银联Pos终端(优博讯)";
        } else if ("4".equals(sysType)) {
            sysTypeName = "智能表";
        } else if ("5".equals(sysType)) {
            sysTypeName = "中燃POS自助终端";
        } else if ("6".equals(sysType)) {
            sysTypeName = "明华充值终端";
        } else if ("7".equals(sysType)) {
            sysTypeName = "握奇充值终端";
        } else if ("8".equals(sysType)) {
            sysTypeName = "航天信息蓝牙充值";
        } else if ("9".equals(sysType)) {
            sysTypeName = "航天信息POS终端";
        } else if ("10".equals(sysType)) {
            sysTypeName = "NFC卡终端";
        } else if ("11".equals(sysType)) {
            sysTypeName = "握奇自助终端";
        }
        return sysTypeName;
    }
}
