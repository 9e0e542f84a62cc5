/*
 * Fills the market-rate fee screen with two item rows and checks that the total and the pay button
 * follow unit price times count, summed over the rows. Committing then opens the QR page with the
 * items serialised into bottleInfo. The second row is added through add_detail_tv and found as the
 * second child of detail_linear.
 */
package com.fennefen.manager.ui.activity.staff;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.lpg.LpgQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Market-rate fees: item rows add up, and the WeChat order opens the collection QR page. */
@RunWith(RobolectricTestRunner.class)
public class MarketFeeActivityTest {

    /**
     * Looks the EditText up under the given view, so it serves both the whole window and a single
     * item row.
     */
    private static void type(View view, int id, String text) {
        ((EditText) view.findViewById(id)).setText(text);
    }

    @Test
    public void itemRowsAddUpAndWeChatOpensTheQrPage() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "市场化收费");
        MarketFeeActivity fee = StaffStart.open(home, MarketFeeActivity.class);
        type(fee.getWindow().getDecorView(), R.id.custom_name, "王芳");
        type(fee.getWindow().getDecorView(), R.id.custom_mobile, "13900000003");
        type(fee.getWindow().getDecorView(), R.id.first_item_type, "安装费");
        type(fee.getWindow().getDecorView(), R.id.first_unit_price, "12.5");
        // One increase tap raises the first row's count to 2.
        fee.findViewById(R.id.first_count_view).findViewById(R.id.image_increase).performClick();
        fee.findViewById(R.id.add_detail_tv).performClick();
        UiTest.idle(0);
        View second = ((LinearLayout) fee.findViewById(R.id.detail_linear)).getChildAt(1);
        type(second, R.id.item_type_edit, "材料费");
        type(second, R.id.unit_price_edit, "3");
        // the soft keyboard closing lays the window out again, and that pass reads the rows
        fee.getWindow().getDecorView().requestLayout();
        UiTest.idle(100);
        // Total: 12.50 × 2 + 3.00 × 1 = 28.00.
        assertEquals("28.00元", ((TextView) fee.findViewById(R.id.total_price_tv)).getText().toString());
        assertEquals("确认支付 28.00元", ((TextView) fee.findViewById(R.id.market_commit_btn)).getText().toString());
        // a count typed down to 1 reprices at once
        type(fee.findViewById(R.id.first_count_view), R.id.amount_edit, "1");
        // With the count at 1: 12.50 + 3.00 = 15.50.
        assertEquals("15.50元", ((TextView) fee.findViewById(R.id.total_price_tv)).getText().toString());
        // The count goes back to 2, so bottleInfo below lists the first item with count 2.
        type(fee.findViewById(R.id.first_count_view), R.id.amount_edit, "2");

        fee.findViewById(R.id.market_commit_btn).performClick();
        Intent qr = StaffStart.await(fee, LpgQRCodeActivity.class).intent;
        assertEquals(2, qr.getIntExtra("pageType", 0));
        // bottleInfo joins the rows with commas, each as type, unit price with two decimals and 元,
        // then count, separated by asterisks.
        assertEquals("安装费*12.50元*2,材料费*3.00元*1", qr.getStringExtra("bottleInfo"));
        assertEquals(1, qr.getIntExtra("payWay", 0));
    }
}
