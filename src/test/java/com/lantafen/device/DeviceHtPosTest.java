/*
 * Checks the terminal's built-in slot as CardDispatcher exposes it for FTY_HANGTIANPOS. A PBOC CPU
 * card answers APDUs after power-on, and an SLE4442 card accepts a write only after its PSC. Each
 * test inserts the card before open(), and eject resets the shared static device and empties the
 * slot.
 */
package com.lantafen.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * The A90 terminal's card slot (lornelix SmartCard/SLE4442 through device2 behind DeviceHtPos).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHtPosTest {

    @After
    public void eject() {
        // CardDispatcher.device is static, so it is reset here to keep one test's open reader from
        // carrying into the next.
        CardDispatcher.device.reset();
        CardSlot.eject();
    }

    private static CpuCard open() {
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_HANGTIANPOS, RuntimeEnvironment.getApplication()));
        CpuCard device = CardDispatcher.getDevice();
        assertTrue(device.isReady());
        return device;
    }

    @Test
    public void cpuCardAnswersApdusAfterPowerOn() {
        PbocCard card = new PbocCard("DF01", "1122334455667788");
        card.balance = 4321;
        CardSlot.insert(card);
        CpuCard device = open();

        assertTrue(device.isCpuCard());
        // For a CPU card, readSerialNumber returns the ATR as hex; no handler is passed here.
        assertEquals(SimCard.hex(card.atr()), device.readSerialNumber(null));
        assertEquals("9000", device.transceive("00A4040002DF01", 3000, true));
        // transceive returns reply data and status as one hex string. Balance 4321 is 0x10E1,
        // giving 000010E1 followed by 9000.
        assertEquals("000010E19000", device.transceive("805C000204", 3000, true));
    }

    @Test
    public void sle4442IsWrittenAfterThePsc() {
        Sle4442 card = new Sle4442(new byte[256], new byte[]{0x01, 0x02, 0x03});
        CardSlot.insert(card);
        CpuCard device = open();

        assertTrue(device.is442Card());
        byte[] counter = new byte[1];
        assertTrue(device.read442ErrorCounter(counter));
        // A fresh card reports 7 before any PSC try.
        assertEquals(7, counter[0]);
        byte[] data = new byte[16];
        Arrays.fill(data, (byte) 0x77);
        assertTrue(device.verify442Password(3, new byte[]{0x01, 0x02, 0x03}));
        // Start 64 and length 16 put the 0x77 bytes at memory[64..79], the range compared next.
        assertTrue(device.write442(64, 16, data));
        assertArrayEquals(data, Arrays.copyOfRange(card.memory, 64, 80));
        byte[] read = new byte[16];
        assertTrue(device.read442(64, 16, read));
        assertArrayEquals(data, read);
    }
}
