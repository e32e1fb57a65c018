/*
 * Combines the user-info query contract and the follow contract, so one presenter and one view can
 * serve both.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserContract;

public interface PersonalInfoContract {
    interface IPersonalInfo extends QueryUserInfoContract.IQueryUserInfo,FocusUserContract.IFocusUser{
    }

    interface PersonalInfoView extends QueryUserInfoContract.QueryUserInfoView,FocusUserContract.FocusUserView{

    }

}
