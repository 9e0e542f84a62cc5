package com.fennefen.manager.ui.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** New projects, for a staff with the full sale permission (李四): the list and a new record. */
@RunWith(RobolectricTestRunner.class)
public class NewAddActivityTest {

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        UiTest.idle(0);
    }

    /** Picks a row of the bottom list dialog that is showing, and confirms it. */
    private static void pickRow(int row) {
        UiTest.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.type_choose_recycler) != null);
        Dialog list = ShadowDialog.getLatestDialog();
        RecyclerView rows = list.findViewById(R.id.type_choose_recycler);
        UiTest.waitFor(() -> rows.findViewHolderForAdapterPosition(row) != null);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        list.findViewById(R.id.sure_btn).performClick();
        UiTest.idle(0);
    }

    private static void date(Activity screen, int id, int year, int month, int day) {
        click(screen, id);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month, day);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        UiTest.idle(0);
    }

    @Test
    public void newProjectIsSavedAndListedFirst() {
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home("13800000002");
        StaffStart.tap(home, "项目信息");
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        click(item, R.id.new_sale_ll);
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        assertEquals("新建项目信息", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("建设路小区改造"));

        click(list, R.id.top_right_tv);
        ShadowActivity.IntentForResult adding = StaffStart.await(list, NewAddActivity.class);
        NewAddActivity add = Robolectric.buildActivity(NewAddActivity.class, adding.intent).setup().get();
        click(add, R.id.area_tv);
        pickRow(0);
        click(add, R.id.area_org_tv);
        pickRow(0);
        ((EditText) add.findViewById(R.id.item_name_edit)).setText("河畔花园");
        ((EditText) add.findViewById(R.id.item_develop_edit)).setText("河畔置业");
        ((EditText) add.findViewById(R.id.item_address_edit)).setText("河畔路1号");
        ((EditText) add.findViewById(R.id.user_num_edit)).setText("300");
        click(add, R.id.deli_type_tv);
        pickRow(1);                                   // 精装
        ((EditText) add.findViewById(R.id.want_product_edit)).setText("热水器");
        date(add, R.id.market_sign_date, 2024, 5, 1);
        date(add, R.id.install_date, 2024, 8, 1);
        assertEquals("精装", ((TextView) add.findViewById(R.id.deli_type_tv)).getText().toString());

        click(add, R.id.upload_sure_btn);
        UiTest.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        shadowOf(list).receiveResult(adding.intent, Activity.RESULT_OK, null);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null
                && StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("河畔花园"));
    }
}
