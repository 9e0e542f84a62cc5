/*
 * Recharges a 1608 card in one pass. validate unlocks the card and reads zone 2 into info, then
 * posts a request whose reply arrives through this object's onResponse. It then writes the
 * returned zone 2 image back and reports the outcome with notifyServer. Unlocking is chained: the
 * config bytes and operatorCode give the zone 7 read key, and zone 7's contents give the zone 2
 * keys kept in keys. So readZones must succeed before writeZones, and onResponse must have filled
 * readInfo before the write.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import com.shine.cardso.zjwxrqbface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Charge1608 extends AbsChargeLogic implements ResponseListener {
    /**
     * Index 0 holds the zone 2 read key and index 1 the write key, both hex strings from
     * readZones; both entries are null until readZones reaches the zone 7 step.
     */
    private String[] keys = new String[2];

    public Charge1608(ChargeParams params) {
        super(params);
    }

    /**
     * Any failure in readZones ends here with its code already sent and nothing posted. The write
     * runs only if flag is true once postJsonForResult returns, and onResponse sets flag on a
     * status-1 reply. notifyServer is called with the write outcome whether or not a write was
     * attempted, so a rejected reply is reported as false.
     */
    @Override
    public boolean validate() {
        if (!readZones()) {
            return false;
        }

        postJsonForResult(buildRequest(), this);

        boolean writeResult = false;
        if (flag) {
            writeResult = writeZones();
        }

        notifyServer(buildWriteResult(writeResult));
        return writeResult;
    }

    /**
     * Fills configBuf with 12 bytes; their hex form is the input from which the zone 7 read key is
     * derived.
     */
    private boolean verifyConfig(byte[] configBuf) {
        boolean result = device.read1608Config(12, 12, configBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_READ_CONFIG_DATA_ERROR);
            return false;
        }
        return true;
    }

    public boolean readZones() {
        try {
            // A null or empty compCode, or any exception while checking it, is reported as
            // ECHG_1608_NOT_WEIXING_CARD before the card is accessed.
            if (compCode != null && !compCode.equals("")) {
            } else {
                EnumECode.sendCode(handler, EnumECode.ECHG_1608_NOT_WEIXING_CARD);
                return false;
            }
        } catch (Exception e) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_NOT_WEIXING_CARD);
            return false;
        }

        byte[] configBuf = new byte[12];
        boolean result = verifyConfig(configBuf);
        if (!result) {
            return result;
        }

        String tempString = HexUtils.toHex(configBuf);
        // The config hex is upper-cased before rqbUserAreaRPwd combines it with operatorCode into
        // the zone 7 read key as a hex string.
        tempString = tempString.toUpperCase();
        String unlockkey = zjwxrqbface.rqbUserAreaRPwd(operatorCode, tempString);

        byte[] unlockkeyBuf = HexUtils.fromHex(unlockkey);
        result = device.verify1608ReadKey(7, 3, unlockkeyBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_VERIFY_ZONE7_READ_PWD_ERROR);
            return false;
        }

        byte[] zone7Buf = new byte[24];
        result = device.read1608(7, 64, 24, zone7Buf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_READ_ZONE7_DATA_ERROR);
            return false;
        }

        // Zone 7 data yields the read/write passwords of zone 2
        String strZone7 = HexUtils.toHex(zone7Buf);
        // keys is replaced by the array that rqbGasAreaRWPwd returns, so writeZones later uses
        // whatever this call put at index 1.
        keys = zjwxrqbface.rqbGasAreaRWPwd(strZone7);
        unlockkeyBuf = HexUtils.fromHex(keys[0]);
        result = device.verify1608ReadKey(2, 3, unlockkeyBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_VERIFY_ZONE2_READ_PWD_ERROR);
            return false;
        }

        // Zone 2 is read in chunks of at most 90 bytes
        byte[] zone2Buf = new byte[256];
        byte[] tempBuf = new byte[90];

        result = device.read1608(2, 0, 90, tempBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR);
            return false;
        }
        System.arraycopy(tempBuf, 0, zone2Buf, 0, tempBuf.length);

        result = device.read1608(2, 90, 90, tempBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR);
            return false;
        }
        System.arraycopy(tempBuf, 0, zone2Buf, 90, tempBuf.length);

        // The last chunk asks for 76 bytes, making 90 + 90 + 76 = 256. tempBuf still holds 90
        // bytes, so only its first 76 are copied, which keeps 14 stale bytes from the previous
        // chunk out of zone2Buf.
        result = device.read1608(2, 180, 76, tempBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_READ_ZONE2_DATA_ERROR);
            return false;
        }
        System.arraycopy(tempBuf, 0, zone2Buf, 180, 76);

        // The 256-byte image becomes a 512-character hex string; it is upper-cased only for the
        // one operatorCode tested here, and other operators keep the case HexUtils produces.
        info = HexUtils.toHex(zone2Buf);
        if ("05342".equals(operatorCode)) {
            info = info.toUpperCase();
        }
        return true;
    }

    public boolean writeZones() {
        // readInfo comes from onResponse. A null decode is rejected as illegal data, while a
        // decode shorter than 256 bytes makes the copies below throw IndexOutOfBoundsException.
        byte[] zone2Buf = HexUtils.fromHex(readInfo.trim());
        if (zone2Buf == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_WRITE_ILLEGAL);
            return false;
        }
        boolean result;

        byte[] unlockkeyBuf = HexUtils.fromHex(keys[1]);
        // The write key from readZones must be accepted before any byte is written.
        result = device.verify1608WriteKey(2, 3, unlockkeyBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_VERIFY_ZONE2_WRITE_PWD_ERROR);
            return result;
        }

        byte[] tempBuf1 = new byte[90];
        byte[] tempBuf2 = new byte[90];
        byte[] tempBuf3 = new byte[90];

        System.arraycopy(zone2Buf, 0, tempBuf1, 0, tempBuf1.length);
        System.arraycopy(zone2Buf, tempBuf1.length, tempBuf2, 0, tempBuf2.length);
        // The image is split at the same offsets 0, 90 and 180 used for reading; the third buffer
        // is 90 bytes, but only its first 76 are filled and written.
        System.arraycopy(zone2Buf, tempBuf1.length + tempBuf2.length, tempBuf3, 0, 76);


        // The writes run in order and stop at the first failure, so a failure on a later chunk
        // leaves the earlier chunks already written.
        result = device.write1608(2, 0, 90, tempBuf1);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_WRITE_ZONE2_DATA_ERROR);
            return false;
        }

        result = device.write1608(2, 90, 90, tempBuf2);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_WRITE_ZONE2_DATA_ERROR);
            return false;
        }

        result = device.write1608(2, 180, 76, tempBuf3);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_1608_WRITE_ZONE2_DATA_ERROR);
            return false;
        }
        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * On status 1 it stores the image and writeLogId and only then sets flag, so a missing field
     * throws before flag is set and validate skips the write. Any other status sends the trimmed
     * msg text, or EC_SERVER_DATA_ERROR, and a JSON error sends the exception text.
     */
    @Override
    public void onResponse(String rawData) {
        if (rawData == null) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
            return;
        }

        try {
            JSONObject jsonObject = (JSONObject) new JSONTokener(rawData).nextValue();
            int status = jsonObject.getInt("status");
            if (status != 1) {
                String errorMsg = jsonObject.getString("msg").trim();
                if (errorMsg != null && !errorMsg.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.withMessage(errorMsg));
                } else {
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                }
            } else {
                JSONObject dataObj = jsonObject.getJSONObject("data");
                readInfo = dataObj.getString("toWriteOrdersAutoResult");
                writeLogId = dataObj.getString("writeLogId");
                flag = true;
            }
        } catch (JSONException e) {
            String errorMsg = e.getMessage().trim();
            if (errorMsg != null && !errorMsg.equals("")) {
                EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            } else {
                EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
            }
        }
    }

    /**
     * Sends the exception's message as the error when it is non-empty, otherwise EC_SERVER_EXP.
     */
    @Override
    public void onError(Exception e) {
        if (e.getMessage() != null && !e.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        } else {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }
    }
}
