/*
 * Builds a gas equipment detail form. onCreate sets the layout, runs prepareData and then
 * initViews, which looks up every input and picker view, calls loadData and finally registers this
 * activity as the one click listener for all of them. Every click goes through onClick, which
 * routes by view id: the left bar button goes back, the right one shows a toast, each picker text
 * view opens a single-choice list whose options are fixed in code, and the install date view opens
 * a date picker. Dialogs and toasts come from methods inherited from BaseActivity.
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
public class GasEquipActivity extends BaseActivity implements View.OnClickListener {

    //设备名称, 品牌， 型号， 类型，安装单位，是否危险性，燃气压力, 备注, 使用年限
    private EditText nameEdit, brandEdit, modelEdit, typeEdit, installUnitEdit, hazardEdit, descriptionEdit, remarkEdit, usefulLifeEdit;
    //购置渠道， 安装位置， 通风情况，有无障碍物遮挡，使用状况，有无建筑结构，气密性
    private TextView channelView, locationView, ventilationView, obstructionView,usageStateView, structureView, leakView;
    //安装日期
    private TextView installDateView;
    /**
     * Title bar buttons, wired to onClick in setListeners and told apart there by the ids
     * bar_button_left and bar_button_right.
     */
    private Button leftButton, rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas_equip);
        // prepareData runs after the layout is set but before initViews, so no view field is
        // assigned yet when it runs.
        prepareData();
        initViews();
    }

    /**
     * Each lookup depends on the layout set in onCreate. If an id is missing from that layout, its
     * field stays null, and setListeners then throws a NullPointerException on that field.
     */
    public void initViews() {
        leftButton = (Button) findViewById(R.id.bar_button_left);
        rightButton = (Button) findViewById(R.id.bar_button_right);

        channelView = (TextView) findViewById(R.id.tv_dialog_gzqd);
        locationView = (TextView) findViewById(R.id.tv_dialog_azwz);
        ventilationView = (TextView) findViewById(R.id.tv_dialog_tfqk);
        obstructionView = (TextView) findViewById(R.id.tv_dialog_ywzwdg);
        usageStateView = (TextView) findViewById(R.id.tv_dialog_syqk);
        structureView = (TextView) findViewById(R.id.tv_dialog_ywjg);
        leakView = (TextView) findViewById(R.id.tv_dialog_qmx);
        installDateView =(TextView)findViewById(R.id.tv_date_dialog_azsj);

        nameEdit = (EditText)findViewById(R.id.ed_mc);
        brandEdit = (EditText)findViewById(R.id.ed_pp);
        modelEdit = (EditText)findViewById(R.id.ed_xh);
        typeEdit = (EditText)findViewById(R.id.ed_lx);
        installUnitEdit = (EditText)findViewById(R.id.ed_azdw);
        hazardEdit = (EditText)findViewById(R.id.ed_sfywxz);
        descriptionEdit = (EditText)findViewById(R.id.ed_rqyjms);
        remarkEdit = (EditText)findViewById(R.id.ed_bz);
        usefulLifeEdit = (EditText)findViewById(R.id.ed_synx);

        // loadData runs once every field is assigned and before any listener is attached, so
        // whatever it puts into the views is in place before a click can reach onClick.
        loadData();

        setListeners();
    }

    /**
     * Sets the views listeners
     */
    public void setListeners() {
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        channelView.setOnClickListener(this);
        locationView.setOnClickListener(this);
        ventilationView.setOnClickListener(this);
        obstructionView.setOnClickListener(this);
        usageStateView.setOnClickListener(this);
        structureView.setOnClickListener(this);
        leakView.setOnClickListener(this);
        installDateView.setOnClickListener(this);
    }

    /**
     * Takes care of button clicks
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // Branches compare view.getId() with each layout id in turn, and a click whose id matches
        // none of them does nothing. Each picker branch builds its option array afresh on every
        // click, and " --" is always the first choice.
        if(R.id.bar_button_left == view.getId()) {
            onBackPressed();
        } else if(R.id.bar_button_right == view.getId()) {
            showToast("保存");
        } else if(R.id.tv_dialog_gzqd == view.getId()){
            String[] items = {" --", "公司自营", "公司代理", "专卖店", "商场", "网店", "私人网点", "开发商", "其他"};
            showSingleChoice(channelView, items);
        }else if(R.id.tv_dialog_azwz == view.getId()) {
            String[] items = {" --", "厨房", "客厅", "卧室"};
            showSingleChoice(locationView, items);
        }else if(R.id.tv_dialog_tfqk == view.getId()){
            String[] items = {" --", "否", "是"};
            showSingleChoice(ventilationView, items);
        }else if(R.id.tv_dialog_ywzwdg == view.getId()){
            String[] items = {" --", "无", "有"};
            showSingleChoice(obstructionView, items);
        }else if(R.id.tv_dialog_syqk == view.getId()){
            String[] items = {" --", "正常", "过期"};
            showSingleChoice(usageStateView, items);
        }else if(R.id.tv_dialog_ywjg == view.getId()){
            String[] items = {" --", "无", "有"};
            showSingleChoice(structureView, items);
        }else if(R.id.tv_dialog_qmx == view.getId()){
            String[] items = {" --", "正常", "漏气"};
            showSingleChoice(leakView, items);
        }else if(R.id.tv_date_dialog_azsj == view.getId()){
            // The install date is the only field handed to showDatePicker rather than to a choice
            // list.
            showDatePicker(installDateView);
        }

    }

    private void prepareData() {
    }

    /**
     * 加载数据
     */
    public void loadData() {

    }

}
