/*
 * Adapts a vendor POS card-reader SDK to the CpuCard interface as a lazily created singleton,
 * sending memory-card work (24, 442, 102 and 1608 families) to a MemoryCardReader and contact
 * CPU-card work to an IccCardReader. init must run before the other card methods, because it fills
 * the static reader fields they dereference. Card-type probes open the memory reader in a
 * type-specific mode and retry once after a close. 102 reads assemble a per-area byte image from
 * several numbered sections, and 102 writes read that image, patch it and write selected sections
 * back. Higher-level CPU and memory-card operations go to the three helper objects built in
 * getInstance; a CardException becomes an error code sent with the caller's Handler plus a
 * fallback return value.
 */
package com.lantafen.device;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.ixreno.pos.sdk.cardreader.PosCardReaderInfo;
import com.ixreno.pos.sdk.utils.PosByteArray;
import com.lantafen.BasePBOC.CardException;
import com.lantafen.BasePBOC.CardBytes;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;
import java.util.Hashtable;

public class CardReaderDevice implements CpuCard {
	/**
	 * Contact-card reader taken from CardReaderManager in init; it stays null until then. isReady
	 * and isCpuCard check it for null, but readSerialNumber and readCardFields use it directly.
	 */
	private static com.ixreno.pos.sdk.cardreader.IccCardReader cardDevice;
	/**
	 * Memory-card reader set in init. init reports failure when it is null, and the memory-card
	 * methods call it without a null check, so they need a successful init first.
	 */
	private static com.ixreno.pos.sdk.cardreader.MemoryCardReader sdkCardReader;//卡读写器对象
	
	static int UNSET_VALUE = -1;
	/**
	 * The three helpers are shared static state, created by getInstance around the singleton; they
	 * are not set up in init.
	 */
	private static BtTransport memoryCardHelper;
	private static CardDataStoreB ledgerCardHelper;
	private static CardOperator cpuCardHelper;
	
	/**
	 * If any helper is null, all three are rebuilt, each one handed the single instance. Calling
	 * this again after that returns the same instance and keeps the existing helpers.
	 */
	public static final CardReaderDevice getInstance() {
        if (memoryCardHelper == null || ledgerCardHelper == null || cpuCardHelper == null) {
        	memoryCardHelper = new BtTransport(SingletonHolder.INSTANCE);
        	ledgerCardHelper = new CardDataStoreB(SingletonHolder.INSTANCE);
        	cpuCardHelper = new CardOperator(SingletonHolder.INSTANCE);
        }
        return SingletonHolder.INSTANCE;
    }
	
	private CardReaderDevice() {
	}
	
	/**
	 * Holder idiom: the JVM creates INSTANCE once, on first access to this nested class, and class
	 * initialization makes that creation thread-safe.
	 */
	private static class SingletonHolder {
        private static final CardReaderDevice INSTANCE = new CardReaderDevice();
    }
	
	@Override
	public boolean init(Context context) {
		// The device manager is initialized first; getBlankCode reads the serial number from it
		// later.
		com.ixreno.app.device.DeviceManager.getInstence().init(context);
		// 打开收卡器
		sdkCardReader = com.ixreno.pos.sdk.cardreader.CardReaderManager.getInstance(context).getMemoryCardReader();
		// Both readers are fetched, but only the memory reader decides the result, so true can
		// still leave cardDevice null.
		cardDevice = com.ixreno.pos.sdk.cardreader.CardReaderManager.getInstance(context).getIccCardReader();
		if (sdkCardReader == null) {
			Log.e(LOG_TAG, "Memory cardreader is not support!");
			return false;
		}
		return true;
	}
	
	@Override
	public void reset() {
		// Closes only the memory reader. A return code of 0 means success, and any other value is
		// logged as fail; the contact reader is not touched.
		int ret = sdkCardReader.close();
		Log.d(LOG_TAG, "close:: " + ((ret == 0) ? "" : "fail"));
	}
	
	
	@Override
	public String getBlankCode() {
		// Returns the device serial number from DeviceManager, or an empty string if that lookup
		// throws.
		String sn = "";
		try {
        	sn = com.ixreno.app.device.DeviceManager.getInstence().getDeviceinfo().getSN();
        } catch (Exception e) {
        	e.printStackTrace();
        }

		return sn;
	}
	
	@Override
	public boolean erase102Data(int areaType, int offset, int readLength) {
		// Reports success without any card access; all three arguments are ignored.
		return true;
	}
	
	@Override
	public String getBlankNumber() {
		return "000000000000";
	}
	
	@Override
	public boolean isReady() {
		boolean bRet = false;
		com.ixreno.pos.sdk.cardreader.IccCardReader cc = cardDevice;
		if (cc == null) {
			return false;
		}

		bRet = cc.open() == 0;
		if (!bRet) {    // 失败时复位后重试一次
			cc.close();
			bRet = cc.open() == 0;
		}

		if (!bRet) {
			cc.close();
			return false;
		}

		bRet = cc.detect() == 0;
		if (!bRet) {
			try {
				// When no card is detected it waits 50 ms before closing; an interrupt during the
				// wait is swallowed.
				Thread.sleep(50);
			} catch (Exception ex) {
			}
			
			cc.close();
			return false;
		}

		cc.close();
		return true;
	}
	
	@Override
	public boolean is24Card() {
		// 读片
		PosByteArray resp = new PosByteArray();
		// Mode 17 is the open mode this class uses for the 24 card. The card counts as a 24 card
		// when the open succeeds, after at most one retry, and a 2-byte read at offset 0 returns
		// data. The open response itself is not examined.
		int ret = sdkCardReader.open(17, resp);
		if (ret != 0) {
			// The close result is overwritten, so only the reopen decides ret.
			ret = sdkCardReader.close();;
			ret = sdkCardReader.open(17, resp);
		}
		if (ret == 0) {
			byte[] b = readLoggedBlock(sdkCardReader, null, 0, 2);
			if (b != null) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public boolean read24(int fileId, int recordNumber, byte[] respData) {
		// fileId is passed as the start offset and recordNumber as the length. respData must be at
		// least as long as the returned buffer, or arraycopy throws.
		byte[] result = readLoggedBlock(sdkCardReader, null, fileId, recordNumber);
        if (result != null) {
            System.arraycopy(result, 0, respData, 0, result.length);
            return true;
        }
        else {
            return false;
        }
	}
	
	@Override
	public boolean write24(int recordNumber, int param, byte[] resPoniv) {
		// Copies the first param bytes of resPoniv and writes them at address recordNumber;
		// resPoniv shorter than param makes arraycopy throw.
		byte[] data = new byte[param];
        System.arraycopy(resPoniv, 0, data, 0, param);
        return (sdkCardReader.write(recordNumber, data) == 0);
	}
	
	@Override
	public boolean is442Card() {
		PosByteArray resp = new PosByteArray();
		// Mode 7 open. The card is accepted as 442 only when the open returns 0 and its response
		// buffer is null or zero-length; any response bytes mean another card type.
		int ret = sdkCardReader.open(7, resp);
		if (ret != 0) {
			ret = sdkCardReader.close();;
			ret = sdkCardReader.open(7, resp);
		}
		if (ret == 0) {
			if (resp.buffer == null || Arrays.equals(resp.buffer, new byte[]{})) { 
				return true;
			}
			else {
				Log.e(LOG_TAG, "not SLE4442 card.");
				return false;
			}
		}
		else {
			return false;
		}
	}
	
	@Override
	public boolean read442(int area, int n, byte[] bData) {
		// area is the start offset and n the byte count of the two-argument read.
		byte[] result = readLoggedBlock(sdkCardReader, null, area, n);
        if (result != null) {
            System.arraycopy(result, 0, bData, 0, result.length);
            return true;
        }
        else {
            return false;
        }
	}
	
	@Override
	public boolean write442(int n, int dataLen, byte[] data) {
		byte[] b = new byte[dataLen];
        System.arraycopy(data, 0, b, 0, dataLen);
        return (sdkCardReader.write(n, b) == 0);
	}
	
	@Override
	public boolean read442ErrorCounter(byte[] rspData) {
		PosByteArray resp = new PosByteArray();
		// The buffer from pac is copied whole into rspData, which must be at least that long.
		int ret = sdkCardReader.pac(resp);
        if (ret == 0) {
        	System.arraycopy(resp.buffer, 0, rspData, 0, resp.buffer.length);
            return true;
        } else {
            return false;
        }
	}
	
	@Override
	public boolean verify442Password(int length, byte[] cmd) {
		// length is ignored; the whole cmd array goes to verify. update442Password below has the
		// same shape.
		return (sdkCardReader.verify(cmd) == 0);
	}
	
	@Override
	public boolean update442Password(int length, byte[] cmd) {
		return (sdkCardReader.update(cmd) == 0);
	}
	
	@Override
	public boolean is102Card() {
        // 读片
		PosByteArray resp = new PosByteArray();
		// Mode 2 open, then a 2-byte read of section 0. The result is true only when that read
		// succeeds with an empty array; null or any returned bytes give false.
		int ret = sdkCardReader.open(2, resp);

        if (ret != 0) {
        	ret = sdkCardReader.close();
        	ret = sdkCardReader.open(2, resp);
        }
        
        if (ret == 0) {
        	byte[] b = readCardBlock(sdkCardReader, 0, 0, 2);
        	if (b == null) {
        		return false;
        	}
        	else if (Arrays.equals(b, new byte[]{})) {
        		return true;
        	}
        	else { 
        		return false;
        	}	
        }
        else {
        	return false;
        }
	}
	
	@Override
	public boolean read102(int areaType, int offset, int length, byte[] datas) {
		if (areaType == 0) { // 从扇区0读
			byte[] rawData = new byte[22];
			Arrays.fill(rawData, (byte)-1); // 22byte的空扇区数据 
			
			byte[] b; 
			
			b = readCardBlock(sdkCardReader, 0, 0, 2);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 0, 2);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 1, 0, 8);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 2, 8);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 2, 0, 2);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 10, 2);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 3, 0, 2);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 12, 2);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 4, 0, 8);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 14, 8);
			}
			else {
				return false;
			}

			System.arraycopy(rawData, offset, datas, 0, length);
			
			// CardBytes.process runs on the copied window in datas, not on the full image.
			CardBytes.process(datas);
			return true;
		}
		else if (areaType == 1) {  // 从扇区1读
			// Area 1 is 70 bytes: section 5 (64 bytes) at 0 and section 6 (6) at 64.
			byte[] rawData = new byte[70];
			Arrays.fill(rawData, (byte)-1); // 70byte的空扇区数据 
			
			byte[] b; 
			b = readCardBlock(sdkCardReader, 5, 0, 64);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 0, 64);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 6, 0, 6);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 64, 6);
			}
			else {
				return false;
			}
			
			System.arraycopy(rawData, offset, datas, 0, length);
			
			CardBytes.process(datas);
			return true;
		}
		else if (areaType == 2) {  // 从扇区2读
			// Area 2 is 68 bytes: section 7 (64 bytes) at 0 and section 8 (4) at 64.
			byte[] rawData = new byte[68];
			Arrays.fill(rawData, (byte)-1); // 68byte的空扇区数据 
			
			byte[] b; 
			b = readCardBlock(sdkCardReader, 7, 0, 64);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 0, 64);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 8, 0, 4);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 64, 4);
			}
			else {
				return false;
			}
			System.arraycopy(rawData, offset, datas, 0, length);
			
			CardBytes.process(datas);
			return true;
		}
		else if (areaType == 3) {  // 从扇区3读
			// Area 3 is 18 bytes: section 9 (16 bytes) at 0 and section 10 (2) at 16.
			byte[] rawData = new byte[18];
			Arrays.fill(rawData, (byte)-1); // 18byte的空扇区数据 
			
			byte[] b; 
			b = readCardBlock(sdkCardReader, 9, 0, 16);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 0, 16);
			}
			else {
				return false;
			}

			b = readCardBlock(sdkCardReader, 10, 0, 2);
			if (b != null) {
				System.arraycopy(b, 0, rawData, 16, 2);
			}
			else {
				return false;
			}
			System.arraycopy(rawData, offset, datas, 0, length);
			
			CardBytes.process(datas);
			return true;		
		}
		// Any other areaType returns false without touching the reader.
		return false;
	}
	
	@Override
	public boolean verify1608WriteKey(int side, int n, byte[] bData) {
		// Returns true without card access; the arguments are ignored.
		return true;
	}
	
	@Override
	public boolean write102(int areaType, int offset, int length, byte[] data) {
		boolean bRet;
		int ret;

		if (areaType == 0) {
			byte[] dst = new byte[22];
			if (!read102(0, 0, 22, dst)) {
				return false;
			}
			
			System.arraycopy(data, 0, dst, offset, length);
			// process runs over the full patched image before it is split into sections. The image
			// came from read102, which already applied process to its output.
			CardBytes.process(dst);
			
			byte[] region = new byte[8];
			System.arraycopy(dst, 2, region, 0, 8);
			ret = sdkCardReader.write(1, 0, region);
			Log.d(LOG_TAG, "write::[IZ] " + ((ret == 0)?"":"fail"));
			bRet = (ret == 0);
			// If section 1 fails, section 4 is not attempted. If section 4 fails, section 1 has
			// already been written.
			if (!bRet) {
				return false;
			}
			
			region = new byte[8];
			System.arraycopy(dst, 14, region, 0, 8);
			ret = sdkCardReader.write(4, 0, region);
			Log.d(LOG_TAG, "write::[CPZ] " + ((ret == 0)?"":"fail"));
			bRet = (ret == 0);
		}
		else if (areaType == 1) {
			byte[] dst = new byte[70];
			if (!read102(1, 0, 70, dst)) {
				return false;
			}
			
			System.arraycopy(data, 0, dst, offset, length);
			CardBytes.process(dst);
			
			byte[] region = new byte[64];
			System.arraycopy(dst, 0, region, 0, 64);
			ret = sdkCardReader.write(5, 0, region);
			Log.d(LOG_TAG, "write::[AZ1] " + ((ret == 0)?"":"fail"));
			bRet = (ret == 0);
		}
		else if (areaType == 2) {
			byte[] dst = new byte[68];
			if (!read102(2, 0, 68, dst)) {
				return false;
			}
			
			System.arraycopy(data, 0, dst, offset, length);
			CardBytes.process(dst);

			byte[] region = new byte[64];
			System.arraycopy(dst, 0, region, 0, 64);
			ret = sdkCardReader.write(7, 0, region);
			Log.d(LOG_TAG, "write::[AZ2] " + ((ret == 0)?"":"fail"));
			bRet = (ret == 0);
		}
		else {
			bRet = false;
		}

		return bRet;
	}
	
	@Override
	public boolean verify102UserKey(int pinLength, byte[] pin) {
		int ret;
		
		// The first pinLength bytes are copied and run through CardBytes.process before verify
		// against zone 2. The caller's pin array is not modified.
		byte[] KEYBK = new byte[pinLength];
        System.arraycopy(pin, 0, KEYBK, 0, pinLength);
        CardBytes.process(KEYBK);
        ret = sdkCardReader.verify(2, KEYBK);
		Log.d(LOG_TAG, "verify pin:: " + ((ret == 0)?"":"fail"));
		
		return (ret == 0);
	}
	
	@Override
	public boolean read1608Config(int areaType, int readLength, byte[] params) {
		// Fills params with 0xFF bytes and returns true without card access; areaType and
		// readLength are ignored.
		Arrays.fill(params, (byte)-1);
		return true;
	}
	
	@Override
	public boolean update102UserKey(int pinLength, byte[] pin) {
		int ret;
		
		// Same preparation as verify102UserKey, but it calls update on zone 2.
		byte[] KEYBK = new byte[pinLength];
        System.arraycopy(pin, 0, KEYBK, 0, pinLength);
        CardBytes.process(KEYBK);
        ret = sdkCardReader.update(2, KEYBK);
		Log.d(LOG_TAG, "update pin:: " + ((ret == 0)?"":"fail"));
		
		return (ret == 0);
	}
	
	@Override
	public boolean read102EraseKey(int areaType, int readLength, byte[] params) {
		int ret;
		
		// Goes by the code rather than the name: this is a verify call on zone areaType with
		// second argument 1, logged as a read pin. readLength is ignored.
		ret = sdkCardReader.verify(areaType, 1, 0, params);
		Log.d(LOG_TAG, "verify read pin[user" + areaType + "]:: " + ((ret == 0)?"":"fail"));
		
		return (ret == 0);
	}
	
	@Override
	public boolean verify102EraseKey(int areaType, int unused, byte[] params) {
		int ret;
		
		// Same as above with second argument 0, logged as a write pin; the unused argument is
		// ignored.
		ret = sdkCardReader.verify(areaType, 0, 0, params);
		Log.d(LOG_TAG, "verify write pin[user" + areaType + "]:: " + ((ret == 0)?"":"fail"));
		
		return (ret == 0);
	}

	@Override
	public boolean is1608Card() {
		PosByteArray resp = new PosByteArray();
        // Mode 5 open with one retry. As with is442Card, success needs ret 0 and a null or
        // zero-length response buffer.
        int ret = sdkCardReader.open(5, resp);
        Log.d(LOG_TAG, "open:: " + ((ret == 0)?"ok, RESP= " + com.ixreno.pos.sdk.utils.HexUtil.toHexString(resp.buffer):"fail" + String.format("", ret)));

        if (ret != 0) {
        	ret = sdkCardReader.close();
        	ret = sdkCardReader.open(5, resp);
        	Log.d(LOG_TAG, "open again:: " + ((ret == 0)?"ok, RESP= " + com.ixreno.pos.sdk.utils.HexUtil.toHexString(resp.buffer):"fail" + String.format("", ret)));
        }
        
        if (ret != 0) {
        	return false;
        }
        else {
        	if (resp.buffer == null || Arrays.equals(resp.buffer, new byte[]{})) { 
        		return true;
        	}
        	else {
        		Log.e(LOG_TAG, "not 1608 card.");
        		return false;
        	}	
        }
	}
	
	@Override
	public boolean verify1608ReadKey(int offset, int length, byte[] params) {
		// Reads file 8 through the mode-5 helper at the given offset and length and copies the
		// result into params, which must fit it.
		byte[] record = readCpuFile(sdkCardReader, 8, offset, length);
		if (record == null) {
			return false;
		}
		System.arraycopy(record, 0, params, 0, record.length);
		return true;
	}
	
	@Override
	public boolean read1608(int areaType, int n, int readLength, byte[] params) {
		// areaType is used as the file id and n as the start offset.
		byte[] record = readCpuFile(sdkCardReader, areaType, n, readLength);
		if (record == null) {
			return false;
		} else {
			System.arraycopy(record, 0, params, 0, record.length);
			return true;
		}
	}
	
	@Override
	public boolean write1608(int n, int areaType, int readLength, byte[] params) {
		byte[] KEYBK = new byte[readLength];
		System.arraycopy(params, 0, KEYBK, 0, readLength);
		
		// n selects the zone (logged as user n), areaType is the start address and readLength the
		// byte count. For example, areaType 16 with readLength 8 logs the range 16~23.
		int ret = sdkCardReader.write(n, areaType, 0, 0, KEYBK);
		Log.d(LOG_TAG, "write[user" + n + "]::(" + areaType + "~" + (areaType + readLength - 1) + ") " + ((ret == 0)?"":"fail"));
		
		return (ret == 0);
	}
	
	@Override
	public boolean isCpuCard() {
		com.ixreno.pos.sdk.cardreader.IccCardReader cc = cardDevice;
		if (cc == null) {
			return false;
		}

		boolean bRet = cc.open() == 0;
		if (!bRet) {    // 失败时复位后重试一次
			cc.close();
			bRet = cc.open() == 0;
		}

		if (!bRet) {
			cc.close();
			return false;
		}

		bRet = cc.detect() == 0;
		if (!bRet) {
			cc.close();
			return false;
		}

		bRet = cc.reset() == 0;
		if (!bRet) {
			cc.close();
			return false;
		}

		PosCardReaderInfo inf = cc.getCardReaderInfo();
		if (inf == null) {
			cc.close();
			return false;
		}

		Log.d(LOG_TAG, "   info.mAttribute=" + com.ixreno.pos.sdk.utils.HexUtil.toHexString(inf.attribute));
		Log.d(LOG_TAG, "   info.mCardChannel=" + inf.cardChannel);
		Log.d(LOG_TAG, "   info.mCardType=" + inf.cardType);
		Log.d(LOG_TAG, "   info.mCategory=" + inf.category);
		Log.d(LOG_TAG, "   info.mSerialNum=" + com.ixreno.pos.sdk.utils.HexUtil.toHexString(inf.serialNum));

		if (inf.cardType == 0) {
			return true;
		}
		else {
			cc.close();
			return false;
		}
	}
	
	@Override
	public String readSerialNumber(Handler caller) {
		String csn = "";
        try {
            // Resets the card and parses its ATR bytes with AtrUtils. Any exception, including one
            // from an uninitialized reader, yields an empty string; caller is unused.
            if (cardDevice.reset() == 0) {
                PosCardReaderInfo cmdata = cardDevice.getCardReaderInfo();
                if (cmdata != null) {
                	csn = com.lantafen.BasePBOC.AtrUtils.parseAtr(cmdata.attribute);
                }
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		return csn;
	}
	
	@Override
	public String transceive(String value, int number, boolean isQueueCard) {
		// number and isQueueCard are passed on, but readCardFields does not use them.
		return readCardFields(value, number, isQueueCard);
	}
	
	/*************************CPU CARD*****************************/
	@Override
	public Hashtable<String, String> readCardInfo(Handler caller) {
		// The CPU-card wrappers share one pattern: call cpuCardHelper, turn a CardException into a
		// code sent through the Handler, and return a fallback, here null.
		Hashtable<String, String> map = null;
		try {
			map = cpuCardHelper.readCardDetails();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return map;
	}

	@Override
	public String initCpuWrite(Handler caller, int recordNo, String inputData) {
		String retData = null;
		try {
			retData = cpuCardHelper.encryptPayload(recordNo, inputData);
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return retData;
	}

	@Override
	public int writeCpuCharge(Handler caller, String recordNo,
			String publicKeyIndex, String sjh) {
		int valStartBalance;
		try {
			// Returns the helper's value, or 999 after sending ECHG_CPU_WRITE_EXCEPTION.
			valStartBalance = cpuCardHelper.updateKey(recordNo, publicKeyIndex, sjh);
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
			valStartBalance = 999;
		}
		return valStartBalance;
	}

	
	@Override
	public boolean writeKeyRecord(Handler caller, int keyIndex, String keyData, String valData) {
		// true only when writeSecureData returns without a CardException.
		boolean rst = false;
		try {
			cpuCardHelper.writeSecureData(keyIndex, keyData, valData);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.EISS_CPU_NOTWRITE15);
		}
		return rst;
	}
	

	@Override
	public boolean readCardSerial(Handler caller, String[] serialNo) {
		boolean rst = false;
		try {
			// serialNo is an out-parameter and needs length at least 1; only element 0 is set.
			serialNo[0] = cpuCardHelper.readCardNo();
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.EISS_CPU_CSN);
		}
		return rst;
	}

	@Override
	public boolean writeValue(Handler caller, int valIndex, String val, String sjh) {
		boolean rst = false;
		try {
			cpuCardHelper.writeSecureDataLogged(valIndex, val, sjh);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.EISS_CPU_WRITE0A);
		}

		return rst;
	}

	@Override
	public int readBalance(Handler handler) {
		int balance;
		try {
			// Integer division by 100 truncates, for example 12345 becomes 123. A CardException
			// also gives 0, so only the Handler message separates a failure from a balance under
			// 100.
			int intBalance = cpuCardHelper.getBalance();
			balance = intBalance / 100;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
			balance = 0;
		}

		return balance;
	}
	
	@Override
	public String readGasRandom(Handler caller) {
		String cardVersion = "";
		try {
			// Returns cpuCardHelper.getCardSerial, or an empty string after sending an error code.
			cardVersion = cpuCardHelper.getCardSerial();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
		}
		return cardVersion;
	}

	/**********************Memory CARD****************************/
	@Override
	public String readBlock(Handler caller, int start, int size) {
		String rst = "";
		try {
			// Delegates to cpuCardHelper.readRecord rather than to the memory-card helper.
			rst = cpuCardHelper.readRecord(start, size);
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.ECHG_CPU_READ_OA_ERR);
		}
		return rst;
	}

	@Override
	public Hashtable<String, String> readCnqlInfo(Handler caller) {
		Hashtable<String, String> map = null;
		try {
			// The Cnql and Cnje methods go to memoryCardHelper; the Txql and Txje methods below go
			// to ledgerCardHelper, with the same error handling.
			map = memoryCardHelper.readCnqlInfo();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return map;
	}

	@Override
	public boolean writeCnqlInfo(Handler caller, String input, String input2, String errorCode) {
		boolean rst = false;
		try {
			memoryCardHelper.writeCnqlInfo(input, input2, errorCode);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return rst;
	}

	@Override
	public Hashtable<String, String> readCnjeInfo(Handler caller) {
		Hashtable<String, String> map = null;
		try {
			map = memoryCardHelper.readCnjeInfo();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return map;
	}

	@Override
	public boolean writeCnjeInfo(Handler caller, int size, String t, String d, String g, String errorCode,
			String excError) {
		boolean rst = false;
		try {
			memoryCardHelper.writeCnjeInfo(size, t, d, g, errorCode, excError);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return rst;
	}

	@Override
	public Hashtable<String, String> readTxqlInfo(Handler caller) {
		Hashtable<String, String> map = null;
		try {
			map = ledgerCardHelper.readTxqlInfo();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return map;
	}

	@Override
	public boolean writeTxqlInfo(Handler caller, int size, String writeValueD, String writeValueShiXiao,
			String writeValueESAM, String errorCode, String excError) {
		boolean rst = false;
		try {
			ledgerCardHelper.writeTxqlInfo(size, writeValueD, writeValueShiXiao, writeValueESAM, errorCode,
					excError);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return rst;
	}

	@Override
	public Hashtable<String, String> readTxjeInfo(Handler caller) {
		Hashtable<String, String> map = null;
		try {
			map = ledgerCardHelper.readTxjeInfo();
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return map;
	}
	
	@Override
	public boolean writeTxjeInfo(Handler caller, int size, String writeValueD, String writeValueShiXiao,
			String writeValueESAM, String errorCode, String excError) {
		boolean rst = false;
		try {
			ledgerCardHelper.writeTxjeInfo(size, writeValueD, writeValueShiXiao, writeValueESAM, errorCode,
					excError);
			rst = true;
		} catch (CardException e) {
			EnumECode.sendCode(caller, EnumECode.withMessage(e.getMessage()));
		}
		return rst;
	}
	
	private static final String LOG_TAG = "DeviceWQ";
	/**
	 * These final int fields have constant initializers, so they are compile-time constants and
	 * can serve as case labels in readCardFileData.
	 */
	final int firstSlot = 0;
	final int secondSlot = 1;
	final int thirdSlot = 2;
	final int fourthSlot = 3;
	final int fifthSlot = 4;
	final int sixthSlot = 5;
	final int seventhSlot = 6;
	final int eighthSlot = 7;
	final int ninthSlot = 8;
	final int tenthSlot = 9;
	final int eleventhSlot = 10;
	final int firstPage = 0;
	final int secondPage = 1;
	final int thirdPage = 2;
	final int fourthPage = 3;
	final int fifthPage = 4;
	final int sixthPage = 5;
	final int seventhPage = 6;
	final int eighthPage = 7;
	final int ninthPage = 8;
	
	/**
	 * Sends the hex-decoded APDU on the contact reader and returns null on a non-zero return code.
	 * When both the output and response buffers have data, their hex strings are joined with the
	 * output first; with only a response, that alone is returned, and with an empty response the
	 * result is null. parameter and twice are unused.
	 */
	public String readCardFields(String input, int parameter, boolean twice) {
		int ret;

		PosByteArray apduDataOuput = new PosByteArray();
        PosByteArray apduDataRespData = new PosByteArray();

		ret = cardDevice.transmitApdu(com.ixreno.pos.sdk.utils.HexUtil.hexToBytes(input), apduDataOuput, apduDataRespData);
		if (ret != 0) {
			return null;
		}

		String rets = null;
		if (apduDataOuput.length > 0 && apduDataRespData.length > 0) {
			rets = com.ixreno.pos.sdk.utils.HexUtil.toHexString(apduDataOuput.buffer) +
					com.ixreno.pos.sdk.utils.HexUtil.toHexString(apduDataRespData.buffer);
		} else if (apduDataRespData.length > 0) {
			rets = com.ixreno.pos.sdk.utils.HexUtil.toHexString(apduDataRespData.buffer);
		}
		
		return rets;
	}

	byte[] readLoggedBlock(com.ixreno.pos.sdk.cardreader.MemoryCardReader reader, String mdkcb, int offset, int length) {
		PosByteArray bac = new PosByteArray();
		
		// Two-argument read by start offset and length. The log shows the inclusive range, for
		// example offset 0 and length 2 as [0~1], plus a bracketed tag when mdkcb is non-null;
		// every caller here passes null.
		int ret = reader.read(offset, length, bac);
		if (ret != 0) {
			Log.e(LOG_TAG, "read::" + 
					((mdkcb == null) ? "" : ("[" + mdkcb + "]")) + 
					"[" + offset + "~" + (offset + length - 1) + "] failed, rc=" +
					String.format("", ret));
			
			return null;
		} else {
			Log.d(LOG_TAG, "read::" + 
					((mdkcb == null) ? "" : ("[" + mdkcb + "]")) + 
					"[" + offset + "~" + (offset + length - 1) + "] " + com.ixreno.pos.sdk.utils.HexUtil.toHexString(bac.buffer));
			return bac.buffer;
		}
	}
	
	// 按 mode 2 读取指定区
	byte[] readCardBlock(com.ixreno.pos.sdk.cardreader.MemoryCardReader reader, int section, int offset, int length) {
		// Section-based reads use mode 2 and file reads use mode 5. In readCardFileData the mode
		// only picks the log tag; it does not change the read call.
		return readCardFileData(reader, 2, section, offset, length);
	}
	
	// 按 mode 5 读取指定文件
	byte[] readCpuFile(com.ixreno.pos.sdk.cardreader.MemoryCardReader reader, int fileId, int offset, int length) {
		return readCardFileData(reader, 5, fileId, offset, length);
	}
	
	// 按 mode 和 fileId 取区名用于日志，再读取数据
	byte[] readCardFileData(com.ixreno.pos.sdk.cardreader.MemoryCardReader reader, int mode, int fileId, int offset, int length) {
		PosByteArray bac = new PosByteArray();
		
		String mdkcb = null;
		
		// Mode 2 handles ids 0 through 10 and mode 5 handles 0 through 8. An id outside these, or
		// another mode, leaves the tag null, so the log line has no bracketed tag.
		if (mode == 2) {
			switch (fileId) {
			case firstPage:
				mdkcb = "";
				break;
			case secondPage:
				mdkcb = "";
				break;
			case thirdPage:
				mdkcb = "";
				break;
			case fourthPage:
				mdkcb = "";
				break;
			case fifthPage:
				mdkcb = "";
				break;
			case sixthPage:
				mdkcb = "";
				break;
			case seventhPage:
				mdkcb = "";
				break;
			case eighthPage:
				mdkcb = "";
				break;
			case ninthPage:
				mdkcb = "";
				break;
			case tenthSlot:
				mdkcb = "";
				break;
			case eleventhSlot:
				mdkcb = "";
				break;
			}
		}
		else if (mode == 5) {
			switch (fileId) {
			case 0:
				mdkcb = "";
				break;
			case 1:
				mdkcb = "";
				break;
			case 2:
				mdkcb = "";
				break;
			case 3:
				mdkcb = "";
				break;
			case 4:
				mdkcb = "";
				break;
			case 5:
				mdkcb = "";
				break;
			case 6:
				mdkcb = "";
				break;
			case 7:
				mdkcb = "";
				break;
			case 8:
				mdkcb = "";
				break;
			}
		}

		
		// The same three-argument read runs for both modes, with fileId as the section or file
		// number. It returns null on a non-zero code and otherwise the reader's buffer.
		int ret = reader.read(fileId, offset, length, bac);
		if (ret != 0) {
			Log.e(LOG_TAG, "read::" + 
					((mdkcb == null) ? "" : ("[" + mdkcb + "]")) + 
					"[" + offset + "~" + (offset + length - 1) + "] failed, rc=" +
					String.format("", ret));

			return null;
		} else {
			Log.d(LOG_TAG, "read::" + 
					((mdkcb == null) ? "" : ("[" + mdkcb + "]")) + 
					"[" + offset + "~" + (offset + length - 1) + "] " + com.ixreno.pos.sdk.utils.HexUtil.toHexString(bac.buffer));
			return bac.buffer;
		}
	}

	@Override
	public int detectCardType() {
		// Tries four probe APDUs in order and returns 1 to 4 for the first whose response ends in
		// 9000, or 0 when none succeeds. A null from readCardFields counts as failure.
		if (isSuccessResponse(readCardFields("", 3000, false))) {
			return 1;
		} else if (isSuccessResponse(readCardFields("", 3000, false))) {
			return 2;
		} else if (isSuccessResponse(readCardFields("", 3000, false))) {
			return 3;
		} else if (isSuccessResponse(readCardFields("", 3000, false))) {
			return 4;
		}
		return 0;
	}
	
	/**
	 * Checks the last four hex characters, where readCardFields puts the status word after any
	 * output data. 9000 is the ISO 7816 success status; for example 6F109000 passes, while 6A82 or
	 * anything shorter than four characters fails.
	 */
	private boolean isSuccessResponse(String rstValue) {
		if (rstValue == null || rstValue.equals("") || rstValue.length() < 4) {
			return false;
		}
		// 以 9000 结尾表示成功
		if ((rstValue.substring(rstValue.length() - 4).equals("9000"))) {
			return true;
		} else {
			return false;
		}
	}
}
