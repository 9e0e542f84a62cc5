/*
 * Identifies cards in the simulated slot through CardReader and CardTypeReader on a reader opened
 * before each test. Each test checks the type, number or error message in the returned
 * ChargeRecord. Each test builds one card kind: a PBOC card, a 4442 card (readable or locked), a
 * 1608 password card, or a blank 102 card.
 */
package com.lantafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.cdqckj.pwd.ReadPassWord;
import com.shine.cardso.zjwxrqbface;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * Reading and identifying a card as QueryCodeActivity does on the MingHua reader: the card kind
 * decides the reader of CardReader/CardTypeReader, which returns the card type in info and the card
 * number in failureReason.
 */
@RunWith(RobolectricTestRunner.class)
public class CardReaderTest {

    @Before
    public void openReader() {
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication()));
    }

    @After
    public void eject() {
        CardSlot.eject();
        CardDispatcher.device.reset();
    }

    @Test
    public void cpuCardIsReadByItsApplication() {
        PbocCard card = new PbocCard("DF01", "1122334455667788");
        // The expected number is the eight bytes at EF0A 12-19; the balance of 2500 is not
        // checked.
        System.arraycopy(SimCard.hex("0000000012345678"), 0, card.ef0a, 12, 8);
        card.balance = 2500;
        CardSlot.insert(card);

        ChargeRecord r = CardReader.readCardByMode("C001");
        assertEquals("2800", r.getCardType());
        assertEquals("0000000012345678", r.getCardNo());
    }

    @Test
    public void memoryCardListFindsTheWaterCardNumber() {
        byte[] image = new byte[256];
        Arrays.fill(image, (byte) 0xFF);
        // Seven-byte number at offsets 161-167 of an otherwise FF image; readCard is given no card
        // key.
        System.arraycopy(SimCard.hex("20190301000777"), 0, image, 161, 7);
        CardSlot.insert(new Sle4442(image, new byte[]{1, 2, 3}));

        ChargeRecord r = CardReader.readCard("C001", "0101");
        assertEquals("2", r.getCardType());
        assertEquals("20190301000777", r.getCardNo());
    }

    @Test
    public void lockedMemoryCardIsReportedNotRead() {
        Sle4442 card = new Sle4442(new byte[256], new byte[]{1, 2, 3});
        // Three wrong verifies use up the attempts, so the read is expected to report a locked
        // card instead of data.
        for (int i = 0; i < 3; i++) {
            card.verify(new byte[]{9, 9, 9});
        }
        CardSlot.insert(card);

        assertEquals(EnumECode.ECHG_442_CARD_LOCKED.getMessage(), CardReader.readCardList("C001", "0101").getErrorMessage());
    }

    @Test
    public void passwordCardOpensZoneTwoThroughTheKeyChain() {
        At88sc1608 card = new At88sc1608(new byte[128]);
        card.config[124] = 0x55;
        System.arraycopy(SimCard.hex("A1202D1A25B7AC2CE6A34ECD"), 0, card.config, 12, 12);
        byte[] keyData = SimCard.hex("0102030405060708090A0B0C0D0E0F101112131415161718");
        System.arraycopy(keyData, 0, card.zones[7], 64, 24);
        // Company code 05342 feeds the zone 7 password here and is readByType's third argument
        // below; reading with 09999 derives another password and fails at zone 7.
        card.setPasswords(7, SimCard.hex(zjwxrqbface.rqbUserAreaRPwd("05342", "A1202D1A25B7AC2CE6A34ECD")), new byte[3]);
        String[] zone2 = zjwxrqbface.rqbGasAreaRWPwd(SimCard.hex(keyData));
        card.setPasswords(2, SimCard.hex(zone2[0]), SimCard.hex(zone2[1]));
        // Card number 880011223344 at zone 2 offsets 20-25, reachable only after zone 2 is opened
        // with the derived passwords.
        System.arraycopy(SimCard.hex("880011223344"), 0, card.zones[2], 20, 6);
        CardSlot.insert(card);

        ChargeRecord r = CardTypeReader.readByType("8", "C001", "05342");
        assertEquals("8", r.getCardType());
        assertEquals("880011223344", r.getCardNo());
        assertEquals(EnumECode.ECHG_1608_VERIFY_ZONE7_READ_PWD_ERROR.getMessage(),
                CardTypeReader.readByType("8", "C001", "09999").getErrorMessage());
    }

    @Test
    public void blankQinchuanCardIsReadAsQc6Card() {
        byte[] zone0 = SimCard.hex("00008F00112233445566778890FF304455667788AABB");
        byte[] in = new byte[20];
        // Same 20-byte ReadPassWord input as CardJobsTest.card102: zone bytes 2-9, four FF bytes,
        // then zone bytes 14-21.
        System.arraycopy(zone0, 2, in, 0, 8);
        Arrays.fill(in, 8, 12, (byte) 0xFF);
        System.arraycopy(zone0, 14, in, 12, 8);
        byte[] key = new byte[6];
        assertEquals(0, ReadPassWord.ReadPassWord(SimCard.hex(in), key));
        byte[] ff70 = new byte[70];
        byte[] ff68 = new byte[68];
        Arrays.fill(ff70, (byte) 0xFF);
        Arrays.fill(ff68, (byte) 0xFF);
        // Two-byte user key from ReadPassWord; the last two arrays are zero-filled, unlike in
        // CardJobsTest.
        CardSlot.insert(new At88sc102(zone0, ff70, ff68, Arrays.copyOf(key, 2), new byte[6], new byte[4]));

        ChargeRecord r = CardReader.readSpecialCard("C001");
        // readSpecialCard is expected to report this blank card as type 1801.
        assertEquals("1801", r.getCardType());
    }
}
