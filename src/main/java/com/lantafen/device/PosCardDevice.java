/*
 * Drives the terminal's two card readers for the rest of the program: a memory-card reader for
 * logic cards and an ICC reader for CPU cards, both fetched in init and kept in static fields.
 * Memory-card methods open the reader with a card-type code and then read or write numbered
 * segments through readCardRange, readCardRangeType5 or readLogged, reporting success as a boolean
 * taken from a zero return code. CPU-card and record methods delegate to three helper objects
 * built in getInstance and turn each CardException into a code posted to the caller's UI Handler.
 * Raw APDUs pass through transmitApduHex, which needs the ICC reader left open by isCpuCard. init
 * has to succeed before any reader call, because both reader fields start null.
 */
package com.lantafen.device;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.tormerix.services.ServiceManager;
import com.lantafen.BasePBOC.AtrUtils;
import com.lantafen.BasePBOC.CardBytes;
import com.lantafen.BasePBOC.CardException;
import com.lantafen.utilsEnum.EnumECode;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosIccCardReader;
import com.pos.sdk.cardreader.PosMemoryCardReader;
import com.pos.sdk.utils.PosByteArray;
import com.pos.sdk.utils.PosUtils;

import java.util.Arrays;
import java.util.Hashtable;

/**
 * A single instance, reached through getInstance, carries all state in static fields, so every
 * caller shares the same readers and helpers.
 */
public class PosCardDevice implements CpuCard {
    static int lastResult = -1;
    /**
     * Each helper is built around the singleton in getInstance. CPU-card calls go to cpuOperator,
     * the Cnql/Cnje records go to storeA, and the Txql/Txje records go to storeB.
     */
    private static BtTransport storeA;
    private static CardOperator cpuOperator;
    private static CardDataStoreB storeB;
    /**
     * Values 0 to 10 line up with the segment numbers that readCardRange takes for card type 2
     * (cases 0 to 10 in readCardRangeTyped).
     */
    final int secOff0 = 0;
    final int secOff1 = 1;
    final int secOff2 = 2;
    final int secOff3 = 3;
    final int secOff4 = 4;
    final int secOff5 = 5;
    final int secOff6 = 6;
    final int secOff7 = 7;
    final int secOff8 = 8;
    final int secOff9 = 9;
    final int secOff10 = 10;
    /**
     * Values 0 to 8 line up with the zone numbers that readCardRangeType5 takes for card type 5
     * (cases 0 to 8 in readCardRangeTyped).
     */
    final int zoneOff0 = 0;
    final int zoneOff1 = 1;
    final int zoneOff2 = 2;
    final int zoneOff3 = 3;
    final int zoneOff4 = 4;
    final int zoneOff5 = 5;
    final int zoneOff6 = 6;
    final int zoneOff7 = 7;
    final int zoneOff8 = 8;
    /**
     * Stays null until init runs. The memory-card methods below dereference it without a check, so
     * init must have returned true first.
     */
    private static PosMemoryCardReader memoryReader = null;
    /**
     * May stay null after init, because init's result depends only on memoryReader. isReady and
     * isCpuCard check this field for null; the other ICC paths do not.
     */
    private static PosIccCardReader iccReader = null;

    /**
     * Private so that the only instance is the one Holder creates.
     */
    private PosCardDevice() {
    }

    /**
     * Lazy-holder idiom: the JVM initialises Holder on its first use, which creates the instance
     * exactly once under class-initialisation locking.
     */
    private static class Holder {
        private static final PosCardDevice instance = new PosCardDevice();
    }

    /**
     * Rebuilds all three helpers whenever any one of them is null, so the first call creates them
     * and later calls return the same instance untouched.
     */
    public static final PosCardDevice getInstance() {
        if (storeA == null || storeB == null || cpuOperator == null) {
            storeA = new BtTransport(Holder.instance);
            storeB = new CardDataStoreB(Holder.instance);
            cpuOperator = new CardOperator(Holder.instance);
        }
        return Holder.instance;
    }

    @Override
    public boolean init(Context context) {
        ServiceManager.getInstence().init(context);
        memoryReader = PosCardReaderManager.getDefault(context).getMemoryCardReader();
        iccReader = PosCardReaderManager.getDefault(context).getIccCardReader();
        if(memoryReader != null) {
            return true;
        }else{
            Log.e("DeviceWQ", "Memory cardreader is not support!");
            return false;
        }
    }

    @Override
    public void reset() {
        int ret = memoryReader.close();
        Log.d("DeviceWQ", "close:: "+(ret==0 ? "" : "fail"));
    }

    @Override
    public boolean isReady() {
        if(iccReader == null) {
            return false;
        }
        //try open card.
        int ret = iccReader.open();
        // A failed open gets one close-and-retry. If the second open also fails, the reader is
        // closed and false is returned.
        if(ret != 0) {
            iccReader.close();
            ret = iccReader.open();
        }
        if(ret != 0) {
            iccReader.close();
            return false;
        }
        ret = iccReader.detect();
        if(ret != 0) {
            try {
                // Waits 50 ms after a failed detect before closing. An interrupt during the wait
                // is swallowed.
                Thread.sleep(50);
            } catch (Exception e) {
            }
            iccReader.close();
            return false;
        }

        iccReader.close();
        return true;
    }

    @Override
    public boolean isCpuCard() {
        if(iccReader == null) {
            return false;
        }
        //try open card.
        int ret = iccReader.open();
        if(ret != 0) {
            iccReader.close();
            ret = iccReader.open();
        }
        if(ret != 0) {
            iccReader.close();
            return false;
        }
        ret = iccReader.detect();
        if(ret != 0) {
            iccReader.close();
            return false;
        }
        ret = iccReader.reset();
        if(ret != 0) {
            iccReader.close();
            return false;
        }
        PosCardReaderInfo info = iccReader.getCardReaderInfo();
        if(info == null) {
            iccReader.close();
            return false;
        }
        Log.d("DeviceWQ", "   info.mAttribute="+PosUtils.bytesToHexString(info.mAttribute));
        Log.d("DeviceWQ", "   info.mCardChannel="+info.mCardChannel);
        Log.d("DeviceWQ", "   info.mCardType="+info.mCardType);
        Log.d("DeviceWQ", "   info.mCategory="+info.mCategory);
        Log.d("DeviceWQ", "   info.mSerialNum="+PosUtils.bytesToHexString(info.mSerialNum));
        // Only a reported card type of 0 counts as a CPU card; any other type closes the reader
        // and returns false.
        if(info.mCardType != 0) {
            iccReader.close();
            return false;
        }
        return true;
    }

    @Override
    public String readSerialNumber(Handler handler) {
        String atrString="";
        try {
            byte[] atrBytes;
            int ret = iccReader.reset();
            if( ret == 0) {
                PosCardReaderInfo info = iccReader.getCardReaderInfo();
                if(info != null) {
                    atrBytes = info.mAttribute;
                    atrString = AtrUtils.parseAtr(atrBytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return atrString;
    }

    @Override
    public boolean is102Card() {
        PosByteArray respAry = new PosByteArray();
        int ret = memoryReader.open(2, respAry);
        if(ret != 0) {
            memoryReader.close();
            ret = memoryReader.open(2, respAry);
        }
        if(ret != 0){
            return false;
        }
        byte[] bytes = readCardRange(memoryReader, 0, 0, 2);
        if (bytes == null) {
            return false;
        }

        if(!Arrays.equals(bytes, new byte[]{})) {
            return false;
        }
        return true;
    }

    @Override
    public boolean erase102Data(int offset, int len, int marker) {
        return true;
    }

    @Override
    public boolean read102(int way, int offset, int len, byte[] dataBuffer) {
        //Read card, package all data.
        if(way==0) {
            byte[] cardBuffer = new byte[22];
            Arrays.fill(cardBuffer, (byte)0xFF);

            // Every segment read must succeed. The first failure returns false before dataBuffer
            // is touched.
            byte[] szTempBuffer = readCardRange(memoryReader, 0, 0, 2);
            if (szTempBuffer != null) {
                // Copies a fixed count, so a response shorter than 2 bytes would make arraycopy
                // throw rather than return false.
                System.arraycopy(szTempBuffer, 0, cardBuffer, 0, 2);
            } else {
                return false;
            }
            szTempBuffer = readCardRange(memoryReader, 1, 0, 8);
            if(szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 2, 8);
            } else {
                return false;
            }
            szTempBuffer = readCardRange(memoryReader, 2, 0, 2);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 10, 2);
            } else {
                return false;
            }
            szTempBuffer = readCardRange(memoryReader, 3, 0, 2);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 12, 2);
            } else {
                return false;
            }
            szTempBuffer = readCardRange(memoryReader, 4, 0, 8);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 14, 8);
            } else {
                return false;
            }

            // offset+len must fit inside the image and dataBuffer must hold len bytes, otherwise
            // arraycopy throws. Example: way 0 with offset 2 and len 8 copies image bytes 2-9,
            // which are exactly the 8 bytes read from segment 1.
            System.arraycopy(cardBuffer, offset, dataBuffer, 0, len);

            // Runs over the whole of dataBuffer, including any bytes past len.
            CardBytes.process(dataBuffer);
            return true;

        }else if (way==1) {
            byte[] cardBuffer = new byte[70];
            Arrays.fill(cardBuffer, (byte) 0xFF);

            byte[] szTempBuffer = readCardRange(memoryReader, 5, 0, 64);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 0, 64);
            } else {
                return false;
            }

            szTempBuffer = readCardRange(memoryReader, 6, 0, 6);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 64, 6);
            } else {
                return false;
            }

            System.arraycopy(cardBuffer, offset, dataBuffer, 0, len);

            CardBytes.process(dataBuffer);
            return true;

        }else if (way==2) {
            byte[] cardBuffer = new byte[68];
            Arrays.fill(cardBuffer, (byte) 0xFF);

            byte[] szTempBuffer = readCardRange(memoryReader, 7, 0, 64);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 0, 64);
            } else {
                return false;
            }

            szTempBuffer = readCardRange(memoryReader, 8, 0, 4);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 64, 4);
            } else {
                return false;
            }

            System.arraycopy(cardBuffer, offset, dataBuffer, 0, len);

            CardBytes.process(dataBuffer);
            return true;

        }else if (way==3) {
            byte[] cardBuffer = new byte[18];
            Arrays.fill(cardBuffer, (byte) 0xFF);

            byte[] szTempBuffer = readCardRange(memoryReader, 9, 0, 16);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 0, 16);
            } else {
                return false;
            }
            szTempBuffer = readCardRange(memoryReader, 10, 0, 2);
            if (szTempBuffer != null) {
                System.arraycopy(szTempBuffer, 0, cardBuffer, 16, 2);
            } else {
                return false;
            }

            System.arraycopy(cardBuffer, offset, dataBuffer, 0, len);

            CardBytes.process(dataBuffer);
            return true;
        }
        return false;
    }

    /**
     * Read-modify-write: read102 loads the full image, pData is overlaid at offset, and only some
     * segments are written back. Way 3 and unknown ways return false.
     */
    @Override public boolean write102(int way, int offset, int len, byte[] pData) {
        //first read the card, then modify the target bytes, then write to the card.
        if(way==0) {
            //make sure read it.
            byte[] cardBuffer = new byte[22];
            boolean ret = read102(0, 0, 22, cardBuffer);
            if(!ret) {
                return false; //read card error.
            }
            //modify the target bytes.
            System.arraycopy(pData, 0, cardBuffer, offset, len);
            // The image goes through CardBytes.process again here, after read102 already processed
            // its copy, before segments are sliced out for writing.
            CardBytes.process(cardBuffer);

            //write to the card.
            byte[] szTempBuffer = new byte[8];
            // Image bytes 2-9 go back to segment 1. Bytes 0-1 and 10-13 (segments 0, 2, 3) are
            // never written, so edits at those offsets are dropped.
            System.arraycopy(cardBuffer, 2, szTempBuffer, 0, 8);
            int iRet = memoryReader.write(1, 0, szTempBuffer);
            Log.d("DeviceWQ", "write::[IZ] "+(iRet==0 ? "" : "fail"));
            // A segment-1 failure stops before segment 4 is tried. If segment 1 succeeds and
            // segment 4 then fails, the card keeps the new segment-1 bytes while false is
            // returned.
            if(iRet != 0) {
                return false;
            }

            //for write CPZ
            szTempBuffer = new byte[8];
            System.arraycopy(cardBuffer, 14, szTempBuffer, 0, 8);
            iRet = memoryReader.write(4, 0, szTempBuffer);
            Log.d("DeviceWQ", "write::[CPZ] "+(iRet==0 ? "" : "fail"));

            return (iRet==0);

        }else if (way==1) {
            //make sure read it.
            byte[] cardBuffer = new byte[70];
            boolean ret = read102(1, 0, 70, cardBuffer);
            if(!ret) {
                return false; //read card error.
            }
            //modify the target bytes.
            System.arraycopy(pData, 0, cardBuffer, offset, len);
            CardBytes.process(cardBuffer);

            //write to the card.
            byte[] szTempBuffer = new byte[64];
            // Only the first 64 image bytes (segment 5) are written. Edits that land in bytes
            // 64-69, which came from segment 6, are not saved.
            System.arraycopy(cardBuffer, 0, szTempBuffer, 0, 64);
            int iRet = memoryReader.write(5, 0, szTempBuffer);
            Log.d("DeviceWQ", "write::[AZ1] "+(iRet==0 ? "" : "fail"));
            return (iRet==0);

        }else if (way==2) {
            //make sure read it.
            byte[] cardBuffer = new byte[68];
            boolean ret = read102(2, 0, 68, cardBuffer);
            if(!ret) {
                return false; //read card error.
            }
            //modify the target bytes.
            System.arraycopy(pData, 0, cardBuffer, offset, len);
            CardBytes.process(cardBuffer);

            //write to the card.
            byte[] szTempBuffer = new byte[64];
            // Only the first 64 image bytes (segment 7) are written. Bytes 64-67, which came from
            // segment 8, are not saved.
            System.arraycopy(cardBuffer, 0, szTempBuffer, 0, 64);
            int iRet = memoryReader.write(7, 0, szTempBuffer);
            Log.d("DeviceWQ", "write::[AZ2] "+(iRet==0 ? "" : "fail"));
            return (iRet==0);

        }
        return false;
    }

    @Override public boolean read24(int offset, int len, byte[] buffer) {
        // Uses the plain address read without a segment number. The copy uses the returned length
        // rather than len, so buffer must hold whatever the reader returns.
        byte[] ret = readLogged(memoryReader, null, offset, len);
        if(ret != null) {
            System.arraycopy(ret, 0, buffer, 0, ret.length);
            return true;
        }else{
            return false;
        }
    }

    @Override public boolean read442(int offset, int len, byte[] buffer) {
        // Follows the same unsegmented read path as read24, with the same rule on buffer size.
        byte[] ret = readLogged(memoryReader, null, offset, len);
        if(ret != null) {
            System.arraycopy(ret, 0, buffer, 0, ret.length);
            return true;
        }else{
            return false;
        }
    }

    @Override public boolean write442(int offset, int len, byte[] pData) {
        // Only the first len bytes of pData are sent, so pData must hold at least len bytes or
        // arraycopy throws.
        byte[] data = new byte[len];
        System.arraycopy(pData, 0, data, 0, len);

        int iRet = memoryReader.write(offset, data);
        return (iRet==0);
    }

    @Override public boolean write24(int offset, int len, byte[] pData) {
        // Follows the same copy-then-write path as write442.
        byte[] data = new byte[len];
        System.arraycopy(pData, 0, data, 0, len);

        int iRet = memoryReader.write(offset, data);
        return (iRet==0);
    }


    @Override public boolean update442Password(int offset, byte[] pData) {
        // Passes pData whole to the reader's update call. Success means a zero return code.
        int iRet = memoryReader.update(pData);
        return (iRet==0);
    }


    @Override public boolean is24Card() {
        // Opens the reader with type 17 (with one retry) and treats a successful 2-byte read at
        // address 0 as confirmation. The bytes read are never inspected.
        PosByteArray respAry = new PosByteArray();
        int ret = memoryReader.open(17, respAry);
        if(ret != 0) {
            memoryReader.close();
            ret = memoryReader.open(17, respAry);
        }
        if(ret != 0){
            return false;
        }

        byte[] ret_card = readLogged(memoryReader, null, 0, 2);
        if(ret_card == null) {
            return false;
        }else{
            return true;
        }
    }

    @Override public boolean is442Card() {
        // Opens the reader with type 7, with one retry. A null open response is accepted. A
        // non-null response must match the expected answer, otherwise the card is rejected.
        PosByteArray respAry = new PosByteArray();
        int ret = memoryReader.open(7, respAry);
        if(ret != 0) {
            memoryReader.close();
            ret = memoryReader.open(7, respAry);
        }
        if(ret != 0){
            return false;
        }

        if(respAry.buffer == null) {
            return true;
        }

        if(!Arrays.equals(respAry.buffer, new byte[]{}) &&
                !Arrays.equals(respAry.buffer, new byte[]{})) {
            Log.e("DeviceWQ", "not SLE4442 card.");
            return false;
        }
        return true;
    }

    @Override public boolean read442ErrorCounter(byte[] buffer) {
        PosByteArray respAry = new PosByteArray();
        // Copies the whole response of the reader's pac call, so buffer must be at least as long
        // as that response.
        int ret = memoryReader.pac(respAry);
        if(ret != 0) {
            return false;
        }else{
            System.arraycopy(respAry.buffer, 0, buffer, 0, respAry.buffer.length);
            return true;
        }
    }

    @Override public boolean verify102UserKey(int len, byte[] pin) {
        // The key is passed through CardBytes.process before verify with type 2, the same
        // transform applied to data in read102 and write102.
        byte[] data = new byte[len];
        System.arraycopy(pin, 0, data, 0, len);
        CardBytes.process(data);

        int ret = memoryReader.verify(2, data);
        Log.d("DeviceWQ", "verify pin:: "+(ret==0 ? "" : "fail"));
        return (ret==0);
    }

    @Override public boolean update102UserKey(int offset, byte[] pin) {
        // The parameter named offset is used here as the key length: that many bytes are taken
        // from pin and processed before the update.
        byte[] data = new byte[offset];
        System.arraycopy(pin, 0, data, 0, offset);
        CardBytes.process(data);

        int iRet = memoryReader.update(2, data);
        Log.d("DeviceWQ", "update pin:: "+(iRet==0 ? "" : "fail"));
        return (iRet==0);
    }

    @Override public boolean read102EraseKey(int offset, int len, byte[] recvData) {
        // Fills recvData with 0xFF and returns true without any reader call.
        Arrays.fill(recvData, (byte)0xFF);
        return true;
    }

    @Override public boolean verify102EraseKey(int offset, int len, byte[] recvData) {
        return true;
    }

    @Override public boolean verify442Password(int way, byte[] pAID) {
        // Passes pAID straight to the reader's verify; success means a zero return code.
        int iRet = memoryReader.verify(pAID);
        return (iRet==0);
    }

    @Override public boolean is1608Card() {
        // Opens the reader with type 5 (with one retry), logging the hex response each time. As in
        // is442Card, a null response is accepted and a non-null one must match the expected
        // answer.
        PosByteArray respAry = new PosByteArray();
        int ret = memoryReader.open(5, respAry);
        Log.d("DeviceWQ", "open:: "+ (ret==0 ? "ok, RESP= "+PosUtils.bytesToHexString(respAry.buffer) : "fail"+String.format("", ret)));
        if(ret != 0) {
            memoryReader.close();
            ret = memoryReader.open(5, respAry);
            Log.d("DeviceWQ", "open again:: "+ (ret==0 ? "ok, RESP= "+PosUtils.bytesToHexString(respAry.buffer) : "fail"+String.format("", ret)));
            if(ret != 0) {
                return false;
            }
        }

        if(respAry.buffer == null) {
            return true;
        }
        if(!Arrays.equals(respAry.buffer, new byte[]{})) {
            Log.e("DeviceWQ", "not 1608 card.");
            return false;
        }
        return true;
    }

    @Override public boolean read1608(int offset, int pos, int len, byte[] cardData) {
        // Reads len bytes from zone offset starting at pos through the type-5 path. cardData must
        // hold the returned length.
        byte[] ret = readCardRangeType5(memoryReader, offset, pos, len);
        if(ret == null) {
            return false;
        }else{
            System.arraycopy(ret, 0, cardData, 0, ret.length);
            return true;
        }
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler uiHandler) {
        Hashtable<String, String> map=null;
        try {
            map = cpuOperator.readCardDetails();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return map;
    }

    @Override
    public String initCpuWrite(Handler uiHandler, int fileId, String data) {
        String result=null;
        try {
            // Returns null when encryptPayload throws; the exception message goes to the handler.
            result = cpuOperator.encryptPayload(fileId, data);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return result;
    }

    @Override public String readBlock(Handler uiHandler, int cardBlockLen, int cardBlockCounter) {
        String atrString="";
        try {
            // Returns an empty string on failure, with the fixed code ECHG_CPU_READ_OA_ERR sent
            // instead of the exception message.
            atrString = cpuOperator.readRecord(cardBlockLen, cardBlockCounter);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.ECHG_CPU_READ_OA_ERR);
        }
        return atrString;
    }

    @Override public boolean readCardSerial(Handler uiHandler, String[] resultBuffer) {
        boolean ok = true;
        try {
            // The card number is stored in resultBuffer[0], so the caller must pass an array of
            // length at least 1.
            resultBuffer[0] = cpuOperator.readCardNo();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.EISS_CPU_CSN);
            ok = false;
        }
        return ok;
    }

    @Override public boolean writeValue(Handler uiHandler, int cardBlockLen, String data, String key)  {
        boolean ok = true;
        try {
            // Uses the logged variant of the secure write, whereas writeKeyRecord calls
            // writeSecureData. The two report different error codes.
            cpuOperator.writeSecureDataLogged(cardBlockLen, data, key);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.EISS_CPU_WRITE0A);
            ok = false;
        }
        return ok;
    }

    @Override public int readBalance(Handler uiHandler) {
        int balance=0;
        try {
            // Integer division truncates toward zero, so a raw balance of 12345 gives 123. A
            // failure also gives 0, which cannot be told apart from a zero balance.
            balance = cpuOperator.getBalance() / 100;
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return balance;
    }

    @Override public int writeCpuCharge(Handler uiHandler, String PKS, String ZXYE, String tlzl)  {
        // 999 is what the caller receives when updateKey throws; otherwise the helper's own result
        // is returned.
        int sc = 999;
        try {
            sc = cpuOperator.updateKey(PKS, ZXYE, tlzl);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
        }
        return sc;
    }

    @Override
    public String readGasRandom(Handler uiHandler) {
        String version="";
        try {
            // Returns an empty string when getCardSerial throws, and sends the code
            // ECHG_CPU_WRITE_CORRECT_ERR.
            version = cpuOperator.getCardSerial();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return version;
    }

    @Override
    public Hashtable<String, String> readCnqlInfo(Handler uiHandler) {
        Hashtable<String, String> map=null;
        try {
            // The Cnql and Cnje record methods go to storeA. Each converts a CardException into a
            // message code and returns null or false.
            map = storeA.readCnqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return map;
    }

    @Override public boolean writeCnqlInfo(Handler uiHandler, String jymc, String jyje, String jyrq)  {
        boolean ret = true;
        try {
            storeA.writeCnqlInfo(jymc, jyje, jyrq);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
            ret = false;
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readCnjeInfo(Handler uiHandler) {
        Hashtable<String, String> map=null;
        try {
            map = storeA.readCnjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return map;
    }

    @Override public boolean writeCnjeInfo(Handler uiHandler, int cardBlockLen, String field1, String field2, String field3, String field4, String field5)  {
        boolean ret = true;
        try {
            storeA.writeCnjeInfo(cardBlockLen, field1, field2, field3, field4, field5);
        } catch (CardException e1) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e1.getMessage()));
            ret = false;
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readTxqlInfo(Handler uiHandler) {
        Hashtable<String, String> map=null;
        try {
            // The Txql and Txje record methods go to storeB, using the same exception-to-handler
            // pattern as the storeA methods.
            map = storeB.readTxqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return map;
    }

    @Override public boolean writeKeyRecord(Handler uiHandler, int cardBlockLen, String data, String key)  {
        boolean ret = true;
        try {
            // Uses the unlogged secure write and reports EISS_CPU_NOTWRITE15 on failure.
            cpuOperator.writeSecureData(cardBlockLen, data, key);
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.EISS_CPU_NOTWRITE15);
            ret = false;
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readTxjeInfo(Handler uiHandler) {
        Hashtable<String, String> map=null;
        try {
            map = storeB.readTxjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e.getMessage()));
        }
        return map;
    }

    @Override public boolean writeTxqlInfo(Handler uiHandler, int cardBlockLen, String field1, String field2, String field3, String field4, String field5)  {
        boolean ret = true;
        try {
            storeB.writeTxqlInfo(cardBlockLen, field1, field2, field3, field4, field5);
        } catch (CardException e1) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e1.getMessage()));
            ret = false;
        }
        return ret;
    }

    @Override public boolean writeTxjeInfo(Handler uiHandler, int cardBlockLen, String field1, String field2, String field3, String field4, String field5)  {
        boolean ret = true;
        try {
            storeB.writeTxjeInfo(cardBlockLen, field1, field2, field3, field4, field5);
        } catch (CardException e1) {
            EnumECode.sendCode(uiHandler, EnumECode.withMessage(e1.getMessage()));
            ret = false;
        }
        return ret;
    }

    @Override public boolean write1608(int offset, int pos, int len, byte[] pData) {
        // Writes the first len bytes of pData into zone offset starting at pos. The log shows the
        // inclusive range, so pos 16 and len 4 logs 16~19.
        byte[] data = new byte[len];
        System.arraycopy(pData, 0, data, 0, len);

        int iRet = memoryReader.write(offset, pos, 0, 0, data);
        Log.d("DeviceWQ", "write["+"user"+offset+"]::("+pos+"~"+(pos+len-1)+") "+(iRet==0 ? "" : "fail"));
        return (iRet==0);
    }

    @Override public boolean verify1608ReadKey(int offset, int pos, byte[] pin) {
        // The second verify argument picks the key: 1 for the read key here, 0 for the write key
        // in verify1608WriteKey. Both apply to the zone given by offset.
        int iRet = memoryReader.verify(offset, 1, 0, pin);
        Log.d("DeviceWQ", "verify read pin["+"user"+offset+"]:: "+(iRet==0 ? "" : "fail"));
        return (iRet==0);
    }

    @Override public boolean verify1608WriteKey(int offset, int pos, byte[] pin) {
        int iRet = memoryReader.verify(offset, 0, 0, pin);
        Log.d("DeviceWQ", "verify write pin["+"user"+offset+"]:: "+(iRet==0 ? "" : "fail"));
        return (iRet==0);
    }

    @Override
    public boolean read1608Config(int offset, int len, byte[] buffer) {
        // Configuration data is read from zone 8 through the type-5 path, starting at offset.
        byte[] ret = readCardRangeType5(memoryReader, 8, offset, len);
        if(ret == null) {
            return false;
        }else{
            System.arraycopy(ret, 0, buffer, 0, ret.length);
            return true;
        }
    }

    @Override
    public String transceive(String command, int expected, boolean immediate) {
        // Returns transmitApduHex's string unchanged, which may be null.
        String response = transmitApduHex(command, expected, immediate);
        return response;
    }

    @Override
    public int detectCardType() {
        String data;
        data = transmitApduHex("", 3000, false);
        if(isSuccessResponse(data)) {
            return 1;
        }
        data = transmitApduHex("", 3000, false);
        if(isSuccessResponse(data)) {
            return 2;
        }
        data = transmitApduHex("", 3000, false);
        if(isSuccessResponse(data)) {
            return 3;
        }
        data = transmitApduHex("", 3000, false);
        if(isSuccessResponse(data)) {
            return 4;
        }
        //fail.
        return 0;
    }

    /**
     * Checks only the last four hex characters. A response ending in 9000 gives true, and one such
     * as 6A82 gives false. Null, empty and shorter-than-four strings give false.
     */
    private boolean isSuccessResponse(String data) {
        if(data==null) {
            return false;
        }
        if(data.equals("")){
            return false;
        }
        if(data.length()<4) {
            return false;
        }
        return data.substring(data.length()-4).equals("9000");
    }

    /**
     * Converts the hex command to bytes and sends it on the ICC reader. On a zero return it builds
     * the result as data hex followed by status-word hex, for example data 01 02 and status 90 00
     * give 01029000. It returns only the status hex when there is no data, and null when there is
     * no status word or the call fails.
     */
    public String transmitApduHex(String apduHex, int timeout, boolean keepContactMode) {
          PosByteArray dataAry = new PosByteArray();
          PosByteArray sw = new PosByteArray();
          int ret = iccReader.transmitApdu(PosUtils.hexStringToBytes(apduHex), dataAry, sw);
          if(ret == 0) {
              if(dataAry.len >0 && sw.len >0 ) {
                  return  PosUtils.bytesToHexString(dataAry.buffer)+PosUtils.bytesToHexString(sw.buffer);
              }else if(sw.len >0){
                  return  PosUtils.bytesToHexString(sw.buffer);
              } else {
                  return null;
              }
          }else {
              return  null;
          }
      }

    /**
     * Uses the address-only read form. The log shows the inclusive range offset..offset+len-1 with
     * an optional bracketed label, and a nonzero code returns null.
     */
    byte[] readLogged(PosMemoryCardReader reader, String target, int offset, int len) {
        PosByteArray respAry = new PosByteArray();
        int ret = reader.read(offset, len, respAry);
        if(ret != 0) {
            Log.e("DeviceWQ", "read::"+(target==null ? "" : "["+target+"]")+"["+offset+"~"+(offset+len-1)+"] failed, rc="+String.format("", ret));
            return null;
        }else {
            Log.d("DeviceWQ", "read::"+(target==null ? "" : "["+target+"]")+"["+offset+"~"+(offset+len-1)+"] "+PosUtils.bytesToHexString(respAry.buffer));
            return respAry.buffer;
        }
    }

    /**
     * Type 2 is the segment family that is102Card opens and that read102 uses.
     */
    byte[] readCardRange(PosMemoryCardReader reader, int offset, int pos, int len) {
        return readCardRangeTyped(reader, 2, offset, pos, len);
    }

    /**
     * Type 5 is the zone family that is1608Card opens and that read1608 and read1608Config use.
     */
    byte[] readCardRangeType5(PosMemoryCardReader reader, int offset, int pos, int len){
        return readCardRangeTyped(reader, 5, offset, pos, len);
    }

    /**
     * type only picks the log label; the reader call receives just the segment, start position and
     * length. Segment numbers outside the switch leave target null, so the label is left out of
     * the log.
     */
    byte[] readCardRangeTyped(PosMemoryCardReader reader, int type, int offset, int pos, int len) {
             String target = null;
             PosByteArray respAry = new PosByteArray();
             if(type == 2) {
                 switch(offset) {
                     case 0: target = ""; break;
                     case 1: target = ""; break;
                     case 2: target = ""; break;
                     case 3: target = ""; break;
                     case 4: target = ""; break;
                     case 5: target = ""; break;
                     case 6: target = ""; break;
                     case 7: target = ""; break;
                     case 8: target = ""; break;
                     case 9: target = ""; break;
                     case 10: target = ""; break;
                 }
             }else if (type == 5) {
                 switch(offset) {
                     case 0: target = ""; break;
                     case 1: target = ""; break;
                     case 2: target = ""; break;
                     case 3: target = ""; break;
                     case 4: target = ""; break;
                     case 5: target = ""; break;
                     case 6: target = ""; break;
                     case 7: target = ""; break;
                     case 8: target = ""; break;
                 }
             }

         // A nonzero return code is logged with the requested range and turned into null. On
         // success the raw response buffer is returned as is.
         int ret = reader.read(offset, pos, len, respAry);
         if(ret != 0) {
             Log.e("DeviceWQ", "read::"+(target==null ? "" : "["+target+"]")+"["+pos+"~"+(pos+len-1)+"] failed, rc="+String.format("", ret));
             return null;
         }else {
             Log.d("DeviceWQ", "read::"+(target==null ? "" : "["+target+"]")+"["+pos+"~"+(pos+len-1)+"] "+PosUtils.bytesToHexString(respAry.buffer));
             return respAry.buffer;
         }
     }

    @Override
    public String getBlankNumber() {
        String id = "";
        try {
            id = ServiceManager.getInstence().getDeviceinfo().getSN();
            id = id.substring(id.length()-12);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public String getBlankCode() {
        String id = "";
        try {
            id = ServiceManager.getInstence().getDeviceinfo().getSN();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return id;
    }
}
