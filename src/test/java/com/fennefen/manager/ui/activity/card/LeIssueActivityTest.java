/*
 * Issues a blank CPU card through the BLE issue screen. A PbocCard goes into CardSlot, and the
 * screen is built from a work-order bundle. LeScreens connects the screen by name to a reader
 * driven by BjPeer. After the go button, the test waits for the complete or error layout, then
 * checks that the card's EF0A file received the customer number.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

import stub.bt.BjPeer;
import stub.card.CardSlot;
import stub.card.PbocCard;
import stub.card.SimCard;

/** BLE issue: a work order's new customer gets a blank CPU card issued through the "BJ" reader. */
@RunWith(RobolectricTestRunner.class)
public class LeIssueActivityTest {

    @Before
    public void setUp() {
        LeScreens.login();
    }

    @After
    public void tearDown() {
        LeScreens.tearDown();
    }

    @Test
    public void blankCpuCardIsIssuedWithTheCustomersNumber() {
        PbocCard card = new PbocCard("DF01", "2800000000000015");
        CardSlot.insert(card);
        // the bundle OrderDetailActivity.openCardIssue hands over
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100015");
        bundle.putString("gascount", "0");
        bundle.putString("custname", "陈晨");
        bundle.putString("address", "和平路3号105");
        bundle.putString("price", "1");
        bundle.putString("subcardtype", "0");
        bundle.putBoolean("formOrderSystem", true);
        bundle.putString("maincardtype", "2800");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LeIssueActivity.class).putExtra("bundle", bundle);
        LeIssueActivity issue = Robolectric.buildActivity(LeIssueActivity.class, intent).setup().get();

        LeScreens.connect(issue, R.id.btn_issue_ready, R.id.lv_issue, R.id.btn_issue_go, "BJ-15", new BjPeer());
        issue.findViewById(R.id.btn_issue_go).performClick();
        // await watches the complete and error layouts. The test requires the complete path: a
        // true result, an empty failure tip and a visible completion layout.
        assertTrue(LeScreens.await(issue, R.id.l_issue_complete, R.id.l_issue_err));
        assertEquals("", ((TextView) issue.findViewById(R.id.tip_issue_failed)).getText().toString());
        assertEquals(View.VISIBLE, issue.findViewById(R.id.l_issue_complete).getVisibility());
        // Bytes 12 to 19 of EF0A hold the issued card number as 16 hex digits. 0000002800100015
        // joins maincardtype 2800 with 100015, the last six digits of custcode 1000100015.
        assertEquals("0000002800100015", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
    }
}
