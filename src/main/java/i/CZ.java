/*
 * Hosts a web page in a bridge-enabled WebView and lets that page call back into native code:
 * invitation-code entry, share board, recharge, email, video pages, task completion and room
 * details. Static start helpers pack title, URL and optional order or lipstick extras into the
 * launching intent. initViews builds the WebView, reads those extras in initSkipIntent and loads
 * the URL, then registers the bridge handlers. Shared fields carry state between steps:
 * mCurrentUrl drives the status-bar style and is updated on each finished page, flag enables the
 * invite button, and mPayPalH5RechargeNum switches the back press to a server order check that
 * decides the result code.
 */
package i;

import a.InvitationCodeView;
import a.CommonDialog;
import a.ToastUtils;
import a.FrameRefreshHeader;
import a.CommonTitleView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.JSONUtils;
import com.ixritec.getdoll.common.utils.KeyboardUtil;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.ParamsUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.common.utils.WebUtils;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.api.WebApi;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.ShareContentBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.account.AccountDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.share.ShareDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.InvitationEntity;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.utils.IntentUtil;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.LinkedHashMap;
import java.util.Map;

import k.CL;

import l.CT;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web container activity; the page URL, title and payment extras come from the launching intent,
 * and back presses are routed through a dispatcher callback registered in initViews.
 */
public class CZ extends BaseActivity {
    private final static String TAG = "CZ";
    /**
     * Read from the BUNDLE_FLAGS extra and 0 when absent; only FLAG_SHARE_FRIENDS (5) changes
     * behaviour, adding the invite button to the title bar and making its clicks open the
     * invitation-code dialog.
     */
    private int flag;

    /**
     * Intent 参数键
     */
    private static final String BUNDLE_FLAGS = "bundle_flags";
    /**
     * Order id extra, stored in mPayPalH5OrderID and handed to WebUtils in initInteractive.
     */
    private static final String BUNDLE_PAY_PAL_H5_ORDER_ID = "bundle_pay_pal_h5_order_id";
    /**
     * Recharge-number extra; when non-empty, a back press asks the server about the order before
     * finishing instead of stepping back through web history.
     */
    private static final String BUNDLE_PAY_PAL_H5_RECHARGE_NUM = "bundle_pay_pal_h5_recharge_num";
    /**
     * Re-applied to the title bar on every finished page, so the toolbar keeps the intent title
     * and not the page's own title.
     */
    private String mCurrentTitle;
    private String mPayPalH5OrderID;
    private String mPayPalH5RechargeNum;
    /**
     * 当前链接
     */
    private String mCurrentUrl;

    /**
     * Created after the first successful reurl response and reused by later invitationHandler
     * calls, so the short-link request runs only until one dialog exists.
     */
    private Dialog mShareDialog;
    private Object mCallbackManagerFacebook;
    /**
     * Created lazily by checkShowInvitationCode and reused afterwards; acceptInvitation dismisses
     * it on success.
     */
    private Dialog mInvitationCodeDialog;
    private LinearLayout mLlShareRoot;
    private ImageView mIvUserIcon;
    private TextView mTvUserName;
    private InvitationCodeView mShareInvitationCode;

    /**
     * Passed with the WebView to WebUtils.processOnDestroy when the activity is destroyed.
     */
    private ViewGroup mContainer;

    /**
     * Filled in by the reurl response just before the share dialog is built from it.
     */
    private ShareContentBean mShareContent = new ShareContentBean();

    /**
     * 开启启动的H5_Flag,分享好友
     */
    public final static int FLAG_SHARE_FRIENDS = 0x5;
    /**
     * Request code 1001 used when launching CT for recharge; a RESULT_OK reply reloads the current
     * page.
     */
    private static final int REQUEST_CODE_RECHARGE = 0x3E9;

    protected BridgeWebView mWebView;

    protected CommonTitleView mTitle;
    private SmartRefreshLayout mRefresh;

    /**
     * Instance
     *
     * @param context
     * @param title
     * @param url
     */
    public static void start(Context context, String title, String url) {
        // Plain launch with no result, no flags and no payment extras, so back presses use web
        // history.
        Intent starter = new Intent(context, CZ.class);
        starter.putExtra("title", title);
        starter.putExtra("url", url);
        context.startActivity(starter);
    }

    /**
     * Launch for result with the two payment extras; the caller gets RESULT_OK only if the
     * back-press order check returns data equal to 1, otherwise the default canceled result.
     */
    public static void startForResult(Activity activity, String title, String url, String rechargeNum, String orderId, int requestCode) {
        Intent intent = new Intent(activity, CZ.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra(BUNDLE_PAY_PAL_H5_ORDER_ID, orderId);
        intent.putExtra(BUNDLE_PAY_PAL_H5_RECHARGE_NUM, rechargeNum);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, String title, String url, String mLipstickData, int roomId) {
        // The entry record is sent before the screen opens and its response is ignored; the result
        // comes back to the fragment with request code 0x68 (104).
        addEnterLipstickRecord(roomId);
        fragment.startActivityForResult(getGrabLipstickIntent(fragment.getContext(), title, url, mLipstickData), 0x68);
    }

    /**
     * Builds the launch intent without starting it, so callers can choose how to start it; the
     * lipstick data travels as the "lipstickBean" string extra.
     */
    public static Intent getGrabLipstickIntent(Context context, String title, String url, String mLipstickData) {
        Intent intent = new Intent(context, CZ.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("lipstickBean", mLipstickData);
        return intent;
    }

    public static void addEnterLipstickRecord(int roomId) {
        // Insertion-ordered map, so the request parameters go out as userId then roomId.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("userId", UserUtils.getUserId(CF.getInstance()));
        params.put("roomId", String.valueOf(roomId));
        // Runs on the IO schedulers with an empty onDone, so the outcome never reaches the caller.
        HttpFactory.getHttpApi().addEnterLipstickRecord(params).compose(SchedulersCompat.applyIoSchedulers()).subscribe(new BaseReturnSubscriber<ResponseBody>() {
            @Override
            protected void onDone(String result) {
            }
        });
    }

    /**
     * Same request code 0x68 as the fragment variant, but no entry record is sent.
     */
    public static void start(Activity activity, String title, String url, String mLipstickData) {
        Intent intent = new Intent(activity, CZ.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("lipstickBean", mLipstickData);
        activity.startActivityForResult(intent, 0x68);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflating the layout throws, the user sees a load-error toast and the activity
        // finishes instead of crashing here.
        try {
            setContentView(R.layout.activity_web);
        } catch (Exception e) {
            ToastUtils.toast(R.string.web_load_error);
            finish();
        }
    }

    @Override
    protected void initFromWhere() {
        super.initFromWhere();
        // Runs during the base class's source handling, before any view setup in this class.
        checkFinishOtherWebActivity();
    }

    private void checkFinishOtherWebActivity() {
        // Compares against CT's simple class name, the same tagging style this class uses when it
        // launches CT with "fromWhere".
        if (TextUtils.equals(fromWhere, CT.class.getSimpleName())) {
            //CT 购币代币主界面页面
            AppManager.checkFinishOneActivityWithOutSelf(CZ.class, this);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        mTitle = findViewById(R.id.title);
        mTitle.setOnCommonTitleClick(this);
        mRefresh = findViewById(R.id.refresh_layout);
        mContainer = findViewById(R.id.view_container);
        // Must come before initInteractive: it assigns mWebView and, through initSkipIntent, sets
        // mPayPalH5OrderID, and initInteractive uses both.
        initWebView();
        initInteractive();

        mRefresh.setRefreshHeader(new FrameRefreshHeader(mContext));
        // Pull-to-refresh does not reload the page; it only re-sends the user id through
        // setUserIdHandler and ends the refresh at once.
        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mWebView.callHandler("setUserIdHandler", UserUtils.getUserId(mContext), null);
                mRefresh.finishRefresh();
            }
        });
        // Enabled from the start, so every back press, including the title-bar back icon routed
        // through onBackPressed, lands here.
        getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Recharge-started screens resolve the order with the server and then close; all
                // other screens step back through web history first.
                if (!TextUtils.isEmpty(mPayPalH5RechargeNum)) {
                    //代表WEB充值
                    Map<String, String> userIDParams = ParamsUtils.getUserIDParams();
                    userIDParams.put("orderId", mPayPalH5RechargeNum);
                    showProgressDialog();
                    addSubscribe(HttpFactory.getHttpApi()
                            .checkPayPalH5Order(ApiConfig.getParamMap(mContext, userIDParams))
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .compose(processLoadAndComplete())
                            .subscribe(new BaseSubscriber<ResponseBody>() {
                                @Override
                                protected void onDone(String result) {
                                    JSONObject object = null;
                                    try {
                                        object = new JSONObject(result);
                                        // A missing "data" key reads as 0, so only an explicit 1
                                        // from the server marks the recharge as confirmed.
                                        int data = JSONUtils.getInt(object, "data", 0);
                                        if (data == 1) { //系统确认通知H5是否成功
                                            setResult(RESULT_OK);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    // Finishes after every response that reaches onDone, including
                                    // a parse failure, leaving the result canceled unless
                                    // setResult ran.
                                    finish();
                                }
                            })
                    );
                } else {
                    back();
                }
            }
        });
    }

    /**
     * 供H5交互调用
     */
    private void initWebView() {
        mWebView = findViewById(R.id.webview);
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = mWebView.getSettings();
        // The bridge handlers and page scripts depend on JavaScript being enabled.
        settings.setJavaScriptEnabled(true);//是否可以执行js，默认不执行
        settings.setSupportZoom(true); //是否可以缩放，默认true
        settings.setBuiltInZoomControls(false); //是否显示缩放按钮，默认false
        settings.setUseWideViewPort(true); //设置此属性，可任意比例缩放。大视图模式
        settings.setDomStorageEnabled(true); //DOM存储API是否可用
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        settings.setLoadsImagesAutomatically(true);//加载图片
        settings.setDatabaseEnabled(false); //是否启动数据库存储API功能
        // Every load goes to the network, so a reload after recharge fetches fresh content.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Both file-URL access switches are off, so file pages cannot read other origins or other
        // files through scripts.
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Keeps the default user agent and adds a marker, e.g. "...Mobile Safari/537.36" becomes
        // "...Mobile Safari/537.36;wawalip".
        settings.setUserAgentString(settings.getUserAgentString() + ";wawalip");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        // The bridge uses DefaultHandler for messages sent without a registered handler name.
        mWebView.setDefaultHandler(new DefaultHandler());
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Called last so the web client and chrome client are already attached when initSkipIntent
        // loads the URL.
        initSkipIntent();
    }

    private void initSkipIntent() {
        try {
            // Every extra has a default (0 or null); the catch only guards against the intent
            // itself failing to read.
            flag = getIntent().getIntExtra(BUNDLE_FLAGS, 0);
            mCurrentTitle = getIntent().getStringExtra("title");
            mCurrentUrl = getIntent().getStringExtra("url");
            mPayPalH5OrderID = getIntent().getStringExtra(BUNDLE_PAY_PAL_H5_ORDER_ID);
            mPayPalH5RechargeNum = getIntent().getStringExtra(BUNDLE_PAY_PAL_H5_RECHARGE_NUM);

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Shown before loading and hidden by MyWebViewClient.onPageFinished once the page
        // completes.
        showProgressDialog();
        mTitle.setMiddleTitle(mCurrentTitle);
        mWebView.loadUrl(mCurrentUrl);
        if (flag == FLAG_SHARE_FRIENDS) {
            initShareFriendsTitle();
        }
    }

    private void initShareFriendsTitle() {
        // Requests invite statistics now; the response is pushed into the page through
        // invitatedInfoHandler.
        initInvitationData();

        mTitle.setRightTextVisibility(true);
        TextView tv_toolbar_right_text = mTitle.getRightTitleView();
        tv_toolbar_right_text.setTextSize(13);
        // Uniform 3dp padding on the right title text, converted to pixels for the current screen
        // density.
        int p = DensityUtils.dp2px(3);
        tv_toolbar_right_text.setPadding(p, p, p, p);
        tv_toolbar_right_text.setText(R.string.user_invite_friend_bind);

        BuriedPointUtils.invite();
    }

    @Override
    protected void setStatusBar() {
        if (!StringUtil.isEmpty(mCurrentUrl) && mCurrentUrl.contains("isNav=1")) {
            mTitle.setVisibility(View.GONE);
            ImmersionBar.with(this)
                    .transparentStatusBar() // 设置透明状态栏
                    .statusBarDarkFont(true) // 设置状态栏字体颜色为深色
                    .init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true) // 当需要修改状态栏颜色时必须加上此属性
                    .statusBarColor(R.color.toolbar_bg_yiyuan)
                    .statusBarDarkFont(true) // 设置状态栏字体颜色为深色
                    .init();
        }
    }

    private void initShareImgView() {
        // Replaces the share content object before the header views are filled from the stored
        // user profile.
        mShareContent = new ShareContentBean();
        mLlShareRoot = findViewById(R.id.ll_share_root);
        mIvUserIcon = findViewById(R.id.iv_user_icon);
        mTvUserName = findViewById(R.id.tv_user_name);
        mShareInvitationCode = findViewById(R.id.share_invitation_code);

        ViewHelper.display(UserUtils.getPortrait(mContext), mIvUserIcon, R.drawable.iv_logo_yiyuan);

        // Nicknames longer than 6 characters are cut and given an ellipsis, e.g. "abcdefgh" shows
        // as "abcdef…"; shorter names show unchanged.
        mTvUserName.setText(UserUtils.getNickName(mContext).length() > 6 ? UserUtils.getNickName(mContext).substring(0, 6) + "…" : UserUtils.getNickName(mContext));
        mShareInvitationCode.setText(UserUtils.getUserUid(mContext));
    }

    /**
     * 供H5交互调用
     */
    private void initInteractive() {
        WebUtils.initWebPayJs(this, mWebView);
        // mPayPalH5OrderID is already set here because initSkipIntent ran inside initWebView.
        WebUtils.setPayPalH5OrderID(mPayPalH5OrderID);
        //填写邀请码弹窗
        mWebView.registerHandler("fillInvitationCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's data is ignored; the handler only opens or re-shows the
                // invitation-code dialog.
                checkShowInvitationCode();
            }
        });

        //向H5发送用户等级
        mWebView.callHandler("setUserLevelHandler", "" + UserUtils.getUserLevel(mContext), null);

        mWebView.registerHandler("vipDetailHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Opens a new instance of this activity with the stored membership URL; nothing
                // happens if no URL is stored.
                String membershipUrl = SPUtil.getString(mContext, "SP_USER_MEMBERSHIP_URL");
                if (!StringUtil.isEmpty(membershipUrl)) {
                    CZ.start(mContext, mContext.getString(R.string.user_membership), membershipUrl);
                }
            }
        });

        // 分享功能
        mWebView.registerHandler("invitationHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                BuriedPointUtils.share_invitation();
                BuriedPointUtils.invite_invite();
                if (mShareDialog == null) {
                    // Falls back to Constans.INVITATION_SHARE_URL when the user has no personal
                    // share URL.
                    String invitationShareUrl = UserUtils.getInvitationShareUrl(mContext);
                    if (TextUtils.isEmpty(invitationShareUrl)) {
                        invitationShareUrl = Constans.INVITATION_SHARE_URL;
                    }
                    String urlSource = invitationShareUrl;
                    // Query parameters are appended in order uid, uhead, unickname, language onto
                    // the share base URL.
                    urlSource = WebUtils.getAppendWebUrl(urlSource, "uid", UserUtils.getUserUid(mContext));
                    urlSource = WebUtils.getAppendWebUrl(urlSource, "uhead", UserUtils.getPortrait(mContext));
                    urlSource = WebUtils.getAppendWebUrl(urlSource, "unickname", UserUtils.getNickName(mContext));
                    urlSource = WebUtils.getAppendWebUrl(urlSource, "language", LanguageUtils.getLanguageParams());
                    // Effectively-final copy so the response callback can keep the long URL.
                    String finalUrlSource = urlSource;
                    Map<String, String> params = ParamsUtils.getUserIDParams();
                    params.put("url", urlSource);
                    // Sends the long URL to the reurl endpoint; its "data" field becomes the link
                    // that is actually shared.
                    addSubscribe(HttpFactory.getHttpApi()
                            .reurl(params)
                            .compose(SchedulersCompat.applyIoSchedulers())
                            .compose(processLoadAndComplete())
                            .subscribe(new BaseSubscriber<ResponseBody>() {
                                @Override
                                protected void onDone(String result) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        String shareUrl = JSONUtils.getString(jsonObject, "data");
                                        // An empty reply shows no dialog and leaves mShareDialog
                                        // null, so the next tap tries the request again.
                                        if (!TextUtils.isEmpty(shareUrl)) {
                                            // Keeps the long URL as the source and the server's
                                            // URL as the shared link, which is also inserted into
                                            // the share text.
                                            mShareContent.shareUrlSource = finalUrlSource;
                                            mShareContent.shareUrl = shareUrl;
                                            mShareContent.shareContent = getString(R.string.invitation_dialog_share_content, mShareContent.shareUrl);
                                            mShareContent.shareBoardTitle = getString(R.string.invitation_dialog_share_title);
                                            mShareContent.mCallbackManager = mCallbackManagerFacebook;
                                            mShareDialog = ShareDialogUtils.showShareBoardDialog(mContext, mShareContent);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            })
                    );

                } else {
                    mShareDialog.show();
                }
            }
        });

        mWebView.registerHandler("rechargeHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UMStatisticsHelper.onEventChargeStart(mContext, "Recharge_Currency", "Recharge_Source_Html5", UserUtils.getUserLevel(mContext));
                BuriedPointUtils.recharge_memberh5();
                Intent intent = new Intent(mContext, CT.class);
                // Opens CT with flag 2 and tags this class as the source; REQUEST_CODE_RECHARGE
                // makes a successful result reload this page.
                intent.putExtra(BUNDLE_FLAGS, 2);
                intent.putExtra("fromWhere", CZ.class.getSimpleName());
                startActivityForResult(intent, REQUEST_CODE_RECHARGE);
            }
        });


        mWebView.registerHandler("updateNewsRoomHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Forwards the page's raw data string to WebApi.roomDetail unparsed.
                WebApi.roomDetail(mContext, data);
            }
        });

        mWebView.registerHandler("newUserTaskDone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction callBackFunction) {
                Log.v(TAG, "newUserTaskDone: " + data);
                // The data is parsed as a number, e.g. "3" gives task id 3; a value of 0 or less
                // is ignored and the page never gets a callback.
                int doneId = NumberUtils.getIntValue(data);
                if (doneId > 0) {
                    UserServerAPI.userTaskDone(mContext, doneId, new BaseReturnSubscriber() {
                        @Override
                        protected void onDone(String result) {
                            // Passes the server's raw response string back to the page's callback.
                            callBackFunction.onCallBack(result);
                        }
                    });
                }
            }
        });

        mWebView.registerHandler("callEmail", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    // Expects JSON like {"email": "..."}; malformed data is only logged and no
                    // chooser opens.
                    JSONObject object = new JSONObject(data);
                    String email= JSONUtils.getString(object, "email");

                    Intent intent = new Intent(Intent.ACTION_SEND);
                    // The message/rfc822 type limits the chooser to apps that handle email
                    // messages, with the address as the recipient.
                    intent.setType("message/rfc822");
                    intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });

                    startActivity(Intent.createChooser(intent, getString(R.string.web_send_email_title)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        mWebView.registerHandler("videoTeachPlay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String type = JSONUtils.getString(object, "type");
                    // Only the string "1" selects mode 1; any other value, including a missing
                    // key, selects mode 2.
                    if ("1".equals(type)) {
                        CL.start(mContext, 1);
                    } else {
                        CL.start(mContext, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 显示填写邀请码弹窗
     */
    private void checkShowInvitationCode() {
        // The dialog is built once and re-shown afterwards, so its input state can persist between
        // openings.
        if (mInvitationCodeDialog != null) {
            mInvitationCodeDialog.show();
        } else {
            mInvitationCodeDialog = AccountDialogUtils.showInputInvitationCodeDialog(mContext, new AccountDialogUtils.InvitationCallBack() {
                @Override
                public void invitationCode(String invitationCode) {
                    // Hides the keyboard using the dialog window's token before submitting the
                    // entered code.
                    KeyboardUtil.hideKeyboard(mContext, mInvitationCodeDialog.getWindow().getDecorView().getWindowToken());
                    BuriedPointUtils.submit_fill_invitation();
                    acceptInvitation(invitationCode);
                }
            });
        }

    }

    private void initInvitationData() {
        WebApi.hasInvitedData(mContext, new WebApi.WebCallback() {
            @Override
            public void onSuccess(String result) {
                // Parsing happens outside the try block; the try covers the access to
                // invitationEntity.data and the JSON building.
                Gson gson = new Gson();
                InvitationEntity invitationEntity = gson.fromJson(result, InvitationEntity.class);
                //邀请码
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("invitationCode", UserUtils.getUserUid(mContext));
                    // Count and amount are sent as strings by concatenating them to "", along with
                    // the user's uid as the invitation code.
                    jsonObject.put("invitedCount", invitationEntity.data.count + "");
                    jsonObject.put("invitedAmount", invitationEntity.data.amountByCount + "");
                    mWebView.callHandler("invitatedInfoHandler", jsonObject.toString(), null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 用户接受邀请，成为被邀请人
     */
    private void acceptInvitation(String invitationCode) {
        // Both callbacks hide the progress dialog, so it closes whether the invitation succeeds or
        // fails.
        showProgressDialog();
        WebApi.acceptInvitation(mContext, invitationCode, new WebApi.WebCallback2() {
            @Override
            public void onFailed() {
                hideProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                hideProgressDialog();
                //邀请成功, 刷新个人邀请请模块的ui
                ToastUtils.toast(R.string.user_invite_get_coin_tip);
                mInvitationCodeDialog.dismiss();
                UMStatisticsHelper.bonus(20D, 8);
                // Fetches the invite statistics again so the page shows the updated numbers after
                // accepting.
                initInvitationData();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // With RESULT_OK the page reloads unless the reply sets "isNeedReload" to false, in
            // which case the reply's "url" extra is loaded; a null reply intent lands in the
            // catch.
            case 112:
                if (resultCode == RESULT_OK) {
                    try {
                        String webUrl = data.getStringExtra("url");
                        if (data.getBooleanExtra("isNeedReload", true)) {
                            mWebView.reload();
                        } else {
                            mWebView.loadUrl(webUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case REQUEST_CODE_RECHARGE:
                if (resultCode == RESULT_OK) {
                    // Reload after a successful recharge so the page shows the new balance state
                    // from the server.
                    mWebView.reload();
                }
                break;
        }
    }

    /**
     * 统一全局返回
     */
    private void back() {
        // Steps back through the WebView history first and finishes only when there is no earlier
        // page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCommonTitleClick(View view) {
        if (view.getId() == R.id.iv_left_title) {
            // Goes through onBackPressed so the dispatcher callback applies the same recharge
            // check as the system back key.
            onBackPressed();
        } else if (view.getId() == R.id.tv_right_title) {
            // The right text is only made visible in share-friends mode, and clicks act only in
            // that mode.
            if (flag == FLAG_SHARE_FRIENDS) {
                BuriedPointUtils.invite_bind();
                BuriedPointUtils.fill_invitation();
                checkShowInvitationCode();
            }
        } else if (view.getId() == R.id.iv_right_title) {

        }
    }

    /**
     * Bridge-aware client that also clears the progress dialog, tracks the current URL and routes
     * custom schemes.
     */
    private class MyWebViewClient extends BridgeWebViewClient {

        MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.v(TAG, "onPageFinished: " + url);
            hideProgressDialog();
            // Tracks the last finished URL, which can differ from the launch URL after links or
            // redirects.
            mCurrentUrl = url;
            mTitle.setMiddleTitle(mCurrentTitle);
            // The user id is pushed again after each page load, so pages reached by navigation
            // also receive it.
            mWebView.callHandler("setUserIdHandler", UserUtils.getUserId(mContext), null);
        }


        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Both buttons call handler.cancel(), so the page that hit the certificate error is
            // not loaded whichever button is pressed.
            new CommonDialog.Builder(mContext)
                    .setTitle(getString(R.string.notification_error_ssl_cert_invalid))
                    .setPositiveButton(getString(R.string.common_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    })
                    .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handler.cancel();
                        }
                    })
                    .create()
                    .show();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("Forward://") || url.startsWith("forward://")) {
                BannerBean bannerBean = new BannerBean();
                bannerBean.bannerLinkUrl = url;
                if (url.contains("?")) {
                    int startParams = url.indexOf("?");
                    bannerBean.params = url.substring(startParams + 1);
                }

                IntentUtil.skipAction(mContext, bannerBean, false);
                // Returning true stops the WebView from trying to load the custom scheme itself.
                return true;
            }

            // Matches these schemes anywhere in the URL and hands it to an external app through
            // ACTION_VIEW.
            if (url.contains("alipays://") || url.contains("weixin://") || url.contains("alipayqr://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toast(url.contains("weixin://") ? R.string.we_chat_update_tip : R.string.ali_pay_update_tip);
                }
                return true;
            }
            // Other URLs go to the bridge client, which handles bridge messages and ordinary
            // navigation.
            return super.shouldOverrideUrlLoading(view, url);
        }

    }

    private class MyWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> valueCallback) {
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
            openFileChooser(valueCallback);
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooser(valueCallback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The page title is only logged; the toolbar keeps mCurrentTitle.
            Log.v(TAG, "onReceivedTitle: " + title);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView together with the activity.
        mWebView.onPause();
    }

    @Override
    public void onResume() {
        // The WebView resumes before the base class's resume logic runs.
        mWebView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView and its container go to WebUtils first, before the base class tears down.
        WebUtils.processOnDestroy(mWebView, mContainer);
        super.onDestroy();
    }

    @Override
    public AssetManager getAssets() {
        // Returns the AssetManager taken from getResources() instead of the default lookup.
        return getResources().getAssets();
    }

}
