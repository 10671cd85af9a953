/*
 * Introduction screen that SplashActivity opens when MarketLauncher.isMainAppInstalled is false.
 * It is a fullscreen, untitled layout whose root view opens the weather app's market page when
 * tapped. Both entering the screen and tapping it log analytics events first.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.AnalyticsLogger;
import com.brinedor.weather.widget.utils.MarketLauncher;

public class MainActivity2 extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must be called before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_main2);

        AnalyticsLogger.logEvent("进入天气介绍界面");

        AnalyticsLogger.logEvent("引导" ,"引导比例", "进入天气介绍界面");


        findViewById(R.id.view_root).setOnClickListener(this::openGooglePlay);
    }


    /**
     * All three events are logged before the launch is tried; unlike MainActivity.openGooglePlay,
     * nothing here catches an exception thrown by openMarket.
     */
    final void openGooglePlay(View view) {
        AnalyticsLogger.logEvent("引导" ,"引导比例", "1点击天气介绍界面google play");
        AnalyticsLogger.logEvent("跳到googleplay");
        AnalyticsLogger.logEvent("引导" ,"引导比例", "点击跳到google play");
        MarketLauncher.openMarket(this,
                "market://details?id=com.brinedor.temperature.weather&referrer=utm_source%3DPlugin_blue");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        overridePendingTransition(R.anim.hold, R.anim.anim);
    }
}
