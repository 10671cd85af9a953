/*
 * Fetches the recommended-widget list as JSON from the URL in the widget_list_url string resource
 * and maps it to WidgetsBean objects with Gson. The first getInstance call builds the one shared
 * instance. fetchWidgets wraps the blocking read in an Observable, so the request runs only on
 * subscription and on whatever scheduler the caller chooses.
 */
package com.brinedor.weather;

import android.content.Context;

import com.brinedor.weather.api.model.WidgetsBean;
import com.brinedor.weather.widget.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import rx.Observable;

/**
 * Client of the widget server; the list's address is the string setting widget_list_url.
 */
public class WeatherApiClient {

    private static WeatherApiClient instance;

    private final String widgetListUrl;

    private WeatherApiClient(Context context) {
        // The URL is read once; later getInstance calls with other contexts reuse it.
        widgetListUrl = context.getString(R.string.widget_list_url);
    }

    public static synchronized WeatherApiClient getInstance(Context context) {
        if (instance == null) {
            instance = new WeatherApiClient(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * GETs the recommended widgets when subscribed; a failed request or bad JSON ends in onError.
     */
    public Observable<List<WidgetsBean>> fetchWidgets() {
        return Observable.fromCallable(this::readWidgets);
    }

    private List<WidgetsBean> readWidgets() throws IOException {
        // For an HTTP error status such as 500, getInputStream throws IOException, and
        // fromCallable passes that to onError.
        HttpURLConnection connection = (HttpURLConnection) new URL(widgetListUrl).openConnection();
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<List<WidgetsBean>>() {
            }.getType());
        } finally {
            connection.disconnect();
        }
    }
}
