package com.fennefen.manager.ui.activity.card;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowIsoDep;

import stub.card.CardSlot;
import stub.card.PbocCard;

/**
 * Test helper: the phone's ISO-DEP link to a tapped card. Every APDU sent goes to the CPU card in
 * stub.card.CardSlot, and the card's reply (data + SW) comes back, as over the air.
 */
@Implements(IsoDep.class)
public class CardIsoDep extends ShadowIsoDep {

    @Implementation
    @Override
    protected byte[] transceive(byte[] data) {
        return CardSlot.card(PbocCard.class).transmit(data);
    }
}
