/*
 * Shows widgets fetched from WeatherApiClient in a two-column grid, plus one of two tip states
 * chosen by MarketLauncher.isMainAppInstalled: a success tip, or a download tip with a button that
 * opens the weather app's market page. loadWidgets runs the fetch through RxJava, removes this
 * widget's own package with filterOutOwnPackage, and sends the list through ListDataAction to the
 * adapter, while ErrorAction takes failures. A broadcast receiver registered in onCreate switches
 * between the two tip states when install or removal actions arrive. onDestroy ends the
 * subscriptions and unregisters that receiver, so both are set up in onCreate first.
 */
package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brinedor.weather.WeatherApiClient;
import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.com.brinedor.rxkit.RxSchedulers;
import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.AnalyticsLogger;
import com.brinedor.weather.widget.utils.MarketLauncher;
import com.brinedor.weather.widget.views.WidgetAdapter;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends Activity {

    /**
     * Collects every subscription passed to addSubscription so that onDestroy can end them all at
     * once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Read once in onCreate; the receiver switches the tip views but never updates this flag, so
     * the adapter and the span lookup keep the first value.
     */
    private boolean widgetInstalled;
    private BroadcastReceiver installReceiver;
    Button actionButton;
    TextView successTip;
    TextView downloadTip;

    private WidgetAdapter widgetAdapter;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnalyticsLogger.logEvent("进入widget主app");
        super.onCreate(savedInstanceState);
        // setFlags hides the status bar; requestWindowFeature has to come before setContentView,
        // because Android throws if a feature is requested after content is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        widgetInstalled = MarketLauncher.isMainAppInstalled(getApplication());

        ((NestedScrollView) findViewById(R.id.scrollview)).smoothScrollTo(0, 0);
        downloadTip = findViewById(R.id.tv_down);
        successTip = findViewById(R.id.tv_sucess);
        widgetAdapter = new WidgetAdapter(this, widgetInstalled);
        // Started only after widgetAdapter exists, since the fetched list ends up in
        // widgetAdapter.setListData.
        loadWidgets();
        actionButton = findViewById(R.id.bt);
        if (widgetInstalled) {
            showActivatedState();
        } else {
            showInstallState();
        }
        registerInstallReceiver();

        findViewById(R.id.tv_add).setOnClickListener(this::openHomeScreenActivity);
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // When not installed, the first item spans both columns and the rest share rows:
                // positions 0 | 1,2 | 3,4. When installed, every item takes one of the two
                // columns.
                return (!widgetInstalled && position == 0) ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling for the grid.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(widgetAdapter);
    }

    private void openHomeScreenActivity(View view) {
        startActivity(new Intent(this, HomeScreenActivity.class));
        // Enter animation; onDestroy plays the reversed pair (hold, anim) when this screen closes.
        overridePendingTransition(R.anim.anim, R.anim.hold);
    }

    public void showActivatedState() {
        successTip.setVisibility(View.VISIBLE);
        downloadTip.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        successTip.setText(Html.fromHtml(getString(R.string.tip_actived_widget)));
    }

    public void showInstallState() {

        successTip.setVisibility(View.GONE);
        downloadTip.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        // A new listener replaces any earlier one, so repeated calls from the receiver still leave
        // one handler on the button.
        actionButton.setOnClickListener(GooglePlayClickListener.create(this));

    }

    void openGooglePlay(View view) {
        try {
            AnalyticsLogger.logEvent("点击下载按钮下载天气app");
            AnalyticsLogger.logEvent("跳到googleplay");
            MarketLauncher.openMarket(this,
                    "market://details?id=com.brinedor.temperature.weather&referrer=utm_source%3DPlugin_blue");
        } catch (Exception e) {
        }
    }

    private void registerInstallReceiver() {
        // Returns early if a receiver is already registered, so the filter is never registered
        // twice.
        if (installReceiver != null) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.brinedor.weather.widget.blue.INSTALLED_MAINAPP");
        filter.addAction("com.brinedor.weather.widget.blue.REMOVE_MAINAPP");
        installReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Intents that are null or have no action are ignored, and any action other than
                // the two cases below falls through the switch with no change.
                if (intent == null) return;
                String action = intent.getAction();
                if (TextUtils.isEmpty(action)) return;
                switch (action) {
                    case "com.brinedor.weather.widget.blue.INSTALLED_MAINAPP":
                        showActivatedState();
                        break;
                    case "com.brinedor.weather.widget.blue.REMOVE_MAINAPP":
                        showInstallState();
                        break;
                }
            }
        };
        registerReceiver(installReceiver, filter);
    }

    public void loadWidgets() {
        // Fetch, then the scheduler setup from RxSchedulers, then filtering; success goes to
        // ListDataAction and errors to ErrorAction, and the subscription is kept so onDestroy can
        // cancel it.
        Subscription subscription = WeatherApiClient.getInstance(this).fetchWidgets()
                .compose(RxSchedulers.applySchedulers())
               .map(MainActivity::filterOutOwnPackage)
                .subscribe(ListDataAction.create(this), ErrorAction.getInstance());
        addSubscription(subscription);
    }

    /**
     * Builds a new list without the entries whose getPackageX equals this widget's own package,
     * leaving the input as it is. For example, packages [A, own, B] give [A, B], and an empty list
     * gives an empty list. An entry with a null package is kept. Every element must be a
     * WidgetsBean, or the loop's cast throws ClassCastException.
     */
    static List filterOutOwnPackage(List originList) {
        List filteredList = new ArrayList();
        for (WidgetsBean widget : (List<WidgetsBean>) originList) {
            if (!"com.brinedor.weather.widget.blue".equals(widget.getPackageX())) {
                filteredList.add(widget);
            }
        }
        return filteredList;
    }

    void setWidgetData(List list) {
        widgetAdapter.setListData(list);
    }

    static void logError(Throwable throwable) {
    }

    protected void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        overridePendingTransition(R.anim.hold, R.anim.anim);
        // Ending the composite stops a fetch still in flight from delivering to ListDataAction
        // after this activity is gone.
        subscriptions.unsubscribe();
        // Released with the screen so later broadcasts no longer reach its views.
        unregisterReceiver(installReceiver);
    }

}
