/*
 * Robolectric tests for the splash screen's timed hand-off, driven by advancing the paused main
 * looper. With nothing else installed, the splash starts MainActivity2 and finishes once 1500 ms
 * have passed. If the weather package is installed after the splash is created, MainActivity is
 * started instead.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * JUnit creates a new test instance per test, so each test gets a freshly set-up splash with
     * its own pending timer.
     */
    private final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
    private final ShadowActivity shadowSplash = shadowOf(splash);

    @Test
    public void opensIntroAfterDelayWithoutWeatherApp() {
        // 1400 ms is just short of the delay, so nothing may have started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowSplash.getNextStartedActivity());
        assertFalse(splash.isFinishing());

        // The extra 100 ms reaches 1500 ms in total, when the posted navigation runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity2.class.getName(), shadowSplash.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void opensMainScreenWhenWeatherAppIsInstalledDuringSplash() {
        PackageInfo weatherApp = new PackageInfo();
        weatherApp.packageName = "com.brinedor.temperature.weather";
        // Installing after setup shows the target is chosen when the timer fires, not at creation.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weatherApp);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), shadowSplash.getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
