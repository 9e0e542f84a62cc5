package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.BaseWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Auto-debit: an ordinary-meter customer not yet signed up is sent to the WeChat sign-up page. */
@RunWith(RobolectricTestRunner.class)
public class QueryCodeActivityTest {

    @Test
    public void unsignedCustomerOpensTheSignUpPage() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "自动代扣");
        QueryCodeActivity query = StaffStart.open(home, QueryCodeActivity.class);
        assertEquals("自动代扣", ((TextView) query.findViewById(R.id.toolbar_title)).getText().toString());
        // a money-meter card customer cannot sign up
        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00004");
        query.findViewById(R.id.next_query_button).performClick();
        StaffStart.settle();
        assertEquals("只支持普表用户开通代扣业务！", ShadowToast.getTextOfLatestToast());

        ((EditText) query.findViewById(R.id.edit_back_code)).setText("00003");
        query.findViewById(R.id.next_query_button).performClick();
        Intent page = StaffStart.await(query, BaseWebViewActivity.class).intent;
        assertEquals("http://portal.company.example:8080/controller/phone/mainBussiness/weChat/index.html", page.getStringExtra("url"));
        assertEquals("1000100003", page.getStringExtra("custCode"));
    }
}
