/*
 * Presents a personal info screen by forwarding each request to one of two child presenters, one
 * for user-info queries and one for follow actions. This class holds no request logic of its own.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserPresenter;

public class PersonalInfoPresenter extends WrapMvpBasePresenter<PersonalInfoContract.PersonalInfoView> implements PersonalInfoContract.IPersonalInfo{
    private QueryUserInfoPresenter mQueryUserInfoPresenter;
    private FocusUserPresenter mFocusUserPresenter;

    public PersonalInfoPresenter() {
        mQueryUserInfoPresenter = new QueryUserInfoPresenter();
        mFocusUserPresenter = new FocusUserPresenter();
        // Both children are created once for each instance and handed to addRequestPresenter
        // before any call can be forwarded to them.
        addRequestPresenter(mFocusUserPresenter,mQueryUserInfoPresenter);
    }

    @Override
    public void queryUserInfoWithEdit() {
        // Passes the call straight to the query child without checking anything, as the other two
        // methods also do.
        mQueryUserInfoPresenter.queryUserInfoWithEdit();
    }

    @Override
    public void queryUserInfo(String userId) {
        mQueryUserInfoPresenter.queryUserInfo(userId);
    }

    @Override
    public void focusUser(int type,int target, String toUserId) {
        mFocusUserPresenter.focusUser(type,target,toUserId);
    }
}
