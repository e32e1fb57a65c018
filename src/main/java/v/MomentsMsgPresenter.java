/*
 * Fetches one page of moments messages for the current user and reports either the raw response
 * string or a failure back to the view. Each report carries the requested page number, so the view
 * can tell a first-page refresh from a load-more without keeping its own record of the request.
 */
package v;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.config.ApiConfig;

import java.util.Map;

import okhttp3.ResponseBody;

public class MomentsMsgPresenter extends WrapMvpBasePresenter<InteractiveMsgContract.MomentsMsgView>
    implements InteractiveMsgContract.IMomentsMsg {
  /**
   * Fixed size sent with every request.
   */
  public static final int PAGE_SIZE = 15;
  @Override
  public void queryMomentsMsgList(final int page) {
    Map<String, String> params = ParamsUtils.getUserIDParams();
    fillPageAndPageSize(params, page, PAGE_SIZE);
    addSubscribe(HttpFactory.getHttpApi()
        .postMessageQueryList(ApiConfig.getParamMap(mApplication, params))
        .compose(SchedulersCompat.applyIoSchedulers())
        .subscribe(new BaseSubscriber<ResponseBody>() {
          @Override
          protected void onDone(String s) {
            ifViewAttached(view -> view.fillMomentsMsgSuccess(page, s));
          }

          @Override
          public void onFailed(String message) {
            // Both failure paths run the base handling first, then reach the view only through
            // ifViewAttached with the same page that was requested.
            super.onFailed(message);
            ifViewAttached(view -> view.fillMomentsMsgFailed(page));
          }

          @Override
          public void onError(Throwable e) {
            super.onError(e);
            ifViewAttached(view -> view.fillMomentsMsgFailed(page));
          }
        }));
  }
}
