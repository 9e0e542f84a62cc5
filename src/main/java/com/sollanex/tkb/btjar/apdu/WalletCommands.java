/*
 * Builds card command frames as byte arrays, hex-encodes them with ByteUtils and sends them
 * through the inherited cardChannel with the inherited timeout. Every method returns false when
 * the channel is null or not connected, and it turns a CardException into a printed stack trace
 * and a false result. Read methods copy the front of the decoded reply into an array the caller
 * supplies, and that array's length sets how many bytes are taken. Write and update methods return
 * true once their frames have been sent, whatever the card replies.
 */
package com.sollanex.tkb.btjar.apdu;

import android.util.Log;

import com.sollanex.tkb.btjar.exception.CardException;
import com.sollanex.tkb.btjar.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class WalletCommands extends BaseCardCommand {

    public WalletCommands() {
        super();
    }

    /**
     * 发送查询指令，回复首字节为0x05时返回true
     */
    public boolean queryStatus() {
        try {
            // Sends the balanceQueryCmd frame and returns true only when the reply decodes to at
            // least one byte whose first byte is 0x05, so a null or empty reply gives false.
            if (cardChannel != null && cardChannel.isConnected()) {
                Log.i("", ByteUtils.bytesToHex(balanceQueryCmd));
                String sendRet = cardChannel.sendApdu(ByteUtils.bytesToHex(balanceQueryCmd), this.timeout,
                        false);
                if (sendRet == null) {
                    return false;
                }

                Log.i("", sendRet);
                byte[] ret = ByteUtils.hexToBytes(sendRet);
                if (ret != null && ret.length >= 1 && ret[0] == 0x05) {
                    return true;
                }
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }

    // region 读写相关

    /**
     * 读取记录型文件内n条连续记录的全部或若干字节
     *
     * @param recordLen 记录的长度
     */
    public boolean readRecordData(int sfi, int p1, int recordLen,
                                  byte[] recordData) {
        try {
            if (cardChannel != null && cardChannel.isConnected()) {
                byte[] command = new byte[]{(byte) 0x16};
                // intToBytes with length 1 keeps only the low byte, so p1 = 300 goes out as 0x2C;
                // the same holds for recordLen and sfi.
                byte[] recordByte = ByteUtils.intToBytes(p1, 1);
                byte[] recordLenByte = ByteUtils.intToBytes(recordLen, 1);

                byte[] select01Bytes = ByteUtils.concatTwo(new byte[]{(byte) 0x1A},
                        ByteUtils.intToBytes(sfi, 1));
                // A 0x1A frame carrying the sfi is sent before the read and its reply is
                // discarded; the read frame that follows is 0x16, p1, recordLen.
                cardChannel.sendApdu(ByteUtils.bytesToHex(select01Bytes), this.timeout, false);

                byte[] commandBytes = ByteUtils.concatAll(command, recordByte,
                        recordLenByte);

                String sendRet = cardChannel.sendApdu(ByteUtils.bytesToHex(commandBytes),
                        this.timeout, false);

                // The reply is hex with two characters per byte, so an 8-byte recordData needs at
                // least 16 characters; reply bytes beyond recordData.length are dropped.
                if (sendRet == null || sendRet.length() < 2 * recordData.length) {
                    return false;
                }
                byte[] ret = ByteUtils.hexToBytes(sendRet);
                System.arraycopy(ret, 0, recordData, 0, recordData.length);

                return true;
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 将从输入数据区中读入的N个字节数据写入记录文件
     */
    public boolean writeRecords(int sfi, int p1, int n, byte[] combineDatas) {
        try {
            if (cardChannel != null && cardChannel.isConnected() && combineDatas != null && combineDatas.length > 0) {
                byte[] command = new byte[]{(byte) 0x17};

                byte[] select01 = ByteUtils.concatTwo(new byte[]{(byte) 0x1A},
                        ByteUtils.intToBytes(sfi, 1));
                cardChannel.sendApdu(ByteUtils.bytesToHex(select01), this.timeout, false);
                // Holds the number of bytes in the leading chunk that brings p1 up to the next
                // multiple of 16; it stays 0 when p1 already sits on a boundary.
                int nRealQueryFirst = 0;
                List<String> datalist = new ArrayList<>();

                // 首段补齐到16字节边界，其余按16字节分段
                int modCount = p1 % 16;
                if (modCount > 0) {
                    nRealQueryFirst = Math.min(16 - modCount, combineDatas.length);
                    datalist.add(ByteUtils.bytesToHexRange(combineDatas, 0,
                            nRealQueryFirst));
                }

                // Worked example: p1 = 10 with 30 bytes gives a 6-byte head, one full 16-byte
                // chunk and an 8-byte tail, written at offsets 10, 16 and 32.
                for (int i = 0; i < (combineDatas.length - nRealQueryFirst) / 16; i++) {
                    datalist.add(ByteUtils.bytesToHexRange(combineDatas,
                            nRealQueryFirst + 16 * i, 16));
                }
                if ((combineDatas.length - nRealQueryFirst) % 16 > 0) {
                    int sLen = (combineDatas.length - nRealQueryFirst) % 16;
                    datalist.add(ByteUtils.bytesToHexRange(combineDatas,
                            combineDatas.length - sLen, sLen));
                }

                for (int i = 0; i < datalist.size(); i++) {
                    String data = datalist.get(i);
                    // Each chunk is sent as 0x17, the current p1, the chunk length and the chunk
                    // bytes, and p1 then advances by that length.
                    int ln = data.length() / 2;

                    byte[] cmd = ByteUtils.concatAll(command,
                            ByteUtils.intToBytes(p1, 1),
                            ByteUtils.intToBytes(ln, 1),
                            ByteUtils.hexToBytes(data));
                    cardChannel.sendApdu(ByteUtils.bytesToHex(cmd), this.timeout,
                            false);
                    p1 += ln;
                    // Once p1 reaches 0xFF the remaining chunks are skipped and the method still
                    // returns true; larger offsets would be cut to one byte by intToBytes.
                    if (p1 >= 0xFF) {
                        break;
                    }
                }
                return true;
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 更新记录文件的某条记录
     */
    public boolean updateRecord(int recordNo, int p1, byte[] data) {
        try {
            if (cardChannel != null && cardChannel.isConnected()) {
                // The frame is 0x19 0x01, the low byte of recordNo, then data as given; data must
                // not be null, because concatAll reads the length of each part.
                byte[] command = new byte[]{(byte) 0x19, (byte) 0x01};
                byte[] recordByte = ByteUtils.intToBytes(recordNo, 1);

                byte[] commandBytes = ByteUtils.concatAll(command, recordByte,
                        data);

                cardChannel.sendApdu(ByteUtils.bytesToHex(commandBytes), this.timeout, false);

                return true;
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 将N个字节数据写入透明文件指定字节开始的字节单元
     */
    public boolean updateFile(int sfi, int p1, byte[] data) {
        try {
            if (cardChannel != null && cardChannel.isConnected()) {
                // The frame is 0x19 0x00, the low byte of sfi, then data; no 0x1A frame is sent
                // first, unlike in readRecordData and writeRecords.
                byte[] command = new byte[]{(byte) 0x19, (byte) 0x00};

                byte[] commandBytes = ByteUtils.concatAll(command,
                        ByteUtils.intToBytes(sfi, 1), data);

                cardChannel.sendApdu(ByteUtils.bytesToHex(commandBytes), this.timeout, false);

                return true;
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 读取透明文件内指定读取的字节数据
     */
    public boolean readBlock(int sfi, int offset, byte[] data) {
        try {
            if (cardChannel != null && cardChannel.isConnected()) {
                byte[] command = new byte[]{(byte) 0x18};
                // The frame is 0x18, sfi, then the low byte of offset; data.length, which is not
                // part of the frame, decides how many reply bytes are copied.
                byte[] p3bytes = ByteUtils.intToBytes(offset, 1);

                byte[] commandBytes = ByteUtils.concatAll(command, ByteUtils.intToBytes(sfi,1),
                        p3bytes);

                String sendRet = cardChannel.sendApdu(ByteUtils.bytesToHex(commandBytes),
                        this.timeout, false);

                if (sendRet == null || sendRet.length() < 2 * data.length) {
                    return false;
                }
                byte[] ret = ByteUtils.hexToBytes(sendRet);
                System.arraycopy(ret, 0, data, 0, data.length);
                return true;
            }
        } catch (CardException e) {
            e.printStackTrace();
        }
        return false;
    }

    // endregion

}
