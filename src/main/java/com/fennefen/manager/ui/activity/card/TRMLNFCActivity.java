/*
 * Runs the NFC gas-card recharge screen. It reads the purchase details from the launching intent's
 * "bundle" extra and creates an NfcReader once NFC is supported and enabled. While the screen is
 * in front, a tag arriving at onNewIntent marks the card connected and shows the recharge button.
 * Pressing that button switches to the recharging layout and sends a parameter map, with
 * NfcHandler in it, through CardDispatcher. NfcHandler reads the EnumECode stored under "ECode" in
 * each reply and shows the success or error layout. The reader is also published in the static
 * NfcCardAdapter.nfcDevice, and onDestroy clears it there only if this screen still owns it.
 */
package com.fennefen.manager.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantafen.device.NfcCardAdapter;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.EnumServerIP;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.NfcHelper;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.SoundUtil;

import android.nfc.a.NfcReader;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements NfcStateListener so that if the user switches NFC on after onCreate has sent them to
 * settings, the reader is still created.
 */
public class TRMLNFCActivity extends BaseActivity implements View.OnClickListener, NfcHelper.NfcStateListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;//标题

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;//toolBar

    private TextView cautionText = null;

    private ImageView readyBaseImage = null;

    private ImageView readyCardImage = null;

    private TextView strategyTip = null;

    private LinearLayout readyLayout = null;

    private LinearLayout rechargingLayout = null;

    private LinearLayout succeedLayout = null;

    private LinearLayout errorLayout = null;

    private ImageView chargeStatusImage = null;

    private TextView rechargeCompleteTip = null;

    private TextView insertCardTip = null;

    private TextView errorMsgText = null;

    private TextView cautionMsgTip = null;

    private Button rechargeButton = null;

    private Button retryButton = null;

    private Button rechargeOkButton = null;

    private Button failedButton = null;

    /**
     * Created only by initNfcReader and shared through NfcCardAdapter.nfcDevice; it stays null
     * while NFC is unsupported or off, which is why onResume and onPause test it before use.
     */
    private NfcReader nfcDevice = null;

    /**
     * Set only in onNewIntent: true when handleIntent returns 0, false for any other result. The
     * recharge and retry buttons both start a charge only when this flag and NfcHelper.nfcEnabled
     * are true.
     */
    private boolean connected = false;
    /**
     * Retry budget spent by NfcHandler.showChargeError on codes whose isFatal() is true. Starting
     * at 3, the first three such errors show the retry button and bring this to 0; a fourth shows
     * the failed button instead.
     */
    public int retryLeft = 3;

    /**
     * Only a default; initData replaces it with the base_url string resource before any request
     * can be built.
     */
    private String serverUrl = EnumServerIP.SI_TEST.toString();

    /**
     * The launching intent's "bundle" extra. onCreate and submitChargeRequest read from it
     * directly, so the intent must carry it.
     */
    private Bundle params = null;
    /**
     * gasCount and price come from the bundle in onCreate and are used only to build the success
     * message.
     */
    private String gasCount = "";
    private String price;

    private Animation translateAnimation = null;

    /**
     * Built during activity construction, so it is bound to the main thread's looper;
     * CardDispatcher gets it in the request map and charge results arrive here as messages.
     */
    private final Handler handler = new NfcHandler(this);

    @Override
    public void onNfcStateChanged(boolean enabled) {
        // Only a change to enabled creates a reader; turning NFC off leaves the current reader and
        // connection flag as they are.
        if (enabled) {
            initNfcReader();
        }
    }

    @Override
    protected void initView() {
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nfc_activity_charge);
        // Binding must follow setContentView because it looks up toolbarTitle and mToolbar in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbarTitle.setText(getString(R.string.nfc_title));
        initToolbar(mToolbar);

        cautionText = (TextView) findViewById(R.id.nfc_title_caution);

        strategyTip = (TextView) findViewById(R.id.tip_nfc_strategy);
        strategyTip.setOnClickListener(this);

        chargeStatusImage = (ImageView) findViewById(R.id.nfc_charge_status);

        readyLayout = (LinearLayout) findViewById(R.id.nfc_ready);

        cautionMsgTip = (TextView) findViewById(R.id.tip_nfc_caution_msg);

        rechargeButton = (Button) findViewById(R.id.btn_nfc_recharge);
        rechargeButton.setOnClickListener(this);

        readyBaseImage = (ImageView) findViewById(R.id.ic_nfc_ready_base);

        readyCardImage = (ImageView) findViewById(R.id.ic_nfc_ready_card);

        translateAnimation = AnimationUtils.loadAnimation(this, R.anim.translate);
        // The card image keeps animating as a prompt until onNewIntent reports a connected card
        // and clears it.
        readyCardImage.startAnimation(translateAnimation);

        rechargingLayout = (LinearLayout) findViewById(R.id.nfc_recharging);

        succeedLayout = (LinearLayout) findViewById(R.id.nfc_succeed);

        rechargeCompleteTip = (TextView) findViewById(R.id.tip_recharge_complete);

        insertCardTip = (TextView) findViewById(R.id.tip_insert_card);

        rechargeOkButton = (Button) findViewById(R.id.btn_nfc_recharge_ok);
        rechargeOkButton.setOnClickListener(this);

        errorLayout = (LinearLayout) findViewById(R.id.nfc_error);

        errorMsgText = (TextView) findViewById(R.id.tip_err_msg);

        retryButton = (Button) findViewById(R.id.btn_nfc_retry);
        retryButton.setOnClickListener(this);

        failedButton = (Button) findViewById(R.id.btn_nfc_failed);
        failedButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Overrides the default serverUrl with the base_url resource.
        serverUrl = getString(R.string.base_url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initData();

        // The "gascount" and "price" values read here are shown in the success message;
        // submitChargeRequest reads the same bundle again for the request.
        params = getIntent().getBundleExtra("bundle");
        gasCount = params.getString("gascount");
        price = params.getString("price");
        // SoundUtil has to be initialised before NfcHandler plays the success or failure sound.
        SoundUtil.init(this);
        // Registers this screen for NFC on/off changes; onDestroy unregisters it.
        NfcHelper.register(this, this);
        if (NfcHelper.isNfcSupported(this)) {
            // If NFC is supported but switched off, the user is sent to the system settings, and
            // onNfcStateChanged creates the reader once NFC comes back on.
            if (NfcHelper.isNfcEnabled(this)) {
                initNfcReader();
            } else {
                NfcHelper.openNfcSettings(this);
            }
        } else {
            // The toast says the phone does not support NFC; no reader is created, so the recharge
            // button can never become visible.
            showToast("手机不支持NFC功能");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // the reader only exists once NFC is available and enabled
        if (nfcDevice != null) {
            // Paired with the call in onPause that passes 0, so this reader's foreground dispatch
            // is set with 1 only while the screen is resumed.
            nfcDevice.setForegroundDispatch(1);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (nfcDevice != null) {
            nfcDevice.setForegroundDispatch(0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NfcHelper.unregister(this);
        // Clears the shared static only while it still points to this screen's reader, so a reader
        // set up by another instance stays in place.
        if (NfcCardAdapter.nfcDevice == nfcDevice) {
            NfcCardAdapter.nfcDevice = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // handleIntent returns 0 for a connected card; any other value is treated as a disconnect.
        int bConn = nfcDevice.handleIntent(intent);
        if (bConn == 0) {
            showToast("NFC卡已连接");

            // The card image stops animating and is hidden, the base image changes to the ready
            // state, and the strategy tip gives way to the recharge button.
            readyCardImage.clearAnimation();
            readyBaseImage.setImageResource(R.mipmap.ic_nfc_ready_ok);
            readyCardImage.setVisibility(View.GONE);
            cautionMsgTip.setText(R.string.tip_nfc_card_caution);

            strategyTip.setVisibility(View.GONE);
            rechargeButton.setVisibility(View.VISIBLE);

            connected = true;
        } else {
            connected = false;
            showToast("disconnect dev");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            goHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tip_nfc_strategy:
                startActivity(new Intent(TRMLNFCActivity.this, TRMLNFCStrategyActivity.class));
                break;
            case R.id.btn_nfc_recharge:
                // Recharge needs NFC on and a card connected through onNewIntent; otherwise only a
                // toast is shown.
                if (!NfcHelper.nfcEnabled || !connected) {
                    showToast("nfc expection!");
                } else {
                    startRecharge();
                }
                break;
            case R.id.btn_nfc_retry:
                // Retry repeats the recharge guard, so a card taken away between attempts blocks
                // the retry too.
                if (!NfcHelper.nfcEnabled || !connected) {
                    showToast("nfc expection!");
                } else {
                    startRecharge();
                }
                break;
            case R.id.btn_nfc_recharge_ok:
            // Confirming success, giving up after a failure and the toolbar back id all lead to
            // the staff home screen.
            case R.id.btn_nfc_failed:
            case R.id.toolbar_back:
                goHome();
                break;
        }
    }

    private void initNfcReader() {
        // Each call makes a new reader and replaces the shared NfcCardAdapter.nfcDevice, so the
        // latest one wins if NFC is toggled more than once.
        nfcDevice = new NfcReader(this);
        NfcCardAdapter.nfcDevice = nfcDevice;
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void goHome() {
        // finish() removes this screen, so pressing back on the home screen does not return to a
        // finished charge.
        startActivity(new Intent(this, HomeStaffActivity.class));
        finish();
    }

    private void startRecharge() {
        // The recharging layout is shown before the request is sent; it stays up until NfcHandler
        // receives a result.
        chargeStatusImage.setImageResource(R.mipmap.ic_nfc_status_recharging);

        readyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        rechargingLayout.setVisibility(View.VISIBLE);

        submitChargeRequest();
    }

    /**
     * Static, holding the activity only through a WeakReference, so pending messages do not keep a
     * destroyed screen alive.
     */
    static class NfcHandler extends Handler {
        private WeakReference<TRMLNFCActivity> activityRef;

        NfcHandler(TRMLNFCActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A reply that arrives after the activity has been collected is ignored.
            if (activityRef.get() == null) {
                return;
            }
            Bundle bundle = msg.getData();
            EnumECode code = (EnumECode) bundle.getSerializable("ECode");
            // CHARGE_SUCCEED is the only success case; every other code goes to the error layout
            // with that code's message.
            switch (code) {
                case CHARGE_SUCCEED:
                    showChargeSuccess();
                    break;
                default:
                    showChargeError(code);
                    break;
            }
        }

        private void showChargeSuccess() {
            activityRef.get().chargeStatusImage.setImageResource(R.mipmap.ic_nfc_status_complete);
            activityRef.get().cautionText.setVisibility(View.GONE);

            activityRef.get().rechargingLayout.setVisibility(View.GONE);
            activityRef.get().succeedLayout.setVisibility(View.VISIBLE);
            // With price "50" and gasCount "20" this gives "本次购气金额：50元，购气量20m³，请插表上气", which is
            // shown as a toast and in insertCardTip.
            String chargeInfo = "本次购气金额：" + activityRef.get().price + "元，购气量" + activityRef.get().gasCount + "m³，请插表上气";
            activityRef.get().showToast(chargeInfo);
            activityRef.get().insertCardTip.setText(chargeInfo);
            SoundUtil.play(SoundUtil.SOUND_PIXIE_DUST);
        }

        private void showChargeError(EnumECode code) {
            activityRef.get().rechargingLayout.setVisibility(View.GONE);
            activityRef.get().readyLayout.setVisibility(View.GONE);

            activityRef.get().errorMsgText.setText(code.getMessage());
            // A retry is offered only when the code reports isFatal() and retryLeft is above zero;
            // in every other case only the failed button is shown, and it leads home.
            if (code.isFatal() && activityRef.get().retryLeft > 0) {
                activityRef.get().retryLeft--;
                activityRef.get().retryButton.setVisibility(View.VISIBLE);
                activityRef.get().failedButton.setVisibility(View.GONE);
            } else {
                activityRef.get().failedButton.setVisibility(View.VISIBLE);
                activityRef.get().retryButton.setVisibility(View.GONE);
            }
            // The error layout is shown only after one of the two buttons has been chosen, so it
            // never appears with both or neither visible.
            activityRef.get().errorLayout.setVisibility(View.VISIBLE);
            SoundUtil.play(SoundUtil.SOUND_FAILED);
        }
    }

    /**
     * Builds the charge request as a map keyed by EnumMapKey strings and returns right away; the
     * result arrives later as a message to handler.
     */
    public void submitChargeRequest() {
        Map<String, Object> param = new HashMap<>();
        //共通数据
        param.put(EnumMapKey.CKEY_HANDLER.toString(), handler);
        // Device and terminal type come from CardDispatcher itself, so they are not part of the
        // intent bundle.
        param.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
        param.put(EnumMapKey.CKEY_SERVERIP.toString(), serverUrl);
        param.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        //个性化数据
        param.put(EnumMapKey.CKEY_CUSTCODE.toString(), params.getString("custcode"));
        // Customer, company, card number and the master and slave card types are copied from the
        // bundle unchanged; a missing key puts null in the map.
        param.put(EnumMapKey.CKEY_COMPCODE.toString(), params.getString("compcode"));
        param.put(EnumMapKey.CKEY_CARDNO.toString(), params.getString("cardno"));
        param.put(EnumMapKey.CKEY_MASTER.toString(), params.getString("cardtype"));
        param.put(EnumMapKey.CKEY_SLAVE.toString(), params.getString("subcardtype"));
        //上行
        param.put(EnumMapKey.CKEY_GASCOUNT.toString(), params.getString("gascount"));
        // The amount and gas volume sent are the bundle values that the success message shows.
        param.put(EnumMapKey.CKEY_PAYMONEY.toString(), params.getString("price"));
        // A missing or empty environment falls back to "1", as on the BLE charge screen.
        param.put(EnumMapKey.CKEY_ENVIR.toString(), TextUtils.isEmpty(params.getString("envir")) ? "1" : params.getString("envir"));
        //辅助上行
        param.put(EnumMapKey.CKEY_METERSEQ.toString(), params.getString("cardId"));
        //authorize
        param.put(EnumMapKey.CKEY_OLDORGCODE.toString(), PrefsHelper.getInstance(this).getString("orgCode"));
        // The access token and user id come from the stored preferences, not from the intent.
        param.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        param.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        // ChargeParams wraps the map, and CardDispatcher sends the request.
        CardDispatcher.dispatchRequest(new ChargeParams(param));
    }
}
