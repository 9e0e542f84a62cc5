/*
 * Charges a memory card over a read, server round-trip, write sequence driven by validate. It
 * checks the lock nibble, derives the two-byte user key from card bytes through ReadPassWord,
 * verifies that key, and dumps the public area and both zones into info as 320 hex characters. It
 * also keeps each zone's erase key for the later write. postJsonForResult sends the request with
 * this object as listener, and onResponse stores readInfo, secondKey and writeLogId and sets flag.
 * validate then picks writeCardAlternate or writeCardNormal by factory and reports the outcome
 * with notifyServer.
 */
package com.lantafen.charge;

import com.lantafen.util.CardDispatcher;
import com.lantafen.util.ChargeParams;
import com.lantafen.util.HexUtils;
import com.lantafen.utilsEnum.EnumECode;
import com.lantafen.utilsEnum.EnumFactory;
import com.cdqckj.pwd.ReadPassWord;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ChargeOperation extends AbsChargeLogic implements ResponseListener
{

    /**
     * Filled from the server's key2 in onResponse. While it is empty, the write methods append
     * "01000000", so no user-key change is attempted.
     */
    private String secondKey = "";
    /**
     * Only index 0 is compared, against the first byte of the four-byte trailer in the write
     * methods, to decide whether the user key changes.
     */
    private final byte[] zoneFlagBytes       = {(byte) 0x00, (byte) 0x01};
    /**
     * Set by readUserKey from the first two bytes ReadPassWord returns. readCardData uses it for
     * verification, and so does writeCardAlternate before its zone writes.
     */
    private       byte[] userKey         = new byte[2];     //用户密钥
    private       byte[] newUserKey      = new byte[2];     //新用户密钥
    /**
     * Both zone keys are read by readCardData through read102EraseKey and later sent back with
     * verify102EraseKey before that zone is erased or written.
     */
    private       byte[] zoneOneKey      = new byte[6];     //第一分区密钥
    private       byte[] zoneTwoKey      = new byte[4];     //第二分区密钥

    public ChargeOperation(ChargeParams params)
    {
        super(params);
    }

    @Override
    public boolean validate()
    {
        // Each read step reports its own error code and stops the charge before anything is sent
        // to the server, so a failed read never reaches the write phase.
        if (!isCardNotLocked())
            return false;
        if (!readUserKey())
            return false;
        if (!readCardData())
            return false;
        //读卡数据发送到服务器，服务器回发待写数据
        postJsonForResult(buildRequest(), this);
        boolean isSucceed = false;
        // flag is set only in onResponse. If it is still false when postJsonForResult returns, nothing
        // is written and a failed result is uploaded.
        if (flag)
        {
            // Both write paths parse the same layout. They differ only in order: the alternate
            // path erases both zones first, verifies the user key again, and only then writes the
            // zones.
            if (CardDispatcher.factory == EnumFactory.FTY_ZHEXING)
                isSucceed = writeCardAlternate();
            else
                isSucceed = writeCardNormal();
        }
        // The write result is reported whether or not writing was attempted, so a rejected or
        // unparsable server reply is still reported as a failed write.
        notifyServer(buildWriteResult(isSucceed));
        return isSucceed;
    }


    /**
     * 卡是否锁卡  公共信息分区偏移 12 处字节的高四位为0时，锁卡
     *
     * @return true 表示允许访问,否则锁卡!
     */
    public boolean isCardNotLocked()
    {
        // One byte at public offset 12. Masking keeps its high four bits: 0x3A gives 0x30, which
        // is non-zero, so the card is open; 0x0A gives 0, so the card is locked.
        byte[] recvBuff = new byte[1];
        if (!device.read102(0, 12, recvBuff.length, recvBuff))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
        }
        else
        {
            if ((recvBuff[0] & ~0x0F & 0xFF) != 0x0000)
            {
                return true;
            }
            EnumECode.sendCode(handler, EnumECode.ECHG_102_CARD_LOCKED);
        }
        return false;
    }

    /**
     * 读用户密钥并通过用户密钥算法生成新密钥
     *
     * @return 授权成功返回true,否则false.
     */
    public boolean readUserKey()
    {
        String initPass = "";
        byte[] recvBuff = new byte[8];
        // These four bytes are never read from the card; they sit as fixed 0xFF filler between the
        // two reads.
        byte[] recvBuff_10f15 = new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
        byte[] recvBuff_14f17 = new byte[8];
        byte[] authorized = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00};

        if (!device.read102(0, 2, recvBuff.length, recvBuff))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
        }
        else
        {
            if (!device.read102(0, 14, recvBuff_14f17.length, recvBuff_14f17))
            {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            }
            else
            {
                // 8 bytes from offset 2, then 4 filler bytes, then 8 bytes from offset 14 make 20
                // bytes. Hex-encoded, that is a 40-character string passed to ReadPassWord.
                byte[] tempByte = new byte[recvBuff.length + recvBuff_10f15.length + recvBuff_14f17.length];
                System.arraycopy(recvBuff, 0, tempByte, 0, recvBuff.length);
                System.arraycopy(recvBuff_10f15, 0, tempByte, recvBuff.length, recvBuff_10f15.length);
                System.arraycopy(recvBuff_14f17, 0, tempByte, recvBuff.length + recvBuff_10f15.length, recvBuff_14f17.length);
                initPass = HexUtils.toHex(tempByte);
                int returnVal = ReadPassWord.ReadPassWord(initPass, authorized);
                // ReadPassWord returning 0 or 1 counts as success; any other value reports a
                // user-key failure. Only the first two of the six output bytes become the key.
                if (0 == returnVal || 1 == returnVal)
                {
                    userKey[0] = authorized[0];
                    userKey[1] = authorized[1];
                    return true;
                }
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_GET_FAILED);
            }
        }
        return false;
    }

    public boolean readCardData()
    {
        byte[] publicData = new byte[22]; //公共
        byte[] zoneOne = new byte[70]; //第一分区
        byte[] zoneTwo = new byte[68]; //第二分区
        byte[] allData = new byte[160];  //所有

        // The user key must be verified before the reads below; if verification fails, info is
        // left unchanged.
        if (!device.verify102UserKey(userKey.length, userKey))
        {  //发送用户密钥
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }
        //读取公共信息
        if (!device.read102(0, 0, publicData.length, publicData))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //获取第一分区数据
        if (!device.read102(1, 0, 70, zoneOne))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //获取第二分区数据
        if (!device.read102(2, 0, 68, zoneTwo))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //获取分区密钥
        if (!device.read102EraseKey(1, zoneOneKey.length, zoneOneKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        if (!device.read102EraseKey(2, zoneTwoKey.length, zoneTwoKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_READ_FAILED);
            return false;
        }

        //拷贝所有的数据
        System.arraycopy(publicData, 0, allData, 0, publicData.length);
        // The layout is public 0–21, zone one 22–91 and zone two 92–159, 160 bytes in all. The
        // write methods cut the server data back apart at these same offsets.
        System.arraycopy(zoneOne, 0, allData, publicData.length, zoneOne.length);
        System.arraycopy(zoneTwo, 0, allData, publicData.length + zoneOne.length, zoneTwo.length);
        //转化成16进制字符串
        info = new String(HexUtils.toHex(allData).getBytes());
        return true;
    }

    public boolean writeCardNormal()
    {
        // 初始化数据
        if (!secondKey.equals(""))
            readInfo = readInfo + "00" + secondKey + "00";
        else
            readInfo = readInfo + "01000000";
        byte[] bytes = HexUtils.fromHex(readInfo.trim());
        // A null result from fromHex is treated as illegal write data, and nothing on the card has
        // been touched yet.
        if (bytes == null)
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }
        byte[] temp = new byte[160];
        byte[] temp_2 = new byte[4];
        System.arraycopy(bytes, 0, temp, 0, temp.length);
        System.arraycopy(bytes, temp.length, temp_2, 0, temp_2.length);
        byte[] publicZone = new byte[8];
        // Only public bytes 2–9 and 16–17 are rewritten; the other public bytes keep their card
        // values whatever the server sent there.
        System.arraycopy(temp, 2, publicZone, 0, publicZone.length);
        byte[] publicZone2 = new byte[2];
        System.arraycopy(temp, 16, publicZone2, 0, publicZone2.length);

        byte[] zoneOne = new byte[70];
        System.arraycopy(temp, 22, zoneOne, 0, zoneOne.length);
        byte[] zoneTwo = new byte[68];
        System.arraycopy(temp, 92, zoneTwo, 0, zoneTwo.length);

        //写入公共数据分区
        if (!device.erase102Data(0, 2, 8))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_ERASE_FAILED);
            return false;
        }
        if (!device.write102(0, 2, publicZone.length, publicZone))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }
        if (!device.erase102Data(0, 16, 2))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_ERASE_FAILED);
            return false;
        }
        if (!device.write102(0, 16, publicZone2.length, publicZone2))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }
        //第一分区认证
        if (!device.verify102EraseKey(1, zoneOneKey.length, zoneOneKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }
        if (!device.erase102Data(1, 0, 70))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }
        if (!device.write102(1, 0, zoneOne.length, zoneOne))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }
        //第二分区认证
        if (!device.verify102EraseKey(2, zoneTwoKey.length, zoneTwoKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }
        if (!device.erase102Data(2, 0, 68))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }
        if (!device.write102(2, 0, zoneTwo.length, zoneTwo))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }
        //修改密钥
        if (temp_2[0] == zoneFlagBytes[0])
        {
            newUserKey[0] = temp_2[1];
            newUserKey[1] = temp_2[2];
            if (!device.update102UserKey(newUserKey.length, newUserKey))
            {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
                return false;
            }
        }
        // Success is sent to the handler here, before validate reports the result to the server.
        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    /**
     * Same parsing and trailer rules as writeCardNormal, but both zones are erased before either
     * is written, and the user key is verified again between erasing and writing.
     */
    private boolean writeCardAlternate()
    {
        if (!secondKey.equals(""))
            readInfo = readInfo + "00" + secondKey + "00";
        else
            readInfo = readInfo + "01000000";
        byte[] bytes = HexUtils.fromHex(readInfo.trim());

        if (bytes == null)
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_WRITE_ILLEGAL);
            return false;
        }

        byte[] temp = new byte[160];
        byte[] temp_2 = new byte[4];
        System.arraycopy(bytes, 0, temp, 0, temp.length);
        System.arraycopy(bytes, temp.length, temp_2, 0, temp_2.length);
        byte[] publicZone = new byte[8];
        System.arraycopy(temp, 2, publicZone, 0, publicZone.length);
        byte[] publicZone2 = new byte[2];
        System.arraycopy(temp, 16, publicZone2, 0, publicZone2.length);

        byte[] zoneOne = new byte[70];
        System.arraycopy(temp, 22, zoneOne, 0, zoneOne.length);
        byte[] zoneTwo = new byte[68];
        System.arraycopy(temp, 92, zoneTwo, 0, zoneTwo.length);

        //写入公共数据分区
        if (!device.erase102Data(0, 2, 8))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_ERASE_FAILED);
            return false;
        }
        if (!device.write102(0, 2, publicZone.length, publicZone))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }
        if (!device.erase102Data(0, 16, 2))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_ERASE_FAILED);
            return false;
        }
        if (!device.write102(0, 16, publicZone2.length, publicZone2))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_PUBLIC_WRITE_FAILED);
            return false;
        }
        //第一分区密钥认证
        if (!device.verify102EraseKey(1, zoneOneKey.length, zoneOneKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_VERIFY_FAILED);
            return false;
        }
        //分区数据擦除
        if (!device.erase102Data(1, 0, 70))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_ERASE_FAILED);
            return false;
        }
        //第二分区密钥认证
        if (!device.verify102EraseKey(2, zoneTwoKey.length, zoneTwoKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_VERIFY_FAILED);
            return false;
        }
        //分区数据擦除
        if (!device.erase102Data(2, 0, 68))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_ERASE_FAILED);
            return false;
        }
        //发送用户密钥验证
        if (!device.verify102UserKey(userKey.length, userKey))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_VERIFY_FAILED);
            return false;
        }
        //写入第一分区数据
        if (!device.write102(1, 0, zoneOne.length, zoneOne))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_ONE_WRITE_FAILED);
            return false;
        }
        //写入第二分区数据
        if (!device.write102(2, 0, zoneTwo.length, zoneTwo))
        {
            EnumECode.sendCode(handler, EnumECode.ECHG_102_ZONE_TWO_WRITE_FAILED);
            return false;
        }
        //修改密钥
        if (temp_2[0] == zoneFlagBytes[0])
        {
            newUserKey[0] = temp_2[1];
            newUserKey[1] = temp_2[2];
            if (!device.update102UserKey(newUserKey.length, newUserKey))
            {
                EnumECode.sendCode(handler, EnumECode.ECHG_102_USERKEY_CHANGE_FAILED);
                return false;
            }
        }
        EnumECode.sendCode(handler, EnumECode.CHARGE_SUCCEED);
        return true;
    }

    @Override
    public void onResponse(String response)
    {
        if (response == null)
        {
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_NULL);
        }
        else
        {
            try
            {
                // The reply must be a JSON object. Any other top-level value fails this cast with
                // a ClassCastException, which the JSONException catch below does not handle.
                JSONObject data = (JSONObject) new JSONTokener(response).nextValue();
                // status 为 1 表示成功
                if (data.getInt("status") != 1)
                {
                    String msg = data.getString("msg").trim();
                    if (msg == null || msg.equals(""))
                        EnumECode.sendCode(handler, EnumECode.EC_SERVER_DATA_ERROR);
                    else
                        EnumECode.sendCode(handler, EnumECode.withMessage(msg));
                    return;
                }
                // status => 1
                JSONObject json = data.getJSONObject("data");
                // All three fields must be present; a missing one throws JSONException before flag
                // is set, so a partial reply never triggers a write.
                readInfo = json.getString("toWriteOrdersAutoResult");
                secondKey = json.getString("key2");
                writeLogId = json.getString("writeLogId");
                flag = true;
            }
            catch (JSONException e)
            {
                // JSON parse and lookup failures are turned into handler messages instead of being
                // thrown, and flag stays as it was.
                String msg = e.getMessage().trim();
                if (msg == null || msg.equals(""))
                    EnumECode.sendCode(handler, EnumECode.EC_JSON_ERROR);
                else
                    EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
            }
        }
    }

    @Override
    public void onError(Exception e)
    {
        // A transport error with a non-empty message sends that text; otherwise it sends the
        // generic server-exception code. In both cases flag stays unset.
        if (e.getMessage() != null && !e.getMessage().equals(""))
            EnumECode.sendCode(handler, EnumECode.withMessage(e.getMessage()));
        else
            EnumECode.sendCode(handler, EnumECode.EC_SERVER_EXP);
    }
}
