/*
 * Starts the manager app's SplashActivity under Robolectric with StubServer answering its calls,
 * and advances three seconds of main-looper time. It then prints the application class, the
 * activity class and the visible texts of its window and of every dialog still showing. texts()
 * walks the view tree depth first, and nothing is asserted, so the printed output is the result.
 */
package com.fennefen.manager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennefen.manager.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.StubServer;

/**
 * The README's start command (not part of `mvn test`): Robolectric starts ManagerApp and the
 * launcher SplashActivity (its server calls answered by the server stand-in), then this prints the screen that is showing and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        StubServer.start();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves Robolectric's clock forward, so main-thread work delayed up to three
        // seconds runs without waiting in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StringBuilder out = new StringBuilder();
        out.append("application: ").append(RuntimeEnvironment.getApplication().getClass().getName()).append('\n');
        out.append("screen: ").append(splash.getClass().getName()).append('\n');
        texts(splash.getWindow().getDecorView(), out);
        // The shown-dialogs list can include dialogs dismissed since, hence the isShowing check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                out.append("dialog:\n");
                texts(dialog.getWindow().getDecorView(), out);
            }
        }
        System.out.println(out);
    }

    /**
     * A view that is not VISIBLE cuts off its whole subtree. Any TextView subclass, such as a
     * button or an edit field, is printed too, and empty texts are skipped.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
