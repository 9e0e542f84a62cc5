/*
 * Forwards general device functions to a PosManager created with each instance: random numbers,
 * secure-element (SE) flash, named SE files, NVRAM, ID codes, card reader configuration and a
 * serial-port test. Most methods validate arguments first and either return -101 or throw
 * NullPointerException or RuntimeException before any device call. They then return PosManager's
 * result. A few methods reshape that result: getRandom trims the random buffer, readFileFromSE
 * maps 1 to len, and getFileListInSe parses the SE file list into names.
 */
package cn.com.lornelix;

import android.os.Bundle;
import android.util.Log;

import cn.com.lornelix.config.CardReaderConfig;

import java.util.ArrayList;
import java.util.Arrays;

public final class Basic {

    PosManager mPosManager = PosManager.create();

    protected Basic() {

    }

    /**
     * 获取随机数
     *
     * @return null ：表示获取随机数失败；否则返回获取到的随机数
     */
    public byte[] getRandom() {
        // The device fills up to 25 bytes and returns a count, and only that many are kept: a
        // result of 8 yields an 8-byte array, and zero or below yields null.
        byte[] rdata = new byte[25];
        int ret = mPosManager._getRandom(rdata);
        if (ret <= 0)
            return null;
        byte rd[] = Arrays.copyOf(rdata, ret);
        return rd;
    }

    private int changeUsb(int ch) {
        int ret;
        ret = mPosManager.changeUSB(ch);
        return (ret);
    }

    /**
     * 设置加解密开关
     *
     * @param name 1 打开，0 关闭
     */
    public int setEncrypt(int name) {
        if (name != 0 && name != 1) {
            return -101;
        }
        return mPosManager.setEncrypt(name);

    }

    /**
     * 获取 SE 状态
     */
    public int getSEStatus() {
        return mPosManager.get_se_status();
    }

    /**
     * 读取SE中的Flash数据区
     *
     * @param FlashAddr    起始地址，0 - 0xFFFF
     * @param DataBuf      读取Flash内容，长度不小于4096
     */
    public int readSeExternalFlash(int FlashAddr, byte[] DataBuf) {
        if ((FlashAddr < 0) || (FlashAddr > 65535) ||
                (DataBuf == null) || (DataBuf.length < 4096)) {
            return -101;
        }
        return mPosManager.readSeFlash(FlashAddr, DataBuf);
    }

    /**
     * 写入SE中的Flash数据区
     *
     * @param FlashAddr    Flash 地址，0 - 0xFFFF
     * @param DataBuf      写入Flash内容
     */
    public int writeSeExternalFlash(int FlashAddr, byte[] DataBuf) {
        if ((FlashAddr < 0) || (FlashAddr > 65535) || (DataBuf == null) || (DataBuf.length <= 0)) {
            return -101;
        }
        // The array's full length is the write length; the address limit matches
        // readSeExternalFlash.
        return mPosManager.writeSeFlash(FlashAddr, DataBuf, DataBuf.length);
    }

    // 0 -- permission denied ，1 -- access
    public boolean checkPermission(int uid, String msg) {
        if (msg == null) {
            Log.d("checkPermission",
                    "String permission should not be null");
            return false;
        }
        int ret = mPosManager.checkPermission(uid, msg);
        Log.d("checkPermission", "checkPermission ret = " + ret);
        // Only a device result of exactly 1 grants access; any other value, negative errors
        // included, yields false.
        if (ret == 1)
            return true;
        else
            return false;
    }

    /**
     * 打断正在运行的命令
     */
    public int stopCommand() {
        return mPosManager.stopCommand();
    }

    /**
     *  获取破坏性攻击状态码
     */
    public int getTemperAttackCode() {
        return mPosManager.getTemperAttackCode();
    }

    /**
     * 设置读卡器配置
     *
     * @param bundle 读卡器配置信息，不能为空
     */
    public int setCardReaderConfig(Bundle bundle) {
        // Bad input throws here instead of returning -101. CardReaderConfig turns the bundle into
        // bytes, and the byte count is sent as the length.
        if (bundle == null) {
            throw new NullPointerException(
                    "bundle should not be null");
        }
        CardReaderConfig config = new CardReaderConfig();
        config.setConfig(bundle);
        byte[] configByte = config.getByteArrays();
        return mPosManager.setCardReaderConfig(configByte, configByte.length);
    }

    /**
     * 与串口发送数据
     *
     * @param in  向串口发送的数据源，不能为空
     * @param out 服务返回出来的数据，不能为空
     */
    public int testSerialport(byte[] in, byte[] out) {
        if (in == null || out == null) {
            throw new NullPointerException(
                    "byte[] in or byte[] out should not be null");
        }
        // out must hold at least as many bytes as in, and in is capped at 4096 (4 * 1024) bytes.
        if (out.length < in.length) {
            throw new RuntimeException("out.length < in.length");
        }
        if (in.length > 4 * 1024) {
            throw new RuntimeException("in.length max 4096");
        }
        return mPosManager.testSerialport(in, out);
    }

    /**
     * @param buffer 需要输入的地址buffer，长度大于等于128
     */
    public int readSmartposIDCode(byte[] buffer) {
        if (buffer == null) {
            throw new NullPointerException("buffer should not be null");
        }
        if (buffer.length < 128) {
            throw new RuntimeException("pls keep buffer.length >= 128");
        }
        return mPosManager.readSmartposIDCode(buffer);
    }
    /**
     * @param data 需要写入的数据，长度大于等于128
     */
    public int writeSmartposIDCode(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data should not be null");
        }
        if (data.length < 128) {
            throw new RuntimeException("pls keep data.length >= 128");
        }
        return mPosManager.writeSmartposIDCode(data);
    }

    /**
     * 读取NVRAM
     *
     * @param index 从nvram的offset开始读取N个字节
     * @param buf   读取并且最终返回的结果
     * @param len   读取nvram的长度限制
     */
    public int readNvRamFile(int index, byte[] buf, int len) {
        if (buf == null) {
            throw new NullPointerException("buf should not be null");
        }
        // A negative index or len, or a len above 128, returns -101; the caller must size buf for
        // len.
        if (index < 0 || len < 0) return -101;
        if (len > 128) return -101;
        return mPosManager.readNvRamFile(index, buf, len);
    }

    /**
     * @param index 从nv中的offset开始写入n个字节
     * @param data  从偏移量index开始，将data中的数据写入到nvram指定的位置
     * @param len   定义写入的长度
     */
    public int writeNvRamFile(int index, byte[] data, int len) {
        if (data == null) {
            throw new NullPointerException("data should not be null");
        }
        if (index < 0 || len < 0) return -101;
        if (len > 128) return -101;
        return mPosManager.writeNvRamFile(index, data, len);
    }

    /**
     * @param strName 用户分配的内存(不为空，长度不超过16)
     * @param buf     (不为空)
     * @param offset  偏移
     * @param len     写入数据长度
     */
    public int writeFileToSE(String strName, byte[] buf, int offset, int len) {
        // The checks stop at the first failure with -101: the name is at most 16 characters,
        // offset is non-negative, and len is no larger than buf.
        if (strName == null) return -101;
        if (strName.length() > 16) return -101;
        if (offset < 0) return -101;
        if (buf == null) return -101;
        if (len > buf.length) return -101;

        return mPosManager.writeFileToSE(strName, buf, offset, len);
    }

    /**
     * @param strName 之前定义的key值
     * @param buf     输出数据(不为空)
     * @param offset  偏移量
     * @param len     读取长度
     * @return 成功返回读取长度 len，否则返回底层返回值
     */
    public int readFileFromSE(String strName, byte[] buf, int offset, int len) {
        if (strName == null) return -101;
        if (strName.length() > 16) return -101;
        if (offset < 0) return -101;
        if (buf == null) return -101;
        if (len > buf.length) return -101;

        int ret = mPosManager.readFileFromSE(strName, buf, offset, len);
        // A device result of 1 is reported as the requested length, so len 32 returns 32; every
        // other value, errors included, passes through unchanged.
        if (ret == 1)
            return len;
        else
            return ret;
    }

    /**
     * @param strName 删除指定key的内存
     */
    public int deleteFileInSe(String strName) {
        if (strName == null) return -101;
        if (strName.length() > 16) return -101;
        return mPosManager.deleteFileInSe(strName);
    }

    /**
     * @param fileList 输出的值
     * @return <0，调用失败；否则返回读取到的文件个数
     */
    public int getFileListInSe(ArrayList<String> fileList) {
        if (fileList == null) return -101;
        // The list is cleared first, so it stays empty when the device call fails.
        fileList.clear();
        // A 2048-byte buffer holds at most 128 names of 16 bytes each.
        byte ret[] = new byte[2048];
        int iReturnCode = -1;
        iReturnCode = mPosManager.getFileListInSe(ret);
        if (iReturnCode < 0)
            return iReturnCode;
        // each record is a 16-byte, zero-terminated name
        int numRecord = iReturnCode / 16;
        for (int i = 0; i < numRecord; i++) {
            StringBuilder sb = new StringBuilder();
            // Each byte becomes one char. A zero byte ends the name early, and 16 bytes without a
            // zero give a 16-character name.
            for (int j = i * 16; j < (i + 1) * 16; j++) {
                if (ret[j] == 0)
                    break;
                sb.append((char) ret[j]);
            }
            fileList.add(sb.toString());
        }
        return numRecord;

    }

    /***
     * 读取flash
     * @param offset 开始读取的偏移量
     * @param destData 最终读取返回的数据
     */
    public int readFlashData(int offset, byte[] destData) {
        // Offsets run from 0 to 2560 * 1024 - 1 (2,621,439). The transfer length is the array's
        // length and must be 1–4096.
        if (offset < 0 || offset > (2560 * 1024 - 1)) {
            return -101;
        }
        if (destData == null) {
            return -101;
        }
        int len = destData.length;
        if (len < 1 || len > 4 * 1024) {
            return -101;
        }
        return mPosManager.readFlashDataFromSe(offset, len, destData);
    }

    /***
     * 写入flash
     * @param offset 开始写入的偏移量
     * @param srcData 写入的数据
     */
    public int writeFlashData(int offset, byte[] srcData) {
        // Same offset and length limits as readFlashData.
        if (offset < 0 || offset > (2560 * 1024 - 1)) {
            return -101;
        }
        if (srcData == null) {
            return -101;
        }
        int len = srcData.length;
        if (len < 1 || len > 4 * 1024) {
            return -101;
        }
        return mPosManager.writeFlashDataToSe(offset, len, srcData);
    }

    /***
     * 删除flash
     * @param offset 开始删除的偏移量
     * @param lenth 删除数据的长度
     */
    public int deleteFlashData(int offset, int lenth) {
        if (offset < 0 || offset > (2560 * 1024 - 1)) {
            return -101;
        }
        // lenth is limited on its own to 1 through 2,621,440.
        if (lenth < 1 || lenth > 2560 * 1024) {
            return -101;
        }
        return mPosManager.deleteFlashDataInSe(offset, lenth);
    }


}
