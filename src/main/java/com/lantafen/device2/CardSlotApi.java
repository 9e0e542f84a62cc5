/*
 * Drives contact card slots through a shared SmartCard handle, and 4442 memory cards through a
 * lazily created SLE4442 handle. init powers a slot on (slot index is the low nibble of the card
 * number), marks it in openFlags and picks the transfer mode from bit 7 of Vcc. transmit then
 * frames each command with length fields and, in APDU mode, loops to fetch follow-up responses;
 * powerOff later clears the flag. The memory-card calls need openMem first, and read, write and
 * verify return 1 at once when the request's result is non-zero. Most methods return 0 for success
 * and 1 for failure.
 */
package com.lantafen.device2;

import android.util.Log;

import cn.com.lornelix.PosManager;
import cn.com.lornelix.SLE4442;
import cn.com.lornelix.SmartCard;

import com.melmerio.util.ByteUtil;
import com.melmerio.trans.api.bean.ApduCommand;
import com.melmerio.trans.api.bean.ApduResponse;
import com.melmerio.trans.api.bean.PswRequest;
import com.melmerio.trans.api.bean.TransRequest;
import com.melmerio.trans.api.bean.TransResponse;
import com.melmerio.trans.api.Beeper;
import com.melmerio.trans.api.jni.ByteConv;

public class CardSlotApi {
    /**
     * Created when the class loads and shared by every slot index.
     */
    static SmartCard smartCard = PosManager.create().smartCard();

    /**
     * One entry per slot index 0 to 2: a successful init sets it to 1 and powerOff resets it to 0.
     * transmit refuses a slot at 0, and powerOff skips the hardware calls for it.
     */
    static int[] openFlags = new int[3];
    private static SLE4442 memCard;
    /**
     * Rewritten by every init and read by transmit; being class-wide, the last init decides the
     * mode for all slots.
     */
    private static int transferMode;


    /***
     * 检测卡是否在位，仅支持卡槽 0
     */
    public static int isPresent(int CardNo) {
        // Beeps for 50 on every call, before any check.
        Beeper.beep(50);

        int index = cardIndex(CardNo);
        // Any slot other than 0 reports 1 without a query, e.g. CardNo 0x41 gives index 1, so 1.
        if (index > 0)
            return 1;
        // For slot 0 the result is 0 only when queryPresence answers exactly 1; every other answer
        // gives 1.
        if (smartCard.queryPresence(index) != 1)
            return 1;

        return 0;
    }

    public static void powerOff(int CardNo) {
        int index = cardIndex(CardNo);
        // The low nibble can reach 15, but only indices 0 to 2 fit openFlags.
        if (index > 2)
            return;

        if (openFlags[index] == 0)
            return;


        int ret = smartCard.powerOff(index);
        int close = smartCard.close(index); //释放
        Log.i("MS_INFO", "MS_INFO IccPowerOff_Api, close = " + close + " ,powerOff = " + ret);
        openFlags[index] = 0;
    }

    public static int closeMem(TransRequest trans_req) {

        // The handle is cleared whether or not close returns 1, so the next openMem builds a new
        // one; only a return of 1 counts as success.
        if (memCard != null) {
            int ret = memCard.close();
            if (ret == 1) {
                memCard = null;
                return 0;
            }
            memCard = null;
            Log.e("MS_INFO", " Mem close ret==" + ret);
            return 1;

        } else {
            Log.e("MS_INFO", " Mem close sle4442=null , open again");
            return 1;
        }


    }

    public static int openMem(TransRequest trans_req) {

        if (memCard == null) {
            memCard = PosManager.create().sle4442();
        }
        int ret = memCard.open();
        // -112 is accepted alongside 1, the same code init tolerates from smartCard.open.
        if (ret != 1 && ret != -112) {
            Log.e("MS_INFO", " MemCard open error ret==" + ret);
            return 1;
        }

        return 0;

    }


    public static int readMem(TransRequest trans_req, int iOffset, int iReadLen, TransResponse trans_res) {
        if (trans_req.getResult() != 0)
            return 1;

        byte[] szOutPut = new byte[iReadLen];
        // The offset is cast to a byte, keeping only its low 8 bits, e.g. 0x105 becomes 0x05.
        int ret = memCard.read((byte) 0, (byte) iOffset, szOutPut, iReadLen);
        if (ret <= 0) {
            Log.e("MS_INFO", "memCard read error ret==" + ret);
            return 1;
        }
        // The data keeps the full iReadLen buffer, while the length holds the count the card
        // actually returned.
        trans_res.setData(szOutPut);
        trans_res.setLength(ret);
        return 0;
    }


    public static int writeMem(TransRequest trans_req, byte[] szWriteBuff, int iOffset, int iWriteLen, TransResponse trans_res) {
        if (trans_req.getResult() != 0) {
            return 1;
        }
        Log.e("MS_INFO", "4442 card MemIccWriteData_Api WriteLen == " + iWriteLen + " // " + szWriteBuff.length);
        // The length is capped at the buffer size, so subBytes never reads past szWriteBuff.
        if (iWriteLen > szWriteBuff.length)
            iWriteLen = szWriteBuff.length;
        int ret = memCard.wirte((byte) 0, (byte) iOffset,
                ByteUtil.subBytes(szWriteBuff, 0, iWriteLen), iWriteLen);
        // The ATR is read even when the write failed, so trans_res always ends up holding the 4
        // ATR bytes.
        readAtr(trans_res);
        if (ret != 1) {
            Log.e("MS_INFO", "memCard write error ret==" + ret);
            return 1;
        }
        return 0;
    }

    /**
     * 校验或修改密码
     */
    public static int verifyMem(TransRequest trans_req, PswRequest psw_req, TransResponse trans_res) {
        // Mode 0 only verifies the key, mode 1 verifies and then changes it, and any other mode
        // returns 0 without touching the card.
        if (trans_req.getResult() != 0) {
            return 1;
        }

        // 校验
        if (psw_req.getMode() == 0) {
            int ret = memCard.verifyKey(psw_req.getKey());
            readAtr(trans_res);
            if (ret != 1) {
                Log.e("MS_INFO", "memCard 校验  error ret == " + ret);
                return 1;
            }
        }
        // 修改密码
        if (psw_req.getMode() == 1) {
            //校验
            int ret = memCard.verifyKey(psw_req.getKey());
            if (ret != 1) {
                Log.e("MS_INFO", "memCard 校验  error ret == " + ret);
                return 1;
            }

            // The key is changed only after the old key verifies; in mode 1 the ATR is read only
            // after the change attempt.
            ret = memCard.modifyKey(psw_req.getKey(), psw_req.getNewKey());
            readAtr(trans_res);
            if (ret != 1) {
                Log.e("MS_INFO", "memCard 修改密码  error ret == " + ret);
                return 1;
            }
            Log.e("MS_INFO", "----memCard 修改密钥成功 ----");
        }

        return 0;
    }


    /*
     * 获取卡类型；查询失败时尝试对卡槽 0 上电，上电成功则返回 7
     */

    public static int getCardType() {
        // A positive card type is returned as is. Otherwise slot 0 is initialized with Vcc 0x01
        // (1.8V, APDU mode): success reports 7 and leaves the slot open with its flag set, failure
        // reports -2.
        int ret = smartCard.queryCardType();
        if (ret <= 0) {
            byte[] atr = new byte[1024];
            byte[] atrLen = new byte[16];
            int initRet = init(0, 0x01, atr, atrLen);
            if (initRet == 0x00) {
                return 0x07;
            } else
                Log.e("MS_INFO", "MS_INFO IccGetCardType_Api, queryCardType Ret = " + ret);
            return -2;
        }
        return ret;
    }


    public static int init(int CardNo, int Vcc, byte[] ATR, byte[] ATRLen) {

        // 238 is returned before any hardware call when either output buffer is null.
        if (ATR == null || ATRLen == null) {
            int errCode = 238;
            return errCode;
        }

        // The low nibble of Vcc selects the voltage (1, 2 or 3) and bit 7 the transfer mode. E.g.
        // 0x82 gives 3.0V with TRANSFER_MODE_EYMV, and 0x01 gives 1.8V with TRANSFER_MODE_APDU.
        int VccTemp = Vcc & 0x0F;
        if ((Vcc & 0x80) != 0x00)
            transferMode = TRANSFER_MODE_EYMV;
        else
            transferMode = TRANSFER_MODE_APDU;

        // Bits 4 to 6 of CardNo give the card type, e.g. 0x41 is type 4 on slot 1.
        int mCardType = (CardNo >> 4) & 7;

        int index = cardIndex(CardNo);
        if (index > 2) {
            return 1;
        }

        if (VccTemp < 1 || VccTemp > 3) {
            return 1;
        }

        int ret = 0x00;
        // Only slot 0 gets a voltage choice; slots 1 and 2 use the plain init. This init result is
        // only logged before open overwrites it.
        if (index == 0) {
                if (VccTemp == 1) {
                    ret = smartCard.init(SmartCard.VoltageType.V1_8);
                } else if (VccTemp == 2) {
                    ret = smartCard.init(SmartCard.VoltageType.V3_0);
                } else if (VccTemp == 3) {
                    ret = smartCard.init(SmartCard.VoltageType.DEFAULT);
                }

        } else if (index == 1) {
            ret = smartCard.init();
        } else if (index == 2) {
            ret = smartCard.init();
        }
        Log.i("MS_INFO", "--->>VccTemp: " + VccTemp + "  <<<init: " + ret);
        // SAM 卡需要设置波特率
        if (mCardType == 4) {
            smartCard.samSetBaudrate(index, 38400);
        }


        ret = smartCard.open(index, null);
        // -112 is tolerated; any other negative result closes the slot and fails.
        if (ret < 0 && ret != -112) {
            Log.e("MS_INFO", "MS_INFO IccInit_Api, open Ret = " + ret);
            smartCard.close(index);
            return 1;
        }

        ret = smartCard.powerOn(index, ATR, null);
        // powerOn's positive return is the ATR length; zero or less undoes open, with a power-off
        // and close.
        if (ret <= 0) {
            Log.e("MS_INFO", "MS_INFO IccInit_Api, powerOn Ret = " + ret);
            smartCard.powerOff(index);
            smartCard.close(index);

            return 1;
        }

        // ATRLen receives the ATR length through ByteConv.putShort, and the method's own result
        // becomes 0.
        ByteConv.putShort(ATRLen, (short) ret);
        ret = 0;
        smartCard.enableAutoReply(index, false);

        // Only now may transmit and powerOff act on this slot.
        openFlags[index] = 1;
        return ret;

    }

    /**
     * Strips the card-type bits above the nibble, e.g. 0x41 becomes slot 1.
     */
    static int cardIndex(int number) {
        return (number & 0x0F);
    }

    /**
     * Copies a fixed 4 ATR bytes to the start of trans_res's data, which must already hold at
     * least 4 bytes, and sets the length to 4.
     */
    private static void readAtr(TransResponse trans_res) {

        int atrLen = 4;
        byte[] atr = new byte[atrLen];
        memCard.getATR(atr, atrLen);

        System.arraycopy(atr, 0, trans_res.getData(), 0, atr.length);
        trans_res.setLength(atr.length);
    }

    /**
     * Stores the count truncated to a byte in buffer[0], returning 1 only for a negative count; it
     * does not check the request's result and needs memCard opened.
     */
    public static int getCheckTime(TransResponse trans_res) {
        int ret = memCard.remainCheckTime();
        trans_res.buffer[0] = (byte) ret;

        if (ret >= 0)
            return 0;
        else return 1;
    }

    /**
     * Low two bits of the current command's CLA, reused as the CLA of a generated GET RESPONSE; it
     * is shared by all slots.
     */
    static byte blockNumber;

    // transfer mode
    private static final int TRANSFER_MODE_APDU = 1;
    private static final int TRANSFER_MODE_EYMV = 0;

    public static void transmit(int CardNo, ApduCommand command, ApduResponse response) {
        if (command == null || response == null) return;

        int index = cardIndex(CardNo);
        if (index > 2)
            return;

        if (openFlags[index] == 0) {
            Log.i("MS_INFO", "mIcOpenFlag[CardNo] == 0");
            return;
        }
        boolean bClass = false;
        byte mProtocol;
        // Only CLA high nibbles 0x0, 0x8, 0x9 and 0xA keep their low two bits, e.g. CLA 0x81 gives
        // 1 and CLA 0xC1 gives 0.
        mProtocol = (byte) (command.header[0] & 0XF0);
        if ((mProtocol == (byte) 0x00) || (mProtocol == (byte) 0x80)
                || (mProtocol == (byte) 0x90) || (mProtocol == (byte) 0xA0))
            bClass = true;

        if (bClass)
            blockNumber = (byte) ((command.header[0]) & 0X03);
        else
            blockNumber = 0;

        boolean flag = true;
        int xLen = 0;
        int backLen = 0;
        byte backSw1 = 0x00;
        byte backSw2 = 0x00;
        byte[] rBuffer;
        do {
            // 命令格式：4 字节头 + 2 字节 Lc + 数据 + 2 字节 Le
            rBuffer = new byte[1024];
            byte[] rBuffer1 = new byte[2];
            ByteUtil.arrayCopy(rBuffer, 0, command.header, 0, 4);
            ByteConv.putShort(rBuffer1, command.lc);
            ByteUtil.arrayCopy(rBuffer, 4, rBuffer1, 0, 2);
            // Example: lc 3 yields a frame of 4 + 2 + 3 + 2 = 11 bytes.
            xLen = 6;
            if (command.lc > 0) {
                // lc must not exceed command.data's length, nor the 1016 bytes left in the
                // 1024-byte buffer after the other fields.
                ByteUtil.arrayCopy(rBuffer, 6, command.data, 0, command.lc);
                xLen = command.lc + 6;
            }

            ByteConv.putShort(rBuffer1, command.le);
            ByteUtil.arrayCopy(rBuffer, xLen, rBuffer1, 0, 2);
            xLen += 2;

            byte[] cmdBuffer = ByteUtil.subBytes(rBuffer, 0, xLen);
            // A fresh buffer takes the reply: a 2-byte length, the data, then SW1 and SW2.
            rBuffer = new byte[1024];
            // A thrown error counts as an empty reply, which ends the loop with status -0x56.
            try {
                backLen = smartCard.transmit(index, cmdBuffer, rBuffer);
            } catch (Throwable e) {
                Log.i("MS_INFO", "--->>mIcM.transmit: " + e.getMessage());
                e.printStackTrace();
                backLen = 0;
            }
            if (backLen == 85) {
                System.out.println();
            }
            // the response must be longer than its 2-byte length prefix
            if (backLen <= 0x02) {
                response.status = -0x56;
                break;
            }

            int dataLen = ByteConv.getShort(rBuffer);
            // Rejects a length that would run past the buffer together with its prefix and status
            // words, e.g. 1021 needs 1025 bytes; also rejects one that will not fit response.data.
            if (dataLen < 0 || dataLen + 4 > rBuffer.length || dataLen > response.data.length) {
                response.status = -0x56;
                break;
            }

            response.status = 1;
            response.length = ByteConv.getShort(rBuffer);
            ByteUtil.arrayCopy(response.data, 0, rBuffer, 2, response.length);

            backSw1 = rBuffer[2 + response.length];
            backSw2 = rBuffer[3 + response.length];
            response.sw1 = backSw1;
            response.sw2 = backSw2;

            // 6283/61xx: resend as GET RESPONSE; 6Cxx: resend with the corrected Le
            if (transferMode == TRANSFER_MODE_APDU) {
                // 62 83 and 61xx rewrite the caller's command into a GET RESPONSE; 62 83 sends Le
                // 0 and clears flag, so the final status words can be restored after the loop.
                if (response.sw1 == (byte) 0x62 && response.sw2 == (byte) 0x83) {
                    command.header[0] = blockNumber;
                    command.header[1] = (byte) 0xC0;
                    command.header[2] = (byte) 0;
                    command.header[3] = (byte) 0;
                    command.lc = 0;
                    command.le = (short) 0;
                    flag = false;

                } else if (response.sw1 == (byte) 0x61) {
                    command.header[0] = blockNumber;
                    command.header[1] = (byte) 0xC0;
                    command.header[2] = (byte) 0;
                    command.header[3] = (byte) 0;
                    command.lc = 0;
                    // toUnsigned keeps SW2 values 0x80 to 0xFF as 128 to 255, e.g. 61 1A sets Le
                    // to 26.
                    command.le = (short) ByteConv.toUnsigned(response.sw2);
                } else if (response.sw1 == (byte) 0x6C) {

                    command.le = (short) ByteConv.toUnsigned(response.sw2);
                } else {
                    // Any other status word ends the exchange with the card's reply as received.
                    break;
                }
            } else {
                // In TRANSFER_MODE_EYMV a single exchange is made and no status word triggers a
                // resend.
                break;
            }
        } while (true);

        // After a successful follow-up to 62 83, the caller gets the follow-up's data but still
        // sees 62 83.
        if (response.status == 1 && !flag) {
            response.sw1 = (byte) 0x62;
            response.sw2 = (byte) 0x83;
        }


    }
}
