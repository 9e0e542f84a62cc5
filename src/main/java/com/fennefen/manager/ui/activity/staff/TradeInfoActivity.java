/*
 * Shows the outcome of one gas-payment order and lets the operator print a receipt for it or go on
 * to the card-charging step. The intent extras and the shared OrderInfo singleton fill the screen
 * in initData, and startCountdown reads the status and fromType that initData loaded. When the
 * status is 2 and fromType is 4097, a timer or the manual button asks the injected presenter for
 * customer data, and showCustInfo forwards that data to a charge screen. Printing either goes to
 * ReceiptPrinter or builds ESC/POS commands for a bound gprinter service. That service binds
 * asynchronously, so printerService is null until the connection callback fires.
 */
package com.fennefen.manager.ui.activity.staff;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.model.PrintPosBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.ui.activity.PrinterConnectActivity;
import com.fennefen.manager.ui.activity.card.CardTypeActivity;
import com.fennefen.manager.ui.activity.card.TRMLChargeActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.OrderInfo;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ReceiptPrinter;
import com.fennefen.manager.util.ToastUtil;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Vector;

import javax.inject.Inject;

/**
 * Works as the view side of the customer-info contract: the presenter answers through showCustInfo
 * with data or through onResult with a message.
 */
public class TradeInfoActivity extends BaseActivity implements CustInfoContract.View2 {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView rightTv;
    @BindView(R.id.trade_price)
    TextView tradePrice;
    @BindView(R.id.trade_number)
    TextView tradeNumber;
    @BindView(R.id.trade_custcode)
    TextView tradeCustcode;
    @BindView(R.id.trade_date)
    TextView tradeDate;
    @BindView(R.id.trade_receipt)
    TextView tradeReceipt;
    @BindView(R.id.trade_method)
    TextView tradeMethod;
    @BindView(R.id.pay_status_tv)
    TextView payStatusTv;
    @BindView(R.id.wx_failed_linear)
    LinearLayout wxFailedLinear;
    @BindView(R.id.system_failed_linear)
    LinearLayout systemFailedLinear;
    @BindView(R.id.trade_title_money)
    TextView tradeTitleMoney;
    @BindView(R.id.jump_next_linear)
    LinearLayout jumpNextLinear;
    @BindView(R.id.countdown_next)
    TextView countdownNextTv;
    @BindView(R.id.countdown_time)
    TextView countdownTimeTv;
    @BindView(R.id.buy_gas_count)
    TextView gasCountTv;
    @BindView(R.id.accl_pay)
    TextView acclPayTv;
    @BindView(R.id.third_pay)
    TextView thirdPayTv;
    @BindView(R.id.balance_pay)
    TextView balancePayTv;
    @BindView(R.id.gas_count_relative)
    RelativeLayout gasCountRelative;
    @BindView(R.id.accl_relative)
    RelativeLayout acctRelative;
    @BindView(R.id.balance_pay_relative)
    RelativeLayout balancePayRelative;
    @BindView(R.id.third_pay_relative)
    RelativeLayout thirdPayRelative;
    @BindView(R.id.success_relative)
    RelativeLayout successRelative;
    @BindView(R.id.print_btn)
    Button printBtn;

    /**
     * Supplied by the injection call in onCreate, not through setPresenter, so it is usable only
     * after that call.
     */
    @Inject
    CustInfoPresenter presenter;

    private String custCode;
    private String totalPrice;
    private String orderDate;
    private String payOrderNo;
    private int payMethod;
    private int status;
    private int fromType;
    private String gasCount;
    private String totalGasAmount;
    private String custName;
    private String custAddr;
    private String cardNo;
    private String cardType;
    private String subCardType;
    private ArrayList<StepGasPriceBean> priceList;
    private String step1Gas;
    private String step1Unit;
    private String step1Price;

    /**
     * Tags the charge-screen launch so onActivityResult can tell its result apart from others.
     */
    private int requestCode = 401;

    private PrinterServiceConnection printerConnection = null;
    /**
     * Null until onServiceConnected runs and again after a disconnect; every printer method checks
     * or catches for that.
     */
    private com.gprinter.aidl.GpService printerService = null;
    /**
     * Created only for the auto-continue case, so onDestroy must null-check it before cancelling.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_info);
        // Injection must come first because the presenter is used later by the timer and by
        // clicks.
        createComponent(this).inject(this);

        bindPrinterService();

        // Views must be bound before initData writes to them, and initData must run before
        // startCountdown because it sets status and fromType.
        initView();
        initData();
        startCountdown();
    }

    private void startCountdown() {
        // The continue button stays disabled until the timer finishes; in every other case nothing
        // turns it back on, so it stays unclickable.
        countdownNextTv.setClickable(false);

        // The print button is shown only for a successful payment with fromType 4098.
        if (fromType == 4098 && status == 2)
            printBtn.setVisibility(View.VISIBLE);

        if (fromType == 4097 && status == 2) {
            // A 3000 ms timer with 1000 ms ticks runs only for a successful payment with fromType
            // 4097, the same case in which initData shows the continue row.
            timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates the remaining time, so a tick with 2500 ms left
                    // displays 2.
                    countdownTimeTv.setText(String.format(getString(R.string.auto_next), +millisUntilFinished / 1000 + ""));
                }

                @Override
                public void onFinish() {
                    // Continues automatically by requesting customer info; showCustInfo or
                    // onResult later dismisses the loading dialog.
                    showLoadingDialog();
                    presenter.queryCustInfo(custCode);
                    countdownNextTv.setClickable(true);

                    countdownTimeTv.setText(String.format(getString(R.string.auto_next), ""));
                }
            };
            timer.start();
        }
    }

    /**
     * Left empty because the presenter is field-injected.
     */
    @Override
    public void setPresenter(CustInfoContract.Presenter presenter) {

    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        rightTv.setText("蓝牙打印机");
        rightTv.setVisibility(View.VISIBLE);

        toolbarTitle.setText("交易详情");
        initToolbar(mToolbar);

        // Any missing string extra stays null; priceList is cast from a Serializable extra without
        // a type check.
        Intent intent = getIntent();
        custCode = intent.getStringExtra("custCode");
        totalPrice = intent.getStringExtra("totalPrice");
        orderDate = intent.getStringExtra("orderDate");
        // A missing payMethod defaults to 1, which displays the WeChat scan label.
        payMethod = intent.getIntExtra("payMethod", 1);
        payOrderNo = intent.getStringExtra("payOrderNO");
        status = intent.getIntExtra("status", 0);
        fromType = intent.getIntExtra("fromType", 0);
        gasCount = intent.getStringExtra("gasCount");
        totalGasAmount = intent.getStringExtra("totalGasAmount");
        custName = intent.getStringExtra("custName");
        custAddr = intent.getStringExtra("custAddr");
        priceList = (ArrayList<StepGasPriceBean>) intent.getSerializableExtra("priceList");
        step1Gas = intent.getStringExtra("step1Gas");
        step1Unit = intent.getStringExtra("step1Unit");
        step1Price = intent.getStringExtra("step1Price");
        cardNo = intent.getStringExtra("cardNo");
        cardType = intent.getStringExtra("cardType");
        subCardType = intent.getStringExtra("subCardType");

        // Only codes 1, 3, 4, 5 and 6 get a label; any other value leaves the method text as the
        // layout set it.
        if (payMethod == 1)
            tradeMethod.setText("微信扫码支付");
        else if (payMethod == 4)
            tradeMethod.setText("支付宝扫码支付");
        else if (payMethod == 3)
            tradeMethod.setText("银联支付");
        else if (payMethod == 5)
            tradeMethod.setText("POS刷卡支付");
        else if (payMethod == 6)
            tradeMethod.setText(getString(R.string.wx_applet_pay));
        tradeNumber.setText(payOrderNo);
        tradeCustcode.setText(custCode);
        tradeDate.setText(orderDate);

        // When the OrderInfo selection flag is set, the price row shows totalGasAmount instead of
        // totalPrice, while the header below always shows totalPrice.
        if (OrderInfo.getInstance().isSelected())
            tradePrice.setText(String.format(getString(R.string.money_value), totalGasAmount));
        else
            tradePrice.setText(String.format(getString(R.string.money_value), totalPrice));

        tradeTitleMoney.setText(String.format(getString(R.string.price_unit), totalPrice));
        tradeReceipt.setText(PrefsHelper.getInstance(this).getString("printCompName"));

        // Status picks one of three panels: 0 and 3 show the WeChat-failure panel, 1 shows the
        // system-failure panel, and 2 shows the success panel; any other value leaves the status
        // text and the panels untouched.
        if (status == 0) {
            payStatusTv.setText("收款失败");
            wxFailedLinear.setVisibility(View.VISIBLE);
            successRelative.setVisibility(View.GONE);
            systemFailedLinear.setVisibility(View.GONE);

        } else if (status == 1) {
            payStatusTv.setText("收款失败");
            wxFailedLinear.setVisibility(View.GONE);
            successRelative.setVisibility(View.GONE);
            systemFailedLinear.setVisibility(View.VISIBLE);

        } else if (status == 2) {
            payStatusTv.setText("收款成功");
            wxFailedLinear.setVisibility(View.GONE);
            successRelative.setVisibility(View.VISIBLE);
            systemFailedLinear.setVisibility(View.GONE);

        } else if (status == 3) {
            // Status 3 uses the same panels as 0 and also shows a toast saying the user did not
            // pay.
            payStatusTv.setText("收款失败");
            ToastUtil.getInstance().showToast("用户未支付！");
            wxFailedLinear.setVisibility(View.VISIBLE);
            successRelative.setVisibility(View.GONE);
            systemFailedLinear.setVisibility(View.GONE);
        }

        // The auto-continue row appears under the same condition that starts the timer.
        if (status == 2 && fromType == 4097)
            jumpNextLinear.setVisibility(View.VISIBLE);

        // The four breakdown rows are shown only when the OrderInfo selection flag is set; their
        // values below are filled in either way.
        acctRelative.setVisibility(OrderInfo.getInstance().isSelected() ? View.VISIBLE : View.GONE);
        balancePayRelative.setVisibility(OrderInfo.getInstance().isSelected() ? View.VISIBLE : View.GONE);
        gasCountRelative.setVisibility(OrderInfo.getInstance().isSelected() ? View.VISIBLE : View.GONE);
        thirdPayRelative.setVisibility(OrderInfo.getInstance().isSelected() ? View.VISIBLE : View.GONE);

        // Paid, total and unpaid amounts come from the OrderInfo singleton rather than from this
        // screen's extras.
        acclPayTv.setText(String.format(getString(R.string.money_value), OrderInfo.getInstance().getPaidAmount()));
        gasCountTv.setText(gasCount + "m³");
        thirdPayTv.setText(String.format(getString(R.string.money_value), OrderInfo.getInstance().getTotalAmount()));
        balancePayTv.setText(String.format(getString(R.string.money_value), OrderInfo.getInstance().getUnpaidAmount()));
    }

    @OnClick({R.id.countdown_next, R.id.toolbar_right_tv, R.id.print_btn})
    public void onClick(View v) {
        // The manual continue does the same query as the timer's onFinish.
        switch (v.getId()) {
            case R.id.countdown_next:
                showLoadingDialog();
                presenter.queryCustInfo(custCode);
                break;

            case R.id.toolbar_right_tv:
                openPrinterConnect();
                break;
            case R.id.print_btn:
                printReceipt();
                break;
        }
    }

    private void openPrinterConnect() {
        Intent intent = new Intent(this, PrinterConnectActivity.class);
        // Passes the current connection state so the connect screen can open already knowing it.
        intent.putExtra("connect.status", isPrinterConnected());
        startActivity(intent);
    }

    private void bindPrinterService() {
        printerConnection = new PrinterServiceConnection();
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        // Pinning the implicit action to this app's own package lets bindService accept it; the
        // binding completes later in PrinterServiceConnection.
        intent.setPackage(getPackageName());
        bindService(intent, printerConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> baseDataBean) {
        // The loading dialog is dismissed before any early return, so it never stays up when data
        // is missing.
        dismissLoadingDialog();
        CustInfoBean bean = baseDataBean.getData();
        if (bean == null)
            return;

        // The customer's balance must cover totalGasAmount: for example, a balance of 50.00
        // against "80" compares as less, so a toast appears and no charge screen opens. A null or
        // non-numeric totalGasAmount would make the BigDecimal constructor throw.
        BigDecimal balance = bean.balance();
        if (balance.compareTo(new BigDecimal(totalGasAmount)) < 0) {
            ToastUtil.getInstance().showToast("余额不足！");
            return;
        }

        // deviceType 4 selects CardTypeActivity; every other value selects TRMLChargeActivity.
        Intent intent = new Intent(this, ManagerApp.deviceType == 4
                ? CardTypeActivity.class
                : TRMLChargeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("custcode", custCode);
        // An empty or missing gas count is sent as "0".
        bundle.putString("gascount", TextUtils.isEmpty(gasCount) ? "0" : gasCount);
        // For card number, card type and sub-type, the server values win, and the intent values
        // are used only when the server value is empty.
        bundle.putString("cardno", TextUtils.isEmpty(bean.getCardNo()) ? cardNo : bean.getCardNo());
        bundle.putString("compcode", baseDataBean.getData().getCompcode());
        bundle.putString("cardtype", TextUtils.isEmpty(bean.getCardType()) ? cardType : bean.getCardType());
        bundle.putString("subcardtype", TextUtils.isEmpty(bean.getSubCardType()) ? subCardType : bean.getSubCardType());
        bundle.putString("price", totalGasAmount);
        bundle.putString("custName", baseDataBean.getData().getCustName());
        bundle.putString("custAddr", baseDataBean.getData().getAddress());
        bundle.putString("envir", baseDataBean.getData().getEnvir());
        bundle.putString("cardId", baseDataBean.getData().getId());
        // Tiered prices are sent when present; otherwise the first-tier fields are sent, with the
        // step1Price key carrying totalGasAmount.
        if (priceList != null && priceList.size() > 0)
            bundle.putSerializable("priceList", priceList);
        else {
            bundle.putString("step1Gas", step1Gas);
            bundle.putString("step1Unit", step1Unit);
            bundle.putString("step1Price", totalGasAmount);
        }

        intent.putExtra("bundle", bundle);
        // The extras are nested under a single "bundle" key that the target screen has to unpack.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onResult(String result) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result from the charge screen passes RESULT_OK back to this screen's
        // caller and closes this screen, so a cancel returns the user here.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void printReceipt() {
        // Company name and payee come from preferences, and the rest comes from the extras loaded
        // in initData.
        PrintPosBean printPosBean = new PrintPosBean();
        printPosBean.setCompName(PrefsHelper.getInstance(this).getString("printCompName"));
        printPosBean.setCustCode(custCode);
        printPosBean.setCustName(custName);
        printPosBean.setCustAddr(custAddr);
        printPosBean.setBugGasCount("");
        printPosBean.setPayAmount(totalPrice);
        printPosBean.setPayee(PrefsHelper.getInstance(this).getString("userName"));
        printPosBean.setOrderDate(orderDate);

        ReceiptPrinter printer = new ReceiptPrinter(this, printPosBean);

        // The card factory decides the print path: two factories print through
        // printPaymentReceipt, one through printPaymentReceiptDevice, and all others build ESC/POS
        // bytes for the Bluetooth service.
        if (CardDispatcher.factory == EnumFactory.FTY_WOQI
                || CardDispatcher.factory == EnumFactory.FTY_POS_SM)
            printer.printPaymentReceipt();
        else if (CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS)
            printer.printPaymentReceiptDevice();
        else
            printTicket(printPosBean);
    }

    /**
     * 获取打印机状态
     */
    public int getPrinterStatus() {
        // Returns 99 when the service is unbound or the remote call fails; otherwise it returns
        // the raw status, where 0 means no problem and no toast.
        int state = 0;
        if (printerService == null)
            return 99;
        try {
            state = printerService.queryPrinterStatus(0, 500);
            String str = new String();

            byte i = 0b00000001;// 打印机脱机
            byte ii = 0b00000010;// 打印机缺纸
            byte iii = 0b00000100;// 打印机开盖
            byte iiii = 0b00001000;// 打印机出错
            byte iiiii = 0b00010000;// 查询超时

            // Each set bit appends its own text, so a state of 3 (bits 1 and 2) produces the
            // offline text followed by the paper-out text in one toast.
            if (state != 0) {
                str = "打印机";
                if (((byte) (state & i)) > 0)
                    str += "脱机,请先连接打印机";
                if (((byte) (state & ii)) > 0)
                    str += "缺纸";
                if (((byte) (state & iii)) > 0)
                    str += "打印机开盖";
                if (((byte) (state & iiii)) > 0)
                    str += "打印机出错";
                if (((byte) (state & iiiii)) > 0)
                    str += "查询超时";

                ToastUtil.getInstance().showToast("打印机状态：" + str);
            }

        } catch (RemoteException e) {
            e.printStackTrace();

            return 99;
        }

        return state;
    }

    /**
     * 打印小票
     */
    private void printTicket(PrintPosBean printPosBean) {
        // Any non-zero status, including 99 for an unbound service, opens the connect screen
        // instead of printing.
        if (getPrinterStatus() != 0) {
            openPrinterConnect();
            return;
        }

        // Commands are appended in print order, and each justification or mode setting applies to
        // the text that follows it until it is changed again.
        EscCommand esc = new EscCommand();

        esc.addInitializePrinter();

        // Feeds two blank lines before the centred heading; the second print-mode call resets the
        // modes for the body text.
        esc.addPrintAndFeedLines((byte) 0x02);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);
        esc.addText(printPosBean.getCompName() + "\n");

        esc.addPrintAndLineFeed();

        esc.addSelectPrintModes(EscCommand.FONT.FONTA, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);
        esc.addText("--------------------------------\n");

        esc.addText("编号：" + printPosBean.getCustCode() + "\n");
        esc.addText("户名：" + printPosBean.getCustName() + "\n");
        esc.addText("地址：" + printPosBean.getCustAddr() + "\n");

        esc.addText("--------------------------------\n");

        esc.addText("收款金额：" + printPosBean.getPayAmount() + "元\n");
        // The amount is printed again in capital form by CommonUtils.toCapitalAmount.
        esc.addText("大写金额：" + CommonUtils.toCapitalAmount(printPosBean.getPayAmount()) + "\n");

        esc.addText("--------------------------------\n");

        esc.addText("收款人：" + printPosBean.getPayee() + "\n");
        esc.addText("购气时间：" + printPosBean.getOrderDate() + "\n");

        esc.addPrintAndLineFeed();

        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        // Sets the QR error-correction level and module size before storing and printing the QR
        // content, which is read from a string resource.
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        esc.addSelectSizeOfModuleForQRCode((byte) 0x05);
        esc.addStoreQRCodeData(getString(R.string.zrhsh_qr));
        esc.addPrintQRCode();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("示例应用\n");
        esc.addText("微信扫一扫下载\n");
        esc.addPrintAndFeedLines((byte) 0x04);

        // The command bytes are unboxed and Base64-encoded because sendEscCommand takes a string.
        Vector<Byte> datas = esc.getCommand();
        Byte[] bytes = datas.toArray(new Byte[datas.size()]);
        String content = Base64.encodeToString(org.apache.commons.lang.ArrayUtils.toPrimitive(bytes), Base64.DEFAULT);
        int rel;

        try {
            rel = printerService.sendEscCommand(0, content);
            // The returned int is used as an index into ERROR_CODE's values, and any code other
            // than SUCCESS is shown as its error text.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS)
                ToastUtil.getInstance().showToast(GpCom.getErrorText(r));

        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打印机连接状态
     */
    public boolean isPrinterConnected() {
        // Counts as connected only when the service is bound and reports status 3; a remote
        // failure is logged and treated as not connected.
        boolean connectStatus = false;

        try {
            if (printerService != null)
                connectStatus = printerService.getPrinterConnectStatus(0) == 3;
        } catch (RemoteException e) {
            e.printStackTrace();
        }

        return connectStatus;
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops a pending onFinish from querying and showing a dialog after
        // destroy.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
        // Releases the binding made in onCreate; printerConnection is set there, so it is non-null
        // here.
        if (printerConnection != null) {
            unbindService(printerConnection);
        }
    }

    /**
     * Keeps printerService in step with the binding, so the status and connection checks see null
     * while the service is disconnected.
     */
    class PrinterServiceConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Wraps the binder in the AIDL proxy that the status, connect and print calls use.
            printerService = com.gprinter.aidl.GpService.Stub.asInterface(service);
        }

    }
}
