/*
 * Binds SecurityCheckTask items to rows showing the task description, number, planned start and
 * end times and the value of getIsjiean.
 */
package com.fennefen.kfapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennefen.kfapp.R;

import java.util.List;

import my.bravito.greendao.SecurityCheckTask;

public class SecurityTaskAdapter extends BaseQuickAdapter<SecurityCheckTask, BaseViewHolder> {

    public SecurityTaskAdapter(int layoutResId, List<SecurityCheckTask> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecurityCheckTask item) {
        helper.setText(R.id.tv_task_name, item.getRwms()).setText(R.id.tv_task_num, item.getRwbh()).setText(R.id.tv_task_start_time, item.getJhqssj()).setText(R.id.tv_task_end_time, item.getJhzzsj()).setText(R.id.tv_task_isjiean, item.getIsjiean());
        // Each bind applies the shared background drawable, so recycled rows look the same.
        helper.getConvertView().setBackgroundResource(R.drawable.recycler_bg);
    }
}
