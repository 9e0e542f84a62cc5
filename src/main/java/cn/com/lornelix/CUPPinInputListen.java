package cn.com.lornelix;

/**
 * Events of the PIN entry started by Pinpad.calcPinBlock.
 */
public interface CUPPinInputListen {
    /** the PIN block result code (1 ok) and the block */
    void confirm(int result, byte[] pinBlock);

    void cancel(int length);

    void keys(int length);

    void exit();
}
