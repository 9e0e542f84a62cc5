/*
 * Exception carrying an integer error code and an optional message; the code is fixed at
 * construction.
 */
package com.sollanex.tkb.btjar.exception;

public class BTException extends Exception {
    private static final long serialVersionUID = 1L;
    private int errorCode;

    public BTException(int errorCode) {
        this.errorCode = errorCode;
    }

    public BTException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }
}
