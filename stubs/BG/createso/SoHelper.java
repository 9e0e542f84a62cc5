/*
 * Stand-in for the native decoder of the new-type (Raymonl) gas meter 4442 cards: returns a
 * 2-char status and the user number. Layout of the simulated cards: the number as 12 BCD digits
 * in bytes 96-101. Not the maker's code.
 */
package BG.createso;

public class SoHelper {

    /** "00" + the 12-digit number, or "01" when the image is short or those bytes are not BCD. */
    public static String ReadCard(String cardHex) {
        if (cardHex == null || cardHex.length() < 204) {
            return "01";
        }
        String n = cardHex.substring(192, 204);
        return n.matches("[0-9]{12}") ? "00" + n : "01";
    }
}
