/*
 * Runs one gas-card recharge on a Bluetooth card device and can print a receipt for it on a
 * Bluetooth printer. The activity reads the customer, price and tier data from the launching
 * intent's "bundle" extra. It then steps the user through a series of layouts: ready, searching,
 * device list, recharging, and finally complete, error or re-search. The click handler starts
 * scans and the recharge. RechargeHandler receives coded results from the card layer and switches
 * the visible layout. A bound printer service is queried for status and receives base64-encoded
 * ESC commands built from the same customer and tier fields.
 */
package com.fennefen.manager.ui.activity.card;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.EnumServerIP;
import com.ixreno.pos.sdk.ble.Packet;
import com.fennefen.manager.R;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.model.PrintPosBean;
import com.fennefen.manager.model.StepGasPriceBean;
import com.fennefen.manager.ui.activity.PrinterConnectActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.gprinter.aidl.GpService;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.lang.ArrayUtils;

/**
 * The device scan, connection, list adapter and the cardLink and handler fields come from
 * LeBaseSupportActivity. This class adds the recharge request, the result handling and the receipt
 * printing on top of them.
 */
public class LeRechargeActivity extends LeBaseSupportActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * This is the default server address. loadBaseUrl replaces it from a string resource during
     * onCreate, before any recharge map reads it.
     */
    private String serverIp = EnumServerIP.SI_NORMAL.toString();
    private ListView chargeListView = null;
    private Bundle bundle = null;
    private String gasCount = "";
    private ImageView searchingImage = null, statusImage = null;//搜索动画图标、充卡状态图标
    private Button readyButton = null, goButton = null, switchButton = null, updateButton = null, succeedButton = null, researchButton = null, retryButton = null;
    private TextView completeTip = null, failedTip = null, researchTip = null;
    private TextView notifyTip;
    private LinearLayout readyLayout = null, listLayout = null, rechargingLayout = null, completeLayout = null, researchLayout = null, searchingLayout = null, errorLayout = null;
    /**
     * Set true only by the switch button. The BLE_DISCNNT_SUCCEED case in RechargeHandler reads it
     * and resets it, which lets a requested disconnect be told apart from an unexpected one.
     */
    private boolean isSwitching = false;
    private Animation rotateAnimation = null;
    private String cardType;//卡类型
    private String subCardType;//附属卡类型

    private SoundPool soundPool = null;

    /**
     * These values are copied from the intent bundle in onCreate. The receipt and the success
     * message use them. startRecharge reads the bundle directly instead.
     */
    private String price, custCode,custName,custAddr,step1Gas,step1Unit,step1Price;
    private List<StepGasPriceBean> priceList;//阶梯信息
    private HashMap<Integer, Integer> soundIdMap;//存放Sound ID与Sound的Map
    private int pixieSoundId;//存放Sound ID

    /**
     * A single worker thread, so at most one CardDispatcher request runs at a time and requests
     * run in submission order. It is shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Built once per activity and holding the activity only weakly. It is handed to the base class
     * in onCreate and placed into every recharge request map.
     */
    private final Handler rechargeHandler = new RechargeHandler(this);

    /**
     * Null until onServiceConnected runs and again after a disconnect. queryPrinterStatus and
     * isPrinterConnected check for null before using it.
     */
    private GpService printerService = null;
    private PrinterServiceConnection printerConnection = null;

    @BindView(R.id.top_left_image)
    ImageView topLeftImage;
    @BindView(R.id.top_right_image)
    ImageView topRightImage;

    @BindView(R.id.top_title)
    TextView topTitle;

    @BindView(R.id.top_right_tv)
    TextView topRightTv;

    @BindView(R.id.btn_printer)
    Button btnPrinter;

    /**
     * Keeps printerService in step with the bind state of the print service. Binding is
     * asynchronous, so the field can still be null right after onCreate returns.
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            printerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("ServiceConnection", "onServiceConnected() called");
            // Converts the raw binder into the AIDL proxy that the status, connect-state and print
            // calls go through.
            printerService = GpService.Stub.asInterface(service);
        }
    }

    /**
     * Binds with BIND_AUTO_CREATE to the print service action inside this app's own package. The
     * connection object is kept so onDestroy can unbind the same instance.
     */
    private void bindPrinterService() {
        printerConnection = new PrinterServiceConnection();
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        // Restricting the intent to this package makes the bind explicit. Android refuses to bind
        // implicit service intents on newer releases.
        intent.setPackage(getPackageName());
        bindService(intent, printerConnection, Context.BIND_AUTO_CREATE);
    }


    @Override
    public void initView() {
        ButterKnife.bind(this);
        topTitle.setText("充卡");
        topLeftImage.setOnClickListener(this);

        topRightImage.setImageResource(R.mipmap.white_close_ic);
        topRightImage.setOnClickListener(this);

        topRightTv.setText("蓝牙打印机");
        topRightTv.setVisibility(View.VISIBLE);
        topRightTv.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_card_charge);
        // Points the inherited handler field at rechargeHandler before the views are wired and any
        // scan can start. That way the base class and the recharge request share one handler.
        handler = rechargeHandler;
        initView();
        bindPrinterService();
        // This must run before the first startRecharge, because the request map takes serverIp as
        // it stands at that moment.
        loadBaseUrl();
        // The intent must carry a "bundle" extra. Every getString below reads from it directly.
        bundle = getIntent().getBundleExtra("bundle");
        gasCount = bundle.getString("gascount");
        cardType = bundle.getString("cardtype");
        price = bundle.getString("price");
        custCode = bundle.getString("custcode");
        custName=bundle.getString("custName");
        custAddr=bundle.getString("custAddr");
        // This unchecked cast trusts the caller to put a serializable list of StepGasPriceBean
        // under "priceList". A null here makes printReceipt fall back to the step1 values.
        priceList= (List<StepGasPriceBean>) bundle.getSerializable("priceList");
        step1Gas=bundle.getString("step1Gas");
        step1Unit=bundle.getString("step1Unit");
        step1Price=bundle.getString("step1Price");
        subCardType = bundle.getString("subcardtype");
        searchingLayout = (LinearLayout) findViewById(R.id.l_charge_searching);
        searchingImage = (ImageView) findViewById(R.id.img_charge_searching);
        // The rotation is attached to the search icon. The BLE_SCH_DEVICES_NULL case in
        // RechargeHandler cancels it when no device is found.
        rotateAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.round);
        searchingImage.setAnimation(rotateAnimation);
        rotateAnimation.setFillEnabled(true);

        //设备搜索布局
        listLayout = (LinearLayout) findViewById(R.id.l_charge_list);
        chargeListView = (ListView) findViewById(R.id.lv_charge);
        // adapter is the inherited scan-result adapter. Item clicks on this list go to the
        // OnItemClickListener this activity implements.
        chargeListView.setAdapter(adapter);
        chargeListView.setOnItemClickListener(this);

        goButton = (Button) findViewById(R.id.btn_charge_go);
        goButton.setOnClickListener(this);
        switchButton = (Button) findViewById(R.id.btn_charge_switch);
        switchButton.setOnClickListener(this);
        updateButton = (Button) findViewById(R.id.btn_update);
        updateButton.setOnClickListener(this);

        //充卡准备布局
        statusImage = (ImageView) findViewById(R.id.recharge_status);
        readyLayout = (LinearLayout) findViewById(R.id.l_charge_ready);
        readyButton = (Button) findViewById(R.id.btn_charge_ready);
        readyButton.setOnClickListener(this);

        //充卡中布局
        rechargingLayout = (LinearLayout) findViewById(R.id.l_charge_recharging);

        //充卡后布局
        topLeftImage.setVisibility(View.VISIBLE);
        topRightImage.setVisibility(View.GONE);
        completeLayout = (LinearLayout) findViewById(R.id.l_charge_complete);
        completeTip = (TextView) findViewById(R.id.tip_charge_complete);
        succeedButton = (Button) findViewById(R.id.btn_charge_succeed);
        notifyTip = (TextView) findViewById(R.id.tip_notify);
        succeedButton.setOnClickListener(this);

        //重新搜索布局
        researchLayout = (LinearLayout) findViewById(R.id.l_charge_research);
        researchTip = (TextView) findViewById(R.id.tip_charge_research);
        researchButton = (Button) findViewById(R.id.btn_charge_research);
        researchButton.setOnClickListener(this);

        //充值异常布局
        errorLayout = (LinearLayout) findViewById(R.id.l_charge_error);
        failedTip = (TextView) findViewById(R.id.tip_charge_failed);
        retryButton = (Button) findViewById(R.id.btn_charge_retry);
        retryButton.setOnClickListener(this);

        findViewById(R.id.btn_printer).setOnClickListener(this);

        // The sound pool is created last, so the success sound is already queued for loading
        // before any recharge result can arrive.
        initSoundPool();

    }

    @Override
    protected void initData() {

    }

    /**
     * Loads the same raw sound twice. The id in pixieSoundId is the one playSuccessSound uses; the
     * map entry under key 1 is not read anywhere in this class.
     */
    private void initSoundPool() {
        // Allows up to 10 simultaneous streams on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundIdMap = new HashMap<>();
        soundIdMap.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        pixieSoundId = soundPool.load(this, R.raw.pixiedust, 1);
    }

    /**
     * Plays once at full left and right volume, with priority 1, no loop and normal rate.
     * RechargeHandler calls it only on CHARGE_SUCCEED.
     */
    public void playSuccessSound() {
        soundPool.play(pixieSoundId, 1, 1, 1, 0, 1);
    }

    @Override
    protected void onDestroy() {
        // shutdown stops new recharge requests from being accepted but lets one already running
        // finish. The sound pool and the printer binding are then released before the superclass
        // teardown.
        executor.shutdown();
        soundPool.release();
        unbindService(printerConnection);
        super.onDestroy();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action-bar home item just finishes this screen. The top-left image instead opens
            // HomeStaffActivity first.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_left_image:
                goHome();
                break;
            //设备搜索界面按钮事件
            case R.id.btn_charge_go:
                // Hides the device list and shows the recharging layout before the request starts.
                // startRecharge itself does nothing unless cardLink reports a connection.
                listLayout.setVisibility(View.GONE);
                rechargingLayout.setVisibility(View.VISIBLE);
                startRecharge();
                break;//开始充卡
            case R.id.btn_charge_switch:
                // Must be set before the disconnect, so that the BLE_DISCNNT_SUCCEED message
                // finds it already true.
                this.isSwitching = true;
                this.cardLink.disconnect();
                goButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                // Restarts scanning right after the disconnect, so the search layout shown later
                // for the disconnect message matches a scan that is already running.
                stopScan();
                startScan();
                break;//断开连接
            case R.id.btn_update:
                ScanDeviceBean device = cardLink.getConnectedDevice();
                // LeUpdateActivityWQ reads the device from this static field, so it has to be
                // filled before the activity starts. It assumes cardLink still has a connected
                // device.
                LeUpdateActivityWQ.bleDevice = new Packet(device.getDevice(), device.getRssi(), device.getScanRecord());
                startActivity(new Intent(this, LeUpdateActivityWQ.class));
                break;//执行升级
            //充卡准备界面按钮事件
            case R.id.btn_charge_ready:
                readyLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                // Moves from the ready layout to the searching layout. The BLE_SCH_DEVICES or
                // BLE_SCH_DEVICES_NULL message from the scan decides what is shown next.
                this.startScan();
                break;//确认准备
            //充卡完成按钮事件
            case R.id.btn_charge_succeed:
                completeLayout.setVisibility(View.GONE);
                // Starts a new scan and then leaves for the home screen in the same step.
                this.startScan();
                goHome();
                break;
            //充卡异常退出
            case R.id.btn_charge_retry:
                // Reports RESULT_OK to the caller even from the error layout, then closes this
                // screen.
                this.setResult(RESULT_OK);
                finish();
                break;
            //重新搜索按钮事件
            case R.id.btn_charge_research:
                goButton.setVisibility(View.GONE);
                switchButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                researchLayout.setVisibility(View.GONE);
                searchingLayout.setVisibility(View.VISIBLE);
                // Any running scan is stopped first, so the new scan starts from a clean state
                // when the user asks to search again.
                if (cardLink != null) {
                    stopScan();
                }
                this.startScan();
                break;
            case R.id.top_right_image:
                goHome();
                break;
            case R.id.btn_printer:
                // Prints only if the printer status query returns 0. Otherwise the user is sent to
                // the printer-connect screen.
                printReceipt();
                break;
            case R.id.top_right_tv:
                openPrinterConnect();
                break;
            default:
                break;
        }
    }

    private void openPrinterConnect(){
        Intent intent = new Intent(this, PrinterConnectActivity.class);
        // The connect screen gets the current connection state, computed synchronously through the
        // bound service, under the "connect.status" key.
        intent.putExtra("connect.status", isPrinterConnected());
        startActivity(intent);
    }

    /**
     * Starting HomeStaffActivity and finishing removes this screen from the back stack. Back from
     * home does not return to a finished recharge.
     */
    private void goHome() {
        startActivity(new Intent(this, HomeStaffActivity.class));
        finish();
    }



    /**
     * Returns the printer service's status word, where 0 means ready. It returns 99 when the
     * service is not bound or the remote call throws. Every nonzero status also shows a toast
     * built from the set bits.
     */
    public int queryPrinterStatus() {
        if (printerService == null) {
            return 99;
        }
        try {
            // Queries printer index 0, the same index that sendEscCommand and
            // getPrinterConnectStatus use in this class.
            int status = printerService.queryPrinterStatus(0, 500);
            StringBuilder msg = new StringBuilder();
            String str;
            if (status != 0) {
                msg.append("打印机");
                // Each low bit is tested separately and its message appended. For example, status
                // 3 sets bits 1 and 2, so the toast shows the offline text followed by the
                // paper-out text.
                if ((byte) (status & 1) > 0) {
                    msg.append("脱机,请先连接打印机");
                }
                if ((byte) (status & 2) > 0) {
                    msg.append("缺纸");
                }
                if ((byte) (status & 4) > 0) {
                    msg.append("打印机开盖");
                }
                if ((byte) (status & 8) > 0) {
                    msg.append("打印机出错");
                }
                if ((byte) (status & 0x10) > 0) {
                    msg.append("查询超时");
                }
                str = msg.toString();
                ToastUtil.getInstance().showToast("状态：" + str);
            }
            // The raw status is returned even when nonzero, so callers decide what to do.
            // printReceipt treats anything but 0 as not ready.
            return status;
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return 99;

    }

    /**
     * Fills a PrintPosBean from the bundle values and stored preferences. It then builds one ESC
     * command stream for the whole receipt and sends it as base64 to the printer service.
     */
    private void printReceipt() {
        int statusRecode = queryPrinterStatus();
        // Also covers the unbound case, because queryPrinterStatus returns 99 then. When execution
        // continues past here, printerService is non-null.
        if (statusRecode != 0) {
            openPrinterConnect();
            return;
        }
        PrintPosBean bean = new PrintPosBean();
        bean.setCompName(PrefsHelper.getInstance(this).getString("printCompName"));
        bean.setCustCode(custCode);
        bean.setCustName(custName);
        bean.setCustAddr(custAddr);
        bean.setBugGasCount(gasCount);
        bean.setPayAmount(price);
        bean.setPayee(PrefsHelper.getInstance(this).getString("userName"));
        bean.setOrderDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
        // Tier rows come from priceList when it has entries. Otherwise only tier one is filled,
        // from the step1 values passed in the bundle.
        if(priceList!=null&&priceList.size()>0){
            // When "envir" is "2", entries are placed by their zone id, "1" to "3". An entry with
            // another zone id is skipped, and a later entry with the same zone id overwrites an
            // earlier one.
            if(TextUtils.equals("2",bundle.getString("envir"))){//按阶梯号匹配
                    for(int i=0;i<priceList.size();i++){
                        if(TextUtils.equals("1",priceList.get(i).getZoneid())){
                            bean.setStepOneGas(priceList.get(i).getQty());
                            bean.setStepOneUnit(priceList.get(i).getGasPrice());
                            bean.setStepOneAmount(priceList.get(i).getTieredAmount());
                        }else if(TextUtils.equals("2",priceList.get(i).getZoneid())){
                            bean.setStepTwoGas(priceList.get(i).getQty());
                            bean.setStepTwoUnit(priceList.get(i).getGasPrice());
                            bean.setStepTwoAmount(priceList.get(i).getTieredAmount());
                        }else if(TextUtils.equals("3",priceList.get(i).getZoneid())){
                            bean.setStepThreeGas(priceList.get(i).getQty());
                            bean.setStepThreeUnit(priceList.get(i).getGasPrice());
                            bean.setStepThreeAmount(priceList.get(i).getTieredAmount());
                        }
                    }
            }else{
                // In every other environment, including a null envir, entries go to tiers by
                // position. A two-entry list fills tiers one and two and leaves tier three unset.
                if(priceList.size() >= 1){
                    bean.setStepOneGas(priceList.get(0).getQty());
                    bean.setStepOneUnit(priceList.get(0).getGasPrice());
                    bean.setStepOneAmount(priceList.get(0).getTieredAmount());
                }
                if (priceList.size() >= 2){
                    bean.setStepTwoGas(priceList.get(1).getQty());
                    bean.setStepTwoUnit(priceList.get(1).getGasPrice());
                    bean.setStepTwoAmount(priceList.get(1).getTieredAmount());
                }
                if (priceList.size() >= 3){
                    bean.setStepThreeGas(priceList.get(2).getQty());
                    bean.setStepThreeUnit(priceList.get(2).getGasPrice());
                    bean.setStepThreeAmount(priceList.get(2).getTieredAmount());
                }
            }
        }else{
            // This fallback prints a single tier. Tiers two and three keep whatever the bean holds
            // by default.
            bean.setStepOneGas(step1Gas);
            bean.setStepOneUnit(step1Unit);
            bean.setStepOneAmount(step1Price);
        }

        // The receipt starts by initialising the printer and feeding two lines, so the heading
        // does not begin on a partly used line.
        EscCommand esc = new EscCommand();
        esc.addInitializePrinter();
        esc.addPrintAndFeedLines((byte) 0x02);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//居中对齐
        EscCommand.FONT font = EscCommand.FONT.FONTA;
        esc.addSelectPrintModes(font, EscCommand.ENABLE.OFF, EscCommand.ENABLE.ON, EscCommand.ENABLE.ON, EscCommand.ENABLE.OFF);//设置字体A
        // The company name is printed centred, with two print-mode flags switched on. The next
        // mode call turns all flags off again for the body.
        esc.addText(bean.getCompName()+"\n");
        esc.addPrintAndLineFeed();
        esc.addSelectPrintModes(EscCommand.FONT.FONTA,EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF, EscCommand.ENABLE.OFF);
        esc.addSelectJustification(EscCommand.JUSTIFICATION.LEFT);//居左对齐
        esc.addText("--------------------------------\n");//32个-
        esc.addText("编号："+bean.getCustCode()+"\n");
        esc.addText("户名："+bean.getCustName()+"\n");
        esc.addText("地址："+bean.getCustAddr()+"\n");
        esc.addText("--------------------------------\n");
        esc.addText("        用量     单价    金额   \n");
        esc.addText("第一档    "+bean.getStepOneGas()+"     "+bean.getStepOneUnit()+"    "+bean.getStepOneAmount()+"\n");
        esc.addText("第二档    "+bean.getStepTwoGas()+"     "+bean.getStepTwoUnit()+"    "+bean.getStepTwoAmount()+"\n");
        esc.addText("第三档    "+bean.getStepThreeGas()+"     "+bean.getStepThreeUnit()+"    "+bean.getStepThreeAmount()+"\n");
        esc.addText("--------------------------------\n");
        esc.addText("所购气量："+bean.getBugGasCount()+"方\n");
        esc.addText("收款金额："+bean.getPayAmount()+"元\n");
        esc.addText("大写金额："+CommonUtils.toCapitalAmount(bean.getPayAmount())+"\n");
        esc.addText("--------------------------------\n");
        esc.addText("收款人："+bean.getPayee()+"\n");
        esc.addText("购气时间："+bean.getOrderDate()+"\n");
        esc.addPrintAndLineFeed();
        //打印二维码


        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);//居中对齐
        // The QR code is configured in order: error-correction byte, then module size, then the
        // data from the zrhsh_qr string resource. Only after storing the data is the code printed.
        esc.addSelectErrorCorrectionLevelForQRCode((byte) 0x31);
        esc.addSelectSizeOfModuleForQRCode((byte) 0x05);
        esc.addStoreQRCodeData(getString(R.string.zrhsh_qr));
        esc.addPrintQRCode();
        esc.addSelectJustification(EscCommand.JUSTIFICATION.CENTER);
        esc.addText("示例应用\n");
        esc.addText("微信扫一扫下载\n");
        esc.addPrintAndFeedLines((byte) 4);

        // The command builder returns boxed Bytes. They are unboxed into a primitive array before
        // base64 encoding, because the service takes the command as a string.
        Vector<Byte> datas = esc.getCommand();//获取指令数据
        Byte[] Bytes = datas.toArray(new Byte[datas.size()]);
        byte[] bytes = ArrayUtils.toPrimitive(Bytes);
        // Base64.DEFAULT inserts line breaks into long output. The string is passed to the service
        // unchanged.
        String str = Base64.encodeToString(bytes, Base64.DEFAULT);
        try {
            int rel = printerService.sendEscCommand(0, str);
            // The integer result is used as an index into GpCom.ERROR_CODE. Any value other than
            // SUCCESS is shown as that code's text in a toast.
            GpCom.ERROR_CODE r = GpCom.ERROR_CODE.values()[rel];
            if (r != GpCom.ERROR_CODE.SUCCESS) {
                String text = GpCom.getErrorText(r);
                ToastUtil.getInstance().showToast(text);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns true only when the service is bound and reports connect state 3 for printer 0. An
     * unbound service or a remote failure gives false.
     */
    public boolean isPrinterConnected(){
        boolean ifConnected=false;
        try {
            if(printerService!=null){
                int state=printerService.getPrinterConnectStatus(0);
                // Only this one state value counts as connected. Every other state returned by the
                // service is treated as not connected.
                if(state==3){
                    ifConnected=true;
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        Log.d("StartConnectState----",String.valueOf(ifConnected));
        return ifConnected;
    }

    /**
     * Builds the request map from the handler, device, server address, bundle values and stored
     * login preferences, and wraps it in ChargeParams. The dispatch itself runs on the executor,
     * and the result arrives later as a RechargeHandler message.
     */
    public void startRecharge() {
        // If no card device is connected, nothing happens. The recharging layout shown by the go
        // button stays visible with no message to follow.
        if (cardLink.isConnected()) {
            statusImage.setImageResource(R.mipmap.ic_bt_status_recharging);
            Map<String, Object> rechargeMap = new HashMap<>();
            rechargeMap.put(EnumMapKey.CKEY_HANDLER.toString(), rechargeHandler);
            rechargeMap.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
            rechargeMap.put(EnumMapKey.CKEY_SERVERIP.toString(), serverIp);
            rechargeMap.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
            rechargeMap.put(EnumMapKey.CKEY_CUSTCODE.toString(), bundle.getString("custcode"));
            rechargeMap.put(EnumMapKey.CKEY_COMPCODE.toString(), bundle.getString("compcode"));
            rechargeMap.put(EnumMapKey.CKEY_CARDNO.toString(), bundle.getString("cardno"));
            rechargeMap.put(EnumMapKey.CKEY_MASTER.toString(), bundle.getString("cardtype"));
            rechargeMap.put(EnumMapKey.CKEY_SLAVE.toString(), bundle.getString("subcardtype"));
            rechargeMap.put(EnumMapKey.CKEY_GASCOUNT.toString(), bundle.getString("gascount"));
            rechargeMap.put(EnumMapKey.CKEY_PAYMONEY.toString(), bundle.getString("price"));
            // A missing or empty envir is sent as "1". printReceipt reads envir without this
            // default, but it only acts on "2", so both paths treat a missing value the same way.
            rechargeMap.put(EnumMapKey.CKEY_ENVIR.toString(), TextUtils.isEmpty(bundle.getString("envir")) ? "1" : bundle.getString("envir"));
            rechargeMap.put(EnumMapKey.CKEY_METERSEQ.toString(), bundle.getString("cardId"));
            rechargeMap.put(EnumMapKey.CKEY_OLDORGCODE.toString(), PrefsHelper.getInstance(this).getString("orgCode"));
            rechargeMap.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
            rechargeMap.put(EnumMapKey.KEY_USERID.toString(),PrefsHelper.getInstance(this).getString("userId"));

            // Every value is read out of the bundle and preferences at this point, on the UI
            // thread, before the request is handed to the worker thread.
            final ChargeParams rechargeParams = new ChargeParams(rechargeMap);

            // The single-thread executor keeps dispatch off the UI thread and runs one recharge
            // request at a time. Results come back through rechargeHandler, which is passed in the map.
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    CardDispatcher.dispatchRequest(rechargeParams);
                }
            });


        }

    }

    /**
     * Replaces the enum default with the base_url string resource.
     */
    private void loadBaseUrl() {
        serverIp = getString(R.string.base_url);
    }

    /**
     * This handler is static and holds the activity only through a WeakReference, so queued
     * messages do not keep a finished activity alive. It turns each EnumECode message into layout
     * changes.
     */
    static class RechargeHandler extends Handler {
        private WeakReference<LeRechargeActivity> activity;

        RechargeHandler(LeRechargeActivity activity) {
            this.activity = new WeakReference<LeRechargeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message that arrives after the activity has been collected is dropped. The later
            // activity.get() calls assume the reference is still alive within this call.
            if (activity.get() == null) {
                return;
            }
            // Every message is expected to carry its EnumECode in the data bundle under "ECode".
            EnumECode code = (EnumECode) msg.getData().getSerializable("ECode");
            switch (code) {
                case BLE_SCH_DEVICES:
                    activity.get().searchingLayout.setVisibility(View.GONE);
                    activity.get().listLayout.setVisibility(View.VISIBLE);
                    break;
                case BLE_SCH_DEVICES_NULL:
                    activity.get().rotateAnimation.cancel();
                    activity.get().searchingLayout.setVisibility(View.GONE);
                    activity.get().researchTip.setText(R.string.tip_research_nodev);
                    activity.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                case BLE_CNNT_SUCCEED:
                    activity.get().goButton.setVisibility(View.VISIBLE);
                    activity.get().switchButton.setVisibility(View.VISIBLE);
                    // The update button appears only for devices from the FTY_WQBLE factory whose
                    // type name matches FirmwareUpdateChecker.wqVersion, compared without regard
                    // to case.
                    if (activity.get().cardLink.getFactory() == EnumFactory.FTY_WQBLE) {
                        if (activity.get().cardLink.getTypeName().equalsIgnoreCase(FirmwareUpdateChecker.wqVersion)) {
                            activity.get().updateButton.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case BLE_CNNT_FAILED:
                    activity.get().goButton.setVisibility(View.GONE);
                    activity.get().switchButton.setVisibility(View.GONE);
                    activity.get().updateButton.setVisibility(View.GONE);
                    activity.get().listLayout.setVisibility(View.GONE);
                    activity.get().researchTip.setText(R.string.tip_research);
                    activity.get().researchLayout.setVisibility(View.VISIBLE);
                    break;
                case BLE_DISCNNT_SUCCEED:
                    // After a switch, the flag is turned back to false and the searching layout is
                    // shown, because the click handler already restarted the scan. Any other
                    // disconnect shows the re-search prompt.
                    if (activity.get().isSwitching) {
                        activity.get().isSwitching = !activity.get().isSwitching;
                        activity.get().listLayout.setVisibility(View.GONE);
                        activity.get().goButton.setVisibility(View.GONE);
                        activity.get().switchButton.setVisibility(View.GONE);
                        activity.get().updateButton.setVisibility(View.GONE);
                        activity.get().searchingLayout.setVisibility(View.VISIBLE);
                    } else {
                        activity.get().listLayout.setVisibility(View.GONE);
                        activity.get().goButton.setVisibility(View.GONE);
                        activity.get().switchButton.setVisibility(View.GONE);
                        activity.get().updateButton.setVisibility(View.GONE);
                        activity.get().researchTip.setText(R.string.tip_research);
                        activity.get().researchLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case CHARGE_SUCCEED:
                    showChargeSuccess();
                    break;
                // Any code not handled above, including every recharge failure code, goes to the
                // error layout with that code's message.
                default:
                    showChargeError(code);
                    break;
            }
        }

        //显示充卡结果
        private void showChargeSuccess() {
            // Swaps the back image for the close image, plays the sound and shows the complete
            // layout. It then builds the purchase message and releases the card device.
            activity.get().topLeftImage.setVisibility(View.GONE);
            activity.get().topRightImage.setVisibility(View.VISIBLE);
            activity.get().playSuccessSound();
            activity.get().statusImage.setImageResource(R.mipmap.ic_bt_status_complete);
            activity.get().rechargingLayout.setVisibility(View.GONE);
            activity.get().completeLayout.setVisibility(View.VISIBLE);
            activity.get().topRightTv.setVisibility(View.VISIBLE);
            String notifyTxt="";
            // For card types 5200, 3100 and 3200, and for 8031 with sub type "0", the gas quantity
            // is left out of the message. Every other card shows both amount and quantity.
            if(!"5200".equals(activity.get().cardType)&&!"3100".equals(activity.get().cardType)
                    &&!"3200".equals(activity.get().cardType)&&!("8031".equals(activity.get().cardType)&&"0".equals(activity.get().subCardType))
                    ){
                notifyTxt="本次购气金额：" + activity.get().price
                        + "元，购气量" + activity.get().gasCount + "m³，请插表上气";
            }else{
                notifyTxt="本次购气金额：" + activity.get().price
                        + "元，请插表上气";
            }
            activity.get().notifyTip.setText(notifyTxt);
            // The device is reset after a successful result, just as after an error. A finished
            // recharge leaves the device no longer in use.
            stopCardOperation();

        }

        //显示充卡错误信息
        private void showChargeError(EnumECode code) {
            // Hides both the recharging and the ready layouts, because an error code can arrive
            // from either stage. The code's message is then shown in the error layout.
            activity.get().rechargingLayout.setVisibility(View.GONE);
            activity.get().readyLayout.setVisibility(View.GONE);
            activity.get().failedTip.setText(code.getMessage());
            activity.get().errorLayout.setVisibility(View.VISIBLE);
            activity.get().topLeftImage.setVisibility(View.VISIBLE);
            activity.get().topRightImage.setVisibility(View.GONE);
            stopCardOperation();
        }

        //停止卡操作
        private void stopCardOperation() {
            // Resets the card device on a new background thread rather than the executor, so the
            // reset does not wait behind a running dispatch. It also keeps the reset off the UI
            // thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CardDispatcher.getDevice().reset();
                }
            }).start();

        }
    }
}
