package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/** NFC charge: the customer's CPU card, tapped on the phone, gets the purchased gas loaded. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CardIsoDep.class)
public class TRMLNFCActivityTest {

    @Before
    public void setUp() {
        LeScreens.login();
        // a phone with NFC switched on, chosen on CardTypeActivity
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        ReflectionHelpers.setStaticField(NfcAdapter.class, "sHasNfcFeature", true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        CardDispatcher.initDevice(EnumFactory.FTY_WQNFC, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        LeScreens.tearDown();
    }

    /** A ZR CPU card as it was issued (card number in EF0A 12-19, card type in EF15 8), put in the slot. */
    private static PbocCard insertZrCard(String serial, String cardNo) {
        PbocCard card = new PbocCard("DF01", serial);
        card.ef15[8] = 0x12;
        System.arraycopy(SimCard.hex(cardNo), 0, card.ef0a, 12, 8);
        CardSlot.insert(card);
        return card;
    }

    /** The charge screen for 1000100002 (10 m³ at 26.10 onto card 0000002800000002), with {@code card} tapped. */
    private static ActivityController<TRMLNFCActivity> chargeScreenTappedWith(PbocCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100002");
        bundle.putString("gascount", "10");
        bundle.putString("cardno", "0000002800000002");
        bundle.putString("compcode", "10001");
        bundle.putString("cardtype", "2800");
        bundle.putString("subcardtype", "0");
        bundle.putString("price", "26.10");
        bundle.putString("cardId", "M0002");
        bundle.putString("envir", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRMLNFCActivity.class).putExtra("bundle", bundle);
        ActivityController<TRMLNFCActivity> controller = Robolectric.buildActivity(TRMLNFCActivity.class, intent).setup();
        tap(controller, card);
        return controller;
    }

    /** The card is held to the phone: the foreground dispatch delivers the tag. */
    private static void tap(ActivityController<TRMLNFCActivity> controller, PbocCard card) {
        Tag tag = Tag.createMockTag(card.csn, new int[]{TagTechnology.ISO_DEP}, new Bundle[]{new Bundle()}, 0L);
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
    }

    @Test
    public void tappedCpuCardIsCharged() {
        // 李娜's ZR CPU card as it was issued
        PbocCard card = insertZrCard("2800000000000002", "0000002800000002");
        TRMLNFCActivity phone = chargeScreenTappedWith(card).get();

        assertEquals(View.VISIBLE, phone.findViewById(R.id.btn_nfc_recharge).getVisibility());
        phone.findViewById(R.id.btn_nfc_recharge).performClick();
        UiTest.waitFor(() -> phone.findViewById(R.id.nfc_succeed).getVisibility() == View.VISIBLE
                || phone.findViewById(R.id.nfc_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) phone.findViewById(R.id.tip_err_msg)).getText().toString());
        assertEquals("本次购气金额：26.10元，购气量10m³，请插表上气", ((TextView) phone.findViewById(R.id.tip_insert_card)).getText().toString());
        assertEquals(1000, card.balance);
    }

    @Test
    public void retryAfterAFailedChargeShowsOnlyTheResult() {
        // another customer's card is tapped first: the charge fails and offers a retry
        PbocCard other = insertZrCard("2800000000000009", "0000002800000009");
        ActivityController<TRMLNFCActivity> controller = chargeScreenTappedWith(other);
        TRMLNFCActivity phone = controller.get();
        phone.findViewById(R.id.btn_nfc_recharge).performClick();
        UiTest.waitFor(() -> phone.findViewById(R.id.nfc_error).getVisibility() == View.VISIBLE);
        assertEquals("燃气卡与账号不匹配", ((TextView) phone.findViewById(R.id.tip_err_msg)).getText().toString());

        // the customer's own card is tapped and the retry charges it: only the result shows
        PbocCard card = insertZrCard("2800000000000002", "0000002800000002");
        tap(controller, card);
        phone.findViewById(R.id.btn_nfc_retry).performClick();
        UiTest.waitFor(() -> phone.findViewById(R.id.nfc_succeed).getVisibility() == View.VISIBLE);
        assertEquals(1000, card.balance);
        assertEquals(View.GONE, phone.findViewById(R.id.nfc_error).getVisibility());
    }
}
