/*
 * Success callback for MainActivity.loadWidgets: it receives the already filtered widget list and
 * passes it to MainActivity.setWidgetData, which gives it to the adapter.
 */
package com.brinedor.weather.widget.activity;

import java.util.List;

import rx.functions.Action1;

final class ListDataAction implements Action1<List> {

    private final MainActivity activity;

    private ListDataAction(MainActivity activity) {
        this.activity = activity;
    }

    public static Action1<List> create(MainActivity activity) {
        return new ListDataAction(activity);
    }

    @Override
    public void call(List list) {
        activity.setWidgetData(list);
    }
}
