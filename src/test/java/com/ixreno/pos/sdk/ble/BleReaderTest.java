/*
 * Tests the BleReader singleton against a W1982Peer attached through BtPeers at a fixed address,
 * and FastBle's BleCommandSender against the UartPeer defined here. setUp attaches the peer and
 * sets the reader's application. It also turns auto-reconnect off and routes the reader's
 * callbacks to an Events recorder. tearDown clears the callback, disconnects and resets BtPeers,
 * so the singleton keeps no listener or link for the next test. Callbacks arrive on other threads.
 * That is why Events keeps volatile fields and a concurrent list, and the tests poll them through
 * BtPeers.await with a timeout in milliseconds.
 */
package com.ixreno.pos.sdk.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;

import com.clj.fastble.BleManager;
import com.clj.fastble.command.BleCommandSender;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.utils.CommandBuilder;
import com.clj.fastble.utils.HexUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import stub.bt.BtPeers;
import stub.bt.GattPeer;
import stub.bt.W1982Peer;

/**
 * The W1982 reader through BleReader, as LeBaseSupportActivity's BleLink and LeUpdateActivityWQ
 * drive it, over the reader stand-in; and FastBle's BleCommandSender writing to a UART reader.
 */
@RunWith(RobolectricTestRunner.class)
public class BleReaderTest {
    /**
     * attach and connectGatt must use this same address for the reader to reach the peer.
     */
    private static final String ADDRESS = "C0:00:00:19:82:01";

    /**
     * JUnit makes a new test instance for each test, so each test gets a fresh peer and a fresh
     * event record.
     */
    private final W1982Peer peer = new W1982Peer();
    private final Events events = new Events();
    private BleReader reader;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        BtPeers.attach(app, ADDRESS, "W1982-01", peer);
        reader = BleReader.getInstance();
        reader.setApplication(app);
        // With auto-reconnect off, a link the peer drops stays down, so the disconnect test can
        // see isServiceConnected turn false.
        reader.setAutoReconnect(false);
        reader.setCallback(events);
    }

    @After
    public void tearDown() {
        reader.setCallback(null);
        reader.disconnectGatt();
        BtPeers.reset();
    }

    private void connect() {
        // connectGatt returns 0 once the connection has begun, and the connected event arrives
        // later, up to 5 s.
        assertEquals(0, reader.connectGatt(ADDRESS));
        assertTrue("connected event", BtPeers.await(() -> events.connected, 5000));
    }

    @Test
    public void connectsReadsVersionAndReportsDisconnectByName() {
        connect();
        assertTrue(reader.isServiceConnected());
        assertEquals("W1982-01", reader.getCurrentDeviceName());

        assertEquals(4, reader.getFirmwareVersion());
        // the preset parameters reach the reader as PARAMETER frames
        assertEquals(0, reader.setBlePresetParameter(2));
        // These are the values the peer took from the PARAMETER frames that preset 2 sends.
        assertArrayEquals(new int[]{100, 100, 10, 20}, peer.linkParameters);

        // The peer ends the link from its side, and the reader reports the disconnect with the
        // device name.
        peer.dropLink();
        assertTrue(BtPeers.await(() -> events.disconnectedName != null, 5000));
        assertEquals("W1982-01", events.disconnectedName);
        assertFalse(reader.isServiceConnected());
    }

    @Test
    public void firmwareUpdateWritesTheImageAndReportsDone() {
        connect();
        byte[] image = new byte[100];
        for (int i = 0; i < image.length; i++) {
            // Bytes vary by position so that a lost or reordered chunk would show. The cast wraps
            // past 255: i = 37 gives 262, stored as 6.
            image[i] = (byte) (i * 7 + 3);
        }
        // as LeUpdateActivityWQ: long-range preset first, then the update
        assertTrue(reader.isServiceConnected());
        assertEquals(0, reader.setBlePresetParameter(1));
        assertEquals(0, reader.otaBegin(image));
        // The update uses a longer 20 s wait than connecting does.
        assertTrue("update finished", BtPeers.await(() -> events.otaResult != 0, 20000));
        assertEquals(20, events.otaResult);
        // Code 1 is reported along the way before the final code 20.
        assertTrue(events.otaCodes.contains(1));
        assertArrayEquals(image, peer.installedImage);
    }

    @Test
    public void firmwareUpdateWithoutALinkReportsFailed() {
        // With no link, otaBegin returns a nonzero value and reports 10 at once, with no wait
        // needed.
        assertTrue(reader.otaBegin(new byte[]{1, 2, 3}) != 0);
        assertEquals(10, events.otaResult);
    }

    @Test
    public void commandSenderWritesItsFramesToTheReader() {
        Application app = RuntimeEnvironment.getApplication();
        UartPeer uart = new UartPeer();
        BluetoothDevice device = BtPeers.attach(app, "C0:00:00:00:0B:01", "UART-01", uart);
        // A one-element array lets the anonymous callback set a flag the test thread reads.
        boolean[] discovered = {false};
        BluetoothGatt gatt = device.connectGatt(app, false, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    // Services are discovered after the connect, so the UART characteristic exists
                    // when the sender is built.
                    g.discoverServices();
                }
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                discovered[0] = true;
            }
        });
        assertTrue("services discovered", BtPeers.await(() -> discovered[0], 5000));

        BleCommandSender sender = new BleCommandSender(new BleManager(), new BleDevice(device, gatt));
        // The peer echoes each write through this sender, so it must be set before the first send.
        uart.sender = sender;
        sender.sendCommand08();
        assertTrue(BtPeers.await(() -> uart.written.size() > 0, 5000));
        uart.settle();
        // All bytes written so far, joined, must equal the one short frame for command 08.
        assertArrayEquals(HexUtils.hexToBytes(CommandBuilder.buildShortCommand("08")), uart.written.toByteArray());
        // a blocking send returns the reader's reply, here the echo of its frame
        assertArrayEquals(HexUtils.hexToBytes(CommandBuilder.buildIdCommand("81", "01")), sender.sendCommand81("01", 0, false));
    }

    /** A reader on the Nordic UART service that BleCommandSender writes to; it echoes each write. */
    static class UartPeer extends GattPeer {
        final ByteArrayOutputStream written = new ByteArrayOutputStream();
        volatile BleCommandSender sender;

        @Override
        protected void buildServices(List<BluetoothGattService> services) {
            // The Nordic UART service, with only its write characteristic, is what
            // BleCommandSender writes to.
            BluetoothGattService s = new BluetoothGattService(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                    BluetoothGattService.SERVICE_TYPE_PRIMARY);
            s.addCharacteristic(characteristic(UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                    BluetoothGattCharacteristic.PROPERTY_WRITE));
            services.add(s);
        }

        @Override
        protected void onWrite(BluetoothGattCharacteristic characteristic, byte[] value) {
            written.write(value, 0, value.length);
            // Handing the written bytes back as received data gives the sender its own frame as
            // the reply.
            sender.onDataReceived(value);
        }
    }

    static class Events implements ReaderListener {
        volatile boolean connected;
        volatile String disconnectedName;
        volatile int otaResult;
        /**
         * Copy-on-write lets callback threads add codes while the test thread reads contains().
         */
        final List<Integer> otaCodes = new CopyOnWriteArrayList<>();

        @Override
        public void onConnected(int status, Object error) {
            // Only a connect report with status 30 and a TRUE second argument counts as connected;
            // any other connect report is ignored.
            if (status == 30 && Boolean.TRUE.equals(error)) {
                connected = true;
            }
        }

        @Override
        public int getStatus() {
            return 0;
        }

        @Override
        public void onStatus(int status) {
        }

        @Override
        public void onEvent(int event, Object data) {
            // Event 1 carries the name of the device that disconnected, as a String.
            if (event == 1) {
                disconnectedName = (String) data;
            }
        }

        @Override
        public void onData(int code, Object data) {
            otaCodes.add(code);
            // Every code is listed, but only codes of 10 or more are kept as the update's result,
            // which the tests wait on.
            if (code >= 10) {
                otaResult = code;
            }
        }

        @Override
        public void onDisconnected(int status, Object error) {
        }

        @Override
        public void onDevicesFound(List<Packet> data) {
        }
    }
}
