/*
 * Drives the intent-project flow from the staff home page: the item menu opens the intent list,
 * and the list's top-right action starts the add screen for a result. The form is filled through
 * the SaleForms helpers, then the record the stub server stored is checked field by field. The add
 * screen is built on its own, so its OK result reaches the list only through receiveResult. After
 * that the new project must appear at position 0 and open its detail. The second test checks that
 * a real tap on the submit button does nothing while the form is untouched.
 */
package com.fennefen.manager.ui.activity.sale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fennefen.manager.ui.activity.sale.SaleForms.click;
import static com.fennefen.manager.ui.activity.sale.SaleForms.date;
import static com.fennefen.manager.ui.activity.sale.SaleForms.pickRow;
import static com.fennefen.manager.ui.activity.sale.SaleForms.tap;
import static com.fennefen.manager.ui.activity.sale.SaleForms.type;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** Intent projects, for a staff with the full sale permission (李四): a new record from the intent list. */
@RunWith(RobolectricTestRunner.class)
public class IntentAddActivityTest {

    @Test
    public void intentProjectIsSavedAndListedFirst() {
        // Resets the stub server first, so the list and the later store lookup by project name see
        // only the seeded data plus this test's record.
        StubServer.reset();
        HomeStaffActivity home = StaffStart.home("13800000002");
        StaffStart.tap(home, "项目信息");
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        click(item, R.id.intent_sale_ll);
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        assertEquals("意向项目信息", ((TextView) list.findViewById(R.id.top_title)).getText().toString());
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        // The list loads asynchronously, so the test polls until the first row's view holder
        // exists before reading its texts.
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null);
        assertTrue(StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("和平花园二期"));

        click(list, R.id.top_right_tv);
        ShadowActivity.IntentForResult adding = StaffStart.await(list, IntentAddActivity.class);
        // The add screen is built from the very intent the list started, so it receives whatever
        // extras the list put on it.
        IntentAddActivity add = Robolectric.buildActivity(IntentAddActivity.class, adding.intent).setup().get();
        assertEquals("新增", ((TextView) add.findViewById(R.id.top_title)).getText().toString());
        click(add, R.id.area_tv);
        pickRow(0);                                   // 华北区域中心
        click(add, R.id.area_org_tv);
        pickRow(0);                                   // 示例燃气一公司
        type(add, R.id.item_name_edit, "湖景苑");
        type(add, R.id.item_develop_edit, "湖景置业");
        type(add, R.id.item_address_edit, "湖景路8号");
        type(add, R.id.expect_num_edit, "120");
        type(add, R.id.expect_amount_edit, "2.5");    // in millions
        type(add, R.id.plan_brand_edit, "方太");
        type(add, R.id.zr_officer_edit, "王工");
        type(add, R.id.zr_officer_mobile_edit, "13900000009");
        type(add, R.id.estate_officer_edit, "周经理");
        click(add, R.id.demand_type_tv);
        pickRow(1);                                   // 热水器
        click(add, R.id.purchase_type_tv);
        pickRow(0);                                   // 集采
        // DatePickerDialog.updateDate takes a zero-based month, so the month argument 9 is saved
        // as month 10 in planSignDate below.
        date(add, R.id.deal_date_tv, 2024, 9, 1);
        EditText remark = add.findViewById(R.id.progress_remark_edit);
        assertEquals(View.VISIBLE, remark.getVisibility());   // a new project needs its remark typed
        remark.setText("已约开发商");
        assertEquals("热水器", ((TextView) add.findViewById(R.id.demand_type_tv)).getText().toString());
        // Once every field is filled the button must be clickable; the second test shows it is not
        // clickable on an untouched form.
        assertTrue(add.findViewById(R.id.upload_sure_btn).isClickable());

        click(add, R.id.upload_sure_btn);
        // Saving is asynchronous, so the test waits for the screen to finish before it checks the
        // result code and the store.
        UiTest.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject saved = StubServer.store().find("sales", "projectName", "湖景苑");
        assertEquals("20", saved.get("projectType").getAsString());
        // The amount typed in millions is stored as a plain number: 2.5 × 1,000,000 gives
        // 2500000.0.
        assertEquals("2500000.0", saved.get("planAmount").getAsString());
        // Row 0 of the purchase-type dialog is stored as groupBuyType 1, and row 1 of the
        // demand-type dialog as planProjCategoryIds 2.
        assertEquals("1", saved.get("groupBuyType").getAsString());
        assertEquals("2", saved.get("planProjCategoryIds").getAsString());
        assertEquals("示例燃气一公司", saved.get("orgName").getAsString());
        assertEquals("2024-10-01", saved.get("planSignDate").getAsString());

        // Hands the add screen's OK result to the list by hand; the list is then expected to
        // reload so that the new project comes first.
        shadowOf(list).receiveResult(adding.intent, Activity.RESULT_OK, null);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null
                && StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("湖景苑"));
        // Opening the new first row must show its detail, where the text typed into
        // estate_officer_edit appears in developer_officer_tv.
        projects.findViewHolderForAdapterPosition(0).itemView.performClick();
        IntentDetailActivity detail = StaffStart.open(list, IntentDetailActivity.class);
        assertEquals("湖景置业", ((TextView) detail.findViewById(R.id.item_develop_tv)).getText().toString());
        assertEquals("周经理", ((TextView) detail.findViewById(R.id.developer_officer_tv)).getText().toString());
    }

    @Test
    public void submitOnAnUntouchedFormDoesNothing() {
        HomeStaffActivity home = StaffStart.home("13800000002");
        StaffStart.tap(home, "项目信息");
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        click(item, R.id.intent_sale_ll);
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        click(list, R.id.top_right_tv);
        IntentAddActivity add = Robolectric.buildActivity(IntentAddActivity.class, StaffStart.await(list, IntentAddActivity.class).intent).setup().get();
        // performClick would call the click listener whatever the clickable flag says, so touch
        // events are sent instead to show that the untouched form's button ignores them.
        tap(add, R.id.upload_sure_btn);                // before anything is typed
        assertFalse(add.findViewById(R.id.upload_sure_btn).isClickable());
        assertFalse(add.isFinishing());
    }
}
