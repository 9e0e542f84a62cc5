/*
 * Checks a full gas top-up on the FTY_YOUBOXUN terminal. setUp starts and clears the stub server,
 * logs in and maps the service intent to DeviceService through Robolectric. It then initialises
 * CardDispatcher and idles the main looper so the binding completes. Each test inserts a card,
 * passes a ChargeParams map to CardDispatcher.dispatchRequest, and takes the status code the task
 * sends to the capturing handler, then checks card memory. Tests that reach a success reset the
 * device; tearDown empties the slot and clears the server.
 */
package com.lantafen.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dralero.smartposservice.DeviceService;
import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import server.StubServer;
import stub.card.At24c;
import stub.card.CardSlot;
import stub.card.SimCard;
import stub.card.Sle4442;

/**
 * The YouBoXun terminal (FTY_YOUBOXUN): CardDispatcher's reader is SmartPosDevice, bound to the
 * terminal's smart POS service (the stand-in DeviceService), and a gas top-up runs the card
 * library's charge task over that service's SLE4442 reader, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartPosDeviceTest {

    private final BlockingQueue<Bundle> codes = new LinkedBlockingQueue<>();
    /**
     * sendMessage, sendEmptyMessage and the delayed variants all end in sendMessageAtTime.
     * Overriding it puts each message's data straight onto codes from the sending thread, and
     * nothing is queued on the looper.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            codes.add(msg.getData());
            return true;
        }
    };
    /**
     * The stub server's login reply; topUp uses index 0 as the user id and index 1 as the token.
     */
    private String[] login;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        login = StubServer.login("13800000001", "abc12345");
        Application app = RuntimeEnvironment.getApplication();
        // Makes bindService for that intent, with its package set, resolve to the DeviceService
        // binder built by Robolectric, so SmartPosDevice binds to it in-process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.dralero.smartpos.service.MANAGER_SERVICE").setPackage("com.dralero.smartposservice"),
                new ComponentName(app, DeviceService.class),
                Robolectric.setupService(DeviceService.class).onBind(null));
        // ManagerApp does this for posEnvir "UBX"; the service connects on the main looper.
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_YOUBOXUN, app));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        CardSlot.eject();
        StubServer.reset();
    }

    private EnumECode next() throws InterruptedException {
        // Waits up to 20 seconds for the task's next report; a null here means the task sent
        // nothing in that time.
        Bundle b = codes.poll(20, TimeUnit.SECONDS);
        assertNotNull("no status code reached the handler", b);
        return (EnumECode) b.getSerializable("ECode");
    }

    /** The top-up map of TRMLChargeActivity.submitRecharge for the 4442 card of 1000100001. */
    private ChargeParams topUp(String gas, String money) {
        // The default customer and card number match the card image built by gasCard.
        return topUp("1000100001", "2700000001", "2700", gas, money);
    }

    private ChargeParams topUp(String custCode, String cardNo, String cardType, String gas, String money) {
        Map<String, Object> p = new HashMap<>();
        p.put(EnumMapKey.CKEY_HANDLER.toString(), handler);
        p.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
        p.put(EnumMapKey.CKEY_SERVERIP.toString(), "http://mobile.gasservice.example:8080/manager/");
        p.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        p.put(EnumMapKey.CKEY_CUSTCODE.toString(), custCode);
        p.put(EnumMapKey.CKEY_COMPCODE.toString(), "10001");
        p.put(EnumMapKey.CKEY_CARDNO.toString(), cardNo);
        p.put(EnumMapKey.CKEY_MASTER.toString(), cardType);
        p.put(EnumMapKey.CKEY_SLAVE.toString(), "0");
        p.put(EnumMapKey.CKEY_GASCOUNT.toString(), gas);
        p.put(EnumMapKey.CKEY_PAYMONEY.toString(), money);
        p.put(EnumMapKey.CKEY_ENVIR.toString(), "1");
        p.put(EnumMapKey.CKEY_METERSEQ.toString(), "M0001");
        p.put(EnumMapKey.CKEY_OLDORGCODE.toString(), "10001");
        p.put(EnumMapKey.KEY_TOCKEN.toString(), login[1]);
        p.put(EnumMapKey.KEY_USERID.toString(), login[0]);
        return new ChargeParams(p);
    }

    private static Sle4442 gasCard() {
        byte[] image = new byte[256];
        Arrays.fill(image, (byte) 0xFF);
        // The five card-number bytes go at offsets 35..39 of an all-0xFF image, and FFFFFF is the
        // card's PSC.
        System.arraycopy(SimCard.hex("2700000001"), 0, image, 35, 5);
        return new Sle4442(image, SimCard.hex("FFFFFF"));
    }

    @Test
    public void gasTopUpIsWrittenToTheCardThroughTheSmartPosService() throws Exception {
        assertEquals(SmartPosDevice.class, CardDispatcher.getDevice().getClass());
        Sle4442 card = gasCard();
        CardSlot.insert(card);

        CardDispatcher.dispatchRequest(topUp("50", "146.10"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        assertArrayEquals(SimCard.hex("000000500001"), Arrays.copyOfRange(card.memory, 80, 86));
        // 0x07 is the fresh count, so the task presented the right PSC on its first try.
        assertEquals(0x07, card.errorCounter());
        // TRMLChargeActivity closes the YouBoXun reader after each result.
        CardDispatcher.getDevice().reset();
    }

    @Test
    public void aSecondTopUpAfterTheScreensResetIsWrittenToo() throws Exception {
        Sle4442 card = gasCard();
        CardSlot.insert(card);
        CardDispatcher.dispatchRequest(topUp("50", "146.10"));
        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        CardDispatcher.getDevice().reset();
        // Runs what reset left on the main looper before the second request, so that request goes
        // through the reset device.
        shadowOf(Looper.getMainLooper()).idle();

        CardDispatcher.dispatchRequest(topUp("10", "26.10"));
        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        CardDispatcher.getDevice().reset();
    }

    @Test
    public void eepromCardTopUpWritesTheRecordAtByte64() throws Exception {
        byte[] image = new byte[256];
        Arrays.fill(image, (byte) 0xFF);
        // The seven bytes go at offsets 81..87 of the 0xFF image. The written record is then
        // expected at 64..69.
        System.arraycopy(SimCard.hex("20000000110000"), 0, image, 81, 7);
        At24c card = new At24c(image);
        CardSlot.insert(card);

        // This card needs its own customer, card number and card type 2 instead of the 4442
        // defaults.
        CardDispatcher.dispatchRequest(topUp("1000100011", "2000000011", "2", "20", "52.20"));

        assertEquals(EnumECode.CHARGE_SUCCEED, next());
        assertArrayEquals(SimCard.hex("000000200001"), Arrays.copyOfRange(card.memory, 64, 70));
        CardDispatcher.getDevice().reset();
    }

    @Test
    public void aCardTheReaderCannotUseIsRefusedBeforeAnyWrite() throws Exception {
        // The empty slot: this reader answers isReady always, so the 4442 gate refuses the request.
        CardDispatcher.dispatchRequest(topUp("10", "26.10"));
        assertEquals(EnumECode.EC_CARD_TYPE_NOT_MATCH, next());

        // A locked card: the error counter read over the service is 00.
        Sle4442 card = gasCard();
        // Three wrong PSC tries, made on the card object itself before it reaches the slot, lock
        // the card.
        for (int i = 0; i < 3; i++) {
            assertFalse(card.verify(SimCard.hex("000000")));
        }
        CardSlot.insert(card);
        CardDispatcher.dispatchRequest(topUp("10", "26.10"));
        assertEquals(EnumECode.ECHG_442_CARD_LOCKED, next());
        // Byte 80 still holds 0xFF, so the task stopped before writing any record.
        assertEquals((byte) 0xFF, card.memory[80]);
    }
}
