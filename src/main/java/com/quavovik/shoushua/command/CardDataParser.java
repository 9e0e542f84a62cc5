/*
 * Turns a card-data response into a CardData object. parse hands the bytes to parseResponse, which
 * screens out null and empty input. parseCardData then reads the TLV tags into a map, hex-encodes
 * each tag's value and adjusts the PAN, expiry and sequence fields. Failures are reported through
 * the static emptyResponse flag and the shared ResponseParser.ErrorInfo.errorMessage, not through
 * exceptions.
 */
package com.quavovik.shoushua.command;

import com.quavovik.shoushua.emv.CardData;
import com.quavovik.shoushua.core.util.HexUtil;
import com.quavovik.shoushua.core.util.Log2;
import com.quavovik.shoushua.core.util.TlvParser;
import java.util.HashMap;

public class CardDataParser extends ResponseParser {

	private static final String TAG = "c";
	/**
	 * Set to true for a zero-length response; this class never sets it back to false, so the value
	 * persists across calls and instances until it is cleared elsewhere.
	 */
	public static boolean emptyResponse;

	@Override
	public Object parse(byte[] data) {
		return parseResponse(data);
	}

	public CardData parseResponse(byte[] response) {
		// 卡数据含 PAN 与磁道信息，只记录长度
		Log2.log(TAG, response == null ? "null!" : "length=" + response.length);
		if (response == null) {
			return null;
		}
		if (response.length == 0) {
			emptyResponse = true;
			return null;
		}
		return parseCardData(response);
	}

	private static CardData parseCardData(byte[] rawData) {
		// Parsing starts at index 1 with rawData.length - 1 bytes, which leaves the first response
		// byte out of the tag map.
		HashMap<String, byte[]> map = TlvParser.parse(rawData, 1,
				rawData.length - 1);
		if (map == null || map.size() == 0) {
			// A null or empty map reports "0001" through the static error field, which all parsers
			// share.
			ResponseParser.ErrorInfo.errorMessage = "0001";
			return null;
		}
		CardData emvCard = new CardData();

		// Map keys are looked up as lowercase hex tag strings; an absent tag yields null from
		// map.get, and that null is passed straight to HexUtil.toHexString.
		emvCard.setPosEntryMode(HexUtil.toHexString(map.get("9f39")));
		emvCard.setMerchantId(HexUtil.toHexString(map.get("41")));
		emvCard.setTrack2Data(HexUtil.toHexString(map.get("57")));
		emvCard.setTrack3Data(HexUtil.toHexString(map.get("58")));
		String panCode = HexUtil.toHexString(map.get("5a")) ;
		if(panCode!=null){
			// Removes every 'f' and 'd' anywhere in the hex text, not only trailing ones; e.g.
			// "12345f" becomes "12345".
			panCode = panCode.replace("f","");
			panCode = panCode.replace("d","");

		}
		emvCard.setPan(panCode);
		String exp =HexUtil.toHexString(map.get("5f24"));
		// A 3-byte value gives 6 hex characters and is cut to its first 4; a value of any other
		// length is kept as it is.
		if(exp!=null && exp.length()==6)

			exp = exp.substring( 0,4);

		emvCard.setExpiryDate(exp);
		String pansn =  HexUtil.toHexString(map.get("5f34"));
		if(pansn!=null)
			{
		     // Prefixes a zero digit, so a one-byte value "01" becomes "001".
		     pansn = "0" + pansn;

			}
		emvCard.setPanSequence(pansn);
		emvCard.setCryptogram(HexUtil.toHexString(map.get("9f26")));
		emvCard.setCryptogramInfo(HexUtil.toHexString(map.get("9f27")));
		emvCard.setIssuerAppData(HexUtil.toHexString(map.get("9f10")));
		emvCard.setUnpredictableNumber(HexUtil.toHexString(map.get("9f37")));
		emvCard.setAtc(HexUtil.toHexString(map.get("9f36")));
		emvCard.setTvr(HexUtil.toHexString(map.get("95")));
		emvCard.setTransactionDate(HexUtil.toHexString(map.get("9a")));
		emvCard.setTransactionTime(HexUtil.toHexString(map.get("9f21")));
		emvCard.setTransactionType(HexUtil.toHexString(map.get("9c")));
		emvCard.setAmount(HexUtil.toHexString(map.get("9f02")));
		emvCard.setCurrencyCode(HexUtil.toHexString(map.get("5f2a")));
		emvCard.setAip(HexUtil.toHexString(map.get("82")));
		emvCard.setTerminalCountry(HexUtil.toHexString(map.get("9f1a")));
		emvCard.setOtherAmount(HexUtil.toHexString(map.get("9f03")));
		emvCard.setTerminalCapabilities(HexUtil.toHexString(map.get("9f33")));
		emvCard.setTerminalType(HexUtil.toHexString(map.get("9f35")));
		emvCard.setIfdSerial(HexUtil.toHexString(map.get("9f1e")));
		emvCard.setDfName(HexUtil.toHexString(map.get("84")));
		emvCard.setUsageControl(HexUtil.toHexString(map.get("9f07")));
		emvCard.setTransactionSeq(HexUtil.toHexString(map.get("9f41")));
		emvCard.setCardProductId(HexUtil.toHexString(map.get("9f63")));
		emvCard.setAppLabel(HexUtil.toHexString(map.get("50")));
		emvCard.setAppPreferredName(HexUtil.toHexString(map.get("9f12")));
		emvCard.setScriptResult(HexUtil.toHexString(map.get("df31")));
		emvCard.setCardholderName(HexUtil.toHexString(map.get("5f20")));
		emvCard.setCardTransactionQualifiers(HexUtil.toHexString(map.get("9f6c")));
		emvCard.setIssuerAuthData(HexUtil.toHexString(map.get("91")));
		emvCard.setAppVersion(HexUtil.toHexString(map.get("9f09")));
		emvCard.setIacDefault(HexUtil.toHexString(map.get("0d")));
		emvCard.setIacDenial(HexUtil.toHexString(map.get("0e")));

		return emvCard;
	}
}
