/*
 * Runs the card recharge screen. It reads customer and order details from the launching intent and
 * shows a ready layout; on confirm it switches to a recharging layout and hands a parameter map to
 * CardDispatcher on a single background thread. The outcome returns as a Message to ChargeHandler
 * on the UI thread, which shows either the complete or the error layout and resets the card device
 * for some factories. After a success, printBill builds a receipt from the stored fields and the
 * charge time. The title-bar buttons and the finish buttons lead home, while try-again closes the
 * screen with RESULT_OK.
 */
package com.fennefen.manager.ui.activity.card;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormerix.services.ServiceManager;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ReceiptPrinter;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.PrintPosBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Moves through ready, recharging, complete and error layouts by toggling their visibility; the
 * title bar shows the back arrow before and after errors and the close icon after success.
 */
public class TRMLChargeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_left_image)
    ImageView topLeftImage;
    @BindView(R.id.top_title)
    TextView topTitle;
    @BindView(R.id.top_right_image)
    ImageView topRightImage;
    /**
     * Kept after onCreate so submitRecharge and printBill can read keys not copied into fields,
     * such as compcode, cardno, envir and cardId.
     */
    private Bundle intentBundle = null;

    // 客户编号
    private String custCode;
    private String custName;
    private String custAddr;
    // 充值气量
    private String gasCount = "";
    // 支付金额
    private String payAmount;
    // 阶梯价格
    private List<StepGasPriceBean> stepGasPrices;
    private String step1Gas;
    private String step1Unit;
    private String step1Price;
    // 卡类型
    private String cardType;
    // 子卡类型
    private String subCardType;

    private LinearLayout readyLayout = null;
    private LinearLayout rechargingLayout = null;
    private LinearLayout completeLayout = null;
    private LinearLayout errorLayout = null;

    private ImageView statusImage = null;
    private TextView completeTip = null;
    private TextView errorTip = null;
    private TextView insertCardTip = null;

    private Button readyOkButton = null;
    private Button rechargeOkButton = null;
    private Button tryAgainButton = null;
    private Button printBillButton = null;

    private SoundPool soundPool = null;
    private int soundId;
    private HashMap<Integer, Integer> soundIds;

    // 单线程Executor
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built during construction on the main thread, so its messages are handled on the UI thread
     * and may touch views directly.
     */
    private final Handler handler = new ChargeHandler(this);
    // 充值成功时间
    private static Date chargeDate;

    static class ChargeHandler extends Handler {
        /**
         * A weak reference, so a message that arrives late does not keep a finished activity in
         * memory.
         */
        private WeakReference<TRMLChargeActivity> activityRef;

        ChargeHandler(TRMLChargeActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The dispatcher reports its outcome as an EnumECode stored under the bundle key
            // "ECode".
            Bundle bundle = msg.getData();

            EnumECode result = (EnumECode) bundle.getSerializable("ECode");
            // 充值完成后，记录日期，用于打印
            if (activityRef.get() != null) switch (result) {
                case CHARGE_SUCCEED:
                    chargeDate = new Date(System.currentTimeMillis());
                    showChargeSuccess();
                    break;
                default:
                    showChargeError(result);
                    break;
            }
            // 析构设备
            if (CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN || CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS || CardDispatcher.factory == EnumFactory.FTY_POS_SM) {
                // The reset follows both success and error for these four factories; other
                // factories are left as they are.
                CardDispatcher.getDevice().reset();
            }
        }

        private void showChargeSuccess() {
            // 提示音
            activityRef.get().playSoundEffect();
            // 充值完成图标
            activityRef.get().statusImage.setImageResource(R.mipmap.ic_pos_status_complete);
            activityRef.get().rechargingLayout.setVisibility(View.GONE);
            activityRef.get().completeLayout.setVisibility(View.VISIBLE);
            activityRef.get().topLeftImage.setVisibility(View.GONE);
            activityRef.get().topRightImage.setVisibility(View.VISIBLE);
            String tip = "";
            // These card types, and 8031 with sub-type "0", get a tip without the gas volume; with
            // payAmount "50", cardType "3100" yields "本次购气金额：50元，请插表上气", while other types also
            // include gasCount m³.
            if (!"5200".equals(activityRef.get().cardType) && !"3100".equals(activityRef.get().cardType) && !"3200".equals(activityRef.get().cardType)
                    && !("8031".equals(activityRef.get().cardType) && "0".equals(activityRef.get().subCardType))) {
                tip = "本次购气金额：" + activityRef.get().payAmount + "元，" + "购气量" + activityRef.get().gasCount + "m³，" + "请插表上气";
            } else {
                tip = "本次购气金额：" + activityRef.get().payAmount + "元，" + "请插表上气";
            }

            activityRef.get().insertCardTip.setText(tip);
        }

        /**
         * Hides both the ready and recharging layouts, because an error can arrive from either
         * state, and shows the code's message.
         */
        private void showChargeError(EnumECode code) {
            activityRef.get().rechargingLayout.setVisibility(View.GONE);
            activityRef.get().readyLayout.setVisibility(View.GONE);
            activityRef.get().errorTip.setText(code.getMessage());
            activityRef.get().errorLayout.setVisibility(View.VISIBLE);
            activityRef.get().topLeftImage.setVisibility(View.VISIBLE);
            activityRef.get().topRightImage.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_card_charge);
        initView();
        initData();

        // All order data comes from a Bundle stored under the extra "bundle"; the keys are
        // case-sensitive, for example "custName" versus "custcode".
        intentBundle = getIntent().getBundleExtra("bundle");
        gasCount = intentBundle.getString("gascount");
        custCode = intentBundle.getString("custcode");
        custName = intentBundle.getString("custName");
        custAddr = intentBundle.getString("custAddr");
        payAmount = intentBundle.getString("price");
        // May be null or empty, in which case printBill falls back to the single-tier step1
        // values.
        stepGasPrices = (List<StepGasPriceBean>) intentBundle.getSerializable("priceList");
        step1Gas = intentBundle.getString("step1Gas");
        step1Unit = intentBundle.getString("step1Unit");
        step1Price = intentBundle.getString("step1Price");
        cardType = intentBundle.getString("cardtype");
        subCardType = intentBundle.getString("subcardtype");
        // 状态图
        statusImage = (ImageView) findViewById(R.id.recharge_status);
        topRightImage.setImageResource(R.mipmap.white_close_ic);
        topRightImage.setOnClickListener(this);
        // 初始layout组
        readyLayout = (LinearLayout) findViewById(R.id.layout_ready);
        readyOkButton = (Button) findViewById(R.id.btn_ready_ok);
        readyOkButton.setOnClickListener(this);

        // 充值layout组
        rechargingLayout = (LinearLayout) findViewById(R.id.layout_recharging);
        // Initial title-bar state: back arrow shown, close icon hidden until a success swaps them.
        topLeftImage.setVisibility(View.VISIBLE);
        topRightImage.setVisibility(View.GONE);
        // 充值完成layout组
        completeLayout = (LinearLayout) findViewById(R.id.layout_recharge_complete);
        completeTip = (TextView) findViewById(R.id.tip_recharge_complete);
        rechargeOkButton = (Button) findViewById(R.id.btn_recharge_ok);
        insertCardTip = (TextView) findViewById(R.id.tip_insert_card);
        rechargeOkButton.setOnClickListener(this);
        printBillButton = (Button) findViewById(R.id.btn_print_bill);
        printBillButton.setOnClickListener(this);
        // Receipts can be printed only on these three factories, matching the branches in
        // printBill.
        if (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS || CardDispatcher.factory == EnumFactory.FTY_POS_SM) {
            printBillButton.setVisibility(View.VISIBLE);
        } else {
            printBillButton.setVisibility(View.GONE);
        }
        // 充值失败layout组
        errorLayout = (LinearLayout) findViewById(R.id.layout_error);
        errorTip = (TextView) findViewById(R.id.tip_err_msg);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        tryAgainButton.setOnClickListener(this);
        initSoundPool();
        // Initialised only for these two factories, which are also the two that use
        // printOrderReceipt and printPaymentReceipt.
        if (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_POS_SM) {
            ServiceManager.getInstence().init(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // shutdown rejects new tasks but lets a dispatch that is already running finish; its reply
        // is then dropped by the weak reference if the activity is gone.
        executor.shutdown();
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    private void initSoundPool() {
        // Up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIds = new HashMap<>();
        soundIds.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        // Loads the same sound a second time; this id is the one that playSoundEffect plays at
        // full volume once, with no loop.
        soundId = soundPool.load(this, R.raw.pixiedust, 1);
    }

    public void playSoundEffect() {
        soundPool.play(soundId, 1, 1, 1, 0, 1f);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        topTitle.setText(getString(R.string.charge_card));
        topLeftImage.setOnClickListener(this);
    }

    /**
     * Overwritten from the R.string.base_url resource in initData, which onCreate calls before any
     * recharge can start.
     */
    private String baseUrl = "http://charge.example/";

    @Override
    protected void initData() {
        baseUrl = getString(R.string.base_url);
    }

    /**
     * 充值请求
     */
    public void submitRecharge() {
        // The handler goes in with the request so the dispatcher can post its EnumECode result
        // back to ChargeHandler.
        Map<String, Object> params = new HashMap<>();
        params.put(EnumMapKey.CKEY_HANDLER.toString(), handler);
        params.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
        params.put(EnumMapKey.CKEY_SERVERIP.toString(), baseUrl);
        params.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        params.put(EnumMapKey.CKEY_CUSTCODE.toString(), intentBundle.getString("custcode"));
        params.put(EnumMapKey.CKEY_COMPCODE.toString(), intentBundle.getString("compcode"));
        params.put(EnumMapKey.CKEY_CARDNO.toString(), intentBundle.getString("cardno"));
        params.put(EnumMapKey.CKEY_MASTER.toString(), intentBundle.getString("cardtype"));
        params.put(EnumMapKey.CKEY_SLAVE.toString(), intentBundle.getString("subcardtype"));
        // An absent or empty gas count is sent as "0", so a money-only charge still carries a
        // numeric field.
        params.put(EnumMapKey.CKEY_GASCOUNT.toString(), TextUtils.isEmpty(intentBundle.getString("gascount")) ? "0" : intentBundle.getString("gascount"));
        params.put(EnumMapKey.CKEY_PAYMONEY.toString(), intentBundle.getString("price"));
        // A missing or empty environment falls back to "1", as on the BLE charge screen.
        params.put(EnumMapKey.CKEY_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir")) ? "1" : intentBundle.getString("envir"));
        params.put(EnumMapKey.CKEY_METERSEQ.toString(), intentBundle.getString("cardId"));
        // Organisation code, token and user id come from stored preferences rather than the
        // intent.
        params.put(EnumMapKey.CKEY_OLDORGCODE.toString(), PrefsHelper.getInstance(this).getString("orgCode"));
        params.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        params.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        final ChargeParams chargeParams = new ChargeParams(params);

        // The ChargeParams are built on the UI thread and captured as final, so the worker only
        // performs the dispatch.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatchRequest(chargeParams);
            }
        });
    }

    private void goToHome() {
        Intent intent = new Intent(this, HomeStaffActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ready_ok:
                startRecharge();
                break;
            case R.id.btn_recharge_ok:
                goToHome();
                break;
            case R.id.btn_try_again:
                // RESULT_OK tells the caller to try again; every other exit starts
                // HomeStaffActivity and finishes this screen.
                setResult(RESULT_OK);
                this.finish();
                break;
            case R.id.top_left_image:
                goToHome();
                break;
            case R.id.top_right_image:
                goToHome();
                break;
            case R.id.btn_print_bill:
                printBill();
                break;

        }
    }

    /**
     * Static, so the 500 ms guard also covers a new instance of this screen opened right after the
     * last one.
     */
    private static long lastClickTime;

    private void printBill() {
        // 打印单据
        PrintPosBean printPosBean = new PrintPosBean();
        printPosBean.setCompName(PrefsHelper.getInstance(this).getString("printCompName"));
        printPosBean.setCustCode(custCode);
        printPosBean.setCustName(custName);
        printPosBean.setCustAddr(custAddr);
        printPosBean.setBugGasCount(gasCount);
        printPosBean.setPayAmount(payAmount);
        printPosBean.setPayee(PrefsHelper.getInstance(this).getString("userName"));
        // Assumes a prior success has set chargeDate; the format gives, for example, "2000-01-01
        // 12:30:00".
        printPosBean.setOrderDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(chargeDate));
        if (stepGasPrices != null && stepGasPrices.size() > 0) {
            // 阶梯区间
            if ("2".equals(intentBundle.getString("envir"))) {
                for (int i = 0; i < stepGasPrices.size(); i++) {
                    if ("1".equals(stepGasPrices.get(i).getZoneid())) {
                        printPosBean.setStepOneGas(stepGasPrices.get(i).getQty());
                        printPosBean.setStepOneUnit(stepGasPrices.get(i).getGasPrice());
                        printPosBean.setStepOneAmount(stepGasPrices.get(i).getTieredAmount());
                    } else if ("2".equals(stepGasPrices.get(i).getZoneid())) {
                        printPosBean.setStepTwoGas(stepGasPrices.get(i).getQty());
                        printPosBean.setStepTwoUnit(stepGasPrices.get(i).getGasPrice());
                        printPosBean.setStepTwoAmount(stepGasPrices.get(i).getTieredAmount());
                    } else if ("3".equals(stepGasPrices.get(i).getZoneid())) {
                        printPosBean.setStepThreeGas(stepGasPrices.get(i).getQty());
                        printPosBean.setStepThreeUnit(stepGasPrices.get(i).getGasPrice());
                        printPosBean.setStepThreeAmount(stepGasPrices.get(i).getTieredAmount());
                    }
                }
            } else {
                // Otherwise tiers are taken by position: with four entries, only the first three
                // are printed.
                if (stepGasPrices.size() >= 1) {
                    printPosBean.setStepOneGas(stepGasPrices.get(0).getQty());
                    printPosBean.setStepOneUnit(stepGasPrices.get(0).getGasPrice());
                    printPosBean.setStepOneAmount(stepGasPrices.get(0).getTieredAmount());
                }
                if (stepGasPrices.size() >= 2) {
                    printPosBean.setStepTwoGas(stepGasPrices.get(1).getQty());
                    printPosBean.setStepTwoUnit(stepGasPrices.get(1).getGasPrice());
                    printPosBean.setStepTwoAmount(stepGasPrices.get(1).getTieredAmount());
                }
                if (stepGasPrices.size() >= 3) {
                    printPosBean.setStepThreeGas(stepGasPrices.get(2).getQty());
                    printPosBean.setStepThreeUnit(stepGasPrices.get(2).getGasPrice());
                    printPosBean.setStepThreeAmount(stepGasPrices.get(2).getTieredAmount());
                }
            }

        } else {
            // 单一区间
            printPosBean.setStepOneGas(step1Gas);
            printPosBean.setStepOneUnit(step1Unit);
            printPosBean.setStepOneAmount(step1Price);
        }

        ReceiptPrinter receiptPrinter = new ReceiptPrinter(this, printPosBean);
        // 卡类型为5200、3100、3200或8031(子卡类型0)时打印交易信息单，否则打印缴费凭证
        if ("5200".equals(cardType) || "3100".equals(cardType) || "3200".equals(cardType) || ("8031".equals(cardType) && "0".equals(subCardType))) {
            // Factories without a print button print nothing, because neither branch matches them.
            if (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_POS_SM)
                receiptPrinter.printOrderReceipt();
            else if (CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS)
                receiptPrinter.printOrderReceiptDevice();
        } else {
            if (CardDispatcher.factory == EnumFactory.FTY_WOQI || CardDispatcher.factory == EnumFactory.FTY_POS_SM)
                receiptPrinter.printPaymentReceipt();
            else if (CardDispatcher.factory == EnumFactory.FTY_HANGTIANPOS)
                receiptPrinter.printPaymentReceiptDevice();
        }
    }

    // 开始充值
    private void startRecharge() {
        // 防止连续点击
        long currentTimeMillis = System.currentTimeMillis();
        // The time is saved even when the click is dropped; clicks at 1000, 1300 and 1700 ms pass
        // only the first, since each gap (300, 400) is under 500.
        long intervalTime = currentTimeMillis - lastClickTime;
        lastClickTime = currentTimeMillis;
        if (intervalTime < 500) {
            return;
        }

        // The UI switches to the recharging layout before the request is queued, so the result
        // message always finds it visible and can hide it.
        statusImage.setImageResource(R.mipmap.ic_pos_status_recharging);
        readyLayout.setVisibility(View.GONE);
        rechargingLayout.setVisibility(View.VISIBLE);
        // 充值
        submitRecharge();
    }
}
