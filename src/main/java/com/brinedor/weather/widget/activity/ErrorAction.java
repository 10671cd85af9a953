/*
 * Shared, stateless error handler for the widget-list subscription in MainActivity.loadWidgets
 * that hands each throwable to MainActivity.logError.
 */
package com.brinedor.weather.widget.activity;

import rx.functions.Action1;

final class ErrorAction implements Action1<Throwable> {

    private static final ErrorAction instance = new ErrorAction();


    private ErrorAction() {
    }

    public static Action1<Throwable> getInstance() {
        return instance;
    }

    @Override
    public void call(Throwable throwable) {
        MainActivity.logError(throwable);
    }
}
