package com.brinedor.weather.widget.activity;

/**
 * Stateless error callback, so one shared instance serves every subscription.
 */
final class ErrorAction implements rx.c.c {

    private static final ErrorAction instance = new ErrorAction();


    private ErrorAction() {
    }

    public static rx.c.c getInstance() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MainActivity.logError((Throwable)obj);
    }
}
