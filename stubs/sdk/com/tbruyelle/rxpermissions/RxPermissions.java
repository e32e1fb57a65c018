// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions, RxJava 1 API); written for this
// project. It shows no system dialog: it reports whether the app already holds the permissions.
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import rx.Observable;
import rx.functions.Func0;

/** Answers permission requests with one Boolean: true when every asked permission is granted. */
public class RxPermissions {
    private static RxPermissions sInstance;
    private final Context mContext;

    private RxPermissions(Context context) {
        mContext = context.getApplicationContext();
    }

    public static RxPermissions getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RxPermissions(context);
        }
        return sInstance;
    }

    /** Emits once, when subscribed: whether the app holds all of the given permissions. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                        return Observable.just(false);
                    }
                }
                return Observable.just(true);
            }
        });
    }
}
