/*
 * Builds a valve-style gas equipment detail form on its own layout. onCreate sets the layout and
 * calls initViews, which looks up the text inputs, eight picker text views and the date view,
 * calls loadData, then registers this activity as their shared click listener. onClick dispatches
 * on view id. The left bar button goes back, the right one shows a toast, each picker opens a
 * single-choice list defined inline, and the date view opens a date picker. The equipment type is
 * picked through typeView from a fixed list rather than typed.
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
public class GasEquipActivity04BQF extends BaseActivity implements View.OnClickListener {

    //设备名称, 品牌， 型号， 类型，安装单位，是否危险性，燃气压力, 备注, 使用年限
    private EditText nameEdit, brandEdit, modelEdit,  installUnitEdit, hazardEdit, descriptionEdit, remarkEdit, usefulLifeEdit;
    //购置渠道， 阀门类型，安装位置， 通风情况，有无障碍物遮挡，使用状况，有无建筑结构，气密性
    private TextView channelView, locationView, ventilationView, obstructionView,usageStateView, structureView, leakView, typeView;
    //安装日期
    private TextView installDateView;
    /**
     * Title bar buttons: left triggers onBackPressed and right shows a toast.
     */
    private Button leftButton, rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before initViews so the lookups resolve in this layout.
        setContentView(R.layout.activity_gas_equip_activity04_bqf);
        initViews();
    }

    /**
     * Every findViewById here resolves against the layout set in onCreate. A missing id leaves a
     * null field that setListeners would dereference.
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
        // Type is a picker on this screen, read from tv_dialog_lx, and there is no typeEdit field
        // or ed_lx lookup.
        typeView = (TextView) findViewById(R.id.tv_dialog_lx);

        nameEdit = (EditText)findViewById(R.id.ed_mc);
        brandEdit = (EditText)findViewById(R.id.ed_pp);
        modelEdit = (EditText)findViewById(R.id.ed_xh);
        installUnitEdit = (EditText)findViewById(R.id.ed_azdw);
        hazardEdit = (EditText)findViewById(R.id.ed_sfywxz);
        descriptionEdit = (EditText)findViewById(R.id.ed_rqyjms);
        remarkEdit = (EditText)findViewById(R.id.ed_bz);
        usefulLifeEdit = (EditText)findViewById(R.id.ed_synx);

        // Runs after all lookups and before listeners exist, so loading cannot race with a user
        // click.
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
        // typeView must be registered here for the tv_dialog_lx branch of onClick to ever run.
        typeView.setOnClickListener(this);
    }

    /**
     * Takes care of button clicks
     *
     * @param view the clicked view
     */
    @Override
    public void onClick(View view) {
        // The ids are compared one by one in an if-else chain, and clicks from ids not listed are
        // ignored. Every picker branch builds a fresh array headed by " --" and passes it, with
        // its target view, to showSingleChoice.
        if(R.id.bar_button_left == view.getId()) {
            onBackPressed();
        } else if(R.id.bar_button_right == view.getId()) {
            showToast("保存");
        } else if(R.id.tv_dialog_gzqd == view.getId()){
            String[] items = {" --", "公司自营", "公司代理", "专卖店", "商场", "网店", "私人网点", "开发商", "其他"};
            showSingleChoice(channelView, items);
        }else if(R.id.tv_dialog_lx == view.getId()){
            // The type options are a fixed four-entry list, counting " --".
            String[] items = {" --", "球阀", "旋塞阀", "其他"};
            showSingleChoice(typeView, items);
        }else if(R.id.tv_dialog_azwz == view.getId()) {
            String[] items = {" --", "灶台下", "灶台上", "其他"};
            showSingleChoice(locationView, items);
        }else if(R.id.tv_dialog_tfqk == view.getId()){
            String[] items = {" --", "明设", "暗设", "暗埋", "半明暗"};
            showSingleChoice(ventilationView, items);
        }else if(R.id.tv_dialog_ywzwdg == view.getId()){
            String[] items = {" --", "无", "有"};
            showSingleChoice(obstructionView, items);
        }else if(R.id.tv_dialog_syqk == view.getId()){
            // Usage state offers six entries, counting " --". This is wider than the three-entry
            // lists used by the obstruction and structure pickers.
            String[] items = {" --", "包裹", "无法正常开关", "无手柄",  "漏气", "其他"};
            showSingleChoice(usageStateView, items);
        }else if(R.id.tv_dialog_ywjg == view.getId()){
            String[] items = {" --", "无", "有"};
            showSingleChoice(structureView, items);
        }else if(R.id.tv_dialog_qmx == view.getId()){
            String[] items = {" --", "正常", "漏气"};
            showSingleChoice(leakView, items);
        }else if(R.id.tv_date_dialog_azsj == view.getId()){
            // The install date uses showDatePicker instead of a choice list.
            showDatePicker(installDateView);
        }
    }

    /**
     * 加载数据
     */
    public void loadData() {

    }

}
