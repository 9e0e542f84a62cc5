/*
 * Drives the card SDK's ICC and memory-card readers end to end against simulated cards over a
 * Bluetooth link. Each test puts a card object in the static CardSlot, opens a reader from
 * CardReaderManager and sends commands. It then checks both what the reader returns and the card
 * object's own memory. BleReader is a process-wide singleton, so connect must finish the link
 * before any test body runs. tearDown must then undo the callback, the link, the slot and the peer
 * registry so the next test starts from nothing.
 */
package com.ixreno.pos.sdk.cardreader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.ble.Packet;
import com.ixreno.pos.sdk.ble.ReaderListener;
import com.ixreno.pos.sdk.utils.PosByteArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stub.bt.BtPeers;
import stub.bt.W1982Peer;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * Card commands through a connected W1982 reader, the way com.lantafen.device.CardReaderDevice
 * sends them: CardReaderManager's ICC and memory readers over BleReader and the reader stand-in,
 * on the cards of stub.card.
 */
@RunWith(RobolectricTestRunner.class)
public class W1982CardTest {
    private static final String ADDRESS = "C0:00:00:19:82:02";
    private static final byte[] PSC = {0x12, 0x34, 0x56};

    private final W1982Peer peer = new W1982Peer();
    private Application app;
    /**
     * Set only by Listener.onConnected and polled by the lambda in connect. It is volatile so a
     * write from whatever thread delivers the callback is seen by the poll.
     */
    private volatile boolean connected;

    @Before
    public void connect() {
        app = RuntimeEnvironment.getApplication();
        BtPeers.attach(app, ADDRESS, "W1982-02", peer);
        BleReader reader = BleReader.getInstance();
        reader.setApplication(app);
        // Turned off so that disconnectGatt in tearDown leaves the singleton's link down between
        // tests.
        reader.setAutoReconnect(false);
        reader.setCallback(new Listener());
        // connectGatt returns 0 once the link is started. The test then waits, within the await
        // timeout, for onConnected to set the flag; a false result fails the set-up.
        assertEquals(0, reader.connectGatt(ADDRESS));
        assertTrue(BtPeers.await(() -> connected, 5000));
    }

    @After
    public void tearDown() {
        // The callback is cleared first because the singleton outlives this test instance, so
        // nothing after this point reaches its Listener.
        BleReader.getInstance().setCallback(null);
        BleReader.getInstance().disconnectGatt();
        CardSlot.eject();
        BtPeers.reset();
    }

    @Test
    public void sle4442VerifiesWritesAndReadsAndCountsWrongPsc() {
        // A blank 256-byte image, so any non-zero byte read back can only come from the write
        // below.
        Sle4442 card = new Sle4442(new byte[256], PSC);
        CardSlot.insert(card);
        MemoryCardReader m = CardReaderManager.getInstance(app).getMemoryCardReader();
        PosByteArray atr = new PosByteArray();
        assertEquals(0, m.open(7, atr));
        try {
            assertEquals("A2131091", SimCard.hex(atr.buffer));

            // A wrong PSC must fail with the code the reader returns and must cost the card one
            // try, leaving its error counter at 0x06.
            assertEquals(-77, m.verify(new byte[]{1, 2, 3}));
            assertEquals(0x06, card.errorCounter());
            PosByteArray pac = new PosByteArray();
            // pac reads the card's state back through the reader; with the counter at 0x06 its
            // first byte is 2.
            assertEquals(0, m.pac(pac));
            assertEquals(2, pac.buffer[0]);

            // Only after the right PSC does the card accept writes.
            assertEquals(0, m.verify(PSC));
            byte[] data = {0x06, 0x31, 0x10, 0x42};
            // Address 0x40 is byte 64, so the four bytes occupy memory[0x40..0x43], which
            // copyOfRange(0x40, 0x44) selects.
            assertEquals(0, m.write(0x40, data));
            assertArrayEquals(data, Arrays.copyOfRange(card.memory, 0x40, 0x44));
            PosByteArray back = new PosByteArray();
            assertEquals(0, m.read(0x40, 4, back));
            assertArrayEquals(data, back.buffer);
        } finally {
            // Closed in finally so a failed assertion still releases the reader before tearDown
            // drops the link.
            m.close();
        }
    }

    @Test
    public void cpuCardResetsAndExchangesApdus() {
        // 12345 is 0x3039, which is why the four-byte balance reply below reads 00003039.
        PbocCard card = new PbocCard("DF01", "0102030405060708");
        card.balance = 12345;
        CardSlot.insert(card);
        IccCardReader icc = CardReaderManager.getInstance(app).getIccCardReader();
        assertEquals(0, icc.open());
        try {
            // detect, then reset, before any APDU; reset leaves the card's ATR in
            // getCardReaderInfo().attribute.
            assertEquals(0, icc.detect());
            assertEquals(0, icc.reset());
            assertArrayEquals(card.atr(), icc.getCardReaderInfo().attribute);

            PosByteArray data = new PosByteArray();
            PosByteArray sw = new PosByteArray();
            // Selects DF01 by its identifier. transmitApdu splits the card's answer into reply
            // data in data and the two status bytes in sw.
            assertEquals(0, icc.transmitApdu(SimCard.hex("00A4000002DF01"), data, sw));
            assertEquals("9000", SimCard.hex(sw.buffer));
            // The PBOC e-purse get-balance command asking for four bytes (Le 04). data receives
            // the balance and sw receives 9000.
            assertEquals(0, icc.transmitApdu(SimCard.hex("805C000204"), data, sw));
            assertEquals("9000", SimCard.hex(sw.buffer));
            assertEquals("00003039", SimCard.hex(data.buffer));
            // the reply crosses a parcel whole, its length included
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(data, 0);
            // Rewinds the parcel so readParcelable starts at the object just written; recycle then
            // returns the parcel to its pool.
            parcel.setDataPosition(0);
            PosByteArray copy = parcel.readParcelable(PosByteArray.class.getClassLoader(), PosByteArray.class);
            parcel.recycle();
            assertEquals(4, copy.length);
            assertEquals("00003039", SimCard.hex(copy.buffer));
        } finally {
            icc.close();
        }
    }

    @Test
    public void at88sc102AndAt88sc1608WriteAfterTheirKeys() {
        byte[] userKey = {0x55, 0x66};
        At88sc102 c102 = new At88sc102(new byte[22], new byte[70], new byte[68], userKey, new byte[6], new byte[4]);
        CardSlot.insert(c102);
        MemoryCardReader m = CardReaderManager.getInstance(app).getMemoryCardReader();
        assertEquals(0, m.open(2, new PosByteArray()));
        byte[] data = {0x01, 0x23, 0x45};
        assertTrue(m.write(5, 4, data) != 0);
        assertEquals(0, m.verify(2, userKey));
        assertEquals(0, m.write(5, 4, data));
        // AZ1 is zone 1 of the card; the bytes land there as the app wrote them
        assertArrayEquals(data, Arrays.copyOfRange(c102.zones[1], 4, 7));
        PosByteArray back = new PosByteArray();
        assertEquals(0, m.read(5, 4, 3, back));
        assertArrayEquals(data, back.buffer);
        m.close();

        At88sc1608 c1608 = new At88sc1608(new byte[128]);
        byte[] write = {0x0A, 0x0B, 0x0C};
        c1608.setPasswords(1, new byte[]{1, 1, 1}, write);
        CardSlot.insert(c1608);
        assertEquals(0, m.open(5, new PosByteArray()));
        assertEquals(0, m.verify(1, 0, 0, write));
        assertEquals(0, m.write(1, 16, data));
        assertArrayEquals(data, Arrays.copyOfRange(c1608.zones[1], 16, 19));
        assertEquals(0, m.read(1, 16, 3, back));
        assertArrayEquals(data, back.buffer);
        m.close();
    }

    class Listener implements ReaderListener {
        @Override
        public void onConnected(int status, Object error) {
            // Only status 30 with Boolean.TRUE in the error slot counts as connected. Every other
            // callback is left empty because the tests poll state instead of reacting to events.
            connected = status == 30 && Boolean.TRUE.equals(error);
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
        }

        @Override
        public void onData(int code, Object data) {
        }

        @Override
        public void onDisconnected(int status, Object error) {
        }

        @Override
        public void onDevicesFound(List<Packet> data) {
        }
    }
}
