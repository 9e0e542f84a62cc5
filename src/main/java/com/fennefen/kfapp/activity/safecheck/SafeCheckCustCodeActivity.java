/*
 * Shows and edits one customer's gas safety-check record at a time, taken from the greenDAO
 * SecurityCheckInfo table and filtered by task number, list type and optional search terms. The
 * field position indexes checkInfos: showCurrentCustomer redraws every view for that index, and
 * the previous/next buttons and gotoNextCustomer move it. Saving writes the edited view values
 * back into that entity and the database. Uploading then runs as a callback chain: check photos,
 * then customer data, then hazard photos, then per-equipment hazard data, then the next customer.
 * Photos and signatures sit in per-task folders on external storage and are matched by a
 * "custCode_" file-name prefix. onCreate must load checkInfos before the views are filled, because
 * every display step reads checkInfos.get(position).
 */
package com.fennefen.kfapp.activity.safecheck;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.custinfo.UserInfoActivity;
import com.fennefen.kfapp.activity.readmeter.TakePhotoActivity;
import com.fennefen.kfapp.adapter.PhotoAdapter;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ImageUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.BaseData;
import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.SafeCheckUserInfo;
import com.fennefen.kfapp.entity.SafeCheckYHUpload;
import com.fennefen.kfapp.view.PaintView;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckEquipDao;
import my.bravito.greendao.SecurityCheckInfo;
import my.bravito.greendao.SecurityCheckInfoDao;
import my.bravito.greendao.SecurityCheckInfoDao.Properties;

import okhttp3.Call;

/**
 * getSecurityCheckInfoDao, getSecurityCheckEquipDao, showSingleChoice, the animated start helpers
 * and the context field are not declared in this class, so they come from BaseActivity.
 */
public class SafeCheckCustCodeActivity extends BaseActivity {

    //本页面使用的View组件
    private Button leftButton; //返回按钮
    private Button rightButton;//上传按钮
    private Button lastCustButton; //上一个用户
    private Button nextCustButton; //下一个用户
    private Button saveButton;// 保存按钮
    private Button searchCustButton;//查询当前用户详情
    private ImageButton rightImageButton;//标题栏右侧图标
    private TextView titleView;//标题 客户名称
    private TextView lastMoneyView;//上期欠费金额
    private TextView insuranceView;//保险状态显示
    private TextView contractView;//用气合同号，无合同显示“未签合同”
    private TextView doNameView;//安检到期日期显示
    private TextView hazardLevelView; //隐患等级
    private TextView custNameView;//客户名称
    private TextView planTimeView;//计划时间
    private TextView userTotalGasView;//用户总购气量
    private TextView meterTotalGasView;//表总购气量
    private TextView lastReadView;//上次表读数
    private TextView insuranceEndView;//保险到期日期
    /**
     * Default text colours, captured in initViews before anything turns them red, so loadInsurance
     * can restore them when a customer with insurance follows one shown as uninsured.
     */
    private ColorStateList insuranceColors, insuranceEndColors;
    private TextView lastReadTimeView;//上次抄表时间
    private TextView lastCheckTimeView;//上次安检时间
    private TextView quarterView;//小区
    private TextView addressView;//地址
    private TextView telView;//联系电话
    private EditText icBalanceEdit;// I C卡剩余量
    private EditText meterReadingEdit;//表底数
    private EditText rectifyReasonEdit;//需要整改的原因
    private EditText noticeNoEdit;//通知书编号
    private TextView abnormalReasonView;//异常原因
    private TextView checkResultView;//安检结果
    private TextView needRectifyView;//是否需要整改
    private TextView repairedView;//现场是否直接修复
    private TextView hazardDetailView;//查看隐患问题
    private TextView balanceView;
    private LinearLayout lastMoneyLayout;// 上期欠费金额
    private LinearLayout doNameLayout;// 安检任务到期日期
    private LinearLayout rectifyReasonLayout;// 需整改原因
    private LinearLayout abnormalReasonLayout;// 异常原因
    private LinearLayout hazardLayout;// 隐患问题
    private LinearLayout balanceLayout;// 预存
    private ScrollView scrollView;
    private Button takePhotoButton;// 拍照按钮
    private Button buyInsuranceButton;//购买保险

    private Button signPhotoButton;

    private ImageView personSignImageView;

    //界面必要的变量
    private String custCode;//选中的用户编码
    private String taskNo;//任务编号
    /**
     * Index into checkInfos, starting at the "position" extra (default 0). Display, save, upload
     * and hazard queries all read checkInfos.get(position), so it must stay within the list
     * bounds.
     */
    private int position;//当前用户在列表中的位置
    /**
     * Selects the state filter in loadCheckInfos: 0 unchecked, 1 qualified, 3 rectify, 4 not
     * visited. Any other value adds no where clause, so the whole table is listed.
     */
    private int listType;//列表类型
    /**
     * Loaded once in onCreate and never re-queried; saveCheckInfo and onUserInfoUploaded change
     * these entity objects in place, so going back to a customer shows the saved values.
     */
    List<SecurityCheckInfo> checkInfos;//安检信息列表
    /**
     * Re-read from the database in uploadUserInfo, and only its first element is used to build the
     * upload record.
     */
    List<SecurityCheckInfo> relatedInfos;
    /**
     * Assigned by buildHazardDataJson; computeHazardLevel and buildEquipmentSummary use local
     * lists of the same name instead.
     */
    List<SecurityCheckEquip> equipList;
    PaintView paintView;

    /**
     * Cleared before each upload so it holds exactly one record, which Gson then serialises as a
     * one-element JSON array.
     */
    List<SafeCheckUserInfo> userInfos = new ArrayList<>();
    /**
     * One entry per equipment row of the current customer, rebuilt by each buildHazardDataJson
     * call.
     */
    List<SafeCheckYHUpload> yhUploads = new ArrayList<>();
    /**
     * Cleared and refilled in place by loadPhotoList, never replaced, and onResume calls
     * notifyDataSetChanged after the refill. validateBeforeSave counts its entries against
     * requiredPhotoCount.
     */
    private List<String> photoPaths = new ArrayList<>();
    /**
     * Reset to true each time showCurrentCustomer displays a customer, so each displayed customer
     * can record at most one extra visit.
     */
    private Boolean canRecordVisit = true;//如果点击了到访不遇按钮，但是没有保存任然能够再此修改，此变量保证访问不遇次数只加一次
    private int requiredPhotoCount = 1;//保存前要求的最少安检照片数
    private float photoScale = 1.0f;
    /**
     * Filled by collectYhImages and keyed by bare file name, so two files with the same name in
     * different subfolders leave only the last one found.
     */
    private Map<String, File> yhPhotos = new HashMap<>();
    private boolean hasPendingImages = false;


    private GridView photoGridView;
    private PhotoAdapter photoAdapter;
    /**
     * Parsed response of whichever network callback ran last; each callback overwrites it.
     */
    private Result result;
    /**
     * Server folder for hazard images, of the form /SafeCheckYH/compCode/yyyyMM/dd, set by
     * uploadYhImages just before the upload.
     */
    private String yhImageDir;

    /**
     * Empty string means no signature file was found; callers test equals("") before loading the
     * file into a view.
     */
    private String signPath = "";
    /**
     * Set by loadPhotoList and resetSignPaths from a file whose name starts with the customer
     * prefix and contains "signperson".
     */
    private String personSignPath = "";

    private GoogleApiClient apiClient;
    private PopupWindow signPopup;
    private ImageView signImageView;
    private Button signButton;
    //安检结果选为不合格时是否自动跳转到隐患填写
    private Boolean allowAbnormalPrompt = true;
    private Button reportButton;
    /**
     * Combined conditions (task number, check state and all search terms) built by
     * buildSearchConditions. They stay null when every search term is empty.
     */
    private WhereCondition uncheckedCondition = null;
    private WhereCondition qualifiedCondition = null;
    private WhereCondition rectifyCondition = null;
    private WhereCondition noVisitCondition = null;

    /**
     * Only whether this extra is null matters: any non-null value makes loadCheckInfos use the
     * combined search conditions.
     */
    private String readSearch;// 搜索跳转时使用

    private String searchCustCode;//客户编号
    private String searchAddress;//地址
    private String searchQuarterNo;//小区号
    private String searchCustName;//客户名称

    //标记上次表读数，因涉及到用户显示读数，所以为String
    private String lastMeterReading = "0";
    /**
     * Request code for the hazard-detail screen. onActivityResult compares against this field, not
     * its own parameter of the same name.
     */
    private final int requestCode = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_check_cust_code);
        //通过传递过来的用户编码获取当前用户的详细信息
        custCode = getIntent().getStringExtra("cust_code");
        // Task number that every query in this class and every storage folder path uses together
        // with the customer code.
        taskNo = getIntent().getStringExtra("rwbh");
        // Missing extra defaults to 0, the first customer in the list.
        position = getIntent().getIntExtra("position", 0);
        listType = getIntent().getIntExtra("tag", 0);

        // 搜索条件
        readSearch = getIntent().getStringExtra("ReadSearch");
        // Each search term may be null or empty; loadCheckInfos turns only non-empty ones into
        // LIKE conditions.
        searchCustCode = getIntent().getStringExtra("custcode");
        searchCustName = getIntent().getStringExtra("custname");
        searchQuarterNo = getIntent().getStringExtra("quarterno");
        searchAddress = getIntent().getStringExtra("add");
        Logger.info("custcode:" + searchCustCode + ",custname:" + searchCustName + ",quarterno:" + searchQuarterNo + ",add:" + searchAddress);
        // The permission request is asynchronous, so loading continues without waiting for it. A
        // denial only shows a toast, but writing the signature PNG depends on this permission.
        requestStoragePermission();
        // Order matters: checkInfos must exist before showCurrentCustomer indexes it, and the
        // views must be bound by initViews before they are filled.
        loadCheckInfos();
        initViews();
        showCurrentCustomer();
        // Listeners are attached after the first display, so the setText calls in that first
        // showCurrentCustomer do not fire the TextWatchers; on later displays they do.
        bindListeners();

        // App Indexing API
        apiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }


    //按列表类型和搜索条件查询安检信息
    private void loadCheckInfos() {
        // Each non-empty term becomes a LIKE with % on both sides, a substring match:
        // searchCustCode "123" also matches customer code "A1234".
        WhereCondition custCodeCondition, custNameCondition, quarterNoCondition, addCondition;
        custCodeCondition = !TextUtils.isEmpty(searchCustCode) ? SecurityCheckInfoDao.Properties.Custcode.like("%" + searchCustCode + "%") : null;
        custNameCondition = !TextUtils.isEmpty(searchCustName) ? SecurityCheckInfoDao.Properties.Custname.like("%" + searchCustName + "%") : null;
        quarterNoCondition = !TextUtils.isEmpty(searchQuarterNo) ? SecurityCheckInfoDao.Properties.Quarterno.like("%" + searchQuarterNo + "%") : null;
        addCondition = !TextUtils.isEmpty(searchAddress) ? SecurityCheckInfoDao.Properties.Addr.like("%" + searchAddress + "%") : null;
        // buildSearchConditions only stores the combined conditions in fields; the branches below
        // decide which one is applied to this builder.
        QueryBuilder<SecurityCheckInfo> checkInfoQueryBuilder = getSecurityCheckInfoDao().queryBuilder();
        buildSearchConditions(custCodeCondition, custNameCondition, quarterNoCondition, addCondition,
                checkInfoQueryBuilder);
        // The list types split rows by Dotype: null is unchecked, "00" qualified, "04" not
        // visited, and any other non-null code (01, 02 and 03 from toCheckResultCode) counts as
        // rectify.
        if (listType == 0) {//未安检
            // With a search, the stored combined condition already includes the task number and
            // state, so it is used on its own instead of the plain clauses.
            if (readSearch != null) {//读表搜索
                checkInfoQueryBuilder.where(uncheckedCondition).build();
            } else {
                checkInfoQueryBuilder.where(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNull()).build();
            }

        } else if (listType == 1) {//合格
            if (readSearch != null) {//读表搜索
                checkInfoQueryBuilder.where(qualifiedCondition).build();
            } else {
                checkInfoQueryBuilder.where(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("00")).build();
            }
        } else if (listType == 3) {//整改
            if (readSearch != null) {//读表搜索
                checkInfoQueryBuilder.where(rectifyCondition).build();
            } else {
                //不合格、拒检、无人住的数据
                checkInfoQueryBuilder.where(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNotNull(), Properties.Dotype.notEq("00"), Properties.Dotype.notEq("04")).build();
            }
        } else if (listType == 4) {//到访不遇
            if (readSearch != null) {//读表搜索
                checkInfoQueryBuilder.where(noVisitCondition).build();
            } else {
                checkInfoQueryBuilder.where(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("04")).build();
            }
        }
        // where() adds clauses to the builder itself; the return value of build() is ignored, and
        // list() runs the accumulated query.
        checkInfos = checkInfoQueryBuilder.list();
    }


    //关联控件并创建签名弹窗
    public void initViews() {
        // Ids belong to activity_safe_check_cust_code; the three buttons read below belong to the
        // inflated sign_popupwindow layout instead.
        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right_2);
        rightImageButton = (ImageButton) findViewById(R.id.bar_button_right);
        titleView = (TextView) findViewById(R.id.titlebar_txt);
        lastMoneyView = (TextView) findViewById(R.id.tv_lastmoney);
        insuranceView = (TextView) findViewById(R.id.tv_baoxian);// 保险日期信息
        contractView = (TextView) findViewById(R.id.tv_hetong);// 用气合同号
        doNameView = (TextView) findViewById(R.id.tv_doname);
        hazardLevelView = (TextView) findViewById(R.id.tv_yhdj);
        custNameView = (TextView) findViewById(R.id.tv_name);
        planTimeView = (TextView) findViewById(R.id.tv_plan_time);
        userTotalGasView = (TextView) findViewById(R.id.tv_userzonggql);
        meterTotalGasView = (TextView) findViewById(R.id.tv_biaozonggql);
        lastReadView = (TextView) findViewById(R.id.tv_last_read);
        insuranceEndView = (TextView) findViewById(R.id.tv_baoxiandq);
        // Read here, before loadInsurance can change them, so the layout's own colours are what
        // gets restored later.
        insuranceColors = insuranceView.getTextColors();
        insuranceEndColors = insuranceEndView.getTextColors();
        lastReadTimeView = (TextView) findViewById(R.id.tv_last_read_time);
        lastCheckTimeView = (TextView) findViewById(R.id.tv_last_check_time);
        quarterView = (TextView) findViewById(R.id.tv_xiaoqu);
        addressView = (TextView) findViewById(R.id.tv_add);
        telView = (TextView) findViewById(R.id.tv_tel);
        icBalanceEdit = (EditText) findViewById(R.id.et_ic_last);
        meterReadingEdit = (EditText) findViewById(R.id.et_biaodishu);
        rectifyReasonEdit = (EditText) findViewById(R.id.et_xiangou_reason);
        noticeNoEdit = (EditText) findViewById(R.id.et_tzsbh);
        abnormalReasonView = (TextView) findViewById(R.id.tv_yc_readon);
        checkResultView = (TextView) findViewById(R.id.tv_aj_result);
        needRectifyView = (TextView) findViewById(R.id.tv_if_xg);
        repairedView = (TextView) findViewById(R.id.tv_if_fix);
        hazardDetailView = (TextView) findViewById(R.id.tv_check_yh_reason);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        lastMoneyLayout = (LinearLayout) findViewById(R.id.ll_lastmoney);
        doNameLayout = (LinearLayout) findViewById(R.id.ll_doname);
        rectifyReasonLayout = (LinearLayout) findViewById(R.id.ll_xiangou_reason);
        abnormalReasonLayout = (LinearLayout) findViewById(R.id.ll_exc_reason);
        hazardLayout = (LinearLayout) findViewById(R.id.ll_yhwt);
        photoGridView = (GridView) findViewById(R.id.gv_photo_view);
        takePhotoButton = (Button) findViewById(R.id.bt_take_photo);
        lastCustButton = (Button) findViewById(R.id.bt_last_cust);
        nextCustButton = (Button) findViewById(R.id.bt_next_cust);
        saveButton = (Button) findViewById(R.id.bt_save);
        searchCustButton = (Button) findViewById(R.id.bt_search_cust);
        signPhotoButton = (Button) findViewById(R.id.bt_usersign_pic);
        personSignImageView = (ImageView) findViewById(R.id.iv_usersign_pic);
        signImageView = (ImageView) findViewById(R.id.iv_usersign);
        signButton = (Button) findViewById(R.id.bt_usersign);
        reportButton = (Button) findViewById(R.id.bt_aj_reporter);
        buyInsuranceButton = (Button) findViewById(R.id.btn_buy_insurance);
        balanceView=(TextView)findViewById(R.id.tv_balance);
        balanceLayout=(LinearLayout)findViewById(R.id.ll_balance);
        //签名的PopupWindow
        View inflate = getLayoutInflater().inflate(R.layout.sign_popupwindow, null);
        // One popup is inflated per activity and reused for every customer; its buttons act on
        // whatever custCode is current when pressed.
        Button bt_sure = (Button) inflate.findViewById(R.id.bt_sign_save);
        Button bt_clear = (Button) inflate.findViewById(R.id.bt_sign_clear);
        Button bt_cancel = (Button) inflate.findViewById(R.id.bt_sign_hid);

        paintView = (PaintView) inflate.findViewById(R.id.paintView);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the drawing to custCode_sign.png, then resetSignPaths rescans the folder
                // so signPath points at that file. Glide skips both caches because the file name
                // stays the same across re-signings, so a cached copy would show the old
                // signature.
                saveSignBitmap(paintView.getCachebBitmap());
                resetSignPaths();

                if (!signPath.equals("")) {
                    Glide.with(SafeCheckCustCodeActivity.this).load(new File(signPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(signImageView);
                }
                if (!personSignPath.equals("")) {
                    Glide.with(SafeCheckCustCodeActivity.this).load(new File(personSignPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(personSignImageView);
                }
                // Blanks the canvas so the next signature, possibly for another customer, does not
                // start on top of this one.
                paintView.clear();
                signPopup.dismiss();
            }
        });
        bt_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paintView.clear();
            }
        });
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPopup.dismiss();
            }
        });
        // Full width, fixed 800 px high, and focusable so the popup takes input away from the
        // activity while shown.
        signPopup = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, 800, true);
        signPopup.setTouchable(true);
        // Together with setTouchable, lets a tap outside the popup dismiss it.
        signPopup.setOutsideTouchable(true);
    }

    /**
     * Runtime permissions exist only from API 23 (M); earlier versions grant storage at install
     * time, so nothing is asked there.
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int writePermission = getPackageManager().checkPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, getPackageName());
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                // Request code 1 is not checked in onRequestPermissionsResult, which reacts only
                // to the first grant result.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }
    }

    /**
     * Redraws every field for checkInfos.get(position). Requires a non-empty checkInfos and a
     * valid position, and both custCode and taskNo set, since the photo and signature scans and
     * loadInsurance use them.
     */
    public void showCurrentCustomer() {
        // 数据初始化
        Logger.info(new Gson().toJson(checkInfos));

        // loadPhotos fills photoPaths and may set personSignPath, then resetSignPaths clears both
        // signature paths and rescans, so the signature values shown come from resetSignPaths.
        loadPhotos();
        resetSignPaths();

        if (!signPath.equals("")) {
            Glide.with(SafeCheckCustCodeActivity.this).load(new File(signPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(signImageView);
        }

        if (!personSignPath.equals("")) {
            Glide.with(SafeCheckCustCodeActivity.this).load(new File(personSignPath)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(personSignImageView);
        }
        Logger.info(signPath);
        // A newly displayed customer may add one more visit on its next "到访不遇" save.
        canRecordVisit = true;
        // 界面数据设定.
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setText("上传");
        rightButton.setVisibility(View.VISIBLE);

        // The title shows the customer name; custNameView below shows name and code together, e.g.
        // "Name[C001]".
        titleView.setText(checkInfos.get(position).getCustname());
        //根据当期数据的scbz判断用户是否修改：若为不可上传和已上传，则不显示保存按钮
        if (checkInfos.get(position).getScbz() != null) {
            // Customers already uploaded or marked not uploadable lose both the save and upload
            // buttons.
            if (checkInfos.get(position).getScbz().equals("不可上传") || checkInfos.get(position).getScbz().equals("已上传")) {
                saveButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);
            }
            //若为拒检或到访不遇，则可上传可保存
            if (checkInfos.get(position).getDotype().equals("02") || checkInfos.get(position).getDotype().equals("04")) {
                // Refused ("02") and not-visited ("04") records stay editable even when already
                // uploaded, so a later visit can be saved and sent again.
                saveButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }

        }
        // A null contract number shows the fixed "未签合同" text instead of a number.
        if (checkInfos.get(position).getContrno() == null) {
            contractView.setText("未签合同");
        } else {
            contractView.setText("用气合同：" + checkInfos.get(position).getContrno());
        }

        doNameView.setText("安检任务到期日期:" + checkInfos.get(position).getJhzzsj());
        custNameView.setText(checkInfos.get(position).getCustname() + "[" + checkInfos.get(position).getCustcode() + "]");
        planTimeView.setText(checkInfos.get(position).getJhqssj() + "至" + checkInfos.get(position).getJhzzsj());
        userTotalGasView.setText(checkInfos.get(position).getQtyBalance());
        meterTotalGasView.setText(checkInfos.get(position).getQtyMeterBalance());
        // An empty stored reading becomes "0" so validateMeterReading can parse it with
        // Double.valueOf; loadInsurance may later replace it with the server's last reading.
        lastMeterReading = TextUtils.isEmpty(checkInfos.get(position).getSccbds()) ? "0" : checkInfos.get(position).getSccbds();
        lastReadView.setText(checkInfos.get(position).getSccbds() == null ? "" : checkInfos.get(position).getSccbds());
        lastReadTimeView.setText(checkInfos.get(position).getSccbsj());
        lastCheckTimeView.setText(checkInfos.get(position).getScajsj());
        quarterView.setText(checkInfos.get(position).getQuarterno());
        addressView.setText(checkInfos.get(position).getAddr());
        telView.setText(checkInfos.get(position).getLxdh());
        icBalanceEdit.setText(checkInfos.get(position).getIcyl());
        meterReadingEdit.setText(checkInfos.get(position).getBds());
        // toCheckResultText shows "合格" for a null or unknown Dotype, so unchecked customers start
        // as qualified. On later displays this setText fires the result watcher.
        checkResultView.setText(toCheckResultText(checkInfos.get(position).getDotype()));
        //是否需整改 0-否/1-是[null-否]
        if (checkInfos.get(position).getIsxg() == null) {
            needRectifyView.setText("否");
        } else {
            // Both the code "0" and the text "否" read as no; any other stored value shows "是".
            needRectifyView.setText(checkInfos.get(position).getIsxg().equals("0") || checkInfos.get(position).getIsxg().equals("否") ? "否" : "是");
        }
        //通知书编号
        noticeNoEdit.setText(checkInfos.get(position).getNoticeno());
        // 现场是否直接修复是 0-否/1-是[null-否]
        if (checkInfos.get(position).getRepairflag() == null) {
            repairedView.setText("否");
        } else {
            // Only "0" reads as not repaired; any other non-null value shows "是".
            repairedView.setText(checkInfos.get(position).getRepairflag().equals("0") ? "否" : "是");
        }
        //异常原因
        if (checkInfos.get(position).getYcyy() == null || checkInfos.get(position).getYcyy().equals("")) {
            // The abnormal-reason row is shown only when a reason is stored; validateMeterReading
            // can also reveal it.
            abnormalReasonLayout.setVisibility(View.GONE);
        } else {
            abnormalReasonLayout.setVisibility(View.VISIBLE);
        }
        //需整改原因
        if (checkInfos.get(position).getXgyy() == null || checkInfos.get(position).getXgyy().equals("")) {
            rectifyReasonLayout.setVisibility(View.GONE);
        } else {
            rectifyReasonLayout.setVisibility(View.VISIBLE);
        }

        //根据安检结果显示隐患问题
        String checkResult = checkResultView.getText().toString();
        // Hazard details do not apply when the home was refused, vacant or not visited.
        if (checkResult.equals("拒检") || checkResult.equals("无人住") || checkResult.equals("到访不遇")) {
            hazardLayout.setVisibility(View.GONE);
        } else {
            hazardLayout.setVisibility(View.VISIBLE);
        }

        // A stored hazard level other than "无隐患" forces the result to "不合格" whatever Dotype said,
        // and hazardLevelView becomes non-empty, which makes validateBeforeSave demand a notice
        // number.
        if (checkInfos.get(position).getYfdj() != null && !checkInfos.get(position).getYfdj().equals("") && !checkInfos.get(position).getYfdj().equals("无隐患")) {
            hazardLevelView.setText("[" + checkInfos.get(position).getYfdj() + "]");
            // When the watchers are attached this setText runs the result watcher, which opens the
            // hazard screen if allowAbnormalPrompt is still true.
            checkResultView.setText("不合格");
        } else {
            hazardLevelView.setText("");
        }
        abnormalReasonView.setText(checkInfos.get(position).getYcyy());
        rectifyReasonEdit.setText(checkInfos.get(position).getXgyy());

        // Asynchronous; the request is tagged with the current position so the previous and next
        // handlers can cancel it before moving on.
        loadInsurance(custCode);
    }

    /**
     * Called once, after the first display; the listeners read position and custCode when they
     * fire, so they follow navigation without being rebound.
     */
    public void bindListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // 上传按钮
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 上传确认提示,弹窗
                confirmUpload();
            }
        });

        abnormalReasonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking a reason here does not toggle abnormalReasonLayout; that row appears
                // only through a stored reason or validateMeterReading.
                String[] choices = new String[3];
                choices[0] = "气量异常";
                choices[1] = "液化气表需审核";
                choices[2] = "购气未上表";
                showSingleChoice((TextView) v, choices);
            }
        });
        checkResultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These six texts must match the cases in toCheckResultCode exactly; saveCheckInfo
                // maps the view text back to a Dotype code, and unmatched text becomes a null
                // code.
                String[] choices = new String[6];
                choices[0] = "合格";
                choices[1] = "不合格";
                choices[2] = "拒检";
                choices[3] = "无人住";
                choices[4] = "到访不遇";
                choices[5] = "待处理";
                showSingleChoice((TextView) v, choices);
            }
        });
        needRectifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] choices = new String[2];
                choices[0] = "否";
                choices[1] = "是";
                showSingleChoice((TextView) v, choices);
            }
        });
        // Reacts to every text change, including those made by showCurrentCustomer and
        // onActivityResult, not only to the user's choices.
        checkResultView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkResult = checkResultView.getText().toString();
                if ((!checkResult.equals("拒检")) && (!checkResult.equals("无人住")) && (!checkResult.equals("到访不遇"))) {
                    // The first "不合格" while allowAbnormalPrompt is true opens the hazard screen;
                    // later ones only show the hazard section, because nothing sets the flag back
                    // to true, not even moving to another customer.
                    if (checkResult.equals("不合格") && allowAbnormalPrompt) {
                        // Cleared before starting the screen so that a setText made by the result
                        // handler cannot open it a second time.
                        allowAbnormalPrompt = false;
                        Intent danger = new Intent(SafeCheckCustCodeActivity.this, SafeCheckYHActivity.class);
                        danger.putExtra("custname", checkInfos.get(position).getCustname());
                        danger.putExtra("custcode", checkInfos.get(position).getCustcode());
                        danger.putExtra("rwbh", checkInfos.get(position).getRwbh());
                        // Same request code as the hazard-detail link, so both returns are handled
                        // by onActivityResult.
                        startActivityForResultWithAnim(SafeCheckCustCodeActivity.this, requestCode, danger);
                    } else {
                        hazardLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    hazardLayout.setVisibility(View.GONE);
                }
            }
        });
        // The rectify-reason row follows the "是/否" choice; saveCheckInfo still stores the reason
        // text even when the row is hidden.
        needRectifyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String checkResult = needRectifyView.getText().toString();
                if (checkResult.equals("是")) {
                    rectifyReasonLayout.setVisibility(View.VISIBLE);
                } else {
                    rectifyReasonLayout.setVisibility(View.GONE);
                }
            }
        });
        //是否现场需修复
        repairedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] choices = new String[2];
                choices[0] = "否";
                choices[1] = "是";
                showSingleChoice((TextView) v, choices);
            }
        });

        // Opens the hazard screen on demand, regardless of allowAbnormalPrompt.
        hazardDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent danger = new Intent(SafeCheckCustCodeActivity.this, SafeCheckYHActivity.class);
                danger.putExtra("custname", checkInfos.get(position).getCustname());
                danger.putExtra("custcode", checkInfos.get(position).getCustcode());
                danger.putExtra("rwbh", checkInfos.get(position).getRwbh());
                startActivityForResultWithAnim(SafeCheckCustCodeActivity.this, requestCode, danger);
            }
        });

        //拍照功能
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo screen takes task and customer; new files are found afterwards by
                // onResume, which rescans the folder.
                Intent intent = new Intent(SafeCheckCustCodeActivity.this, TakePhotoActivity.class);
                intent.putExtra("photo_type", 1);
                intent.putExtra("rwbh", taskNo);
                intent.putExtra("cust_code", custCode);
                startActivityWithAnim(SafeCheckCustCodeActivity.this, intent);
            }
        });
        signPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SafeCheckCustCodeActivity.this, TakePhotoActivity.class);
                intent.putExtra("photo_type", 1);
                // Same screen in signature mode; the file it leaves is recognised later only by
                // name, through the customer prefix and "signperson".
                intent.putExtra("isTakeSignPhoto", true);
                intent.putExtra("rwbh", taskNo);
                intent.putExtra("cust_code", custCode);
                startActivityWithAnim(SafeCheckCustCodeActivity.this, intent);
            }
        });
        // 上一户
        lastCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first customer, so only a notice is shown and position stays
                // as it is.
                if (position == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
                    builder.setMessage("这是第一户！");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    // Cancels the insurance request tagged with the old position before the index
                    // changes, so a late response cannot overwrite the next customer's views.
                    OkHttpUtils.getInstance().cancelTag(position);
                    position = position - 1;
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    Log.i("TAG", "position:" + position);
                    // custCode must be updated before showCurrentCustomer, since the photo scan,
                    // signature scan and insurance query all use it.
                    custCode = checkInfos.get(position).getCustcode();
                    showCurrentCustomer();
                }
            }
        });
        // 下一户
        nextCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextCustomer();
            }
        });
        // 保存按钮
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存前校验
                if (validateBeforeSave()) return;
                // Both validators return true when they blocked the action and showed a dialog, so
                // returning here stops the save.
                if (validateMeterReading()) return;
                //先保存，再上传
                saveCheckInfo();
                // appDirName is set from the server's isOK value in loadInsurance; when it equals
                // 2 a save only stores locally and moves on, and the other buttons must be used to
                // upload.
                if (AppConfig.appDirName == 2) {
                    gotoNextCustomer();
                } else {
                    startUpload();
                }
            }
        });


        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Centered over the whole window; the anchor view only supplies the window token.
                signPopup.showAtLocation(view, Gravity.CENTER, 0, 0);
            }
        });


        searchCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转新界面
                Intent intent = new Intent(SafeCheckCustCodeActivity.this, UserInfoActivity.class);
                // Passes custCode, which previous/next keep in step with position.
                intent.putExtra("custcode", custCode);
                startActivityWithAnim(SafeCheckCustCodeActivity.this, intent);
            }
        });
        //按下滚动区域时校验表读数
        scrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Checks only when a touch starts and both fields are filled; a blocking dialog
                // may appear, but onTouch returns false so the scroll still proceeds.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (meterReadingEdit.getText().toString().length() > 0 && icBalanceEdit.getText().toString().length() > 0) {
                        validateMeterReading();
                    }
                }

                return false;
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
                // The report is offered only when the current task and customer have equipment
                // rows in SecurityCheckEquip.
                equipQueryBuilder.where(SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build();
                List<SecurityCheckEquip> e = equipQueryBuilder.list();

                if (e.size() > 0) {
                    Intent intent = new Intent(SafeCheckCustCodeActivity.this, SafeCheckReportActivity.class);
                    Bundle bundle = new Bundle();
                    // The entity goes through a Bundle as Serializable. Its fields hold the last
                    // saved values, while aj_result is the current, possibly unsaved, view text.
                    bundle.putSerializable("data", checkInfos.get(position));
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("custcode", custCode);
                    intent.putExtra("aj_result", checkResultView.getText().toString());
                    intent.putExtra("sign_paths", signPath);
                    startActivityWithAnim(SafeCheckCustCodeActivity.this, intent);
                } else {
                    Toast.makeText(context, "当前没有安检内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        buyInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the insurance purchase page through an ARouter route, passing the URL and
                // page title as string extras.
                ARouter.getInstance().build("/manager/webactivity").withString("url", ApiUrls.insuranceUrl).withString("title", "保险业务").navigation();
            }
        });
    }

    /**
     * Same validate, save and upload steps as the save button, but always uploads regardless of
     * appDirName. The dialog cannot be cancelled by tapping outside or by back.
     */
    private void confirmUpload() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setTitle("上传");
        builder.setMessage("确认上传用户？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //保存前校验
                if (validateBeforeSave()) return;
                if (validateMeterReading()) return;
                //先保存，再上传
                saveCheckInfo();
                startUpload();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    private void uploadUserInfo(final Map<String, File> files) {
        //获取数据库内用户的当前信息
        QueryBuilder<SecurityCheckInfo> checkInfoQueryBuilder = getSecurityCheckInfoDao().queryBuilder();
        // Re-reads the row from the database rather than using the in-memory entity, so the upload
        // carries exactly what saveCheckInfo stored. At least one matching row is required, since
        // only index 0 is read.
        checkInfoQueryBuilder.where(Properties.Rwbh.eq(taskNo), Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build();
        relatedInfos = checkInfoQueryBuilder.list();
        // Same per-task check-photo folder that startUpload scanned; list() returns null when the
        // folder does not exist.
        String file_path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode + File.separator + taskNo;
        File dir = new File(file_path);
        String[] fileListTmp = dir.list();

        SafeCheckUserInfo saveUserInfo = new SafeCheckUserInfo();

        saveUserInfo.setZT(relatedInfos.get(0).getZt());
        saveUserInfo.setDOTYPE(relatedInfos.get(0).getDotype());
        saveUserInfo.setPROBLEM(relatedInfos.get(0).getProblem());
        saveUserInfo.setDONAME(relatedInfos.get(0).getDoname());
        saveUserInfo.setBDS(relatedInfos.get(0).getBds());//表底数
        saveUserInfo.setUPDATETIME(relatedInfos.get(0).getUpdatetime());
        saveUserInfo.setYFDJ(relatedInfos.get(0).getYfdj());
        saveUserInfo.setYT(relatedInfos.get(0).getYt());
        saveUserInfo.setICYL(relatedInfos.get(0).getIcyl());
        // DATAUPTIME is the moment of upload, separate from UPDATETIME, which holds the time of
        // the last save.
        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sdfs.format(new Date());
        saveUserInfo.setDATAUPTIME(date);

        saveUserInfo.setISXG(relatedInfos.get(0).getIsxg());
        saveUserInfo.setXGYY(relatedInfos.get(0).getXgyy());
        saveUserInfo.setNOTICENO(relatedInfos.get(0).getNoticeno());
        // The YFBZ field is filled from the entity's yhbz value, which saveCheckInfo set to the
        // equipment summary text.
        saveUserInfo.setYFBZ(relatedInfos.get(0).getYhbz());
        saveUserInfo.setAJCS(relatedInfos.get(0).getAjcs());
        saveUserInfo.setREPAIRFLAG(relatedInfos.get(0).getRepairflag());
        saveUserInfo.setYCYY(relatedInfos.get(0).getYcyy());
        saveUserInfo.setRWBH(relatedInfos.get(0).getRwbh());
        saveUserInfo.setCUSTCODE(relatedInfos.get(0).getCustcode());

        String zpmc = "";
        //拼接相片名称,只更新当前check用户

        if (fileListTmp != null && fileListTmp.length > 0) {
            // Builds "|"-separated server paths under today's /SafeCheck folder, the same folder
            // name startUpload sent the photos to.
            zpmc = buildPhotoPathList(fileListTmp, relatedInfos.get(0).getCustcode(), "safecheck");
        }
        saveUserInfo.setZPMC(zpmc);
        //zpmc用于埋点,需要准备zpmc
        userInfos.clear();
        // Exactly one record per request: the list was cleared just above and Gson serialises it
        // as a one-element array.
        userInfos.add(saveUserInfo);

        String upData = new Gson().toJson(userInfos);
        postUserInfo(upData, files);

        // Called right after the request is queued, so the analytics event is sent whether the
        // upload later succeeds or fails.
        reportUploadEvent(zpmc, saveUserInfo);
    }

    /**
     * Posts the customer record. Only code 1 continues the chain through onUserInfoUploaded; any
     * other code shows a toast and the chain stops on this customer.
     */
    private void postUserInfo(String upData, final Map<String, File> files) {
        OkHttpUtils.post().url(ApiUrls.uploadSecurityCheckUrl).addParams("userid", AppConfig.userId)
                .addParams("datalist", upData).build().execute(new ProgressCallback(SafeCheckCustCodeActivity.this, "正在上传用户信息...", true) {
            @Override
            public void onResponse(String response, int id) {
                result = new Result(response);
                if (result.getCode() == 1) {
                    onUserInfoUploaded(files);
                    Toast.makeText(SafeCheckCustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    // An empty server message falls back to a fixed error text so the toast is
                    // never blank.
                    if (!"".equals(result.getMessage())) {
                        Toast.makeText(SafeCheckCustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SafeCheckCustCodeActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void saveCheckInfo() {
        // The list entity is changed in place and then written back, so the in-memory list and the
        // database agree without a reload.
        SecurityCheckInfo checkInfo = checkInfos.get(position);
        String ici = icBalanceEdit.getText().toString().trim();
        String bds = meterReadingEdit.getText().toString();
        String aj_result = checkResultView.getText().toString();
        String xiugai = needRectifyView.getText().toString().trim();
        String xgyy = rectifyReasonEdit.getText().toString().trim();
        String notice_no = noticeNoEdit.getText().toString().trim();
        String fix = repairedView.getText().toString().trim();
        //判空
        if (checkInfo != null) {
            // Values are taken from the views as typed; the meter reading is not trimmed, unlike
            // the other fields.
            checkInfo.setIcyl(ici);//IC 表余量
            checkInfo.setBds(bds);//表底数
            // "待处理" would map to a null Dotype, but validateBeforeSave blocks that result before
            // this method runs.
            checkInfo.setDotype(toCheckResultCode(aj_result));//安检结果
            //到访不遇时安检次数只累加一次
            if (aj_result.equals("到访不遇") && canRecordVisit == true) {

                // Worked example: a null count becomes "1", and a stored "2" becomes "3".
                if (checkInfo.getAjcs() == null) {
                    checkInfo.setAjcs("1");
                } else {
                    Integer int_visit_times = Integer.valueOf(checkInfo.getAjcs()) + 1;

                    checkInfo.setAjcs(int_visit_times + "");
                }

                // Blocks further increments for this customer until showCurrentCustomer runs
                // again.
                canRecordVisit = false;
            }
            // Every other result resets the count to "0", so the count covers only consecutive
            // not-visited saves.
            if (!aj_result.equals("到访不遇")) {
                //非到访不遇时安检次数清零
                checkInfo.setAjcs("0");
            }
            //保存操作人
            checkInfo.setDoname(AppConfig.userId);
            //保存更新时间
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date());
            checkInfo.setUpdatetime(date);
            //保存隐患等级
            String cur_yfdj = computeHazardLevel();

            // Highest level over all equipment rows, "" when there are none; this replaces the
            // level that onActivityResult stored.
            checkInfo.setYfdj(cur_yfdj);
            //是否需整改 0-否/1-是[null-否]
            checkInfo.setIsxg(xiugai.equals("否") ? "0" : "1");
            //需要整改的原因
            checkInfo.setXgyy(xgyy);
            //整改通知书编号
            checkInfo.setNoticeno(notice_no);
            //现场是否直接修复是 0-否/1-是[null-否]
            checkInfo.setRepairflag(fix.equals("是") ? "1" : "0");
            // Marks the record uploadable again; onUserInfoUploaded sets it to "已上传" only after
            // the server accepts it.
            checkInfo.setScbz("可上传");
            //异常原因
            checkInfo.setYcyy(abnormalReasonView.getText().toString());
            //隐患情况
            checkInfo.setYhbz(buildEquipmentSummary());

            // ZT is "1" for an actual inspection result (qualified or not) and "2" for refused,
            // vacant or not visited.
            if (aj_result.equals("合格") || aj_result.equals("不合格")) {
                checkInfo.setZt("1");
            } else {
                checkInfo.setZt("2");
            }
            // greenDAO update writes by primary key, so the entity must be one that was loaded
            // from this DAO.
            getSecurityCheckInfoDao().update(checkInfo);
            Toast.makeText(SafeCheckCustCodeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SafeCheckCustCodeActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }

    //返回当前用户所有设备中最高的隐患等级
    private String computeHazardLevel() {
        // Equipment rows for this task and customer; an empty result means no hazard level at all.
        QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
        equipQueryBuilder.where(SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build();
        List<SecurityCheckEquip> equipList = equipQueryBuilder.list();
        Logger.info("隐患等级明细：" + new Gson().toJson(equipList));
        if (equipList != null && equipList.size() > 0) {
            // The first row seeds the result, with a null level treated as "".
            String yfdj = TextUtils.isEmpty(equipList.get(0).getYfdj()) ? "" : equipList.get(0).getYfdj();
            // A first-level hazard is already the maximum, so the remaining rows are skipped.
            if (!yfdj.equals("一级隐患")) {
                for (int i = 1; i < equipList.size(); i++) {
                    String cur_yfdj = TextUtils.isEmpty(equipList.get(i).getYfdj()) ? "" : equipList.get(i).getYfdj();
                    // Worked example: levels ["三级隐患", "", "二级隐患"] give 三级 after merging with "",
                    // then 二级. Two empty levels merge to "无隐患", but a single row with an empty
                    // level returns "" because the loop does not run.
                    yfdj = mergeHazardLevel(yfdj, cur_yfdj);
                }
            }
            return yfdj;
        } else {
            return "";
        }
    }

    /**
     * Returns the more severe of two level texts, ranked 一级 over 二级 over 三级; when neither is a
     * known level the answer is "无隐患".
     */
    private String mergeHazardLevel(String yfdj, String cur_yfdj) {
        Logger.info("yfdj:" + yfdj + "///cur_yfdj:" + cur_yfdj);
        if (yfdj.equals("一级隐患")) {
            return yfdj;
        }
        if (cur_yfdj.equals("一级隐患")) {
            return cur_yfdj;
        }
        if (yfdj.equals("二级隐患")) {
            return yfdj;
        }
        if (cur_yfdj.equals("二级隐患")) {
            return cur_yfdj;
        }
        if (yfdj.equals("三级隐患")) {
            return yfdj;
        }
        if (cur_yfdj.equals("三级隐患")) {
            return cur_yfdj;
        }
        return "无隐患";
    }

    /**
     * Formats each equipment row as "n、【name】label：value;" for its non-empty fields and ends it
     * with "。". Example: "1、【A】使用情况：x;。2、【B】。". Returns "" when there are no rows.
     */
    private String buildEquipmentSummary() {
        //将设备列表读取出并格式化成string
        QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
        equipQueryBuilder.where(SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build();
        List<SecurityCheckEquip> equipList = equipQueryBuilder.list();
        if (!(equipList.size() > 0)) {
            return "";
        }
        StringBuffer equipInfo = new StringBuffer();
        //设备信息列表化
        for (int i = 0; i < equipList.size(); i++) {
            //拼接：序号、【设备名称】及各项检查情况
            equipInfo.append(i + 1 + "、");
            // A null equipment name appears as "【null】" through string concatenation.
            equipInfo.append("【" + equipList.get(i).getSbmc() + "】");

            if (!TextUtils.isEmpty(equipList.get(i).getBz())) {
                equipInfo.append("备注：" + equipList.get(i).getBz());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getSyqk())) {
                equipInfo.append("使用情况：" + equipList.get(i).getSyqk());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getQmx())) {
                equipInfo.append("气密性：" + equipList.get(i).getQmx());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getLqbw())) {
                equipInfo.append("漏气部位：" + equipList.get(i).getLqbw());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getYwzydg())) {
                equipInfo.append("有无重物搭挂：" + equipList.get(i).getYwzydg());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getYwgj())) {
                equipInfo.append("有无管夹：" + equipList.get(i).getYwgj());
                equipInfo.append(";");
            }
            if (!TextUtils.isEmpty(equipList.get(i).getYwyd())) {
                equipInfo.append("有无烟道：" + equipList.get(i).getYwyd());
                equipInfo.append(";");
            }
            // The last field gets no ";" before the closing "。", unlike the fields above it.
            if (!TextUtils.isEmpty(equipList.get(i).getWajsm())) {
                equipInfo.append("未安检说明：" + equipList.get(i).getWajsm());
            }
            equipInfo.append("。");
        }
        Logger.info(equipInfo.toString());

        return equipInfo.toString();
    }

    /**
     * First step of the upload chain; it decides whether images go first or the customer record is
     * posted straight away.
     */
    private void startUpload() {
        // The server folder is /SafeCheck/compCode/yyyyMM/dd for the current day, the same pattern
        // buildPhotoPathList uses for the names sent with the record.
        String dateFolder = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        String dayFolder = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        String dateValue = "/SafeCheck/" + AppConfig.compCode + "/" + dateFolder + "/" + dayFolder;

        Map<String, File> updateMap = new HashMap<>();
        //构造file组,图片部分
        String file_path = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode + File.separator + taskNo;
        String SDPath = file_path;

        File fileAll = new File(SDPath);
        // listFiles returns null when the folder does not exist, which is handled in the else
        // branch.
        File[] files = fileAll.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                //这里只筛选符合条件的图片
                String name = f.getName();
                // Only this customer's files qualify; signature files named with the same prefix
                // qualify as well.
                if (!name.startsWith(custCode + "_")) {
                    continue;
                }
                // File names containing AppConfig.loadImageSuffix are left out of the upload.
                if (name.contains(AppConfig.loadImageSuffix))
                    continue;
                // Keyed by file name; the same map is later passed on so these files can be
                // renamed once the record is accepted.
                updateMap.put(f.getName(), f);
                Logger.info("SafeCheckCustCodeActivi", "updateImg: 添加了" + i + "张图片");
            }

            // With no matching files the record is posted with an empty map and no image request
            // is made.
            if (updateMap.size() <= 0) {//没有图片，就直接上传用户信息
                Logger.info("SafeCheckCustCodeActivi", "updateImg: 没有图片");
                uploadUserInfo(updateMap);
            } else {//有图片就优先上传图片。
                // Type 0 marks check photos; the upload callback then posts the customer record.
                uploadImages(updateMap, 0, dateValue, 0);
            }
        } else {
            uploadUserInfo(updateMap);
        }
    }

    /**
     * Second half of the chain: hazard images, then hazard data, then the next customer. It scans
     * the whole hazard tree for the task, including its category subfolders.
     */
    private void uploadYhImages() {
        String dateformat1 = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        String dateformat2 = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        yhImageDir = "/SafeCheckYH/" + AppConfig.compCode + "/" + dateformat1 + "/" + dateformat2;
        String SDPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheckYH" + File.separator + AppConfig.compCode + File.separator + taskNo;

        // Cleared because collectYhImages only adds entries, and the map is reused across
        // customers.
        yhPhotos.clear();
        //遍历文件夹中的所有图片
        collectYhImages(new File(SDPath));
        if (yhPhotos.size() <= 0) {//没有图片，就直接上传隐患信息,在回调里执行下一步操作
            Log.d("SafeCheckCustCodeActivi", "updateImg: 没有图片");
            // Returns "0" when the customer has no equipment rows; any other value is the JSON
            // payload.
            String mes = buildHazardDataJson();

            if (!mes.equals("0")) {
                postHazardInfo(mes, yhPhotos);
            } else {
                // No equipment data means nothing hazard-related to send, so the chain ends by
                // moving on.
                gotoNextCustomer();
            }
        } else {//有图片就优先上传图片。
            // Type 1 makes the upload callback post the hazard data next.
            uploadImages(yhPhotos, 0, yhImageDir, 1);
        }
    }

    /**
     * Depth-first walk: directories are entered recursively and files are filtered the same way as
     * in startUpload. A missing folder gives a null listing and adds nothing.
     */
    private void collectYhImages(File dir) {
        File[] files;
        files = dir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    File f = files[i];
                    //这里只筛选符合条件的图片
                    if (!f.getName().startsWith(custCode + "_")) {
                        continue;
                    }
                    if (f.getName().contains(AppConfig.loadImageSuffix))
                        continue;
                    yhPhotos.put(f.getName(), f);
                    Log.d("SafeCheckCustCodeActivi", "updateImg: 添加了" + i + "张图片");
                } else {
                    collectYhImages(files[i]);
                }
            }
        }
    }

    /**
     * Sends all files in one multipart request under the "blob" field, with signed parameters plus
     * the target dir. Type 0 continues with the customer record, type 1 with the hazard data.
     */
    private void uploadImages(final Map photos, final int index, String dateValue, final int type) {
        // Only the progress text and toast differ between the two types.
        String tip = type == 1 ? "隐患" : "安检";
        Log.e("SafeCheckCustCodeActivi", "dir: " + dateValue);

        // Signature parameters come from SignUtil, and dir tells the server where to place the
        // files.
        Map map = SignUtil.buildSignParams();
        map.put("dir", dateValue);
        OkHttpUtils.post().url(ApiUrls.uploadUrl).files("blob", photos).params(map).build().execute(
                new ProgressCallback(SafeCheckCustCodeActivity.this, "正在上传" + tip + "图片", true, true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        // Success here is a return code of "200", unlike the record uploads, which
                        // check getCode() == 1.
                        if (result.getReturnCode().equals("200")) {
                            if (type == 0) {//安检图片上传
                                // The same photo map goes on so that onUserInfoUploaded can rename
                                // these files after the record is accepted.
                                uploadUserInfo(photos);
                                Toast.makeText(context, "安检图片上传成功", Toast.LENGTH_SHORT).show();
                            } else if (type == 1) {//隐患图片上传
                                String mes = buildHazardDataJson();

                                // Only a non-empty hazard payload continues the chain.
                                if (!mes.equals("0")) {
                                    postHazardInfo(mes, photos);
                                }
                                Toast.makeText(context, "隐患图片上传成功", Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            // A failed image upload stops the chain; nothing is saved as uploaded
                            // and the customer stays on screen.
                            Toast.makeText(context, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    //在用户安检信息上传成功后处理相关联的图片
    private void onUserInfoUploaded(Map<String, File> files) {
        // Called only after the server accepted the customer record.
        String checkResult = checkResultView.getText().toString();
        SecurityCheckInfo checkInfo = checkInfos.get(position);
        //判空
        if (checkInfo != null) {
            // Marked uploaded in both the list entity and the database, so redisplaying this
            // customer hides the buttons.
            checkInfo.setScbz("已上传");
            getSecurityCheckInfoDao().update(checkInfo);
            saveButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);

            // Refused and not-visited records keep their buttons, matching the rule in
            // showCurrentCustomer.
            if (checkInfos.get(position).getDotype().equals("02") || checkInfos.get(position).getDotype().equals("04")) {
                saveButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }
            // Acts on exactly the files that were uploaded; the map is empty when there were no
            // photos.
            ImageUtil.renameImages(files);
        }
        // 有隐患数据时继续上传隐患
        String mes = buildHazardDataJson();
        Log.i("====YDKF===", "***mes:" + mes);
        // The payload is built here only to test for equipment rows; uploadYhImages and the image
        // callback build it again before sending.
        if (!mes.equals("0")) {
            uploadYhImages();
        } else {
            gotoNextCustomer();
        }
    }

    /**
     * Returns "0" as a marker for no equipment rows, which callers test with equals; otherwise a
     * JSON array with one object per row.
     */
    private String buildHazardDataJson() {
        QueryBuilder<SecurityCheckEquip> equipQueryBuilder = getSecurityCheckEquipDao().queryBuilder();
        equipQueryBuilder.where(SecurityCheckEquipDao.Properties.Rwbh.eq(taskNo), SecurityCheckEquipDao.Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build();
        // Stored in the equipList field, unlike the local lists in the other equipment queries.
        equipList = equipQueryBuilder.list();
        if (!(equipList.size() > 0)) {
            return "0";
        }
        yhUploads.clear();
        for (int i = 0; i < equipList.size(); i++) {
            //初始化路径;

            String file_path = Environment.getExternalStorageDirectory().toString()
                    + File.separator + "kfappImage" + File.separator + "SafeCheckYH" + File.separator + AppConfig.compCode + File.separator + taskNo + File.separator + equipList.get(i).getLb() + File.separator + equipList.get(i).getSblx();
            // Each equipment row has its own photo folder, taskNo/lb/sblx under the SafeCheckYH
            // tree.
            File dir = new File(file_path);
            String[] fileListTmp = dir.list();
            //对SafeCheckYHUpload赋值
            SafeCheckYHUpload saveHazardInfo = new SafeCheckYHUpload();
            saveHazardInfo.setRWBH(equipList.get(i).getRwbh());
            saveHazardInfo.setCUSTCODE(equipList.get(i).getCustcode());
            SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdfs.format(new Date());
            // The check time is the moment the payload is built, not the time the record was
            // saved.
            saveHazardInfo.setAJSJ(date);
            saveHazardInfo.setAJRY(AppConfig.userId);
            saveHazardInfo.setAJRYMC(AppConfig.userName);
            saveHazardInfo.setJLID(equipList.get(i).getJlid());
            saveHazardInfo.setLB(equipList.get(i).getLb());
            saveHazardInfo.setSBLX(equipList.get(i).getSblx());
            saveHazardInfo.setSBMC(equipList.get(i).getSbmc());
            saveHazardInfo.setYWZYDG(equipList.get(i).getYwzydg());
            saveHazardInfo.setSYQK(equipList.get(i).getSyqk());
            saveHazardInfo.setYWGJ(equipList.get(i).getYwgj());
            saveHazardInfo.setQMX(equipList.get(i).getQmx());
            // YWSS, GZQD and ZPADDR are always sent as empty strings.
            saveHazardInfo.setYWSS("");
            saveHazardInfo.setGZQD("");
            saveHazardInfo.setLQBW(equipList.get(i).getLqbw());
            saveHazardInfo.setYWYD(equipList.get(i).getYwyd());
            saveHazardInfo.setWAJSM(equipList.get(i).getWajsm());
            saveHazardInfo.setBZ(equipList.get(i).getBz());
            saveHazardInfo.setZPADDR("");
            saveHazardInfo.setSFWH(equipList.get(i).getSfwh());
            saveHazardInfo.setSHBW(equipList.get(i).getShbw());
            saveHazardInfo.setYHBZ(equipList.get(i).getOtheryh());
            //拼接图片名称：多张图片用‘|’分割
            String zpmc = "";
            // Photo names use the /SafeCheckYH/compCode/yyyyMM/dd prefix, the same folder
            // uploadYhImages sends the hazard images to.
            if (fileListTmp != null && fileListTmp.length > 0) {
                zpmc = buildPhotoPathList(fileListTmp, equipList.get(i).getCustcode(), "yh");
            }
            Log.i("TAG", "photoname" + zpmc);
            //隐患相关图片
            saveHazardInfo.setZPMC(zpmc);
            yhUploads.add(saveHazardInfo);
        }
        String upData = new Gson().toJson(yhUploads);
        Log.i("TAG", "upData:" + upData);
        return upData;
    }

    /**
     * Final upload step. Code 1 renames the uploaded hazard files and moves on; any other code
     * leaves the user on this customer with a toast.
     */
    private void postHazardInfo(String mes, final Map<String, File> files) {
        OkHttpUtils.post().url(ApiUrls.uploadDangerDetailUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("datalist", mes).build().execute(
                new ProgressCallback(SafeCheckCustCodeActivity.this, "正在上传隐患信息...", true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            ImageUtil.renameImages(files);
                            //进行下一个客户
                            gotoNextCustomer();
                            Toast.makeText(SafeCheckCustCodeActivity.this, "隐患信息已上传", Toast.LENGTH_SHORT).show();
                        } else {
                            if (!"".equals(result.getMessage())) {
                                Toast.makeText(SafeCheckCustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(SafeCheckCustCodeActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Joins the matching file names into one "|"-separated string, each with the server folder for
     * today. Example: files C1_a.jpg, C2_b.jpg and C1_c.jpg with custcode C1 give
     * "/SafeCheck/comp/yyyyMM/dd/C1_a.jpg|/SafeCheck/comp/yyyyMM/dd/C1_c.jpg".
     */
    private String buildPhotoPathList(String[] fileListTmp, String custcode, String s) {
        String prefix_str = "";
        String dateformat1 = new SimpleDateFormat("yyyyMM").format(Calendar.getInstance().getTime());
        String dateformat2 = new SimpleDateFormat("dd").format(Calendar.getInstance().getTime());
        // "safecheck" and "yh" pick the folder; any other value leaves the prefix empty, so bare
        // file names are returned.
        switch (s) {
            case "safecheck":
                prefix_str = "/SafeCheck/" + AppConfig.compCode + "/" + dateformat1 + "/" + dateformat2 + "/";
                break;
            case "yh":
                prefix_str = "/SafeCheckYH/" + AppConfig.compCode + "/" + dateformat1 + "/" + dateformat2 + "/";
                break;
        }
        StringBuffer prefix = new StringBuffer();
        for (int i = 0; i < fileListTmp.length; i++) {
            String name = fileListTmp[i];
            // Same filter as the upload methods, so the names sent match the files actually
            // uploaded.
            if (!name.startsWith(custcode + "_")) {
                continue;
            }
            if (name.contains((AppConfig.loadImageSuffix)))
                continue;
            // A separator goes only between entries; no files gives an empty string.
            if (prefix.length() != 0) {
                prefix.append("|");
            }
            //将图片路径添加到prefix;
            prefix.append(prefix_str + name);
        }
        return prefix.toString();
    }

    //将安检结果转换为数据库可接受的数值

    private String toCheckResultCode(String checkResultText) {
        // Inverse of toCheckResultText: the text becomes the two-digit Dotype code stored on the
        // entity.
        String checkResult = null;
        switch (checkResultText) {
            case "合格":
                checkResult = "00";
                break;
            case "不合格":
                checkResult = "01";
                break;
            case "拒检":
                checkResult = "02";
                break;
            case "无人住":
                checkResult = "03";
                break;
            case "到访不遇":
                checkResult = "04";
                break;
            // Explicit null for "待处理", which reads as unchecked in the list queries; any text not
            // listed also falls through to null.
            case "待处理":
                checkResult = null;
                return checkResult;//直接返回空值(null)
        }
        return checkResult;
    }

    /*当填写的表读数小于上期表读数时，弹窗给出错误提示。*/
    /*总购量-IC卡余量-表底数的上下差额大于2，弹窗提示选择异常原因。*/
    private Boolean validateMeterReading() {
        // Returns true when a dialog blocked the action. A not-visited result has no reading to
        // check.
        if (checkResultView.getText().toString().equals("到访不遇"))
            return false;
        // Runs only when at least one of the two fields is filled; an empty field counts as 0
        // below.
        if ((icBalanceEdit.getText().toString().trim().length() > 0) || (meterReadingEdit.getText().toString().trim().length() > 0)) {
            double ic_value = icBalanceEdit.getText().toString().trim().length() <= 0 ? 0 : Double.valueOf(icBalanceEdit.getText().toString().trim());
            // Uses the meter's total purchased quantity, not the user's total shown next to it.
            double qty_balance = checkInfos.get(position).getQtyMeterBalance() == null ? 0 : Double.valueOf(checkInfos.get(position).getQtyMeterBalance());
            double ben_bds = meterReadingEdit.getText().toString().trim().length() <= 0 ? 0 : Double.valueOf(meterReadingEdit.getText().toString().trim());
            //总购量-IC卡余量-表底数的上下差额大于2
            if (Math.abs(qty_balance - ic_value - ben_bds) > 2 && abnormalReasonLayout.getVisibility() == View.GONE) {
                // Example: meter total 100, IC balance 10, reading 85 gives |100 - 10 - 85| = 5,
                // above 2, so this dialog appears while the abnormal-reason row is hidden.
                // Confirming shows the row, and the next check moves on to the lower-reading test.
                AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
                builder.setMessage("总购量-IC卡余量-表底数的上下差额大于2，请选择异常原因");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        abnormalReasonLayout.setVisibility(View.VISIBLE);
                        arg0.dismiss();
                    }
                });

                builder.setCancelable(false);
                builder.show();
                return true;
            } else if (ben_bds < Double.valueOf(lastMeterReading)) {
                //本次抄表数小于前期读数，
                AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
                // Example: reading 80 with last reading 90 triggers this, and confirming empties
                // the field. An empty reading counts as 0, so it triggers whenever the IC field is
                // filled and the last reading is above 0.
                builder.setMessage("本次抄表数小于前期读数，请确认。如因前期估表数过大，请不要录入，" +
                        "同时将实际的表读数提交给项目公司系统管理员通过客服系统估表模块进行数据调整。");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        meterReadingEdit.setText("");
                        arg0.dismiss();
                    }
                });

                builder.setCancelable(false);
                builder.show();
                return true;
            }
        }
        // Neither condition held, or both fields were empty, so the caller may go on.
        return false;
    }

    //保存和上传前的数据验证
    private Boolean validateBeforeSave() {
        //若安检结果为待处理，弹窗强制提示 “安检结果为待处理的数据，不能保存。”；
        if (checkResultView.getText().toString().trim().equals("待处理")) {
            // "待处理" maps to a null Dotype and cannot be saved; returning true tells the caller to
            // stop.
            AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
            builder.setMessage("安检结果为待处理的数据，不能保存!");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    arg0.dismiss();
                }
            });

            builder.setCancelable(false);
            builder.show();
            return true;
        }

        //有隐患等级但未填写通知书编号时，弹窗强制提示：“请填入隐患通知书编号!”
        if ((noticeNoEdit.getText().toString().trim().equals("")) && (!((hazardLevelView.getText().toString().trim().equals(""))))) {
            // hazardLevelView is non-empty only when a hazard level was stored or returned, so a
            // notice number is then required.
            AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
            builder.setMessage("请填入隐患通知书编号!");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });

            builder.setCancelable(false);
            builder.show();
            return true;
        }
        //安检照片不足：拒检、无人住和到访不遇至少2张,合格4张,其余5张
        String choice = checkResultView.getText().toString().trim();
        // "不合格" and any other text fall into the last branch.
        if ("拒检".equals(choice) || "无人住".equals(choice) || "到访不遇".equals(choice)) {
            requiredPhotoCount = 2;
        } else if ("合格".equals(choice)) {
            requiredPhotoCount = 4;
        } else {
            requiredPhotoCount = 5;
        }

        // photoPaths leaves out signature files and is refreshed only by loadPhotoList, in
        // showCurrentCustomer and onResume.
        if (photoPaths == null || photoPaths.size() < requiredPhotoCount) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);

            builder.setMessage("安检照片不足" + requiredPhotoCount + "张，请继续添加照片");

            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                    arg0.dismiss();
                }
            });

            builder.setCancelable(false);
            builder.show();
            return true;
        }
        return false;
    }

    //跳转
    private void gotoNextCustomer() {
        //如果当前用户时最后一户则不在向下
        if (position == checkInfos.size() - 1) {
            // Position size - 1 is the last customer, so position does not change.
            AlertDialog.Builder builder = new AlertDialog.Builder(SafeCheckCustCodeActivity.this);
            builder.setMessage("这是最后一户！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
            builder.show();
        } else {
            // Cancels the insurance request tagged with the old position so its response cannot
            // land on the next customer.
            OkHttpUtils.getInstance().cancelTag(position);
            position = position + 1;
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            // Must come before showCurrentCustomer, whose file scans and insurance query use
            // custCode.
            custCode = checkInfos.get(position).getCustcode();
            showCurrentCustomer();
        }
    }

    /**
     * Maps a Dotype code to display text; null, empty or unknown codes show "合格", which is also
     * what unchecked customers show.
     */
    private String toCheckResultText(String checkResult) {
        String checkResultText = "合格";
        if ((checkResult != null) && checkResult.length() > 0) {
            switch (checkResult) {
                case "00":
                    checkResultText = "合格";
                    break;
                case "01":
                    checkResultText = "不合格";
                    break;
                case "02":
                    checkResultText = "拒检";
                    break;
                case "03":
                    checkResultText = "无人住";
                    break;
                case "04":
                    checkResultText = "到访不遇";
                    break;
            }
        }
        return checkResultText;
    }


    /**
     * The adapter is created once with the shared photoPaths list, then set on the grid on every
     * display.
     */
    private void loadPhotos() {
        loadPhotoList();
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(SafeCheckCustCodeActivity.this, photoPaths);
        }
        photoGridView.setAdapter(photoAdapter);
    }

    private void loadPhotoList() {
        // Cleared and refilled in place so the list held by the adapter keeps the same instance.
        if (photoPaths.size() != 0) {
            photoPaths.clear();
        }

        // Same per-task folder as startUpload and resetSignPaths,
        // /kfappImage/SafeCheck/compCode/taskNo on external storage.
        String SDPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode + File.separator + taskNo;
        File fileAll = new File(SDPath);
        File[] files = fileAll.listFiles();
        if (files != null)
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                //这里只筛选符合条件的图片
                String name = f.getName();
                // Any name containing "sign" is left out of the photo list, so signature files
                // never count toward the required photos.
                if (name.startsWith(custCode + "_") && !name.contains("sign")) {
                    photoPaths.add(f.getPath());
                } else if (name.startsWith(custCode + "_") && name.endsWith("signperson.png")) {
                    // When several files match, the last one in listing order wins.
                    personSignPath = f.getPath();
                }
            }
        //显示客户签字照片
        Glide.with(SafeCheckCustCodeActivity.this).load(personSignPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).dontAnimate().into(personSignImageView);
    }

    /**
     * Looks for the current customer's signature files from scratch; when the folder is missing
     * both paths stay "" and the views stay cleared.
     */
    private void resetSignPaths() {
        signPath = "";
        personSignPath = "";
        // Clears any earlier image so a customer without signatures does not show the previous
        // customer's.
        Glide.clear(signImageView);
        Glide.clear(personSignImageView);
        String SDPath = Environment.getExternalStorageDirectory().toString()
                + File.separator + "kfappImage" + File.separator + "SafeCheck" + File.separator + AppConfig.compCode + File.separator + taskNo;
        File fileAll = new File(SDPath);
        File[] files = fileAll.listFiles();
        if (files == null) {
            return;
        }

        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            //这里只筛选符合条件的图片
            String name = f.getName();
            // "signperson.png" does not end with "sign.png", so the drawn signature and the
            // signature photo are told apart by name.
            if (name.startsWith(custCode + "_") && (name.endsWith("sign.png") || name.endsWith("sign_load.png"))) {
                signPath = f.getPath();
            } else if (name.startsWith(custCode + "_") && name.contains("signperson")) {
                personSignPath = f.getPath();
            }
        }
    }

    /**
     * 保存bitmap至本地
     */
    private void saveSignBitmap(Bitmap bitmap) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        // Same folder the scans read, so the saved signature is found by resetSignPaths right
        // after.
        String path = Environment.getExternalStorageDirectory() + "/kfappImage/SafeCheck/" + AppConfig.compCode + "/" + taskNo + "/";
        File d = new File(path);
        // Creates the folder on first use; otherwise FileOutputStream would fail.
        d.mkdirs();
        // A fixed name per customer, so each new signature overwrites the previous one.
        path += custCode + "_sign.png";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            // PNG is lossless, so the quality value 90 is ignored by Bitmap.compress.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos)) {
                Log.i("TAG", "保存成功");
                fos.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed compress or an
            // IOException.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rescans after returning from the photo screens; photoAdapter already exists because
        // onCreate's showCurrentCustomer created it before the first onResume.
        loadPhotoList();
        photoAdapter.notifyDataSetChanged();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Compared with the field because the parameter of the same name shadows it. Only
        // RESULT_CANCELED is handled. In that case data must carry a non-null yhdj extra, and an
        // empty string means no hazard.
        if (requestCode == this.requestCode && resultCode == RESULT_CANCELED) {
            // The extra is read without a null check, so the hazard screen must always return it.
            String yhdj = data.getStringExtra("yhdj");
            Log.i("onActivityResult", "onActivityResult:隐患返回" + data.getStringExtra("yhdj"));
            if (yhdj.equals("")) {
                hazardLevelView.setText("");
                checkResultView.setText("合格");
            } else {
                // Cleared before the setText below, so the result watcher does not open the hazard
                // screen again.
                allowAbnormalPrompt = false;
                // A non-empty level makes validateBeforeSave require a notice number.
                hazardLevelView.setText("[" + yhdj + "]");
                checkResultView.setText("不合格");
            }

            //更改隐患等级后，同时更改SecurityInfo中的隐患等级
            SecurityCheckInfo checkInfo = getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Rwbh.eq(taskNo), SecurityCheckInfoDao.Properties.Custcode.eq(checkInfos.get(position).getCustcode())).build().unique();
            // unique() expects at most one row for a task and customer. Only the hazard level is
            // written here; the result text is stored by the next save.
            if (checkInfo != null) {
                checkInfo.setYfdj(yhdj);
                getSecurityCheckInfoDao().update(checkInfo);
                Log.i("TAG", "隐患等级更新至用户数据库");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissed so the popup's window does not outlive the activity.
        if (signPopup != null) {
            signPopup.dismiss();
        }
    }


    /**
     * App Indexing API 的页面动作
     */
    public Action getAppIndexAction() {
        // Builds the App Indexing view action that onStart reports and onStop ends.
        Thing object = new Thing.Builder()
                .setName("SafeCheckCustCode Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder("http://schema.org/ViewAction")
                .setObject(object)
                .setActionStatus("http://schema.org/CompletedActionStatus")
                .build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // apiClient is built at the end of onCreate, so it exists by the time onStart runs; onStop
        // ends the same action and disconnects.
        apiClient.connect();
        Action viewAction = getAppIndexAction();
        AppIndex.AppIndexApi.start(apiClient, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the action before disconnecting, the reverse of the order in onStart.
        AppIndex.AppIndexApi.end(apiClient, getAppIndexAction());
        apiClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked, and the request code is ignored; a denial just warns
        // that the signature may not save.
        if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "权限被拒绝，您可能不能保存签名！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Turns one to four search terms into four combined conditions, each joining task number,
     * check state and every term. With no terms nothing is assigned and the fields stay null.
     */
    private void buildSearchConditions(WhereCondition custCodeCondition, WhereCondition custNameCondition, WhereCondition quarterNoCondition, WhereCondition addCondition, QueryBuilder checkInfoQueryBuilder) {
        List<WhereCondition> conditions = new ArrayList<>();
        if (custCodeCondition != null) {
            conditions.add(custCodeCondition);
        }
        if (custNameCondition != null) {
            conditions.add(custNameCondition);
        }
        if (quarterNoCondition != null) {
            conditions.add(quarterNoCondition);
        }
        if (addCondition != null) {
            conditions.add(addCondition);
        }
        // greenDAO's and() takes its arguments one by one, so each list size gets its own call.
        // Example: code and address terms give task AND state AND code LIKE AND address LIKE.
        if (conditions.size() == 1) {
            uncheckedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNull(), conditions.get(0));
            qualifiedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("00"), conditions.get(0));
            rectifyCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNotNull(), Properties.Dotype.notEq("00"), Properties.Dotype.notEq("04"), conditions.get(0));
            noVisitCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("04"), conditions.get(0));
        } else if (conditions.size() == 2) {
            uncheckedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNull(), conditions.get(0), conditions.get(1));
            qualifiedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("00"), conditions.get(0), conditions.get(1));
            rectifyCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNotNull(), Properties.Dotype.notEq("00"), Properties.Dotype.notEq("04"), conditions.get(0), conditions.get(1));
            noVisitCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("04"), conditions.get(0), conditions.get(1));
        } else if (conditions.size() == 3) {
            uncheckedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2));
            qualifiedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("00"), conditions.get(0), conditions.get(1), conditions.get(2));
            rectifyCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNotNull(), Properties.Dotype.notEq("00"), Properties.Dotype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
            noVisitCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
        } else if (conditions.size() == 4) {
            uncheckedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            qualifiedCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("00"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            rectifyCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.isNotNull(), Properties.Dotype.notEq("00"), Properties.Dotype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            noVisitCondition = checkInfoQueryBuilder.and(Properties.Rwbh.eq(taskNo), Properties.Dotype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
        }
    }

    /**
     * Queries insurance and arrears for one customer with 20-second timeouts and tags the request
     * with the current position for cancellation. Errors are ignored and leave the views
     * unchanged.
     */
    private void loadInsurance(String custcode) {
        OkHttpUtils.post().url(ApiUrls.queryCustInsuranceUrl).addParams("custCode", custcode).addParams("compcode", AppConfig.compCode).tag(position).build().connTimeOut(20000L).writeTimeOut(20000L).readTimeOut(20000L).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                BaseData baseData = new BaseData(response);
                int status = baseData.getStatus();
                Gson gson = new Gson();
                // Parsed before status is checked; with status 1 the bean's end date is read
                // straight away.
                InsuranceBean bean = gson.fromJson(baseData.getJosn(),
                        new TypeToken<InsuranceBean>() {
                        }.getType());
                if (status == 1) {
                    // The red span starts at index 6, just after the six-character "保险到期日:" label,
                    // so only the date turns red.
                    SpannableString ss = new SpannableString("保险到期日:" + bean.getDateEnd());
                    if (SignUtil.isDueWithinThreeMonths(bean.getDateEnd())) {
                        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 6, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // The buy button appears only when the insurance ends within three months.
                    buyInsuranceButton.setVisibility(SignUtil.isDueWithinThreeMonths(bean.getDateEnd()) ? View.VISIBLE : View.GONE);
                    // Restores the saved default colour because an earlier uninsured customer may
                    // have left this view red.
                    insuranceView.setTextColor(insuranceColors);
                    insuranceView.setText(ss);
                    SpannableString ss_1 = new SpannableString(bean.getDateEnd());
                    if (SignUtil.isDueWithinThreeMonths(bean.getDateEnd())) {
                        ss_1.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, ss_1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    insuranceEndView.setTextColor(insuranceEndColors);
                    insuranceEndView.setText(ss_1);
                } else {
                    // Any status other than 1 counts as uninsured, with the text in red and the
                    // buy button shown.
                    insuranceView.setTextColor(Color.parseColor("#FF0000"));
                    insuranceView.setText("未购买保险");
                    buyInsuranceButton.setVisibility(View.VISIBLE);
                    insuranceEndView.setTextColor(Color.parseColor("#FF0000"));
                    insuranceEndView.setText("未购买保险");
                }

                // 查询前次欠费信息
                lastMoneyLayout.setVisibility(View.VISIBLE);
                // Without server data the stored arrears are shown, and the row is hidden when
                // they are empty or "0".
                if (bean == null) {
                    lastMoneyView.setText(checkInfos.get(position).getLastmoney());
                    if (TextUtils.isEmpty(checkInfos.get(position).getLastmoney()) || "0".equals(checkInfos.get(position).getLastmoney())) {
                        lastMoneyLayout.setVisibility(View.GONE);
                    }

                } else {
                    String LbalanceAll = TextUtils.isEmpty(bean.getHistMoney()) ? "0" :bean.getHistMoney();
                    // Server arrears take priority, and the stored value fills in when the server
                    // sends none.
                    String lastMoney = TextUtils.isEmpty(bean.getHistReceivable()) ? checkInfos.get(position).getLastmoney() : bean.getHistReceivable();
                    lastMoneyView.setText(lastMoney);
                    balanceView.setText(LbalanceAll);
                    balanceLayout.setVisibility(View.VISIBLE);
                    lastMeterReading = checkInfos.get(position).getSccbds() == null ? "0" : checkInfos.get(position).getSccbds();
                    // A server reading replaces the stored one, and validateMeterReading compares
                    // against whichever is set here.
                    lastMeterReading = !TextUtils.isEmpty(bean.getLastRecord()) ? bean.getLastRecord() : lastMeterReading;
                    lastReadView.setText(lastMeterReading);
                    // A global value: it decides whether the save button uploads, and it stays set
                    // for later customers until another response replaces it.
                    AppConfig.appDirName = bean.getIsOK();

                }


            }
        });
    }


    /**
     * 友盟埋点-上传
     */
    private void reportUploadEvent(String zpmc, SafeCheckUserInfo saveUserInfo) {
        // An empty photo list is replaced by the customer code and a fixed marker so the event
        // never carries an empty value.
        if (TextUtils.isEmpty(zpmc)) {
            zpmc = saveUserInfo.getCUSTCODE() + "zpmc no data";
        } else if (zpmc.length() > 230) {
            // Longer photo lists are cut to their first 230 characters before being sent as an
            // event value.
            zpmc = zpmc.substring(0, 230);
        }
        Log.i("umengUpload", "upData:" + zpmc);
        Map<String, String> map = new HashMap<>();
        map.put("rwbh", saveUserInfo.getRWBH());
        map.put("custCode", saveUserInfo.getCUSTCODE());
        map.put("zpmc", zpmc);

        // Sent as the "SafeCheckDataSimple" event with task number, customer code and photo names.
        MobclickAgent.onEvent(this, "SafeCheckDataSimple", map);
    }

}
