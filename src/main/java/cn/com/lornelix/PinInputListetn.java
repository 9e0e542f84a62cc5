package cn.com.lornelix;

/**
 * Events of the PIN entry started by Pinpad.startPinInput.
 */
public interface PinInputListetn {
    void onConfirm(byte[] pinBlock, boolean isEmpty);

    void onError(int code);

    void onCancel();

    void onInput(int length, int max);
}
