/*
 * Holds a card's category, type, channel, serial number and attribute bytes, and moves them
 * through an Android Parcel. writeToParcel and createFromParcel handle the fields in the same
 * order, and either byte array may be null.
 */
package com.ixreno.pos.sdk.card;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixreno.pos.sdk.utils.HexUtil;

public class PosCardInfo implements Parcelable {
	public int category = 0;
	public int cardType = 0;
	public int cardChannel = 0;
	public byte [] serialNum = null;
	public byte [] attribute = null;

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match createFromParcel exactly, or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(category);
		dest.writeInt(cardType);
		dest.writeInt(cardChannel);
		dest.writeByteArray(serialNum);
		dest.writeByteArray(attribute);
	}

	public static final Parcelable.Creator<PosCardInfo> CREATOR = new Parcelable.Creator<PosCardInfo>() {
		@Override
		public PosCardInfo createFromParcel(Parcel source) {
			PosCardInfo info = new PosCardInfo();
			info.category = source.readInt();
			info.cardType = source.readInt();
			info.cardChannel = source.readInt();
			// createByteArray restores an array written as null by writeByteArray as null.
			info.serialNum = source.createByteArray();
			info.attribute = source.createByteArray();
			return info;
		}

		@Override
		public PosCardInfo[] newArray(int size) {
			return new PosCardInfo[size];
		}
	};

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("PosCardInfo:");
		sb.append("mCategory= " + category + ", ");
		sb.append("mCardType= " + cardType + ", ");
		sb.append("mCardChannel= " + cardChannel + ", ");
		sb.append("mSerialNum= " + HexUtil.toHexString(serialNum) + ", ");
		sb.append("mAttribute= " + HexUtil.toHexString(attribute));
		return sb.toString();
	}
}
