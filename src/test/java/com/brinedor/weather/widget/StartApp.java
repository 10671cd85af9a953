/*
 * Runs the app under Robolectric by hand rather than as a check. If the weather.installed property
 * is set, it first installs the weather app's package on the simulated device. It then starts
 * SplashActivity, advances time so the splash starts its next screen, and builds that screen.
 * Finally it waits for the widget grid, prints a summary and saves a drawing of the screen as a
 * PNG under target.
 */
package com.brinedor.weather.widget;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brinedor.weather.widget.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a device would (README: "Start the app"); not part of the
 * tests. -Dweather.installed=true installs the weather app on the simulated device first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Boolean.getBoolean reads the system property and is true only when it is set to "true".
        if (Boolean.getBoolean("weather.installed")) {
            PackageInfo weatherApp = new PackageInfo();
            weatherApp.packageName = "com.brinedor.temperature.weather";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weatherApp);
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper clock by 1.5 seconds; getNextStartedActivity returns null if
        // nothing was started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The class comes from the intent's component, so whichever screen the splash chose is
        // built with that same intent.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        RecyclerView widgets = screen.findViewById(R.id.recyclerview);
        // The widget list and then its pictures arrive from the stand-in server in the background.
        for (int i = 0; i < 50 && widgets != null; i++) {
            // When the screen has a grid, all 50 rounds run, each with 100 ms of real sleep for
            // background fetches and 100 ms of looper time so their main-thread results run, about
            // 5 seconds in all.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("Screen: " + screen.getClass().getSimpleName()
                + (widgets != null ? ", widgets shown: " + widgets.getAdapter().getItemCount() : ""));

        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }
}
