/*
 * Drives the BLE card-remake screen end to end. The test logs in through LeScreens, puts a CPU
 * card stub in the shared CardSlot, opens LeRestoreActivity with the search result's bundle,
 * connects a simulated reader and taps go. It then checks three things: no failure tip shows, the
 * completion tip reports the supplied gas, and EF0A bytes 12 to 19 hold the bundle's card number.
 * LeScreens.tearDown ejects the card and resets the Bluetooth peers.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fennefen.manager.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import stub.bt.W1982Peer;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/** BLE restore: the customer's lost CPU card is remade on a new card through the W1982 reader. */
@RunWith(RobolectricTestRunner.class)
public class LeRestoreActivityTest {

    @Before
    public void setUp() {
        // Resets the server seed, stores the session the screens send with every card call, and
        // drops the reader SDK singletons; it must run before the activity is built.
        LeScreens.login();
    }

    @After
    public void tearDown() {
        LeScreens.tearDown();
    }

    @Test
    public void newCardGetsTheCustomersNumber() {
        // The card's serial differs from the bundle's cardno, so the final check can only pass if
        // the remake writes the bundle's number.
        PbocCard card = new PbocCard("DF01", "2800000000000114");
        CardSlot.insert(card);
        // the bundle of the search result's remake-card button (SearchResultActivity.cardBundle)
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100014");
        bundle.putString("custname", "冯涛");
        bundle.putString("compcode", "10001");
        bundle.putString("cardno", "0000002800000014");
        bundle.putString("meterSeq", "M0014");
        bundle.putString("meterid", "M0014");
        bundle.putString("price", "");
        // A gascount of "0" is what the completion tip reports as 0m³.
        bundle.putString("gascount", "0");
        bundle.putString("opertype", "1");
        bundle.putString("maincardtype", "2800");
        bundle.putString("envir", "1");
        bundle.putBoolean("formOrderSystem", false);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeRestoreActivity.class).putExtra("bundle", bundle);
        LeRestoreActivity restore = Robolectric.buildActivity(LeRestoreActivity.class, intent).setup().get();

        LeScreens.connect(restore, R.id.btn_restore_ready, R.id.lv_restore, R.id.btn_restore_go, "W1982-14", new W1982Peer());
        restore.findViewById(R.id.btn_restore_go).performClick();
        // Either layout ends the wait, so a failed remake returns at once and is reported by the
        // tip assertions below instead of by a 30-second timeout.
        assertTrue(LeScreens.await(restore, R.id.l_restore_complete, R.id.l_restore_err));
        assertEquals("", ((TextView) restore.findViewById(R.id.tip_restore_failed)).getText().toString());
        assertEquals("补卡成功!\n补气量：0m³，请插表上气", ((TextView) restore.findViewById(R.id.tip_restore_complete)).getText().toString());
        // The eight bytes at EF0A 12 to 19 hex-encode to sixteen digits, the bundle's cardno
        // "0000002800000014".
        assertEquals("0000002800000014", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
    }
}
