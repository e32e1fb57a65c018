/*
 * Pairs two user-info query calls with a view that receives either the raw response string or a
 * failure callback.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import com.ixritec.getdoll.common.mvp.IBaseView;

public interface QueryUserInfoContract {
    interface IQueryUserInfo {
        void queryUserInfoWithEdit();
        void queryUserInfo(String userId);
    }
    interface QueryUserInfoView extends IBaseView {
        void fillUserInfo(String userJson);

        void fillUserInfoFailed();
    }

}
