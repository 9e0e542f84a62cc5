package com.fennefen.manager.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fennefen.manager.util.PrefsHelper;

import java.lang.reflect.Field;
import java.time.Duration;

/** Helpers of the ui-a screen tests. */
public final class UiTest {
    private UiTest() {
    }

    /**
     * PrefsHelper keeps the SharedPreferences of the first Application it saw in static fields;
     * Robolectric gives every test a new Application, so they are dropped before each test.
     */
    public static void freshPrefs() {
        try {
            for (String name : new String[]{"instance", "prefs"}) {
                Field field = PrefsHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The class name of the next activity the screen started. */
    public static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /** Runs the main looper for the given time (delayed posts, HTTP callbacks posted back). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
