/*
 * Launches the app through the manifest under Robolectric, with start and launch shared with
 * GameTest, plus a test that prints the resulting view tree and every captured log line. Each
 * activity is built with setup(), so when start returns it has already been created, started and
 * resumed.
 */
package com.game.BallBlast;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

// The start: launches the app as Android does, follows the launcher into the game activity,
// lets the splash pass, and prints the screen and the app's log. Run: mvn -q test -Dtest=GameLauncher
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {

    // Starts the activity that an intent names, as the system would, and returns it.
    static Activity start(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component. A null or implicit intent fails on
        // getComponent, and asSubclass throws ClassCastException if the named class is not an
        // Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // The launcher intent of the manifest, then the activity that the launcher starts.
    static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Activity launcher = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // If the launcher started nothing, getNextStartedActivity gives null and start fails on
        // it.
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void run() throws Exception {
        Activity game = launch();
        // Moves the paused main looper's clock four seconds on, so delayed tasks posted during
        // startup run before the screen is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        System.out.println("Screen of " + game.getLocalClassName() + ":");
        print(game.getWindow().getDecorView(), "  ");
        System.out.println("Log:");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println("  " + item.tag + ": " + item.msg);
        }
    }

    private static void print(View view, String indent) {
        // Prints one line per view with its class, its size in pixels after layout, and a hidden
        // marker for any view that is not VISIBLE. Children are printed two spaces further in.
        System.out.println(indent + view.getClass().getName() + " " + view.getWidth() + "x" + view.getHeight()
                + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
