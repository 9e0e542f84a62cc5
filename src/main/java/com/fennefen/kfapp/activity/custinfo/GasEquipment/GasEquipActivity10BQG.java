/*
 * Drives a gas equipment inspection form in which eight attributes are picked from menus, one date
 * is picked from a dialog, and the rest are typed. onCreate loads the layout before initViews,
 * which looks up every view, then calls setupExtras and bindListeners in that order. The activity
 * listens to its two bar buttons and nine TextViews, and onClick chooses an action by view id. The
 * left button goes back and the right shows a toast; the rest open a menu or a date picker.
 */
package com.fennefen.kfapp.activity.custinfo.GasEquipment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;

/**
 * Single listener for every bound view, through the onClick method below.
 */
public class GasEquipActivity10BQG extends BaseActivity implements View.OnClickListener{

    /**
     * Nine TextViews filled by picking. Each is bound in bindListeners and matched by id in
     * onClick.
     */
    private TextView type,obstruction,usageState,structure
            ,installDate,channel,installLocation,concealment
            ,leak    ;
    private Button leftButton,rightButton;
    /**
     * Typed fields, looked up in initViews but never given a click listener here.
     */
    private EditText name,brand, model,installUnit,inUse,appliance,remark,usageLife;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_equip_activity10_bqg);

        // Must come after setContentView, since findViewById searches that content view and
        // returns null before it.
        initViews();
    }

    /**
     * Looks up every view and then wires listeners.
     */
    public void initViews() {
        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right);
        channel = (TextView) findViewById(R.id.tv_dialog_gzqd);
        installLocation = (TextView) findViewById(R.id.tv_dialog_azwz);
        concealment = (TextView) findViewById(R.id.tv_dialog_tfqk);
        obstruction = (TextView) findViewById(R.id.tv_dialog_ywzwdg);
        usageState = (TextView) findViewById(R.id.tv_dialog_syqk);
        structure = (TextView) findViewById(R.id.tv_dialog_ywjg);
        leak = (TextView) findViewById(R.id.tv_dialog_qmx);
        installDate = (TextView) findViewById(R.id.tv_date_dialog_azsj);
        name = (EditText) findViewById(R.id.ed_mc);
        brand = (EditText) findViewById(R.id.ed_pp);
        model = (EditText) findViewById(R.id.ed_xh);
        // The cast requires the layout view with this id to be a TextView, or startup throws a
        // ClassCastException.
        type = (TextView) findViewById(R.id.tv_dialog_lx);
        installUnit = (EditText) findViewById(R.id.ed_azdw);
        inUse = (EditText) findViewById(R.id.ed_sfywxz);
        appliance = (EditText) findViewById(R.id.ed_rqyjms);
        remark = (EditText) findViewById(R.id.ed_bz);
        usageLife = (EditText) findViewById(R.id.ed_synx);
        // Precedes bindListeners, so click listeners set by an override on the bound views do not
        // survive.
        setupExtras();
        bindListeners();
    }

    public void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        channel.setOnClickListener(this);
        installLocation.setOnClickListener(this);
        concealment.setOnClickListener(this);
        obstruction.setOnClickListener(this);
        usageState.setOnClickListener(this);
        structure.setOnClickListener(this);
        leak.setOnClickListener(this);
        installDate.setOnClickListener(this);
        // type is bound last. This has no effect on handling, since onClick matches by id.
        type.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Ids are compared one branch at a time; the first match runs, and a click on an unlisted
        // view does nothing.
        if(R.id.bar_button_left == v.getId()){
            onBackPressed();
        }else if(R.id.bar_button_right == v.getId()){
            // Nothing is saved here; only the toast appears.
            showToast("保存");
        }else if(R.id.tv_dialog_gzqd == v.getId()){
            // Rebuilt on each click. Nine entries: " --" and eight sales channels, handed with the
            // view to BaseActivity's showSingleChoice.
            String[] menuArray = {" --", "公司自营", "公司代理","专卖店","商场","网店","私人网点","开发商","其他"};
            showSingleChoice(channel,menuArray);
        }else if(R.id.tv_dialog_lx == v.getId()){
            // Six entries: " --" and five pipe materials.
            String[] menuArray = {" --", "不锈钢波纹管", "胶管","镀锌管","铝塑管","其他"};
            showSingleChoice(type,menuArray);
        }else if(R.id.tv_dialog_azwz == v.getId()){
            // Four entries: " --" and three install places.
            String[] menuArray = {" --", "灶台下", "灶台上", "其他"};
            showSingleChoice(installLocation,menuArray);
        }else if(R.id.tv_dialog_tfqk == v.getId()){
            // Three entries: " --", no and yes.
            String[] menuArray = {" --", "否","是"};
            showSingleChoice(concealment,menuArray);
        }else if(R.id.tv_dialog_ywzwdg == v.getId()){
            String[] menuArray = {" --", "无","有"};
            showSingleChoice(obstruction,menuArray);
        }else if(R.id.tv_dialog_syqk == v.getId()){
            // Seven entries: " --" plus six usage states, the last being over-length.
            String[] menuArray = {" --", "正常", "良好", "老化","过期","暗埋","超长"};
            showSingleChoice(usageState,menuArray);
        }else if(R.id.tv_dialog_ywjg == v.getId()){
            String[] menuArray = {" --", "无", "有"};
            showSingleChoice(structure,menuArray);
        }else if(R.id.tv_dialog_qmx == v.getId()){
            // Three entries: " --", normal and leaking.
            String[] menuArray = {" --", "正常", "漏气"};
            showSingleChoice(leak,menuArray);
        }else if(R.id.tv_date_dialog_azsj == v.getId()){
            // Gives installDate to BaseActivity's showDatePicker.
            showDatePicker(installDate);
        }


    }

    /**
     * Empty hook, called once from initViews. An override sees every field already looked up.
     */
    public void setupExtras() {}
}
