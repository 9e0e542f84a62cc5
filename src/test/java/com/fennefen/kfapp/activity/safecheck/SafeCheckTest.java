/*
 * Exercises the safety-check screens with no server, on rows that seed() writes straight into
 * greenDAO: task R1, customers K1 and K2, and two photo files for K1. Screens are chained the way
 * a user moves. next() takes the intent an activity started and builds the target from it,
 * tapRow() sends a touch to a laid-out list row, and choose() picks a dialog item by its label.
 * Tests cover the counts and a refused check saved offline, and the hazard path from the check
 * screen through the equipment form and back. They also cover the level kept when an equipment row
 * has none, the advice for a leak, and the customer search.
 */
package com.fennefen.kfapp.activity.safecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.safecheck.SafeCheckEquip.SCEquip01Activity;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import my.bravito.greendao.DaoSession;
import my.bravito.greendao.SecurityCheckEquip;
import my.bravito.greendao.SecurityCheckInfo;
import my.bravito.greendao.SecurityCheckInfoDao;
import my.bravito.greendao.SecurityCheckTask;

/** A downloaded safety-check task: counts, the unchecked list, one check saved offline, a hazard and the report, and the search. */
@RunWith(RobolectricTestRunner.class)
public class SafeCheckTest {
    private DaoSession db;

    @Before
    public void seed() throws Exception {
        db = ((KfappApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        AppConfig.userId = "U1";
        AppConfig.compCode = "C01";
        // Only the task number and description are set; every other task field stays null.
        SecurityCheckTask task = new SecurityCheckTask();
        task.setRwbh("R1");
        task.setRwms("一月安检");
        db.getSecurityCheckTaskDao().insert(task);
        for (String cust : new String[]{"K1", "K2"}) {
            SecurityCheckInfo info = new SecurityCheckInfo();
            // secucheckNo is S plus the customer code, so K1's row is later loaded by the key SK1.
            info.setSecucheckNo("S" + cust);
            info.setRwbh("R1");
            info.setCustcode(cust);
            info.setCustname("用户" + cust);
            db.getSecurityCheckInfoDao().insert(info);
        }
        // Photos exist for K1 only, under kfappImage/SafeCheck/C01/R1; K2 has none.
        File dir = new File(Environment.getExternalStorageDirectory(), "kfappImage/SafeCheck/C01/R1");
        dir.mkdirs();
        new File(dir, "K1_1.png").createNewFile();
        new File(dir, "K1_2.png").createNewFile();
    }

    /**
     * Fails if the next started activity is of another class. Robolectric removes the intent from
     * its queue when it is read, so each started screen can be taken once, with its extras passed
     * on as the new launch intent.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Gives the list a fixed 480 by 800 frame so it creates its row views. Before this, getChildAt
     * returns null under Robolectric.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    /**
     * Sends a down event and an up event 10 ms later at the row's centre, since a tap built from
     * touch events needs both. Example: a row with top 100 and height 50 is touched at y 125.
     */
    private static void tapRow(RecyclerView list, int row) {
        layOut(list);
        View child = list.getChildAt(row);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Matches by equals against each adapter item, so items must equal the label exactly. A
     * missing label fails the test with that label in the message.
     */
    private static void choose(TextView picker, String item) {
        picker.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(items.getAdapter().getItem(i))) {
                items.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + item);
    }

    @Test
    public void refusedCheckIsSavedOffline() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafeCheckDetailActivity.class).putExtra("rwbh", "R1").putExtra("rwname", "一月安检");
        SafeCheckDetailActivity detail = Robolectric.buildActivity(SafeCheckDetailActivity.class, open).setup().get();
        // With nothing checked yet, both seeded customers count toward the total and toward
        // tv_weijian.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_total)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_weijian)).getText().toString());
        detail.findViewById(R.id.tv_wj_detail).performClick();

        SafeCheckCustListActivity custs = next(detail, SafeCheckCustListActivity.class);
        // Row 0 opens K1, the customer whose stored row is asserted at the end.
        tapRow((RecyclerView) custs.findViewById(R.id.rv_cust_list), 0);
        SafeCheckCustCodeActivity check = next(custs, SafeCheckCustCodeActivity.class);
        // Idling runs the loading work the check screen posted before the result picker is used.
        shadowOf(Looper.getMainLooper()).idle();
        choose((TextView) check.findViewById(R.id.tv_aj_result), "拒检");
        // Set after setup and before saving so the check stays local. The row then carries 可上传, zt
        // 2 and the user U1 as doname.
        AppConfig.appDirName = 2;
        check.findViewById(R.id.bt_save).performClick();

        SecurityCheckInfo saved = db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Custcode.eq("K1")).unique();
        assertEquals("可上传", saved.getScbz());
        assertEquals("2", saved.getZt());
        assertEquals("U1", saved.getDoname());
    }

    @Test
    public void hazardPickedFromTheCheckScreenComesBackAndIsReported() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafeCheckCustCodeActivity.class)
                .putExtra("rwbh", "R1").putExtra("cust_code", "K1").putExtra("tag", 0).putExtra("position", 0);
        SafeCheckCustCodeActivity check = Robolectric.buildActivity(SafeCheckCustCodeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing 不合格 starts SafeCheckYHActivity for a result, which the next lines pick up from
        // the shadow.
        choose((TextView) check.findViewById(R.id.tv_aj_result), "不合格");

        ShadowActivity.IntentForResult toHazards = shadowOf(check).getNextStartedActivityForResult();
        assertEquals(SafeCheckYHActivity.class.getName(), toHazards.intent.getComponent().getClassName());
        ActivityController<SafeCheckYHActivity> hazards = Robolectric.buildActivity(SafeCheckYHActivity.class, toHazards.intent).setup();
        hazards.get().findViewById(R.id.ll_zj).performClick();
        // ll_zj leads to the equipment form whose saved level later shows in tv_zj.
        SCEquip01Activity equip = next(hazards.get(), SCEquip01Activity.class);
        TextView usage = equip.findViewById(R.id.tv_syqk);
        usage.performClick();
        AlertDialog multi = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the multi-choice list is the 无熄火保护 finding, confirmed with the positive
        // button.
        multi.getListView().performItemClick(null, 1, 1);
        multi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("无熄火保护", usage.getText().toString());

        // Saving proposes a level, here 三级, and asks whether to adjust it. Accepting opens a level
        // popup kept in the private field optionPopup, which is reached by reflection because no
        // view exposes it.
        equip.findViewById(R.id.bt_save).performClick();
        AlertDialog advice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("三级隐患是否需要调整？", shadowOf(advice).getMessage().toString());
        advice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView levels = ((android.support.v7.widget.ListPopupWindow) org.robolectric.util.ReflectionHelpers.getField(equip, "optionPopup")).getListView();
        // Item 1 of the popup is 二级隐患. Picking it saves the row and finishes the form.
        levels.performItemClick(levels.getChildAt(1), 1, 1);
        assertTrue(equip.isFinishing());

        // The hazard screen is resumed before tv_zj is read, so it shows the level saved by the
        // form.
        hazards.pause().resume();
        assertEquals("二级隐患", ((TextView) hazards.get().findViewById(R.id.tv_zj)).getText().toString());
        hazards.get().findViewById(R.id.bar_button_left).performClick();
        // Robolectric does not pass results between separately built activities, so the code and
        // intent that the hazard screen set on back are handed to the check screen by hand.
        shadowOf(check).receiveResult(toHazards.intent, shadowOf(hazards.get()).getResultCode(), shadowOf(hazards.get()).getResultIntent());
        assertEquals("[二级隐患]", ((TextView) check.findViewById(R.id.tv_yhdj)).getText().toString());
        // The level reaches K1's stored row SK1 as well as the screen.
        assertEquals("二级隐患", db.getSecurityCheckInfoDao().load("SK1").getYfdj());

        // The report lists each equipment item by name with its finding, so the first row is 灶具
        // with the usage picked above.
        check.findViewById(R.id.bt_aj_reporter).performClick();
        RecyclerView rows = next(check, SafeCheckReportActivity.class).findViewById(R.id.rv_list);
        layOut(rows);
        assertEquals("灶具", ((TextView) rows.getChildAt(0).findViewById(R.id.item_tv_name_ajbg)).getText().toString());
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.item_tv_content_ajbg)).getText().toString().startsWith("安检结果：无熄火保护"));
    }

    @Test
    public void checkIsSavedWhenAnEquipmentRowHasNoLevel() {
        // Two rows for K1: type 02 with 三级隐患 and type 01 with a null level. The ids are task plus
        // customer plus type, for example R1K102.
        for (String[] row : new String[][]{{"02", "三级隐患"}, {"01", null}}) {
            SecurityCheckEquip equip = new SecurityCheckEquip("R1K1" + row[0]);
            equip.setRwbh("R1");
            equip.setCustcode("K1");
            equip.setLb("1");
            equip.setSblx(row[0]);
            equip.setYfdj(row[1]);
            db.getSecurityCheckEquipDao().insert(equip);
        }
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafeCheckCustCodeActivity.class)
                .putExtra("rwbh", "R1").putExtra("cust_code", "K1").putExtra("tag", 0).putExtra("position", 0);
        SafeCheckCustCodeActivity check = Robolectric.buildActivity(SafeCheckCustCodeActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        choose((TextView) check.findViewById(R.id.tv_aj_result), "拒检");
        AppConfig.appDirName = 2;
        check.findViewById(R.id.bt_save).performClick();
        // The row with no level does not stop the save, and the customer's level comes from the
        // row that has one.
        assertEquals("三级隐患", db.getSecurityCheckInfoDao().load("SK1").getYfdj());
    }

    @Test
    public void leakAmongSeveralUsageFindingsIsAdvisedAsFirstLevel() {
        // The 户外管线 form with lb 2 and lxno 4 is opened directly, without a check screen behind it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SCEquip01Activity.class)
                .putExtra("rwbh", "R1").putExtra("custcode", "K1").putExtra("type", "户外管线").putExtra("lb", "2").putExtra("lxno", "4");
        SCEquip01Activity equip = Robolectric.buildActivity(SCEquip01Activity.class, open).setup().get();
        TextView usage = equip.findViewById(R.id.tv_syqk);
        usage.performClick();
        AlertDialog multi = ShadowAlertDialog.getLatestAlertDialog();
        // Items 3 and 4 are selected, and the finding text joins them with a bar. With 漏气 among
        // several findings, the advice asked on save is 一级.
        multi.getListView().performItemClick(null, 3, 3);
        multi.getListView().performItemClick(null, 4, 4);
        multi.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("漏气|需更换", usage.getText().toString());

        equip.findViewById(R.id.bt_save).performClick();
        assertEquals("一级隐患是否需要调整？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void searchByCustomerCodeNarrowsTheList() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafeCheckCustListActivity.class).putExtra("rwbh", "R1").putExtra("tag", 0);
        ActivityController<SafeCheckCustListActivity> custs = Robolectric.buildActivity(SafeCheckCustListActivity.class, open).setup();
        // Before searching, both seeded customers are listed.
        assertEquals(2, ((RecyclerView) custs.get().findViewById(R.id.rv_cust_list)).getAdapter().getItemCount());
        custs.get().findViewById(R.id.bar_button_right_2).performClick();

        SafeCheckSearchActivity search = next(custs.get(), SafeCheckSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_custcode)).setText(" K2 ");
        search.findViewById(R.id.bt_user_search).performClick();
        Intent back = shadowOf(search).getNextStartedActivity();
        assertEquals(SafeCheckCustListActivity.class.getName(), back.getComponent().getClassName());
        // The search screen starts the list activity again. Replaying pause, stop, newIntent,
        // restart, start and resume delivers that intent to the existing list, as happens when it
        // is brought back to the front.
        custs.pause().stop().newIntent(back).restart().start().resume();

        RecyclerView list = custs.get().findViewById(R.id.rv_cust_list);
        layOut(list);
        assertEquals(1, list.getChildCount());
        // A row shows the customer name, two spaces, then the code in brackets.
        assertEquals("用户K2  [K2]", ((TextView) list.getChildAt(0).findViewById(R.id.tv_cust_name)).getText().toString());
    }
}
