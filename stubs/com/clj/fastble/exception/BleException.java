/*
 * Stand-in: the FastBle library (com.clj.fastble, not served), only what BleCommandSender calls.
 * Not the product's code.
 */
package com.clj.fastble.exception;

/**
 * Stand-in for FastBle's BleException: an error code and a description.
 */
public class BleException extends Exception {

    public static final int ERROR_NOT_CONNECTED = 1;
    public static final int ERROR_OTHER = 2;

    private final int code;

    public BleException(int code, String description) {
        super(description);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
