package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.OrderItemBean;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** The work-order inbox: today's, all open and closed orders, each row opening its task. */
@RunWith(RobolectricTestRunner.class)
public class OrderSumActivityTest {

    static OrderSumActivity inbox() {
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "工单任务");
        OrderSumActivity sum = StaffStart.open(home, OrderSumActivity.class);
        TabLayout tabs = sum.findViewById(R.id.tablayout);
        // the three requests have answered when the third tab shows a count
        UiTest.waitFor(() -> tabs.getChildCount() == 3 && !((TextView) tabs.getChildAt(2)).getText().toString().endsWith("(null)"));
        StaffStart.settle();
        return sum;
    }

    @Test
    public void tabsCountTheOrdersAndARowOpensItsTask() {
        OrderSumActivity sum = inbox();
        TabLayout tabs = sum.findViewById(R.id.tablayout);
        // 张三's orders: W0001 due before tomorrow, W0002 due in 2099, W0003 closed in March 2024
        assertEquals("今日待办(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("总待办(2)", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("已结单(0)", ((TextView) tabs.getChildAt(2)).getText().toString());

        RecyclerView today = sum.findViewById(R.id.recycler);
        UiTest.waitFor(() -> today.getChildCount() == 1);
        assertEquals("和平区和平街道和平小区和平路1号1单元101",
                ((TextView) today.getChildAt(0).findViewById(R.id.pending_address)).getText().toString());
        today.getChildAt(0).performClick();
        Intent task = StaffStart.await(sum, TaskDetailActivity.class).intent;
        assertEquals("W0001", ((OrderItemBean) task.getSerializableExtra("itemBean")).getPaperId());
    }
}
