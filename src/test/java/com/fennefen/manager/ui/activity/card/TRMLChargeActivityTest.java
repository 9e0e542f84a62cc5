/*
 * Checks that the terminal charge screen writes a purchase to a 4442 memory card. setUp stores a
 * server session, selects the terminal device through CardDispatcher and inserts a card image
 * carrying the bundle's card number. The test opens TRMLChargeActivity with a 50 m³ bundle, taps
 * ready and waits for a result layout. It asserts no error tip, a tip naming the volume, and new
 * bytes at a fixed offset of the card memory. tearDown ejects the card, resets the device and
 * clears prefs.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;
import com.lantafen.util.CardDispatcher;
import com.lantafen.utilsEnum.EnumFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StubServer;
import stub.card.CardSlot;
import stub.card.SimCard;
import stub.card.Sle4442;

/** Terminal charge: the purchased gas is written to the customer's 4442 card in the terminal's slot. */
@RunWith(RobolectricTestRunner.class)
public class TRMLChargeActivityTest {
    /**
     * Kept as a field so the test can read the memory the screen wrote after setUp inserted it.
     */
    private Sle4442 card;

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        prefs.putString("orgCode", "10001");
        // the terminal as ManagerApp picks it from the POS config ("MH")
        CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication());
        // An all-0xFF 256-byte image with only the card number set, so any other bytes the screen
        // writes stand out.
        byte[] image = new byte[256];
        Arrays.fill(image, (byte) 0xFF);
        // "2700000001" hex-decodes to five bytes, placed at offsets 35 to 39, matching the
        // bundle's cardno.
        System.arraycopy(SimCard.hex("2700000001"), 0, image, 35, 5);
        card = new Sle4442(image, SimCard.hex("FFFFFF"));
        CardSlot.insert(card);
    }

    @After
    public void tearDown() {
        CardSlot.eject();
        CardDispatcher.device.reset();
        UiTest.freshPrefs();
    }

    @Test
    public void purchasedGasIsWrittenToTheCard() {
        // the bundle ICGasActivity.openChargeActivity hands over
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100001");
        bundle.putString("gascount", "50");
        bundle.putString("cardno", "2700000001");
        bundle.putString("compcode", "10001");
        bundle.putString("cardtype", "2700");
        bundle.putString("subcardtype", "0");
        bundle.putString("price", "146.10");
        bundle.putString("custName", "张伟");
        bundle.putString("custAddr", "和平路1号1单元101");
        bundle.putString("cardId", "M0001");
        bundle.putString("envir", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRMLChargeActivity.class).putExtra("bundle", bundle);
        TRMLChargeActivity charge = Robolectric.buildActivity(TRMLChargeActivity.class, intent).setup().get();

        charge.findViewById(R.id.btn_ready_ok).performClick();
        // Either layout ends the wait, so a failure surfaces through the empty-tip assertion
        // rather than a hang.
        UiTest.waitFor(() -> charge.findViewById(R.id.layout_recharge_complete).getVisibility() == View.VISIBLE
                || charge.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) charge.findViewById(R.id.tip_err_msg)).getText().toString());
        // The 50 here comes from the bundle's gascount "50".
        assertTrue(((TextView) charge.findViewById(R.id.tip_insert_card)).getText().toString().contains("购气量50m³"));
        // Bytes 80 to 85 were 0xFF before the charge; they must now equal this six-byte value.
        assertArrayEquals(SimCard.hex("000000500001"), Arrays.copyOfRange(card.memory, 80, 86));
    }
}
