package com.ixritec.getdoll.common.base;

import a.ToastUtils;

import android.os.Bundle;

import com.ixritec.getdoll.common.mvp.IBaseView;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;

/**
 * BaseActivity with a presenter: onCreate creates the presenter and attaches this activity as its
 * view, sets the layout from {@link #getContentView()}, then calls initView, initData and
 * initEvent in that order. The presenter is detached and destroyed in onDestroy. The progress
 * dialog methods of IBaseView come from BaseActivity; showToast shows a ToastUtils toast.
 */
public abstract class BaseMvpActivity<V extends IBaseView, P extends WrapMvpBasePresenter<V>> extends BaseActivity
        implements IBaseView {

    protected P presenter;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView((V) this);
        setContentView(getContentView());
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.detachView();
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.toast(msg);
    }

    protected abstract int getContentView();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    public abstract P createPresenter();
}
