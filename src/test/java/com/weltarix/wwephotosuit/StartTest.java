/*
 * Starts the launcher activity that the manifest names, as the system would, and drives the main
 * looper's clock to check the splash timing. No start is seen at 1900 ms; at 2000 ms ImageActivity
 * is started and the splash is finishing. The second test shows that pausing drops the pending
 * start and that resuming begins a full two-second wait again.
 */
package com.weltarix.wwephotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.weltarix.wwephotosuit.activity.ImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

// Starts the app as Android does (README: the start command): the launcher activity comes from the manifest.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * idleFor moves this looper's clock forward and runs the tasks that fall due, so the timings
     * below are simulated rather than waited out.
     */
    private final ShadowLooper looper = shadowOf(Looper.getMainLooper());

    private ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        // The launch intent resolves to the manifest's launcher activity, and that class is loaded
        // by name, so the test follows whatever the manifest declares.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void splashOpensTheImageScreenAfterTwoSeconds() throws Exception {
        Activity splash = launch().get();
        // 1900 ms plus another 100 ms brings the total to 2000 ms. peek leaves the queue as it is,
        // so the later get still finds the start.
        looper.idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        looper.idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The intent the splash sent is used to build the image screen, whose camera button must
        // be visible.
        Activity image = Robolectric.buildActivity(ImageActivity.class, next).setup().get();
        assertTrue(image.findViewById(R.id.rlcamera).isShown());
        System.out.println("Started " + splash.getLocalClassName() + ", then " + image.getLocalClassName());
    }

    @Test
    public void pauseCancelsTheWaitAndResumeWaitsTwoSecondsAgain() throws Exception {
        ActivityController<? extends Activity> splash = launch();
        looper.idleFor(Duration.ofMillis(1500));
        // The pause comes 1500 ms into the wait; 3000 more ms with nothing started shows the
        // pending start was dropped, not just delayed.
        splash.pause();
        looper.idleFor(Duration.ofMillis(3000));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        splash.resume();
        // After resuming, 1900 ms is still too early and 2000 ms triggers the start, so the wait
        // restarts from zero instead of finishing the 500 ms that was left.
        looper.idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        looper.idleFor(Duration.ofMillis(100));
        assertEquals(ImageActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
