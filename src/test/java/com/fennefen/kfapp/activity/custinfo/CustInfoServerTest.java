/*
 * Runs the customer-information screens against StubServer, with Http.await polling until
 * asynchronous responses reach the views. A search by customer code opens the user list for a
 * result. A row there either opens the detail page, whose edit is saved locally and then uploaded
 * to the stub's customers table, or, when the search was opened for an order, returns the chosen
 * customer to the caller. The stub and the AppConfig user and company are set before every test.
 */
package com.fennefen.kfapp.activity.custinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fennefen.kfapp.Http;
import com.fennefen.kfapp.R;
import com.fennefen.kfapp.api.AppConfig;
import com.fennefen.kfapp.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/** Customer search, the result list, the customer detail edited and uploaded, and the pick for a new order. */
@RunWith(RobolectricTestRunner.class)
public class CustInfoServerTest {

    /**
     * Runs before each test, so the stub is up before any activity sends a request.
     */
    @Before
    public void login() {
        StubServer.start();
        AppConfig.userId = "zs1001";
        AppConfig.compCode = "10001";
    }

    /**
     * Holds the user-list intent from the latest results call; the order test needs it later to
     * hand the user list's result back to the search page.
     */
    private Intent list;

    /**
     * Types the code, clicks search, builds the user list from the intent started for a result,
     * and waits until its adapter is set, so callers can read rows right away.
     */
    private ListView results(CustSearchActivity search, String custCode) {
        ((EditText) search.findViewById(R.id.et_custcode)).setText(custCode);
        search.findViewById(R.id.bt_user_search).performClick();
        list = shadowOf(search).getNextStartedActivityForResult().intent;
        UserListActivity users = Robolectric.buildActivity(UserListActivity.class, list).setup().get();
        final ListView rows = users.findViewById(R.id.lv_uesr);
        Http.await(() -> rows.getAdapter() != null);
        return rows;
    }

    @Test
    public void searchOpenEditAndUpload() {
        CustSearchActivity search = Robolectric.buildActivity(CustSearchActivity.class).setup().get();
        ListView rows = results(search, "1000100001");
        // The stub holds exactly one customer under this code.
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(null, 0, 0);
        // The row click starts the detail page from the user list, and the list view's context is
        // that activity, so its shadow holds the intent.
        Intent detail = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        ActivityController<UserInfoActivity> page = Robolectric.buildActivity(UserInfoActivity.class, detail).setup();
        final UserInfoActivity info = page.get();
        final TextView name = info.findViewById(R.id.tv_custname);
        Http.await(() -> name.getText().length() > 0);
        // Edits start once the householder record has loaded too, as a user sees the whole page.
        final TextView householder = info.findViewById(R.id.et_hzxm);
        Http.await(() -> "张伟".equals(householder.getText().toString()));

        ((EditText) info.findViewById(R.id.et_mobile)).setText("13911112222");
        // A call or a child page and back keeps the edit: no reload rewrites it.
        page.pause().resume();
        // Waits until the latest dialog has closed before checking that the typed number survived
        // the pause and resume.
        Http.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("13911112222", ((EditText) info.findViewById(R.id.et_mobile)).getText().toString());
        // The right bar button opens a popup menu: item 1 saves on the device and item 0 uploads.
        info.findViewById(R.id.bar_button_right).performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 1, 1);
        // A second save finds no further change and must keep what the first one saved for upload.
        menu.performItemClick(null, 1, 1);
        info.findViewById(R.id.bar_button_right).performClick();
        menu.performItemClick(null, 0, 0);
        // Polls the stub's customers table until the uploaded mobile number appears in the row for
        // this code.
        Http.await(() -> "13911112222".equals(StubServer.store().where("customers", "custCode", "1000100001").get(0).get("mobile").getAsString()));
    }

    @Test
    public void pickedCustomerGoesBackToTheOrder() {
        // The isCreateOrder extra puts the search in pick mode, where a row click returns the
        // customer instead of opening the detail page.
        Intent forOrder = new Intent(RuntimeEnvironment.getApplication(), CustSearchActivity.class).putExtra("isCreateOrder", true);
        CustSearchActivity search = Robolectric.buildActivity(CustSearchActivity.class, forOrder).setup().get();
        ListView rows = results(search, "1000100002");
        rows.performItemClick(null, 0, 0);
        Activity users = (Activity) rows.getContext();
        // In pick mode the user list finishes with RESULT_OK rather than starting the detail page.
        assertEquals(Activity.RESULT_OK, shadowOf(users).getResultCode());
        // Once the search page receives the user list's result, it passes the customer on as its
        // own result, carrying UserInfo under the userInfo extra.
        shadowOf(search).receiveResult(list, Activity.RESULT_OK, shadowOf(users).getResultIntent());
        UserInfo picked = (UserInfo) shadowOf(search).getResultIntent().getSerializableExtra("userInfo");
        assertEquals("1000100002", picked.getCustcode());
    }
}
