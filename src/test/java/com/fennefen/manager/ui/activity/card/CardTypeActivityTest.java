/*
 * Checks the charge device chooser with NFC hardware made present and enabled. Its NFC choice sets
 * the static CardDispatcher.factory to FTY_WQNFC and starts TRMLNFCActivity for a result, passing
 * the customer code on. That screen's help tip opens the strategy page. The BLE choice then sets
 * the factory to FTY_ZHEXING and starts LeRechargeActivity. Because the factory is a shared static
 * field, it is read right after each click.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;

/** Choosing the charge device: NFC opens the phone's NFC charge (with its help page), BLE the reader scan. */
@RunWith(RobolectricTestRunner.class)
public class CardTypeActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    /**
     * Builds the chooser with the bundle extra it reads, holding only a customer code.
     */
    private static CardTypeActivity chooser() {
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100002");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardTypeActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(CardTypeActivity.class, intent).setup().get();
    }

    @Test
    public void nfcOpensThePhoneChargeWithItsHelpAndBleTheReaderScreen() {
        // a phone with NFC switched on
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        // NfcAdapter keeps its feature check in the static sHasNfcFeature, so that field is set
        // directly as well as the package manager feature.
        ReflectionHelpers.setStaticField(android.nfc.NfcAdapter.class, "sHasNfcFeature", true);
        CardTypeActivity chooser = chooser();
        // Turns the shadow adapter on for the chooser's context, so the NFC choice sees NFC as
        // enabled.
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(chooser)).setEnabled(true);

        chooser.findViewById(R.id.nfc_relative).performClick();
        // Runs posted work so that the start caused by the click is recorded before it is read.
        UiTest.idle(0);
        ShadowActivity.IntentForResult nfc = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(TRMLNFCActivity.class.getName(), nfc.intent.getComponent().getClassName());
        assertEquals(EnumFactory.FTY_WQNFC, CardDispatcher.factory);
        assertEquals("1000100002", nfc.intent.getBundleExtra("bundle").getString("custcode"));

        TRMLNFCActivity phone = Robolectric.buildActivity(TRMLNFCActivity.class, nfc.intent).setup().get();
        phone.findViewById(R.id.tip_nfc_strategy).performClick();
        Intent help = UiTest.peekNext(phone);
        assertEquals(TRMLNFCStrategyActivity.class.getName(), help.getComponent().getClassName());
        TRMLNFCStrategyActivity page = Robolectric.buildActivity(TRMLNFCStrategyActivity.class, help).setup().get();
        assertEquals("NFC写卡帮助", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());

        chooser.findViewById(R.id.ble_relative).performClick();
        ShadowActivity.IntentForResult ble = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(LeRechargeActivity.class.getName(), ble.intent.getComponent().getClassName());
        // The same chooser is reused, so the BLE click overwrites the factory value left by the
        // NFC click.
        assertEquals(EnumFactory.FTY_ZHEXING, CardDispatcher.factory);
    }
}
