package com.ixritec.getdoll.common.Api;

import com.ixritec.getdoll.common.base.BaseActivity;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Reusable Observable transformers: the request runs on the IO scheduler and its result arrives on
 * the main thread, plus helpers for a progress dialog and for an unsubscribe callback.
 */
public class SchedulersCompat {

    /**
     * Subscribes on Schedulers.io() and delivers on the Android main thread.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Shows the activity's progress dialog on subscribe and hides it on completion, error or
     * unsubscribe (see {@link BaseActivity#processLoadAndComplete()}).
     */
    public static <T> Observable.Transformer<T, T> processLoadAndComplete(BaseActivity activity) {
        return activity.processLoadAndComplete();
    }

    /**
     * Runs onUnsubscribe when the subscription ends, which also happens after onCompleted or
     * onError.
     */
    public static <T> Observable.Transformer<T, T> processUnSubscribe(final Action0 onUnsubscribe) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable.doOnUnsubscribe(onUnsubscribe);
            }
        };
    }
}
