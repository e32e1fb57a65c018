/*
 * Sends user-info requests and hands the raw response string to the attached view. Each request
 * builds its parameters, passes them through ApiConfig.getParamMap with the application, and runs
 * the call under applyIoSchedulers. The subscription is registered through addSubscribe. Results
 * go through ifViewAttached, so a response that arrives after the view is detached is not
 * delivered.
 */
package com.ixritec.getdoll.modular.user.personlinfo;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.Map;

import okhttp3.ResponseBody;

public class QueryUserInfoPresenter extends WrapMvpBasePresenter<QueryUserInfoContract.QueryUserInfoView> implements QueryUserInfoContract.IQueryUserInfo{
    @Override
    public void queryUserInfoWithEdit() {
        // Takes its parameters from getUserIDParams with no argument, unlike queryUserInfo, which
        // passes the target user id.
        Map<String,String> params = getUserIDParams();
        Map<String,String> requestParams = ApiConfig.getParamMap(mApplication,params);
        addSubscribe(HttpFactory.getHttpApi().querryUserinfo(requestParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    // Only the success callback is overridden here, so unlike queryUserInfo this
                    // call never invokes fillUserInfoFailed itself.
                    @Override
                    protected void onDone(String s) {
                        ifViewAttached(view -> view.fillUserInfo(s));
                    }
                }));
    }

    @Override
    public void queryUserInfo(String userId) {
        Map<String,String> params = getUserIDParams(userId);
        // Asks the profile endpoint for a page size of 3, sent as a string because the parameter
        // map holds only strings.
        params.put("pageSize","3");
        // Adds the logged-in user's id as friendUserId alongside the viewed user's id.
        params.put("friendUserId", UserUtils.getUserId(CF.getInstance()));
        Map<String,String> requestParams = ApiConfig.getParamMap(mApplication,params);
        addSubscribe(HttpFactory.getHttpApi().neteaseUserIndex(requestParams)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String s) {
                        ifViewAttached(view -> view.fillUserInfo(s));
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        // Lets BaseSubscriber handle the error first, then tells the view, if it
                        // is still attached, that filling failed.
                        super.onFailed(errorMsg);
                        ifViewAttached(view -> view.fillUserInfoFailed());
                    }
                }));
    }
}
