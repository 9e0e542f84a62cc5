/*
 * Reads a smart card through the shared CardDispatcher.device and turns it into a ChargeRecord,
 * choosing a reader routine from a card-type code. Each routine checks the chip family (442, 24,
 * 102 or 1608), reads fixed card regions, joins them into one buffer, and cuts the card number out
 * of the hex text at fixed character offsets. Some routines take card number and balance from a
 * Hashtable that the device returns. A 102 card needs a key verified first, so a check routine
 * fills the static userKey before the reader calls verify102UserKey. Failures are returned as a
 * ChargeRecord built from a message rather than thrown; all state is static and shared between
 * calls.
 */
package com.lantafen.util;

import android.text.TextUtils;

import com.lantafen.utilsEnum.EnumECode;
import com.cdqckj.pwd.ReadPassWord;
import com.shine.cardso.zjwxrqbface;

import java.util.Hashtable;

public class CardTypeReader {

	/**
	 * Hex image of the last raw read, overwritten by most readers and by readRawData, so it always
	 * belongs to the most recent card read rather than to any one record.
	 */
	private static String cardData;
	/**
	 * Two-byte key filled by the card checks and consumed by verify102UserKey.
	 */
	private static byte[] userKey = new byte[2];
	/**
	 * Six-byte buffer that read102EraseKey fills for zone 1 in readCardSerial, readQc6Card and
	 * readQc8Card2.
	 */
	private static byte[] keyBuf6 = new byte[6];
	/**
	 * Four-byte buffer that read102EraseKey fills for zone 2 in readCardSerial and readQc8Card2.
	 */
	private static byte[] keyBuf4 = new byte[4];
	/**
	 * Set only by checkQc6Card, from bytes 3 and 4 of the ReadPassWord output, and only when that
	 * call returns 1.
	 */
	private static byte[] pwdSuffix = new byte[2];
	/**
	 * Set by checkQc6Card: true for result 1, false for result 0; any other result leaves the
	 * previous value.
	 */
	private static boolean isSpecialCard = false;
	private static byte[] uidBuf = new byte[8];

	/**
	 * 根据卡类型读取卡数据
	 * 
	 * @param cardType 卡类型
	 * @param compCode 公司代码
	 * @param userPwd  密码
	 * @return 读卡结果，未知卡类型时为null
	 */
	public static ChargeRecord readByType(String cardType, String compCode, String userPwd) {
		// cardType must be non-null, because a Java switch on a null String throws
		// NullPointerException before any case is tried. Types "17" and "1901" both map to
		// QC8-named readers, but "17" reads a 442 chip and "1901" reads a 102 chip.
		switch (cardType) {
			case "2"://普通卡
				return readStandardCard(cardType, compCode);
			case "4":
				return readBalance(cardType, compCode);
			case "3":
				return readSimpleCard(cardType, compCode);
			case "13"://4222卡
				return readSimpleNo(cardType, compCode);
			case "6":
				return readZoneCard(cardType, compCode);
			case "15":
				return readCardSerial(cardType, compCode);
			case "8"://新密码卡
				return readPasswordCard(cardType, compCode, userPwd);
			case "10":
				return readKingCard(cardType, compCode);
			case "17":
				return readQc8Card(cardType, compCode);
			case "1801"://普通QC6卡
				return readQc6Card(cardType, compCode);
			case "1901"://QC8卡
				return readQc8Card2(cardType, compCode);
			case "2700":
				return readCard2(cardType, compCode);
			case "2800":
				return readMoney(cardType, compCode);
			case "3100":
				return readAltBalance(cardType, compCode);
			case "3200":
				return readWalletBalance(cardType, compCode);
			case "3300":
				return readSegmentCard(cardType, compCode);
			case "4500"://NFC扩展卡
				return readExtendedCard(cardType,compCode);
			default:
				return null;
		}
	}

	//标准钱包卡
	protected static ChargeRecord readMoney(String cardType, String compCode) {
		try {
			ChargeRecord record = new ChargeRecord();
			// Any failure here, such as a null table or a missing "Money" entry, makes
			// Integer.valueOf throw, and the catch below turns it into an error record.
			Hashtable<String, String> resultTable = CardDispatcher.device.readCardInfo(null);
			record.setCompCode(compCode);
			record.setCardType(cardType);//卡种类型
			record.setCardNo(resultTable.get("CardNo"));//卡号码
			// The balance arrives as hex text, so "1F4" is stored as 500.
			record.setAttempts(Integer.valueOf(resultTable.get("Money"),16));//余额
			return record;
		} catch (Exception e) {
			return  new ChargeRecord(errorMessage(cardType));
		}
	}

	//NFC的扩展卡
	private static ChargeRecord readExtendedCard(String cardType, String compCode) {
		try {
			ChargeRecord record;
			byte[] zoneBuf1;
			byte[] zoneBuf2;
			byte[] tmpBuf;
			// The wrong chip family is reported with the generic message, while read failures
			// below use specific EnumECode messages.
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			zoneBuf1 = new byte[96];
			tmpBuf = new byte[128];
			zoneBuf2 = new byte[224];
			// Reads 0x60 (96) bytes starting at address 0x20, then 0x80 (128) bytes starting at
			// 0x80, so the 224-byte buffer holds card addresses 0x20 to 0xFF without a gap.
			if (!CardDispatcher.device.read442(0x20, 0x60, zoneBuf1)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(zoneBuf1, 0, zoneBuf2, 0, zoneBuf1.length);
			System.arraycopy(tmpBuf, 0, zoneBuf2, zoneBuf1.length, tmpBuf.length);
			String hexData = HexUtils.toHex(zoneBuf2);
			record = new ChargeRecord();
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(hexData.substring(142, 152));
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}


	/**
	 * 普通卡
	 *
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readStandardCard(String cardType, String compCode) {
		try {
            // A 442 chip goes to the two-sector reader; only a 24 chip continues here, and any
            // other chip is rejected.
            if (CardDispatcher.device.is442Card()) {
                return readDoubleSectorCard(cardType, compCode);
            }
            if (!CardDispatcher.device.is24Card()) {
                return new ChargeRecord(errorMessage(cardType));
            }
            ChargeRecord record = new ChargeRecord();
            byte[] tmpBuf = new byte[128];
            if (!CardDispatcher.device.read24(0, 128, tmpBuf)) {
                return new ChargeRecord(EnumECode.ECHG_24_READ_ERR.getMessage());
            }
            cardData = HexUtils.toHex(tmpBuf);
            record.setCompCode(compCode);
            record.setCardType(cardType);
            //截取卡内部号
            record.setCardNo(cardData.substring(162, 176));
            //存放原始数据
            record.setCardData(cardData);
            return record;
        } catch (Exception e) {
            return new ChargeRecord(errorMessage(cardType));
        }
	}

    /**
     * 两个扇区的普通卡
     *
     * @param cardType
     * @param compCode
     * @return
     */
    private static ChargeRecord readDoubleSectorCard(String cardType, String compCode) {
        try {
            ChargeRecord record = new ChargeRecord();
            byte[] tmpBuf = new byte[128];
            byte[] tmpBuf2 = new byte[128];
            byte[] zoneBuf = new byte[256];

            // Two 128-byte reads at 0x0 and 0x80 give the whole 256-byte card in address order.
            if (!CardDispatcher.device.read442(0x0, 0x80, tmpBuf)) {
                return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
            }
            if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf2)) {
                return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
            }
            System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
            System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);

            cardData = HexUtils.toHex(zoneBuf);
            record.setCompCode(compCode);
            record.setCardType(cardType);
            //截取卡内部号
            record.setCardNo(cardData.substring(322, 336));
            return record;
        } catch (Exception e) {
            return new ChargeRecord(errorMessage(cardType));
        }
    }

	/**
	 * 简单卡
	 * 
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readSimpleCard(String cardType, String compCode) {
		try {
			ChargeRecord record = new ChargeRecord();
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			byte[] tmpBuf = new byte[128];
			if (!CardDispatcher.device.read442(0, 128, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_24_READ_ERR.getMessage());
			}

			cardData = HexUtils.toHex(tmpBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//获取截取卡内部号
			record.setCardNo(cardData.substring(28, 36));
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	//标准钱包卡
	protected static ChargeRecord readBalance(String cardType, String compCode) {
		try {
			ChargeRecord record = new ChargeRecord();
			// Same shape as readMoney but uses readCnqlInfo and the "Balance" entry; a missing
			// entry or a non-hex value ends in the catch.
			Hashtable<String, String> resultTable = CardDispatcher.device.readCnqlInfo(null);
			record.setCompCode(compCode);
			record.setCardType(cardType);//卡种类型
			record.setCardNo(resultTable.get("CardNo"));//卡号码
			record.setAttempts(Integer.valueOf(resultTable.get("Balance"),16));//余额
			return record;
		} catch (Exception e) {
			return  new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * 读取三个区拼接的卡数据
	 * 
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readZoneCard(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is102Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			ChargeRecord record = new ChargeRecord();
			byte[] zoneBuf0 = new byte[22];
			byte[] zoneBuf1 = new byte[70];
			byte[] zoneBuf2 = new byte[68];
			// Size 84 = 22 bytes of zone 0 + 16 bytes of zone 1 + 46 bytes of zone 2; the rest of
			// the zone 1 and zone 2 reads is not kept.
			byte[] zoneBuf = new byte[84];
			//读取0扇区，一共22字节
			if (!CardDispatcher.device.read102(0, 0, 22, zoneBuf0)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			//读取客户信息区，舍弃第一个字节，为块号
			if (!CardDispatcher.device.read102(1, 0, 70, zoneBuf1)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			//读取积分区，去除前两个字节，为块号
			if (!CardDispatcher.device.read102(2, 0, 68, zoneBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(zoneBuf0, 0, zoneBuf, 0, zoneBuf0.length);
			// Zone 1 is copied from index 1 to skip its block-number byte, and zone 2 below from
			// index 2 to skip two.
			System.arraycopy(zoneBuf1, 1, zoneBuf, zoneBuf0.length, 16);
			System.arraycopy(zoneBuf2, 2, zoneBuf, zoneBuf0.length + 16, 46);

			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(cardData.substring(32, 42));
			//存放原始数据
			record.setCardData(cardData);
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * 新密码卡
	 * @param cardType 卡类型
	 * @param compCode 公司代码
	 * @param userPwd 密码
	 * @return 返回读卡结果实体
	 */
	private static ChargeRecord readPasswordCard(String cardType, String compCode, String userPwd) {
		try {
			if (!CardDispatcher.device.is1608Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			byte[] adminAreaB0=new byte[1];
			// Reads one configuration byte at address 124; the hex text "00" means the card is
			// locked and reading stops.
			if (!CardDispatcher.device.read1608Config(124,1,adminAreaB0)) return new ChargeRecord(EnumECode.ECHG_1608_READ_CONFIG_DATA_ERROR.getMessage());
			String cardLockedStatus=HexUtils.toHex(adminAreaB0);
			if(!TextUtils.isEmpty(cardLockedStatus)&&cardLockedStatus.equals("00")){
				return new ChargeRecord(EnumECode.ECHG_1608_CARD_LOCKED.getMessage());
			}
			byte[] uid = new byte[12];
			if (!CardDispatcher.device.read1608Config(12, 12, uid)) {
				return new ChargeRecord(EnumECode.ECHG_1608_READ_CONFIG_DATA_ERROR.getMessage());
			}
			String cardSerialNo = HexUtils.toHex(uid);
			// The zone 7 read key is derived from the user password and the uppercase hex of the
			// 12-byte serial read at configuration address 12, so a wrong password fails at the
			// verify below.
			String readPwd = zjwxrqbface.rqbUserAreaRPwd(userPwd, cardSerialNo.toUpperCase());
			byte[] byteReadPwd = HexUtils.fromHex(readPwd);
			// Order matters: zone 7 must be verified before its 24 bytes at offset 64 can be read,
			// and those bytes yield the key for zone 2, so zone 2 cannot be opened any earlier.
			if (!CardDispatcher.device.verify1608ReadKey(7, 3, byteReadPwd)) {
				return new ChargeRecord(EnumECode.ECHG_1608_VERIFY_ZONE7_READ_PWD_ERROR.getMessage());
			}
			byte[] adminAreaEnd=new byte[24];
			if (!CardDispatcher.device.read1608(7, 64, 24, adminAreaEnd))
				return new ChargeRecord(EnumECode.ECHG_1608_READ_ZONE7_DATA_ERROR.getMessage());
			String[] pwds=zjwxrqbface.rqbGasAreaRWPwd(HexUtils.toHex(adminAreaEnd));
			// Only the first derived key is used, and it is passed to the zone 2 read-key check.
			byte[] userAreaWPwd=HexUtils.fromHex(pwds[0]);
			if (!CardDispatcher.device.verify1608ReadKey(2,3,userAreaWPwd)){
				return new ChargeRecord(EnumECode.ECHG_1608_VERIFY_ZONE2_READ_PWD_ERROR.getMessage());
			}

			byte[] zoneBuf1=new byte[256];
			byte[] zoneRawBuf1 = new byte[90];
			// Zone 2 is read in three chunks at offsets 0, 90 and 180 of 90, 90 and 76 bytes,
			// giving 256 bytes; the chunk buffer is reused, so the last copy takes only its first
			// 76 bytes.
			if(!CardDispatcher.device.read1608(2,0,90,zoneRawBuf1)) return new ChargeRecord(EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR.getMessage());
			System.arraycopy(zoneRawBuf1, 0, zoneBuf1, 0, zoneRawBuf1.length);
			if(!CardDispatcher.device.read1608(2,90,90,zoneRawBuf1)) return new ChargeRecord(EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR.getMessage());
			System.arraycopy(zoneRawBuf1, 0, zoneBuf1, 90, zoneRawBuf1.length);
			if(!CardDispatcher.device.read1608(2,90*2,76,zoneRawBuf1)) return new ChargeRecord(EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR.getMessage());
			System.arraycopy(zoneRawBuf1, 0, zoneBuf1, 90*2, 76);
			String result=HexUtils.toHex(zoneBuf1);
			//密码或者卡号为05342时转为大写
			if("05342".equals(userPwd)||"05342".equals(compCode)){
				result=result.toUpperCase();
			}
			ChargeRecord record = new ChargeRecord();
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//存放原始数据，截取卡内部号
			record.setCardData(result);
			// Characters 40 to 51 are bytes 20 to 25 of zone 2.
			record.setCardNo(result.substring(40,52));
			return record;
		} catch (Exception ex) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	//读取两个扇区的数据并截取卡内部号
	private static ChargeRecord readKingCard(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			ChargeRecord record = new ChargeRecord();
			byte[] tmpBuf = new byte[128];
			byte[] tmpBuf2 = new byte[128];
			byte[] zoneBuf = new byte[256];
			// Same two 128-byte halves as the other 442 readers, using decimal addresses 0 and
			// 128.
			if (!CardDispatcher.device.read442(0, 128, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read442(128, 128, tmpBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
			System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);
			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(cardData.substring(400, 408));
			return record;
		} catch (
				Exception ex) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * 非接触式卡--无扇区 也无密码型 4222卡 无密码卡
	 * 
	 * @return
	 */
	protected static ChargeRecord readSimpleNo(String cardType, String compCode) {
		try {
			// A missing table or a missing "CardNo" entry is not caught here; cardData and the
			// record just hold null, and only a thrown exception gives the error record.
			Hashtable<String, String> resultTable = CardDispatcher.device.readTxqlInfo(null);
			cardData = resultTable.get("CardNo");
			ChargeRecord record = new ChargeRecord();
			record.setCompCode(compCode);
			record.setCardType(cardType);//卡种类型
			record.setCardNo(resultTable.get("CardNo"));//卡号码
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * Reads bytes 14..21 of zone 0 and fills the shared userKey as a side effect. It must run
	 * before verify102UserKey in readCardSerial, or an earlier card's key would be used.
	 */
	private static boolean isKingCard() {
		byte[] conCardCheck=new byte[8];
		if(!CardDispatcher.device.read102(0,14,8,conCardCheck)) return false;
		//第一字节高四位
		byte b6H4=(byte) (conCardCheck[0]&0xf0);
		if(b6H4!=0x10&&b6H4!=0x20) return false;
		//生成密码
		byte[] pwds=new byte[2];
		// Worked example: if byte 6 is 0x35, then 0x35 % 16 = 5 and (0x35 >> 4) + 4 = 7, so
		// pwds[0] = 0x70 + 5 + 3 = 0x78; if byte 7 is 0x21, then 1 and 2 + 2 = 4, so pwds[1] =
		// 0x40 + 1 + 1 = 0x42.
		int secretNum=HexUtils.toUnsigned(conCardCheck[6])%16;
		int pwdB2H4Temp=(conCardCheck[6]>>4)+4;
		int pwdB2H4= pwdB2H4Temp<<4;//高位移四位
		pwdB2H4+=secretNum+3;
		pwds[0]=(byte)pwdB2H4;
		secretNum=HexUtils.toUnsigned(conCardCheck[7])%16;
		pwdB2H4Temp=(conCardCheck[7]>>4)+2;
		pwdB2H4= pwdB2H4Temp<<4;//高位移四位
		pwdB2H4+=secretNum+1;
		pwds[1]=(byte)pwdB2H4;
		// Continuing the example, a card passes only if bytes 2 and 3 are 0x78 and 0x42, and then
		// userKey becomes 0x24 (0x42 with its nibbles swapped) followed by 0x78. On a mismatch,
		// userKey keeps its old contents.
		if((conCardCheck[2]==pwds[0])&&(conCardCheck[3]==pwds[1])){
			//密码首字节为第4字节高低四位互换，第二字节为第3字节
			userKey[0]=(byte)(((conCardCheck[3]&0x0f)<<4&0xf0)+((conCardCheck[3]&0xf0)>>4&0x0f));
			userKey[1]=conCardCheck[2];
			return true;
		}

		return false;

	}

	/**
	 * 读取用户区并拼接读写卡号
	 * 
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readCardSerial(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is102Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			if (!isKingCard()) {
				return new ChargeRecord(EnumECode.ECHG_102_NOT_KING_CARD.getMessage());
			}
			ChargeRecord record = new ChargeRecord();
			byte[] tmpBuf = new byte[54];
			byte[] zoneBuf = new byte[24];
			byte[] tmpBuf2 = new byte[78];
			//验证密码
			if (!CardDispatcher.device.verify102UserKey(userKey.length, userKey)) {
				return new ChargeRecord(EnumECode.ECHG_102_USERKEY_VERIFY_FAILED.getMessage());
			}

			//读用户区
			if (!CardDispatcher.device.read102(1, 1, 54, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read102(2, 1, 24, zoneBuf)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}

			//获取读写密码
			if (!CardDispatcher.device.read102EraseKey(1, keyBuf6.length, keyBuf6)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}

			if (!CardDispatcher.device.read102EraseKey(2, keyBuf4.length, keyBuf4)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}

			System.arraycopy(tmpBuf, 0, tmpBuf2, 0, 54);
			System.arraycopy(zoneBuf, 0, tmpBuf2, 54, 24);
			cardData = HexUtils.toHex(tmpBuf2);
			record.setCompCode(compCode);
			// Type, number and raw data are each written twice as "a|b" pairs, so type "15"
			// becomes "15|15", matching the read number and write number pair.
			record.setCardType(cardType + "|" + cardType);
			// Characters 64 to 71 are bytes 32 to 35 and characters 78 to 79 are byte 39, all from
			// the zone 1 part, so the write number is the read number plus one more byte.
			String readNo = cardData.substring(64, 72);
			String writeNo = cardData.substring(64, 72) + cardData.substring(78, 80);
			record.setCardNo(readNo + "|" + writeNo);

			record.setCardData(cardData + "|" + cardData);
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * 普通QC8卡
	 * 
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readQc8Card(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			byte[] tmpBuf = new byte[128];
			byte[] tmpBuf2 = new byte[128];
			byte[] zoneBuf = new byte[256];
			if (!CardDispatcher.device.read442(0, 0x80, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
			System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);
			cardData = HexUtils.toHex(zoneBuf);
			ChargeRecord record = new ChargeRecord();
			// The number is bytes 55 to 57 followed by byte 52; with bytes 52 to 57 equal to 01 02
			// 03 04 05 06 it reads "04050601".
			record.setCardNo(cardData.substring(110, 116) + cardData.substring(104, 106));
			record.setCardType(cardType);
			record.setCompCode(compCode);
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * Builds a 20-byte buffer from 8 bytes of zone 0 at offset 2, four 0xFF bytes and 8 bytes at
	 * offset 14, and passes it as hex to ReadPassWord, which fills a six-byte password buffer.
	 * Results 0 and 1 both accept the card and copy its first two bytes into userKey; any other
	 * result returns false and leaves userKey as it was.
	 */
	private static boolean checkQc6Card() {
		byte[] zoneBuf = new byte[8];
		byte[] connectbuf = {(byte)0xFF,(byte)0xFF ,(byte)0xFF,(byte)0xFF };
		byte[] zoneBuf2 = new byte[8];
		if(!CardDispatcher.device.read102(0,2,8,zoneBuf)) return false;
		if(!CardDispatcher.device.read102(0,14,8,zoneBuf2)) return false;
		byte[] outBuf = new byte[zoneBuf.length+connectbuf.length+zoneBuf2.length];
		System.arraycopy(zoneBuf, 0, outBuf, 0, zoneBuf.length);
		System.arraycopy(connectbuf, 0, outBuf, zoneBuf.length, connectbuf.length);
		System.arraycopy(zoneBuf2, 0, outBuf, zoneBuf.length+connectbuf.length, zoneBuf2.length);
		byte[] passwordbuf = {0,0,0,0,0,0};
		int result = ReadPassWord.ReadPassWord(HexUtils.toHex(outBuf),passwordbuf);
		if(result==0||result == 1) {
			if(result==1){
				isSpecialCard=true;
				pwdSuffix[0]=passwordbuf[3];
				pwdSuffix[1]=passwordbuf[4];
			}else if(result==0){
				isSpecialCard=false;
			}
			userKey[0]=passwordbuf[0];
			userKey[1]=passwordbuf[1];
			return true;
		}
		return false;
	}

	//QC6卡——普通钱包卡
	private static ChargeRecord readQc6Card(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is102Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			if (!checkQc6Card()) {
				return new ChargeRecord(EnumECode.ECHG_102_NOT_QC6_CARD.getMessage());
			}
			ChargeRecord record = new ChargeRecord();
			byte[] zoneBuf0 = new byte[22];
			byte[] zoneBuf1 = new byte[34];
			byte[] zoneBuf = new byte[50];
			//只需要用2扇区密码验证
			if (!CardDispatcher.device.verify102UserKey(2, userKey)) {
				return new ChargeRecord(EnumECode.ECHG_102_USERKEY_VERIFY_FAILED.getMessage());
			}
			//读用户区第一块
			if (!CardDispatcher.device.read102(0, 0, 22, zoneBuf0)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			byte [] info=new byte[16];
			// info keeps zone 0 bytes 2 to 9 and 14 to 21, the same two ranges that checkQc6Card
			// passed to ReadPassWord.
			System.arraycopy(zoneBuf0, 2, info, 0, 8);
			System.arraycopy(zoneBuf0, 14, info, 8, 8);
			//读1扇区
			if (!CardDispatcher.device.read102(1, 0, 34, zoneBuf1)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			//获取读写密码
			if (!CardDispatcher.device.read102EraseKey(1, keyBuf6.length, keyBuf6)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			System.arraycopy(info, 0, zoneBuf, 0, info.length);
			System.arraycopy(zoneBuf1, 0, zoneBuf, info.length, zoneBuf1.length);
			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(cardData.substring(22, 30));
			//存放原始数据
			record.setCardData(cardData);
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * Runs the same ReadPassWord check as checkQc6Card but only copies the two key bytes, without
	 * touching isSpecialCard or pwdSuffix.
	 */
	private static boolean checkQc8Card() {
		ChargeRecord record = new ChargeRecord();
		byte[] zoneBuf = new byte[8];
		byte[] connectbuf = {(byte)0xFF,(byte)0xFF ,(byte)0xFF,(byte)0xFF };
		byte[] zoneBuf2 = new byte[8];
		if(!CardDispatcher.device.read102(0,2,8,zoneBuf)) return false;
		if(!CardDispatcher.device.read102(0,14,8,zoneBuf2)) return false;
		byte[] outBuf = new byte[zoneBuf.length+connectbuf.length+zoneBuf2.length];
		System.arraycopy(zoneBuf, 0, outBuf, 0, zoneBuf.length);
		System.arraycopy(connectbuf, 0, outBuf, zoneBuf.length, connectbuf.length);
		System.arraycopy(zoneBuf2, 0, outBuf, zoneBuf.length+connectbuf.length, zoneBuf2.length);
		byte[] passwordbuf = {0,0,0,0,0,0};
		int result = ReadPassWord.ReadPassWord(HexUtils.toHex(outBuf),passwordbuf);
		if (result != 0 && result != 1) {
			return false;
		}
		userKey[0] = passwordbuf[0];
		userKey[1] = passwordbuf[1];
		return true;

	}

	//QC8卡
	private static ChargeRecord readQc8Card2(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is102Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			if (!checkQc8Card()) {
				return new ChargeRecord(EnumECode.ECHG_102_NOT_QC8_CARD.getMessage());
			}
			ChargeRecord record = new ChargeRecord();
			//第一扇区
			byte[] zoneBuf0 = new byte[22];
			//第二扇区
			byte[] zoneBuf1 = new byte[70];
			//第三扇区
			byte[] zoneBuf2 = new byte[68];
			//所有取到的信息
			byte[] zoneBuf = new byte[160];
			//验证密码
			if (!CardDispatcher.device.verify102UserKey(userKey.length, userKey)) {
				return new ChargeRecord(EnumECode.ECHG_102_USERKEY_VERIFY_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read102(0, 0, 22, zoneBuf0)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read102(1, 0, 70, zoneBuf1)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read102(2, 0, 68, zoneBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			//获取读写密码
			if (!CardDispatcher.device.read102EraseKey(1, keyBuf6.length, keyBuf6)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read102EraseKey(2, keyBuf4.length, keyBuf4)) {
				return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
			}

			System.arraycopy(zoneBuf0, 0, zoneBuf, 0, zoneBuf0.length);
			System.arraycopy(zoneBuf1, 0, zoneBuf, zoneBuf0.length, zoneBuf1.length);
			System.arraycopy(zoneBuf2, 0, zoneBuf, zoneBuf0.length+zoneBuf1.length, zoneBuf2.length);
			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			// Characters 12 to 19 are bytes 6 to 9 of zone 0.
			record.setCardNo(cardData.substring(12, 20));
			record.setCardData(cardData);
			return record;
		} catch (Exception ex) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	//读取224字节数据并截取卡内部号
	private static ChargeRecord readCard2(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			ChargeRecord record = new ChargeRecord();
			byte[] tmpBuf = new byte[96];
			byte[] tmpBuf2 = new byte[128];
			byte[] zoneBuf = new byte[224];
			// Same reads as readExtendedCard, so the 224 bytes start at card address 0x20.
			if (!CardDispatcher.device.read442(0x20, 0x60, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
			System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);
			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(cardData.substring(6, 16));
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	//标准钱包卡
	protected static ChargeRecord readAltBalance(String cardType, String compCode) {
		try {
			ChargeRecord record = new ChargeRecord();
			// Same as readBalance but through readCnjeInfo; the hex "Balance" text becomes the
			// attempts value.
			Hashtable<String, String> resultTable = CardDispatcher.device.readCnjeInfo(null);
			record.setCompCode(compCode);
			record.setCardType(cardType);//卡种类型
			record.setCardNo(resultTable.get("CardNo"));//卡号码
			record.setAttempts(Integer.valueOf(resultTable.get("Balance"),16));//余额
			return record;
		} catch (Exception e) {
			return  new ChargeRecord(errorMessage(cardType));
		}
	}

	//标准钱包卡
	protected static ChargeRecord readWalletBalance(String cardType, String compCode) {
		try {
			ChargeRecord record = new ChargeRecord();
			// Same as readBalance but through readTxjeInfo.
			Hashtable<String, String> resultTable = CardDispatcher.device.readTxjeInfo(null);
			record.setCompCode(compCode);
			record.setCardType(cardType);//卡种类型
			record.setCardNo(resultTable.get("CardNo"));//卡号码
			record.setAttempts(Integer.valueOf(resultTable.get("Balance"),16));//余额
			return record;
		} catch (Exception e) {
			return  new ChargeRecord(errorMessage(cardType));
		}
	}

	/**
	 * 分页卡
	 * @param cardType
	 * @param compCode
	 * @return
	 */
	private static ChargeRecord readSegmentCard(String cardType, String compCode) {
		try {
			if (!CardDispatcher.device.is442Card()) {
				return new ChargeRecord(errorMessage(cardType));
			}
			ChargeRecord record = new ChargeRecord();
			byte[] tmpBuf = new byte[128];
			byte[] tmpBuf2 = new byte[128];
			byte[] zoneBuf = new byte[256];
			if (!CardDispatcher.device.read442(0x0, 0x80, tmpBuf)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf2)) {
				return new ChargeRecord(EnumECode.ECHG_442_READ_FAILED.getMessage());
			}
			System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
			System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);

			cardData = HexUtils.toHex(zoneBuf);
			record.setCompCode(compCode);
			record.setCardType(cardType);
			//截取卡内部号
			record.setCardNo(cardData.substring(104, 114));
			return record;
		} catch (Exception e) {
			return new ChargeRecord(errorMessage(cardType));
		}
	}

	//读取卡的256字节原始数据，失败时返回null
	public static String readRawData() {
		try {
			byte[] tmpBuf = new byte[128];
			byte[] tmpBuf2 = new byte[128];
			byte[] zoneBuf = new byte[256];
			if (!CardDispatcher.device.read442(0x0, 0x80, tmpBuf)) {
				return null;
			}

			if (!CardDispatcher.device.read442(0x80, 0x80, tmpBuf2)) {
				return null;
			}
			System.arraycopy(tmpBuf, 0, zoneBuf, 0, tmpBuf.length);
			System.arraycopy(tmpBuf2, 0, zoneBuf, tmpBuf.length, tmpBuf2.length);
			cardData = HexUtils.toHex(zoneBuf);
			return cardData;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Gives one fixed message for a wrong chip family and for any exception, which lets callers
	 * tell those cases apart from the specific EnumECode read messages.
	 */
	private static String errorMessage(String cardType) {
		return "读卡报错！";
	}
}
