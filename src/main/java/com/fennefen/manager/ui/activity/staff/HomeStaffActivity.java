/*
 * Runs the staff home screen: it shows the signed-in user's name, staff number and organisation
 * from saved preferences, builds a grid of feature tiles, and routes each tile tap by its numeric
 * type code to another screen, a web page or an external app. Which tiles appear depends on the
 * stored job code and on whether the organisation is in CRM mode. On every resume it asks the
 * presenter for organisation data and rebuilds the grid from cached flags; the reply, delivered to
 * showOrg, stores new flags and rebuilds again. At creation it binds a printer service and
 * requests the latest version, which can lead through storage and install permission steps to a
 * background APK download.
 */
package com.fennefen.manager.ui.activity.staff;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.activity.readmeter.TypeSelectActivity;
import com.fennefen.kfapp.activity.safecheck.SafeCheckTaskListActivity;
import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.common.ActivityStack;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.UiConstants;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.BaseOrgBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.model.VersionBean;
import com.fennefen.manager.presenter.VersionPresenter;
import com.fennefen.manager.contract.VersionContract;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.SearchActivity;
import com.fennefen.manager.ui.activity.lpg.BottleGasActivity;
import com.fennefen.manager.ui.activity.mine.SettingActivity;
import com.fennefen.manager.ui.activity.order.OrderDetailActivity;
import com.fennefen.manager.ui.activity.order.OrderSumActivity;
import com.fennefen.manager.ui.activity.qualification.QualQueryActivity;
import com.fennefen.manager.ui.activity.sale.SaleItemActivity;
import com.fennefen.manager.ui.adapter.HomeGridAdapter;
import com.fennefen.manager.util.ApkDownloadTask;
import com.fennefen.manager.util.CommonUtils;
import com.fennefen.manager.util.ImageLoader;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.CircleImageView;
import com.fennefen.manager.wigdet.UploadDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class HomeStaffActivity extends BaseActivity implements AdapterView.OnItemClickListener, VersionContract.View2 {

    /**
     * Icons, titles and type codes are three parallel lists: entry i of each describes the same
     * tile, so any conditional add must be made to all three under the same condition or tiles get
     * mismatched titles and actions.
     */
    private List<Integer> iconList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private List<Integer> typeList = new ArrayList<>();
    /**
     * One map per tile with keys "images", "titles" and "type", rebuilt in place from the three
     * parallel lists; the grid adapter is constructed with this list and is notified after each
     * refill.
     */
    private List<Map<String, Object>> itemList = new ArrayList<>();
    private HomeGridAdapter gridAdapter;
    @BindView(R.id.circleImageView)
    CircleImageView circleImageView;
    @BindView(R.id.name_and_number)
    TextView nameAndNumberTv;
    @BindView(R.id.job_comp)
    TextView jobCompTv;
    @BindView(R.id.home_grid_view)
    GridView homeGridView;
    @BindView(R.id.tip_text)
    TextView tipText;
    /**
     * Order read from preferences under "OrderUpload"; non-null means there is an order waiting to
     * be uploaded, and it is passed on when the tip text is tapped.
     */
    private OrderItemBean pendingOrder;

    @Inject
    VersionPresenter mPresenter;
    /**
     * Download URL from the most recent version reply; downloadApk uses whatever was stored last,
     * so a later reply for a different app code replaces it.
     */
    private String apkUrl;
    /**
     * Request codes only need to match between the request and its result callback: this one pairs
     * requestPermissions with onRequestPermissionsResult, the one below pairs the install-settings
     * screen with onActivityResult.
     */
    private int permissionRequestCode = 0x1233;
    @SuppressWarnings("FieldCanBeLocal")
    private final int unknownSourceRequestCode = 0x07;
    private String orgCode;
    /**
     * True between onSaveInstanceState and the next onResume; while set, showUpdateDialog does not
     * show the update dialog.
     */
    private boolean stateSaved;
    private boolean crmMode = false;   //切换到CRM模式后，有些功能将关闭，默认false
    /**
     * Whether the market fee tile is added in CRM mode; loaded from the "openMarketFee" preference
     * on resume and set from the organisation reply.
     */
    private boolean marketFeeOpen = false;

    /**
     * Set by the first back press and cleared again 2000 ms later; a second press while it is set
     * exits the app.
     */
    private boolean backPressedOnce;

    /**
     * Binds the annotated view fields; onCreate calls this after setContentView and before
     * touching homeGridView, which would still be null otherwise.
     */
    @Override
    protected void initView() {
        ButterKnife.bind(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_staff);
        // Injection fills mPresenter, so it must run before requestVersion below uses it.
        createComponent(this).inject(this);
        bindPrintService();
        initView();
        // The item list is still empty here; tiles first appear when onResume calls initData.
        gridAdapter = new HomeGridAdapter(this, itemList, homeGridView);
        homeGridView.setAdapter(gridAdapter);
        homeGridView.setOnItemClickListener(this);
        String appCode = "manager";
        // Device types 2 and 6 ask for the "manager_pos" build and type 5 for "manager_ht_pos";
        // any other value keeps "manager". The same code comes back in showVersion and selects the
        // update branch there.
        if (ManagerApp.deviceType == 2 || ManagerApp.deviceType == 6) {
            appCode = "manager_pos";
        } else if (ManagerApp.deviceType == 5){
            appCode = "manager_ht_pos";
        }
        requestVersion(appCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reaching resume means the saved-state window is over, so update dialogs may be shown
        // again.
        stateSaved = false;
        ImageLoader.loadCircleImage(this, PrefsHelper.getInstance(this).getString("headUrl"), circleImageView, R.mipmap.default_pic);
        // The organisation request is sent first, but the lines below still build the grid from
        // the flags cached by the previous showOrg, so the screen fills at once and is rebuilt
        // when the reply arrives.
        requestOrgInfo();
        // CRM mode is on for any "isClosed" value other than "0" or "1", including a missing
        // value, because equals on the literal is false for null; e.g. "2" or null gives true, "0"
        // gives false.
        crmMode = !"0".equals(PrefsHelper.getInstance(this).getString("isClosed")) && !"1".equals(PrefsHelper.getInstance(this).getString("isClosed"));
        marketFeeOpen = PrefsHelper.getInstance(this).getBooleanOr("openMarketFee", false);
        initData();
    }

    /**
     * Called from onResume and again from showOrg; it clears the parallel lists first so repeated
     * calls do not stack duplicate tiles.
     */
    @Override
    protected void initData() {
        iconList.clear();
        titleList.clear();
        typeList.clear();
        String name = PrefsHelper.getInstance(this).getString("userName");
        String custCode = PrefsHelper.getInstance(this).getString("custCode");
        String orgName = PrefsHelper.getInstance(this).getString("orgName");
        orgCode = PrefsHelper.getInstance(this).getString("orgCode");
        // Label reads as the user name, two spaces, then "工号：" followed by the stored staff
        // number.
        nameAndNumberTv.setText(name + "  工号：" + custCode);
        jobCompTv.setText(orgName);
        buildMenuItems();
        gridAdapter.notifyDataSetChanged();
        // 显示待上传订单
        pendingOrder = PrefsHelper.getInstance(this).getOrderItem("OrderUpload");
        // The tip is hidden only when the network is up and nothing is waiting to upload; when
        // offline the network error wins over the pending-order message, and the tip is not
        // clickable.
        if (CommonUtils.isNetworkConnected(this) && pendingOrder == null) {
            tipText.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            if (!CommonUtils.isNetworkConnected(this)) {
                tipText.setText(getString(R.string.network_error));
                tipText.setClickable(false);
            } else if (pendingOrder != null) {
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(getString(R.string.have_order_to_upload));
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.BLUE);
                // Colours from character offset 14 to the end of the string resource blue, so that
                // resource must be at least 14 characters long or setSpan throws.
                stringBuilder.setSpan(colorSpan, 14, getString(R.string.have_order_to_upload).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only this branch makes the tip clickable; the tap handler then opens the pending
                // order's detail screen.
                tipText.setClickable(true);
                tipText.setText(stringBuilder);
            }
        }
    }

    /**
     * 绑定打印机服务
     */
    private void bindPrintService() {
        // The connection object is kept in conn so onDestroy can unbind with the same instance.
        conn = new PrinterConnection();
        // An implicit action narrowed to this app's own package by setPackage; BIND_AUTO_CREATE
        // starts the service if it is not running.
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        intent.setPackage(getPackageName());
        bindService(intent, conn, BIND_AUTO_CREATE);
    }

    /**
     * Fills the parallel lists by job code: "10" gets a single pay tile, "8" gets the CRM or
     * non-CRM set, and any other code leaves the grid empty. For job "8" in CRM mode there are 7
     * tiles, 8 with qualification query support and 9 with market fee too; outside CRM mode there
     * are 12, or 13 with qualification query.
     */
    private void buildMenuItems() {
        // 根据岗位人员权限设置菜单
        String jobCode = PrefsHelper.getInstance(this).getString("jobName");
        if ("10".equals(jobCode)) {
            iconList.add(R.mipmap.gas_pay_a);
            titleList.add("气费代缴");
            typeList.add(513);
        } else if ("8".equals(jobCode)) {
            if (crmMode) {
                iconList.add(R.mipmap.gas_pay_a);
                iconList.add(R.mipmap.auto_charge_b);
                iconList.add(R.mipmap.meter_read_d);
                // Same check as for the title and type lists below; changing it in one place only
                // would shift every later tile's title or action.
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    iconList.add(R.mipmap.gas_quality_l);
                }
                iconList.add(R.mipmap.dhkh_g);
                iconList.add(R.mipmap.lpg_h);
                iconList.add(R.mipmap.info_query_j);

                iconList.add(R.mipmap.turn_card_m);
                if (marketFeeOpen) {
                    iconList.add(R.mipmap.market_fee_k);
                }

                titleList.add("气费代缴");
                titleList.add("自动代扣");
                titleList.add("安检抄表");
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    titleList.add("燃气具合格证");
                }
                titleList.add("点火");
                titleList.add("LPG收款");
                titleList.add("档案查询");

                titleList.add("补卡");
                if (marketFeeOpen) {
                    titleList.add("市场化收费");
                }

                typeList.add(513);
                typeList.add(520);
                typeList.add(529);
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    typeList.add(533);
                }
                typeList.add(515);
                typeList.add(519);
                typeList.add(516);

                typeList.add(532);
                if (marketFeeOpen) {
                    typeList.add(530);
                }
            } else {
                iconList.add(R.mipmap.gas_pay_a);
                iconList.add(R.mipmap.auto_charge_b);
                iconList.add(R.mipmap.order_task_c);
                iconList.add(R.mipmap.meter_read_d);
                iconList.add(R.mipmap.safe_check_e);
                iconList.add(R.mipmap.insurance_f);
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    iconList.add(R.mipmap.gas_quality_l);
                }
                iconList.add(R.mipmap.dhkh_g);
                iconList.add(R.mipmap.lpg_h);
                iconList.add(R.mipmap.zryx_i);
                iconList.add(R.mipmap.info_query_j);
                iconList.add(R.mipmap.market_fee_k);
                iconList.add(R.mipmap.sale_n);

                titleList.add("气费代缴");
                titleList.add("自动代扣");
                titleList.add("工单任务");
                titleList.add("移动抄表");
                titleList.add("安全检查");
                titleList.add("保险");
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    titleList.add("燃气具合格证");
                }
                titleList.add("点火");
                titleList.add("LPG收款");
                titleList.add("中燃优选");

                titleList.add("档案查询");
                titleList.add("市场化收费");
                titleList.add("项目信息");

                typeList.add(513);
                typeList.add(520);
                typeList.add(521);
                typeList.add(517);
                typeList.add(518);
                typeList.add(528);
                if (CommonUtils.supportsQualQuery(orgCode)) {
                    typeList.add(533);
                }
                typeList.add(515);
                typeList.add(519);
                typeList.add(514);

                typeList.add(516);
                typeList.add(530);
                typeList.add(531);
            }
        }
        // Zips the three lists by index; the loop length comes from iconList, so titleList and
        // typeList must be at least as long or get(i) throws.
        itemList.clear();
        for (int i = 0; i < iconList.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("images", iconList.get(i));
            map.put("titles", titleList.get(i));
            map.put("type", typeList.get(i));
            itemList.add(map);
        }
    }

    /**
     * The left image and the avatar both open settings; the right image is bound but its case does
     * nothing.
     */
    @OnClick({R.id.home_left_image, R.id.home_right_image, R.id.tip_text, R.id.circleImageView})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_left_image:
            case R.id.circleImageView:
                openActivity(SettingActivity.class);
                break;
            case R.id.home_right_image:
                break;
            case R.id.tip_text:
                // 545 is sent as fromItemType together with the pending order read in initData.
                Intent intent = new Intent(this, OrderDetailActivity.class);
                intent.putExtra("itemBean", pendingOrder);
                intent.putExtra("fromItemType", 545);
                startActivity(intent);
                break;
        }
    }


    /**
     * Dispatches on the tile's stored type code, not on its position, so reordering tiles in
     * buildMenuItems does not change what each one opens.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size has no map behind it, so it is ignored rather than
        // letting get(position) go out of range.
        if (position == itemList.size()) {
            return;
        }
        // The map value is stored as an Integer under "type" and unboxed here; an unknown code
        // falls through the switch and does nothing.
        int type = (int) itemList.get(position).get("type");
        switch (type) {
            // Codes 513 and 520 open the same query screen and differ only in the title and the
            // isAutoCharge flag.
            case 513: {
                Intent intent = new Intent(HomeStaffActivity.this, QueryCodeActivity.class);
                intent.putExtra("barTitle", "气费代缴");// 设置标题，传递字段，此处与自动代扣共用一个界面
                intent.putExtra("isAutoCharge", false);
                startActivity(intent);
                break;
            }
            case 519:
                openActivity(BottleGasActivity.class);
                break;
            // In CRM mode codes 521, 517, 518 and 528 only show a toast, while 516 switches to the
            // general search screen instead of the customer search.
            case 521:
                if (!crmMode) {
                    openActivity(OrderSumActivity.class);
                } else {
                    ToastUtil.getInstance().showToast("已切换成CRM系统，此功能关闭，请转到CRM处理！");
                }
                break;
            case 515:
                openActivity(SearchActivity.class);
                break;
            case 516:
                if (!crmMode) {
                    openActivity(CustSearchActivity.class);
                } else {
                    openActivity(SearchActivity.class);
                }
                break;
            case 517:
                if (!crmMode) {
                    openActivity(TypeSelectActivity.class);
                } else {
                    ToastUtil.getInstance().showToast("已切换成CRM系统，此功能关闭，请转到CRM处理！");
                }
                break;
            case 518:
                if (!crmMode) {
                    openActivity(SafeCheckTaskListActivity.class);
                } else {
                    ToastUtil.getInstance().showToast("已切换成CRM系统，此功能关闭，请转到CRM处理！");
                }
                break;
            case 520: {
                Intent intent = new Intent(HomeStaffActivity.this, QueryCodeActivity.class);
                intent.putExtra("barTitle", "自动代扣");// 设置标题，传递字段，此处与气费代缴共用一个界面
                intent.putExtra("isAutoCharge", true);
                startActivity(intent);
                break;
            }
            case 530:
                openActivity(MarketFeeActivity.class);
                break;
            case 531:
                openActivity(SaleItemActivity.class);
                break;
            case 514: {
                Intent intent1 = new Intent(HomeStaffActivity.this, BaseWebViewActivity.class);
                // The web address is the string resource followed by a fixed page path, with the
                // stored "shopId" and "userId" appended as query parameters.
                intent1.putExtra("url", getString(R.string.zryx_url) + "controller/phone/ZRYX/index.html?shopId=" +
                        PrefsHelper.getInstance(this).getString("shopId") + "&salesId="
                        + PrefsHelper.getInstance(this).getString("userId"));
                startActivity(intent1);
                break;
            }
            case 532: {
                Intent intent1 = new Intent(HomeStaffActivity.this, SearchActivity.class);
                // Opens the same search screen as 515, but with intentType 532 so that screen can
                // tell the two entries apart.
                intent1.putExtra("intentType", 532);
                startActivity(intent1);
                break;
            }
            case 533:     //燃气具合格证查询
                openActivity(QualQueryActivity.class);
                break;
            case 529:
                // Launches an external app by component rather than an activity in this app; see
                // openCrmPrinterApp for the not-installed case.
                openCrmPrinterApp();
                break;
            case 528:
                if (!crmMode) {
                    Intent intent1 = new Intent(HomeStaffActivity.this, BaseWebViewActivity.class);
                    intent1.putExtra("url", getString(R.string.zryx_url) + "controller/phone/ZRYX/index.html#/insurance");
                    intent1.putExtra("title", "保险业务");
                    startActivity(intent1);
                } else {
                    ToastUtil.getInstance().showToast("已切换成CRM系统，此功能关闭，请转到CRM处理！");
                }
                break;
        }
    }

    private PrinterConnection conn = null;
    /**
     * Remote service proxy, set when the binding connects and reset to null when it disconnects;
     * it is null until the first connection.
     */
    private com.gprinter.aidl.GpService printerService = null;

    class PrinterConnection implements ServiceConnection {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i("ServiceConnection", "onServiceDisconnected() called");
            printerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i("ServiceConnection", "onServiceConnected() called");
            // Wraps the raw binder in the generated AIDL interface so calls go through the remote
            // service.
            printerService = com.gprinter.aidl.GpService.Stub.asInterface(service);
        }
    }

    private void openActivity(Class targetClass) {
        startActivity(new Intent(this, targetClass));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Set before calling super so a version reply arriving after this point is not shown as a
        // dialog.
        stateSaved = true;
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Shows the update prompt only when state has not been saved. Cancelling exits the whole app
     * when the force flag equals the default flag value or "是"; otherwise it just closes.
     * Confirming starts the permission and download chain. getIsForceUpdate must not be null,
     * since equals is called on it.
     */
    private void showUpdateDialog(final VersionBean bean) {
        if (!stateSaved) {
            final UploadDialogView dialog = new UploadDialogView();
            dialog.setUpdateInfo(bean.getVersionName(), bean.getDesc());
            dialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.update_cancel:
                            if (bean.getIsForceUpdate().equals(UiConstants.DEFAULT_FLAG_VALUE) ||
                                    bean.getIsForceUpdate().equals("是")) {
                                ActivityStack.exitApp();
                            }
                            dialog.dismiss();
                            break;
                        case R.id.click_update:
                            try {
                                requestStoragePermission();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            dialog.dismiss();
                            break;
                    }
                }
            });
            dialog.setDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.showDialog(this);
        }
    }

    /**
     * Only on Android 6.0 and later is a runtime grant needed; without one, both storage
     * permissions are requested and the flow resumes in onRequestPermissionsResult, otherwise it
     * goes straight to the install check.
     */
    private void requestStoragePermission() {
        // 申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
            } else {
                checkInstallPermissionAndDownload();
            }
        } else {
            checkInstallPermissionAndDownload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, write storage, is checked; a refusal, an empty result or any
        // other request code shows the manual-enable toast and stops the flow.
        if (grantResults.length > 0 && requestCode == permissionRequestCode && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkInstallPermissionAndDownload();
        } else {
            ToastUtil.getInstance().showToast("请手动开启手机存储权限！");
            return;
        }
    }

    /**
     * Runs the download task on apkUrl, the URL stored by the last showVersion reply; the finish
     * callback is empty.
     */
    private void downloadApk() {
        ApkDownloadTask task = new ApkDownloadTask(HomeStaffActivity.this, new ApkDownloadTask.DownloadListener() {
            @Override
            public void onFinished() {
            }
        });
        task.execute(apkUrl);
    }

    /**
     * From Android 8.0 the app also needs permission to install unknown apps; without it the
     * system settings page is opened and onActivityResult re-checks before downloading.
     */
    private void checkInstallPermissionAndDownload() {
        // 申请安装未知来源应用权限，Android 8.0及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {  // 兼容Android 8.0
            if (canInstallPackages(this)) {
                downloadApk();
            } else {
                openInstallSettings(this);
            }
        } else {
            downloadApk();
        }
    }

    /**
     * canRequestPackageInstalls exists only from Android 8.0; both callers reach it only on that
     * path, since the settings result comes back only from openInstallSettings, which is itself
     * reached only on 8.0 and later.
     */
    private boolean canInstallPackages(Context cxt) {
        if (cxt == null) {
            return false;
        }
        return cxt.getPackageManager().canRequestPackageInstalls();
    }

    private void openInstallSettings(Context cxt) {
        if (cxt == null) {
            return;
        }
        // The package URI points the settings screen at this app, and the request code lets
        // onActivityResult recognise the return.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, unknownSourceRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; whether the user enabled installs is found by asking the
        // package manager again.
        if (requestCode == unknownSourceRequestCode && canInstallPackages(this)) {
            downloadApk();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press at 0 ms sets the flag and shows the toast; a second press before 2000
        // ms exits, while a press after that starts over.
        if (backPressedOnce) {
            ActivityStack.exitApp();
        } else {
            backPressedOnce = true;
            ToastUtil.getInstance().showToastWithDuration(getString(R.string.click_back_again_to_exit),
                    Toast.LENGTH_LONG);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }

    /**
     * 请求最新版本
     *
     * @param appCode
     */
    private void requestVersion(String appCode) {
        showLoadingDialog();
        Map<String, String> heads = new HashMap<>();
        heads.put("appCode", appCode);
        mPresenter.fetchVersion(heads);
    }

    /**
     * 获取营业所信息
     */
    private void requestOrgInfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("compCode", PrefsHelper.getInstance(this).getString("orgCode"));
        mPresenter.fetchOrgs(params);
    }

    @Override
    public void onResult(String obj) {
        dismissLoadingDialog();
    }

    @Override
    public void setPresenter(VersionContract.Presenter presenter) {

    }

    @Override
    public void showVersion(BaseDataBean<VersionBean> versionBeanBaseDataBean) {
        dismissLoadingDialog();
        // The app code in the reply chooses the branch. For this app's own codes the version
        // number must parse as an int and must exceed the installed version code before the dialog
        // appears, e.g. "12" against 11 prompts, "11" does not. For CRM codes the download starts
        // at once with no dialog, because the user already confirmed in openCrmPrinterApp. Any
        // other code is ignored.
        switch (versionBeanBaseDataBean.getData().getAppCode()) {
            case "manager": case "manager_pos": case "manager_ht_pos":
                apkUrl = versionBeanBaseDataBean.getData().getUrl();
                int lasted = Integer.parseInt(versionBeanBaseDataBean.getData().getVersionNo());
                if (lasted > ManagerApp.getInstance().getVersionCode()) {
                    showUpdateDialog(versionBeanBaseDataBean.getData());
                }
                break;
            case "zrcrm_pos": case "zrcrm": case "zrcrm_ht_pos":
                apkUrl = versionBeanBaseDataBean.getData().getUrl();
                requestStoragePermission();
                break;
        }
    }

    @Override
    public void showOrg(BaseOrgBean baseOrgBean) {
        dismissLoadingDialog();
        String isClosed = baseOrgBean.getIsClosed();
        PrefsHelper.getInstance(this).putString("isClosed", isClosed);
        PrefsHelper.getInstance(this).putBoolean("openMarketFee", baseOrgBean.isMarketing());
        // Same CRM rule as in onResume: any value other than "0" or "1", including null, turns CRM
        // mode on.
        if (!"0".equals(isClosed) && !"1".equals(isClosed)){
            crmMode = true;     //如果是crm模式，有些功能将关闭
            marketFeeOpen = baseOrgBean.isMarketing();
        } else {
            crmMode = false;     //不是crm模式
        }
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // conn is set in onCreate, so after a normal create this always unbinds the connection
        // made in bindPrintService.
        if (conn != null) {
            this.unbindService(conn);
        }
    }

    private void openCrmPrinterApp() {
        String pkgName = "lsxm.chinagasportal";   //包名
        String className = "lsxm.chinagasportal.WelcomeAct";  //类名
        // Logs the installed version code and name of the target package before the launch
        // attempt.
        Log.d("DevLog", "pkgVersionCode--" + CommonUtils.getPackageVersionCode(this, pkgName) + "--pkgVersionName--" + CommonUtils.getPackageVersionName(this, pkgName));
        try {
            ComponentName cn = new ComponentName(pkgName, className);
            Intent intent = new Intent();
            intent.setComponent(cn);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            if (ManagerApp.deviceType == 2 || ManagerApp.deviceType == 5 || ManagerApp.deviceType == 6) {
                final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.dialog_warning);
                builder.setMessage("请点击确定下载CRM软件，再进行安检抄表！");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (ManagerApp.deviceType == 2 || ManagerApp.deviceType == 6){
                            requestVersion("zrcrm_pos");
                        } else if (ManagerApp.deviceType == 5){
                            requestVersion("zrcrm_ht_pos");
                        } else {
                            requestVersion("zrcrm");
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
            } else {
                ToastUtil.getInstance().showToast("请安装CRM安检抄表软件");
            }
        }
    }
}
