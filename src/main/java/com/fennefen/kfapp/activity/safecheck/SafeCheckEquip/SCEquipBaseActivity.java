/*
 * Base screen for the hazard form of one checked piece of equipment. onCreate inflates the shared
 * layout, titles it from the "type" extra and binds the views into protected fields, which
 * subclasses read and show or hide after calling super.onCreate; until then those fields are null.
 * A single onClick dispatches on view id: back, the photo screen (passing the task's intent extras
 * along), and the yes/no style pickers.
 */
package com.fennefen.kfapp.activity.safecheck.SafeCheckEquip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.kfapp.R;
import com.fennefen.kfapp.BaseActivity;
import com.fennefen.kfapp.activity.readmeter.TakePhotoActivity;

/**
 * The hazard form of one checked piece of equipment: its sections and fields, the yes/no
 * pickers common to all equipment, and the hazard photos (TakePhotoActivity, photo type 2).
 * Subclasses tailor the sections to the equipment type and save the form.
 */
public class SCEquipBaseActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Of these, only tvYwzydg, tvYwgj, tvQmx, tvYwyd and tvSfwh get a click handler here; the rest
     * are plain fields.
     */
    protected TextView tvYwzydg, tvSyqk, tvYwgj, tvQmx, tvLqbw, tvYwyd, tvWajsm, tvBz, tvSfwh, tvShbw, tvOtheryh;
    /**
     * Section containers of the layout; this class never changes their visibility.
     */
    protected LinearLayout llCheckExtra, llCheckItem, llConcealed, llEquipInfo, llLoop, llMeterBox, llMeterBoxExtra,
            llOtherHazard, llUsagePoint, llValve;
    /**
     * No listener is set on it in this class.
     */
    protected Button btnSave;
    protected View anchorView;
    protected RecyclerView fdkRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sc_equip_base);
        ((TextView) findViewById(R.id.titlebar_txt)).setText(getIntent().getStringExtra("type"));
        tvYwzydg = (TextView) findViewById(R.id.tv_ywzydg);
        tvSyqk = (TextView) findViewById(R.id.tv_syqk);
        tvYwgj = (TextView) findViewById(R.id.tv_ywgj);
        tvQmx = (TextView) findViewById(R.id.tv_qmx);
        tvLqbw = (TextView) findViewById(R.id.tv_lqbw);
        tvYwyd = (TextView) findViewById(R.id.tv_ywyd);
        tvWajsm = (TextView) findViewById(R.id.tv_wajsm);
        tvBz = (TextView) findViewById(R.id.tv_bz);
        tvSfwh = (TextView) findViewById(R.id.tv_sfwh);
        tvShbw = (TextView) findViewById(R.id.tv_shbw);
        tvOtheryh = (TextView) findViewById(R.id.tv_otheryh);
        llCheckExtra = (LinearLayout) findViewById(R.id.ll_check_extra);
        llCheckItem = (LinearLayout) findViewById(R.id.ll_check_item);
        llConcealed = (LinearLayout) findViewById(R.id.ll_concealed);
        llEquipInfo = (LinearLayout) findViewById(R.id.ll_equip_info);
        llLoop = (LinearLayout) findViewById(R.id.ll_loop);
        llMeterBox = (LinearLayout) findViewById(R.id.ll_meter_box);
        llMeterBoxExtra = (LinearLayout) findViewById(R.id.ll_meter_box_extra);
        llOtherHazard = (LinearLayout) findViewById(R.id.ll_other_hazard);
        llUsagePoint = (LinearLayout) findViewById(R.id.ll_usage_point);
        llValve = (LinearLayout) findViewById(R.id.ll_valve);
        btnSave = (Button) findViewById(R.id.bt_save);
        anchorView = findViewById(R.id.anchor_view);
        fdkRecycler = (RecyclerView) findViewById(R.id.rv_fdk);
        // Only the views registered from here on reach onClick; any other id falls through every
        // branch and does nothing.
        findViewById(R.id.bar_button_left).setOnClickListener(this);
        findViewById(R.id.bar_button_right_2).setOnClickListener(this);
        tvYwzydg.setOnClickListener(this);
        tvYwgj.setOnClickListener(this);
        tvQmx.setOnClickListener(this);
        tvYwyd.setOnClickListener(this);
        tvSfwh.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.bar_button_left) {
            onBackPressed();
        } else if (id == R.id.bar_button_right_2) {
            // The photo screen gets the task's keys from this screen's own intent; a key missing
            // there arrives as null.
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra("photo_type", 2);
            intent.putExtra("rwbh", getIntent().getStringExtra("rwbh"));
            // The key is renamed here: it is read as "custcode" but passed on as "cust_code".
            intent.putExtra("cust_code", getIntent().getStringExtra("custcode"));
            intent.putExtra("lb", getIntent().getStringExtra("lb"));
            intent.putExtra("lxno", getIntent().getStringExtra("lxno"));
            startActivityWithAnim(this, intent);
        } else if (id == R.id.tv_ywzydg || id == R.id.tv_ywgj
                || id == R.id.tv_ywyd) {
            // These three share one two-option list; the picked option is shown in the clicked
            // view.
            showSingleChoice((TextView) view, new String[]{"有", "无"});
        } else if (id == R.id.tv_qmx) {
            // Only this field offers this pair of options.
            showSingleChoice((TextView) view, new String[]{"正常", "漏气"});
        } else if (id == R.id.tv_sfwh) {
            // Only this field offers this pair of options.
            showSingleChoice((TextView) view, new String[]{"是", "否"});
        }
    }
}
