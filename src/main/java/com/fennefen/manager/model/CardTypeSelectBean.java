/*
 * Couples a card name and an int card type, both fixed by the constructor, with a selected flag.
 * The flag is the only field that can change after construction, and only through setSelected.
 */
package com.fennefen.manager.model;

import java.io.Serializable;

public class CardTypeSelectBean implements Serializable {
    private String cardName;
    private int cardType;
    private boolean selected;

    public CardTypeSelectBean(String cardName, int cardType, boolean selected) {
        this.cardName = cardName;
        this.cardType = cardType;
        this.selected = selected;
    }

    public String getCardName() {
        return cardName;
    }

    public int getCardType() {
        return cardType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
