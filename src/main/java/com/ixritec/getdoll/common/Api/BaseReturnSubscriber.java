/*
 * Reads each emitted ResponseBody as text and passes non-empty text to the subclass's onDone.
 * Empty bodies and read or cast failures produce no callback. Stream errors reach onFailed with
 * null.
 */
package com.ixritec.getdoll.common.Api;

import com.ixritec.getdoll.common.utils.StringUtil;

import okhttp3.ResponseBody;

import rx.Subscriber;

public abstract class BaseReturnSubscriber<T> extends Subscriber<T> {

    public BaseReturnSubscriber() {

    }


    @Override
    public void onNext(T t) {
        try {
            // The cast assumes the stream emits ResponseBody; any other type throws and is only
            // printed.
            ResponseBody w = (ResponseBody) t;
            String result = new String(w.bytes());
            if(!StringUtil.isEmpty(result)){//空结果不回调
                onDone(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        onFailed(null);//网络问题返回空
    }

    protected abstract void onDone(String t);

    public void onFailed(String errorMsg) {

    }

}
