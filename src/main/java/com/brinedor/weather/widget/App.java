package com.brinedor.weather.widget;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for code that has no Context of its own at hand.
 */
public class App extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context outlives every activity, so holding it statically keeps no
        // screen alive. Until onCreate runs, getContext returns null.
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
