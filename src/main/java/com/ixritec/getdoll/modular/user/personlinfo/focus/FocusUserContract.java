package com.ixritec.getdoll.modular.user.personlinfo.focus;

import com.ixritec.getdoll.common.mvp.IBaseView;

/**
 * 描述：关注用户
 **/
public interface FocusUserContract {

    /**
     * Called only after the server call succeeds; accId is empty on unfollow or when the follow
     * response carries no data.
     */
    interface FocusUserView extends IBaseView {

        /**
         * 关注用户成功
         *
         * @param type   0：取消关注 1：关注成功
         * @param status 服务端返回的关注状态
         * @param accId  服务端返回的accId
         */
        void focusUserSuccess(String userId, int type, int status, String accId);
    }

    /** 关注用户 */
    interface IFocusUser {
        //1:取消关注；其他:关注
        void focusUser(int focus, int type, String anchorId);
    }

}
