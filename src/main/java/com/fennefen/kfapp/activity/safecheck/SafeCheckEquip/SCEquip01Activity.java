/*
 * Shows and saves one customer's security-check record for one piece of gas equipment within a
 * task. onCreate reads the task, customer, category and equipment keys from the intent and copies
 * any matching stored row into the inherited views. It then hides or shows form sections and wires
 * the usage chooser by equipment type; for gas meters it also fetches anti-theft clasp numbers.
 * Pressing save grades a hazard level from the qmx and usage fields and asks whether to adjust it.
 * The record is saved after that answer or once the level picker closes: the stored row is updated
 * or a new one is inserted, and the screen is left.
 */
package com.fennefen.kfapp.activity.safecheck.SafeCheckEquip;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.adapter.AntiTheftAdapter;
import com.fennefen.kfapp.api.ApiUrls;
import com.fennefen.kfapp.api.ProgressCallback;
import com.fennefen.kfapp.view.OptionPopup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckEquipDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安检点的安检设备01
 */

public class SCEquip01Activity extends SCEquipBaseActivity {
    /**
     * Read from the "type" extra; it picks the layout in setupByType and the usage options in
     * onClick, and it is stored as sbmc on insert.
     */
    private String type;  //设备类型
    private String custName;  //客户名称
    private String rwbh; //任务编号
    private String custcode;  //客户管理号
    private String lb;   //类别
    private String sblx;
    /**
     * Null when no stored row matches the four keys; saveEquip then inserts and keeps the new
     * entity here, so a later save on the same screen updates it instead.
     */
    private SecurityCheckEquip checkEquip; //已有安检设备

    //安检设备消隐相关
    private String inviOption = "无隐患";
    private OptionPopup optionPopup;
    /**
     * Ordered from most to least severe. loadPhotoPaths ranks levels by their index here, and
     * showLevelPopup lists these entries and maps each position to a literal in the same order, so
     * reordering would change both the ranking and which level a tap assigns.
     */
    private String[] hiddenLevel = {
            "一级隐患","二级隐患","三级隐患","无隐患"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra gives null. Note that sblx is read from the "lxno" extra.
        type = getIntent().getStringExtra("type");
        custName = getIntent().getStringExtra("custname");
        rwbh = getIntent().getStringExtra("rwbh");
        custcode = getIntent().getStringExtra("custcode");
        lb = getIntent().getStringExtra("lb");
        sblx = getIntent().getStringExtra("lxno");

        //检测是否存在 进行相关的初始化工作
        checkEquip = getSecurityCheckEquipDao().queryBuilder().where(
                SecurityCheckEquipDao.Properties.Rwbh.eq(rwbh),
                SecurityCheckEquipDao.Properties.Custcode.eq(custcode),
                SecurityCheckEquipDao.Properties.Lb.eq(lb),
                SecurityCheckEquipDao.Properties.Sblx.eq(sblx)
        ).build().unique();
        // The lookup matches rwbh, custcode, lb and sblx. When a row exists, its text fields are
        // copied into the views, but its stored level is not read back, so the level is derived
        // again at each save.
        if(checkEquip!=null){
            fillViews();
        }

        // A null type throws NullPointerException in the string switch. A type that is not listed
        // leaves the form unchanged.
        setupByType(type);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is written on this click itself; grading and the confirmation dialog
                // come first, and saving follows the user's answer.
                loadPhotoPaths();
            }
        });
    }

    /**
     * 根据检查结果推荐隐患等级，确认后保存数据
     */
    private void loadPhotoPaths(){
        //1. 遍历 隐患给出结论的方式
        if(tvQmx.getText().toString().equals("漏气")){
            // A leak in the qmx field decides the level alone; the usage text is not examined at
            // all.
            inviOption = "一级隐患";
        }else{
            // Every entry of the "|"-joined usage text is graded and the most severe level wins. For
            // example, "正常|超期使用" gives 二级隐患. Empty text splits to one empty item, so the
            // default branch applies.
            String[] items = tvSyqk.getText().toString().split("\\|");
            // worst starts at the least severe level, so without a worse item the result is 无隐患.
            String worst = "无隐患";
            for (String lastOne : items) {
            switch (lastOne){
                case "漏气":
                case "热水器无烟道（烟道破损）":
                case "直排式热水器且住人":
                case "废气未排出室外":
                    inviOption = "一级隐患";
                    break;
                case "IC卡液晶计量不准确":
                case "超期使用":
                case "超年限使用":
                    inviOption = "二级隐患";
                    break;
                case "正常":
                case "良好":
                    inviOption = "无隐患";
                    break;
                default:
                    inviOption = "三级隐患";
                    break;

            }
            // A smaller index means a more severe level, and ties keep the earlier one. For
            // example, "表停|IC卡液晶计量不准确" first gives 三级隐患 (index 2 beats 3), then 二级隐患 (index 1
            // beats 2).
            if (Arrays.asList(hiddenLevel).indexOf(inviOption) < Arrays.asList(hiddenLevel).indexOf(worst)) {
                worst = inviOption;
            }
            }
            // During the loop inviOption holds only the last item's grade, so the maximum is
            // copied back here.
            inviOption = worst;
        }
        //2. 提示推荐的隐患等级：确定则弹出等级选择器，取消则直接保存数据
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.dialog_warning);
        // The message shows the recommended level. 确定 opens the picker to change it, and 取消 keeps
        // it and saves at once.
        builder.setMessage(inviOption+"是否需要调整？");

        //确认选项
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                showLevelPopup();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                saveEquip();
            }
        });
        // Back presses and outside taps cannot close the dialog, so the user has to pick one of
        // the two buttons.
        builder.setCancelable(false);
        builder.show();

    }

    /**
     * Writes the form and inviOption into checkEquip, shows a toast and navigates back. It updates
     * the row that was found or saved earlier; otherwise it inserts a new row keyed by the intent
     * values. It is reached from the dialog's 取消 button or from the level popup's dismiss
     * listener.
     */
    private void saveEquip(){
        if(checkEquip!=null){
            fillEntity();
            getSecurityCheckEquipDao().update(checkEquip);
            Toast.makeText(SCEquip01Activity.this,
                    "更新成功",Toast.LENGTH_SHORT).show();
            onBackPressed();
        }else{
            checkEquip = new SecurityCheckEquip();
            fillEntity();
            checkEquip.setRwbh(rwbh);
            checkEquip.setCustcode(custcode);
            checkEquip.setLb(lb);
            checkEquip.setSblx(sblx);
            checkEquip.setSbmc(type);
            // The three keys are joined with no separator; for example, rwbh "R1", custcode "C2"
            // and sblx "03" give "R1C203".
            checkEquip.setPrimKey(rwbh+custcode+sblx);

            getSecurityCheckEquipDao().insert(checkEquip);
            Toast.makeText(SCEquip01Activity.this,
                    "保存成功",Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }
    /**
     * Lets the user override the recommended level in an OptionPopup of width 480 and full height.
     * A tap sets inviOption and dismisses the popup, and the dismiss listener then saves. If the
     * popup closes without a tap, the recommended level is saved.
     */
    private void showLevelPopup() {
        optionPopup = new OptionPopup(this,480, ViewGroup.LayoutParams.MATCH_PARENT);
        optionPopup.setItems(hiddenLevel);
        optionPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Positions follow hiddenLevel's order. Any other position leaves inviOption
                // unchanged, and the dismissal still saves.
                switch (pos){
                    case 0:
                        inviOption = "一级隐患";
                        break;
                    case 1:
                        inviOption = "二级隐患";
                        break;
                    case 2:
                        inviOption = "三级隐患";
                        break;
                    case 3:
                        inviOption = "无隐患";
                        break;
                }
                optionPopup.dismiss();
            }
        });
        optionPopup.setAnchorView(anchorView);
        //选择器关闭后保存数据
        optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                saveEquip();
            }
        });
        optionPopup.show();
    }

    /**
     * checkEquip must be non-null here. Only ywzydg is trimmed, and yfdj receives the level
     * settled by loadPhotoPaths or the picker.
     */
    private void fillEntity(){
        checkEquip.setYwzydg(tvYwzydg.getText().toString().trim());
        checkEquip.setSyqk(tvSyqk.getText().toString());
        checkEquip.setYwgj(tvYwgj.getText().toString());
        checkEquip.setQmx(tvQmx.getText().toString());
        checkEquip.setLqbw(tvLqbw.getText().toString());
        checkEquip.setYwyd(tvYwyd.getText().toString());
        checkEquip.setWajsm(tvWajsm.getText().toString());
        checkEquip.setBz(tvBz.getText().toString());
        checkEquip.setSfwh(tvSfwh.getText().toString());
        checkEquip.setShbw(tvShbw.getText().toString());
        checkEquip.setOtheryh(tvOtheryh.getText().toString());
        checkEquip.setYfdj(inviOption);
    }

    /**
     * Reverses fillEntity for the text fields only; yfdj is not restored because loadPhotoPaths
     * derives the level again on every save.
     */
    private void fillViews(){
        tvYwzydg.setText(checkEquip.getYwzydg());
        tvSyqk.setText(checkEquip.getSyqk());
        tvYwgj.setText(checkEquip.getYwgj());
        tvQmx.setText(checkEquip.getQmx());
        tvLqbw.setText(checkEquip.getLqbw());
        tvYwyd.setText(checkEquip.getYwyd());
        tvWajsm.setText(checkEquip.getWajsm());
        tvSfwh.setText(checkEquip.getSfwh());
        tvShbw.setText(checkEquip.getShbw());
        tvOtheryh.setText(checkEquip.getOtheryh());
        tvBz.setText(checkEquip.getBz());
    }

    /**
     * Adjusts the inherited form per equipment type by hiding or showing section containers. For
     * most types it also makes tvSyqk clickable, so onClick can offer that type's usage choices.
     */
    private void setupByType(String type) {
        switch (type) {
            case "灶具":
                showStoveLayout();
                break;
            case "热水器":
                showWaterHeaterLayout();
                break;
            case "壁挂炉":
                showWallBoilerLayout();
                break;
            case "锅炉":
                showBoilerLayout();
                break;
            case "报警器":
                showAlarmLayout();
                break;
            case "燃气表":
                showGasMeterLayout();
                break;
            case "灶具连接方式":
                showStoveConnLayout();
                break;
            case "表前管":
                showFrontPipeLayout();
                break;
            case "表后管":
                showRearPipeLayout();
                break;
            case "热水器连接方式":
                showWaterHeaterConnLayout();
                break;
            case "户外管线":
                showOutdoorPipeLayout();
                break;
            case "户外阀门":
                showOutdoorValveLayout();
                break;
            case "户外调压箱":
                showOutdoorRegulatorLayout();
                break;
            case "表前阀":
                showFrontValveLayout();
                break;
            case "灶前阀":
                showGasValveLayout();
                break;
            case "切断阀":
                showCutOffValveLayout();
                break;
            case "其它设施":
                showOtherFacilityLayout();
                break;
            case "其它隐患":
                showOtherHazardLayout();
                break;
            case "户外表箱":
                showOutdoorMeterBoxLayout();
                break;
        }
    }



    /**
     * Hides every regular section and shows only llOtherHazard. tvSyqk gets no click listener
     * here.
     */
    private void showOtherHazardLayout() {
        llOtherHazard.setVisibility(View.VISIBLE);
        llUsagePoint.setVisibility(View.GONE);
        llCheckItem.setVisibility(View.GONE);
        llValve.setVisibility(View.GONE);
        llCheckExtra.setVisibility(View.GONE);
        llLoop.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
        llEquipInfo.setVisibility(View.GONE);
    }

    private void showOtherFacilityLayout() {
        tvSyqk.setOnClickListener(this);
        llConcealed.setVisibility(View.GONE);
    }

    private void showCutOffValveLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
    }

    private void showGasValveLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
    }

    private void showFrontValveLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
    }

    private void showOutdoorRegulatorLayout() {
        tvSyqk.setOnClickListener(this);
    }


    private void showOutdoorValveLayout() {
        tvSyqk.setOnClickListener(this);
    }

    private void showOutdoorPipeLayout() {
        tvSyqk.setOnClickListener(this);
    }


    private void showWaterHeaterConnLayout() {
        tvSyqk.setOnClickListener(this);
        llConcealed.setVisibility(View.GONE);
    }


    private void showRearPipeLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
    }

    private void showFrontPipeLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
    }


    private void showStoveConnLayout() {
        tvSyqk.setOnClickListener(this);
        llConcealed.setVisibility(View.GONE);
    }

    /**
     * Only the gas-meter type starts the anti-theft clasp request, and it runs as soon as the
     * screen is set up.
     */
    private void showGasMeterLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
        loadAntiTheftCodes();
    }


    private void showAlarmLayout() {
        tvSyqk.setOnClickListener(this);
        llValve.setVisibility(View.GONE);
    }


    private void showBoilerLayout() {
        tvSyqk.setOnClickListener(this);
    }


    private void showWallBoilerLayout() {
        tvSyqk.setOnClickListener(this);
    }

    /**
     * Nothing changes for 热水器: every section keeps its visibility, and this class registers no
     * tvSyqk listener for it.
     */
    private void showWaterHeaterLayout() {

    }

    private void showStoveLayout() {
        llUsagePoint.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
        tvSyqk.setOnClickListener(this);
    }

    /**
     * Replaces the regular sections with the two meter-box sections. As with 其它隐患, tvSyqk is not
     * made clickable here.
     */
    private void showOutdoorMeterBoxLayout() {
        llUsagePoint.setVisibility(View.GONE);
        llCheckItem.setVisibility(View.GONE);
        llValve.setVisibility(View.GONE);
        llCheckExtra.setVisibility(View.GONE);
        llLoop.setVisibility(View.GONE);
        llConcealed.setVisibility(View.GONE);
        llMeterBox.setVisibility(View.VISIBLE);
        llMeterBoxExtra.setVisibility(View.VISIBLE);
    }
    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Base handling always runs first. Only a click on tvSyqk is handled here, and every list
        // starts with all options unchecked.
        if(view.getId() == R.id.tv_syqk) {
            //按设备类型给出使用情况的可选项
            if (type.equals("灶具")) {
                showMultiChoice((TextView) view, new String[]{"正常", "无熄火保护", "超年限使用", "其它"},
                        new boolean[]{false, false, false, false});
            } else if (type.equals("热水器")) {
                // These labels drive grading in loadPhotoPaths: 安装不规范 alone falls to the default
                // branch as 三级隐患, 超期使用 gives 二级隐患, and the last three give 一级隐患.
                showMultiChoice((TextView) view, new String[]{"正常", "安装不规范", "超期使用", "热水器无烟道（烟道破损）", "废气未排出室外","直排式热水器且住人"},
                        new boolean[]{false, false, false, false,false, false});

            }else if (type.equals("壁挂炉")) {
                showMultiChoice((TextView) view, new String[]{"正常", "安装不规范", "其它", "废气未排出室外"},
                        new boolean[]{false, false, false, false});

            }else if (type.equals("锅炉")) {
                showMultiChoice((TextView) view, new String[]{"正常", "安装不规范", "其它", "废气未排出室外"},
                        new boolean[]{false, false, false, false});

            }else if (type.equals("报警器")) {
                showMultiChoice((TextView) view, new String[]{"正常", "过期"},
                        new boolean[]{false, false});
            } else if (type.equals("燃气表")) {
                // Apart from IC卡液晶计量不准确 (二级隐患), each meter option grades as 三级隐患 through the
                // default branch.
                showMultiChoice((TextView) view, new String[]{
                        "表停", "表锈蚀", "无表",
                        "小火不走", "表具反接", "计数器损坏",
                        "其它", "IC卡液晶计量不准确"},
                        new boolean[]{false, false, false, false, false, false,false, false});
            } else if (
                    type.equals("灶具连接方式")
                            || type.equals("表前管")
                            || type.equals("表后管")
                    ) {
                // 正常 and 良好 grade as 无隐患; 老化, 过期, 暗埋 and 超长 fall to the default 三级隐患.
                showMultiChoice((TextView) view,
                        new String[]{"正常", "良好", "老化", "过期", "暗埋", "超长"},
                        new boolean[]{false, false, false, false, false, false});
            } else if (type.equals("热水器连接方式")) {
                showMultiChoice((TextView) view, new String[]{"正常", "良好", "老化", "过期", "暗埋", "燃气管过长"},
                        new boolean[]{false, false, false, false, false, false});
            } else if (type.equals("户外管线")) {
                // 漏气 picked here grades as 一级隐患 at save time, the same result a qmx leak gives.
                showMultiChoice((TextView) view, new String[]{"正常", "脱漆", "腐蚀", "漏气", "需更换"},
                        new boolean[]{false, false, false, false, false});
            } else if (type.equals("户外阀门")) {
                showMultiChoice((TextView) view, new String[]{"良好", "开闭异常", "漏气", "轻微腐蚀", "需更换"},
                        new boolean[]{false, false, false, false, false});
            } else if (type.equals("户外调压箱")) {
                showMultiChoice((TextView) view, new String[]{"良好", "锁坏", "门坏", "生锈", "需清洁"},
                        new boolean[]{false, false, false, false, false});
            } else if (type.equals("表前阀")
                    || type.equals("灶前阀")) {
                // There is no 正常 option for these valves, so any selection grades at least 三级隐患,
                // and 漏气 gives 一级隐患.
                showMultiChoice((TextView) view, new String[]{"包裹", "无法正常开关", "无手柄", "漏气", "其它"},
                        new boolean[]{false, false, false, false, false});
            } else if (type.equals("切断阀")) {
                showMultiChoice((TextView) view, new String[]{"正常", "过期"},
                        new boolean[]{false, false});
            } else if (type.equals("其它设施")) {
                showMultiChoice((TextView) view, new String[]{"正常", "过期"},
                        new boolean[]{false, false});
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup window from outliving the activity. The save listener is
        // removed first, so this dismissal does not save.
        if(optionPopup!=null) {
            optionPopup.setOnDismissListener(null);
            optionPopup.dismiss();
        }
    }

    /**
     * 查询客户的防盗扣编号，有编号时显示列表
     */
    public void loadAntiTheftCodes() {
        // An asynchronous GET with custcode as the only parameter. Its result only fills
        // fdkRecycler, and no other code here waits for it.
        OkHttpUtils.get().url(ApiUrls.queryAntitheftclaspNoUrl)
                .addParams("custCode", custcode)
                .build()
                .execute(new ProgressCallback() {
                    @Override
                    public void onResponse(String s, int id) {
                        try {
                            JSONObject o = new JSONObject(s);
                            // A missing or non-array "data" throws JSONException. The catch below
                            // only prints it, so the recycler is left untouched.
                            JSONArray array = o.getJSONArray("data");
                            Gson g = new Gson();

                            List<String> fdkCodes = g.fromJson(array.toString(),
                                    new TypeToken<List<String>>() {}.getType());

                            // Null and empty codes are dropped; for example, a data array of ["",
                            // null] leaves nothing, and the recycler's visibility is not changed.
                            final ArrayList<String> fdkCodeList = new ArrayList<String>();
                            for (String code : fdkCodes) {
                                if (!TextUtils.isEmpty(code)) {
                                    fdkCodeList.add(code);
                                }
                            }
                            if(fdkCodeList.size()>0){
                                fdkRecycler.setVisibility(View.VISIBLE);
                                fdkRecycler.setLayoutManager(
                                        new LinearLayoutManager(SCEquip01Activity.this,
                                                LinearLayoutManager.VERTICAL, false));
                                fdkRecycler.setAdapter(new AntiTheftAdapter(SCEquip01Activity.this,fdkCodeList));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }
}
