package com.tormerix.services;

import android.content.Context;

import com.tormerix.base.application.BaseService;
import com.pos.sdk.card.PosCardInfo;
import com.pos.sdk.cardreader.PosCardReaderInfo;
import com.pos.sdk.cardreader.PosCardReaderManager;

/**
 * Card service bridge.
 */
public class CardReader extends BaseService {
    public CardReader(Context context) {
        this.context = context;
    }

    /**
     * Fills info with the type and serial number of the card in the reader: 1 contact, 2
     * contactless (Mifare). Returns 0, or -1 when the reader holds no card.
     */
    public int getCardInfo(int reader, PosCardInfo info) {
        PosCardReaderManager manager = PosCardReaderManager.getDefault(context);
        PosCardReaderInfo readerInfo = reader == 1
                ? manager.getIccCardReader().getCardReaderInfo()
                : manager.getMifareCardReader().getCardReaderInfo();
        if (readerInfo == null) {
            return -1;
        }
        info.mCardType = readerInfo.mCardType;
        info.mSerialNum = readerInfo.mSerialNum;
        return 0;
    }
}
