/*
 * Builds a gas equipment detail form where channel, location, ventilation and leak are free-text
 * edits rather than pickers. onCreate sets the layout and calls initViews, which looks up all
 * inputs, calls loadData, then makes this activity the click listener for the bar buttons, those
 * four edits, three picker text views and the date view. onClick routes by id. The left bar button
 * goes back, the right one shows a toast, the obstruction, usage-state and structure views open
 * fixed single-choice lists, and the date view opens a date picker.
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
 * Gas equipment detail editor screen.
 */
public class GasEquipActivity05HWTYX extends BaseActivity implements View.OnClickListener {

    //设备名称, 品牌， 型号， 类型，安装单位，是否危险性，燃气压力, 备注, 使用年限
    private EditText nameEdit, brandEdit, modelEdit, typeEdit, installUnitEdit, hazardEdit, descriptionEdit, remarkEdit, usefulLifeEdit;
    //购置渠道， 安装位置， 通风情况，有无障碍物遮挡，使用状况，有无建筑结构，气密性
    private EditText channelEdit, locationEdit, ventilationEdit, leakEdit;
    /**
     * The only three fields on this screen filled through a choice list.
     */
    private TextView obstructionView, usageStateView, structureView;
    //安装日期
    private TextView installDateView;
    /**
     * Title bar buttons, matched by id at the top of onClick.
     */
    private Button leftButton, rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initViews so the lookups find views in this layout.
        setContentView(R.layout.activity_gas_equip_activity05_hwtyx);
        initViews();
    }

    /**
     * Lookups need the layout from onCreate. Channel, location, ventilation and leak come from ed_
     * ids as EditText, so the layout must define those ids and not the tv_dialog_ ones.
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
        remarkEdit = (EditText) findViewById(R.id.ed_bz);
        usefulLifeEdit = (EditText) findViewById(R.id.ed_synx);

        // Called once every field is assigned and before setListeners, so no click can arrive
        // mid-load.
        loadData();

        setListeners();
    }

    /**
     * Sets the views listeners
     */
    public void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        // Listeners are set on the edit fields too, and any of these lookups returning null would
        // throw here.
        channelEdit.setOnClickListener(this);
        locationEdit.setOnClickListener(this);
        ventilationEdit.setOnClickListener(this);
        obstructionView.setOnClickListener(this);
        usageStateView.setOnClickListener(this);
        structureView.setOnClickListener(this);
        leakEdit.setOnClickListener(this);
        installDateView.setOnClickListener(this);
    }

    /**
     * Takes care of button clicks
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // The ids are compared in order. Only the bar buttons, the three picker views and the date
        // view have branches, and each picker branch builds a new option array starting with "
        // --".
        if (R.id.bar_button_left == view.getId()) {
            onBackPressed();
        } else if (R.id.bar_button_right == view.getId()) {
            showToast("保存");
        } else if (R.id.tv_dialog_ywzwdg == view.getId()) {
            String[] items = {" --", "无", "有"};
            showSingleChoice(obstructionView, items);
        } else if (R.id.tv_dialog_syqk == view.getId()) {
            // Usage state has six entries, counting " --", with the others describing the
            // condition of the item.
            String[] items = {" --", "良好", "锁坏", "门坏", "生锈", "需清洁"};
            showSingleChoice(usageStateView, items);
        } else if (R.id.tv_dialog_ywjg == view.getId()) {
            String[] items = {" --", "无", "有"};
            showSingleChoice(structureView, items);
        } else if (R.id.tv_date_dialog_azsj == view.getId()) {
            // The install date goes to showDatePicker with installDateView as its target.
            showDatePicker(installDateView);
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {

    }

}
