/*
 * Runs the card recycle flow. onCreate reads the launching intent's "bundle" extra, shows the
 * customer details, wires the ready, recycling, complete and error layouts and loads a success
 * sound. The ready and try-again buttons switch to the recycling layout, and only when the main
 * card type is CARD_TYPE_28 is a ZrReadParams request sent through CardDispatcher, with
 * RecycleHandler in its map. RecycleHandler shows the complete layout with the sound for
 * RECYCLE_SUCCEED and the error layout for anything else. Confirming completion opens a dialog
 * that leads either to the purchase screen or to the staff home screen.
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
import com.lantafen.util.ZrReadParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.ui.activity.PurchaseGasActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class TRMLRecycleActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;//标题
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;//toolBar
    /**
     * Only a default; initData, called from onCreate, replaces it with the base_url string
     * resource before any request can be built.
     */
    private String baseUrl = "http://gas-service.example/";

    private Bundle params = null;

    private String gasCount = "";

    private LinearLayout readyLayout = null;

    private LinearLayout recyclingLayout = null;

    private LinearLayout completeLayout = null;

    private LinearLayout errorLayout = null;

    private ImageView statusImage = null;

    private TextView errorMsgText = null;

    private Button readyOkButton = null;

    private Button recycleOkButton = null;

    private Button tryAgainButton = null;

    /**
     * Read from "maincardtype" in onCreate and compared in startRecycle, so the bundle must
     * provide it.
     */
    private String mainCardType;

    private boolean isFormOrder;

    private SoundPool soundPool = null;
    private HashMap<Integer, Integer> soundMap = null;
    /**
     * soundId is the sound that playSound uses; both loads point at the same raw resource.
     */
    private int soundId;

    /**
     * Bound to the main thread's looper and passed to CardDispatcher, so recycle results arrive as
     * messages on the UI thread.
     */
    private final Handler handler = new RecycleHandler(this);

    private TextView customerText = null;
    private TextView custCodeText = null;
    private TextView meterTypeText = null;
    private TextView addressText = null;
    private String custName;
    private String custCode;
    private String meterType;
    private String address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initView because ButterKnife.bind looks up the toolbar views in
        // it.
        setContentView(R.layout.activity_card_recycle);

        initView();

        initData();

        // The launching intent must carry the "bundle" extra; every later step reads from it.
        params = getIntent().getBundleExtra("bundle");
        gasCount = params.getString("gascount");
        mainCardType = params.getString("maincardtype");
        // getBoolean returns false when "formOrderSystem" is missing.
        isFormOrder = params.getBoolean("formOrderSystem");

        //customer
        bindCustomerInfo(params);

        statusImage = (ImageView) findViewById(R.id.recycle_status);

        readyLayout = (LinearLayout) findViewById(R.id.layout_recycle_ready);
        readyOkButton = (Button) findViewById(R.id.btn_ready_ok);
        readyOkButton.setOnClickListener(this);

        recyclingLayout = (LinearLayout) findViewById(R.id.layout_recycling);

        completeLayout = (LinearLayout) findViewById(R.id.layout_recycle_complete);
        recycleOkButton = (Button) findViewById(R.id.btn_recycle_ok);
        recycleOkButton.setOnClickListener(this);

        errorLayout = (LinearLayout) findViewById(R.id.layout_recycle_error);
        errorMsgText = (TextView) findViewById(R.id.tip_err_msg);
        tryAgainButton = (Button) findViewById(R.id.btn_try_again);
        tryAgainButton.setOnClickListener(this);

        // Sounds are loaded last, and SoundPool loads them in the background, so a success that
        // arrives very early may play nothing.
        initSounds();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Frees the pool's native resources before the activity is torn down.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    private void initSounds() {
        // Allows up to ten sounds at once on the system audio stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 100);
        soundMap = new HashMap<Integer, Integer>();
        soundMap.put(1, soundPool.load(this, R.raw.pixiedust, 1));
        soundId = soundPool.load(this, R.raw.pixiedust, 1);
    };

    public void playSound() {
        // Plays once, without looping, at full volume on both channels and at normal speed.
        soundPool.play(soundId, 1, 1, 1, 0, 1f);
    }

    @Override
    protected void initView() {
        // Fills toolbarTitle and mToolbar through TRMLRecycleActivity_ViewBinding; this needs the
        // layout set in onCreate.
        ButterKnife.bind(this);
        toolbarTitle.setText(getString(R.string.clear_card));
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        baseUrl = getString(R.string.base_url);
    }

    /**
     * Looks up the four customer text views and fills them from the bundle; it also reads
     * "gascount" again, with the same value onCreate stored.
     */
    private void bindCustomerInfo(Bundle params) {
        customerText = (TextView) findViewById(R.id.issue_customer);
        custCodeText = (TextView) findViewById(R.id.issue_custcode);
        meterTypeText = (TextView) findViewById(R.id.issue_metertype);
        addressText = (TextView) findViewById(R.id.issue_addr);

        gasCount = params.getString("gascount");
        custCode = params.getString("custcode");
        custName = params.getString("custname");
        address = params.getString("address");
        meterType = params.getString("metertype");

        customerText.setText(custName);
        custCodeText.setText(custCode);
        meterTypeText.setText(meterType);
        addressText.setText(address);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow only finishes this screen, going back to whatever launched it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static, holding the activity only through a WeakReference, so a late reply does not keep a
     * destroyed screen alive.
     */
    static class RecycleHandler extends Handler {
        private WeakReference<TRMLRecycleActivity> activityRef;

        RecycleHandler(TRMLRecycleActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            EnumECode code = (EnumECode) bundle.getSerializable("ECode");

            // The UI is touched only while the activity is alive, but the device reset below runs
            // for every message either way.
            if (activityRef.get() != null) switch (code) {
                case RECYCLE_SUCCEED:
                    activityRef.get().playSound();
                    activityRef.get().statusImage.setImageResource(R.mipmap.ic_pos_open_status_complete);
                    activityRef.get().recyclingLayout.setVisibility(View.GONE);
                    activityRef.get().completeLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    showRecycleError(code);
                    break;
            }

            // When CardDispatcher.factory is FTY_YOUBOXUN, the SmartPosDevice singleton is reset
            // after each result, whether it succeeded or failed.
            if (CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN) {
                SmartPosDevice.getInstance().reset();
            }
        }

        private void showRecycleError(EnumECode code) {
            // Sets the code's message first, then hides the recycling and ready layouts so that
            // only the error layout and its try-again button remain.
            activityRef.get().errorMsgText.setText(code.getMessage());

            activityRef.get().recyclingLayout.setVisibility(View.GONE);
            activityRef.get().readyLayout.setVisibility(View.GONE);
            activityRef.get().errorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the recycle request as a map keyed by EnumMapKey strings and returns at once; the
     * result comes back through handler.
     */
    public void submitRecycleRequest() {
        Map<String, Object> param = new HashMap<>();
        param.put(EnumMapKey.RKEY_ZR_HANDLER.toString(), handler);
        param.put(EnumMapKey.RKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        param.put(EnumMapKey.RKEY_ZR_SERVERIP.toString(), baseUrl);
        // The system type is sent as the ordinal of TERMINAL_SELF written as a string, not taken
        // from CardDispatcher as the charge screen does.
        param.put(EnumMapKey.RKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));

        param.put(EnumMapKey.RKEY_ZR_COMPCODE.toString(), params.getString("compcode"));
        param.put(EnumMapKey.RKEY_ZR_CUSTCODE.toString(), params.getString("custcode"));
        param.put(EnumMapKey.RKEY_ZR_CARDNO.toString(), params.getString("cardno"));
        // The meter id comes from the bundle key "meterSeq".
        param.put(EnumMapKey.RKEY_ZR_METERID.toString(), params.getString("meterSeq"));
        param.put(EnumMapKey.RKEY_ZR_GASCOUNT.toString(), params.getString("gascount"));
        // The card type is always sent as the CARD_TYPE_28 code text, the only type startRecycle
        // lets through.
        param.put(EnumMapKey.RKEY_ZR_CARDTYPE.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
        // An absent or empty "envir" is sent as "1"; any other value, such as "2", is passed on
        // unchanged.
        param.put(EnumMapKey.RKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(params.getString("envir")) ? "1" : params.getString("envir"));

        param.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));
        param.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));
        // ZrReadParams wraps the map, and CardDispatcher sends the request.
        CardDispatcher.dispatchRequest(new ZrReadParams(param));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starting and retrying take the same path; the error layout is hidden again at the
            // start of startRecycle.
            case R.id.btn_ready_ok:
                startRecycle();
                break;
            case R.id.btn_recycle_ok:
                // Finishing a recycle always goes through the dialog, so the user chooses between
                // recharging and going home.
                showConfirmDialog();
                break;
            case R.id.btn_try_again:
                //重试
                startRecycle();
                break;
        }
    }

    private void showConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("是否需要到充值");
        // The negative button goes to the staff home screen and closes this one.
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(TRMLRecycleActivity.this, HomeStaffActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        goRecharge();
                        dialog.dismiss();
                    }
                });
        // Because the dialog can be cancelled, pressing back closes it and leaves the user on the
        // complete layout.
        builder.setCancelable(true);
        builder.show();

    }

    /**
     * Recharging after a recycle starts from the purchase screen, which looks the customer up and
     * opens ICGasActivity.
     */
    private void goRecharge() {
        // finish() removes this screen, so going back from the purchase screen does not return to
        // a finished recycle.
        startActivity(new Intent(this, PurchaseGasActivity.class));
        finish();
    }

    private void startRecycle() {
        // The recycling layout is shown before the card type is checked, so the UI changes even
        // when no request is sent.
        statusImage.setImageResource(R.mipmap.ic_pos_open_status_opening);

        readyLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        recyclingLayout.setVisibility(View.VISIBLE);

        // Only the CARD_TYPE_28 code text sends a request; equals is called on mainCardType, so it
        // must not be null.
        if (mainCardType.equals(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28))) {
            submitRecycleRequest();
        }
    }
}
