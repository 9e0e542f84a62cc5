/*
 * Moves a fixed-layout parameter set through a Parcel: a 16-byte identifier, single-byte settings,
 * four 6-byte arrays and a short sent as two bytes. Both directions follow the same field order.
 * Every array is read into a preallocated buffer, so each array in the parcel must match its
 * buffer length exactly or readByteArray throws.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dralero.smartpos.util.HexUtil;

public class DRLParam implements Parcelable {

	public DRLParam() {
	}

	private DRLParam(Parcel in) {
		in.readByteArray(identifier);
		mode = in.readByte();
		cvmLimit = in.readByte();
		statusCheck = in.readByte();
		flags = in.readByte();
		timeout = in.readByte();
		in.readByteArray(limitA);
		option = in.readByte();
		in.readByteArray(limitB);
		subOption = in.readByte();
		in.readByteArray(threshold);
		in.readByteArray(thresholdB);
		// maxAmount travels as a 2-byte array. HexUtil.shortToBytes produces it on write and
		// HexUtil.bytesToShort turns it back into a short on read, so those two helpers must use
		// the same byte order.
		byte[] mxBuffer = new byte[2];
		in.readByteArray(mxBuffer);
		maxAmount = HexUtil.bytesToShort(mxBuffer);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByteArray(identifier);
		dest.writeByte(mode);
		dest.writeByte(cvmLimit);
		dest.writeByte(statusCheck);

		// this.flags is the field; the bare name flags here is the method parameter holding the
		// parcel write flags.
		dest.writeByte(this.flags);
		dest.writeByte(timeout);
		dest.writeByteArray(limitA);

		dest.writeByte(option);
		dest.writeByteArray(limitB);

		dest.writeByte(subOption);
		dest.writeByteArray(threshold);
		dest.writeByteArray(thresholdB);
		byte[] data = HexUtil.shortToBytes(maxAmount);
		dest.writeByteArray(data);

	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** 标识符 */
	private byte[] identifier = new byte[16];

	/** 模式 */
	private byte mode;

	private byte cvmLimit;

	/** 状态检查 */
	private byte statusCheck;

	private byte flags;

	private byte timeout;

	private byte[] limitA = new byte[6];

	/** 选项 */
	private byte option;

	private byte[] limitB = new byte[6];

	/** 子选项 */
	private byte subOption;

	private byte[] threshold = new byte[6];

	private byte[] thresholdB = new byte[6];

	/** 以2字节形式写入Parcel */
	private short maxAmount;

	public static final Creator<DRLParam> CREATOR = new Creator() {
		@Override
		public DRLParam createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public DRLParam readFromParcel(Parcel in) {
			return new DRLParam(in);
		}

		public DRLParam[] newArrayOf(int size) {
			return new DRLParam[size];
		}

		@Override
		public DRLParam[] newArray(int size) {
			return newArrayOf(size);
		}
	};
}
