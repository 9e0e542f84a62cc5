/*
 * Logs in on StubServer, stores the session in preferences, then walks the customer archive. It
 * enters an ID number on CustFileActivity, opens the list the query leads to, and opens the first
 * row's detail. StaffStart.open builds each next screen from what the previous one started, so
 * each step relies on the click before it having started that screen.
 */
package com.fennefen.manager.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.util.PrefsHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The customer archive (a manager screen nothing in the menu opens): a search by ID number, the list, the detail. */
@RunWith(RobolectricTestRunner.class)
public class CustFileActivityTest {

    @After
    public void tearDown() {
        UiTest.freshPrefs();
    }

    @Test
    public void idNumberFindsTheCustomerAndItsStatus() {
        // Cleared before login as well as in tearDown, since this class has no @Before.
        UiTest.freshPrefs();
        // session[0] is the user id and session[1] the access token, the order they are stored in
        // below.
        String[] session = StubServer.login("13800000001", "abc12345");
        PrefsHelper prefs = PrefsHelper.getInstance(RuntimeEnvironment.getApplication());
        prefs.putString("userId", session[0]);
        prefs.putString("accessToken", session[1]);
        CustFileActivity search = Robolectric.buildActivity(CustFileActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.id_edit)).setText("110101198001010011");
        search.findViewById(R.id.query_btn).performClick();

        CustInfoListActivity list = StaffStart.open(search, CustInfoListActivity.class);
        RecyclerView rows = list.findViewById(R.id.cust_recycler);
        // Measuring and laying out at a 1080x1920 frame makes the RecyclerView bind its rows;
        // without a layout pass findViewHolderForAdapterPosition returns null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
        assertEquals("张伟", ((TextView) row.itemView.findViewById(R.id.cust_name_tv)).getText().toString());
        assertEquals("正常", ((TextView) row.itemView.findViewById(R.id.cust_status_tv)).getText().toString());

        // Clicking the row is what starts the detail screen that StaffStart.open builds next.
        row.itemView.performClick();
        CustInfoDetailActivity detail = StaffStart.open(list, CustInfoDetailActivity.class);
        assertEquals("1000100001", ((TextView) detail.findViewById(R.id.cust_code_tv)).getText().toString());
        assertEquals("正常", ((TextView) detail.findViewById(R.id.cust_status_tv)).getText().toString());
    }
}
