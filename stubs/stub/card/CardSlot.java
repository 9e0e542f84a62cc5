/*
 * Stand-in: the card slot of a reader. Tests insert a SimCard here; every reader stand-in reads
 * the card it holds from here. Not the product's code.
 */
package stub.card;

/** The one card that is "inserted" in the reader under test (null = no card). */
public final class CardSlot {

    private static volatile SimCard card;

    private CardSlot() {
    }

    public static void insert(SimCard c) {
        card = c;
    }

    public static void eject() {
        card = null;
    }

    public static SimCard card() {
        return card;
    }

    public static boolean present() {
        return card != null;
    }

    /** The inserted card when it is of that class, else null. */
    public static <T extends SimCard> T card(Class<T> type) {
        SimCard c = card;
        return type.isInstance(c) ? type.cast(c) : null;
    }
}
