/*
 * Stand-in for the A90 terminal's printer module access of the native library (vendor binary,
 * not served): the module opens and closes; printing itself goes through the SDK's PrinterApi.
 */
package cn.com.lornelix;

import android.content.Context;

public class Printer {
    private boolean open;

    protected Printer(Context context) {
    }

    public int open() {
        open = true;
        return 1;
    }

    public int close() {
        open = false;
        return 1;
    }
}
