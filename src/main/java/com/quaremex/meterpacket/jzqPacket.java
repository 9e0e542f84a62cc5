/*
 * Builds and parses frames held as uppercase hex strings, two characters per byte, for three
 * layouts chosen by protocolCode: "CQCT1.0" (head 2424), "CQCT2.0" (head 2525) and "CQRQ1.0" (head
 * 68). BuildPacket reads the field values set through the setters and writes the finished frame
 * into packet. CheckPacketRight reads packet, checks its length, head, tail and check code, and
 * writes the parsed fields back into the same object. Both methods share every field, so one
 * instance holds a single frame at a time and either call overwrites what the other left.
 */
package com.quaremex.meterpacket;

import java.util.Date;

/**
 * One mutable holder for a frame's fields and its whole hex string; the setters and getters below
 * only copy values in and out, except setFAddrCode.
 */
public class jzqPacket {

	private String afn;
	private Integer dataCount;
	private Integer dataPerLen;
	private Integer addrCodeLen;
	private String addrCode;
	private String companyCode;
	private String controlCode;
	private String serial;
	private String seq;
	private String keyVer;
	private String data;
	private String crc;
	
	
	/**
	 * One of PC_SEND_GPRS, PC_ANSWER_GPRS, GPRS_SEND_PC or GPRS_ANSWER_PC, mapped to control codes
	 * A1, A2, B1 and B2 when building, and back when parsing.
	 */
	private String transWay;
	private String protocolCode;
	
	private String version;
	private String statusPower;
	private String statusAttack;
	private String commandTitle;
	
	/**
	 * Output of BuildPacket and input of CheckPacketRight; after a successful parse it is cut down
	 * to exactly one frame.
	 */
	private String packet;
	
	// 长度
	private Integer fafnSize;
	/**
	 * Sizes are in bytes and are only set by a CQCT2.0 parse or by their setters, so they are null
	 * on a fresh object.
	 */
	private Integer addrCodeSize;
	private Integer controlCodeSize;
	private Integer serialSize;
	private Integer seqSize;
	private Integer keyVerSize;
	private Integer crcSize;
	private Integer footSize;
	private String dataLen; //数据体长度
	private Integer addrCodeLenSize;
	private Integer packetHeadSize;
	private Integer packetLenSize;
	private Integer protocolVerSize;
	private Integer companyCodeSize;
	private Integer pNumSize;
	
	/**
	 * Parses a sample CQCT1.0 frame and prints the result code; its length field reads 40 00, so
	 * 0x40 = 64 body bytes and 64*2+36 = 164 chars, which is the sample's exact length.
	 */
	public static void main(String[] args) {
		jzqPacket pack = new jzqPacket();
		pack.packet = "24240830140504B10003765500400000211E02140622174204F0F0F0F06800000376550407008010C00000F5018403A316140622174206F0F0F0F06800000376551907005AAF000080B70400033216D90123";
		Integer result = pack.CheckPacketRight();
		System.out.println(result);
	}
	
	
	//封包
	public void BuildPacket() {
		//构建控制符
		if (transWay.equals("PC_SEND_GPRS")) {
			// transWay must be set before building, because equals is called on it; a value
			// outside the four names leaves controlCode unchanged.
			controlCode = "A1";
		}
		if (transWay.equals("PC_ANSWER_GPRS")) {
			controlCode = "A2";
		}
		if (transWay.equals("GPRS_SEND_PC")) {
			controlCode = "B1";
		}
		if (transWay.equals("GPRS_ANSWER_PC")) {
			controlCode = "B2";
		}
		
		// CQCT1.0 frame: 2424, addrCode, controlCode, serial, seq, a two-byte body length, the
		// body, a two-byte check code, then 23.
		if ("CQCT1.0".equals(protocolCode)) {
	        //组包
	        String str = "2424" + addrCode + controlCode + serial + seq;
	        String dt = data;
	        // The body is afn, one byte dataPerLen, one byte dataCount, then the caller's data;
	        // this.data now holds the whole body, so data must be set again before another build.
	        this.data = this.afn + StringHelper.LeftPadCh(Integer.toHexString(dataPerLen), "0", 2)
	                + StringHelper.LeftPadCh(Integer.toHexString(dataCount), "0", 2) + dt;
	        // The length counts the body only, e.g. afn of 2 bytes plus 2 count bytes plus 6 data
	        // bytes is 10, giving "000a".
	        String len = StringHelper.LeftPadCh(Integer.toHexString((this.data.length() / 2)), "0", 4);
	        // The length is written low byte first, so "000a" goes out as "0a00".
	        packet = str + StringHelper.copy(len, 2, 2) + StringHelper.copy(len, 0, 2) + this.data
	                + "FFFF23";
	        //校验码
	        String crcCode = CRC.CalcCRC(packet, 3);
	        // The FFFF23 placeholder kept the frame at full length while the check code was
	        // computed; its last six chars are now replaced by that code and the tail 23.
	        packet = packet.substring(0, packet.length() - 6);
	        packet += (crcCode + "23");
	        packet = packet.toUpperCase();
	    }
		else if ("CQCT2.0".equals(protocolCode) || "CQCT2.0_LLJ".equals(protocolCode)) {
			// Unlike CQCT1.0, this length counts the whole frame, so it is first measured on a
			// copy with FFFF in the length field.
			String jiguiDW = "2525FFFF10" + StringHelper.LeftPadCh(Integer.toHexString(addrCode.length() / 2), "0", 2) + addrCode + companyCode + controlCode + serial + seq + keyVer + afn + StringHelper.LeftPadCh(Integer.toHexString(dataCount), "0", 2) + data + "FFFF23";
			// The fixed fields come to 22 bytes, so a 5-byte address with no data gives 27 = 0x1B,
			// written as "1B00".
			String strTmp = StringHelper.LeftPadCh(Integer.toHexString(jiguiDW.length() / 2), "0", 4);
	        packet = "2525" + StringHelper.copy(strTmp, 2, 2) + StringHelper.copy(strTmp, 0, 2) + "10" + StringHelper.LeftPadCh(Integer.toHexString(addrCode.length() / 2), "0", 2) + addrCode + companyCode + controlCode + serial + seq + keyVer + afn + StringHelper.LeftPadCh(Integer.toHexString(dataCount), "0", 2) + data + "FFFF23";
	        //校验码
	        String crcCode = CRC.CalcCRC(packet, 3);
	        packet = packet.substring(0, packet.length() - 6);
	        packet += (crcCode + "23");
	        packet = packet.toUpperCase();
		}
		else if ("CQRQ1.0".equals(protocolCode)) {
			String pktview = "";
			String sTmp = "";
			// pktview is the frame with FFFF in place of the length and of the check code; its byte
			// count goes into the length field, and the frame sent below is pktview between those.
			if ("2004".equals(afn)) {
				pktview = "68FFFF200401010000" + addrCode + "150613000000010700" + "0000" + addrCode + "FFFF16";
			} else if ("2003".equals(afn)) {
				afn = "2003";
				pktview = "68FFFF200301010000" + addrCode + "150613000000010700" + "0000" + addrCode + "FFFF16";
			}
			else if ("2041".equals(afn)) {
				afn = "2041";
				// The 2041 frame carries the build time as 14 digits, 7 bytes; the other two carry
				// a fixed string instead.
				Date date = new Date();
				String rq = DateHelper.formatToString(date,"yyyyMMddHHmmss");
				pktview = "68FFFF" + afn + "01010000" + addrCode + "000000000000000C00" + addrCode + rq + "FFFF16";
			}
			
			// The length keeps the last four hex chars, so for a 5-byte address in the 2004 frame,
			// 23 + 2*5 = 33 bytes gives "0021".
			sTmp = StringHelper.rightStr("0000" + Integer.toHexString(pktview.length() / 2), 4);
			// The string handed to CRC_16 is the frame with its real length, low byte first, and
			// without the FFFF16 placeholder tail.
			String crc = Hex.bytesToHex(CRC_16.getSendBuf("68" + StringHelper.copy(sTmp, 2, 2) + StringHelper.copy(sTmp, 0, 2) + pktview.replaceAll("^68FFFF|FFFF16$", "")));
			// The packet becomes the hex of the buffer CRC_16 returns followed by the tail 16; an
			// afn other than 2004, 2003 or 2041 leaves pktview empty and builds from a zero
			// length.
			pktview = crc + "16";
			packet = pktview;
		}
		else {
			// An unknown or null protocolCode yields an empty packet rather than an error.
			packet = "";
		}
	}
	
	
	/**
	 * Returns 0 on success, -1 when empty or too short, -2 when the frame is longer than the text,
	 * -3 on a check code mismatch, -4 on a bad head or tail, -6 for a CQCT1.0 address whose second
	 * byte is 32, -98 for a 2525 frame whose version byte is not 10, and -999 for any other head.
	 */
	public Integer CheckPacketRight(){
	    // A null packet throws here; set it with setFPacket first.
	    packet = packet.toUpperCase().trim();
	    if (packet.length() == 0) {
	        return -1;
	    }
	    String sqlZW = StringHelper.left(packet, 4);
	    if ("2424".equals(sqlZW)) {
	        protocolCode = "CQCT1.0";
	        // The head test has already passed, so i1 is 0 and pkt is the whole string.
	        int i1 = packet.indexOf("2424");
	        String pkt = packet.substring(i1, packet.length() - i1);
	        //长度还是不够
	        if (packet.length() < 30) {
				return -1;
			}
	        // Bytes 13 and 14 hold the body length low byte first and are swapped here to read it.
	        String sql = pkt.substring(28, 30);
	        sql += pkt.substring(26, 28);
	        int rel2 = Integer.parseInt(sql, 16) * 2;
	        // 30 chars cover the 15 header bytes before the body and 6 chars cover the check code
	        // and tail.
	        rel2 = rel2 + 6 + 30;
	        //1个字节等于2个字符长度
	        //包报数据域长度小于实发包
	        if (pkt.length() < rel2) {
				return -2;
			}
	        // Anything after the declared frame length is dropped.
	        this.packet = pkt.substring(0, rel2);
	        String pktHead = this.packet.substring(0, 4);//头
	        String pktTail = this.packet.substring(this.packet.length() - 2, this.packet.length());//尾
	        if (!pktHead.equals("2424") || !pktTail.equals("23")) {
				return -4;
			}
	        // The check code is the four chars just before the tail.
	        crc = this.packet.substring(this.packet.length() - 6, this.packet.length() - 2);
	        String actualCRC = CRC.CalcCRC(packet, 3);
	        if (!crc.equals(actualCRC)) {
				return -3;
			}
	        // Fixed hex offsets: address at char 4 for 10 chars, control at 14, serial at 16, seq
	        // at 24, afn at 30, and the two count bytes at 34 and 36.
	        addrCode = StringHelper.copy(packet, 4, 5 * 2);
	        controlCode = StringHelper.copy(packet, 14, 2);
	        if (controlCode.equals("A1")) {
	        	setFTransWay("PC_SEND_GPRS");
			}
	        else if (controlCode.equals("A2")) {
	        	setFTransWay("PC_ANSWER_GPRS");
			}
	        else if (controlCode.equals("B1")) {
	        	setFTransWay("GPRS_SEND_PC");
			}
	        else if (controlCode.equals("B2")) {
	        	setFTransWay("GPRS_ANSWER_PC");
			}
	        serial = StringHelper.copy(packet, 16, 4 * 2);
	        seq = StringHelper.copy(packet, 24, 2);
	        sql = StringHelper.copy(packet, 28, 2);
	        sql += StringHelper.copy(packet, 26, 2);
	        afn = StringHelper.copy(packet, 30, 4);
	        dataPerLen = Integer.parseInt(StringHelper.copy(packet, 34, 2), 16);
	        dataCount = Integer.parseInt(StringHelper.copy(packet, 36, 2), 16);
	        // Data length in chars is dataCount times dataPerLen times 2, read from char 38.
	        data = StringHelper.copy(packet, 38, dataCount * dataPerLen * 2);
			// 判断是否为临时表地址
			if ("32".equals(StringHelper.copy(addrCode, 2, 2))) {
				protocolCode = "";
				return -6;
			}
	        return 0;
	    }
	    else if ("2525".equals(sqlZW)) {
	    	protocolCode = "CQCT2.0";
	    	int i1 = packet.indexOf("2525");
	        String pkt = packet.substring(i1, packet.length() - i1);
			if (pkt.length() < 8) {
				return -1;
			}
			// The length field counts the whole frame, low byte first; e.g. "1B00" gives 27 bytes,
			// 54 chars.
			int cnt = Integer.parseInt(StringHelper.copy(pkt, 6, 2) + StringHelper.copy(pkt, 4, 2), 16) * 2;
			if (cnt < 6) {
				return -1;
			}
			if (pkt.length() < cnt) {
				return -2;
			}
			// Anything after the declared frame length is dropped.
			this.packet = StringHelper.left(pkt, cnt);
			// The check code is the four chars just before the tail.
			crc = packet.substring(packet.length() - 6, packet.length() - 6 + 6 - 2);
			String actualCRC = CRC.CalcCRC(packet, 3);
			if (!crc.equals(actualCRC)) {
				return -3;
			}
			// 控制位单字节为 0x10
			if ("10".equals(StringHelper.copy(packet, 8, 2))) {
				// These byte sizes drive every offset below: each start is the sum of the sizes
				// before it, shifted left by 1 to turn bytes into hex chars.
				addrCodeLenSize = 1;
				addrCodeSize = 1;
				packetHeadSize = 2;
				packetLenSize = 2;
				protocolVerSize = 1;
				companyCodeSize = 3;
				controlCodeSize = 1;
				serialSize = 4;
				seqSize = 1;
				keyVerSize = 1;
				fafnSize = 2;
				pNumSize =1;
				crcSize = 2;
				footSize = 1;
				
				// The byte at char 10 gives the address length in bytes, and the address follows
				// it.
				addrCodeLen = Integer.parseInt(StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize) << 1, 2), 16);//第一个字节指示后续地址的字节长度
				addrCode = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize) << 1, addrCodeLen << 1);
				// With a 5-byte address, companyCode starts at byte 2+2+1+1+5 = 11, which is char
				// 22.
				companyCode = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen) << 1, companyCodeSize * 2);
				controlCode = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize) << 1, 2);
				if (controlCode.equals("A1")) {
		        	setFTransWay("PC_SEND_GPRS");
				}
		        else if (controlCode.equals("A2")) {
		        	setFTransWay("PC_ANSWER_GPRS");
				}
		        else if (controlCode.equals("B1")) {
		        	setFTransWay("GPRS_SEND_PC");
				}
		        else if (controlCode.equals("B2")) {
		        	setFTransWay("GPRS_ANSWER_PC");
				}
		        serial = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize) << 1, serialSize * 2);
		        seq = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize) << 1, seqSize * 2);
		        keyVer = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize + seqSize) << 1, keyVerSize * 2);
		        afn = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize + seqSize + keyVerSize) << 1, fafnSize * 2);
		        dataCount = Integer.parseInt(StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize + seqSize + keyVerSize + fafnSize) << 1, 2), 16);
				// With no items data is emptied; otherwise it is taken only when keyVer is 00, and
				// for any other keyVer data keeps its earlier value.
				if (dataCount == 0) {
					data = "";
				}
				else {
					if ("00".equals(keyVer)) {
				        // The data runs from after the count byte up to the check code and tail, 3
				        // bytes before the end.
				        data = StringHelper.copy(packet, (packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize + seqSize + keyVerSize + fafnSize + pNumSize) << 1, packet.length() - ((packetHeadSize + packetLenSize + protocolVerSize + addrCodeSize + addrCodeLen + companyCodeSize + controlCodeSize + serialSize + seqSize + keyVerSize + fafnSize + pNumSize + crcSize + footSize) << 1));
					}
				}
				// protocolCode is refined by the address's second byte; setFAddrCode is not called
				// here, so version is not updated by parsing.
				if (StringHelper.copy(this.addrCode, 2, 2).equals("33")) {
					protocolCode = "CQCT2.0_LLJ";
				}
				return 0;
			}
			// Head, length and check code passed, but no field was parsed for this version byte.
			return -98;
	    }
    	return -999;
	}
	
	
	/**
	 * Setters below only store their argument; no sizes or offsets are recomputed.
	 */
	public void setFProtocolVer_Size(Integer protocolVerSize) {
		this.protocolVerSize = protocolVerSize;
	}
	public void setFProtocolCode(String protocolCode) {
		this.protocolCode = protocolCode;
	}
	public void setFKeyVer_Size(Integer keyVerSize) {
		this.keyVerSize = keyVerSize;
	}
	public void setFKeyVer(String keyVer) {
		this.keyVer = keyVer;
	}
	public void setFCompanyCode_Size(Integer companyCodeSize) {
		this.companyCodeSize = companyCodeSize;
	}
	public void setFCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}
	public void setFAddrCodeLen_Size(Integer addrCodeLenSize) {
		this.addrCodeLenSize = addrCodeLenSize;
	}
	public void setFAddrCodeLen(Integer addrCodeLen) {
		this.addrCodeLen = addrCodeLen;
	}
	public void setFPacketLen_Size(Integer packetLenSize) {
		this.packetLenSize = packetLenSize;
	}
	public void setFPacketHEAD_Size(Integer packetHeadSize) {
		this.packetHeadSize = packetHeadSize;
	}
	public void setPNum_Size(Integer pNumSize) {
		this.pNumSize = pNumSize;
	}
	public void setFAFN_Size(Integer fafnSize) {
		this.fafnSize = fafnSize;
	}
	public void setFAFN(String fafn) {
		this.afn = fafn;
	}
	public void setFDataLen(String dataLen) {
		this.dataLen = dataLen;
	}
	public void setFData(String data) {
		this.data = data;
	}
	public void setStatus_attack(String statusAttack) {
		this.statusAttack = statusAttack;
	}
	public void setStatus_power(String statusPower) {
		this.statusPower = statusPower;
	}
	public void setsCommandTitle(String sCommand) {
		this.commandTitle = sCommand;
	}
	public void setFCRC_size(Integer crcSize) {
		this.crcSize = crcSize;
	}
	public void setFCRC(String crc) {
		this.crc = crc;
	}
	public void setFOOT_size(Integer footSize) {
		this.footSize = footSize;
	}
	
	public void setFVer(String stVerSion) {
		this.version = stVerSion;
	}
	public void setFTransWay(String stTransWay) {
		this.transWay = stTransWay;
	}
	public void setFPacket(String packet) {
		this.packet = packet;
	}
	public void setFData_count(Integer dataCount) {
		this.dataCount = dataCount;
	}
	public void setFData_per_len(Integer dataPerLen) {
		this.dataPerLen = dataPerLen;
	}
	/**
	 * Besides storing the address, sets version to V1 when its second byte is 00 and to V2
	 * otherwise.
	 */
	public void setFAddrCode(String sTerminal) {
		this.addrCode = sTerminal;
		if (StringHelper.copy(addrCode, 2, 2).equals("00")) {
			version = "V1";
		}
		else {
			version = "V2";
		}
	}
	public void setFCCode_Size(Integer controlCodeSize) {
		this.controlCodeSize = controlCodeSize;
	}
	public void setFCCode(String controlCode) {
		this.controlCode = controlCode;
	}
	public void setFSer_Size(Integer serialSize) {
		this.serialSize = serialSize;
	}
	public void setFSer(String serial) {
		this.serial = serial;
	}
	public void setFSEQ_Size(Integer seqSize) {
		this.seqSize = seqSize;
	}
	public void setFSEQ(String fseq) {
		this.seq = fseq;
	}
	public void setFAddrCode_Size(Integer addrCodeSize) {
		this.addrCodeSize = addrCodeSize;
	}

	/**
	 * Getters below return whatever the last setter, build or parse left, including null for
	 * fields never set.
	 */
	public Integer getFProtocolVer_Size() {
		return protocolVerSize;
	}
	
	public String getFProtocolCode() {
		return protocolCode;
	}
	
	public Integer getFKeyVer_Size() {
		return keyVerSize;
	}
	
	public String getFKeyVer() {
		return keyVer;
	}
	
	public Integer getFCompanyCode_Size() {
		return companyCodeSize;
	}
	
	public String getFCompanyCode() {
		return companyCode;
	}
	
	public Integer getFAddrCodeLen_Size() {
		return addrCodeLenSize;
	}
	
	public Integer getFAddrCodeLen() {
		return addrCodeLen;
	}
	
	public Integer getFPacketLen_Size() {
		return packetLenSize;
	}
	
	public Integer getFPacketHEAD_Size() {
		return packetHeadSize;
	}
		
	public Integer getPNum_Size() {
		return pNumSize;
	}

	public String getFPacket() {
		return packet;
	}

	public Integer getFAFN_Size() {
		return fafnSize;
	}
	
	public String getFAFN() {
		return afn;
	}

	public String getFDataLen() {
		return dataLen;
	}

	public String getFData() {
		return data;
	}

	public String getStatus_power() {
		return statusPower;
	}
	
	public String getStatus_attack() {
		return statusAttack;
	}
	
	public String getsCommandTitle() {
		return commandTitle;
	}
	
	public String getFCRC() {
		return crc;
	}

	public Integer getFCRC_size() {
		return crcSize;
	}

	public Integer getFOOT_size() {
		return footSize;
	}
	
	public String getFVer() {
		return version;
	}
	
	public String getFTransWay() {
		return transWay;
	}
	
	public Integer getFData_count() {
		return dataCount;
	}

	public Integer getFData_per_len() {
		return dataPerLen;
	}

	public String getFAddrCode() {
		return addrCode;
	}
	
	public String getFCCode() {
		return controlCode;
	}

	public Integer getFCCode_Size() {
		return controlCodeSize;
	}

	public String getFSer() {
		return serial;
	}
	
	public Integer getFSer_Size() {
		return serialSize;
	}

	public String getFSEQ() {
		return seq;
	}
	
	public Integer getFSEQ_Size() {
		return seqSize;
	}
	
	/**
	 * After a CQCT2.0 parse this is 1, the size of the byte holding the address length; the length
	 * itself comes from getFAddrCodeLen.
	 */
	public Integer getFAddrCode_Size() {
		return addrCodeSize;
	}
}
