/*
 * Adds a follow-up to an intention project and sees it after a pull to refresh. The flow goes from
 * the home screen through SaleItemActivity, which stays open for this staff, to the intention
 * list, the project detail, its follow-up list and the add form. pullDown() then fakes a finger
 * drag on the list's refresh layout so the list asks the server again. The final waits check the
 * count going from one row to two, with the new follow-up first.
 */
package com.fennefen.manager.ui.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StubServer;

/** Intention projects and their follow-ups, for a staff with the full sale permission (李四). */
@RunWith(RobolectricTestRunner.class)
public class FollowListActivityTest {

    /**
     * Sends one gesture straight to the layout. It goes down at y 20, moves to 300 and then 460
     * while x stays at 100, and comes up at 460, 150 ms in all. MotionEvent.obtain takes the
     * gesture's down time, the event time, the action, x, y and the meta state.
     */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 460, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 460, 0));
    }

    @Test
    public void aFollowUpIsAddedToAnIntentionProject() {
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home("13800000002");
        StaffStart.tap(home, "项目信息");
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        // With the full sale permission the item menu stays open. Compare HistoryAddActivityTest,
        // where it finishes at once.
        assertFalse(item.isFinishing());
        item.findViewById(R.id.intent_sale_ll).performClick();
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        assertEquals("意向项目信息", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("和平花园二期"));
        projects.findViewHolderForAdapterPosition(0).itemView.performClick();

        IntentDetailActivity detail = StaffStart.open(list, IntentDetailActivity.class);
        detail.findViewById(R.id.recode_click).performClick();
        FollowListActivity follows = StaffStart.open(detail, FollowListActivity.class);
        RecyclerView rows = follows.findViewById(R.id.follow_recycler);
        UiTest.waitFor(() -> rows.getAdapter().getItemCount() == 1);   // the seeded visit

        follows.findViewById(R.id.top_right_tv).performClick();
        FollowAddActivity add = StaffStart.open(follows, FollowAddActivity.class);
        ((EditText) add.findViewById(R.id.add_content_edit)).setText("已送样板");
        add.findViewById(R.id.add_sure).performClick();
        // The form finishes only after its save has answered, so the refresh below sees the new
        // record.
        UiTest.waitFor(add::isFinishing);

        // back on the list, pulling it down loads the new follow-up
        pullDown(follows.findViewById(R.id.super_refresh_layout));
        // The count goes from the one seeded visit to 2, and the new follow-up is expected in row
        // 0.
        UiTest.waitFor(() -> rows.getAdapter().getItemCount() == 2);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StaffStart.texts(rows.findViewHolderForAdapterPosition(0).itemView).contains("已送样板"));
    }
}
