/*
 * Reads a card through CardDispatcher.device and turns its contents into ChargeRecord results,
 * choosing a path by the device's card family. 24 and 1608 cards go straight to CardTypeReader,
 * 442 cards are scanned for every layout the code knows, and 102 cards pass lock, flag, blank and
 * user-key checks first. The static cardHex string is shared state: readCardList fills it from
 * CardTypeReader.readRawData before collectCardInfos slices it at fixed character offsets, and
 * isBlankCard and readUserKeyCard overwrite it. authenticateKey must run before verify102UserKey
 * because it fills the static userKey. Failures come back as a ChargeRecord built from an
 * EnumECode message, or as null when nothing is found.
 */
package com.lantafen.util;

import BG.createso.SoHelper;

import android.text.TextUtils;

import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.ICardMaker;
import com.cdqckj.pwd.ReadPassWord;
import com.quaremex.meterpacket.meterCardData;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class CardReader {
    /**
     * Hex text of the last card read, shared by every method here, so concurrent reads would
     * overwrite each other's data.
     */
    private static String cardHex;

    /**
     * Filled with the first two bytes of the ReadPassWord output by authenticateKey and consumed
     * by verify102UserKey in readUserKeyCard.
     */
    private static byte[] userKey = new byte[2]; // 用户卡的用户密钥
    private static byte[] cardNoBuffer = new byte[6];
    private static byte[] tagBuffer = new byte[4];
    private static byte[] counterBuffer = new byte[2];
    private static boolean initialized = false;
    private static byte[] challengeBuffer = new byte[8];

    private static String lastCardNo = null;
    private static String cachedCode = null;
    /**
     * Eight bytes read from zone 0, offset 14 by checkCardFlag; only the high nibble of the first
     * byte is tested.
     */
    private static byte[] lockBuffer = new byte[8];

    /**
     * Dispatches on the device's card family and returns null when none of the four checks match.
     * The 24 path passes an empty card number, and the 102 path hands the company code, not
     * cardNo, to readSpecialCard.
     */
    public static ChargeRecord readCard(String code, String cardNo) {
        ChargeRecord data = null;
        // 新卡
        if (CardDispatcher.device.is24Card()) {
            data = CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_02), code, "");
        }
        //卡清单
        else if (CardDispatcher.device.is442Card()) {
            data = readCardList(code, cardNo);
        }
        // 特殊用户卡/本地实名卡
        else if (CardDispatcher.device.is1608Card()) {
            data = CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_08), code, cardNo);
        }
        //特殊卡
        else if (CardDispatcher.device.is102Card()){
            data = readSpecialCard(code);
        }
        return data;
    }

    /**
     * 卡清单
     */
    public static ChargeRecord readCardList(String code, String cardNo) {
        ChargeRecord data = null;
        byte[] buffer = new byte[1];
        // A zero in the 442 error counter byte is treated as a locked card; any non-zero value
        // lets reading continue.
        if (!CardDispatcher.device.read442ErrorCounter(buffer)) {// 检查锁卡标志
            data = new ChargeRecord(EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED.getMessage());
            return data;
        }

        byte temp = buffer[0];
        if (temp == 0) {
            data = new ChargeRecord(EnumECode.ECHG_442_CARD_LOCKED.getMessage());
            return data;
        }

        // 读效验卡信息
        cardHex = CardTypeReader.readRawData();
        // Empty raw data returns null, the same value returned when no layout matches, so callers
        // cannot tell the two apart.
        if (TextUtils.isEmpty(cardHex)) {
            return null;
        }

        // collectCardInfos reads the static cardHex set just above, so this call must come after
        // readRawData.
        List<ChargeRecord> list = collectCardInfos(code, cardNo);
        //一个卡类型
        if (list.size() == 1) {
            return list.get(0);
        }//一个卡都没有
        else if (list.size() == 0) {
            return null;
        }//多张卡
        else {
            // The merged record only carries type, number, data and company code; other fields
            // keep their defaults.
            data = new ChargeRecord();
            String cardTypes = "";
            String cardNos = "";
            String cardDatas = "";
            // With two or more matches, each field is joined with "|" in list order, so position N
            // of cardTypes, cardNos and cardDatas belongs to the same match. For example, card types
            // "A" and "B" give "A|B".
            for (ChargeRecord d : list) {
                cardTypes = cardTypes + d.getCardType() + "|";
                cardNos = cardNos + d.getCardNo() + "|";
                cardDatas = cardDatas + d.getCardData() + "|";
            }
            // Drops the trailing "|" added by the loop; with two or more entries the strings are
            // never empty here.
            cardTypes = cardTypes.substring(0, cardTypes.length() - 1);
            cardNos = cardNos.substring(0, cardNos.length() - 1);
            cardDatas = cardDatas.substring(0, cardDatas.length() - 1);

            data.setCardType(cardTypes);
            data.setCardNo(cardNos);
            data.setCardData(cardDatas);
            data.setCompCode(code);
        }
        return data;
    }

    /**
     * Tries every known layout against the same cardHex and adds one record per plausible number,
     * so one card can match several types. Offsets are character positions in hex text, so cardHex
     * must be at least 512 characters or substring throws; cardNo must be non-null because
     * startsWith is called on it.
     */
    private static List<ChargeRecord> collectCardInfos(String code, String cardNo) {
        List<ChargeRecord> list = new ArrayList<>();

        // 出气孔卡卡
        String cardNOStr = parseCardNo();
        if (!TextUtils.isEmpty(cardNOStr)) {
            if(isValidNumber(cardNOStr)) {
                ChargeRecord data = new ChargeRecord();
                data.setCardNo(cardNOStr);
                data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_16));
                data.setCompCode(code);
                data.setCardData(cardHex);
                list.add(data);
            }
        }

        // 水卡
        String waterNum = cardHex.substring(322, 336);
        if(isValidNumber(waterNum)) {
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(waterNum);
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_02));
            data.setCompCode(code);
            data.setCardData(cardHex);
            list.add(data);
        }

        // 特殊用户卡
        String specUserCardNo = cardHex.substring(0, 256).substring(28, 36);
        if(isValidNumber(specUserCardNo)){
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(specUserCardNo);
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_03));
            data.setCompCode(code);
            data.setCardData(cardHex.substring(0, 128));
            list.add(data);
        }

        // Prefixes 06310 to 06316 add five records sharing one number, with types 5001_0 to 5001_3
        // and 5002_0 in that order.
        if ((cardNo.startsWith("06311")) || (cardNo.startsWith("06312"))
                || cardNo.startsWith("06313") || cardNo.startsWith("06314")
                || cardNo.startsWith("06315")
                || cardNo.startsWith("06316")
                || cardNo.startsWith("06310")) {
            // 新型燃气表必查的卡
            String raymonlCard = SoHelper
                    .ReadCard(cardHex.toUpperCase()).substring(2);
            if(isValidNumber(raymonlCard)){//充值卡
                ChargeRecord data1 = new ChargeRecord();
                data1.setCardNo(raymonlCard);
                data1.setCardType("5001_0");
                data1.setCompCode(code);
                data1.setCardData(cardHex);
                list.add(data1);

                ChargeRecord data2 = new ChargeRecord();
                data2.setCardNo(raymonlCard);
                data2.setCardType("5001_1");
                data2.setCompCode(code);
                data2.setCardData(cardHex);
                list.add(data2);

                ChargeRecord data3 = new ChargeRecord();
                data3.setCardNo(raymonlCard);
                data3.setCardType("5001_2");
                data3.setCompCode(code);
                data3.setCardData(cardHex);
                list.add(data3);

                ChargeRecord data4 = new ChargeRecord();
                data4.setCardNo(raymonlCard);
                data4.setCardType("5001_3");
                data4.setCompCode(code);
                data4.setCardData(cardHex);
                list.add(data4);

                ChargeRecord data5 = new ChargeRecord();
                data5.setCardNo(raymonlCard);
                data5.setCardType("5002_0");
                data5.setCompCode(code);
                data5.setCardData(cardHex);
                list.add(data5);
            }
        }

        // Any cardNo starting with 0631 gets both checks below, including the prefixes already
        // handled above.
        if (cardNo.startsWith("0631")) {
            // 钢瓶气表卡
            String gasUserId = cardHex.substring(0, 256).substring(66, 72);
            // Swaps the two digits inside each pair, for example "123456" becomes "214365".
            gasUserId = swapHexDigits(gasUserId);
            if(isValidNumber(gasUserId)){
                ChargeRecord data = new ChargeRecord();
                data.setCardNo(gasUserId);
                data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5001));
                data.setCompCode(code);
                data.setCardData(cardHex);
                list.add(data);
            }

            // Characters 22 to 29 are reversed byte by byte, "01020304" becomes "04030201", then
            // passed through hexToDecimal before the digit check.
            gasUserId = cardHex.substring(0, 256).substring(22, 30);
            gasUserId = reverseHexBytes(gasUserId);
            gasUserId = com.lantafen.BasePBOC.PbocConvert.hexToDecimal(gasUserId);
            if(isValidNumber(gasUserId)){
                ChargeRecord data = new ChargeRecord();
                data.setCardNo(gasUserId);
                data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_5002));
                data.setCompCode(code);
                data.setCardData(cardHex);
                list.add(data);
            }
        }

        // 读倒计时卡
        if ("07714".equals(cardNo)) {
            waterNum = cardHex.substring(104, 114);
            if(isValidNumber(waterNum)){
                ChargeRecord data = new ChargeRecord();
                data.setCardNo(waterNum);
                data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_33));
                data.setCompCode(code);
                data.setCardData(cardHex);
                list.add(data);
            }

            waterNum = cardHex.substring(144, 154);
            if(isValidNumber(waterNum)){
                ChargeRecord data = new ChargeRecord();
                data.setCardNo(waterNum);
                data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_33));
                data.setCompCode(code);
                data.setCardData(cardHex);
                list.add(data);
            }
        }

        // 锁气卡;
        String idh = cardHex.substring(0x40, 0x200).substring(6, 16);
        if(isValidNumber(idh)){
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(idh);
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_27));
            data.setCompCode(code);
            // Both lock records store characters 32 to 255 as data rather than the full hex.
            data.setCardData(cardHex.substring(32, 256));
            list.add(data);
        }

        // Absolute characters 206 to 215 of cardHex.
        idh = cardHex.substring(0x40, 0x200).substring(142, 152);
        if(isValidNumber(idh)){
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(idh);
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_45));
            data.setCompCode(code);
            data.setCardData(cardHex.substring(32, 256));
            list.add(data);
        }

        // 阀控卡;
        String CardID = cardHex.substring(400, 408);
        if(isValidNumber(CardID)){
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(CardID);
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_10));
            data.setCompCode(code);
            data.setCardData(cardHex);
            list.add(data);
        }

        // 倒计时卡
        CardID = new StringBuffer()
                .append(cardHex.substring(110, 112))
                .append(cardHex.substring(108, 110))
                .append(cardHex.substring(106, 108))
                .append(cardHex.substring(104, 106)).toString();

        if(isValidNumber(CardID)) {
            ChargeRecord data = new ChargeRecord();
            data.setCardNo(CardID );
            data.setCardType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_17));
            data.setCompCode(code);
            data.setCardData(cardHex);
            list.add(data);
        }
        return list;
    }

    /**
     * Order matters: lock check, then flag check, then blank check. A blank card goes to
     * readUserKeyCard, while a card with data, or one whose blank read failed, is read as
     * CARD_TYPE_06.
     */
    public static ChargeRecord readSpecialCard(String cardNo) {
        byte[] buffer = new byte[1];
        boolean isSuccess = CardDispatcher.device.read102(0, 12,buffer.length, buffer);
        if (!isSuccess) {
            return new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
        }

        byte temp = buffer[0];
        // Keeps the high nibble; a value such as 0x0A becomes 0 and is reported as locked.
        temp = (byte) (temp & 0xF0);
        temp = (byte) (temp & 0xFF);
        if (temp == 0) {
            return new ChargeRecord(EnumECode.ECHG_102_CARD_LOCKED.getMessage());
        }

        boolean isValid = checkCardFlag();
        if (isValid) {
            return CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_15), cardNo, "");
        }

        isValid = isBlankCard();
        if (!isValid) {
            return CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_06), cardNo, "");
        }
        //查普通用户卡
        else {
            return readUserKeyCard(cardNo);
        }
    }

    // 验证卡标志
    private static boolean checkCardFlag() {
        // A failed read counts as no flag, so readSpecialCard moves on to the blank check.
        boolean isOK = CardDispatcher.device.read102(0, 14,8, lockBuffer);
        if (!isOK) {
            return false;
        }
        // True only when the high nibble is 1 or 2; for example 0x1A masks to 0x10 (16) and
        // passes, 0x3A masks to 0x30 and fails.
        if ((lockBuffer[0] & 0xF0) == 16 || (lockBuffer[0] & 0xF0) == 32) {
            return true;
        } else {
            return false;
        }
    }

    private static String parseCardNo() {
        try {
            // Parses the shared cardHex with fixed arguments and expects JSON with a string member
            // named "d".
            String jstr = meterCardData.analyzeCardData("NJZY", "FFFFFF", cardHex);
            JsonParser jsonParser = new JsonParser();
            JsonObject jsonObject = jsonParser.parse(jstr).getAsJsonObject();
            return jsonObject.get("d").getAsString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 判读是否为空卡
     *
     * @return true-新空卡，false-存在数据或读数据失败，需要下一步判断。
     */
    private static boolean isBlankCard() {
        byte[] buffer1 = new byte[70];
        // Reads 70 bytes from zone 1 and 68 from zone 2; a card is blank only if both read and
        // contain nothing but 0xFF bytes.
        boolean isOk = CardDispatcher.device.read102(1, 0, buffer1.length, buffer1);
        if (!isOk)
            return false;

        byte[] buffer2 = new byte[68];
        isOk = CardDispatcher.device.read102(2, 0, buffer2.length, buffer2);
        if (!isOk)
            return false;

        cardHex = HexUtils.toHex(buffer1);
        cardHex = cardHex.toUpperCase();
        // Removing every "F" leaves an empty string only when every hex digit was F, so all bytes
        // were 0xFF.
        cardHex = cardHex.replaceAll("F", "");

        String s = HexUtils.toHex(buffer2);
        s = s.toUpperCase();
        s = s.replaceAll("F", "");
        return TextUtils.isEmpty(cardHex) && TextUtils.isEmpty(s);
    }

    /**
     * 获取用户KEY值
     *
     * @return true-获取成功，false-获取失败。
     */
    public static boolean authenticateKey() {
        byte[] buffer1 = new byte[8];
        byte[] buffer2 = new byte[]{-1, -1, -1, -1};
        byte[] buffer3 = new byte[8];

        boolean isOk = CardDispatcher.device.read102(0, 2,buffer1.length, buffer1);
        if (!isOk) {
            return false;
        }

        isOk = CardDispatcher.device.read102(0, 14,buffer3.length, buffer3);
        if (!isOk) {
            return false;
        }

        byte[] buffer = new byte[buffer1.length + buffer2.length + buffer3.length];
        System.arraycopy(buffer1, 0, buffer, 0, buffer1.length);
        System.arraycopy(buffer2, 0, buffer, buffer1.length, buffer2.length);
        System.arraycopy(buffer3, 0, buffer, buffer1.length + buffer2.length, buffer3.length);

        byte[] tmp = new byte[]{0, 0, 0, 0, 0, 0};
        int retNum = ReadPassWord.ReadPassWord(HexUtils.toHex(buffer), tmp);
        // Return codes 0 and 1 are both accepted; anything else leaves userKey unchanged and
        // reports failure.
        if (retNum != 0 && retNum != 1) {
            return false;
        }
        // Only the first two of the six output bytes are kept as the user key.
        userKey[0] = tmp[0];
        userKey[1] = tmp[1];
        return true;
    }

    /**
     * 读普通用户卡
     */
    private static ChargeRecord readUserKeyCard(String cardNo) {
        byte[] buffer2 = new byte[68];
        ChargeRecord data = null;

        // 获取密钥
        boolean isOk = authenticateKey();
        if (!isOk) {
            data = new ChargeRecord(EnumECode.ECHG_102_USERKEY_GET_FAILED.getMessage());
            return data;
        }

        // 校验密钥
        isOk = CardDispatcher.device.verify102UserKey(2, userKey);
        if (!isOk) {
            data = new ChargeRecord(EnumECode.ECHG_102_USERKEY_VERIFY_FAILED.getMessage());
            return data;
        }

        // 读取用户数据密文
        isOk = CardDispatcher.device.read102(2, 0, buffer2.length, buffer2);
        if (!isOk) {
            data = new ChargeRecord(EnumECode.ECHG_102_READ_FAILED.getMessage());
            return data;
        }

        cardHex = HexUtils.toHex(buffer2);
        cardHex = cardHex.toUpperCase();
        // The first four bytes being all 0xFF selects CARD_TYPE_18, any other content selects
        // CARD_TYPE_19.
        if (cardHex.startsWith("FFFFFFFF")) {// 附加卡
            data = CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_18), cardNo, "");
        } else {
            data = CardTypeReader.readByType(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_19), cardNo, "");
        }
        return data;
    }

    /**
     * Maps detectCardType codes 1 to 4 to readers; codes 3 and 4 share one path and any other code
     * returns null.
     */
    public static ChargeRecord readCardByMode(String cardNo) {
        ChargeRecord data = null;
        int type = CardDispatcher.device.detectCardType();

        switch (type) {
            case 1:
                data = CardTypeReader.readMoney(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_28), cardNo);
                break;

            case 2:
                data = CardTypeReader.readBalance(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_04), cardNo);
                break;

            case 3:
            case 4:
                data = readWalletRecord(cardNo);
                break;

            default:
                break;
        }

        return data;
    }

    /**
     * Starts with type "T31|T32" and number "N|N", where N is the card number from readAltBalance.
     * If that number, read as hex bytes and turned into ASCII, gives exactly 8 characters, type
     * and number are replaced by CARD_TYPE_13 and that text.
     */
    private static ChargeRecord readWalletRecord(String cardNo) {
        ChargeRecord result;

        StringBuffer sb = new StringBuffer();
        sb.append(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_31));
        sb.append("|");
        sb.append(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_32));

        result = CardTypeReader.readAltBalance(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_31), cardNo);

        StringBuffer reasonSb = new StringBuffer();
        reasonSb.append(result.getCardNo());
        reasonSb.append("|");
        reasonSb.append(result.getCardNo());

        String money = com.lantafen.BasePBOC.PbocConvert.bytesToAscii(HexUtils.fromHex(result.getCardNo()));
        if (!TextUtils.isEmpty(money) && money.length() == 8) {
            sb = new StringBuffer(ICardMaker.Master.codeTextOf(ICardMaker.Master.CARD_TYPE_13));
            reasonSb = new StringBuffer(money);
        }

        result.setCardType(sb.toString());
        result.setCardNo(reasonSb.toString());
        return result;
    }

    /**
     * Returns false for an empty string or one made only of zeros, then requires every character
     * to be a digit by Character.isDigit; for example "000120" passes, "0000" and "12A4" fail.
     */
    public static boolean isValidNumber(String input){
        if(input.replace("0","").equals("")){
            return false;
        }

        int len = input.length();
        for(int i=len - 1; i >= 0;i--) {
            if (!Character.isDigit(input.charAt(i)))
                return false;
        }
        return true;
    }

    /**
     * 转换 01020304 为 10203040
     */
    public static String swapHexDigits(String input){
        int len = input.length() / 2;
        StringBuffer sb = new StringBuffer();
        for(int i=0;i<len;i++){
            sb.append(input.substring(i * 2 + 1,i * 2 + 2));
            sb.append(input.substring(i * 2, i * 2 + 1));
        }
        return sb.toString();
    }

    //01 02 03 04 反转 04 03 02 01
    public static String reverseHexBytes(String input){
        int len = input.length() / 2;
        StringBuffer sb = new StringBuffer();
        for(int i=len - 1;i >= 0;i--){
             sb.append(input.substring(i * 2,i * 2 + 2));
        }
        return sb.toString();
    }
}
