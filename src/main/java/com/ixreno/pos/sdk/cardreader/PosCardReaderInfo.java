/*
 * Carries a card reader description of three ints and two byte arrays, and can cross Android
 * process boundaries as a Parcelable. writeToParcel and CREATOR must keep the same field order:
 * the three ints, then serialNum, then attribute. Otherwise fields come back shifted.
 * IccCardReader fills only attribute, with the ATR.
 */
package com.ixreno.pos.sdk.cardreader;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixreno.pos.sdk.utils.HexUtil;

public class PosCardReaderInfo implements Parcelable {

    public int category;
    public int cardType;
    public int cardChannel;
    public byte[] serialNum;
    public byte[] attribute;

    public PosCardReaderInfo() {
        category = 0;
        cardType = 0;
        cardChannel = 0;
        serialNum = null;
        attribute = null;
    }

    public PosCardReaderInfo(int category, int cardType, int cardChannel,
                             byte[] serialNum, byte[] attribute) {
        this.category = category;
        this.cardType = cardType;
        this.cardChannel = cardChannel;
        this.serialNum = serialNum;
        this.attribute = attribute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeInt(cardType);
        dest.writeInt(cardChannel);
        // A null array is written with length -1 and read back as null by createByteArray, so null
        // fields survive the round trip.
        dest.writeByteArray(serialNum);
        dest.writeByteArray(attribute);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<PosCardReaderInfo> CREATOR = new Creator<PosCardReaderInfo>() {
        @Override
        public PosCardReaderInfo createFromParcel(Parcel source) {
            int category = source.readInt();
            int cardType = source.readInt();
            int cardChannel = source.readInt();
            byte[] serialNum = source.createByteArray();
            byte[] attribute = source.createByteArray();
            return new PosCardReaderInfo(category, cardType, cardChannel, serialNum, attribute);
        }

        @Override
        public PosCardReaderInfo[] newArray(int size) {
            return new PosCardReaderInfo[size];
        }
    };

    @Override
    public String toString() {
        // Each part except the last ends with ", ", so the joined text has no trailing separator.
        String mCategory = "mCategory= " + category + ", ";
        String mCardType = "mCardType= " + cardType + ", ";
        String mCardChannel = "mCardChannel= " + cardChannel + ", ";
        String mSerialNum = "mSerialNum= " + HexUtil.toHexString(serialNum) + ", ";
        String mAttribute = "mAttribute= " + HexUtil.toHexString(attribute);
        return "PosCardReaderInfo:" + mCategory + mCardType + mCardChannel + mSerialNum + mAttribute;
    }
}
