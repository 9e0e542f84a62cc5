/*
 * Reads the first 256 bytes of a 442 card, sends them to the server, and writes two regions of the
 * server's answer back to the card. validate calls checkCounter, readCardInfo and
 * postJsonForResult in that order, with this object as the response listener. onResponse stores
 * readInfo, firstKey and writeLogId and raises flag. If flag is set when postJsonForResult
 * returns, writeSections verifies key1 and writes the data. In every case after the request,
 * buildWriteResult(ret) goes to notifyServer. No card number is compared.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 只写入双扇区的指令
 */


public class DualBlockWriteCommand extends AbsChargeLogic implements
        ResponseListener {

    //第一密码区密码
    private String firstKey = "";

    public DualBlockWriteCommand(ChargeParams chargeParams) {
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
        // ret keeps its false default when onResponse did not set flag, and that failure is still
        // reported to the server.
        boolean ret = false;

        if (flag) {
            ret = writeSections();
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
        // The card is read as two 128-byte blocks at offsets 0 and 128. They are joined into one
        // 256-byte buffer, so info holds both blocks in card order.
        byte[] cache1 = new byte[128];
        byte[] cache2 = new byte[128];
        byte[] cache = new byte[128 * 2];
        if (!device.read442(0, cache1.length, cache1)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }
        // If the second read fails, the first block is discarded and info keeps whatever value it
        // had before.
        if (!device.read442(128, cache2.length, cache2)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_READ_FAILED);
            return false;
        }

        System.arraycopy(cache1, 0, cache, 0, cache1.length);
        System.arraycopy(cache2, 0, cache, cache1.length, cache2.length);

        info = new String(HexUtils.toHex(cache).getBytes());
        return true;
    }

    /**
     * 向卡片写入补充后的数据
     */
    public boolean writeSections() {

        byte[] resultCache = HexUtils.fromHex(readInfo.trim());
        byte[] writeCache = HexUtils.fromHex(firstKey.trim());

        if (resultCache == null || writeCache == null) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_ILLEGAL);
            return false;

        }

        byte[] buf1 = new byte[224];
        // Bytes 32 to 127 of the server data, 96 bytes, are copied into buf1. Only those 96 bytes
        // are written, and the rest of buf1 stays zero and is not sent.
        System.arraycopy(resultCache, 4 * 8, buf1, 0, 96);

        byte[] buf2 = new byte[224];
        // Bytes 128 to 255 are copied into buf2, so readInfo must decode to at least 256 bytes, or
        // arraycopy throws.
        System.arraycopy(resultCache, 128, buf2, 0, 128);

        if (!device.verify442Password(3, writeCache)) {//密码验证失败
            EnumECode.sendCode(handler, EnumECode.ECHG_442_VERIFY_FAILED);
            return false;
        }

        // The first write covers card offsets 32 to 127. If it succeeds and the second write
        // fails, the card keeps the new first region next to the old second region.
        if (!device.write442(4 * 8, 96, buf1)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_442_WRITE_FAILED);
            return false;
        }

        // 16 * 8 = 128, so the second region starts right after the first, and the two writes
        // together cover bytes 32 to 255.
        if (!device.write442(16 * 8, 128, buf2)) {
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

            // All three fields are read before flag is set, so a response that lacks any of them
            // throws and leaves the write skipped.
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
            // A malformed response is reported with the parser's message, or with EC_JSON_ERROR
            // when that message is blank.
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
        // Network failures leave flag unset. Only the error code is sent, and validate goes on to
        // report a failed write.
        if (ex.getMessage() == null || ex.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        } else {
            EnumECode.sendCode(handler,
                    EnumECode.withMessage(ex.getMessage()));
        }
    }

}
