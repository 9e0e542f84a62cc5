/*
 * Recharges a 442 card in the same sequence as the full-card variant: counter check, read,
 * request, write, optional password change and notifyServer. The difference is that only card
 * offsets 8 to 255 are read and written. Reading takes 120 bytes from offset 8 and 128 from offset
 * 128, and writing puts data back at those same two places. key1 is verified before writing and
 * key2 replaces it afterwards when the two differ.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Charge442Alt extends AbsChargeLogic implements ResponseListener {
    /**
     * Hex password verified before writing; set only by a status-1 reply in onResponse.
     */
    private String key1 = "";
    /**
     * Hex password installed after the data is written if it differs from key1.
     */
    private String key2 = "";

    public Charge442Alt(ChargeParams params) {
        super(params);
    }

    @Override
    public boolean validate() {
        // A zero or unreadable error counter stops validate before anything is read or posted.
        if (!checkCounter()) {
            return false;
        }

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

    public boolean checkCounter() {
        byte[] counterBuf = new byte[1];
        boolean result = device.read442ErrorCounter(counterBuf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
            return false;
        }
        // A zero counter is reported as a locked card; any other value passes.
        if (counterBuf[0] == 0x00) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
            return false;
        }
        return true;
    }

    public boolean readZones() {
        // The first 8 bytes of the card are skipped
        byte[] stageBuf1 = new byte[120];
        byte[] stageBuf2 = new byte[128];

        // 120 + 128 = 248 bytes, so info holds 496 hex characters, with the second piece starting
        // at byte 120 of the image.
        byte[] readBuffer = new byte[248];

        boolean result;

        result = device.read442(8, 120, stageBuf1);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }

        result = device.read442(128, 128, stageBuf2);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        System.arraycopy(stageBuf1, 0, readBuffer, 0,
                stageBuf1.length);
        System.arraycopy(stageBuf2, 0, readBuffer, stageBuf1.length,
                stageBuf2.length);

        info = new String(HexUtils.toHex(readBuffer).getBytes());
        return true;
    }

    public boolean writeZones() {
        // Each decode must be non-null, and the image must yield at least 256 bytes. Bytes 0 to
        // 119 go to card offset 8 and bytes 128 to 255 go to offset 128, so decoded bytes 120 to
        // 127 are not written.
        byte[] bufferTemp = HexUtils.fromHex(readInfo.trim());
        byte[] firstWriteKey = HexUtils.fromHex(key1.trim());
        byte[] secondWriteKey = HexUtils.fromHex(key2.trim());
        if (bufferTemp == null || firstWriteKey == null
                || secondWriteKey == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);

            return false;
        }
        byte[] tempArr1 = new byte[120];
        System.arraycopy(bufferTemp, 0, tempArr1, 0, 120);
        byte[] tempArr2 = new byte[128];
        System.arraycopy(bufferTemp, 128, tempArr2, 0, 128);
        boolean result;

        // Verification precedes both writes, so a rejected firstWriteKey leaves the card
        // unchanged.
        result = device.verify442Password(3, firstWriteKey);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }

        result = device.write442(8, 120, tempArr1);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }
        // A failure here leaves the first 120 bytes already written.
        result = device.write442(128, 128, tempArr2);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }

        // secondWriteKey is installed only after both writes succeed. If the update fails, the
        // data stays written but false is returned and then reported by notifyServer.
        if (!Arrays.equals(firstWriteKey, secondWriteKey)) {
            result = device.update442Password(3, secondWriteKey);
            if (!result) {
                EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);

                return false;
            }
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * Status 1 stores readInfo, both keys and writeLogId before flag, so a reply missing any field
     * leaves flag unset; other statuses send the trimmed msg or EC_SERVER_DATA_ERROR.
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
                key1 = dataObj.getString("key1");
                key2 = dataObj.getString("key2");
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
     * Sends the exception's non-empty message, otherwise EC_SERVER_EXP.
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
