/*
 * Exercises the settings screen and the screens its rows open against a local stub server. Each
 * test logs a staff member in through the stub and writes the session into preferences before it
 * builds the settings screen. The open helper follows a row by checking the next started intent
 * and building the target screen from that same intent. The records tests and one profile test
 * first seed the stub's store with payments, card writes or preference values so the screens have
 * something to show. Preferences are wiped before and after each test, and the stub is reset
 * before each test.
 */
package com.fennefen.manager.ui.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.LoginPageActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StubServer;

/** Settings: the rows open their screens (commission, contacts, about, phone change, records, profile), and logout. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Wipes preferences first so no session from an earlier test carries over, then starts and
     * resets the stub so only this test's seeded records are present.
     */
    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        StubServer.reset();
    }

    @After
    public void tearDown() {
        // Wipes preferences again so the logged-in session does not outlive the test.
        UiTest.freshPrefs();
    }

    /**
     * Logs in through the stub with a fixed password. session[0] is stored as the user id and
     * session[1] as the access token, together with the mobile and org code. All of this happens
     * before the screen is built so it starts with that session.
     */
    private static SettingActivity settingsOf(String mobile) {
        String[] session = StubServer.login(mobile, "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        prefs.putString("mobile", mobile);
        prefs.putString("orgCode", "10001");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Peeks at the next started intent, asserts that it targets the expected class, lets
     * UiTest.next take it, and then builds the screen from that same intent so its extras reach
     * it.
     */
    private static <T extends Activity> T open(Activity from, int row, Class<T> screen) {
        from.findViewById(row).performClick();
        UiTest.idle(0);
        Intent intent = UiTest.peekNext(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        UiTest.next(from);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A write by staff 1001 onto 1000100001's card 2700000001 (qty 20, amount 5220 fen), made at {@code time}. */
    private static com.google.gson.JsonObject cardWrite(String time) {
        // Every field is stored as a string, qty and amount included; callers add the result
        // fields such as writeResult themselves.
        com.google.gson.JsonObject write = new com.google.gson.JsonObject();
        write.addProperty("userId", "1001");
        write.addProperty("custCode", "1000100001");
        write.addProperty("cardNo", "2700000001");
        write.addProperty("qty", "20");
        write.addProperty("amount", "5220");
        write.addProperty("reqTimeStr", time);
        return write;
    }

    /**
     * Reports 0 while no adapter is set, so waitFor can poll before the data arrives instead of
     * failing on null.
     */
    private static int rows(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void rowsOpenCommissionContactsAndAboutAndLogoutClearsTheSession() {
        SettingActivity settings = settingsOf("13800000001");
        assertEquals("13800000001", ((TextView) settings.findViewById(R.id.user_phone_txt)).getText().toString());

        MyCommissionActivity commission = open(settings, R.id.my_commission_rl, MyCommissionActivity.class);
        // Waits for exactly two commission rows from the stub's data for this staff member.
        UiTest.waitFor(() -> rows(commission) == 2);

        MyContactsActivity contacts = open(settings, R.id.my_contacts_relative, MyContactsActivity.class);
        UiTest.waitFor(() -> rows(contacts) == 2);     // 李四 and 赵六 of the same company

        AboutUsActivity about = open(settings, R.id.about_relative, AboutUsActivity.class);
        about.findViewById(R.id.about_check_update).performClick();
        // The check-update answer arrives later, so the test waits for the label to be filled
        // before reading it.
        UiTest.waitFor(() -> ((TextView) about.findViewById(R.id.about_latest_tv)).length() > 0);
        assertEquals("已是最新版本", ((TextView) about.findViewById(R.id.about_latest_tv)).getText().toString());

        // Logout must start the login screen, leave the access token empty and finish the settings
        // screen.
        settings.findViewById(R.id.logout_btn).performClick();
        assertEquals(LoginPageActivity.class.getName(), UiTest.next(settings));
        assertEquals("", PrefsHelper.getInstance(settings).getString("accessToken"));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void phoneChangeSendsACodeThenSavesTheNewNumber() {
        SettingActivity settings = settingsOf("13800000002");
        ModifyPhoneActivity phone = open(settings, R.id.modify_phone_linear, ModifyPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.mobile_input_edit)).setText("13800000012");
        // The first commit only asks for a code, and the code area becomes visible once one is
        // sent.
        phone.findViewById(R.id.commit_button).performClick();
        UiTest.waitFor(() -> phone.findViewById(R.id.code_linear).getVisibility() == android.view.View.VISIBLE);

        ((EditText) phone.findViewById(R.id.code_input_edit)).setText(StubServer.outbox("13800000012"));
        ((EditText) phone.findViewById(R.id.password_input_edit)).setText("abc12345");
        // The second commit submits the code taken from the stub's outbox for the new number,
        // together with the password. On success it must finish the screen, show the toast and
        // store the new number under "mobile".
        phone.findViewById(R.id.commit_button).performClick();
        UiTest.waitFor(phone::isFinishing);
        assertEquals("手机号码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000012", PrefsHelper.getInstance(phone).getString("mobile"));
    }

    @Test
    public void phoneChangeTakesAnotherNumberAfterARefusedOne() {
        SettingActivity settings = settingsOf("13800000002");
        ModifyPhoneActivity phone = open(settings, R.id.modify_phone_linear, ModifyPhoneActivity.class);
        EditText mobile = phone.findViewById(R.id.mobile_input_edit);
        mobile.setText("13800000001");      // a colleague's number: the server sends no code
        phone.findViewById(R.id.commit_button).performClick();
        // The refusal shows as a notice message; no code area appears for that number.
        UiTest.waitFor(() -> "该手机号已被使用".contentEquals(((TextView) phone.findViewById(R.id.notice_message)).getText()));

        // The same field is reused: after a refusal, a second number must still be accepted, and
        // the code area must show that number.
        mobile.setText("13800000012");
        phone.findViewById(R.id.commit_button).performClick();
        UiTest.waitFor(() -> phone.findViewById(R.id.code_linear).getVisibility() == android.view.View.VISIBLE);
        assertEquals("13800000012", ((TextView) phone.findViewById(R.id.code_phone_number)).getText().toString());
    }

    @Test
    public void profileChangesGenderAndNickname() {
        SettingActivity settings = settingsOf("13800000004");
        PersonPageActivity profile = open(settings, R.id.user_data_relative, PersonPageActivity.class);

        // The gender row opens a dialog, and sex_f is tapped on the latest dialog; the label must
        // read 女 once the success toast appears.
        profile.findViewById(R.id.setting_gender_liner).performClick();
        UiTest.idle(0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sex_f).performClick();
        UiTest.waitFor(() -> "性别修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("女", ((TextView) profile.findViewById(R.id.manager_gender)).getText().toString());

        // The nickname must appear on the profile and also be stored under the "nikeName" key.
        profile.findViewById(R.id.setting_nickname_linear).performClick();
        UiTest.idle(0);
        ((EditText) profile.findViewById(R.id.nickname_edit)).setText("老赵");
        profile.findViewById(R.id.nickname_commit).performClick();
        UiTest.waitFor(() -> "老赵".equals(((TextView) profile.findViewById(R.id.manager_nickname)).getText().toString()));
        assertEquals("老赵", PrefsHelper.getInstance(profile).getString("nikeName"));
    }

    @Test
    public void paymentRecordsListTheStaffsOrdersWithTheirDetail() {
        SettingActivity settings = settingsOf("13800000001");
        // one gas payment this staff member took (what a purchase leaves on the server)
        com.google.gson.JsonObject paid = new com.google.gson.JsonObject();
        // The payment is seeded before the records screen opens, so its first load already
        // contains it; all values are strings as the store keeps them.
        paid.addProperty("kind", "gas");
        paid.addProperty("staffId", "1001");
        paid.addProperty("custCode", "1000100003");
        paid.addProperty("payOrderNO", "P-ui-a-1");
        paid.addProperty("payWay", "1");
        paid.addProperty("state", "02");
        paid.addProperty("totalFee", "10000");
        paid.addProperty("orderDate", "2024-05-06 10:00:00");
        StubServer.store().add("payments", paid);

        MyPaymentRecordActivity records = open(settings, R.id.payment_record_rl, MyPaymentRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.recycler);
        // Waits for at least two items, then requires the list to be shown and the empty notice
        // hidden.
        UiTest.waitFor(() -> list.getAdapter().getItemCount() > 1);
        assertEquals(android.view.View.VISIBLE, list.getVisibility());
        assertEquals(android.view.View.GONE, records.findViewById(R.id.empty_tv).getVisibility());

        // measure and layout give the RecyclerView a size so it binds rows; without a layout pass,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = UiTest.peekNext(records);
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        RecordDetailActivity page = Robolectric.buildActivity(RecordDetailActivity.class, detail).setup().get();
        // The detail page must carry the seeded payment's customer code.
        assertEquals("1000100003", ((TextView) page.findViewById(R.id.record_detail_code_tv)).getText().toString());
    }

    @Test
    public void cardWriteRecordsListTheCustomersWritesWithTheirDetail() {
        SettingActivity settings = settingsOf("13800000001");
        // one card write this staff member made (what a gas purchase on a card leaves on the server)
        com.google.gson.JsonObject write = cardWrite("2024-05-06 10:00:00");
        // The detail must show retCode "true" as 购气成功 and writeResult "2" as 写卡失败; amount 5220 fen
        // shows as 52.2元, that is 5220 / 100.
        write.addProperty("retCode", "true");
        write.addProperty("retMsg", "");
        write.addProperty("writeResult", "2");
        write.addProperty("failureReason", "卡已拔出");
        StubServer.store().add("cardWrites", write);

        // The card-write row opens the same records class, so the title is what tells the two uses
        // apart.
        MyPaymentRecordActivity records = open(settings, R.id.card_write_record_rl, MyPaymentRecordActivity.class);
        assertEquals("写卡记录", ((TextView) records.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) records.findViewById(R.id.search_code_edit)).setText("1000100001");
        // The list stays hidden until a customer code is searched.
        records.findViewById(R.id.code_search_btn).performClick();
        RecyclerView list = records.findViewById(R.id.recycler);
        UiTest.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE);
        assertEquals(2, list.getAdapter().getItemCount());      // the write and the footer

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = UiTest.peekNext(records);
        assertEquals(RecordDetailActivity.class.getName(), detail.getComponent().getClassName());
        RecordDetailActivity page = Robolectric.buildActivity(RecordDetailActivity.class, detail).setup().get();
        assertEquals("2700000001", ((TextView) page.findViewById(R.id.ic_card_number_tv)).getText().toString());
        assertEquals("合计金额：52.2元", ((TextView) page.findViewById(R.id.write_card_amount_tv)).getText().toString());
        assertEquals("购气成功", ((TextView) page.findViewById(R.id.bug_gas_state_tv)).getText().toString());
        assertEquals("写卡失败", ((TextView) page.findViewById(R.id.write_card_state_tv)).getText().toString());
    }

    @Test
    public void aFullPageOfCardWritesIsTheLastPage() {
        SettingActivity settings = settingsOf("13800000001");
        // exactly one page (20 rows) of card writes for the customer
        for (int i = 0; i < 20; i++) {
            // The times run from 10:10 to 10:29, always two digits, so the twenty writes are
            // distinct and well formed.
            com.google.gson.JsonObject write = cardWrite("2024-05-06 10:" + (10 + i) + ":00");
            write.addProperty("writeResult", "1");
            StubServer.store().add("cardWrites", write);
        }

        MyPaymentRecordActivity records = open(settings, R.id.card_write_record_rl, MyPaymentRecordActivity.class);
        ((EditText) records.findViewById(R.id.search_code_edit)).setText("1000100001");
        records.findViewById(R.id.code_search_btn).performClick();
        RecyclerView list = records.findViewById(R.id.recycler);
        UiTest.waitFor(() -> list.getVisibility() == android.view.View.VISIBLE);
        // 20 writes plus one footer give 21 items, with the footer at position 20.
        assertEquals(21, list.getAdapter().getItemCount());
        // no further page is asked for: the footer says there is no more
        assertEquals(R.layout.footer_no_more, list.getAdapter().getItemViewType(20));
    }

    @Test
    public void profileShowsTheStaffQrCode() throws Exception {
        SettingActivity settings = settingsOf("13800000001");
        PrefsHelper prefs = PrefsHelper.getInstance(settings);
        // The staff code is stored before the profile opens, since the QR image is expected to
        // encode it.
        prefs.putString("staffCode", "E1001");
        // the staff member's picture: any image the server serves (here its captcha drawing)
        prefs.putString("headUrl", "http://mobile.gasservice.example:8080/manager/controller/user/authCode.do?flag=13800000001");

        PersonPageActivity profile = open(settings, R.id.user_data_relative, PersonPageActivity.class);
        android.widget.ImageView qr = profile.findViewById(R.id.staff_code_image);
        UiTest.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);

        // Copies the shown bitmap's pixels into a zxing luminance source and decodes it, so the
        // test checks the drawn image itself. The decoded text must be "staffCode:" followed by
        // the stored code.
        android.graphics.Bitmap shown = ((android.graphics.drawable.BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        com.google.zxing.BinaryBitmap image = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(shown.getWidth(), shown.getHeight(), pixels)));
        assertEquals("staffCode:E1001", new com.google.zxing.qrcode.QRCodeReader().decode(image).getText());
    }

    @Test
    public void profileWithoutAPictureStillShowsTheStaffQrCode() {
        SettingActivity settings = settingsOf("13800000001");
        PrefsHelper.getInstance(settings).putString("staffCode", "E1001");   // and no headUrl stored

        PersonPageActivity profile = open(settings, R.id.user_data_relative, PersonPageActivity.class);
        android.widget.ImageView qr = profile.findViewById(R.id.staff_code_image);
        // With no headUrl stored, the QR image must still become a bitmap.
        UiTest.waitFor(() -> qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
    }
}
