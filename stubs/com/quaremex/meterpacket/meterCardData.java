/*
 * Stand-in: the meter maker's card-data decoder (vendor library, not shipped).
 * Not the product's code.
 */
package com.quaremex.meterpacket;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain stand-in for the meter maker's card-data decoder (a vendor library the project does not
 * ship). It decodes only the one field the app reads: for maker "NJZY" the card number, 12 BCD
 * digits at bytes 32-37 of the card image (hex characters 64-75), returned as {"d":"..."}. An
 * unwritten field (all F), a short image or another maker gives {} with no "d". The key argument
 * is the card's password and is not needed to read the number.
 */
public class meterCardData {

    public static final String MAKER_NJZY = "NJZY";
    static final int NUMBER_OFFSET = 64;
    static final int NUMBER_LENGTH = 12;

    public static String analyzeCardData(String maker, String key, String cardHex) {
        JSONObject result = new JSONObject();
        if (MAKER_NJZY.equals(maker) && cardHex != null
                && cardHex.length() >= NUMBER_OFFSET + NUMBER_LENGTH) {
            String number = cardHex.substring(NUMBER_OFFSET, NUMBER_OFFSET + NUMBER_LENGTH);
            if (number.matches("[0-9]+")) {
                try {
                    result.put("d", number);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return result.toString();
    }
}
