/*
 * Presenter for the edit-profile screen. It creates two sub-presenters, registers them, and only
 * forwards user-info queries and image uploads to them. It handles saving itself: it builds the
 * user-id parameter map, adds the nickname and portrait, and posts it through updateUserinfo. On
 * success it posts a PersonalInfoChangedEvent on EventBus, then calls the view's
 * saveUserInfoEditSuccess if a view is still attached.
 */
package o;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.upload.UploadImageBean;
import com.ixritec.getdoll.modular.upload.UploadImagePresenter;
import com.ixritec.getdoll.modular.user.personlinfo.QueryUserInfoPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Description	    :修改个人信息
 */
public class EditPersonalInfoPresenter extends WrapMvpBasePresenter<EditPersonalInfoContract.EditPersonalInfoView> implements EditPersonalInfoContract.IEditPersonalInfo {

    /**
     * Created once in the constructor and never replaced. Both query methods below pass straight
     * through to it.
     */
    private QueryUserInfoPresenter mPersonalInfoPresenter;
    private UploadImagePresenter mUploadImagePresenter;

    public EditPersonalInfoPresenter() {
        this.mPersonalInfoPresenter = new QueryUserInfoPresenter();
        this.mUploadImagePresenter = new UploadImagePresenter();
        // The query and upload calls below are forwarded to these two sub-presenters.
        addRequestPresenter(mPersonalInfoPresenter, mUploadImagePresenter);
    }

    @Override
    public void queryUserInfo(String nickName) {
        mPersonalInfoPresenter.queryUserInfo(nickName);
    }

    @Override
    public void queryUserInfoWithEdit() {
        mPersonalInfoPresenter.queryUserInfoWithEdit();
    }

    /**
     * Shorthand that always shows the dialog.
     */
    public void saveUserInfoEdit(String nickName, String portrait) {
        saveUserInfoEdit(nickName, portrait, true);
    }

    @Override
    public void saveUserInfoEdit(String nickName, String portrait, boolean isShowDialog) {
        // nickName and portrait are put in before ApiConfig.getParamMap, so the map it returns is
        // what gets sent.
        Map<String, String> params = getUserIDParams();
        // A null nickName or portrait is passed on as given. No check happens in this class.
        params.put("nickName", nickName);
        params.put("portrait", portrait);
        params = ApiConfig.getParamMap(mApplication, params);
        // isShowDialog goes to processLoadAndCompleteAndThread, which applies the loading and
        // thread handling around the request. Only onDone is overridden, so a failed save gets
        // BaseSubscriber's default handling, and neither the event nor the view callback is sent.
        addSubscribe(HttpFactory.getHttpApi()
                .updateUserinfo(params)
                .compose(this.processLoadAndCompleteAndThread(isShowDialog))
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    // The event is posted before the attached check, so other listeners learn of
                    // the new nickname and portrait even after this screen has gone.
                    @Override
                    protected void onDone(String response) {
                        //发送用户信息更新事件
                        EventBus.getDefault().post(new PersonalInfoChangedEvent(nickName,portrait));
                        // Skipped when no view is attached, so a closed screen gets no success
                        // call.
                        ifViewAttached(new MvpBasePresenter.ViewAction<EditPersonalInfoContract.EditPersonalInfoView>() {
                            @Override
                            public void run(EditPersonalInfoContract.EditPersonalInfoView view) {
                                view.saveUserInfoEditSuccess();
                            }
                        });
                    }
                }));
    }

    @Override
    public void uploadImages(List<UploadImageBean> uploadImageBeans4) {
        // The result reaches the view through uploadImagesSuccess.
        mUploadImagePresenter.uploadImages(uploadImageBeans4);
    }
}
