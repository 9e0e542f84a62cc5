/*
 * Shows and edits one customer's householder and house record. onCreate reads the customer code
 * from the launching intent, binds the views, sets up the title bar and click handling, then posts
 * a request whose first returned record fills the form. Text is typed into the edit fields, while
 * the choice and date fields are filled by pickers opened from onClick. The right title-bar button
 * checks seven required fields, then serialises either the loaded record, updated in place, or a
 * new record to JSON and posts it. On success a dialog appears, and its confirm button closes the
 * screen.
 */
package com.fennefen.kfapp.activity.custinfo.CustomerInfor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.HttpUtil;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.entity.HouseHolderInfo;
import com.fennefen.kfapp.entity.Result;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * @模块功能描述: 户主及房屋信息
 */
public class HouseInforActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The left button goes back and the right one validates and uploads; both are dispatched in
     * onClick by view id.
     */
    private Button leftBtnTop, rightBtnTop;
    private TextView titlebar_txt;
    /**
     * These fields are filled only by loaded data or by the pickers in onClick, and on submit
     * their text is read back trimmed.
     */
    private TextView zgxl, zzsymd, zfcq, zxcd, zxfg, zxsd, cfzl, cffg, cfsd;
    private TextView tv_minzu;
    private TextView tv_install_Date;

    /**
     * Stays null until a load returns at least one record, and only element 0 is ever read or
     * written. Whether it is null decides which branch submitForm takes.
     */
    private List<HouseHolderInfo> list_healthInfo;

    /**
     * Text typed here is trimmed before validation and upload, so input made only of spaces counts
     * as empty.
     */
    private EditText et_hzxm, et_xcdz, et_minzu, et_phone, et_zuo_phone, et_wechat,
            et_qq, et_email, et_emer_contact, et_emer_contact_phone, et_fx, et_czrs,
            et_jzmj, et_symj, et_ycrs;
    /**
     * Comes from the intent extra "custcode" and is sent with both the load and the save request;
     * it is null when the extra is absent.
     */
    private String custCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_infor);
        // This must be set before loadHouseInfo runs, because the request parameters read it.
        custCode = getIntent().getStringExtra("custcode");
        // Views must be bound before the load starts, since the response handler writes straight
        // into these fields.
        bindViews();
        loadHouseInfo();
    }

    /**
     * Posts the customer and company codes and, on success, keeps the decoded records and fills
     * the form. Any other result code leaves the form blank and list_healthInfo null, so a later
     * submit builds a new record.
     */
    private void loadHouseInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);
        HttpUtil.postRequest(ApiUrls.getHouseHolderInfoJsonUrl, params, new ProgressCallback() {
            @Override
            public void onResponse(String response, int id) {
                // A code of 1 means success; any other code is ignored here without a message.
                Result ret = new Result(response);
                if (ret.getCode() == 1) {
                    // The TypeToken subclass keeps the generic List<HouseHolderInfo> type, which
                    // Gson needs to build typed elements rather than maps.
                    List<HouseHolderInfo> infos = new Gson().fromJson(ret.getJosn(), new TypeToken<List<HouseHolderInfo>>() {
                    }.getType());
                    // an empty result is treated like no stored info
                    if (infos != null && !infos.isEmpty()) {
                        // Keeping the list makes submitForm update this same object, so whatever
                        // else the loaded record holds is sent back with the edits.
                        list_healthInfo = infos;
                        showHouseInfo();
                    }
                }
            }
        });
    }

    /**
     * Copies the first record into the form. It is only called after the emptiness check in
     * loadHouseInfo, so get(0) has an element.
     */
    private void showHouseInfo() {
        et_hzxm.setText(list_healthInfo.get(0).getHouseholdingName());
        et_xcdz.setText(list_healthInfo.get(0).getAddress());
        tv_minzu.setText(list_healthInfo.get(0).getNation());
        et_phone.setText(list_healthInfo.get(0).getMobile());
        et_zuo_phone.setText(list_healthInfo.get(0).getTel());
        et_wechat.setText(list_healthInfo.get(0).getWechat());
        et_qq.setText(list_healthInfo.get(0).getQQ());
        et_email.setText(list_healthInfo.get(0).getEmail());
        et_emer_contact.setText(list_healthInfo.get(0).getEmergencyContact());
        et_emer_contact_phone.setText(list_healthInfo.get(0).getEmergencyContactMobile());
        et_fx.setText(list_healthInfo.get(0).getHouseType());
        et_czrs.setText(list_healthInfo.get(0).getPernamentNum());
        et_jzmj.setText(list_healthInfo.get(0).getBuildArea());
        et_symj.setText(list_healthInfo.get(0).getHouseArea());
        et_ycrs.setText(list_healthInfo.get(0).getDiningNum());
        zgxl.setText(list_healthInfo.get(0).getHighestDegree());
        zzsymd.setText(list_healthInfo.get(0).getPurpose());
        zfcq.setText(list_healthInfo.get(0).getPropertyRight());
        zxcd.setText(list_healthInfo.get(0).getDecorationGrade());
        zxfg.setText(list_healthInfo.get(0).getDecorationStyle());
        zxsd.setText(list_healthInfo.get(0).getDecorationTone());
        cfzl.setText(list_healthInfo.get(0).getKitchenType());
        cffg.setText(list_healthInfo.get(0).getKitchenStyle());
        cfsd.setText(list_healthInfo.get(0).getKitchenTone());
        tv_install_Date.setText(list_healthInfo.get(0).getDecorationDate());
    }

    /**
     * Looks up every field from the layout set in onCreate, then configures the title bar and
     * listeners, which both need the bound fields.
     */
    private void bindViews() {
        titlebar_txt = (TextView) findViewById(R.id.titlebar_txt);

        leftBtnTop = (Button) findViewById(R.id.bar_button_left);
        rightBtnTop = (Button) findViewById(R.id.bar_button_right_2);

        zgxl = (TextView) findViewById(R.id.tv_house_info_zgxl);
        zzsymd = (TextView) findViewById(R.id.tv_house_info_zzsymd);
        zfcq = (TextView) findViewById(R.id.tv_house_info_zfcq);
        zxcd = (TextView) findViewById(R.id.tv_house_info_zxdc);
        zxfg = (TextView) findViewById(R.id.tv_house_info_zxfg);
        zxsd = (TextView) findViewById(R.id.tv_house_info_zxsd);
        cfzl = (TextView) findViewById(R.id.tv_house_info_cfzl);
        cffg = (TextView) findViewById(R.id.tv_house_info_cffg);
        cfsd = (TextView) findViewById(R.id.tv_house_info_cfsd);
        tv_minzu = (TextView) findViewById(R.id.tv_house_info_minzu);
        tv_install_Date = (TextView) findViewById(R.id.tv_house_info_install_date);

        et_hzxm = (EditText) findViewById(R.id.et_house_info_hzxm);
        et_xcdz = (EditText) findViewById(R.id.et_house_info_xcdz);
        et_minzu = (EditText) findViewById(R.id.et_house_info_minzu);
        et_phone = (EditText) findViewById(R.id.et_house_info_phone);
        et_zuo_phone = (EditText) findViewById(R.id.et_house_info_zuo_phone);
        et_wechat = (EditText) findViewById(R.id.et_house_info_wechat);
        et_qq = (EditText) findViewById(R.id.et_house_info_qq);
        et_email = (EditText) findViewById(R.id.et_house_info_email);
        et_emer_contact = (EditText) findViewById(R.id.et_house_info_emer_contact);
        et_emer_contact_phone = (EditText) findViewById(R.id.et_house_info_emer_contact_phone);
        et_fx = (EditText) findViewById(R.id.et_house_info_fx);
        et_czrs = (EditText) findViewById(R.id.et_house_info_czrs);
        et_jzmj = (EditText) findViewById(R.id.et_house_info_house_jzmj);
        et_symj = (EditText) findViewById(R.id.et_house_info_house_symj);
        et_ycrs = (EditText) findViewById(R.id.et_house_info_ycrs);
        // If these two calls ran before the lookups above, they would dereference null fields.
        setupTitleBar();
        setClickListeners();
    }

    private void setupTitleBar() {
        leftBtnTop.setVisibility(View.VISIBLE);
        rightBtnTop.setVisibility(View.VISIBLE);
        // The title text and the button labels are fixed strings here.
        titlebar_txt.setText("户主及房屋信息");
        leftBtnTop.setText("返回");
        rightBtnTop.setText("上传");
    }

    /**
     * Only the two buttons and the picker-backed text views route clicks to onClick; the edit
     * fields need no listener because they are typed into.
     */
    private void setClickListeners() {
        leftBtnTop.setOnClickListener(this);
        rightBtnTop.setOnClickListener(this);
        zgxl.setOnClickListener(this);
        zzsymd.setOnClickListener(this);
        zfcq.setOnClickListener(this);
        zxcd.setOnClickListener(this);
        zxfg.setOnClickListener(this);
        zxsd.setOnClickListener(this);
        cfzl.setOnClickListener(this);
        cffg.setOnClickListener(this);
        cfsd.setOnClickListener(this);
        tv_install_Date.setOnClickListener(this);
        tv_minzu.setOnClickListener(this);
    }

    /**
     * Only called from onClick after isFormValid passes, so the seven required fields are
     * non-empty here.
     */
    private void submitForm() {

        // Updates the loaded record in place, copying every field as trimmed text with no
        // defaults, so a blank optional field is sent as an empty string.
        if (list_healthInfo != null) {
            list_healthInfo.get(0).setHouseholdingName(et_hzxm.getText().toString().trim());
            list_healthInfo.get(0).setAddress(et_xcdz.getText().toString().trim());
            list_healthInfo.get(0).setNation(tv_minzu.getText().toString().trim());
            list_healthInfo.get(0).setMobile(et_phone.getText().toString().trim());
            list_healthInfo.get(0).setTel(et_zuo_phone.getText().toString().trim());
            list_healthInfo.get(0).setWechat(et_wechat.getText().toString().trim());
            list_healthInfo.get(0).setQQ(et_qq.getText().toString().trim());
            list_healthInfo.get(0).setEmail(et_email.getText().toString().trim());
            list_healthInfo.get(0).setEmergencyContact(et_emer_contact.getText().toString().trim());
            list_healthInfo.get(0).setEmergencyContactMobile(et_emer_contact_phone.getText().toString().trim());
            list_healthInfo.get(0).setHouseType(et_fx.getText().toString().trim());
            list_healthInfo.get(0).setPernamentNum(et_czrs.getText().toString().trim());
            list_healthInfo.get(0).setBuildArea(et_jzmj.getText().toString().trim());
            list_healthInfo.get(0).setHouseArea(et_symj.getText().toString().trim());
            list_healthInfo.get(0).setDiningNum(et_ycrs.getText().toString().trim());

            list_healthInfo.get(0).setHighestDegree(zgxl.getText().toString().trim());
            list_healthInfo.get(0).setPurpose(zzsymd.getText().toString().trim());
            list_healthInfo.get(0).setPropertyRight(zfcq.getText().toString().trim());
            list_healthInfo.get(0).setDecorationGrade(zxcd.getText().toString().trim());
            list_healthInfo.get(0).setDecorationStyle(zxfg.getText().toString().trim());
            list_healthInfo.get(0).setDecorationTone(zxsd.getText().toString().trim());
            list_healthInfo.get(0).setKitchenType(cfzl.getText().toString().trim());
            list_healthInfo.get(0).setKitchenStyle(cffg.getText().toString().trim());
            list_healthInfo.get(0).setKitchenTone(cfsd.getText().toString().trim());
            list_healthInfo.get(0).setDecorationDate(tv_install_Date.getText().toString().trim());
            // Only the single object is serialised, not the list, so the server receives one JSON
            // object.
            uploadHouseInfo(new Gson().toJson(list_healthInfo.get(0)));
        } else {
            // No record was loaded, so a fresh one is built from the form.
            HouseHolderInfo holderInfo = new HouseHolderInfo();

            holderInfo.setHouseholdingName(et_hzxm.getText().toString().trim());
            holderInfo.setAddress(et_xcdz.getText().toString().trim());
            holderInfo.setNation(tv_minzu.getText().toString().trim());
            holderInfo.setMobile(et_phone.getText().toString().trim());
            holderInfo.setTel(et_zuo_phone.getText().toString().trim());
            holderInfo.setWechat(et_wechat.getText().toString().trim());
            holderInfo.setQQ(et_qq.getText().toString().trim());
            holderInfo.setEmail(et_email.getText().toString().trim());
            holderInfo.setEmergencyContact(et_emer_contact.getText().toString().trim());
            holderInfo.setEmergencyContactMobile(et_emer_contact_phone.getText().toString().trim());
            holderInfo.setHouseType(et_fx.getText().toString().trim());
            // In this branch the three numeric fields below fall back to "0" when blank. For
            // example, "  " trims to "" and becomes "0", while " 3 " is sent as "3".
            holderInfo.setPernamentNum(et_czrs.getText().toString().trim().equals("") ? "0" : et_czrs.getText().toString().trim());
            holderInfo.setBuildArea(et_jzmj.getText().toString().trim().equals("") ? "0" : et_jzmj.getText().toString().trim());
            holderInfo.setHouseArea(et_symj.getText().toString().trim().equals("") ? "0" : et_symj.getText().toString().trim());
            // Unlike the three fields above, a blank value here stays an empty string.
            holderInfo.setDiningNum(et_ycrs.getText().toString().trim());

            holderInfo.setHighestDegree(zgxl.getText().toString().trim());
            holderInfo.setPurpose(zzsymd.getText().toString().trim());
            holderInfo.setPropertyRight(zfcq.getText().toString().trim());
            holderInfo.setDecorationGrade(zxcd.getText().toString().trim());
            holderInfo.setDecorationStyle(zxfg.getText().toString().trim());
            holderInfo.setDecorationTone(zxsd.getText().toString().trim());
            holderInfo.setKitchenType(cfzl.getText().toString().trim());
            holderInfo.setKitchenStyle(cffg.getText().toString().trim());
            holderInfo.setKitchenTone(cfsd.getText().toString().trim());
            holderInfo.setDecorationDate(tv_install_Date.getText().toString().trim());
            uploadHouseInfo(new Gson().toJson(holderInfo));
        }
    }

    /**
     * Returns false and shows a warning dialog if any of seven fields is blank after trimming:
     * name, address, nation, mobile, house type, purpose and resident count. Otherwise it returns
     * true.
     */
    private boolean isFormValid() {
        if (et_hzxm.getText().toString().trim().equals("")
                || et_xcdz.getText().toString().trim().equals("")
                || tv_minzu.getText().toString().trim().equals("")
                || et_phone.getText().toString().trim().equals("")
                || et_fx.getText().toString().trim().equals("")
                || zzsymd.getText().toString().trim().equals("")
                || et_czrs.getText().toString().trim().equals("")) {
            // The dialog only tells the user to fill in the starred fields. It does not say which
            // field is blank, and its button just dismisses it.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(R.drawable.dialog_warning);
            builder.setTitle("客服中心");
            builder.setMessage("请在*中填入信息！");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
            // Returning false stops onClick from calling submitForm, so nothing is uploaded.
            return false;
        }
        return true;
    }

    /**
     * Posts the serialised record with the customer and company codes. On success the user must
     * confirm before the activity finishes; on failure a toast shows the server message.
     */
    private void uploadHouseInfo(String json) {
        HashMap<String, String> params = new HashMap<>();
        // datalist carries one JSON object built by submitForm.
        params.put("datalist", json);
        // optionType is "0" when AppConfig.householderID is an empty string and "1" otherwise. It does not
        // depend on whether a record was loaded.
        params.put("optionType", AppConfig.householderID.equals("") ? "0" : "1");
        params.put("custCode", custCode);
        params.put("compCode", AppConfig.compCode);

        // This callback is given the activity and a message, while the load request uses the
        // no-argument form.
        HttpUtil.postRequest(ApiUrls.saveHouseHolderJsonInfoUrl, params, new ProgressCallback(HouseInforActivity.this, "正在上传户主信息...",true) {
            @Override
            public void onResponse(String response, int id) {
                Result ret = new Result(response);
                if (ret.getCode() == 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(HouseInforActivity.this);
                    builder.setIcon(R.drawable.dialog_warning);
                    builder.setMessage("上传成功");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            HouseInforActivity.this.finish();
                        }
                    });
                    // Because the dialog cannot be cancelled, the confirm button is the only way
                    // out, and that button closes the screen.
                    builder.setCancelable(false);
                    builder.show();
                } else {
                    // When the server message is empty, a fixed fallback text is shown instead, so
                    // a failure never ends silently.
                    if (!ret.getMessage().equals("")) {
                        Toast.makeText(HouseInforActivity.this, ret.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HouseInforActivity.this, "返回值有误", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Picks the action by comparing the clicked view's id against each bound control. Picker
     * branches pass the target text view, so the chosen value is written back into it.
     */
    @Override
    public void onClick(View v) {
        if (R.id.bar_button_left == v.getId()) {
            // This goes through the normal back handling instead of calling finish directly.
            this.onBackPressed();
        } else if (R.id.bar_button_right_2 == v.getId()) {
            // Validation runs first, so submitForm only ever sees a form whose required fields are
            // filled.
            if (isFormValid()) {
                submitForm();
            }
        } else if (R.id.tv_house_info_zgxl == v.getId()) {
            // The option arrays are built anew on every click; changing an entry here changes what
            // can be stored for that field.
            String[] items = new String[]{"初中", "高中", "中专", "大专", "大学本科", "硕士研究生",
                    "博士研究生", "博士后"};
            showSingleChoice(zgxl, items);
        }  else if (R.id.tv_house_info_minzu == v.getId()) {
            String[] minzus = new String[]{"汉族", "蒙古族", "回族", "藏族",
                    "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族","满族", "侗族", "瑶族", "白族",
                    "土家族", "哈尼族", "哈萨克族", "傣族", "黎族","傈僳族", "佤族", "畲族", "高山族",
                    "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜", "土族", "达斡尔族",
                    "仫佬族", "羌族", "布朗族", "撒拉族", "毛难族", "仡佬族", "锡伯族", "阿昌族",
                    "普米族", "塔吉克族", "怒族", "乌孜别克", "俄罗斯族", "鄂温克族", "崩龙族",
                    "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族",
                    "珞巴族", "基诺族", "其他", "外国血统"};
            // The nation picker writes into tv_minzu, and tv_minzu is also the view showHouseInfo,
            // isFormValid and submitForm use for nation.
            showSingleChoice(tv_minzu, minzus);
        }  else if (R.id.tv_house_info_zzsymd == v.getId()) {
            String[] items = new String[]{"常年居住", "第二居所", "整租", "合租"};
            showSingleChoice(zzsymd, items);
        } else if (R.id.tv_house_info_zfcq == v.getId()) {
            String[] items = new String[]{"私产房", "公房", "经济适用房", "集体所有方"};
            showSingleChoice(zfcq, items);
        } else if (R.id.tv_house_info_zxdc == v.getId()) {
            String[] items = new String[]{"豪装", "精装", "简装", "未装修"};
            showSingleChoice(zxcd, items);
        } else if (R.id.tv_house_info_zxfg == v.getId()) {
            String[] items = new String[]{"中式", "西式", "日式", "其他"};
            showSingleChoice(zxfg, items);
        } else if (R.id.tv_house_info_zxsd == v.getId()) {
            String[] items = new String[]{"黑色", "白色", "灰色", "红色", "橙色",
                    "黄色", "蓝色", "绿色", "其他"};
            // The two colour-tone fields use the multi-choice picker. Each gets nine items and a
            // fresh array of nine false flags, one per item, on every click.
            showMultiChoice(zxsd, items, new boolean[]{false, false, false, false, false, false, false,
                    false, false});
        } else if (R.id.tv_house_info_cfzl == v.getId()) {
            String[] items = new String[]{"封闭式", "开放式", "暗厨房"};
            showSingleChoice(cfzl, items);
        } else if (R.id.tv_house_info_cffg == v.getId()) {
            String[] items = new String[]{"古典", "乡村", "现代", "简约", "其他"};
            showSingleChoice(cffg, items);
        } else if (R.id.tv_house_info_cfsd == v.getId()) {
            String[] items = new String[]{"黑色", "白色", "灰色", "红色", "橙色",
                    "黄色", "蓝色", "绿色", "其他"};
            showMultiChoice(cfsd, items, new boolean[]{false, false, false, false, false, false, false,
                    false, false});
        } else if (R.id.tv_house_info_install_date == v.getId()) {
            // The install date is set only through this picker, because the field is a text view
            // with no typing.
            showDatePicker(tv_install_Date);
        }
    }
}
