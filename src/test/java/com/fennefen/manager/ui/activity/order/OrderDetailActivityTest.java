/*
 * Drives one work order to the end without charges, then follows it from the inbox's closed tab to
 * its detail screen. The test starts from the charge list that
 * DisposeOrderActivityTest.resolveW0002 leaves open and confirms skipping the charges. It then
 * builds a fresh inbox, waits for its tab labels, opens the closed tab's first row and reads the
 * detail. Each step waits with UiTest.waitFor or UiTest.idle, because the screens fill in only
 * after their requests answer.
 */
package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A work order finished without charges moves to the closed tab, where its detail shows the result. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Test
    public void finishedWithoutChargesTheOrderShowsAsClosed() {
        PayItemListActivity items = DisposeOrderActivityTest.resolveW0002();
        items.findViewById(R.id.skip_toll).performClick();
        // Idling lets the confirm dialog show, so ShadowDialog.getLatestDialog below returns it
        // and not an older dialog.
        UiTest.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // a finished order takes the staff back to the inbox
        StaffStart.await(items, OrderSumActivity.class);

        // A new inbox is built with setup(), which runs it through to resume, so its requests run
        // again and its counts reflect the closed order.
        OrderSumActivity sum = Robolectric.buildActivity(OrderSumActivity.class).setup().get();
        TabLayout tabs = sum.findViewById(R.id.tablayout);
        // The wait checks both labels, so the assertion below never reads a tab whose count has
        // not come in yet and still shows "null".
        UiTest.waitFor(() -> tabs.getChildCount() == 3 && "已结单(1)".equals(((TextView) tabs.getChildAt(2)).getText().toString())
                && !((TextView) tabs.getChildAt(1)).getText().toString().contains("null"));
        // Before this test the open tab counts three orders (see OrderSumActivityTest). With W0002
        // closed it counts 3 - 1 = 2.
        assertEquals("总待办(2)", ((TextView) tabs.getChildAt(1)).getText().toString());
        tabs.getChildAt(2).performClick();
        UiTest.idle(0);
        // Fragment index 2 is taken to be the closed tab, in tab order.
        Fragment closed = sum.getSupportFragmentManager().getFragments().get(2);
        RecyclerView rows = closed.getView().findViewById(R.id.recycler);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        OrderDetailActivity detail = StaffStart.open(sum, OrderDetailActivity.class);
        // The paper code is empty until the detail request answers, so its length is what the wait
        // checks.
        UiTest.waitFor(() -> ((TextView) detail.findViewById(R.id.item_order_paper_code)).length() > 0);
        assertEquals("W0002", ((TextView) detail.findViewById(R.id.item_order_paper_code)).getText().toString());
        assertEquals("已解决", ((TextView) detail.findViewById(R.id.item_order_deal_result)).getText().toString());
    }
}
