package com.brinedor.weather.widget.activity;

import android.app.Activity;
import android.os.Bundle;

import com.brinedor.weather.widget.R;
import com.brinedor.weather.widget.utils.BackgroundCallback;

/**
 * The widget background editor: the current background above, a new one from the gallery below.
 */
public class HomeScreenActivity extends Activity implements BackgroundCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds the current-background and gallery fragments, which reach this activity
        // through BackgroundCallback.
        setContentView(R.layout.activity_home_screen);
    }

    @Override
    public void onEditFinished() {
        // Both apply and cancel end here and close the editor.
        finish();
    }
}
