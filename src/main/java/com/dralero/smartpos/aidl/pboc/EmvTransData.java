/*
 * Moves EMV transaction settings through a Parcel, with a layout that depends on the kernel
 * reported by KernelInfo. The fixed head is six bytes for type, flags and key index, an extra
 * byte, a 3-byte capability array and two boolean bytes. After it come an optional boolean, a
 * second copy of that boolean when the kernel type is 1, and a tag map. writeToParcel and the
 * Parcel constructor each query KernelInfo, so both ends must report the same kernel type for the
 * byte positions to line up.
 */
package com.dralero.smartpos.aidl.pboc;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.dralero.smartpos.util.KernelInfo;
import com.dralero.smartpos.util.ParcelCheck;

import java.util.HashMap;

public class EmvTransData implements Parcelable {

	public EmvTransData() {
		forceOnline = false;
		terminalCaps = new byte[3];
		tagData = new HashMap<String, Object>();
	}
	
	private EmvTransData(Parcel in) {
		forceOnline = false;
		terminalCaps = new byte[3];
		tagData = new HashMap<String, Object>();
		
		transType = in.readByte();
		cryptType = in.readByte();
		// Each boolean travels as one byte: writing emits 1 or 0, and on reading only the value 1
		// counts as true.
		cvmFlag = (in.readByte() == 1 ? true : false);
		pinBypass = (in.readByte() == 1 ? true : false);
		onlineDone = (in.readByte() == 1 ? true : false);
		keyIndex = in.readByte();

		extraFlag = in.readByte();

		// The constructor's first lines already allocated 3 bytes, so the capability array in the
		// parcel must be exactly 3 long or readByteArray throws.
		if (terminalCaps == null)
			terminalCaps = new byte[3];
		in.readByteArray(terminalCaps);

		forceOnline = (in.readByte() == 1 ? true : false);

		ecFlag = (in.readByte() == 1 ? true : false);

		// 剩余数据长度的阈值在64位ABI上更大
		int vsize = 16;
		boolean is64Bit = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			for (String str : Build.SUPPORTED_ABIS) {
				if (str.equals("arm64-v8a")) {
					is64Bit = true;
					break;
				}
			}
		}
		if (is64Bit)
			vsize = 24;
		// The boolean after ecFlag is read only if bytes remain, so a parcel that ends at ecFlag
		// leaves supportsExtra false.
		if (in.dataAvail() > 0) {
			supportsExtra = (in.readByte() == 1 ? true : false);
		}
		// Kernel type 1 writes the flag a second time; consume that copy.
		int kernelMType = 2;
		// If KernelInfo cannot be queried, the exception is swallowed and the type stays 2, so the
		// duplicate byte is not consumed.
		try {
			kernelMType = KernelInfo.getInstance(null).getKernelType();
		} catch (Exception e) {
		}
		if (kernelMType == 1 && in.dataAvail() > 0) {
			in.readByte();
		}
		// The tag map is read only when ParcelCheck reports unread data; otherwise the empty map
		// created at the start of the constructor stays.
		if (ParcelCheck.hasUnreadParcelData(in)) {
			tagData = in.readHashMap(HashMap.class.getClassLoader());
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(transType);
		dest.writeByte(cryptType);
		dest.writeByte((byte) (cvmFlag ? 1 : 0));
		dest.writeByte((byte) (pinBypass ? 1 : 0));
		dest.writeByte((byte) (onlineDone ? 1 : 0));
		dest.writeByte(keyIndex);
		dest.writeByte(extraFlag);
		dest.writeByteArray(terminalCaps);

		dest.writeByte((byte) (forceOnline ? 1 : 0));

		dest.writeByte((byte) (ecFlag ? 1 : 0));
		dest.writeByte((byte) (supportsExtra ? 1 : 0));

		int kernelMType = 2;
		try {
			kernelMType = KernelInfo.getInstance(null).getKernelType();
		} catch (Exception e) {
		}

		// This duplicate byte is the one the reader skips when its own kernel type is 1; if the
		// two sides disagree, the tag map read that follows starts one byte off.
		if (kernelMType == 1) {
			dest.writeByte((byte) (supportsExtra ? 1 : 0));
		}
		// 内核 3.1.0 及以上版本才写入tag数据
		if (KernelInfo.getInstance(null).getKernelVersion().compareTo("3.1.0") >= 0) {
			dest.writeMap(tagData);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 交易类型
	 */
	private byte transType;

	private byte cryptType;

	/**
	 * 是否使用cvm验证
	 */
	private boolean cvmFlag;

	/**
	 * 是否bypass
	 */
	private boolean pinBypass;

	private boolean onlineDone;

	private byte keyIndex;

	private byte extraFlag;

	private boolean ecFlag;

	/**
	 * 终端能力
	 */
	private byte[] terminalCaps;

	/**
	 * 强制联机标识
	 */
	private boolean forceOnline;

	private boolean supportsExtra;

	private HashMap<String, Object> tagData;

	public static final Creator<EmvTransData> CREATOR = new Creator() {
		@Override
		public EmvTransData createFromParcel(Parcel in) {
			return readFromParcel(in);
		}

		public EmvTransData readFromParcel(Parcel in) {
			return new EmvTransData(in);
		}

		public EmvTransData[] newArrayOf(int size) {
			return new EmvTransData[size];
		}

		@Override
		public EmvTransData[] newArray(int size) {
			return newArrayOf(size);
		}
	};

}
