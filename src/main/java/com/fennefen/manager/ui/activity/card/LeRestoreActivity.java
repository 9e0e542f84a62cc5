/*
 * Runs the card-restore flow for one customer. onCreate reads the intent bundle, fills the
 * customer summary and wires each button, then onClick switches layouts and starts scans or a
 * restore. A restore builds a parameter map that holds restoreHandler and hands it to
 * CardDispatcher.dispatch on a single-thread executor, so results return as Messages whose "ECode"
 * value RestoreHandler turns into layout changes. Success ends in finishRestore, while
 * showCustInfo is a separate exit that forwards server customer data to ICGasActivity.
 */
package com.fennefen.manager.ui.activity.card;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ZrAdjustParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.EnumServerIP;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.R;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.staff.CustInfoContract;
import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * Restore-card screen: find a Bluetooth reader, connect, then write the card. Each step is a
 * layout set to VISIBLE or GONE, driven by clicks and by EnumECode messages sent to restoreHandler.
 */
public class LeRestoreActivity extends LeBaseSupportActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustInfoContract.View2 {

    /**
     * Starts as the enum's text, and initData replaces it with the base_url string resource. Only
     * startIkRestore reads it, as SERVERIP.
     */
    private String baseUrl = EnumServerIP.SI_NORMAL.toString();
    /**
     * Read from the bundle key "formOrderSystem". finishRestore uses it to choose between
     * returning RESULT_OK to the caller and opening HomeStaffActivity.
     */
    private boolean isFromOrderSystem;

    private ListView deviceList = null;
    /**
     * 传递过来的参数Bundle
     */
    private Bundle intentBundle = null;
    /**
     * 客户号
     */
    private String custCode;
    /**
     * 客户名字
     */
    private String custName;
    /**
     * 客户地址
     */
    private String address;
    /**
     * 表型
     */
    private String meterType;
    /**
     * 跳转控件视图
     */
    private Toolbar toolbar = null;
    private TextView toolbarTitle = null;
    private TextView customerNameView = null;
    private TextView custCodeView = null;
    private TextView meterTypeView = null;
    private TextView addressView = null;
    /**
     * Taken from the bundle key "maincardtype". startRestore compares it with the CARD_TYPE_28
     * code text to choose the restore path, and startIkRestore sends it as CARDTYPE.
     */
    private String cardType;
    /**
     * 补卡状态图片
     */
    private ImageView restoreStatusIcon = null;
    /**
     * 扫描中控件
     */
    private ImageView searchingImage = null;
    /**
     * 未找到设备
     */
    private Button researchBtn = null;
    private TextView researchTip = null;
    /**
     * 去补气按钮
     */
    private Button goBtn = null;
    /**
     * 切换设备按钮
     */
    private Button switchBtn = null;
    /**
     * 初始控件
     */
    private LinearLayout readyLayout = null;
    /**
     * 列表控件
     */
    private LinearLayout listLayout = null;
    /**
     * 重新搜索控件
     */
    private LinearLayout researchLayout = null;
    /**
     * 查找中控件
     */
    private LinearLayout searchingLayout = null;
    /**
     * 补卡中控件
     */
    private LinearLayout restoringLayout = null;
    /**
     * 补卡完成控件
     */
    private LinearLayout completeLayout = null;
    /**
     * 芯片补卡错误控件
     */
    private LinearLayout errorLayout = null;
    private TextView failedTip = null;
    /**
     * 准备好按钮
     */
    private Button readyBtn = null;
    /**
     * 补卡成功按钮
     */
    private Button succeedBtn = null;
    private TextView completeTip = null;
    /**
     * 重试按钮
     */
    private Button retryBtn = null;
    /**
     * 切换开始
     */
    private boolean switching = false;
    /**
     * 补卡中动画
     */
    private Animation rotateAnim = null;
    /**
     * 补卡成功声音
     */
    private SoundPool soundPool = null;
    private HashMap<Integer, Integer> soundIdMap;
    /**
     * Sample id from a second load of the same raw resource. playRestoreSound plays this id, not
     * the one stored in soundIdMap.
     */
    private int soundId;
    /**
     * Built while the activity object is constructed, so it uses the main thread's looper.
     * Dispatch results therefore reach handleMessage on the UI thread. Both restore builders put
     * it into the parameter map, and onCreate also stores it in the inherited handler field.
     */
    private final Handler restoreHandler = new RestoreHandler(this);
    /**
     * 线程池
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private String pendingText = "";
    /**
     * Filled by createComponent(this).inject(this) in onCreate.
     */
    @Inject
    CustInfoPresenter presenter;


    /**
     * Must run after setContentView, because the findViewById calls here need the inflated layout.
     * Otherwise toolbarTitle would be null and setText would throw.
     */
    @Override
    protected void initView() {
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.restore_card));
        toolbar = (Toolbar) findViewById(R.id.toolbar_tb);
        initToolbar(toolbar);
    }

    /**
     * 静态Handler
     */
    static class RestoreHandler extends Handler {

        /**
         * A weak reference means a message still queued after the screen is gone does not keep the
         * activity alive. handleMessage drops the message once the reference is cleared.
         */
        private WeakReference<LeRestoreActivity> activityRef;

        RestoreHandler(LeRestoreActivity activity) {
            activityRef = new WeakReference<LeRestoreActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            Bundle data = msg.getData();
            // The code comes from the "ECode" entry of the message's data Bundle. Any code not
            // listed in the cases below goes to showError.
            EnumECode ecode = (EnumECode) data.getSerializable("ECode");
            switch (ecode) {
                // No reader was found: the spinner stops and the research layout appears with the
                // no-device tip. Its button then calls startScan again.
                case BLE_SCH_DEVICES_NULL:
                    activityRef.get().rotateAnim.cancel();
                    activityRef.get().searchingLayout.setVisibility(View.GONE);
                    activityRef.get().researchTip.setText(R.string.tip_research_nodev);
                    activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                // Only the go and switch buttons change here. The device list stays as
                // BLE_SCH_DEVICES left it, so the user sees the list and the buttons together.
                case BLE_CNNT_SUCCEED:
                    activityRef.get().goBtn.setVisibility(View.VISIBLE);
                    activityRef.get().switchBtn.setVisibility(View.VISIBLE);
                    break;
                // A failed connection hides the list and both buttons, then offers a new search
                // with the general research tip.
                case BLE_CNNT_FAILED:
                    activityRef.get().goBtn.setVisibility(View.GONE);
                    activityRef.get().switchBtn.setVisibility(View.GONE);
                    activityRef.get().listLayout.setVisibility(View.GONE);
                    activityRef.get().researchTip.setText(R.string.tip_research);
                    activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                // The switching flag tells the two kinds of disconnect apart. If the switch button
                // set it, onClick has already started a new scan, so the searching layout is shown
                // and the flag is reset. Otherwise the link is treated as lost and a new search is
                // offered.
                case BLE_DISCNNT_SUCCEED:
                    if (activityRef.get().switching) {
                        // Negating a value known to be true here always stores false.
                        activityRef.get().switching = !activityRef.get().switching;
                        activityRef.get().listLayout.setVisibility(View.GONE);
                        activityRef.get().goBtn.setVisibility(View.GONE);
                        activityRef.get().switchBtn.setVisibility(View.GONE);
                        activityRef.get().searchingLayout.setVisibility(View.VISIBLE);
                    } else {
                        activityRef.get().listLayout.setVisibility(View.GONE);
                        activityRef.get().goBtn.setVisibility(View.GONE);
                        activityRef.get().switchBtn.setVisibility(View.GONE);
                        activityRef.get().researchTip.setText(R.string.tip_research);
                        activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                // Scan results arrived: the spinner layout gives way to the list, which shows the
                // inherited adapter set in onCreate.
                case BLE_SCH_DEVICES:
                    activityRef.get().searchingLayout.setVisibility(View.GONE);
                    activityRef.get().listLayout.setVisibility(View.VISIBLE);
                    break;
                // The success path plays the sound, swaps the status icon and replaces the
                // restoring layout with the complete layout. It then resets the reader. For
                // GasCount "12.5" the tip reads "补卡成功!\n补气量：12.5m³，请插表上气". If GasCount is absent,
                // string concatenation shows "null" in the tip.
                case RESTORE_SUCCEED:
                    activityRef.get().playRestoreSound();
                    activityRef.get().restoreStatusIcon.setImageResource(R.mipmap.ic_bt_open_status_complete);
                    activityRef.get().restoringLayout.setVisibility(View.GONE);
                    String gasCount = (String) data.getSerializable("GasCount");
                    activityRef.get().completeTip.setText("补卡成功!\n补气量：" + gasCount + "m³，请插表上气");
                    activityRef.get().completeLayout.setVisibility(View.VISIBLE);
                    releaseReader();
                    break;
                default:
                    showError(ecode);
                    break;
            }
        }

        /**
         * Shows the code's message in failedTip and hides both the restoring and ready layouts. It
         * then shows the error layout, whose retry button calls startRestore again, and resets the
         * reader as the success path does.
         */
        private void showError(EnumECode code) {
            activityRef.get().failedTip.setText(code.getMessage());
            // 隐藏补卡中布局
            activityRef.get().restoringLayout.setVisibility(View.GONE);
            activityRef.get().readyLayout.setVisibility(View.GONE);
            activityRef.get().errorLayout.setVisibility(View.VISIBLE);
            releaseReader();
        }

        // 释放蓝牙
        private void releaseReader() {
            // The reset runs on a new thread, so the device call does not run on the handler's
            // thread, which also draws the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CardDispatcher.getDevice().reset();
                }
            }).start();
        }
    }

    /**
     * The steps run in a fixed order. setContentView comes before any findViewById, injection
     * comes before the presenter is used, and restoreHandler goes into the inherited handler field
     * before any scan can start. The launching intent must carry a "bundle" extra, because
     * intentBundle is dereferenced right away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_card_restore);
        createComponent(this).inject(this);
        // From here on, the inherited handler field refers to restoreHandler.
        this.handler = restoreHandler;
        initView();
        initData();
        intentBundle = getIntent().getBundleExtra("bundle");
        // 装气来源的标志
        isFromOrderSystem = intentBundle.getBoolean("formOrderSystem");
        bindCustomerInfo(intentBundle);
        cardType = intentBundle.getString("maincardtype");
        restoreStatusIcon = (ImageView) findViewById(R.id.iv_restore_status);
        readyLayout = (LinearLayout) findViewById(R.id.l_restore_ready);
        readyBtn = (Button) findViewById(R.id.btn_restore_ready);
        readyBtn.setOnClickListener(this);
        searchingLayout = (LinearLayout) findViewById(R.id.l_restore_searching);
        searchingImage = (ImageView) findViewById(R.id.img_restore_searching);
        // This is the spinner for the searching layout. BLE_SCH_DEVICES_NULL cancels it.
        rotateAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.round);
        searchingImage.setAnimation(rotateAnim);
        rotateAnim.setFillEnabled(true);
        researchLayout = (LinearLayout) findViewById(R.id.l_restore_research);
        researchTip = (TextView) findViewById(R.id.tip_restore_research);
        researchBtn = (Button) findViewById(R.id.btn_restore_research);
        researchBtn.setOnClickListener(this);
        listLayout = (LinearLayout) findViewById(R.id.l_restore_list);
        deviceList = (ListView) findViewById(R.id.lv_restore);
        // The list shows the inherited adapter. Row clicks are delivered to this activity as the
        // OnItemClickListener.
        deviceList.setAdapter(adapter);
        deviceList.setOnItemClickListener(this);
        // 补气按钮
        goBtn = (Button) findViewById(R.id.btn_restore_go);
        goBtn.setOnClickListener(this);
        // 连接与断开连接按钮
        switchBtn = (Button) findViewById(R.id.btn_restore_switch);
        switchBtn.setOnClickListener(this);
        restoringLayout = (LinearLayout) findViewById(R.id.l_restoring);
        completeLayout = (LinearLayout) findViewById(R.id.l_restore_complete);
        succeedBtn = (Button) findViewById(R.id.btn_restore_succeed);
        completeTip = (TextView) findViewById(R.id.tip_restore_complete);
        succeedBtn.setOnClickListener(this);
        errorLayout = (LinearLayout) findViewById(R.id.l_restore_err);
        failedTip = (TextView) findViewById(R.id.tip_restore_failed);
        retryBtn = (Button) findViewById(R.id.btn_restore_retry);
        retryBtn.setOnClickListener(this);
        // 补卡成功声音
        initSoundPool();
    }

    /**
     * Copies four bundle strings into fields and text views. A missing key shows as empty text.
     * showCustInfo later reuses the address and meterType fields instead of the server's values.
     */
    private void bindCustomerInfo(Bundle bundle) {
        customerNameView = (TextView) findViewById(R.id.restore_customer);
        custCodeView = (TextView) findViewById(R.id.restore_custcode);
        meterTypeView = (TextView) findViewById(R.id.restore_metertype);
        addressView = (TextView) findViewById(R.id.restore_addr);
        custCode = bundle.getString("custcode");
        custName = bundle.getString("custname");
        address = bundle.getString("address");
        meterType = bundle.getString("metertype");
        customerNameView.setText(custName);
        custCodeView.setText(custCode);
        meterTypeView.setText(meterType);
        addressView.setText(address);
    }

    @Override
    protected void initData() {
        // Overwrites the enum default set on baseUrl with the resource value.
        baseUrl = getString(R.string.base_url);
    }

    private void initSoundPool() {
        // Allows up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIdMap = new HashMap<Integer, Integer>();
        soundIdMap.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        // SoundPool loads asynchronously. A play call made before this sample finishes loading
        // produces no sound.
        soundId = soundPool.load(this, R.raw.pixiedust, 1);
    }

    public void playRestoreSound() {
        // Plays at full left and right volume with priority 1, no loop (0) and normal rate (1).
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    @Override
    protected void onDestroy() {
        // shutdown rejects new tasks but lets an already queued dispatch finish. soundPool.release
        // frees the samples, so playRestoreSound must not run after this.
        executor.shutdown();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The toolbar home arrow finishes the screen without setting a result.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 连接卡开启补气表：（中瑞卡）
     */

    public void startZrRestore() {
        // Uses the AKEY_ZR_* keys. The server address is read straight from the base_url resource,
        // and the access token and user id come from PrefsHelper.
        final Map<String, Object> map = new HashMap<>();
        map.put(EnumMapKey.AKEY_ZR_HANDLER.toString(), restoreHandler);
        map.put(EnumMapKey.AKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        map.put(EnumMapKey.AKEY_ZR_SERVERIP.toString(), getString(R.string.base_url));
        // 终端类型格式：数字类型
        map.put(EnumMapKey.AKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        map.put(EnumMapKey.AKEY_ZR_COMPCODE.toString(), intentBundle.getString("compcode"));
        map.put(EnumMapKey.AKEY_ZR_CUSTCODE.toString(), intentBundle.getString("custcode"));
        map.put(EnumMapKey.AKEY_ZR_CARDNO.toString(), intentBundle.getString("cardno"));
        map.put(EnumMapKey.AKEY_ZR_METERID.toString(), intentBundle.getString("meterid"));
        map.put(EnumMapKey.AKEY_ZR_PRICE.toString(), intentBundle.getString("price"));
        map.put(EnumMapKey.AKEY_ZR_OPERTYPE.toString(), intentBundle.getString("opertype"));
        map.put(EnumMapKey.AKEY_ZR_CARDTYPE.toString(), intentBundle.getString("maincardtype"));
        map.put(EnumMapKey.AKEY_ZR_ENVIR.toString(), intentBundle.getString("envir"));
        map.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        map.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        // params is never reassigned, so the anonymous Runnable can capture it. The map is fully
        // built on the UI thread before the background task reads it.
        ZrAdjustParams params = new ZrAdjustParams(map);
        // The single-thread executor runs dispatches one at a time in submit order. A retry
        // submitted while an earlier dispatch is still running waits until that one finishes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatch(params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each button hides the layout it belongs to and shows the next one before starting the
        // work. The ready and research buttons both lead to a scan, and the go and retry buttons
        // both lead to startRestore.
        switch (v.getId()) {
            case R.id.btn_restore_ready:
                readyLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                startScan();
                break;
            case R.id.btn_restore_research:
                researchLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                startScan();
                break;
            case R.id.btn_restore_go:
                listLayout.setVisibility(View.GONE);
                restoringLayout.setVisibility(View.VISIBLE);
                startRestore();
                break;
            case R.id.btn_restore_retry:
                errorLayout.setVisibility(View.GONE);
                restoringLayout.setVisibility(View.VISIBLE);
                startRestore();
                break;
            case R.id.btn_restore_switch:
                // The flag is set before disconnect, so the BLE_DISCNNT_SUCCEED message shows the
                // searching layout instead of the research prompt.
                switching = true;
                clearScanResults();
                goBtn.setVisibility(View.GONE);
                switchBtn.setVisibility(View.GONE);
                cardLink.disconnect();
                startScan();
                break;
            case R.id.btn_restore_succeed:
                // After success, the complete layout is hidden and cardLink is released before
                // leaving through finishRestore.
                completeLayout.setVisibility(View.GONE);
                cardLink.release();
                finishRestore();
                break;
        }
    }

    /**
     * Uses plain string keys for most entries and EnumMapKey keys for the environment, meter
     * sequence, token and user id. The server address comes from baseUrl, and SYSTYPE comes from
     * CardDispatcher.getTerminalType().
     */
    public void startIkRestore() {
        final Map<String, Object> map = new HashMap<>();
        map.put("HANDLER", restoreHandler);
        map.put("OPERATION", CardDispatcher.getDevice());
        map.put("SERVERIP", baseUrl);
        map.put("SYSTYPE", CardDispatcher.getTerminalType());
        map.put("CUSTCODE", intentBundle.getString("custcode"));
        map.put("METERTYPE", intentBundle.getString("metertype"));
        map.put("GASCOUNT", intentBundle.getString("gascount"));
        // 充值金额传0
        map.put("PAYMONEY", "0");
        map.put("CARDTYPE", cardType);
        // A null or empty bundle "envir" falls back to "1". For example, a missing key sends "1"
        // and "2" sends "2".
        map.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir")) ? "1" : intentBundle.getString("envir"));
        map.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), intentBundle.getString("meterSeq"));
        map.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        map.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        ZrAdjustParams params = new ZrAdjustParams(map);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatch(params);
            }
        });
    }

    /**
     * From the order system, the screen returns RESULT_OK to its caller. Otherwise it opens
     * HomeStaffActivity first. Both branches then finish this screen.
     */
    private void finishRestore() {
        if (isFromOrderSystem) {
            setResult(Activity.RESULT_OK);
        } else {
            startActivity(new Intent(this, HomeStaffActivity.class));
        }
        finish();
    }

    /**
     * 补卡
     * 智能卡补卡
     * 中瑞卡补卡
     */
    private void startRestore() {
        // Sets the opening icon and the layouts here as well, so the go and retry paths both end
        // with ready hidden and restoring shown. A cardType equal to the CARD_TYPE_28 code text
        // takes the startZrRestore path, and any other value takes startIkRestore. cardType must
        // not be null, since equals is called on it.
        restoreStatusIcon.setImageResource(R.mipmap.ic_bt_open_status_opening);
        readyLayout.setVisibility(View.GONE);
        restoringLayout.setVisibility(View.VISIBLE);
        if (cardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28))) {
            startZrRestore();
        } else {
            startIkRestore();
        }
    }

    /**
     * Does nothing. The presenter field is filled by injection in onCreate, not through this
     * callback.
     */
    @Override
    public void setPresenter(CustInfoContract.Presenter presenter) {

    }

    @Override
    public void onResult(String result) {

    }

    /**
     * 显示点击蓝牙项或者扫描到客户信息
     *
     * @param response
     */
    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> response) {
        // A response with no data returns without navigating. Otherwise, address and metertype
        // come from this screen's bundle and the remaining extras from the server data. The
        // activity then sets RESULT_OK and finishes, so going back skips this screen.
        CustInfoBean custInfoResult = response.getData();
        if (null == custInfoResult) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // 跳转到客户信息页面
        Intent infoIntent = new Intent(this, ICGasActivity.class);
        //补充其他的后面用到的数据(准备传递到其他的窗体)
        infoIntent.putExtra("calType", custInfoResult.getCalType());
        infoIntent.putExtra("custName", custInfoResult.getCustName());
        infoIntent.putExtra("address", address);
        infoIntent.putExtra("countMoney", custInfoResult.getCountMoney());
        infoIntent.putExtra("custCode", custInfoResult.getCustCode());
        infoIntent.putExtra("price", custInfoResult.getPrice());
        infoIntent.putExtra("cardType", custInfoResult.getCardType());
        infoIntent.putExtra("subCardType", custInfoResult.getSubCardType());
        infoIntent.putExtra("cardNo", custInfoResult.getCardNo());
        infoIntent.putExtra("compcode", custInfoResult.getCompcode());
        infoIntent.putExtra("metertype", meterType);
        infoIntent.putExtra("maxGas", custInfoResult.getMaxGas());
        infoIntent.putExtra("oweMoney", custInfoResult.getOweMoney());
        infoIntent.putExtra("qtyBalance", custInfoResult.getQtyBalance());
        infoIntent.putExtra("qtyMeterBalance", custInfoResult.getQtyMeterBalance());
        infoIntent.putExtra("cardId", custInfoResult.getId());
        // 卡环境
        infoIntent.putExtra("envir", custInfoResult.getEnvir());
        startActivity(infoIntent);
        setResult(Activity.RESULT_OK);
        finish();
    }
}
