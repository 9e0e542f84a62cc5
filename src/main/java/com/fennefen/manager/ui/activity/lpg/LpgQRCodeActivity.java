/*
 * Shows a payment QR code built from intent extras, with the amount, company, store and item text,
 * then polls the payment status on a background thread. pageType 1 polls with loadPayLogs and
 * pageType 2 with loadPaymentStatus. Results come to showPayLogs as a numeric status and to
 * showPayment as a trade-status string. Paid or in-progress opens LpgDetailActivity; still unpaid
 * after the last round shows a dialog that queries once more and restarts polling. The volatile
 * flags are shared by the poll thread and the UI, and finished turns later callbacks into no-ops.
 */
package com.fennefen.manager.ui.activity.lpg;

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

import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.LpgPaymentBean;
import com.fennefen.manager.model.PayLogBean;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.zxing.encoding.QrCodeEncoder;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

public class LpgQRCodeActivity extends BaseActivity implements PayLogContract.View2 {

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbarTb;
    @BindView(R.id.scan_source_tv)
    TextView scanSourceTv;
    @BindView(R.id.total_pay_price)
    TextView totalPayPrice;
    @BindView(R.id.lpg_qr_image)
    ImageView lpgQrImage;
    @BindView(R.id.qr_comp_name)
    TextView qrCompName;
    @BindView(R.id.qr_store_name)
    TextView qrStoreName;
    @BindView(R.id.qr_bottle_info)
    TextView qrBottleInfo;
    @BindView(R.id.store_title)
    TextView storeTitleTv; //店铺或收款人
    @BindView(R.id.qr_item_title)
    TextView itemTitleTv; //钢瓶信息或款项

    private String payOrderNo; //订单号
    private String totalFee;//订单金额
    private String orderDate;
    private String totalAmount;
    private String bottleInfo;
    private String payMethodIndex;

    @Inject
    PayLogPresenter payPresenter;
    /**
     * Up to 7 rounds 5 seconds apart, so the last query goes out about 35 seconds after polling
     * starts.
     */
    private int pollIntervalSec = 5;
    private int maxPollCount = 7;
    /**
     * Queries sent in the current polling run; result handlers compare it to maxPollCount to spot
     * the final round.
     */
    private volatile int pollCount;
    private volatile boolean pollStopped;

    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    /**
     * Set once the screen moves to the detail page or is destroyed, so late results, toasts and
     * dialogs are skipped.
     */
    private volatile boolean finished = false;
    /**
     * Keeps the cancel-order dialog so showQueryFailDialog can close it first.
     */
    private android.support.v7.app.AlertDialog dialog;
    private int payWay;  //微信 或 支付宝
    /**
     * Holds only payOrderNO and is reused for every poll query.
     */
    Map<String, String> queryParams = new HashMap<>();
    private int pageType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lpg_qrcode);
        createComponent(this).inject(this);
        initView();
        initData();
        // Started after initData, so queryParams already contains the order number.
        startPolling();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText("收款");
        setSupportActionBar(mToolbarTb);
    }

    @Override
    protected void initData() {
        // pageType 2 relabels the fields for a payee and shows subOrgName-userName; pageType 1
        // shows shopName.
        pageType = getIntent().getIntExtra("pageType", 1);
        if (pageType == 2) {
            storeTitleTv.setText("收款人");
            itemTitleTv.setText("款项");
            qrStoreName.setText(PrefsHelper.getInstance(this).getString("subOrgName") + "-" + PrefsHelper.getInstance(this).getString("userName"));
        } else if (pageType == 1) {
            qrStoreName.setText(PrefsHelper.getInstance(this).getString("shopName"));
        }
        payOrderNo = getIntent().getStringExtra("payOrderNO");
        orderDate = getIntent().getStringExtra("orderDate");
        totalFee = getIntent().getStringExtra("totalFee");
        bottleInfo = getIntent().getStringExtra("bottleInfo");
        String qrcodeUrl = getIntent().getStringExtra("qrcodeUrl");
        totalAmount = getIntent().getStringExtra("totalAmount");
        qrCompName.setText(PrefsHelper.getInstance(this).getString("orgName"));
        qrBottleInfo.setText(bottleInfo);
        payMethodIndex = getIntent().getStringExtra("payMethodIndex");
        payWay = getIntent().getIntExtra("payWay", 0);
        // 1 names WeChat and 2 names Alipay in the title; any other value leaves the layout's
        // text.
        if (payWay == 1) {
            scanSourceTv.setText(String.format(getString(R.string.qr_pay_title), "微信"));
        } else if (payWay == 2) {
            scanSourceTv.setText(String.format(getString(R.string.qr_pay_title), "支付宝"));
        }
        // totalAmount must be a numeric string; for example "12.5" is shown as "12.50" inside the
        // money_value format.
        totalPayPrice.setText(String.format(getString(R.string.money_value), priceFormat.format(Float.parseFloat(totalAmount))));

        try {
            // The code is drawn at 200 dp converted to pixels; if encoding fails, the error is
            // only logged and the image stays empty.
            Bitmap qrBitmap = QrCodeEncoder.createQrCode(qrcodeUrl, CommonUtils.dp2px(this, 200.0F));
            lpgQrImage.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        queryParams.put("payOrderNO", payOrderNo);
    }


    private void startPolling() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each round sleeps before querying, so the first query goes out 5 seconds after
                // start; the loop ends early once pollStopped or finished is set.
                for (int i = 0; i < maxPollCount && !pollStopped && !finished; i++) {
                    try {
                        Thread.sleep(pollIntervalSec * 1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (pageType == 1) {
                        payPresenter.loadPayLogs(queryParams);
                    } else if (pageType == 2) {
                        payPresenter.loadPaymentStatus(queryParams);
                    }
                    // Counted after the query is issued.
                    pollCount++;
                }
            }
        }).start();
    }

    private void stopPolling() {
        pollStopped = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving needs confirmation; confirming finishes the activity, and onDestroy then stops
     * polling.
     */
    @Override
    public void onBackPressed() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("取消订单");
        builder.setMessage("是否确定取消订单");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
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
        dialog = builder.show();
    }

    @Override
    public void setPresenter(PayLogContract.Presenter presenter) {

    }

    @Override
    public void onResult(String msg) {
        // Callbacks that arrive after the screen has moved on are dropped.
        if (finished) return;
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(msg);
    }

    @Override
    public void showPayLogs(BaseDataBean<PayLogBean> data) {
        int payStatus = data.getStatus();
        // 1 and 2 both open the detail page with that status. 0 and 3 only show the fail dialog on
        // the final round and otherwise wait for the next poll. Other values are ignored.
        switch (payStatus) {
            case 1:
            case 2:
                goToDetail(payStatus);
                break;
            case 0:
            case 3:
                if (pollCount == maxPollCount) {
                    showQueryFailDialog(payStatus);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showPayment(BaseDataBean<LpgPaymentBean> data) {
        if (data.getData() != null) {
            String payStatus = data.getData().getTradeStatus();
            // "02" maps to status 2 and "01" to status 1; "00" on the final round shows the dialog
            // with 3, which selects the not-paid message.
            if ("02".equals(payStatus)) {
                goToDetail(2);
            } else if ("01".equals(payStatus)) { //支付中，直接进详情
                goToDetail(1);
            } else if ("00".equals(payStatus)) {
                if (pollCount == maxPollCount && pageType == 2) {
                    showQueryFailDialog(3);
                }
            }
        }
    }

    //结果明细
    private void goToDetail(int payStatus) {
        // Stops a second result from opening the detail page again.
        if (finished) return;
        Intent intent = new Intent(this, LpgDetailActivity.class);
        intent.putExtra("status", payStatus);
        intent.putExtra("orderDate", orderDate);
        intent.putExtra("totalAmount", totalAmount);
        intent.putExtra("payWay", payWay);
        intent.putExtra("payOrderNO", payOrderNo);
        intent.putExtra("pageType", pageType);
        intent.putExtra("orderInfo", bottleInfo);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
        // finish() does not destroy the activity right away, so the flag still blocks callbacks
        // that arrive meanwhile.
        finished = true;
    }

    private void showQueryFailDialog(int payStatus) {
        if (finished) return;
        // 3 gives the not-paid message; any other status asks the user to contact WeChat or Alipay
        // support.
        String msg = payStatus == 3 ? "用户未支付，请确认！" : "请联系微信/支付宝客服人员";
        if (dialog != null) dialog.dismiss();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("未查询到交易结果");
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming sends one direct payment query with the order number, orgCode,
                // payMethodIndex and totalFee, then resets the counters and starts a new thread
                // for another full polling run.
                Map<String, String> params = new HashMap<String, String>();
                params.put("payOrderNO", payOrderNo);
                params.put("compCode", PrefsHelper.getInstance(LpgQRCodeActivity.this).getString("orgCode"));
                params.put("payWay", payMethodIndex);
                params.put("totalFee", totalFee);
                if (pageType == 1) {
                    payPresenter.loadPayment(params);
                } else if (pageType == 2) {
                    payPresenter.loadPaymentResult(params);
                }
                pollStopped = false;
                pollCount = 0;
                startPolling();
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    @Override
    protected void onDestroy() {
        // The poll thread sees the flag at its next loop check and may still finish its current
        // sleep and query.
        stopPolling();
        finished = true;
        super.onDestroy();
    }
}
