/*
 * Drives a contact chip card through the shared BleReader. open marks the reader usable, reset
 * asks BleReader.iccReset for the card's reset response and keeps it, getCardReaderInfo hands that
 * ATR back, and transmitApdu exchanges command APDUs. Every call except open returns -1 or null
 * while the reader is closed. open, detect and reset all empty the ATR buffer, so
 * getCardReaderInfo reports a card only when the last of these calls was a successful reset.
 */
package com.ixreno.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixreno.pos.sdk.PosLog;
import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.utils.PosByteArray;

import java.util.Arrays;

public class IccCardReader {

    private IccReaderDevice cardReader = null;
    private boolean opened = false;
    private IBinder token = null;
    // data[0] holds the ATR length, followed by the ATR bytes
    private byte[] data = new byte[100];

    protected IccCardReader(IBinder token) {
        Log.d("SDK", ">> PosIccCardReader::new, sdk=1.0.5.20190911.1");

        cardReader = new IccReaderDevice();
        this.opened = false;
        this.token = new Binder();
    }

    public int open() {
        return open(17);
    }

    public int open(int cardType) {
        Log.d("SDK", ">> PosIccCardReader::open");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        PosLog.warn("SDK", "won't check device is opened or not.");

        // Clearing here means no earlier ATR survives a reopen; open also succeeds when the reader
        // is already open.
        Arrays.fill(data, (byte) 0);
        this.opened = true;
        return 0;
    }

    public int detect() {
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("SDK", "detect:: device is not opened!");
            return -1;
        }

        Arrays.fill(data, (byte) 0);

        // With null buffers only the result code is used: -100 and 1 to 5 all count as success
        // (0), and any other code gives -1010.
        int ret = BleReader.getInstance().iccReset(null, null);
        switch (ret) {
            case -100:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                ret = 0;
                break;
            default:
                return -1010;
        }

        return ret;
    }

    public int reset() {
        Log.d("SDK", ">> PosIccCardReader::reset");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("SDK", "reset:: device is not opened!");
            return -1;
        }

        Arrays.fill(data, (byte) 0);
        int[] respLen = new int[1];
        byte[] rspBuf = new byte[100];

        int ret = BleReader.getInstance().iccReset(rspBuf, respLen);
        switch (ret) {
            case -100:
            case 1:
            case 2:
            case 3:
            case 4:
                // Only code 5 yields an ATR; -100 and 1 to 4, which detect accepts, make reset
                // fail with -1011.
                return -1011;
            case 5:
                try {
                    // Example: a 12-byte response stores 12 in data[0] and the bytes in
                    // data[1..12]. A response over 99 bytes cannot fit, so arraycopy throws and
                    // -1012 is returned.
                    data[0] = (byte) respLen[0];
                    System.arraycopy(rspBuf, 0, data, 1, respLen[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    return -1012;
                }
                return 0;
            default:
                return -1011;
        }

    }

    public PosCardReaderInfo getCardReaderInfo() {
        Log.d("SDK", ">> PosIccCardReader::getCardReaderInfo");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("SDK", "getCardReaderInfo:: device is not opened!");
            return null;
        }

        PosCardReaderInfo ret = null;
        // Masking undoes the signed byte cast made in reset. A zero length, as after open or
        // detect, yields null rather than an empty info.
        int atrLen = data[0] & 0xFF;
        byte[] attr = null;
        if (atrLen > 0) {
            try {
                attr = new byte[atrLen];
                System.arraycopy(data, 1, attr, 0, atrLen);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ret = new PosCardReaderInfo(0, 0, 0, null, attr);
        }

        return ret;
    }

    public int transmitApdu(byte[] cmd, PosByteArray data, PosByteArray swBuf) {
        Log.d("SDK", ">> PosIccCardReader::transmitApdu");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("SDK", "transmitApdu:: device is not opened!");
            return -1;
        }
        if (cmd == null) {
            throw new NullPointerException("inBuf is null!!");
        }

        int ret = 0;
        byte[] rspBuf = new byte[300];
        // The parameter named data shadows the ATR field, which this method leaves untouched. The
        // response holds the payload followed by a two-byte status word.
        int i = BleReader.getInstance().transmitApdu(cmd, rspBuf);
        // Fewer than two bytes cannot hold a status word, so the BleReader value, whether
        // negative, 0 or 1, is returned as is.
        if (i < 2) {
            PosLog.debug("SDK", "   ------\n   ret=" + i);
            return i;
        }

        if (data != null) {
            // Example: 5 response bytes give data.length 3 with bytes 0 to 2, and status word
            // bytes 3 and 4. With exactly 2 bytes, data.length becomes 0 and data.buffer keeps its
            // old value.
            data.length = i - 2;
            if (data.length > 0) {
                data.buffer = new byte[data.length];
                System.arraycopy(rspBuf, 0, data.buffer, 0, data.length);
            }
        }

        // the last two bytes of the response are the status word
        if (swBuf != null) {
            swBuf.length = 2;
            swBuf.buffer = new byte[swBuf.length];
            swBuf.buffer[0] = rspBuf[i - 2];
            swBuf.buffer[1] = rspBuf[i - 1];
        }
        return ret;
    }

    public int close() {
        Log.d("SDK", ">> PosIccCardReader::close");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("PosIccCardReader",
                    "close:: device is not opened!");
            return -1;
        }
        // Only the flag changes; the stored ATR stays until the next open, detect or reset clears
        // it.
        this.opened = false;
        return 0;
    }
}
