/*
 * Runs one card recharge on a card whose zones 0, 1 and 2 are read and written through device.
 * validate drives the steps in order: check the lock status byte, read the 22 public bytes, post
 * them to get a registration number, use that as the user key to dump all three zones and their
 * erase keys, post the dump, then write the server's returned image back zone by zone and report
 * the outcome. Server replies arrive in onRegResponse and onResponse, which fill registered,
 * keyBytes, readInfo, newKey and flag. validate reads those fields straight after each post call,
 * so each reply must be handled before that call returns. Every failure sends an EnumECode to
 * handler and stops the sequence.
 */
package com.lantafen.charge;

import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CardChargeTask2 extends AbsChargeLogic implements ResponseListener, RegListener {
    public String cardInfo = "";
    public boolean registered = false;
    /**
     * User key presented to verify102UserKey; onRegResponse replaces it with the decoded regNo
     * before readZones uses it.
     */
    private byte[] keyBytes = new byte[2];
    /**
     * Erase keys for zones 1 and 2, 6 and 4 bytes, read from the card by readZones and presented
     * again by writeZones before each erase.
     */
    private byte[] zoneOneKey = new byte[6];
    private byte[] zoneTwoKey  = new byte[4];
    private String regNo = "";
    /**
     * Replacement user key decoded from key2 in onResponse; it is written to the card only when
     * keyChanged is set.
     */
    private byte[] newKey = new byte[2];
    private boolean keyChanged = false;
    /**
     * Hex of the 22 public bytes as first read, without the suffix, so writeZones can tell whether
     * the server changed the public area.
     */
    private String originalInfo = "";

    public CardChargeTask2(ChargeParams chargeParams) {
        super(chargeParams);
    }

    @Override
    public boolean validate() {
        boolean result = false;

        if(!checkNotLocked()) {
            return result;
        }

        if (!readCardInfo()) {
            return result;
        }

        // registered is set only by onRegResponse, so this post must deliver the registration
        // reply before it returns, or validate stops here.
        postJsonForString(buildQuery(cardInfo), this);
        if(!registered) {
            return result;
        }

        if(!readZones()) {
            return result;
        }

        // onResponse sets flag and readInfo only on a status 1 reply; without that, no card write
        // is attempted.
        postJsonForResult(buildRequest(), this);
        if(flag) {
            if (writeZones()) {
                result = true;
            }
        }

        // Reached once the dump has been posted, so the server is also told false when it refused
        // the charge or writing failed; failures before that point send no result.
        notifyServer(buildWriteResult(result));
        return result;
    }

    public boolean checkNotLocked(){
        byte[] flagByte = new byte[1];
        // Reads one status byte at offset 0x0C of zone 0.
        if (!device.read102(0, 0x0C, flagByte.length, flagByte)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        // a zero high nibble in the status byte marks a locked card
        int nState = flagByte[0] & 0xF0;
        nState = nState & 0xFF;

        // For example 0x3A masks to 0x30 and passes, while 0x0A masks to 0x00 and is rejected.
        if (nState == 0x00) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_CARD_LOCKED);
            return false;
        }

        return true;
    }

    private boolean readCardInfo(){
        byte[] pubBytes1 = new byte[22];
        if(!device.read102(0, 0, pubBytes1.length, pubBytes1)){
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        // Two hex characters per byte, so 44 characters, the length writeZones compares against.
        cardInfo = new String(HexUtils.toHex(pubBytes1).getBytes());
        originalInfo = cardInfo;
        // The suffix goes only into the query text; originalInfo keeps the bare hex.
        cardInfo += "@HL";

        return true;
    }

    public boolean readZones() {
        byte[] pubBytes1 = new byte[22];
        byte[] key1bytes = new byte[70];
        byte[] key2Bytes = new byte[68];
        byte[] allBytes = new byte[160];

        // Verification comes first, using the key derived from regNo; if it fails, nothing else is
        // read.
        if (!device.verify102UserKey(keyBytes.length, keyBytes)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }
        if (!device.read102(0, 0, pubBytes1.length, pubBytes1)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!device.read102(1, 0, key1bytes.length, key1bytes)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!device.read102(2, 0, key2Bytes.length, key2Bytes)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!device.read102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }
        if (!device.read102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        // Lays the dump out as public bytes 0..21, zone 1 at 22..91 and zone 2 at 92..159;
        // writeZones splits the server image at the same offsets.
        System.arraycopy(pubBytes1, 0, allBytes, 0, pubBytes1.length);
        System.arraycopy(key1bytes, 0, allBytes, pubBytes1.length, key1bytes.length);
        System.arraycopy(key2Bytes, 0, allBytes, pubBytes1.length + key1bytes.length, key2Bytes.length);

        info = new String(HexUtils.toHex(allBytes).getBytes());
        // A fixed run of F characters is appended after the hex of the 160-byte dump.
        info += "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF";

        return true;
    }

    public boolean writeZones() {
        // readInfo is the image from onResponse; it must decode to at least 160 bytes in the same
        // 22/70/68 layout readZones produced, and bytes past 160 are ignored.
        byte[] dataBytes = HexUtils.fromHex(readInfo.trim());
        if( dataBytes == null || dataBytes.length < 160){
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }

        byte[] pub1 = new byte[22];
        byte[] data1 = new byte[70];
        byte[] data2 = new byte[68];

        System.arraycopy(dataBytes, 0, pub1, 0, pub1.length);
        System.arraycopy(dataBytes, pub1.length, data1, 0, data1.length);
        System.arraycopy(dataBytes, pub1.length + data1.length, data2, 0, data2.length);

        // The first 44 hex characters are the 22 public bytes; both sides are lower-cased, so
        // letter case does not count as a change.
        String compInfo = readInfo.substring(0, 44).toLowerCase();
        originalInfo = originalInfo.toLowerCase();

        // The public area is rewritten only when it differs, and then only bytes 2..9 and 14..21;
        // bytes 0..1 and 10..13 are never written.
        if( !originalInfo.equals(compInfo) ) {
            byte[] bufBytes1 = new byte[8];
            System.arraycopy(pub1, 2, bufBytes1, 0, bufBytes1.length);
            byte[] bufBytes2 = new byte[8];
            System.arraycopy(pub1, 14, bufBytes2, 0, bufBytes2.length);

            if(!device.write102(0, 2, bufBytes1.length, bufBytes1)){
                EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
            if(!device.write102(0, 14, bufBytes2.length, bufBytes2)){
                EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
                return false;
            }
        }

        // Each secure zone is verified with its erase key, erased over its full length, then
        // written. A failure returns at once, leaving the later zones and the user key untouched.
        if(!device.verify102EraseKey(1, zoneOneKey.length, zoneOneKey)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }
        if(!device.erase102Data(1, 0, data1.length)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }
        if(!device.write102(1, 0, data1.length, data1)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }

        if(!device.verify102EraseKey(2, zoneTwoKey.length, zoneTwoKey)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }
        if(!device.erase102Data(2, 0, data2.length)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }
        if(!device.write102(2, 0, data2.length, data2)) {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }

        // The user key changes last, after both zones were written under the old key, so a failed
        // zone write never leaves the card under a new key.
        if (keyChanged) {
            if (!device.update102UserKey(newKey.length, newKey)) {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
                return false;
            }
        }

        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    @Override
    public void onResponse(String data) {

        // Any outcome other than status 1 leaves flag false, which makes validate skip writing.
        if (data == null) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
        } else {
            JSONObject jsonObject = null;

            try {
                JSONTokener jsonTokener = new JSONTokener(data);
                jsonObject = (JSONObject) jsonTokener.nextValue();
                int status = jsonObject.getInt("status");
                if (status != 1) {
                    String message = jsonObject.getString("message").trim();

                    if (message != null && !message.equals("")) {
                        EnumECode.sendCode(handler, EnumECode.withMessage(message));
                    } else {
                        EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    }
                } else {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    readInfo = jsonObject2.getString("toWriteOrdersAutoResult");
                    String key1 = jsonObject2.getString("key1");
                    String key2 = jsonObject2.getString("key2");
                    // A key change is taken only when key2 is non-empty and differs from key1; if
                    // key1 and key2 hold the same text, or key2 is empty, keyChanged stays false.
                    if (!key2.equals("") &&
                            !key2.isEmpty() &&
                            !key1.equals(key2)) {
                        keyChanged = true;
                        newKey = HexUtils.fromHex(jsonObject2.getString("key2"));
                    }
                    writeLogId = jsonObject2.getString("writeLogId");
                    // Set last, after every lookup in data has succeeded, so a missing field
                    // throws a JSONException with flag still false.
                    flag = true;
                }
            } catch (JSONException e) {
                String message = e.getMessage().trim();
                if (message != null && !message.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
                } else {
                    EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                }
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // Only reports a code. flag stays false, so validate writes nothing but still sends a
        // false result.
        if (e.getMessage() != null && !e.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        } else {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }
    }

    @Override
    public void onRegResponse(String data) {
        JSONObject jsonObject = null;
        if( data == null ) {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
        } else {
            try {
                JSONTokener jsonTokener = new JSONTokener(data);
                jsonObject = (JSONObject) jsonTokener.nextValue();
                int status = jsonObject.getInt("status");
                if( status != 1 ) {
                    String message = jsonObject.getString("message").trim();
                    if( message != null && !message.equals("") ) {
                        EnumECode.sendCode(handler, EnumECode.withMessage(message));
                    } else {
                        EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    }
                } else {
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    // regNo is hex text; its decoded bytes become keyBytes, which readZones
                    // presents to verify102UserKey.
                    regNo = jsonObject2.getString("regNo");
                    keyBytes = HexUtils.fromHex(regNo);
                    // Set only after regNo is read and decoded, so a reply without data or regNo
                    // makes validate stop at the registration check.
                    registered = true;
                }
            } catch( JSONException e ) {
                String message = e.getMessage().trim();
                if( message != null && !message.equals("")) {
                    EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
                } else {
                    EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                }
            }
        }
    }

    @Override
    public void onRegError(Exception e) {
        // Leaves registered false, so validate returns before reading the zones.
        if( e.getMessage() != null && !e.getMessage().equals("")) {
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        } else {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
        }
    }
}
