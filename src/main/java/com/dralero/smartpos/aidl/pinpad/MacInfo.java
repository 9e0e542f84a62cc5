/*
 * Carries three byte settings, an input string, a result string and an extras map through a
 * Parcel. The constructor reads the fields in the same order that writeToParcel writes them. It
 * reads the map only when ParcelCheck reports unread bytes, so a parcel written without the map
 * still loads. The writer appends the map only when KernelInfo's version string compares at or
 * above "3.1.0".
 */
package com.dralero.smartpos.aidl.pinpad;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralero.smartpos.util.KernelInfo;
import com.dralero.smartpos.util.ParcelCheck;

import java.util.HashMap;

public class MacInfo implements Parcelable {

	private byte algorithm;
	private byte keyIndex;
	private byte padMode;
	private String macData;
	private String macResult;

	private HashMap<String,Object> extras;//extra data

	public MacInfo(Parcel in){
		macData = null;
		macResult = null;
		// Starts as an empty map so extras is never null when the parcel ends before a map.
		extras = new HashMap<String, Object>();


		this.algorithm = in.readByte();
		this.keyIndex = in.readByte();
		this.padMode = in.readByte();

		this.macData = in.readString();
		this.macResult=in.readString();

		if(ParcelCheck.hasUnreadParcelData(in)){
			this.extras = in.readHashMap(HashMap.class.getClassLoader());
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByte(this.algorithm);
		out.writeByte(this.keyIndex);
		out.writeByte(this.padMode);

		out.writeString(this.macData);
		out.writeString(this.macResult);
		// String.compareTo compares character by character, not as numbers, so "3.1.0" and "3.2.0"
		// pass while "3.0.9" does not.
		if(KernelInfo.getInstance(null).getVersion().compareTo("3.1.0")>=0){
			out.writeMap(extras);
		}
	}

	public static final Creator<MacInfo> CREATOR = new Creator<MacInfo>() {
		@Override
		public MacInfo createFromParcel(Parcel in) {
			return new MacInfo(in);
		}

		@Override
		public MacInfo[] newArray(int size) {
			return null;
		}
	};


}
