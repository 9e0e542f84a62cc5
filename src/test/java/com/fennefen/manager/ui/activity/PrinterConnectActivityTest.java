/*
 * Drives the printer connect screen end to end under Robolectric. The test first registers a
 * bonded Bluetooth device on the shadow adapter. It then sets up a GpPrintService instance and
 * makes it the answer to the screen's bind intent. Finally it clicks through the screen's first
 * row, the paired-device dialog and the test-connect button. Preferences are reset before and
 * after each test, so PrefsHelper and the click debounce start from the same state in every test.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.gprinter.service.GpPrintService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** Printer connect: pick the paired Bluetooth printer, then connect it through the Gprinter service. */
@RunWith(RobolectricTestRunner.class)
public class PrinterConnectActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /**
     * Gives the list a 1080 by 1920 layout pass so that findViewHolderForAdapterPosition has
     * holders to return. Measure specs of 0 are UNSPECIFIED and only run the measure step that
     * layout needs.
     */
    private static void layOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void pairedPrinterIsChosenAndConnected() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-58");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        // setupService runs the service's lifecycle so onBind can hand out its binder. The shadow
        // application returns that binder whenever the screen binds with the service's action
        // intent scoped to this package, so the connection reaches this instance.
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName()),
                new ComponentName(app, GpPrintService.class), service.onBind(null));

        PrinterConnectActivity screen = Robolectric.buildActivity(PrinterConnectActivity.class).setup().get();
        // Runs main-looper work that is already posted, without advancing the clock, so the
        // screen's first row is in the adapter before the layout.
        UiTest.idle(0);
        RecyclerView rows = screen.findViewById(R.id.printer_recycler);
        layOut(rows);
        // Clicking the first row opens the picker dialog of bonded devices, which is then read as
        // the latest dialog.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();

        Dialog pick = ShadowDialog.getLatestDialog();
        RecyclerView paired = pick.findViewById(R.id.printer_recycler);
        layOut(paired);
        assertEquals("GP-58", ((TextView) paired.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.printer_name)).getText().toString());
        paired.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking a device changes the first row's data. The list is laid out again so the holder
        // is rebound before its info text is read. The assertion message prints the actual text if
        // the check fails.
        layOut(rows);
        TextView info = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvInfo);
        assertTrue(info.getText().toString(), info.getText().toString().contains("00:11:22:33:44:55"));

        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btTestConnect).performClick();
        // Connecting finishes the screen, and the toast it leaves carries the name set on the
        // shadow device.
        UiTest.waitFor(screen::isFinishing);
        assertEquals("GP-58蓝牙打印机已连接！！", ShadowToast.getTextOfLatestToast());
    }
}
