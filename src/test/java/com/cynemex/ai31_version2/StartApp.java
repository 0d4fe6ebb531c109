/*
 * Launches the app from SplashActivity, agrees to privacy and prints the texts on the resumed main
 * screen. If server.url is unset, it starts StandInServer on a free port, points the property at
 * it and stops that server at the end; a server given from outside is left running. The splash's
 * started intent is polled for, then used to build MainActivity, whose visible view tree is walked
 * for text.
 */
package com.cynemex.ai31_version2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynemex.ai31_version2.ui.MainActivity;
import com.cynemex.ai31_version2.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric from SplashActivity, agrees to the privacy dialog and prints what the resumed
 * screen shows. Uses the stand-in server at -Dserver.url, or starts one in-process. Not part of the test suite:
 * run it with `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void run() throws Exception {
        // Staying null marks a server from outside, which the finally block must not stop.
        StandInServer server = null;
        if (System.getProperty("server.url") == null) {
            // Port 0 lets the server pick a free port, which port() then reports.
            server = StandInServer.start(0);
            System.setProperty("server.url", "http://localhost:" + server.port());
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog privacy = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            System.out.println("== " + splash.getClass().getSimpleName() + " shows: " + shadowOf(privacy).getTitle());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent next = null;
            // Each round advances the looper by 100 ms and sleeps 20 ms, so background start-up
            // work can run; the loop ends at the first started intent or after 100 rounds.
            for (int i = 0; i < 100 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                next = shadowOf(splash).getNextStartedActivity();
            }
            // Under Robolectric a started intent does not create the activity, so MainActivity is
            // built here from the captured intent.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            StringBuilder out = new StringBuilder();
            collect(main.getWindow().getDecorView(), out);
            System.out.println("== " + main.getClass().getSimpleName() + " resumed, it shows:" + out);
        } finally {
            if (server != null) {
                server.stop();
            }
        }
    }

    /**
     * Depth-first walk that skips a view and its whole subtree when it is not VISIBLE or has no
     * on-screen rectangle, and appends each non-empty TextView text, buttons included, on its own
     * indented line in tree order.
     */
    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
