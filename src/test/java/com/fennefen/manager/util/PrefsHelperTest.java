package com.fennefen.manager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennefen.manager.model.OrderItemBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings store: login data, flags, array entries and the pending work order. */
@RunWith(RobolectricTestRunner.class)
public class PrefsHelperTest {

    @Test
    public void storesReadsAndRemovesSettings() {
        Context context = RuntimeEnvironment.getApplication();
        PrefsHelper prefs = PrefsHelper.getInstance(context);

        prefs.putString2("userId", "u42");
        assertEquals("u42", prefs.getString("userId"));
        assertEquals("", prefs.getString("never-set"));

        assertFalse(prefs.getBoolean("clause_show"));
        assertTrue(prefs.getBooleanOr("clause_show", true));
        prefs.putBoolean2("clause_show", true);
        assertTrue(prefs.getBoolean("clause_show"));

        // An array is stored as key_length plus key[i]; remove2 drops them all.
        context.getSharedPreferences("default_sharedpreferences", Context.MODE_PRIVATE).edit()
                .putInt("codes_length", 2).putString("codes[0]", "a").putString("codes[1]", "b").apply();
        prefs.remove2("codes");
        assertFalse(prefs.contains("codes_length"));
        assertFalse(prefs.contains("codes[1]"));

        assertNull(prefs.getOrderItem("OrderUpload"));
        OrderItemBean order = new OrderItemBean();
        order.setPaperId("P-7");
        order.setDoneMemo("meter replaced");
        prefs.putOrderItem("OrderUpload", order);
        OrderItemBean back = prefs.getOrderItem("OrderUpload");
        assertEquals("P-7", back.getPaperId());
        assertEquals("meter replaced", back.getDoneMemo());
    }
}
