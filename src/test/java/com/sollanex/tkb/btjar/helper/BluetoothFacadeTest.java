/*
 * Tests BluetoothFacade and WalletCommands against a simulated reader that BtPeers registers with
 * Robolectric's Bluetooth shadows, with a card placed in CardSlot. setUp attaches the peer before
 * it builds an Activity and initialises the singleton facade, passing one Events object as both
 * scan listener and connection callback. tearDown disconnects, closes BLE, re-initialises the
 * facade with nulls and resets the slot and peers, so the singleton starts each test clean. Reader
 * calls that block run on the single worker thread through call(), while the test thread pumps the
 * main looper through BtPeers.await.
 */
package com.sollanex.tkb.btjar.helper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Build;

import com.sollanex.tkb.btjar.apdu.WalletCommands;
import com.sollanex.tkb.btjar.base.BluetoothCallback;
import com.sollanex.tkb.btjar.base.ScanListener;
import com.sollanex.tkb.btjar.bean.ScanDeviceBean;
import com.sollanex.tkb.btjar.exception.BTException;
import com.sollanex.tkb.btjar.helper.classic.ClassicBluetoothManager;
import com.sollanex.tkb.btjar.helper.classic.MyBluetoothReceiver;
import com.sollanex.tkb.btjar.util.AppContextUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stub.bt.BtPeers;
import stub.bt.ZrPeer;
import stub.card.CardSlot;
import stub.card.PbocCard;

/**
 * The "ZR" reader as LeBaseScanActivity and ZhexingLink (com.fennefen.manager) use it: a
 * BluetoothFacade scan lists the reader, a connect brings up BluetoothLeService's link, and hex
 * commands go through BleApduChannel to the reader stand-in and its CPU card.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothFacadeTest {
    private static final String ADDRESS = "C0:00:00:00:2A:01";

    private final ZrPeer peer = new ZrPeer();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final Events events = new Events();
    private BluetoothFacade facade;

    @Before
    public void setUp() {
        // Robolectric property that makes bindService bind the app's real service classes; it is
        // set before the Activity is built.
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        // Set before init so that code reading the global context sees the test Application.
        AppContextUtil.setContext(app);
        // Attached before init, so the adapter is already enabled and the BLE feature is declared
        // when the facade starts.
        BtPeers.attach(app, ADDRESS, "ZR-01", peer);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The same Events instance receives scan results (ScanListener) and link events
        // (BluetoothCallback).
        facade = BluetoothFacade.getInstance().init(activity, events, events);
    }

    @After
    public void tearDown() {
        if (facade.isConnected()) {
            facade.disconnect();
        }
        facade.closeBle();
        // Clears the singleton's references to this test's Activity and Events, so a later test
        // never reports to them.
        facade.init(null, null, null);
        // Interrupts any reader call still blocked on the worker.
        worker.shutdownNow();
        CardSlot.eject();
        BtPeers.reset();
    }

    @Test
    public void scanListsTheReaderAsABleDevice() {
        // Ticks arrive through onTick, so ticks > 0 shows the scan is running.
        facade.startScan(10);
        assertTrue("scan started", BtPeers.await(() -> events.ticks > 0, 5000));
        // Advertising reaches only LE scan callbacks that are already registered, so it must
        // follow the wait for a tick.
        BtPeers.advertise(RuntimeEnvironment.getApplication());
        assertTrue("reader listed", BtPeers.await(() -> !events.found.isEmpty(), 5000));
        ScanDeviceBean bean = events.found.get(0);
        assertEquals("ZR-01", bean.getDevice().getName());
        // listed as BLE: connect() takes selected beans over BLE
        assertTrue(bean.isSelected());
        facade.stopScan();
    }

    @Test
    public void belowSdk18DiscoveryReportsAClassicDevice() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces the receiver onto its pre-18 path; the finally block restores the real value for
        // later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 17);
        try {
            // The receiver is called directly with an ACTION_FOUND intent, so no real discovery
            // runs.
            new MyBluetoothReceiver(events, events).onReceive(RuntimeEnvironment.getApplication(),
                    new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE,
                            BtPeers.adapter(RuntimeEnvironment.getApplication()).getRemoteDevice(ADDRESS)));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(1, events.found.size());
    }

    @Test
    public void connectsAndExchangesCardCommands() throws Exception {
        PbocCard card = new PbocCard("DF01", "2122232425262728");
        // Puts 06 31 12 34 56 78 at ef0a bytes 14 to 19, which readCardNumber is expected to
        // return as the hex "063112345678".
        System.arraycopy(new byte[]{0x06, 0x31, 0x12, 0x34, 0x56, 0x78}, 0, card.ef0a, 14, 6);
        CardSlot.insert(card);
        // The device is built with RSSI -50 and an empty scan record instead of coming from a
        // scan.
        facade.connect(new ScanDeviceBean(BtPeers.adapter(RuntimeEnvironment.getApplication())
                .getRemoteDevice(ADDRESS), -50, new byte[0]));
        assertTrue("connected", BtPeers.await(() -> events.connected != null, 10000));
        assertTrue(facade.isConnected());

        assertEquals("063112345678", call(facade::readCardNumber));
        // Selects file DF01; "9000" is the success status word.
        assertEquals("9000", call(() -> facade.sendApdu("00A4000002DF01", 3000, false)));

        WalletCommands wallet = new WalletCommands();
        assertTrue(call(wallet::queryStatus));
        byte[] serial = new byte[8];
        // Offset 0 of EF15 holds the card serial, 8 bytes, compared with card.csn.
        assertTrue(call(() -> wallet.readBlock(0x15, 0, serial)));
        assertArrayEquals(card.csn, serial);
        byte[] record = new byte[6];
        assertTrue(call(() -> wallet.readRecordData(0x0A, 14, 6, record)));
        assertArrayEquals(Arrays.copyOfRange(card.ef0a, 14, 20), record);
        // replies shorter than the buffer: EF15 holds 32 bytes, record asked for 4 bytes
        assertFalse(call(() -> wallet.readBlock(0x15, 28, new byte[8])));
        assertFalse(call(() -> wallet.readRecordData(0x0A, 14, 4, new byte[6])));
    }

    @Test
    public void noReplyOnTheClassicLinkIsAFailure() throws Exception {
        BluetoothSocket socket = BtPeers.adapter(RuntimeEnvironment.getApplication()).getRemoteDevice(ADDRESS)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805f9b34fb"));
        socket.connect();
        // Closing the feeder ends the socket's input stream, so every read sees end of stream and
        // no reply.
        shadowOf(socket).getInputStreamFeeder().close();
        // Hands the open socket straight to the classic manager singleton, so no scan or connect
        // step is involved.
        ClassicBluetoothManager.getInstance().setConnection(null, socket);

        WalletCommands wallet = new WalletCommands();
        assertFalse(call(wallet::queryStatus));
        assertFalse(call(() -> wallet.readBlock(0x15, 0, new byte[8])));
        assertFalse(call(() -> wallet.readRecordData(0x0A, 14, 6, new byte[6])));
    }

    /**
     * Runs c on the single worker thread, so calls run one at a time. Meanwhile the test thread
     * pumps the main looper for up to 15 s. f.get rethrows any exception from c as an
     * ExecutionException.
     */
    private <T> T call(Callable<T> c) throws Exception {
        Future<T> f = worker.submit(c);
        assertTrue("reader call timed out", BtPeers.await(f::isDone, 15000));
        return f.get();
    }

    static class Events implements ScanListener, BluetoothCallback {
        /**
         * Gets one entry per callback that carries a device; duplicates are kept.
         */
        final List<ScanDeviceBean> found = new ArrayList<>();
        /**
         * Written by callbacks and read by await conditions on the test thread.
         */
        volatile int ticks;
        volatile ScanDeviceBean connected;

        @Override
        public void onTick(int countdown) {
            ticks++;
        }

        @Override
        public void onScanResult(List<ScanDeviceBean> devices, ScanDeviceBean device, BTException exception) {
            // Callbacks without a device, such as error reports, are ignored.
            if (device != null) {
                found.add(device);
            }
        }

        @Override
        public void onError(BTException error) {
        }

        @Override
        public void onStateChanged(boolean bleState) {
        }

        @Override
        public void onDeviceConnected(ScanDeviceBean currentDevice) {
            connected = currentDevice;
        }

        @Override
        public void onDeviceDisconnected(ScanDeviceBean currentDevice) {
        }

        @Override
        public void onDeviceReady(ScanDeviceBean currentDevice) {
        }

        @Override
        public void onDeviceUpdated(ScanDeviceBean currentDevice) {
        }

        @Override
        public void onDeviceLost(ScanDeviceBean currentDevice) {
        }
    }
}
