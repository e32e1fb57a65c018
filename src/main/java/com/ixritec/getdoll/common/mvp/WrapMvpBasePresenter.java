package com.ixritec.getdoll.common.mvp;

import android.content.Context;

import com.ixritec.getdoll.common.Api.HttpApi;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import i.CF;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base on mosby's MvpBasePresenter: holds the application context and the shared
 * HttpApi, cancels its requests when the view detaches, and forwards attach/detach to the
 * sub-presenters registered with {@link #addRequestPresenter}. The view given to attachView must
 * also implement the views of those sub-presenters.
 */
public class WrapMvpBasePresenter<V extends IBaseView> extends MvpBasePresenter<V> {

    protected Context mApplication;
    protected HttpApi mApi;
    private CompositeSubscription mCompositeSubscription;
    private final List<WrapMvpBasePresenter> mRequestPresenters = new ArrayList<>();

    public WrapMvpBasePresenter() {
        mApplication = CF.getInstance();
        mApi = HttpFactory.getHttpApi();
    }

    /**
     * Registers presenters whose requests this presenter forwards; they share its view.
     */
    @SuppressWarnings("unchecked")
    public void addRequestPresenter(WrapMvpBasePresenter... presenters) {
        for (WrapMvpBasePresenter presenter : presenters) {
            mRequestPresenters.add(presenter);
            if (getView() != null) {
                presenter.attachView(getView());
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attachView(V view) {
        super.attachView(view);
        for (WrapMvpBasePresenter presenter : mRequestPresenters) {
            presenter.attachView(view);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        for (WrapMvpBasePresenter presenter : mRequestPresenters) {
            presenter.detachView();
        }
        unSubscribe();
    }

    @Override
    public void destroy() {
        super.destroy();
        for (WrapMvpBasePresenter presenter : mRequestPresenters) {
            presenter.destroy();
        }
        unSubscribe();
    }

    /**
     * Keeps the subscription until the view detaches or the presenter is destroyed.
     */
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    private void unSubscribe() {
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
    }

    /**
     * IO/main-thread scheduling plus the view's progress dialog.
     */
    public <T> Observable.Transformer<T, T> processLoadAndCompleteAndThread() {
        return processLoadAndCompleteAndThread(true);
    }

    /**
     * IO/main-thread scheduling; the view's progress dialog is shown on subscribe only when
     * showDialog is true, and hidden on completion, error or unsubscribe in either case.
     */
    public <T> Observable.Transformer<T, T> processLoadAndCompleteAndThread(final boolean showDialog) {
        final Action0 hide = new Action0() {
            @Override
            public void call() {
                ifViewAttached(view -> view.hideProgressDialog());
            }
        };
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                return observable
                        .compose(SchedulersCompat.<T>applyIoSchedulers())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                if (showDialog) {
                                    ifViewAttached(view -> view.showProgressDialog());
                                }
                            }
                        })
                        .doOnUnsubscribe(hide)
                        .doOnCompleted(hide)
                        .doOnError(new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                hide.call();
                            }
                        });
            }
        };
    }

    /**
     * A new map holding the logged-in user's "userId".
     */
    public Map<String, String> getUserIDParams() {
        return ParamsUtils.getUserIDParams();
    }

    /**
     * A new map holding the given "userId".
     */
    public Map<String, String> getUserIDParams(String userId) {
        return ParamsUtils.getUserIDParams(userId);
    }

    /**
     * Puts the paging parameters "pageNum" and "pageSize" into params.
     */
    public void fillPageAndPageSize(Map<String, String> params, int page, int pageSize) {
        params.put("pageNum", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
    }
}
