/*
 * Drives the meter-reading screens under Robolectric against StubServer and checks what ends up in
 * the greenDAO session and in the server's store. Each test begins with login(), which starts and
 * resets StubServer and sets the static AppConfig user, company, read type and appDirName.
 * download() opens volume V001, confirms the download prompt and waits for the customer count and
 * the closing reminder. Both reading tests reuse it. Readings are saved through CustCodeActivity
 * and then checked in two places: the row's upload flag from getScbz() and the rows StubServer
 * stored under "readings".
 */
package com.fennefen.kfapp.activity.readmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.Http;
import com.fennefen.kfapp.KfappApplication;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Calendar;

import my.bravito.greendao.CBCList;
import my.bravito.greendao.CBCListDao;
import my.bravito.greendao.CBCMes;
import my.bravito.greendao.CBCMesDao;
import my.bravito.greendao.DaoSession;
import server.StubServer;

/** A volume chosen and downloaded from the server, one reading with its photo uploaded, and the payment history. */
@RunWith(RobolectricTestRunner.class)
public class VolumeServerTest {
    /**
     * Session of the running application, fetched again before each test, so assertions read the
     * same tables the activities write.
     */
    private DaoSession db;

    @Before
    public void login() {
        // Start then reset, so each test sees StubServer's reset data whatever an earlier test
        // uploaded.
        StubServer.start();
        StubServer.reset();
        db = ((KfappApplication) RuntimeEnvironment.getApplication()).getDaoSession();
        // AppConfig fields are static and outlive a test, so they are set before any activity is
        // built. appDirName goes back to 0 because volumeUploadSendsTheSavedReadings switches it
        // to 2.
        AppConfig.userId = "zs1001";
        AppConfig.compCode = "10001";
        AppConfig.meterReadType = "0";
        AppConfig.appDirName = 0;
    }

    /**
     * Opens volume V001 for billing month 202401 and accepts the dialog that setup shows, which
     * starts the download. The activity is returned so a caller can later press its volume upload
     * button.
     */
    private VolumeDetailActivity download() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VolumeDetailActivity.class)
                .putExtra("volume_no", "V001").putExtra("volume_name", "和平路一册").putExtra("volume_date", "202401");
        final VolumeDetailActivity detail = Robolectric.buildActivity(VolumeDetailActivity.class, open).setup().get();
        // The latest dialog is taken to be the download prompt shown during setup.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final TextView total = detail.findViewById(R.id.tv_yc);
        // The count shows before the rows are written; the chain ends with the upload reminder.
        Http.await(() -> "4".equals(total.getText().toString()) && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("25号"));
        return detail;
    }

    @Test
    public void downloadReadAndUpload() throws Exception {
        // Chooses the first volume offered by the server and saves the choice. The assertion then
        // reads it back from CBCList for user zs1001.
        final VolumeSelectActivity select = Robolectric.buildActivity(VolumeSelectActivity.class).setup().get();
        final ListView offered = select.findViewById(R.id.lv_volume);
        // Waits for the server's volume list to reach the adapter before row 0 is clicked.
        Http.await(() -> offered.getAdapter() != null);
        offered.performItemClick(null, 0, 0);
        select.findViewById(R.id.bar_button_right_2).performClick();
        assertEquals("V001", db.getCBCListDao().queryBuilder().where(CBCListDao.Properties.Userid.eq("zs1001")).list().get(0).getVolumeno());

        download();
        // greenDAO's unique() throws if more than one row matches, so this also checks that
        // customer 1000100003 was written once.
        CBCMes third = db.getCBCMesDao().queryBuilder().where(CBCMesDao.Properties.Custcode.eq("1000100003")).unique();
        assertEquals("5520", third.getLastrecord());
        assertEquals("01", third.getMeterType());

        // The photo is named with the customer code plus a date suffix under
        // kfappImage/MeterRead/company/volume. An empty file is enough here, and after the upload
        // a sibling with _load before the extension is expected.
        File photo = new File(Environment.getExternalStorageDirectory(), "kfappImage/MeterRead/10001/V001/1000100003_20240105.png");
        photo.getParentFile().mkdirs();
        assertTrue(photo.createNewFile());
        // The position extra 2 is the third row, which the test pairs with customer 1000100003.
        Intent read = new Intent(RuntimeEnvironment.getApplication(), CustCodeActivity.class)
                .putExtra("position", 2).putExtra("currecordtype", "").putExtra("volume_no", "V001").putExtra("cust_code", "1000100003");
        final CustCodeActivity code = Robolectric.buildActivity(CustCodeActivity.class, read).setup().get();
        // Waiting for tv_baoxian to fill lets the screen's asynchronous load finish before the
        // reading is typed.
        Http.await(() -> ((TextView) code.findViewById(R.id.tv_baoxian)).getText().length() > 0);
        ((EditText) code.findViewById(R.id.et_currecord)).setText("5550");
        code.findViewById(R.id.bt_save).performClick();
        // 5550 against the downloaded last record of 5520 is a rise of 30. With appDirName still
        // 0, the save ends in the 已上传 state. The next test sets 2, and the same save stays at 可上传.
        Http.await(() -> "已上传".equals(db.getCBCMesDao().load("1000100003").getScbz()));
        assertTrue(new File(photo.getParentFile(), "1000100003_20240105_load.png").exists());
        assertEquals("5550", StubServer.store().where("readings", "CUSTCODE", "1000100003").get(0).get("CURRECORD").getAsString());

    }

    @Test
    public void volumeUploadSendsTheSavedReadings() {
        // Inserting the volume row directly takes the place of the selection screen used in the
        // first test.
        db.getCBCListDao().insert(new CBCList("V001", "和平路一册", "202401", "0", "zs1001"));
        VolumeDetailActivity detail = download();
        // Downloaded on the 26th before this billing month: after the 25th counts as the next month.
        Calendar downloaded = Calendar.getInstance();
        // Worked example: on the 27th of month m the day is past 25, so month m+1 minus one gives
        // the 26th of month m. On the 10th of month m the stamp is the 26th of month m-1.
        if (downloaded.get(Calendar.DAY_OF_MONTH) > 25) downloaded.add(Calendar.MONTH, 1);
        downloaded.add(Calendar.MONTH, -1);
        downloaded.set(Calendar.DAY_OF_MONTH, 26);
        // The key is meterTimeKey plus the volume number, so the stamp applies to V001 only.
        AppConfig.putValue(AppConfig.meterTimeKey + "V001", downloaded.getTimeInMillis());
        Intent read = new Intent(RuntimeEnvironment.getApplication(), CustCodeActivity.class)
                .putExtra("position", 2).putExtra("currecordtype", "").putExtra("volume_no", "V001").putExtra("cust_code", "1000100003");
        final CustCodeActivity code = Robolectric.buildActivity(CustCodeActivity.class, read).setup().get();
        Http.await(() -> ((TextView) code.findViewById(R.id.tv_baoxian)).getText().length() > 0);
        // Switched after setup and before saving. With 2, the save keeps the reading locally as
        // 可上传 rather than sending it.
        AppConfig.appDirName = 2;
        ((EditText) code.findViewById(R.id.et_currecord)).setText("5561");
        code.findViewById(R.id.bt_save).performClick();
        assertEquals("可上传", db.getCBCMesDao().load("1000100003").getScbz());

        // The volume upload asks for confirmation and then sends the saved rows. The flag becoming
        // 已上传 and the store holding 5561 show that the locally kept reading reached StubServer.
        detail.findViewById(R.id.bt_update_volum).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Http.await(() -> "已上传".equals(db.getCBCMesDao().load("1000100003").getScbz()));
        assertEquals("5561", StubServer.store().where("readings", "CUSTCODE", "1000100003").get(0).get("CURRECORD").getAsString());
    }

    @Test
    public void paymentHistoryIsListed() {
        // Passes once the adapter holds two or more payment rows returned for customer 1000100001.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PaymentRecordsActivity.class).putExtra("custcode", "1000100001");
        PaymentRecordsActivity bills = Robolectric.buildActivity(PaymentRecordsActivity.class, open).setup().get();
        final android.support.v7.widget.RecyclerView rows = bills.findViewById(R.id.rv_payment_records);
        Http.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() >= 2);
    }
}
