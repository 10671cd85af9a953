/*
 * Checks whether the main weather app's package is installed by asking PackageManager for its
 * info, treating NameNotFoundException as absent, and opens any URL with an ACTION_VIEW intent.
 */
package com.brinedor.weather.widget.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Looks up the weather app on the device and opens store links.
 */
public final class MarketLauncher {

    private static final String MAIN_APP_PACKAGE = "com.brinedor.temperature.weather";

    private MarketLauncher() {
    }

    public static boolean isMainAppInstalled(Context context) {
        try {
            // Flags 0, since only existence matters and the returned info is discarded.
            context.getPackageManager().getPackageInfo(MAIN_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openMarket(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
