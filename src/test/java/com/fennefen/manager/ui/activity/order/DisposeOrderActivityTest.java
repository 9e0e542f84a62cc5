/*
 * Takes order W0002 from the inbox through its task detail to the handling screen. From there it
 * either resolves the order and continues to the charges screen, or closes it as an empty run.
 * resolveW0002 is package-visible so other tests can start from the charges screen, and addValve
 * adds one item so the total reads 40.00. The close tests read the order from the stub's store
 * until paperStatus becomes "4".
 */
package com.fennefen.manager.ui.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.tablayout.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Handling a work order on site: task, result, charges, and the WeChat collection code. */
@RunWith(RobolectricTestRunner.class)
public class DisposeOrderActivityTest {

    /** From the app's start: W0002 from the open-orders tab, handled on site, result "已解决"; returns its charges screen. */
    static PayItemListActivity resolveW0002() {
        // Tapping the label must copy 已解决 into the notes before next is tapped; signing is
        // answered no.
        DisposeOrderActivity dispose = disposeW0002();
        dispose.findViewById(R.id.label_resolved).performClick();
        UiTest.idle(0);
        assertEquals("已解决", ((EditText) dispose.findViewById(R.id.edit_notes)).getText().toString());
        dispose.findViewById(R.id.sign_radio_no).performClick();
        dispose.findViewById(R.id.dispose_order_next).performClick();
        UiTest.idle(0);

        PayItemListActivity items = StaffStart.open(dispose, PayItemListActivity.class);
        StaffStart.settle();
        return items;
    }

    /** From the app's start: W0002 from the open-orders tab, arrived on site; returns its handling screen. */
    private static DisposeOrderActivity disposeW0002() {
        OrderSumActivity sum = OrderSumActivityTest.inbox();
        // all open orders: W0001, W0002 (点火, no charges saved yet), W0005
        ((TabLayout) sum.findViewById(R.id.tablayout)).getChildAt(1).performClick();
        UiTest.idle(0);
        Fragment open = sum.getSupportFragmentManager().getFragments().get(1);
        RecyclerView rows = open.getView().findViewById(R.id.recycler);
        // W0002 is row 1; the test scrolls to it and waits for a view holder before clicking.
        rows.scrollToPosition(1);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(1) != null);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();

        TaskDetailActivity task = StaffStart.open(sum, TaskDetailActivity.class);
        // the order's flow names 张三 as its handler: the deal buttons show
        UiTest.waitFor(() -> task.findViewById(R.id.deal_linear).getVisibility() == View.VISIBLE);
        // The arrived button starts the handling screen for a result, which await then picks up.
        task.findViewById(R.id.arrived_or_open_card).performClick();
        UiTest.idle(0);
        ShadowActivity.IntentForResult disposing = StaffStart.await(task, DisposeOrderActivity.class);
        return Robolectric.buildActivity(DisposeOrderActivity.class, disposing.intent).setup().get();
    }

    /** Adds a valve of 30 plus 10 service on the charges screen. */
    private static void addValve(PayItemListActivity items) {
        items.findViewById(R.id.add_pay_item).performClick();
        UiTest.idle(0);
        ShadowActivity.IntentForResult adding = StaffStart.await(items, ModifyItemActivity.class);
        ModifyItemActivity item = Robolectric.buildActivity(ModifyItemActivity.class, adding.intent).setup().get();
        ((EditText) item.findViewById(R.id.pay_item_name)).setText("灶前阀");
        ((EditText) item.findViewById(R.id.pay_item_unit)).setText("个");
        ((EditText) item.findViewById(R.id.pay_item_material_cost)).setText("30");
        ((EditText) item.findViewById(R.id.pay_item_service_cost)).setText("10");
        item.findViewById(R.id.add_pay_item).performClick();
        UiTest.idle(0);
        // Passes the item screen's result back so the charges list adds the valve.
        shadowOf(items).receiveResult(adding.intent, shadowOf(item).getResultCode(), shadowOf(item).getResultIntent());
        // 30 material plus 10 service gives a total of 40.00, shown with two decimals.
        assertEquals("40.00", ((TextView) items.findViewById(R.id.fix_total_pay)).getText().toString());
    }

    @Test
    public void resolvedOrderChargesItsItemsByQrCode() {
        PayItemListActivity items = resolveW0002();
        addValve(items);

        items.findViewById(R.id.go_pay_button).performClick();
        UiTest.idle(0);
        Dialog ways = ShadowDialog.getLatestDialog();
        ways.findViewById(R.id.wx_qrcode_pay).performClick();
        // The controller is kept so the page can be destroyed at the end.
        ActivityController<PayCodeActivity> page = StaffStart.controller(items, PayCodeActivity.class);
        PayCodeActivity code = page.get();
        UiTest.waitFor(() -> ((TextView) code.findViewById(R.id.scan_type_tips)).length() > 0);
        assertEquals("40.00元", ((TextView) code.findViewById(R.id.scan_money)).getText().toString());
        assertEquals("微信收款码", ((TextView) code.findViewById(R.id.scan_type_tips)).getText().toString());
        page.destroy();     // its poll thread stops, and no unpaid answer reaches the later tests
    }

    @Test
    public void skippedCollectionStillBillsTheItems() {
        PayItemListActivity items = resolveW0002();
        addValve(items);
        // no collection: the order closes with the items' total as its receivable
        items.findViewById(R.id.skip_toll).performClick();
        UiTest.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject w0002 = StubServer.store().find("orders", "paperId", "W0002");
        // The order object is fetched once and then polled, so this relies on the stub changing
        // that same object when the close arrives.
        UiTest.waitFor(() -> "4".equals(w0002.get("paperStatus").getAsString()));
        // The receivable is stored under "receiveble" as the items' total, 40.00.
        assertEquals("40.00", w0002.get("receiveble").getAsString());
    }

    @Test
    public void aPastedAmountOfElevenDigitsIsCleared() {
        PayItemListActivity items = resolveW0002();
        items.findViewById(R.id.add_pay_item).performClick();
        UiTest.idle(0);
        ModifyItemActivity item = StaffStart.open(items, ModifyItemActivity.class);
        EditText cost = item.findViewById(R.id.pay_item_material_cost);
        // An eleven-digit amount must be emptied once pending work has run.
        cost.setText("12345678901");
        UiTest.idle(0);
        assertEquals("", cost.getText().toString());
    }

    @Test
    public void emptyRunClosesThroughTheConfirmDialogWithTheCustomersAnswers() {
        DisposeOrderActivity dispose = disposeW0002();
        ((EditText) dispose.findViewById(R.id.edit_notes)).setText("用户不在家");
        ((RadioGroup) dispose.findViewById(R.id.empty_radio_group)).getChildAt(0).performClick();
        dispose.findViewById(R.id.safe_notice_radio_no).performClick();
        ((RadioGroup) dispose.findViewById(R.id.satisfaction_radio_group)).getChildAt(1).performClick();
        dispose.findViewById(R.id.sign_radio_no).performClick();
        // With the notes and the empty-run answers filled, next asks for confirmation instead of
        // opening charges, and the positive button closes the order.
        dispose.findViewById(R.id.dispose_order_next).performClick();
        UiTest.idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject w0002 = StubServer.store().find("orders", "paperId", "W0002");
        UiTest.waitFor(() -> "4".equals(w0002.get("paperStatus").getAsString()));
        // The stored answers must be doneIsEnd Y, useProtocal 否, and doneSatisfaction 不满意 for the
        // second choice of the satisfaction group.
        assertEquals("Y", w0002.get("doneIsEnd").getAsString());
        assertEquals("否", w0002.get("useProtocal").getAsString());
        assertEquals("不满意", w0002.get("doneSatisfaction").getAsString());
    }
}
