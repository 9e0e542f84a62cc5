/*
 * Moves four optional byte arrays through a Parcel, each prefixed by its own int length, where -1
 * stands for null. writeTrack and readTrack are the matching pair and are applied to tracks 1 to 4
 * in the same order.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTrackData implements Parcelable {
	private byte[] track1;
	private byte[] track2;
	private byte[] track3;
	private byte[] track4;

	// 长度为负表示null
	private byte[] readTrack(Parcel in) {
		// A length larger than the bytes still available aborts with BadParcelableException before
		// any array is allocated. For a 5-byte track the writer emits 5 and then writeByteArray's
		// own length and payload. The reader takes 5, allocates 5 bytes, and readByteArray then
		// requires its inner length to be 5 as well.
		int track1Len = in.readInt();
		if (track1Len >= 0) {
			if (track1Len > in.dataAvail()) {
				throw new BadParcelableException("track length exceeds parcel data");
			}
			byte[] track1 = new byte[track1Len];
			in.readByteArray(track1);
			return track1;
		} else {
			return null;
		}
	}
	
	public ParcelableTrackData() {
		
	}

	public ParcelableTrackData(Parcel in) {
		track1 = readTrack(in);
		track2 = readTrack(in);
		track3 = readTrack(in);
		track4 = readTrack(in);
	}

	private void writeTrack(Parcel dest, byte[] track) {
		if (track == null) {
			dest.writeInt(-1);
		} else {
			dest.writeInt(track.length);
			dest.writeByteArray(track);
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		writeTrack(dest, track1);
		writeTrack(dest, track2);
		writeTrack(dest, track3);
		writeTrack(dest, track4);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<ParcelableTrackData> CREATOR = new Creator() {
		@Override
		public ParcelableTrackData createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public ParcelableTrackData readFromParcel(Parcel in) {
			return new ParcelableTrackData(in);
		}

		public ParcelableTrackData[] newArrayOf(int size) {
			return new ParcelableTrackData[size];
		}

		@Override
		public ParcelableTrackData[] newArray(int size) {
			return newArrayOf(size);
		}
	};
}
