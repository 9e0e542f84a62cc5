/*
 * Implements CpuCard on top of the static card library, whose open reader is kept in card.handle.
 * init opens that handle with the fixed arguments 0 and 9600. The memory-card methods call the
 * matching card function and treat a 0 return as success. CPU-card work either goes to three
 * lazily built operators or, for raw commands, through transmitApdu, which wraps each command in a
 * frame with an XOR checksum and turns the reply back into hex. Operator failures arrive as
 * CardException and become an error code posted to the caller's Handler; init must succeed before
 * any call that reads card.handle.
 */
package com.lantafen.device;

import android.content.Context;

import com.lantafen.BasePBOC.CardException;
import com.ixreno.pos.sdk.utils.HexUtil;
import com.lantafen.utilsEnum.EnumECode;
import com.yuwei.utils.card;

import java.util.Arrays;
import java.util.Hashtable;

public class YuweiCardReader implements CpuCard {

	private static class Holder {
		private static final YuweiCardReader instance = new YuweiCardReader();
	}

	/**
	 * Private, so the only instance is the one Holder creates.
	 */
	private YuweiCardReader() {}

	/**
	 * Shared by every call through the singleton; getInstance creates all three again if any is
	 * null.
	 */
	private static BtTransport cpuOperator;
	private static CardDataStoreB recordOperator;
	private static CardOperator logOperator;

	public static final YuweiCardReader getInstance() {
		if (YuweiCardReader.cpuOperator == null || YuweiCardReader.recordOperator == null || YuweiCardReader.logOperator == null) {
			YuweiCardReader.cpuOperator = new BtTransport(Holder.instance);
			YuweiCardReader.recordOperator = new CardDataStoreB(Holder.instance);
			YuweiCardReader.logOperator = new CardOperator(Holder.instance);
		}
		return Holder.instance;
	}

	@Override
	public boolean init(Context context) {
		int coml = 0;
		long baud = 9600L;
		// The handle is stored even when negative; only a negative value counts as failure, so
		// zero and positive handles are accepted.
		card.handle = card.ic_init(coml, baud);
		if (card.handle < 0)
			return false;
		return true;
	}

	@Override
	public void reset() {
		// Closes card.handle without clearing the field, so init has to run again before further
		// calls.
		card.ic_exit(card.handle);
	}

	@Override
	public boolean isReady() {
		// Ready requires both a 0 return and a nonzero status[0]; only the first of the ten slots
		// is read afterwards.
		int[] status = new int[10];
		int rtn = card.get_status(card.handle, status);
		if (rtn == 0 && status[0] != 0) {
			return true;
		}
		return false;
	}

	@Override
	public boolean is24Card() {
		// Both probes always run, and either one returning 0 is enough, so a card that passes only
		// the 24c01a check still counts.
		int rtn0 = card.chk_24c02(card.handle);
		int rtn8 = card.chk_24c01a(card.handle);
		if (rtn0 == 0 || rtn8 == 0)
			return true;
		return false;
	}

	@Override
	public boolean read24(int offset, int len, byte[] out) {
		int rtn = -1;
		// The 24c01a read and write functions are used whichever of the two probes matched.
		rtn = card.srd_24c01a(card.handle, offset, len, out);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean write24(int offset, int len, byte[] data) {
		int rtn = -1;
		rtn = card.swr_24c01a(card.handle, offset, len, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean is442Card() {
		int rtn = 0;
		rtn = card.chk_4442(card.handle);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read442(int offset, int len, byte[] out) {
		int rtn = -1;
		rtn = card.srd_4442(card.handle, offset, len, out);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean write442(int offset, int len, byte[] data) {
		int rtn = -1;
		rtn = card.swr_4442(card.handle, offset, len, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read442ErrorCounter(byte[] out) {
		// status[0] is copied into out[0] before the return code is checked, so out[0] is
		// overwritten even when the call fails. out needs at least one element, and the cast keeps
		// only the low 8 bits.
		int status[] = new int[1];
		int rtn = card.rsct_4442(card.handle, status);
		out[0] = (byte) status[0];
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean verify442Password(int offset, byte[] data) {
		int rtn = -1;
		rtn = card.csc_4442(card.handle, offset, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean update442Password(int offset, byte[] data) {
		int rtn = -1;
		rtn = card.wsc_4442(card.handle, offset, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean is102Card() {
		int rtn = 0;
		rtn = card.chk_102(card.handle);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read102(int block, int offset, int len, byte[] buf) {
		int rtn = -1;
		// As in every memory-card method here, the library's int code is reduced to a boolean, so
		// the exact failure code is not kept.
		rtn = card.srd_102(card.handle, block, offset, len, buf);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean write102(int block, int offset, int len, byte[] data) {
		int rtn = -1;
		rtn = card.swr_102(card.handle, block, offset, len, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean verify102UserKey(int len, byte[] buf) {
		int rtn = -1;
		rtn = card.csc_102(card.handle, len, buf);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean update102UserKey(int len, byte[] data) {
		int rtn = -1;
		rtn = card.wsc_102(card.handle, len, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read102EraseKey(int block, int offset, byte[] out) {
		int rtn = -1;
		rtn = card.resc_102(card.handle, block, offset, out);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean verify102EraseKey(int block, int offset, byte[] out) {
		int rtn = -1;
		rtn = card.cesc_102(card.handle, block, offset, out);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean erase102Data(int block, int offset, int len) {
		int rtn = -1;
		rtn = card.ser_102(card.handle, block, offset, len);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean is1608Card() {
		int rtn = 0;
		rtn = card.chk_1608(card.handle);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read1608(int block, int offset, int len, byte[] buf) {
		int rtn = -1;
		rtn = card.srd_1608(card.handle, block, offset, len, buf);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean write1608(int block, int offset, int len, byte[] data) {
		int rtn = -1;
		rtn = card.swr_1608(card.handle, block, offset, len, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean verify1608ReadKey(int sector, int offset, byte[] data) {
		int rtn = -1;
		// Same csc_1608 call as verify1608WriteKey except for the fourth argument: 1 here, 0 there.
		rtn = card.csc_1608(card.handle, sector, offset, 1, data);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean verify1608WriteKey(int sector, int offset, byte[] key) {
		int rtn = -1;
		rtn = card.csc_1608(card.handle, sector, offset, 0, key);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean read1608Config(int block, int offset, byte[] buf) {
		int rtn = -1;
		rtn = card.srdconfig_1608(card.handle, block, offset, buf);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public boolean isCpuCard() {
		// The test is whether a CPU reset succeeds; the 300-byte answer is discarded.
		byte[] buff = new byte[300];
		int rtn = card.cpu_reset(card.handle, buff);
		if (rtn == 0)
			return true;
		return false;
	}

	@Override
	public String readSerialNumber(android.os.Handler handler) {
		byte[] rxbuf = new byte[300];
		int rtn;
		String appCode = "";
		// Prefilling with 0xFF lets the scan below find where the reset answer ends.
		Arrays.fill(rxbuf, (byte) 0xFF);
		rtn = card.cpu_reset(card.handle, rxbuf);
		if ((rtn == 0)) {
			int k = 0;
			int i = 0;
			// the reset answer ends where three 0xFF fill bytes begin
			for (k = 0; k < 200; k++) {
				if ((rxbuf[i] == (byte) 0xFF) && (rxbuf[i + 1] == (byte) 0xFF) && (rxbuf[i + 2] == (byte) 0xFF)) {
					break;
				}
				// i trails k by one, so the window checked at step k starts at k-1 (both k=0 and
				// k=1 check from 0). For a 10-byte answer the window at k=11 starts at index 10,
				// so i ends as 10. With no answer, i stays 0. If no such run appears, i ends at
				// 199.
				i = k;
			}
			// Only the first i bytes are converted, so a 10-byte answer gives 20 hex characters.
			appCode = HexUtil.toHexString(rxbuf, i);
		}
		return appCode;
	}

	@Override
	public String transceive(String str, int timeOut, boolean reop) {
		// transmitApdu returns null whenever the exchange or the reply length check fails, and the
		// caller sees that null.
		return transmitApdu(str, timeOut, reop);
	}

	@Override
	public Hashtable<String, String> readCardInfo(android.os.Handler handler) {
		Hashtable<String, String> hTable = null;
		try {
			hTable = logOperator.readCardDetails();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public String initCpuWrite(android.os.Handler handler, int keyID, String sNumberECH) {
		String desData = null;
		try {
			desData = logOperator.encryptPayload(keyID, sNumberECH);
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return desData;
	}

	@Override
	public int writeCpuCharge(android.os.Handler handler, String macKey, String currentKey, String encyptData) {
		int recharge = 999;
		try {
			recharge = logOperator.updateKey(macKey, currentKey, encyptData);
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_EXCEPTION);
		}
		return recharge;
	}

	@Override
	public boolean writeKeyRecord(android.os.Handler handler, int keyIndex, String letter, String key) {
		boolean res = false;
		try {
			// writeSecureData is called directly, with no command sent first.
			logOperator.writeSecureData(keyIndex, letter, key);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_NOTWRITE15);
		}
		return res;
	}

	@Override
	public boolean readCardSerial(android.os.Handler handler, String[] cardSerial) {
		boolean res = false;
		try {
			// cardSerial needs at least one slot; on failure element 0 is left unchanged and false
			// is returned.
			cardSerial[0] = logOperator.readCardNo();
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.EISS_CPU_CSN);
		}
		return res;
	}

	@Override
	public boolean writeValue(android.os.Handler handler, int money, String letter, String key) {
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
			// Integer division drops the last two digits (12345 becomes 123). A failure returns 0,
			// which looks the same as an empty balance.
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
			balance = logOperator.getCardSerial();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.ECHG_CPU_WRITE_CORRECT_ERR);
		}
		return balance;
	}

	@Override
	public String readBlock(android.os.Handler handler, int keyIndex, int sRecordSN) {
		String value = "";
		try {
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
			// Reads and writes of cnql and cnje data go through cpuOperator, and the txql and txje
			// ones through recordOperator. A write reports true only if the operator call does not
			// throw.
			hTable = cpuOperator.readCnqlInfo();
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return hTable;
	}

	@Override
	public boolean writeCnqlInfo(android.os.Handler handler, String consumeID, String balance, String orgExtId) {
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
	public boolean writeCnjeInfo(android.os.Handler handler, int tradeTime, String tradeStepId, String productId, String priceAmt, String balance, String ver) {
		boolean res = false;
		try {
			cpuOperator.writeCnjeInfo(tradeTime, tradeStepId, productId, priceAmt, balance, ver);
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
	public boolean writeTxqlInfo(android.os.Handler handler, int keyBlockTimes, String thisSn, String key, String ver, String thisBalId, String thisBalData) {
		boolean res = false;
		try {
			recordOperator.writeTxqlInfo(keyBlockTimes, thisSn, key, ver, thisBalId, thisBalData);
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
	public boolean writeTxjeInfo(android.os.Handler handler, int tableTimes, String tableId, String tableData1, String balData1, String tableData2, String balData2) {
		boolean res = false;
		try {
			recordOperator.writeTxjeInfo(tableTimes, tableId, tableData1, balData1, tableData2, balData2);
			res = true;
		} catch (CardException e) {
			EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
		}
		return res;
	}

	@Override
	public int detectCardType() {
		// Probes four fixed command strings in order through transmitApdu, each with a 3000 ms
		// timeout, and returns 1 to 4 for the first reply ending in 9000. If none matches, or
		// every exchange returns null, the result is 0.
		int type = 0;
		boolean isok = false;
		String res = null;
		String str = "00A4000002DF01";
		res = transmitApdu(str, 3000, false);
		isok = isSuccessResponse(res);
		if (isok) {
			type = 1;
		} else {
			str = "00A40000023F02";
			res = transmitApdu(str, 3000, false);
			isok = isSuccessResponse(res);
			if (isok) {
				type = 2;
			} else {
				str = "00A40000023F01";
				res = transmitApdu(str, 3000, false);
				isok = isSuccessResponse(res);
				if (isok) {
					type = 3;
				} else {
					str = "00A4040010424A47415347464350554B414249414F";
					res = transmitApdu(str, 3000, false);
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
		// null, empty or replies shorter than four characters fail; "9000" on its own passes.
		if ((res != null) && (!res.equals("")) && (!(res.length() < 4))) {
			String ss = res.substring(res.length() - 4);
			if (ss.equals("9000")) {
				isok = true;
			}
		}
		return isok;
	}

	private String transmitApdu(String str, int timeOut, boolean reop) {
		int rtn;
		// abyTmpBuf holds the outgoing frame and tmpBuf the reply; both are fresh, so every byte
		// starts at 0.
		byte[] abyTmpBuf = new byte[300];
		byte[] tmpBuf = new byte[300];
		byte byCmdLen;

		// Two hex characters make one byte: "00A4000002DF01" is 14 characters, so byCmdLen is 7.
		// byCmdLen is a signed byte, so it is read unsigned: commands of up to 255 bytes fit.
		byCmdLen = (byte) (str.length() / 2);
		// byCmdLen is the length divided by two, so a trailing odd hex digit is not counted in the
		// frame length.
		byte[] cmdBytes = HexUtil.hexToBytes(str);
		int i, j, k;
		int checkCode;

		// frame: 00 40 <length> <APDU> <XOR checksum>
		abyTmpBuf[0] = 0x00;
		abyTmpBuf[1] = 0x40;
		abyTmpBuf[2] = byCmdLen;
		for (i = 0; i < (byCmdLen & 0xFF); i++) {
			abyTmpBuf[i + 3] = cmdBytes[i];
		}
		// checkCode is both the index of the checksum byte and the number of bytes it covers. For
		// a 7-byte command it is 10, so bytes 0 to 9 are XORed into byte 10, which starts at 0,
		// and an 11-byte frame is sent.
		checkCode = (byCmdLen & 0xFF) + 3;
		for (j = 0; j < checkCode; j++) {
			abyTmpBuf[checkCode] ^= abyTmpBuf[j];
		}
		// Any nonzero library return means the exchange failed, and null is returned.
		rtn = card.cpu_protocol(card.handle, (short) (checkCode + 1), abyTmpBuf, tmpBuf);
		if (rtn != 0)
			return null;

		// The reply uses the same layout: byte 2 is the payload length and the payload starts at
		// byte 3. A payload under 2 bytes cannot hold a status word and is rejected.
		int recLen = tmpBuf[2] & 0xFF;
		if (recLen < 2 || recLen + 3 > tmpBuf.length)
			return null;
		byte[] bestPackBuf = new byte[300];
		for (i = 0; i < recLen; i++) {
			bestPackBuf[i] = tmpBuf[i + 3];
		}

		// m is the offset of the status word inside the payload. For a 4-byte payload m is 2, and
		// sw comes from tmpBuf[5] and tmpBuf[6], which are the last two payload bytes.
		int m = recLen - 2;
		int sw = (((tmpBuf[m + 3] & 0xFF) << 8) + (tmpBuf[m + 4] & 0xFF));

		// status 61xx: fetch the remaining bytes with GET RESPONSE
		if ((sw & 0xFF00) == 0x6100) {
			// The five-byte command is 00 C0 00 00 Le, with Le taken from the low byte of sw, so a
			// status of 6110 asks for 0x10 bytes.
			abyTmpBuf[0] = 0x00;
			abyTmpBuf[1] = 0x40;
			abyTmpBuf[2] = 0x05;
			abyTmpBuf[3] = 0x00;
			abyTmpBuf[4] = (byte) 0xC0;
			abyTmpBuf[5] = 0x00;
			abyTmpBuf[6] = 0x00;
			abyTmpBuf[7] = (byte) (sw & 0x00FF);

			// The loop XORs bytes 0 to 7 into byte 8, which is reset first, so the frame is 9
			// bytes.
			byte ii, jj;
			ii = 0;
			jj = 8;
			abyTmpBuf[8] = 0;
			for (ii = 0; ii < jj; ii++) {
				abyTmpBuf[8] ^= abyTmpBuf[ii];
			}

			checkCode = 9;
			rtn = card.cpu_protocol(card.handle, (short) checkCode, abyTmpBuf, tmpBuf);
			if (rtn != 0)
				return null;

			// The second reply overwrites bestPackBuf from index 0, and recLen becomes its length,
			// so only the fetched data and its own status word are returned.
			recLen = tmpBuf[2] & 0xFF;
			if (recLen + 3 > tmpBuf.length)
				return null;
			for (k = 0; k < recLen; k++) {
				bestPackBuf[k] = tmpBuf[k + 3];
			}
		}
		// The hex string ends with the reply's last two bytes, so isSuccessResponse reads the
		// status word from its last four characters.
		return HexUtil.toHexString(bestPackBuf, recLen);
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
