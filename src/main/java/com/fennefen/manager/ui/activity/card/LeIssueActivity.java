/*
 * Runs a Bluetooth card-issuing screen: the user scans for readers, picks one, confirms, and the
 * activity builds a parameter map from the Intent's "bundle" extra and stored preferences, then
 * hands it to CardDispatcher on a single background thread. Progress and results come back as
 * Messages carrying an EnumECode under "ECode" to IssueHandler, which switches which layouts and
 * buttons are visible. After a successful issue, the succeed button may open a recharge dialog
 * that asks the presenter for customer info, and showCustInfo opens the recharge screen that
 * moneyMeterMode selects. onCreate must run first, because it fills args and mainCardType, which
 * every issuing method dereferences.
 */
package com.fennefen.manager.ui.activity.card;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lantafen.util.BaseChargeParams;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ZrChargeParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.EnumServerIP;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.ICGasActivity;
import com.fennefen.manager.ui.activity.staff.CustInfoContract;
import com.fennefen.manager.ui.activity.staff.CustInfoPresenter;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.MoneyMeterActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Inject;

/**
 * 蓝牙开卡Activity
 */
public class LeIssueActivity extends LeBaseSupportActivity implements View.OnClickListener, AdapterView.OnItemClickListener, CustInfoContract.View2 {
    /**
     * initData, called from onCreate, replaces this default with the base_url string resource
     * before any issuing method can read it.
     */
    private String serverUrl = EnumServerIP.SI_NORMAL.toString();
    private ListView deviceListView = null;

    private Bundle args = null;
    private Toolbar toolbar = null;
    private TextView toolbarTitle = null;//标题栏


    // 开卡用户信息相关信息
    private TextView customerNameView = null;//用户姓名显示
    private TextView custCodeView = null;//用户代码显示
    private TextView meterTypeView = null;//表类型显示
    private TextView addressView = null;//地址显示


    private ImageView statusImage = null;//状态显示图像
    private ImageView searchingImage = null;//联机状态图像
    private Button researchButton = null;
    private TextView researchTip = null;

    private Button  goButton = null;//开卡确认按钮
    private Button switchButton = null;//切换所连接的设备

    private LinearLayout readyLayout = null;//准备布局
    private LinearLayout listLayout = null;//搜索到设备后，显示设备列表布局
    private LinearLayout researchLayout = null;//重新查找布局
    private LinearLayout searchingLayout = null;//搜索设备中，布局
    private LinearLayout issuingLayout = null;//开卡进行中布局
    private LinearLayout completeLayout = null;//完成
    private LinearLayout errorLayout = null;//失败
    private TextView failedTip = null;
    private Button readyButton = null;//开卡准备

    private Button succeedButton = null;
    private Button retryButton = null;

    private boolean isSwitching = false;
    /**
     * Read from the "formOrderSystem" key, so the sender must use that exact spelling or the value
     * stays false.
     */
    private boolean fromOrderSystem;//是否是工单系统开卡

    private Animation rotateAnimation = null;
    private SoundPool soundPool = null;
    private HashMap<Integer, Integer> soundIds;
    private int successSoundId;
    @Inject
    CustInfoPresenter issuePresenter;
    private  String custCode,custName,address,meterType;

    /**
     * Created during field initialisation, so it is bound to the Looper of the thread that
     * constructs the activity. The same instance is given to the base class in onCreate and put
     * into every dispatch map, so background results arrive here.
     */
    private final  Handler issueHandler = new IssueHandler(this);
    private String mainCardType;

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity reachable;
     * handleMessage returns early once the activity has been collected.
     */
    static class IssueHandler extends Handler{
        private WeakReference<LeIssueActivity> activityRef ;
        IssueHandler(LeIssueActivity activity) {
            activityRef = new WeakReference<LeIssueActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            if (activityRef.get() == null) {
                return;
            }
            // Every message must carry a non-null EnumECode under "ECode", because switching on a
            // null enum throws.
            EnumECode errorCode = (EnumECode) msg.getData().getSerializable("ECode");
            switch (errorCode)
            {
                // Devices were found: hide the spinner layout and show the device list.
                case BLE_SCH_DEVICES:
                    activityRef.get().searchingLayout.setVisibility(View.GONE);
                    activityRef.get().listLayout.setVisibility(View.VISIBLE);
                    break;
                // No devices were found: stop the rotating image and offer a new search with the
                // no-device tip.
                case BLE_SCH_DEVICES_NULL:
                    activityRef.get().rotateAnimation.cancel();
                    activityRef.get().searchingLayout.setVisibility(View.GONE);
                    activityRef.get().researchTip.setText(R.string.tip_research_nodev);
                    activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                // Reader connected: only now can the user confirm issuing or switch to another
                // device.
                case BLE_CNNT_SUCCEED:
                    activityRef.get().goButton.setVisibility(View.VISIBLE);
                    activityRef.get().switchButton.setVisibility(View.VISIBLE);
                    break;
                case BLE_CNNT_FAILED:
                    activityRef.get().goButton.setVisibility(View.GONE);
                    activityRef.get().switchButton.setVisibility(View.GONE);
                    activityRef.get().listLayout.setVisibility(View.GONE);
                    activityRef.get().researchTip.setText(R.string.tip_research);
                    activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                // isSwitching tells a user-requested switch (btn_issue_switch sets it before
                // disconnecting and rescanning) apart from a plain disconnect. A switch clears the
                // flag and keeps the searching layout up; any other disconnect shows the research
                // prompt.
                case BLE_DISCNNT_SUCCEED:
                    //断开
                    if(activityRef.get().isSwitching)
                    {
                        activityRef.get().isSwitching=!activityRef.get().isSwitching;
                        activityRef.get().listLayout.setVisibility(View.GONE);
                        activityRef.get().goButton.setVisibility(View.GONE);
                        activityRef.get().switchButton.setVisibility(View.GONE);
                        activityRef.get().searchingLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        activityRef.get().listLayout.setVisibility(View.GONE);
                        activityRef.get().goButton.setVisibility(View.GONE);
                        activityRef.get().switchButton.setVisibility(View.GONE);
                        activityRef.get().researchTip.setText(R.string.tip_research);
                        activityRef.get().researchLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                // Success plays the sound, shows the complete layout, and resets the reader; the
                // user then continues with btn_issue_succeed.
                case ISSUE_SUCCEED:
                    activityRef.get().playSuccessSound();
                    activityRef.get().statusImage.setImageResource(R.mipmap.ic_bt_open_status_complete);//状态图像
                    activityRef.get().issuingLayout.setVisibility(View.GONE); //进行布局
                    activityRef.get().completeLayout.setVisibility(View.VISIBLE);//完成主布局
                    releaseCardReader();
                    break;
                // Every other code, including issue failures, shows the code's message in the
                // error layout, from which btn_issue_retry calls startIssuing again.
                default:
                    activityRef.get().failedTip.setText(errorCode.getMessage());
                    activityRef.get().issuingLayout.setVisibility(View.GONE);
                    activityRef.get().readyLayout.setVisibility(View.GONE);
                    activityRef.get().errorLayout.setVisibility(View.VISIBLE);
                    releaseCardReader();
                    break;
            }
        }

        /**
         * Resets the shared reader on a new thread so the reset does not run on the handler's
         * thread.
         */
        private void releaseCardReader() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 释放读卡器资源
                    CardDispatcher.getDevice().reset();
                }
            }).start();
        }


    }



    @Override
    protected void initView() {
        toolbarTitle =(TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.open_card));
        toolbar =(Toolbar) findViewById(R.id.toolbar_tb);
        setSupportActionBar(toolbar);
    }


    private String  gasCount = "";
    /**
     * Order matters: injection must precede any presenter call, and the handler is assigned before
     * scanning can start. args must be read before bindCustomerInfo and the issuing methods use
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_card_issue);
        createComponent(this).inject(this);
        handler = issueHandler;
        initView();
        initData();

        // The Intent must carry a "bundle" extra; without it args is null and the next line
        // throws.
        args = getIntent().getBundleExtra("bundle");
        fromOrderSystem = this.args.getBoolean("formOrderSystem");

        bindCustomerInfo(args);

        // Selects the issuing path in startIssuing; if the key is missing the value is null and
        // startIssuing's equals call throws.
        mainCardType = this.args.getString("maincardtype");

        statusImage =(ImageView) findViewById(R.id.iv_issue_status);

        readyLayout = (LinearLayout) findViewById(R.id.l_issue_ready);
        readyButton = (Button) findViewById(R.id.btn_issue_ready);
        readyButton.setOnClickListener(this);

        searchingLayout = (LinearLayout) findViewById(R.id.l_issue_searching);
        searchingImage = (ImageView) findViewById(R.id.img_issue_searching);
        // The rotation is attached to the searching image and cancelled by the handler when no
        // devices are found.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.round);
        searchingImage.setAnimation(rotateAnimation);
        rotateAnimation.setFillEnabled(true);

        researchLayout = (LinearLayout) findViewById(R.id.l_issue_research);
        researchTip = (TextView) findViewById(R.id.tip_issue_research);
        researchButton = (Button) findViewById(R.id.btn_issue_research);
        researchButton.setOnClickListener(this);

        listLayout = (LinearLayout) findViewById(R.id.l_issue_list);
        deviceListView = (ListView) findViewById(R.id.lv_issue);
        deviceListView.setAdapter(adapter);
        deviceListView.setOnItemClickListener(this);

        goButton = (Button) findViewById(R.id.btn_issue_go);
        goButton.setOnClickListener(this);

        switchButton = (Button) findViewById(R.id.btn_issue_switch);
        switchButton.setOnClickListener(this);

        issuingLayout = (LinearLayout) findViewById(R.id.l_issuing);

        completeLayout = (LinearLayout) findViewById(R.id.l_issue_complete);
        succeedButton = (Button) findViewById(R.id.btn_issue_succeed);
        succeedButton.setOnClickListener(this);

        errorLayout = (LinearLayout) findViewById(R.id.l_issue_err);
        failedTip = (TextView) findViewById(R.id.tip_issue_failed);
        retryButton = (Button) findViewById(R.id.btn_issue_retry);
        retryButton.setOnClickListener(this);

        initSound();
    }

    private boolean moneyMeterMode;
    /**
     * Besides filling the four text views, this caches custCode for queryCustInfo and address and
     * meterType, which showCustInfo forwards instead of the server's values.
     */
    private void bindCustomerInfo(Bundle bundle) {
        customerNameView = (TextView) findViewById(R.id.issue_customer);
        custCodeView = (TextView) findViewById(R.id.issue_custcode);
        meterTypeView = (TextView) findViewById(R.id.issue_metertype);
        addressView = (TextView) findViewById(R.id.issue_addr);
        gasCount = bundle.getString("gascount");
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
        serverUrl = getString(R.string.base_url);
    }

    /**
     * A single thread runs dispatch jobs one at a time in submission order, so a retry submitted
     * while an earlier job is still running waits for it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    private void initSound() {
        // Allows up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIds = new HashMap();
        soundIds.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        successSoundId = soundPool.load(this, R.raw.pixiedust, 1);
    }

    public void playSuccessSound() {
        // Full volume on both channels, priority 1, no looping (0) and normal playback rate (1).
        soundPool.play(successSoundId, 1, 1, 1, 0, 1);
    }

    @Override
    protected void onDestroy() {
        // shutdown accepts no new jobs but lets an already submitted dispatch finish; the sound
        // pool is released before the superclass teardown.
        executor.shutdown();
        soundPool.release();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the screen without any issuing cleanup.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds ZrChargeParams with IKEY_ZR_* keys. The master type is fixed to the code text of
     * CARD_TYPE_28, the slave type comes from "subcardtype", and the terminal type comes from
     * CardDispatcher. dispatchExtendedG runs on the executor and reports through issueHandler.
     */
    public void startIssueCard28() {
        Map map = new HashMap();
        map.put(EnumMapKey.IKEY_ZR_HANDLER.toString(), this.issueHandler);
        map.put(EnumMapKey.IKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        map.put(EnumMapKey.IKEY_ZR_SERVERIP.toString(), this.serverUrl);
        map.put(EnumMapKey.IKEY_ZR_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        map.put(EnumMapKey.IKEY_ZR_CUSTCODE.toString(), this.args.getString("custcode"));
        map.put(EnumMapKey.IKEY_ZR_GASCOUNT.toString(), this.args.getString("gascount"));
        map.put(EnumMapKey.IKEY_ZR_PAYMONEY.toString(), this.args.getString("price"));
        map.put(EnumMapKey.IKEY_ZR_MASTER.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
        map.put(EnumMapKey.IKEY_ZR_SLAVE.toString(), this.args.getString("subcardtype"));
        // An absent or empty "envir" is sent as "1"; for example "2" is sent unchanged, while ""
        // becomes "1".
        map.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(args.getString("envir")) ? "1" : args.getString("envir"));
        // The work-order screens that start this one send no meter number (nor meter type): they go
        // out empty.
        map.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(),args.getString("meterSeq", ""));
        map.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        map.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        final ZrChargeParams params = new ZrChargeParams(map);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatchExtendedG(params);
            }
        });
    }

    /**
     * Same flow as startIssueCard28, except that it sets moneyMeterMode, which later decides what
     * btn_issue_succeed does and which recharge screen showCustInfo opens.
     */
    public void startIssueCard5200() {
       moneyMeterMode = true;
        Map map = new HashMap();
        map.put(EnumMapKey.IKEY_ZR_HANDLER.toString(), this.issueHandler);
        map.put(EnumMapKey.IKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        map.put(EnumMapKey.IKEY_ZR_SERVERIP.toString(), this.serverUrl);
        // Sends the enum ordinal as text, so the value depends on declaration order: if
        // TERMINAL_SELF were the third constant it would send "2", and reordering the enum changes
        // what is sent.
        map.put(EnumMapKey.IKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        map.put(EnumMapKey.IKEY_ZR_CUSTCODE.toString(), this.args.getString("custcode"));
        map.put(EnumMapKey.IKEY_ZR_GASCOUNT.toString(), this.args.getString("gascount"));
        map.put(EnumMapKey.IKEY_ZR_PAYMONEY.toString(), this.args.getString("price"));
        map.put(EnumMapKey.IKEY_ZR_MASTER.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5200));
        map.put(EnumMapKey.IKEY_ZR_SLAVE.toString(), this.args.getString("subcardtype"));

        // Defaults to an empty string when the bundle has no "meterSeq".
        map.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), this.args.getString("meterSeq", ""));

        map.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(args.getString("envir")) ? "1" : args.getString("envir"));
        map.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        map.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        final ZrChargeParams params = new ZrChargeParams(map);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatchExtendedG(params);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            // Both the first start and a repeat search switch to the searching layout before
            // scanning.
            case R.id.btn_issue_ready:
                readyLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                startScan();
                break;
            case R.id.btn_issue_research:
                researchLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                startScan();
                break;
            // Go and retry both reach startIssuing, which also resets the status image and
            // layouts, so a retry from the error layout looks like a first attempt.
            case R.id.btn_issue_go:
                listLayout.setVisibility(View.GONE);
                issuingLayout.setVisibility(View.VISIBLE);
                startIssuing();
                break;
            case R.id.btn_issue_retry:
                errorLayout.setVisibility(View.GONE);
                issuingLayout.setVisibility(View.VISIBLE);
                startIssuing();
                break;
            // After success the card link is released. In money-meter mode a "price" of "0" offers
            // recharge, while any other price, e.g. "50", goes straight home without finishing
            // this activity. Other card types always get the dialog. In money-meter mode "price"
            // must be present, or equals throws.
            case R.id.btn_issue_succeed:
                completeLayout.setVisibility(View.GONE);
                cardLink.release();
                if(moneyMeterMode){
                    if(args.getString("price").equals("0")){
                        showRechargeDialog();
                    }else{
                        startActivity(new Intent(LeIssueActivity.this,HomeStaffActivity.class));
                    }
                }else{
                    showRechargeDialog();
                }
                break;
            // isSwitching is set before disconnecting so the handler's disconnect branch shows the
            // searching layout instead of the research prompt.
            case R.id.btn_issue_switch:
                isSwitching=true;
                clearScanResults();
                goButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                cardLink.disconnect();
                startScan();
                break;
            default:
                break;
        }
    }

    /**
     * Cancel goes home and finishes. Confirm shows loading and queries the customer by the cached
     * custCode, and the answer arrives in showCustInfo. Because the dialog is cancelable,
     * dismissing it with back runs neither button and leaves the user on this screen.
     */
    private void showRechargeDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否需要到充值");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(LeIssueActivity.this, HomeStaffActivity.class));
                finish();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLoadingDialog();
                issuePresenter.queryCustInfo(custCode);
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    @Override
    public void showCustInfo(BaseDataBean<CustInfoBean> custInfoBeanBaseDataBean) {
        Intent intent ;
        CustInfoBean custInfoBean = custInfoBeanBaseDataBean.getData();
        if(custInfoBean == null){
            return;
        }
        Map<String,String> params = new HashMap<>();
        if(moneyMeterMode){
            intent = new Intent(this, MoneyMeterActivity.class);
        }else{
            intent = new Intent(this, ICGasActivity.class);
        }
        intent.putExtra("calType",custInfoBean.getCalType());
        intent.putExtra("custName",custInfoBean.getCustName());
        intent.putExtra("address",address);
        intent.putExtra("countMoney",custInfoBean.getCountMoney());
        intent.putExtra("custCode",custInfoBean.getCustCode());
        intent.putExtra("price",custInfoBean.getPrice());
        intent.putExtra("cardType",custInfoBean.getCardType());
        intent.putExtra("subCardType",custInfoBean.getSubCardType());
        intent.putExtra("cardNo",custInfoBean.getCardNo());
        intent.putExtra("compcode",custInfoBean.getCompcode());
        intent.putExtra("metertype",meterType);
        intent.putExtra("maxGas",custInfoBean.getMaxGas());
        intent.putExtra("oweMoney",custInfoBean.getOweMoney());
        intent.putExtra("qtyBalance",custInfoBean.getQtyBalance());
        intent.putExtra("qtyMeterBalance",custInfoBean.getQtyMeterBalance());
        intent.putExtra("cardId",custInfoBean.getId());
        intent.putExtra("envir",custInfoBean.getEnvir());
        intent.putExtra("cardData",custInfoBean);
        startActivity(intent);
        // RESULT_OK is set before finish so the launching screen receives it.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void setPresenter(CustInfoContract.Presenter presenter) {



    }

    @Override
    public void onResult(String result) {
    }

    /**
     * Covers every main card type that is neither 28 nor 5200. Most keys are plain strings rather
     * than IKEY_ZR_* values, PAYMONEY is fixed at "0", and CARDTYPE carries mainCardType
     * unchanged. The job goes to dispatchExtendedH instead of dispatchExtendedG.
     */
    public void startIssueOtherCard()  {
        Map map = new HashMap();
        map.put("HANDLER", this.issueHandler);
        map.put("OPERATION", CardDispatcher.getDevice());
        map.put("SERVERIP", this.serverUrl);
        map.put("SYSTYPE", CardDispatcher.getTerminalType());
        map.put("CUSTCODE", this.args.getString("custcode"));
        map.put("METERTYPE", this.args.getString("metertype", ""));
        map.put("GASCOUNT", this.args.getString("gascount"));
        map.put("PAYMONEY", "0");
        map.put("CARDTYPE", mainCardType);
        // An empty or absent "envir" becomes "1", matching the other two paths.
        map.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(args.getString("envir")) ? "1" : args.getString("envir"));
        map.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(),args.getString("meterSeq", ""));
        map.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        map.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        final BaseChargeParams chargeParams = new BaseChargeParams(map);
        this.executor.execute(new Runnable() {
            @Override
            public void run() {
                CardDispatcher.dispatchExtendedH(chargeParams);
            }
        });
    }

   /**
    * Compares mainCardType with the code text of CARD_TYPE_28 and then CARD_TYPE_5200, and
    * anything else falls through to startIssueOtherCard. For example, a value equal to
    * codeTextOf(CARD_TYPE_5200) runs startIssueCard5200, which also switches on moneyMeterMode.
    */
   private void startIssuing()
    {
        statusImage.setImageResource(R.mipmap.ic_bt_open_status_opening);
        readyLayout.setVisibility(View.GONE);
        issuingLayout.setVisibility(View.VISIBLE);
        if(mainCardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28)))
        {
            startIssueCard28();
        }
        else if(mainCardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5200)))
        {
            startIssueCard5200();
        }
        else
        {
            startIssueOtherCard();
        }
    }
}
