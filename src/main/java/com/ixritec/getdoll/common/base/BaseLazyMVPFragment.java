package com.ixritec.getdoll.common.base;

import a.ToastUtils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.modular.grabdoll.utils.DialogUtils;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * BaseFragment with a presenter and visibility hooks for ViewPager pages. The presenter is created
 * in onCreate and attached to this fragment while its view exists; after inflating
 * {@link #onCreateViewResId()} the fragment calls initView, initData and initEvent.
 * <p>
 * The fragment counts as visible while its view exists, it is resumed or being created, not
 * hidden, and its user-visible hint is set. Becoming visible calls {@link #onFragmentFirstVisible()}
 * (once per view) and then {@link #onFragmentResume()}; becoming invisible calls
 * {@link #onFragmentPause()}.
 */
public abstract class BaseLazyMVPFragment<V extends IBaseView, P extends WrapMvpBasePresenter<V>> extends BaseFragment
        implements IBaseView {

    protected P presenter;
    private boolean mViewCreated;
    private boolean mSupportVisible;
    private boolean mFirstVisible = true;
    private Dialog mProgressDialogSelf;
    private CompositeSubscription mCompositeSubscription;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(onCreateViewResId(), container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView((V) this);
        initView(view);
        initData();
        initEvent();
        mViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mViewCreated) {
            dispatchVisible(isVisibleToUser);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mViewCreated) {
            dispatchVisible(!hidden);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mViewCreated && !isHidden() && getUserVisibleHint()) {
            dispatchVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisible(false);
    }

    @Override
    public void onDestroyView() {
        dispatchVisible(false);
        mViewCreated = false;
        mFirstVisible = true;
        hideProgressDialogSelf();
        if (mCompositeSubscription != null) {
            mCompositeSubscription.unsubscribe();
            mCompositeSubscription = null;
        }
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }

    private void dispatchVisible(boolean visible) {
        if (mSupportVisible == visible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (mFirstVisible) {
                mFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    /**
     * The first time the fragment becomes visible after its view was created.
     */
    protected void onFragmentFirstVisible() {
    }

    /**
     * Each time the fragment becomes visible.
     */
    protected void onFragmentResume() {
    }

    /**
     * Each time the fragment stops being visible.
     */
    protected void onFragmentPause() {
    }

    /**
     * Kept until the view is destroyed, then unsubscribed.
     */
    @Override
    protected void addSubscribe(Subscription subscription) {
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeSubscription();
        }
        mCompositeSubscription.add(subscription);
    }

    /**
     * Shows the host activity's progress dialog.
     */
    @Override
    public void showProgressDialog() {
        if (mContext != null) {
            mContext.showProgressDialog();
        }
    }

    @Override
    public void hideProgressDialog() {
        if (mContext != null) {
            mContext.hideProgressDialog();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toast(msg);
    }

    /**
     * Shows this fragment's own waiting dialog, unless it is already showing.
     */
    public void showProgressDialogSelf(boolean cancelable) {
        if ((mProgressDialogSelf == null || !mProgressDialogSelf.isShowing())
                && mContext != null && !mContext.isFinishing() && !mContext.isDestroyed()) {
            mProgressDialogSelf = DialogUtils.showWaitingDialog(mContext, "", cancelable);
        }
    }

    public void hideProgressDialogSelf() {
        if (mProgressDialogSelf != null && mProgressDialogSelf.isShowing()) {
            mProgressDialogSelf.dismiss();
        }
        mProgressDialogSelf = null;
    }

    protected abstract int onCreateViewResId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void initEvent();

    public abstract P createPresenter();
}
