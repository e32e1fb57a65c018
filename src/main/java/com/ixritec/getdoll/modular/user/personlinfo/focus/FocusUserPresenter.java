/*
 * Sends follow and unfollow requests for a user and reports each success in two ways: as a
 * FocusStatusChangeEvent on the default EventBus for any subscriber, and through focusUserSuccess
 * on the attached FocusUserView. A status of 1 takes the delete-friend path and any other value
 * takes the add-friend path. Both paths build the common parameter map, add friendUserId, pass the
 * map through setCommParamAuth and run the call with the IO schedulers. Only onDone is overridden
 * here, so this class reacts to success only.
 */
package com.ixritec.getdoll.modular.user.personlinfo.focus;

import androidx.annotation.NonNull;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.user.bean.CommSimpleBean;

import i.CF;

import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：关注用户
 **/
public class FocusUserPresenter extends WrapMvpBasePresenter<FocusUserContract.FocusUserView>
        implements FocusUserContract.IFocusUser {
    //status为1时取消关注，否则关注

    @Override
    public void focusUser(final int status, int type, final String anchorId) {
        if (status == 1) {//取消关注
            // friendUserId is put in before setCommParamAuth runs, so it is in the map that call
            // receives; the follow branch keeps the same order.
            TreeMap<String, String> param = ApiConfig.getCommParamMap(CF.getInstance());
            param.put("friendUserId", anchorId);
            TreeMap<String, String> paramAuth = ApiConfig.setCommParamAuth(param);
            mApi.userFriendDelete(paramAuth).compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        protected void onDone(String json) {

                            // The event is posted before the view check, so subscribers still
                            // learn of the change when this presenter's view has been detached.
                            EventBus.getDefault().post(new FocusStatusChangeEvent(0, anchorId));

                            ifViewAttached(new ViewAction<FocusUserContract.FocusUserView>() {
                                @Override
                                public void run(@NonNull FocusUserContract.FocusUserView view) {
                                    // Unfollow reports type 0 with status 0 and an empty accId,
                                    // because this branch never parses the response body.
                                    view.focusUserSuccess(anchorId, 0, 0, "");
                                }
                            });
                        }
                    });
        } else {//关注
            TreeMap<String, String> param = ApiConfig.getCommParamMap(CF.getInstance());
            param.put("friendUserId", anchorId);
            // type 1 is sent as "3" and any other value as "2"; for example, type 0 sends "2".
            param.put("type", type == 1 ? "3" : "2");
            TreeMap<String, String> paramAuth = ApiConfig.setCommParamAuth(param);
            mApi.userFriendAdd(paramAuth).compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        protected void onDone(String json) {
                            // Only the follow branch parses the response, and it reads status and
                            // accId from the data object.
                            CommonResponse<CommSimpleBean> response = com.ixritec.getdoll.common.baseBean.CommonResponse.fromJson(json, CommSimpleBean.class);
                            final CommSimpleBean bean = response.getData();
                            EventBus.getDefault().post(new FocusStatusChangeEvent(1, anchorId));
                            // A missing data object still counts as success: the view gets type 1
                            // with status 0 and an empty accId.
                            if (bean != null) {
                                ifViewAttached(new ViewAction<FocusUserContract.FocusUserView>() {
                                    public void run(@NonNull FocusUserContract.FocusUserView view) {
                                        view.focusUserSuccess(anchorId, 1, bean.status, bean.accId);
                                    }
                                });
                            } else {
                                ifViewAttached(new ViewAction<FocusUserContract.FocusUserView>() {
                                    @Override
                                    public void run(@NonNull FocusUserContract.FocusUserView view) {
                                        view.focusUserSuccess(anchorId, 1, 0, "");
                                    }
                                });
                            }
                        }
                    });
        }
    }
}
