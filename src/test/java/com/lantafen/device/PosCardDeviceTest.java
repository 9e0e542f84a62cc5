/*
 * Runs the card operations the charge tasks use against the FTY_WOQI terminal slot, and in one
 * test against the FTY_WQBLE Bluetooth reader. It covers SLE4442 reads and PSC-gated writes,
 * AT88SC102 zone reads and user-key-gated writes, reads that fail once a card is pulled, and the
 * terminal's serial number. open() initialises CardDispatcher for the terminal type after the card
 * is already in the slot. eject resets whichever device is current and empties the slot.
 */
package com.lantafen.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.ixreno.pos.sdk.ble.BleReader;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.bt.BtPeers;
import stub.bt.W1982Peer;
import stub.card.At88sc102;
import stub.card.CardSlot;
import stub.card.Sle4442;

/**
 * The WOQI terminal's card slot (com.pos.sdk readers behind PosCardDevice), and its Bluetooth twin
 * (the W1982 reader behind CardReaderDevice), as the charge tasks use it.
 */
@RunWith(RobolectricTestRunner.class)
public class PosCardDeviceTest {
    private static final byte[] PSC = {0x12, 0x34, 0x56};

    @After
    public void eject() {
        CardDispatcher.device.reset();
        CardSlot.eject();
    }

    private static CpuCard open() {
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_WOQI, RuntimeEnvironment.getApplication()));
        return CardDispatcher.getDevice();
    }

    @Test
    public void sle4442IsReadThenWrittenAfterThePsc() {
        byte[] image = new byte[256];
        // Each byte holds its own address, so a read from a wrong offset or in a wrong order shows
        // at once.
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) i;
        }
        Sle4442 card = new Sle4442(image, PSC);
        CardSlot.insert(card);
        CpuCard device = open();

        assertTrue(device.isReady());
        assertTrue(device.is442Card());
        byte[] counter = new byte[1];
        assertTrue(device.read442ErrorCounter(counter));
        assertEquals(7, counter[0]);
        byte[] block = new byte[128];
        // Start 128 and length 128 cover the card's second half, image[128..255].
        assertTrue(device.read442(128, 128, block));
        assertArrayEquals(Arrays.copyOfRange(image, 128, 256), block);

        byte[] data = new byte[128];
        Arrays.fill(data, (byte) 0x5A);
        // A write before any PSC must be refused.
        assertFalse(device.write442(128, 128, data));
        assertFalse(device.verify442Password(3, new byte[]{0, 0, 0}));
        assertTrue(device.read442ErrorCounter(counter));
        // one try used up
        assertEquals(card.errorCounter(), counter[0]);
        // The counter must have moved off its fresh value 7 without reaching 0, so the card is
        // neither untouched nor locked.
        assertTrue(counter[0] != 7 && counter[0] != 0);
        assertTrue(device.verify442Password(3, PSC));
        assertTrue(device.write442(128, 128, data));
        assertArrayEquals(data, Arrays.copyOfRange(card.memory, 128, 256));
    }

    @Test
    public void at88sc102ZonesReachTheAppInCardBitOrder() {
        byte[] zone0 = new byte[22];
        for (int i = 0; i < zone0.length; i++) {
            // The values run 0x01, 0x12, 0x23 … 0xEF and repeat after i = 14. A byte such as 0x12
            // changes under bit reversal (to 0x48), so a reader that flipped bit order would fail
            // the comparison.
            zone0[i] = (byte) (0x11 * (i % 15) + 1);
        }
        At88sc102 card = new At88sc102(zone0, new byte[70], new byte[68], new byte[]{(byte) 0xF0, 0x0F},
                new byte[6], new byte[4]);
        CardSlot.insert(card);
        CpuCard device = open();
        assertTrue(device.isReady());
        // the program asks for a 102 card before reading one, which opens the memory reader
        device.is102Card();

        byte[] read = new byte[22];
        assertTrue(device.read102(0, 0, 22, read));
        assertArrayEquals(zone0, read);

        // 0x80 and 0x01 turn into each other under bit reversal, so a flipped write would show in
        // zones[1].
        byte[] data = {(byte) 0x80, 0x01, (byte) 0xC3, 0x3C};
        assertFalse(device.write102(1, 10, 4, data));
        // The zone 1 write is refused until the user key passed to the card's constructor has been
        // verified.
        assertTrue(device.verify102UserKey(2, new byte[]{(byte) 0xF0, 0x0F}));
        assertTrue(device.write102(1, 10, 4, data));
        // Offset 10 and length 4 put the bytes at zones[1][10..13].
        assertArrayEquals(data, Arrays.copyOfRange(card.zones[1], 10, 14));
    }

    @Test
    public void readersReportA102ZoneTheyCouldNotRead() {
        At88sc102 card = new At88sc102(new byte[22], new byte[70], new byte[68], new byte[2], new byte[6], new byte[4]);
        CardSlot.insert(card);
        CpuCard slot = open();
        slot.is102Card();
        byte[] read = new byte[22];
        assertTrue(slot.read102(0, 0, 22, read));
        // the card is pulled out before its zone is read again
        CardSlot.eject();
        // With the card gone, the same read must report failure instead of returning the bytes
        // from the earlier read.
        assertFalse(slot.read102(0, 0, 22, read));
        // Releases the slot reader before the dispatcher is switched to the Bluetooth device.
        slot.reset();

        // the W1982 reader over Bluetooth
        BleReader reader = BleReader.getInstance();
        reader.setApplication(RuntimeEnvironment.getApplication());
        reader.setAutoReconnect(false);
        BtPeers.attach(RuntimeEnvironment.getApplication(), "C0:00:00:19:82:03", "W1982-03", new W1982Peer());
        try {
            assertEquals(0, reader.connectGatt("C0:00:00:19:82:03"));
            // Waits for the service connection, not only the link, before initDevice picks the
            // Bluetooth reader.
            assertTrue(BtPeers.await(reader::isServiceConnected, 5000));
            assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_WQBLE, RuntimeEnvironment.getApplication()));
            CpuCard device = CardDispatcher.getDevice();
            // The same card object goes back in, now read through the Bluetooth reader.
            CardSlot.insert(card);
            device.is102Card();
            assertTrue(device.read102(0, 0, 22, read));
            CardSlot.eject();
            assertFalse(device.read102(0, 0, 22, read));
        } finally {
            // Runs in finally so the singleton link and the peer registry are cleared even if an
            // assertion fails. The @After then resets the Bluetooth device, which is now the
            // current one.
            reader.disconnectGatt();
            BtPeers.reset();
        }
    }

    @Test
    public void terminalSerialNumberIsTheBlankCode() {
        CpuCard device = open();
        assertEquals("1190000012345678", device.getBlankCode());
        // The blank number is the blank code without its first four characters: 1190000012345678
        // gives 000012345678.
        assertEquals("000012345678", device.getBlankNumber());
    }
}
