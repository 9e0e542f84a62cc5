/*
 * Reads the first 80 bytes of a 442 card, sends them to the server, and writes 48 bytes of the
 * reply back. validate calls checkCounter, then readCardInfo, then postJsonForResult with this
 * object as the response listener. onResponse fills readInfo, firstKey and writeLogId and sets
 * flag. writeSection runs only if flag is set once the post returns. The result of
 * buildWriteResult(ret) is sent through notifyServer in every case after the request, and each
 * failing step sends its own EnumECode.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 只写入短扇区的指令
 *
 */


public class ShortBlockWriteCommand extends AbsChargeLogic implements
        ResponseListener {

    //第一密码区密码
    private String firstKey = "";

    public ShortBlockWriteCommand(ChargeParams chargeParams) {
        super(chargeParams);
    }

    /**
     * 读卡，请求服务器后写卡，再上报写卡结果
     */
    @Override
    public boolean validate() {
        if (!checkCounter()) {
            return false;
        }
        if (!readCardInfo()) {
            return false;
        }
        postJsonForResult(buildRequest(), this);

        // ret keeps its false default when the server did not approve, and the server still
        // receives that failure.
        boolean ret = false;

        if (flag) {
            ret = writeSection();
        }

        notifyServer(buildWriteResult(ret));
        return ret;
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
        // A zero counter stops the run as a locked card before any read.
        if (counter[0] == 0) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_CARD_LOCKED);
            return false;
        }
        return true;
    }


    /**
     * 读卡信息
     */
    public boolean readCardInfo() {
        // Only the first 80 bytes are read, the range that writeSection later partly rewrites.
        byte[] cache = new byte[80];
        if (!device.read442(0, cache.length, cache)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        info = new String(HexUtils.toHex(cache).getBytes());
        return true;
    }

    /**
     * 向卡片写入补充后的数据
     */
    public boolean writeSection() {
        byte[] resultCache = HexUtils.fromHex(readInfo.trim()); // 存储待写入的数据
        byte[] writeCache = HexUtils.fromHex(firstKey.trim()); // 存储第一密码区密码

        if (resultCache == null || writeCache == null) {// 写入非法
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
            return false;

        }

        byte[] buf = new byte[6 * 8];
        // 6 * 8 = 48 bytes are taken from offset 32 of the server data, which are bytes 32 to 79.
        // readInfo must therefore decode to at least 80 bytes, and bytes 0 to 31 are never
        // written.
        System.arraycopy(resultCache, 4 * 8, buf, 0, buf.length);

        // The key is verified before the write, so a rejected key1 leaves the card unchanged.
        if (!device.verify442Password(3, writeCache)) {//密码验证失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }

        // The 48 bytes go back to card offset 32, which ends exactly at the 80-byte boundary read
        // earlier.
        if (!device.write442(4 * 8, 6 * 8, buf)) {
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

            // flag is raised only after readInfo, key1 and writeLogId are all read, so a missing
            // key leaves the write skipped.
            if (jsonObject.getInt("status") == 1) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                readInfo = dataObject.getString("toWriteOrdersAutoResult");
                firstKey = dataObject.getString("key1");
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
        // onError never sets flag, so validate skips the write and reports a failed result.
        if (ex.getMessage() == null || ex.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(handler,
                    EnumECode.withMessage(ex.getMessage()));
        }
    }

}
