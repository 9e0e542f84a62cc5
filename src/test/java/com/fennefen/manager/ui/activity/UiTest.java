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
     * Static state that outlives a test in Robolectric's sandbox: PrefsHelper keeps the
     * SharedPreferences of the first Application it saw (every test has a new one), and
     * ButterKnife's click debounce stays off when the previous test ended before its re-enable
     * was run on the looper.
     */
    public static void freshPrefs() {
        try {
            for (String name : new String[]{"instance", "prefs"}) {
                Field field = PrefsHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
            Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The class name of the next activity the screen started. */
    public static String next(Activity from) {
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Lets the server stand-in answer: runs the main looper (where HTTP replies are posted) until
     * done holds, for at most 10 s.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen started, or null; the screen's list of started ones is kept. */
    public static android.content.Intent peekNext(Activity from) {
        return shadowOf(from).peekNextStartedActivity();
    }

    /** Runs the main looper for the given time (delayed posts, HTTP callbacks posted back). */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
