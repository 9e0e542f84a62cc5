/*
 * Takes a certificate that awaits its check through the check form and back again. search() opens
 * the query from the home screen and submits a customer code, and openFirst() taps the first row
 * once the list has answered. The first pass reaches QualInfoActivity, fills the check form with a
 * name, code, remark and one photo from the stubbed gallery, and submits it. The second pass
 * repeats the same search and lands on QualResultActivity, which shows the saved check.
 */
package com.fennefen.manager.ui.activity.qualification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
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

import server.StubServer;

/** Checking a certificate that awaits the check: approve it with a photo; it then shows as checked. */
@RunWith(RobolectricTestRunner.class)
public class QualCheckActivityTest {

    /**
     * Each call taps the menu entry again from the same home screen, so the second search reloads
     * the list from the stub server.
     */
    private static QualListActivity search(HomeStaffActivity home, String code) {
        StaffStart.tap(home, "燃气具合格证");
        QualQueryActivity query = StaffStart.open(home, QualQueryActivity.class);
        ((EditText) query.findViewById(R.id.qual_query_edit)).setText(code);
        query.findViewById(R.id.qual_query_button).performClick();
        return StaffStart.open(query, QualListActivity.class);
    }

    private static void openFirst(QualListActivity list) {
        RecyclerView rows = list.findViewById(R.id.item_recycler);
        // the list answered (row 0 is not yet the load-more footer alone)
        UiTest.waitFor(() -> rows.getAdapter().getItemCount() > 1 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    @Test
    public void approvedWithAPhotoTheCertificateShowsTheCheck() {
        StubServer.reset();
        // The stubbed gallery must hold its photo before the picker is built, so that the picker's
        // grid has an item at position 0.
        Gallery.withOnePhoto("stove.jpg");
        HomeStaffActivity home = StaffStart.home();
        QualListActivity list = search(home, "1000100003");
        openFirst(list);
        QualInfoActivity info = StaffStart.open(list, QualInfoActivity.class);
        info.findViewById(R.id.qual_sign).performClick();
        ShadowActivity.IntentForResult checking = StaffStart.await(info, QualCheckActivity.class);
        // The check screen is built by hand from the captured for-result intent, so the test
        // drives it itself and can later feed it the picker's result.
        QualCheckActivity check = Robolectric.buildActivity(QualCheckActivity.class, checking.intent).setup().get();

        ((EditText) check.findViewById(R.id.qual_check_name_edit)).setText("张三");
        ((EditText) check.findViewById(R.id.qual_cust_code_edit)).setText("1000100003");
        ((EditText) check.findViewById(R.id.qual_remark_edit)).setText("安装规范");
        GridView photos = check.findViewById(R.id.qual_pic_grid);
        // With no photo yet, grid position 0 is the add cell, and tapping it raises the dialog
        // that holds add_photo_tv.
        photos.performItemClick(null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.add_photo_tv).performClick();
        ShadowActivity.IntentForResult picking = StaffStart.await(check, MultiImagePickerActivity.class);
        MultiImagePickerActivity picker = Robolectric.buildActivity(MultiImagePickerActivity.class, picking.intent).setup().get();
        ((GridView) picker.findViewById(R.id.mis_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.mis_commit).performClick();
        // The picker's own result code and intent are handed to the check screen's
        // onActivityResult, as the system would do when the picker finishes.
        shadowOf(check).receiveResult(picking.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        check.findViewById(R.id.qual_sure).performClick();
        // Submitting starts QualStateActivity, whose text confirms the save.
        ShadowActivity.IntentForResult done = StaffStart.await(check, QualStateActivity.class);
        QualStateActivity state = Robolectric.buildActivity(QualStateActivity.class, done.intent).setup().get();
        assertEquals("提交成功！", ((TextView) state.findViewById(R.id.state_info)).getText().toString());

        // asked again, the certificate is checked: the result page, with the checker and the photo
        QualListActivity again = search(home, "1000100003");
        openFirst(again);
        // Once checked, the same first row opens the result page instead of the info page.
        QualResultActivity result = StaffStart.open(again, QualResultActivity.class);
        assertEquals("张三", ((TextView) result.findViewById(R.id.qual_check_name_tv)).getText().toString());
        // The grid count of 1 is the single photo attached above. Images fill in later, hence the
        // wait.
        UiTest.waitFor(() -> ((GridView) result.findViewById(R.id.qual_result_grid)).getAdapter().getCount() == 1);
    }
}
