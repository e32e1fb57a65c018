/*
 * Wraps the moments feature's server requests as static methods. Most of them put the current
 * user's id into an ordered parameter map, wrap it with ApiConfig.getParamMap, call the matching
 * HttpFactory endpoint through SchedulersCompat's transformer and subscribe with a BaseSubscriber.
 * Results arrive later as the raw response string through MomentsCallback.onSuccess. Failures
 * reach the caller only where a method overrides onFailed or onError and the callback is a
 * MomentsCallback2. Image upload compresses files with BitmapUtil first and builds its request
 * only in the compression callback. The remaining helpers convert entities to MomentsBean by a
 * Gson round trip, screen text for sensitive words and bound an adapter item's inline comment
 * list.
 */
package t;

import a.ToastUtils;

import android.content.Context;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.InputUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.moments.adapter.MomentsAdapter;
import com.ixritec.getdoll.modular.moments.bean.MomentsBean;
import com.ixritec.getdoll.modular.moments.entity.CommentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentListEntity;
import com.ixritec.getdoll.modular.moments.entity.MomentsDetailEntity;
import com.ixritec.getdoll.modular.moments.util.BitmapUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.google.gson.Gson;

import i.CF;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import rx.Subscription;

/**
 * Holds only static methods and two callback interfaces. Each request method returns before its
 * response arrives and delivers the result later through the callback it was given.
 */
public class MomentsApi {

    private static final String TAG = "IC";

    /**
     * Receives the response body as a string from BaseSubscriber.onDone. Every request method here
     * checks the callback for null before calling onSuccess, so a null callback is tolerated on
     * the success path.
     */
    public interface MomentsCallback{
        void onSuccess(String response);
    }

    /**
     * Adds a failure signal that carries no details. Methods typed with plain MomentsCallback test
     * instanceof MomentsCallback2 before calling onFailed, so a caller opts into failure
     * notification by passing this subtype. A null callback fails that test and is skipped.
     */
    public interface MomentsCallback2 extends MomentsCallback{
        void onFailed();
    }

    /**
     * Sends only the current user's id to the checkUserinfo endpoint and forwards the response
     * string. Failures keep BaseSubscriber's default handling and never reach the callback.
     */
    public static void checkUserInfo(Context context, MomentsCallback callback) {
        // LinkedHashMap keeps entries in insertion order, so the map handed to
        // ApiConfig.getParamMap lists keys in the order they are put here. The other request
        // methods build their maps the same way.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        // The returned Subscription is not kept, so this request can't be unsubscribed from here.
        HttpFactory.getHttpApi().checkUserinfo(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Same request shape as checkUserInfo, sent to querryUserinfo. Only onDone is forwarded.
     */
    public static void querryUserInfo(Context context, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().querryUserinfo(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Runs in two asynchronous stages. BitmapUtil compresses the selected files, and only its
     * success callback builds and sends the multipart request, so onSuccess fires after both
     * stages finish. Failure is reported only to a MomentsCallback2, from an empty compression
     * result, from onFailed or from onError.
     */
    public static void uploadImages(Context context, List<String> selectedPaths, MomentsCallback callback) {
        new BitmapUtil().compressImage(selectedPaths, new BitmapUtil.CompressCallBack() {
            @Override
            public void success(List<String> compressPaths) {
                // An empty result list is treated as compression failure: the user sees a toast,
                // the caller is told through onFailed when possible, and no request is sent.
                if(compressPaths.isEmpty()){
                    ToastUtils.toast(R.string.moments_image_compress_failed);

                    // instanceof is false for null, so this check also covers a null callback.
                    if(callback instanceof MomentsCallback2){
                        ((MomentsCallback2) callback).onFailed();
                    }
                    return;
                }

                // Each compressed file becomes one form part named files, using the file's own
                // name as the part's file name. For example, two compressed paths produce parts at
                // indexes 0 and 1, each with a multipart/form-data body read from that file.
                MultipartBody.Part[] filesBodyParts = new MultipartBody.Part[selectedPaths.size()];
                for (int i = 0; i < compressPaths.size(); i++) {
                    File f = new File(compressPaths.get(i));
                    RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                    String fileName = f.getName();
                    filesBodyParts[i] = MultipartBody.Part.createFormData("files", fileName, fileBody);
                }

                // This request does not go through ApiConfig.getParamMap. The signing values are
                // built by hand and passed as separate arguments alongside the file parts.
                Map<String, String> params = new LinkedHashMap<>();
                params.put("userId", UserUtils.getUserId(context));
                // The files key holds an empty string so that it is present in the map when auth
                // is computed, while the real file data travels in the multipart parts.
                params.put("files", "");
                // t is the current time in milliseconds as a decimal string. It and the token must
                // be in the map before the next line, because ApiConfig.getAuth receives this map
                // as it stands at that moment.
                params.put("t", System.currentTimeMillis() + "");
                params.put("token", UserUtils.getUserToken(context));
                // auth is stored in the same map and read back out with the other values below.
                // The files entry itself is never sent as a field.
                params.put("auth", ApiConfig.getAuth(context, params));

                // Values are read back from the map so the request carries exactly the t, token
                // and userId strings that went into the auth value.
                HttpFactory.getHttpApi().uploadMomentsImages(params.get("auth"), params.get("t"), params.get("userId")
                        , params.get("token"), filesBodyParts)
                        .compose(SchedulersCompat.applyIoSchedulers())
                        .subscribe(new BaseSubscriber<ResponseBody>() {
                            @Override
                            protected void onDone(String mRetInfo) {
                                if (callback != null) {
                                    callback.onSuccess(mRetInfo);
                                }
                            }

                            // onFailed and onError both call super first, keeping BaseSubscriber's
                            // own handling, then notify a MomentsCallback2 caller.
                            @Override
                            public void onFailed(String errorMsg) {
                                super.onFailed(errorMsg);

                                if(callback instanceof MomentsCallback2){
                                    ((MomentsCallback2) callback).onFailed();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);

                                if(callback instanceof MomentsCallback2){
                                    ((MomentsCallback2) callback).onFailed();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Fetches the topic list with only userId. Failures are not forwarded to the callback.
     */
    public static void querryTopicList(Context context, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().querryTopicList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Only official or admin users get a request. For anyone else the callback's onFailed runs at
     * once and null is returned, so callers must handle a null Subscription. A non-null result
     * lets the caller unsubscribe from the in-flight request.
     */
    public static Subscription publishVideoPost(Context context, int actId, String content,
                                                boolean contentCheckState, String videoUrl,
                                                String videoImgUrl, String width, String height, MomentsCallback2 callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("actId", actId + "");
        params.put("content", content);
        // The flag is inverted on the wire: true sends "0" and false sends "1". publishPost uses
        // the same mapping.
        params.put("textCheckPass", contentCheckState ? "0" : "1");
        params.put("videoUrl", videoUrl);
        // The poster URL, width and height are passed through as the caller's strings without
        // parsing or checks.
        params.put("posterUrl", videoImgUrl);
        params.put("posterWidth", width);
        params.put("posterHeight", height);

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        // Either role is enough, and both go to the userOfficialPost endpoint.
        if(UserUtils.isOfficial(context) || UserUtils.isAdmin(context)){
            return HttpFactory.getHttpApi().userOfficialPost(paramMap)
                    .compose(SchedulersCompat.applyIoSchedulers())
                    .subscribe(new BaseSubscriber<ResponseBody>() {
                        @Override
                        protected void onDone(String mRetInfo) {
                            if (callback != null) {
                                callback.onSuccess(mRetInfo);
                            }
                        }

                        // Failures call onFailed directly without an instanceof test, because the
                        // parameter is already typed MomentsCallback2.
                        @Override
                        public void onFailed(String errorMsg) {
                            super.onFailed(errorMsg);
                                callback.onFailed();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                                callback.onFailed();
                        }
                    });
        }else {
            // No request is made on this branch. onFailed runs synchronously on the caller's
            // thread before null is returned.
            callback.onFailed();
            return null;
        }
    }

    /**
     * Publishes text together with image URLs that were already uploaded. postType depends on
     * whether the user is official. Failure reaches the callback only when it is a
     * MomentsCallback2.
     */
    public static void publishPost(Context context, int actId, String content, boolean contentCheckState,
                                   List<String> imageUrls, MomentsCallback callback) {

        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("actId", actId + "");
        params.put("content", content);
        params.put("textCheckPass", contentCheckState ? "0" : "1");

        // Joins the URLs with commas and no trailing separator. [a.jpg, b.jpg] becomes
        // a.jpg,b.jpg, a single URL stays unchanged, and an empty list gives an empty string. A
        // null list throws here.
        StringBuilder imgUrlBuilder = new StringBuilder();
        for (int i = 0; i < imageUrls.size(); i++) {
            imgUrlBuilder.append(imageUrls.get(i));
            if(i != imageUrls.size() - 1) {
                imgUrlBuilder.append(",");
            }
        }

        params.put("imageUrl", imgUrlBuilder.toString());
        //0为普通类型，2为官方类型
        params.put("postType", UserUtils.isOfficial(context) ? "2" : "0");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().publishPost(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }
                });
    }

    /**
     * All seven values are sent as decimal strings, for example pageSize 20 becomes "20". The
     * endpoint is postListV3, and failures are not forwarded.
     */
    public static void postList(Context context, int listType, int sortColumn, int actId, int lastPostId,
                                int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("listType", listType + "");
        params.put("sortColumn", sortColumn + "");
        params.put("actId", actId + "");
        params.put("lastPostId", lastPostId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().postListV3(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * publishId is a long but goes out under the key postId. Detail failures are forwarded only to
     * a MomentsCallback2.
     */
    public static void postDetail(Context context, long publishId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("postId", publishId + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().postDetail(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }
                });
    }

    /**
     * sourceId is fixed at 0 and appType comes from Constans.APP_TYPE, so only the location type
     * varies between calls.
     */
    public static void getBannerData(Context context, int positionType, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("sourceId", "0");
        params.put("locationType", positionType + "");
        params.put("appType", Constans.APP_TYPE + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().getBannerList2(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Takes two contexts. The BaseActivity supplies the processLoadAndComplete transformer, while
     * userContext supplies the user id and is used to build the parameter map.
     */
    public static void deletePost(BaseActivity context, Context userContext, int momentId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("postId", momentId + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        // The activity's transformer is composed after the scheduler transformer, so it wraps the
        // already-scheduled stream.
        HttpFactory.getHttpApi().deletePost(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Sends replyId with audiStatus fixed at 2. auditingApply below sends the identical parameters
     * to a different endpoint, so only the endpoint tells the two requests apart.
     */
    public static void deleteApply(BaseActivity context, Context userContext, int applyId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("replyId", applyId + "");
        params.put("audiStatus", "2");

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().deleteApply(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Same parameters as deleteApply, sent to auditingApply with the activity's
     * processLoadAndComplete transformer.
     */
    public static void auditingApply(BaseActivity context, Context userContext, int applyId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("replyId", applyId + "");
        params.put("audiStatus", "2");

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().auditingApply(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * status carries the caller's type value as a string. postType is added only when it is
     * non-null, so passing null leaves the key out entirely rather than sending an empty value.
     */
    public static void praiseOrCancel(Context context, int momentId, int type, String postType, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("postId", momentId + "");
        params.put("status", type + "");
        if(postType != null) {
            params.put("postType", postType);
        }

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().praiseOrCancel(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }
    /**
     * Same shape as praiseOrCancel without postType, sent to updateRecomStatus with the activity's
     * processLoadAndComplete transformer.
     */
    public static void recomOrCancel(BaseActivity context, Context userContext, int momentId, int type, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("postId", momentId + "");
        params.put("status", type + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().updateRecomStatus(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Pages through the audit list of posts. lastPostId, pageSize and pageNum are sent as decimal
     * strings, and only onDone is forwarded.
     */
    public static void auditingPostList(Context context, int lastPostId,
                                        int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("lastPostId", lastPostId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().auditingPostList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * auditingCommentList and auditingApplyList send the same four keys, including lastCommentId,
     * and differ only in endpoint.
     */
    public static void auditingCommentList(Context context, int lastCommentId,
                                           int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("lastCommentId", lastCommentId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().auditingCommentList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    public static void auditingApplyList(Context context, int lastCommentId,
                                         int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("lastCommentId", lastCommentId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().auditingApplyList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Sends only userId, pageSize and pageNum. Failures stay with BaseSubscriber.
     */
    public static void crawlingPostList(Context context, int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().crawlingPostList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * The lastPostId parameter is sent under the key lastCommentId. Only onFailed is overridden,
     * so an error that reaches onError stays with BaseSubscriber's handling and does not call the
     * callback's onFailed.
     */
    public static void commentList(Context context, int postId, int lastPostId,
                                   int pageSize, int pageNum, MomentsCallback2 callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("postId", postId + "");
        params.put("lastCommentId", lastPostId + "");
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().commentList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if (callback != null) {
                            callback.onFailed();
                        }
                    }
                });
    }

    /**
     * The user id and the parameter map come from userContext. This request does not compose
     * processLoadAndComplete. Failures go to a MomentsCallback2 from both onFailed and onError.
     */
    public static void publishComment(BaseActivity context, Context userContext, int momentId, String commentContent, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("postId", momentId + "");
        params.put("content", commentContent);

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().publishComment(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {

                    @Override
                    protected void onDone(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }
                });
    }

    /**
     * postId is already a string and is sent as given. toReplyUserId goes out under the key
     * toUserId. Failure reaches only a MomentsCallback2.
     */
    public static void replyComment(BaseActivity activity, Context context, int commentId, String replyContent,
                                    int toReplyUserId, String postId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("commentId", commentId + "");
        params.put("content", replyContent);
        params.put("toUserId", toReplyUserId + "");
        params.put("postId", postId);

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().replyComment(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String response) {
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if(callback instanceof MomentsCallback2){
                            ((MomentsCallback2) callback).onFailed();
                        }
                    }
                });
    }

    /**
     * The remake argument is sent under the key remark, and status under audiStatus. The
     * activity's processLoadAndComplete transformer is applied.
     */
    public static void auditingComment(BaseActivity context, Context userContext, int commentId, int status, String remake, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("commentId", commentId + "");
        params.put("audiStatus", status + "");
        params.put("remark", remake);

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().auditingComment(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }
    /**
     * The commentId parameter is sent as postId, so callers pass the post's id in it. status and
     * remake map to audiStatus and remark as in auditingComment.
     */
    public static void auditingPost(BaseActivity context, Context userContext, int commentId, int status, String remake, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("postId", commentId + "");
        params.put("audiStatus", status + "");
        params.put("remark", remake);

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().auditingPost(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                });
    }

    /**
     * Two user ids are sent. userId comes from the caller, while auditUserId is the logged-in user
     * taken from the context.
     */
    public static void auditingCrawling(Context context, String userId,
                                        int postId, int status, int activeId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", userId);
        params.put("auditUserId", UserUtils.getUserId(context));
        params.put("postId", postId + "");
        params.put("audiStatus", status + "");
        params.put("actId", activeId + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().auditingCrawling(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Sends userId and commentId to deleteComment with the activity's processLoadAndComplete
     * transformer. Only onDone is forwarded.
     */
    public static void deleteComment(BaseActivity context, Context userContext, int commentId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(userContext));
        params.put("commentId", commentId + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(userContext, params);

        HttpFactory.getHttpApi().deleteComment(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .compose(context.<ResponseBody>processLoadAndComplete())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                });
    }

    /**
     * Sends the activity id under actId together with userId. Failures are not forwarded.
     */
    public static void activeData(Context context, int activeId, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("actId", activeId + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().activeData(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                });
    }

    /**
     * Pages system messages with pageSize and pageNum as strings.
     */
    public static void systemMsgList(Context context, int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().systemMsgList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Sends only userId to momentsUpRank.
     */
    public static void momentsUpRank(Context context, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().momentsUpRank(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * This is the only request here subscribed with BaseReturnSubscriber instead of
     * BaseSubscriber. The callback still receives the string passed to onDone.
     */
    public static void unreadMsg(Context context, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().unreadMsg(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Chosen when the argument's static type is plain MomentsCallback. Only onDone is forwarded.
     */
    public static void praiseMsgList(Context context, int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().praiseMsgList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Uses the praiseMsgList endpoint and forwards onFailed without a null check, so a non-null
     * MomentsCallback2 is required. Errors that reach onError are not forwarded.
     */
    public static void praiseMsgListCallback2(Context context, int pageSize, int pageNum, MomentsCallback2 callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().praiseMsgList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        super.onFailed(errorMsg);
                        callback.onFailed();
                    }
                });
    }

    /**
     * Overloads praiseMsgList, and an argument whose static type is MomentsCallback2 selects this
     * version at compile time. Only onDone is forwarded here. praiseMsgListCallback2 is the
     * variant that also forwards onFailed.
     */
    public static void praiseMsgList(Context context, int pageSize, int pageNum, MomentsCallback2 callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().praiseMsgList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Pages the concern list with pageSize and pageNum as strings. Only onDone is forwarded.
     */
    public static void concernQueryList(Context context, int pageSize, int pageNum, MomentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(context));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");

        Map<String, String> paramMap = ApiConfig.getParamMap(context, params);

        HttpFactory.getHttpApi().concernQueryList(paramMap)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String mRetInfo) {
                        if (callback != null) {
                            callback.onSuccess(mRetInfo);
                        }
                    }
                });
    }

    /**
     * Converts the entity by serialising it to JSON and parsing the result as MomentsBean with the
     * Gson from CF. Fields carry over by matching JSON name, and names with no counterpart are
     * dropped or left at their defaults.
     */
    public static MomentsBean getMomentsBean(MomentListEntity.DataBean data) {
        Gson gson = CF.getInstance().getGson();
        return gson.fromJson(gson.toJson(data), MomentsBean.class);
    }

    /**
     * Uses the same Gson round trip for the detail entity, so both entity types convert into the
     * same MomentsBean shape.
     */
    public static MomentsBean getMomentsBean(MomentsDetailEntity.DataBean data) {
        Gson gson = CF.getInstance().getGson();
        return gson.fromJson(gson.toJson(data), MomentsBean.class);
    }

    /**
     * Admins are never flagged. For other users the two InputUtils checks run in order and the
     * first hit returns true, so checkAllSensitiveWords runs only when the UID check finds
     * nothing.
     */
    public static boolean containsSentiveChar(String text) {
        // CF.getInstance() serves as the Context, so callers need not supply one.
        Context context = CF.getInstance();

        if (UserUtils.isAdmin(context)) {
            return false;
        }

        if (InputUtils.checkUIDSensitiveWords(context, text)) {
            return true;
        }

        if (InputUtils.checkAllSensitiveWords(context, text)) {
            return true;
        }

        return false;
    }

    /**
     * Appends a comment to the adapter item at position by changing that item's commentList in
     * place. position must be within the adapter's data and commentList must be non-null.
     */
    public static void addMomentComment(MomentsAdapter momentsAdapter, CommentListEntity.DataBean dataBean, int position) {
        MomentListEntity.DataBean momentData = momentsAdapter.getData().get(position);
        List<MomentListEntity.DataBean.CommentListBean> commentList = momentData.commentList;
        // Drops the oldest entry at index 0 before appending. A list of 5 becomes 4 and then 5
        // again, so a list that starts at five or fewer entries never grows past five.
        if (commentList.size() >= 5) {
            commentList.remove(0);
        }
        commentList.add(dataBean);
    }

}
