/*
 * Drives the new-project flow: from the staff home page the item menu opens the new-project list,
 * and its top-right action starts the add screen for a result. The form is filled with dialog
 * picks, typed texts and two dates, then submitted. The OK result is handed back to the list by
 * hand, and the new project must then become the list's first row. The list and the add screen
 * share only the starting intent and that result.
 */
package com.fennefen.manager.ui.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennefen.manager.ui.activity.sale.SaleForms.click;
import static com.fennefen.manager.ui.activity.sale.SaleForms.date;
import static com.fennefen.manager.ui.activity.sale.SaleForms.pickRow;

import android.app.Activity;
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

import server.StubServer;

/** New projects, for a staff with the full sale permission (李四): the list and a new record. */
@RunWith(RobolectricTestRunner.class)
public class NewAddActivityTest {

    @Test
    public void newProjectIsSavedAndListedFirst() {
        // Starts from a freshly reset stub server, so the list's first row and the saved project
        // are not mixed with records left by other tests.
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home("13800000002");
        StaffStart.tap(home, "项目信息");
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        click(item, R.id.new_sale_ll);
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        assertEquals("新建项目信息", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        // Waits for the first loaded row; before anything is added, the seeded list leads with an
        // existing project.
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("建设路小区改造"));

        click(list, R.id.top_right_tv);
        ShadowActivity.IntentForResult adding = StaffStart.await(list, NewAddActivity.class);
        NewAddActivity add = Robolectric.buildActivity(NewAddActivity.class, adding.intent).setup().get();
        click(add, R.id.area_tv);
        // Each pickRow picks a row in the dialog that the preceding click opened and confirms it:
        // here the first area, then the first organisation offered in the next dialog.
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
        // Both dates go through the real picker dialog, whose month argument is zero-based.
        date(add, R.id.market_sign_date, 2024, 5, 1);
        date(add, R.id.install_date, 2024, 8, 1);
        assertEquals("精装", ((TextView) add.findViewById(R.id.deli_type_tv)).getText().toString());

        click(add, R.id.upload_sure_btn);
        UiTest.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The add screen was built apart from the list, so without this the list never learns of
        // the save; the wait then proves the new project heads the list.
        shadowOf(list).receiveResult(adding.intent, Activity.RESULT_OK, null);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null
                && StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("河畔花园"));
    }
}
