package com.lantafen.device;

import android.util.Log;

import com.lantafen.BasePBOC.CardException;

import java.util.Hashtable;

/**
 * ZR CPU card (application DF01) over the owning reader's transceive. The card keeps its public
 * data in EF15 (bytes 0-7 application serial, 8 card type) and its card data in EF0A (12-19 card
 * number, 35-38 gas random); its purse is loaded PBOC style, with the credit (date, time, MAC2)
 * computed by the server's security module. Every failed exchange throws CardException.
 */
public class CardOperator {

    private final CpuCard card;

    public CardOperator(CpuCard card) {
        this.card = card;
    }

    /** Sends one APDU and returns the response data (upper-case hex, status word cut off). */
    static String exchange(CpuCard card, String apdu) throws CardException {
        String r = card.transceive(apdu, 3000, false);
        if (r == null || r.length() < 4) {
            throw new CardException("卡片无响应: " + apdu.substring(0, 4));
        }
        r = r.toUpperCase();
        String sw = r.substring(r.length() - 4);
        if (!"9000".equals(sw)) {
            throw new CardException("卡片返回错误: " + sw);
        }
        return r.substring(0, r.length() - 4);
    }

    static String hex(int value, int bytes) {
        String s = Integer.toHexString(value).toUpperCase();
        while (s.length() < bytes * 2) {
            s = "0" + s;
        }
        return s.substring(s.length() - bytes * 2);
    }

    private String send(String apdu) throws CardException {
        return exchange(card, apdu);
    }

    private void select() throws CardException {
        send("00A4000002DF01");
    }

    /** Presents the server's write key (the card's maintenance key) before an update. */
    private void verify(String key) throws CardException {
        send("00200000" + hex(key.length() / 2, 1) + key);
    }

    /** CardNo, CardType (hex 10/11/12/1E/1F), Money (hex, in gas units), HSMInfo (card serial), GasRandom. */
    public Hashtable<String, String> readCardDetails() throws CardException {
        select();
        String ef15 = send("00B0950020");
        String ef0a = send("00B08A0027");
        Hashtable<String, String> table = new Hashtable<>();
        table.put("CardNo", ef0a.substring(24, 40));
        table.put("CardType", ef15.substring(16, 18));
        table.put("Money", Integer.toHexString(getBalance() / 100).toUpperCase());
        table.put("HSMInfo", ef15.substring(0, 16));
        table.put("GasRandom", ef0a.substring(70, 78));
        return table;
    }

    /** Initialize for load of amount gas units (the purse counts hundredths); the card's reply in hex. */
    public String encryptPayload(int amount, String terminalNo) throws CardException {
        select();
        return send("805000020B01" + hex(amount * 100, 4) + terminalNo + "10");
    }

    /**
     * Credits the purse with the server's date, time and MAC2, then writes the new gas random
     * with the write key. 0 done, -1 MAC2 refused, -2 credited but the random not written, -3
     * any other refusal.
     */
    public int updateKey(String credit, String writeKey, String gasRandom) throws CardException {
        String r = card.transceive("805200000B" + credit + "04", 3000, false);
        if (r == null || r.length() < 4) {
            throw new CardException("卡片无响应: 8052");
        }
        String sw = r.substring(r.length() - 4);
        if ("9302".equals(sw)) {
            return -1;
        }
        if (!"9000".equals(sw)) {
            return -3;
        }
        try {
            writeSecureDataLogged(35, gasRandom, writeKey);
        } catch (CardException e) {
            return -2;
        }
        return 0;
    }

    /** Writes data (hex) into EF15 at offset, after presenting key. */
    public void writeSecureData(int offset, String data, String key) throws CardException {
        select();
        verify(key);
        send("00D695" + hex(offset, 1) + hex(data.length() / 2, 1) + data);
    }

    /** Writes data (hex) into EF0A at offset, after presenting key, and logs it. */
    public void writeSecureDataLogged(int offset, String data, String key) throws CardException {
        select();
        verify(key);
        send("00D68A" + hex(offset, 1) + hex(data.length() / 2, 1) + data);
        Log.i("CardOperator", "0A@" + offset + " <- " + data);
    }

    /** The card serial followed by a fresh 4-byte card random (CSN and random). */
    public String readCardNo() throws CardException {
        select();
        return send("00B0950008") + send("0084000004");
    }

    /** Purse balance in hundredths. */
    public int getBalance() throws CardException {
        return (int) Long.parseLong(send("805C000204"), 16);
    }

    /** The gas random kept in EF0A bytes 35-38. */
    public String getCardSerial() throws CardException {
        return readRecord(35, 4);
    }

    /** len bytes of EF0A from addr, in hex. */
    public String readRecord(int addr, int len) throws CardException {
        select();
        return send("00B08A" + hex(addr, 1) + hex(len, 1));
    }
}
