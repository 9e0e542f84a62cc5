/*
 * Recharges a 442 card after is442Card confirms the card type. It then runs the same counter
 * check, two-half read, request, write and password update as the other 442 classes. The read
 * result is tagged: info gets a fixed suffix after the 512 hex characters, and keyWords is set to
 * 0 for the later steps. On an error status, the message text is taken from the message key.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Charge442Typed extends AbsChargeLogic implements ResponseListener {
    private static final String TAG = "ah";

    /**
     * Hex password verified before writing, filled by onResponse.
     */
    private String key1 = "";
    /**
     * Hex password installed after writing when it differs from key1.
     */
    private String key2 = "";

    public Charge442Typed(ChargeParams params) {
        super(params);
    }

    @Override
    public boolean validate() {
        // A card of another type fails with EC_CARD_TYPE_NOT_MATCH before the error counter is
        // read.
        boolean result = device.is442Card();
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.EC_CARD_TYPE_NOT_MATCH);
            return false;
        }

        // A zero or unreadable counter ends validate here without a read or a request.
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
        byte[] buf = new byte[1];
        boolean result = device.read442ErrorCounter(buf);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
            return false;
        }
        if (buf[0] == 0x00) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
            return false;
        }
        return true;
    }

    public boolean readZones() {
        byte[] tempBuf1 = new byte[128];
        byte[] tempBuf2 = new byte[128];

        byte[] readBuffer = new byte[256];

        boolean result;

        result = device.read442(0, 128, tempBuf1);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }

        result = device.read442(128, 128, tempBuf2);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        System.arraycopy(tempBuf1, 0, readBuffer, 0,
                tempBuf1.length);
        System.arraycopy(tempBuf2, 0, readBuffer, tempBuf1.length,
                tempBuf2.length);

        info = new String(HexUtils.toHex(readBuffer).getBytes());
        // The literal suffix follows the hex image, so info is 512 hex characters plus these five
        // characters rather than hex alone.
        info += "@DDSK";
        keyWords = "0";
        return true;
    }

    public boolean writeZones() {
        // All three decodes must be non-null, and the image must yield at least 256 bytes for the
        // two 128-byte copies.
        byte[] zoneBuf = HexUtils.fromHex(readInfo.trim());
        byte[] writeKey = HexUtils.fromHex(key1.trim());
        byte[] resetKey = HexUtils.fromHex(key2.trim());
        if (zoneBuf == null || writeKey == null
                || resetKey == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);

            return false;
        }
        byte[] tempBuf1 = new byte[128];
        System.arraycopy(zoneBuf, 0, tempBuf1, 0, 128);
        byte[] tempBuf2 = new byte[128];
        System.arraycopy(zoneBuf, 128, tempBuf2, 0, 128);
        boolean result;

        // Verification comes before either write, so a rejected key1 leaves the card unchanged; a
        // failure on the second write leaves the first half written.
        result = device.verify442Password(3, writeKey);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }

        result = device.write442(0, 128, tempBuf1);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }
        result = device.write442(128, 128, tempBuf2);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }

        // The password is replaced only after both halves are written; a failed update still
        // returns false after the data has changed.
        if (!Arrays.equals(writeKey, resetKey)) {
            result = device.update442Password(3, resetKey);
            if (!result) {
                EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);

                return false;
            }
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * Unlike the msg key read by the other 442 classes, a non-1 status takes its text from
     * message. A reply without that key throws JSONException, whose text is sent instead. On
     * status 1, flag is set after all four fields are read.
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
                String errorMsg = jsonObject.getString("message").trim();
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
