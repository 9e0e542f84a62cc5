package com.fennefen.kfapp.activity.custinfo.GasEquipment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.kfapp.AppResources;
import com.fennefen.kfapp.BaseActivity;

/**
 * Form screen for one equipment record. Every tappable view is routed through the single onClick
 * below, keyed by view id.
 */
public class GasEquipActivity07HWGX extends BaseActivity implements View.OnClickListener{

    private TextView  mAiCalendarNumberDialog129,mAiCalendarNumberDialog56,mAiCalendarNumberDialog57
            ,mAiCalendarNumberDialog136;
    private Button mButton_back14,mButton_submit14;
    private EditText ed_gzqd_16,ed_azwz_17,ed_tfqk_18,ed_qmx_21,mAiCalendarNumberDialog139
            ,mAiCalendarNumberDialog41,mAiCalendarNumberDialog42
            ,mAiCalendarNumberDialog50,mAiCalendarNumberDialog51,mAiCalendarNumberDialog52
            ,mAiCalendarNumberDialog53,remark,mAiCalendarNumberDialog55;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_gas_equip_activity07_hwgx);

        // This must come after setContentView, because findViewById searches the inflated layout.
        // Called earlier, every lookup returns null and bindListeners throws.
        initViews();
    }

    /**
     * Looks up every view and then wires listeners. Each cast must
     * match the view type declared in the layout, or a ClassCastException is raised on start.
     */
    public void initViews() {
        mButton_back14 = (Button) findViewById(AppResources.IdRes.bar_button_left);
        mButton_submit14 = (Button) findViewById(AppResources.IdRes.bar_button_right);
        ed_gzqd_16 = (EditText) findViewById(AppResources.IdRes.ed_gzqd);
        ed_azwz_17 = (EditText) findViewById(AppResources.IdRes.ed_azwz);
        ed_tfqk_18 = (EditText) findViewById(AppResources.IdRes.ed_tfqk);
        mAiCalendarNumberDialog129 = (TextView) findViewById(AppResources.IdRes.tv_dialog_ywzwdg);
        mAiCalendarNumberDialog56 = (TextView) findViewById(AppResources.IdRes.tv_dialog_syqk);
        mAiCalendarNumberDialog57 = (TextView) findViewById(AppResources.IdRes.tv_dialog_ywjg);
        ed_qmx_21 = (EditText) findViewById(AppResources.IdRes.ed_qmx);
        mAiCalendarNumberDialog136 = (TextView) findViewById(AppResources.IdRes.tv_date_dialog_azsj);
        mAiCalendarNumberDialog139 = (EditText) findViewById(AppResources.IdRes.ed_mc);
        mAiCalendarNumberDialog41 = (EditText) findViewById(AppResources.IdRes.ed_pp);
        mAiCalendarNumberDialog42 = (EditText) findViewById(AppResources.IdRes.ed_xh);
        mAiCalendarNumberDialog50 = (EditText) findViewById(AppResources.IdRes.ed_lx);
        mAiCalendarNumberDialog51 = (EditText) findViewById(AppResources.IdRes.ed_azdw);
        mAiCalendarNumberDialog52 = (EditText) findViewById(AppResources.IdRes.ed_sfywxz);
        mAiCalendarNumberDialog53 = (EditText) findViewById(AppResources.IdRes.ed_rqyjms);
        remark = (EditText) findViewById(AppResources.IdRes.ed_bz);
        mAiCalendarNumberDialog55 = (EditText) findViewById(AppResources.IdRes.ed_synx);
        // Runs after all lookups, so setupExtras sees filled fields, and before bindListeners,
        // which replaces any click listener it sets on a bound view.
        setupExtras();
        bindListeners();
    }

    public void bindListeners() {
        mButton_back14.setOnClickListener(this);
        mButton_submit14.setOnClickListener(this);
        // These four fields get the listener, but onClick has no branch for their ids, so a tap
        // does nothing.
        ed_gzqd_16.setOnClickListener(this);
        ed_azwz_17.setOnClickListener(this);
        ed_tfqk_18.setOnClickListener(this);
        mAiCalendarNumberDialog129.setOnClickListener(this);
        mAiCalendarNumberDialog56.setOnClickListener(this);
        mAiCalendarNumberDialog57.setOnClickListener(this);
        ed_qmx_21.setOnClickListener(this);
        mAiCalendarNumberDialog136.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // An id matched by no branch falls through silently.
        if(AppResources.IdRes.bar_button_left == v.getId()){
            onBackPressed();
        }else if(AppResources.IdRes.bar_button_right == v.getId()){
            // Only a toast is shown; no field is read or stored here.
            showToast("保存");
        }else if(AppResources.IdRes.tv_dialog_ywzwdg == v.getId()){
            String[] menuArray = {" --", "无","有"};
            showSingleChoice(mAiCalendarNumberDialog129,menuArray);
        }else if(AppResources.IdRes.tv_dialog_syqk == v.getId()){
            // This condition list differs from the one in GasEquipActivity06HWFM. Menus are
            // defined per screen, so a change here affects only this screen.
            String[] menuArray = {" --", "正常", "脱漆", "腐蚀","漏气","需更换"};
            showSingleChoice(mAiCalendarNumberDialog56,menuArray);
        }else if(AppResources.IdRes.tv_dialog_ywjg == v.getId()){
            String[] menuArray = {" --", "无", "有"};
            showSingleChoice(mAiCalendarNumberDialog57,menuArray);
        }else if(AppResources.IdRes.tv_date_dialog_azsj == v.getId()){
            showDatePicker(mAiCalendarNumberDialog136);
        }


    }

    /**
     * Empty hook, called once from initViews. An override sees every field already looked up.
     */
    public void setupExtras() {}
}
