/*
 * Base fragment that forwards navigation to its host BaseActivity. It runs lazyLoad once the view
 * exists and the page is visible, whichever of those two events comes first. Visibility news from
 * the pager hint, from show and hide, and from resume and pause all goes to onVisibleChange.
 * Subscriptions added through addSubscribe are unsubscribed and dropped when the view is
 * destroyed.
 */
package com.ixritec.getdoll.common.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 基础fragment
 */
public class BaseFragment extends Fragment {

	/**
	 * Taken in onCreate by casting the host activity. A host that is not a BaseActivity throws
	 * ClassCastException there, and the skipAct helpers depend on this field.
	 */
	public BaseActivity mContext;
	/**
	 * Both flags must be true for lazyLoad to run; fetchData clears both after loading.
	 */
	private boolean isViewCreated; //视图是否已加载
	private boolean isViewVisiable; //视图是否可见
	private CompositeSubscription mCompositeDisposable;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getBaseActivity();

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		isViewCreated = true;
		fetchData();

	}

	public void skipAct(Class mClass) {
		mContext.skipAct(mClass);
	}
	
	public void skipAct(Class mClass, int flag) {
		mContext.skipAct(mClass, flag);
	}
	
	public void skipAct(Class mClass, Bundle mBundle) {
		mContext.skipAct(mClass, mBundle);
	}
	
	public void skipAct(Class mClass, Bundle mBundle, int flag) {
		mContext.skipAct(mClass, mBundle, flag);
	}

	public BaseActivity getBaseActivity() {
		return (BaseActivity) getActivity();
	}
	
	public void onCurrentFragmentResume() {
	}

	/**
	 * 懒加载
	 */
	public void lazyLoad() {
	}

	/**
	 * 视图已加载且可见时执行懒加载
	 */
	private void fetchData() {
		// Whichever of onViewCreated and setUserVisibleHint(true) comes second triggers the load.
		// Example: a visible hint first sets isViewVisiable and fetchData does nothing; then
		// onViewCreated sets isViewCreated and lazyLoad runs. Both flags are then reset, so a
		// later visible hint alone does not load again.
		if (isViewCreated && isViewVisiable) {
			lazyLoad();
			//数据加载完毕,恢复标记,防止重复加载
			isViewCreated = false;
			isViewVisiable = false;
		}
	}

	/**
	 * 用户是否可见，true 用户可见，false 不可见
	 * 通过懒加载的方式，在用户可见的情况下才加载数据，实现每次切换到页面自刷新
	 * @param isVisibleToUser
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			isViewVisiable = true;
			fetchData();
		}else{
			isViewVisiable = false;
		}

		// Called for both true and false, after the lazy-load check.
		onVisibleChange(isVisibleToUser);
	}

	/**
	 * 可见变化
	 * @param visible
	 */
	protected void onVisibleChange(boolean visible) {
	}

	/**
	 * 用户可见状态
	 * @param hidden
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onVisibleChange can receive the same value several times in a row, for example on resume
		// after a visible hint, so overrides should tolerate repeats.
		onVisibleChange(!hidden);
	}

	@Override
	public void onResume() {
		super.onResume();
		onVisibleChange(true);
	}

	@Override
	public void onPause() {
		super.onPause();
		onVisibleChange(false);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 取消register订阅事件
		if (this.mCompositeDisposable != null) {
			this.mCompositeDisposable.unsubscribe();
			// Set to null so addSubscribe builds a fresh composite for the next view; an
			// unsubscribed composite would cancel new additions at once.
			this.mCompositeDisposable = null;
		}
	}

	/**
	 * 添加事件到订阅中
	 * @param theSubscription
	 */
	protected  void addSubscribe(Subscription theSubscription) {
		if(mCompositeDisposable == null) {
			mCompositeDisposable = new CompositeSubscription();
		}
		mCompositeDisposable.add(theSubscription);
	}
}
