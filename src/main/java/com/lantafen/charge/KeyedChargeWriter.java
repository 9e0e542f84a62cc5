/*
 * Recharges a 102 memory card whose zones are 64 bytes each. validate first checks the card type
 * and lock byte, then reads the 22-byte public number and posts it with an "@JYMY" suffix to get a
 * regNo, which becomes the user key. It then reads the public zone, both data zones and their
 * erase keys into the inherited info field and posts them. onResponse stores the data to write and
 * may replace the erase keys with keys from the server. writeZones rewrites zones 1 and 2, and the
 * result is reported with notifyServer.
 */
package com.lantafen.charge;

import com.lantafen.device.CpuCard;
import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class KeyedChargeWriter extends AbsChargeLogic implements ResponseListener, RegListener {

    public String cardNumber="";
    public boolean regNoReady = false;

    /**
     * Replaced by the decoded regNo in onRegResponse; verified before the card is read.
     */
    private byte[] userKey = new byte[2];
    /**
     * First read from the card by assembleCardData. onResponse may then overwrite them with bytes
     * from the server's key1 and key2 before writeZones uses them.
     */
    private byte[] zoneOneKey = new byte[6];
    private byte[] zoneTwoKey = new byte[4];

    public KeyedChargeWriter(ChargeParams params) {
        super(params);
    }

    /**
     *  Validate the card against the server, then write zone1/zone2 if succeeded.
     */
    @Override
    public boolean validate() {
        if(!device.is102Card()){
            EnumECode.sendCode(handler,EnumECode.EC_CARD_TYPE_NOT_MATCH);
            return false;
        }
        if(!checkLockStatus()){
            return false;
        }
        if(!readCardNumber()){
            return false;
        }

        //first, access the server to obtain the regNo
        regNoReady = false;
        // The reply is handled by onRegResponse or onRegError, which is this object acting as
        // RegListener.
        postJsonForString(buildQuery(cardNumber),this);
        if(!regNoReady){
            return false;
        }
        if(!assembleCardData()){
            return false;
        }
        // If onResponse does not set flag, the failure is still reported to the server before
        // returning.
        postJsonForResult(buildRequest(),this);
        if(!flag){
            notifyServer(buildWriteResult(flag));
            return false;
        }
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
            // Keeps the high nibble of byte 12 of zone 0. Zero means locked; for example, 0x20
            // masks to 0x20 and is accepted.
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
            // 22 bytes become 44 hex characters, and the "@JYMY" suffix is added.
            cardNumber = new String(HexUtils.toHex(number).getBytes());
            cardNumber = cardNumber+"@"+"JYMY";
            return true;
        }
    }



    /**
     * Copies the first 6 bytes of the key's characters in the default charset, not a hex decode. A
     * blank or null key keeps the erase key that was read from the card, and a key shorter than 6
     * bytes makes arraycopy throw.
     */
    private void storeZoneOneKey(String key){
        if(key == null || key.equals("")){
            return;
        }
        byte[] keyStore = key.getBytes();
        System.arraycopy(keyStore,0,zoneOneKey,0,zoneOneKey.length);
    }
    /**
     * Same as for zone 1 but copies 4 bytes into zoneTwoKey.
     */
    private void storeZoneTwoKey(String key){
        if(key == null || key.equals("")){
            return;
        }
        byte[] keyStore = key.getBytes();
        System.arraycopy(keyStore,0,zoneTwoKey,0,zoneTwoKey.length);
    }
    public boolean assembleCardData() {
        byte[] zoneBasic = new byte[22];
        byte[] zone1 = new byte[0x40];
        byte[] zone2 = new byte[0x40];
        byte[] reserve = new byte[150];

        CpuCard cpuCard = device;
        // The user key from regNo must verify before any zone or erase key is read; a wrong regNo
        // stops here.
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
        if (!cpuCard.read102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!cpuCard.read102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        // Packs the zones into 150 bytes: public 0–21, zone 1 22–85, zone 2 86–149. In hex this is
        // 300 characters, followed by the "@JYMY" suffix.
        System.arraycopy(zoneBasic,0,reserve,0,22);
        System.arraycopy(zone1,0,reserve,22,64);
        System.arraycopy(zone2,0,reserve,86,64);
        info = new String(HexUtils.toHex(reserve).getBytes());
        info += "@"+"JYMY";
        return true;
    }

    public boolean writeZones(){
        // readInfo comes from onResponse. A null decode result, or fewer than 150 bytes, is
        // rejected. Unlike the public zone, it is never rewritten here.
        byte[] newCardData = HexUtils.fromHex(readInfo.trim());
        if(newCardData == null || newCardData.length < 150){
            EnumECode.sendCode(handler,EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }
        byte[] basic = new byte[22];
        byte[] zone1 = new byte[0x40];
        byte[] zone2 = new byte[0x40];
        System.arraycopy(newCardData,0,basic,0,basic.length);
        System.arraycopy(newCardData,22,zone1,0,zone1.length);
        System.arraycopy(newCardData,86,zone2,0,zone2.length);
        CpuCard cpuCard = device;
        // Each zone is checked with its erase key, erased, then written. Zone 1 is
        // finished before zone 2 starts, so a zone 2 failure leaves zone 1 already rewritten.
        if (!cpuCard.verify102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }
        // 0x40 is 64, the same as zone1.length, so the erased range matches the data written next.
        if (!cpuCard.erase102Data(1, 0, 0x40)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }
        if (!cpuCard.write102(1, 0, 0x40, zone1)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }
        if (!cpuCard.verify102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }
        if (!cpuCard.erase102Data(2, 0, 0x40)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }
        if (!cpuCard.write102(2, 0, 0x40, zone2)) {
            EnumECode.sendCode(handler,EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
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
            // Both keys are stored before flag is set, so writeZones verifies with the server keys
            // whenever they are non-blank.
            storeZoneOneKey(data.getString("key1"));
            storeZoneTwoKey(data.getString("key2"));
            writeLogId = data.getString("writeLogId");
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
            userKey = HexUtils.fromHex(data.getString("regNo"));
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
        // regNoReady stays false, so validate returns false right after the registration query.
        String info = error.getMessage();
        if(info == null || info.equals("")){
            EnumECode.sendCode(handler,EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(info));
        }
    }
}
