/*
 * Shows one customer's record, chosen by the custcode extra, in twelve collapsible sections, lets
 * the user edit part of it along with householder and house details, and uploads those edits. A
 * resume may fetch the customer record, fill the views and record a baseline, then fetch the
 * householder record, which in turn leads to the member list. Save diffs the edit fields against
 * that baseline into a pending upload and sets canUpload; Upload then sends changed householder
 * data, followed by that pending diff. AppConfig.householderID is shared with other pages: it
 * picks insert or update for the householder and gates the member and equipment pages.
 */
package com.fennefen.kfapp.activity.custinfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.HouseMemberAdapter;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.CookInfoActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.GasInfoActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.HouseInforActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.HouseMemberActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.IncrementInfoActivity;
import com.fennefen.kfapp.activity.custinfo.GasEquipment.GasEquipBaseActivity;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.HttpUtil;
import com.fennefen.kfapp.api.Logger;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.CustInfoUpLoad;
import com.fennefen.kfapp.entity.HouseHolderInfo;
import com.fennefen.kfapp.entity.HouseHolderInfoReturn;
import com.fennefen.kfapp.entity.HouseMember;
import com.fennefen.kfapp.entity.Result;
import com.fennefen.kfapp.entity.UserInfoAll;
import com.fennefen.kfapp.view.ActionPopupMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import my.bravito.greendao.COMM;
import my.bravito.greendao.COMMDao;

/**
 * 用户资料管理
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Null until the first member list is shown; after that it holds the touch listener currently
     * attached to memberList, so setupHouseMemberList can detach it before attaching a new one.
     */
    private OnItemClickListener itemClickListener;

    /**
     * Content panels that toggleSection opens and closes. resetSectionArrows hides every one of
     * them before a panel is opened, so after any header opens a panel it is the only one of these
     * left visible.
     */
    private LinearLayout baseInfoLayout;
    private LinearLayout contractManagerLayout;
    private LinearLayout collectionInfoLayout;
    private LinearLayout gasToolsLayout;
    private LinearLayout toolsInfoLayout;
    private LinearLayout equipmentLayout;
    private LinearLayout otherInfoLayout;
    private LinearLayout userHouseLayout;
    private LinearLayout houseMemberLayout;
    /**
     * This is the panel that header 9 actually toggles; houseMemberLayout above is hidden by
     * resetSectionArrows but is not opened by any header.
     */
    private LinearLayout houseMemberListLayout;
    private LinearLayout equipInfoLayout;
    private LinearLayout kitchenEquipLayout;
    private LinearLayout otherProductLayout;

    /**
     * One arrow per section header, index n matching header itemLayoutn and its panel; it points
     * right while the panel is closed and down while it is open.
     */
    private ImageView arrowIcon1;
    private ImageView arrowIcon2;
    private ImageView arrowIcon3;
    private ImageView arrowIcon4;
    private ImageView arrowIcon5;
    private ImageView arrowIcon6;
    private ImageView arrowIcon7;
    private ImageView arrowIcon8;
    private ImageView arrowIcon9;
    private ImageView arrowIcon10;
    private ImageView arrowIcon11;
    private ImageView arrowIcon12;

    // 控制婚姻情况的显示/隐藏
    private LinearLayout marriageLayout;

    /**
     * Values picked from fixed choice lists in onClick or from the date picker. Several of them
     * (fix situation, install site, gas environment, tools, install date) are compared by
     * hasChanges, and purposeView is checked as householder data, so their shown text becomes
     * upload data.
     */
    private TextView fixSituationView;
    private TextView installSiteView;
    private TextView gasEnvView;
    private TextView hasToolsView;
    private TextView installDateView;
    private TextView purposeView;
    /**
     * Entries of section 6; each opens GasEquipBaseActivity with its own name and codes and,
     * unlike the entries of sections 10 to 12, needs no householder record.
     */
    private TextView equipLabel1;
    private TextView equipLabel2;
    private TextView equipLabel3;
    private TextView equipLabel4;
    private TextView equipLabel5;
    private TextView equipLabel6;
    private TextView equipLabel7;
    private TextView equipLabel8;
    private TextView equipLabel9;
    private TextView equipLabel10;
    private TextView equipLabel11;
    private TextView equipLabel12;
    private TextView equipLabel13;
    private TextView equipLabel14;
    private TextView equipLabel15;
    private TextView equipLabel16;
    private TextView equipLabel17;
    private TextView equipLabel18;
    private TextView equipLabel19;
    private TextView equipLabel20;


    //basic info
    private TextView custCodeView;
    /**
     * Read-only customer fields, written only by fillUserInfo from row 0 of userInfos.
     */
    private TextView originalSystemCodeView;
    private TextView custNameView;
    private TextView districtNoView;
    private TextView streetNoView;
    private TextView quarterNoView;
    private TextView communityView;
    private TextView addressView;
    private TextView custTypeView;
    private TextView custStatusView;
    private TextView fireTimeView;
    private TextView insuranceEndView;
    private TextView idNumView;
    private TextView gasApplianceTypeView;
    private TextView usageView;
    private TextView propertyRightView;
    private TextView projectTypeView;
    private TextView keyCustomerView;
    private TextView qqView;
    private TextView otherIdTypeView;
    private TextView useTypeView;
    private TextView postTypeView;
    private TextView prepaidGasView;
    private TextView discountBalanceView;
    private TextView hasSubsidyView;
    private TextView ageGroupView;
    private TextView sexView;
    private TextView marriedView;
    private TextView userHouseMoreView;
    private TextView houseMemberMoreView;
    private TextView nationView;

    /**
     * Editable customer fields; hasChanges compares their trimmed text with the baseline in
     * originalInfo and copies any that differ into uploadInfo.
     */
    private EditText gasCertEdit;
    private EditText propertyAreaEdit;
    private EditText familyNumEdit;
    private EditText mobileEdit;
    private EditText contactPhoneEdit;
    private EditText workUnitEdit;
    private EditText workPhoneEdit;
    private EditText otherContactEdit;
    private EditText otherContactPhoneEdit;
    private EditText emailEdit;
    private EditText wechatEdit;
    private EditText otherIdEdit;

    /**
     * Editable meter number, shown in place of meterNoView only when shouldShowMeterNo returns
     * false; its trimmed text is sent as the meterno parameter on every upload, whether or not it
     * is visible.
     */
    private EditText meterNoEdit;

    /**
     * Customer code taken from the launching Intent; it is sent with every request here and passed
     * to each child page.
     */
    private String custCode;
    /**
     * Written by hasChanges: "0" when no householder record was loaded and "1" when one was.
     */
    private String optionType;
    /**
     * Building ID copied from the first entry of a successful householder upload reply.
     */
    private String buildingId;

    /**
     * Parsed reply of the two customer requests; the householder and member requests parse into
     * locals instead.
     */
    private Result result;
    /**
     * Customer rows from the server, of which only element 0 is read. It stays null until the
     * first successful load, and onResume uses that null to force a first fetch.
     */
    private List<UserInfoAll> userInfos;
    /**
     * Householder rows from the server, element 0 being the one shown, compared and re-sent. While
     * it is null, hasChanges treats any householder text on screen as a new record.
     */
    private List<HouseHolderInfo> houseHolders;
    /**
     * Member rows from the last successful member fetch; the adapter is rebuilt around this list
     * each time.
     */
    private List<HouseMember> houseMembers;
    private RecyclerView memberList;
    /**
     * Partial customer record that holds only the fields hasChanges found changed; submitUserInfo
     * serializes it as the datalist parameter.
     */
    private CustInfoUpLoad uploadInfo;

    //equipment info
    private TextView gasEquipLabel1;
    private TextView gasEquipLabel2;
    private TextView gasEquipLabel3;
    private TextView gasEquipLabel4;
    private TextView gasEquipLabel5;
    private TextView gasEquipLabel6;
    private TextView gasEquipLabel7;
    private TextView gasEquipLabel8;
    private TextView gasEquipLabel9;
    private TextView gasEquipLabel10;
    private TextView gasEquipLabel11;

    private TextView cookEquipLabel1;
    private TextView cookEquipLabel2;
    private TextView cookEquipLabel3;
    private TextView cookEquipLabel4;
    private TextView cookEquipLabel5;
    private TextView cookEquipLabel6;
    private TextView cookEquipLabel7;
    private TextView cookEquipLabel8;
    private TextView cookEquipLabel9;

    private TextView incrementLabel1;
    private TextView incrementLabel2;
    private TextView incrementLabel3;

    //contract info
    private TextView contractNoView;
    private TextView contractExpiryView;
    private TextView contractDateView;
    private TextView handlerView;
    private TextView operatorView;
    private TextView agentView;
    private TextView agentIdView;
    private TextView contractPlaceView;
    private TextView safetyDeptCodeView;
    private TextView safetyIssueDateView;
    private TextView operateDateView;
    private TextView contractGasView;

    //collection info
    private TextView initialMeterView;
    private TextView meterAmountView;
    private TextView endMeterView;
    private TextView invoiceAddressView;
    private TextView structureTypeView;
    private TextView paymentView;
    private TextView bankView;
    private TextView accountNameView;
    private TextView accountNoView;
    private TextView complaintNoView;
    private TextView depositView;

    private TextView positionView;    // 表位置
    private TextView noidView;        // 表位号
    private TextView meterNoView;     // 表号
    private TextView meterDirView;    // 表方向
    private TextView meterTypeView;   // 表型
    private TextView meterCountView;  // 表数量
    private TextView deviceCountView; // 设备数量

    //gas tools info
    private EditText exhaustDirEdit;

    //other info
    private EditText insuranceCountEdit;
    private EditText insuranceTypeEdit;
    private TextView companyView;
    private TextView branchView;
    private TextView volumeNoView;
    private TextView volumeOrderView;
    private TextView reportTimeView;
    private TextView reporterView;
    private TextView passwordView;
    private TextView unifiedNoView;
    private EditText companyManagerEdit;
    private EditText remarkEdit;

    private Button callMobileButton;
    private Button callContactButton;
    private Button callWorkButton;
    private Button callOtherButton;

    private EditText householdNameEdit;
    private EditText homeAddressEdit;
    private EditText nationEdit;
    private EditText phoneEdit;
    private EditText personCountEdit;
    private EditText directionEdit;

    //title bar
    private Button leftButton;
    private TextView titleView;
    private ImageButton rightButton;
    private ActionPopupMenu popupMenu;
    /**
     * Popup entries in order Upload, Save; their positions 0 and 1 are the cases of the switch in
     * setClickListeners, so reordering them means changing that switch too.
     */
    private String[] menuItems = {"上传", "保存"};
    /**
     * Set to true by Save when there are changes. While true, hasChanges adds to uploadInfo
     * instead of replacing it, onResume stops reloading, and Upload is allowed; no code on this
     * page sets it back to false.
     */
    private Boolean canUpload = false;
    /**
     * Baseline of the editable customer fields, written by collectEdits after each load and each
     * Save and read by hasChanges.
     */
    private CustInfoUpLoad originalInfo = new CustInfoUpLoad();

    /**
     * Becomes true when hasChanges finds householder text that differs from the loaded record, or
     * any householder text when none was loaded; submitUserInfo then validates and sends the
     * householder before the customer data.
     */
    private boolean houseHolderChanged = false;
    /**
     * Tappable section headers 1 to 12; onClick routes each one to toggleSection with its own
     * panel and arrow.
     */
    private LinearLayout itemLayout1;
    private LinearLayout itemLayout2;
    private LinearLayout itemLayout3;
    private LinearLayout itemLayout4;
    private LinearLayout itemLayout5;
    private LinearLayout itemLayout6;
    private LinearLayout itemLayout7;
    private LinearLayout itemLayout8;
    private LinearLayout itemLayout9;
    private LinearLayout itemLayout10;
    private LinearLayout itemLayout11;
    private LinearLayout itemLayout12;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);

        // This code keys every request and is forwarded to every child page, so the page needs the
        // custcode extra to show anything.
        custCode = getIntent().getStringExtra("custcode");
        // The householder ID stays empty until this customer's householder record is loaded.
        AppConfig.householderID = "";
        // bindViews also builds the title menu and attaches most listeners, so the views are ready
        // before onResume starts any request.
        bindViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so returning from a child page reloads the server data and
        // shows what the page saved. Each reload also rewrites the on-screen fields and resets the
        // change baseline through fillUserInfo, so it is skipped while an edit is on screen or
        // saved for upload. Only Save marks householder edits for upload, not this check.
        boolean houseHolderEdited = houseHolderChanged;
        // Both operators short-circuit: while userInfos is null hasChanges is not evaluated, and
        // once canUpload is true it is not evaluated either, so a saved uploadInfo is not touched
        // here.
        if (userInfos == null || !canUpload && !hasChanges()) {
            loadUserInfo();
        }
        // hasChanges can set this flag as a side effect; putting back the saved value undoes that,
        // while the optionType and, before a Save, uploadInfo it also rewrote are left as they
        // are.
        houseHolderChanged = houseHolderEdited;
        // On the first resume the ID is still empty from onCreate, so the first member fetch
        // instead comes from fillHouseHolderInfo; later resumes refetch so member edits made on
        // the member page show up.
        if (!AppConfig.householderID.equals("")) {
            loadHouseMembers();
        }
    }

    //加载用户信息
    private void loadUserInfo() {
        // Fetches the customer record for custCode. Success fills the views and only then starts
        // the householder request, so every householder callback runs with userInfos already set,
        // which buildHouseHolderFromUser depends on.
        OkHttpUtils.post().url(ApiUrls.getCustomerInfoUrl)
                .addParams("userid", AppConfig.userId)
                .addParams("compcode", AppConfig.compCode)
                .addParams("custcode", custCode)
                .build()
                .execute(new ProgressCallback(this, "正在查询用户信息...", false) {
                    @Override
                    public void onResponse(String response, int id) {
                        // Stored in the field, unlike the locals of the householder and member
                        // callbacks; the upload callback overwrites the same field.
                        result = new Result(response);
                        if (result.getCode() == 1) {
                            // Gson builds the list from the JSON text that Result extracts; later
                            // code reads only element 0 of it.
                            userInfos = new Gson().fromJson(result.getJosn(), new TypeToken<List<UserInfoAll>>() {}.getType());
                            // fillUserInfo overwrites every customer view with server values and
                            // ends by resetting the baseline, so any unsaved customer edits are
                            // replaced at this point.
                            fillUserInfo();
                            loadHouseHolderInfo();
                        } else {
                            // A failure with an empty message falls back to the generic bad-reply
                            // text, so a toast is shown either way.
                            if (!result.getMessage().equals(""))
                                Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(UserInfoActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    //加载户主及房屋信息
    private void loadHouseHolderInfo() {
        // The keys here are custCode and compCode in camel case, while the customer requests send
        // custcode and compcode in lower case.
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);

        // Success fills the householder section; any other code is taken as no householder and
        // leads to one being built and uploaded from the customer data.
        HttpUtil.postRequest(ApiUrls.getHouseHolderInfoJsonUrl, params, new ProgressCallback(this, "正在获取户主及房屋信息...", false) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                if (result.getCode() == 1) {
                    houseHolders = new Gson().fromJson(result.getJosn(), new TypeToken<List<HouseHolderInfo>>() {}.getType());
                    // A null list leaves the householder section and the ID as they were.
                    if (houseHolders != null) {
                        fillHouseHolderInfo();
                    }
                } else {
                    // Every non-1 code takes this path, not only a missing record, so any failed
                    // lookup triggers the creation upload below.
                    AppConfig.householderID = "";
                    Logger.info("新增户主及房屋信息");
                    buildHouseHolderFromUser();
                }
            }
        });
    }

    //从用户构建户主信息
    private void buildHouseHolderFromUser() {
        // Copies name, address, phone numbers, contacts, house area, property right and the create
        // and update fields from customer row 0 into a new householder record.
        HouseHolderInfo info = new HouseHolderInfo();
        info.setCustCode(userInfos.get(0).getCUSTCODE());
        info.setHouseholdingName(userInfos.get(0).getCUSTNAME());
        info.setAddress(userInfos.get(0).getADDR());
        // The getter returns Object and is cast, so a value of another type would throw here; the
        // casts on the following lines work the same way.
        info.setTel((String) userInfos.get(0).getTEL1());
        info.setMobile(userInfos.get(0).getMOBILE());
        info.setQQ((String) userInfos.get(0).getE_QQ());
        info.setWechat((String) userInfos.get(0).getE_NWX());
        info.setEmail((String) userInfos.get(0).getE_EMAIL());
        info.setEmergencyContact((String) userInfos.get(0).getE_NQTLXR());
        info.setEmergencyContactMobile((String) userInfos.get(0).getE_NQTLXRDH());
        // House area is set only when present, as calling toString on a null value would throw;
        // when it is absent the record keeps its default.
        if (userInfos.get(0).getE_NZFMJ() != null) {
            info.setHouseArea(userInfos.get(0).getE_NZFMJ().toString());
        }
        info.setPropertyRight((String) userInfos.get(0).getE_ZFCQ());
        info.setCreatePerson(userInfos.get(0).getCREATEBY());
        info.setCreateDate((String) userInfos.get(0).getCREATEDATE());
        info.setUpdatePerson((String) userInfos.get(0).getUPDATEBY());
        info.setCompcode(userInfos.get(0).getCOMPCODE());

        // Gson leaves null fields out of the JSON by default, so fields that stay unset are simply
        // absent from the sent record.
        String json = new Gson().toJson(info);
        // Sent at once, with no prompt; the ID was cleared just before this, so uploadHouseHolder
        // marks it as a new record.
        uploadHouseHolder(json);
        // Runs right after the upload starts, without waiting for its reply, so the householder
        // fields show the customer's values at once.
        fillBasicInfo();
    }

    //填充基本信息
    private void fillBasicInfo() {
        // Prefills only name, address and phone. Because houseHolders stays null on this path, any
        // of this text makes hasChanges report a householder change, and validateHouseHolder still
        // wants all seven fields filled before it can be sent.
        householdNameEdit.setText(userInfos.get(0).getCUSTNAME());
        homeAddressEdit.setText(userInfos.get(0).getADDR());
        phoneEdit.setText(userInfos.get(0).getMOBILE());
    }

    //加载家庭成员信息列表
    private void loadHouseMembers() {
        // Fetches the member list for custCode; the callers run it only after a householder ID has
        // been set.
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);

        // The no-argument callback is used here, while the other requests pass this page and a
        // progress message.
        HttpUtil.postRequest(ApiUrls.getMemberInfoListJsonUrl, params, new ProgressCallback() {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                // Other codes are ignored: the list keeps its previous rows and no message is
                // shown.
                if (result.getCode() == 1) {
                    houseMembers = new Gson().fromJson(result.getJosn(), new TypeToken<List<HouseMember>>() {}.getType());
                    if (houseMembers != null) {
                        setupHouseMemberList();
                    }
                }
            }
        });
    }

    //绑定视图
    public void bindViews() {
        // Looks up every view by ID, then builds the title bar and attaches the listeners; all
        // later methods assume these fields are set.
        leftButton = findViewById(R.id.bar_button_left);
        titleView = findViewById(R.id.titlebar_txt);
        rightButton = findViewById(R.id.bar_button_right);
        // Header rows: tapping one opens or closes the matching panel bound further down.
        itemLayout1 = findViewById(R.id.ll_item_1_base_info);
        itemLayout2 = findViewById(R.id.ll_item_2);
        itemLayout3 = findViewById(R.id.ll_item_3);
        itemLayout4 = findViewById(R.id.ll_item_4);
        itemLayout5 = findViewById(R.id.ll_item_5);
        itemLayout6 = findViewById(R.id.ll_item_6);
        itemLayout7 = findViewById(R.id.ll_item_7);
        itemLayout8 = findViewById(R.id.ll_item_8);
        itemLayout9 = findViewById(R.id.ll_item_9);
        itemLayout10 = findViewById(R.id.ll_item_10);
        itemLayout11 = findViewById(R.id.ll_item_11);
        itemLayout12 = findViewById(R.id.ll_item_12);

        // Arrow images beside the headers, swapped between right and down by toggleSection and
        // resetSectionArrows.
        arrowIcon1 = findViewById(R.id.iv_item_1);
        arrowIcon2 = findViewById(R.id.iv_item_2);
        arrowIcon3 = findViewById(R.id.iv_item_3);
        arrowIcon4 = findViewById(R.id.iv_item_4);
        arrowIcon5 = findViewById(R.id.iv_item_5);
        arrowIcon6 = findViewById(R.id.iv_item_6);
        arrowIcon7 = findViewById(R.id.iv_item_7);
        arrowIcon8 = findViewById(R.id.iv_item_8);
        arrowIcon9 = findViewById(R.id.iv_item_9);
        arrowIcon10 = findViewById(R.id.iv_item_10);
        arrowIcon11 = findViewById(R.id.iv_item_11);
        arrowIcon12 = findViewById(R.id.iv_item_12);

        // Panels in header order 1 to 12, with the extra member panel and member list panel both
        // under header 9.
        baseInfoLayout = findViewById(R.id.user_info_item_1_base_info);
        contractManagerLayout = findViewById(R.id.user_info_item_2_contract_manager);
        collectionInfoLayout = findViewById(R.id.user_info_item_3_collection_info);
        gasToolsLayout = findViewById(R.id.user_info_item_4_gas_tools_info);
        toolsInfoLayout = findViewById(R.id.user_info_item_5_tools_info);
        equipmentLayout = findViewById(R.id.user_info_item_6_equipment);
        otherInfoLayout = findViewById(R.id.user_info_item_7_other_info);
        userHouseLayout = findViewById(R.id.user_info_item_8_userhouse_info);
        houseMemberLayout = findViewById(R.id.user_info_item_9_housemember_info);
        // The list panel that onClick toggles for header 9.
        houseMemberListLayout = findViewById(R.id.user_info_item_9_housemember_info_list);
        equipInfoLayout = findViewById(R.id.user_info_item_10_equip_info);
        kitchenEquipLayout = findViewById(R.id.user_info_item_11_kitchene_equip_info);
        otherProductLayout = findViewById(R.id.user_info_item_12_other_product);

        marriageLayout = findViewById(R.id.ll_item_9_sfhy);

        fixSituationView = findViewById(R.id.tv_user_info_item_1_base_info_fix_situa);
        installSiteView = findViewById(R.id.tv_user_info_item_4_gas_tools_info_install_site);
        gasEnvView = findViewById(R.id.tv_user_info_item_4_gas_tools_info_gas_envi);
        hasToolsView = findViewById(R.id.tv_user_info_item_4_gas_tools_info_if_tools);
        installDateView = findViewById(R.id.tv_user_info_item_5_tools_info_install_date);
        purposeView = findViewById(R.id.tv_user_info_item_8_zzsymd);
        hasSubsidyView = findViewById(R.id.tv_user_info_item_9_sfcj);
        ageGroupView = findViewById(R.id.tv_user_info_item_9_nianld);
        sexView = findViewById(R.id.tv_user_info_item_9_sex);
        marriedView = findViewById(R.id.tv_user_info_item_9_sfhy);
        userHouseMoreView = findViewById(R.id.tv_userhouse_more);
        houseMemberMoreView = findViewById(R.id.tv_house_info_more_member);
        nationView = findViewById(R.id.tv_user_info_item_8_minzu);

        // Entries of section 10, which open GasInfoActivity; the cook entries below belong to
        // section 11, the increment entries to section 12, and the equip entries to section 6.
        gasEquipLabel1 = findViewById(R.id.item_10_tv_1_1);
        gasEquipLabel2 = findViewById(R.id.item_10_tv_1_2);
        gasEquipLabel3 = findViewById(R.id.item_10_tv_1_3);
        gasEquipLabel4 = findViewById(R.id.item_10_tv_1_4);
        gasEquipLabel5 = findViewById(R.id.item_10_tv_1_5);
        gasEquipLabel6 = findViewById(R.id.item_10_tv_1_6);
        gasEquipLabel7 = findViewById(R.id.item_10_tv_1_7);
        gasEquipLabel8 = findViewById(R.id.item_10_tv_1_8);
        gasEquipLabel9 = findViewById(R.id.item_10_tv_1_9);
        gasEquipLabel10 = findViewById(R.id.item_10_tv_1_10);
        gasEquipLabel11 = findViewById(R.id.item_10_tv_1_11);
        cookEquipLabel1 = findViewById(R.id.item_11_tv_1_1);
        cookEquipLabel2 = findViewById(R.id.item_11_tv_1_2);
        cookEquipLabel3 = findViewById(R.id.item_11_tv_1_3);
        cookEquipLabel4 = findViewById(R.id.item_11_tv_1_4);
        cookEquipLabel5 = findViewById(R.id.item_11_tv_1_5);
        // The IDs switch to a second row here, item_11_tv_2_1 to 2_4, so cookEquipLabel6 to 9 are
        // row 2 entries 1 to 4.
        cookEquipLabel6 = findViewById(R.id.item_11_tv_2_1);
        cookEquipLabel7 = findViewById(R.id.item_11_tv_2_2);
        cookEquipLabel8 = findViewById(R.id.item_11_tv_2_3);
        cookEquipLabel9 = findViewById(R.id.item_11_tv_2_4);
        incrementLabel1 = findViewById(R.id.item_12_tv_1_1);
        incrementLabel2 = findViewById(R.id.item_12_tv_1_2);
        incrementLabel3 = findViewById(R.id.item_12_tv_2_1);
        equipLabel1 = findViewById(R.id.item_6_tv_1_1);
        equipLabel2 = findViewById(R.id.item_6_tv_1_2);
        equipLabel3 = findViewById(R.id.item_6_tv_1_3);
        equipLabel4 = findViewById(R.id.item_6_tv_1_4);
        equipLabel5 = findViewById(R.id.item_6_tv_1_5);
        equipLabel6 = findViewById(R.id.item_6_tv_1_6);
        equipLabel7 = findViewById(R.id.item_6_tv_1_7);
        equipLabel8 = findViewById(R.id.item_6_tv_1_8);
        equipLabel9 = findViewById(R.id.item_6_tv_1_9);
        equipLabel10 = findViewById(R.id.item_6_tv_1_10);
        equipLabel11 = findViewById(R.id.item_6_tv_1_11);
        // From here the section 6 IDs are in row 2, so equipLabel12 to 20 map to item_6_tv_2_1 to
        // 2_9.
        equipLabel12 = findViewById(R.id.item_6_tv_2_1);
        equipLabel13 = findViewById(R.id.item_6_tv_2_2);
        equipLabel14 = findViewById(R.id.item_6_tv_2_3);
        equipLabel15 = findViewById(R.id.item_6_tv_2_4);
        equipLabel16 = findViewById(R.id.item_6_tv_2_5);
        equipLabel17 = findViewById(R.id.item_6_tv_2_6);
        equipLabel18 = findViewById(R.id.item_6_tv_2_7);
        equipLabel19 = findViewById(R.id.item_6_tv_2_8);
        equipLabel20 = findViewById(R.id.item_6_tv_2_9);

        custCodeView = findViewById(R.id.tv_custcode);
        originalSystemCodeView = findViewById(R.id.tv_yuanxtbh);
        custNameView = findViewById(R.id.tv_custname);
        districtNoView = findViewById(R.id.tv_districtno);
        streetNoView = findViewById(R.id.tv_streetno);
        quarterNoView = findViewById(R.id.tv_quarterno);
        communityView = findViewById(R.id.tv_xqdc);
        addressView = findViewById(R.id.tv_addr);
        custTypeView = findViewById(R.id.tv_custtype);
        custStatusView = findViewById(R.id.tv_custstatus);
        fireTimeView = findViewById(R.id.tv_timefire);
        insuranceEndView = findViewById(R.id.tv_timeinsureend);
        idNumView = findViewById(R.id.tv_idnum);
        gasApplianceTypeView = findViewById(R.id.tv_yqtype);
        usageView = findViewById(R.id.tv_yt);
        propertyRightView = findViewById(R.id.tv_zfcq);
        projectTypeView = findViewById(R.id.tv_gclb);
        keyCustomerView = findViewById(R.id.tv_zdkhbs);
        qqView = findViewById(R.id.tv_qqnum);
        otherIdTypeView = findViewById(R.id.tv_qtzjlx);
        useTypeView = findViewById(R.id.tv_sylx);
        postTypeView = findViewById(R.id.tv_gwlx);
        gasCertEdit = findViewById(R.id.et_gstyz);
        propertyAreaEdit = findViewById(R.id.et_zfmj);
        familyNumEdit = findViewById(R.id.et_jtnum);
        mobileEdit = findViewById(R.id.et_mobile);
        contactPhoneEdit = findViewById(R.id.et_lxdh);
        workUnitEdit = findViewById(R.id.et_gzdw);
        workPhoneEdit = findViewById(R.id.et_dwdh);
        otherContactEdit = findViewById(R.id.et_qtlxr);
        otherContactPhoneEdit = findViewById(R.id.et_qtlxrdh);
        emailEdit = findViewById(R.id.et_email);
        wechatEdit = findViewById(R.id.et_wechat);
        otherIdEdit = findViewById(R.id.et_qtzjh);
        prepaidGasView = findViewById(R.id.tv_bzgql);
        discountBalanceView = findViewById(R.id.tv_yhzgql);
        contractNoView = findViewById(R.id.tv_gqhtbm);
        contractDateView = findViewById(R.id.tv_gqhtsj);
        contractExpiryView = findViewById(R.id.tv_htdqsj);
        handlerView = findViewById(R.id.tv_blr);
        operatorView = findViewById(R.id.tv_czr);
        agentView = findViewById(R.id.tv_dlr);
        agentIdView = findViewById(R.id.tv_dlrzjh);
        contractPlaceView = findViewById(R.id.tv_htqddd);
        safetyDeptCodeView = findViewById(R.id.tv_aqxzbm);
        safetyIssueDateView = findViewById(R.id.tv_aqxzffsj);
        operateDateView = findViewById(R.id.tv_czrq);
        contractGasView = findViewById(R.id.tv_nhtyql);
        initialMeterView = findViewById(R.id.tv_qcgdyc);
        meterAmountView = findViewById(R.id.tv_gdyczje);
        endMeterView = findViewById(R.id.tv_qmgdycze);
        invoiceAddressView = findViewById(R.id.tv_fpdz);
        structureTypeView = findViewById(R.id.tv_jglx);
        paymentView = findViewById(R.id.tv_skfs);
        bankView = findViewById(R.id.tv_khyh);
        accountNameView = findViewById(R.id.tv_khhmc);
        accountNoView = findViewById(R.id.tv_yhzh);
        complaintNoView = findViewById(R.id.tv_tsxybh);
        depositView = findViewById(R.id.tv_bzj);
        positionView = findViewById(R.id.tv_bwz);
        noidView = findViewById(R.id.tv_bwybh);
        meterNoView = findViewById(R.id.tv_bgh);
        meterDirView = findViewById(R.id.tv_jqfs);
        meterTypeView = findViewById(R.id.tv_bx);
        meterCountView = findViewById(R.id.tv_bsl);
        deviceCountView = findViewById(R.id.tv_sbssms);
        exhaustDirEdit = findViewById(R.id.et_ckfx);
        // This edit shares the meter number with meterNoView bound above; fillUserInfo shows
        // exactly one of the two.
        meterNoEdit = findViewById(R.id.et_bgh);
        insuranceTypeEdit = findViewById(R.id.et_bxcz);
        insuranceCountEdit = findViewById(R.id.et_bxws);
        companyView = findViewById(R.id.tv_ssxmgs);
        branchView = findViewById(R.id.tv_khwd);
        volumeNoView = findViewById(R.id.tv_cbcbh);
        volumeOrderView = findViewById(R.id.tv_cbcxh);
        reportTimeView = findViewById(R.id.tv_jbsj);
        reporterView = findViewById(R.id.tv_jbr);
        passwordView = findViewById(R.id.tv_dlmm);
        unifiedNoView = findViewById(R.id.tv_tyzbh);
        companyManagerEdit = findViewById(R.id.et_ssglz);
        remarkEdit = findViewById(R.id.et_bz);
        callMobileButton = findViewById(R.id.bt_call_mobile);
        callContactButton = findViewById(R.id.bt_call_lxdh);
        callWorkButton = findViewById(R.id.bt_call_dwdh);
        callOtherButton = findViewById(R.id.bt_qtlxrdh);
        // Householder and house inputs; hasChanges, validateHouseHolder and updateHouseHolder all
        // read these, along with nationView and purposeView.
        householdNameEdit = findViewById(R.id.et_hzxm);
        homeAddressEdit = findViewById(R.id.et_xcdz);
        // This edit is also filled with the nation, but only nationView is read back by the checks
        // and the upload.
        nationEdit = findViewById(R.id.et_minzu);
        phoneEdit = findViewById(R.id.et_phone);
        directionEdit = findViewById(R.id.et_fx);
        personCountEdit = findViewById(R.id.et_czrs);
        memberList = findViewById(R.id.rv_item_9_housemember);

        // initTitleBar must come first, because setClickListeners attaches its menu listener to
        // the popup that initTitleBar creates.
        initTitleBar();
        setClickListeners();
    }

    public void initTitleBar() {
        // Shows the back button and the menu button in the shared title bar and builds the popup
        // menu.
        leftButton.setText("返回");
        leftButton.setVisibility(View.VISIBLE);
        titleView.setText("用户详情");
        rightButton.setVisibility(View.VISIBLE);
        // One popup is built here and reused for every tap on the right button; onDestroy
        // dismisses it.
        popupMenu = new ActionPopupMenu(this, 330, 300);
        // The item order matters: the menu listener switches on the tapped position.
        popupMenu.setItems(menuItems);
    }

    //填充户主及房屋信息
    private void fillHouseHolderInfo() {
        // Fills the householder section from element 0 and records its ID in AppConfig for this
        // and other pages.
        if (houseHolders != null) {
            householdNameEdit.setText(houseHolders.get(0).getHouseholdingName());
            homeAddressEdit.setText(houseHolders.get(0).getAddress());
            nationEdit.setText(houseHolders.get(0).getNation());
            phoneEdit.setText(houseHolders.get(0).getMobile());
            directionEdit.setText(houseHolders.get(0).getHouseType());
            // Concatenating with "" passes text to setText; an int argument would be looked up as
            // a resource ID instead.
            personCountEdit.setText("" + houseHolders.get(0).getPernamentNum());
            // The nation goes into both the edit and the picker view, but the checks and the
            // upload read only nationView.
            nationView.setText(houseHolders.get(0).getNation());
            purposeView.setText(houseHolders.get(0).getPurpose());
            // True only while no ID is recorded yet, such as on the first load after onCreate or
            // after a failed lookup.
            boolean firstLoad = AppConfig.householderID.equals("");
            // A non-empty ID unlocks the member page and the equipment pages of sections 10 to 12,
            // and makes later householder uploads go out as updates.
            AppConfig.householderID = houseHolders.get(0).getHouseholderID();
            // Only a newly recorded ID triggers a member fetch here; after that, onResume does the
            // refreshing.
            if (firstLoad) {
                loadHouseMembers();
            }
        }
    }

    //填充家庭成员信息
    private void setupHouseMemberList() {
        // Called after every successful member fetch; a new layout manager and a new adapter
        // replace the previous ones, so the list shows exactly the current houseMembers.
        memberList.setLayoutManager(new LinearLayoutManager(this));
        // Each member row uses the item_house_member layout.
        HouseMemberAdapter houseMemberAdapter = new HouseMemberAdapter(R.layout.item_house_member, houseMembers);

        // Position i is passed so the member page opens on the tapped row. custcode identifies the
        // customer there too.
        // Only one click listener at a time: a refresh would otherwise stack another one.
        if (itemClickListener != null) {
            memberList.removeOnItemTouchListener(itemClickListener);
        }
        memberList.addOnItemTouchListener(itemClickListener = new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent toNextPage = new Intent(UserInfoActivity.this, HouseMemberActivity.class);
                toNextPage.putExtra("position", i);
                toNextPage.putExtra("custcode", custCode);
                startActivityWithAnim(UserInfoActivity.this, toNextPage);
            }
        });
        // The adapter is set after the listener, so the rebuilt list can be tapped as soon as it
        // is shown.
        memberList.setAdapter(houseMemberAdapter);
    }

    //填充用户信息
    private void fillUserInfo() {
        // Fills every customer view from row 0, translating the status code through the local COMM
        // table, and finally records the baseline for change detection.
        String custstatus = userInfos.get(0).getCUSTSTATUS();
        // Looks up the COMM row with code type "012" whose code equals the customer status; if
        // none matches, the status shows blank.
        COMM comm = getCOMMDao().queryBuilder()
                .where(COMMDao.Properties.Codetype.eq("012"), COMMDao.Properties.Code.eq(custstatus))
                .build().unique();

        custCodeView.setText(userInfos.get(0).getCUSTCODE());
        // Some views are cleared here and below instead of filled, so they show blank for every
        // customer.
        originalSystemCodeView.setText("");
        custNameView.setText(userInfos.get(0).getCUSTNAME());
        districtNoView.setText(userInfos.get(0).getDISTRICTNO());
        streetNoView.setText(userInfos.get(0).getSTREETNO());
        quarterNoView.setText(userInfos.get(0).getQUARTERNO());
        communityView.setText((String) userInfos.get(0).getE_XXQDC());
        addressView.setText(userInfos.get(0).getADDR());
        custTypeView.setText(userInfos.get(0).getCUSTTYPE());
        if (comm != null) {
            custStatusView.setText(comm.getDescription());
        } else {
            custStatusView.setText("");
        }
        
        // A time of 0 means no value and shows blank. Any other value is read as milliseconds
        // since the epoch and formatted as year-month-day hours:minutes:seconds in the device's
        // time zone.
        if(userInfos.get(0).getTIMEFIRE() == 0){
            fireTimeView.setText("");
        }else {
            fireTimeView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(userInfos.get(0).getTIMEFIRE())));
        }
        
        if(userInfos.get(0).getTIMEINSUREEND() == 0){
            insuranceEndView.setText("");
        }else {
            insuranceEndView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(userInfos.get(0).getTIMEINSUREEND())));
        }
        // Object getters are cast to String; fields that may hold other types go through
        // String.valueOf further down.
        gasCertEdit.setText((String) userInfos.get(0).getE_GSTYZ());
        idNumView.setText((String) userInfos.get(0).getCUSTID());
        gasApplianceTypeView.setText("");
        usageView.setText((String) userInfos.get(0).getE_NYT());
        propertyRightView.setText((String) userInfos.get(0).getE_ZFCQ());
        projectTypeView.setText((String) userInfos.get(0).getE_GCLB());
        // A null area shows as blank; any other value is shown through its string form.
        propertyAreaEdit.setText(userInfos.get(0).getE_NZFMJ() == null ? "" : String.valueOf(userInfos.get(0).getE_NZFMJ()));
        fixSituationView.setText((String) userInfos.get(0).getE_NZXQK());
        familyNumEdit.setText((String) userInfos.get(0).getE_NJTRS());
        keyCustomerView.setText((String) userInfos.get(0).getE_NZDKH());
        mobileEdit.setText(userInfos.get(0).getMOBILE());
        contactPhoneEdit.setText((String) userInfos.get(0).getTEL1());
        workPhoneEdit.setText((String) userInfos.get(0).getE_NDWDH());
        workUnitEdit.setText(userInfos.get(0).getCUSTCOMP() == null ? "" : String.valueOf(userInfos.get(0).getCUSTCOMP()));
        otherContactEdit.setText((String) userInfos.get(0).getE_QTLXR());
        otherContactPhoneEdit.setText((String) userInfos.get(0).getE_NQTLXRDH());
        qqView.setText(userInfos.get(0).getE_QQ() == null ? "" : String.valueOf(userInfos.get(0).getE_QQ()));
        emailEdit.setText(userInfos.get(0).getE_EMAIL() == null ? "" : String.valueOf(userInfos.get(0).getE_EMAIL()));
        wechatEdit.setText(userInfos.get(0).getE_NWX() == null ? "" : String.valueOf(userInfos.get(0).getE_NWX()));
        otherIdTypeView.setText(userInfos.get(0).getE_QTZJLX() == null ? "" : String.valueOf(userInfos.get(0).getE_QTZJLX()));
        otherIdEdit.setText(userInfos.get(0).getE_QTZJH() == null ? "" : String.valueOf(userInfos.get(0).getE_QTZJH()));
        useTypeView.setText(userInfos.get(0).getE_NSYLX() == null ? "" : String.valueOf(userInfos.get(0).getE_NSYLX()));
        postTypeView.setText(userInfos.get(0).getE_GWLX() == null ? "" : String.valueOf(userInfos.get(0).getE_GWLX()));
        prepaidGasView.setText(userInfos.get(0).getQTYMETERBALANCE());
        discountBalanceView.setText(userInfos.get(0).getQTYBALANCE());

        // 表号只读显示或可编辑
        boolean shouldShowMeterNo = shouldShowMeterNo(userInfos.get(0).getNOID(), userInfos.get(0).getMETERNO());
        if (shouldShowMeterNo) {
            meterNoView.setVisibility(View.VISIBLE);
            meterNoEdit.setVisibility(View.GONE);
        } else {
            meterNoView.setVisibility(View.GONE);
            meterNoEdit.setVisibility(View.VISIBLE);
            // This branch is only reached when the meter number is empty, so the edit starts
            // blank; a null value becomes "" so the baseline compares as empty text.
            meterNoEdit.setText(userInfos.get(0).getMETERNO()==null?"":userInfos.get(0).getMETERNO());
        }

        // The contract date below uses the same rule as the other times: 0 shows blank, any other
        // value is formatted.
        contractNoView.setText((String) userInfos.get(0).getCONTRNO());
        if(userInfos.get(0).getCONTRDATE()!=0)
        {
            contractDateView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(userInfos.get(0).getCONTRDATE())));
        }
        else
        {
            contractDateView.setText("");
        }

        // The null check has to come first, because String.valueOf on a null Object returns the
        // text "null" rather than an empty string.
        contractExpiryView.setText(String.valueOf(userInfos.get(0).getE_HTDQSJ()==null?"":userInfos.get(0).getE_HTDQSJ()));
        handlerView.setText(String.valueOf(userInfos.get(0).getE_BLR()==null?"":userInfos.get(0).getE_BLR()));
        operatorView.setText(String.valueOf(userInfos.get(0).getE_CZR()==null?"":userInfos.get(0).getE_CZR()));
        agentView.setText(String.valueOf(userInfos.get(0).getE_DLR()==null?"":userInfos.get(0).getE_DLR()));
        agentIdView.setText(String.valueOf(userInfos.get(0).getE_DLRJZH()==null?"":userInfos.get(0).getE_DLRJZH()));
        contractPlaceView.setText(String.valueOf(userInfos.get(0).getE_HTQDDD()==null?"":userInfos.get(0).getE_HTQDDD()));
        safetyDeptCodeView.setText(String.valueOf(userInfos.get(0).getE_NAQXZBM()==null?"":userInfos.get(0).getE_NAQXZBM()));
        safetyIssueDateView.setText(String.valueOf(userInfos.get(0).getE_AQXZFFSJ()==null?"":userInfos.get(0).getE_AQXZFFSJ()));
        operateDateView.setText(String.valueOf(userInfos.get(0).getE_CZRJ()==null?"":userInfos.get(0).getE_CZRJ()));
        operateDateView.setText(String.valueOf(userInfos.get(0).getE_CZRJ()==null?"":userInfos.get(0).getE_CZRJ()));
        contractGasView.setText(String.valueOf(userInfos.get(0).getE_NHTYQL()==null?"":userInfos.get(0).getE_NHTYQL()));
        initialMeterView.setText(String.valueOf(userInfos.get(0).getE_QCGDYC()==null?"":userInfos.get(0).getE_QCGDYC()));
        meterAmountView.setText(String.valueOf(userInfos.get(0).getE_GDYCZJE()==null?"":userInfos.get(0).getE_GDYCZJE()));
        endMeterView.setText(String.valueOf(userInfos.get(0).getE_QMGDYCZE()==null?"":userInfos.get(0).getE_QMGDYCZE()));

        invoiceAddressView.setText(String.valueOf(userInfos.get(0).getE_FPDZ()==null?"":userInfos.get(0).getE_FPDZ()));
        // Structure type, payment, bank, account name and account number are always cleared rather
        // than filled from the record.
        structureTypeView.setText("");
        paymentView.setText("");
        bankView.setText("");
        accountNameView.setText("");
        accountNoView.setText("");
        complaintNoView.setText(String.valueOf(userInfos.get(0).getE_NTSXYBH()==null?"":userInfos.get(0).getE_NTSXYBH()));
        depositView.setText(String.valueOf(userInfos.get(0).getBZJ()==null?"":userInfos.get(0).getBZJ()));

        // 填充表位信息
        positionView.setText(String.valueOf(userInfos.get(0).getE_NBWZ()==null?"":userInfos.get(0).getE_NBWZ()));
        // Shows the raw meter position value, which may hold several comma-separated entries;
        // shouldShowMeterNo counts those entries.
        noidView.setText(String.valueOf(userInfos.get(0).getNOID()==null?"":userInfos.get(0).getNOID()));
        // The label is filled whether or not it is visible, as its visibility was already chosen
        // above.
        meterNoView.setText(userInfos.get(0).getMETERNO()==null?"":userInfos.get(0).getMETERNO());
        meterDirView.setText(userInfos.get(0).getMETERDIR());
        meterTypeView.setText(userInfos.get(0).getMETERTYPE());
        // Concatenating with "" passes text to setText instead of an int that would be read as a
        // resource ID; the same holds for the volume order below.
        meterCountView.setText("" + userInfos.get(0).getMETERCOUNT());
        deviceCountView.setText("");

        installSiteView.setText(String.valueOf(userInfos.get(0).getE_AZWZ()==null?"":userInfos.get(0).getE_AZWZ()));
        gasEnvView.setText(String.valueOf(userInfos.get(0).getE_YQHJ()==null?"":userInfos.get(0).getE_YQHJ()));
        hasToolsView.setText(String.valueOf(userInfos.get(0).getE_YWBX()==null?"":userInfos.get(0).getE_YWBX()));
        exhaustDirEdit.setText(String.valueOf(userInfos.get(0).getE_CKFX()==null?"":userInfos.get(0).getE_CKFX()));
        installDateView.setText(String.valueOf(userInfos.get(0).getE_AZSJ()==null?"":userInfos.get(0).getE_AZSJ()));
        insuranceTypeEdit.setText(String.valueOf(userInfos.get(0).getE_BXCZ()==null?"":userInfos.get(0).getE_BXCZ()));
        insuranceCountEdit.setText(String.valueOf(userInfos.get(0).getE_BXWS()==null?"":userInfos.get(0).getE_BXWS()));
        // Shows the raw company code; no lookup turns it into a name.
        companyView.setText(userInfos.get(0).getCOMPCODE());
        branchView.setText("");
        volumeNoView.setText(userInfos.get(0).getVOLUMENO());
        volumeOrderView.setText(""+userInfos.get(0).getVOLUMEORDER());
        reportTimeView.setText("");
        reporterView.setText("");
        passwordView.setText("");
        unifiedNoView.setText(String.valueOf(userInfos.get(0).getE_XTYZBH()==null?"":userInfos.get(0).getE_XTYZBH()));
        companyManagerEdit.setText(String.valueOf(userInfos.get(0).getE_SSGLZ()==null?"":userInfos.get(0).getE_SSGLZ()));
        remarkEdit.setText("");

        // This must come last: the baseline is taken from the views just filled, so right after a
        // load hasChanges reports no customer field as changed.
        collectEdits();
    }

    /**
     * Wires the title buttons, the popup items, the section headers, the pickers, the entry labels
     * and the call buttons to this page, and adds the watcher that shows or hides the marriage
     * row.
     */
    public void setClickListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow menuItems: 0 is Upload and 1 is Save.
                switch (position) {
                    case 0:
                        // 上传
                        submitUserInfo();
                        break;
                    case 1:
                        // 保存
                        if (!hasChanges()) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(UserInfoActivity.this);
                            dialog.setIcon(R.drawable.dialog_warning);
                            dialog.setMessage("无修改动作");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            // Not cancelable, so the notice can only be closed with its button.
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // From now on uploadInfo keeps growing instead of being rebuilt, and
                            // onResume stops reloading from the server.
                            canUpload = true;
                            // Moves the baseline to the current text, so the next Save only counts
                            // edits made after this one, while uploadInfo keeps the earlier ones.
                            // Householder fields are not part of this baseline.
                            collectEdits();
                            AlertDialog.Builder dialog = new AlertDialog.Builder(UserInfoActivity.this);
                            dialog.setIcon(R.drawable.dialog_warning);
                            dialog.setMessage("保存成功");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                        break;
                }
            }
        });

        // Section headers; onClick matches them by view ID and opens or closes their panels.
        itemLayout1.setOnClickListener(this);
        itemLayout2.setOnClickListener(this);
        itemLayout3.setOnClickListener(this);
        itemLayout4.setOnClickListener(this);
        itemLayout5.setOnClickListener(this);
        itemLayout6.setOnClickListener(this);
        itemLayout7.setOnClickListener(this);
        itemLayout8.setOnClickListener(this);
        itemLayout9.setOnClickListener(this);
        itemLayout10.setOnClickListener(this);
        itemLayout11.setOnClickListener(this);
        itemLayout12.setOnClickListener(this);
        // Picker fields; onClick opens a choice list or the date picker for each one.
        fixSituationView.setOnClickListener(this);
        installSiteView.setOnClickListener(this);
        gasEnvView.setOnClickListener(this);
        hasToolsView.setOnClickListener(this);
        installDateView.setOnClickListener(this);
        purposeView.setOnClickListener(this);
        hasSubsidyView.setOnClickListener(this);
        ageGroupView.setOnClickListener(this);
        sexView.setOnClickListener(this);

        marriedView.setOnClickListener(this);

        // The two "more" links open the house and member pages; the member page also needs a
        // householder ID.
        userHouseMoreView.setOnClickListener(this);
        houseMemberMoreView.setOnClickListener(this);
        nationView.setOnClickListener(this);
        equipLabel1.setOnClickListener(this);
        equipLabel2.setOnClickListener(this);
        equipLabel3.setOnClickListener(this);
        equipLabel4.setOnClickListener(this);
        equipLabel5.setOnClickListener(this);
        equipLabel6.setOnClickListener(this);
        equipLabel7.setOnClickListener(this);
        equipLabel8.setOnClickListener(this);
        equipLabel9.setOnClickListener(this);
        equipLabel10.setOnClickListener(this);
        equipLabel11.setOnClickListener(this);
        equipLabel12.setOnClickListener(this);
        equipLabel13.setOnClickListener(this);
        equipLabel14.setOnClickListener(this);
        equipLabel15.setOnClickListener(this);
        equipLabel16.setOnClickListener(this);
        equipLabel17.setOnClickListener(this);
        equipLabel18.setOnClickListener(this);
        equipLabel19.setOnClickListener(this);
        equipLabel20.setOnClickListener(this);
        gasEquipLabel1.setOnClickListener(this);
        gasEquipLabel2.setOnClickListener(this);
        gasEquipLabel3.setOnClickListener(this);
        gasEquipLabel4.setOnClickListener(this);
        gasEquipLabel5.setOnClickListener(this);
        gasEquipLabel6.setOnClickListener(this);
        gasEquipLabel7.setOnClickListener(this);
        gasEquipLabel8.setOnClickListener(this);
        gasEquipLabel9.setOnClickListener(this);
        gasEquipLabel10.setOnClickListener(this);
        gasEquipLabel11.setOnClickListener(this);
        cookEquipLabel1.setOnClickListener(this);
        cookEquipLabel2.setOnClickListener(this);
        cookEquipLabel3.setOnClickListener(this);
        cookEquipLabel4.setOnClickListener(this);
        cookEquipLabel5.setOnClickListener(this);
        cookEquipLabel6.setOnClickListener(this);
        cookEquipLabel7.setOnClickListener(this);
        cookEquipLabel8.setOnClickListener(this);
        cookEquipLabel9.setOnClickListener(this);
        incrementLabel1.setOnClickListener(this);
        incrementLabel2.setOnClickListener(this);
        incrementLabel3.setOnClickListener(this);
        // Call buttons pass the matching phone field's trimmed text to callPhone.
        callMobileButton.setOnClickListener(this);
        callContactButton.setOnClickListener(this);
        callWorkButton.setOnClickListener(this);
        callOtherButton.setOnClickListener(this);

        // 设置性别改变监听器，用于控制婚姻情况的显示/隐藏
        sexView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 当选择"女"时，显示婚姻情况；否则隐藏
                if (sexView.getText().toString().equals("女")) {
                    marriageLayout.setVisibility(View.VISIBLE);
                } else {
                    marriageLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reports whether any tracked field differs. As side effects it records customer diffs into
     * uploadInfo and sets houseHolderChanged and optionType for householder diffs, so a caller
     * that only wants the answer has to undo those, as onResume does.
     */
    private boolean hasChanges() {
        // uploadInfo receives only the fields that differ from the baseline; all other fields keep
        // their defaults. It is rebuilt until a Save, and after one it keeps what was saved, as
        // Save resets the baseline: an upload sends every change saved since the load.
        if (!canUpload) {
            uploadInfo = new CustInfoUpLoad();
        }

        // Stays false only if every comparison below matches; any single difference makes the
        // result true.
        Boolean matchResult = false;
        // Each check compares trimmed text: with a baseline of "123", a typed " 123 " still
        // matches, while a typed "124" sets the result and copies "124" into uploadInfo.
        if (!originalInfo.getE_GSTYZ().equals(gasCertEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_GSTYZ(gasCertEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_NZFMJ().equals(propertyAreaEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NZFMJ(propertyAreaEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_NZXQK().equals(fixSituationView.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NZXQK(fixSituationView.getText().toString().trim());
        }
        if (!originalInfo.getE_NJTRS().equals(familyNumEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NJTRS(familyNumEdit.getText().toString().trim());
        }
        if (!originalInfo.getMOBILE().equals(mobileEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setMOBILE(mobileEdit.getText().toString().trim());
        }
        if (!originalInfo.getTEL1().equals(contactPhoneEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setTEL1(contactPhoneEdit.getText().toString().trim());
        }
        if (!originalInfo.getCUSTCOMP().equals(workUnitEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setCUSTCOMP(workUnitEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_NDWDH().equals(workPhoneEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NDWDH(workPhoneEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_QTLXR().equals(otherContactEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_QTLXR(otherContactEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_NQTLXRDH().equals(otherContactPhoneEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NQTLXRDH(otherContactPhoneEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_EMAIL().equals(emailEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_EMAIL(emailEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_NWX().equals(wechatEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_NWX(wechatEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_QTZJH().equals(otherIdEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_QTZJH(otherIdEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_AZWZ().equals(installSiteView.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_AZWZ(installSiteView.getText().toString().trim());
        }
        if (!originalInfo.getE_YQHJ().equals(gasEnvView.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_YQHJ(gasEnvView.getText().toString().trim());
        }
        if (!originalInfo.getE_YWBX().equals(hasToolsView.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_YWBX(hasToolsView.getText().toString().trim());
        }
        if (!originalInfo.getE_CKFX().equals(exhaustDirEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_CKFX(exhaustDirEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_AZSJ().equals(installDateView.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_AZSJ(installDateView.getText().toString().trim());
        }
        if (!originalInfo.getE_BXCZ().equals(insuranceTypeEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_BXCZ(insuranceTypeEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_BXWS().equals(insuranceCountEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_BXWS(insuranceCountEdit.getText().toString().trim());
        }
        if (!originalInfo.getE_SSGLZ().equals(companyManagerEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setE_SSGLZ(companyManagerEdit.getText().toString().trim());
        }
        if (!originalInfo.getBz().equals(remarkEdit.getText().toString().trim())) {
            matchResult = true;
            uploadInfo.setBz(remarkEdit.getText().toString().trim());
        }
        // The meter number counts as a change but is not copied into uploadInfo; uploadUserInfo
        // sends it as its own meterno parameter.
        if (!originalInfo.getBgh().equals(meterNoEdit.getText().toString().trim())) {
            matchResult = true;
        }


        // With no loaded householder, any non-empty householder field counts as new data and is
        // marked as an insert.
        if (houseHolders == null) {
            if (!householdNameEdit.getText().toString().trim().equals("") ||
                    !homeAddressEdit.getText().toString().trim().equals("") ||
                    !phoneEdit.getText().toString().trim().equals("") ||
                    !personCountEdit.getText().toString().trim().equals("") ||
                    !directionEdit.getText().toString().trim().equals("") ||
                    !nationView.getText().toString().trim().equals("") ||
                    !purposeView.getText().toString().trim().equals("")) {
                houseHolderChanged = true;
                optionType = "0";
                matchResult = true;
            }
        } else {
            // With a loaded householder, each of the seven fields is compared with element 0, and
            // any difference is marked as an update.
            if (!houseHolders.get(0).getHouseholdingName().equals(householdNameEdit.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            if (!houseHolders.get(0).getAddress().equals(homeAddressEdit.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            if (!houseHolders.get(0).getNation().equals(nationView.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            if (!houseHolders.get(0).getMobile().equals(phoneEdit.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            if (!houseHolders.get(0).getHouseType().equals(directionEdit.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            // The resident count is compared as text, so a stored 3 matches a typed "3" through
            // String.valueOf.
            if (!String.valueOf(houseHolders.get(0).getPernamentNum()).equals(personCountEdit.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
            if (!houseHolders.get(0).getPurpose().equals(purposeView.getText().toString().trim())) {
                houseHolderChanged = true;
                optionType = "1";
                matchResult = true;
            }
        }

        // The result is true when a customer field or a householder field differs.
        return matchResult;
    }

    //验证户主信息
    private boolean validateHouseHolder() {
        // Returns true only when all seven householder fields are non-empty after trimming; for
        // example, everything filled but the purpose left blank shows the warning and returns
        // false.
        if (!householdNameEdit.getText().toString().trim().equals("") &&
                !homeAddressEdit.getText().toString().trim().equals("") &&
                !phoneEdit.getText().toString().trim().equals("") &&
                !personCountEdit.getText().toString().trim().equals("") &&
                !directionEdit.getText().toString().trim().equals("") &&
                !nationView.getText().toString().trim().equals("") &&
                !purposeView.getText().toString().trim().equals("")) {
            return true;
        } else {
            // The warning can be dismissed without its button, as it is not made non-cancelable.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(R.drawable.dialog_warning);
            dialog.setTitle("客服中心");
            dialog.setMessage("请完善户主及房屋信息！");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
            return false;
        }
    }

    //收集编辑框数据
    private void collectEdits() {
        // Copies the trimmed text of each compared field into the baseline; any field that
        // hasChanges compares must also be stored here, or hasChanges has no baseline value to
        // compare it with.
        originalInfo.setE_GSTYZ(gasCertEdit.getText().toString().trim());
        originalInfo.setE_NZFMJ(propertyAreaEdit.getText().toString().trim());
        // This value is stored trimmed, as hasChanges compares it against trimmed text.
        originalInfo.setE_NZXQK(fixSituationView.getText().toString().trim());
        originalInfo.setE_NJTRS(familyNumEdit.getText().toString().trim());
        originalInfo.setMOBILE(mobileEdit.getText().toString().trim());
        originalInfo.setTEL1(contactPhoneEdit.getText().toString().trim());
        originalInfo.setCUSTCOMP(workUnitEdit.getText().toString().trim());
        originalInfo.setE_NDWDH(workPhoneEdit.getText().toString().trim());
        originalInfo.setE_QTLXR(otherContactEdit.getText().toString().trim());
        originalInfo.setE_NQTLXRDH(otherContactPhoneEdit.getText().toString().trim());
        originalInfo.setE_EMAIL(emailEdit.getText().toString().trim());
        originalInfo.setE_NWX(wechatEdit.getText().toString().trim());
        originalInfo.setE_QTZJH(otherIdEdit.getText().toString().trim());
        originalInfo.setE_AZWZ(installSiteView.getText().toString().trim());
        originalInfo.setE_YQHJ(gasEnvView.getText().toString().trim());
        originalInfo.setE_YWBX(hasToolsView.getText().toString().trim());
        originalInfo.setE_CKFX(exhaustDirEdit.getText().toString().trim());
        originalInfo.setE_AZSJ(installDateView.getText().toString().trim());
        originalInfo.setE_BXCZ(insuranceTypeEdit.getText().toString().trim());
        originalInfo.setE_BXWS(insuranceCountEdit.getText().toString().trim());
        originalInfo.setE_SSGLZ(companyManagerEdit.getText().toString().trim());
        originalInfo.setBz(remarkEdit.getText().toString().trim());
        // Stored from the edit even when it is hidden, so the meter baseline is the blank or
        // loaded text the edit holds.
        originalInfo.setBgh(meterNoEdit.getText().toString().trim());
    }

    //提交用户信息
    private void submitUserInfo() {
        // Pending householder edits are validated before anything is sent; an incomplete
        // householder form stops the whole upload, customer fields included.
        if (houseHolderChanged) {
            if (validateHouseHolder()) {
                // updateHouseHolder only starts a request, so the customer upload below starts
                // without waiting for its reply and goes ahead whatever its result.
                updateHouseHolder();
            } else {
                return;
            }
        }

        // Upload needs a prior Save with changes, since only Save sets canUpload; otherwise it
        // just reports that there is nothing to upload.
        if (!canUpload) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(R.drawable.dialog_warning);
            dialog.setMessage("没有能上传的数据");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
        } else {
            // Only the fields recorded in uploadInfo are filled, so the JSON carries just the
            // changed values.
            String json = new Gson().toJson(uploadInfo);
            uploadUserInfo(json);
        }
    }

    //更新户主信息
    private void updateHouseHolder() {
        // Writes the trimmed on-screen values into the loaded record and sends the whole record;
        // when no record was loaded, nothing is sent from here.
        if (houseHolders != null) {
            houseHolders.get(0).setHouseholdingName(householdNameEdit.getText().toString().trim());
            houseHolders.get(0).setAddress(homeAddressEdit.getText().toString().trim());
            houseHolders.get(0).setNation(nationView.getText().toString().trim());
            houseHolders.get(0).setMobile(phoneEdit.getText().toString().trim());
            houseHolders.get(0).setHouseType(directionEdit.getText().toString().trim());
            houseHolders.get(0).setPurpose(purposeView.getText().toString().trim());
            // Once element 0 holds the new values, a later hasChanges call sees no householder
            // difference until the user edits again.
            houseHolders.get(0).setPernamentNum(personCountEdit.getText().toString().trim());

            String json = new Gson().toJson(houseHolders.get(0));
            uploadHouseHolder(json);
        }
    }

    //上传户主及房屋信息
    private void uploadHouseHolder(String json) {
        // Sends one householder record as JSON in the datalist parameter, tagged as an insert or
        // an update, together with the customer and company codes.
        HashMap<String, String> params = new HashMap<>();
        params.put("datalist", json);
        // The operation type is taken from AppConfig.householderID, not from the optionType field that
        // hasChanges sets. It is "0" while no householder ID is recorded and "1" once one is. A
        // failed householder lookup clears AppConfig.householderID first, so the record built from user
        // data is sent as "0".
        params.put("optionType", AppConfig.householderID.equals("") ? "0" : "1");
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);

        HttpUtil.postRequest(ApiUrls.saveHouseHolderJsonInfoUrl, params, new ProgressCallback(this, "正在上传户主信息...", true) {
            @Override
            public void onResponse(String response, int id) {
                Result result = new Result(response);
                // Success replies carry a list whose first entry holds the householder and
                // building IDs.
                if (result.getCode() == 1) {
                    List<HouseHolderInfoReturn> data = new Gson().fromJson(result.getJosn(), new TypeToken<List<HouseHolderInfoReturn>>() {}.getType());
                    if (data != null) {
                        // An empty ID means this was an insert, so the householder record is
                        // fetched again to fill the section from the server; the check must come
                        // before the ID is overwritten below.
                        if (AppConfig.householderID.equals("")) {
                            loadHouseHolderInfo();
                        }
                        // Recording the returned ID makes later uploads go out as updates and
                        // unlocks the gated pages.
                        AppConfig.householderID = data.get(0).getHouseHolderID();
                        buildingId = data.get(0).getBuildingID();
                    }
                } else {
                    // A failure with an empty message falls back to the generic bad-reply text.
                    if (!result.getMessage().equals(""))
                        Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(UserInfoActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //上传用户信息
    private void uploadUserInfo(String json) {
        // A null meter position value is sent as "" so the parameter is always present.
        String noid = userInfos.get(0).getNOID() == null ? "" : userInfos.get(0).getNOID();
        // Posts the changed customer fields together with the company and customer codes, the
        // current meter number text and the meter position value.
        OkHttpUtils.post().url(ApiUrls.updateCustomerInfoUrl)
                .addParams("datalist", json)
                .addParams("compcode", AppConfig.compCode)
                .addParams("custcode", custCode)
                .addParams("meterno", meterNoEdit.getText().toString().trim())
                .addParams("noid", noid)
                .build()
                .execute(new ProgressCallback(UserInfoActivity.this, "上传用户信息...", true) {
                    @Override
                    public void onResponse(String response, int id) {
                        result = new Result(response);
                        // Success only shows a notice; canUpload, uploadInfo and the baseline stay
                        // as they were.
                        if (result.getCode() == 1) {
                            AlertDialog.Builder dialog = new AlertDialog.Builder(UserInfoActivity.this);
                            dialog.setIcon(R.drawable.dialog_warning);
                            dialog.setMessage("上传成功");
                            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                            dialog.setCancelable(false);
                            dialog.show();
                        } else {
                            // Unlike the other failure paths, the server message is shown as it
                            // is, even when empty.
                            Toast.makeText(UserInfoActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Turns all twelve arrows right and hides all thirteen panels; toggleSection calls it before
     * opening a panel so the panel opens alone.
     */
    private void resetSectionArrows() {
        arrowIcon1.setImageResource(R.mipmap.arraw_right);
        arrowIcon2.setImageResource(R.mipmap.arraw_right);
        arrowIcon3.setImageResource(R.mipmap.arraw_right);
        arrowIcon4.setImageResource(R.mipmap.arraw_right);
        arrowIcon5.setImageResource(R.mipmap.arraw_right);
        arrowIcon6.setImageResource(R.mipmap.arraw_right);
        arrowIcon7.setImageResource(R.mipmap.arraw_right);
        arrowIcon8.setImageResource(R.mipmap.arraw_right);
        arrowIcon9.setImageResource(R.mipmap.arraw_right);
        arrowIcon10.setImageResource(R.mipmap.arraw_right);
        arrowIcon11.setImageResource(R.mipmap.arraw_right);
        arrowIcon12.setImageResource(R.mipmap.arraw_right);

        baseInfoLayout.setVisibility(View.GONE);
        contractManagerLayout.setVisibility(View.GONE);
        collectionInfoLayout.setVisibility(View.GONE);
        gasToolsLayout.setVisibility(View.GONE);
        toolsInfoLayout.setVisibility(View.GONE);
        equipmentLayout.setVisibility(View.GONE);
        userHouseLayout.setVisibility(View.GONE);
        otherInfoLayout.setVisibility(View.GONE);
        houseMemberLayout.setVisibility(View.GONE);
        houseMemberListLayout.setVisibility(View.GONE);
        equipInfoLayout.setVisibility(View.GONE);
        kitchenEquipLayout.setVisibility(View.GONE);
        otherProductLayout.setVisibility(View.GONE);
    }

    /**
     * Works as an accordion: opening a panel closes all the others first, and tapping an open
     * panel's header closes only that panel.
     */
    private void toggleSection(LinearLayout layout, ImageView arrow) {
        // For example, with panel 3 open, tapping header 5 hides panel 3 and shows panel 5;
        // tapping header 5 again hides it and leaves every panel closed.
        if (layout.getVisibility() == View.GONE) {
            resetSectionArrows();
            arrow.setImageResource(R.mipmap.arrow_down);
            // The opened panel fades in from fully transparent to fully opaque over 300
            // milliseconds.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(300);
            layout.startAnimation(alphaAnimation);
            layout.setVisibility(View.VISIBLE);
        } else {
            arrow.setImageResource(R.mipmap.arraw_right);
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens an equipment page for this customer; the display name goes in equipName and the two
     * codes in sblb and sblx.
     */
    public void openEquipmentPage(Class activity, String equipName, String type, String code) {
        Intent intent = new Intent(this, activity);
        intent.putExtra("custcode", custCode);
        intent.putExtra("equipName", equipName);
        intent.putExtra("sblb", type);
        intent.putExtra("sblx", code);
        startActivityWithAnim(this, intent);
    }

    /**
     * Numbers shorter than the minimum get a warning dialog; otherwise the dialer opens with the
     * number filled in.
     */
    private void callPhone(String phoneNumber) {
        if (!isValidPhone(phoneNumber)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("客服中心");
            builder.setIcon(R.mipmap.ic_launcher_kf);
            builder.setMessage("无效的电话");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.setCancelable(false);
            builder.show();
        } else {
            // ACTION_DIAL only opens the dialer with the number filled in; the call itself is left
            // to the user.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            startActivity(intent);
        }
    }

    /**
     * Only the length is checked: "1234567" (7 characters) fails and "12345678" (8 characters)
     * passes, whatever the characters are.
     */
    private boolean isValidPhone(String phone) {
        return phone.length() >= 8;
    }

    /**
     * Returns false and shows a prompt to add the householder first while no householder ID is
     * recorded; the member page and the section 10 to 12 entries depend on it.
     */
    private boolean checkHouseHolderExists() {
        if (AppConfig.householderID.equals("")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setIcon(R.drawable.dialog_warning);
            dialog.setTitle("客服中心");
            dialog.setMessage("户主信息不存在，请先新增户主信息");
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            dialog.show();
            return false;
        }
        return true;
    }

    /**
     * Dispatches every registered tap by view ID: section headers, pickers, the "more" links,
     * equipment entries, title buttons and call buttons.
     */
    @Override
    public void onClick(View view) {
        if (R.id.ll_item_1_base_info == view.getId()) {
            toggleSection(baseInfoLayout, arrowIcon1);
        } else if (R.id.ll_item_2 == view.getId()) {
            toggleSection(contractManagerLayout, arrowIcon2);
        } else if (R.id.ll_item_3 == view.getId()) {
            toggleSection(collectionInfoLayout, arrowIcon3);
        } else if (R.id.ll_item_4 == view.getId()) {
            toggleSection(gasToolsLayout, arrowIcon4);
        } else if (R.id.ll_item_5 == view.getId()) {
            toggleSection(toolsInfoLayout, arrowIcon5);
        } else if (R.id.ll_item_6 == view.getId()) {
            toggleSection(equipmentLayout, arrowIcon6);
        } else if (R.id.ll_item_7 == view.getId()) {
            toggleSection(otherInfoLayout, arrowIcon7);
        } else if (R.id.ll_item_8 == view.getId()) {
            toggleSection(userHouseLayout, arrowIcon8);
        } else if (R.id.ll_item_9 == view.getId()) {
            toggleSection(houseMemberListLayout, arrowIcon9);
        } else if (R.id.ll_item_10 == view.getId()) {
            toggleSection(equipInfoLayout, arrowIcon10);
        } else if (R.id.ll_item_11 == view.getId()) {
            toggleSection(kitchenEquipLayout, arrowIcon11);
        } else if (R.id.ll_item_12 == view.getId()) {
            toggleSection(otherProductLayout, arrowIcon12);
        } else if (R.id.tv_user_info_item_1_base_info_fix_situa == view.getId()) {
            // The choice lists are fixed here; the view passed in is the one whose text hasChanges
            // and the householder checks later read.
            String[] items = new String[]{" --", "豪华", "精装", "简装", "未装"};
            showSingleChoice(fixSituationView, items);
        } else if (R.id.tv_user_info_item_4_gas_tools_info_install_site == view.getId()) {
            String[] items = new String[]{" --", "厨房", "卫生间", "客厅", "阳台", "卧室", "灶台下", "灶台上", "其他"};
            showSingleChoice(installSiteView, items);
        } else if (R.id.tv_user_info_item_4_gas_tools_info_gas_envi == view.getId()) {
            String[] items = new String[]{" --", "自然通风", "密闭", "半密闭"};
            showSingleChoice(gasEnvView, items);
        } else if (R.id.tv_user_info_item_4_gas_tools_info_if_tools == view.getId()) {
            String[] items = new String[]{" --", "无", "有"};
            showSingleChoice(hasToolsView, items);
        } else if (R.id.tv_user_info_item_5_tools_info_install_date == view.getId()) {
            // The install date is picked with the date picker rather than a list, and hasChanges
            // compares its text like the other fields.
            showDatePicker(installDateView);
        } else if (R.id.tv_user_info_item_8_zzsymd == view.getId()) {
            // Purpose and nation are householder fields: validateHouseHolder requires them, and
            // updateHouseHolder sends them.
            String[] items = new String[]{"常年居住", "第二居所", "整租", "合租"};
            showSingleChoice(purposeView, items);
        } else if (R.id.tv_user_info_item_8_minzu == view.getId()) {
            String[] items = new String[]{"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛难族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克", "俄罗斯族", "鄂温克族", "崩龙族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族", "其他", "外国血统"};
            showSingleChoice(nationView, items);
        } else if (R.id.tv_user_info_item_9_sfcj == view.getId()) {
            String[] items = new String[]{"是", "否"};
            showSingleChoice(hasSubsidyView, items);
        } else if (R.id.tv_user_info_item_9_nianld == view.getId()) {
            String[] items = new String[]{"0-3岁", "4-7岁", "7-21岁", "22-30岁", "31-40岁", "41-60岁", "60岁以上"};
            showSingleChoice(ageGroupView, items);
        } else if (R.id.tv_user_info_item_9_sex == view.getId()) {
            String[] items = new String[]{"男", "女"};
            showSingleChoice(sexView, items);
        } else if (R.id.tv_user_info_item_9_sfhy == view.getId()) {
            String[] items = new String[]{"是", "否"};
            showSingleChoice(marriedView, items);
        } else if (R.id.tv_userhouse_more == view.getId()) {
            // The house page opens with only the customer code and does not check for a
            // householder ID.
            Intent intent = new Intent(this, HouseInforActivity.class);
            intent.putExtra("custcode", custCode);
            startActivityWithAnim(this, intent);
        } else if (R.id.tv_house_info_more_member == view.getId()) {
            // The member list page opens with the "more" extra, while the row taps in
            // setupHouseMemberList send a position instead.
            if (checkHouseHolderExists()) {
                Intent intent = new Intent(this, HouseMemberActivity.class);
                intent.putExtra("custcode", custCode);
                intent.putExtra("more", "more");
                startActivityWithAnim(this, intent);
            }
        } else if (R.id.item_10_tv_1_1 == view.getId()) {
            // The entries of sections 10 to 12 need a householder ID and pass the same two codes;
            // only the page class and the display name differ.
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "表前管", "2", "93");
            }
        } else if (R.id.item_10_tv_1_2 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "表前阀", "2", "93");
            }
        } else if (R.id.item_10_tv_1_3 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "表具", "2", "93");
            }
        } else if (R.id.item_10_tv_1_4 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "表后管", "2", "93");
            }
        } else if (R.id.item_10_tv_1_5 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "灶前阀", "2", "93");
            }
        } else if (R.id.item_10_tv_1_6 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "热水器前阀", "2", "93");
            }
        } else if (R.id.item_10_tv_1_7 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "紧急切断阀", "2", "93");
            }
        } else if (R.id.item_10_tv_1_8 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "报警器", "2", "93");
            }
        } else if (R.id.item_10_tv_1_9 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "灶具连接管", "2", "93");
            }
        } else if (R.id.item_10_tv_1_10 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "热水器连接管", "2", "93");
            }
        } else if (R.id.item_10_tv_1_11 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(GasInfoActivity.class, "其他设施", "2", "93");
            }
        } else if (R.id.item_11_tv_1_1 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "燃气灶", "2", "93");
            }
        } else if (R.id.item_11_tv_1_2 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "热水器", "2", "93");
            }
        } else if (R.id.item_11_tv_1_3 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "壁挂炉", "2", "93");
            }
        } else if (R.id.item_11_tv_1_4 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "抽油烟机", "2", "93");
            }
        } else if (R.id.item_11_tv_1_5 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "消毒柜", "2", "93");
            }
        } else if (R.id.item_11_tv_2_1 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "橱柜", "2", "93");
            }
        } else if (R.id.item_11_tv_2_2 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "净水器", "2", "93");
            }
        } else if (R.id.item_11_tv_2_3 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "灭火器", "2", "93");
            }
        } else if (R.id.item_11_tv_2_4 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(CookInfoActivity.class, "其他厨房器具", "2", "93");
            }
        } else if (R.id.item_12_tv_1_1 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(IncrementInfoActivity.class, "空气净化器", "2", "93");
            }
        } else if (R.id.item_12_tv_1_2 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(IncrementInfoActivity.class, "暖气片", "2", "93");
            }
        } else if (R.id.item_12_tv_2_1 == view.getId()) {
            if (checkHouseHolderExists()) {
                openEquipmentPage(IncrementInfoActivity.class, "指纹锁", "2", "93");
            }
        } else if (R.id.item_6_tv_1_1 == view.getId()) {
            // The entries of section 6 open without the householder check, each with its own pair
            // of codes.
            openEquipmentPage(GasEquipBaseActivity.class, "其他设施", "2", "93");
        } else if (R.id.item_6_tv_1_2 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "切断阀", "2", "9");
        } else if (R.id.item_6_tv_1_3 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "灶前阀", "2", "8");
        } else if (R.id.item_6_tv_1_4 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "表前阀", "2", "7");
        } else if (R.id.item_6_tv_1_5 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "户外调压箱（工商）", "2", "6");
        } else if (R.id.item_6_tv_1_6 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "户外阀门（工商）", "2", "5");
        } else if (R.id.item_6_tv_1_7 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "户外管线（工商）", "2", "4");
        } else if (R.id.item_6_tv_1_8 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "热水器连接方式", "2", "2");
        } else if (R.id.item_6_tv_1_9 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "表后管", "2", "11");
        } else if (R.id.item_6_tv_1_10 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "表前管", "2", "10");
        } else if (R.id.item_6_tv_1_11 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "灶具连接方式", "2", "1");
        } else if (R.id.item_6_tv_2_1 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "燃气表", "1", "08");
        } else if (R.id.item_6_tv_2_2 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "报警器", "1", "05");
        } else if (R.id.item_6_tv_2_3 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "锅炉", "1", "04");
        } else if (R.id.item_6_tv_2_4 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "壁挂炉", "1", "03");
        } else if (R.id.item_6_tv_2_5 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "灶具", "1", "02");
        } else if (R.id.item_6_tv_2_6 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "消毒柜", "1", "012");
        } else if (R.id.item_6_tv_2_7 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "抽油烟机", "1", "011");
        } else if (R.id.item_6_tv_2_8 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "户外表箱", "1", "010");
        } else if (R.id.item_6_tv_2_9 == view.getId()) {
            openEquipmentPage(GasEquipBaseActivity.class, "热水器", "1", "01");
        } else if (R.id.bar_button_left == view.getId()) {
            // The back button in the title bar acts like the system back key.
            onBackPressed();
        } else if (R.id.bar_button_right == view.getId()) {
            // The popup is shown anchored to the right button it belongs to.
            popupMenu.show(rightButton);
        } else if (R.id.bt_call_mobile == view.getId()) {
            // Each call button dials the trimmed text of its own phone field.
            callPhone(mobileEdit.getText().toString().trim());
        } else if (R.id.bt_call_lxdh == view.getId()) {
            callPhone(contactPhoneEdit.getText().toString().trim());
        } else if (R.id.bt_call_dwdh == view.getId()) {
            callPhone(workPhoneEdit.getText().toString().trim());
        } else if (R.id.bt_qtlxrdh == view.getId()) {
            callPhone(otherContactPhoneEdit.getText().toString().trim());
        }
    }

    /**
     * True means the read-only label is shown. For example, an empty position, "A,B" (two entries)
     * or any non-empty meter number give true, while a single entry "A" with an empty meter number
     * gives false. Because split drops trailing empty parts, "A," still counts as one entry.
     */
    private boolean shouldShowMeterNo(String noid, String meterNo) {
        return TextUtils.isEmpty(noid) || noid.split(",").length != 1 || !TextUtils.isEmpty(meterNo);
    }

    @Override
    protected void onDestroy() {
        // Closes the title-bar popup if it is still open when the page is destroyed.
        super.onDestroy();
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }
}
