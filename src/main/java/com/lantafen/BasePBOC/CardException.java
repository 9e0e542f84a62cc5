package com.lantafen.BasePBOC;

/**
 * Thrown by the card helpers when an exchange with the card fails or the card answers with an
 * error status. The message says which step failed.
 */
public class CardException extends Exception {

    public CardException(String message) {
        super(message);
    }
}
