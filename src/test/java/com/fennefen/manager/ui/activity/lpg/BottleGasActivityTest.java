package com.fennefen.manager.ui.activity.lpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import server.Records;

/** Bottled gas: pick the shop, price the cylinders, collect by WeChat QR code, see it collected. */
@RunWith(RobolectricTestRunner.class)
public class BottleGasActivityTest {

    /** From the home page: picks the second shop, one row of cylinders, WeChat; returns the QR page's intent. */
    static Intent orderCylinders(HomeStaffActivity home, String price, BottleGasActivity[] screen) {
        return orderCylinders(home, price, null, screen);
    }

    /** As above; a retyped price goes in just before the tap on pay, while the keyboard is still up. */
    static Intent orderCylinders(HomeStaffActivity home, String price, String retyped, BottleGasActivity[] screen) {
        StaffStart.tap(home, "LPG收款");
        BottleGasActivity bottle = StaffStart.open(home, BottleGasActivity.class);
        screen[0] = bottle;

        bottle.findViewById(R.id.choose_store).performClick();
        UiTest.idle(0);
        ShadowActivity.IntentForResult pick = StaffStart.await(bottle, StoreListActivity.class);
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, pick.intent).setup().get();
        RecyclerView list = stores.findViewById(R.id.stores_recycler);
        UiTest.waitFor(() -> list.getChildCount() > 0);
        // company 10001's shops: 和平路液化气站, 建设路液化气站
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(1).performClick();
        shadowOf(bottle).receiveResult(pick.intent, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());

        ((EditText) bottle.findViewById(R.id.first_bottle_type)).setText("15kg");
        ((EditText) bottle.findViewById(R.id.first_unit_price)).setText(price);
        bottle.findViewById(R.id.first_count_view).findViewById(R.id.image_increase).performClick();
        // the soft keyboard closing lays the window out again, and that pass reads the rows
        bottle.getWindow().getDecorView().requestLayout();
        UiTest.idle(100);
        if (retyped != null) {
            ((EditText) bottle.findViewById(R.id.first_unit_price)).setText(retyped);
        }
        bottle.findViewById(R.id.bottle_commit_btn).performClick();
        return StaffStart.await(bottle, LpgQRCodeActivity.class).intent;
    }

    @Test
    public void shopAndCylindersMakeTheWeChatOrder() {
        BottleGasActivity[] bottle = new BottleGasActivity[1];
        Intent qr = orderCylinders(StaffStart.home(), "110", bottle);
        assertEquals("建设路液化气站", ((TextView) bottle[0].findViewById(R.id.store_name)).getText().toString());
        assertEquals("220.00元", ((TextView) bottle[0].findViewById(R.id.gas_price_tv)).getText().toString());
        assertEquals("15kg型*110.00*2", qr.getStringExtra("bottleInfo"));

        ActivityController<LpgQRCodeActivity> page = Robolectric.buildActivity(LpgQRCodeActivity.class, qr).setup();
        LpgQRCodeActivity code = page.get();
        assertEquals("请使用微信扫码付款", ((TextView) code.findViewById(R.id.scan_source_tv)).getText().toString());
        assertEquals("220.00元", ((TextView) code.findViewById(R.id.total_pay_price)).getText().toString());
        assertEquals("建设路液化气站", ((TextView) code.findViewById(R.id.qr_store_name)).getText().toString());
        page.destroy();     // its poll thread stops, and no unpaid answer reaches the later tests
    }

    @Test
    public void priceRetypedBeforeTheTapOnPayIsCharged() {
        BottleGasActivity[] bottle = new BottleGasActivity[1];
        Intent qr = orderCylinders(StaffStart.home(), "110", "120", bottle);
        // 2 cylinders at 120.00, in cents
        assertEquals("24000", qr.getStringExtra("totalFee"));
    }

    @Test
    public void paidOrderShowsTheCollectedDetail() {
        BottleGasActivity[] bottle = new BottleGasActivity[1];
        Intent qr = orderCylinders(StaffStart.home(), "80", bottle);
        LpgQRCodeActivity code = Robolectric.buildActivity(LpgQRCodeActivity.class, qr).setup().get();
        // the customer pays; the QR page's next poll finds it
        assertTrue(Records.set("payments", "payOrderNO", qr.getStringExtra("payOrderNO"), "state", "02"));   // billing stays unpaid: the test marks it paid
        LpgDetailActivity detail = StaffStart.open(code, LpgDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.success_status_image).getVisibility());
        assertEquals("160元", ((TextView) detail.findViewById(R.id.lpg_pay_amount)).getText().toString());
        assertEquals("建设路液化气站", ((TextView) detail.findViewById(R.id.detail_store_name)).getText().toString());
        assertEquals("微信扫码", ((TextView) detail.findViewById(R.id.detail_pay_way)).getText().toString());
    }
}
