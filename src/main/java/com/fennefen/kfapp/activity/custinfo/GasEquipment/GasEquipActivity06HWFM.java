/*
 * Builds a gas equipment inspection form from its layout, looks up its buttons, typed fields and
 * picker views, and sends their clicks to one handler. onCreate must set the content view before
 * initViews, because findViewById searches that view; initViews then runs setupExtras and
 * bindListeners in that order. onClick picks a branch by view id. The left bar button goes back
 * and the right one shows a toast. Three views open single-choice menus and the install-date view
 * opens a date picker.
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
 * The activity is its own click listener, so every view bound below shares the single onClick
 * method.
 */
public class GasEquipActivity06HWFM extends BaseActivity implements View.OnClickListener{

    /**
     * These views are filled by a choice menu or a date picker rather than by typing; each is
     * bound in bindListeners and has its own branch in onClick.
     */
    private TextView obstructionView,usageStateView,structureView
            ,installDateView;
    private Button leftButton,rightButton;
    /**
     * Typed fields. Only channel, location, ventilation and leak are given this activity as click
     * listener.
     */
    private EditText channelEdit,locationEdit,ventilationEdit,leakEdit,nameEdit
            ,brandEdit,modelEdit
            ,typeEdit,installUnitEdit,hazardEdit
            ,descriptionEdit,remark,usefulLifeEdit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_equip_activity06_hwfm);

        // Must follow setContentView: before it the lookups would return null and bindListeners
        // would throw a NullPointerException.
        initViews();
    }

    /**
     * Looks up every view and then wires listeners. Each cast must
     * match the view type declared in the layout, or a ClassCastException is raised on start.
     */
    public void initViews() {
        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right);
        channelEdit = (EditText) findViewById(R.id.ed_gzqd);
        locationEdit = (EditText) findViewById(R.id.ed_azwz);
        ventilationEdit = (EditText) findViewById(R.id.ed_tfqk);
        obstructionView = (TextView) findViewById(R.id.tv_dialog_ywzwdg);
        usageStateView = (TextView) findViewById(R.id.tv_dialog_syqk);
        structureView = (TextView) findViewById(R.id.tv_dialog_ywjg);
        leakEdit = (EditText) findViewById(R.id.ed_qmx);
        installDateView = (TextView) findViewById(R.id.tv_date_dialog_azsj);
        nameEdit = (EditText) findViewById(R.id.ed_mc);
        brandEdit = (EditText) findViewById(R.id.ed_pp);
        modelEdit = (EditText) findViewById(R.id.ed_xh);
        typeEdit = (EditText) findViewById(R.id.ed_lx);
        installUnitEdit = (EditText) findViewById(R.id.ed_azdw);
        hazardEdit = (EditText) findViewById(R.id.ed_sfywxz);
        descriptionEdit = (EditText) findViewById(R.id.ed_rqyjms);
        remark = (EditText) findViewById(R.id.ed_bz);
        usefulLifeEdit = (EditText) findViewById(R.id.ed_synx);
        // Runs before bindListeners, so a click listener that an override sets on any of the ten
        // bound views is replaced by this activity.
        setupExtras();
        bindListeners();
    }

    public void bindListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Clicks on these four typed fields reach onClick but match none of its ids, so they fall
        // through with no action.
        channelEdit.setOnClickListener(this);
        locationEdit.setOnClickListener(this);
        ventilationEdit.setOnClickListener(this);
        obstructionView.setOnClickListener(this);
        usageStateView.setOnClickListener(this);
        structureView.setOnClickListener(this);
        leakEdit.setOnClickListener(this);
        installDateView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each branch compares v.getId() in turn; the first match wins, and an id with no branch
        // does nothing.
        if(R.id.bar_button_left == v.getId()){
            onBackPressed();
        }else if(R.id.bar_button_right == v.getId()){
            // Only shows a toast; no field value is read or stored here.
            showToast("保存");
        }else if(R.id.tv_dialog_ywzwdg == v.getId()){
            // A new array is built on every click. Its first entry is " --", so this menu has
            // three entries in all.
            String[] menuArray = {" --", "无","有"};
            showSingleChoice(obstructionView,menuArray);
        }else if(R.id.tv_dialog_syqk == v.getId()){
            // Six entries, " --" and five usage states, are passed with the target view to
            // showSingleChoice, which comes from BaseActivity.
            String[] menuArray = {" --", "良好", "开闭异常", "漏气","轻微腐蚀","需更换"};
            showSingleChoice(usageStateView,menuArray);
        }else if(R.id.tv_dialog_ywjg == v.getId()){
            String[] menuArray = {" --", "无", "有"};
            showSingleChoice(structureView,menuArray);
        }else if(R.id.tv_date_dialog_azsj == v.getId()){
            // Hands the install-date view to showDatePicker, which comes from BaseActivity.
            showDatePicker(installDateView);
        }


    }

    /**
     * Empty hook, called once from initViews. An override sees every field already looked up.
     */
    public void setupExtras() {}
}
