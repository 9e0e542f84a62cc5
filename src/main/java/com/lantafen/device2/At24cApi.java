/*
 * Static wrapper around one shared At24c instance for opening, closing, reading, writing and
 * type-checking the chip. open, close and write turn any positive driver return into 0 and pass
 * zero or negative codes through. read and checkType return the driver's value unchanged.
 */
package com.lantafen.device2;

import android.util.Log;

import cn.com.lornelix.At24c;

public class At24cApi {
    static At24c at24c = new At24c();

    public static int open() {

        // Only open rebuilds the instance if it was cleared; close, read and write use the field
        // as it is.
        if (at24c == null) at24c = new At24c();
        Log.i("AT24CApi", "AT24CApi >>> open ");
        int ret = at24c.open();
        if (ret > 0)
            ret = 0;
        return ret;
    }

    public static int close() {

        Log.i("AT24CApi", "AT24CApi >>> close ");
        int ret = at24c.close();
        if (ret > 0)
            ret = 0;
        return ret;
    }

    public static int read(int postion, byte[] pData, int dataLen) {
        return at24c.read(postion, pData, dataLen);
    }

    public static int write(int postion, byte[] pData, int dataLen) {
        int ret = at24c.write(postion, pData, dataLen);
        if (ret > 0)
            ret = 0;
        return ret;
    }

    public static int checkType() {

        Log.i("AT24CApi", "AT24CApi >>> checkType ");
        int result = at24c.checkType();
        return result;
    }
}
