package com.fennefen.kfapp.adapter;

import com.a.a.a.a.a_2;
import com.a.a.a.a.b_2;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.entity.HouseMember;

import java.util.List;

public class HouseMemberAdapter extends a_2<HouseMember, b_2> {
    /**
     * The layout id and the data list are passed to the base class unchanged.
     */
    public HouseMemberAdapter(int layoutResId, List<HouseMember> data) {
        super(layoutResId, data);
    }

    /**
     * Runs for each item. It uses the member name and the shared recycler_bg drawable.
     */
    @Override
    protected void a(b_2 helper, HouseMember item) {
        helper.a(R.id.tv_house_member_name, item.getMemberName());
        helper.c().setBackgroundResource(R.drawable.recycler_bg);
    }
}
