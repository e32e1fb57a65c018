/*
 * Declares the Retrofit service contract for the app's HTTP endpoints, with each abstract method
 * bound to one endpoint path resolved against the base URL of whichever Retrofit instance creates
 * the proxy. Most methods send a form-encoded POST built from a caller-supplied string map. Four
 * methods upload multipart files with their credentials carried as query parameters, three issue
 * GETs to a URL supplied per call, and two post with no body. Every method returns an RxJava 1
 * Observable of the raw ResponseBody, so parsing, status-code checks and threading are left to
 * subscribers. The interface holds no state, and a request is sent only when its Observable is
 * subscribed.
 */
package com.ixritec.getdoll.common.Api;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and the Observable return type only works if an
 * RxJava 1 call adapter factory is registered on that Retrofit instance; otherwise creating the
 * service or calling a method fails. With that adapter, a non-2xx response reaches subscribers as
 * an HttpException through onError rather than as a ResponseBody.
 */
public interface HttpApi {

    /**
     * The path is a single space, which OkHttp's URL parser trims, so the request resolves to the
     * base URL itself; with no parameters and no form annotation, Retrofit sends this POST with an
     * empty body.
     */
    @POST(" ")
    Observable<ResponseBody> getSocketAddress();

    /**
     * Each map entry becomes one name=value field of an application/x-www-form-urlencoded body, in
     * the map's iteration order; Retrofit rejects a null map, key or value with an
     * IllegalArgumentException when the request is built, so absent values must be removed rather
     * than set to null.
     */
    @FormUrlEncoded
    @POST("api/user/update/extend/verified")
    Observable<ResponseBody> mustCheckStatus(@FieldMap Map<String, String> params);

    /**
     * Like every method here, calling this sends nothing; the POST starts when the returned
     * Observable is subscribed, and each new subscription issues a separate request, so
     * resubscribing or retrying repeats the call on the server.
     */
    @FormUrlEncoded
    @POST("api/user/pay")
    Observable<ResponseBody> pay(@FieldMap Map<String, String> params);

    /**
     * This and updateVoiceCallRecordEndDate share the prefix api/grap/user/chat/ and differ only
     * in the last segment, initial versus up; nothing in this interface links the two calls, so
     * any pairing or ordering between them is up to the callers.
     */
    @FormUrlEncoded
    @POST("api/grap/user/chat/initial/jsonp")
    Observable<ResponseBody> addVoiceCallRecordStartDate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/grap/user/chat/up/jsonp")
    Observable<ResponseBody> updateVoiceCallRecordEndDate(@FieldMap Map<String, String> params);

    /**
     * The ResponseBody is a one-shot stream: a subscriber must read it once and close it, and
     * reading it a second time fails because the bytes have already been consumed.
     */
    @FormUrlEncoded
    @POST("api/sign/list")
    Observable<ResponseBody> getSignInfo(@FieldMap Map<String, String> params);

    @GET
    Observable<ResponseBody> downloadSenstiveMsg(@Url String url);

    /**
     * The same map shape serves every form method, so any shared fields the server expects on each
     * call, such as user or signature values, have to be added by whatever code builds the map.
     */
    @FormUrlEncoded
    @POST("api/user/userinfo")
    Observable<ResponseBody> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/grap/list")
    Observable<ResponseBody> gamesRecordList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/center/info")
    Observable<ResponseBody> getUserCenter(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/user/exchange/money/in")
    Observable<ResponseBody> dollExchangeCoin(@FieldMap Map<String, String> params);

    /**
     * This path ends in tradeinfo under api/grap/, a sibling of the api/grap/list path used by
     * gamesRecordList.
     */
    @FormUrlEncoded
    @POST("api/grap/tradeinfo")
    Observable<ResponseBody> dollCoinDetailList(@FieldMap Map<String, String> params);

    /**
     * This posts to api/sign/insert, while getSignInfo reads from api/sign/list; the two share the
     * api/sign/ prefix.
     */
    @FormUrlEncoded
    @POST("api/sign/insert")
    Observable<ResponseBody> sign(@FieldMap Map<String, String> params);

    /**
     * This and forbidemUser share the api/user/ prefix but use different paths, extend/info here
     * and update/status there, so one reads and the other writes through separate endpoints.
     */
    @FormUrlEncoded
    @POST("api/user/extend/info")
    Observable<ResponseBody> forbidemUserInfo(@FieldMap Map<String, String> params);

    /**
     * The four methods from here through dashenList sit under api/rank/, and updateDashenNotice is
     * the only one whose path ends in update; lastDashenList adds a last segment before list.
     */
    @FormUrlEncoded
    @POST("api/rank/config/list")
    Observable<ResponseBody> dashenRule(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/rank/index/get")
    Observable<ResponseBody> dashenNotice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/rank/update")
    Observable<ResponseBody> updateDashenNotice(@FieldMap Map<String, String> params);
    @FormUrlEncoded
    @POST("api/rank/list")
    Observable<ResponseBody> dashenList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/rank/last/list")
    Observable<ResponseBody> lastDashenList(@FieldMap Map<String, String> params);

    /**
     * renqiRule and renqiList use the same config/list and list pattern as dashenRule and
     * dashenList, but under the api/help/rank/ prefix instead.
     */
    @FormUrlEncoded
    @POST("api/help/rank/config/list")
    Observable<ResponseBody> renqiRule(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/help/rank/list")
    Observable<ResponseBody> renqiList(@FieldMap Map<String, String> params);

    /**
     * This path starts with news/ rather than api/, so it resolves to a different subtree of the
     * base URL; userLoginYiyuan, logout, checkUpdate, getUserCatchedCount and facebookLogin use
     * the same news/ prefix.
     */
    @FormUrlEncoded
    @POST("news/api/user/login/tencent")
    Observable<ResponseBody> qqLogin(@FieldMap Map<String, String> params);

    /**
     * This login path sits under api/user/, unlike the provider-specific login paths under
     * news/api/user/login/.
     */
    @FormUrlEncoded
    @POST("api/user/login/jsonp")
    Observable<ResponseBody> login(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/user/update/status")
    Observable<ResponseBody> forbidemUser(@FieldMap Map<String, String> params);

    /**
     * The path uses grasp rather than grap, which makes it a different endpoint from the api/grap/
     * paths above.
     */
    @FormUrlEncoded
    @POST("api/grasp/info/list")
    Observable<ResponseBody> myDollList(@FieldMap Map<String, String> params);

    /**
     * createOrder inserts, orderList reads the v2 list, and exchangeYuanqiProduct posts to the
     * update path, all under api/shop/exchange/; each is a separate call with its own map.
     */
    @FormUrlEncoded
    @POST("api/shop/exchange/insert")
    Observable<ResponseBody> createOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/exchange/list/v2")
    Observable<ResponseBody> orderList(@FieldMap Map<String, String> params);

    /**
     * The three invitation methods share api/invitation/ and end in receive, insert and list
     * respectively.
     */
    @FormUrlEncoded
    @POST("api/invitation/receive")
    Observable<ResponseBody> receiveRewards(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/invitation/insert")
    Observable<ResponseBody> acceptInvitation(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/invitation/list")
    Observable<ResponseBody> getInvitationData(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/news/user/index")
    Observable<ResponseBody> firstRecharge(@FieldMap Map<String, String> params);

    /**
     * Each subscription to this Observable triggers another POST, so resubscribing causes the
     * server to handle the request again.
     */
    @FormUrlEncoded
    @POST("api/user/send/sms")
    Observable<ResponseBody> getVerficode(@FieldMap Map<String, String> params);

    /**
     * rechargeMoneyList and rechargeDiscount read two sibling endpoints under api/recharge/;
     * combining their results is left to the callers.
     */
    @FormUrlEncoded
    @POST("api/recharge/amounts")
    Observable<ResponseBody> rechargeMoneyList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recharge/discount")
    Observable<ResponseBody> rechargeDiscount(@FieldMap Map<String, String> params);

    /**
     * This and checkPayPalH5Order share the api/recharge/ prefix; both send form maps, and only
     * their final path segments differ.
     */
    @FormUrlEncoded
    @POST("api/recharge/paypal/pay/success")
    Observable<ResponseBody> payPalSuccess (@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recharge/paypal/checkout/pay/h5/order")
    Observable<ResponseBody> checkPayPalH5Order (@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/exchangevitality")
    Observable<ResponseBody> dollExchangeYuanqi(@FieldMap Map<String, String> params);

    /**
     * personalMachineInfo reads myassets and updateMachine writes to save, both under
     * api/personal/; previewMachine and chooseMachine use the same prefix further down.
     */
    @FormUrlEncoded
    @POST("api/personal/myassets")
    Observable<ResponseBody> personalMachineInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/save")
    Observable<ResponseBody> updateMachine(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/template/list")
    Observable<ResponseBody> dressTemplate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/goods/detail")
    Observable<ResponseBody> productDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/guide/list")
    Observable<ResponseBody> productGuide(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/exchange/update")
    Observable<ResponseBody> exchangeYuanqiProduct(@FieldMap Map<String, String> params);

    /**
     * Despite its suffix, getBannerList2 posts to api/group/banner/query/list, a different
     * endpoint from getBannerList, which uses api/news/banner/list.
     */
    @FormUrlEncoded
    @POST("api/group/banner/query/list")
    Observable<ResponseBody> getBannerList2(@FieldMap Map<String, String> params);

    /**
     * querryUserinfo, updateUserinfo and checkUserinfo use query, update and check paths ending in
     * perfect under api/group/.
     */
    @FormUrlEncoded
    @POST("api/group/query/perfect")
    Observable<ResponseBody> querryUserinfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/update/perfect")
    Observable<ResponseBody> updateUserinfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/query/act/list")
    Observable<ResponseBody> querryTopicList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/tag/insert")
    Observable<ResponseBody> interTag(@FieldMap Map<String, String> params);

    /**
     * The four query values travel in the URL, not in the multipart body. Retrofit omits a query
     * value that is null, adds each array element as one part in array order and skips a null
     * array; a null or empty array therefore leaves no parts, and OkHttp refuses to build a
     * multipart body with zero parts, so the call fails.
     */
    @Multipart
    @POST("api/group/uploads")
    Observable<ResponseBody> uploadMomentsImages(@Query("auth") String auth, @Query("t") String t, @Query("userId") String userId, @Query("token") String token, @Part MultipartBody.Part[] file);

    /**
     * The leading slash makes this path resolve from the host root and drop any path on the base
     * URL: with a base ending in v1/, api/x becomes v1/api/x, while /api/x loses the v1 segment.
     */
    @FormUrlEncoded
    @POST("/api/group/post/insert")
    Observable<ResponseBody> publishPost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/post/delete")
    Observable<ResponseBody> deletePost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/check/perfect")
    Observable<ResponseBody> checkUserinfo(@FieldMap Map<String, String> params);

    /**
     * postDetail, postListV3 and playerShowList all read under api/group/post/query, and
     * publishPost and deletePost write under api/group/post/.
     */
    @FormUrlEncoded
    @POST("api/group/post/query")
    Observable<ResponseBody> postDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/comment/query/list")
    Observable<ResponseBody> commentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/post/query/list")
    Observable<ResponseBody> postListV3(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/post/query/goods/list")
    Observable<ResponseBody> playerShowList(@FieldMap Map<String, String> params);

    /**
     * The comment and reply methods mirror each other: publishComment and replyComment insert
     * under comment/ and comment/reply/, and deleteComment and deleteApply delete under the same
     * two prefixes.
     */
    @FormUrlEncoded
    @POST("api/group/comment/insert")
    Observable<ResponseBody> publishComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/comment/reply/insert")
    Observable<ResponseBody> replyComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/comment/delete")
    Observable<ResponseBody> deleteComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/comment/reply/delete")
    Observable<ResponseBody> deleteApply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/message/concern/query/list")
    Observable<ResponseBody> concernQueryList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/query/act")
    Observable<ResponseBody> activeData(@FieldMap Map<String, String> params);

    /**
     * The four mainpage methods read info/v2, active/user, config and game/type under
     * api/mainpage/ as independent calls; nothing here orders them.
     */
    @FormUrlEncoded
    @POST("api/mainpage/info/v2")
    Observable<ResponseBody> mainPageInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mainpage/active/user")
    Observable<ResponseBody> mainPageActiveUser(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mainpage/config")
    Observable<ResponseBody> mainPageConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mainpage/game/type")
    Observable<ResponseBody> mainPageTab(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/total/exchange")
    Observable<ResponseBody> allExchange(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/trade/vitality")
    Observable<ResponseBody> yuanqiDetailList(@FieldMap Map<String, String> params);

    /**
     * Like qqLogin and facebookLogin, this path sits under news/api/user/login/, and only its last
     * segment differs.
     */
    @FormUrlEncoded
    @POST("news/api/user/login/yiyuan")
    Observable<ResponseBody> userLoginYiyuan(@FieldMap Map<String, String> params);

    /**
     * withdraw posts to api/personal/cashout; since each subscription sends one POST, retry
     * operators applied to this Observable repeat it.
     */
    @FormUrlEncoded
    @POST("api/personal/cashout")
    Observable<ResponseBody> withdraw(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/detail")
    Observable<ResponseBody> previewMachine(@FieldMap Map<String, String> params);

    /**
     * This posts to news/api/user/delete, a separate endpoint from accountLogout's
     * app/user/loginout and logoutRequestCode's app/user/loginout/send/sms.
     */
    @FormUrlEncoded
    @POST("news/api/user/delete")
    Observable<ResponseBody> logout(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/game/room/message/jsonp")
    Observable<ResponseBody> getLastDanmu(@FieldMap Map<String, String> params);

    /**
     * msgCenterListV2 and unreadMsg use api/group/message/query/, while messageList and
     * updateMessage use the separate api/message/ prefix.
     */
    @FormUrlEncoded
    @POST("api/group/message/query/center")
    Observable<ResponseBody> msgCenterListV2(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/message/query/unread/count")
    Observable<ResponseBody> unreadMsg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/message/list")
    Observable<ResponseBody> messageList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/message/post/query/list")
    Observable<ResponseBody> postMessageQueryList(@FieldMap Map<String, String> params);

    /**
     * The methods from here to auditingApplyList pair list and write endpoints: crawlingPostList
     * with auditingCrawling, auditingPostList with auditingPost, auditingCommentList with
     * auditingComment and auditingApplyList with auditingApply, and updateRecomStatus stands
     * alone; auditingCrawling posts under api/group/post/crawl/ and not under audi/.
     */
    @FormUrlEncoded
    @POST("api/group/audi/crawl/query/list/jsonp")
    Observable<ResponseBody> crawlingPostList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/recommend/update")
    Observable<ResponseBody> updateRecomStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/post/update")
    Observable<ResponseBody> auditingPost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/post/query/list")
    Observable<ResponseBody> auditingPostList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/post/crawl/insert")
    Observable<ResponseBody> auditingCrawling(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/comment/update")
    Observable<ResponseBody> auditingComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/comment/query/list")
    Observable<ResponseBody> auditingCommentList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/reply/update")
    Observable<ResponseBody> auditingApply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/audi/reply/query/list")
    Observable<ResponseBody> auditingApplyList(@FieldMap Map<String, String> params);

    /**
     * submitAppeal inserts and getAppealList reads, both under api/appeal/; rechargeFailedResason
     * uses a separate appeal path under api/recharge/.
     */
    @FormUrlEncoded
    @POST("api/appeal/insert")
    Observable<ResponseBody> submitAppeal(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/appeal/list")
    Observable<ResponseBody> getAppealList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/news/banner/list")
    Observable<ResponseBody> getBannerList(@FieldMap Map<String, String> params);

    /**
     * luckyEgg, recomTicket and activeRecomCard use three sibling paths under api/card/;
     * myTicketList and ticketDetail read list and detail under the same prefix.
     */
    @FormUrlEncoded
    @POST("api/card/give/v2")
    Observable<ResponseBody> luckyEgg(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/card/give/insurance")
    Observable<ResponseBody> recomTicket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/card/insurance/active")
    Observable<ResponseBody> activeRecomCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/message/update")
    Observable<ResponseBody> updateMessage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/card/list")
    Observable<ResponseBody> myTicketList(@FieldMap Map<String, String> params);


    /**
     * These six methods share one vendor-named prefix under api/ and differ only in their trailing
     * segments; the four list endpoints are separate calls.
     */
    @FormUrlEncoded
    @POST("api/netease/fans/list")
    Observable<ResponseBody> neteaseFansList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/black/list")
    Observable<ResponseBody> neteaseBlackList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/single/list")
    Observable<ResponseBody> neteaseFocusList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/friend/list")
    Observable<ResponseBody> neteaseFriendList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/index")
    Observable<ResponseBody> neteaseUserIndex(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/event/subscribe/add")
    Observable<ResponseBody> neteaseSubscribe(@FieldMap Map<String, String> params);

    /**
     * The five address methods follow a detail, list, add, delete and edit pattern under
     * api/user/, with the verb placed before address in four of the paths.
     */
    @FormUrlEncoded
    @POST("api/user/address/detail")
    Observable<ResponseBody> getUserDetailAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/list/address")
    Observable<ResponseBody> queryUserAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/add/address")
    Observable<ResponseBody> addUserAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/delete/address")
    Observable<ResponseBody> deleteUserAddress(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/edit/address")
    Observable<ResponseBody> updateUserAddress(@FieldMap Map<String, String> params);

    /**
     * getUserFansList posts to api/user/fans/list and getFansList to api/help/fans/list; despite
     * similar names, they are different endpoints.
     */
    @FormUrlEncoded
    @POST("api/user/fans/list")
    Observable<ResponseBody> getUserFansList(@FieldMap Map<String, String> params);

    /**
     * This removes through .../user/black/del, while userToBlackList adds through
     * .../user/black/add; the two differ only in their last segment.
     */
    @FormUrlEncoded
    @POST("api/netease/user/black/del")
    Observable<ResponseBody> userBlackDelete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/help/fans/list")
    Observable<ResponseBody> getFansList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("news/api/version/check/android")
    Observable<ResponseBody> checkUpdate(@FieldMap Map<String, String> params);

    /**
     * The leading slash sends this to /api/recharge/fee at the host root, ignoring any path on the
     * base URL, unlike the relative api/recharge/ paths above.
     */
    @FormUrlEncoded
    @POST("/api/recharge/fee")
    Observable<ResponseBody> dispatchFree(@FieldMap Map<String, String> params);

    /**
     * The URL is supplied per call, so this GET can target any host; an absolute string bypasses
     * the base URL entirely.
     */
    @GET
    Observable<ResponseBody> checkServerShutDown(@Url String url);

    /**
     * Like getSocketAddress, this POST has no parameters and no form annotation, so Retrofit sends
     * it with an empty body, here to a relative app/ path.
     */
    @POST("app/apply/delivery/rolling")
    Observable<ResponseBody> dispatchNotice();

    @FormUrlEncoded
    @POST("api/grap/network/total/upload/jsonp")
    Observable<ResponseBody> uploadNetworkInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/call/list")
    Observable<ResponseBody> appCallList(@FieldMap Map<String, String> params);

    /**
     * rechargeCyclicalReceived and unionPayPayQuery add two more api/recharge/ endpoints; each is
     * an independent form POST.
     */
    @FormUrlEncoded
    @POST("api/recharge/cyclical/received")
    Observable<ResponseBody> rechargeCyclicalReceived(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recharge/unionpay/pay/query")
    Observable<ResponseBody> unionPayPayQuery(@FieldMap Map<String, String> params);

    /**
     * getDailyTask reads task/list/v4 and receiveTask posts task/receive under api/user/; the
     * task/new/ methods further down use a separate path family.
     */
    @FormUrlEncoded
    @POST("api/user/task/list/v4")
    Observable<ResponseBody> getDailyTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/task/receive")
    Observable<ResponseBody> receiveTask(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/receive/bonus")
    Observable<ResponseBody> receiveRedpacket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/authentication/realName")
    Observable<ResponseBody> realName(@FieldMap Map<String, String> params);

    /**
     * Query values are appended in declaration order, so auth, t, userId, avatarPic and token
     * appear in that order even though token follows the file part; a null file is skipped, which
     * leaves the multipart body with no parts, so OkHttp fails to build it.
     */
    @Multipart
    @POST("api/user/upload")
    Observable<ResponseBody> uploadImage(@Query("auth") String auth,
                                         @Query("t") String t,
                                         @Query("userId") String userId,
                                         @Query("avatarPic") String avatarPic,
                                         @Part MultipartBody.Part file,
                                         @Query("token") String token);

    @Multipart
    @POST("api/user/oss/upload/jsonp")
    Observable<ResponseBody> avatarUploadImage(@Query("auth") String auth,
                                             @Query("t") String t,
                                             @Query("userId") String userId,
                                             @Query("portrait") String portrait,
                                             @Query("language") String language,
                                             @Part MultipartBody.Part file,
                                             @Query("token") String token);

    /**
     * The array form adds one part per element in order; unlike uploadMomentsImages, language is
     * sent as an extra query parameter, which is dropped from the URL when null.
     */
    @Multipart
    @POST("api/netease/uploads/jsonp")
    Observable<ResponseBody> uploadAvatarsImages(@Query("auth") String auth,
                                                @Query("t") String t,
                                                @Query("userId") String userId,
                                                @Query("token") String token,
                                                @Query("language") String language,
                                                @Part MultipartBody.Part[] file);

    /**
     * This is the third per-call GET in this interface; because the string is resolved against the
     * base URL, a relative value lands on the app's own host.
     */
    @GET
    Observable<ResponseBody> googleProductList(@Url String url);

    /**
     * googleToken and googleCheckOrder post to sibling endpoints under api/google/; any ordering
     * between them is left to the callers.
     */
    @FormUrlEncoded
    @POST("api/google/token/jsonp")
    Observable<ResponseBody> googleToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/google/check/order/jsonp")
    Observable<ResponseBody> googleCheckOrder(@FieldMap Map<String, String> params);

    /**
     * encourageList reads and receiveEncourage posts under api/personal/encourage/, and
     * receiveRedpacket uses a separate receive/bonus path.
     */
    @FormUrlEncoded
    @POST("api/personal/encourage/list")
    Observable<ResponseBody> encourageList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/encourage/receive")
    Observable<ResponseBody> receiveEncourage(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/update/treaty")
    Observable<ResponseBody> agreeUserAgreement(@FieldMap Map<String, String> params);

    /**
     * These three room-list calls use app/game/ paths with different trailing segments and
     * versions: type/list/v3, lipstick/room/list and room/list.
     */
    @FormUrlEncoded
    @POST("app/game/room/type/list/v3")
    Observable<ResponseBody> getGrabAllList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/lipstick/room/list")
    Observable<ResponseBody> getLipstickAllList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/room/list")
    Observable<ResponseBody> listGameRoom(@FieldMap Map<String, String> params);

    /**
     * exchangeDollList reads app/wawacard/exchange/list/v2, while cardExchangeDoll posts to
     * api/user/card/exchange, so listing and exchanging use different prefixes.
     */
    @FormUrlEncoded
    @POST("app/wawacard/exchange/list/v2")
    Observable<ResponseBody> exchangeDollList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/card/exchange")
    Observable<ResponseBody> cardExchangeDoll(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/user/loginout/send/sms")
    Observable<ResponseBody> logoutRequestCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/update/extend/chatshop/jsonp")
    Observable<ResponseBody> setAlreadyShowChatAndShopModule(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/als/open")
    Observable<ResponseBody> userAlsOpen(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/goods/warehouse")
    Observable<ResponseBody> replaceDollList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/amount/detail")
    Observable<ResponseBody> userEggAmountDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/repair/insert")
    Observable<ResponseBody> pushCoinRepair(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/push/coin/info")
    Observable<ResponseBody> pushCoinInfo(@FieldMap Map<String, String> params);

    /**
     * aliyunLogin and aliyunLoginNew share one app/ prefix and differ only in their last segment,
     * confirm versus login.
     */
    @FormUrlEncoded
    @POST("app/aliyun/confirm")
    Observable<ResponseBody> aliyunLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/aliyun/login")
    Observable<ResponseBody> aliyunLoginNew(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/user/loginout")
    Observable<ResponseBody> accountLogout(@FieldMap Map<String, String> params);

    /**
     * The egg-room methods below share app/gashapon/room/ and return independent pieces such as
     * info, play list, user count, goods info and messages; nothing here requires a particular
     * call order.
     */
    @FormUrlEncoded
    @POST("app/gashapon/room/list")
    Observable<ResponseBody> eggMainList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/jump/jsonp")
    Observable<ResponseBody> eggRoomDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/sports/room/jump")
    Observable<ResponseBody> jumpToRunRoom(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/info")
    Observable<ResponseBody> eggRoomDetailList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/play/list")
    Observable<ResponseBody> eggRoomRecordList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/usercount")
    Observable<ResponseBody> eggRoomHeads(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/goods/info")
    Observable<ResponseBody> eggRoomGoodsInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/message/jsonp")
    Observable<ResponseBody> eggRoomCommentHis(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/operation/user")
    Observable<ResponseBody> eggRoomPlayUser(@FieldMap Map<String, String> params);

    /**
     * devilRoomDetail, userMessageCheck and detailMagicBall read three different app/sports/ paths
     * with one form map each.
     */
    @FormUrlEncoded
    @POST("app/sports/arcade/room/detail")
    Observable<ResponseBody> devilRoomDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/sports/arcade/message/jsonp")
    Observable<ResponseBody> userMessageCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/sports/magicball/room/detail")
    Observable<ResponseBody> detailMagicBall(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/room/info")
    Observable<ResponseBody> gameRoomDetail(@FieldMap Map<String, String> params);

    /**
     * roomHumens posts to usercount/v2 under app/game/room/, while eggRoomHeads uses the
     * unversioned usercount under app/gashapon/room/.
     */
    @FormUrlEncoded
    @POST("app/game/room/usercount/v2")
    Observable<ResponseBody> roomHumens(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/lipstick/room/detail/jsonp")
    Observable<ResponseBody> addEnterLipstickRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/sports/config/detail")
    Observable<ResponseBody> runMeetingRoomInfo(@FieldMap Map<String, String> params);

    /**
     * getEggRoomId and the three getType...RoomId methods below all end in jump/checked, each
     * under a different room prefix.
     */
    @FormUrlEncoded
    @POST("app/gashapon/room/jump/checked")
    Observable<ResponseBody> getEggRoomId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/room/goods/info/blind")
    Observable<ResponseBody> getEggRoomUnseeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/gashapon/guide/room/list")
    Observable<ResponseBody> getEggTypeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/room/lipstick/jump/checked")
    Observable<ResponseBody> getTypeLipstickRoomId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/room/push/jump/checked")
    Observable<ResponseBody> getTypeRoomId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/room/grab/jump/checked")
    Observable<ResponseBody> getTypeWawaRoomId(@FieldMap Map<String, String> params);

    /**
     * getLableGuidInfo reads app/guide/config/list and lableRoomList reads the v2 room list under
     * the same app/guide/config/ prefix.
     */
    @FormUrlEncoded
    @POST("app/guide/config/list")
    Observable<ResponseBody> getLableGuidInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/guide/config/room/list/v2")
    Observable<ResponseBody> lableRoomList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/grab/rolling")
    Observable<ResponseBody> getScrollNotice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/push/list")
    Observable<ResponseBody> pushGameRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/new/user")
    Observable<ResponseBody> getCatchedNotice(@FieldMap Map<String, String> params);

    /**
     * This is one of the news/api/ paths, so it resolves under the news/ subtree rather than
     * api/grap/.
     */
    @FormUrlEncoded
    @POST("news/api/grap/infocount")
    Observable<ResponseBody> getUserCatchedCount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/operation/user/v2")
    Observable<ResponseBody> getCatchingUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/game/grap/room/list")
    Observable<ResponseBody> roomCatchRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/sports/room/list/v3")
    Observable<ResponseBody> getRunRoomList(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/reurl/jsonp")
    Observable<ResponseBody> reurl(@FieldMap Map<String, String> params);

    /**
     * The ten rank methods from here are five pairs, current list and last list, for recharge,
     * give, receive, gashapon and push; only the recharge pair uses versioned paths, v3 and v2.
     */
    @FormUrlEncoded
    @POST("api/recharge/rank/list/v3")
    Observable<ResponseBody> rechargeRankList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recharge/rank/last/list/v2")
    Observable<ResponseBody> lastRechargeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/give/rank/list")
    Observable<ResponseBody> getRankGiftList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/give/rank/last/list")
    Observable<ResponseBody> getRankGiftListLast(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/receive/rank/list")
    Observable<ResponseBody> getRankReceiveGiftList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/receive/rank/last/list")
    Observable<ResponseBody> getRankReceiveGiftListLast(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/gashapon/rank/list")
    Observable<ResponseBody> getRankLuckyList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/gashapon/rank/last/list")
    Observable<ResponseBody> getRankLuckyListLast(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/push/rank/list")
    Observable<ResponseBody> getRankPushCoinList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/push/rank/last/list")
    Observable<ResponseBody> getRankPushCoinListLast(@FieldMap Map<String, String> params);


    /**
     * getSystemInfo reads app/cp/system/info and syncLoadInfo adds a load segment to that same
     * path.
     */
    @FormUrlEncoded
    @POST("app/cp/system/info")
    Observable<ResponseBody> getSystemInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/cp/system/info/load")
    Observable<ResponseBody> syncLoadInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/personal/room/list")
    Observable<ResponseBody> chooseMachine(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/message/system/query/list/v2")
    Observable<ResponseBody> systemMsgList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/card/detail")
    Observable<ResponseBody> ticketDetail(@FieldMap Map<String, String> params);

    /**
     * The four user settings calls post to separate update endpoints for config, currency,
     * language and center effect.
     */
    @FormUrlEncoded
    @POST("api/user/config/update")
    Observable<ResponseBody> userConfigUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/currency/update")
    Observable<ResponseBody> userCurrencyUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/language/update")
    Observable<ResponseBody> userLanguageUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/center/set/effect")
    Observable<ResponseBody> userEffect(@FieldMap Map<String, String> params);

    /**
     * Room search and goods search have the same structure under api/elastic/: find/list,
     * find/history and del/history, each as an independent POST.
     */
    @FormUrlEncoded
    @POST("api/elastic/room/find/list/jsonp")
    Observable<ResponseBody> roomFindList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/elastic/room/find/history/jsonp")
    Observable<ResponseBody> roomFindHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/elastic/room/del/history/jsonp")
    Observable<ResponseBody> roomDelHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/elastic/goods/find/list/jsonp")
    Observable<ResponseBody> goodsFindList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/elastic/goods/find/history/jsonp")
    Observable<ResponseBody> goodsFindHistory(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/elastic/goods/del/history/jsonp")
    Observable<ResponseBody> goodsDelHistory(@FieldMap Map<String, String> params);

    /**
     * storeHomeList reads the v2 goods index, and checkJDGoods posts to a stock-check path under
     * api/shop/goods/.
     */
    @FormUrlEncoded
    @POST("api/shop/goods/index/list/v2")
    Observable<ResponseBody> storeHomeList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/goods/jd/stock/check")
    Observable<ResponseBody> checkJDGoods(@FieldMap Map<String, String> params);

    /**
     * The team calls read invite info, insert a user and insert a team under api/activity/team/.
     */
    @FormUrlEncoded
    @POST("api/activity/team/invite/info")
    Observable<ResponseBody> userTeamInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/team/insert/user")
    Observable<ResponseBody> userTeamAccept(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/team/insert")
    Observable<ResponseBody> actTeamInsert(@FieldMap Map<String, String> params);

    /**
     * rechargeFailedInit posts to check/init and rechargeFailedResason to insert under
     * api/recharge/appeal/.
     */
    @FormUrlEncoded
    @POST("api/recharge/appeal/check/init")
    Observable<ResponseBody> rechargeFailedInit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/recharge/appeal/insert")
    Observable<ResponseBody> rechargeFailedResason(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/member/center/info")
    Observable<ResponseBody> getUserPrivilegeInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/news/banner/click/jsonp")
    Observable<ResponseBody> advertClick(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/report/insert")
    Observable<ResponseBody> userReportInsert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/ad/msg/insert")
    Observable<ResponseBody> userAdMsgReport(@FieldMap Map<String, String> params);

    /**
     * uploadLog and pusherWarnUpload send form maps to app/client/ upload paths; large values
     * still travel in the form body.
     */
    @FormUrlEncoded
    @POST("app/client/log/upload")
    Observable<ResponseBody> uploadLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/client/sdk/warn/upload")
    Observable<ResponseBody> pusherWarnUpload(@FieldMap Map<String, String> params);

    /**
     * createDollOrder and feeCalc share api/user/add/fee/ and differ only in order versus calc;
     * getPostalInfo and submitOrder later use api/user/add/order/.
     */
    @FormUrlEncoded
    @POST("api/user/add/fee/order")
    Observable<ResponseBody> createDollOrder(@FieldMap Map<String, String> params);

    /**
     * The leading slash makes this resolve to /api/user/webtoken at the host root, discarding any
     * path segment on the base URL.
     */
    @FormUrlEncoded
    @POST("/api/user/webtoken")
    Observable<ResponseBody> userWebToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/add/fee/calc")
    Observable<ResponseBody> feeCalc(@FieldMap Map<String, String> params);

    /**
     * initAliyun, activeCheck and activeCheckResult share one app/ prefix with idcardUpdate
     * posting under api/user/; activeCheck and activeCheckResult reach token and result endpoints
     * under the same idcard/check path.
     */
    @FormUrlEncoded
    @POST("app/aliyun/verify/init")
    Observable<ResponseBody> initAliyun(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/idcard/update")
    Observable<ResponseBody> idcardUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/aliyun/idcard/check/token")
    Observable<ResponseBody> activeCheck(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/aliyun/idcard/check/result")
    Observable<ResponseBody> activeCheckResult(@FieldMap Map<String, String> params);

    /**
     * The friend methods add, delete, list online, click and select under the same vendor-named
     * api/ prefix; userToBlackList adds under .../user/black/.
     */
    @FormUrlEncoded
    @POST("api/netease/user/friend/add")
    Observable<ResponseBody> userFriendAdd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/friend/del")
    Observable<ResponseBody> userFriendDelete(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/friend/list/online")
    Observable<ResponseBody> userFriendListOnline(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/friend/click")
    Observable<ResponseBody> userFriendClick(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/black/add")
    Observable<ResponseBody> userToBlackList(@FieldMap Map<String, String> params);

    /**
     * The three mail methods use sibling endpoints under api/mail/; mailVerifyCode has
     * verity/code, mailCodeUpsert code/upsert and getEmailCode code.
     */
    @FormUrlEncoded
    @POST("api/mail/verity/code/jsonp")
    Observable<ResponseBody> mailVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mail/code/upsert/jsonp")
    Observable<ResponseBody> mailCodeUpsert(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/mail/code/jsonp")
    Observable<ResponseBody> getEmailCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/official/post/insert")
    Observable<ResponseBody> userOfficialPost(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/shop/guide/goods/list/v2")
    Observable<ResponseBody> guideProductList(@FieldMap Map<String, String> params);

    /**
     * Both app/system/ methods here start with a slash and resolve from the host root, like
     * publishPost and userWebToken.
     */
    @FormUrlEncoded
    @POST("/app/system/init/userid")
    Observable<ResponseBody> userInitApp(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("/app/system/android/open")
    Observable<ResponseBody> userSystemOpen(@FieldMap Map<String, String> params);

    /**
     * The new task family uses list, receive and finish under api/user/task/new/, separate from
     * the task/list/v4 and task/receive endpoints.
     */
    @FormUrlEncoded
    @POST("api/user/task/new/list")
    Observable<ResponseBody> userTaskList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/task/new/receive")
    Observable<ResponseBody> userGetTaskReward(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/task/new/finish")
    Observable<ResponseBody> userTaskDone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/give/goods")
    Observable<ResponseBody> userSendDoll(@FieldMap Map<String, String> params);

    /**
     * userGiftDollPopup and userGiftPopup read goods/popup and gift/popup under api/news/user/,
     * next to firstRecharge's index path.
     */
    @FormUrlEncoded
    @POST("api/news/user/goods/popup")
    Observable<ResponseBody> userGiftDollPopup(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/news/user/gift/popup")
    Observable<ResponseBody> userGiftPopup(@FieldMap Map<String, String> params);

    /**
     * This and userNimCheckPic share one app/ data/check/ prefix and differ only in audio versus
     * pic.
     */
    @FormUrlEncoded
    @POST("app/aliyun/data/check/audio")
    Observable<ResponseBody> userNimCheckAudio(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/netease/user/friend/select")
    Observable<ResponseBody> userFriendSelect(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/balance")
    Observable<ResponseBody> userBalance(@FieldMap Map<String, String> params);

    /**
     * The three new-user activity calls post to receive/gift/jsonp, new/user/push and
     * new/user/insurance under api/activity/.
     */
    @FormUrlEncoded
    @POST("api/activity/receive/gift/jsonp")
    Observable<ResponseBody> newUserPushActivityGift(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/new/user/push")
    Observable<ResponseBody> newUserPushActivity(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/new/user/insurance")
    Observable<ResponseBody> newUserDollActivity(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/message/like/query/list")
    Observable<ResponseBody> praiseMsgList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/up/rank")
    Observable<ResponseBody> momentsUpRank(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("news/api/user/login/facebook")
    Observable<ResponseBody> facebookLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/group/post/like")
    Observable<ResponseBody> praiseOrCancel(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/retrieve/modlie")
    Observable<ResponseBody> certificationPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/activity/room/info")
    Observable<ResponseBody> roomInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/certification/fee/order")
    Observable<ResponseBody> confirmEZWAY(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/gift/list/v2")
    Observable<ResponseBody> myRewaldsList(@FieldMap Map<String, String> params);

    /**
     * The four packet methods share api/activity/packet/ and use select/push, push, start and
     * insert; any sequencing between start and insert is left to the callers.
     */
    @FormUrlEncoded
    @POST("api/activity/packet/select/push")
    Observable<ResponseBody> hasSetGrabNotice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/packet/push")
    Observable<ResponseBody> setGrabNotice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/packet/start")
    Observable<ResponseBody> startGrab(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/packet/insert")
    Observable<ResponseBody> grabResult(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/system/active/dialog/banner")
    Observable<ResponseBody> homeBannerDialog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/aliyun/data/check/pic")
    Observable<ResponseBody> userNimCheckPic(@FieldMap Map<String, String> params);

    /**
     * lotteryDetail and lotteryNotice read detail and push under api/activity/prize/.
     */
    @FormUrlEncoded
    @POST("api/activity/prize/detail")
    Observable<ResponseBody> lotteryDetail(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/activity/prize/push")
    Observable<ResponseBody> lotteryNotice(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("api/netease/user/stranger/add")
    Observable<ResponseBody> userStrangerMessageAdd(@FieldMap Map<String, String> params);

    /**
     * userCheckWordHit posts to a check path under api/user/report/, while userReportInsert uses
     * insert under the same prefix.
     */
    @FormUrlEncoded
    @POST("api/user/report/check/word/hit")
    Observable<ResponseBody> userCheckWordHit(@FieldMap Map<String, String> params);


    /**
     * getPostalInfo and submitOrder share api/user/add/order/ and differ in cards versus v2;
     * goodsNameCheck posts separately under app/goods/.
     */
    @FormUrlEncoded
    @POST("api/user/add/order/cards")
    Observable<ResponseBody> getPostalInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/user/add/order/v2")
    Observable<ResponseBody> submitOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/goods/find/name")
    Observable<ResponseBody> goodsNameCheck(@FieldMap Map<String, String> params);

}
