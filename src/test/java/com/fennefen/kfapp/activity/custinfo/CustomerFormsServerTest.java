/*
 * Opens the detail page for one stub customer, drives each household form it launches from its own
 * click target, then checks what StubServer stored. Pickers are AlertDialog lists chosen by label,
 * and date fields accept the DatePickerDialog default. Each save is awaited by polling the stub
 * store, a success alert, or the form finishing. Every test starts from the same detail page,
 * built in openCustomer only after householder ID H0001 has loaded into AppConfig, and saved rows
 * are checked against that ID.
 */
package com.fennefen.kfapp.activity.custinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.kfapp.Http;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.CookInfoActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.GasInfoActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.HouseInforActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.IncrementInfoActivity;
import com.fennefen.kfapp.activity.custinfo.CustomerInfor.HouseMemberActivity;
import com.fennefen.kfapp.activity.custinfo.GasEquipment.GasEquipBaseActivity;
import com.fennefen.kfapp.api.AppConfig;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.StubServer;

/** The customer's household forms reached from the customer detail: a kitchen appliance, a household member, an equipment declaration. */
@RunWith(RobolectricTestRunner.class)
public class CustomerFormsServerTest {
    /**
     * The detail page from openCustomer; next() reads the intents it started, so every form must
     * be opened from this instance.
     */
    private UserInfoActivity info;

    /**
     * Waiting until AppConfig.householderID becomes H0001 makes sure the householder record has
     * loaded before any form opens, since forms save their rows under that ID.
     */
    @Before
    public void openCustomer() {
        StubServer.start();
        AppConfig.userId = "zs1001";
        AppConfig.compCode = "10001";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("custcode", "1000100001");
        info = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        Http.await(() -> "H0001".equals(AppConfig.householderID));
    }

    /**
     * Clicks a picker field, finds the label among the latest alert dialog's list items and clicks
     * that position; a label that is not in the list fails the test with an AssertionError naming
     * it, instead of leaving the field unset.
     */
    private static void choose(TextView picker, String item) {
        picker.performClick();
        android.widget.ListView items = ShadowAlertDialog.getLatestAlertDialog().getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError(item);
    }

    /**
     * Takes the next activity started by the detail page, checks its class and builds it with that
     * intent, so the form gets the extras the page set.
     */
    private <T extends android.app.Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(info).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void kitchenApplianceIsSaved() {
        // This tile opens the kitchen form already named for the gas stove it stands for.
        info.findViewById(R.id.item_11_tv_1_1).performClick();
        CookInfoActivity cook = next(CookInfoActivity.class);
        assertEquals("燃气灶", ((TextView) cook.findViewById(R.id.tv_mc)).getText().toString());
        choose((TextView) cook.findViewById(R.id.tv_dialog_sfy), "是");
        choose((TextView) cook.findViewById(R.id.tv_dialog_sfwsgm), "否");
        cook.findViewById(R.id.tv_dialog_rq).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the length is checked, because the default date changes from run to run.
        assertEquals(10, ((TextView) cook.findViewById(R.id.tv_dialog_rq)).getText().length());
        choose((TextView) cook.findViewById(R.id.tv_dialog_cpxz), "新");
        choose((TextView) cook.findViewById(R.id.tv_dialog_syny), "天然气");
        choose((TextView) cook.findViewById(R.id.tv_dialog_pp), "老板");
        ((EditText) cook.findViewById(R.id.et_xh)).setText("JZT-9");
        ((EditText) cook.findViewById(R.id.et_gg)).setText("三眼灶");
        ((EditText) cook.findViewById(R.id.et_fs)).setText("离子式");
        ((EditText) cook.findViewById(R.id.et_cpyjghsj)).setText("12年");
        cook.findViewById(R.id.bar_button_right).performClick();
        // String.valueOf turns a missing message into the text null, so the poll keeps waiting
        // instead of failing.
        Http.await(() -> "上传成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        // The stub row is found by appliance name and must carry the householder ID loaded in
        // setup as well as each typed and picked value.
        JsonObject saved = StubServer.store().where("kitchens", "KichenFacName", "燃气灶").get(0);
        assertEquals("H0001", saved.get("HouseholderID").getAsString());
        assertEquals("老板", saved.get("Brand").getAsString());
        assertEquals("JZT-9", saved.get("Model").getAsString());
        assertEquals("三眼灶", saved.get("Specification").getAsString());
        assertEquals("离子式", saved.get("FlameoutProtect").getAsString());
        assertEquals("12年", saved.get("ReplacementDate").getAsString());
    }

    @Test
    public void gasFacilityIsSaved() {
        // The meter tile opens a GasInfoActivity whose type, condition, method and location are
        // pickers.
        info.findViewById(R.id.item_10_tv_1_3).performClick();
        GasInfoActivity meter = next(GasInfoActivity.class);
        assertEquals("表具", ((TextView) meter.findViewById(R.id.tv_mc)).getText().toString());
        choose((TextView) meter.findViewById(R.id.tv_dialog_lx), "IC卡表");
        choose((TextView) meter.findViewById(R.id.tv_dialog_syqk), "状况良好");
        choose((TextView) meter.findViewById(R.id.tv_dialog_azfs), "明设");
        choose((TextView) meter.findViewById(R.id.tv_dialog_azwz_pp), "户外");
        meter.findViewById(R.id.tv_date_dialog_azsj).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        meter.findViewById(R.id.bar_button_right).performClick();
        Http.await(() -> "上传成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        JsonObject saved = StubServer.store().where("gasFacilities", "FacilityName", "表具").get(0);
        assertEquals("IC卡表", saved.get("FacilityType").getAsString());
        assertEquals("户外", saved.get("InstallLocation").getAsString());

        // A second tile opens the same form class, but here type, condition, method and location
        // are free-text fields instead of pickers.
        info.findViewById(R.id.item_10_tv_1_11).performClick();
        GasInfoActivity other = next(GasInfoActivity.class);
        ((EditText) other.findViewById(R.id.et_lx)).setText("铜管");
        ((EditText) other.findViewById(R.id.et_syqk)).setText("完好");
        ((EditText) other.findViewById(R.id.et_azfs)).setText("明设");
        ((EditText) other.findViewById(R.id.et_azwz)).setText("厨房");
        other.findViewById(R.id.tv_date_dialog_azsj).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        other.findViewById(R.id.bar_button_right).performClick();
        // This save is awaited through the store rather than a success alert, because the alert
        // from the first save may still be the latest one and would end the wait at once.
        Http.await(() -> !StubServer.store().where("gasFacilities", "FacilityName", "其他设施").isEmpty());
        assertEquals("铜管", StubServer.store().where("gasFacilities", "FacilityName", "其他设施").get(0).get("FacilityType").getAsString());
    }

    @Test
    public void otherApplianceIsSaved() {
        info.findViewById(R.id.item_12_tv_2_1).performClick();
        // Only three pickers are set before saving; the row still has to land in homeOthers under
        // the loaded householder ID.
        IncrementInfoActivity lock = next(IncrementInfoActivity.class);
        choose((TextView) lock.findViewById(R.id.tv_dialog_sfy), "是");
        choose((TextView) lock.findViewById(R.id.tv_dialog_sfwsgm), "否");
        choose((TextView) lock.findViewById(R.id.tv_dialog_pp), "耶鲁");
        lock.findViewById(R.id.bar_button_right).performClick();
        Http.await(() -> !StubServer.store().where("homeOthers", "Brand", "耶鲁").isEmpty());
        assertEquals("H0001", StubServer.store().where("homeOthers", "Brand", "耶鲁").get(0).get("HouseholderID").getAsString());
    }

    @Test
    public void householdIsCompletedAndSaved() {
        info.findViewById(R.id.tv_userhouse_more).performClick();
        // The household form loads the householder's record itself, so the wait for the name keeps
        // the picks from being made on a half-loaded form.
        final HouseInforActivity house = next(HouseInforActivity.class);
        Http.await(() -> "张伟".equals(((EditText) house.findViewById(R.id.et_house_info_hzxm)).getText().toString()));
        choose((TextView) house.findViewById(R.id.tv_house_info_minzu), "汉族");
        choose((TextView) house.findViewById(R.id.tv_house_info_zzsymd), "常年居住");
        // This form saves through the second right bar button.
        house.findViewById(R.id.bar_button_right_2).performClick();
        Http.await(() -> StubServer.store().where("households", "Nation", "汉族").size() > 0);
        assertEquals("常年居住", StubServer.store().where("households", "Nation", "汉族").get(0).get("Purpose").getAsString());
    }

    @Test
    public void householdMemberIsAdded() {
        info.findViewById(R.id.tv_house_info_more_member).performClick();
        HouseMemberActivity member = next(HouseMemberActivity.class);
        ((EditText) member.findViewById(R.id.et_member_name)).setText("张小伟");
        choose((TextView) member.findViewById(R.id.tv_member_sex), "男");
        member.findViewById(R.id.bar_button_right_2).performClick();
        // The member form finishes after its save, so finishing signals that the stub holds the
        // row.
        Http.await(member::isFinishing);
        List<JsonObject> saved = StubServer.store().where("members", "MemberName", "张小伟");
        assertEquals("H0001", saved.get(0).get("HouseholderID").getAsString());
        assertEquals("男", saved.get(0).get("Sex").getAsString());
    }

    @Test
    public void equipmentDeclarationIsSavedAndReloaded() {
        info.findViewById(R.id.item_6_tv_1_2).performClick();
        GasEquipBaseActivity equip = next(GasEquipBaseActivity.class);
        ((EditText) equip.findViewById(R.id.ed_pp)).setText("切断牌");
        choose((TextView) equip.findViewById(R.id.tv_dialog_syqk), "正常");
        equip.findViewById(R.id.bar_button_right).performClick();
        Http.await(() -> !StubServer.store().where("equipment", "PP", "切断牌").isEmpty());
        // SBLX is not typed by the test, so its value comes from the form opened by this tile.
        assertEquals("9", StubServer.store().where("equipment", "PP", "切断牌").get(0).get("SBLX").getAsString());

        // Opening the same tile again must show the saved brand, which shows that the form reloads
        // the declaration it just saved.
        info.findViewById(R.id.item_6_tv_1_2).performClick();
        final GasEquipBaseActivity again = next(GasEquipBaseActivity.class);
        Http.await(() -> "切断牌".equals(((EditText) again.findViewById(R.id.ed_pp)).getText().toString()));
    }

    @Test
    public void exhaustDirectionIsSavedAndUploaded() {
        ((EditText) info.findViewById(R.id.et_ckfx)).setText("朝北");
        info.findViewById(R.id.bar_button_right).performClick();
        android.widget.ListView menu = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Item 1 saves on the device, then item 0 uploads; the stub keeps this field inside the
        // customer's nested kf object.
        menu.performItemClick(null, 1, 1);
        info.findViewById(R.id.bar_button_right).performClick();
        menu.performItemClick(null, 0, 0);
        // Until the upload arrives, kf or its E_CKFX key may be missing, so both are checked
        // before the value is read.
        Http.await(() -> {
            JsonObject kf = StubServer.store().where("customers", "custCode", "1000100001").get(0).getAsJsonObject("kf");
            return kf != null && kf.has("E_CKFX") && "朝北".equals(kf.get("E_CKFX").getAsString());
        });
    }
}
