/*
 * Runs card recycle and then card remake on the terminal, both started from the customer's search
 * result page. setUp logs in against a reset server seed, selects the terminal device and inserts
 * an issued CPU card with the customer's number in EF0A. Each flow opens the screen from the
 * page's next started intent, taps ready and checks the number bytes. Recycle must zero them and
 * restore must write them back. The second test ejects the card before each step to cover the
 * error then retry path.
 */
package com.fennefen.manager.ui.activity.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fennefen.manager.ManagerApp;
import com.fennefen.manager.R;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.SearchResultActivity;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.util.PrefsHelper;
import com.google.gson.Gson;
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
import stub.card.PbocCard;
import stub.card.SimCard;

/** Terminal recycle and restore of a CPU card, from the customer's result page. */
@RunWith(RobolectricTestRunner.class)
public class TRMLRecycleActivityTest {
    /**
     * One card object serves both steps, so restore acts on the same memory that recycle blanked.
     */
    private PbocCard card;

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        // Resetting the seed keeps server changes from earlier tests, such as a recycled card, out
        // of this one.
        StubServer.reset();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        prefs.putString("orgCode", "10001");
        CardDispatcher.initDevice(EnumFactory.FTY_MINGHUA, RuntimeEnvironment.getApplication());
        // This static value is what makes the remake button open TRMLRestoreActivity, which the
        // first test asserts.
        ManagerApp.deviceType = 1;      // a terminal (MH), not the BLE reader
        // 李娜's ZR CPU card as the issue left it
        card = new PbocCard("DF01", "2800000000000002");
        card.ef15[8] = 0x12;
        System.arraycopy(SimCard.hex("0000002800000002"), 0, card.ef0a, 12, 8);
        CardSlot.insert(card);
    }

    @After
    public void tearDown() {
        CardSlot.eject();
        CardDispatcher.device.reset();
        UiTest.freshPrefs();
    }

    /**
     * Builds the page and returns only after the customer loaded from the server is displayed, so
     * the card buttons act on loaded data.
     */
    private static SearchResultActivity resultPage() {
        // as SearchActivity hands over the customer it found; the page reloads it from the server
        CustInfoBean found = new Gson().fromJson("{\"custCode\":\"1000100002\"}", CustInfoBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("SearchKey", "1000100002").putExtra("DataBean", found);
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        UiTest.waitFor(() -> "李娜".equals(((TextView) page.findViewById(R.id.search_name)).getText().toString()));
        return page;
    }

    @Test
    public void recycledCardIsBlankThenRestoredWithTheCustomersNumber() {
        SearchResultActivity page = resultPage();
        page.findViewById(R.id.btn_card_recycle).performClick();
        // Runs the tasks the click posted, so the started activity is recorded before the test
        // reads it.
        UiTest.idle(0);
        Intent recycleIntent = UiTest.peekNext(page);
        UiTest.next(page);
        TRMLRecycleActivity recycle = Robolectric.buildActivity(TRMLRecycleActivity.class, recycleIntent).setup().get();
        recycle.findViewById(R.id.btn_ready_ok).performClick();
        // Either layout ends the wait; an error shows through the non-empty tip asserted next.
        UiTest.waitFor(() -> recycle.findViewById(R.id.layout_recycle_complete).getVisibility() == View.VISIBLE
                || recycle.findViewById(R.id.layout_recycle_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) recycle.findViewById(R.id.tip_err_msg)).getText().toString());
        // Recycling leaves the eight number bytes as zeros, sixteen "0" digits in hex.
        assertEquals("0000000000000000", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));

        page.findViewById(R.id.btn_remake_card).performClick();
        UiTest.idle(0);
        Intent restoreIntent = UiTest.peekNext(page);
        // Confirms the page picked the terminal restore screen, as set by deviceType = 1.
        assertEquals(TRMLRestoreActivity.class.getName(), restoreIntent.getComponent().getClassName());
        TRMLRestoreActivity restore = Robolectric.buildActivity(TRMLRestoreActivity.class, restoreIntent).setup().get();
        restore.findViewById(R.id.btn_ready_ok).performClick();
        UiTest.waitFor(() -> restore.findViewById(R.id.layout_restore_complete).getVisibility() == View.VISIBLE
                || restore.findViewById(R.id.layout_restore_error).getVisibility() == View.VISIBLE);
        assertEquals("", ((TextView) restore.findViewById(R.id.tip_err_msg)).getText().toString());
        // The restore writes the customer's number back into the bytes recycling had zeroed.
        assertEquals("0000002800000002", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
    }

    @Test
    public void retryWithTheCardInTheSlotHidesTheFirstTrysError() {
        SearchResultActivity page = resultPage();
        // With the slot empty the recycle's first try must fail.
        CardSlot.eject();
        page.findViewById(R.id.btn_card_recycle).performClick();
        UiTest.idle(0);
        TRMLRecycleActivity recycle = Robolectric.buildActivity(TRMLRecycleActivity.class, UiTest.peekNext(page)).setup().get();
        UiTest.next(page);
        recycle.findViewById(R.id.btn_ready_ok).performClick();
        UiTest.waitFor(() -> recycle.findViewById(R.id.layout_recycle_error).getVisibility() == View.VISIBLE);
        // The same card object goes back in, so the retry recycles the card that was set up.
        CardSlot.insert(card);
        recycle.findViewById(R.id.btn_try_again).performClick();
        UiTest.waitFor(() -> recycle.findViewById(R.id.layout_recycle_complete).getVisibility() == View.VISIBLE);
        // After the successful retry the first try's error tip must not be visible.
        assertFalse(recycle.findViewById(R.id.tip_err_msg).isShown());
        assertEquals("0000000000000000", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));

        // Emptied again so the restore also fails first and is then retried.
        CardSlot.eject();
        page.findViewById(R.id.btn_remake_card).performClick();
        UiTest.idle(0);
        TRMLRestoreActivity restore = Robolectric.buildActivity(TRMLRestoreActivity.class, UiTest.peekNext(page)).setup().get();
        restore.findViewById(R.id.btn_ready_ok).performClick();
        UiTest.waitFor(() -> restore.findViewById(R.id.layout_restore_error).getVisibility() == View.VISIBLE);
        CardSlot.insert(card);
        restore.findViewById(R.id.btn_try_again).performClick();
        UiTest.waitFor(() -> restore.findViewById(R.id.layout_restore_complete).getVisibility() == View.VISIBLE);
        // The restore's retry must also hide the error shown by its failed first try.
        assertFalse(restore.findViewById(R.id.tip_err_msg).isShown());
        assertEquals("0000002800000002", SimCard.hex(Arrays.copyOfRange(card.ef0a, 12, 20)));
    }
}
