/*
 * Shows a payment QR code for an order being closed, polls the payment log until the customer
 * pays, then submits the order. initData reads the order extras, builds payParams and asks the
 * presenter for a WeChat code (payMethod 1, queryPayment) or an Alipay code (payMethod 4,
 * submitPayment). The matching callback draws codeUrl as a QR image, keeps payOrderNo and starts a
 * polling thread whose queries land in onPayLogLoaded. A success result leads through
 * submitFinishOrder and createPayment to onPaymentCreated and the status page. The polling thread
 * and the callbacks share pollStopped, pollGeneration and pollCount, and jumped keeps the activity
 * from navigating more than once.
 */
package com.fennefen.manager.ui.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.FinishOrderBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.model.PayResultBean;
import com.fennefen.manager.ui.activity.PayStatusActivity;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ImageUploader;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class PayCodeActivity extends BaseActivity implements PayContract.View2 {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.scan_money)
    TextView scanMoney;
    @BindView(R.id.qr_code_image)
    ImageView qrCodeImage;
    @BindView(R.id.scan_type_tips)
    TextView scanTypeTipTv;

    @Inject
    PayPresenter presenter;

    private boolean jumped = false;

    /**
     * Always two decimals, so a received amount of 12.5 shows as "12.50".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("0.00");

    /**
     * One polling round sleeps 7 s before each query and makes at most 7 queries, so it lasts
     * about 49 s.
     */
    private int pollIntervalSec = 7;
    private int maxPollCount = 7;
    /**
     * Counts success results from the payment log; submitFinishOrder acts only when this is
     * exactly 1, so a later repeated success does not submit the order again.
     */
    private int paySuccessCount = 0;
    private android.support.v7.app.AlertDialog cancelDialog;

    private OrderItemBean orderInfo;
    private FinishOrderBean finishInfo;
    private ArrayList<String> photoList;
    private String signPath;

    private HashMap<String, String> payParams;
    private int payMethod;
    private String codeUrl;
    private String payOrderNo;

    private boolean pollStopped;
    private int pollCount;
    /**
     * Volatile because the polling thread reads it; stopPolling increments it, and any thread that
     * captured an older value leaves its loop.
     */
    private volatile int pollGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pay_code);
        createComponent(this).inject(this);

        initView();
        initData();
    }

    @Override
    protected void initView() {

        ButterKnife.bind(this);
        mToolbarTitle.setText("收款");

        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {

        payMethod = getIntent().getIntExtra("payMethod", 0);
        orderInfo = (OrderItemBean) getIntent().getSerializableExtra("orderInfo");
        photoList = getIntent().getStringArrayListExtra("photoList");
        signPath = getIntent().getStringExtra("signPath");
        finishInfo = (FinishOrderBean) getIntent().getSerializableExtra("finishInfo");

        // Float.parseFloat throws if the received amount is null or not numeric.
        scanMoney.setText(String.format(getString(R.string.money_value),
                moneyFormat.format(Float.parseFloat(finishInfo.getReceived()))));

        payParams = new HashMap<>();
        payParams.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
        payParams.put("sqUserId", PrefsHelper.getInstance(this).getString("userId"));
        payParams.put("totalCost", finishInfo.getReceived());
        payParams.put("receivable", finishInfo.getReceiveble());
        payParams.put("paperId", finishInfo.getPaperId());
        // The material list is sent as a JSON string because payParams holds only strings.
        payParams.put("jsonMeterials", new Gson().toJson(finishInfo.getMeterialList()));

        // Hidden again by the query or submit callback, or by onResult on error.
        showLoadingDialog();

        // Only methods 1 and 4 send a request here; both reuse the same payParams later when the
        // user switches code type.
        if (payMethod == 1) {
            presenter.queryPayment(payParams);
        } else if (payMethod == 4) {
            presenter.submitPayment(payParams);
        }
    }

    private void startPolling() {

        // pollStopped is checked only before each sleep; a round ended by stopPolling also stops
        // after its current sleep without querying.
        final int gen = pollGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < maxPollCount; i++) {
                    if (pollStopped || gen != pollGeneration) {
                        break;
                    }
                    try {
                        // An interrupt is only logged; the loop still goes on to the generation
                        // check.
                        Thread.sleep(pollIntervalSec * 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (gen != pollGeneration) {
                        break;
                    }
                    presenter.loadPayLog(payOrderNo);
                    // Counts queries sent in the current round; onPayLogLoaded compares it with 7
                    // to decide when to show the unpaid dialog.
                    pollCount++;
                }
            }
        }).start();
    }

    private void submitFinishOrder() {

        if (paySuccessCount != 1) {
            return;
        }

        if (jumped) {
            return;
        }

        ToastUtil.getInstance().showToast("支付成功，正在结单");

        showLoadingDialog();
        // fastjson turns finishInfo into a map of its bean properties, which the presenter sends
        // to close the order.
        Map params = (Map) JSON.toJSON(finishInfo);
        presenter.createPayment(params);
    }

    private void showUnpaidDialog(int result) {

        if (jumped) {
            return;
        }

        // Pauses polling while the dialog is up; a running round sees the flag at the top of its
        // next pass.
        pollStopped = true;

        // 3: the user has not paid yet
        String msg;
        if (result == 3) {
            msg = "用户未支付，请确认！";
        } else {
            msg = "请联系微信/支付宝客服人员";
        }

        // Closes the back-press dialog if it was stored, so only this dialog stays on screen.
        if (cancelDialog != null) {
            cancelDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未查询到交易结果");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming starts a fresh round with the count reset, so the dialog can appear
                // again after another 7 unpaid results.
                pollStopped = false;
                pollCount = 0;
                startPolling();
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void goToPayStatus(int status) {

        if (jumped) {
            return;
        }

        Intent intent = new Intent(this, PayStatusActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("fromPage", 273);
        startActivity(intent);

        // The caller gets RESULT_OK for both the success and the failure status.
        setResult(RESULT_OK);
        PayCodeActivity.this.finish();

        // Set after the navigation so any later callback returns early instead of opening a second
        // status page.
        jumped = true;
    }

    private void stopPolling() {
        pollStopped = true;
        pollGeneration++;
    }

    @Override
    protected void onDestroy() {
        // Also sets jumped so callbacks that arrive after destruction neither navigate nor show
        // dialogs.
        stopPolling();
        jumped = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.dialog_warning);
        builder.setTitle("取消订单");
        builder.setMessage("是否确定取消订单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                PayCodeActivity.this.finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        // Kept so showUnpaidDialog can dismiss it.
        cancelDialog = builder.show();
    }

    @OnClick({R.id.wx_scan_tv, R.id.wx_payroll_tv, R.id.ali_scan_tv, R.id.ali_payroll_tv})
    public void onClick(View view) {

        switch (view.getId()) {
            // Switches to the WeChat code only while the Alipay code is showing; the active round
            // is stopped first.
            case R.id.wx_scan_tv:
                if (payMethod == 4) {
                    stopPolling();
                    pollCount = 0;
                    pollStopped = false;
                    showLoadingDialog();
                    presenter.queryPayment(payParams);
                }
                break;
            // Mirror of the WeChat case: switches to the Alipay code only while the WeChat code is
            // showing.
            case R.id.ali_scan_tv:
                if (payMethod == 1) {
                    stopPolling();
                    pollCount = 0;
                    pollStopped = false;
                    showLoadingDialog();
                    presenter.submitPayment(payParams);
                }
                break;
            case R.id.wx_payroll_tv:
                break;
            case R.id.ali_payroll_tv:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar back arrow goes through the same cancel confirmation as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setPresenter(PayContract.Presenter presenter) {

    }

    @Override
    public void onPaymentQueried(BaseDataBean<PayResultBean> payment) {

        dismissLoadingDialog();

        if (payment.isSucceed()) {

            // payOrderNo must be set before startPolling, because each poll queries the log by
            // this number.
            codeUrl = payment.getData().getCodeUrl();
            payOrderNo = payment.getData().getPayOrderNO();

            scanTypeTipTv.setText(String.format(getString(R.string.qr_type), "微信"));

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // The QR side is 200 dp converted to pixels; the bitmap is passed to Glide as PNG
                // bytes with both caches off, so a new code is never replaced by a cached one.
                Bitmap qrcode = QrCodeEncoder.createQrCode(codeUrl, CommonUtils.dp2px(PayCodeActivity.this, 200.0F));
                qrcode.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] bytes = baos.toByteArray();

                Glide.with(this).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(qrCodeImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Records that the WeChat code is showing, which onClick uses to decide whether a
            // switch is needed.
            payMethod = 1;
            startPolling();

        } else {
            // A failed request closes the page after showing the server message.
            ToastUtil.getInstance().showToast(payment.getMessage());
            finish();
        }

        dismissLoadingDialog();
    }

    @Override
    public void onPaymentSubmitted(BaseDataBean<PayResultBean> payment) {

        dismissLoadingDialog();

        if (payment.isSucceed()) {

            codeUrl = payment.getData().getCodeUrl();
            payOrderNo = payment.getData().getPayOrderNO();

            scanTypeTipTv.setText(String.format(getString(R.string.qr_type), "支付宝"));

            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                Bitmap qrcode = QrCodeEncoder.createQrCode(codeUrl, CommonUtils.dp2px(PayCodeActivity.this, 200.0F));
                qrcode.compress(Bitmap.CompressFormat.PNG, 100, baos);

                byte[] bytes = baos.toByteArray();

                Glide.with(this).load(bytes).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(qrCodeImage);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Records that the Alipay code is showing.
            payMethod = 4;
            startPolling();

        } else {
            ToastUtil.getInstance().showToast(payment.getMessage());
            finish();
        }
    }

    @Override
    public void onPayLogLoaded(BaseDataBean<PayLogBean> payLog) {

        // Results other than the three handled ones are ignored, so polling just goes on.
        switch (payLog.getResult()) {
            case "支付失败":
                goToPayStatus(1);
                break;
            case "支付成功":
                paySuccessCount++;
                submitFinishOrder();
                break;
            case "用户还未支付":
                // Only the 7th unpaid result of a round opens the dialog; earlier ones wait for
                // the next poll.
                if (pollCount == 7) {
                    showUnpaidDialog(3);
                }
                break;
        }
    }

    @Override
    public void onPaymentCreated(BaseDataBean done) {

        dismissLoadingDialog();

        ToastUtil.getInstance().showToast(done.getMessage());

        // Status 2 is also treated as success.
        if (done.isSucceed() || done.getStatus() == 2) {
            goToPayStatus(0);
            // On success the pending upload entry is cleared; otherwise orderInfo is stored under
            // the same key.
            PrefsHelper.getInstance(this).putOrderItem("OrderUpload", (OrderItemBean) null);
        } else {
            orderInfo.setPaperId(orderInfo.getPaperId());
            PrefsHelper.getInstance(this).putOrderItem("OrderUpload", orderInfo);
        }

        // Removes any preference saved under this order's paper id, whatever the outcome.
        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString(orderInfo.getPaperId()))) {
            PrefsHelper.getInstance(this).remove(orderInfo.getPaperId());
        }

        // Photos and signature are uploaded for the paper id on both success and failure.
        ImageUploader.uploadImages(orderInfo.getPaperId(), photoList, signPath);
    }

    @Override
    public void onResult(String error) {

        dismissLoadingDialog();

        ToastUtil.getInstance().showToast(error);
    }
}
