/*
 * Adapts the card-slot, memory-card and 24C device calls to the CpuCard interface, so callers
 * drive each supported card kind through one shared instance. isReady polls slot 0, stores the
 * reported card type and powers the card on; reset, the is*Card checks and the per-kind methods
 * then rely on that stored type. CPU card commands go through htPosSendApdu, which splits a hex
 * APDU into header, Lc, data and Le, sends it, and returns the response data plus status word as
 * uppercase hex. Higher-level CPU, CNQL/CNJE and TXQL/TXJE work goes to three static helper
 * objects, and their CardException failures become error codes posted to the caller's Handler.
 */
package com.lantafen.device;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.lantafen.BasePBOC.CardException;
import com.lantafen.device2.At24cApi;
import com.lantafen.device2.CardSlotApi;
import com.lantafen.device2.IccCardApi;
import com.lantafen.util.HexUtils;
import com.melmerio.trans.api.bean.ApduCommand;
import com.melmerio.trans.api.bean.ApduResponse;
import com.melmerio.trans.api.bean.PswRequest;
import com.melmerio.trans.api.bean.TransRequest;
import com.melmerio.trans.api.bean.TransResponse;
import com.melmerio.trans.api.jni.ByteConv;
import com.melmerio.util.ByteUtil;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

/**
 * @Description: POS硬件操作类
 */

public class DeviceHtPos implements CpuCard {
    /**
     * Serves the CNQL and CNJE read and write methods; static, so it is shared by the single
     * instance.
     */
    private static BtTransport cnqlCard = null;
    /**
     * Serves the TXQL and TXJE read and write methods.
     */
    private static CardDataStoreB txCard = null;
    /**
     * Serves the CPU card info, charge, record, balance and serial methods.
     */
    private static CardOperator cpuCard = null;
    /**
     * Filled by CardSlotApi.init when a CPU card is powered on; readSerialNumber copies its first
     * atrHead[0] bytes.
     */
    private byte[] atr = new byte[256];
    /**
     * Byte 0 is read as the unsigned length of the valid ATR bytes in atr.
     */
    private byte[] atrHead = new byte[4];
    /**
     * Type code from the last isReady that found a card. It starts at 0, which matches no case, so
     * before the first detection reset and powerOn do nothing and every is*Card check returns
     * false.
     */
    private int cardType;
    // The PSC last presented, which the card needs again to accept a new one.
    private byte[] psc = new byte[3];

    /**
     * Private so that only InstanceHolder creates the object.
     */
    private DeviceHtPos() {
    }

    /**
     * The instance is created once, when InstanceHolder is first loaded. The three helpers are
     * built together here and each gets that same instance, so after the first call all are
     * non-null and none is rebuilt.
     */
    public static final DeviceHtPos getInstance() {
        if (cnqlCard == null || txCard == null || cpuCard == null) {
            cnqlCard = new BtTransport(InstanceHolder.instance);
            txCard = new CardDataStoreB(InstanceHolder.instance);
            cpuCard = new CardOperator(InstanceHolder.instance);
        }
        return InstanceHolder.instance;
    }

    /**
     * Holder class: the JVM initializes it lazily and only once, on the first read of instance.
     */
    private static class InstanceHolder {
        private static final DeviceHtPos instance = new DeviceHtPos();
    }

    @Override
    public boolean init(Context context) {
        // Starts the device SDK with mode 0, a path as bytes and the context; its result is not
        // checked, so init reports true in every case.
        com.melmerio.trans.api.Beeper.startSdk(0, "/mnt/sdcard/test2".getBytes(), context);
        return true;
    }

    @Override
    public void reset() {
        // Acts on the type stored by the last successful isReady, so it closes whatever kind was
        // last detected, even if that card has since been removed; unknown types fall through to
        // nothing.
        Log.i("DeviceHTPOS", "CloseDevice cardType ==> " + cardType);
        switch (cardType) {
            case 4: // 4442
                TransRequest request = new TransRequest();
                request.result = 0;
                CardSlotApi.closeMem(request);
                break;
            case 7: // CPU
                CardSlotApi.powerOff(0);
                break;
            case 9: // 24C
                At24cApi.close();
                break;
            case 3: // 1608
            case 1: // 102
                IccCardApi.powerDown();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean isReady() {
        // A return value of 0 means a card is present. Only then is cardType refreshed, so reset()
        // and the card-kind checks keep using the previous type until a card is found again.
        int ret = CardSlotApi.isPresent(0);
        Log.i("DeviceHTPOS", "==== CardTesting detect ====" + ret);
        if (ret == 0) {
            cardType = CardSlotApi.getCardType();
            // A present card with a type below 1 is still reported ready but is not powered on.
            if (cardType >= 1) {
                powerOn();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Opens the card according to cardType; it must run after cardType is set, which isReady
     * ensures.
     */
    private void powerOn() {
        Log.i("DeviceHTPOS", "==== powerOn ====");
        switch (cardType) {
            case 4: // 4442
                TransRequest request = new TransRequest();
                request.result = 0;
                CardSlotApi.openMem(request);
                break;
            case 7: // CPU
                // Powers slot 0 and fills atr and atrHead, which readSerialNumber later reads.
                CardSlotApi.init(0, 3, atr, atrHead);
                break;
            case 9: // 24C
                At24cApi.open();
                break;
            case 1: // 102
                IccCardApi.powerOn();
                break;
            case 3: // 1608
                IccCardApi.powerOn();
                // After power-on the 1608 kind also gets a checkCardType call with a fixed
                // two-byte argument; its return is ignored.
                IccCardApi.checkCardType(new byte[]{0x04, 0x02});
                break;
            default:
                break;
        }
    }

    @Override
    public boolean is24Card() {
        // Each is*Card check only compares the type stored at the last isReady; none queries the
        // slot again.
        boolean b = (cardType == 9);
        Log.i("DeviceHTPOS", "==== CheckCard24 ==== " + b);
        return b;
    }

    @Override
    public boolean read24(int offset, int length, byte[] btAryReadData) {
        Log.i("DeviceHTPOS", "==== ReadDataOf24Card ====");
        // Its return value is ignored; the reads go ahead whatever it reports.
        At24cApi.checkType();
        // Reads in 8-byte chunks at offset + i*8 into the destination at i*8. Only length/8 whole
        // chunks are read, e.g. length 20 reads 16 bytes; stopping early leaves earlier chunks
        // already copied.
        for (int i = 0; i < length / 8; i++) {
            byte[] btAryRe = new byte[8];
            int ret = At24cApi.read(offset + i * 8, btAryRe, 8);
            // Read treats any positive return as success, while write24 requires exactly 0.
            if (ret <= 0) {
                return false;
            } else {
                System.arraycopy(btAryRe, 0, btAryReadData, i * 8, btAryRe.length);
            }
        }
        return true;
    }

    @Override
    public boolean write24(int offset, int length, byte[] btAryWriteData) {
        Log.i("DeviceHTPOS", "==== WriteDataOf24Card ====");
        At24cApi.checkType();
        // Same chunking as read24: length 0 to 7 writes nothing and returns true, and the source
        // must hold at least (length/8)*8 bytes.
        for (int i = 0; i < length / 8; i++) {
            int ret = 0;
            byte[] btAry = new byte[8];
            System.arraycopy(btAryWriteData, i * 8, btAry, 0, btAry.length);
            ret = At24cApi.write(offset + i * 8, btAry, 8);
            if (ret != 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean is442Card() {
        boolean b = (cardType == 4);
        Log.i("DeviceHTPOS", "==== CheckCard442 ==== " + b);
        return b;
    }

    @Override
    public boolean read442(int offset, int length, byte[] btAryReadData) {
        TransRequest request = new TransRequest();
        request.result = 0;
        TransResponse response = new TransResponse();
        // The requested length is set on the response before the call, and the same count is
        // copied out of response.buffer on success.
        response.length = length;
        int ret = CardSlotApi.readMem(request, offset, length, response);
        Log.i("DeviceHTPOS", "==== ReadDataOf442Card ====" + ret);
        if (ret != 0) {
            return false;
        } else {
            System.arraycopy(response.buffer, 0, btAryReadData, 0, length);
            return true;
        }
    }

    @Override
    public boolean write442(int offset, int length, byte[] btAryWriteData) {
        TransRequest request = new TransRequest();
        request.result = 0;
        TransResponse response = new TransResponse();
        // The response object is not inspected; success is judged from ret alone.
        int ret = CardSlotApi.writeMem(request, btAryWriteData, offset, length, response);
        Log.i("DeviceHTPOS", "==== WriteDataOf442Card ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean read442ErrorCounter(byte[] btCounter) {
        TransResponse response = new TransResponse();
        int ret = CardSlotApi.getCheckTime(response);
        Log.i("DeviceHTPOS", "==== ReadCounter ==== " + ret);
        if (ret != 0) {
            return false;
        } else {
            // Only the first byte of the response buffer is copied, into btCounter[0].
            btCounter[0] = response.buffer[0];
            return true;
        }
    }

    @Override
    public boolean verify442Password(int keyType, byte[] psw) {
        TransRequest request = new TransRequest();
        request.result = 0;
        PswRequest request1 = new PswRequest();
        request1.mode = 0;
        // 第一个参数为密码长度
        request1.key = ByteUtil.subBytes(psw, 0, keyType);
        // Stored before the result is known, so even a failed attempt replaces the key that
        // update442Password will send.
        psc = request1.key;
        TransResponse response = new TransResponse();
        int ret = CardSlotApi.verifyMem(request, request1, response);
        Log.i("DeviceHTPOS", "==== VerifyPSW ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean update442Password(int block, byte[] newPsw) {
        TransRequest request = new TransRequest();
        request.result = 0;
        PswRequest request1 = new PswRequest();
        request1.mode = 1;
        request1.key = psc;
        request1.newKey = newPsw;
        TransResponse response = new TransResponse();
        int ret = CardSlotApi.verifyMem(request, request1, response);
        Log.i("DeviceHTPOS", "==== UpdatePSW ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean is102Card() {
        boolean b = (cardType == 1);
        Log.i("DeviceHTPOS", "==== CheckCard102 ==== " + b);
        return b;
    }

    @Override
    public boolean read102(int block, int pageNumber, int mainKeyIndex, byte[] keyData) {
        int ret = IccCardApi.readData(block, pageNumber, mainKeyIndex, keyData);
        Log.i("DeviceHTPOS", "==== ReadDataOf102Card ==== " + ret);
        return ret >= 0 ? true : false;
    }

    @Override
    public boolean write102(int block, int pageNumber, int mainKeyIndex, byte[] updatedData) {
        int ret = IccCardApi.writeData(block, pageNumber, mainKeyIndex, updatedData);
        Log.i("DeviceHTPOS", "==== WriteDataOf102Card ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean verify102UserKey(int mainKeyIndex, byte[] currentKey) {
        int ret = IccCardApi.verifyPwd(currentKey);
        Log.i("DeviceHTPOS", "==== Verify102UserKey ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean update102UserKey(int mainKeyIndex, byte[] newKey) {
        int ret = IccCardApi.updatePwd(newKey);
        Log.i("DeviceHTPOS", "==== Update102UserKey ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean read102EraseKey(int allNumber, int blockIndex, byte[] ezKeyData) {
        int ret = IccCardApi.readEraseKey(allNumber, blockIndex, ezKeyData);
        Log.i("DeviceHTPOS", "==== GetEzKey ==== " + ret);
        return ret >= 0 ? true : false;
    }

    @Override
    public boolean verify102EraseKey(int allNumber, int blockIndex, byte[] currentEzKey) {
        int ret = IccCardApi.verifyEraseKey(allNumber, blockIndex, currentEzKey);
        Log.i("DeviceHTPOS", "==== Verify102EzKey ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean erase102Data(int all_number, int mainKeyIndex, int ezKeyIndex) {
        int ret = IccCardApi.eraseData(all_number, mainKeyIndex, ezKeyIndex);
        Log.i("DeviceHTPOS", "==== EarseEzData ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean is1608Card() {
        boolean b = (cardType == 3);
        Log.i("DeviceHTPOS", "==== CheckCard1608 ==== " + b);
        return b;
    }

    @Override
    public boolean read1608(int block, int number, int mainKeyIndex, byte[] userData) {
        int ret;
        ret = IccCardApi.readUserArea((byte) block, (byte) number, userData);
        Log.i("DeviceHTPOS", "==== ReadDataOf1608Card ==== " + ret);
        return ret > 0 ? true : false;
    }

    @Override
    public boolean write1608(int block, int number, int mainKeyIndex, byte[] updatedData) {
        int ret = IccCardApi.writeUserArea((byte) block, (byte) number, updatedData);
        Log.i("DeviceHTPOS", "==== WriteDataOf1608Card ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean verify1608ReadKey(int keyIndex, int k2KeyIndex, byte[] blockKeyData) {
        int ret;
        // This and verify1608WriteKey differ only in the leading selector, 1 here and 2 there.
        // k2KeyIndex is not passed on.
        ret = IccCardApi.verifyKey1608((byte) 1, blockKeyData, (byte) keyIndex);
        Log.i("DeviceHTPOS", "==== Verify1608ReadKey ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean verify1608WriteKey(int keyIndex, int k2KeyIndex, byte[] blockKeyData) {
        int ret;
        ret = IccCardApi.verifyKey1608((byte) 2, blockKeyData, (byte) keyIndex);
        Log.i("DeviceHTPOS", "==== Verify1608WriteKey ==== " + ret);
        return (ret == 0) ? true : false;
    }

    @Override
    public boolean read1608Config(int start, int dataLength, byte[] blockConfigData) {
        int ret;
        ret = IccCardApi.readBlock(start, dataLength, blockConfigData);
        Log.i("DeviceHTPOS", "==== Get1608ConfigZoneData ==== " + ret);
        return ret >= 0 ? true : false;
    }

    @Override
    public boolean isCpuCard() {
        boolean b = (cardType == 7);
        Log.i("DeviceHTPOS", "==== CheckCardCPU ==== " + b);
        return b;
    }

    @Override
    public String readSerialNumber(Handler handler) {
        byte[] cpuAtr = new byte[HexUtils.toUnsigned(atrHead[0])];
        System.arraycopy(atr, 0, cpuAtr, 0, cpuAtr.length);
        String atrStr = HexUtils.toHex(cpuAtr);
        Log.i("DeviceHTPOS", "==== ResetCPUCard atr ==== " + atrStr.toUpperCase());
        return atrStr.toUpperCase();
    }

    @Override
    public String transceive(String sendData, int timeOut, boolean isConnected) {
        Log.i("DeviceHTPOS", "==== SendApdu ==== ");
        return htPosSendApdu(sendData, timeOut, isConnected);
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler handler) {
        Log.i("DeviceHTPOS", "==== ReadCPUCardInfo ==== ");
        Hashtable<String, String> ret = null;
        try {
            ret = cpuCard.readCardDetails();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public String initCpuWrite(Handler handler, int tradeAmount, String terminalNo) {
        Log.i("DeviceHTPOS", "==== InitWriteCPUCardGas ==== ");
        String ret = null;
        try {
            ret = cpuCard.encryptPayload(tradeAmount, terminalNo);
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public int writeCpuCharge(Handler handler, String initData, String validityDate, String pwd3) {
        Log.i("DeviceHTPOS", "==== WriteCPUCardGas ==== ");
        int ret = 999;
        try {
            ret = cpuCard.updateKey(initData, validityDate, pwd3);
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
        }
        return ret;
    }

    @Override
    public boolean writeKeyRecord(Handler handler, int fileNo, String data, String mac) {
        Log.i("DeviceHTPOS", "==== WriteCPUCommonFile ==== ");
        boolean ret = false;
        try {
            cpuCard.writeSecureData(fileNo, data, mac);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_NOTWRITE15);
        }
        return ret;
    }

    @Override
    public boolean readCardSerial(Handler handler, String[] cardNos) {
        Log.i("DeviceHTPOS", "==== GetCDNAndRandom ==== ");
        boolean ret = false;
        try {
            cardNos[0] = cpuCard.readCardNo();
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_CSN);
        }
        return ret;
    }

    @Override
    public boolean writeValue(Handler handler, int fileNo, String data, String mac) {
        Log.i("DeviceHTPOS", "==== WriteCPU0AFile ==== ");
        boolean ret = false;
        try {
            cpuCard.writeSecureDataLogged(fileNo, data, mac);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.EISS_CPU_WRITE0A);
        }
        return ret;
    }

    @Override
    public int readBalance(Handler handler) {
        Log.i("DeviceHTPOS", "==== GetBalance ==== ");
        int ret = 0;
        try {
            ret = cpuCard.getBalance() / 100;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return ret;
    }

    @Override
    public String readGasRandom(Handler handler) {
        Log.i("DeviceHTPOS", "==== GetPayRandom ==== ");
        String ret = "";
        try {
            ret = cpuCard.getCardSerial();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
        }
        return ret;
    }

    @Override
    public String readBlock(Handler handler, int addr, int length) {
        String ret = "";
        try {
            ret = cpuCard.readRecord(addr, length);
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_OA_ERR);
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readCnqlInfo(Handler handler) {
        Log.i("DeviceHTPOS", "==== CNQLReadCardInfo ==== ");
        Hashtable<String, String> ret = null;
        try {
            ret = cnqlCard.readCnqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public boolean writeCnqlInfo(Handler handler, String customerNo, String cardNo, String updateDate) {
        Log.i("DeviceHTPOS", "==== CNQLWriteCardInfo ==== ");
        boolean ret = false;
        try {
            cnqlCard.writeCnqlInfo(customerNo, cardNo, updateDate);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readCnjeInfo(Handler handler) {
        Log.i("DeviceHTPOS", "==== CNJEReadCardInfo ==== ");
        Hashtable<String, String> ret = null;
        try {
            ret = cnqlCard.readCnjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public boolean writeCnjeInfo(Handler handler, int cardType, String cardidStr, String cardNoStr, String drawNoStr, String expiryDateStr, String typicalDateStr) {
        Log.i("DeviceHTPOS", "==== CNJEWriteCardInfo ==== ");
        boolean ret = false;
        try {
            cnqlCard.writeCnjeInfo(cardType, cardidStr, cardNoStr, drawNoStr, expiryDateStr, typicalDateStr);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readTxqlInfo(Handler handler) {
        Log.i("DeviceHTPOS", "==== TXQLReadCardInfo ==== ");
        Hashtable<String, String> ret = null;
        try {
            ret = txCard.readTxqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public boolean writeTxqlInfo(Handler handler, int rate, String customer, String cardNo, String createDate, String creditNo, String updateDate) {
        Log.i("DeviceHTPOS", "==== TXQLWriteCardInfo ==== ");
        boolean ret = false;
        try {
            txCard.writeTxqlInfo(rate, customer, cardNo, createDate, creditNo, updateDate);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public Hashtable<String, String> readTxjeInfo(Handler handler) {
        Log.i("DeviceHTPOS", "==== TXJEReadCardInfo ==== ");
        Hashtable<String, String> ret = null;
        try {
            ret = txCard.readTxjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public boolean writeTxjeInfo(Handler handler, int cardType, String companyCodeStr, String cardNoStr, String creditTypeStr, String expiryDateStr, String typicalDateStr) {
        Log.i("DeviceHTPOS", "==== TXJEWriteCardInfo ==== ");
        boolean ret = false;
        try {
            txCard.writeTxjeInfo(cardType, companyCodeStr, cardNoStr, creditTypeStr, expiryDateStr, typicalDateStr);
            ret = true;
        } catch (CardException e) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        }
        return ret;
    }

    @Override
    public int detectCardType() {
        Log.i("DeviceHTPOS", "==== getCPUCardFactory ==== ");
        // 依次尝试选择各厂商的目录, 能选中即为对应厂商的卡
        if (isSelectCardOk(htPosSendApdu("00A4000002DF01", 3000, false))) {
            return 1;
        }
        if (isSelectCardOk(htPosSendApdu("00A40000023F02", 3000, false))) {
            return 2;
        }
        if (isSelectCardOk(htPosSendApdu("00A40000023F01", 3000, false))) {
            return 3;
        }
        // Unlike the first three, this one selects by name with P1 0x04 and a 16-byte Lc rather
        // than by a 2-byte file id.
        if (isSelectCardOk(htPosSendApdu("00A4040010424A47415347464350554B414249414F", 3000, false))) {
            return 4;
        }
        return 0;
    }

    /**
     * True only when the last four hex characters are 9000: a response ending in 9000 passes, 6A82
     * fails. Null, empty or shorter input fails first, so substring cannot go out of range.
     */
    private boolean isSelectCardOk(String str) {
        Log.i("DeviceHTPOS", "==== SelectCardOK re ==== " + str);
        if (str == null || str.equals("") || str.length() < 4) {
            return false;
        }
        // The comparison uses uppercase hex, which htPosSendApdu already returns.
        if (str.substring(str.length() - 4).equals("9000")) {
            return true;
        }
        return false;
    }

    private String htPosSendApdu(String sendData, int timeOut, boolean isConnected) {
        Log.i("DeviceHTPOS", "==== htPosSendApdu ==== ");
        try {
            // A 4-byte command is header only, 5 bytes sets Le, and longer commands carry Lc and
            // data. Example 00A4000002DF01: 7 bytes, header 00A40000, Lc 2, data DF01, no Le since
            // 7 is not above 2 + 5.
            byte[] apduByte = HexUtils.fromHex(sendData);
            ApduCommand ac = new ApduCommand();
            ac.header = ByteUtil.subBytes(apduByte, 0, 4);
            Log.i("DeviceHTPOS", "==== htPosSendApdu ==== apduByte.length ====> " + apduByte.length);
            // Header only: lc and le keep whatever values a new ApduCommand has.
            if (apduByte.length == 4) {
                // 只有命令头
            } else if (apduByte.length == 5) {
                ac.le = (short) ByteConv.toUnsigned(apduByte[4]);
            } else if (apduByte.length > 5) {
                // Read as unsigned, so a length byte of 0x80 gives 128, not -128.
                ac.lc = (short) ByteConv.toUnsigned(apduByte[4]);
                ByteUtil.arrayCopy(ac.data, 0, apduByte, 5, ac.lc);
                // A byte after the data, at index lc + 5, is taken as Le, e.g.
                // 00B2010C0401020304FF gives Le 255.
                if (apduByte.length > ac.lc + 5) {
                    ac.le = (short) (ByteConv.toUnsigned(apduByte[ac.lc + 5]));
                }
            }
            ApduResponse apduResponse = new ApduResponse();
            CardSlotApi.transmit(0, ac, apduResponse);
            // Any status other than 1 returns null, so the caller gets no status word for a failed
            // transmit.
            if (apduResponse.status != 1) {
                return null;
            }
            // The response is the data followed by SW1 and SW2; zero data bytes with 90 00 gives
            // "9000".
            byte[] response = new byte[apduResponse.length + 2];
            System.arraycopy(apduResponse.data, 0, response, 0, apduResponse.length);
            response[apduResponse.length] = apduResponse.sw1;
            response[apduResponse.length + 1] = apduResponse.sw2;
            String responseHex = HexUtils.toHex(response);
            return responseHex.toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("DeviceHTPOS", "==== htPosSendApdu ==== " + e.getMessage());
        }
        return null;
    }

    @Override
    public String getBlankNumber() {
        // A constant twelve-character string, not read from any card.
        return "000000000000";
    }

    @Override
    public String getBlankCode() {
        // Same constant as getBlankNumber, also not read from a card.
        return "000000000000";
    }
}
