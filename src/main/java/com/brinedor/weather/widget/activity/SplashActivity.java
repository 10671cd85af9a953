/*
 * Splash screen that waits a fixed delay, then opens MainActivity or MainActivity2 depending on
 * MarketLauncher.isMainAppInstalled, and then finishes itself.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.MarketLauncher;

public class SplashActivity extends Activity {
    /**
     * Created along with the activity on the main thread, so the tasks it posts run on that
     * thread.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        scheduleNavigation();
    }

    /**
     * finish removes the splash from the back stack, so Back leaves the new screen rather than
     * returning here. On any exception the stack trace is printed and the splash stays open.
     */
    public void openMainActivity() {
        try {
            Intent intent;
            if (MarketLauncher.isMainAppInstalled(getApplication())) {
                intent = new Intent(this, MainActivity.class);
            } else {
                intent = new Intent(this, MainActivity2.class);
            }
            startActivity(intent);
            overridePendingTransition(R.anim.hold, R.anim.hold);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void scheduleNavigation() {
        // Runs openMainActivity once, 1500 ms after onCreate.
        handler.postDelayed(this::openMainActivity, 1500);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the splash early cancels the pending navigation.
        handler.removeCallbacksAndMessages(null);
    }
}
