/*
 * Charges a contact memory card in one pass. validate checks the lock nibble, reads the public
 * area, both user zones and the two erase-key zones, hex-encodes a summary into info, posts it,
 * and writes the server's reply back to the card. onResponse is the listener for that post: it
 * fills readInfo, key and writeLogId and raises flag, which validate reads as soon as
 * postJsonForResult returns. The fields publicZone, verifyKey, zoneOne and zoneTwo carry card
 * bytes from the read step into the write step. The write path is chosen by
 * CardDispatcher.factory, and the outcome is reported to the server whether or not writing
 * happened.
 */
package com.lantafen.charge;

import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CardChargeV1 extends AbsChargeLogic implements ResponseListener {

    /**
     * Holds key1 from the server reply. It is appended to readInfo before hex decoding, so the
     * decoded array ends with the bytes that become verifyKey.
     */
    private String key = "";
    /**
     * Eight bytes copied from public-area offsets 2 to 9 in readCardData. The write step replaces
     * its first two bytes with server data and writes all eight back at offset 0x02.
     */
    private byte[] publicZone = new byte[8];
    /**
     * The last two bytes of the decoded server data, presented to verify102UserKey before any
     * erase or write.
     */
    private byte[] verifyKey = new byte[2];
    /**
     * zoneOne and zoneTwo hold the erase-key zones 1 and 2. They are read before writing and
     * presented again to verify102EraseKey so that the matching user zone may be erased.
     */
    private byte[] zoneOne = new byte[6];
    private byte[] zoneTwo = new byte[4];

    public CardChargeV1(ChargeParams params) {
        super(params);
    }

    /**
     * 读取卡信息并提交服务器, 成功后写卡
     * @return 1. 服务器数据不正确(null, json error, 服务器提示错误信息)
     *       2. 校验值不正确
     *       3. 写卡失败(公共信息区，用户信息1，2)
     *       4. 写入成功
     */
    @Override
    public boolean validate() {
        boolean lock = checkCardLocked();

        if(!lock) {
            return false;
        }

        boolean read = readCardData();
        if( !read ) {
            return false;
        }

        // validate reads flag right after this call returns, so it depends on onResponse having
        // run by then. flag stays false on a null reply, an error status or a JSON failure, and
        // writing is then skipped.
        postJsonForResult(buildRequest(), this);

        boolean result = false;

        if(flag) {
            // The ZHEXING factory uses writeCardDataV2, which does not erase the public area and
            // erases both user zones before writing either of them. Every other factory uses
            // writeCardDataV1, which erases and writes each area in turn.
            if(CardDispatcher.factory == EnumFactory.FTY_ZHEXING) {
                result = writeCardDataV2();
            }else {
                result = writeCardDataV1();
            }
        }

        // Sent for both outcomes, including when flag was false and nothing was written; in that
        // case result is false.
        notifyServer(buildWriteResult(result));
        return result;
    }

    /**
     * Reads one byte at public-area offset 0x0C and treats a zero upper nibble as locked. For
     * example, 0x3A masks to 0x30 and passes, while 0x0A masks to 0x00 and sends
     * ECHG_102_CARD_LOCKED.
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
     * Reads five areas in a fixed order and stops at the first failure with ECHG_102_READ_FAILED.
     * The public-area bytes 2 to 9 are kept in publicZone for the write step.
     */
    public boolean readCardData() {
        byte[] vouDate = new byte[22];
        byte[] cardUser = new byte[70];
        byte[] machineData = new byte[68];
        byte[] dataTo = new byte[84];

        //读取公共信息区
        boolean read = device.read102(0, 0, vouDate.length, vouDate);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //用户信息1区
        read = device.read102(1, 0, cardUser.length, cardUser);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //用户信息2区
        read = device.read102(2, 0, machineData.length, machineData);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //重要信息1区
        read = device.read102EraseKey(1, zoneOne.length, zoneOne);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //重要信息2区
        read = device.read102EraseKey(2, zoneTwo.length, zoneTwo);
        if( !read ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //publicZone
        System.arraycopy(vouDate, 2, publicZone, 0, publicZone.length);

        //组装返回数据
        System.arraycopy(vouDate, 0, dataTo, 0, vouDate.length);
        // The summary is 84 bytes: all 22 public bytes, then 16 bytes of user zone 1 from offset
        // 1, then 46 bytes of user zone 2 from offset 2 (22 + 16 + 46 = 84).
        System.arraycopy(cardUser, 1, dataTo, vouDate.length, 16);
        System.arraycopy(machineData, 2, dataTo, vouDate.length + 16, 46);
        // Hex encoding doubles the length, so info carries 168 characters.
        info = new String(HexUtils.toHex(dataTo).getBytes());
        return true;
    }

    /**
     * Expects readInfo + key to decode to at least 63 bytes. The first 63 bytes split into 2 auth
     * bytes, 15 bytes for zone 1 and 46 bytes for zone 2, and the last two bytes of the whole
     * array are the user key. For example, a 65-byte result gives auth from bytes 0–1, zone 1 data
     * from 2–16, zone 2 data from 17–62 and the key from 63–64.
     */
    public boolean writeCardDataV1() {
        byte[] toWriteOrdersAutoResult = HexUtils.fromHex((readInfo +  key).trim());

        // A null result from fromHex is reported as ECHG_102_WRITE_ILLEGAL before the card is
        // touched.
        if( toWriteOrdersAutoResult == null ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }

        //将key 读取出来
        System.arraycopy(toWriteOrdersAutoResult, toWriteOrdersAutoResult.length -  verifyKey.length, verifyKey, 0, verifyKey.length);

        byte[] writeData1 = new byte[63];//公共信息区，用户信息1区，2区
        System.arraycopy(toWriteOrdersAutoResult, 0, writeData1, 0, writeData1.length);
        byte[] auth = new byte[2];
        System.arraycopy(writeData1, 0, auth, 0, auth.length);
        // Only publicZone[0] and [1] change. Bytes 2 to 7 keep what readCardData read from public
        // offsets 4 to 9.
        System.arraycopy(auth, 0, publicZone, 0, auth.length);
        byte[] writeData2 = new byte[15];
        System.arraycopy(writeData1, auth.length, writeData2, 0, writeData2.length);
        byte[] writeData3 = new byte[46];
        System.arraycopy(writeData1,auth.length + writeData2.length, writeData3, 0, writeData3.length);

        // The user key must verify before any area is erased. A failure here leaves the card
        // unchanged.
        boolean result = device.verify102UserKey(verifyKey.length, verifyKey);
        if(result == false){
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }

        //读重要信息1区，2区
        result = device.read102EraseKey(1, zoneOne.length, zoneOne);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        // The erase keys are read again after user-key verification, replacing the values from
        // readCardData.
        result = device.read102EraseKey(2, zoneTwo.length, zoneTwo);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        // The eight public bytes at 0x02 to 0x09 are erased, then rewritten. If the write fails,
        // the area is left erased.
        result = device.erase102Data(0, 0x02, publicZone.length);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_ERASE_FAILED);
            return false;
        }

        result = device.write102(0, 0x02, publicZone.length, publicZone);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }

        result = device.verify102EraseKey(1, zoneOne.length, zoneOne);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }

        // Zone 1 is erased for 16 bytes from offset 0 but written for 15 bytes from offset 1, so
        // byte 0 stays erased.
        result = device.erase102Data(1, 0, 16);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }

        result = device.write102(1, 1, writeData2.length, writeData2);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }

        result = device.verify102EraseKey(2, zoneTwo.length, zoneTwo);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }

        // Erase and write of zone 2 both cover offsets 2 to 47, the same span readCardData put
        // into the summary.
        result = device.erase102Data(2, 0x02, writeData3.length);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }

        result = device.write102(2, 2, writeData3.length, writeData3);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }

        // Sent only after all three areas were written.
        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    public boolean writeCardDataV2() {
        byte[] toWriteOrdersAutoResult = HexUtils.fromHex((readInfo +  key).trim());

        boolean result = false;

        if( toWriteOrdersAutoResult == null ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }

        //将key 读取出来
        System.arraycopy(toWriteOrdersAutoResult, toWriteOrdersAutoResult.length -  verifyKey.length, verifyKey, 0, verifyKey.length);

        byte[] writeData1 = new byte[63];//公共信息区，用户信息1区，2区
        System.arraycopy(toWriteOrdersAutoResult, 0, writeData1, 0, writeData1.length);
        byte[] auth = new byte[2];
        System.arraycopy(writeData1, 0, auth, 0, auth.length);
        System.arraycopy(auth, 0, publicZone, 0, auth.length);
        byte[] writeData2 = new byte[15];
        System.arraycopy(writeData1, auth.length, writeData2, 0, writeData2.length);
        byte[] writeData3 = new byte[46];
        System.arraycopy(writeData1,auth.length + writeData2.length, writeData3, 0, writeData3.length);

        result = device.verify102UserKey(verifyKey.length, verifyKey);
        if(result == false){
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }

        //读重要信息1区，2区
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

        result = device.write102(0, 0x02, publicZone.length, publicZone);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }

        result = device.verify102EraseKey(1, zoneOne.length, zoneOne);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }

        result = device.erase102Data(1, 0, 16);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }

        result = device.verify102EraseKey(2, zoneTwo.length, zoneTwo);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }

        result = device.erase102Data(2, 0x02, writeData3.length);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }

        result = device.write102(1, 1, writeData2.length, writeData2);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }

        result = device.write102(2, 2, writeData3.length, writeData3);
        if( !result ) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }
    /**
     * Only status 1 yields write data. Any other status forwards the trimmed msg field, or
     * EC_SERVER_DATA_ERROR when that text is empty.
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
                    // flag is set last, so it becomes true only once readInfo, key and writeLogId
                    // were all read without a JSONException.
                    JSONObject data = jsonObject.getJSONObject("data");
                    readInfo = data.getString("toWriteOrdersAutoResult");
                    key = data.getString("key1");
                    writeLogId = data.getString("writeLogId");

                    flag = true;
                }
            } catch (JSONException e) {
                // A JSONException, such as one for a missing field, is reported with its message.
                // EC_JSON_ERROR is sent instead when the message is blank.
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
     * Request failures are reported with the exception message, or with EC_SERVER_EXP when the
     * message is null or empty. flag is not raised, so validate skips writing.
     */
    @Override
    public void onError(Exception exception) {
        if( exception.getMessage() == null || exception.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }else {
            EnumECode.sendCode(handler, EnumECode.withMessage(exception.getMessage()));
        }
    }
}
