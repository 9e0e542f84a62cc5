/*
 * Runs the staff payment screen: it reads the customer, amount and payment link from the launching
 * Intent, draws the link as a QR code, and polls the presenter for the payment result. onCreate
 * injects the presenter, binds views and fills the screen, then starts a background polling thread
 * whose loadPayLog calls are answered in showPayLog. Statuses 1 and 2 open TradeInfoActivity and
 * finish this screen. Statuses 0 and 3 on the last poll show a dialog whose confirm button runs
 * checkJf and restarts polling. The polling thread, dialog callbacks and result handlers share
 * pollCount, isPollingStopped and finished.
 */
package com.fennefen.manager.ui.activity.staff;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CheckJFBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * 生成二维码付款信息页
 */
public class QRCodeStaffActivity extends BaseActivity implements PayLogContract.View2 {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.recharge_balance)
    TextView chargeBalanceTv;
    @BindView(R.id.recharge_account_name)
    TextView accountNameTv;
    @BindView(R.id.account_address_tv)
    TextView accountAddressTv;
    @BindView(R.id.qr_image)
    ImageView qrImage;
    @BindView(R.id.recharge_method)
    TextView payMethodTv;
    @BindView(R.id.show_pay_title)
    TextView showPayTitle;
    @BindView(R.id.account_code)
    TextView  accountCode;

    private String payPrice;//缴费金额，分为单位
    private String totalPrice;//缴费金额，元为单位，由 payPrice / 100 得到
    private String qrcodeUrl;// 生成二维码的链接
    private String custName;//户名
    private String custCode;//煤气号
    private String address;//用气地址
    private String orderDate;
    private int fromType;//从哪里来到查询费
    private String cardType;
    private String subCardType;

    private ArrayList<StepGasPriceBean>	priceList;
    private String totalGasAmount;	//总购气量
    private String gasCount;	//剩余购气量
    private String step1Gas;//未跳表 第一阶梯剩余燃气量
    private String step1Unit;//未跳表 第一阶梯剩余燃气单价
    private String step1Price;//未跳表 第一阶梯剩余费用(元)

    private String envir;
    private String cardNo;
    /**
     * Checked at the top of each polling loop pass. onDestroy sets it to true, and the confirm
     * button of the failure dialog sets it back to false.
     */
    private boolean isPollingStopped;
    /**
     * Derived from the payWay extra: 0 gives 1, 1 gives 4, 3 gives 6, and any other value keeps
     * this default of 1.
     */
    private int payMethod = 1;//默认微信支付

    private String payOrderNo;//支付单支付流水号
    /**
     * With these defaults a run makes at most 7 queries spaced 5 seconds apart, so it lasts about
     * 35 seconds before the failure dialog can appear.
     */
    private int pollIntervalSeconds = 5;// 轮询间隔
    private int maxPollCount = 7;// 轮询次数上限
    /**
     * Shared count of queries issued in the current run. The polling thread increments it after
     * each loadPayLog call, the dialog resets it to 0, and showPayLog compares it with
     * maxPollCount.
     */
    private int pollCount;//轮询次数
    /**
     * isGetgod and isIntime are copied from the latest PayLogBean that carries data and are
     * forwarded unchanged to TradeInfoActivity.
     */
    private int  isGetgod;
    private boolean isIntime;
    /**
     * Once true, openTradeInfo and showQueryFailDialog return at once, so late poll or checkJf
     * results cannot open a second result screen or show a dialog.
     */
    private boolean finished = false;
    private String meterType;
    /**
     * Request map reused by every poll. It holds only payOrderNO and is filled at the end of
     * initData, before startPolling first reads it.
     */
    Map<String, String> params = new HashMap<>();
    @Inject
    PayLogPresenter presenter;
    /**
     * Holds the back-press confirm dialog so that showQueryFailDialog can dismiss it before
     * showing its own.
     */
    private android.support.v7.app.AlertDialog warningDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_staff);
        // Injection must come before startPolling, because the polling thread calls presenter
        // straight away.
        createComponent(this).inject(this);
        initView();
        initData();
        // Polling starts only after initData, so params already holds the order number and the
        // view fields are bound.
        startPolling();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        toolbarTitle.setText("收款");
        initToolbar(mToolbar);
        Intent intent = getIntent();
        custName = intent.getStringExtra("custName");
        custCode = intent.getStringExtra("custCode");
        address = intent.getStringExtra("address");
        qrcodeUrl = intent.getStringExtra("qrcodeUrl");
        payOrderNo = intent.getStringExtra("payOrderNO");
        payPrice = intent.getStringExtra("payPrice");
        orderDate = intent.getStringExtra("orderDate");
        // When the launcher passes no fromType, 4098 is used and later forwarded to
        // TradeInfoActivity.
        fromType = intent.getIntExtra("fromType", 4098);
        totalGasAmount = intent.getStringExtra("totalGasAmount");
        gasCount = intent.getStringExtra("gasCount");
        priceList = (ArrayList<StepGasPriceBean>) intent.getSerializableExtra("priceList");
        step1Gas = intent.getStringExtra("step1Gas");
        step1Unit = intent.getStringExtra("step1Unit");
        step1Price = intent.getStringExtra("step1Price");
        meterType = intent.getStringExtra("metertype");
        cardNo = intent.getStringExtra("cardNo");
        cardType = intent.getStringExtra("cardType");
        subCardType = intent.getStringExtra("subCardType");
        envir = intent.getStringExtra("envir");
        //缴费方式
        int payWay = intent.getIntExtra("payWay", 0); // 微信 0， 支付宝 1， 微信小程序 3
        // The payWay value sets both the text shown and the payMethod code passed on. An unknown
        // payWay leaves the method text unchanged and payMethod at 1.
        if (payWay == 0) {
            payMethodTv.setText(String.format(getString(R.string.staff_user_method), getString(R.string.wx_pay_method)));
            payMethod = 1;
            showPayTitle.setText(String.format(getString(R.string.qr_pay_title), "微信"));
        } else if (payWay == 1) {
            payMethodTv.setText(String.format(getString(R.string.staff_user_method), getString(R.string.ali_pay_method)));
            payMethod = 4;
            showPayTitle.setText(String.format(getString(R.string.qr_pay_title), "支付宝"));
        } else if (payWay == 3) {
            payMethodTv.setText(String.format(getString(R.string.staff_user_method), getString(R.string.wx_applet_pay)));
            payMethod = 6;
            showPayTitle.setText(String.format(getString(R.string.qr_pay_title), "微信"));
        }
        accountCode.setText(String.format(getString(R.string.staff_gascode_info), custCode));
        DecimalFormat df = new DecimalFormat("0.00");//格式化小数
        // payPrice is in fen and must be a numeric string, otherwise parseDouble throws. For
        // example, "1234" becomes 12.34 and is formatted as "12.34", and "5" becomes "0.05".
        totalPrice = df.format(Double.parseDouble(payPrice) / (double) 100);//返回的是String类型的数
        chargeBalanceTv.setText(String.format(getString(R.string.money_value), totalPrice));

        accountNameTv.setText(String.format(getString(R.string.staff_user_account), custName));
        accountAddressTv.setText(address);
        //生成二维码
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The link is encoded into a bitmap 200dp on each side, converted to pixels, then
            // compressed to PNG bytes that Glide loads. The disk and memory caches are bypassed,
            // so these exact bytes are always decoded. Any failure is only logged, and the image
            // view stays empty.
            QrCodeEncoder.createQrCode(qrcodeUrl, CommonUtils.dp2px(this, 200.0F))
                    .compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
            Glide.with(this).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(qrImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("payOrderNO", payOrderNo);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also asks for confirmation
        // before leaving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    //轮询查询缴费信息
    private void startPolling() {
        // Each call starts a new thread. The local counter i limits this thread to maxPollCount
        // passes, while pollCount is the shared count that showPayLog checks.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                while (i < maxPollCount && !isPollingStopped) {// 查询次数达到最大时或轮询已停止时终止
                    try {
                        // The thread sleeps before each query, so the first query is made about
                        // pollIntervalSeconds after the start. An interrupt is only logged, and
                        // the query then runs early.
                        Thread.sleep(pollIntervalSeconds * 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // loadPayLog is called from this background thread, not the main thread.
                    presenter.loadPayLog(params);
                    pollCount++;
                    i++;
                }
            }
        }).start();
    }

    //停止轮询
    private void stopPolling() {
        // This only raises the flag. A thread that is asleep still makes one more query before the
        // loop condition is checked again.
        isPollingStopped = true;
    }

    //查询交易结果失败时显示
    private void showQueryFailDialog(int status) {
        if (finished) return;
        String s = "";
        // Status 3 gets the "not paid" message. Every other status, which from showPayLog can only
        // be 0, gets the contact-support message.
        if (status == 3) {
            s = "用户未支付，请确认！";
        } else {
            s = "请联系微信/支付宝客服人员";
        }
        // Closes a pending back-press dialog so only one non-cancelable dialog stays open.
        if (warningDialog != null) warningDialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未查询到交易结果");
        builder.setMessage(s);
        // Confirming makes one direct checkJf query, whose answer goes to showCheckJf, and starts
        // a fresh polling run with pollCount reset to 0.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Map<String, String> params = new HashMap<>();
                params.put("payOrderNO", payOrderNo);
                presenter.checkJf(params);
                isPollingStopped = false;//确定则重新查询
                pollCount = 0;
                startPolling();
                dialog.dismiss();
            }
        });
        // Not cancelable, so only the confirm button closes it, and closing it always restarts
        // polling.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * The status comes from showPayLog (1 or 2) or from showCheckJf (2, 1 or 0) and is passed to
     * TradeInfoActivity unchanged.
     */
    private void openTradeInfo(int status) {
        if (finished) return;
        Intent intent = new Intent(this, TradeInfoActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("custCode", custCode);
        intent.putExtra("totalPrice", totalPrice);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("payMethod", payMethod);
        intent.putExtra("isGetgod", isGetgod);
        intent.putExtra("isIntime", isIntime);
        intent.putExtra("metertype", meterType);
        intent.putExtra("fromType", fromType);
        intent.putExtra("gasCount", gasCount);
        intent.putExtra("totalGasAmount", totalGasAmount);
        intent.putExtra("custName", custName);
        intent.putExtra("custAddr", address);
        intent.putExtra("cardNo", cardNo);
        intent.putExtra("cardType", cardType);
        intent.putExtra("subCardType", subCardType);
        intent.putExtra("envir", envir);

        // Only one pricing form is sent. A non-empty tiered list goes alone; otherwise the three
        // single-tier step1 values are sent.
        if (priceList != null && priceList.size() > 0) {//有阶梯价格列表时传列表
            intent.putExtra("priceList", priceList);
        } else {
            intent.putExtra("step1Gas", step1Gas);
            intent.putExtra("step1Unit", step1Unit);
            intent.putExtra("step1Price", step1Price);
        }

        startActivity(intent);
        // RESULT_OK is set before finish so that the caller receives it. Setting finished
        // afterwards blocks any further results from navigating again.
        setResult(RESULT_OK);
        finish();
        finished = true;
    }

    @Override
    public void showPayLog(BaseDataBean<PayLogBean> data) {
        // When data is absent, the earlier isGetgod and isIntime values are kept.
        if (data.getData() != null) {
            isGetgod = data.getData().getIsGetgod();
            isIntime = data.getData().isIntime();
        }
        // Statuses 1 and 2 end the flow at once. Statuses 0 and 3 act only on the last poll of a
        // run, and any other status is ignored, so polling continues.
        switch (data.getStatus()) {
            case 1:
            case 2:
                openTradeInfo(data.getStatus());
                break;
            case 0:
            case 3:
                // Before this, pollCount has reached maxPollCount only after the final request was
                // issued, so earlier responses with 0 or 3 are skipped.
                if (pollCount == maxPollCount) showQueryFailDialog(data.getStatus());
                break;
        }
    }

    @Override
    public void showCheckJf(BaseDataBean<CheckJFBean> data) {
        // State "02" maps to status 2, "01" to 1 and "99" to 0. "00", any other state, or missing
        // data does nothing, so the restarted polling run decides the outcome.
        if (data.getData() != null) {
            String state = data.getData().getState();
            if ("02".equals(state)) {
                openTradeInfo(2);
            } else if ("01".equals(state)) {
                openTradeInfo(1);
            } else if ("99".equals(state)) {
                openTradeInfo(0);
            } else if ("00".equals(state)) {//该状态不作处理

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the loop from starting further passes and sets finished, so callbacks that arrive
        // after destruction neither navigate nor show dialogs.
        stopPolling();
        finished = true;
        super.onDestroy();
    }

    @Override
    public void onResult(String result) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(result);
    }

    /**
     * Left empty because the presenter is supplied by injection in onCreate.
     */
    @Override
    public void setPresenter(PayLogContract.Presenter presenter) {

    }

    @Override
    public void onBackPressed() {
        // Overrides the default back action with a confirmation. Confirming opens
        // HomeStaffActivity and finishes without setting a result, and cancelling keeps the screen
        // open with polling still running.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.dialog_warning);
        builder.setTitle("取消订单");
        builder.setMessage("是否确定取消订单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //返回到首页
                startActivity(new Intent(QRCodeStaffActivity.this, HomeStaffActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        warningDialog = builder.show();
    }
}
