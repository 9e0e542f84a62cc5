package com.lantafen.device;

import android.content.Context;
import android.os.Handler;

import java.util.Hashtable;

public interface CpuCard {
    /**
     * 初始化IC卡模块
     */
    public boolean init(Context context);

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

    public boolean verify1608ReadKey(int zone, int length, byte[] key);

    public boolean verify1608WriteKey(int zone, int length, byte[] key);

    /**
     * read the 1608 configuration zone
     */
    public boolean read1608Config(int offset, int length, byte[] buffer);

    /**
     * read a 1608 user zone
     */
    public boolean read1608(int zone, int offset, int length, byte[] buffer);

    /**
     * write a 1608 user zone
     */
    public boolean write1608(int zone, int offset, int length, byte[] data);

    /**
     * read a 102 zone
     */
    public boolean read102(int zone, int offset, int length, byte[] buffer);

    /**
     * write a 102 zone
     */
    public boolean write102(int zone, int offset, int length, byte[] data);

    /**
     * read the 24C memory
     */
    public boolean read24(int offset, int length, byte[] buffer);

    /**
     * write the 24C memory
     */
    public boolean write24(int offset, int length, byte[] data);

    /**
     * read the 4442 main memory
     */
    public boolean read442(int offset, int length, byte[] buffer);

    /**
     * write the 4442 main memory
     */
    public boolean write442(int offset, int length, byte[] data);

    /**
     * read the 4442 error counter
     */
    public boolean read442ErrorCounter(byte[] counter);

    /**
     * reset card
     */
    public void reset();

    /**
     * verify the 4442 password
     */
    public boolean verify442Password(int length, byte[] password);

    /**
     * update the 4442 password
     */
    public boolean update442Password(int length, byte[] password);

    /**
     * verify the 102 user key
     */
    public boolean verify102UserKey(int length, byte[] key);

    /**
     * update the 102 user key
     */
    public boolean update102UserKey(int length, byte[] key);

    /**
     * read a 102 erase key
     */
    public boolean read102EraseKey(int zone, int length, byte[] key);

    /**
     * verify a 102 erase key
     */
    public boolean verify102EraseKey(int zone, int length, byte[] key);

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
     * initialise a gas write on the CPU card
     */
    public String initCpuWrite(Handler callback, int offset, String value);

    /**
     * write key record
     */
    public boolean writeKeyRecord(Handler callback, int offset, String value, String cardNo);

    /**
     * write the gas purchase to the CPU card
     */
    public int writeCpuCharge(Handler callback, String sFlag, String eFlag, String cardType);

    /**
     * read card serial
     */
    public boolean readCardSerial(Handler callback, String[] serial);

    /**
     * read balance
     */
    public int readBalance(Handler callback);

    /**
     * read the CPU card's gas random
     */
    public String readGasRandom(Handler callback);

    /**
     * read block
     */
    public String readBlock(Handler callback, int offset, int recordNo);

    /**
     * read CNQL card info
     */
    public Hashtable<String, String> readCnqlInfo(Handler callback);

    /**
     * write value
     */
    public boolean writeValue(Handler callback, int offset, String value, String providerCode);

    /**
     * write CNQL card info
     */
    public boolean writeCnqlInfo(Handler callback, String sFlag, String eFlag, String cardType);

    /**
     * read CNJE card info
     */
    public Hashtable<String, String> readCnjeInfo(Handler callback);

    /**
     * write CNJE card info
     */
    public boolean writeCnjeInfo(Handler callback, int index, String provider, String ra, String ma, String operator, String sn);

    /**
     * read TXQL card info
     */
    public Hashtable<String, String> readTxqlInfo(Handler callback);

    /**
     * write TXQL card info
     */
    public boolean writeTxqlInfo(Handler callback, int index, String op, String prevKey, String currentKey, String newKey, String resetKey);

    /**
     * read TXJE card info
     */
    public Hashtable<String, String> readTxjeInfo(Handler callback);

    /**
     * write TXJE card info
     */
    public boolean writeTxjeInfo(Handler callback, int index, String prevKey, String currentKey, String newKey, String resetKey, String endKey);

    /**
     * get blank number
     */
    public String getBlankNumber();

    /**
     * get blank code
     */
    public String getBlankCode();

    public boolean erase102Data(int zone, int offset, int length);

    /**
     * get card type
     * 
     * @return detected type 1 to 4, or 0 if none answered
     */
    public int detectCardType();

    public boolean isReady();
}
