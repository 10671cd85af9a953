/*
 * Click listener bound to one MainActivity that forwards every click to its openGooglePlay;
 * showInstallState attaches a new one to the action button each time it runs.
 */
package com.brinedor.weather.widget.activity;

import android.view.View;

final class GooglePlayClickListener implements View.OnClickListener {

    private final MainActivity activity;

    private GooglePlayClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(MainActivity activity) {
        return new GooglePlayClickListener(activity);
    }

    @Override
    public void onClick(View view) {
        activity.openGooglePlay(view);
    }
}
