/*
 * Walks one work order through creation: order type and service from dialog lists, a customer
 * found through kfapp's search and user list, the content, and then a handler and an approver on a
 * second screen. Each started screen is built from the intent its caller sent. Results are handed
 * back by hand with receiveResult, innermost screen first, because Robolectric does not deliver
 * them between separately built activities. Finally a freshly built inbox must count the new order
 * among the open ones.
 */
package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.activity.custinfo.CustSearchActivity;
import com.fennefen.kfapp.activity.custinfo.UserListActivity;
import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Creating a work order: type, customer (kfapp's search), content, handler and approver. */
@RunWith(RobolectricTestRunner.class)
public class CreateOrderActivityTest {

    /**
     * Taps a view and lets pending work run, so the dialog or started screen is in place for the
     * next step.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        UiTest.idle(0);
    }

    /** Picks row pos of the type list the last tap opened. */
    private static void pick(int pos) {
        // Rows off screen have no view holder, so it scrolls to the row and waits for one before
        // clicking.
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.style_recycler);
        rows.scrollToPosition(pos);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(pos) != null);
        rows.findViewHolderForAdapterPosition(pos).itemView.performClick();
        UiTest.idle(0);
    }

    /** Chooses a person on ChooseManagerActivity and hands the result back. */
    private static void choose(CreateManagerActivity manager, int id, int row) {
        click(manager, id);
        // The request returned by await supplies the intent that builds the chooser and later
        // routes its result back.
        ShadowActivity.IntentForResult start = StaffStart.await(manager, ChooseManagerActivity.class);
        ChooseManagerActivity choose = Robolectric.buildActivity(ChooseManagerActivity.class, start.intent).setup().get();
        RecyclerView people = choose.findViewById(R.id.choose_recycler);
        // The row must exist in the adapter before it is scrolled to.
        UiTest.waitFor(() -> people.getAdapter() != null && people.getAdapter().getItemCount() > row);
        people.scrollToPosition(row);
        UiTest.waitFor(() -> people.findViewHolderForAdapterPosition(row) != null);
        people.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Hands the chooser's result code and intent to the manager screen as if the chooser had
        // finished.
        shadowOf(manager).receiveResult(start.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    @Test
    public void newRepairOrderLandsInTheInbox() {
        OrderSumActivity sum = OrderSumActivityTest.inbox();
        click(sum, R.id.create_order_image);
        ShadowActivity.IntentForResult creating = StaffStart.await(sum, CreateOrderActivity.class);
        CreateOrderActivity create = Robolectric.buildActivity(CreateOrderActivity.class, creating.intent).setup().get();

        click(create, R.id.order_style_tv);
        pick(1);    // 维修工单
        click(create, R.id.service_style_tv);
        pick(3);    // 维修/改造
        click(create, R.id.service_style_child_tv);
        pick(0);
        assertEquals("维修工单", ((TextView) create.findViewById(R.id.order_style_tv)).getText().toString());

        // the customer comes from kfapp's customer search
        click(create, R.id.search_custom_tv);
        ShadowActivity.IntentForResult searching = StaffStart.await(create, CustSearchActivity.class);
        CustSearchActivity search = Robolectric.buildActivity(CustSearchActivity.class, searching.intent).setup().get();
        ((EditText) search.findViewById(R.id.et_custcode)).setText("1000100003");
        search.findViewById(R.id.bt_user_search).performClick();
        ShadowActivity.IntentForResult listing = StaffStart.await(search, UserListActivity.class);
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, listing.intent).setup().get();
        ListView rows = users.findViewById(R.id.lv_uesr);
        UiTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        // Results go back in reverse order: from the user list to the search, then from the search
        // to the create screen, whose customer label must then read code/name.
        shadowOf(search).receiveResult(listing.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
        shadowOf(create).receiveResult(searching.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("1000100003/王芳", ((TextView) create.findViewById(R.id.search_custom_tv)).getText().toString());

        ((EditText) create.findViewById(R.id.work_content_et)).setText("灶前阀漏气");
        click(create, R.id.create_order_next);
        ShadowActivity.IntentForResult managing = StaffStart.await(create, CreateManagerActivity.class);
        CreateManagerActivity manager = Robolectric.buildActivity(CreateManagerActivity.class, managing.intent).setup().get();
        // The handler is row 0 of the chooser list and the approver is row 1.
        choose(manager, R.id.dispose_tv, 0);
        choose(manager, R.id.approval_tv, 1);
        click(manager, R.id.create_order_commit);
        UiTest.waitFor(manager::isFinishing);
        // The commit must finish the manager screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());

        // back in the inbox, the new order is one more open order of the handler
        shadowOf(create).receiveResult(managing.intent, Activity.RESULT_OK, null);
        // The create screen's own result code is forwarded to the inbox.
        shadowOf(sum).receiveResult(creating.intent, shadowOf(create).getResultCode(), null);
        // A new inbox loads again from the stub; it must show three tabs, with the second reading
        // 总待办(4).
        OrderSumActivity again = Robolectric.buildActivity(OrderSumActivity.class).setup().get();
        TabLayout tabs = again.findViewById(R.id.tablayout);
        UiTest.waitFor(() -> tabs.getChildCount() == 3 && ((TextView) tabs.getChildAt(1)).getText().toString().equals("总待办(4)"));
    }
}
