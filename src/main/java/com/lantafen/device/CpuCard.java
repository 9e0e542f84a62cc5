package com.lantafen.device;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

public interface CpuCard {
    /**
     * 初始化IC卡模块
     */
    public boolean init2(Context context);

    /**
     * 检测是否为1608卡
     */
    public boolean is1608Card();

    /**
     * 检测卡 COS状态
     */
    public boolean isCpuCard();

    /**
     * 检测卡 COS状态
     */
    public boolean is102Card();

    /**
     * 检测卡 COS状态
     */
    public boolean is442Card();

    /**
     * 检测卡 COS状态
     */
    public boolean is24Card();

    public boolean readSimple(int type, int recordType, byte[] buffer);

    public boolean readSimpleAlt(int type, int recordType, byte[] buffer);

    /**
     * read raw
     */
    public boolean readRaw(int type, int recordNo, byte[] buffer);

    /**
     * read block
     */
    public boolean readBinaryBlock(int recordType, int recordNo, int recordNo2, byte[] buffer);

    /**
     * write block
     */
    public boolean writeBlock(int recordType, int recordNo, int recordNo2, byte[] arrayInd);

    /**
     * read binary file
     */
    public boolean readBinaryFile(int tag, int recordType, int recordNo, byte[] response);

    /**
     * write binary file
     */
    public boolean writeBinaryFile(int tag, int recordType, int recordNo, byte[] arrayInd);

    /**
     * read binary
     */
    public boolean readBinary(int recordNo, int recordNo2, byte[] buffer);

    /**
     * write record bytes
     */
    public boolean writeRecordBytes(int entryIndex, int recordNo, byte[] dataLength);

    /**
     * read record block
     */
    public boolean readRecordBlock(int recordNo, int recordType, byte[] buffer);

    /**
     * write record
     */
    public boolean writeRecord(int entryIndex, int recordNo, byte[] dataLength);

    /**
     * prepare command
     */
    public boolean prepareCommand(byte[] applicationBlob);

    /**
     * reset card
     */
    public void reset();

    /**
     * select application
     */
    public boolean selectApplication(int flagB, byte[] flags);

    /**
     * write bytes
     */
    public boolean writeBytes(int codeLength, byte[] code);

    /**
     * place prefix
     */
    public boolean sendWithPrefix(int dataLen, byte[] data);

    /**
     * send with record prefix
     */
    public boolean sendRecordPrefixed(int dataLen, byte[] data);

    /**
     * read special
     */
    public boolean readSpecial(int cmdType, int entryIndex, byte[] response);

    /**
     * read special alt
     */
    public boolean readSpecialAlt(int tag, int index, byte[] arrayInd);

    /**
     * read serial number
     */
    public String readSerialNumber(Handler callback);

    /**
     * transceive
     */
    public String transceive(String apdu, int timeout, boolean timedOut);

    /**
     * read card info
     */
    public Hashtable<String, String> readCardInfo(Handler callback);

    /**
     * read encrypted
     */
    public String readEncrypted(Handler callback, int offset, String value);

    /**
     * write key record
     */
    public boolean writeKeyRecord(Handler callback, int offset, String value, String cardNo);

    /**
     * update record
     */
    public int updateRecord(Handler callback, String sFlag, String eFlag, String cardType);

    /**
     * read card serial
     */
    public boolean readCardSerial(Handler callback, String[] serial);

    /**
     * read balance
     */
    public int readBalance(Handler callback);

    /**
     * read card version
     */
    public String readCardVersion(Handler callback);

    /**
     * read block
     */
    public String readBlock(Handler callback, int offset, int recordNo);

    /**
     * read log table
     */
    public Hashtable<String, String> readLogTable(Handler callback);

    /**
     * write value
     */
    public boolean writeValue(Handler callback, int offset, String value, String providerCode);

    /**
     * write config
     */
    public boolean writeConfig(Handler callback, String sFlag, String eFlag, String cardType);

    /**
     * read table B
     */
    public Hashtable<String, String> readTableB(Handler callback);

    /**
     * write card info
     */
    public boolean writeCardInfo(Handler callback, int index, String provider, String ra, String ma, String operator, String sn);

    /**
     * read table D
     */
    public Hashtable<String, String> readTableD(Handler callback);

    /**
     * write key block
     */
    public boolean writeKeyBlock(Handler callback, int index, String op, String prevKey, String currentKey, String newKey, String resetKey);

    /**
     * read table E
     */
    public Hashtable<String, String> readTableE(Handler callback);

    /**
     * write table
     */
    public boolean writeTable(Handler callback, int index, String prevKey, String currentKey, String newKey, String resetKey, String endKey);

    /**
     * get blank number
     */
    public String getBlankNumber();

    /**
     * get blank code
     */
    public String getBlankCode();

    public boolean checkParams(int sflag, int rfalg, int cardType);

    /**
     * get card type
     * 
     * @return detected type 1 to 4, or 0 if none answered
     */
    public int detectCardType();

    public boolean isReady();
}
