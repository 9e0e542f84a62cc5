package com.lantafen.device;

import com.lantafen.BasePBOC.CardException;

import java.util.Hashtable;

/**
 * TX CPU cards (application 3F01) over the owning reader's transceive: the volume (QL) and amount
 * (JE) purses share one layout. DivFactor is the card serial from which the server diversifies
 * the keys it hands out. Every failed exchange throws CardException.
 */
public class CardDataStoreB {

    private final CpuCard card;

    public CardDataStoreB(CpuCard card) {
        this.card = card;
    }

    private Hashtable<String, String> readInfo() throws CardException {
        CardOperator.exchange(card, "00A40000023F01");
        String ef15 = CardOperator.exchange(card, "00B0950020");
        Hashtable<String, String> table = new Hashtable<>();
        table.put("CardNo", ef15.substring(24, 40));
        table.put("Balance", CardOperator.exchange(card, "805C000204"));
        table.put("BuyTimes", ef15.substring(40, 44));
        table.put("DivFactor", ef15.substring(0, 16));
        return table;
    }

    /** Volume card: CardNo, Balance (hex), BuyTimes (hex), DivFactor. */
    public Hashtable<String, String> readTxqlInfo() throws CardException {
        return readInfo();
    }

    /** Volume card: loads amount units on terminal at date (yyyyMMdd) and time (HHmmss). */
    public void writeTxqlInfo(int amount, String terminal, String maintKey, String loadKey, String date, String time) throws CardException {
        CardOperator.exchange(card, "00A40000023F01");
        BtTransport.load(card, amount, terminal, loadKey, maintKey, date, time);
    }

    /** Amount card: CardNo, Balance (hex), BuyTimes (hex), DivFactor. */
    public Hashtable<String, String> readTxjeInfo() throws CardException {
        return readInfo();
    }

    /** Amount card: loads amount on terminal at date (yyyyMMdd) and time (HHmmss). */
    public void writeTxjeInfo(int amount, String terminal, String maintKey, String loadKey, String date, String time) throws CardException {
        CardOperator.exchange(card, "00A40000023F01");
        BtTransport.load(card, amount, terminal, loadKey, maintKey, date, time);
    }
}
