/*
 * Passes AT24C memory card open, close, read, write and type-check calls to the object from
 * PosManager.create(), which is called again in every method, and returns its int result
 * unchanged; no argument is checked here.
 */
package cn.com.lornelix;

public class At24c {
    /**
     * Type codes 1 to 6; no method here reads them.
     */
    public static int AT24C01 = 0x01;
    public static int AT24C02 = 0x02;
    public static int AT24C04 = 0x03;
    public static int AT24C08 = 0x04;
    public static int AT24C16 = 0x05;
    public static int AT24C64 = 0x06;

    public int open() {
        return PosManager.create().iccAt24cOpen();
    }

    public int close() {
        return PosManager.create().iccAt24cClose();
    }

    public int read(int addr, byte[] data, int len) {
        return PosManager.create().iccAt24cRead(addr, data, len);
    }

    public int write(int addr, byte[] data, int len) {
        return PosManager.create().iccAt24cWrite(addr, data, len);
    }

    public int checkType() {
        return PosManager.create().iccAt24cCheckType();
    }

}
