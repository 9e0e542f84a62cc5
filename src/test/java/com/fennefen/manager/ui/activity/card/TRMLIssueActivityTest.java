/*
 * Checks that the terminal issue screen writes a new customer's number to a blank 4442 card. setUp
 * logs in through LeScreens and selects the terminal device, and tearDown resets that device
 * before the shared cleanup. Each test opens TRMLIssueActivity with a work-order bundle. The first
 * inserts a blank card before tapping ready. The second taps ready with an empty slot, inserts the
 * card and retries. Both require five bytes at offset 35 of the card's memory to hold the expected
 * number.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.Arrays;

import stub.card.CardSlot;
import stub.card.SimCard;
import stub.card.Sle4442;

/** Terminal issue: a work order's new customer gets a blank 4442 card issued in the terminal's slot. */
@RunWith(RobolectricTestRunner.class)
public class TRMLIssueActivityTest {

    @Before
    public void setUp() {
        // The login comes first, so the device is selected against a fresh session and fresh SDK
        // singletons.
        LeScreens.login();
        // the terminal as ManagerApp picks it from the POS config ("MH")
        CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Resets the device before LeScreens.tearDown ejects the card and clears the prefs.
        CardDispatcher.device.reset();
        LeScreens.tearDown();
    }

    @Test
    public void blankLogicCardIsIssuedWithTheCustomersNumber() {
        // The card starts with every byte 0xFF, so the number checked below can only come from the
        // issue.
        Sle4442 card = blankCard();
        CardSlot.insert(card);
        TRMLIssueActivity issue = issueScreen();

        issue.findViewById(R.id.btn_ready_ok).performClick();
        UiTest.waitFor(() -> issue.findViewById(R.id.layout_issue_complete).getVisibility() == View.VISIBLE
                || issue.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) issue.findViewById(R.id.tip_err_msg)).getText().toString());
        // The complete layout is checked explicitly because the wait also ends on the error
        // layout.
        assertTrue(issue.findViewById(R.id.layout_issue_complete).getVisibility() == View.VISIBLE);
        assertEquals("2700100017", SimCard.hex(Arrays.copyOfRange(card.memory, 35, 40)));
    }

    @Test
    public void retryWithTheCardInTheSlotHidesTheFirstTrysError() {
        // No card is inserted yet, so the first try must fail and show the error layout.
        TRMLIssueActivity issue = issueScreen();
        issue.findViewById(R.id.btn_ready_ok).performClick();
        UiTest.waitFor(() -> issue.findViewById(R.id.layout_error).getVisibility() == View.VISIBLE);
        Sle4442 card = blankCard();
        CardSlot.insert(card);
        // The same screen instance is retried after the card goes in, so the earlier error state
        // is still present.
        issue.findViewById(R.id.btn_try_again).performClick();
        UiTest.waitFor(() -> issue.findViewById(R.id.layout_issue_complete).getVisibility() == View.VISIBLE);
        // isShown is false if the tip or any ancestor is not visible, so the first try's error
        // must no longer be on screen.
        assertFalse(issue.findViewById(R.id.tip_err_msg).isShown());
        assertEquals("2700100017", SimCard.hex(Arrays.copyOfRange(card.memory, 35, 40)));
    }

    /**
     * A new array on each call, so the tests share no card memory.
     */
    private static Sle4442 blankCard() {
        byte[] blank = new byte[256];
        Arrays.fill(blank, (byte) 0xFF);
        return new Sle4442(blank, SimCard.hex("FFFFFF"));
    }

    /**
     * formOrderSystem is true here, marking the work-order entry point; the gas count is "0" for
     * the new card.
     */
    private static TRMLIssueActivity issueScreen() {
        // the bundle TaskDetailActivity.startIssueCard hands over for a 2700 card
        Bundle bundle = new Bundle();
        bundle.putString("custcode", "1000100017");
        bundle.putString("gascount", "0");
        bundle.putString("custname", "卫东");
        bundle.putString("address", "和平路3号107");
        bundle.putString("price", "1");
        bundle.putString("maincardtype", "2700");
        bundle.putString("subcardtype", "0");
        bundle.putBoolean("formOrderSystem", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TRMLIssueActivity.class).putExtra("bundle", bundle);
        return Robolectric.buildActivity(TRMLIssueActivity.class, intent).setup().get();
    }
}
