package com.brinedor.weather.widget.activity;

import java.util.List;

/**
 * Subscriber callback that hands each emitted list to MainActivity.setWidgetData.
 */
final class ListDataAction implements rx.functions.Action1 {

    private final MainActivity activity;

    private ListDataAction(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public static rx.functions.Action1 create(MainActivity mainactivity) {
        return new ListDataAction(mainactivity);
    }

    @Override
    public void call(Object obj) {
        // Unchecked cast; the stream must emit a List.
        activity.setWidgetData((List)obj);
    }
}
