/*
 * Walks the app's screen flow in Robolectric. The test server starts before the class, then the
 * launcher activity is built. Each turn of the loop idles until requests settle, prints the
 * screen's class and visible text, and then builds whichever activity that screen started. The
 * walk stops when nothing further was started or after ten screens.
 */
package com.valdaro.shop.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valdaro.shop.app.pageLauncher.ActivityLauncher;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command, not part of the test run: starts the server stand-in, then the app
 * from its launcher in Robolectric, and prints each screen that opens with the text it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() {
        TestApp.server();
    }

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
        // Ten screens at most, so screens that keep starting one another cannot run on without
        // end.
        for (int i = 0; screen != null && i < 10; i++) {
            TestApp.idle();
            StringBuilder text = new StringBuilder();
            collectText(screen.getWindow().getDecorView(), text);
            System.out.println("screen: " + screen.getClass().getName() + "\n  text:" + text);
            // getNextStartedActivity consumes the recorded intent, so each started screen is built
            // once; null ends the walk.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The intent is handed to buildActivity so the new screen sees its extras.
            screen = next == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty text views add nothing; each non-empty one is appended as [text], in tree order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
