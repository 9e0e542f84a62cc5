package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;
import com.ixreno.pos.sdk.ble.BleReader;
import com.quavovik.shoushua.communication.bluetooth.BluetoothCommander;
import com.quavovik.shoushua.connection.ConnectionManager;
import com.quavovik.shoushua.controller.CommandExecutor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;
import stub.bt.BtPeers;
import stub.bt.GattPeer;
import stub.card.CardSlot;

/** Helpers of the Bluetooth card-screen tests: a logged-in staff, and the reader found and connected as a user does it. */
final class LeScreens {
    private LeScreens() {
    }

    /** The server back at its seed and staff 张三 logged in (the screens send the token with every card call). */
    static void login() {
        UiTest.freshPrefs();
        StubServer.start();
        StubServer.reset();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        prefs.putString("orgCode", "10001");
        // the reader SDKs' singletons outlive a test's Application: start each test with new ones
        for (Class<?> sdk : new Class<?>[]{BleReader.class, CommandExecutor.class, ConnectionManager.class, BluetoothCommander.class}) {
            ReflectionHelpers.setStaticField(sdk, "instance", null);
        }
    }

    static void tearDown() {
        CardSlot.eject();
        BtPeers.reset();
        UiTest.freshPrefs();
    }

    /**
     * Switches the reader called name on, taps the ready button, waits for the scan to list the
     * reader, taps its row and waits until the screen offers the go button.
     */
    static void connect(Activity screen, int readyId, int listId, int goId, String name, GattPeer peer) {
        BtPeers.attach(RuntimeEnvironment.getApplication(), "C0:00:00:00:00:01", name, peer);
        screen.findViewById(readyId).performClick();
        ListView readers = screen.findViewById(listId);
        View list = (View) readers.getParent();
        assertTrue(BtPeers.await(() -> {
            if (readers.getAdapter().getCount() == 0) {
                BtPeers.advertise(RuntimeEnvironment.getApplication());
            }
            return list.getVisibility() == View.VISIBLE;
        }, 5000));
        assertEquals(View.GONE, screen.findViewById(goId).getVisibility());
        readers.performItemClick(readers.getAdapter().getView(0, null, readers), 0, 0);
        assertTrue(BtPeers.await(() -> screen.findViewById(goId).getVisibility() == View.VISIBLE, 10000));
    }

    /** Runs the screen until one of the result layouts shows. */
    static boolean await(Activity screen, int doneId, int errorId) {
        return BtPeers.await(() -> screen.findViewById(doneId).getVisibility() == View.VISIBLE
                || screen.findViewById(errorId).getVisibility() == View.VISIBLE, 30000);
    }
}
