/*
 * Shows the amount to pay and the balance to charge, then either forwards a balance payment to the
 * card-charging screen or runs a UnionPay, WeChat QR or face payment through the injected
 * presenter. initData reads the intent and, unless it is a balance payment, asks the presenter
 * whether WeChat is supported. The presenter answers through the View2 callbacks:
 * showWeChatSupport caches the WeChat app id and partner id and unlocks the WeChat and face items,
 * showPayResult launches the UnionPay plugin, and showWeChatStatus opens a QR screen. The UnionPay
 * outcome comes back in onActivityResult, which opens the status screen on success or failure.
 */
package com.fennefen.manager.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.contract.WeChatPaymentContract;
import com.fennefen.manager.presenter.WxPayPresenter;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.DeviceUtil;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.model.SupportWXBean;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;
import java.util.HashMap;

import javax.inject.Inject;

public class PaymentActivity extends BaseActivity implements WeChatPaymentContract.View2 {

    @BindView(R.id.total_pay)
    TextView totalPay;
    @BindView(R.id.balance_charge)
    TextView balanceCharge;
    @BindView(R.id.confirm_button)
    Button confirmButton;
    @BindView(R.id.pay_method_layout)
    LinearLayout chooseMethodLayout;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    @BindView(R.id.union_pay_item)
    LinearLayout unionPayItem;
    @BindView(R.id.wx_pay_item)
    LinearLayout wxPayItem;
    @BindView(R.id.face_pay_item)
    LinearLayout facePayItem;
    @BindView(R.id.unopen_wx_pay)
    TextView unWXPay;
    @BindView(R.id.unopen_face_pay)
    TextView unFacePay;
    private String needPay;
    private String chargeBalance;
    private boolean isBalancePay = false;
    private String custCode;
    private String compCode;
    private String cardType;
    private String subCardType;
    private String cardNo;
    private String gasCount;
    private String totalAmount;
    private String orderType = "JF";
    private String meterType = "02";
    private String envir = "1";
    /**
     * Amount in fen, computed once in initData and sent as both received and totalFee by the three
     * pay methods.
     */
    private int amountFen;

    /**
     * Starts false; only showWeChatSupport sets it, and onClick ignores the WeChat and face items
     * until then.
     */
    private boolean wxSupported;
    /**
     * Set to "0" or "1" in onActivityResult just before openPayStatus parses it as an int.
     */
    private String payStatus;

    @Inject
    WxPayPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before injection and view binding, because initView binds against
        // it and initData reads the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        createComponent(this).inject(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.confirm_pay));
        initToolbar(mToolbar);

    }

    @Override
    protected void initData() {
        // Every extra is read as a string except isBalancePay, which defaults to false when
        // absent.
        Intent intent = getIntent();
        needPay = intent.getStringExtra("needPay");
        chargeBalance = intent.getStringExtra("chargeBalance");
        isBalancePay = intent.getBooleanExtra("isBalancePay", false);

        custCode = intent.getStringExtra("custCode");
        compCode = intent.getStringExtra("compcode");
        cardType = intent.getStringExtra("cardType");
        // An empty subCardType becomes "0", while a missing one stays null because "".equals(null)
        // is false.
        subCardType = "".equals(intent.getStringExtra("subCardType")) ? "0" : intent.getStringExtra("subCardType");
        cardNo = intent.getStringExtra("cardNo");
        gasCount = intent.getStringExtra("gasCount");
        totalAmount = intent.getStringExtra("totalAmount");
        DecimalFormat df = new DecimalFormat("0.00");
        // needPay and chargeBalance must be numeric strings: a missing one throws
        // NullPointerException and a non-number throws NumberFormatException; "5" shows as "5.00".
        totalPay.setText(df.format(Double.parseDouble(needPay)));
        // 元转分，四舍五入避免浮点误差
        amountFen = (int) Math.round(Double.parseDouble(needPay) * 100);
        balanceCharge.setText(df.format(Double.parseDouble(chargeBalance)));
        // A balance payment shows only the confirm button; any other payment hides the button,
        // shows the method list and waits for the support query.
        if (isBalancePay) {
            confirmButton.setVisibility(View.VISIBLE);
            chooseMethodLayout.setVisibility(View.GONE);
        } else {
            showLoadingDialog();
            // The WeChat item starts hidden here, while its "not opened" label is hidden later by
            // showWeChatSupport.
            wxPayItem.setVisibility(View.GONE);

            confirmButton.setVisibility(View.GONE);
            chooseMethodLayout.setVisibility(View.VISIBLE);
            HashMap<String, String> map = new HashMap<>();
            map.put("custCode", custCode);
            map.put("compcode", compCode);
            map.put("envir", envir);
            map.put("metertype", meterType);
            map.put("orderType", orderType);
            // Unlike the pay requests below, this query sends the amount as the original yuan
            // string, not in fen.
            map.put("received", needPay);
            map.put("totalFee", needPay);
            presenter.fetchSupportWx(map);
        }
    }

    @OnClick({R.id.union_pay_item, R.id.wx_pay_item, R.id.face_pay_item, R.id.confirm_button})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_button:
                // Device type 4 goes to CardTypeActivity and every other type to
                // TRMLChargeActivity; both receive lowercase keys wrapped in a Bundle under
                // "bundle", with chargeBalance as the price.
                Intent intent = new Intent(PaymentActivity.this,
                        ManagerApp.deviceType == 4 ? CardTypeActivity.class : TRMLChargeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("custcode", custCode);
                bundle.putString("gascount", gasCount);
                bundle.putString("cardno", cardNo);
                bundle.putString("compcode", compCode);
                bundle.putString("cardtype", cardType);
                bundle.putString("subcardtype", subCardType);
                bundle.putString("price", chargeBalance);
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                break;
            // UnionPay needs no support check, so this item works even before the WeChat query
            // answers.
            case R.id.union_pay_item:
                payByUnionPay();
                break;
            case R.id.wx_pay_item:
                if (!wxSupported) {
                    return;
                }
                payByWeChat();
                break;
            case R.id.face_pay_item:
                if (!wxSupported) {
                    return;
                }
                payByFace();
                break;
        }
    }

    /**
     * Builds the same parameters as the other two pay methods plus the device number, but asks the
     * presenter through fetchPayQuery.
     */
    private void payByFace() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("custCode", custCode);
        map.put("compcode", compCode);
        map.put("envir", envir);
        map.put("metertype", meterType);
        map.put("orderType", orderType);
        map.put("received", "" + amountFen);
        map.put("totalFee", "" + amountFen);
        map.put("deviceNo", DeviceUtil.getDeviceNo());
        presenter.fetchPayQuery(map);
    }

    /**
     * Sends the amount in fen with the device number through fetchPayStatus; the loading dialog is
     * closed by whichever callback answers.
     */
    private void payByWeChat() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("custCode", custCode);
        map.put("compcode", compCode);
        map.put("envir", envir);
        map.put("metertype", meterType);
        map.put("orderType", orderType);
        map.put("received", "" + amountFen);
        map.put("totalFee", "" + amountFen);
        map.put("deviceNo", DeviceUtil.getDeviceNo());
        presenter.fetchPayStatus(map);
    }

    /**
     * Sends the amount in fen through fetchPayResult; showPayResult then needs a transaction
     * number in the returned data to start the UnionPay plugin.
     */
    private void payByUnionPay() {
        showLoadingDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("custCode", custCode);
        map.put("compcode", compCode);
        map.put("envir", envir);
        map.put("metertype", meterType);
        map.put("orderType", orderType);
        map.put("received", "" + amountFen);
        map.put("totalFee", "" + amountFen);
        map.put("deviceNo", DeviceUtil.getDeviceNo());
        presenter.fetchPayResult(map);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen instead of navigating up.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showPayResult(BaseDataBean<PayResultBean> result) {
        dismissLoadingDialog();
        // With no data the dialog closes and nothing is shown.
        if (result.getData() != null) {
            String tn = result.getData().getTn();
            // 银联控件的环境模式
            String mode = "00";
            // The plugin's outcome comes back through onActivityResult.
            UPPayAssistEx.startPay(this, null, null, tn, mode);
        }

    }

    @Override
    public void showWeChatSupport(BaseDataBean<SupportWXBean> result) {
        dismissLoadingDialog();
        if (result.getData() != null) {
            // These cached values must arrive before showWeChatResult, which builds its request
            // from wxAppId and partnerId; the app id is also saved to preferences under
            // "wx_appID".
            wxAppId = result.getData().getWx_appID();
            PrefsHelper.getInstance(this).putString("wx_appID",wxAppId);
            partnerId = result.getData().getPartnerid();
            wxKey = result.getData().getKey();
            unWXPay.setVisibility(View.GONE);
            unFacePay.setVisibility(View.GONE);
            wxSupported = true;
        }
    }

    private String wxAppId  ;
    private String partnerId;

    private String wxKey;

    @Override
    public void showWeChatResult(BaseDataBean<PayResultBean> result) {
        dismissLoadingDialog();
        if (result.getData() != null) {
            // The API is registered with the app id cached by showWeChatSupport before querying
            // it.
            IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
            wxApi.registerApp(wxAppId);
            // 检查微信客户端支持的 API 版本
            int wxSdkVersion = wxApi.getWXAppSupportAPI();
            // A client whose supported API level is below the SDK's pay threshold is treated as
            // not installed, and the user is told to install WeChat.
            boolean wxAppInstalled = wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT;
            if (!wxAppInstalled) {
                dismissLoadingDialog();
                ToastUtil.getInstance().showToast("请先安装微信");
                return;
            }
            PayReq request = new PayReq();
            request.appId = wxAppId;
            request.partnerId = partnerId;
            // The transaction number from the server is used as the prepay id.
            request.prepayId = result.getData().getTn();
            request.packageValue = "Sign=WXPay";
            // The nonce is a random number from 1 to 10000 and the timestamp is in seconds, from
            // milliseconds divided by 1000.
            request.nonceStr = "" + Math.floor(Math.random() * 10000 + 1);
            request.timeStamp = "" + System.currentTimeMillis() / 1000;
            // CommonUtils.sign receives the concatenation of app id, partner id and prepay id.
            request.sign = CommonUtils.sign(wxAppId + partnerId + result.getData().getTn());
            wxApi.sendReq(request);
            Log.i(">>>>>", request.partnerId);
        } else {
            ToastUtil.getInstance().showToast("支付失败");
        }
    }

    @Override
    public void showWeChatStatus(BaseDataBean<PayResultBean> result) {
        dismissLoadingDialog();
        if (result.getData() != null) {
            String codeUrl = result.getData().getCodeUrl();
            // Only a non-empty code URL opens the QR screen, which gets the card details, total
            // amount and the URL under "qrcode".
            if (codeUrl != null && codeUrl.length() > 0) {
                Intent intent = new Intent(PaymentActivity.this, QRCodePayActivity.class);
                intent.putExtra("custcode", custCode);
                intent.putExtra("gascount", gasCount);
                intent.putExtra("cardno", cardNo);
                intent.putExtra("compcode", compCode);
                intent.putExtra("cardtype", cardType);
                intent.putExtra("subcardtype", subCardType);
                intent.putExtra("totalAmount", totalAmount);
                intent.putExtra("qrcode", codeUrl);
                startActivity(intent);
            }
        }

    }

    @Override
    public void onResult(String msg) {
        // Generic path for presenter messages: closes the dialog and shows the text as-is.
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    // 银联支付控件返回的支付结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled; a null intent is ignored silently.
        if (data == null) {
            return;
        }
        String msg = "";
        String str = data.getExtras().getString("pay_result");
        // "success" stores status "0" and "fail" stores "1", and both open the status screen;
        // "cancel" only shows a message, and any other value shows an empty toast.
        if (str.equalsIgnoreCase("success")) {
            msg = "支付成功！";
            payStatus = "0";
            openPayStatus();
        } else if (str.equalsIgnoreCase("fail")) {
            payStatus = "1";
            openPayStatus();
            msg = "支付失败！";
        } else if (str.equalsIgnoreCase("cancel")) {
            msg = "用户取消了支付";
        }
        ToastUtil.getInstance().showToast(msg);
    }

    /**
     * Relies on payStatus having been set just before; it is parsed with Integer.parseInt.
     */
    private void openPayStatus() {
        Intent intent = new Intent(PaymentActivity.this, PayStatusActivity.class);
        // PayStatusActivity reads the status as an int and these keys in camel case
        intent.putExtra("status", Integer.parseInt(payStatus));
        intent.putExtra("custcode", custCode);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("gasCount", gasCount);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("compcode", compCode);
        intent.putExtra("cardType", cardType);
        intent.putExtra("subCardType", subCardType);
        startActivity(intent);
    }

    /**
     * The presenter arrives by field injection in onCreate, so this contract method does nothing.
     */
    @Override
    public void setPresenter(WeChatPaymentContract.Presenter presenter) {

    }
}
