/*
 * Holds a byte buffer with a separate length so it can be passed through an Android Parcel, with
 * writeToParcel and CREATOR forming the matching write and read pair.
 */
package com.ixreno.pos.sdk.utils;

import android.os.Parcel;
import android.os.Parcelable;

public class PosByteArray implements Parcelable {

    /**
     * length is not tied to buffer.length and nothing here keeps the two in step.
     */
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
        // length, then buffer; CREATOR reads them back in the same order.
        dest.writeInt(length);
        dest.writeByteArray(buffer);
    }

    public static final Parcelable.Creator<PosByteArray> CREATOR = new Parcelable.Creator<PosByteArray>() {
        @Override
        public PosByteArray createFromParcel(Parcel source) {
            PosByteArray array = new PosByteArray();
            array.length = source.readInt();
            array.buffer = source.createByteArray();
            return array;
        }

        @Override
        public PosByteArray[] newArray(int size) {
            return new PosByteArray[size];
        }
    };

	@Override
	public String toString() {
		String ret = "PosByteArray:";
		ret += "len= " + length + ", ";
		// Prints the first length bytes, so it throws if length exceeds the buffer and prints
		// "null!" when buffer is null.
		ret += "buffer= " + HexUtil.toHexString(buffer, 0, length);
		return ret;
	}
}
