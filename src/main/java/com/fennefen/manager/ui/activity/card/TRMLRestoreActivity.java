/*
 * Screen that sends a card restore request through CardDispatcher for the customer and card
 * described in the intent's "bundle" extra. onCreate reads that bundle and looks up four layouts
 * (ready, restoring, complete and error), and the flow moves between them by changing their
 * visibility. The ready and try-again buttons call startRestore, which shows the restoring layout
 * and, for card type 28, dispatches a ZrAdjustParams request. The outcome comes back as an
 * EnumECode in a Message to RestoreHandler, which shows either the complete layout with a sound or
 * the error layout. The OK button on the complete layout then offers recharging or a return home.
 */
package com.fennefen.manager.ui.activity.card;

import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v7.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantafen.device.SmartPosDevice;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ZrAdjustParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TRMLRestoreActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.toolbar_tb) Toolbar mToolbar;
    @BindView(R.id.toolbar_title) TextView toolbarTitle;
    /**
     * initData replaces this with the base_url string resource before any button can be pressed,
     * so sendRestoreRequest never sends this initial value.
     */
    private String serverUrl = "http://service.example/";

    /**
     * Kept for the whole screen because sendRestoreRequest reads compcode, custcode, cardno,
     * meterSeq, price, opertype and envir from it each time a request is sent.
     */
    private Bundle intentBundle = null;
    private String gasCount = "";
    private String custCode;
    private String custName;
    private String meterType;
    private String address;
    private String mainCardType;
    private boolean formOrderSystem;
    private LinearLayout readyLayout = null;
    private LinearLayout restoringLayout = null;
    private LinearLayout completeLayout = null;
    private LinearLayout errorLayout = null;
    private ImageView statusImage = null;
    private TextView errorMessageView = null;
    private Button readyOkButton = null;
    private Button restoreOkButton = null;
    private Button tryAgainButton = null;
    private HashMap<Integer, Integer> soundIds;
    private SoundPool soundPool = null;
    private int soundId;
    /**
     * Created with the activity and put into every request config, so CardDispatcher posts its
     * results to this handler.
     */
    private final Handler restoreHandler = new RestoreHandler(this);

    private TextView customerView = null;
    private TextView custCodeView = null;
    private TextView meterTypeView = null;
    private TextView addressView = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, because ButterKnife.bind finds the toolbar views inside this
        // content view.
        setContentView(R.layout.activity_card_restore);
        initView();
        initData();
        // The caller must supply a "bundle" extra; without one intentBundle is null and the next
        // line throws.
        intentBundle = getIntent().getBundleExtra("bundle");
        gasCount = intentBundle.getString("gascount");
        mainCardType = intentBundle.getString("maincardtype");
        formOrderSystem = intentBundle.getBoolean("formOrderSystem");
        populateViews(intentBundle);
        statusImage = (ImageView)this.findViewById(R.id.restore_status);
        readyLayout = (LinearLayout)this.findViewById(R.id.layout_restore_ready);
        readyOkButton = (Button)this.findViewById(R.id.btn_ready_ok);
        readyOkButton.setOnClickListener(this);
        restoringLayout = (LinearLayout)this.findViewById(R.id.layout_restoring);
        completeLayout = (LinearLayout)this.findViewById(R.id.layout_restore_complete);
        restoreOkButton = (Button)this.findViewById(R.id.btn_restore_ok);
        restoreOkButton.setOnClickListener(this);
        errorLayout = (LinearLayout)this.findViewById(R.id.layout_restore_error);
        errorMessageView = (TextView)this.findViewById(R.id.tip_err_msg);
        tryAgainButton = (Button)this.findViewById(R.id.btn_try_again);
        tryAgainButton.setOnClickListener(this);

        // The sound pool created here is released in onDestroy.
        initSounds();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void onDestroy(){
        soundPool.release();
        super.onDestroy();
    }

    private void initSounds(){
        // Allows up to 10 simultaneous streams on the system audio stream.
        soundPool =new SoundPool(10, AudioManager.STREAM_SYSTEM,100);
        soundIds =new HashMap<Integer,Integer>();
        soundIds.put(1,soundPool.load(this,R.raw.pixiedust,1));
        // load returns an ID right away while decoding continues in the background; this ID is the
        // one playSound uses.
        soundId =soundPool.load(this, R.raw.pixiedust, 1);

    }
    public void playSound() {
        // Arguments: full left and right volume, priority 1, no looping, normal playback rate.
        soundPool.play(soundId, 1, 1, 1, 0, 1);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.clear_card));
        // The title is set before initToolbar runs.
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        serverUrl = getString(R.string.base_url);
    }

    private void populateViews(Bundle bundle){
        customerView = (TextView) this.findViewById(R.id.issue_customer);
        custCodeView = (TextView) this.findViewById(R.id.issue_custcode);
        meterTypeView = (TextView) this.findViewById(R.id.issue_metertype);
        addressView = (TextView) this.findViewById(R.id.issue_addr);

        gasCount = bundle.getString("gascount");
        custCode = bundle.getString("custcode");
        custName = bundle.getString("custname");
        address = bundle.getString("address");
        meterType = bundle.getString("metertype");

        customerView.setText(custName);
        custCodeView.setText(custCode);
        meterTypeView.setText(meterType);
        addressView.setText(address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen without sending any request.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void sendRestoreRequest(){
        // Every key is an EnumMapKey name, and ZrAdjustParams is built from the finished map.
        Map<String, Object> config = new HashMap<String, Object>();
        config.put(EnumMapKey.AKEY_ZR_HANDLER.toString(),restoreHandler);
        // Passes whichever device CardDispatcher currently holds, so a device must already be set
        // up before restoring.
        config.put(EnumMapKey.AKEY_ZR_OPERATION.toString(),CardDispatcher.getDevice());
        config.put(EnumMapKey.AKEY_ZR_SERVERIP.toString(),serverUrl);
        // Sent as the decimal text of the enum ordinal; for example, an ordinal of 2 is sent as
        // "2".
        config.put(EnumMapKey.AKEY_ZR_SYSTYPE.toString(),String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
        config.put(EnumMapKey.AKEY_ZR_COMPCODE.toString(),intentBundle.getString("compcode"));
        config.put(EnumMapKey.AKEY_ZR_CUSTCODE.toString(),intentBundle.getString("custcode"));
        config.put(EnumMapKey.AKEY_ZR_CARDNO.toString(),intentBundle.getString("cardno"));
        config.put(EnumMapKey.AKEY_ZR_METERID.toString(),intentBundle.getString("meterSeq"));
        config.put(EnumMapKey.AKEY_ZR_PRICE.toString(),intentBundle.getString("price"));
        config.put(EnumMapKey.AKEY_ZR_OPERTYPE.toString(),intentBundle.getString("opertype"));
        // Fixed to the code text of card type 28, the only type for which startRestore calls this
        // method.
        config.put(EnumMapKey.AKEY_ZR_CARDTYPE.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
        // An envir missing from the bundle or empty is sent as "1"; any other value is passed
        // through unchanged.
        config.put(EnumMapKey.AKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(intentBundle.getString("envir"))?"1":intentBundle.getString("envir"));
        config.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        config.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        ZrAdjustParams request = new ZrAdjustParams(config);
        // Returns before the outcome is known; the result arrives later as a Message on
        // restoreHandler.
        CardDispatcher.dispatch(request);
    }
    @Override
    public void onClick(View view){
        // Ready and try-again both run startRestore, so a retry builds and dispatches a complete
        // new request.
        switch(view.getId()){
            case R.id.btn_ready_ok:
                startRestore();
                break;
            case R.id.btn_restore_ok:
                // Reached only from the complete layout, after a successful restore.
                showChargeDialog();
                break;

            case R.id.btn_try_again:
                startRestore();
                break;
            default:
                break;
        }
    }
    /**
     * Cancel opens HomeStaffActivity and closes this screen. Confirm goes on to recharge, from the
     * purchase screen (as after a recycle).
     */
    private void showChargeDialog(){
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("是否需要到充值");
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(TRMLRestoreActivity.this,HomeStaffActivity.class));
                finish();
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(TRMLRestoreActivity.this, PurchaseGasActivity.class));
                finish();
                dialog.dismiss();
            }
        });
        // The back key closes the dialog without navigating, which leaves the complete layout on
        // screen.
        dialog.setCancelable(true);
        dialog.show();
    }

    //Start restore
    private void startRestore(){
        // The error layout is hidden too, so a try-again from the error state goes back to the
        // restoring view.
        statusImage.setImageResource(R.mipmap.ic_pos_open_status_opening);
        readyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        restoringLayout.setVisibility(View.VISIBLE);
        // mainCardType must be non-null here; for any other card type nothing is dispatched and
        // the restoring layout stays shown.
        if(mainCardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28))){
            sendRestoreRequest();
        }
    }


    /**
     * A static nested class with only a weak reference, so queued messages do not keep a destroyed
     * activity in memory.
     */
    static class RestoreHandler extends Handler{
        private WeakReference<TRMLRestoreActivity> activityRef;

        RestoreHandler(TRMLRestoreActivity activity){
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg){
            // Expects the dispatcher to put an EnumECode under the "ECode" key of the message
            // data.
            EnumECode code = (EnumECode)msg.getData().getSerializable("ECode");
            // If the activity has been collected, all UI updates are skipped, but the device reset
            // below still runs.
            if (activityRef.get() != null) switch (code) {
                // Only RESTORE_SUCCEED counts as success. Every other code shows its own message.
                case RESTORE_SUCCEED:
                    // Plays the sound, switches to the completed status image and swaps the
                    // restoring layout for the complete layout.
                    activityRef.get().playSound();
                    activityRef.get().statusImage.setImageResource(R.mipmap.ic_pos_open_status_complete);
                    activityRef.get().restoringLayout.setVisibility(View.GONE);
                    activityRef.get().completeLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    showError(code);
                    break;
            }
            // For the FTY_YOUBOXUN factory the POS device is reset after every result, whether
            // success or error.
            if(CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN){
                 SmartPosDevice.getInstance().reset();
            }
        }

        /**
         * Shows the code's own message; the error layout holds the try-again button, which starts
         * a new restore.
         */
        private void showError(EnumECode code){
            activityRef.get().errorMessageView.setText(code.getMessage());
            activityRef.get().restoringLayout.setVisibility(View.GONE);
            activityRef.get().readyLayout.setVisibility(View.GONE);
            activityRef.get().errorLayout.setVisibility(View.VISIBLE);
        }
    }


}
