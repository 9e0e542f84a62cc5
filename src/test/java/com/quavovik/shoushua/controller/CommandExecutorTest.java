/*
 * Drives CommandExecutor's blocking reader calls against a simulated BLE reader peer and a card in
 * the simulated slot. A further test runs a classic Bluetooth connect through ConnectionManager.
 * Each reader call runs on the single worker thread through call(). setUp clears the three
 * singletons by reflection before attaching the peer and creating the executor, so each test
 * builds a new stack against its own peer. tearDown stops the worker, ejects the card and resets
 * the peers.
 */
package com.quavovik.shoushua.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothDevice;

import com.quavovik.shoushua.communication.bluetooth.BluetoothCommander;
import com.quavovik.shoushua.connection.ConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import stub.bt.BjPeer;
import stub.bt.BtPeers;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * The "BJ" reader as com.lantafen.device.BrillianceCardReader and HangTianLink drive it:
 * CommandExecutor's blocking calls, on a worker thread, over CardReaderController, the BLE
 * transport and the reader stand-in; and a classic reader's link reaching the connection callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CommandExecutorTest {
    private static final String ADDRESS = "C0:00:00:00:B1:01";
    /**
     * The 4442 card key used throughout; presenting it is what lets the writes succeed.
     */
    private static final byte[] PSC = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

    private final BjPeer peer = new BjPeer();
    /**
     * A single thread, so reader calls run one at a time in submission order.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private CommandExecutor executor;

    @Before
    public void setUp() throws Exception {
        // one reader stack per test: the singletons are process-wide
        clear(CommandExecutor.class, "instance");
        // Cleared before getInstance, so these are rebuilt rather than reused from an earlier
        // test.
        clear(ConnectionManager.class, "instance");
        clear(BluetoothCommander.class, "instance");
        Application app = RuntimeEnvironment.getApplication();
        BtPeers.attach(app, ADDRESS, "BJ-01", peer);
        executor = CommandExecutor.getInstance(app);
    }

    @After
    public void tearDown() {
        // shutdownNow interrupts a call still blocked on the worker.
        worker.shutdownNow();
        CardSlot.eject();
        BtPeers.reset();
    }

    @Test
    public void connectsProbesTheCardAndWorksAnSle4442() throws Exception {
        Sle4442 card = new Sle4442(new byte[256], PSC);
        CardSlot.insert(card);
        assertTrue(call(() -> executor.connect(ADDRESS)));
        assertTrue(executor.isConnected());

        assertTrue(call(executor::getStatus));
        assertTrue(executor.is442Card());
        assertFalse(executor.isCpuCard());
        byte[] counter = new byte[1];
        assertTrue(call(() -> executor.readStatusByte(counter)));
        // 0x07 before any verify has been tried.
        assertEquals(0x07, counter[0]);

        byte[] data = {0x06, 0x31, 0x10, 0x42};
        assertFalse("write before the PSC", call(() -> executor.writeBlock(0x40, 4, data)));
        // A wrong three-byte key fails and costs an attempt, as the counter check below confirms.
        assertFalse(call(() -> executor.writeBytes(3, new byte[]{1, 2, 3})));
        assertTrue(card.errorCounter() != 0x07);
        // writeBytes with the real key succeeds, and only after it does writeBlock succeed.
        assertTrue(call(() -> executor.writeBytes(3, PSC)));
        assertTrue(call(() -> executor.writeBlock(0x40, 4, data)));
        assertArrayEquals(data, Arrays.copyOfRange(card.memory, 0x40, 0x44));
        byte[] back = new byte[4];
        assertTrue(call(() -> executor.readBlock(0x40, 4, back)));
        assertArrayEquals(data, back);
    }

    @Test
    public void resetsACpuCardAndExchangesApdus() throws Exception {
        PbocCard card = new PbocCard("DF01", "1112131415161718");
        card.balance = 500;
        CardSlot.insert(card);
        assertTrue(call(() -> executor.connect(ADDRESS)));
        assertTrue(call(executor::getStatus));
        assertTrue(executor.isCpuCard());

        // getInfo(null) is expected to return the card's ATR as lowercase hex.
        assertEquals(SimCard.hex(card.atr()).toLowerCase(), call(() -> executor.getInfo(null)));
        assertEquals("9000", call(() -> executor.sendString("00A4000002DF01", 5000, false)));
        // The reply carries the balance of 500 as 000001f4, followed by status 9000.
        assertEquals("000001f49000", call(() -> executor.sendString("805C000204", 5000, false)));
    }

    @Test
    public void aFrameWithNoRequestInFlightIsDropped() throws Exception {
        // A BjPeer that can push a notification on its first service's NOTIFY characteristic
        // without any request.
        var chatty = new BjPeer() {
            void say(byte[] frame) {
                notify(services().get(0).getCharacteristic(NOTIFY), frame);
            }
        };
        BtPeers.attach(RuntimeEnvironment.getApplication(), "C0:00:00:00:B1:02", "BJ-02", chatty);
        CardSlot.insert(new Sle4442(new byte[256], PSC));
        assertTrue(call(() -> executor.connect("C0:00:00:00:B1:02")));
        chatty.settle();
        // the reader speaks unasked: a well-formed frame with SW 9000 and card type 05
        chatty.say(SimCard.hex("5B00050090000505DB"));
        // After the unasked frame, getStatus must still complete and report a 4442 card.
        assertTrue(call(executor::getStatus));
        assertTrue(executor.is442Card());
    }

    @Test
    public void anInterruptedCallStillTakesItsOwnReply() throws Exception {
        CardSlot.insert(new Sle4442(new byte[256], PSC));
        assertTrue(call(() -> executor.connect(ADDRESS)));
        assertTrue(call(() -> {
            // The worker's interrupt flag is set before getStatus starts, yet the call is still
            // expected to return true with the card type.
            Thread.currentThread().interrupt();
            return executor.getStatus();
        }));
        assertTrue(executor.is442Card());
    }

    @Test
    public void readsTheAt88sc1608ConfigFromAnOffset() throws Exception {
        byte[] config = new byte[128];
        config[127] = 0x7F;
        CardSlot.insert(new At88sc1608(config));
        assertTrue(call(() -> executor.connect(ADDRESS)));
        assertTrue(call(executor::getStatus));
        assertTrue(executor.is1608Card());
        byte[] rest = new byte[128];
        assertTrue(call(() -> executor.readSegment(12, 128, rest)));
        // rest[115] is config byte 127, since the read starts at offset 12: 127 - 12 = 115.
        assertEquals(0x7F, rest[115]);
    }

    @Test
    public void aClassicReaderReportsItsConnection() {
        Application app = RuntimeEnvironment.getApplication();
        BluetoothDevice device = BtPeers.adapter(app).getRemoteDevice("C0:00:00:00:B1:03");
        // Robolectric shadows mark the device as classic and already bonded before connecting.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // An array so that the anonymous callback can set the flag.
        boolean[] connected = new boolean[1];
        ConnectionManager manager = ConnectionManager.getInstance(app);
        manager.setConnectionCallback(new ConnectionManager.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }

            @Override
            public void onDisconnected() {
            }
        });
        manager.connect(device.getAddress(), false);
        // Waits up to 5 seconds for onConnected, then disconnects.
        assertTrue(BtPeers.await(() -> connected[0], 5000));
        manager.disconnect();
    }

    /** Runs a blocking reader call on a worker thread while the main looper runs. */
    private <T> T call(Callable<T> c) throws Exception {
        // BtPeers.await gets up to 10 seconds to see the future done. f.get then returns the
        // result or rethrows the call's exception wrapped in ExecutionException.
        Future<T> f = worker.submit(c);
        assertTrue("reader call timed out", BtPeers.await(f::isDone, 10000));
        return f.get();
    }

    private static void clear(Class<?> type, String field) throws Exception {
        Field f = type.getDeclaredField(field);
        f.setAccessible(true);
        // A null receiver works because the field is static; setAccessible allows the write
        // whatever the field's access modifier.
        f.set(null, null);
    }
}
