/*
 * Checks the staff's work-order inbox: the three tab counts, a today row that opens
 * TaskDetailActivity, and the search screen's digit check and its result. Both tests start from
 * inbox(), which resets the stub server, opens the inbox from the home screen and returns only
 * once the tab counts have loaded. Each test therefore asserts against the seeded orders, not
 * against whatever an earlier test changed.
 */
package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** The work-order inbox: today's, all open and closed orders, each row opening its task; the search by customer. */
@RunWith(RobolectricTestRunner.class)
public class OrderSumActivityTest {

    /**
     * The reset comes first, so an order closed elsewhere (W0002 in OrderDetailActivityTest)
     * cannot shift the counts asserted here.
     */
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
        // 张三's orders: W0001 due before tomorrow, W0002 and W0005 due in 2099, W0003 closed in March 2024
        assertEquals("今日待办(1)", ((TextView) tabs.getChildAt(0)).getText().toString());
        // The all-open tab also counts today's order. W0001 plus W0002 and W0005 gives 3.
        assertEquals("总待办(3)", ((TextView) tabs.getChildAt(1)).getText().toString());
        assertEquals("已结单(0)", ((TextView) tabs.getChildAt(2)).getText().toString());

        // findViewById returns the first matching view in the hierarchy, which is taken here to be
        // the today tab's list.
        RecyclerView today = sum.findViewById(R.id.recycler);
        // Exactly one row, W0001, is expected before it is tapped.
        UiTest.waitFor(() -> today.getChildCount() == 1);
        assertEquals("和平区和平街道和平小区和平路1号1单元101",
                ((TextView) today.getChildAt(0).findViewById(R.id.pending_address)).getText().toString());
        today.getChildAt(0).performClick();
        // The task screen receives the order as the serializable "itemBean" extra, so the paper id
        // is read from there.
        Intent task = StaffStart.await(sum, TaskDetailActivity.class).intent;
        assertEquals("W0001", ((OrderItemBean) task.getSerializableExtra("itemBean")).getPaperId());
    }

    @Test
    public void searchByCustomerCodeFindsTheOpenOrder() {
        OrderSumActivity sum = inbox();
        sum.findViewById(R.id.search_image).performClick();
        UiTest.idle(0);
        OrderSearchActivity search = StaffStart.open(sum, OrderSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edt)).setText("1000100001");
        search.findViewById(R.id.iv_right).performClick();
        UiTest.idle(0);
        assertEquals("请输入12位燃气编号", ShadowToast.getTextOfLatestToast());
        ((EditText) search.findViewById(R.id.search_edt)).setText("100010000101");
        search.findViewById(R.id.iv_right).performClick();
        RecyclerView found = search.findViewById(R.id.search_result_recycler);
        UiTest.waitFor(() -> found.findViewHolderForAdapterPosition(0) != null);
        // Exactly one order is expected to match: W0005, which is checked below.
        assertEquals(1, found.getAdapter().getItemCount());
        found.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent task = StaffStart.await(search, TaskDetailActivity.class).intent;
        assertEquals("W0005", ((OrderItemBean) task.getSerializableExtra("itemBean")).getPaperId());
    }
}
