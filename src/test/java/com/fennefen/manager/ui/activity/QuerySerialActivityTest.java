/*
 * Checks the customer lookup by ID number against StubServer. setUp starts the server, logs in,
 * and stores the session's first entry as userId and its second as accessToken. The test types an
 * ID number, clicks query, and waits for the list adapter that the reply sets. It then clicks the
 * copy text of the single row and reads the system clipboard.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The gas code of a customer found by ID number, copied for the purchase screen. */
@RunWith(RobolectricTestRunner.class)
public class QuerySerialActivityTest {

    @Before
    public void setUp() {
        UiTest.freshPrefs();
        StubServer.start();
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
    }

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    @Test
    public void idNumberFindsTheGasCodeWhichIsCopied() {
        QuerySerialActivity query = Robolectric.buildActivity(QuerySerialActivity.class).setup().get();
        ((EditText) query.findViewById(R.id.editText)).setText("110101198503030033");
        query.findViewById(R.id.query_button).performClick();
        RecyclerView list = query.findViewById(R.id.query_recycler);
        // The adapter stays null until the HTTP reply is posted back to the main looper, so
        // waitFor keeps spinning the looper until it is set.
        UiTest.waitFor(() -> list.getAdapter() != null);
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView copy = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_copy);
        copy.performClick();
        ClipboardManager clip = (ClipboardManager) query.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds the row's gas code, and the copy label shows new text after the
        // click.
        assertEquals("1000100003", clip.getText().toString());
        assertEquals("已复制", copy.getText().toString());
    }
}
