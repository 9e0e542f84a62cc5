/*
 * Covers the history-project form for a staff lacking the full sale permission. One test saves a
 * project with a photo and sees it listed first, one confirms a region and then abandons a second
 * pick with the back arrow, and one submits an empty form. Form steps go through the SaleForms
 * helpers click, tap, type, pickRow and date. Each form is built by hand from the list's
 * for-result intent. That lets the test feed it the picker's result, and later pass its own result
 * back to SaleListActivity, which then reloads.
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
import android.widget.GridView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.multiimage.MultiImagePickerActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.Gallery;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Sales records: a staff without the full sale permission records a closed (history) project with a photo. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAddActivityTest {

    /** The history project list, which 张三 (without the full sale permission) reaches from 项目信息. */
    private static SaleListActivity historyList() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "项目信息");
        // For this staff SaleItemActivity forwards straight to the history list, so the two opens
        // chain without a tap in between.
        return StaffStart.open(StaffStart.open(home, SaleItemActivity.class), SaleListActivity.class);
    }

    /** 华北区域中心 and its company. */
    private static void pickTheFirstRegionAndCompany(HistoryAddActivity add) {
        click(add, R.id.area_tv);
        pickRow(0);                                   // 华北区域中心
        click(add, R.id.area_org_tv);
        pickRow(0);                                   // its company
    }

    /** The rest of the form: project {@code name} by 滨河置业, 方太 热水器, pack 50, amount 1.5, dated 2024-05-20. */
    private static void fillTheDeal(HistoryAddActivity add, String name) {
        type(add, R.id.item_name_edit, name);
        type(add, R.id.item_develop_edit, "滨河置业");
        type(add, R.id.deal_brand_edit, "方太");
        click(add, R.id.deal_category_tv);
        pickRow(1);                                   // 热水器
        type(add, R.id.deal_pack_edit, "50");
        type(add, R.id.deal_amount_edit, "1.5");
        // The month argument counts from zero, so 4 shows as month 05, as the first test asserts.
        date(add, R.id.deal_date_tv, 2024, 4, 20);
    }

    @Test
    public void historyProjectWithAPhotoIsSavedAndListed() {
        Gallery.withOnePhoto("site.jpg");

        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "项目信息");
        // 张三's sale permission is not "111111": the history list opens straight away
        SaleItemActivity item = StaffStart.open(home, SaleItemActivity.class);
        // The menu screen finishes itself once it has forwarded to the history list.
        assertTrue(item.isFinishing());
        SaleListActivity list = StaffStart.open(item, SaleListActivity.class);
        assertEquals("历史项目信息", ((TextView) list.findViewById(R.id.top_title)).getText().toString());

        click(list, R.id.top_right_tv);
        ShadowActivity.IntentForResult adding = StaffStart.await(list, HistoryAddActivity.class);
        HistoryAddActivity add = Robolectric.buildActivity(HistoryAddActivity.class, adding.intent).setup().get();
        pickTheFirstRegionAndCompany(add);
        fillTheDeal(add, "滨河新城");
        assertEquals("2024-05-20", ((TextView) add.findViewById(R.id.deal_date_tv)).getText().toString());

        // a photo from the gallery
        GridView photos = add.findViewById(R.id.pic_grid);
        // With no photo yet, grid position 0 is the add cell that raises the photo dialog.
        photos.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photo_tv).performClick();
        ShadowActivity.IntentForResult picking = StaffStart.await(add, MultiImagePickerActivity.class);
        MultiImagePickerActivity picker = Robolectric.buildActivity(MultiImagePickerActivity.class, picking.intent).setup().get();
        ((GridView) picker.findViewById(R.id.mis_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.mis_commit).performClick();
        shadowOf(add).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(2, photos.getAdapter().getCount());   // the photo and the add cell

        click(add, R.id.upload_sure_btn);
        UiTest.waitFor(add::isFinishing);
        // A RESULT_OK result is what the list acts on below.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // the list asks the server again and shows the new project first
        shadowOf(list).receiveResult(adding.intent, Activity.RESULT_OK, null);
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        // Both conditions are checked, because row 0 may be bound from the old list before the
        // reload answers.
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null
                && StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("滨河新城"));
    }

    @Test
    public void aRegionLeftWithBackKeepsTheConfirmedOne() {
        SaleListActivity list = historyList();
        click(list, R.id.top_right_tv);
        ShadowActivity.IntentForResult adding = StaffStart.await(list, HistoryAddActivity.class);
        HistoryAddActivity add = Robolectric.buildActivity(HistoryAddActivity.class, adding.intent).setup().get();
        pickTheFirstRegionAndCompany(add);
        // the region list once more: 华东 is tapped, then the list is left with back
        click(add, R.id.area_tv);
        // The region dialog's list appears only once it is shown, so the wait covers a null
        // lookup.
        UiTest.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.type_choose_recycler) != null);
        RecyclerView regions = ShadowDialog.getLatestDialog().findViewById(R.id.type_choose_recycler);
        UiTest.waitFor(() -> regions.findViewHolderForAdapterPosition(1) != null);
        // Position 1 is the second region, which is tapped but never confirmed.
        regions.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.left_back_image).performClick();
        fillTheDeal(add, "河西新城");
        click(add, R.id.upload_sure_btn);
        UiTest.waitFor(add::isFinishing);

        shadowOf(list).receiveResult(adding.intent, Activity.RESULT_OK, null);
        RecyclerView projects = list.findViewById(R.id.sale_recycler);
        UiTest.waitFor(() -> projects.findViewHolderForAdapterPosition(0) != null
                && StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("河西新城"));
        // The saved row still names the first region, so an unconfirmed pick left with back does
        // not replace the confirmed one.
        assertTrue(StaffStart.texts(projects.findViewHolderForAdapterPosition(0).itemView).contains("华北区域中心"));
    }

    @Test
    public void submitOnAnUntouchedFormDoesNothing() {
        SaleListActivity list = historyList();
        click(list, R.id.top_right_tv);
        HistoryAddActivity add = Robolectric.buildActivity(HistoryAddActivity.class, StaffStart.await(list, HistoryAddActivity.class).intent).setup().get();
        // This uses tap rather than click, before any field or list is filled.
        tap(add, R.id.upload_sure_btn);                // before anything is typed
        // After the tap the button reports itself not clickable and the form stays open, which is
        // the state this test pins down.
        assertFalse(add.findViewById(R.id.upload_sure_btn).isClickable());
        assertFalse(add.isFinishing());
    }
}
