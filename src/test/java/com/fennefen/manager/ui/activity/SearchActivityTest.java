/*
 * Exercises the customer search screen in two setups. With isClosed 0, the front and back code
 * fields search and open the result screen for a result. With isClosed 2 and the intentType extra
 * 532, the CRM field opens the patch card screen. setUp logs in on StubServer and stores the
 * session plus orgCode. Each test follows started intents from one screen to the next by building
 * the target activity from the intent it was handed.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.model.CustInfoBean;
import com.fennefen.manager.ui.activity.card.TRMLRecycleActivity;
import com.fennefen.manager.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StubServer;

/** Customer search by code with history, the result page and its card buttons, and patch card by CRM key. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        // orgCode comes back as the front_edit text. With a back code of 00001, the found
        // customer's code is the two halves joined: 1000100001.
        prefs.putString("orgCode", "10001");
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    @Test
    public void codeSearchOpensTheResultWhoseButtonsLeadToTheCardScreens() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("isClosed", "0");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("10001", ((EditText) search.findViewById(R.id.front_edit)).getText().toString());
        ((EditText) search.findViewById(R.id.back_edit)).setText("00001");
        search.findViewById(R.id.search_image).performClick();
        // The search starts SearchResultActivity through startActivityForResult, so the wait peeks
        // that queue, not the queue of plain started activities.
        UiTest.waitFor(() -> shadowOf(search).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult result = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(SearchResultActivity.class.getName(), result.intent.getComponent().getClassName());
        // The found customer travels as a serializable CustInfoBean under the DataBean extra.
        assertEquals("1000100001", ((CustInfoBean) result.intent.getSerializableExtra("DataBean")).getCustCode());

        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, result.intent).setup().get();
        // The page fills its name text from a server reply, so the wait polls that text instead of
        // asserting right after setup.
        UiTest.waitFor(() -> "张伟".equals(((TextView) page.findViewById(R.id.search_name)).getText().toString()));
        assertEquals("表类型：IC卡表", ((TextView) page.findViewById(R.id.gas_card_type)).getText().toString());
        page.findViewById(R.id.btn_card_recycle).performClick();
        // The recycle button hands its target a Bundle under the bundle extra, carrying custcode
        // and the card number.
        Intent recycle = UiTest.peekNext(page);
        assertEquals(TRMLRecycleActivity.class.getName(), recycle.getComponent().getClassName());
        Bundle bundle = recycle.getBundleExtra("bundle");
        assertEquals("1000100001", bundle.getString("custcode"));
        assertEquals("2700000001", bundle.getString("cardno"));

        // back on the search screen the customer is in the history
        shadowOf(search).receiveResult(result.intent, 0, null);
        RecyclerView history = search.findViewById(R.id.search_history_recycler);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void enterOnTheBackCodeSearchesOnce() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("isClosed", "0");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText back = search.findViewById(R.id.back_edit);
        shadowOf(search).setCurrentFocus(back);   // Robolectric keeps the activity's focus apart
        back.setText("00001");
        // A full down-and-up pair of Enter events is sent, and the test requires that the pair
        // starts a single search, not one per event.
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        back.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        UiTest.waitFor(() -> shadowOf(search).peekNextStartedActivityForResult() != null);
        // Another second of looper time lets the reply of any second search arrive before the
        // queue is checked for a second start.
        UiTest.idle(1000);

        assertEquals(SearchResultActivity.class.getName(), shadowOf(search).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // getNextStartedActivityForResult removes what it returns. A null from the second call
        // therefore means only one result screen was started.
        assertNull(shadowOf(search).getNextStartedActivityForResult());
    }

    @Test
    public void patchCardLookupsAreAllKeptInTheHistory() {
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("isClosed", "2");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("intentType", 532);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, tile).setup().get();
        // Two keys are looked up in order. Each start is removed with next, so the following peek
        // waits for the new start and not the old one.
        for (String key : new String[]{"1000100001", "1000100002"}) {
            ((EditText) search.findViewById(R.id.crm_input_edit)).setText(key);
            search.findViewById(R.id.crm_search_image).performClick();
            UiTest.waitFor(() -> UiTest.peekNext(search) != null);
            UiTest.next(search);
        }
        // patch card starts no screen for a result, so the history is not reloaded in between
        String history = prefs.getString("crm_historyList");
        // The history is one comma-separated string, newest first, with each entry starting with
        // its key and an underscore. The check shows the second key leads and the first one is
        // kept after it.
        assertTrue(history, history.startsWith("1000100002_") && history.contains(",1000100001_"));
    }

    @Test
    public void crmKeyOnThePatchCardTileOpensPatchCard() {
        PrefsHelper.getInstance(RuntimeEnvironment.getApplication()).putString("isClosed", "2");
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("intentType", 532);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, tile).setup().get();
        // With intentType 532, the toolbar shows the patch card title.
        assertEquals("补卡", ((TextView) search.findViewById(R.id.toolbar_title)).getText().toString());
        ((EditText) search.findViewById(R.id.crm_input_edit)).setText("1000100001");
        search.findViewById(R.id.crm_search_image).performClick();
        UiTest.waitFor(() -> UiTest.peekNext(search) != null);

        Intent patch = UiTest.peekNext(search);
        assertEquals(PatchCardActivity.class.getName(), patch.getComponent().getClassName());
        PatchCardActivity patchCard = Robolectric.buildActivity(PatchCardActivity.class, patch).setup().get();
        // The patch card screen shows the looked-up key inside its gas code text.
        assertTrue(((TextView) patchCard.findViewById(R.id.gas_code)).getText().toString().contains("1000100001"));
    }
}
