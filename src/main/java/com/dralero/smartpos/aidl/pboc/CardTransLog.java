/*
 * Moves one transaction-log record through a Parcel as seven strings, an int type and a two-byte
 * counter. writeToParcel and the private Parcel constructor that CREATOR calls share one fixed
 * field order. toString lists the fields line by line and shows the counter as hex.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralero.smartpos.util.HexUtil;

public class CardTransLog implements Parcelable {

	public CardTransLog() {
	}

	/**
	 * Any of the strings may be null: writeString and readString carry null across unchanged, so
	 * no field needs a default before reading.
	 */
	private CardTransLog(Parcel in) {
		
		transDate = in.readString();
		transTime = in.readString();
		amount = in.readString();
		otherAmount = in.readString();
		countryCode = in.readString();
		moneyCode = in.readString();
		merchantName = in.readString();
		transType = in.readInt();
		
		// The initializer has already allocated the array. readByteArray copies into it and throws
		// unless the parcel holds exactly 2 bytes, so a sender must keep appTransCount at length
		// 2.
		if (appTransCount == null)
			appTransCount = new byte[2];
		in.readByteArray(appTransCount);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(transDate);
		dest.writeString(transTime);
		dest.writeString(amount);
		dest.writeString(otherAmount);
		dest.writeString(countryCode);
		dest.writeString(moneyCode);
		dest.writeString(merchantName);
		dest.writeInt(transType);
		dest.writeByteArray(appTransCount);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		
		StringBuffer sb = new StringBuffer("");
		sb.append("transDate:" + transDate+"\n");
		sb.append("transTime:" + transTime+"\n");
		sb.append("amount:" + amount+"\n");
		sb.append("otherAmount:" + otherAmount+"\n");
		sb.append("countryCode:" + countryCode+"\n");
		sb.append("moneyCode:" + moneyCode+"\n");
		sb.append("merchantName:" + merchantName+"\n");
		sb.append("transType:" + transType);
		sb.append("appTransCount:" + HexUtil.bytesToHexDigits(appTransCount)+"\n");
		return sb.toString();
	}

	private String transDate;

	private String transTime;

	private String amount;

	private String otherAmount;

	private String countryCode;

	private String moneyCode;

	private String merchantName;

	private int transType;

	private byte[] appTransCount = new byte[2];

	public static final Creator<CardTransLog> CREATOR = new Creator() {
		@Override
		public CardTransLog createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public CardTransLog readFromParcel(Parcel in) {
			return new CardTransLog(in);
		}

		public CardTransLog[] newArrayOf(int size) {
			return new CardTransLog[size];
		}

		@Override
		public CardTransLog[] newArray(int size) {
			return newArrayOf(size);
		}
	};

}
