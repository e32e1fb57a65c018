/*
 * Fetches one page of moments through the post list call and hands the raw answer, or the failed
 * page number, back to the attached view. Following a user goes to a child FocusUserPresenter,
 * registered through addRequestPresenter in the constructor.
 */
package t;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.mvp.WrapMvpBasePresenter;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.modular.user.personlinfo.focus.FocusUserPresenter;

import java.util.Map;

import okhttp3.ResponseBody;

public class MomentsItemPresenter extends WrapMvpBasePresenter<MomentsItemContract.MomentsItemView> implements MomentsItemContract.IMomentsItem {

    /**
     * Fixed page size, sent with every request and exposed through getPageSize.
     */
    private static final int PAGE_SIZE = 10;
    private FocusUserPresenter mFocusUserPresenter;

    public MomentsItemPresenter() {
        mFocusUserPresenter = new FocusUserPresenter();
        addRequestPresenter(mFocusUserPresenter);
    }

    @Override
    public void getMomentsList(int listType,int lastPostId, final int currPage) {
        Map<String, String> params = getUserIDParams();
        // The sort column and activity id are fixed, while lastPostId and pageNum both go along.
        // For example, page 2 after post 57 sends lastPostId=57, pageNum=2 and pageSize=10.
        params.put("listType", listType + "");
        params.put("sortColumn", "1");
        params.put("actId", "0");
        params.put("lastPostId", lastPostId + "");
        params.put("pageSize", PAGE_SIZE + "");
        params.put("pageNum", currPage + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(mApplication, params);

        // The request runs on the IO schedulers, and the subscription is kept through
        // addSubscribe.
        addSubscribe(HttpFactory.getHttpApi().postListV3(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String result) {
                        ifViewAttached(view -> view.fillMomentsListSuccess(currPage, result));

                    }

                    // Server failures and transport errors both end in fillMomentsListError with
                    // the page that was asked for.
                    @Override
                    public void onFailed(String msg) {
                        super.onFailed(msg);
                        ifViewAttached(view -> view.fillMomentsListError(currPage));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ifViewAttached(view -> view.fillMomentsListError(currPage));
                    }
                }));
    }

    @Override
    public void focusUser(int toUserId, int status, String tag) {
        mFocusUserPresenter.focusUser(toUserId, status, tag);
    }

    public static int getPageSize() {
        return PAGE_SIZE;
    }
}
