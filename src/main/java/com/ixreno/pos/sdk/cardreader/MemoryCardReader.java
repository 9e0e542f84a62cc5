/*
 * Reads, writes and checks PINs on synchronous memory cards through the shared BleReader, choosing
 * the BleReader call family from a card type fixed at open. open resets the card, accepts it only
 * when the reset result code matches the requested type, and saves the reset response. Every other
 * operation returns -1 until open succeeds, and again after close. Short overloads fill in the
 * stored type and a zero zone or zero flags before calling the full form. For type 2, bytes going
 * to and coming from the card pass through ByteScrambler.scramble; caller input is scrambled only
 * on a copy.
 */
package com.ixreno.pos.sdk.cardreader;

import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.ixreno.pos.sdk.PosLog;
import com.ixreno.pos.sdk.ble.BleReader;
import com.ixreno.pos.sdk.utils.ByteScrambler;
import com.ixreno.pos.sdk.utils.HexUtil;
import com.ixreno.pos.sdk.utils.PosByteArray;

import java.util.Arrays;

public class MemoryCardReader {

    private MemoryReaderDevice cardReader = null;
    /**
     * Starts at 7 and is replaced only by a successful open; close keeps the last value.
     */
    private int cardType;
    private boolean opened;
    private IBinder token = null;
    // data[0] holds the reset response length, followed by the response bytes
    private byte[] data = new byte[100];
    byte slot = 0;

    protected MemoryCardReader(IBinder token) {
        Log.d("SDK", ">> PosMemoryCardReader::new, sdk=1.0.5.20190911.1");

        cardReader = new MemoryReaderDevice();
        this.cardType = 7;
        this.opened = false;
        this.token = new Binder();
    }

    public int open(int cardType, PosByteArray data) {
        Log.d("SDK", ">> PosMemoryCardReader::open");
        Log.d("SDK", "      cardType=" + cardType);
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "open:: device is already opened!");
            return -1;
        }

        // The saved response is cleared before the reset, so a failed open leaves data[0] at 0.
        Arrays.fill(this.data, (byte) 0);
        int[] respLen = new int[1];
        byte[] rspBuf = new byte[100];

        // The reset result code must agree with the requested type: 1 needs type 7, 2 needs 16 or
        // 17, 3 needs 5, and 4 needs 2. -100, 5 and any mismatch give -1020; any other code gives
        // -1010. Example: code 2 with type 17 passes, while code 2 with type 5 returns -1020.
        int i = BleReader.getInstance().iccReset(rspBuf, respLen);
        switch (i) {
            case -100:
                return -1020;
            case 1:
                if (cardType != 7) {
                    return -1020;
                }
                break;
            case 2:
                if (cardType != 16 && cardType != 17) {
                    return -1020;
                }
                break;
            case 3:
                if (cardType != 5) {
                    return -1020;
                }
                break;
            case 4:
                if (cardType != 2) {
                    return -1020;
                }
                break;
            case 5:
                return -1020;
            default:
                return -1010;
        }

        try {
            // data[0] takes the low byte of the length. A response longer than 99 bytes cannot fit
            // after it, so arraycopy throws and open returns -1021 without opening.
            this.data[0] = (byte) respLen[0];
            System.arraycopy(rspBuf, 0, this.data, 1, respLen[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return -1021;
        }

        // The caller's holder is optional; when given, it gets its own array with the full reset
        // response.
        if (data != null) {
            data.length = respLen[0];
            data.buffer = new byte[data.length];
            System.arraycopy(rspBuf, 0, data.buffer, 0, data.length);
        }

        // State changes only after every check has passed, so a failed open leaves the reader
        // closed with the previous card type.
        this.opened = true;
        this.cardType = cardType;
        return 0;
    }

    public int close() {
        Log.d("SDK", ">> PosMemoryCardReader::close");
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "close:: device is not opened!");
            return -1;
        }
        int cardType = this.cardType;

        // The stored card type and reset response are kept; only the opened flag changes.
        this.opened = false;
        return 0;
    }

    public int read(int addr, int reqLen, PosByteArray data) {
        // Uses zone 0 and zero flags; for types 7 and 17 the zone never reaches BleReader anyway.
        return read(this.cardType, 0, addr, reqLen, 0, 0, data);
    }

    public int read(int zone, int addr, int reqLen, PosByteArray data) {
        return read(this.cardType, zone, addr, reqLen, 0, 0, data);
    }

    public int read(int cardType, int zone, int addr, int reqLen, int opFlag,
                    int specFlag, PosByteArray data) {
        Log.d("SDK", ">> PosMemoryCardReader::read");
        Log.d("SDK", "      cardType=" + cardType);
        Log.d("SDK", "      zone=" + zone);
        Log.d("SDK", "      address=" + addr);
        Log.d("SDK", "      len=" + reqLen);
        Log.d("SDK", "      opFlag=" + opFlag);
        Log.d("SDK", "      specFlag=" + specFlag);
        if (cardReader == null)
            throw new NullPointerException("mCardReader is null!!");
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "read:: device is not opened!");
            return -1;
        }
        if (data == null)
            throw new NullPointerException("rspBuf is null!!");

        // Rejected before any branch runs, so data keeps whatever it held.
        if (reqLen <= 0)
            return -2;

        // Only types 2, 5, 7 and 17 have branches. Any other stored type, such as 16, which open
        // accepts, leaves ret at -1 and data untouched.
        int ret = -1;
        // dispatches on the card type chosen at open(), the argument is only logged
        switch (this.cardType) {
            default:
                break;
            case 2:
                // Each branch sizes the buffer to reqLen before the call. A positive BleReader
                // value means success and becomes 0. A value of 0 becomes -1030, and a negative
                // code is passed through; both failures clear data.
                data.length = reqLen;
                data.buffer = new byte[data.length];
                ret = BleReader.getInstance().readAt88sc102(zone, addr,
                        data.length, data.buffer);
                if (ret <= 0) {
                    data.length = 0;
                    data.buffer = null;
                    if (ret == 0) {
                        ret = -1030;
                    }
                } else {
                    // ByteScrambler.scramble runs in place on the read buffer, so both the log
                    // line and the caller see its output.
                    ByteScrambler.scramble(data.buffer);
                    Log.d("SDK", "      ret data="
                            + HexUtil.toHexStringAll(data.buffer));
                    ret = 0;
                }
                break;
            case 5:
                data.length = reqLen;
                data.buffer = new byte[data.length];
                ret = BleReader.getInstance().readAt88sc1608(zone, addr,
                        data.length, data.buffer);
                if (ret <= 0) {
                    data.length = 0;
                    data.buffer = null;
                    if (ret == 0) {
                        ret = -1030;
                    }
                } else {
                    Log.d("SDK", "      ret data="
                            + HexUtil.toHexStringAll(data.buffer));
                    ret = 0;
                }
                break;
            case 7:
                data.length = reqLen;
                data.buffer = new byte[data.length];
                // The zone argument is not forwarded for this type; 0 is always sent.
                ret = BleReader.getInstance().readSle4442(0, addr, data.length,
                        data.buffer);
                if (ret <= 0) {
                    data.length = 0;
                    data.buffer = null;
                    if (ret == 0) {
                        ret = -1030;
                    }
                } else {
                    Log.d("SDK", "      ret data="
                            + HexUtil.toHexStringAll(data.buffer));
                    ret = 0;
                }
                break;
            case 17:
                data.length = reqLen;
                data.buffer = new byte[data.length];
                // This call takes no zone at all, only the address and length.
                ret = BleReader.getInstance().readAt24c02(addr, data.length,
                        data.buffer);
                if (ret <= 0) {
                    data.length = 0;
                    data.buffer = null;
                    if (ret == 0) {
                        ret = -1030;
                    }
                } else {
                    Log.d("SDK", "      ret data="
                            + HexUtil.toHexStringAll(data.buffer));
                    ret = 0;
                }
        }

        return ret;
    }

    public int write(int addr, byte[] data) {
        return write(this.cardType, 0, addr, 0, 0, data);
    }

    public int write(int zone, int addr, byte[] data) {
        return write(this.cardType, zone, addr, 0, 0, data);
    }

    public int write(int zone, int addr, int opFlag, int specFlag, byte[] data) {
        return write(this.cardType, zone, addr, opFlag, specFlag, data);
    }

    public int write(int cardType, int zone, int addr, int opFlag,
                     int specFlag, byte[] data) {
        Log.d("SDK", ">> PosMemoryCardReader::write");
        Log.d("SDK", "      cardType=" + cardType);
        Log.d("SDK", "      zone=" + zone);
        Log.d("SDK", "      address=" + addr);
        Log.d("SDK", "      opFlag=" + opFlag);
        Log.d("SDK", "      specFlag=" + specFlag);
        Log.d("SDK",
                "      reqBuf="
                        + (data == null ? "null" : HexUtil.toHexStringAll(data)));
        if (cardReader == null)
            throw new NullPointerException("mCardReader is null!!");
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "write:: device is not opened!");
            return -1;
        }
        if (data == null) {
            throw new NullPointerException("reqBuf is null!!");
        }

        int ret = -1;
        // Unlike read, BleReader results are returned unmapped here; an unknown type gives -1.
        switch (this.cardType) {
            default:
                break;
            case 2 : {
                // Scrambling a copy leaves the caller's array unchanged, so the same array can be
                // reused in another call.
                byte[] copy = new byte[data.length];
                System.arraycopy(data, 0, copy, 0, copy.length);
                ByteScrambler.scramble(copy);
                ret = BleReader.getInstance().writeAt88sc102(zone, addr, copy, 0, copy.length);
                break;
            }
            case 5 :
                ret = BleReader.getInstance().writeAt88sc1608(zone, addr, data, 0, data.length);
                break;
            case 7 :
                // As in read, 0 replaces the zone for this type.
                ret = BleReader.getInstance().writeSle4442(0, addr, data, 0, data.length);
                break;
            case 17 :
                ret = BleReader.getInstance().writeAt24c02(addr, data, 0, data.length);
        }
        return ret;
    }

    public int verify(byte[] data) {
        // This resolves to verify(int zone, byte[] data), so the stored card type is passed as the
        // zone: type 2 verifies zone 2, type 5 verifies zone 5, and type 7 ignores the zone.
        return verify(this.cardType, data);
    }

    public int verify(int zone, byte[] data) {
        return verify(this.cardType, zone, 0, 0, data);
    }

    public int verify(int zone, int opFlag, int specFlag, byte[] data) {
        return verify(this.cardType, zone, opFlag, specFlag, data);
    }

    public int verify(int cardType, int zone, int opFlag, int specFlag,
                      byte[] data) {
        Log.d("SDK", ">> PosMemoryCardReader::verify");
        Log.d("SDK", "      cardType=" + cardType);
        Log.d("SDK", "      zone=" + zone);
        Log.d("SDK", "      opFlag=" + opFlag);
        Log.d("SDK", "      specFlag=" + specFlag);
        Log.d("SDK",
                "      reqBuf len="
                        + (data == null ? "null" : String.valueOf(data.length)));
        if (cardReader == null)
            throw new NullPointerException("mCardReader is null!!");
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "verify:: device is not opened!");
            return -1;
        }
        if (data == null) {
            throw new NullPointerException("reqBuf is null!!");
        }

        int ret = -1;
        switch (this.cardType) {
            default:
                break;
            case 2:
                // Zones other than 2, 6 and 8 are refused with -100 before anything is sent.
                if ((zone == 2) || (zone == 6) || (zone == 8)) {
                    byte[] copy = new byte[data.length];
                    System.arraycopy(data, 0, copy, 0, copy.length);
                    ByteScrambler.scramble(copy);
                    int[] result = new int[1];
                    ret = BleReader.getInstance().verifyPinAt88sc102(zone, copy, result);
                } else {
                    Log.e("SDK",
                            "      invalid zone=" + zone + " , only SC,EZ1,EZ2 supported");
                    ret = -100;
                }
                break;
            case 5:
                // Zone is checked before opFlag, so zone 9 with opFlag 5 returns -2, not -3. An
                // opFlag of 0 or 1 is forwarded unchanged.
                if ((zone < 0) || (zone > 7)) {
                    PosLog.error("SDK", "invalid zone=" + zone);
                    ret = -2;
                } else if (opFlag == 1) {
                    int[] result = new int[1];
                    ret = BleReader.getInstance().verifyPinAt88sc1608(zone, 1, data, result);
                } else if (opFlag == 0) {
                    int[] result = new int[1];
                    ret = BleReader.getInstance().verifyPinAt88sc1608(zone, 0, data, result);
                } else {
                    PosLog.error("SDK", "invalid opFlag=" + opFlag);
                    ret = -3;
                }
                break;
            // Type 7 has no zone or flag check; the PIN bytes go straight to BleReader. Type 17
            // has no branch, so verify returns -1 for it.
            case 7: {
                int[] result = new int[1];
                ret = BleReader.getInstance().verifyPinSle4442(data, result);
            }
        }
        return ret;
    }

    public int update(byte[] data) {
        // Like verify(byte[]), this resolves to update(int zone, byte[] data), so the stored card
        // type becomes the zone.
        return update(this.cardType, data);
    }

    public int update(int zone, byte[] data) {
        return update(this.cardType, zone, 0, 0, data);
    }

    public int update(int cardType, int zone, int opFlag, int specFlag,
                      byte[] data) {
        Log.d("SDK", ">> PosMemoryCardReader::update");
        Log.d("SDK", "      cardType=" + cardType);
        Log.d("SDK", "      zone=" + zone);
        Log.d("SDK", "      opFlag=" + opFlag);
        Log.d("SDK", "      specFlag=" + specFlag);
        Log.d("SDK",
                "      reqBuf len="
                        + (data == null ? "null" : String.valueOf(data.length)));
        if (cardReader == null)
            throw new NullPointerException("mCardReader is null!!");
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader",
                    "update:: device is not opened!");
            return -1;
        }
        if (data == null) {
            throw new NullPointerException("reqBuf is null!!");
        }

        int ret = -1;
        switch (this.cardType) {
            default:
                break;
            case 2:
                // Same zone rule as verify: only zones 2, 6 and 8 are sent, and always on a
                // scrambled copy.
                if ((zone == 2) || (zone == 6) || (zone == 8)) {
                    byte[] copy = new byte[data.length];
                    System.arraycopy(data, 0, copy, 0, copy.length);
                    ByteScrambler.scramble(copy);
                    ret = BleReader.getInstance().updatePinAt88sc102(zone,copy);
                } else {
                    Log.e("SDK",
                            "      invalid zone=" + zone + " , only SC,EZ1,EZ2 supported");
                    ret = -100;
                }
                break;
            case 5:
                // Checks and codes match verify: -2 for a zone outside 0 to 7, then -3 for an
                // opFlag other than 0 or 1.
                if ((zone < 0) || (zone > 7)) {
                    PosLog.error("SDK", "invalid zone=" + zone);
                    ret = -2;
                } else if (opFlag == 1) {
                    ret = BleReader.getInstance().updatePinAt88sc1608(zone, 1,data);
                } else if (opFlag == 0) {
                    ret = BleReader.getInstance().updatePinAt88sc1608(zone, 0,data);
                } else {
                    PosLog.error("SDK", "invalid opFlag=" + opFlag);
                    ret = -3;
                }
                break;
            case 7:
                // Type 7 sends the data without checks; type 17 and unknown types keep -1.
                ret = BleReader.getInstance().updatePinSle4442(data);
        }
        return ret;
    }

    public int pac(PosByteArray data) {
        // Passes zone 0, so for type 2, which accepts only zone 3, this overload always returns
        // -100.
        return pac(this.cardType, 0, 0, 0, data);
    }

    public int pac(int cardType, int zone, int opFlag, int specFlag,
                   PosByteArray data) {
        Log.d("SDK", ">> PosMemoryCardReader::pac");
        Log.d("SDK", "      cardType=" + cardType);
        Log.d("SDK", "      zone=" + zone);
        Log.d("SDK", "      opFlag=" + opFlag);
        Log.d("SDK", "      specFlag=" + specFlag);
        if (cardReader == null) {
            throw new NullPointerException("mCardReader is null!!");
        }
        if (!this.opened) {
            PosLog.error("PosMemoryCardReader", "pac:: device is not opened!");
            return -1;
        }
        if (data == null) {
            throw new NullPointerException("rspBuf is null!!");
        }

        // status is what the caller receives; ret holds the raw BleReader value for the range
        // check.
        int status = -1;
        int ret = -1;
        switch (this.cardType) {
            default:
                break;
            case 2:
                if (zone == 3) {
                    ret = BleReader.getInstance().getPacAt88sc102(zone);
                    // A value from 0 to 4 is the result: it goes back as one byte in data with
                    // status 0. Anything else, including a positive 5, is returned as the status,
                    // and data is left unchanged.
                    if (ret < 0 || ret > 4) {
                        status = ret;
                        break;
                    }
                    data.length = 1;
                    data.buffer = new byte[data.length];
                    data.buffer[0] = (byte) ret;
                    status = 0;
                } else {
                    Log.e("SDK",
                            "      invalid zone=" + zone + " , only SCAC supported");
                    status = -100;
                }
                break;
            case 5:
                if ((zone < 0) || (zone > 7)) {
                    PosLog.error("SDK", "invalid zone=" + zone);
                    status = -2;
                    break;
                }
                if (opFlag == 1) {
                    ret = BleReader.getInstance().getPacAt88sc1608(zone, 1);
                } else if(opFlag == 0) {
                    ret = BleReader.getInstance().getPacAt88sc1608(zone, 0);
                }
                else {
                    PosLog.error("SDK", "invalid opFlag=" + opFlag);
                    status = -3;
                    break;
                }
                // The accepted range is 0 to 8 here. Example: 6 gives data.buffer {6} and status
                // 0, while -1 gives status -1.
                if (ret < 0 || ret > 8) {
                    status = ret;
                    break;
                }
                data.length = 1;
                data.buffer = new byte[data.length];
                data.buffer[0] = (byte) ret;
                status = 0;
                break;
            case 7:
                ret = BleReader.getInstance().getPacSle4442();
                // The accepted range is 0 to 3 for this type.
                if (ret < 0 || ret > 3) {
                    status = ret;
                    break;
                }
                data.length = 1;
                data.buffer = new byte[data.length];
                data.buffer[0] = (byte) ret;
                status = 0;
                break;
            case 17:
                // Type 17 is answered with -1 without calling BleReader.
                status = -1;
                break;
        }
        return status;
    }
}
