/*
 * Runs the screen where a worker records how a work order was handled. It reads the order from the
 * launching Intent and shows its customer and order details. It then collects notes, a drawn
 * signature, up to three photos and, depending on the order's type name, meter-install or
 * meter-change data. Radio-group callbacks keep string fields such as doneIsEnd, meterType and
 * signAnswer in step with the UI, and the fill methods copy those fields and the text inputs into
 * the shared finishOrder bean. The next button either confirms and submits the bean through the
 * injected presenter, or hands the order, bean, signature path and photo list to
 * PayItemListActivity; presenter callbacks then show choice lists or record the outcome.
 */
package com.fennefen.manager.ui.activity.order;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.kfapp.activity.readmeter.PhotoViewActivity;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ImageFileCreator;
import com.fennefen.kfapp.view.PaintView;
import com.fennefen.manager.R;
import com.fennefen.manager.common.BaseActivity;
import com.fennefen.manager.common.ResultCallback;
import com.fennefen.manager.model.BaseCostBean;
import com.fennefen.manager.model.BaseDataBean;
import com.fennefen.manager.model.FinishOrderBean;
import com.fennefen.manager.model.MaterialInfoBean;
import com.fennefen.manager.model.MeterFacBean;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.multiimage.MultiImagePicker;
import com.fennefen.manager.ui.adapter.AreaAdapter;
import com.fennefen.manager.util.ImageUploader;
import com.fennefen.manager.util.PrefsHelper;
import com.fennefen.manager.util.ToastUtil;
import com.fennefen.manager.wigdet.ExpandLayout;
import com.fennefen.manager.wigdet.dialog.BaseNiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.dialog.NiceViewHolder;
import com.fennefen.manager.wigdet.dialog.ViewConvertListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class DisposeOrderActivity extends BaseActivity
        implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        OrderContract.OrderView {
    @BindView(R.id.toolbar_tb)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.dispose_order_client_mobile)
    TextView clientMobileTv;
    @BindView(R.id.dispose_order_cust_code)
    TextView orderCustCodeTv;
    @BindView(R.id.dispose_order_user_name)
    TextView orderUserNameTv;
    @BindView(R.id.dispose_order_user_mobile)
    TextView orderMobileTv;
    @BindView(R.id.dispose_order_user_address)
    TextView orderAddressTv;
    @BindView(R.id.dispose_order_paper_id)
    TextView orderPaperIdTv;
    @BindView(R.id.dispose_order_paper_type)
    TextView orderPaperTypeTv;
    @BindView(R.id.dispose_order_paper_service)
    TextView orderPaperServiceTv;
    @BindView(R.id.dispose_order_paper_subtype)
    TextView orderPaperSubtypeTv;
    @BindView(R.id.dispose_order_accepted_content)
    TextView orderAcceptedTv;
    @BindView(R.id.tv_accepted_expand_or_fold)
    TextView acceptedExpandOrFoldTv;
    @BindView(R.id.dispose_order_urge_content)
    TextView orderUrgeTv;
    @BindView(R.id.tv_urge_expand_or_fold)
    TextView urgeExpandOrFoldTv;
    /**
     * Holds the deal result. submitOrder refuses to go on while its trimmed text is empty, and the
     * three quick-label buttons replace its whole content rather than appending.
     */
    @BindView(R.id.edit_notes)
    EditText editNotes;
    @BindView(R.id.order_sign_image)
    ImageView orderSignImage;
    @BindView(R.id.dispose_contract_date)
    EditText contractDateEt;
    @BindView(R.id.dispose_contract_number)
    EditText contractNumberEt;
    @BindView(R.id.empty_radio_group)
    RadioGroup mEmptyRadioGroup;
    @BindView(R.id.safe_notice_radio_group)
    RadioGroup mSafeNoticeRadioGroup;
    @BindView(R.id.satisfaction_radio_group)
    RadioGroup mSatisfactionRadioGroup;
    @BindView(R.id.dispose_meter_no)
    EditText meterNoEt;
    @BindView(R.id.dispose_meter_bottom_no)
    EditText meterBottomNoEt;
    @BindView(R.id.meter_type_radio_group)
    RadioGroup mMeterTypeRadioGroup;
    @BindView(R.id.meter_dir_radio_group)
    RadioGroup mMeterDirRadioGroup;
    @BindView(R.id.meter_factory_tv)
    TextView meterFactoryTv;
    @BindView(R.id.meter_spec_tv)
    TextView meterSpecTv;
    @BindView(R.id.dispose_meter_security_no)
    EditText meterSecurityEt;
    @BindView(R.id.dispose_meter_remark)
    EditText meterRemarkEt;
    @BindView(R.id.dispose_stove_heater)
    EditText stoveHeaterEt;
    @BindView(R.id.dispose_stove_cooking)
    EditText stoveCookerEt;
    @BindView(R.id.dispose_stove_boiler)
    EditText stoveBoilerEt;
    @BindView(R.id.dispose_stove_alarm)
    EditText stoveAlarmEt;
    @BindView(R.id.sign_radio_group)
    RadioGroup mSignRadioGroup;
    /**
     * The grid's click handlers treat the cell at position photoPaths.size(), one past the last
     * photo, as the add cell that opens the photo chooser.
     */
    @BindView(R.id.add_pic_gridview)
    GridView mAddPicGridView;

    /**
     * Each ExpandLayout section opens and closes through toggleExpand when its header frame is
     * tapped in onClick.
     */
    @BindView(R.id.dispose_contract_info_expand)
    ExpandLayout contractInfoExpand;
    @BindView(R.id.fire_meter_linear)
    LinearLayout fireMeterLinear;
    @BindView(R.id.change_new_meter_factory)
    TextView changeNewMeterFactory;
    @BindView(R.id.dispose_meter_change_expand)
    ExpandLayout meterChangeExpand;
    @BindView(R.id.dispose_meter_change_linear)
    LinearLayout meterChangeLinear;
    @BindView(R.id.meter_change_no)
    TextView meterChangeNoTv;
    @BindView(R.id.change_new_meter_spec)
    TextView changeNewMeterSpec;
    @BindView(R.id.dispose_meter_info_expand)
    ExpandLayout meterInfoExpand;
    @BindView(R.id.dispose_meter_first_linear)
    LinearLayout meterFirstLinear;
    @BindView(R.id.dispose_stove_info_expand)
    ExpandLayout stoveInfoExpand;
    @BindView(R.id.dispose_user_info_expand)
    ExpandLayout userInfoExpand;
    @BindView(R.id.change_old_meter_value)
    EditText changeOldMeterValueEt;
    @BindView(R.id.change_old_meter_overflow)
    EditText changeOldMeterOverflowEt;
    @BindView(R.id.change_new_meter_no)
    EditText changeNewMeterNoEt;
    @BindView(R.id.change_new_meter_value)
    EditText changeNewMeterValueEt;
    @BindView(R.id.change_new_meter_anti_no)
    EditText changeNewMeterAntiNoEt;
    @BindView(R.id.change_new_meter_remark)
    EditText changeNewMeterRemarkEt;
    @BindView(R.id.change_new_meter_type_radio_group)
    RadioGroup changeNewMeterTypeGroup;
    @BindView(R.id.change_new_meter_dir_radio_group)
    RadioGroup changeNewMeterDirGroup;
    @BindView(R.id.contract_info_linear)
    LinearLayout contractInfoLinear;
    @BindView(R.id.stove_info_linear)
    LinearLayout stoveInfoLinear;
    @BindView(R.id.dispose_order_info_expand)
    LinearLayout orderInfoExpand;
    @BindView(R.id.dispose_order_next)
    Button disposeOrderNext;
    @BindView(R.id.dispose_meter_no_title)
    TextView meterNoTitleTv;

    /**
     * Set by the injection in onCreate, which runs after initView. All uses come from clicks or
     * dialog buttons, so it is in place before any request is sent.
     */
    @Inject
    OrderModelImpl presenter;
    /**
     * Built once in initSignPopup. It is shown by the add_sign button and by the chooser dialog's
     * user_sign_tv entry.
     */
    private PopupWindow signPopup;
    /**
     * A new Dialog is created on each showPhotoChooser call. onActivityResult dismisses whichever
     * instance is current when a picker or camera result comes back.
     */
    private Dialog photoDialog;
    /**
     * The drawing surface inside the signature popup. It is cleared after each save, so every new
     * signature starts blank.
     */
    PaintView signPaintView;
    private LinearLayout photoSignLinear, finishCancelLinear;

    /**
     * Comes from the "isOpenFire" extra. When true, the next button reads "结单" and submitOrder
     * goes straight to the confirmation dialog, skipping the fill methods and the payment screen.
     */
    private boolean isOpenFire;
    private OrderItemBean orderItem;
    private String paperId;

    /**
     * Only "N" or "Y", driven by the empty radio group. A "Y" also sends submitOrder down the
     * confirm-and-submit path.
     */
    private String doneIsEnd = "N";
    /**
     * initData checks the empty, safe-notice, satisfaction and sign groups before it attaches
     * their listeners, so no change event fires for those first checks. These initial values must
     * therefore match the buttons checked there.
     */
    private String safeNoticeAnswer = "是";
    private String satisfaction = "满意";
    /**
     * "02" when the IC type button is checked, "01" for the other button. showPaperTypeOptions
     * re-derives it through the listener for ignition orders.
     */
    private String meterType = "02";
    private String meterDir = "左表";
    private String signAnswer = "是";

    /**
     * Mirror of meterType and meterDir for the new meter on a meter-change order. They are set by
     * the change_new_meter radio groups and read only by fillMeterChangeOrder.
     */
    private String changeMeterType = "02";
    private String changeMeterDir = "左表";

    /**
     * One bean lives for the whole screen. The fill methods and submitFinishOrder overwrite its
     * fields on every attempt, and it is passed whole to PayItemListActivity or serialised to a
     * map for submission.
     */
    private FinishOrderBean finishOrder = new FinishOrderBean();

    /**
     * Produces 24-hour year-month-day hour:minute:second text. It is used for the done, finish and
     * first-service timestamps.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Caps photos from both sources: the picker receives it as its max count, and takePhoto
     * refuses once photoPaths reaches it.
     */
    private int maxPhotoCount = 3;
    private ImageGridAdapter photoAdapter;
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Distinguishes the image-picker result in onActivityResult from the camera result, which uses
     * the literal 256.
     */
    private int pickPhotoRequestCode = 0x0110;
    /**
     * Stays empty until findSignFile locates a saved signature file. While empty, tapping the
     * signature image does nothing, and submitOrder blocks when signAnswer is "是".
     */
    private String signPath = "";

    private final int typeCode = 2;
    /**
     * The two values only serve as distinct markers compared with ==. Their numeric values carry
     * no meaning.
     */
    private int foldedState = 0x100;
    private int expandedState = 0x101;
    /**
     * Both texts start as expanded, meaning not truncated. The pre-draw listeners in initData
     * switch a text to folded only when it needs more than two lines.
     */
    private int acceptedFoldState = expandedState;
    private int urgeFoldState = expandedState;

    /**
     * While true, the next toggleOrderInfo call hides the order section; each call flips it.
     */
    private boolean infoCollapsed = true;
    /**
     * Kept in a field across the camera round trip so onActivityResult can add the file's path
     * once the camera app reports success.
     */
    private File cameraFile;


    /**
     * The order matters: views must be bound by initView before initData fills them. The presenter
     * is injected between the two steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispose_order);
        requestCameraPermissions();
        initView();
        // The component factory takes a ResultCallback, and this activity is cast to that type for
        // it.
        createComponent((ResultCallback) this).inject(this);
        initData();
    }

    @Override
    protected void initView() {
        // Binding has to come first, since every @BindView field is null until then.
        ButterKnife.bind(this);

        initSignPopup();
        mToolbarTitle.setText("处理工单");
        initToolbar(mToolbar);
    }

    @Override
    protected void initData() {
        // The "orderInfo" extra is dereferenced straight away and throughout the screen, so the
        // caller must always supply it. "paperId" keys the service-time preference and the
        // signature file name.
        orderItem = (OrderItemBean) getIntent().getSerializableExtra("orderInfo");
        paperId = getIntent().getStringExtra("paperId");
        isOpenFire = getIntent().getBooleanExtra("isOpenFire", false);

        disposeOrderNext.setText(isOpenFire ? "结单" : "下一步");

        // 根据工单类型选择显示的信息
        showPaperTypeOptions(orderItem);

        orderCustCodeTv.setText(orderItem.getCustCode());
        orderUserNameTv.setText(orderItem.getCustName());
        orderMobileTv.setText(orderItem.getRecieveTelNo());
        clientMobileTv.setText(orderItem.getCustClientPhoneNo());
        // Joins the four address parts directly with no separator, in the order village, street,
        // area, then address.
        orderAddressTv.setText(orderItem.getCustVillage() +
                orderItem.getCustStreet() + orderItem.getCustArea() + orderItem.getCustAddr());
        orderPaperIdTv.setText(paperId);
        orderPaperTypeTv.setText(orderItem.getPaperTypeName());
        orderPaperServiceTv.setText(orderItem.getSencTypeName());
        orderPaperSubtypeTv.setText(orderItem.getDetailTypeName());
        // Line count is only known after layout, so the check runs in a pre-draw listener added
        // before the text is set. It removes itself so it runs once. Example: a five-line memo
        // gets maxLines 2, shows "全文" and is marked folded; a two-line memo is left alone and its
        // toggle stays hidden. Returning true lets the frame draw.
        orderAcceptedTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lines = orderAcceptedTv.getLineCount();
                if (lines > 2) {
                    orderAcceptedTv.setMaxLines(2);
                    acceptedExpandOrFoldTv.setVisibility(View.VISIBLE);
                    acceptedExpandOrFoldTv.setText("全文");
                    acceptedFoldState = foldedState;
                }
                orderAcceptedTv.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        orderAcceptedTv.setText(orderItem.getRecieveRecieveMemo());
        // Same one-shot fold check as the accepted memo, applied to the urge memo and its own
        // toggle and state.
        orderUrgeTv.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                int lines = orderUrgeTv.getLineCount();
                if (lines > 2) {
                    orderUrgeTv.setMaxLines(2);
                    urgeExpandOrFoldTv.setVisibility(View.VISIBLE);
                    urgeExpandOrFoldTv.setText("全文");
                    urgeFoldState = foldedState;
                }
                orderUrgeTv.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
        orderUrgeTv.setText(orderItem.getRecieveHurryMemo());
        // Keeps only the first ten characters, the yyyy-MM-dd part of a timestamp laid out like
        // dateFormat. Example: "yyyy-MM-dd HH:mm:ss" text becomes its date portion. An empty or
        // null contract date leaves the field blank.
        String contractDate = orderItem.getContrDate();
        if (!TextUtils.isEmpty(contractDate)) {
            contractDate = contractDate.substring(0, 10);
            contractDateEt.setText(contractDate);
        }
        contractNumberEt.setText(orderItem.getContrNo());

        // The adapter is given the photoPaths list itself. Edits to that list followed by
        // notifyDataSetChanged are how the grid refreshes.
        photoAdapter = new ImageGridAdapter(this, photoPaths);
        mAddPicGridView.setAdapter(photoAdapter);
        mAddPicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add cell opens the chooser; any other cell opens PhotoViewActivity with that
                // photo's path.
                if (position == photoPaths.size()) {
                    showPhotoChooser();
                } else {
                    Intent intent = new Intent(DisposeOrderActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path", photoPaths.get(position));
                    startActivity(intent);
                }
            }
        });
        mAddPicGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                // Returning false on the add cell leaves the long press unconsumed, so no delete
                // dialog appears for it.
                if (position == photoPaths.size()) {
                    return false;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(DisposeOrderActivity.this);
                builder.setTitle("确定删除！");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Removes by the position captured when the long press happened, then
                        // refreshes the grid.
                        photoPaths.remove(position);
                        photoAdapter.notifyDataSetChanged();
                    }
                });
                builder.setCancelable(true);
                builder.show();
                return true;
            }
        });

        orderSignImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview only works once a signature has been saved and found, so tapping the
                // empty image does nothing.
                if (!TextUtils.isEmpty(signPath)) {
                    Intent intent = new Intent(DisposeOrderActivity.this, PhotoViewActivity.class);
                    intent.putExtra("path", signPath);
                    startActivity(intent);
                }
            }
        });

        // Default answers: not emptied, safe notice yes, satisfied, signature required. These are
        // set before the listeners below are attached.
        mEmptyRadioGroup.check(R.id.empty_radio_no);
        mSafeNoticeRadioGroup.check(R.id.safe_notice_radio_yes);
        mSatisfactionRadioGroup.check(R.id.satisfaction_radio_yes);
        mSignRadioGroup.check(R.id.sign_radio_yes);

        mEmptyRadioGroup.setOnCheckedChangeListener(this);
        mSafeNoticeRadioGroup.setOnCheckedChangeListener(this);
        mSatisfactionRadioGroup.setOnCheckedChangeListener(this);
        mSignRadioGroup.setOnCheckedChangeListener(this);

        // Runs last so the order's service time is set before any submit path reads it.
        loadFactServiceTime();
    }

    /**
     * Records when this order was first opened on the device, keyed by paperId. The first visit
     * stores the current time; reopening before submission reuses the stored value. showResult
     * removes the key after a submit, so a later visit starts a new time.
     */
    private void loadFactServiceTime() {
        String serviceTime = PrefsHelper.getInstance(this).getString(paperId);
        if (TextUtils.isEmpty(serviceTime)) {
            PrefsHelper.getInstance(this).putString(paperId, dateFormat.format(new Date()));
        }
        orderItem.setFactServiceTime(PrefsHelper.getInstance(this).getString(paperId));
    }

    /**
     * Only the two type names in the switch reveal extra sections; every other type keeps the
     * layout's default visibility. Listeners are attached before check here, so the checks fire
     * onCheckedChanged and set meterType to "02", meterDir to "左表" and the change-meter pair the
     * same way.
     */
    private void showPaperTypeOptions(OrderItemBean orderItem) {
        switch (orderItem.getPaperTypeName()) {
            case "点火工单":
                // For an ignition order whose detail name contains "二次点火" the meter section stays
                // hidden, matching the relaxed checks in fillMeterFireOrder.
                fireMeterLinear.setVisibility(orderItem.getDetailTypeName().contains("二次点火") ? View.GONE : View.VISIBLE);
                contractInfoLinear.setVisibility(View.VISIBLE);
                stoveInfoLinear.setVisibility(View.VISIBLE);
                mMeterTypeRadioGroup.setOnCheckedChangeListener(this);
                mMeterDirRadioGroup.setOnCheckedChangeListener(this);
                mMeterTypeRadioGroup.check(R.id.type_radio_ic);
                mMeterDirRadioGroup.check(R.id.dir_radio_left);
                break;
            case "换表工单":
                meterChangeLinear.setVisibility(View.VISIBLE);
                changeNewMeterTypeGroup.setOnCheckedChangeListener(this);
                changeNewMeterDirGroup.setOnCheckedChangeListener(this);
                changeNewMeterTypeGroup.check(R.id.change_new_meter_type_radio_ic);
                changeNewMeterDirGroup.check(R.id.change_new_meter_dir_radio_left);
                break;
            default:
                break;
        }
    }

    /**
     * android6.0及以上版本申请CAMERA和WRITE_EXTERNAL_STORAGE权限
     */
    private void requestCameraPermissions() {
        // Below API 23 permissions are granted at install, so nothing is asked. Both permissions
        // go in one request with code 1, the code onRequestPermissionsResult checks for.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) != PackageManager.PERMISSION_GRANTED
                    || getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Handles the bound ids from the annotation plus the chooser dialog's ids, which
     * showPhotoChooser wires to this same method.
     */
    @Override
    @OnClick({R.id.label_uncontact, R.id.label_reschedule, R.id.label_resolved,
            R.id.add_sign, R.id.report_btn, R.id.change_new_meter_factory_select, R.id.change_new_meter_spec_select,
            R.id.meter_factory_select, R.id.meter_spec_select, R.id.dispose_order_next, R.id.dispose_contract_date_image,
            R.id.dispose_order_top_frame, R.id.dispose_contract_top_frame, R.id.dispose_meter_top_frame,
            R.id.dispose_stove_top_frame, R.id.dispose_user_top_frame, R.id.tv_accepted_expand_or_fold,
            R.id.tv_urge_expand_or_fold})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_accepted_expand_or_fold:
                toggleFoldText(R.id.tv_accepted_expand_or_fold);
                break;
            case R.id.tv_urge_expand_or_fold:
                toggleFoldText(R.id.tv_urge_expand_or_fold);
                break;
            case R.id.label_resolved:
                // Each quick label replaces the whole note with a string resource and moves the
                // cursor to its end.
                editNotes.setText(getString(R.string.resolved));
                editNotes.setSelection(editNotes.getText().length());
                break;
            case R.id.label_uncontact:
                editNotes.setText(getString(R.string.uncontact));
                editNotes.setSelection(editNotes.getText().length());
                break;
            case R.id.label_reschedule:
                editNotes.setText(getString(R.string.reschedule));
                editNotes.setSelection(editNotes.getText().length());
                break;
            case R.id.add_sign:
            case R.id.user_sign_tv:
                // The popup is anchored to editNotes only to have a window token. With
                // Gravity.CENTER and zero offsets it appears in the middle of the screen.
                signPopup.showAtLocation(editNotes, Gravity.CENTER, 0, 0);
                break;
            case R.id.report_btn:
                openReport();
                break;
            case R.id.meter_factory_select:
            case R.id.change_new_meter_factory_select:
                // Both factory buttons make the same request with the "orgCode" preference.
                // showMeterFactories later picks the target field from the order's type name.
                showLoadingDialog();
                presenter.loadMeterFactories(PrefsHelper.getInstance(this).getString("orgCode"));
                break;
            case R.id.meter_spec_select:
            case R.id.change_new_meter_spec_select:
                // Both spec buttons share one request. showStrings chooses the install or change
                // field the same way the factory result does.
                showLoadingDialog();
                presenter.loadStrings();
                break;
            case R.id.dispose_contract_date_image:
                showDatePicker(this);
                break;
            case R.id.dispose_order_next:
                submitOrder();
                break;
            case R.id.dispose_order_top_frame:
                toggleOrderInfo();
                break;
            case R.id.dispose_contract_top_frame:
                contractInfoExpand.toggleExpand();
                break;
            case R.id.dispose_meter_top_frame:
                meterInfoExpand.toggleExpand();
                break;
            case R.id.dispose_stove_top_frame:
                stoveInfoExpand.toggleExpand();
                break;
            case R.id.dispose_user_top_frame:
                userInfoExpand.toggleExpand();
                break;
            case R.id.add_photo_tv:
                // The picker is set up in sequence: create, camera off because takePhoto covers
                // it, the maximum count, init, then the current selection. Seeding it with
                // photoPaths lets its result replace the whole list in onActivityResult.
                MultiImagePicker picker = MultiImagePicker.create(this);
                picker.setShowCamera(false);
                picker.setMaxCount(maxPhotoCount);
                picker.init();
                picker.setSelectedPaths(photoPaths);
                picker.start(this, pickPhotoRequestCode);
                break;
            case R.id.take_photo_tv:
                takePhoto();
                break;
            case R.id.select_cancel:
            case R.id.photo_cancel:
                // Both cancel buttons belong to the chooser dialog, which is non-null whenever
                // they can be pressed.
                photoDialog.dismiss();
                break;
        }
    }

    private void toggleOrderInfo() {
        // Starting with infoCollapsed true, the first tap hides the section and the second shows
        // it again.
        orderInfoExpand.setVisibility(infoCollapsed ? View.GONE : View.VISIBLE);
        infoCollapsed = !infoCollapsed;
    }

    /**
     * Any id other than the accepted toggle is treated as the urge toggle. Expanding uses
     * Integer.MAX_VALUE lines to lift the limit; folding returns to two lines.
     */
    private void toggleFoldText(int viewId) {
        if (viewId == R.id.tv_accepted_expand_or_fold) {
            if (acceptedFoldState == foldedState) {
                orderAcceptedTv.setMaxLines(Integer.MAX_VALUE);
                acceptedExpandOrFoldTv.setText("收起");
                acceptedFoldState = expandedState;
            } else {
                orderAcceptedTv.setMaxLines(2);
                acceptedExpandOrFoldTv.setText("全文");
                acceptedFoldState = foldedState;
            }
        } else {
            if (urgeFoldState == foldedState) {
                orderUrgeTv.setMaxLines(Integer.MAX_VALUE);
                urgeExpandOrFoldTv.setText("收起");
                urgeFoldState = expandedState;
            } else {
                orderUrgeTv.setMaxLines(2);
                urgeExpandOrFoldTv.setText("全文");
                urgeFoldState = foldedState;
            }
        }
    }

    /**
     * Checks run in order: a non-empty note, then a signature when signAnswer is "是". An open-fire
     * order, a done-is-end "Y" answer, or a coordination or complaint type submits after
     * confirmation with no payment step. Any other order goes through a type-specific fill method
     * and, if that passes, on to PayItemListActivity. Example: an ignition order answered "N" with
     * an empty meter number runs fillMeterFireOrder, which shows a toast and returns false, so the
     * screen stays.
     */
    private void submitOrder() {
        String dealResult = editNotes.getText().toString().trim();
        if (TextUtils.isEmpty(dealResult)) {
            ToastUtil.getInstance().showToast("请输入处理结果！");
            return;
        }
        if ("是".equals(signAnswer)
                && TextUtils.isEmpty(signPath)) {
            ToastUtil.getInstance().showToast("需用户签名，请签名！");
            return;
        }
        if (isOpenFire || doneIsEnd.equals("Y")
                || orderItem.getPaperTypeName().equals("协调工单") || orderItem.getPaperTypeName().equals("投诉工单")) {
            showSubmitConfirm();
        } else {
            boolean isFilled;
            if (orderItem.getPaperTypeName().equals("点火工单")) {
                isFilled = fillMeterFireOrder();
            } else if (orderItem.getPaperTypeName().equals("换表工单")) {
                isFilled = fillMeterChangeOrder();
            } else {
                isFilled = fillFinishOrder();
            }

            if (isFilled) {
                // The note travels to the next screen on the order as well as in the bean.
                orderItem.setDoneMemo(dealResult);
                Intent intent = new Intent(this, PayItemListActivity.class);
                intent.putExtra("orderInfo", orderItem);
                intent.putExtra("finishInfo", finishOrder);
                intent.putExtra("signPath", signPath);
                intent.putStringArrayListExtra("photoList", photoPaths);
                startActivity(intent);
            }
        }
    }

    /**
     * Used for types with no extra section. It never rejects, always returns true, and copies only
     * the common answers, the user from the "custCode" preference and the timestamps.
     */
    private boolean fillFinishOrder() {
        finishOrder.setUseProtocal(safeNoticeAnswer);
        finishOrder.setDoneSatisfaction(satisfaction);
        finishOrder.setFinishedUser(PrefsHelper.getInstance(this).getString("custCode"));
        finishOrder.setPaperId(paperId);
        finishOrder.setDoneMemo(editNotes.getText().toString().trim());
        finishOrder.setDoneIsEnd(doneIsEnd);
        finishOrder.setFinishTime(dateFormat.format(new Date()));
        // Done and finish time both take the current moment. The service time comes from the value
        // loadFactServiceTime stored when the screen opened.
        finishOrder.setDoneTime(dateFormat.format(new Date()));
        finishOrder.setFactServiceTime(orderItem.getFactServiceTime());

        finishOrder.setPaperTypeName(orderItem.getPaperTypeName());
        finishOrder.setDonePerson(PrefsHelper.getInstance(this).getString("custCode"));

        return true;
    }

    /**
     * The four meter checks apply unless the detail type name equals "二次点火"; contract date and
     * number are always required. Each failing check shows a toast and returns false before
     * anything is written to the bean, so a rejected attempt leaves it as it was.
     */
    private boolean fillMeterFireOrder() {
        String meterNo = meterNoEt.getText().toString().trim();
        String meterInitNo = meterBottomNoEt.getText().toString().trim();
        String meterFactory = meterFactoryTv.getText().toString().trim();
        String meterSpec = meterSpecTv.getText().toString().trim();
        String contractDate = contractDateEt.getText().toString().trim();
        String contractNo = contractNumberEt.getText().toString().trim();

        if (TextUtils.isEmpty(meterNo) && !orderItem.getDetailTypeName().equals("二次点火")) {
            ToastUtil.getInstance().showToast("表编号为空，请输入表编号！");
            return false;
        }
        if (TextUtils.isEmpty(meterInitNo) && !orderItem.getDetailTypeName().equals("二次点火")) {
            ToastUtil.getInstance().showToast("启封表底为空，请输入启封表底！");
            return false;
        }
        if (TextUtils.isEmpty(meterFactory) && !orderItem.getDetailTypeName().equals("二次点火")) {
            ToastUtil.getInstance().showToast("表厂信息为空，请输入表厂信息！");
            return false;
        }
        if (TextUtils.isEmpty(meterSpec) && !orderItem.getDetailTypeName().equals("二次点火")) {
            ToastUtil.getInstance().showToast("表规格为空，请输入表规格信息！");
            return false;
        }
        if (TextUtils.isEmpty(contractDate)) {
            ToastUtil.getInstance().showToast("合同时间为空，请输入合同时间！");
            return false;
        }
        if (TextUtils.isEmpty(contractNo)) {
            ToastUtil.getInstance().showToast("合同编号为空，请输入合同编号！");
            return false;
        }

        // Only after every check passes are the meter, contract, stove and common answers copied
        // into the shared bean.
        finishOrder.setMeterNo(meterNo);
        finishOrder.setMeterInit(meterInitNo);
        finishOrder.setBuyFac(meterFactory);
        finishOrder.setMeterSpec(meterSpec);
        finishOrder.setContrDate(contractDate);
        finishOrder.setContrNo(contractNo);
        finishOrder.setAntiTheftClaspNo(meterSecurityEt.getText().toString().trim());
        finishOrder.setRemark(meterRemarkEt.getText().toString().trim());

        finishOrder.setMeterType(meterType);
        finishOrder.setMeterDir(meterDir);
        finishOrder.setHeaterType(stoveHeaterEt.getText().toString().trim());
        finishOrder.setCookerType(stoveCookerEt.getText().toString().trim());
        finishOrder.setBoiler(stoveBoilerEt.getText().toString().trim());
        finishOrder.setAlterCode(stoveAlarmEt.getText().toString().trim());
        finishOrder.setUseProtocal(safeNoticeAnswer);
        finishOrder.setDoneSatisfaction(satisfaction);
        finishOrder.setFinishedUser(PrefsHelper.getInstance(this).getString("custCode"));
        finishOrder.setPaperId(paperId);
        finishOrder.setDoneMemo(editNotes.getText().toString().trim());
        finishOrder.setDoneIsEnd(doneIsEnd);
        finishOrder.setFactServiceTime(orderItem.getFactServiceTime());
        finishOrder.setDoneTime(dateFormat.format(new Date()));
        finishOrder.setFinishTime(dateFormat.format(new Date()));
        finishOrder.setPaperTypeName(orderItem.getPaperTypeName());
        finishOrder.setDonePerson(PrefsHelper.getInstance(this).getString("custCode"));

        return true;
    }

    /**
     * Seven fields are required, checked in order: old meter number, old reading, old overflow,
     * new number, new base reading, factory and spec. The first empty one shows its toast and
     * returns false with the bean untouched.
     */
    private boolean fillMeterChangeOrder() {
        String oldMeterNo = meterChangeNoTv.getText().toString().trim();
        String oldMeterValue = changeOldMeterValueEt.getText().toString().trim();
        String oldMeterOverflow = changeOldMeterOverflowEt.getText().toString().trim();
        String newMeterNo = changeNewMeterNoEt.getText().toString().trim();
        String newMeterValue = changeNewMeterValueEt.getText().toString().trim();
        String newMeterFactory = changeNewMeterFactory.getText().toString().trim();
        String newMeterSpec = changeNewMeterSpec.getText().toString().trim();

        if (TextUtils.isEmpty(oldMeterNo)) {
            ToastUtil.getInstance().showToast("旧表编号为空，请选择旧表！");
            return false;
        }
        if (TextUtils.isEmpty(oldMeterValue)) {
            ToastUtil.getInstance().showToast("旧表止数为空，请输入旧表止数！");
            return false;
        }
        if (TextUtils.isEmpty(oldMeterOverflow)) {
            ToastUtil.getInstance().showToast("旧表余量为空，请输入旧表余量！");
            return false;
        }
        if (TextUtils.isEmpty(newMeterNo)) {
            ToastUtil.getInstance().showToast("新表编号为空，请输入新表编号！");
            return false;
        }
        if (TextUtils.isEmpty(newMeterValue)) {
            ToastUtil.getInstance().showToast("新表表底为空，请输入新表表底！");
            return false;
        }
        if (TextUtils.isEmpty(newMeterFactory)) {
            ToastUtil.getInstance().showToast("新表表厂为空，请输入新表表厂！");
            return false;
        }
        if (TextUtils.isEmpty(newMeterSpec)) {
            ToastUtil.getInstance().showToast("新表规格为空，请输入新表规格！");
            return false;
        }

        finishOrder.setOldMeterNoid(oldMeterNo);
        finishOrder.setOldMeterValue(oldMeterValue);
        finishOrder.setNewMeterNoid(newMeterNo);
        // The new meter's base reading is stored in meterInit, the same bean field the ignition
        // path uses for its starting reading.
        finishOrder.setMeterInit(newMeterValue);
        // Type and direction come from the change-meter groups, not from meterType and meterDir.
        finishOrder.setMeterType(changeMeterType);
        finishOrder.setMeterDir(changeMeterDir);
        finishOrder.setMeterSpec(newMeterSpec);
        finishOrder.setBuyFac(newMeterFactory);
        finishOrder.setAntiTheftClaspNo(changeNewMeterAntiNoEt.getText().toString().trim());
        finishOrder.setRemark(changeNewMeterRemarkEt.getText().toString().trim());
        finishOrder.setUseProtocal(safeNoticeAnswer);
        finishOrder.setDoneSatisfaction(satisfaction);
        finishOrder.setFinishedUser(PrefsHelper.getInstance(this).getString("custCode"));
        finishOrder.setPaperId(paperId);
        finishOrder.setDoneMemo(editNotes.getText().toString().trim());
        finishOrder.setDoneIsEnd(doneIsEnd);
        finishOrder.setDoneTime(dateFormat.format(new Date()));
        finishOrder.setFinishTime(dateFormat.format(new Date()));
        finishOrder.setFactServiceTime(orderItem.getFactServiceTime());

        finishOrder.setPaperTypeName(orderItem.getPaperTypeName());
        finishOrder.setDonePerson(PrefsHelper.getInstance(this).getString("custCode"));

        return true;
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so the user must choose. Confirming
     * submits with "0" as both amounts, since this path skips the payment screen.
     */
    private void showSubmitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.dialog_warning);
        builder.setTitle("提示");
        builder.setMessage("提交工单后，此单完结");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                submitFinishOrder(paperId, "0", "0");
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
    }

    /**
     * Refreshes the common fields, sets the two amounts, then converts the bean with fastjson's
     * JSON.toJSON. For a bean that yields a JSONObject, which implements Map, so the cast holds.
     * The loading dialog shown before the request is closed by onResult or showResult.
     */
    private void submitFinishOrder(String paperId, String receivable, String received) {
        finishOrder.setFinishedUser(PrefsHelper.getInstance(this).getString("custCode"));
        finishOrder.setPaperId(paperId);
        finishOrder.setDoneMemo(editNotes.getText().toString().trim());
        finishOrder.setDoneIsEnd(doneIsEnd);
        finishOrder.setUseProtocal(safeNoticeAnswer);
        finishOrder.setDoneSatisfaction(satisfaction);
        finishOrder.setReceiveble(receivable);
        finishOrder.setReceived(received);
        finishOrder.setDoneTime(dateFormat.format(new Date()));
        finishOrder.setFinishTime(dateFormat.format(new Date()));
        finishOrder.setFactServiceTime(orderItem.getFactServiceTime());

        showLoadingDialog();
        Map<String, Object> params = (Map<String, Object>) JSON.toJSON(finishOrder);
        presenter.submitOrder(params);
    }

    /**
     * Save writes the bitmap, then findSignFile rescans the folder to set signPath, so signPath
     * reflects what is actually on disk. The file name is the same on every save for an order, so
     * Glide's disk and memory caches are bypassed to show the new drawing rather than a cached
     * older one.
     */
    private void initSignPopup() {
        View signView = getLayoutInflater().inflate(R.layout.sign_popupwindow, null);
        Button bt_sign_save = signView.findViewById(R.id.bt_sign_save);
        Button bt_sign_clear = signView.findViewById(R.id.bt_sign_clear);
        Button bt_sign_hid = signView.findViewById(R.id.bt_sign_hid);
        signPaintView = signView.findViewById(R.id.paintView);

        bt_sign_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSignBitmap(signPaintView.getCachebBitmap());
                findSignFile();

                if (!signPath.equals("")) {
                    Glide.with(DisposeOrderActivity.this). // 此Activity
                            load(new File(signPath)). // load设置文件，可以加载Url或者图片
                            diskCacheStrategy(DiskCacheStrategy.NONE). // 设置缓存
                            skipMemoryCache(true). // 设置跳过内存缓存
                            dontAnimate(). // Glide的种种设置
                            into(orderSignImage); // 将图片设置到此项控件上
                }

                // The canvas is cleared after the image is loaded, so the next signature starts
                // blank.
                signPaintView.clear();
                signPopup.dismiss();
            }
        });

        bt_sign_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPaintView.clear();
            }
        });

        bt_sign_hid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPopup.dismiss();
            }
        });

        // Sized full width by 800 pixels. The true argument makes it focusable, and with outside
        // touch enabled a tap outside closes it.
        signPopup = new PopupWindow(signView, FrameLayout.LayoutParams.MATCH_PARENT, 800, true);
        signPopup.setTouchable(true);
        signPopup.setOutsideTouchable(true);
    }

    /**
     * Writes to compCode's folder under the name paperId + "_order_sign.png", creating the folder
     * first. Re-signing the same order overwrites that file. PNG is lossless, so the 90 quality
     * value has no effect. The stream is flushed and closed when compress succeeds; an IOException
     * is only printed.
     */
    private void saveSignBitmap(Bitmap bitmap) {
        File sourceFile = new File("/sdcard/kfappImage/OrderTask/" + AppConfig.compCode + "/");
        sourceFile.mkdirs();
        String strSignImagePath = "/sdcard/kfappImage/OrderTask/" + AppConfig.compCode + "/" + paperId + "_order_sign.png";

        try {
            FileOutputStream fos = new FileOutputStream(strSignImagePath);
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void findSignFile() {
        // Resetting the path and clearing the image view first means a failed save ends with no
        // signature rather than a stale one.
        signPath = "";
        Glide.clear(orderSignImage);
        String path = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "OrderTask" +
                File.separator + AppConfig.compCode + File.separator;
        File SDFile = new File(path);
        File[] files = SDFile.listFiles();
        if (null != files) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                // A name must start with paperId followed by "_" and end in "sign.png". If several
                // match, the last one in listing order is kept.
                if (file.getName().startsWith(paperId + "_")
                        && file.getName().endsWith("sign.png")) {
                    signPath = file.getPath();
                }
            }
        }
    }

    /**
     * Checks run in order: the photo cap, the two permissions, then whether a camera app exists.
     * The file is created before launch and its Uri passed as EXTRA_OUTPUT, so the camera writes
     * the full image there and onActivityResult only needs the saved path. Request code 256 marks
     * the result.
     */
    private void takePhoto() {
        if (photoPaths.size() >= maxPhotoCount) {
            ToastUtil.getInstance().showToast("照片数量已达最大值");
            return;
        }
        if (getPackageManager().checkPermission("android.permission.CAMERA", getPackageName()) != PackageManager.PERMISSION_GRANTED
                || getPackageManager().checkPermission("android.permission.WRITE_EXTERNAL_STORAGE", getPackageName()) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "请在设置中开通拍照和读写存储权限", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                cameraFile = null;
                try {
                    cameraFile = ImageFileCreator.createImageFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (cameraFile != null && cameraFile.exists()) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                    startActivityForResult(intent, 256);
                } else {
                    ToastUtil.getInstance().showToastRes(R.string.mis_error_image_not_exist);
                }
            } else {
                ToastUtil.getInstance().showToastRes(R.string.mis_msg_no_camera);
            }
        }
    }

    /**
     * The chooser dialog is dismissed on any returning result. A picker result replaces the whole
     * list, so picking three with two already present leaves exactly the three returned. A camera
     * result appends one path. A cancelled result changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoDialog != null) photoDialog.dismiss();

        if (requestCode == pickPhotoRequestCode && resultCode == RESULT_OK) {
            photoPaths.clear();
            photoPaths.addAll(data.getStringArrayListExtra("select_result"));
            photoAdapter.notifyDataSetChanged();
        } else if (requestCode == 256 && resultCode == RESULT_OK) {
            if (cameraFile != null) {
                String path = cameraFile.getAbsolutePath();
                photoPaths.add(path);
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * A fresh dialog is built on each open. measure(0, 0) passes UNSPECIFIED for both sizes, so
     * lp.height becomes the layout's natural content height, while the width spans the full
     * screen.
     */
    private void showPhotoChooser() {
        photoDialog = new Dialog(this, R.style.BottomDialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.bottom_horizontal_picture_dialog, null);
        photoSignLinear = root.findViewById(R.id.photo_sign_linear);
        finishCancelLinear = root.findViewById(R.id.finish_cancel_linear);

        root.findViewById(R.id.add_photo_tv).setOnClickListener(this);
        root.findViewById(R.id.take_photo_tv).setOnClickListener(this);
        root.findViewById(R.id.user_sign_tv).setOnClickListener(this);
        root.findViewById(R.id.photo_cancel).setOnClickListener(this);
        root.findViewById(R.id.photo_finish_btn).setOnClickListener(this);
        root.findViewById(R.id.select_cancel).setOnClickListener(this);

        //将布局设置给Dialog
        photoDialog.setContentView(root);
        Window dialogWindow = photoDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置显示在底部
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = getResources().getDisplayMetrics().widthPixels; // 宽度
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();

        lp.alpha = 9f; // 透明度
        dialogWindow.setAttributes(lp);
        photoDialog.show();

    }

    /**
     * Only request code 1, the one from requestCameraPermissions, is handled. Any single denial
     * shows a warning. An empty result array, as from a cancelled request, counts as all granted
     * and shows nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            boolean isAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }

            if (!isAllGranted) {
                ToastUtil.getInstance().showToast("权限被拒绝，您可能不能使用拍照功能！");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One handler for every radio group, chosen by group id, turns the checked button into the
     * string each submit path sends. Any button other than the one tested gives the alternate
     * value; for example, a satisfaction button that is not the yes button gives "不满意".
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.empty_radio_group:
                doneIsEnd = checkedId == R.id.empty_radio_no ? "N" : "Y";
                // For types containing "点火", answering "Y" hides the stove and contract sections
                // and, unless the detail contains "二次点火", the meter section too; "N" shows them
                // again.
                if (orderItem.getPaperTypeName().contains("点火")) {
                    if (!orderItem.getDetailTypeName().contains("二次点火")) {
                        fireMeterLinear.setVisibility(checkedId == R.id.empty_radio_no ? View.VISIBLE : View.GONE);
                    }
                    stoveInfoLinear.setVisibility(checkedId == R.id.empty_radio_no ? View.VISIBLE : View.GONE);
                    contractInfoLinear.setVisibility(checkedId == R.id.empty_radio_no ? View.VISIBLE : View.GONE);
                }
                break;
            case R.id.safe_notice_radio_group:
                safeNoticeAnswer = checkedId == R.id.safe_notice_radio_no ? "否" : "是";
                break;
            case R.id.satisfaction_radio_group:
                satisfaction = checkedId == R.id.satisfaction_radio_yes ? "满意" : "不满意";
                break;
            case R.id.meter_type_radio_group:
                meterType = checkedId == R.id.type_radio_ic ? "02" : "01";
                break;
            case R.id.meter_dir_radio_group:
                meterDir = checkedId == R.id.dir_radio_left ? "左表" : "右表";
                break;
            case R.id.change_new_meter_type_radio_group:
                changeMeterType = checkedId == R.id.change_new_meter_type_radio_ic ? "02" : "01";
                break;
            case R.id.change_new_meter_dir_radio_group:
                changeMeterDir = checkedId == R.id.change_new_meter_dir_radio_left ? "左表" : "右表";
                break;
            case R.id.sign_radio_group:
                signAnswer = checkedId == R.id.sign_radio_no ? "否" : "是";
                break;
        }
    }

    /**
     * Material lists are not used on this screen, so the callback does nothing.
     */
    @Override
    public void showMaterials(BaseCostBean<List<MaterialInfoBean>> base) {

    }

    /**
     * The presenter is supplied by injection, so this callback does nothing.
     */
    @Override
    public void setPresenter(OrderContract.OrderModel presenter) {

    }

    /**
     * Receives plain message results, including failures, closes the loading dialog and shows the
     * text.
     */
    @Override
    public void onResult(String message) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(message);
    }

    /**
     * On success or status 2 the cached upload preferences are cleared. Otherwise the order, with
     * paperId set, is stored under "OrderUpload" and "OrderMeterials" is set to "[]". Both
     * branches then upload photos and signature, drop this order's first-service-time key, and
     * open OrderSumActivity.
     */
    @Override
    public void showResult(BaseDataBean base) {
        dismissLoadingDialog();
        ToastUtil.getInstance().showToast(base.getMessage());
        if (base.isSucceed() || base.getStatus() == 2) {
            PrefsHelper.getInstance(this).putOrderItem("OrderUpload", null);
            PrefsHelper.getInstance(this).putString("OrderMeterials", "");
            PrefsHelper.getInstance(this).putString("Receiveble", "");
            PrefsHelper.getInstance(this).putString("Received", "");
        } else { // 失败
            orderItem.setPaperId(paperId);
            PrefsHelper.getInstance(this).putOrderItem("OrderUpload", orderItem);
            PrefsHelper.getInstance(this).putString("OrderMeterials", "[]");
            PrefsHelper.getInstance(this).putString("Receiveble", "");
            PrefsHelper.getInstance(this).putString("Received", "");
        }
        ImageUploader.uploadImages(paperId, photoPaths, signPath);
        if (!TextUtils.isEmpty(PrefsHelper.getInstance(this).getString(paperId))) {
            PrefsHelper.getInstance(this).remove(paperId);
        }
        startActivity(new Intent(DisposeOrderActivity.this, OrderSumActivity.class));
    }

    /**
     * Flattens the factories to their names for the list dialog. A failed or empty result only
     * closes the loading dialog, with no list and no message.
     */
    @Override
    public void showMeterFactories(BaseDataBean<List<MeterFacBean>> base) {
        dismissLoadingDialog();
        if (base.isSucceed() && base.getData().size() > 0) {
            final List<String> facNames = new ArrayList<>();
            for (MeterFacBean bean : base.getData()) {
                facNames.add(bean.getFacName());
            }

            NiceDialog.init()
                    .setLayoutId(R.layout.dialog_recycler_list)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(NiceViewHolder holder, final BaseNiceDialog dialog) {
                            RecyclerView rv = (RecyclerView) holder.getView(R.id.dialog_recycler);
                            rv.setLayoutManager(new LinearLayoutManager(DisposeOrderActivity.this));
                            rv.addItemDecoration(new DividerItemDecoration(DisposeOrderActivity.this, DividerItemDecoration.VERTICAL));
                            AreaAdapter adapter = new AreaAdapter(facNames);
                            rv.setAdapter(adapter);

                            adapter.setClickListener(new AreaAdapter.AreaItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    // A meter-change order fills the new-meter factory field;
                                    // every other type fills the install factory field.
                                    if (orderItem.getPaperTypeName().equals("换表工单")) {
                                        changeNewMeterFactory.setText(facNames.get(position));
                                    } else {
                                        meterFactoryTv.setText(facNames.get(position));
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .setMargin(60)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Same list-and-pick flow as the factories, with the returned strings used directly as spec
     * options and written to the change or install spec field.
     */
    @Override
    public void showStrings(BaseDataBean<List<String>> base) {
        dismissLoadingDialog();
        if (base.isSucceed() && base.getData().size() > 0) {
            final List<String> specs = base.getData();

            NiceDialog.init()
                    .setLayoutId(R.layout.dialog_recycler_list)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        protected void convertView(NiceViewHolder holder, final BaseNiceDialog dialog) {
                            RecyclerView rv = (RecyclerView) holder.getView(R.id.dialog_recycler);
                            rv.setLayoutManager(new LinearLayoutManager(DisposeOrderActivity.this));
                            rv.addItemDecoration(new DividerItemDecoration(DisposeOrderActivity.this, DividerItemDecoration.VERTICAL));
                            AreaAdapter adapter = new AreaAdapter(specs);
                            rv.setAdapter(adapter);

                            adapter.setClickListener(new AreaAdapter.AreaItemClickListener() {
                                @Override
                                public void onItemClick(View view, int position) {
                                    if (orderItem.getPaperTypeName().equals("换表工单")) {
                                        changeNewMeterSpec.setText(specs.get(position));
                                    } else {
                                        meterSpecTv.setText(specs.get(position));
                                    }
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
                    .setMargin(60)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Starts on today's date. DatePicker months are zero-based, hence the + 1, and month and day
     * are zero-padded to two digits. Example: month index 2 and day 5 give a "-03-05" suffix,
     * matching the yyyy-MM-dd layout initData shows.
     */
    private void showDatePicker(final Activity activity) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                String date = year + "-" + (month + 1 < 10 ? "0" + (month + 1) : month + 1) + "-" + (day < 10 ? "0" + day : day);
                contractDateEt.setText(date);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Passes the current note text, the signature path (empty if none was saved) and the order, so
     * the report reflects unsaved edits on this screen.
     */
    private void openReport() {
        Intent intent = new Intent(this, OrderReportActivity.class);
        intent.putExtra("signPath", signPath);
        intent.putExtra("orderInfo", orderItem);
        intent.putExtra("dealResult", editNotes.getText().toString().trim());
        startActivity(intent);
    }
}
