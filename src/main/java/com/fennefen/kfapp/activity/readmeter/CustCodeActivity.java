/*
 * Runs a meter-reading screen that steps through CBCMes rows from the local greenDAO database one
 * customer at a time, using the index position. onCreate reads the register number, record type
 * and search filters from the launching Intent. queryRecords then fills cbcMesList, and
 * showCustomer paints cbcMesList.get(position) and starts two network lookups tagged with that
 * index. Typing a reading recomputes usage and charge against lastRecord, wrapping past
 * maxcomputer. Saving writes back to the same row and then either advances (AppConfig.appDirName
 * 2) or uploads one JSON record, its photos, marks the row 已上传 and moves on. position, custCode,
 * lastRecord and currentUsage are shared by every step; showCustomer resets the per-customer ones.
 */
package com.fennefen.kfapp.activity.readmeter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.activity.custinfo.UserInfoActivity;
import com.fennefen.kfapp.adapter.PhotoAdapter;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.DecimalInputFilter;
import com.fennefen.kfapp.api.DecimalMath;
import com.fennefen.kfapp.api.ImageUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.api.SignUtil;
import com.fennefen.kfapp.entity.BaseData;
import com.fennefen.kfapp.entity.CustReadMeter;
import com.fennefen.kfapp.entity.CustReadMeterGsf;
import com.fennefen.kfapp.entity.InsuranceBean;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.view.ActionPopupMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.io.File;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import my.bravito.greendao.CBCMes;
import my.bravito.greendao.CBCMesDao;
import my.bravito.greendao.COMM;
import my.bravito.greendao.COMMDao;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reading-entry screen showing one customer at a time from a meter register. It walks cbcMesList
 * by position, saves entries to the local CBCMes table, and uploads them through the regular or
 * Gsf endpoint chosen by AppConfig.meterReadType.
 */
public class CustCodeActivity extends BaseActivity {
    private Button backButton, uploadButton;
    private TextView titleText, custCodeText, addressText, meterNoText, meterSpecText, lastRecordText;
    private TextView lastUsageText, maxComputerText, donameText, insuranceText, contractText;
    private TextView custMoneyText, userTotalText, meterTotalText, balanceText;
    private LinearLayout lastMoneyLayout, totalQtyLayout, icBalanceLayout;
    private LinearLayout balanceLayout, remarkLayout, useTypeLayout;
    private LinearLayout chooseReasonLayout, custMoneyLayout, donameLayout, typeLayout;
    private TextView lastMoneyText, custStatusText, gasUseText, specIdText;
    private EditText remarkEdit, icSpaceEdit, currecordEdit;
    private ImageButton moreButton;
    private Button takePhotoButton;
    private TextView readTypeText, chooseReasonText;
    private Button lastCustButton, nextCustButton, saveButton, searchCustButton, paymentRecordButton, buyInsuranceButton;
    private ScrollView scrollView;
    private ColorStateList insuranceTextColors;
    /* 相关实体集合 */
    private Result result;
    /**
     * Holds the result of the latest COMM lookup made by queryCodeDescription; only its first
     * element is read.
     */
    List<COMM> commList;
    /**
     * cbcMesList is the navigation list built once by queryRecords; uploadMesList holds the rows
     * re-queried for the customer being uploaded.
     */
    List<CBCMes> cbcMesList, uploadMesList;
    /**
     * Reused for every upload and cleared first, so the JSON sent is always an array with one
     * record.
     */
    List<CustReadMeter> meterReadList = new ArrayList<CustReadMeter>();
    List<CustReadMeterGsf> meterReadGsfList = new ArrayList<CustReadMeterGsf>();
    /* 主要常用变量 */
    private String custCode, currentRecordType, volumeNo;
    /**
     * Index into cbcMesList for the customer on screen; it is also the OkHttp tag of that
     * customer's lookups, so navigation can cancel them by the old index.
     */
    private int position;
    /**
     * Usage computed by the reading watcher (or zeroed for 到访不遇 and by showCustomer); saved as
     * curqty as a plain double string such as "20.5".
     */
    private double currentUsage;
    private boolean photosUploaded = false;
    /**
     * Starts true for each customer in showCustomer; checkReadingWarnings clears it once the
     * IC-balance warning has been acknowledged.
     */
    private boolean icWarningShown = true;
    /* list查询条件 */
    private String readSearch, searchCustCode, searchCustName;
    private String searchQuarterNo, searchAddr, searchMeterNo;
    /* 查询记录类型时参数 */
    private final int photoRequestCode = 100;
    /**
     * One-shot flag: set just before the code itself writes lastRecord into the reading box, so
     * the reading watcher skips that single change.
     */
    private boolean suppressWatcher = false;
    /**
     * Previous reading as text. showCustomer seeds it from the row ("0" when empty) and
     * loadLastRecord replaces it with the server value; every usage calculation subtracts it.
     */
    private String lastRecord = "0";
    /**
     * These four conditions are filled by buildWhereConditions only when at least one search field
     * is non-empty; otherwise they stay as they were (null at start).
     */
    private WhereCondition nullTypeCondition = null;
    private WhereCondition defaultTypeCondition = null;
    private WhereCondition currentTypeCondition = null;
    private WhereCondition uploadedTypeCondition = null;
    /* 照片相关集合参数 */
    private String currentPrice = "3";
    private GridView photoGridView;
    private PhotoAdapter photoAdapter;
    private List<String> photoPaths = new ArrayList<>();
    private ActionPopupMenu photoPopup;
    /**
     * Single popup entry; its index 0 is the case the popup listener maps to confirmUpload.
     */
    private String[] photoMenuItems = new String[]{"上传抄表册"};
    private float priceFactor = 1.0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the list must exist before showCustomer indexes it, and bindListeners
        // comes last because showCustomer creates photoPopup, whose listener bindListeners sets.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cust_code);
        custCode = getIntent().getStringExtra("cust_code");
        // Defaults to 0; it must be a valid index into the list that queryRecords builds from
        // these same extras, since showCustomer calls get(position) at once.
        position = getIntent().getIntExtra("position", 0);
        currentRecordType = getIntent().getStringExtra("currecordtype");
        volumeNo = getIntent().getStringExtra("volume_no");
        Logger.info("cust_code:" + custCode);
        readSearch = getIntent().getStringExtra("ReadSearch");
        searchCustCode = getIntent().getStringExtra("custcode");
        searchCustName = getIntent().getStringExtra("custname");
        searchQuarterNo = getIntent().getStringExtra("quarterno");
        searchAddr = getIntent().getStringExtra("add");
        searchMeterNo = getIntent().getStringExtra("biaobh");
        Logger.info("custcode:" + searchCustCode + ",custname:" + searchCustName + ",quarterno:" + searchQuarterNo + ",add:" + searchAddr + ",biaobh:" + searchMeterNo);
        // Runs before the views exist because it only touches the database and the condition
        // fields.
        queryRecords();
        findViews();
        showCustomer();
        bindListeners();
    }

    /**
     * Builds the customer list from the Intent extras, ordered by volumeorder, meterseq and addr.
     * With no record type it takes rows whose type is null or "04". A type other than "03" takes
     * rows of exactly that type. "03" takes every non-null type except 01, 02, 11 and 04. When
     * ReadSearch was passed, the conditions from buildWhereConditions are used instead of the
     * register-only ones.
     */
    private void queryRecords() {
        /* 构建条件分解 */
        WhereCondition searchCustCodeCondition = null;
        WhereCondition searchCustNameCondition = null;
        WhereCondition searchQuarterNoCondition = null;
        WhereCondition searchAddrCondition = null;
        WhereCondition searchMeterNoCondition = null;
        // Each non-empty filter becomes a substring match: custcode "12" matches "0123" and
        // "1200".
        if (!TextUtils.isEmpty(searchCustCode)) {
            searchCustCodeCondition = CBCMesDao.Properties.Custcode.like("%" + searchCustCode + "%");
        }
        if (!TextUtils.isEmpty(searchCustName)) {
            searchCustNameCondition = CBCMesDao.Properties.Custname.like("%" + searchCustName + "%");
        }
        if (!TextUtils.isEmpty(searchQuarterNo)) {
            searchQuarterNoCondition = CBCMesDao.Properties.Quarterno.like("%" + searchQuarterNo + "%");
        }
        if (!TextUtils.isEmpty(searchAddr)) {
            searchAddrCondition = CBCMesDao.Properties.Addr.like("%" + searchAddr + "%");
        }
        if (!TextUtils.isEmpty(searchMeterNo)) {
            searchMeterNoCondition = CBCMesDao.Properties.Meterno.like("%" + searchMeterNo + "%");
        }
        // One builder is shared, so buildWhereConditions creates the compound conditions from the
        // same instance that runs the query.
        QueryBuilder<CBCMes> qb = getCBCMesDao().queryBuilder();
        buildWhereConditions(searchCustCodeCondition, searchCustNameCondition, searchQuarterNoCondition,
                searchAddrCondition, searchMeterNoCondition, qb);
        // currentRecordType is compared directly, so the launching Intent is expected to supply
        // the currecordtype extra.
        if (currentRecordType.equals("")) {
            if (readSearch != null) {
                // Search mode: rows with no type or type "04" that also match every search filter
                // given.
                qb.whereOr(nullTypeCondition, defaultTypeCondition)
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            } else {
                // Register mode without search: the same two type cases, limited only to volumeNo.
                qb.whereOr(qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull()),
                                qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04")))
                        .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                        .build();
            }
        } else {
            if (!currentRecordType.equals("03")) {
                if (readSearch != null) {
                    qb.where(currentTypeCondition)
                            .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                            .build();
                } else {
                    // A concrete type: only rows of volumeNo carrying exactly that code.
                    qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType))
                            .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                            .build();
                }
            } else {
                if (readSearch != null) {
                    qb.where(uploadedTypeCondition)
                            .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                            .build();
                } else {
                    // Type "03" acts as a wider bucket here: any row that has a type other than
                    // 01, 02, 11 or 04.
                    qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                            CBCMesDao.Properties.Currecordtype.isNotNull(),
                            CBCMesDao.Properties.Currecordtype.notEq("01"),
                            CBCMesDao.Properties.Currecordtype.notEq("02"),
                            CBCMesDao.Properties.Currecordtype.notEq("11"),
                            CBCMesDao.Properties.Currecordtype.notEq("04"))
                            .orderAsc(CBCMesDao.Properties.Volumeorder, CBCMesDao.Properties.Meterseq, CBCMesDao.Properties.Addr)
                            .build();
                }
            }
        }
        // The Query returned by build() above is not kept; this call runs the builder's
        // accumulated conditions and returns the rows.
        cbcMesList = qb.list();
    }

    /**
     * Packs the non-null search conditions, in argument order, into a list. It then builds four
     * AND conditions, each combining volumeNo, one record-type test and all of those filters. For
     * example, custname and addr set gives size 2, so nullTypeCondition is volume AND type null
     * AND custname like AND addr like. With zero filters none of the branches run, and the four
     * fields keep their earlier values.
     */
    private void buildWhereConditions(WhereCondition c1, WhereCondition c2, WhereCondition c3, WhereCondition c4, WhereCondition c5, QueryBuilder qb) {
        List<WhereCondition> conditions = new ArrayList<>();
        if (c1 != null) {
            conditions.add(c1);
        }
        if (c2 != null) {
            conditions.add(c2);
        }
        if (c3 != null) {
            conditions.add(c3);
        }
        if (c4 != null) {
            conditions.add(c4);
        }
        if (c5 != null) {
            conditions.add(c5);
        }
        if (conditions.size() == 1) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0));
            defaultTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType), conditions.get(0));
            // The uploaded-type test excludes null and the codes 01, 02, 11 and 04, matching the
            // register-mode query for "03".
            uploadedTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNotNull(), CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"), CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0));
        } else if (conditions.size() == 2) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1));
            defaultTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType), conditions.get(0), conditions.get(1));
            uploadedTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNotNull(), CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"), CBCMesDao.Properties.Currecordtype.notEq("11"), CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0), conditions.get(1));
        } else if (conditions.size() == 3) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(), conditions.get(0), conditions.get(1), conditions.get(2));
            defaultTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType), conditions.get(0), conditions.get(1), conditions.get(2));
            uploadedTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNotNull(), CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"), CBCMesDao.Properties.Currecordtype.notEq("11"),
                    CBCMesDao.Properties.Currecordtype.notEq("04"), conditions.get(0), conditions.get(1), conditions.get(2));
        } else if (conditions.size() == 4) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            defaultTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
            uploadedTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNotNull(), CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"), CBCMesDao.Properties.Currecordtype.notEq("11"), CBCMesDao.Properties.Currecordtype.notEq("04"),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3));
        } else if (conditions.size() == 5) {
            nullTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNull(),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            defaultTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq("04"),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            currentTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.eq(currentRecordType),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
            uploadedTypeCondition = qb.and(CBCMesDao.Properties.Volumeno.eq(volumeNo), CBCMesDao.Properties.Currecordtype.isNotNull(), CBCMesDao.Properties.Currecordtype.notEq("01"),
                    CBCMesDao.Properties.Currecordtype.notEq("02"), CBCMesDao.Properties.Currecordtype.notEq("11"), CBCMesDao.Properties.Currecordtype.notEq("04"),
                    conditions.get(0), conditions.get(1), conditions.get(2), conditions.get(3), conditions.get(4));
        }
    }

    public void findViews() {
        backButton = (Button) findViewById(R.id.bar_button_left);
        uploadButton = (Button) findViewById(R.id.bar_button_right_2);
        moreButton = (ImageButton) findViewById(R.id.bar_button_right);
        titleText = (TextView) findViewById(R.id.titlebar_txt);
        custCodeText = (TextView) findViewById(R.id.tv_custcode);
        addressText = (TextView) findViewById(R.id.tv_add);
        meterNoText = (TextView) findViewById(R.id.tv_meterno);
        meterSpecText = (TextView) findViewById(R.id.tv_meterspec);
        lastRecordText = (TextView) findViewById(R.id.tv_lastrecord);
        lastUsageText = (TextView) findViewById(R.id.tv_lastcurqty);
        maxComputerText = (TextView) findViewById(R.id.tv_maxcomputer);
        donameText = (TextView) findViewById(R.id.tv_doname);
        insuranceText = (TextView) findViewById(R.id.tv_baoxian);
        // The default colours are captured once so loadInsurance can restore them after a previous
        // customer was shown in red.
        insuranceTextColors = insuranceText.getTextColors();
        contractText = (TextView) findViewById(R.id.tv_hetong);
        custMoneyText = (TextView) findViewById(R.id.tv_cust_money);
        userTotalText = (TextView) findViewById(R.id.tv_userzonggql);
        meterTotalText = (TextView) findViewById(R.id.tv_biaozonggql);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        lastMoneyLayout = (LinearLayout) findViewById(R.id.ll_lastmoney);
        totalQtyLayout = (LinearLayout) findViewById(R.id.ll_zonggouzhiqiliang);
        icBalanceLayout = (LinearLayout) findViewById(R.id.ll_icyuliang);
        balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
        remarkLayout = (LinearLayout) findViewById(R.id.ll_yichangbeizhu);
        chooseReasonLayout = (LinearLayout) findViewById(R.id.ll_choose_reason);
        useTypeLayout = (LinearLayout) findViewById(R.id.ll_yongqiyongtu);
        custMoneyLayout = (LinearLayout) findViewById(R.id.ll_cust_money);
        donameLayout = (LinearLayout) findViewById(R.id.ll_doname);
        typeLayout = (LinearLayout) findViewById(R.id.ll_yhdblx);
        lastMoneyText = (TextView) findViewById(R.id.tv_lastmoney);
        custStatusText = (TextView) findViewById(R.id.tv_custstatus);
        gasUseText = (TextView) findViewById(R.id.tv_gasuse);
        specIdText = (TextView) findViewById(R.id.tv_specid);
        takePhotoButton = (Button) findViewById(R.id.bt_take_photo);
        photoGridView = (GridView) findViewById(R.id.gv_photo_view);
        readTypeText = (TextView) findViewById(R.id.tv_read_type);
        chooseReasonText = (TextView) findViewById(R.id.tv_choose_reason);
        currecordEdit = (EditText) findViewById(R.id.et_currecord);
        remarkEdit = (EditText) findViewById(R.id.et_ycbz);
        icSpaceEdit = (EditText) findViewById(R.id.et_ickyl);
        lastCustButton = (Button) findViewById(R.id.bt_last_cust);
        nextCustButton = (Button) findViewById(R.id.bt_next_cust);
        saveButton = (Button) findViewById(R.id.bt_save);
        searchCustButton = (Button) findViewById(R.id.bt_search_cust);
        paymentRecordButton = (Button) findViewById(R.id.bt_payment_record);
        buyInsuranceButton = (Button) findViewById(R.id.btn_buy_insurance);
        balanceText = (TextView) findViewById(R.id.tv_balance);
    }

    /**
     * Repaints every field for cbcMesList.get(position) and resets the per-customer state. It is
     * called on create and after each move, so any view it does not explicitly set keeps the
     * previous customer's value.
     */
    public void showCustomer() {
        initPhotoGrid();
        backButton.setText("返回");
        backButton.setVisibility(View.VISIBLE);
        uploadButton.setText("上传用户");
        uploadButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);

        // Meter sequence null or "0" shows the name alone; sequence 3 shows "(表3)" before the
        // name.
        if (cbcMesList.get(position).getMeterseq() == null || cbcMesList.get(position).getMeterseq().equals("0")) {
            titleText.setText(cbcMesList.get(position).getCustname());
        } else {
            titleText.setText("(表" + cbcMesList.get(position).getMeterseq() + ")" + cbcMesList.get(position).getCustname());
        }
        // The popup is created once and reused; bindListeners depends on it being non-null.
        if (photoPopup == null) {
            photoPopup = new ActionPopupMenu(this, 240, 260);
            photoPopup.setItems(photoMenuItems);
        }
        String custtype = cbcMesList.get(position).getCusttype();

        //如果是工商户，则弹出提示：此户为工商福，请勿在民用抄表册中抄表
        if (("0".equals(AppConfig.meterReadType) && !"01".equals(custtype)) ||
                ("1".equals(AppConfig.meterReadType) && "01".equals(custtype))) {
            showUploadWarning();
        }

        if (TextUtils.isEmpty(cbcMesList.get(position).getLastrecord())) {
            lastRecord = "0";
        } else {
            lastRecord = cbcMesList.get(position).getLastrecord();
        }
        // Resets usage and the IC warning before the reading is restored, so nothing carries over
        // from the previous customer.
        currentUsage = 0;
        icWarningShown = true;
        // Setting the reading fires the reading watcher, which may recompute usage and set the
        // type to 实抄. The next line then overwrites the type with the saved one, so this order
        // keeps the stored type.
        currecordEdit.setText(cbcMesList.get(position).getCurrecord());
        // If the saved type is "11", the type watcher fires here and replaces the reading box with
        // lastRecord.
        readTypeText.setText(codeToReadType(cbcMesList.get(position).getCurrecordtype()));
        chooseReasonText.setText("");
        remarkEdit.setText(cbcMesList.get(position).getReason());
        icSpaceEdit.setText(cbcMesList.get(position).getIcSpace());
        icSpaceEdit.setText(cbcMesList.get(position).getIcSpace());
        lastMoneyText.setText(cbcMesList.get(position).getLastmoney());//上期应收
        custCodeText.setText(cbcMesList.get(position).getCustcode());

        StringBuffer addressBuffer = new StringBuffer();
        // Address is streetno + quarterno + addr joined without separators, with null parts
        // dropped.
        addressBuffer.append(cbcMesList.get(position).getStreetno() == null ? "" : cbcMesList.get(position).getStreetno());
        addressBuffer.append(cbcMesList.get(position).getQuarterno() == null ? "" : cbcMesList.get(position).getQuarterno());
        addressBuffer.append(cbcMesList.get(position).getAddr() == null ? "" : cbcMesList.get(position).getAddr());
        String Address = addressBuffer.toString();
        addressText.setText(Address);
        meterNoText.setText(cbcMesList.get(position).getMeterno());
        meterSpecText.setText(cbcMesList.get(position).getMeterspec());
        lastUsageText.setText(cbcMesList.get(position).getLastcurqty());
        maxComputerText.setText(cbcMesList.get(position).getMaxcomputer());
        userTotalText.setText(cbcMesList.get(position).getQtyBalance());
        meterTotalText.setText(cbcMesList.get(position).getQtyMeterBalance());
        lastRecordText.setText(cbcMesList.get(position).getLastrecord());
        // Shows the usage and charge of the reading already saved on the row; loadLastRecord
        // repeats this once the server's last reading arrives.
        custMoneyText.setText(calcVolume() + "方 ￥" + calcMoney());
        // The filter takes the character count of maxcomputer plus one, so "99999" passes 6. When
        // maxcomputer is empty, the filter set for an earlier customer stays in place.
        if (maxComputerText.getText().toString().trim().length() > 0) {
            currecordEdit.setFilters(new InputFilter[]{new DecimalInputFilter(maxComputerText.getText().toString().trim().length() + 1, 3)});
        }

        String contrNo = cbcMesList.get(position).getContrNo();
        if (contrNo != null && contrNo.length() > 0) {
            contractText.setText("用气合同：" + contrNo);
        } else {
            contractText.setText("未签合同");
        }

        // The operator line is hidden only when both doname and dotime are null; otherwise it
        // shows dotime alone, or doname followed by dotime.
        if (cbcMesList.get(position).getDoname() == null && cbcMesList.get(position).getDotime() == null) {
            donameLayout.setVisibility(View.GONE);
        } else {
            donameLayout.setVisibility(View.VISIBLE);
            if (cbcMesList.get(position).getDoname() == null) {
                donameText.setText(cbcMesList.get(position).getDotime());
            } else {
                donameText.setText(cbcMesList.get(position).getDoname() + cbcMesList.get(position).getDotime());
            }
        }

        currentPrice = cbcMesList.get(position).getCurrentprice() == null ? "3" : cbcMesList.get(position).getCurrentprice();

        // Meter type "02" shows total-purchase and IC-balance rows and hides the charge; type "05"
        // in register type "1" shows all rows; all other types show balance and charge only.
        if (cbcMesList.get(position).getMeterType().equals("02")) {
            totalQtyLayout.setVisibility(View.VISIBLE);
            icBalanceLayout.setVisibility(View.VISIBLE);
            custMoneyLayout.setVisibility(View.GONE);
            typeLayout.setVisibility(View.GONE);
        } else if (AppConfig.meterReadType.equals("1") && cbcMesList.get(position).getMeterType().equals("05")) {
            totalQtyLayout.setVisibility(View.VISIBLE);
            icBalanceLayout.setVisibility(View.VISIBLE);
            balanceLayout.setVisibility(View.VISIBLE);
            custMoneyLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
        } else {
            totalQtyLayout.setVisibility(View.GONE);
            icBalanceLayout.setVisibility(View.GONE);
            balanceLayout.setVisibility(View.VISIBLE);
            custMoneyLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.GONE);
        }

        // Hidden again for each customer; checkReadingWarnings reveals it and uses its visibility
        // to decide whether the large-usage warning was already shown.
        chooseReasonLayout.setVisibility(View.GONE);

        // Boiler "002" shows the use-type row and also exempts the customer from the large-usage
        // warning.
        if (cbcMesList.get(position).getBoiler() != null && cbcMesList.get(position).getBoiler().equals("002")) {
            useTypeLayout.setVisibility(View.VISIBLE);
        } else {
            useTypeLayout.setVisibility(View.GONE);
        }
        // Code values are turned into text through the COMM table, each under its own code type; a
        // null code or no match shows an empty string.
        custStatusText.setText(queryCodeDescription(cbcMesList.get(position).getCuststatus(), "012"));
        gasUseText.setText(queryCodeDescription(cbcMesList.get(position).getGasuse(), "060"));
        specIdText.setText(queryCodeDescription(cbcMesList.get(position).getSpecid(), "089"));
        balanceText.setText(cbcMesList.get(position).getBlance());
        // Both lookups are tagged with the current position and update the screen when their
        // responses arrive.
        loadInsurance(custCode);
        loadLastRecord(custCode);
    }

    /**
     * Non-cancelable on purpose: the only way out is OK, which finishes the activity, so a
     * customer of the wrong kind cannot be read in this register.
     */
    private void showUploadWarning() {
        String message = "";
        message = "0".equals(AppConfig.meterReadType) ?
                "此户为工商福，请勿在民用抄表册中抄表"
                : "此户为民用户，请勿在工商福抄表册中抄表";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        builder.show();
    }

    /**
     * Charge for the reading stored on the row, not for the text in the edit box; no stored
     * reading gives "0".
     */
    private String calcMoney() {
        String money;
        BigDecimal bigDecimal;
        if (cbcMesList.get(position).getCurrecord() != null && cbcMesList.get(position).getCurrecord().length() > 0) {
            double currentMeter = Double.valueOf(cbcMesList.get(position).getCurrecord());
            double lastMeter = Double.valueOf(lastRecord);
            if (currentMeter >= lastMeter) {
                // Usage times the price (currentPrice, "3" when the record has none), rounded half-up to two places: reading 120.5,
                // last 100 and price 3 give 61.50.
                bigDecimal = new BigDecimal(String.valueOf(((currentMeter - lastMeter) * Double.valueOf(currentPrice))));
                money = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                // Same wrap-around rule as the reading watcher: (current + maxcomputer + 1 - last)
                // times the price, rounded half-up to two places.
                bigDecimal = new BigDecimal(String.valueOf((currentMeter + Double.valueOf(cbcMesList.get(position).getMaxcomputer()) - lastMeter + 1) * Double.valueOf(currentPrice)));
                money = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
        } else {
            money = "0";
        }

        return money;
    }
    //计算气量

    private String calcVolume() {
        BigDecimal bigDecimal;
        String volume;
        if (cbcMesList.get(position).getCurrecord() != null && cbcMesList.get(position).getCurrecord().length() > 0) {
            double currentMeter = Double.valueOf(cbcMesList.get(position).getCurrecord());
            double lastMeter = Double.valueOf(lastRecord);
            if (currentMeter >= lastMeter) {
                bigDecimal = new BigDecimal(DecimalMath.subtract(currentMeter, lastMeter));
                volume = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            } else {
                bigDecimal = new BigDecimal(DecimalMath.subtract(DecimalMath.add(currentMeter, Double.valueOf(cbcMesList.get(position).getMaxcomputer())) + 1, lastMeter));
                volume = bigDecimal.setScale(3, BigDecimal.ROUND_HALF_UP).toString();
            }
        } else {
            volume = "0";
        }

        return volume;
    }

    public void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Confirm dialog, then the same checks and upload as confirmUpload. Each check returns
        // true after showing its own dialog, and that stops the upload.
        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(CustCodeActivity.this);
                alertDialog.setIcon(R.drawable.dialog_warning);
                alertDialog.setTitle("上传");
                alertDialog.setMessage("确认上传用户？");
                alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (checkRequiredInput()) {
                            return;
                        }
                        if (checkReadingWarnings()) {
                            return;
                        }
                        uploadRecord();
                    }
                });
                alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.show(moreButton);
            }
        });

        // Here position is the menu index passed by the popup and hides the customer index; only
        // index 0 does anything.
        photoPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        confirmUpload();
                        break;
                    default:
                        break;
                }
            }
        });

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo screen gets the register and customer; when it closes, onResume
                // rebuilds the grid from the photo folder.
                Intent intent = new Intent(CustCodeActivity.this, TakePhotoActivity.class);
                intent.putExtra("photo_type", 0);
                intent.putExtra("volume_no", volumeNo);
                intent.putExtra("cust_code", custCode);
                startActivityWithAnim(CustCodeActivity.this, intent);
            }
        });

        readTypeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] read_type;
                // Choices depend on the register type. Every label must match a case in
                // readTypeToCode, where 请选择 is stored as "04".
                if (AppConfig.meterReadType.equals("0")) {
                    read_type = new String[]{"请选择", "实抄", "估表", "自报数", "长期无人",
                            "远程", "门示", "其他", "到访不遇"};
                } else {
                    read_type = new String[]{"请选择", "实抄", "未抄"};
                }
                showSingleChoice((TextView) v, read_type);
            }
        });

        readTypeText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For 到访不遇 the usage is zeroed and the reading reset to lastRecord. The flag stops
                // the reading watcher from reacting; without it, that watcher would compute usage
                // 0 and switch the type back to 实抄.
                switch (s.toString()) {
                    case "到访不遇":
                        suppressWatcher = true;
                        currentUsage = 0;
                        currecordEdit.setText(lastRecord);
                        break;
                    default:
                        break;
                }
            }
        });

        chooseReasonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen reason is saved ahead of the remark text in the row's reason field.
                String[] read_type = {"增容", "估表", "未抄到", "其他"};
                showSingleChoice((TextView) v, read_type);
            }
        });

        currecordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Consumes the one-shot flag set by the type watcher and skips exactly one
                // recomputation.
                if (suppressWatcher) {
                    suppressWatcher = false;
                    return;
                }

                // An empty box, including the one left when the dialog below clears it, changes
                // nothing, so the last computed usage stays.
                if (!s.toString().equals("")) {
                    double c = Double.valueOf(s.toString());//本次抄表数
                    double b = Double.valueOf(lastRecord);//上期电子表数
                    Log.e("CustCodeActivity", "afterTextChanged: lastcode"+b  );
                    double maxComputer = Double.valueOf(cbcMesList.get(position).getMaxcomputer());//指针最大数
                    // A reading above maxcomputer is rejected: OK clears the box and the charge
                    // shows "0" meanwhile.
                    if (c > maxComputer) {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
                        builder.setIcon(R.drawable.dialog_warning);
                        builder.setMessage("读数超出指针最大数，请重新录入！");
                        builder.setCancelable(false);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currecordEdit.setText("");
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                        custMoneyText.setText("0");
                    } else {
                        // A reading below lastRecord is treated as the meter wrapping. Reading 5,
                        // last 9990 and max 9999 give 15, which at price 3 shows "15.000方 ￥45.00".
                        // Either branch marks the type 实抄.
                        if (c < b) {
                            currentUsage = c + maxComputer + 1 - b;
                            String currentMoney = new BigDecimal(currentPrice).multiply(new BigDecimal(currentUsage)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            custMoneyText.setText((new BigDecimal(currentUsage)).setScale(3, BigDecimal.ROUND_HALF_UP).toString() + "方 ￥" + currentMoney);
                            readTypeText.setText("实抄");
                        }else{
                            // Normal case: reading 120.5 and last 100 give 20.5, shown at price 3
                            // as "20.500方 ￥61.50".
                            currentUsage = c - b;
                            String currentMoney = new BigDecimal(currentPrice).multiply(new BigDecimal(currentUsage)).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                            custMoneyText.setText((new BigDecimal(currentUsage)).setScale(3, BigDecimal.ROUND_HALF_UP).toString() + "方 ￥" + currentMoney);
                            readTypeText.setText("实抄");
                        }
                    }
                }
            }
        });

        lastCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position == 0) {
                    AlertDialog.Builder mDialog = new AlertDialog.Builder(CustCodeActivity.this);
                    mDialog.setMessage("这是第一户！");
                    mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    mDialog.show();
                } else {
                    // Cancels by the old index before changing it, because that index is the tag
                    // of the pending lookups for the customer being left.
                    OkHttpUtils.getInstance().cancelTag(position);
                    position--;
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                    Log.i("TAG", "position:" + position);
                    custCode = cbcMesList.get(position).getCustcode();
                    showCustomer();
                }
            }
        });

        nextCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextCustomer();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order matters: checkRequiredInput guarantees non-empty numbers before
                // checkReadingWarnings parses them.
                if (checkRequiredInput()) {
                    return;
                }
                if (checkReadingWarnings()) return;
                // appDirName is set from the insurance response in loadInsurance. Value 2 saves
                // locally and advances, making the same writes as saveRecord; any other value
                // uploads, and upload also saves first.
                if (AppConfig.appDirName == 2) {//离线模式
                    String other = remarkEdit.getText().toString().trim();
                    CBCMes cbcMes = cbcMesList.get(position);
                    String currecord = currecordEdit.getText().toString().trim();
                    String currecordtype = readTypeText.getText().toString();
                    String reason = chooseReasonText.getText().toString();
                    String icspace = icSpaceEdit.getText().toString().trim();
                    if (cbcMes != null) {
                        // An empty reading is stored as null rather than as an empty string.
                        if (currecord.equals("") || currecord.length() <= 0) {
                            cbcMes.setCurrecord(null);
                        } else {
                            cbcMes.setCurrecord(currecord);
                        }
                        cbcMes.setCurrecordtype(readTypeToCode(currecordtype));
                        // Stored as reason, a space, then remark, so a remark with no chosen
                        // reason starts with a space.
                        cbcMes.setReason(reason + " " + other);
                        cbcMes.setIcSpace(icspace);
                        cbcMes.setCurqty("" + currentUsage);
                        // Timestamp kept as epoch milliseconds in text; the upload methods parse
                        // it back with Long.valueOf.
                        cbcMes.setTimecurrecord("" + System.currentTimeMillis());
                        cbcMes.setCreateby(AppConfig.userId);
                        cbcMes.setScbz("可上传");
                        getCBCMesDao().update(cbcMes);
                        Toast.makeText(CustCodeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                    }
                    nextCustomer();
                } else {
                    uploadRecord();
                }
            }
        });

        searchCustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustCodeActivity.this, UserInfoActivity.class);
                intent.putExtra("custcode", custCode);
                startActivityWithAnim(CustCodeActivity.this, intent);
            }
        });

        paymentRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustCodeActivity.this, PaymentRecordsActivity.class);
                intent.putExtra("custcode", custCode);
                startActivityWithAnim(CustCodeActivity.this, intent);
            }
        });

        buyInsuranceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the routed web page with the insurance address and a fixed title.
                ARouter.getInstance().build("/manager/webactivity")
                        .withString("url", ApiUrls.insuranceUrl)
                        .withString("title", "保险业务")
                        .navigation();
            }
        });
    }

    /* 确认上传 */
    private void confirmUpload() {
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(R.drawable.dialog_warning);
        alertDialog.setTitle("上传");
        alertDialog.setMessage("确认上传用户？");
        alertDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (checkRequiredInput()) {
                    return;
                }
                if (checkReadingWarnings()) {
                    return;
                }
                uploadRecord();
            }
        });
        alertDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /* 上传抄表信息 */
    private void uploadRecord() {
        saveRecord();
        if (!(AppConfig.isInBillingPeriod(AppConfig.getLong(AppConfig.meterTimeKey + volumeNo, 0L)))) {
            Toast.makeText(CustCodeActivity.this, "该任务不属于本月任务，请删除当前任务，重新下载当月任务后再进行抄表上传工作", Toast.LENGTH_SHORT).show();
            return;
        }
        if (AppConfig.meterReadType.equals("0")) {
            uploadMeterRead();
        } else {
            uploadMeterReadGsf();
        }
    }

    /**
     * Re-reads the row by register and custcode and sends the first match. Its timecurrecord must
     * hold the milliseconds written by saveRecord, or the date parse fails.
     */
    private void uploadMeterRead() {
        QueryBuilder<CBCMes> qb = getCBCMesDao().queryBuilder();
        qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                CBCMesDao.Properties.Custcode.eq(cbcMesList.get(position).getCustcode()))
                .build();
        uploadMesList = qb.list();
        // Photo folder for this register; a missing folder lists as null and the record goes out
        // with an empty photo list.
        String parentDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator +
                AppConfig.compCode + File.separator + volumeNo;
        File parentDir = new File(parentDirPath);
        String[] names = parentDir.list();//文件夹下所有图片的文件名
        CustReadMeter meter = new CustReadMeter();
        meter.setCUSTCODE(uploadMesList.get(0).getCustcode());
        meter.setRECORDMONTH(uploadMesList.get(0).getNy());
        meter.setCURRECORD(uploadMesList.get(0).getCurrecord());
        meter.setCURRECORDTYPE(uploadMesList.get(0).getCurrecordtype());
        meter.setTIMECURRECORD(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.valueOf(uploadMesList.get(0).getTimecurrecord()))));
        meter.setCREATEBY(AppConfig.userId);
        meter.setCHGBY(AppConfig.userId);
        meter.setREASON(uploadMesList.get(0).getReason());
        meter.setICSPACE(uploadMesList.get(0).getIcSpace());

        String photoname = "";
        if (names != null) {
            if (names.length > 0) {
                photoname = buildPhotoNames(names, uploadMesList.get(0).getCustcode());
            }
        }
        Log.i("TAG", "photoname" + photoname);
        meter.setPHONE(photoname);
        // Cleared before adding, so only this customer is in the posted array.
        meterReadList.clear();
        meterReadList.add(meter);
        Gson gson = new Gson();
        String upData = gson.toJson(meterReadList);
        Log.i("TAG", "upData:" + upData);
        postUserInfo(upData);
    }

    /**
     * Same as uploadMeterRead, but matches the row by custcode_meterSeq and also sends the meter
     * sequence.
     */
    private void uploadMeterReadGsf() {
        QueryBuilder<CBCMes> qb = getCBCMesDao().queryBuilder();
        qb.where(CBCMesDao.Properties.Volumeno.eq(volumeNo),
                CBCMesDao.Properties.Custcode_meterSeq.eq(cbcMesList.get(position).getCustcode_meterSeq()))
                .build();
        uploadMesList = qb.list();
        String parentDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator +
                AppConfig.compCode + File.separator + volumeNo;
        File parentDir = new File(parentDirPath);
        String[] names = parentDir.list();//文件夹下所有图片的文件名
        CustReadMeterGsf meter = new CustReadMeterGsf();
        meter.setCUSTCODE(uploadMesList.get(0).getCustcode());
        meter.setRECORDMONTH(uploadMesList.get(0).getNy());
        meter.setCURRECORD(uploadMesList.get(0).getCurrecord());
        meter.setCURRECORDTYPE(uploadMesList.get(0).getCurrecordtype());
        meter.setTIMECURRECORD(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.valueOf(uploadMesList.get(0).getTimecurrecord()))));
        meter.setCREATEBY(AppConfig.userId);
        meter.setCHGBY(AppConfig.userId);
        meter.setREASON(uploadMesList.get(0).getReason());
        meter.setICSPACE(uploadMesList.get(0).getIcSpace());
        meter.setMETERSEQ(uploadMesList.get(0).getMeterseq());

        String photoname = "";
        if (names != null) {
            if (names.length > 0) {
                photoname = buildPhotoNames(names, uploadMesList.get(0).getCustcode());
            }
        }
        Log.i("TAG", "photoname" + photoname);
        meter.setPHONE(photoname);
        meterReadGsfList.clear();
        meterReadGsfList.add(meter);
        Gson gson = new Gson();
        String upData = gson.toJson(meterReadGsfList);
        Log.i("TAG", "upData:" + upData);
        postUserInfoGsf(upData);
    }

    /**
     * Writes the on-screen entry into the current row and marks it 可上传; called by uploadRecord
     * before every upload.
     */
    private void saveRecord() {
        String other = remarkEdit.getText().toString().trim();
        CBCMes cbcMes = cbcMesList.get(position);
        String currecord = currecordEdit.getText().toString().trim();
        String currecordtype = readTypeText.getText().toString();
        String reason = chooseReasonText.getText().toString();
        String icspace = icSpaceEdit.getText().toString().trim();
        if (cbcMes != null) {
            if (currecord.equals("") || currecord.length() <= 0) {
                cbcMes.setCurrecord(null);
            } else {
                cbcMes.setCurrecord(currecord);
            }
            cbcMes.setCurrecordtype(readTypeToCode(currecordtype));
            cbcMes.setReason(reason + " " + other);
            cbcMes.setIcSpace(icspace);
            cbcMes.setCurqty("" + currentUsage);
            cbcMes.setTimecurrecord("" + System.currentTimeMillis());
            cbcMes.setCreateby(AppConfig.userId);
            cbcMes.setScbz("可上传");
            getCBCMesDao().update(cbcMes);
            Toast.makeText(CustCodeActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the single-record JSON with the user id. Code 1 starts the photo step and also toasts
     * the server message. Otherwise it shows the server message, or a generic error when the
     * message is empty, and the screen stays on this customer.
     */
    private void postUserInfo(String upData) {
        OkHttpUtils.post()
                .url(ApiUrls.uploadVolumeUserUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("datalist", upData)
                .build()
                .execute(new ProgressCallback(CustCodeActivity.this, "正在上传用户信息...", true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            uploadPhotos();
                        } else if (!"".equals(result.getMessage())) {
                            Toast.makeText(CustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustCodeActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                        }
                        if (result.getCode() == 1) {
                            Toast.makeText(CustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Gsf twin of postUserInfo, differing only in the endpoint.
     */
    private void postUserInfoGsf(String upData) {
        OkHttpUtils.post()
                .url(ApiUrls.uploadVolumeGsfUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("datalist", upData)
                .build()
                .execute(new ProgressCallback(CustCodeActivity.this, "正在上传用户信息...", true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            uploadPhotos();
                        } else if (!"".equals(result.getMessage())) {
                            Toast.makeText(CustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustCodeActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                        }
                        if (result.getCode() == 1) {
                            Toast.makeText(CustCodeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /* 收集要上传的图片 */
    private void uploadPhotos() {
        Map<String, File> params = new HashMap<String, File>();
        String parentDirPath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator +
                AppConfig.compCode + File.separator + volumeNo;
        File parentDir = new File(parentDirPath);
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().startsWith(custCode + "_") && !files[i].getName().contains(AppConfig.loadImageSuffix)) {//开头是 custCode，且不含 loadImageSuffix
                    params.put(files[i].getName(), files[i]);
                    Log.d("CustCodeActivity", "updateImg: 添加了" + i + "张图片");
                }
            }
            if (params.size() <= 0) {
                Log.d("CustCodeActivity", "updateImg: 没有图片");
                markPhotosUploaded();
                return;
            }
            uploadPhotoFiles(params, 0);//把照片传到服务器
        } else {
            markPhotosUploaded();
        }
    }

    /**
     * Sends all collected files in one multipart request under "blob", with signed parameters and
     * a target dir built from the current month and day. This dir matches the prefix
     * buildPhotoNames put in the record when both run on the same day.
     */
    private void uploadPhotoFiles(final Map photos, final int index) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat_a = new SimpleDateFormat("yyyyMM");//设置日期格式
        String now_a = dateFormat_a.format(Calendar.getInstance().getTime());
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat_b = new SimpleDateFormat("dd");//设置日期格式
        String now_b = dateFormat_b.format(Calendar.getInstance().getTime());
        String dir = "/MeterRead/" + AppConfig.compCode + "/" + now_a + "/" + now_b;
        Log.e("CustCodeActivity", "dir: " + dir);
        Map<String, String> map = SignUtil.buildSignParams();
        map.put("dir", dir);
        OkHttpUtils.post()
                .url(ApiUrls.uploadUrl)
                .files("blob", photos)
                .params(map)
                .build()
                .execute(new ProgressCallback(CustCodeActivity.this, "正在上传图片...", Boolean.TRUE, true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        // Only return code "200" renames the sent files, marks the row and
                        // advances. On failure the row stays 可上传 and the screen stays on this
                        // customer.
                        if (result.getReturnCode().equals("200")) {
                            // 上传成功重命名图片
                            ImageUtil.renameImages(photos);
                            Toast.makeText(CustCodeActivity.this.context, "图片上传成功", Toast.LENGTH_SHORT).show();
                            if (!photosUploaded) {
                                photosUploaded = true;
                            }
                            markPhotosUploaded();
                        } else {
                            Toast.makeText(CustCodeActivity.this.context, "上传失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Final step of a successful upload: the row becomes 已上传 and the next customer is shown.
     */
    private void markPhotosUploaded() {
        CBCMes cbcMes = cbcMesList.get(position);
        if (cbcMes != null) {
            cbcMes.setScbz("已上传");
            getCBCMesDao().update(cbcMes);
            Log.i("TAG", "上传标志已更改为已上传");
        }

        nextCustomer();
    }

    /**
     * Builds the record's photo field by joining "/MeterRead/<compCode>/<yyyyMM>/<dd>/" plus each
     * matching file name with "|". Names containing loadImageSuffix have "_load" removed, so
     * already-sent photos are listed under their sent name. Only names starting with custCode +
     * "_" are used.
     */
    private String buildPhotoNames(String[] names, String custCode) {
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM");//设置日期格式
        @SuppressLint("SimpleDateFormat") SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd");//设置日期格式
        String now1 = dateFormat.format(Calendar.getInstance().getTime());
        String now2 = dateFormat2.format(Calendar.getInstance().getTime());
        String path = "/MeterRead/" + AppConfig.compCode + "/" + now1 + "/" + now2 + "/";
        StringBuffer photoname = new StringBuffer();
        for (int i = 0; i < names.length; i++) {
            if (names[i].startsWith(custCode + "_")) {
                String change_name = names[i];
                if (change_name.contains(AppConfig.loadImageSuffix)) {
                    change_name = change_name.replace("_load", "");
                }
                if (photoname.length() == 0) {
                    photoname.append(path + change_name);
                } else {
                    photoname.append("|");
                    photoname.append(path + change_name);
                }
            }
        }

        return photoname.toString();
    }

    /**
     * On the last row it only shows a notice. Otherwise it cancels the old index's lookups,
     * advances, scrolls to the top and repaints.
     */
    private void nextCustomer() {
        if (position == cbcMesList.size() - 1) {
            AlertDialog.Builder mDialog = new AlertDialog.Builder(CustCodeActivity.this);
            mDialog.setMessage("这是最后一户！");
            mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mDialog.show();
        } else {
            OkHttpUtils.getInstance().cancelTag(position);
            position++;
            scrollView.fullScroll(ScrollView.FOCUS_UP);
            custCode = cbcMesList.get(position).getCustcode();
            showCustomer();
        }
    }

    /**
     * Returns true when it has shown a blocking dialog; the caller then stops saving or uploading.
     */
    private Boolean checkReadingWarnings() {
        if (cbcMesList.get(position).getMeterType().equals("02")) {
            // These parses rely on checkRequiredInput having run first; an empty box would throw
            // here.
            double icspace = Double.valueOf(icSpaceEdit.getText().toString().trim());
            double qtyBalance = Double.valueOf(cbcMesList.get(position).getQtyBalance());
            double curecord = Double.valueOf(currecordEdit.getText().toString().trim());
            // Warns when the IC balance entered plus the reading exceeds the stored qtyBalance by
            // more than 5: balance 10, reading 200 and qtyBalance 204 give 6, which warns.
            // Pressing OK clears icWarningShown, so the next attempt passes. showCustomer sets the
            // flag back, so each customer is checked again.
            if ((icspace + curecord - qtyBalance > 5) && icWarningShown) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
                builder.setMessage("IC卡余量浮动过大，请输入备注");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        icWarningShown = false;
                        dialog.dismiss();
                    }
                });
                builder.setCancelable(false);
                builder.show();
                return true;
            }
        }

        double last_b = Double.valueOf(lastRecord);//上期电子表数
        double current_c = Double.valueOf(currecordEdit.getText().toString().trim());//本次抄表数
        // A reading below lastRecord stops the save here and OK clears the box, so the operator
        // must enter a new value.
        if (last_b > current_c) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
            builder.setMessage("本次抄表数小于前期读数，请确认。如因前期估表数过大，请不要录入，同时将实际的表读数提交给项目公司系统管理员通过客服系统估表模块进行数据调整。");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    currecordEdit.setText("");
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
            return true;
        } else {
            // Register type "0" only: a jump over 80, such as 100 to 181, warns once and reveals
            // the reason row. Once that row is visible the next attempt passes; boiler "002"
            // customers are never warned.
            if (AppConfig.meterReadType.equals("0") && (current_c - last_b) > 80) {
                if ((chooseReasonLayout.getVisibility() == View.GONE) && (cbcMesList.get(position).getBoiler() == null ||
                        (cbcMesList.get(position).getBoiler() != null && !cbcMesList.get(position).getBoiler().equals("002")))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
                    builder.setMessage("读数过大或翻表，请选择原因或录入备注");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            chooseReasonLayout.setVisibility(View.VISIBLE);
                            dialog.dismiss();
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns true after showing a dialog when the reading is empty, or when a type "02" meter
     * lacks the IC balance.
     */
    private Boolean checkRequiredInput() {
        boolean result = false;

        if (currecordEdit.getText().toString().trim().equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
            builder.setMessage("请填入抄表数！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
            result = true;
            return result;
        }

        String icspace = icSpaceEdit.getText().toString().trim();
        if (cbcMesList.get(position).getMeterType().equals("02") && icspace.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(CustCodeActivity.this);
            builder.setMessage("请输入IC卡余量！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
            result = true;
            return result;
        }

        return result;
    }

    /**
     * Label to stored code. It starts from the row's existing code, so a label not listed keeps
     * it; 请选择 and 未抄 both become "04".
     */
    private String readTypeToCode(String readType) {
        String code = cbcMesList.get(position).getCurrecordtype();
        switch (readType) {
            case "实抄":
                code = "01";
                break;
            case "估表":
                code = "02";
                break;
            case "自报数":
                code = "03";
                break;
            case "未抄":
                code = "04";
                break;
            case "长期无人":
                code = "07";
                break;
            case "远程":
                code = "08";
                break;
            case "门示":
                code = "09";
                break;
            case "其他":
                code = "10";
                break;
            case "到访不遇":
                code = "11";
                break;
            case "请选择":
                code = "04";
                break;
            default:
                break;
        }

        return code;
    }

    /**
     * Code to label for the type picker; null, empty or unlisted codes show 请选择.
     */
    private String codeToReadType(String readType) {
        String read_type = "请选择";
        if (readType != null && readType.length() > 0) {
            switch (readType) {
                case "01":
                    read_type = "实抄";
                    break;
                case "02":
                    read_type = "估表";
                    break;
                case "03":
                    read_type = "自报数";
                    break;
                case "04":
                    read_type = "未抄";
                    break;
                case "07":
                    read_type = "长期无人";
                    break;
                case "08":
                    read_type = "远程";
                    break;
                case "09":
                    read_type = "门示";
                    break;
                case "10":
                    read_type = "其他";
                    break;
                case "11":
                    read_type = "到访不遇";
                    break;
                default:
                    break;
            }
        }
        return read_type;
    }

    /**
     * The adapter is made once around the shared photoPaths list, so refreshing that list in place
     * is enough for later customers.
     */
    private void initPhotoGrid() {
        refreshPhotoPaths();
        if (photoAdapter == null) {
            photoAdapter = new PhotoAdapter(this, photoPaths);
        }
        photoGridView.setAdapter(photoAdapter);
    }

    /**
     * Refills the shared list in place with the paths of files in the register folder that start
     * with custCode + "_".
     */
    private void refreshPhotoPaths() {
        if (photoPaths.size() != 0) {
            photoPaths.clear();
        }
        String filepath = Environment.getExternalStorageDirectory().toString() + File.separator + "kfappImage" + File.separator + "MeterRead" + File.separator +
                AppConfig.compCode + File.separator + volumeNo;
        File file = new File(filepath);
        File[] files = file.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().startsWith(custCode + "_")) {
                    photoPaths.add(files[i].getPath());
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate has made the adapter. It picks up photos taken while another screen
        // was open.
        refreshPhotoPaths();
        photoAdapter.notifyDataSetChanged();
    }


    /**
     * Returns the first COMM description for the code under the given code type, or "" when the
     * code is null or nothing matches.
     */
    private String queryCodeDescription(String code, String codeType) {
        if (code != null) {
            QueryBuilder<COMM> qb = getCOMMDao().queryBuilder();
            qb.where(COMMDao.Properties.Codetype.eq(codeType),
                    COMMDao.Properties.Code.eq(code)).build();
            commList = qb.list();
            if (commList != null) {
                if (commList.size() > 0) {
                    return commList.get(0).getDescription();
                }
            }
        } else {
            return "";
        }
        return "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the popup so it does not outlive the activity's window.
        if (photoPopup != null) {
            photoPopup.dismiss();
        }
    }

    /**
     * Shows the insurance state and, when the server sends data, the server's receivable and
     * balance. Its isOK value also sets AppConfig.appDirName, which decides how the save button
     * behaves.
     */
    private void loadInsurance(String code) {
        OkHttpUtils.post()
                .url(ApiUrls.queryCustInsuranceUrl)
                .addParams("custCode", code)
                .addParams("compcode", AppConfig.compCode)
                .tag(position)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        BaseData baseData = new BaseData(response);
                        int kind = baseData.getStatus();
                        Gson gson = new Gson();
                        InsuranceBean data = gson.fromJson(baseData.getJosn(), new TypeToken<InsuranceBean>() {
                        }.getType());
                        // Status 1 shows the end date. The span starts at 6, the length of
                        // "保险到期日:", so only the date turns red when
                        // SignUtil.isDueWithinThreeMonths returns true.
                        if (kind == 1) {//加载保险信息
                            SpannableString spannableString = new SpannableString("保险到期日:" + data.getDateEnd());
                            if (SignUtil.isDueWithinThreeMonths(data.getDateEnd())) {
                                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                                spannableString.setSpan(colorSpan, 6, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            }
                            buyInsuranceButton.setVisibility(SignUtil.isDueWithinThreeMonths(data.getDateEnd()) ? View.VISIBLE : View.GONE);
                            insuranceText.setTextColor(insuranceTextColors);
                            insuranceText.setText(spannableString);
                        } else {
                            // Any other status shows the uninsured text in red and always offers
                            // the buy button.
                            insuranceText.setTextColor(Color.RED);
                            insuranceText.setText("未购买保险");
                            buyInsuranceButton.setVisibility(View.VISIBLE);
                        }

                        //显示上期应收和余额
                        lastMoneyLayout.setVisibility(View.VISIBLE);
                        // Without data, the row's stored receivable is shown, and the row is
                        // hidden when that value is empty or "0".
                        if (data == null) {
                            lastMoneyText.setText(cbcMesList.get(position).getLastmoney());//上期应收
                            if (TextUtils.isEmpty(cbcMesList.get(position).getLastmoney()) || "0".equals(cbcMesList.get(position).getLastmoney())) {
                                lastMoneyLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Server values win when non-empty; the row's stored balance and
                            // receivable are the fallbacks.
                            String balance = TextUtils.isEmpty(data.getHistMoney()) ? cbcMesList.get(position).getBlance() : data.getHistMoney();
                            String lastMoney = TextUtils.isEmpty(data.getHistReceivable()) ? cbcMesList.get(position).getLastmoney() : data.getHistReceivable();

                            lastMoneyText.setText(lastMoney);
                            balanceText.setText(balance);
                            AppConfig.appDirName = data.getIsOK();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }
                });
    }

    /**
     * 加载上次抄见
     *
     * @param code 户号
     */
    private void loadLastRecord(String code) {
        // Register flag sent to the server: "1" when meterReadType is "0", otherwise "2".
        String volumedFlag = "0".equals(AppConfig.meterReadType) ? "1" : "2"; //抄表册标识
        String meterSeq = "-";
        // meterSeq is sent as "0" when the row has none or has "0", otherwise as the row's value.
        if (cbcMesList.get(position).getMeterseq() != null && !cbcMesList.get(position).getMeterseq().equals("0")) {
            meterSeq = cbcMesList.get(position).getMeterseq();
        } else {
            meterSeq = "0";
        }
        OkHttpUtils.post()
                .url(ApiUrls.queryLastRecordUrl)
                .addParams("custCode", code)
                .addParams("volumedFlag", volumedFlag)
                .addParams("meterSeq", meterSeq)
                .tag(position)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // When the response lacks lastRecord, the row's value (or "0") is
                            // used. The charge line is then recomputed, so usage is measured from
                            // the server's reading once it arrives.
                            String defauleLast = cbcMesList.get(position).getLastrecord() == null ? "0" : cbcMesList.get(position).getLastrecord();
                            String str_lastRecord = jsonObject.has("lastRecord") ? jsonObject.getString("lastRecord") : defauleLast;
                            lastRecord = str_lastRecord;

                            lastRecordText.setText(lastRecord);
                            custMoneyText.setText(calcVolume() + "方 ￥" + calcMoney());
                        } catch (JSONException e) {
                            // On a JSON error, lastRecord keeps the value showCustomer seeded from
                            // the row.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });

    }
}
