package com.lantafen.device;

import com.lantafen.BasePBOC.CardException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * CN CPU cards over the owning reader's transceive: the volume card (application 3F02) and the
 * amount card (3F01). EF15 holds the card number (bytes 12-19), the meter type (8) and the
 * purchase counter (20-21). The purse is loaded PBOC style with the load key and maintenance key
 * that the server hands out for the card. Every failed exchange throws CardException.
 */
public class BtTransport {

    private final CpuCard card;

    public BtTransport(CpuCard card) {
        this.card = card;
    }

    private Hashtable<String, String> readInfo(String app) throws CardException {
        CardOperator.exchange(card, "00A4000002" + app);
        String ef15 = CardOperator.exchange(card, "00B0950020");
        Hashtable<String, String> table = new Hashtable<>();
        table.put("CardNo", ef15.substring(24, 40));
        table.put("Balance", CardOperator.exchange(card, "805C000204"));
        table.put("BuyTimes", ef15.substring(40, 44));
        table.put("MeterType", ef15.substring(16, 18));
        table.put("DivFactor", ef15.substring(0, 16));
        return table;
    }

    /** Volume card: CardNo, Balance (hex), BuyTimes (hex), MeterType. */
    public Hashtable<String, String> readCnqlInfo() throws CardException {
        return readInfo("3F02");
    }

    /** Volume card: loads qty units with the card's keys, dated now. */
    public void writeCnqlInfo(String loadKey, String maintKey, String qty) throws CardException {
        CardOperator.exchange(card, "00A40000023F02");
        Date now = new Date();
        load(card, Integer.parseInt(qty), "000000000000", loadKey, maintKey,
                new SimpleDateFormat("yyyyMMdd", Locale.US).format(now), new SimpleDateFormat("HHmmss", Locale.US).format(now));
    }

    /** Amount card: CardNo, Balance (hex), BuyTimes (hex). */
    public Hashtable<String, String> readCnjeInfo() throws CardException {
        return readInfo("3F01");
    }

    /** Amount card: loads amount with the card's keys, on terminal at date (yyyyMMdd) and time (HHmmss). */
    public void writeCnjeInfo(int amount, String terminal, String loadKey, String maintKey, String date, String time) throws CardException {
        CardOperator.exchange(card, "00A40000023F01");
        load(card, amount, terminal, loadKey, maintKey, date, time);
    }

    /**
     * PBOC load on the selected application: the maintenance key is presented, then
     * initialize-for-load, then credit-for-load with MAC2 made from the session key
     * 3DES(loadKey, random || online counter || 8000).
     */
    static void load(CpuCard card, int amount, String terminal, String loadKey, String maintKey, String date, String time) throws CardException {
        CardOperator.exchange(card, "00200000" + CardOperator.hex(maintKey.length() / 2, 1) + maintKey);
        String amountHex = CardOperator.hex(amount, 4);
        String init = CardOperator.exchange(card, "805000020B01" + amountHex + terminal + "10");
        if (init.length() < 32) {
            throw new CardException("圈存初始化应答错误");
        }
        byte[] sk = des3(fromHex(loadKey), fromHex(init.substring(16, 24) + init.substring(8, 12) + "8000"));
        String mac2 = mac(sk, fromHex(amountHex + "02" + terminal + date + time));
        CardOperator.exchange(card, "805200000B" + date + time + mac2 + "04");
    }

    private static byte[] des3(byte[] key16, byte[] block) throws CardException {
        try {
            byte[] k = new byte[24];
            System.arraycopy(key16, 0, k, 0, 16);
            System.arraycopy(key16, 0, k, 16, 8);
            Cipher c = Cipher.getInstance("DESede/ECB/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(k, "DESede"));
            return c.doFinal(block);
        } catch (Exception e) {
            throw new CardException("密钥错误");
        }
    }

    /** DES CBC MAC (zero IV, 80 00.. padding), first 4 bytes in hex. */
    private static String mac(byte[] key8, byte[] data) throws CardException {
        try {
            byte[] p = new byte[(data.length / 8 + 1) * 8];
            System.arraycopy(data, 0, p, 0, data.length);
            p[data.length] = (byte) 0x80;
            Cipher c = Cipher.getInstance("DES/CBC/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key8, "DES"), new IvParameterSpec(new byte[8]));
            byte[] e = c.doFinal(p);
            return CardOperator.hex((int) (((e[p.length - 8] & 0xFFL) << 24) | ((e[p.length - 7] & 0xFF) << 16)
                    | ((e[p.length - 6] & 0xFF) << 8) | (e[p.length - 5] & 0xFF)), 4);
        } catch (Exception e) {
            throw new CardException("MAC计算失败");
        }
    }

    private static byte[] fromHex(String hex) throws CardException {
        if (hex == null || hex.length() % 2 != 0 || !hex.matches("[0-9a-fA-F]*")) {
            throw new CardException("密钥数据错误");
        }
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
