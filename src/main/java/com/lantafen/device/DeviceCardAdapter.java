package com.lantafen.device;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

/**
 * The card reader of the UnionPay POS terminal (YouBoXun). The terminal carries the same POS
 * card-reader service (com.pos.sdk) as the WQ terminal, so every call is handed to that reader.
 * Screens that finish a job on this terminal call getInstance().reset() to close the card.
 */
public class DeviceCardAdapter implements CpuCard {

    private final PosCardDevice pos;

    private DeviceCardAdapter() {
        pos = PosCardDevice.getInstance();
    }

    private static class Holder {
        private static final DeviceCardAdapter instance = new DeviceCardAdapter();
    }

    public static DeviceCardAdapter getInstance() {
        return Holder.instance;
    }

    @Override
    public boolean init2(Context context) {
        return pos.init2(context);
    }

    @Override
    public boolean isInitialized() {
        return pos.isInitialized();
    }

    @Override
    public boolean isStatusOne() {
        return pos.isStatusOne();
    }

    @Override
    public boolean isStatusTwo() {
        return pos.isStatusTwo();
    }

    @Override
    public boolean isStatusThree() {
        return pos.isStatusThree();
    }

    @Override
    public boolean isStatusFour() {
        return pos.isStatusFour();
    }

    @Override
    public boolean readSimple(int type, int recordType, byte[] buffer) {
        return pos.readSimple(type, recordType, buffer);
    }

    @Override
    public boolean readSimpleAlt(int type, int recordType, byte[] buffer) {
        return pos.readSimpleAlt(type, recordType, buffer);
    }

    @Override
    public boolean readRaw(int type, int recordNo, byte[] buffer) {
        return pos.readRaw(type, recordNo, buffer);
    }

    @Override
    public boolean readBinaryBlock(int recordType, int recordNo, int recordNo2, byte[] buffer) {
        return pos.readBinaryBlock(recordType, recordNo, recordNo2, buffer);
    }

    @Override
    public boolean writeBlock(int recordType, int recordNo, int recordNo2, byte[] arrayInd) {
        return pos.writeBlock(recordType, recordNo, recordNo2, arrayInd);
    }

    @Override
    public boolean readBinaryFile(int tag, int recordType, int recordNo, byte[] response) {
        return pos.readBinaryFile(tag, recordType, recordNo, response);
    }

    @Override
    public boolean writeBinaryFile(int tag, int recordType, int recordNo, byte[] arrayInd) {
        return pos.writeBinaryFile(tag, recordType, recordNo, arrayInd);
    }

    @Override
    public boolean readBinary(int recordNo, int recordNo2, byte[] buffer) {
        return pos.readBinary(recordNo, recordNo2, buffer);
    }

    @Override
    public boolean writeRecordBytes(int entryIndex, int recordNo, byte[] dataLength) {
        return pos.writeRecordBytes(entryIndex, recordNo, dataLength);
    }

    @Override
    public boolean readRecordBlock(int recordNo, int recordType, byte[] buffer) {
        return pos.readRecordBlock(recordNo, recordType, buffer);
    }

    @Override
    public boolean writeRecord(int entryIndex, int recordNo, byte[] dataLength) {
        return pos.writeRecord(entryIndex, recordNo, dataLength);
    }

    @Override
    public boolean prepareCommand(byte[] applicationBlob) {
        return pos.prepareCommand(applicationBlob);
    }

    @Override
    public void reset() {
        pos.reset();
    }

    @Override
    public boolean selectApplication(int flagB, byte[] flags) {
        return pos.selectApplication(flagB, flags);
    }

    @Override
    public boolean writeBytes(int codeLength, byte[] code) {
        return pos.writeBytes(codeLength, code);
    }

    @Override
    public boolean sendWithPrefix(int dataLen, byte[] data) {
        return pos.sendWithPrefix(dataLen, data);
    }

    @Override
    public boolean sendRecordPrefixed(int dataLen, byte[] data) {
        return pos.sendRecordPrefixed(dataLen, data);
    }

    @Override
    public boolean readSpecial(int cmdType, int entryIndex, byte[] response) {
        return pos.readSpecial(cmdType, entryIndex, response);
    }

    @Override
    public boolean readSpecialAlt(int tag, int index, byte[] arrayInd) {
        return pos.readSpecialAlt(tag, index, arrayInd);
    }

    @Override
    public String readSerialNumber(Handler callback) {
        return pos.readSerialNumber(callback);
    }

    @Override
    public String transceive(String apdu, int timeout, boolean timedOut) {
        return pos.transceive(apdu, timeout, timedOut);
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler callback) {
        return pos.readCardInfo(callback);
    }

    @Override
    public String readEncrypted(Handler callback, int offset, String value) {
        return pos.readEncrypted(callback, offset, value);
    }

    @Override
    public boolean writeKeyRecord(Handler callback, int offset, String value, String cardNo) {
        return pos.writeKeyRecord(callback, offset, value, cardNo);
    }

    @Override
    public int updateRecord(Handler callback, String sFlag, String eFlag, String cardType) {
        return pos.updateRecord(callback, sFlag, eFlag, cardType);
    }

    @Override
    public boolean readCardSerial(Handler callback, String[] serial) {
        return pos.readCardSerial(callback, serial);
    }

    @Override
    public int readBalance(Handler callback) {
        return pos.readBalance(callback);
    }

    @Override
    public String readCardVersion(Handler callback) {
        return pos.readCardVersion(callback);
    }

    @Override
    public String readBlock(Handler callback, int offset, int recordNo) {
        return pos.readBlock(callback, offset, recordNo);
    }

    @Override
    public Hashtable<String, String> readLogTable(Handler callback) {
        return pos.readLogTable(callback);
    }

    @Override
    public boolean writeValue(Handler callback, int offset, String value, String providerCode) {
        return pos.writeValue(callback, offset, value, providerCode);
    }

    @Override
    public boolean writeConfig(Handler callback, String sFlag, String eFlag, String cardType) {
        return pos.writeConfig(callback, sFlag, eFlag, cardType);
    }

    @Override
    public Hashtable<String, String> readTableB(Handler callback) {
        return pos.readTableB(callback);
    }

    @Override
    public boolean writeCardInfo(Handler callback, int index, String provider, String ra, String ma, String operator, String sn) {
        return pos.writeCardInfo(callback, index, provider, ra, ma, operator, sn);
    }

    @Override
    public Hashtable<String, String> readTableD(Handler callback) {
        return pos.readTableD(callback);
    }

    @Override
    public boolean writeKeyBlock(Handler callback, int index, String op, String prevKey, String currentKey, String newKey, String resetKey) {
        return pos.writeKeyBlock(callback, index, op, prevKey, currentKey, newKey, resetKey);
    }

    @Override
    public Hashtable<String, String> readTableE(Handler callback) {
        return pos.readTableE(callback);
    }

    @Override
    public boolean writeTable(Handler callback, int index, String prevKey, String currentKey, String newKey, String resetKey, String endKey) {
        return pos.writeTable(callback, index, prevKey, currentKey, newKey, resetKey, endKey);
    }

    @Override
    public String getBlankNumber() {
        return pos.getBlankNumber();
    }

    @Override
    public String getBlankCode() {
        return pos.getBlankCode();
    }

    @Override
    public boolean checkParams(int sflag, int rfalg, int cardType) {
        return pos.checkParams(sflag, rfalg, cardType);
    }

    @Override
    public int detectCardType() {
        return pos.detectCardType();
    }

    @Override
    public boolean isReady() {
        return pos.isReady();
    }
}
