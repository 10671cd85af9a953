package com.brinedor.weather.widget.activity;

import android.view.View;

/**
 * Forwards clicks to MainActivity.openGooglePlay; holds the activity for as long as the listener
 * lives.
 */
final class GooglePlayClickListener implements android.view.View.OnClickListener {

    private final MainActivity activity;

    private GooglePlayClickListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public static android.view.View.OnClickListener create(MainActivity mainactivity) {
        return new GooglePlayClickListener(mainactivity);
    }

    @Override
    public void onClick(View view) {
        activity.openGooglePlay(view);
    }
}
