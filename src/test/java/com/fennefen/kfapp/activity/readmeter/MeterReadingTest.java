/*
 * Exercises the offline meter-reading screens against the app's greenDAO session, seeded with
 * volume V1 and two customers, K001 and K002, each with last reading 100 and price 3. Tests walk
 * type selection, volume list, volume detail, customer list and reading page by building each next
 * started intent, then read results back through the DAOs, so no server is involved. The search
 * hands its filter back to the single-task customer list through a new intent, and deleting a
 * volume clears both tables and its photo folder.
 */
package com.fennefen.kfapp.activity.readmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import my.bravito.greendao.CBCList;
import my.bravito.greendao.CBCMes;
import my.bravito.greendao.DaoSession;

/** Reading a downloaded volume: type, volume list, detail counts, customer list, one reading saved offline. */
@RunWith(RobolectricTestRunner.class)
public class MeterReadingTest {
    /**
     * Session taken from the application object, used both to seed rows and to read back what the
     * activities saved.
     */
    private DaoSession db;

    @Before
    public void seed() {
        db = ((KfappApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        AppConfig.userId = "U1";
        AppConfig.compCode = "C01";
        // The volume belongs to user U1, the same user set in AppConfig above.
        db.getCBCListDao().insert(new CBCList("V1", "一号册", "202501", "0", "U1"));
        for (int i = 1; i <= 2; i++) {
            CBCMes m = new CBCMes();
            // The key joins customer code and meter sequence: for i = 1 it is "K00" + 1 + "0" =
            // K0010, the key later passed to load().
            m.setCustcode_meterSeq("K00" + i + "0");
            m.setCustcode("K00" + i);
            m.setCustname("用户" + i);
            m.setVolumeno("V1");
            m.setVolumeorder(i);
            m.setMeterseq("0");
            m.setLastrecord("100");
            m.setMaxcomputer("9999");
            m.setCurrentprice("3");
            m.setMeterType("01");
            db.getCBCMesDao().insert(m);
        }
    }

    /**
     * Pops the next intent started by the given activity, checks its target class and builds that
     * activity with the intent so its extras carry over.
     */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @Test
    public void readOneMeterOffline() {
        TypeSelectActivity type = Robolectric.buildActivity(TypeSelectActivity.class).setup().get();
        type.findViewById(R.id.bt_civil_reading).performClick();
        VolumeListActivity list = next(type, VolumeListActivity.class);
        ListView volumes = list.findViewById(R.id.lv_volume);
        assertEquals(1, volumes.getAdapter().getCount());
        volumes.performItemClick(null, 0, 0);

        VolumeDetailActivity detail = next(list, VolumeDetailActivity.class);
        // Both count labels read 2 with the two seeded customers and no readings yet.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_yc)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_wc)).getText().toString());
        detail.findViewById(R.id.tv_wc_detail).performClick();

        CustListActivity custs = next(detail, CustListActivity.class);
        ListView custList = custs.findViewById(R.id.lv_cust);
        assertEquals(2, custList.getAdapter().getCount());
        custList.performItemClick(null, 0, 0);

        CustCodeActivity code = next(custs, CustCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) code.findViewById(R.id.et_currecord)).setText("120.5");
        // The usage is 120.5 − 100 = 20.5, shown to three decimals, and the charge is 20.5 × 3 =
        // 61.50, shown to two.
        assertEquals("20.500方 ￥61.50", ((TextView) code.findViewById(R.id.tv_cust_money)).getText().toString());
        assertEquals("实抄", ((TextView) code.findViewById(R.id.tv_read_type)).getText().toString());
        AppConfig.appDirName = 2;
        code.findViewById(R.id.bt_save).performClick();

        // Row 0 opened the first customer, so its key K0010 is loaded to check type 01, the upload
        // flag and the creator U1.
        CBCMes saved = db.getCBCMesDao().load("K0010");
        assertEquals("120.5", saved.getCurrecord());
        assertEquals("01", saved.getCurrecordtype());
        assertEquals("可上传", saved.getScbz());
        assertEquals("U1", saved.getCreateby());
    }

    @Test
    public void searchNarrowsTheCustomerList() throws Exception {
        // A list opened with tv_tag 0 for V1 shows both seeded customers.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustListActivity.class).putExtra("tv_tag", 0).putExtra("volume_no", "V1");
        ActivityController<CustListActivity> list = Robolectric.buildActivity(CustListActivity.class, open).setup();
        ListView custs = list.get().findViewById(R.id.lv_cust);
        assertEquals(2, custs.getAdapter().getCount());
        list.get().findViewById(R.id.bar_button_right_2).performClick();
        ReadSearchActivity search = next(list.get(), ReadSearchActivity.class);
        ((EditText) search.findViewById(R.id.et_custname)).setText("用户2");
        search.findViewById(R.id.bt_user_search).performClick();

        // The search sends an ordinary intent back to the list; because the manifest declares the
        // list single-task, the test delivers it with newIntent on the existing controller instead
        // of building a new list.
        Intent back = shadowOf(search).getNextStartedActivity();
        ActivityInfo declared = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(back.getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, declared.launchMode);
        list.newIntent(back).resume();
        custs = list.get().findViewById(R.id.lv_cust);
        // Only the customer named 用户2 remains, and each row's label joins name and code with an
        // underscore.
        assertEquals(1, custs.getAdapter().getCount());
        View row = custs.getAdapter().getView(0, null, custs);
        assertEquals("用户2_K002", ((TextView) row.findViewById(R.id.tv_custname)).getText().toString());
    }

    @Test
    public void deletingTheVolumeRemovesItsRowsAndPhotos() throws Exception {
        // The photo sits in the folder for company C01 and volume V1, which deleting the volume
        // must remove.
        File photo = new File(Environment.getExternalStorageDirectory(), "kfappImage/MeterRead/C01/V1/K001_1.png");
        photo.getParentFile().mkdirs();
        photo.createNewFile();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VolumeDetailActivity.class)
                .putExtra("volume_no", "V1").putExtra("volume_name", "一号册").putExtra("volume_date", "202501");
        VolumeDetailActivity detail = Robolectric.buildActivity(VolumeDetailActivity.class, open).setup().get();
        detail.findViewById(R.id.bar_button_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Menu item 0 asks to delete the volume, and the positive button of the confirm dialog
        // carries it out.
        menu.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, db.getCBCMesDao().count());
        assertEquals(0, db.getCBCListDao().count());
        // The whole volume folder goes, not just the file inside it.
        assertFalse(photo.getParentFile().exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void nextCustomerIsReadFromItsOwnLastReading() {
        // The first customer already has a reading of 120; the second gets last reading 200 and
        // current reading 250.
        CBCMes first = db.getCBCMesDao().load("K0010");
        first.setCurrecord("120");
        first.setCurrecordtype("01");
        db.getCBCMesDao().update(first);
        CBCMes second = db.getCBCMesDao().load("K0020");
        second.setLastrecord("200");
        second.setCurrecord("250");
        second.setCurrecordtype("01");
        db.getCBCMesDao().update(second);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustListActivity.class).putExtra("tv_tag", 1).putExtra("volume_no", "V1");
        CustListActivity custs = Robolectric.buildActivity(CustListActivity.class, open).setup().get();
        ((ListView) custs.findViewById(R.id.lv_cust)).performItemClick(null, 0, 0);
        CustCodeActivity code = next(custs, CustCodeActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        // After moving to the next customer, the save must compute 250 − 200 = 50.0 from K0020's
        // own last reading rather than from the first customer's 120.
        code.findViewById(R.id.bt_next_cust).performClick();
        AppConfig.appDirName = 2;
        code.findViewById(R.id.bt_save).performClick();
        assertEquals("50.0", db.getCBCMesDao().load("K0020").getCurqty());
    }
}
