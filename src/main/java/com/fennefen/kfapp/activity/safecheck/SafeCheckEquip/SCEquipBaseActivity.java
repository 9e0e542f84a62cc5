package com.fennefen.kfapp.activity.safecheck.SafeCheckEquip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.kfapp.AppResources;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.activity.readmeter.TakePhotoActivity;

/**
 * The hazard form of one checked piece of equipment: its sections and fields, the yes/no
 * pickers common to all equipment, and the hazard photos (TakePhotoActivity, photo type 2).
 * Subclasses tailor the sections to the equipment type and save the form.
 */
public class SCEquipBaseActivity extends BaseActivity implements View.OnClickListener {
    protected TextView tvYwzydg, tvSyqk, tvYwgj, tvQmx, tvLqbw, tvYwyd, tvWajsm, tvBz, tvSfwh, tvShbw, tvOtheryh;
    protected LinearLayout llCheckExtra, llCheckItem, llConcealed, llEquipInfo, llLoop, llMeterBox, llMeterBoxExtra,
            llOtherHazard, llUsagePoint, llValve;
    protected Button btnSave;
    protected View anchorView;
    protected RecyclerView fdkRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_sc_equip_base);
        ((TextView) findViewById(AppResources.IdRes.titlebar_txt)).setText(getIntent().getStringExtra("type"));
        tvYwzydg = (TextView) findViewById(AppResources.IdRes.tv_ywzydg);
        tvSyqk = (TextView) findViewById(AppResources.IdRes.tv_syqk);
        tvYwgj = (TextView) findViewById(AppResources.IdRes.tv_ywgj);
        tvQmx = (TextView) findViewById(AppResources.IdRes.tv_qmx);
        tvLqbw = (TextView) findViewById(AppResources.IdRes.tv_lqbw);
        tvYwyd = (TextView) findViewById(AppResources.IdRes.tv_ywyd);
        tvWajsm = (TextView) findViewById(AppResources.IdRes.tv_wajsm);
        tvBz = (TextView) findViewById(AppResources.IdRes.tv_bz);
        tvSfwh = (TextView) findViewById(AppResources.IdRes.tv_sfwh);
        tvShbw = (TextView) findViewById(AppResources.IdRes.tv_shbw);
        tvOtheryh = (TextView) findViewById(AppResources.IdRes.tv_otheryh);
        llCheckExtra = (LinearLayout) findViewById(AppResources.IdRes.ll_check_extra);
        llCheckItem = (LinearLayout) findViewById(AppResources.IdRes.ll_check_item);
        llConcealed = (LinearLayout) findViewById(AppResources.IdRes.ll_concealed);
        llEquipInfo = (LinearLayout) findViewById(AppResources.IdRes.ll_equip_info);
        llLoop = (LinearLayout) findViewById(AppResources.IdRes.ll_loop);
        llMeterBox = (LinearLayout) findViewById(AppResources.IdRes.ll_meter_box);
        llMeterBoxExtra = (LinearLayout) findViewById(AppResources.IdRes.ll_meter_box_extra);
        llOtherHazard = (LinearLayout) findViewById(AppResources.IdRes.ll_other_hazard);
        llUsagePoint = (LinearLayout) findViewById(AppResources.IdRes.ll_usage_point);
        llValve = (LinearLayout) findViewById(AppResources.IdRes.ll_valve);
        btnSave = (Button) findViewById(AppResources.IdRes.bt_save);
        anchorView = findViewById(AppResources.IdRes.anchor_view);
        fdkRecycler = (RecyclerView) findViewById(AppResources.IdRes.rv_fdk);
        findViewById(AppResources.IdRes.bar_button_left).setOnClickListener(this);
        findViewById(AppResources.IdRes.bar_button_right_2).setOnClickListener(this);
        tvYwzydg.setOnClickListener(this);
        tvYwgj.setOnClickListener(this);
        tvQmx.setOnClickListener(this);
        tvYwyd.setOnClickListener(this);
        tvSfwh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == AppResources.IdRes.bar_button_left) {
            onBackPressed();
        } else if (id == AppResources.IdRes.bar_button_right_2) {
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra("photo_type", 2);
            intent.putExtra("rwbh", getIntent().getStringExtra("rwbh"));
            intent.putExtra("cust_code", getIntent().getStringExtra("custcode"));
            intent.putExtra("lb", getIntent().getStringExtra("lb"));
            intent.putExtra("lxno", getIntent().getStringExtra("lxno"));
            startActivityWithAnim(this, intent);
        } else if (id == AppResources.IdRes.tv_ywzydg || id == AppResources.IdRes.tv_ywgj
                || id == AppResources.IdRes.tv_ywyd) {
            showSingleChoice((TextView) view, new String[]{"有", "无"});
        } else if (id == AppResources.IdRes.tv_qmx) {
            showSingleChoice((TextView) view, new String[]{"正常", "漏气"});
        } else if (id == AppResources.IdRes.tv_sfwh) {
            showSingleChoice((TextView) view, new String[]{"是", "否"});
        }
    }
}
