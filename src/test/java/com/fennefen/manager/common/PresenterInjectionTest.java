/*
 * Starts two screens under Robolectric and reads each one's private presenter field by reflection,
 * to check that the screen's own setup put the expected presenter class there.
 */
package com.fennefen.manager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.fennefen.manager.presenter.ChangePasswordPresenter;
import com.fennefen.manager.presenter.CustFilePresenter;
import com.fennefen.manager.ui.activity.CustFileActivity;
import com.fennefen.manager.ui.activity.mine.ModifyPwdActivity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Per-screen DI: a started screen gets its presenter through BaseActivity.createComponent. */
@RunWith(RobolectricTestRunner.class)
public class PresenterInjectionTest {

    /**
     * Looks only at a field named presenter declared on the screen's concrete class:
     * getDeclaredField does not search superclasses, so a field inherited from a parent makes this
     * throw NoSuchFieldException.
     */
    private static Object presenterOf(Object screen) throws Exception {
        Field field = screen.getClass().getDeclaredField("presenter");
        field.setAccessible(true);
        return field.get(screen);
    }

    @Test
    public void startedScreensHoldTheirPresenters() throws Exception {
        // setup() runs create, start and resume, so whatever the screen injects during those steps
        // is in place before the field is read.
        ModifyPwdActivity modifyPwd = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        assertEquals(ChangePasswordPresenter.class, presenterOf(modifyPwd).getClass());

        // CustFile's injector needs the customer-file presenter, not the contacts one.
        CustFileActivity custFile = Robolectric.buildActivity(CustFileActivity.class).setup().get();
        // Checked for null first so a missing injection fails on a clear assertion instead of a
        // NullPointerException from getClass.
        assertNotNull(presenterOf(custFile));
        assertEquals(CustFilePresenter.class, presenterOf(custFile).getClass());
    }
}
