/*
 * Checks which reader class and server terminal type CardDispatcher picks for each EnumFactory. It
 * also checks how dispatchRequest refuses a request whose card type codes don't fit the card in
 * the slot. initDevice replaces the static device and factory that getDevice, getTerminalType and
 * the charge map read, so each test sets it first. dispatchRequest reports through the map's
 * handler, which this class captures into a queue.
 */
package com.lantafen.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lantafen.device.BrillianceCardReader;
import com.lantafen.device.CardReaderDevice;
import com.lantafen.device.CpuCardImpl;
import com.lantafen.device.DeviceHtPos;
import com.lantafen.device.NfcCardAdapter;
import com.lantafen.device.PosCardDevice;
import com.lantafen.device.SmartPosDevice;
import com.lantafen.device.YuweiCardReader;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.lantafen.utilsEnum.EnumMapKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stub.card.At88sc102;
import stub.card.CardSlot;
import stub.card.Sle4442;

/**
 * Reader choice per terminal type and the card-kind gate in front of every task, as ManagerApp,
 * CardTypeActivity and the card screens call CardDispatcher.
 */
@RunWith(RobolectricTestRunner.class)
public class CardDispatcherTest {

    private final BlockingQueue<Bundle> codes = new LinkedBlockingQueue<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        // Catches sendMessage and its delayed forms, which all end here, and moves each message's
        // data onto codes without touching the looper.
        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            codes.add(msg.getData());
            return true;
        }
    };

    @After
    public void eject() {
        // Only the slot is emptied. The static device stays whatever the last initDevice chose,
        // which is why each test calls initDevice itself.
        CardSlot.eject();
    }

    private void assertReader(EnumFactory factory, Class<?> reader, String terminalType) {
        // The return value is ignored here; the test checks it separately for FTY_MINGHUA and
        // FTY_BORUITE_BLE.
        CardDispatcher.initDevice(factory, RuntimeEnvironment.getApplication());
        assertEquals(factory, CardDispatcher.factory);
        assertEquals(reader, CardDispatcher.getDevice().getClass());
        assertEquals(terminalType, CardDispatcher.getTerminalType());
    }

    @Test
    public void eachTerminalTypeGetsItsReaderAndServerType() {
        assertReader(EnumFactory.FTY_MINGHUA, YuweiCardReader.class, "6");
        assertReader(EnumFactory.FTY_WOQI, PosCardDevice.class, "7");
        assertReader(EnumFactory.FTY_POS_SM, PosCardDevice.class, "11");
        assertReader(EnumFactory.FTY_YOUBOXUN, SmartPosDevice.class, "3");
        assertReader(EnumFactory.FTY_ZHEXING, CpuCardImpl.class, "2");
        assertReader(EnumFactory.FTY_HANGTIANXINXI, BrillianceCardReader.class, "8");
        assertReader(EnumFactory.FTY_HANGTIANPOS, DeviceHtPos.class, "9");
        assertReader(EnumFactory.FTY_WQNFC, NfcCardAdapter.class, "10");
        assertReader(EnumFactory.FTY_WQBLE, CardReaderDevice.class, "12");
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication()));
        // FTY_BORUITE_BLE is the type for which initDevice must return false.
        assertFalse(CardDispatcher.initDevice(EnumFactory.FTY_BORUITE_BLE, RuntimeEnvironment.getApplication()));
    }

    private Map<String, Object> chargeMap(String master, String slave) {
        // getDevice and getTerminalType are read when the map is built, so initDevice must run
        // first. master and slave are the card type codes the gate compares with the inserted
        // card.
        Map<String, Object> m = new HashMap<>();
        m.put(EnumMapKey.CKEY_HANDLER.toString(), handler);
        m.put(EnumMapKey.CKEY_OPERATION.toString(), CardDispatcher.getDevice());
        m.put(EnumMapKey.CKEY_SERVERIP.toString(), "http://mobile.gasservice.example:8080/manager/");
        m.put(EnumMapKey.CKEY_SYSTYPE.toString(), CardDispatcher.getTerminalType());
        m.put(EnumMapKey.CKEY_CUSTCODE.toString(), "C001");
        m.put(EnumMapKey.CKEY_COMPCODE.toString(), "0101");
        m.put(EnumMapKey.CKEY_CARDNO.toString(), "0000000012345678");
        m.put(EnumMapKey.CKEY_MASTER.toString(), master);
        m.put(EnumMapKey.CKEY_SLAVE.toString(), slave);
        m.put(EnumMapKey.CKEY_GASCOUNT.toString(), "10");
        m.put(EnumMapKey.CKEY_PAYMONEY.toString(), "30");
        m.put(EnumMapKey.CKEY_ENVIR.toString(), "2");
        m.put(EnumMapKey.CKEY_METERSEQ.toString(), "M1");
        m.put(EnumMapKey.CKEY_OLDORGCODE.toString(), "05342");
        m.put(EnumMapKey.KEY_TOCKEN.toString(), "token");
        m.put(EnumMapKey.KEY_USERID.toString(), "u1");
        return m;
    }

    private EnumECode next() throws InterruptedException {
        // Waits up to 10 seconds for the next report; a null means nothing reached the handler.
        Bundle b = codes.poll(10, TimeUnit.SECONDS);
        assertNotNull("no status code reached the handler", b);
        return (EnumECode) b.getSerializable("ECode");
    }

    @Test
    public void requestsAreGatedByTheCardInTheReader() throws Exception {
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication()));

        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("2800", "")));
        // With no card in the slot, the gate answers EC_CARD_NOT_INSERT.
        assertEquals(EnumECode.EC_CARD_NOT_INSERT, next());

        CardSlot.insert(new Sle4442(new byte[256], new byte[]{1, 2, 3}));
        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("2800", "")));
        // On a 4442 card, master 2800 gives EC_CARD_TYPE_NOT_MATCH, while master 4500 with slave
        // 16 is refused as EC_CARD_NOT_SUPPORT; the gate tells the two apart.
        assertEquals(EnumECode.EC_CARD_TYPE_NOT_MATCH, next());
        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("4500", "16")));
        assertEquals(EnumECode.EC_CARD_NOT_SUPPORT, next());

        // A 102 card replaces the 4442 card, and neither 15 nor 8001 with slave 7 is accepted for
        // it.
        CardSlot.insert(new At88sc102(new byte[22], new byte[70], new byte[68], new byte[2], new byte[6], new byte[4]));
        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("15", "")));
        assertEquals(EnumECode.EC_CARD_NOT_SUPPORT, next());
        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("8001", "7")));
        assertEquals(EnumECode.EC_CARD_NOT_SUPPORT, next());

        // The ZR reader before any Bluetooth link has set its helper.
        CpuCardImpl.helper = null;
        // CpuCardImpl.helper is static, so the null set above holds for this reader. The gate
        // still answers EC_CARD_TYPE_NOT_MATCH, and readSerialNumber returns null instead of
        // throwing.
        assertTrue(CardDispatcher.initDevice(EnumFactory.FTY_ZHEXING, RuntimeEnvironment.getApplication()));
        CardDispatcher.dispatchRequest(new ChargeParams(chargeMap("2800", "")));
        assertEquals(EnumECode.EC_CARD_TYPE_NOT_MATCH, next());
        assertNull(CardDispatcher.getDevice().readSerialNumber(handler));
    }
}
