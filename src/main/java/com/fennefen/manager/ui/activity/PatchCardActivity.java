/*
 * Shows one customer's record, passed in through the intent's "data" extra, and lets a staff
 * member reissue their gas card using either the new-card option or the last-gas option. Pressing
 * the patch button does one of two things. When ManagerApp.deviceType is 4, it forwards the
 * customer fields in a Bundle to LeRestoreActivity. Otherwise it builds a parameter map, with this
 * activity's handler inside, and hands it to CardDispatcher. That operation reports back as a
 * Message carrying an EnumECode, and PatchResultHandler turns it into a success or error dialog
 * that re-enables the button.
 */
package com.fennefen.manager.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantafen.device.SmartPosDevice;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ZrAdjustParams;
import com.lantafen.utilsEnum.EnumDevType;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;
import com.lantafen.utilsEnum.ICardMaker;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.card.LeRestoreActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.util.PrefsHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class PatchCardActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    @BindView(R.id.btn_patch_card)
    Button patchCardBtn;
    @BindView(R.id.patch_card_rg)
    RadioGroup patchCardRG;
    @BindView(R.id.rb_patch_new_card)
    RadioButton patchNewRB;
    @BindView(R.id.rb_patch_last_gas)
    RadioButton patchLastRB;
    @BindView(R.id.bottom_linear)
    LinearLayout bottomLinear;
    @BindView(R.id.left_back)
    ImageView leftBack;
    @BindView(R.id.search_key_txt)
    TextView searchKeyTxt;
    @BindView(R.id.search_status)
    TextView searchStatus;
    @BindView(R.id.search_delete_iv)
    ImageView deleteKeyImage;
    @BindView(R.id.search_name)
    TextView searchName;
    @BindView(R.id.gas_code)
    TextView gasCode;
    @BindView(R.id.gas_card_type)
    TextView gasCardType;
    @BindView(R.id.user_address)
    TextView userAddress;
    @BindView(R.id.user_phone)
    TextView userPhoneTv;

    // Customer record read from the intent in initData; every later step takes its codes, card
    // number, price and environment from it, so it must be set before the patch button is pressed.
    private CustInfoBean custInfo;
    // True for the new-card option and false for the last-gas option; sent as operation type "1"
    // or "0" on either path.
    private boolean newCardMode;
    // Created once with the activity and put into the dispatch map so the card operation can post
    // its result back to this screen.
    private final Handler handler = new PatchResultHandler(this);
    // Set to this in onCreate; both result dialogs use it as their builder context.
    public Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patch_card);
        context = this;
        // initView must run first because it binds the views that initData fills in.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        bottomLinear.setVisibility(View.GONE);
        searchStatus.setVisibility(View.GONE);
        // The listener is attached before check, so the initial selection also runs
        // onCheckedChanged and sets newCardMode to true.
        patchCardRG.setOnCheckedChangeListener(this);
        patchCardRG.check(R.id.rb_patch_new_card);
    }

    @Override
    protected void initData() {
        // Expects a serializable CustInfoBean under "data"; the lines below format its fields into
        // string resources for display.
        custInfo = (CustInfoBean) getIntent().getSerializableExtra("data");
        searchKeyTxt.setText(custInfo.getCustCode());
        searchName.setText(custInfo.getCustName());
        gasCode.setText(String.format(getString(R.string.user_gas_code), custInfo.getCustCode()));
        // Only meter types "01" and "02" set a card type label; any other value leaves the view as
        // the layout defines it.
        if ("01".equals(custInfo.getMetertype())) {
            gasCardType.setText(String.format(getString(R.string.user_card_type), "普表"));
        } else if ("02".equals(custInfo.getMetertype())) {
            gasCardType.setText(String.format(getString(R.string.user_card_type),"IC卡表"));
        }
        userAddress.setText(String.format(getString(R.string.user_address), custInfo.getAddress()));
        userPhoneTv.setText(String.format(getString(R.string.user_telephone), custInfo.getMobile()));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_patch_new_card:
                newCardMode = true;
                break;
            case R.id.rb_patch_last_gas:
                newCardMode = false;
                break;
        }
    }

    @OnClick({R.id.btn_patch_card, R.id.left_back, R.id.search_delete_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_patch_card:
                dispatchPatch();
                break;
            case R.id.left_back:
            // The delete icon closes the screen the same way the back arrow does.
            case R.id.search_delete_iv:
                finish();
                break;
        }
    }

    // Static with a weak reference, so a result message still queued does not keep a finished
    // activity alive.
    static class PatchResultHandler extends Handler {
        private WeakReference<PatchCardActivity> activityRef;

        PatchResultHandler(PatchCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Expects the data to hold an EnumECode under "ECode"; RESTORE_SUCCEED also carries
            // the gas amount as a String under "GasCount", and every other code is shown as an
            // error.
            Bundle bundle = msg.getData();
            EnumECode ecode = (EnumECode) bundle.getSerializable("ECode");

            switch (ecode) {
                case RESTORE_SUCCEED:
                    showSuccessDialog((String) bundle.getSerializable("GasCount"));
                    break;
                default:
                    showErrorDialog(ecode);
                    break;
            }

            // Reset the card reader adapter state after the operation for this factory
            if (CardDispatcher.factory == EnumFactory.FTY_YOUBOXUN)
                SmartPosDevice.getInstance().reset();
        }

        private void showSuccessDialog(String gasCount) {
            PatchCardActivity activity = activityRef.get();
            // The activity may already be collected when the result arrives; in that case no
            // dialog is shown.
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("成功！");
            builder.setMessage("补卡成功！\n" + "补气量：" + gasCount + "m³，请插表上气");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Undoes the busy state set in dispatchPatch, then opens HomeStaffActivity and
                    // closes this screen, ending the patch flow.
                    activityRef.get().patchCardBtn.setClickable(true);
                    activityRef.get().patchCardBtn.setSelected(false);
                    dialog.dismiss();
                    activityRef.get().startActivity(new Intent(activityRef.get(), HomeStaffActivity.class));
                    activityRef.get().finish();
                }
            });
            builder.show();
        }

        private void showErrorDialog(EnumECode ecode) {
            PatchCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
            builder.setTitle("错误！");
            builder.setMessage(ecode.getMessage());
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Re-enables the button so the operator can retry; unlike success, the screen
                    // stays open.
                    activityRef.get().patchCardBtn.setClickable(true);
                    activityRef.get().patchCardBtn.setSelected(false);
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    // Packs the request under EnumMapKey names and passes it to CardDispatcher as ZrAdjustParams.
    // The request holds the reply handler, the device from CardDispatcher, the server address, the
    // customer fields, and the access token and user id saved in preferences. The outcome arrives
    // later through handler, not as a return value.
    public void startCardOperation() {
        Map<String, Object> zhmap = new HashMap<>();

        zhmap.put(EnumMapKey.AKEY_ZR_HANDLER.toString(), handler);                                          // 消息回传接口
        zhmap.put(EnumMapKey.AKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        zhmap.put(EnumMapKey.AKEY_ZR_SERVERIP.toString(), getString(R.string.base_url));                    // 服务端地址
        // The system type is sent as the enum's ordinal in text form, the same value the
        // LeRestoreActivity path puts under "systype".
        zhmap.put(EnumMapKey.AKEY_ZR_SYSTYPE.toString(), String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));    // 系统类型
        zhmap.put(EnumMapKey.AKEY_ZR_COMPCODE.toString(), custInfo.getCompcode());                          // 分公司号
        zhmap.put(EnumMapKey.AKEY_ZR_CUSTCODE.toString(), custInfo.getCustCode());                          // 客户号
        zhmap.put(EnumMapKey.AKEY_ZR_CARDNO.toString(), custInfo.getCardNo());                              // 卡号
        zhmap.put(EnumMapKey.AKEY_ZR_METERID.toString(), custInfo.getId());                                 // 表号
        zhmap.put(EnumMapKey.AKEY_ZR_PRICE.toString(), custInfo.getPrice());                                // 当前表价
        zhmap.put(EnumMapKey.AKEY_ZR_OPERTYPE.toString(), newCardMode ? "1" : "0");                         // 操作类型
        zhmap.put(EnumMapKey.AKEY_ZR_CARDTYPE.toString(), ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));       // 卡类型
        // TextUtils.isEmpty is true for null or "", so a missing environment falls back to "1".
        zhmap.put(EnumMapKey.AKEY_ZR_ENVIR.toString(), TextUtils.isEmpty(custInfo.getEnvir()) ? "1" : custInfo.getEnvir());
        zhmap.put(EnumMapKey.KEY_TOCKEN.toString(), PrefsHelper.getInstance(this).getString("accessToken"));            // 存入accessToken
        zhmap.put(EnumMapKey.KEY_USERID.toString(), PrefsHelper.getInstance(this).getString("userId"));                  // 存入userId
        CardDispatcher.dispatch(new ZrAdjustParams(zhmap));
    }

    // Picks one of two paths for the patch request; both send the same operation type and card
    // type derived from newCardMode and CARD_TYPE_28.
    private void dispatchPatch() {
        // For deviceType 4, the values go to LeRestoreActivity under the "bundle" extra instead.
        // These are the customer fields, address, operation settings, plus name, address and meter
        // type, but not the handler, device or stored credentials. This screen stays open and its
        // button stays enabled.
        if (ManagerApp.deviceType == 4) {
            Intent intent = new Intent(this, LeRestoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("custcode", custInfo.getCustCode());
            bundle.putString("ip", getString(R.string.base_url));
            bundle.putString("systype", String.valueOf(EnumDevType.TERMINAL_SELF.ordinal()));
            bundle.putString("custname", custInfo.getCustName());
            bundle.putString("address", custInfo.getAddress());
            bundle.putString("metertype", custInfo.getMetertype());
            bundle.putString("compcode", custInfo.getCompcode());
            bundle.putString("cardno", custInfo.getCardNo());
            bundle.putString("meterid", custInfo.getId());
            bundle.putString("price", custInfo.getPrice());
            bundle.putString("opertype", newCardMode ? "1" : "0");
            bundle.putString("maincardtype", ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28));
            bundle.putString("envir", TextUtils.isEmpty(custInfo.getEnvir()) ? "1" : custInfo.getEnvir());
            intent.putExtra("bundle", bundle);
            startActivity(intent);
        } else {
            // Marks the button busy until a result dialog is dismissed, so a second dispatch
            // cannot start while one is running.
            patchCardBtn.setClickable(false);
            patchCardBtn.setSelected(true);
            startCardOperation();
        }
    }
}
