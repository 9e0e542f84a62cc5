/*
 * Moves one load-log record through a Parcel: six strings, then a two-byte counter, then a
 * trailing block of a two-byte code, a twenty-byte name and one flag byte. writeToParcel always
 * emits the trailing block, but the Parcel constructor reads it only when ParcelCheck reports
 * unread data. A parcel that ends after the counter therefore still yields an object, whose
 * trailing fields keep their zero-filled initial arrays and zero flag. toString prints the strings
 * as they are and the byte arrays as hex.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralero.smartpos.util.HexUtil;
import com.dralero.smartpos.util.ParcelCheck;

public class CardLoadLog implements Parcelable {

	public CardLoadLog() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so any change to one side must
	 * be mirrored on the other.
	 */
	private CardLoadLog(Parcel in) {
		putData1 = in.readString();
		putData2 = in.readString();
		beforePutData = in.readString();
		afterPutData = in.readString();
		transDate = in.readString();
		transTime = in.readString();
		// Field initializers run before this body, so the array already exists. readByteArray
		// fills it in place, and the length in the parcel must be 2 or the Parcel throws.
		if (appTransCount == null)
			appTransCount = new byte[2];
		in.readByteArray(appTransCount);

		if (ParcelCheck.hasUnreadParcelData(in)) {
			if (termCountryCode == null)
				termCountryCode = new byte[2];
			in.readByteArray(termCountryCode);
			// Same rule for the trailing arrays: the incoming code must be 2 bytes and the name
			// exactly 20, matching the initializer sizes.
			if (merchantName == null)
				merchantName = new byte[20];
			in.readByteArray(merchantName);

			extraFlag = in.readByte();
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(putData1);
		dest.writeString(putData2);
		dest.writeString(beforePutData);
		dest.writeString(afterPutData);
		dest.writeString(transDate);
		dest.writeString(transTime);
		dest.writeByteArray(appTransCount);
		
		dest.writeByteArray(termCountryCode);
		dest.writeByteArray(merchantName);

		dest.writeByte(extraFlag);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer("");
		sb.append("putdata p1:" + putData1 + "\n");
		sb.append("putdata p2:" + putData2 + "\n");
		sb.append("before putdata:" + beforePutData + "\n");

		sb.append("after putdata:" + afterPutData + "\n");
		sb.append("transDate:" + transDate + "\n");
		sb.append("transTime:" + transTime + "\n");
		sb.append("appTransCount:" + HexUtil.bytesToHexDigits(appTransCount)
				+ "\n");

		sb.append("termCountryCode:" + HexUtil.bytesToHexDigits(termCountryCode)
				+ "\n");
		sb.append("merchantName" + HexUtil.bytesToHexDigits(merchantName) + "\n");
		return sb.toString();
	}

	/**
	 * p1
	 */
	private String putData1;
	/**
	 * p2
	 */
	private String putData2;

	private String beforePutData;

	private String afterPutData;

	private String transDate;

	private String transTime;

	private byte[] appTransCount = new byte[2];

	private byte[] termCountryCode = new byte[2];

	private byte[] merchantName = new byte[20];

	private byte extraFlag;

	public static final Creator<CardLoadLog> CREATOR = new Creator() {
		@Override
		public CardLoadLog createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public CardLoadLog readFromParcel(Parcel in) {
			return new CardLoadLog(in);
		}

		public CardLoadLog[] newArrayOf(int size) {
			return new CardLoadLog[size];
		}

		@Override
		public CardLoadLog[] newArray(int size) {
			return newArrayOf(size);
		}
	};

}
