/*
 * Exercises the task screen of an open work order. It covers the open-card flow into the card
 * issue and on to the dispose screen, the card sub-type list re-shown after a back, the note
 * dialog surviving a rotation, and the expandable accepted text. Every test starts from
 * firstOpenOrderTapped(), which resets the stub server, signs a second staff in, switches to the
 * all-open tab and taps its first row. The task screen has been started by then but not yet built,
 * so each test picks it up with StaffStart.open or StaffStart.controller. The card tests also wait
 * on the static ManagerApp.deviceType before any step that depends on it.
 */
package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.card.LeIssueActivity;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.dialog.NiceDialog;
import com.fennefen.manager.wigdet.tablayout.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.Records;
import server.StubServer;

/** An ignition order of an IC-card customer with no card yet hands over to the card issue. */
@RunWith(RobolectricTestRunner.class)
public class TaskDetailActivityTest {

    /** 李四's order tasks on the 总待办 tab (W0006, then W0004), with the first order tapped. */
    private static OrderSumActivity firstOpenOrderTapped() {
        // The reset also wipes any Records.set edits, so callers must edit records only after this
        // method returns.
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home("13800000002");   // 李四 handles W0006 (1000100015)
        StaffStart.tap(home, "工单任务");
        OrderSumActivity sum = StaffStart.open(home, OrderSumActivity.class);
        TabLayout tabs = sum.findViewById(R.id.tablayout);
        // The wait is for the exact label "总待办(2)", not for any count, so the list tapped below
        // holds both of this staff's open orders.
        UiTest.waitFor(() -> tabs.getChildCount() == 3 && "总待办(2)".equals(((TextView) tabs.getChildAt(1)).getText().toString()));
        StaffStart.settle();
        tabs.getChildAt(1).performClick();
        // Idling after the tab click lets the tab's fragment attach, so its view exists when it is
        // looked up.
        UiTest.idle(0);
        // Fragment index 1 is taken to be the all-open tab, in tab order.
        Fragment open = sum.getSupportFragmentManager().getFragments().get(1);
        RecyclerView rows = open.getView().findViewById(R.id.recycler);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        // The tap starts TaskDetailActivity, but it is left for the caller to build, so a test can
        // still change records before it loads.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        return sum;
    }

    @Test
    public void ignitionWithoutACardOpensTheCardIssue() {
        OrderSumActivity sum = firstOpenOrderTapped();
        TaskDetailActivity task = StaffStart.open(sum, TaskDetailActivity.class);
        // the customer's record has no card number: the open-card button shows
        UiTest.waitFor(() -> task.findViewById(R.id.item_order_open_card_btn).getVisibility() == View.VISIBLE);
        task.findViewById(R.id.item_order_open_card_btn).performClick();
        UiTest.idle(0);
        // The prompt's CPU option opens the sub-type list, and the next idle lets it show.
        ShadowDialog.getLatestDialog().findViewById(R.id.card_gas_cpu).performClick();
        UiTest.idle(0);
        Dialog types = ShadowDialog.getLatestDialog();
        RecyclerView list = types.findViewById(R.id.type_choose_recycler);
        // Position 1 is bound only after the type list loads, so the test waits for it before
        // tapping.
        UiTest.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // 航天蓝牙表
        // ManagerApp sets the device type from a config download on its own thread after the clause
        UiTest.waitFor(() -> ManagerApp.deviceType == 4);
        types.findViewById(R.id.btn_go_open).performClick();

        // the host plays device type 4, whose card issue is LeIssueActivity
        ShadowActivity.IntentForResult issue = StaffStart.await(task, LeIssueActivity.class);
        // The card issue reads everything from the "bundle" extra: the customer code, the main and
        // sub card types, and the order's paper id.
        Bundle card = issue.intent.getBundleExtra("bundle");
        assertEquals("1000100015", card.getString("custcode"));
        assertEquals("2800", card.getString("maincardtype"));
        // The sub type "11" comes from the row tapped at position 1. Compare
        // theOpenCardPromptIssuesACpuCard, where the same tap followed by a back yields "0".
        assertEquals("11", card.getString("subcardtype"));
        assertEquals("W0006", card.getString("paperId"));

        // the card is issued: the dispose screen follows, and its finish closes this one too
        shadowOf(task).receiveResult(issue.intent, Activity.RESULT_OK, null);
        // Only after the card result arrives does the task start DisposeOrderActivity for a
        // result.
        ShadowActivity.IntentForResult dispose = StaffStart.await(task, DisposeOrderActivity.class);
        shadowOf(task).receiveResult(dispose.intent, Activity.RESULT_OK, null);
        assertTrue(task.isFinishing());
    }

    @Test
    public void theOpenCardPromptIssuesACpuCard() {
        OrderSumActivity sum = firstOpenOrderTapped();
        TaskDetailActivity task = StaffStart.open(sum, TaskDetailActivity.class);
        UiTest.waitFor(() -> task.findViewById(R.id.item_order_open_card_btn).getVisibility() == View.VISIBLE);
        // Both conditions are awaited before the prompt is used, so the open-card button is shown
        // and the device type that routes to LeIssueActivity is already set.
        UiTest.waitFor(() -> ManagerApp.deviceType == 4);
        // arrived: yes to "open a card first?" shows the CPU sub types; one is tapped, then the
        // list is left by its back arrow
        Dialog types = openCardPromptYes(task);
        RecyclerView list = types.findViewById(R.id.type_choose_recycler);
        UiTest.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // 航天蓝牙表
        types.findViewById(R.id.left_back_image).performClick();
        // shown again, the list has 普通CPU卡 marked
        openCardPromptYes(task).findViewById(R.id.btn_go_open).performClick();
        Bundle card = StaffStart.await(task, LeIssueActivity.class).intent.getBundleExtra("bundle");
        assertEquals("2800", card.getString("maincardtype"));
        // "0" here, against "11" in the first test, shows the pick abandoned through the back
        // arrow was not kept.
        assertEquals("0", card.getString("subcardtype"));
    }

    /**
     * Taps the arrived-or-open-card button, confirms the AlertDialog it raises with its positive
     * button, and returns the dialog shown next, the type list. Each idle is needed so that
     * getLatestDialog sees the newly shown dialog.
     */
    private static Dialog openCardPromptYes(TaskDetailActivity task) {
        task.findViewById(R.id.arrived_or_open_card).performClick();
        UiTest.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        UiTest.idle(0);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theNoteDialogOutlivesARotation() {
        OrderSumActivity sum = firstOpenOrderTapped();
        // A controller, rather than the built activity, is taken so the test can call recreate
        // below.
        ActivityController<TaskDetailActivity> task = StaffStart.controller(sum, TaskDetailActivity.class);
        StaffStart.settle();
        task.get().findViewById(R.id.add_notice_tv).performClick();
        UiTest.idle(0);
        // recreate destroys the activity and builds a new one from saved state, as on a
        // configuration change, so task.get() afterwards returns the new instance.
        task.recreate();
        UiTest.idle(0);
        // the dialog comes back with its layout
        Fragment note = task.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(NiceDialog.class, note.getClass());
        // A non-null input field shows the restored dialog inflated its layout again and did not
        // come back empty.
        assertNotNull(note.getView().findViewById(R.id.input_content));
    }

    @Test
    public void oneTapShowsTheWholeAcceptedText() {
        OrderSumActivity sum = firstOpenOrderTapped();
        // These edits must come after firstOpenOrderTapped, whose reset would undo them, and
        // before StaffStart.open, so the detail request already sees them.
        Records.set("orders", "paperId", "W0006", "recieveRecieveMemo", "IC卡表新装点火\n用户要求上午到场\n到场前电话联系");
        // Meter type code "05" is expected to show as "一户多表", as asserted at the end.
        Records.set("orders", "paperId", "W0006", "custMeterType", "05");
        TaskDetailActivity task = StaffStart.open(sum, TaskDetailActivity.class);
        TextView memo = task.findViewById(R.id.item_order_accepted_content);
        TextView toggle = task.findViewById(R.id.tv_accepted_expand_or_fold);
        // The memo has three lines, more than the two shown when folded, so the toggle is expected
        // to appear once the detail loads.
        UiTest.waitFor(() -> toggle.getVisibility() == View.VISIBLE);
        assertEquals(2, memo.getMaxLines());
        toggle.performClick();
        // Expanding lifts the line limit to Integer.MAX_VALUE and relabels the toggle "收起".
        assertEquals(Integer.MAX_VALUE, memo.getMaxLines());
        assertEquals("收起", toggle.getText().toString());
        assertEquals("一户多表", ((TextView) task.findViewById(R.id.item_order_meter_type)).getText().toString());
    }
}
