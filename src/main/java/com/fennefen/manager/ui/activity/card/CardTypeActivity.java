/*
 * Screen where the user picks the card-charging device. Tapping the NFC row first checks that NFC
 * exists and is switched on, while tapping the Bluetooth row needs no check. Either choice marks
 * its row, records selectedType and at once opens the matching device page. The bundle received
 * under the key "bundle" is passed on unchanged. The device page is started for a result, so a
 * RESULT_OK from it closes this screen too and reports RESULT_OK to this screen's own caller.
 */
package com.fennefen.manager.ui.activity.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.util.NfcHelper;
import com.fennefen.manager.util.ToastUtil;

/**
 * 充卡设备
 */
public class CardTypeActivity extends BaseActivity {
    /**
     * 注册跳转activity所用
     */
    private int requestCode = 401;
    /**
     * 选中类型，1，蓝牙，2，NFC
     */
    private int selectedType;

    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.nfc_relative)
    RelativeLayout nfcRelative;
    @BindView(R.id.ble_relative)
    RelativeLayout bleRelative;

    @BindView(R.id.nfc_select_image)
    ImageView nfcSelectImage;
    @BindView(R.id.ble_select_image)
    ImageView bleSelectImage;

    private Bundle bundleExtras;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_type);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // Binding must come first, because the title and toolbar calls below dereference the bound
        // fields.
        ButterKnife.bind(this);
        toolbarTitle.setText("请选择充卡设备");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // This is null if the caller sent no "bundle" extra, and it is forwarded as it is either
        // way.
        bundleExtras = getIntent().getBundleExtra("bundle");
    }

    @OnClick({R.id.nfc_relative, R.id.ble_relative})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nfc_relative:
                //检查nfc是否可用
                if (!NfcHelper.isNfcSupported(this)) {
                    ToastUtil.getInstance().showToast("手机不支持NFC功能");
                    return;
                } else if (!NfcHelper.isNfcEnabled(this)) {
                    ToastUtil.getInstance().showToast("NFC功能没有开启");
                    return;
                }
                bleRelative.setSelected(false);
                nfcRelative.setSelected(true);
                // 2 means NFC; startDeviceActivity treats every other value, including 1, as
                // Bluetooth.
                selectedType = 2;
                bleSelectImage.setVisibility(View.GONE);
                nfcSelectImage.setVisibility(View.VISIBLE);
                break;
            case R.id.ble_relative:
                bleRelative.setSelected(true);
                nfcRelative.setSelected(false);
                selectedType = 1;
                bleSelectImage.setVisibility(View.VISIBLE);
                nfcSelectImage.setVisibility(View.GONE);
                break;
        }
        // Both cases fall through to here, so selecting a row also launches its device page; there
        // is no separate confirm step.
        startDeviceActivity(selectedType);
    }

    /**
     * 根据选择情况启动充卡设备页面
     *
     * @param cardType 选择类型
     */
    private void startDeviceActivity(int cardType) {
        Intent intent = null;
        if (cardType == 2) {//NFC设备
            //初始化设备工厂
            if (!CardDispatcher.initDevice(EnumFactory.FTY_WQNFC, this)) {
                Toast.makeText(this, EnumECode.EC_DEVICE_INIT_FAILED.toString(), Toast.LENGTH_LONG).show();
            }
            intent = new Intent(this, TRMLNFCActivity.class);
        } else {//蓝牙设备
            //初始化设备工厂
            if (!CardDispatcher.initDevice(EnumFactory.FTY_ZHEXING, this)) {
                Toast.makeText(this, EnumECode.EC_DEVICE_INIT_FAILED.toString(), Toast.LENGTH_LONG).show();
            }
            intent = new Intent(this, LeRechargeActivity.class);
        }
        intent.putExtra("bundle", bundleExtras);
        // requestCode 401 lets onActivityResult tell this page's result apart from others.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of the device page, leaves this screen
        // open for another choice.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
