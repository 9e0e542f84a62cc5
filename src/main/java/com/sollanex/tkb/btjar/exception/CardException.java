/*
 * Card-command failure carrying a status code string, and optionally a status word and its
 * message. BluetoothManager2.sendApdu throws it with code "9999" when neither reader is connected.
 */
package com.sollanex.tkb.btjar.exception;

public class CardException extends Exception {
    private static final long serialVersionUID = 1L;
    private String statusCode;
    private String statusWord;
    private String statusMessage;

    public CardException(String statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public CardException(String statusCode, String message, String statusWord, String statusMessage) {
        super(message);
        this.statusCode = statusCode;
        this.statusWord = statusWord;
        this.statusMessage = statusMessage;
    }

}
