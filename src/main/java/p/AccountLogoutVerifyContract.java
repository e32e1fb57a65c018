/*
 * Pairs the callbacks the verification screen implements with the presenter calls that request a
 * code and cancel the account.
 */
package p;

import com.ixritec.getdoll.common.mvp.IBaseView;

public interface AccountLogoutVerifyContract {
    interface AccountLogoutVerifyView extends IBaseView{
        //注销成功
        void logoutSuccess();
        void requestVerifyCodeErrorOverMaxCount();
    }

    interface IAccountLogoutVerify{
        void requestVerifyCode(String phone);

        void accountLogout(String phone, String code);
    }
}
