/*
 * Static helpers shared by the Robolectric tests. offline and launcher act on the test
 * application, and idleFor advances the main looper's fake clock. runUntil alternates real sleeps
 * with draining the looper, so results posted from real threads, such as the audio relay or an
 * HTTP load, can land.
 */
package com.selteren.livemicrophone;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What the app's tests share: the network switch, the main looper and started activities. */
public abstract class AppTest {

    protected static void offline() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // CheckInternet reads a null active network as offline; it lasts until the environment is
        // reset for the next test.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    /** Runs the main looper for the given time, as the clock would pass. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, giving background threads real time. */
    protected static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // A five-second real-time limit; once it passes, the assert fails the test instead of
        // looping forever.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Runs what is due now on the main looper, including anything background threads
            // posted during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The launcher intent, resolved through the package manager as Android would, its activity set. */
    protected static Intent launcher() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ActivityInfo activity = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(main, 0).activityInfo;
        // resolveActivity gives the manifest's launcher activity; setting its class makes the
        // intent explicit, so callers can read the component name.
        return main.setClassName(activity.packageName, activity.name);
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes one started intent off the shadow's record, or gives null when none is left, so
        // each call consumes one; HomeActivityTest's offline start check relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }
}
