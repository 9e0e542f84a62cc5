package com.ixreno.pos.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds a byte array with a separate length; length may cover only part of buffer.
 */
public class PosByteArray implements Parcelable {

    public int length;
    public byte[] buffer;

    public PosByteArray(){
        length = 0;
        buffer = null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only buffer is written to the parcel; length is not part of the parcelled form.
        dest.writeByteArray(buffer);
    }

	@Override
	public String toString() {
		String ret = "PosByteArray:";
		ret += "len= " + length + ", ";
		ret += "buffer= " + HexUtil.toHexString(buffer, 0, length);
		return ret;
	}
}
