package com.fennefen.manager.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.text.SpannableString;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Money fields (bottle gas, meter reading) keep at most two decimals and no leading "." or "0". */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private String type(String keys) {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new DecimalInputFilter()});
        for (char key : keys.toCharArray()) {
            money.getText().append(String.valueOf(key));
        }
        return money.getText().toString();
    }

    @Test
    public void keepsTwoDecimalsAndRefusesBadKeys() {
        assertEquals("12.34", type("12.345"));
        assertEquals("5.5", type(".05a.5"));
    }

    @Test
    public void aSecondPointFromTheKeyboardIsRefused() {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.setFilters(new InputFilter[]{new DecimalInputFilter()});
        money.setText("1.5");
        // a keyboard hands its text over with spans, not as a String
        money.getText().append(new SpannableString("."));
        assertEquals("1.5", money.getText().toString());
    }
}
