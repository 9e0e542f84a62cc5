/*
 * Drives the bottled-gas screens as a staff member would and checks what they show. It reads the
 * order totals before and after a second order to prove the count rises by one and the amount by
 * exactly 71, then checks that the order detail list has grown. The date-range screen gets wheel
 * values through pick, which sets whichever of the start or end fields holds focus. It is then
 * checked for refused ranges, for the extras it returns, and for how it behaves when recreated.
 */
package com.fennefen.manager.ui.activity.lpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fennefen.manager.R;
import com.fennefen.manager.ui.activity.UiTest;
import com.fennefen.manager.ui.activity.staff.HomeStaffActivity;
import com.fennefen.manager.ui.activity.staff.StaffStart;
import com.fennefen.manager.wigdet.pickerview.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;

/** Bottled-gas order statistics and the order list count each new order. */
@RunWith(RobolectricTestRunner.class)
public class LpgOrderActivityTest {

    /**
     * Opens order statistics from the bottled-gas screen's top-right button and returns the count
     * label and the amount label as shown, label text included. It waits until the count is filled
     * because the figures arrive after the screen opens.
     */
    private static String[] totals(BottleGasActivity bottle) {
        bottle.findViewById(R.id.top_right_image).performClick();
        UiTest.idle(0);
        LpgOrderActivity orders = StaffStart.open(bottle, LpgOrderActivity.class);
        UiTest.waitFor(() -> ((TextView) orders.findViewById(R.id.order_total_account)).length() > 0);
        return new String[]{((TextView) orders.findViewById(R.id.order_total_account)).getText().toString(),
                ((TextView) orders.findViewById(R.id.order_total_price)).getText().toString()};
    }

    @Test
    public void aNewOrderAddsToTheStatisticsAndTheList() {
        HomeStaffActivity home = StaffStart.home();
        // The one-slot array lets orderCylinders hand back the bottled-gas screen it opened, which
        // totals and the list check below reuse through bottle[0].
        BottleGasActivity[] bottle = new BottleGasActivity[1];
        BottleGasActivityTest.orderCylinders(home, "100", bottle);
        String[] before = totals(bottle[0]);
        BottleGasActivityTest.orderCylinders(home, "35.5", bottle);
        String[] after = totals(bottle[0]);

        // Strips the label prefix to get the bare number, so "订单数：5" gives 5 and the second
        // reading must then be "订单数：6".
        int count = Integer.parseInt(before[0].replace("订单数：", ""));
        BigDecimal money = new BigDecimal(before[1].replace("合计金额：", "").replace("元", ""));
        assertEquals("订单数：" + (count + 1), after[0]);
        // Uses compareTo rather than equals because BigDecimal.equals also compares scale, so 71
        // would not equal 71.00; only the value must grow by 71.
        assertEquals(0, money.add(new BigDecimal("71")).compareTo(new BigDecimal(after[1].replace("合计金额：", "").replace("元", ""))));

        bottle[0].findViewById(R.id.top_right_image).performClick();
        UiTest.idle(0);
        LpgOrderActivity orders = StaffStart.open(bottle[0], LpgOrderActivity.class);
        orders.findViewById(R.id.find_detail_btn).performClick();
        UiTest.idle(0);
        LpgOrderDetailActivity detail = StaffStart.open(orders, LpgOrderDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recycler);
        // The list must hold more than count + 1 items, so a count of 5 before the second order
        // needs at least 7 adapter items.
        UiTest.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > count + 1);
    }

    /** Turns the wheels to this day, as a user does, and taps 确定日期. */
    private static void pick(DateChooseActivity date, int... day) {
        // day must hold at least three values, one per wheel in child order (year, month, day as
        // the callers pass them); any extra values are ignored.
        LinearLayout wheels = date.findViewById(R.id.linear_wheel);
        for (int i = 0; i < 3; i++) {
            NumberPicker wheel = (NumberPicker) wheels.getChildAt(i);
            wheel.setValue(day[i]);
            // NumberPicker.setValue from code does not notify the change listener, so the listener
            // is called by hand; without it the screen never sees the new value.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, day[i]);
        }
        date.findViewById(R.id.click_date).performClick();
        UiTest.idle(0);
    }

    @Test
    public void aRejectedDateIsNotReturned() {
        HomeStaffActivity home = StaffStart.home();
        StaffStart.tap(home, "LPG收款");
        BottleGasActivity bottle = StaffStart.open(home, BottleGasActivity.class);
        bottle.findViewById(R.id.top_right_image).performClick();
        UiTest.idle(0);
        LpgOrderActivity orders = StaffStart.open(bottle, LpgOrderActivity.class);
        orders.findViewById(R.id.show_order_year).performClick();
        DateChooseActivity date = Robolectric.buildActivity(DateChooseActivity.class,
                StaffStart.await(orders, DateChooseActivity.class).intent).setup().get();
        // Focus decides which field the next pick fills, so it is set before each pick.
        date.findViewById(R.id.start_time_tv).requestFocus();
        pick(date, 2024, 1, 10);
        date.findViewById(R.id.end_time_tv).requestFocus();
        pick(date, 2024, 3, 1);
        pick(date, 2026, 6, 1);     // over two years after the start: refused
        date.findViewById(R.id.start_time_tv).requestFocus();
        pick(date, 2024, 5, 1);     // after the end: refused
        // Both refused picks leave the earlier dates in place, so the start still reads
        // 2024-01-10.
        assertEquals("2024-01-10", ((TextView) date.findViewById(R.id.start_time_tv)).getText().toString());
        date.findViewById(R.id.sure_tv).performClick();
        UiTest.idle(0);     // lets ButterKnife take clicks again in the next case

        Intent range = shadowOf(date).getResultIntent();
        // The start is returned from the first second of its day and the end up to its last
        // second, and year is taken from the start date.
        assertEquals("2024-01-10 00:00:00", range.getStringExtra("startTime"));
        assertEquals("2024-03-01 23:59:59", range.getStringExtra("endTime"));
        assertEquals("2024", range.getStringExtra("year"));
    }

    /** A picker left open when the screen is recreated comes back without its listener: it must not stay up. */
    @Test
    public void aPickerOpenAcrossARecreationIsNotLeftDead() {
        // setup runs create, start and resume, so the fragment manager can take the dialog.
        ActivityController<DateChooseActivity> date = Robolectric.buildActivity(DateChooseActivity.class).setup();
        TimePickerDialog.newInstance(date.get().pickerConfig).show(date.get().getSupportFragmentManager(), "picker");
        UiTest.idle(0);
        date.recreate();
        UiTest.idle(0);
        // After the recreation no fragment may be found under the "picker" tag.
        assertNull(date.get().getSupportFragmentManager().findFragmentByTag("picker"));
    }

    /** Dates picked before the screen is recreated are still returned. */
    @Test
    public void pickedDatesOutliveARecreation() {
        ActivityController<DateChooseActivity> date = Robolectric.buildActivity(DateChooseActivity.class).setup();
        date.get().findViewById(R.id.start_time_tv).requestFocus();
        pick(date.get(), 2024, 1, 10);
        date.get().findViewById(R.id.end_time_tv).requestFocus();
        pick(date.get(), 2024, 3, 1);
        // sure is tapped on the new instance that recreate builds, so the end date comes back only
        // if that instance still holds both picks.
        date.recreate();
        date.get().findViewById(R.id.sure_tv).performClick();
        assertEquals("2024-03-01 23:59:59", shadowOf(date.get()).getResultIntent().getStringExtra("endTime"));
    }
}
