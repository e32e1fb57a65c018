/*
 * Sends the two cancellation requests for the verification screen through mApi. Each request takes
 * the user-ID parameters, adds loginOutPhone (and code, for the cancellation itself) and passes
 * them through ApiConfig.getParamMap. Results reach the view only through ifViewAttached, and each
 * Subscription is handed to addSubscribe.
 */
package p;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class AccountLogoutVerifyPresenter extends WrapMvpBasePresenter<AccountLogoutVerifyContract.AccountLogoutVerifyView> implements AccountLogoutVerifyContract.IAccountLogoutVerify {
    @Override
    public void requestVerifyCode(String phone) {
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("loginOutPhone", phone);
        Subscription subscription = mApi.logoutRequestCode(ApiConfig.getParamMap(mApplication, params))
                .compose(processLoadAndCompleteAndThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            //status 2 超过最大次数
                            JSONObject jsonData = jsonObject.getJSONObject("data");
                            int status = jsonData.getInt("status");
                            if(status == 2){
                                ifViewAttached(AccountLogoutVerifyContract.AccountLogoutVerifyView::requestVerifyCodeErrorOverMaxCount);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        // After the base handling, a failed request also puts the view into the
                        // over-limit state, which hides the send control.
                        super.onFailed(message);
                        ifViewAttached(AccountLogoutVerifyContract.AccountLogoutVerifyView::requestVerifyCodeErrorOverMaxCount);
                    }
                });
        addSubscribe(subscription);
    }

    @Override
    public void accountLogout(String phone, String code) {
        Map<String, String> params = ParamsUtils.getUserIDParams();
        params.put("loginOutPhone", phone);
        params.put("code", code);
        Subscription subscription = mApi.accountLogout(ApiConfig.getParamMap(mApplication, params))
                .compose(processLoadAndCompleteAndThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        // Any response that reaches onDone is treated as success; the body is not
                        // inspected.
                        ifViewAttached(AccountLogoutVerifyContract.AccountLogoutVerifyView::logoutSuccess);
                    }
                });
        addSubscribe(subscription);
    }
}
