/*
 * Carries one string across a Binder boundary as a Parcelable: writeToParcel writes it and the
 * private Parcel constructor, reached through CREATOR, reads it back from the same position.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.Parcel;
import android.os.Parcelable;

public class CardInfoData implements Parcelable {

	public CardInfoData() {
	}
	
	private CardInfoData(Parcel in) {
		data = in.readString();
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(data);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	private String data;

	/**
	 * createFromParcel and newArray just delegate to helpers that build the object or an empty
	 * array of the requested size.
	 */
	public static final Creator<CardInfoData> CREATOR = new Creator() {
		@Override
		public CardInfoData createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public CardInfoData readFromParcel(Parcel in) {
			return new CardInfoData(in);
		}

		public CardInfoData[] newArrayOf(int size) {
			return new CardInfoData[size];
		}

		@Override
		public CardInfoData[] newArray(int size) {
			return newArrayOf(size);
		}
	};
}
