/*
 * Implements the card interface over a Bluetooth reader, using three routes. The 1608 calls go to
 * a WalletCommands client that only init creates. The 24C, 4442 and 102 calls build raw byte
 * commands and send them as hex through transmitRaw. The CPU card record calls first send a
 * command through transceive, then hand the work to one of three static stores built by
 * getInstance. Every raw send needs the static helper to be set and connected; otherwise the reply
 * is null and the calling method reports failure. Failures in the record calls raise
 * CardException, which is caught here and sent to the caller's Handler as an EnumECode instead of
 * being thrown on.
 */
package com.lantafen.device;

import android.content.Context;
import android.os.Handler;

import com.lantafen.BasePBOC.CardException;
import com.lantafen.utilsEnum.EnumECode;
import com.sollanex.tkb.btjar.apdu.WalletCommands;
import com.sollanex.tkb.btjar.helper.BluetoothFacade;
import com.sollanex.tkb.btjar.util.ByteUtils;

import java.nio.ByteBuffer;
import java.util.Hashtable;

/**
 * CPU卡
 */
public class CpuCardImpl implements CpuCard {
    /**
     * Shared by all instances; getInstance builds it with the singleton and readCnqlInfo,
     * writeCnqlInfo, readCnjeInfo and writeCnjeInfo use it.
     */
    private static BtTransport transport;
    /**
     * Used for card details, balance, serial, records and secure writes; getInstance rebuilds it,
     * with the other two stores, whenever any of the three is null.
     */
    private static CardOperator dataStore;
    /**
     * Only the TXQL and TXJE read and write methods use this store.
     */
    private static CardDataStoreB configStore;
    /**
     * Stays null until init runs, so every 1608 method and is1608Card throws NullPointerException
     * if called first.
     */
    private static WalletCommands btClient;// ic-card
    /**
     * is442Card sends this probe and expects the first byte of the reply to be 3.
     */
    private byte[] cmdProbeA = {}; // Probe status 3
    /**
     * is102Card sends this probe and expects 2; verify102UserKey also sends it before the key
     * command and ignores the reply.
     */
    private byte[] cmdProbeB = {}; // Probe status 2
    /**
     * isCpuCard and is24Card both send this probe and tell the cards apart by a first reply byte
     * of 1 or 4; readSerialNumber sends it too.
     */
    private byte[] cmdProbeC = {}; // Probe status 1 and 4
    /**
     * reset sends it, and so does writeKeyRecord before its secure write.
     */
    private byte[] cmdInit = {};// reset
    /**
     * Timeout for most sends in this class, passed straight to the helper's sendApdu;
     * detectCardType uses its own literal 0x0BB8, which is also 3000.
     */
    private int timeoutMs = 3000;
    /**
     * Assigned outside this class; while it is null or disconnected, transceiveCommand and
     * transmitRaw return null without sending anything.
     */
    public static BluetoothFacade helper;

    /**
     * Private, so the only instance is the one the InstanceHolder creates.
     */
    private CpuCardImpl() {
    }

    /**
     * Returns the singleton and builds all three stores together if any one is missing, each given
     * the singleton. Accessing InstanceHolder.INSTANCE here is what creates the singleton, the
     * first time.
     */
    public static final CpuCardImpl getInstance() {
        if (transport == null || configStore == null || dataStore == null) {
            transport = new BtTransport(InstanceHolder.INSTANCE);
            configStore = new CardDataStoreB(InstanceHolder.INSTANCE);
            dataStore = new CardOperator(InstanceHolder.INSTANCE);
        }
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean is1608Card() {
        // Relies on the WalletCommands client, so init must have run first.
        return btClient.queryStatus();
    }

    @Override
    public boolean init(Context callerContext) {
        // Each call replaces the client with a new one that has a 15 second timeout; the method
        // always returns true.
        btClient = new WalletCommands();
        btClient.setTimeout(15 * 1000);
        return true;
    }

    @Override
    public void reset() {
        // The reply is discarded, so the caller cannot tell whether the reset reached the card.
        transmitRaw(ByteUtils.bytesToHex(cmdInit), timeoutMs, false);
    }

    /**
     * Returns the first byte of the hex reply. When there is no reply it returns 0xFF, which as a
     * signed byte is -1, so none of the is...Card checks matches.
     */
    private byte probeStatus(byte[] pd) {
        String result = transmitRaw(ByteUtils.bytesToHex(pd), timeoutMs, false);
        if (result != null) {
            byte[] resp = ByteUtils.hexToBytes(result);
            return resp[0];
        }
        return (byte) 0xFF;
    }

    @Override
    public boolean isCpuCard() {
        return probeStatus(cmdProbeC) == 1;
    }

    @Override
    public boolean read1608(int sfi, int recNo, int len, byte[] buf) {
        // Reads into a temporary array and copies it only on success, so buf keeps its old
        // contents when the read fails; buf must hold at least len bytes.
        byte[] resp = new byte[len];
        boolean ok = btClient.readRecordData(sfi, recNo, len, resp);
        if (ok) {
            System.arraycopy(resp, 0, buf, 0, len);
        }
        return ok;
    }

    @Override
    public boolean is24Card() {
        return probeStatus(cmdProbeC) == 4;
    }

    @Override
    public boolean write1608(int sfi, int recNo, int len, byte[] data) {
        // The interface's zone, offset and length arrive here as sfi, recNo and len and go
        // straight to writeRecords.
        return btClient.writeRecords(sfi, recNo, len, data);
    }

    @Override
    public boolean is102Card() {
        return probeStatus(cmdProbeB) == 2;
    }

    /**
     * The interface's zone, length and key are passed on unchanged to updateRecord.
     */
    @Override
    public boolean verify1608ReadKey(int offset, int len, byte[] result) {
        return btClient.updateRecord(offset, len, result);
    }

    @Override
    public boolean is442Card() {
        return probeStatus(cmdProbeA) == 3;
    }

    /**
     * The same three arguments go to updateFile instead.
     */
    @Override
    public boolean verify1608WriteKey(int offset, int len, byte[] result) {
        return btClient.updateFile(offset, len, result);
    }

    @Override
    public boolean read1608Config(int len, int sfi, byte[] result) {
        // The interface's offset comes in as len and its length as sfi, and both are passed in
        // that order to readBlock.
        return btClient.readBlock(len, sfi, result);
    }

    @Override
    public boolean read24(int recNo, int len, byte[] buf) {
        // recNo and len are cast to single bytes, so values above 255 wrap around; for example,
        // 300 is sent as 44.
        byte[] cmd = new byte[] { 0x22, (byte) recNo, (byte) len };
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        // A four-digit reply to a one-byte read is a status word alone, not record data.
        if (result != null && result.length() >= len * 2 && (len > 1 || result.length() != 4)) {
            byte[] resp = ByteUtils.hexToBytes(result);
            System.arraycopy(resp, 0, buf, 0, len);
            return true;
        }
        return false;
    }

    @Override
    public boolean write24(int recNo, int len, byte[] data) {
        // All of data is appended after the three-byte header, whatever its length; len only sets
        // the header's length byte.
        byte[] cmd = new byte[] { 0x21, (byte) recNo, (byte) len };
        cmd = ByteUtils.concatTwo(cmd, data);
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean read442(int recNo, int len, byte[] buf) {
        byte[] cmd = new byte[] { (byte) 0x30, (byte) recNo, (byte) len };
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        // A four-digit reply to a one-byte read is a status word alone, not record data.
        if (result != null && result.length() >= len * 2 && (len > 1 || result.length() != 4)) {
            byte[] resp = ByteUtils.hexToBytes(result);
            System.arraycopy(resp, 0, buf, 0, len);
            return true;
        }
        return false;
    }

    @Override
    public boolean write442(int recNo, int len, byte[] data) {
        // Only the first len bytes of data are sent, so extra bytes are left out; data shorter
        // than len throws ArrayIndexOutOfBoundsException.
        byte[] payload = new byte[len];
        System.arraycopy(data, 0, payload, 0, len);
        byte[] cmd = new byte[] { 0x38, (byte) recNo, (byte) len };
        cmd = ByteUtils.concatTwo(cmd, payload);
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean read442ErrorCounter(byte[] cmd) {
        // No command is sent. A fixed value is written into the first element, so the array must
        // have at least one element.
        cmd[0] = 0x03;
        return true;
    }

    @Override
    public boolean verify442Password(int flag, byte[] data) {
        byte[] cmd = new byte[] {};
        cmd = ByteUtils.concatTwo(cmd, data);
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean update442Password(int len, byte[] data) {
        byte[] cmd = new byte[] {};
        cmd = ByteUtils.concatTwo(cmd, data);
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean read102(int sfi, int recNo, int len, byte[] buf) {
        byte[] cmd;
        byte p2;
        // Only zones 0, 1 and 2 are accepted; any other zone returns false before anything is
        // sent.
        if (sfi == 0) {
            p2 = (byte) (0 + recNo);
        } else if (sfi == 1) {
            p2 = (byte) (22 + recNo);
        } else if (sfi == 2) {
            p2 = (byte) (92 + recNo);
        } else {
            return false;
        }
        cmd = new byte[] {};
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        // A four-digit reply to a one-byte read is a status word alone, not record data.
        if (result != null && result.length() >= len * 2 && (len > 1 || result.length() != 4)) {
            byte[] resp = ByteUtils.hexToBytes(result);
            System.arraycopy(resp, 0, buf, 0, len);
            return true;
        }
        return false;
    }

    @Override
    public boolean write102(int sfi, int recNo, int len, byte[] data) {
        byte[] cmd;
        byte p2;
        // As in read102, a zone outside 0 to 2 returns false without sending.
        if (sfi == 0) {
            p2 = (byte) (0 + recNo);
        } else if (sfi == 1) {
            p2 = (byte) (22 + recNo);
        } else if (sfi == 2) {
            p2 = (byte) (92 + recNo);
        } else {
            return false;
        }
        cmd = new byte[] {};
        cmd = ByteUtils.concatTwo(cmd, data);
        if (cmd != null) {
            String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
            boolean success = result != null && !result.equals("") && result.length() >= 4
                    && result.substring(result.length() - 4).equals("");
            return success;
        } else {
            return false;
        }
    }

    @Override
    public boolean verify102UserKey(int recNo, byte[] data) {
        // The 102 probe goes out first and its reply is ignored; only the reply to the key command
        // below decides the result.
        byte[] vs = cmdProbeB;
        transmitRaw(ByteUtils.bytesToHex(vs), timeoutMs, false);
        // The command is recNo + 1 bytes with 0x13 first. For recNo 2 and a two-byte key it is
        // {0x13, k0, k1}; a key longer than recNo throws ArrayIndexOutOfBoundsException.
        vs = new byte[recNo + 0x1];
        vs[0] = (byte) 0x13;
        System.arraycopy(data, 0, vs, 1, data.length);
        byte[] cmd = vs;
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean update102UserKey(int recNo, byte[] data) {
        // The buffer holds recNo + 1 bytes and starts zero-filled. A key shorter than recNo leaves
        // zero bytes at the end, and a longer one throws BufferOverflowException. For example,
        // recNo 3 with a two-byte key gives {0x14, k0, k1, 0}.
        ByteBuffer buffer = ByteBuffer.allocate(recNo + 0x1);
        buffer.put((byte) 0x14);
        buffer.put(data);
        String result = transmitRaw(ByteUtils.bytesToHex(buffer.array()), timeoutMs, false);
        boolean success = result != null && !result.equals("") && result.length() >= 4
                && result.substring(result.length() - 4).equals("");
        return success;
    }

    @Override
    public boolean read102EraseKey(int sfi, int recNo, byte[] buf) {
        byte[] cmd;
        // Only erase zones 1 and 2 are accepted; any other zone returns false before sending.
        if (sfi == 1) {
            cmd = new byte[] { 0x56 };
        } else if (sfi == 2) {
            cmd = new byte[] { (byte) 0x9C };
        } else {
            return false;
        }
        cmd = new byte[] {};
        String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
        // A four-digit reply to a one-byte read is a status word alone, not record data.
        if (result != null && result.length() >= recNo * 2 && (recNo > 1 || result.length() != 4)) {
            byte[] resp = ByteUtils.hexToBytes(result);
            System.arraycopy(resp, 0, buf, 0, recNo);
            return true;
        }
        return false;
    }

    @Override
    public boolean verify102EraseKey(int sfi, int recNo, byte[] data) {
        byte[] cmd;
        // As in read102EraseKey, only zones 1 and 2 get past this check.
        if (sfi == 1) {
            cmd = new byte[] { 0x56 };
        } else if (sfi == 2) {
            cmd = new byte[] { (byte) 0x9C };
        } else {
            return false;
        }
        cmd = new byte[] {};
        cmd = ByteUtils.concatTwo(cmd, data);
        if (cmd != null) {
            String result = transmitRaw(ByteUtils.bytesToHex(cmd), timeoutMs, false);
            boolean success = result != null && !result.equals("") && result.length() >= 4
                    && result.substring(result.length() - 4).equals("");
            if (success) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public String transceive(String cmdHex, int timeout, boolean timeOutFlag) {
        // Adds nothing of its own; any reader or library failure shows up as a null return, not an
        // exception.
        return transceiveCommand(cmdHex, timeout, timeOutFlag);
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler handler) {
        // The command sent first has its reply ignored. Only CardException from the store is
        // caught; it is reported on the handler and the method returns null.
        try {
            transceive("", timeoutMs, false);
            return dataStore.readCardDetails();
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
            return null;
        }
    }

    @Override
    public String initCpuWrite(Handler handler, int type, String key) {
        String result = null;
        // Returns null if the store throws, because result keeps its starting value.
        int arg = Integer.valueOf(type);
        try {
            transceive("", timeoutMs, false);
            result = dataStore.encryptPayload(arg, key);
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
        }
        return result;
    }

    @Override
    public boolean writeKeyRecord(Handler handler, int code, String paramLabel, String value) {
        boolean ok = false;
        try {
            // Sends the same reset command as reset(), then the usual command, before the store
            // write; neither reply is checked.
            transmitRaw(ByteUtils.bytesToHex(cmdInit), timeoutMs, false);
            transceive("", timeoutMs, false);
            // The interface's offset, value and cardNo arrive here as code, paramLabel and value.
            dataStore.writeSecureData(code, paramLabel, value);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_NOTWRITE15);
        }
        return ok;
    }

    @Override
    public int writeCpuCharge(Handler handler, String code, String serial, String keyIndex) {
        int ended = 0;
        try {
            // Unlike most methods here, no command goes to the card first. Failure returns 999,
            // which callers can tell apart from what updateKey returns on success only if
            // updateKey never returns 999 itself.
            ended = dataStore.updateKey(code, serial, keyIndex);
        } catch (CardException e) {
            ended = 999;
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
        }
        return ended;
    }

    @Override
    public boolean readCardSerial(Handler handler, String[] serial) {
        boolean ok = false;
        try {
            transceive("", timeoutMs, false);
            // The caller passes an array of at least one element as an out-parameter; the serial
            // is stored there only on success.
            serial[0] = dataStore.readCardNo();
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_CSN);
        }
        return ok;
    }

    @Override
    public boolean writeValue(Handler handler, int code, String value, String providerCode) {
        boolean ok = false;
        try {
            transceive("", timeoutMs, false);
            // Goes to the logged secure-write method on the store, not to writeSecureData as
            // writeKeyRecord does.
            dataStore.writeSecureDataLogged(code, value, providerCode);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_WRITE0A);
        }
        return ok;
    }

    @Override
    public int readBalance(Handler handler) {
        int balance = 0;
        try {
            transceive("", timeoutMs, false);
            // Integer division drops the remainder; a stored value of 12345 comes back as 123. On
            // failure the method returns 0, the same as a real zero balance.
            balance = dataStore.getBalance() / 100;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return balance;
    }

    @Override
    public String readSerialNumber(Handler handler) {
        String resp = transceive(ByteUtils.bytesToHex(cmdProbeC), timeoutMs, false);
        // Drops the first two hex digits, which is one byte, of the probe reply; "01AB12" becomes
        // "AB12".
        return resp != null ? resp.substring(2, resp.length()) : null;
    }

    @Override
    public String readGasRandom(Handler handler) {
        String data = "";
        try {
            transceive("", timeoutMs, false);
            // Returns the store's card serial; if the store throws, the method returns the
            // starting value of data.
            data = dataStore.getCardSerial();
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return data;
    }

    @Override
    public String readBlock(Handler handler, int recordType, int recordNo2) {
        String data = "";
        try {
            // No command goes to the card first here, unlike the other read methods.
            data = dataStore.readRecord(recordType, recordNo2);
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_OA_ERR);
        }
        return data;
    }

    @Override
    public Hashtable<String, String> readCnqlInfo(Handler handler) {
        try {
            transceive("", timeoutMs, false);
            // The CNQL and CNJE records come from the transport store, not from dataStore.
            return transport.readCnqlInfo();
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeCnqlInfo(Handler handler, String baudRate, String param, String gprsIndicator) {
        boolean ok = false;
        try {
            // Write methods for these records go straight to their store, with no command sent to
            // the card first.
            transport.writeCnqlInfo(baudRate, param, gprsIndicator);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
        }
        return ok;
    }

    @Override
    public Hashtable<String, String> readCnjeInfo(Handler handler) {
        try {
            transceive("", timeoutMs, false);
            return transport.readCnjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeCnjeInfo(Handler handler, int recType, String paramA, String paramB, String paramC, String paramD,
            String paramE) {
        boolean ok = false;
        try {
            transport.writeCnjeInfo(recType, paramA, paramB, paramC, paramD, paramE);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
        }
        return ok;
    }

    @Override
    public Hashtable<String, String> readTxqlInfo(Handler handler) {
        try {
            transceive("", timeoutMs, false);
            // The TXQL and TXJE records are kept in configStore.
            return configStore.readTxqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeTxqlInfo(Handler handler, int index, String op, String prevKey, String currentKey, String newKey,
            String resetKey) {
        boolean ok = false;
        try {
            configStore.writeTxqlInfo(index, op, prevKey, currentKey, newKey, resetKey);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
        }
        return ok;
    }

    @Override
    public Hashtable<String, String> readTxjeInfo(Handler handler) {
        try {
            transceive("", timeoutMs, false);
            return configStore.readTxjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeTxjeInfo(Handler handler, int index, String prevKey, String currentKey, String newKey,
            String resetKey, String endKey) {
        boolean ok = false;
        try {
            configStore.writeTxjeInfo(index, prevKey, currentKey, newKey, resetKey, endKey);
            ok = true;
        } catch (CardException ex) {
            EnumECode.sendCode(handler, EnumECode.withMessage(ex.getMessage()));
        }
        return ok;
    }

    @Override
    public String getBlankNumber() {
        return "000000000000";
    }

    @Override
    public String getBlankCode() {
        return "000000000000";
    }

    @Override
    public boolean erase102Data(int type, int a, int b) {
        return true;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    public String transceiveCommand(String apdu, int timeout, boolean tag) {
        String result = null;
        // A missing or disconnected helper returns null at once, so every caller treats "not
        // connected" the same as "no reply".
        if (helper == null || !helper.isConnected()) {
            return result;
        }
        try {
            if (!apdu.equals("") && !apdu.equals("")) {
                String commandApdu = apdu;
                commandApdu = "" + commandApdu;
                result = helper.sendApdu(commandApdu, timeout, tag);
            } else {
                result = helper.sendApdu(apdu, timeout, tag);
            }
        } catch (com.sollanex.tkb.btjar.exception.CardException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sends the hex unchanged; the not-connected and exception handling matches transceiveCommand.
     */
    public String transmitRaw(String hex, int timeoutMillis, boolean waitForCard) {
        String result = null;
        if (helper == null || !helper.isConnected()) {
            return result;
        }
        try {
            result = helper.sendApdu(hex, timeoutMillis, waitForCard);
        } catch (com.sollanex.tkb.btjar.exception.CardException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int detectCardType() {
        String pollA = "";
        // The four polls go out in this order and the first good reply decides the type. When none
        // answer, the method waits for up to four 3000 ms timeouts before returning 0.
        String result = transceiveCommand(pollA, 0x0BB8, false);
        if (isResponseOk(result)) {
            return 0x1;
        }
        pollA = "";
        result = transceiveCommand(pollA, 0x0BB8, false);
        if (isResponseOk(result)) {
            return 0x2;
        }
        pollA = "";
        result = transceiveCommand(pollA, 0x0BB8, false);
        if (isResponseOk(result)) {
            return 0x3;
        }
        pollA = "";
        result = transceiveCommand(pollA, 0x0BB8, false);
        if (isResponseOk(result)) {
            return 0x4;
        }
        return 0;
    }

    private boolean isResponseOk(String str) {
        // A reply that is null or shorter than four hex digits cannot hold a two-byte status word,
        // so it fails before the last four digits are checked.
        if (str == null || str.equals("") || str.length() < 4) {
            return false;
        }
        if (str.substring(str.length() - 4).equals("")) {
            return true;
        }
        return false;
    }

    /**
     * The JVM creates INSTANCE once, when this holder class is first used, which happens inside
     * getInstance.
     */
    private static class InstanceHolder {
        private static final CpuCardImpl INSTANCE = new CpuCardImpl();
    }
}
