package com.tormerix.model;

/**
 * Card kinds of a transaction, as the EMV flow takes them.
 */
public class CardKind {
    public static final String ICC = "1";
    public static final String PICC = "2";
}
