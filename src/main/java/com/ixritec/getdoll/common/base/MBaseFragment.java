package com.ixritec.getdoll.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * BaseFragment that inflates {@link #getContentViewId()} and hands the new view to
 * {@link #initView(View)}. isUIVisible follows setUserVisibleHint, i.e. whether the fragment is
 * the current page of its ViewPager.
 */
public abstract class MBaseFragment extends BaseFragment {

    protected boolean isUIVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        isUIVisible = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected abstract int getContentViewId();

    protected abstract void initView(View view);
}
