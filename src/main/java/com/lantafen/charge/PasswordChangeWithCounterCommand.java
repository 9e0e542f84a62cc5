/*
 * Rewrites a 442 card's 256 bytes and, if needed, its password, following the same sequence as
 * PasswordChangeCommand step for step. validate reads blocks 0 and 128 into upper-cased hex,
 * requires cardNo to occur in that text, and posts the request with this object as listener. A
 * successful onResponse fills readInfo, key1, key2 and writeLogId and sets flag. writeKeys then
 * checks the error counter, verifies key1, writes both blocks and switches to key2 when it
 * differs. notifyServer receives buildWriteResult(ret) whether or not the write happened.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 修改密码带计数的卡片的指令
 *
 */


public class PasswordChangeWithCounterCommand extends AbsChargeLogic implements
        ResponseListener {

    /**
     * key1 unlocks the card for writing, and key2 replaces it afterwards when the two differ.
     */
    private String firstKey = ""; // 存储第一密码区密码
    private String secondKey = ""; // 存储第二密码区密码

    public PasswordChangeWithCounterCommand(ChargeParams chargeParams) {
        super(chargeParams);
    }

    /**
     * 读卡并校验卡号，请求服务器后写卡，再上报写卡结果
     */
    @Override
    public boolean validate() {
        if (!readCardInfo()) {
            return false;
        }
        // The match is a case-sensitive substring search over the hex of all 256 bytes, so cardNo
        // must be upper-case hex. A number that appears at any position passes.
        if (info.indexOf(cardNo) == -1) {
            EnumECode.sendCode(handler, EnumECode.EC_CARD_NO_ERROR);
            return false;
        }

        postJsonForResult(buildRequest(), this); // 发送请求

        // ret stays false when flag was not set, and that failure is still sent to the server.
        boolean ret = false;
        if (flag) {
            ret = writeKeys();
        }
        notifyServer(buildWriteResult(ret));
        return ret;
    }

    /**
     * 读卡信息
     */
    public boolean readCardInfo() {//读取总卡信息
        byte[] cache1 = new byte[128];
        byte[] cache2 = new byte[128];
        byte[] cache = new byte[128 * 2];

        if (!device.read442(0, cache1.length, cache1)) {//读卡失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        if (!device.read442(128, cache2.length, cache2)) {//读卡失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }

        System.arraycopy(cache1, 0, cache, 0, cache1.length);
        System.arraycopy(cache2, 0, cache, cache1.length, cache2.length);

        info = new String(HexUtils.toHex(cache).getBytes());
        // The hex is forced to upper case so that the substring check in validate does not depend
        // on the case HexUtils.toHex produces.
        info = info.toUpperCase();
        keyWords = "0";
        return true;
    }

    /**
     * 更改卡片密码
     */
    public boolean writeKeys() {
        byte[] resultCache = HexUtils.fromHex(readInfo.trim());
        byte[] firstCache = HexUtils.fromHex(firstKey.trim());
        byte[] secondCache = HexUtils.fromHex(secondKey.trim());

        if (resultCache == null || firstCache == null || secondCache == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
            return false;
        }

        // Both 128-byte halves of the server data are written in full, offsets 0 to 127 and 128 to
        // 255, so readInfo must decode to at least 256 bytes.
        byte[] cache1 = new byte[16 * 8];
        System.arraycopy(resultCache, 0, cache1, 0, cache1.length);

        byte[] cache2 = new byte[128];
        System.arraycopy(resultCache, 128, cache2, 0, cache2.length);

        byte[] counter = new byte[1];
        // A locked card is detected only at this point, after the server request has already been
        // made.
        if (!device.read442ErrorCounter(counter)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_ERR_COUNTER_FAILED);
            return false;
        }
        if (counter[0] == 0) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
            return false;
        }
        if (!device.verify442Password(3, firstCache)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }
        // If the first write succeeds and the second fails, the card is left with a new first
        // block and an old second block.
        if (!device.write442(0, 128, cache1)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }
        if (!device.write442(16 * 8, 128, cache2)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }

        // The password is updated only after both writes succeed and only when key2 differs from
        // key1 byte for byte. A failed update still returns false even though the data is already
        // written.
        if (!Arrays.equals(firstCache, secondCache)) {
            // This local flag hides the inherited flag and holds only the result of the password
            // update.
            boolean flag = device.update442Password(3, secondCache);
            if (!flag) {
                EnumECode.sendCode(handler, EnumECode.ECHG_442_CHANGE_FAILED);
                return false;
            }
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


            // Every field, key2 included, is read before flag is set, so a missing field throws
            // and leaves the card untouched.
            if (jsonObject.getInt("status") == 1) {


                JSONObject dataObject = jsonObject.getJSONObject("data");
                readInfo = dataObject.getString("toWriteOrdersAutoResult");
                firstKey = dataObject.getString("key1");
                secondKey = dataObject.getString("key2");
                writeLogId = dataObject.getString("writeLogId");
                flag = true;
            } else {
                String msg = jsonObject.getString("msg").trim();
                if (msg == null || msg.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                } else {
                    EnumECode.sendCode(handler, EnumECode.withMessage(msg));
                }
            }

        } catch (JSONException e) {
            // A JSON failure is reported with its message, or with EC_JSON_ERROR when that message
            // is blank.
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
        // Without an exception message, the fixed EC_SERVER_EXP code is sent instead.
        if (ex.getMessage() == null || ex.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(handler,
                    EnumECode.withMessage(ex.getMessage()));
        }
    }

}
