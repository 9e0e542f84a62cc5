/*
 * Declares an empty public reader class with no fields or methods.
 */
package com.ixreno.pos.sdk.cardreader;

public class ContactlessCardReader {
}
