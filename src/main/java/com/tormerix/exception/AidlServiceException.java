package com.tormerix.exception;

/**
 * Thrown by the service bridges when the device service cannot be used or an argument is wrong.
 */
public class AidlServiceException extends Exception {
    public AidlServiceException(String message) {
        super(message);
    }
}
