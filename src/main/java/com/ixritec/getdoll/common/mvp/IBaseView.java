package com.ixritec.getdoll.common.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Base of the MVP view contracts: a view can show and hide a progress dialog while its presenter
 * runs a request, and show a short message.
 */
public interface IBaseView extends MvpView {

    void showProgressDialog();

    void hideProgressDialog();

    void showToast(String msg);
}
