package com.brinedor.weather.com.brinedor.rxkit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shared thread rules of the app's streams.
 */
public final class RxSchedulers {

    private RxSchedulers() {
    }

    /** Works on the io scheduler and delivers on the main thread. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        // Apply with compose(). subscribeOn keeps blocking work, such as the widget request, off
        // the main thread, and observeOn lets subscribers touch views.
        return observable -> observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
