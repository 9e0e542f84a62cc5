/*
 * Serves as the phone-NFC CpuCard: one shared instance forwards every APDU to the reader held in
 * the static nfcDevice field, and three card helpers, each holding that same instance, build the
 * ZR, CN and TX card commands on top of it. Each card method calls one helper method, catches its
 * CardException, posts an error code to the caller's Handler through EnumECode.sendCode and
 * returns a failure value (null, false, "", 0 or 999). Until the NFC screen publishes a reader,
 * transceive gives null, so every card call fails as an unanswered exchange.
 */
package com.lantafen.device;

import android.content.Context;
import android.nfc.NfcAdapter;
import android.os.Handler;

import com.lantafen.BasePBOC.CardException;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Hashtable;

/**
 * The phone's NFC reader (WQ NFC): CPU cards only, reached through the IsoDep reader that the NFC
 * screen publishes in nfcDevice. Memory-card calls answer false.
 */
public class NfcCardAdapter implements CpuCard {

    /** Set by the NFC screen once a reader is bound to it; replaced on every bind. */
    public static android.nfc.a.NfcReader nfcDevice = null;

    /**
     * These helpers hold the singleton as their CpuCard, so each of their APDUs comes back through
     * transceive below; they are created in getInstance, the only way code outside this class can
     * reach the instance.
     */
    private static BtTransport cnCard;
    private static CardDataStoreB txCard;
    private static CardOperator zrCard;

    private NfcCardAdapter() {
    }

    /**
     * Holder defers creating the instance until getInstance first touches it, and class
     * initialization runs that creation once.
     */
    private static class Holder {
        private static final NfcCardAdapter instance = new NfcCardAdapter();
    }

    /**
     * The helpers are built only while one of them is null, in practice on the first call, and are
     * reused afterwards.
     */
    public static NfcCardAdapter getInstance() {
        if (cnCard == null || txCard == null || zrCard == null) {
            cnCard = new BtTransport(Holder.instance);
            txCard = new CardDataStoreB(Holder.instance);
            zrCard = new CardOperator(Holder.instance);
        }
        return Holder.instance;
    }

    /** True when the phone has an NFC adapter; the reader itself comes later from the screen. */
    @Override
    public boolean init(Context context) {
        // getDefaultAdapter is null only without NFC hardware, so a phone with NFC switched off
        // still gets true.
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * Nothing to reset: transceive keeps no state between calls.
     */
    @Override
    public void reset() {
    }

    /** A tag answers a select of the master file. */
    @Override
    public boolean isReady() {
        // Any reply counts, whatever its status word, because transceive returns the status word
        // with the data instead of checking it.
        return transceive("00A40000023F00", 3000, false) != null;
    }

    @Override
    public boolean isCpuCard() {
        // Every tag that answers the master-file select is taken to be a CPU card.
        return isReady();
    }

    @Override
    public boolean is102Card() {
        return false;
    }

    @Override
    public boolean is442Card() {
        return false;
    }

    @Override
    public boolean is24Card() {
        return false;
    }

    @Override
    public boolean is1608Card() {
        return false;
    }

    @Override
    public boolean verify1608ReadKey(int type, int recordType, byte[] buffer) {
        return false;
    }

    @Override
    public boolean verify1608WriteKey(int type, int recordType, byte[] buffer) {
        return false;
    }

    @Override
    public boolean read1608Config(int type, int recordNo, byte[] buffer) {
        return false;
    }

    @Override
    public boolean read1608(int recordType, int recordNo, int recordNo2, byte[] buffer) {
        return false;
    }

    @Override
    public boolean write1608(int recordType, int recordNo, int recordNo2, byte[] arrayInd) {
        return false;
    }

    @Override
    public boolean read102(int tag, int recordType, int recordNo, byte[] response) {
        return false;
    }

    @Override
    public boolean write102(int tag, int recordType, int recordNo, byte[] arrayInd) {
        return false;
    }

    @Override
    public boolean read24(int recordNo, int recordNo2, byte[] buffer) {
        return false;
    }

    @Override
    public boolean write24(int entryIndex, int recordNo, byte[] dataLength) {
        return false;
    }

    @Override
    public boolean read442(int recordNo, int recordType, byte[] buffer) {
        return false;
    }

    @Override
    public boolean write442(int entryIndex, int recordNo, byte[] dataLength) {
        return false;
    }

    @Override
    public boolean read442ErrorCounter(byte[] applicationBlob) {
        return false;
    }

    @Override
    public boolean verify442Password(int flagB, byte[] flags) {
        return false;
    }

    @Override
    public boolean update442Password(int codeLength, byte[] code) {
        return false;
    }

    @Override
    public boolean verify102UserKey(int dataLen, byte[] data) {
        return false;
    }

    @Override
    public boolean update102UserKey(int dataLen, byte[] data) {
        return false;
    }

    @Override
    public boolean read102EraseKey(int cmdType, int entryIndex, byte[] response) {
        return false;
    }

    @Override
    public boolean verify102EraseKey(int tag, int index, byte[] arrayInd) {
        return false;
    }

    @Override
    public boolean erase102Data(int sflag, int rfalg, int cardType) {
        return false;
    }

    /** A contactless card gives no answer to reset. */
    @Override
    public String readSerialNumber(Handler callback) {
        // Empty instead of null, so callers that expect the hex ATR string of the contact readers
        // get a usable value.
        return "";
    }

    /** Sends the APDU through the published reader; null without a reader or a tag. */
    @Override
    public String transceive(String apdu, int timeout, boolean timedOut) {
        // The field is read once into a local so a rebind during the call cannot switch readers
        // halfway.
        android.nfc.a.NfcReader reader = nfcDevice;
        if (reader == null) {
            return null;
        }
        // status is an out parameter filled by the reader; timeout and timedOut are not used on
        // this path.
        int[] status = new int[1];
        byte[] reply = reader.transceive(HexUtils.fromHex(apdu), status);
        // The status word stays in the result: reply bytes 12 34 90 00 give "12349000", which
        // CardOperator.exchange splits into data "1234" and status "9000"; a null here becomes its
        // "no response" exception.
        return (status[0] != 0 || reply == null) ? null : HexUtils.toHex(reply).toUpperCase();
    }

    @Override
    public Hashtable<String, String> readCardInfo(Handler callback) {
        try {
            // withMessage carries the helper's own message, which names the failing step or status
            // word, to the Handler; null tells the caller nothing was read.
            return zrCard.readCardDetails();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public String initCpuWrite(Handler callback, int amount, String terminalNo) {
        try {
            return zrCard.encryptPayload(amount, terminalNo);
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeKeyRecord(Handler callback, int offset, String value, String key) {
        try {
            zrCard.writeSecureData(offset, value, key);
            return true;
        } catch (CardException e) {
            // A fixed code is posted here instead of the exception's message, so the Handler
            // learns only that the EF15 write failed.
            EnumECode.sendCode(callback, EnumECode.EISS_CPU_NOTWRITE15);
            return false;
        }
    }

    @Override
    public int writeCpuCharge(Handler callback, String credit, String writeKey, String gasRandom) {
        try {
            // 999 lies outside updateKey's 0, -1, -2 and -3, so a caller can tell an exception,
            // such as no answer to the credit command, apart from a refusal.
            return zrCard.updateKey(credit, writeKey, gasRandom);
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
            return 999;
        }
    }

    @Override
    public boolean readCardSerial(Handler callback, String[] serial) {
        try {
            // Only element 0 of serial is written; the array must have at least one slot.
            serial[0] = zrCard.readCardNo();
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.EISS_CPU_CSN);
            return false;
        }
    }

    @Override
    public int readBalance(Handler callback) {
        try {
            // The purse counts hundredths and integer division truncates, so 12345 gives 123; the
            // 0 returned on failure looks the same as an empty purse.
            return zrCard.getBalance() / 100;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
            return 0;
        }
    }

    @Override
    public String readGasRandom(Handler callback) {
        try {
            // getCardSerial returns the gas random from EF0A bytes 35-38, not the card serial.
            return zrCard.getCardSerial();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
            return "";
        }
    }

    @Override
    public String readBlock(Handler callback, int offset, int len) {
        try {
            // An empty string marks failure, as a zero-length read would also return.
            return zrCard.readRecord(offset, len);
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.ECHG_CPU_READ_OA_ERR);
            return "";
        }
    }

    @Override
    public boolean writeValue(Handler callback, int offset, String value, String key) {
        try {
            // This path writes EF0A and logs the value, while writeKeyRecord above writes EF15
            // without logging.
            zrCard.writeSecureDataLogged(offset, value, key);
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.EISS_CPU_WRITE0A);
            return false;
        }
    }

    @Override
    public Hashtable<String, String> readCnqlInfo(Handler callback) {
        try {
            return cnCard.readCnqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeCnqlInfo(Handler callback, String loadKey, String maintKey, String qty) {
        try {
            // qty is parsed with Integer.parseInt inside writeCnqlInfo; a non-numeric qty throws
            // NumberFormatException, which is not a CardException and is not caught here.
            cnCard.writeCnqlInfo(loadKey, maintKey, qty);
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return false;
        }
    }

    @Override
    public Hashtable<String, String> readCnjeInfo(Handler callback) {
        try {
            return cnCard.readCnjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeCnjeInfo(Handler callback, int amount, String terminal, String loadKey, String maintKey, String date, String time) {
        try {
            cnCard.writeCnjeInfo(amount, terminal, loadKey, maintKey, date, time);
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return false;
        }
    }

    @Override
    public Hashtable<String, String> readTxqlInfo(Handler callback) {
        try {
            return txCard.readTxqlInfo();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeTxqlInfo(Handler callback, int amount, String terminal, String maintKey, String loadKey, String date, String time) {
        try {
            // maintKey comes before loadKey here, as in CardDataStoreB, which passes them to
            // BtTransport.load in its own order.
            txCard.writeTxqlInfo(amount, terminal, maintKey, loadKey, date, time);
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return false;
        }
    }

    @Override
    public Hashtable<String, String> readTxjeInfo(Handler callback) {
        try {
            return txCard.readTxjeInfo();
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return null;
        }
    }

    @Override
    public boolean writeTxjeInfo(Handler callback, int amount, String terminal, String maintKey, String loadKey, String date, String time) {
        try {
            txCard.writeTxjeInfo(amount, terminal, maintKey, loadKey, date, time);
            return true;
        } catch (CardException e) {
            EnumECode.sendCode(callback, EnumECode.withMessage(e.getMessage()));
            return false;
        }
    }

    @Override
    public String getBlankNumber() {
        // Twelve zeros, the same terminal number BtTransport.writeCnqlInfo passes to its load.
        return "000000000000";
    }

    @Override
    public String getBlankCode() {
        return "000000000000";
    }

    /** The same probes as the contact readers: DF01 1, 3F02 2, 3F01 3, the AID 4, none 0. */
    @Override
    public int detectCardType() {
        // The order decides the answer: the first probe that ends in 9000 wins, so a card that
        // accepts both DF01 and 3F01 reports 1, and a card answering only 3F02 gives index 1 + 1 =
        // 2.
        String[] probes = {"00A4000002DF01", "00A40000023F02", "00A40000023F01", "00A4040010424A47415347464350554B414249414F"};
        for (int i = 0; i < probes.length; i++) {
            String r = transceive(probes[i], 3000, false);
            // endsWith works because transceive keeps the status word on the end of the hex reply.
            if (r != null && r.endsWith("9000")) {
                return i + 1;
            }
        }
        return 0;
    }
}
