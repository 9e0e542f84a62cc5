/*
 * Recharges a 24-series card. validate reads 128 bytes into info as hex and refuses a card whose
 * hex does not contain cardNo. It then posts a request whose reply comes back through onResponse.
 * When that reply has set flag, it writes the server image with key1 back to the card and reports
 * the outcome through notifyServer.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class Charge24 extends AbsChargeLogic implements ResponseListener {
    /**
     * Hex text from the server reply, appended after the image in writeData; it stays empty until
     * a status-1 reply arrives.
     */
    private String key1 = "";

    public Charge24(ChargeParams params) {
        super(params);
    }

    @Override
    public boolean validate() {
        if (!readData()) {
            return false;
        }
        // The card number is matched as a substring of the hex image with a case-sensitive
        // indexOf, so cardNo must use the digits and letter case that HexUtils.toHex produces.
        if (info.indexOf(cardNo) == -1) {
            EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
            return false;
        }
        postJsonForResult(buildRequest(), this);

        boolean writeResult = false;
        if (flag) {
            writeResult = writeData();
        }

        notifyServer(buildWriteResult(writeResult));
        return writeResult;
    }

    public boolean readData() {
        byte[] data = new byte[128];
        boolean result;

        result = device.read24(0, 128, data);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_24_READ_ERR);
            return false;
        }
        // 128 bytes become a 256-character hex string.
        info = new String(HexUtils.toHex(data).getBytes());
        return true;
    }

    public boolean writeData() {
        // The server image, a 00 byte and key1 are joined as hex and decoded. For example, if
        // readInfo holds 254 hex digits, the 00 becomes byte 128 and key1 lies beyond the 128
        // bytes copied below. A decode shorter than 128 bytes makes the copy throw
        // IndexOutOfBoundsException.
        byte[] writeData = HexUtils.fromHex(
                (readInfo + "00" + key1).trim());
        if (writeData == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_24_WRITE_ILLEGAL);
            return false;
        }

        byte[] writeBuffer = new byte[256];
        System.arraycopy(writeData, 0, writeBuffer, 0, 128);

        // Only the first 128 bytes of the 256-byte buffer are written, with the same 0 and 128
        // arguments used by read24.
        boolean result = device.write24(0, 128, writeBuffer);
        if (!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_24_WRITE_ERR);
            return false;
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * On status 1 it fills readInfo, key1 and writeLogId before setting flag last, so any missing
     * field leaves flag unset and no write happens. Error statuses send the msg text, or
     * EC_SERVER_DATA_ERROR when that text is empty.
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
