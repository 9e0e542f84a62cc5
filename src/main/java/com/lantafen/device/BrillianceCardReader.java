/*
 * Adapts a card reader driven by a CommandExecutor to the CpuCard interface. Memory-card calls and
 * status checks each pass straight to the static device that init sets. CPU-card application calls
 * go to three operator objects that getInstance builds lazily around the singleton. Raw commands
 * travel as hex strings through sendApdu, which detectCardType and transceive use. When an
 * operator throws CardException, an error code is posted to the caller's Handler and a fallback
 * value is returned, so init must run before any method that touches device.
 */
package com.lantafen.device;

import android.content.Context;

import com.quavovik.shoushua.controller.CommandExecutor;
import com.lantafen.BasePBOC.CardException;
import com.lantafen.utilsEnum.EnumECode;
import com.sollanex.tkb.btjar.util.ByteUtils;
import com.sollanex.tkb.btjar.apdu.WalletCommands;

import java.util.Hashtable;

public class BrillianceCardReader implements CpuCard {

	private byte cmdTag3[] = { 0x63, 0x03 };
	private byte cmdTag2[] = { 0x63, 0x02 };
	private byte cmdTag0[] = { 0x63, 0x00 };
	/**
	 * Sent as hex, with timeoutMs, just before the secure write in writeKeyRecord.
	 */
	private byte cmdInit[] = { 0x6e, 0x00 };
	private int timeoutMs = 3000;
	/**
	 * Static and set only by init. Every forwarding method dereferences it, so init must run
	 * before any of them or they throw NullPointerException.
	 */
	public static CommandExecutor device;

	/**
	 * Initialization-on-demand holder: the JVM creates the one instance the first time getInstance
	 * touches Holder.
	 */
	private static class Holder {
		private static final BrillianceCardReader instance = new BrillianceCardReader();
	}

	private BrillianceCardReader() {
	}

	private static BtTransport cpuOperator;
	private static CardDataStoreB recordOperator;
	private static CardOperator logOperator;
	private static WalletCommands tkbHelper;

	/**
	 * If any of the three operators is null, all three are rebuilt, so the first call creates them
	 * and later calls reuse them. Each operator receives the singleton rather than a new reader.
	 */
	public static final BrillianceCardReader getInstance() {
		if (BrillianceCardReader.cpuOperator == null
				|| BrillianceCardReader.recordOperator == null
				|| BrillianceCardReader.logOperator == null) {
			BrillianceCardReader.cpuOperator = new BtTransport(Holder.instance);
			BrillianceCardReader.recordOperator = new CardDataStoreB(
					Holder.instance);
			BrillianceCardReader.logOperator = new CardOperator(Holder.instance);
		}
		return Holder.instance;
	}

	@Override
	public boolean init(Context context) {
		// The return value is true whenever getInstance comes back without throwing, so it does
		// not report whether the reader is usable.
		device = CommandExecutor.getInstance(context);
		return true;
	}

	@Override
	public void reset() {
		device.ping();
		device.disconnect();
	}

	@Override
	public boolean isReady() {
		return device.getStatus();
	}

	@Override
	public boolean is24Card() {
		return device.is24Card();
	}

	/**
	 * This method and the memory-card methods after it pass their arguments unchanged to one
	 * executor call and return that call's boolean; the out arrays are filled by the executor.
	 */
	@Override
	public boolean read24(int offset, int len, byte[] out) {
		return device.readData(offset, len, out);
	}

	@Override
	public boolean write24(int offset, int len, byte[] data) {
		return device.writeData(offset, len, data);
	}

	@Override
	public boolean is442Card() {
		return device.is442Card();
	}

	@Override
	public boolean read442(int offset, int len, byte[] out) {
		return device.readBlock(offset, len, out);
	}

	@Override
	public boolean write442(int offset, int len, byte[] data) {
		return device.writeBlock(offset, len, data);
	}

	@Override
	public boolean read442ErrorCounter(byte[] out) {
		return device.readStatusByte(out);
	}

	@Override
	public boolean verify442Password(int offset, byte[] data) {
		return device.writeBytes(offset, data);
	}

	@Override
	public boolean update442Password(int offset, byte[] data) {
		return device.writeBuffer(offset, data);
	}

	@Override
	public boolean is102Card() {
		return device.is102Card();
	}

	@Override
	public boolean read102(int block, int offset, int len, byte[] out) {
		return device.readBlockAt(block, offset, len, out);
	}

	@Override
	public boolean write102(int block, int offset, int len, byte[] data) {
		return device.writeBlockAt(block, offset, len, data);
	}

	@Override
	public boolean verify102UserKey(int len, byte[] buf) {
		return device.sendCommand(len, buf);
	}

	@Override
	public boolean update102UserKey(int len, byte[] data) {
		return device.sendTwoStage(len, data);
	}

	@Override
	public boolean read102EraseKey(int block, int offset, byte[] out) {
		return device.readFrame(block, offset, out);
	}

	@Override
	public boolean verify102EraseKey(int block, int offset, byte[] out) {
		return device.writeFrame(block, offset, out);
	}

	@Override
	public boolean erase102Data(int block, int offset, int len) {
		return device.erase(block, offset, len);
	}

	@Override
	public boolean is1608Card() {
		return device.is1608Card();
	}

	@Override
	public boolean read1608(int block, int offset, int len, byte[] out) {
		return device.readRange(block, offset, len, out);
	}

	@Override
	public boolean write1608(int block, int offset, int len, byte[] data) {
		return device.writeRange(block, offset, len, data);
	}

	@Override
	public boolean verify1608ReadKey(int sector, int offset, byte[] out) {
		return device.writeAddress(sector, offset, out);
	}

	@Override
	public boolean verify1608WriteKey(int sector, int offset, byte[] out) {
		return device.writeSegment(sector, offset, out);
	}

	@Override
	public boolean read1608Config(int block, int offset, byte[] out) {
		return device.readSegment(block, offset, out);
	}

	@Override
	public int detectCardType() {
		// Tries four fixed command strings in order, each with a 3000 ms timeout and reop false,
		// and stops at the first reply ending in 9000. The first string gives 1, the second 2, the
		// third 3 and the fourth 4. If none matches, the result is 0, which is also the result
		// when sendApdu returns null because the device is disconnected.
		int type = 0;
		boolean isok = false;
		String res = null;
		String str = "00A4000002DF01";
		res = sendApdu(str, 3000, false);
		isok = isSuccessResponse(res);
		if (isok) {
			type = 1;
		} else {
			str = "00A40000023F02";
			res = sendApdu(str, 3000, false);
			isok = isSuccessResponse(res);
			if (isok) {
				type = 2;
			} else {
				str = "00A40000023F01";
				res = sendApdu(str, 3000, false);
				isok = isSuccessResponse(res);
				if (isok) {
					type = 3;
				} else {
					str = "00A4040010424A47415347464350554B414249414F";
					res = sendApdu(str, 3000, false);
					isok = isSuccessResponse(res);
					if (isok) {
						type = 4;
					}
				}
			}
		}
		return type;
	}

	// A response is successful when it ends with status word 9000.
	private boolean isSuccessResponse(String res) {
		boolean isok = false;
		// The length check already covers the empty case; a reply of exactly "9000" passes, and
		// the comparison is case-sensitive, so "9000" in lower-case hex would not match.
		if ((res != null) && (!res.equals("")) && (!(res.length() < 4))) {
			String ss = res.substring(res.length() - 4);
			if (ss.equals("9000")) {
				isok = true;
			}
		}
		return isok;
	}

	@Override
	public boolean isCpuCard() {
		return device.isCpuCard();
	}

	@Override
	public String readSerialNumber(android.os.Handler handler) {
		// The handler is not used; getInfo is called with null and its string is returned as is.
		String appCode = device.getInfo(null);
		return appCode;
	}

	@Override
	public String transceive(String str, int timeOut, boolean reop) {
		// Goes through sendApdu, so the result is null when the device reports it is not connected
		// or the send throws.
		return sendApdu(str, timeOut, reop);
	}

	@Override
	public Hashtable<String, String> readCardInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			// On CardException the message is wrapped into a code, posted to handler, and null is
			// returned, so callers must check for null.
			hTable = logOperator.readCardDetails();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public String initCpuWrite(android.os.Handler handler, int keyID,
			String sNumberECH) {
		String desData = null;
		try {
			desData = logOperator.encryptPayload(keyID, sNumberECH);
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return desData;
	}

	@Override
	public int writeCpuCharge(android.os.Handler handler, String macKey,
			String currentKey, String encyptData) {
		// 999 stands only for the case where updateKey throws; any other value comes from
		// updateKey.
		int recharge = 999;
		try {
			recharge = logOperator.updateKey(macKey, currentKey, encyptData);
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
		}
		return recharge;
	}

	@Override
	public boolean writeKeyRecord(android.os.Handler handler, int keyIndex,
			String letter, String key) {
		boolean res = false;
		try {
			// The reply to cmdInit, including a null one, is ignored, so the secure write below
			// runs whatever the reader answered.
			sendApduRetry(ByteUtils.bytesToHex(cmdInit), timeoutMs, false);
			logOperator.writeSecureData(keyIndex, letter, key);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_NOTWRITE15);
		}
		return res;
	}

	@Override
	public boolean readCardSerial(android.os.Handler handler,
			String[] cardSerial) {
		boolean res = false;
		try {
			// cardSerial needs at least one slot; the number comes back through element 0, and on
			// false that element is left as it was.
			cardSerial[0] = logOperator.readCardNo();
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_CSN);
		}
		return res;
	}

	@Override
	public boolean writeValue(android.os.Handler handler, int money,
			String letter, String key) {
		boolean res = false;
		try {
			logOperator.writeSecureDataLogged(money, letter, key);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_WRITE0A);
		}
		return res;
	}

	@Override
	public int readBalance(android.os.Handler handler) {
		int balance = 0;
		try {
			// Integer division drops the last two digits, so 12345 becomes 123 and -150 becomes
			// -1. On failure 0 is returned, which looks the same as a real zero balance.
			balance = logOperator.getBalance() / 100;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
		}
		return balance;
	}

	@Override
	public String readGasRandom(android.os.Handler handler) {
		String balance = "";
		try {
			// On failure the empty string, not null, is returned after the code is posted.
			balance = logOperator.getCardSerial();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
		}
		return balance;
	}

	@Override
	public String readBlock(android.os.Handler handler, int keyIndex,
			int sRecordSN) {
		String value = "";
		try {
			// An empty string marks failure here, unlike the Hashtable readers, which return null.
			value = logOperator.readRecord(keyIndex, sRecordSN);
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_READ_OA_ERR);

		}
		return value;
	}

	@Override
	public Hashtable<String, String> readCnqlInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			// The cnql and cnje methods go through cpuOperator, while the txql and txje methods
			// use recordOperator. Each write method returns true only when the operator call
			// returns without throwing.
			hTable = cpuOperator.readCnqlInfo();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public boolean writeCnqlInfo(android.os.Handler handler, String consumeID,
			String balance, String orgExtId) {
		boolean res = false;
		try {
			cpuOperator.writeCnqlInfo(consumeID, balance, orgExtId);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return res;
	}

	@Override
	public Hashtable<String, String> readCnjeInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			hTable = cpuOperator.readCnjeInfo();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public boolean writeCnjeInfo(android.os.Handler handler, int tradeTime,
			String tradeStepId, String productId, String priceAmt,
			String balance, String ver) {
		boolean res = false;
		try {
			cpuOperator.writeCnjeInfo(tradeTime, tradeStepId, productId,
					priceAmt, balance, ver);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return res;
	}

	@Override
	public Hashtable<String, String> readTxqlInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			hTable = recordOperator.readTxqlInfo();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public boolean writeTxqlInfo(android.os.Handler handler,
			int keyBlockTimes, String thisSn, String key, String ver,
			String thisBalId, String thisBalData) {
		boolean res = false;
		try {
			recordOperator.writeTxqlInfo(keyBlockTimes, thisSn, key, ver,
					thisBalId, thisBalData);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return res;
	}

	@Override
	public Hashtable<String, String> readTxjeInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			hTable = recordOperator.readTxjeInfo();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public boolean writeTxjeInfo(android.os.Handler handler, int tableTimes,
			String tableId, String tableData1, String balData1,
			String tableData2, String balData2) {
		boolean res = false;
		try {
			recordOperator.writeTxjeInfo(tableTimes, tableId, tableData1, balData1, tableData2,
					balData2);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return res;
	}

	/**
	 * Returns null when device reports it is not connected. If device is null the guard is
	 * skipped, and the NullPointerException from sendString is caught, so null comes back then
	 * too. Any other exception is printed and also yields null.
	 */
	public String sendApdu(String apduString, int timeOut, boolean reop) {
		String reStr = null;
		if ((device != null) && (!device.isConnected())) {
			return null;
		}
		try {
			reStr = device.sendString(apduString, timeOut, reop);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reStr;
	}

	/**
	 * Makes a single attempt with the same steps as sendApdu; within this class only
	 * writeKeyRecord calls it.
	 */
	public String sendApduRetry(String apduString, int timeOut, boolean reop) {
		String reStr = null;
		if ((device != null) && (!device.isConnected())) {
			return null;
		}
		try {
			reStr = device.sendString(apduString, timeOut, reop);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return reStr;
	}

	@Override
	public String getBlankNumber() {
		// Both blank values are the same twelve '0' characters.
		return "000000000000";
	}

	@Override
	public String getBlankCode() {
		return "000000000000";
	}
}
