/*
 * Runs one card-issuing session for a customer whose details arrive in the launching intent's
 * "bundle" extra. onCreate reads the bundle, shows the customer's details and waits on the ready
 * screen. startIssuing then picks one of three parameter builders by main card type, and each
 * hands a map holding UiHandler to CardDispatcher. The card library reports back through a Message
 * carrying an EnumECode, and UiHandler switches to the complete or error layout. After success,
 * the OK button may offer recharging, which queries the customer through the presenter;
 * showCustInfo then opens MoneyMeterActivity or ICGasActivity depending on moneyMeterMode.
 */
package com.fennefen.manager.ui.activity.card;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantafen.device.SmartPosDevice;
import com.lantafen.util.BaseChargeParams;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ZrChargeParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;
import com.fennefen.manager.ui.activity.staff.CustInfoContract;
import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

/**
 * Implements CustInfoContract.View2 so the injected presenter can deliver its customer query
 * result to showCustInfo.
 */
public class TRMLIssueActivity extends BaseActivity implements View.OnClickListener, CustInfoContract.View2 {

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Replaced in initData by the R.string.base_url resource, and passed to the card library as
     * the server address.
     */
    private String baseUrl = "http://server.example/";

    /**
     * Holds the launching intent's "bundle" extra. It is read again by every start method and by
     * onClick, so it must stay set for the activity's life.
     */
    private Bundle intentBundle = null;

    private String gasCount = "";

    /**
     * Main card type code text. startIssuing calls equals on it, so the bundle must contain
     * "maincardtype".
     */
    private String cardType;

    /**
     * The four layouts are the screen states ready, issuing, complete and error; startIssuing and
     * UiHandler switch their visibility.
     */
    private LinearLayout layoutReady = null;
    private LinearLayout layoutIssuing = null;
    private LinearLayout layoutIssueComplete = null;
    private LinearLayout layoutError = null;

    private ImageView issueStatusImage = null;

    private TextView errorText = null;

    private Button readyOkButton = null;
    private Button issueOkButton = null;
    private Button retryButton = null;

    private SoundPool soundPool = null;
    /**
     * Holds the sample ID returned by the second load call; playIssueSound passes it to play.
     */
    private int soundStreamId = 0;
    private HashMap<Integer, Integer> soundIds;

    /**
     * Built with this activity at field initialisation, so it exists before any start method
     * passes it to the card library.
     */
    private final Handler handler = new UiHandler(this);

    private TextView customerText = null;
    private TextView custCodeText = null;
    private TextView meterTypeText = null;
    private TextView addressText = null;
    private String custCode;
    private String custName;
    private String address;
    private String meterType;

    @Inject
    CustInfoPresenter presenter;

    /**
     * Read from the bundle's "formOrderSystem" flag.
     */
    private boolean formOrderSystem;

    /**
     * Set to true only in startIssueType5200 and never cleared here. It decides what the complete
     * screen's OK button does and which screen showCustInfo opens.
     */
    private boolean moneyMeterMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_issue);
        // Injection fills presenter, which confirmRecharge later uses.
        createComponent(this).inject(this);
        initView();
        // Must run before any start method, because it sets baseUrl.
        initData();
        // If the extra is missing this is null, and the next line throws.
        intentBundle = getIntent().getBundleExtra("bundle");
        gasCount = intentBundle.getString("gascount");
        cardType = intentBundle.getString("maincardtype");
        formOrderSystem = intentBundle.getBoolean("formOrderSystem");

        // Also stores custCode, address and meterType, which confirmRecharge and showCustInfo use
        // later.
        showCustomerInfo(intentBundle);

        issueStatusImage = findViewById(R.id.issue_status);

        layoutReady = findViewById(R.id.layout_ready);
        readyOkButton = findViewById(R.id.btn_ready_ok);
        readyOkButton.setOnClickListener(this);

        layoutIssuing = findViewById(R.id.layout_issuing);
        layoutIssueComplete = findViewById(R.id.layout_issue_complete);
        issueOkButton = findViewById(R.id.btn_issue_ok);
        issueOkButton.setOnClickListener(this);

        layoutError = findViewById(R.id.layout_error);
        errorText = findViewById(R.id.tip_err_msg);
        retryButton = findViewById(R.id.btn_try_again);
        retryButton.setOnClickListener(this);

        initSounds();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the pool created in initSounds.
        soundPool.release();
    }

    private void initSounds() {
        // Up to 10 simultaneous streams, played on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIds = new HashMap<Integer, Integer>();
        soundIds.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        // load is asynchronous; a play call made before loading finishes produces no sound.
        soundStreamId = soundPool.load(this, R.raw.pixiedust, 1);
    }

    public void playIssueSound() {
        // Full volume on both channels, priority 1, no looping, normal rate.
        soundPool.play(soundStreamId, 1, 1, 1, 0, 1);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        // toolbarTitle is non-null only because ButterKnife.bind ran just before.
        toolbarTitle.setText(getString(R.string.open_card));
        setSupportActionBar(mToolbar);
    }

    @Override
    protected void initData() {
        baseUrl = this.getString(R.string.base_url);
    }

    /**
     * Fills the four customer TextViews from the bundle and keeps the values in fields for the
     * recharge path.
     */
    private void showCustomerInfo(Bundle bundle) {
        customerText = findViewById(R.id.issue_customer);
        custCodeText = findViewById(R.id.issue_custcode);
        meterTypeText = findViewById(R.id.issue_metertype);
        addressText = findViewById(R.id.issue_addr);

        gasCount = bundle.getString("gascount");
        custCode = bundle.getString("custcode");
        custName = bundle.getString("custname");
        address = bundle.getString("address");
        meterType = bundle.getString("metertype");

        customerText.setText(custName);
        custCodeText.setText(custCode);
        meterTypeText.setText(meterType);
        addressText.setText(address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Static and holding only a weak reference, so queued card-library messages do not keep a
     * destroyed activity alive.
     */
    static class UiHandler extends Handler {
        private WeakReference<TRMLIssueActivity> activityRef;

        UiHandler(TRMLIssueActivity activity) {
            this.activityRef = new WeakReference<TRMLIssueActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            // The card library must put an EnumECode under "ECode"; a null value would make the
            // switch throw.
            EnumECode eCode = (EnumECode) bundle.getSerializable("ECode");

            // When the activity is already gone the UI update is skipped, but the device reset
            // below still runs.
            if (activityRef.get() != null) switch (eCode) {
                case ISSUE_SUCCEED:
                    activityRef.get().playIssueSound();
                    // Success swaps the issuing layout for the complete layout and plays the issue
                    // sound.
                    activityRef.get().issueStatusImage.setImageResource(R.mipmap.ic_pos_open_status_complete);
                    activityRef.get().layoutIssuing.setVisibility(View.GONE);
                    activityRef.get().layoutIssueComplete.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Every code other than ISSUE_SUCCEED leads to the error screen.
                    showError(eCode);
                    break;
            }
            // For the FTY_YOUBOXUN factory the device is reset after every result, whether it
            // succeeded or failed.
            if (CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN) {
                SmartPosDevice.getInstance().reset();
            }
        }

        /**
         * Shows the code's message on the error layout; the retry button there runs startIssuing
         * again.
         */
        private void showError(EnumECode eCode) {
            activityRef.get().errorText.setText(eCode.getMessage());
            activityRef.get().layoutIssuing.setVisibility(View.GONE);
            activityRef.get().layoutReady.setVisibility(View.GONE);
            activityRef.get().layoutError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the issue request for main card type 28, with EnumMapKey names as keys. The master
     * type is fixed to CARD_TYPE_28 and the other values come from the bundle and prefs, then the
     * map goes to dispatchExtendedG wrapped in ZrChargeParams.
     */
    public void startIssueType28() {
        Map<String, Object> params = new HashMap<>();
        params.put(EnumMapKey.IKEY_ZR_HANDLER.toString(), handler);
        params.put(EnumMapKey.IKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        params.put(EnumMapKey.IKEY_ZR_SERVERIP.toString(), baseUrl);
        // Sends the enum ordinal as text, so reordering EnumDevType changes the value sent.
        params.put(EnumMapKey.IKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        params.put(EnumMapKey.IKEY_ZR_CUSTCODE.toString(), intentBundle.getString("custcode"));
        params.put(EnumMapKey.IKEY_ZR_GASCOUNT.toString(), intentBundle.getString("gascount"));
        params.put(EnumMapKey.IKEY_ZR_PAYMONEY.toString(), intentBundle.getString("price"));
        params.put(EnumMapKey.IKEY_ZR_MASTER.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
        params.put(EnumMapKey.IKEY_ZR_SLAVE.toString(), intentBundle.getString("subcardtype"));
        // The work-order screens that start this one send no meter number (nor meter type): they go
        // out empty.
        params.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), intentBundle.getString("meterSeq", ""));
        // Environment defaults to "1" when the bundle's "envir" is missing or empty.
        params.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir")) ? "1" : intentBundle.getString("envir"));
        // Access token and user ID come from the saved preferences.
        params.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        params.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));

        CardDispatcher.dispatchExtendedG(new ZrChargeParams(params));
    }

    /**
     * Same request as startIssueType28 but with CARD_TYPE_5200. It sets moneyMeterMode first so
     * the OK button and showCustInfo follow the money-meter path.
     */
    public void startIssueType5200() {
        moneyMeterMode = true;
        Map<String, Object> params = new HashMap<>();
        params.put(EnumMapKey.IKEY_ZR_HANDLER.toString(), handler);
        params.put(EnumMapKey.IKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        params.put(EnumMapKey.IKEY_ZR_SERVERIP.toString(), baseUrl);
        params.put(EnumMapKey.IKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        params.put(EnumMapKey.IKEY_ZR_CUSTCODE.toString(), intentBundle.getString("custcode"));
        params.put(EnumMapKey.IKEY_ZR_GASCOUNT.toString(), intentBundle.getString("gascount"));
        params.put(EnumMapKey.IKEY_ZR_PAYMONEY.toString(), intentBundle.getString("price"));
        params.put(EnumMapKey.IKEY_ZR_MASTER.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5200));
        params.put(EnumMapKey.IKEY_ZR_SLAVE.toString(), intentBundle.getString("subcardtype"));
        params.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), intentBundle.getString("meterSeq", ""));
        params.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir")) ? "1" : intentBundle.getString("envir"));
        params.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        params.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));

        CardDispatcher.dispatchExtendedG(new ZrChargeParams(params));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ready_ok:
                startIssuing();
                break;
            case R.id.btn_issue_ok:
                if (moneyMeterMode) {
                    // The bundle must contain "price". For example, "0" opens the recharge dialog,
                    // while "50" opens HomeStaffActivity without finishing this one.
                    if (intentBundle.getString("price").equals("0")) {
                        confirmRecharge();
                    } else {
                        startActivity(new Intent(this, HomeStaffActivity.class));
                    }
                } else {
                    // Outside money-meter mode the OK button always asks about recharging.
                    confirmRecharge();
                }
                break;
            case R.id.btn_try_again:
                // Retry repeats the whole flow with the same bundle values.
                startIssuing();
                break;
        }
    }

    /**
     * Asks whether to go on to recharging. Cancel returns to HomeStaffActivity and closes this
     * screen; confirm queries the customer, and the reply reaches showCustInfo.
     */
    private void confirmRecharge() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否需要到充值");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(TRMLIssueActivity.this, HomeStaffActivity.class));
                finish();
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The loading dialog is shown before the asynchronous query starts.
                showLoadingDialog();
                presenter.queryCustInfo(custCode);
                dialog.dismiss();
            }
        });

        // Dismissing the dialog with back leaves the user on the complete screen.
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> custInfo) {
        CustInfoBean custInfoBean = custInfo.getData();
        // With no data the method returns and this screen stays open.
        if (custInfoBean == null) return;
        Map<String, String> paramsMap = new HashMap<>();
        Intent intent;

        if (moneyMeterMode) {
            intent = new Intent(this, MoneyMeterActivity.class);
        } else {
            intent = new Intent(this, ICGasActivity.class);
        }
        intent.putExtra("calType", custInfoBean.getCalType());
        intent.putExtra("custName", custInfoBean.getCustName());
        // Address and meter type come from the launch bundle; the other values come from the
        // queried bean.
        intent.putExtra("address", address);
        intent.putExtra("countMoney", custInfoBean.getCountMoney());
        intent.putExtra("custCode", custInfoBean.getCustCode());
        intent.putExtra("price", custInfoBean.getPrice());
        intent.putExtra("cardType", custInfoBean.getCardType());
        intent.putExtra("subCardType", custInfoBean.getSubCardType());
        intent.putExtra("cardNo", custInfoBean.getCardNo());
        intent.putExtra("compcode", custInfoBean.getCompcode());
        intent.putExtra("metertype", meterType);
        intent.putExtra("maxGas", custInfoBean.getMaxGas());
        intent.putExtra("oweMoney", custInfoBean.getOweMoney());
        intent.putExtra("qtyBalance", custInfoBean.getQtyBalance());
        intent.putExtra("qtyMeterBalance", custInfoBean.getQtyMeterBalance());
        intent.putExtra("cardId", custInfoBean.getId());
        intent.putExtra("envir", custInfoBean.getEnvir());
        intent.putExtra("cardData", custInfoBean);

        startActivity(intent);

        // Reports success to the caller before this screen closes.
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Fallback issue request for any other main card type. It mixes plain string keys with
     * EnumMapKey names, fixes PAYMONEY to "0", sends the bundle's card type, and goes through
     * dispatchExtendedH with BaseChargeParams.
     */
    public void startIssueCommon() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("HANDLER", handler);
        params.put("OPERATION", CardDispatcher.getDevice());
        params.put("SERVERIP", baseUrl);
        // Unlike the type 28 and 5200 flows, the system type here comes from
        // CardDispatcher.getTerminalType.
        params.put("SYSTYPE", CardDispatcher.getTerminalType());
        params.put("CUSTCODE", intentBundle.getString("custcode"));
        params.put("METERTYPE", intentBundle.getString("metertype", ""));
        params.put("GASCOUNT", intentBundle.getString("gascount"));
        params.put("PAYMONEY", "0");
        params.put("CARDTYPE", cardType);
        params.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir")) ? "1" : intentBundle.getString("envir"));
        params.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), intentBundle.getString("meterSeq", ""));
        params.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        params.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));

        CardDispatcher.dispatchExtendedH(new BaseChargeParams(params));
    }

    private void startIssuing() {
        // Switches to the issuing screen before dispatching; the outcome arrives later through
        // handler.
        issueStatusImage.setImageResource(R.mipmap.ic_pos_open_status_opening);
        layoutReady.setVisibility(View.GONE);
        layoutError.setVisibility(View.GONE);
        layoutIssuing.setVisibility(View.VISIBLE);
        // The main card type selects the issuing flow
        if (cardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28))) {
            startIssueType28();
        } else if (cardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5200))) {
            startIssueType5200();
        } else {
            // Any type other than 28 or 5200, for example a code matching neither, takes this
            // path.
            startIssueCommon();
        }
    }

    /**
     * Left empty; the presenter comes from injection instead.
     */
    @Override
    public void setPresenter(CustInfoContract.Presenter presenter) {

    }

    /**
     * Left empty, so result messages from the presenter are ignored.
     */
    @Override
    public void onResult(String message) {

    }
}
