package com.brinedor.weather.widget.activity;

/**
 * Stateless error callback, so one shared instance serves every subscription.
 */
final class ErrorAction implements rx.functions.Action1 {

    private static final ErrorAction instance = new ErrorAction();


    private ErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MainActivity.logError((Throwable)obj);
    }
}
