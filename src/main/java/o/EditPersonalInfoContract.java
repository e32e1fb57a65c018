/*
 * Pairs the personal-info editor's presenter and view. Each side extends both the user-info query
 * contract and the image-upload contract, and adds one save request and its success callback.
 */
package o;

import com.ixritec.getdoll.modular.upload.UploadImageContract;
import com.ixritec.getdoll.modular.user.personlinfo.QueryUserInfoContract;

/**
 * Description	    :修改个人信息
 */

public interface EditPersonalInfoContract {
    interface IEditPersonalInfo extends QueryUserInfoContract.IQueryUserInfo, UploadImageContract.IUploadImage {
        /**
         * 保存用户信息编辑
         *
         * @param nickName     昵称
         * @param portrait     头像
         * @param isShowDialog 是否展示弹框
         */
        void saveUserInfoEdit(String nickName, String portrait, boolean isShowDialog);
    }

    interface EditPersonalInfoView extends QueryUserInfoContract.QueryUserInfoView, UploadImageContract.UploadImageView {
        /**
         * 保存用户信息编辑成功
         */
        void saveUserInfoEditSuccess();
    }
}
