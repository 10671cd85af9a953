package com.brinedor.weather.widget.utils;

import android.util.Log;

/**
 * Records usage events. No analytics service is linked in, so each event goes to Logcat.
 */
public final class AnalyticsLogger {

    private static final String TAG = "Analytics";

    private AnalyticsLogger() {
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String category, String action, String label) {
        // The parts are joined with " / ", and a null part shows as "null".
        Log.i(TAG, category + " / " + action + " / " + label);
    }
}
