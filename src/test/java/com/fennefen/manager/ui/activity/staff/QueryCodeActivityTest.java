/*
 * Drives the 自动代扣 entry of the staff home page, which StaffStart reaches through the real
 * launcher, clause and login screens, and checks two paths out of QueryCodeActivity. The first
 * test types customer codes and clicks next. A money-meter card customer gets a refusal toast,
 * while an ordinary-meter customer opens the web page for signing up. The second test taps the ZFB
 * entry and confirms the dialog. It then waits until ScanZFBActivity has loaded the staff member's
 * QR image with Glide.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;
import com.fennefen.manager.ui.activity.ScanZFBActivity;
import com.fennefen.manager.ui.activity.UiTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Records;

/** Auto-debit: an ordinary-meter customer not yet signed up is sent to the WeChat sign-up page; the red-packet QR. */
@RunWith(RobolectricTestRunner.class)
public class QueryCodeActivityTest {

    @Test
    public void unsignedCustomerOpensTheSignUpPage() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "自动代扣");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        assertEquals("自动代扣", ((TextView) query.findViewById(R.id.toolbar_title)).getText().toString());
        // a money-meter card customer cannot sign up
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00004");
        query.findViewById(R.id.next_query_button).performClick();
        // settle waits for the loading dialog to close, so the server's answer, and the toast it
        // causes, is in before the toast is read.
        StaffStart.settle();
        assertEquals("只支持普表用户开通代扣业务！", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00003");
        query.findViewById(R.id.next_query_button).performClick();
        // await skips any other starts recorded on the query screen and returns the first one for
        // BaseWebViewActivity.
        Intent page = StaffStart.await(query, BaseWebViewActivity.class).intent;
        assertEquals("http://portal.company.example:8080/controller/phone/mainBussiness/weChat/index.html", page.getStringExtra("url"));
        // The full code is the login's company 10001 followed by the five typed digits: 10001 +
        // 00003 gives 1000100003.
        assertEquals("1000100003", page.getStringExtra("custCode"));
    }

    @Test
    public void redPacketEntryShowsTheStaffsAlipayQrImage() {
        // the staff member's red-packet QR image on the server (any image it serves: its captcha drawing)
        String image = "http://mobile.gasservice.example:8080/manager/controller/user/authCode.do?flag=zfb";
        // The record is set before StaffStart.home(), so the login answers carry the image. It is
        // emptied afterwards, so a later read of the record would find no image.
        Records.set("staff", "id", "1001", "qrCode", image);
        HomeStaffActivity home = StaffStart.home();
        Records.set("staff", "id", "1001", "qrCode", "");
        StaffStart.tap(home, "自动代扣");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);

        query.findViewById(R.id.zfb_relative).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ScanZFBActivity scan = StaffStart.open(query, ScanZFBActivity.class);
        assertEquals("扫码领红包", ((TextView) scan.findViewById(R.id.toolbar_title)).getText().toString());
        android.widget.ImageView qr = scan.findViewById(R.id.zfb_qrcode_image);
        // Glide puts a TransitionDrawable in the view when the loaded image fades in over the
        // placeholder, so this type means the load has finished.
        UiTest.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.TransitionDrawable);
        // Layer 0 of the transition is the placeholder and layer 1 is the loaded image.
        android.graphics.drawable.Drawable shown = ((android.graphics.drawable.TransitionDrawable) qr.getDrawable()).getDrawable(1);
        // the server's 102×42 drawing, fitted into the 200 dp view (the placeholder fades out)
        assertTrue(shown instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
        // The width 102 is scaled to the view's 200, so the height becomes 42 × 200 / 102 ≈ 82.4,
        // kept as 82.
        assertEquals(82, shown.getIntrinsicHeight());
    }
}
