/*
 * Runs card top-up, issue, recycle and restore jobs end to end under Robolectric. Each test puts a
 * simulated card in CardSlot, builds a parameter map and hands it to one of the CardDispatcher
 * entry points. It then takes the status codes the job posts to the capturing handler and checks
 * the card's bytes. setUp resets the stub server, logs in and opens the reader, so every map
 * carries this test's user id and token. Codes queue up in the order the job sends them, and
 * next() must be called once for each expected code.
 */
package com.lantafen.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.cdqckj.pwd.ReadPassWord;
import com.shine.cardso.zjwxrqbface;

import server.StubServer;
import stub.card.At24c;
import stub.card.At88sc102;
import stub.card.At88sc1608;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * The card jobs as the card screens start them: a params map built like TRMLChargeActivity's, sent
 * through CardDispatcher to the task on the MingHua reader, against the server stand-in; the card
 * in the slot and the status codes on the handler show what the job did.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest {
    private static final String BASE_URL = "http://mobile.gasservice.example:8080/manager/";

    /**
     * Filled from the job's thread and drained by the test thread, so next() can wait on a code
     * the job has not posted yet.
     */
    private final BlockingQueue<Bundle> codes = new LinkedBlockingQueue<>();
    /**
     * sendMessage, sendMessageDelayed and sendEmptyMessage all funnel into sendMessageAtTime.
     * Overriding it puts each message's data Bundle into codes, and the message never reaches the
     * main looper. Returning true tells the sender the message was queued.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            codes.add(msg.getData());
            return true;
        }
    };
    /**
     * Filled by StubServer.login in setUp: index 0 goes into the maps as the user id, index 1 as
     * the token.
     */
    private String[] login;

    @Before
    public void setUp() {
        StubServer.start();
        // Reset here as well as in eject, so the seed is fresh whichever class ran before.
        StubServer.reset();
        login = StubServer.login("13800000001", "abc12345");
        // Every test starts on this reader; tests that need another terminal call initDevice again
        // before building their map.
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication()));
    }

    @After
    public void eject() {
        CardSlot.eject();
        CardDispatcher.device.reset();
        // Leaves the seed as the next test class expects it (the top-ups add to customers' volumes).
        StubServer.reset();
    }

    private static byte[] ff(int n) {
        byte[] b = new byte[n];
        Arrays.fill(b, (byte) 0xFF);
        return b;
    }

    /**
     * Takes the next status code in posting order, waiting up to 20 seconds. A job that posts two
     * codes needs two calls, or the following next() reads the leftover code. The code is read
     * under the "ECode" key, so a message without it gives null and fails the comparison that
     * follows.
     */
    private EnumECode next() throws InterruptedException {
        Bundle b = codes.poll(20, TimeUnit.SECONDS);
        assertNotNull("no status code reached the handler", b);
        return (EnumECode) b.getSerializable("ECode");
    }

    /** The top-up map of TRMLChargeActivity.submitRecharge. */
    private ChargeParams topUp(String custCode, String cardNo, String cardType, String subType, String gas, String money) {
        // Keys are EnumMapKey names as strings. The handler and device go in as objects and the
        // rest as text, so amounts such as "146.10" are passed as strings.
        Map<String, Object> p = new HashMap<>();
        p.put(EnumMapKey.CKEY_HANDLER.toString(), handler);
        p.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
        p.put(EnumMapKey.CKEY_SERVERIP.toString(), BASE_URL);
        // The terminal type is read when the map is built, so a test that switches reader must
        // call initDevice before topUp.
        p.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        p.put(EnumMapKey.CKEY_CUSTCODE.toString(), custCode);
        // Company 10001 is the one whose price tier the price tests edit in the stub store; the
        // same value also fills CKEY_OLDORGCODE below.
        p.put(EnumMapKey.CKEY_COMPCODE.toString(), "10001");
        p.put(EnumMapKey.CKEY_CARDNO.toString(), cardNo);
        // Card type goes in as master and sub-type as slave: for example 2700 and 0 for the 4442
        // card, 5200 and 11 for the money card.
        p.put(EnumMapKey.CKEY_MASTER.toString(), cardType);
        p.put(EnumMapKey.CKEY_SLAVE.toString(), subType);
        p.put(EnumMapKey.CKEY_GASCOUNT.toString(), gas);
        p.put(EnumMapKey.CKEY_PAYMONEY.toString(), money);
        p.put(EnumMapKey.CKEY_ENVIR.toString(), "1");
        p.put(EnumMapKey.CKEY_METERSEQ.toString(), "M0001");
        p.put(EnumMapKey.CKEY_OLDORGCODE.toString(), "10001");
        p.put(EnumMapKey.KEY_TOCKEN.toString(), login[1]);
        p.put(EnumMapKey.KEY_USERID.toString(), login[0]);
        return new ChargeParams(p);
    }

    @Test
    public void memoryCardTopUpWritesThePurchaseRecord() throws Exception {
        byte[] image = new byte[256];
        Arrays.fill(image, (byte) 0xFF);
        // The card number 2700000001 is written as five bytes at offsets 35-39 and matches the
        // cardNo passed to topUp.
        System.arraycopy(SimCard.hex("2700000001"), 0, image, 35, 5);
        // The card key is FFFFFF; the next test shows that a different key makes the job's verify
        // fail.
        Sle4442 card = new Sle4442(image, SimCard.hex("FFFFFF"));
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100001", "2700000001", "2700", "0", "50", "146.10"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // With gas 50, the six bytes at offsets 80-85 are expected to read 00 00 00 50 00 01.
        assertArrayEquals(SimCard.hex("000000500001"), Arrays.copyOfRange(card.memory, 80, 86));
        // A wrong key drops the counter to 0x06 in the next test, so 0x07 here shows the verify
        // passed without spending an attempt.
        assertEquals(0x07, card.errorCounter());
    }

    @Test
    public void wrongCardKeyStopsTheWriteCostsAnAttemptAndIsReported() throws Exception {
        // Key 123456 instead of the FFFFFF of the passing test; the memory is all FF, so it holds
        // no card number at offset 35 either.
        Sle4442 card = new Sle4442(ff(256), SimCard.hex("123456"));
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100001", "2700000001", "2700", "0", "10", "26.10"));

        assertEquals(EnumECode.ECHG_442_VERIFY_FAILED, next());
        // One failed verify lowers the counter from 0x07 to 0x06.
        assertEquals(0x06, card.errorCounter());
        // Offset 80, where the first test finds the record, is still FF, so nothing was written.
        assertEquals((byte) 0xFF, card.memory[80]);
        // The failure report is posted on the task's thread right after the code reaches the handler.
        long until = System.currentTimeMillis() + 10000;
        // Polls this customer's error log on the server every 50 ms until it holds the failure
        // message. The assertion inside fails the test once the 10-second deadline passes.
        while (!StubServer.writeErrors("1000100001").contains(EnumECode.ECHG_442_VERIFY_FAILED.getMessage())) {
            assertTrue("no failure report on the server", System.currentTimeMillis() < until);
            Thread.sleep(50);
        }
    }

    @Test
    public void eepromCardTopUp() throws Exception {
        byte[] image = ff(256);
        // Card number 20000000110000 goes in as seven bytes at offsets 81-87; the At24c takes no
        // key.
        System.arraycopy(SimCard.hex("20000000110000"), 0, image, 81, 7);
        At24c card = new At24c(image);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100011", "2000000011", "2", "0", "20", "52.20"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // On this card type the record lands at offsets 64-69, not at 80-85 as on the 4442 card.
        assertArrayEquals(SimCard.hex("000000200001"), Arrays.copyOfRange(card.memory, 64, 70));
    }

    /**
     * A 22-byte issuer zone, shared by both 102 tests and by the key derivation in card102.
     */
    private static final byte[] ZONE0_102 = SimCard.hex("00008F00112233445566778890FF304455667788AABB");

    /** An issued, empty 102 card: its user key derived from the issuer zone. */
    private static At88sc102 card102() {
        // Builds the 20-byte ReadPassWord input in this order: zone bytes 2-9, then four FF bytes,
        // then zone bytes 14-21, which are the last eight.
        byte[] in = new byte[20];
        System.arraycopy(ZONE0_102, 2, in, 0, 8);
        Arrays.fill(in, 8, 12, (byte) 0xFF);
        System.arraycopy(ZONE0_102, 14, in, 12, 8);
        byte[] key = new byte[6];
        // ReadPassWord takes the input as hex text, fills key and returns 0 on success; only key's
        // first two bytes become the card's user key.
        assertEquals(0, ReadPassWord.ReadPassWord(SimCard.hex(in), key));
        return new At88sc102(ZONE0_102, ff(70), ff(68), Arrays.copyOf(key, 2), SimCard.hex("A1A2A3A4A5A6"), SimCard.hex("B1B2B3B4"));
    }

    @Test
    public void qinchuan102TopUpErasesAndWritesTheZones() throws Exception {
        At88sc102 card = card102();
        CardSlot.insert(card);

        // Same card image as the 1801 test below, but with card type 6, which moves the record.
        CardDispatcher.dispatchRequest(topUp("1000100012", "0600000012", "6", "0", "30", "78.30"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // Type 6 puts the record at zone 2 offsets 10-15; the 1801 test expects the same bytes at
        // 8-13.
        assertArrayEquals(SimCard.hex("000000300001"), Arrays.copyOfRange(card.zones[2], 10, 16));
        // Zone 0 bytes 2-9 feed the key derivation and must be unchanged after the top-up.
        assertArrayEquals(Arrays.copyOfRange(ZONE0_102, 2, 10), Arrays.copyOfRange(card.zones[0], 2, 10));
    }

    @Test
    public void at88sc102TopUpWritesTheRecordInZoneTwo() throws Exception {
        At88sc102 card = card102();
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100018", "1800000018", "1801", "0", "30", "78.30"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        assertArrayEquals(SimCard.hex("000000300001"), Arrays.copyOfRange(card.zones[2], 8, 14));
    }

    @Test
    public void passwordCardTopUpUnlocksZoneTwo() throws Exception {
        At88sc1608 card = new At88sc1608(new byte[128]);
        card.config[124] = 0x55;
        // These 12 config bytes are the same text later passed to rqbUserAreaRPwd. The zone 7 read
        // password therefore depends on them and on company code 10001, the CKEY_COMPCODE value
        // topUp sends.
        System.arraycopy(SimCard.hex("08000000130000000000AB13"), 0, card.config, 12, 12);
        byte[] keyData = SimCard.hex("1122334455667788990011223344556677889900AABBCCDD");
        // 24 bytes of key data go into zone 7 at offsets 64-87. The zone 2 passwords are derived
        // from exactly these bytes, so zone 2 opens only after zone 7 has been read.
        System.arraycopy(keyData, 0, card.zones[7], 64, 24);
        card.setPasswords(7, SimCard.hex(zjwxrqbface.rqbUserAreaRPwd("10001", "08000000130000000000AB13")), SimCard.hex("000000"));
        String[] zone2 = zjwxrqbface.rqbGasAreaRWPwd(SimCard.hex(keyData));
        // rqbGasAreaRWPwd returns a pair that becomes zone 2's two passwords, in index order.
        card.setPasswords(2, SimCard.hex(zone2[0]), SimCard.hex(zone2[1]));
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100013", "0800000013", "8", "0", "40", "104.40"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // With gas 40, the record is expected as 00 00 00 40 00 01 at zone 2 offsets 64-69.
        assertArrayEquals(SimCard.hex("000000400001"), Arrays.copyOfRange(card.zones[2], 64, 70));
    }

    /** A ZR CPU card as the issue leaves it: card number in EF0A 12-19, card type in EF15 8. */
    private static PbocCard zrCard(String serial, String cardNo, int type) {
        PbocCard card = new PbocCard("DF01", serial);
        // The tests use 0x12 with card type 2800 and 0x10 with 5200.
        card.ef15[8] = (byte) type;
        // cardNo must be 16 hex digits, since exactly eight bytes are copied.
        System.arraycopy(SimCard.hex(cardNo), 0, card.ef0a, 12, 8);
        return card;
    }

    @Test
    public void cpuCardTopUpLoadsThePurse() throws Exception {
        PbocCard card = zrCard("2800000000000002", "0000002800000002", 0x12);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100002", "0000002800000002", "2800", "0", "10", "26.10"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // Gas 10 is expected to leave a balance of 1000, with exactly one transaction counted on
        // the card.
        assertEquals(1000, card.balance);
        assertEquals(1, card.purchaseCount());
    }

    @Test
    public void cpuCardTopUpOnTerminalALoadsThePurse() throws Exception {
        // Reopens the dispatcher on another terminal, before topUp captures the device and
        // terminal type.
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_WOQI, RuntimeEnvironment.getApplication()));
        PbocCard card = zrCard("2800000000000002", "0000002800000002", 0x12);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100002", "0000002800000002", "2800", "0", "10", "26.10"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        assertEquals(1000, card.balance);
    }

    @Test
    public void moneyCardTopUpWritesThePriceTableAndLoads() throws Exception {
        PbocCard card = zrCard("5200000000000004", "0000005200000004", 0x10);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100004", "0000005200000004", "5200", "11", "0", "100"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // Money 100 with gas 0 is expected to leave a balance of 10000 and EF0A byte 0 at 0x04.
        assertEquals(10000, card.balance);
        assertEquals(0x04, card.ef0a[0]);
    }

    @Test
    public void moneyCardTopUpWritesATwoDecimalPriceWhole() throws Exception {
        // Sets the first price tier of company 10001 in the stub store to 2.01; the reset in eject
        // restores it.
        StubServer.store().find("companies", "compCode", "10001").getAsJsonArray("tiers").get(0).getAsJsonObject().addProperty("price", "2.01");
        PbocCard card = zrCard("5200000000000004", "0000005200000004", 0x10);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100004", "0000005200000004", "5200", "11", "0", "100"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        // With price 2.01, the three bytes at EF0A 54-56 are expected to read 002010.
        assertEquals("002010", SimCard.hex(Arrays.copyOfRange(card.ef0a, 54, 57)));
    }

    @Test
    public void cpuCardWithGasLeftIsNotTopped() throws Exception {
        PbocCard card = zrCard("2800000000000002", "0000002800000002", 0x12);
        // A non-zero balance of 300 is the only change from cpuCardTopUpLoadsThePurse; the job is
        // expected to refuse and leave the balance as it was.
        card.balance = 300;
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("1000100002", "0000002800000002", "2800", "0", "10", "26.10"));

        assertEquals(EnumECode.ECHG_CPU_READ_BALANCE, next());
        assertEquals(300, card.balance);
    }

    /** The issue map of LeIssueActivity.startIssueCard28/5200. */
    private ZrChargeParams issue(String custCode, String master, String gas, String money) {
        // No company code or card number: the card is blank, and the test expects the issue to
        // write the number. The slave is fixed at 11.
        Map<String, Object> p = new HashMap<>();
        p.put(EnumMapKey.IKEY_ZR_HANDLER.toString(), handler);
        p.put(EnumMapKey.IKEY_ZR_OPERATION.toString(), CardDispatcher.getDevice());
        p.put(EnumMapKey.IKEY_ZR_SERVERIP.toString(), BASE_URL);
        p.put(EnumMapKey.IKEY_ZR_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        p.put(EnumMapKey.IKEY_ZR_CUSTCODE.toString(), custCode);
        p.put(EnumMapKey.IKEY_ZR_GASCOUNT.toString(), gas);
        p.put(EnumMapKey.IKEY_ZR_PAYMONEY.toString(), money);
        p.put(EnumMapKey.IKEY_ZR_MASTER.toString(), master);
        p.put(EnumMapKey.IKEY_ZR_SLAVE.toString(), "11");
        p.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), "1");
        p.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), "M0015");
        p.put(EnumMapKey.KEY_TOCKEN.toString(), login[1]);
        p.put(EnumMapKey.KEY_USERID.toString(), login[0]);
        return new ZrChargeParams(p);
    }

    @Test
    public void blankCpuCardIsIssuedWithTheCustomersNumber() throws Exception {
        StubServer.store().find("companies", "compCode", "10001").getAsJsonArray("tiers").get(0).getAsJsonObject().addProperty("price", "2.01");
        // Unlike zrCard, nothing is written into EF0A or EF15 before the issue.
        PbocCard card = new PbocCard("DF01", "2800000000000015");
        CardSlot.insert(card);

        CardDispatcher.dispatchExtendedG(issue("1000100015", "2800", "0", "0"));

        assertEquals(EnumECode.ISSUE_SUCCEED, next());
        // For customer 1000100015 the number is expected as 0000002800100015.
        assertEquals("0000002800100015", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
        // The type byte is expected at 0x10 even though the map asks for card type 2800.
        assertEquals(0x10, card.ef15[8]);
        // With the tier price at 2.01, these four bytes are expected to read 00004E84; the restore
        // test expects the same bytes at EF0A 39-42.
        assertEquals("00004E84", SimCard.hex(Arrays.copyOfRange(card.ef0a, 47, 51)));
    }

    @Test
    public void cpuCardWhoseInformationCannotBeReadIsNotIssuedOverOrRestored() throws Exception {
        // An issued card whose purse does not answer, so its type and number cannot be read.
        PbocCard card = new PbocCard("DF01", "2800000000000014") {
            @Override
            public synchronized byte[] transmit(byte[] c) {
                // Any command whose second byte, the ISO 7816 instruction byte, is 0x5C gets
                // status 6F00; every other command reaches the normal card.
                return (c[1] & 0xFF) == 0x5C ? SimCard.hex("6F00") : super.transmit(c);
            }
        };
        card.ef15[8] = 0x12;
        System.arraycopy(SimCard.hex("0000002800000014"), 0, card.ef0a, 12, 8);
        CardSlot.insert(card);

        // Each job is expected to post EC_UNDEFINED and then ECHG_CPU_READ_ERR. Taking both codes
        // before dispatching the next job keeps one job's codes apart from the next's.
        CardDispatcher.dispatchExtendedG(issue("1000100015", "2800", "0", "0"));
        assertEquals(EnumECode.EC_UNDEFINED, next());
        assertEquals(EnumECode.ECHG_CPU_READ_ERR, next());
        CardDispatcher.dispatchExtendedG(issue("1000100016", "5200", "0", "50"));
        assertEquals(EnumECode.EC_UNDEFINED, next());
        assertEquals(EnumECode.ECHG_CPU_READ_ERR, next());
        // The third attempt is a restore, through dispatch with the adjust map, against the same
        // card.
        CardDispatcher.dispatch(new ZrAdjustParams(zrMap(true, "1000100016", "0000005200100016")));
        assertEquals(EnumECode.EC_UNDEFINED, next());
        assertEquals(EnumECode.ECHG_CPU_READ_ERR, next());

        // After all three jobs, the number at EF0A 12-19 is still the one set above.
        assertEquals("0000002800000014", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
    }

    @Test
    public void moneyCardIssueOnTheTerminalLoadsTheFirstPayment() throws Exception {
        // Switches terminal before the issue map captures the device and terminal type.
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_HANGTIANPOS, RuntimeEnvironment.getApplication()));
        PbocCard card = new PbocCard("DF01", "5200000000000016");
        CardSlot.insert(card);

        CardDispatcher.dispatchExtendedG(issue("1000100016", "5200", "0", "50"));

        assertEquals(EnumECode.ISSUE_SUCCEED, next());
        assertEquals("0000005200100016", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
        // Money 50 on issue is expected as a first load of 5000.
        assertEquals(5000, card.balance);
    }

    @Test
    public void moneyCardIssueOnTheMingHuaReaderLoadsTheFirstPayment() throws Exception {
        PbocCard card = new PbocCard("DF01", "5200000000000016");
        CardSlot.insert(card);

        CardDispatcher.dispatchExtendedG(issue("1000100016", "5200", "0", "50"));

        assertEquals(EnumECode.ISSUE_SUCCEED, next());
        assertEquals("0000005200100016", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
        assertEquals(5000, card.balance);
    }

    @Test
    public void moneyCardIssueWritesATwoDecimalPriceWhole() throws Exception {
        StubServer.store().find("companies", "compCode", "10001").getAsJsonArray("tiers").get(0).getAsJsonObject().addProperty("price", "2.01");
        PbocCard card = new PbocCard("DF01", "5200000000000016");
        CardSlot.insert(card);

        CardDispatcher.dispatchExtendedG(issue("1000100016", "5200", "0", "0"));

        assertEquals(EnumECode.ISSUE_SUCCEED, next());
        assertEquals("002010", SimCard.hex(Arrays.copyOfRange(card.ef0a, 54, 57)));
    }

    @Test
    public void logicCardIsIssuedUnderTheNewKey() throws Exception {
        Sle4442 card = new Sle4442(ff(256), SimCard.hex("FFFFFF"));
        CardSlot.insert(card);
        // Bare string keys such as HANDLER and CARDTYPE are mixed with EnumMapKey keys for
        // IKEY_ZR_ENVIR, IKEY_ZR_METERSEQ, KEY_TOCKEN and KEY_USERID.
        Map<String, Object> p = new HashMap<>();
        p.put("HANDLER", handler);
        p.put("OPERATION", CardDispatcher.getDevice());
        p.put("SERVERIP", BASE_URL);
        p.put("SYSTYPE", CardDispatcher.getTerminalType());
        p.put("CUSTCODE", "1000100017");
        p.put("METERTYPE", "02");
        p.put("GASCOUNT", "0");
        p.put("PAYMONEY", "0");
        p.put("CARDTYPE", "2700");
        p.put(EnumMapKey.IKEY_ZR_ENVIR.toString(), "1");
        p.put(EnumMapKey.IKEY_ZR_METERSEQ.toString(), "M0017");
        p.put(EnumMapKey.KEY_TOCKEN.toString(), login[1]);
        p.put(EnumMapKey.KEY_USERID.toString(), login[0]);

        CardDispatcher.dispatchExtendedH(new BaseChargeParams(p));

        assertEquals(EnumECode.ISSUE_SUCCEED, next());
        // Card number 2700100017 is expected as five bytes at offsets 35-39, where the top-up
        // tests place the 4442 card's number.
        assertEquals("2700100017", SimCard.hex(Arrays.copyOfRange(card.memory, 35, 40)));
    }

    /**
     * Builds the adjust map with AKEY_ZR keys or the ZrReadParams map with RKEY_ZR keys from one
     * list, so both carry the same fields. SYSTYPE is fixed at 5 here rather than read from
     * CardDispatcher.
     */
    private Map<String, Object> zrMap(boolean adjust, String custCode, String cardNo) {
        Map<String, Object> p = new HashMap<>();
        p.put((adjust ? EnumMapKey.AKEY_ZR_HANDLER : EnumMapKey.RKEY_ZR_HANDLER).toString(), handler);
        p.put((adjust ? EnumMapKey.AKEY_ZR_OPERATION : EnumMapKey.RKEY_ZR_OPERATION).toString(), CardDispatcher.getDevice());
        p.put((adjust ? EnumMapKey.AKEY_ZR_SERVERIP : EnumMapKey.RKEY_ZR_SERVERIP).toString(), BASE_URL);
        p.put((adjust ? EnumMapKey.AKEY_ZR_SYSTYPE : EnumMapKey.RKEY_ZR_SYSTYPE).toString(), "5");
        p.put((adjust ? EnumMapKey.AKEY_ZR_COMPCODE : EnumMapKey.RKEY_ZR_COMPCODE).toString(), "10001");
        p.put((adjust ? EnumMapKey.AKEY_ZR_CUSTCODE : EnumMapKey.RKEY_ZR_CUSTCODE).toString(), custCode);
        p.put((adjust ? EnumMapKey.AKEY_ZR_CARDNO : EnumMapKey.RKEY_ZR_CARDNO).toString(), cardNo);
        p.put((adjust ? EnumMapKey.AKEY_ZR_METERID : EnumMapKey.RKEY_ZR_METERID).toString(), "M0014");
        p.put((adjust ? EnumMapKey.AKEY_ZR_CARDTYPE : EnumMapKey.RKEY_ZR_CARDTYPE).toString(), "2800");
        p.put((adjust ? EnumMapKey.AKEY_ZR_ENVIR : EnumMapKey.RKEY_ZR_ENVIR).toString(), "1");
        p.put(EnumMapKey.KEY_TOCKEN.toString(), login[1]);
        p.put(EnumMapKey.KEY_USERID.toString(), login[0]);
        // Only the adjust map gets price 2.61 and AKEY_ZR_OPERTYPE 0; only the other gets a gas
        // count of 0.
        if (adjust) {
            p.put(EnumMapKey.AKEY_ZR_PRICE.toString(), "2.61");
            p.put(EnumMapKey.AKEY_ZR_OPERTYPE.toString(), "0");
        } else {
            p.put(EnumMapKey.RKEY_ZR_GASCOUNT.toString(), "0");
        }
        return p;
    }

    @Test
    public void recycledCardIsBlankAndRestoredWithTheCustomersNumber() throws Exception {
        PbocCard card = zrCard("2800000000000014", "0000002800000014", 0x12);
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(new ZrReadParams(zrMap(false, "1000100014", "0000002800000014")));
        assertEquals(EnumECode.RECYCLE_SUCCEED, next());
        // The recycle is expected to zero the eight number bytes at EF0A 12-19.
        assertEquals("0000000000000000", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));

        Map<String, Object> restore = zrMap(true, "1000100014", "0000002800000014");
        // Replaces the map's 2.61 with 2.01; the stub store's tier is not changed in this test.
        restore.put(EnumMapKey.AKEY_ZR_PRICE.toString(), "2.01");
        CardDispatcher.dispatch(new ZrAdjustParams(restore));
        // Polled directly rather than through next(), because this message also carries a GasCount
        // entry that must be "0".
        Bundle b = codes.poll(20, TimeUnit.SECONDS);
        assertNotNull(b);
        assertEquals(EnumECode.RESTORE_SUCCEED, b.getSerializable("ECode"));
        assertEquals("0", b.getSerializable("GasCount"));
        assertEquals("0000002800000014", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
        assertEquals(0x12, card.ef15[8]);
        // With price 2.01, these four bytes are expected to read 00004E84, as the blank issue test
        // expects at EF0A 47-50.
        assertEquals("00004E84", SimCard.hex(Arrays.copyOfRange(card.ef0a, 39, 43)));
    }
}
