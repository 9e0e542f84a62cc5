/*
 * Binds HouseMember items to rows of the given layout, showing each member's name on a shared
 * background drawable.
 */
package com.fennefen.kfapp.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.HouseMember;

import java.util.List;

public class HouseMemberAdapter extends BaseQuickAdapter<HouseMember, BaseViewHolder> {
    public HouseMemberAdapter(int layoutResId, List<HouseMember> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HouseMember item) {
        helper.setText(R.id.tv_house_member_name, item.getMemberName());
        // The background is set again on every bind, so recycled rows all look the same.
        helper.getConvertView().setBackgroundResource(R.drawable.recycler_bg);
    }
}
