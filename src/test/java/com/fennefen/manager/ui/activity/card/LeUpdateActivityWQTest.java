/*
 * Exercises the reader firmware update from version check to OTA install. The update checker runs
 * first, then the charge screen connects a simulated reader and its update button starts
 * LeUpdateActivityWQ. That screen is built from the started intent. A download is tried while the
 * server lacks the file, to show no image is kept, and again after the seed is restored. The final
 * OTA must leave the reader's installed image byte-equal to the downloaded file.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import server.Records;
import server.StubServer;

import stub.bt.BtPeers;
import stub.bt.W1982Peer;

/** BLE firmware update: a W1982 reader on the listed version offers the update; the file comes from the server and goes to the reader over OTA. */
@RunWith(RobolectricTestRunner.class)
public class LeUpdateActivityWQTest {

    @Before
    public void setUp() {
        LeScreens.login();
    }

    @After
    public void tearDown() {
        LeScreens.tearDown();
    }

    @Test
    public void listedReaderGetsTheServedFirmware() throws Exception {
        // what ManagerApp runs once the clause is accepted
        FirmwareUpdateChecker.checkUpgrade();
        // Waits until the checker has stored the listed version, before any screen that reads it
        // is opened.
        assertTrue(BtPeers.await(() -> "4".equals(FirmwareUpdateChecker.wqVersion), 10000));

        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeRechargeActivity.class).putExtra("bundle", bundle);
        LeRechargeActivity charge = Robolectric.buildActivity(LeRechargeActivity.class, intent).setup().get();
        // The peer is kept so its installed image can be compared with the downloaded file at the
        // end.
        W1982Peer reader = new W1982Peer();
        LeScreens.connect(charge, R.id.btn_charge_ready, R.id.lv_charge, R.id.btn_charge_go, "W1982-07", reader);
        assertEquals(View.VISIBLE, charge.findViewById(R.id.btn_update).getVisibility());
        charge.findViewById(R.id.btn_update).performClick();

        // Robolectric records the started activity without launching it, so the test builds the
        // update screen from that intent itself.
        Intent next = shadowOf(charge).getNextStartedActivity();
        LeUpdateActivityWQ update = Robolectric.buildActivity(LeUpdateActivityWQ.class, next).setup().get();
        TextView status = update.findViewById(R.id.update_text);
        assertTrue(BtPeers.await(() -> ((TextView) update.findViewById(R.id.cnnt_device)).getText().toString().contains("connected"), 10000));
        // nothing downloaded yet: no image to send
        update.findViewById(R.id.wqBleUpdate).performClick();
        // The local path the download is expected to write; its file name matches the server entry
        // dropped below.
        File bin = new File(Environment.getExternalStorageDirectory(), "MeterApp/bleUpdate/syd8821_bleuart_prod_V4_2019_04_15.bin");
        // while the server lacks the file, its error reply is not kept as the image
        assertTrue(Records.drop("downloads.example/dl/ble/vendor/syd8821_bleuart_prod_V4_2019_04_15.bin"));
        update.findViewById(R.id.ok_download).performClick();
        assertTrue(BtPeers.await(() -> ShadowLog.getLogsForTag("BLE-UPDATE").stream().anyMatch(l -> "download failure.".equals(l.msg)), 10000));
        // A failed download must leave no file, or the later OTA could send the error reply as
        // firmware.
        assertFalse(bin.exists());
        // Restoring the seed brings the firmware entry back, so the second tap downloads it.
        StubServer.reset();
        update.findViewById(R.id.ok_download).performClick();
        assertTrue(BtPeers.await(() -> bin.length() > 0
                && "100%".equals(((TextView) update.findViewById(R.id.download_text)).getText().toString()), 10000));

        // Now that the image is on disk, the same button that earlier had nothing to send starts
        // the OTA transfer.
        update.findViewById(R.id.wqBleUpdate).performClick();
        assertTrue(BtPeers.await(() -> status.getText().toString().startsWith("OTA完成"), 30000));
        // The reader must hold exactly the bytes of the downloaded file.
        assertArrayEquals(Files.readAllBytes(bin.toPath()), reader.installedImage);
    }
}
