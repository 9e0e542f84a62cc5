/*
 * Runs the safety-check screens against StubServer. The task list downloads tasks, the detail
 * screen downloads one task's customers and equipment, and checks are saved and uploaded.
 * downloadTask() is the shared step: it opens task T2024001, accepts the download prompt and waits
 * until two customers are both shown and stored. refuseOffline() records a refused check with
 * appDirName 2, so it stays local for the detail screen's batch upload. Tests then compare upload
 * and close flags in the greenDAO tables with the rows in StubServer's "checks" and "tasks"
 * stores.
 */
package com.fennefen.kfapp.activity.safecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.Http;
import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.activity.safecheck.SafeCheckEquip.SCEquip01Activity;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import my.bravito.greendao.DaoSession;
import my.bravito.greendao.SecurityCheckEquipDao;
import my.bravito.greendao.SecurityCheckInfo;
import my.bravito.greendao.SecurityCheckInfoDao;
import server.StubServer;

/** Tasks and their customers downloaded from the server, one check uploaded with its photos. */
@RunWith(RobolectricTestRunner.class)
public class SafeCheckServerTest {
    private DaoSession db;

    @Before
    public void login() {
        // Start then reset, so upload counts in the store begin from StubServer's reset state in
        // every test.
        StubServer.start();
        StubServer.reset();
        db = ((KfappApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        AppConfig.userId = "zs1001";
        AppConfig.compCode = "10001";
        // Set back to 0 each time because refuseOffline switches this static field to 2, and with
        // 0 a save uploads at once.
        AppConfig.appDirName = 0;
    }

    @Test
    public void downloadCheckAndUpload() throws Exception {
        SafeCheckTaskListActivity tasks = Robolectric.buildActivity(SafeCheckTaskListActivity.class).setup().get();
        // The stored task count and the adapter's row count are awaited separately, since the
        // table filling does not mean the list has been redrawn.
        Http.await(() -> db.getSecurityCheckTaskDao().count() == 2);
        final RecyclerView taskRows = tasks.findViewById(R.id.rv_task_list);
        Http.await(() -> taskRows.getAdapter() != null && taskRows.getAdapter().getItemCount() == 2);

        downloadTask();
        // Equipment rows for the task arrive after the customer count, so the test waits for at
        // least one before going on.
        Http.await(() -> db.getSecurityCheckEquipDao().queryBuilder().where(SecurityCheckEquipDao.Properties.Rwbh.eq("T2024001")).count() > 0);

        // Photos are looked up under kfappImage/SafeCheck/company/task and named after the
        // customer code. Two empty files are enough.
        File dir = new File(Environment.getExternalStorageDirectory(), "kfappImage/SafeCheck/10001/T2024001");
        dir.mkdirs();
        new File(dir, "1000100003_a.png").createNewFile();
        new File(dir, "1000100003_b.png").createNewFile();
        SecurityCheckInfo target = db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Custcode.eq("1000100003")).unique();
        // The position extra is the customer's index among the task's rows in query order,
        // computed rather than assumed.
        int position = db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Rwbh.eq("T2024001")).list().indexOf(target);
        Intent check = new Intent(RuntimeEnvironment.getApplication(), SafeCheckCustCodeActivity.class)
                .putExtra("rwbh", "T2024001").putExtra("cust_code", "1000100003").putExtra("tag", 0).putExtra("position", position);
        final SafeCheckCustCodeActivity code = Robolectric.buildActivity(SafeCheckCustCodeActivity.class, check).setup().get();
        Http.await(() -> ((TextView) code.findViewById(R.id.tv_baoxian)).getText().length() > 0);
        TextView result = code.findViewById(R.id.tv_aj_result);
        result.performClick();
        ListView choices = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // Index 2 of the result picker is 拒检. In SafeCheckTest, 不合格 instead starts the hazard
        // screen, which this path does not go through.
        choices.performItemClick(null, 2, 2);
        assertEquals("拒检", result.getText().toString());
        code.findViewById(R.id.bt_save).performClick();

        // With appDirName 0 the save uploads right away: the check appears in the store, the first
        // photo gains a _load sibling, and ZPMC carries the photo's original name.
        Http.await(() -> !StubServer.store().where("checks", "CUSTCODE", "1000100003").isEmpty());
        Http.await(() -> new File(dir, "1000100003_a_load.png").exists());
        assertTrue(StubServer.store().where("checks", "CUSTCODE", "1000100003").get(0).get("ZPMC").getAsString().contains("1000100003_a.png"));
    }

    /**
     * Returns the controller rather than the activity, so a caller can drive the lifecycle, as
     * uploadTheTaskThenCloseIt does with pause and resume.
     */
    private ActivityController<SafeCheckDetailActivity> downloadTask() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafeCheckDetailActivity.class).putExtra("rwbh", "T2024001").putExtra("rwname", "和平路年度安检");
        ActivityController<SafeCheckDetailActivity> controller = Robolectric.buildActivity(SafeCheckDetailActivity.class, open).setup();
        SafeCheckDetailActivity detail = controller.get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final TextView total = detail.findViewById(R.id.tv_total);
        Http.await(() -> "2".equals(total.getText().toString()));
        Http.await(() -> db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Rwbh.eq("T2024001")).count() == 2);
        return controller;
    }

    /**
     * Records customer custCode as refused with two empty photos, then sets appDirName to 2 after
     * setup and before saving. The check is therefore kept locally and counted as 可上传 by the
     * caller.
     */
    private void refuseOffline(String custCode) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "kfappImage/SafeCheck/10001/T2024001");
        dir.mkdirs();
        new File(dir, custCode + "_a.png").createNewFile();
        new File(dir, custCode + "_b.png").createNewFile();
        Intent check = new Intent(RuntimeEnvironment.getApplication(), SafeCheckCustCodeActivity.class)
                .putExtra("rwbh", "T2024001").putExtra("cust_code", custCode).putExtra("tag", 0).putExtra("position", 0);
        final SafeCheckCustCodeActivity code = Robolectric.buildActivity(SafeCheckCustCodeActivity.class, check).setup().get();
        Http.await(() -> ((TextView) code.findViewById(R.id.tv_baoxian)).getText().length() > 0);
        ((TextView) code.findViewById(R.id.tv_aj_result)).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        AppConfig.appDirName = 2;
        code.findViewById(R.id.bt_save).performClick();
    }

    @Test
    public void uploadTheTaskThenCloseIt() throws Exception {
        // Building the task list first makes it download the tasks that the detail screen and the
        // closing step rely on.
        Robolectric.buildActivity(SafeCheckTaskListActivity.class).setup();
        Http.await(() -> db.getSecurityCheckTaskDao().count() == 2);
        ActivityController<SafeCheckDetailActivity> controller = downloadTask();
        final SafeCheckDetailActivity detail = controller.get();
        refuseOffline("1000100001");
        refuseOffline("1000100003");
        // The detail screen is paused and resumed after both offline saves, and both rows must
        // read 可上传 before the batch upload.
        controller.pause().resume();
        assertEquals(2, db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Scbz.eq("可上传")).count());

        // One confirmed upload sends both checks. Exactly one stored row per customer shows that
        // neither was sent twice.
        detail.findViewById(R.id.bt_update_safecheck).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Http.await(() -> db.getSecurityCheckInfoDao().queryBuilder().where(SecurityCheckInfoDao.Properties.Scbz.eq("已上传")).count() == 2);
        assertEquals(1, StubServer.store().where("checks", "CUSTCODE", "1000100001").size());
        assertEquals(1, StubServer.store().where("checks", "CUSTCODE", "1000100003").size());

        // Item 1 of the popup under the top-right button, once confirmed, closes the task. The
        // local task should read 已结案 and the server task's rwzt should be 3.
        detail.findViewById(R.id.bar_button_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Http.await(() -> "已结案".equals(db.getSecurityCheckTaskDao().load("T2024001").getIsjiean()));
        assertEquals("3", StubServer.store().where("tasks", "rwbh", "T2024001").get(0).get("rwzt").getAsString());
    }

    @Test
    public void gasMeterFormListsTheAntiTheftClasps() {
        // Opens the equipment form for type 燃气表 with lb 1 and lxno 08, and waits for the clasp
        // list to become visible.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SCEquip01Activity.class).putExtra("rwbh", "T2024001").putExtra("custcode", "1000100001")
                .putExtra("custname", "张伟").putExtra("type", "燃气表").putExtra("lb", "1").putExtra("lxno", "08");
        SCEquip01Activity meter = Robolectric.buildActivity(SCEquip01Activity.class, open).setup().get();
        final RecyclerView clasps = meter.findViewById(R.id.rv_fdk);
        Http.await(() -> clasps.getVisibility() == View.VISIBLE);
        // Robolectric does not lay views out by itself, and a RecyclerView has no child rows until
        // it is measured and laid out, so getChildAt(0) would be null without this.
        clasps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        clasps.layout(0, 0, 480, 400);
        assertEquals("FD0001", ((TextView) clasps.getChildAt(0).findViewById(R.id.anti_theft_code)).getText().toString());
    }
}
