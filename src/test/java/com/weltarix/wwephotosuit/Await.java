package com.weltarix.wwephotosuit;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

final class Await {
    // Runs the main looper, where background work posts its results, until the condition holds.
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Fails after 10 s; each round checks the condition, idles the looper, then sleeps 20 ms
        // so background threads can run.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
