/*
 * Static wrapper over one shared At88scXX handle for memory cards. The icc102 calls map three
 * areas onto card addresses by adding a fixed base (0, 0x16 or 0x5C) to the caller's start
 * address. The icc1608 read and write calls select a user area first. Most methods turn the
 * driver's success code 1 into 0 and pass other codes through; readUserArea returns the raw driver
 * value and readBlock a byte count. Only powerOn rebuilds the handle if it is null.
 */
package com.lantafen.device2;

import cn.com.lornelix.At88scXX;
import cn.com.lornelix.PosManager;

import com.melmerio.util.ByteUtil;

public class IccCardApi {

    private static At88scXX card = PosManager.create().at88scXX();


    public static int powerOn() {

        int ret = 0;
        if (card == null) {
            card = PosManager.create().at88scXX();
        }
        ret = card.powerOn();
        if (ret == 1) {
            ret = 0;
        }
        return ret;
    }

    public static int powerDown() {
        int ret = card.powerDown();
        if (ret == 1)
            ret = 0;
        return ret;
    }

    public static int readData(int area, int startAddress, int readLen, byte[] responseDatas) {

        int index = 0;
        int address = 0;
        int ret = 0;
        // Area 2 with start 4 reads from 0x5C + 4 = 0x60; an unknown area leaves the address at 0
        // whatever startAddress is.
        switch (area) {
            case 0:
                index = 0;
                address = startAddress + index;
                break;
            case 1:
                index = 0x16;
                address = startAddress + index;
                break;
            case 2:
                index = 0x5C;
                address = startAddress + index;
                break;
            default:
                break;
        }
        ret = card.icc102ReadData(address, responseDatas, readLen);
        if (ret == 1)
            ret = 0;
        return ret;
    }

    public static int writeData(int area, int startAddress, int writeLen, byte[] writeDatas) {

        int index = 0;
        int address = 0;
        int ret = 0;
        // Same area mapping as readData, e.g. area 1 with start 0 writes at 0x16.
        switch (area) {
            case 0:
                index = 0;
                address = startAddress + index;
                break;
            case 1:
                index = 0x16;
                address = startAddress + index;
                break;
            case 2:
                index = 0x5C;
                address = startAddress + index;
                break;
            default:
                break;
        }
        ret = card.icc102WriteData(address, writeDatas, writeLen);

        if (ret == 1)
            ret = 0;
        return ret;
    }

    /**
     * 校验密码
     *
     * @param verifyPwd 密码
     * @return 0成功，其他值为失败
     */
    public static int verifyPwd(byte[] verifyPwd) {
        int ret = card.icc102VerifyPwd(verifyPwd);
        if (ret == 1)
            ret = 0;
        return ret;
    }

    /**
     * 更新密码
     *
     * @param updatePwd 新密码
     * @return 0成功，其他值为失败
     */
    public static int updatePwd(byte[] updatePwd) {
        int ret = card.icc102UpdatePwd(updatePwd);
        if (ret == 1)
            ret = 0;
        return ret;
    }

    /**
     * 读取擦写密码
     *
     * @param type   密码类型
     * @param pwdLen 读取的擦写密码的长度
     * @param data   应答的擦写密码
     * @return 0成功，其他值为失败
     */
    public static int readEraseKey(int type, int pwdLen, byte[] data) {
        // Always reads from offset 0 of the erase-key block for the given type.
        int ret = card.icc102ReadEraseKeyBlock(type, 0, pwdLen, data);
        if (ret == 1)
            ret = 0;
        return ret;
    }

    /**
     * 校验擦写密码：读取卡内的擦写密码并与传入的数据比较
     *
     * @param type 密码类型 1 或 2
     * @param len  比较的长度
     * @param data 校验的擦写密码
     * @return 0成功，其他值为失败
     */
    public static int verifyEraseKey(int type, int len, byte[] data) {

        // -241 covers null data and any type other than 1 (6-byte key) or 2 (4-byte key).
        if (data == null)
            return -241;
        int klen;
        byte[] cardKey;
        switch (type) {
            case 1:
                klen = 6;
                break;
            case 2:
                klen = 4;
                break;
            default:
                return -241;
        }
        cardKey = new byte[klen];
        int ret = card.icc102ReadEraseKeyBlock(type, 0, klen, cardKey);
        // Matching the first len bytes returns 0 without checking the read's result; on a mismatch
        // the read's raw return comes back, not folded to 0.
        if (ByteUtil.compare(cardKey, data, len) == 0)
            return 0;
        return ret;
    }

    /**
     * 擦除数据，将所选区域的数据写为 0xFF
     *
     * @param area         0,1,2，对应区域
     * @param startAddress 该区域的起始地址
     * @param length       要擦除的长度
     * @return 0成功，其他值为失败
     */
    public static int eraseData(int area, int startAddress, int length) {
        // Builds length bytes of 0xFF and writes them through the same area mapping, e.g. area 1,
        // start 2, length 3 sets 0x18 to 0x1A to FF.
        byte[] Sendbuffer = new byte[length];
        ByteUtil.fill(Sendbuffer, 0xff, length);
        int index = 0;
        int address = 0;
        int ret = 0;
        switch (area) {
            case 0:
                index = 0;
                address = startAddress + index;
                break;
            case 1:
                index = 0x16;
                address = startAddress + index;
                break;
            case 2:
                index = 0x5C;
                address = startAddress + index;
                break;
            default:
                break;
        }

        ret = card.icc102WriteData(address, Sendbuffer, length);
        if (ret == 1)
            ret = 0;
        return ret;


    }

    /**
     * 读取用户区数据，此方法限于AT88SC1608
     *
     * @param userArea 用户区
     * @param address  地址
     * @param pData    返回的数据
     * @return 读取结果
     */
    public static int readUserArea(byte userArea, byte address, byte[] pData) {
        // 选择用户区域
        card.icc1608SelectUserArea(userArea);
        // The selection's return value is not checked, and the read's raw value is returned
        // without being folded to 0.
        int result = card.icc1608Read((byte) 0xB1, address, pData);
        return result;
    }

    /**
     * 写数据，这里的写是普通写区域，此方法适合于AT88SC1608
     *
     * @param userArea 写区域
     * @param address  地址
     * @param pData    写的数据
     * @return 0 成功，其他失败
     */
    public static int writeUserArea(byte userArea, byte address, byte[] pData) {
        card.icc1608SelectUserArea(userArea);
        // As in readUserArea the selection is unchecked, but here a write returning 1 becomes 0.
        int ret = card.icc1608Write((byte) 0xB0, address, pData);
        if (ret == 1)
            ret = 0;
        return ret;
    }

    /**
     * 读AT88SC1608的块数据
     *
     * @param blockNumber 块地址
     * @param length      数据长度
     * @param data        返回的数据
     * @return 复制到 data 的字节数，负数为失败
     */

    public static int readBlock(int blockNumber, int length, byte[] data) {

        if (data == null) {
            return -241;
        }
        // The temporary buffer holds length bytes; a negative driver return is passed back before
        // anything is copied.
        byte[] outPut = new byte[length];
        int ret = card.icc1608Read((byte) 0xB5, (byte) blockNumber, outPut);
        if (ret < 0) return ret;
        // The count is capped at data's size, e.g. 16 bytes read into an 8-byte data copies and
        // returns 8.
        if (data.length < ret)
            ret = data.length;
        ByteUtil.copy(data, outPut, ret);
        return ret;
    }


    public static int verifyKey1608(byte userArea, byte[] verifyKey, byte verifyZone) {
        Byte securedLevel = new Byte((byte) 0x00);
        byte secuLevel = 0x00;

        card.icc1608ReadAuthority(verifyZone, securedLevel);
        // 安全级别取权限字节的 bit2-4
        secuLevel = (byte) ((securedLevel.byteValue() >> 2) & 7);

        int ret = card.icc1608VerifyKey(userArea, verifyKey, secuLevel);
        if (ret == 1)
            ret = 0;
        return ret;

    }

    public static int checkCardType(byte[] outBuff) {
        // The driver fills outBuff, and a return of 1 becomes 0.
        int ret = card.icc1608CheckCardType(outBuff);
        if (ret == 1)
            ret = 0;
        return ret;
    }
}
