/*
 * Recharges a 102 memory card through two server round trips. validate checks the lock byte and
 * reads the 22-byte public number. It posts that number with an "@KY" suffix and turns the
 * returned regNo into the user key. It then reads the public and data zones plus both erase keys
 * into the inherited info field and posts them. onResponse stores the data to write and an
 * optional new user key, and writeZones puts it on the card. The callbacks talk to validate only
 * through fields, so validate checks regNoReady and flag right after each post.
 */
package com.lantafen.charge;

import com.lantafen.device.CpuCard;
import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KeyChangeChargeWriter extends AbsChargeLogic implements ResponseListener, RegListener {
    public String cardNumber="";
    /**
     * Set to true only by onRegResponse when the server status is 1; validate stops if it is still
     * false after the query.
     */
    public boolean regNoReady = false;

    /**
     * Replaced by the hex-decoded regNo in onRegResponse, then used by assembleCardData to unlock
     * the card for reading.
     */
    private byte[] userKey = new byte[2];
    /**
     * Both erase keys are read from the card by assembleCardData and used again by writeZones to
     * verify each zone before erasing it.
     */
    private byte[] zoneOneKey = new byte[6];
    private byte[] zoneTwoKey = new byte[4];
    private String regNo="";
    /**
     * Filled from key2 by onResponse; only written to the card when changeUserKey is true.
     */
    private byte[] newUserKey = new byte[2];
    private boolean changeUserKey = false;
    private String originalCardNumber = ""; //if we have got the readinfo, but the cardnumber changed, we should rewrite the public section.
    public KeyChangeChargeWriter(ChargeParams params) {
        super(params);
    }

    @Override
    public boolean validate() {
        //first, we should check the card lock status
        if(!checkLockStatus()){
            return false;
        }
        //then, read the card number
        if(!readCardNumber()){
            return false;
        }
        //then access the server to obtain the regNo
        postJsonForString(buildQuery(cardNumber),this);
        if(!regNoReady){
            return false;
        }
        if(!assembleCardData()){
            return false;
        }
        // onResponse sets readInfo, writeLogId and flag; if flag stays false the server is still
        // told the write failed.
        postJsonForResult(buildRequest(),this);
        if (!flag) {
            notifyServer(buildWriteResult(flag));
            return false;
        }
        // The result of the physical write is always reported back, whether it succeeded or not.
        boolean result = writeZones();
        notifyServer(buildWriteResult(result));
        return result;
    }
    public boolean checkLockStatus() {
        byte[] readInfo = new byte[1];
        if (!device.read102(0, 12, readInfo.length, readInfo)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }else {
            // Keeps only the high nibble of byte 12 of zone 0. For example, 0x1A becomes 0x10 (16)
            // and the card is accepted, while 0x05 becomes 0 and is treated as locked.
            readInfo[0] = (byte) (readInfo[0] & 0xF0 & 255);

            if (readInfo[0] == 0) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_CARD_LOCKED);
                return false;
            } else if (readInfo[0] != 16) {
                return true;
            } else {
                return true;
            }
        }
    }

    private boolean readCardNumber(){
        byte[] number = new byte[22];
        if (!device.read102(0, 0, number.length, number)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }else{
            // Converts the 22 bytes to 44 hex characters. originalCardNumber keeps the form
            // without the suffix so that writeZones can compare it with the server data.
            cardNumber = new String(HexUtils.toHex(number).getBytes());
            originalCardNumber = cardNumber;
            cardNumber = cardNumber+"@"+"KY";
            return true;
        }
    }

    public boolean assembleCardData() {
        byte[] zoneBasic = new byte[22];
        byte[] zone1 = new byte[70];
        byte[] zone2 = new byte[68];
        byte[] reserve = new byte[160];

        CpuCard cpuCard = device;
        // The user key is verified first, so a wrong regNo fails here before any zone or erase key
        // is read.
        if (!cpuCard.verify102UserKey(userKey.length, userKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }
        if (!cpuCard.read102(0, 0, zoneBasic.length, zoneBasic)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!cpuCard.read102(1, 0, zone1.length, zone1)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!cpuCard.read102(2, 0, zone2.length, zone2)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        // The erase keys are kept in the fields because writeZones needs them to unlock zones 1
        // and 2 for erasing.
        if (!cpuCard.read102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!cpuCard.read102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        // Packs the zones into 160 bytes: public 0–21, zone 1 22–91, zone 2 92–159. In hex this is
        // 320 characters.
        System.arraycopy(zoneBasic,0,reserve,0,22);
        System.arraycopy(zone1,0,reserve,22,70);
        System.arraycopy(zone2,0,reserve,92,68);
        info = new String(HexUtils.toHex(reserve).getBytes());
        // Appends 36 'F' characters (18 bytes of 0xFF), so the info sent to the server is 356 hex
        // characters long.
        info += "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";
        return true;
    }
    public boolean writeZones(){
        // readInfo comes from onResponse. A null decode result, or fewer than 160 bytes, is
        // rejected before anything is written.
        byte[] newCardData = HexUtils.fromHex(readInfo.trim());
        if(newCardData == null || newCardData.length < 160){
            EnumECode.sendCode(handler,EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }
        byte[] basic = new byte[22];
        byte[] zone1 = new byte[0x46];
        byte[] zone2 = new byte[0x44];
        System.arraycopy(newCardData,0,basic,0,basic.length);
        System.arraycopy(newCardData,22,zone1,0,zone1.length);
        System.arraycopy(newCardData,92,zone2,0,zone2.length);
        // The first 44 hex characters are the new 22-byte public section. Both sides are
        // lower-cased so that the hex letter case does not affect the comparison.
        String newNumber = readInfo.substring(0,44).toLowerCase();
        originalCardNumber = originalCardNumber.toLowerCase();

        if(!originalCardNumber.equals(newNumber)){
            //also should change the public number
            byte[] barcodeNumber = new byte[8];
            // Only bytes 2–9 and 14–21 of the public zone are rewritten. Bytes 0–1 and 10–13,
            // which include the lock byte at 12, are left as they are.
            System.arraycopy(basic,2,barcodeNumber,0,barcodeNumber.length);
            byte[] uidNumber = new byte[8];
            System.arraycopy(basic,14,uidNumber,0,uidNumber.length);
            if (!device.write102(0, 2, 8, barcodeNumber)) {
                EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
            if (!device.write102(0, 14, 8, uidNumber)) {
                EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
        }

        CpuCard cpuCard = device;
        // Each zone is verified with its erase key, then erased, then written. Zone 1 is finished
        // before zone 2 starts.
        if (!cpuCard.verify102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }
        if (!cpuCard.erase102Data(1, 0, zone1.length)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }
        if (!cpuCard.write102(1, 0, zone1.length, zone1)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }
        if (!cpuCard.verify102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }
        if (!cpuCard.erase102Data(2, 0, zone2.length)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }
        if (!cpuCard.write102(2, 0, zone2.length, zone2)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }
        // The user key is changed last, so a failure here leaves both zones already rewritten with
        // the new data.
        if(changeUserKey) {
            if (!cpuCard.update102UserKey(newUserKey.length, newUserKey)) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
                return false;
            }
        }
        EnumECode.sendCode(handler,EnumECode.CHARGE_SUCCEED);
        return true;
    }

    @Override
    public void onResponse(String rspStr) {
        if(rspStr == null){
            EnumECode.sendCode(handler,EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        int status;
        String info = "";
        JSONObject json;
        JSONObject data;

        try {
            json = (JSONObject) new JSONTokener(rspStr).nextValue();
            status = json.getInt("status");
            // A status other than 1 reports the server message, or a generic error if the message
            // is blank. flag stays false in that case.
            if(status != 1) {
                info = json.getString("message");
                info = info.trim();
                if(info == null || info.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                }else{
                    EnumECode.sendCode(handler, EnumECode.withMessage(info));
                }
                return;
            }
            data = json.getJSONObject("data");
            //here handle the info in data
            readInfo = data.getString("toWriteOrdersAutoResult");
            String key1 = data.getString("key1");
            String key2 = data.getString("key2");
            // A change happens only when key2 is non-empty and differs from key1. For example,
            // key1 "1234" and key2 "5678" set changeUserKey, while equal keys do not.
            if(!key2.equals("") && !key2.isEmpty() && !key1.equals(key2)) {
                changeUserKey = true;
                newUserKey = HexUtils.fromHex(data.getString("key2"));
            }
            //if key1 equals to key2, no need to change the user key.
            writeLogId = data.getString("writeLogId");
            // flag is reached only after every field has been read; any missing key throws
            // JSONException first and leaves flag false.
            flag = true;
        }catch(JSONException jsException){
            info = jsException.getMessage();
            info = info.trim();
            if(info == null || info.equals("")) {
                EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
            }else {
                EnumECode.sendCode(handler, EnumECode.withMessage(jsException.getMessage()));
            }
            return;
        }
    }

    @Override
    public void onError(Exception error) {
        // A transport failure on the write request is reported with its message, or as a generic
        // server exception if the message is empty.
        String info = error.getMessage();
        if(info == null || info.equals("")){
            EnumECode.sendCode(handler,EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(info));
        }
    }

    @Override
    public void onRegResponse(String rspStr) {
        if(rspStr == null){
            EnumECode.sendCode(handler,EnumECode.EC_SERVER_DATA_NULL);
            return;
        }
        int status;
        String info = "";
        JSONObject json;
        JSONObject data;

        try {
            json = (JSONObject) new JSONTokener(rspStr).nextValue();
            status = json.getInt("status");
            if(status != 1) {
                info = json.getString("message");
                info = info.trim();
                if(info == null || info.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                }else{
                    EnumECode.sendCode(handler, EnumECode.withMessage(info));
                }
                return;
            }
            data = json.getJSONObject("data");
            //here handle the info in data
            regNo = data.getString("regNo");
            // The registration number is used directly as the hex form of the card's user key.
            userKey = HexUtils.fromHex(regNo);
            regNoReady = true;
        }catch(JSONException jsException){
            info = jsException.getMessage();
            info = info.trim();
            if(info == null || info.equals("")) {
                EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
            }else {
                EnumECode.sendCode(handler, EnumECode.withMessage(jsException.getMessage()));
            }
            return;
        }
    }

    @Override
    public void onRegError(Exception error) {
        // Leaves regNoReady unset, so validate stops after the registration query.
        String info = error.getMessage();
        if(info == null || info.equals("")){
            EnumECode.sendCode(handler,EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(info));
        }
    }
}
