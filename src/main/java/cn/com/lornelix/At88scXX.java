/*
 * Wraps AT88SC102 and AT88SC1608 card operations over one PosManager obtained in the constructor.
 * Most methods check their arguments locally, return an error code without touching the device
 * when a check fails, and otherwise return PosManager's result. The older methods report bad input
 * as -101, and the newer ones report it as negated ENULL, EPARAM or EOOB (-240, -241, -242).
 * Methods that return byte[] give null when the device result is zero or below. Methods that take
 * an output array read into a private scratch buffer and copy from it only when the result is
 * positive.
 */
package cn.com.lornelix;

import android.util.Log;

public class At88scXX {
	// error code define (returned negated)
	private static final int ENULL = 0xF0; // 240
	private static final int EPARAM = 0xF1; // 241
	private static final int EOOB = 0xF2; // 242
	/**
	 * Created once and shared by every method of this instance.
	 */
	private PosManager mPosManager;

	public At88scXX() {
		mPosManager = PosManager.create();
	}

	// common interface
	public int powerOn() {
		return mPosManager.iccAt88scxxPowerOn();
	};

	public int powerDown() {
		return mPosManager.iccAt88scxxPowerDown();
	};

	public byte[] icc102ReadMfrsShortCode() {
		byte[] code = new byte[2];
		// Selector 0 fills a 2-byte code, while icc102ReadMfrsLoneCode uses selector 1 with 8
		// bytes; any result of zero or less is logged and turned into null.
		int ret = mPosManager.iccAt88sc102ReadMfrsCode(0, code);
		if (ret <= 0) {
			Log.e("icc102ReadMfrsShortCode", "ret = " + ret);
			return null;
		}
		return code;
	};

	public byte[] icc102ReadMfrsLoneCode() {
		byte[] code = new byte[8];
		int ret = mPosManager.iccAt88sc102ReadMfrsCode(1, code);
		if (ret <= 0) {
			Log.e("icc102ReadMfrsLoneCode", "ret = " + ret);
			return null;
		}
		return code;
	};

	public int icc102ReadPwdErrorCount() {
		return mPosManager.iccAt88sc102ReadPwdErrorCount();
	};

	public int icc102ReadCodeProtectedBlock(int offset, int len, byte[] outData) {
		// Offset plus length must fit the 8-byte block: offset 5 with len 3 passes (5 + 3 = 8),
		// but len 4 gives 9 and returns -101 before any device call.
		if (outData == null || outData.length < len || offset + len > 8)
			return -101;
		byte[] buff = new byte[8];
		int ret = mPosManager.iccAt88sc102ReadCodeProtectedBlock(offset, len,
				buff);
		if (ret > 0) {
			// Only the first len bytes are copied, and only on a positive result, so on failure
			// outData keeps its previous contents.
			System.arraycopy(buff, 0, outData, 0, len);
		}
		return ret;
	};

	public byte[] icc102ReadTestBlock() {
		byte[] code = new byte[2]; // don't modify code length
		int ret = mPosManager.iccAt88sc102ReadTestBlock(code);
		if (ret <= 0) {
			Log.e("icc102ReadTestBlock", "ret = " + ret);
			return null;
		}
		return code;
	};

	public int icc102ReadAppArea(int zoneNum, int areaNum, int len,
								 byte[] outData) {
		if (outData == null || outData.length < len)
			return -101;
		// Same copy-on-success pattern as icc102ReadCodeProtectedBlock, through a 64-byte scratch
		// buffer.
		byte[] buff = new byte[64];
		int ret = mPosManager.iccAt88sc102ReadAppArea(zoneNum, areaNum, len,
				buff);
		if (ret > 0) {
			System.arraycopy(buff, 0, outData, 0, len);
		}
		return ret;
	};

	public int icc102WriteCardMfrsData(byte[] data) {
		if (data == null || data.length < 8)
			return -101;
		return mPosManager.iccAt88sc102WriteCardMfrsData(data);
	};

	public int icc102WriteTestBlock(byte[] data) {
		if (data == null || data.length < 2)
			return -101;
		return mPosManager.iccAt88sc102WriteTestBlock(data);
	};

	public int icc102WriteCodeProtectedBlock(int offset, int len, byte[] data) {
		if (data == null || len > data.length)
			return -101;
		return mPosManager.iccAt88sc102WriteCodeProtectedBlock(offset, len,
				data);
	};

	public int icc102WriteAppArea(byte zoneNum, byte areaNum, byte[] data) {
		// The empty branch accepts zones 1 and 2 only. After that, area 0–63 and a data length of
		// 1–64 are enforced, and data.length becomes the write length.
		if (zoneNum == 1 || zoneNum == 2) {
		} else {
			return -EPARAM;
		}
		if (areaNum < 0 || areaNum > 63)
			return -EOOB;
		if (data == null)
			return -ENULL;
		if (data.length < 1 || data.length > 64)
			return -EOOB;
		return mPosManager.iccAt88sc102WriteAppArea(zoneNum, areaNum,
				data.length, data);
	};

	// type selects zone 1 or 2; index and length are range-checked per zone
	public int icc102ReadEraseKeyBlock(int type, int index, int length, byte[] key) {
        // Checks run in order: null key, then length must equal key.length, then type, then
        // per-zone limits. For example, type 2, index 3 and length 4 with a 4-byte key passes,
        // while index 4 returns -EOOB.
        if(key == null) return -ENULL;
		if (length != key.length) return -EPARAM;	// 长度不支持，参数有问题
        if(type != 1 && type != 2) return -EPARAM;

        if(type == 1)
        {
            if(index < 0 || index > 5) return -EOOB;

            if(length < 1 || length > 6) return -EOOB;
        }
        else if(type == 2)
        {
            if(index < 0 || index > 3) return -EOOB;

            if(length < 1 || length > 4) return -EOOB;
        }

		return mPosManager.iccAt88sc102ReadEraseKeyBlock(type, index, length, key);
	};

	public int icc102ReadErrorCountBlock(byte[] count) {
		if(count == null) return -ENULL;
		if(count.length != 2) return -EPARAM;	// 长度不支持，参数有问题
		return mPosManager.iccAt88sc102ReadErrorCountBlock(count);
	};

	public int icc102WriteAppEraseKeyBlock(byte type, byte index, byte[] key) {
		// Zone limits match icc102ReadEraseKeyBlock, but the key's own length is the write length,
		// so there is no separate length argument to agree with it.
		if(key == null) return -ENULL;
		if(type != 1 && type != 2) return -EPARAM;	// 区域不支持，参数有问题

		if(type == 1)
		{
			if(index < 0 || index > 5) return -EOOB;

			if(key.length < 1 || key.length > 6) return -EOOB;
		}
		else if(type == 2)
		{
			if(index < 0 || index > 3) return -EOOB;

			if(key.length < 1 || key.length > 4) return -EOOB;
		}

		return mPosManager.iccAt88sc102WriteAppEraseKeyBlock(type, index, key.length, key);
	};

	public int icc102VerifyPwd(byte[] pwd) {
		if(pwd == null) return -ENULL;
		if(pwd.length != 2) return -EPARAM;	// 长度不支持，参数有问题
		return mPosManager.iccAt88sc102VerifyPwd(pwd);
	};

	public int icc102UpdatePwd(byte[] pwd) {
		if(pwd == null) return -ENULL;
		if(pwd.length != 2) return -EPARAM;	// 长度不支持，参数有问题
		return mPosManager.iccAt88sc102UpdatePwd(pwd);
	};

	public int icc102CheckCardType(byte[] zoneType) {
		if(zoneType == null) return -ENULL;
		if(zoneType.length != 2) return -EPARAM;	// 长度不支持，参数有问题
		return mPosManager.iccAt88sc102CheckCardType(zoneType);
	};

    public int icc102ReadData(int addr, byte[] data, int len) {
        // addr and len are each accepted from 0 to 256 inclusive; the caller must size data for
        // len.
        if (addr < 0 || addr > 256 || data == null || len < 0 || len > 256)
            return -EPARAM;

		return mPosManager.iccAt88sc102ReadData(addr, data, len);
	};

    public int icc102WriteData(int addr, byte[] data, int len) {
        if (addr < 0 || addr > 256 || data == null || len < 0 || len > 256)
            return -EPARAM;

		return mPosManager.iccAt88sc102WriteData(addr, data, len);
	};


	// at88sc1608 interface
	public int icc1608Read(byte type, byte addr, byte[] data) {
		// Only types 0xB1 and 0xB5 are accepted. For 0xB5 the address, read as unsigned through &
		// 0xFF, must be 0–127 and the length 1–128; 0xB1 allows a length of 1–256. data.length is
		// sent as the read length.
		if (type != (byte) 0xB1 && type != (byte) 0xB5) return -EPARAM;
		if (data == null) return -ENULL;
		if (type == (byte) 0xB1) {
			if (((int) addr & 0xFF) < 0) return -EOOB;
			if (data.length < 1 || data.length > 256) return -EOOB;
		}
		if (type == (byte) 0xB5) {
			if (((int) addr & 0xFF) < 0 || ((int) addr & 0xFF) > 127) return -EOOB;
			if (data.length < 1 || data.length > 128) return -EOOB;
		}
		return mPosManager.iccAt88sc1608Read(type, addr, data.length, data);
	};

	public int icc1608ReadAuthority(byte length, Byte Auth) {
		if (length< 0 || length > 7)
			return -EPARAM;
		return mPosManager.iccAt88sc1608ReadAuthority(length, Auth);
	};

	public int icc1608Write(byte type, byte addr, byte[] data) {
		// Mirrors icc1608Read, with types 0xB0 and 0xB4 and the same per-type limits.
		if (type != (byte) 0xB0 && type != (byte) 0xB4)
			return -EPARAM;
		if (data == null)
			return -ENULL;

		if (type == (byte) 0xB0) {
			if (((int) addr & 0xFF) < 0)
				return -EOOB;
			if (data.length < 1 || data.length > 256)
				return -EOOB;
		}

		if (type == (byte) 0xB4) {
			if (((int) addr & 0xFF) < 0 || ((int) addr & 0xFF) > 127)
				return -EOOB;
			if (data.length < 1 || data.length > 128)
				return -EOOB;
		}
		return mPosManager.iccAt88sc1608Write(type, addr, data.length, data);
	};

	public int icc1608VerifyKey(byte type, byte[] data, byte addr) {
		// addr must be 0–7. Type 0x00 needs a 6-byte key and types 0x01 and 0x02 need a 3-byte
		// key, so type 1 with 6 bytes returns -EPARAM.
		if (type != 0x00 && type != 0x01 && type != 0x02)
			return -EPARAM;
		if (data == null)
			return -ENULL;
		if (addr < 0 || addr > 7)
			return -EOOB;

		if (type == 0x00 && data.length != 6)
			return -EPARAM;
		if ((type == 0x02 || type == 0x01) && data.length != 3)
			return -EPARAM;
		return mPosManager
				.iccAt88sc1608VerifyKey(type, data, data.length, addr);
	};

	public int icc1608SelectUserArea(byte num) {
		// User areas are numbered 0–7.
		if (num< 0 || num > 7)
			return -EOOB;
		return mPosManager.iccAt88sc1608SelectUserArea(num);

	};

	public int icc1608Certify() {
		return mPosManager.iccAt88sc1608Certify();

	};

	public int icc1608CheckCardType(byte[] data) {
		if (data == null)
			return -ENULL;
		if (data.length != 2)
			return -EPARAM;
		return mPosManager.iccAt88sc1608CheckCardType(data);
	};

}
