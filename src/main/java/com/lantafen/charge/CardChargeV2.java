/*
 * Charges a card in two server round trips. validate checks the lock nibble, reads four plain
 * areas into data with an "@XA" suffix and posts it; onRegResponse answers by setting regNo and
 * regSucceeded. Using regNo as the user key, readCardData verifies the card and reads all areas
 * plus both erase-key zones into info, which is posted again. onResponse fills readInfo,
 * writeLogId and possibly newKey, and raises flag. writeCardData then writes the public area only
 * if it changed, rewrites both user zones, and replaces the user key last when a new one was sent.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CardChargeV2 extends AbsChargeLogic implements ResponseListener, RegListener {

    public String data = "";
    /**
     * Set only by onRegResponse on status 1. validate stops after the first post while it is still
     * false.
     */
    public boolean regSucceeded = false;
    /**
     * Replaced by the decoded regNo from the registration reply, then used as the user key in
     * readCardData.
     */
    private byte[] regNo = new byte[2];
    /**
     * Erase-key zones 1 and 2, read in readCardData and presented again in writeCardData before
     * each zone is erased.
     */
    private byte[] zoneOne = new byte[6];
    private byte[] zoneTwo = new byte[4];
    /**
     * newKey and keyChanged are set together in onResponse when key2 is non-empty and differs from
     * key1.
     */
    private byte[] newKey = new byte[2];
    private boolean keyChanged = false;
    /**
     * Hex of the 22 public bytes as read before charging (44 characters). It is compared with the
     * start of readInfo to decide whether the public area is written.
     */
    private String header = "";

    public CardChargeV2(ChargeParams params) {
        super(params);
    }

    @Override
    public boolean validate() {
        boolean lock = checkCardLocked();
        if( !lock ) {
            return false;
        }
        boolean succeed = readCardInfo();
        if( !succeed ) {
            return false;
        }

        // postJsonForString reports back through the RegListener methods. regSucceeded must
        // already be set when this call returns.
        postJsonForString(buildQuery(data), this);

        if(!regSucceeded) {
            return false;
        }

        succeed = readCardData();
        if( !succeed ) {
            return false;
        }

        // The second post. onResponse decides flag, which stays false on any server or JSON
        // failure, and writeCardData is then skipped.
        postJsonForResult(buildRequest(), this);

        boolean result = false;
        if(flag) {
            result = writeCardData();
        }

        // Sent for both outcomes, with result false when nothing was written.
        notifyServer(buildWriteResult(result));

        return result;
    }

    /**
     * Byte 0x0C of the public area counts as locked when its upper nibble is zero. For example,
     * 0x05 fails with ECHG_102_CARD_LOCKED, while 0x45 passes.
     */
    public boolean checkCardLocked() {
        byte[] verifyData = new byte[1];
        boolean read = device.read102(0,0x0C, verifyData.length, verifyData);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        int lockState = verifyData[0] & 0x0f0 & 0xff;
        if(lockState == 0x00) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_CARD_LOCKED);
            return false;
        }
        return true;
    }

    /**
     * Reads the public area (22 bytes) and zones 1, 2 and 3 (70, 68 and 18 bytes) without any key,
     * packing them at offsets 0, 22, 92 and 160 of a 178-byte buffer. Any read failure sends
     * ECHG_102_READ_FAILED before data and header are assigned.
     */
    private boolean readCardInfo() {
        boolean result;
        byte[] cardInfo = new byte[22];
        byte[] voucherDate = new byte[70];
        byte[] userInfo1 = new byte[68];
        byte[] userInfo2 = new byte[18];
        byte[] dataTo = new byte[178];

        result = device.read102(0,0,cardInfo.length, cardInfo);
        if(!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(1,0, voucherDate.length, voucherDate);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(2,0, userInfo1.length, userInfo1);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(3,0, userInfo2.length, userInfo2);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        System.arraycopy(cardInfo, 0, dataTo, 0, 22);
        System.arraycopy(voucherDate, 0, dataTo, 22, 70);
        System.arraycopy(userInfo1, 0, dataTo, 92, 68);
        System.arraycopy(userInfo2, 0, dataTo, 160, userInfo2.length);
        data = new String(HexUtils.toHex(dataTo).getBytes());
        //header 与服务器校验数据一致，用来判断是否需要写公共信息区
        header = new String(HexUtils.toHex(cardInfo).getBytes());
        data += "@XA";
        return true;
    }

    /**
     * Verifies regNo as the user key first, so every read below comes after verification. It then
     * repeats the four-area layout of readCardInfo and also loads zoneOne and zoneTwo. Zone 2 is
     * read for 68 bytes, and only those bytes are copied.
     */
    public boolean readCardData() {
        boolean result;
        byte[] cardInfo = new byte[22];
        byte[] voucherDate = new byte[70];
        byte[] userInfo1 = new byte[86];
        byte[] userInfo2 = new byte[18];
        byte[] dataTo = new byte[178];

        result = device.verify102UserKey(regNo.length, regNo);
        if(!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }

        result = device.read102(0,0,cardInfo.length, cardInfo);
        if(!result) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(1,0, voucherDate.length, voucherDate);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(2,0, 68, userInfo1);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102(3,0, userInfo2.length, userInfo2);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102EraseKey(1, zoneOne.length, zoneOne);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        result = device.read102EraseKey(2, zoneTwo.length, zoneTwo);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        System.arraycopy(cardInfo, 0, dataTo, 0, 22);
        System.arraycopy(voucherDate, 0, dataTo, 22, 70);
        System.arraycopy(userInfo1, 0, dataTo, 92, 68);
        System.arraycopy(userInfo2, 0, dataTo, 160, userInfo2.length);
        // info uses the same 178-byte layout as data but has no "@XA" suffix.
        info = new String(HexUtils.toHex(dataTo).getBytes());
        return true;
    }

    /**
     * Needs at least 160 decoded bytes: 0–21 for the public area, 22–91 for zone 1 and 92–159 for
     * zone 2. Any bytes past 160 are not used.
     */
    public boolean writeCardData() {
        byte[] dataFrom = HexUtils.fromHex(readInfo.trim());

        if( dataFrom == null || dataFrom.length < 160) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }

        byte[] cardInfo = new byte[22];
        byte[] voucherDate = new byte[70];
        byte[] userInfo1 = new byte[68];

        System.arraycopy(dataFrom, 0, cardInfo, 0, cardInfo.length);
        System.arraycopy(dataFrom, 22, voucherDate, 0, voucherDate.length);
        System.arraycopy(dataFrom, 92, userInfo1, 0, userInfo1.length);


        //对比公共信息区，是否需要写
        String checkHeader = readInfo.substring(0, 44).toLowerCase();
        // The first 44 hex characters of readInfo encode the same 22 bytes as header, so this
        // case-insensitive match shows whether the server changed the public area. When they are
        // equal, the public area is not written at all.
        header = header.toLowerCase();
        if(!header.equals(checkHeader)) {
            // Only public bytes 2–9 and 14–21 are written, at offsets 0x02 and 0x0E. Bytes 0–1 and
            // 10–13, which include the lock byte at 0x0C, stay as they are.
            byte[] writePublicInfo1 = new byte[8];
            System.arraycopy(cardInfo, 2, writePublicInfo1, 0, writePublicInfo1.length);
            byte[] writePublicInfo2 = new byte[8];
            System.arraycopy(cardInfo, 14, writePublicInfo2, 0, writePublicInfo2.length);

            boolean result = device.write102(0, 0x02, 8, writePublicInfo1);
            if( !result ) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
            result = device.write102(0, 0x0E, 8, writePublicInfo2);
            if( !result ) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
        }

        // Once its erase key verifies, zone 1 is erased and rewritten over its full 70 bytes from
        // offset 0.
        boolean result = device.verify102EraseKey(1, zoneOne.length, zoneOne);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }

        result = device.erase102Data(1, 0, voucherDate.length);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }

        result = device.write102(1,0, voucherDate.length, voucherDate);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }

        // Zone 2 follows the same order over 68 bytes from offset 0.
        result = device.verify102EraseKey(2,zoneTwo.length, zoneTwo);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }

        result = device.erase102Data(2, 0, 68);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }

        result = device.write102(2, 0, 68, userInfo1);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }

        // The key is changed last, so any earlier failure leaves the card on the key that was
        // verified in readCardData.
        if( keyChanged ) {
            result = device.update102UserKey(newKey.length, newKey);
            if( !result ) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
                return false;
            }
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * Only status 1 yields write data. Other statuses forward the trimmed msg field, or
     * EC_SERVER_DATA_ERROR when that text is blank.
     */
    @Override
    public void onResponse(String response) {
        if( response == null ) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
        }else {
            try {
                JSONTokener jsonTokener = new JSONTokener(response);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                int status = jsonObject.getInt("status");
                if (status != 1) {
                    String message = jsonObject.getString("msg").trim();
                    if(message == null || message.equals("")) {
                        EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    }else {
                        EnumECode.sendCode(handler, EnumECode.withMessage(message));
                    }
                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    readInfo = data.getString("toWriteOrdersAutoResult");
                    String key1 = data.getString("key1");
                    String key2 = data.getString("key2");

                    // A key change needs a non-empty key2 that differs from key1. When the two
                    // keys are identical, the current key stays.
                    if(!key2.equals("") && !key2.isEmpty() && !key1.equals(key2)) {
                        keyChanged = true;
                        // newKey takes the decoded length of key2, which update102UserKey receives
                        // as newKey.length.
                        newKey = HexUtils.fromHex(data.getString("key2"));
                    }
                    writeLogId = data.getString("writeLogId");

                    // flag is set last, so it becomes true only when every field above was read
                    // without a JSONException.
                    flag = true;
                }
            } catch (JSONException e) {
                // JSON failures are reported with their message, or with EC_JSON_ERROR when the
                // message is blank. flag then stays false.
                String message = e.getMessage().trim();
                if( message == null || message.equals("") ){
                    EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                }else {
                    EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
                }
            }
        }
    }

    /**
     * Failures of the second post are reported with their message, or with EC_SERVER_EXP when it
     * is null or empty. Writing is then skipped.
     */
    @Override
    public void onError(Exception exception) {
        if( exception.getMessage() == null || exception.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(exception.getMessage()));
        }
    }

    /**
     * Handles the reply to the first post. Error text here comes from the message field, not msg,
     * and only status 1 sets regSucceeded.
     */
    @Override
    public void onRegResponse(String response) {
        if( response == null ) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
        }else {
            try {
                JSONTokener jsonTokener = new JSONTokener(response);
                JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                int status = jsonObject.getInt("status");
                if (status != 1) {
                    String message = jsonObject.getString("message").trim();
                    if(message == null || message.equals("")) {
                        EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    }else {
                        EnumECode.sendCode(handler,EnumECode.withMessage(message));
                    }
                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // regNo takes the decoded length, and verify102UserKey is given regNo.length.
                    regNo = HexUtils.fromHex(data.getString("regNo"));
                    regSucceeded = true;
                }
            } catch (JSONException e) {
                String message = e.getMessage().trim();
                if( message == null || message.equals("") ){
                    EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                }else {
                    EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
                }
            }
        }
    }

    /**
     * Failures of the first post leave regSucceeded false, so validate returns before any keyed
     * read or write.
     */
    @Override
    public void onRegError(Exception exception) {
        if( exception.getMessage() == null || exception.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(exception.getMessage()));
        }
    }

}
