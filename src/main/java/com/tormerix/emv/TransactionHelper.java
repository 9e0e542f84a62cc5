package com.tormerix.emv;

import android.content.Intent;

import com.tormerix.emvconfig.EmvConfig;
import com.pos.sdk.cardreader.PosCardReaderManager;
import com.pos.sdk.cardreader.PosPiccCardReader;

/**
 * Goes on with a transaction once CardDetector found the card: activates a contactless card for
 * the short flow, or hands the card kind and state to the app, whose EMV kernel runs the
 * transaction.
 */
public class TransactionHelper {
    private static TransactionHelper instance;
    private EmvConfig config;
    private String cardKind;

    public static synchronized TransactionHelper getInstance() {
        if (instance == null) {
            instance = new TransactionHelper();
        }
        return instance;
    }

    public void setConfig(EmvConfig config) {
        this.config = config;
    }

    public void setCardKind(String cardKind) {
        this.cardKind = cardKind;
    }

    /** 0 when a contactless card in the field answered, else the reader's error */
    public int activateRfCard() {
        PosPiccCardReader reader = PosCardReaderManager.getDefault(config.context).getPiccCardReader();
        int ret = reader.open();
        if (ret == 0) {
            ret = reader.detect();
        }
        return ret;
    }

    public void process() {
        Intent intent = new Intent();
        intent.putExtra("cardKind", cardKind != null ? cardKind : config.transParams.getCardKind());
        ResultDispatcher.getInstance().dispatch(1, config.transState, intent);
    }
}
