/*
 * Checks that a 442 card carries the expected card number, asks the server for new card data, and
 * writes part of that data back to the card. validate runs the steps in order: error-counter
 * check, 4-byte card-number read, full 128-byte read into info, then postJsonForResult with this
 * object as listener. onResponse stores readInfo, firstKey and writeLogId and sets flag. validate
 * reads flag as soon as the post returns, so writeSection runs only if that callback succeeded by
 * then. After the request, buildWriteResult(ret) is always passed to notifyServer, and each
 * failing step sends its own EnumECode to handler.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 校验卡号后写入数据区的指令
 *
 */


public class CardNumberWriteCommand extends AbsChargeLogic implements
        ResponseListener {

    //第一密码区的密码
    private String firstKey = "";

    public CardNumberWriteCommand(ChargeParams chargeParams) {
        super(chargeParams);
    }

    /**
     * 读卡并校验卡号，请求服务器后写卡，再上报写卡结果
     */
    @Override
    public boolean validate() {

        if (!checkCounter()) {
            return false;
        }

        // readCardNo returns an empty string when the read fails, so the comparison fails unless
        // cardNo is blank. Both sides are trimmed, so surrounding spaces in cardNo do not cause a
        // mismatch.
        if (!readCardNo().trim().equals(cardNo.trim())) {
            EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
            return false;
        } else {
            if (!readCardInfo()) {
                return false;
            }
            postJsonForResult(buildRequest(), this);

            // ret stays false when the server did not approve, so the server is still told that
            // the write failed.
            boolean ret = false;
            if (flag) {
                ret = writeSection();
            }
            notifyServer(buildWriteResult(ret));
            return ret;
        }
    }

    /**
     * 检查计数
     */
    public boolean checkCounter() {
        byte[] counter = new byte[1];
        if (!device.read442ErrorCounter(counter)) {
            EnumECode.sendCode(handler,
                    EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
            return false;
        }
        // A zero error counter is treated as a locked card, and the run stops before any read or
        // password attempt.
        if (counter[0] == 0) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
            return false;
        }
        return true;
    }

    /**
     * 读卡号
     */
    private String readCardNo() {
        byte[] cardBuff = new byte[4];
        if (!device.read442(14, cardBuff.length, cardBuff)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return "";
        }
        // The 4 bytes read at offset 14 become the hex text that validate compares with cardNo.
        return new String(HexUtils.toHex(cardBuff).getBytes());

    }

    /**
     * 读卡信息
     */
    public boolean readCardInfo() {
        byte[] cardBuff = new byte[128];
        if (!device.read442(0, cardBuff.length, cardBuff)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        // Keeps the whole 128-byte area as hex in the inherited info field before the request is
        // built.
        info = new String(HexUtils.toHex(cardBuff).getBytes());
        return true;
    }

    /**
     * 向卡片写入补充后的数据
     */
    public boolean writeSection() {
        byte[] resultCache = HexUtils.fromHex(readInfo.trim());

        byte[] writeCache = HexUtils.fromHex(firstKey.trim());

        if (resultCache == null || writeCache == null) {// 写入非法
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
            return false;

        }

        // Only the part after the first 4 * 8 = 32 bytes is written, which is 128 - 32 = 96 bytes
        // copied from offset 32 of the server data. readInfo must therefore decode to at least 128
        // bytes, or arraycopy throws.
        byte[] buf1 = new byte[128 - 4 * 8];
        System.arraycopy(resultCache, 4 * 8, buf1, 0, buf1.length);

        // Verification comes after the buffer is prepared and before the write, so a rejected key1
        // leaves the card unchanged.
        if (!device.verify442Password(3, writeCache)) {//密码验证失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }


        // The 96 bytes go back to the same offset 32 they were taken from, and bytes 0 to 31 are
        // not touched.
        if (!device.write442(4 * 8, buf1.length, buf1)) {//写入失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }
        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    @Override
    public void onResponse(String response) {
        if (null == response) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
            return;

        }
        try {
            JSONTokener json = new JSONTokener(response);
            JSONObject jsonObject = (JSONObject) json.nextValue();


            // flag is set only after every field has been read. A missing key throws JSONException
            // before flag becomes true, and validate then skips the write.
            if (jsonObject.getInt("status") == 1) {

                JSONObject dataObject = jsonObject.getJSONObject("data");
                readInfo = dataObject.getString("toWriteOrdersAutoResult");
                firstKey = dataObject.getString("key1");
                writeLogId = dataObject.getString("writeLogId");
                flag = true;
            } else {
                // For any status other than 1, the server's msg is forwarded as the message code,
                // and EC_SERVER_DATA_ERROR is used when msg is blank.
                String msg = jsonObject.getString("msg").trim();
                if (msg == null || msg.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                } else {
                    EnumECode.sendCode(handler, EnumECode.withMessage(msg));
                }
            }

        } catch (JSONException e) {
            // A parse failure is reported with the exception text, or with EC_JSON_ERROR when that
            // text is blank.
            String ex = e.getMessage().trim();
            if (ex == null || ex.equals("")) {
                EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
            } else {
                EnumECode.sendCode(handler,
                        EnumECode.withMessage(e.getMessage()));
            }
        }
    }

    @Override
    public void onError(Exception ex) {
        // A transport error never sets flag, so validate skips the write but still reports a
        // failed result.
        if (ex.getMessage() == null || ex.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(handler,
                    EnumECode.withMessage(ex.getMessage()));
        }
    }

}
