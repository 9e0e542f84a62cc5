package com.fennefen.kfapp.adapter;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.fennefen.kfapp.R;

import java.util.List;

import my.bravito.greendao.SecurityCheckTask;

/**
 * Shows one row per security-check task: description, task number, planned start and end times,
 * and the isjiean value.
 */
public class SecurityTaskAdapter extends a_2<SecurityCheckTask, b_2> {

    public SecurityTaskAdapter(int layoutResId, List<SecurityCheckTask> data) {
        super(layoutResId, data);
    }

    @Override
    protected void a(b_2 helper, SecurityCheckTask item) {
        helper.a(R.id.tv_task_name, item.getRwms()).a(R.id.tv_task_num, item.getRwbh()).a(R.id.tv_task_start_time, item.getJhqssj()).a(R.id.tv_task_end_time, item.getJhzzsj()).a(R.id.tv_task_isjiean, item.getIsjiean());
        helper.c().setBackgroundResource(R.drawable.recycler_bg);
    }
}
