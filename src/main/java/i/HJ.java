/*
 * Runs the launch splash screen. A once-per-second countdown, driven by messages to SplashHandler,
 * decides when to leave for CH (logged-in users) or CJ (everyone else). In parallel, getSystemInfo
 * may swap in an opening ad image and restart the countdown, and checkServerShutDown may inflate a
 * shut-down notice that halts the countdown and offers a retry. The countdown value mSplashTime,
 * the login flag and mHasGoOther are shared by the handler, the network callbacks and the click
 * listener, and the callbacks and listener cancel pending ticks before posting a fresh one or
 * leaving. onResume needs initViews to have created mSplashHandler first.
 */
package i;

import a.A;
import a.ToastUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.BuglyUtils;
import com.ixritec.getdoll.common.utils.BuriedPointUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.modular.system.bean.SystemInfoEntity;
import com.ixritec.getdoll.modular.system.utils.ZegoApiManager;
import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import k.CJ;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class HJ extends BaseActivity {

    private static final String TAG = "HJ";

    /**
     * Intent extra key for the shut-down message; when present, initViews shows the notice at once
     * instead of asking the server.
     */
    private static final String BUNDLE_TIP = "bundle_tip";
    private ImageView mIvSplash;
    private A mTvSkip;
    /**
     * Seconds left on the countdown, decremented once per tick. With 5, ticks at 0 to 4 seconds
     * display 5 down to 1, and the fifth tick navigates.
     */
    private int mSplashTime = 5;
    /**
     * Full countdown for logged-in users without an ad; checkNoAdSkipTime measures elapsed time
     * against it.
     */
    private static final int SKIP_TOTAL_TIME = 5;
    /**
     * Shorter countdown for logged-out users and after an ad image loads; starting from 3, the
     * screen leaves about two seconds after the first tick.
     */
    private static final int SKIP_TIME = 3;
    private SplashHandler mSplashHandler;
    /**
     * The only message code SplashHandler reacts to; removeMessages with it cancels the pending
     * tick.
     */
    private static final int WHAT_SPLASH = 60;
    /**
     * Read once in initViews; it picks the destination when the countdown ends and gates the ad
     * and user-setup paths.
     */
    private boolean hasUserLogin;
    /**
     * Taken from the first ad model; a non-empty bannerUrl is what lets a tap on the splash image
     * open CH.
     */
    private String bannerUrl;
    /**
     * Push link from the launching intent's url extra, forwarded to CH; push_title is read only
     * when this is non-empty.
     */
    private String push_url;
    private String push_title;
    private String bannerTitle;
    private String bannerPic;

    private ViewStub mViewStubShutDown;
    private TextView mTxtEnter, mTxtShutDownContent;
    private View mVieShutDown;

    /**
     * 是否跳過
     */
    private boolean mHasGoOther;

    public static void start(Context context, String tip) {
        start(context, tip, false);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only when flag is true; the shut-down relaunch in
     * checkServerShutDown passes true.
     */
    public static void start(Context context, String tip, boolean flag) {
        Intent intent = new Intent(context, HJ.class);
        intent.putExtra(BUNDLE_TIP, tip);
        if (flag) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second copy launched from the launcher icon while the task already has activities
        // finishes at once, so the existing task is shown instead of a fresh splash.
        if (!isTaskRoot()) {
            //如果你创建的是上面声明的根Activity，则不会执行下面的代码
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();
                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        //获得初始的Intent
        Intent intent = getIntent();
        // Also finishes when the intent only brought an existing task to the front.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }


        // Below API 23 the window fullscreen flag is used; from API 28 the layout extends into
        // display cutouts, and the system UI flags hide the status and navigation bars.
        if (android.os.Build.VERSION.SDK_INT < 23) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(R.layout.activity_splash);
        NewUserFlowUtils.setInNewUserFlowStep(-1);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= 28) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        push_url = getIntent().getStringExtra("url");
        if (!StringUtil.isEmpty(push_url)) {
            push_title = getIntent().getStringExtra("title");
            Log.v("MyFirebaseMessagingService", "pushTitle====" + push_title + "=======" + push_url);
        }
    }

    /**
     * Overridden with an empty body, so this screen does no status bar setup here; the fullscreen
     * flags come from onCreate.
     */
    @Override
    protected void setStatusBar() {

    }

    @Override
    protected void initViews() {
        getWindow().setBackgroundDrawable(null);
        // The handler must exist before onResume posts the first tick.
        mSplashHandler = new SplashHandler();

        mIvSplash = (ImageView) findViewById(R.id.iv_splash);
        mTvSkip = findViewById(R.id.tv_skip);
        mViewStubShutDown = findViewById(R.id.view_stub_server_shut_down);
        // The skip label stays hidden until an ad image loads or checkNoAdSkipTime shows it.
        mTvSkip.setVisibility(View.GONE);
        mIvSplash.setOnClickListener(singleClickListener);
        mTvSkip.setOnClickListener(singleClickListener);

        // The ad request starts before the shut-down check; if its callback arrives after the
        // notice is shown, the tick it posts returns early.
        getSystemInfo();//加载3秒倒换广告
        // 停服提示内容
        String pushMessage = getIntent().getStringExtra(BUNDLE_TIP);
        // A tip passed through start skips the network check, which is how the relaunch from
        // checkServerShutDown shows its message.
        if (!TextUtils.isEmpty(pushMessage)) {
            showShutDownUI(pushMessage);
        } else {
            checkServerShutDown();
        }

        // Logged-out users get the shorter countdown and no ad, since the system-info callback
        // returns early for them.
        hasUserLogin = UserUtils.hasLogin(mContext);
        if (!hasUserLogin) {
            mSplashTime = SKIP_TIME;
        }
    }

    private void checkServerShutDown() {
        checkServerShutDown(false);
    }

    /**
     * With isRetry false this runs at startup; with true it is the notice's retry link. A stop
     * flag of "1" with non-empty content means shut down; a JSON parse failure is only logged and
     * changes nothing.
     */
    private void checkServerShutDown(final boolean isRetry) {
        HttpFactory.getHttpApi().checkServerShutDown(Constans.SERVER_SHUT_DOWN_CHECK_URL)
                .compose(SchedulersCompat.<ResponseBody>applyIoSchedulers())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject data = jsonObject.getJSONObject("data");
                            String isStop = data.getString("isStop");
                            String content = data.getString("content");
                            if (TextUtils.equals(isStop, "1") && !TextUtils.isEmpty(content)) {//服务器暂停提醒
                                // On retry the notice is already up, so only a toast is shown.
                                if (isRetry) {
                                    ToastUtils.toast(HJ.this.getString(R.string.splash_server_shut_down));
                                } else if (mHasGoOther) {
                                    HJ.this.finish();
                                    HJ.start(HJ.this, content, true);
                                    AppManager.getInstance().finishAllActivityWithOutOneActivity(HJ.class);
                                } else {
                                    showShutDownUI(content);
                                }
                            } else if (isRetry) {
                                getSystemInfo();
                                if (hasUserLogin) {
                                    CH.start(mContext, push_title, push_url);
                                } else {
                                    skipAct(CJ.class);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BuriedPointUtils.addUserStart();
        // User ID setup runs only for logged-in users.
        if (hasUserLogin) {
            BuglyUtils.setUserID(UserUtils.getUserUid(mContext));
            ZegoApiManager.getInstance().initUserInfo(mContext);
        }
        // Every resume drops any pending tick and posts an immediate one to restart the countdown.
        mSplashHandler.removeMessages(WHAT_SPLASH);
        sendSplashMessage(mSplashHandler, WHAT_SPLASH, 0);
    }

    /**
     * Each tick shows the current value, decrements it, and either reschedules itself one second
     * later or, at zero or below, sets mHasGoOther, opens CH or CJ by login and finishes. Ticks
     * arriving while the shut-down notice is shown are dropped without rescheduling, which ends
     * the countdown.
     */
    private class SplashHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SPLASH) {
                if (isServerShutDown())
                    return;
                mTvSkip.setText(getCountDownText(mSplashTime));
                mSplashTime--;
                if (mSplashTime <= 0) {
                    mHasGoOther = true;
                    removeMessages(WHAT_SPLASH);
                    if (hasUserLogin) {
                        CH.start(mContext, push_title, push_url);
                    } else {
                        skipAct(CJ.class);
                    }
                    finish();
                } else {
                    sendSplashMessage(this, WHAT_SPLASH, 1000);
                }
            }
        }
    }

    /**
     * 获取系统信息
     */
    private void getSystemInfo() {
        SystemAPI.getSystemInfo(mContext, new SystemAPI.SystemInfoCallback() {
            @Override
            public void systemInfo(SystemInfoEntity.DataBean data) {
                // Ignores results that arrive once the screen is finishing or for logged-out
                // users; hasUserLogin is read when the callback runs.
                if (mContext == null || mContext.isFinishing())
                    return;

                if (!hasUserLogin)
                    return;


                // Only the first ad model is used. With a picture, the countdown restarts from
                // SKIP_TIME; with a link but no picture, nothing changes on screen, but a tap on
                // the splash image still opens the link.
                if (data.adModels != null && data.adModels.size() > 0) {
                    bannerUrl = data.adModels.get(0).bannerLinkUrl;
                    bannerTitle = data.adModels.get(0).bannerTitle;
                    bannerPic = data.adModels.get(0).bannerPic;
                    if (!TextUtils.isEmpty(bannerPic)) {
                        ViewHelper.displaySplashImg(bannerPic, mIvSplash, R.drawable.splash_bg);
                        mTvSkip.setVisibility(View.VISIBLE);
                        mSplashTime = SKIP_TIME;
                        mSplashHandler.removeMessages(WHAT_SPLASH);
                        sendSplashMessage(mSplashHandler, WHAT_SPLASH, 0);
                    }
                } else {
                    // An empty or missing ad list shortens the wait through checkNoAdSkipTime.
                    checkNoAdSkipTime();
                }
            }
        });
    }

    /**
     * Cuts the remaining wait when no ad came back, based on the time left. Below 3, for example
     * 2, it sets 0, and an immediate tick shows 0 and navigates. At 3 or 4 the value becomes 5
     * minus itself, posted that many milliseconds later: 4 gives 1, so the next tick navigates; 3
     * gives 2, so two ticks run. At 5, zero or below, nothing changes.
     */
    private void checkNoAdSkipTime() {
        if (mSplashTime < SKIP_TIME && mSplashTime > 0) {
            mSplashTime = 0;
            mSplashHandler.removeMessages(WHAT_SPLASH);
            sendSplashMessage(mSplashHandler, WHAT_SPLASH, 0);
        } else if (mSplashTime < SKIP_TOTAL_TIME && mSplashTime > 0) {
            mSplashHandler.removeMessages(WHAT_SPLASH);
            mSplashTime = SKIP_TOTAL_TIME - mSplashTime;
            mTvSkip.setVisibility(View.VISIBLE);
            sendSplashMessage(mSplashHandler, WHAT_SPLASH, mSplashTime);
        }
    }

    /**
     * 展示停服提醒
     *
     * @param tip
     */
    private void showShutDownUI(String tip) {
        // Inflates only once: after inflation the stub has no parent, which is also what
        // isServerShutDown tests, so later calls keep the first tip.
        if (mViewStubShutDown.getParent() != null) {//ViewStub是否被填充
            mViewStubShutDown.inflate();
            mTxtEnter = findViewById(R.id.txt_enter);
            mTxtEnter.setOnClickListener(singleClickListener);
            mTxtEnter.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            mTxtEnter.getPaint().setAntiAlias(true);//抗锯齿

            mVieShutDown = findViewById(R.id.lyt_server_shut_down);
            mTxtShutDownContent = (TextView) findViewById(R.id.txt_service_shut_down);
            mTxtShutDownContent.setText(tip);

            // Hiding skip and cancelling ticks stops the countdown from leaving while the notice
            // is up.
            mTvSkip.setVisibility(View.GONE);
            mSplashHandler.removeMessages(WHAT_SPLASH);
        }
    }

    /**
     * Formats the countdown string and colours the first occurrence of the number, leaving the
     * text uncoloured if it is not found; for 3, the span covers the one character where "3" first
     * appears.
     */
    private SpannableString getCountDownText(int time) {
        String timeString = String.valueOf(time);
        String totalStr = getString(R.string.splash_skip_input, timeString);
        int startIndex = totalStr.indexOf(timeString);

        SpannableString spanStr = new SpannableString(totalStr);
        if (startIndex != -1) {
            int endIndex = startIndex + timeString.length();
            spanStr.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color_FFCA00))
                    , startIndex, endIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spanStr;
    }


    private OnSingleClickListener singleClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (v.getId() == R.id.iv_splash) {
                if (isServerShutDown())
                    return;
                // 广告栏
                if (!mIvSplash.isClickable() || StringUtil.isEmpty(bannerUrl)) {
                    return;
                }
                mHasGoOther = true;
                UMStatisticsHelper.onEvent(mContext, "click_openingad");
                mSplashHandler.removeMessages(WHAT_SPLASH);
                // Disabling blocks a second launch; this screen is not finished here, so on return
                // onResume restarts the countdown from the remaining mSplashTime.
                mIvSplash.setClickable(false);
                Bundle bundle = new Bundle();
                BannerBean bannerBean = new BannerBean();
                bannerBean.bannerLinkUrl = bannerUrl;
                bannerBean.bannerTitle = bannerTitle;
                bundle.putSerializable("bannerBean", bannerBean);
                skipAct(CH.class, bundle, 9);

            } else if (v.getId() == R.id.tv_skip) {//跳过
                if (isServerShutDown())
                    return;
                // The skip label always opens CH; it is made visible only along the system-info
                // callback path, which returns early for logged-out users.
                if (mTvSkip.isClickable()) {
                    mHasGoOther = true;
                    UMStatisticsHelper.onEvent(mContext, "skip_openingad");
                    mSplashHandler.removeMessages(WHAT_SPLASH);
                    mTvSkip.setClickable(false);
                    mTvSkip.setVisibility(View.GONE);
                    CH.start(mContext, push_title, push_url);
                    finish();
                }
            } else if (v.getId() == R.id.txt_enter) {
                // The notice's link re-runs the shut-down check in retry mode.
                checkServerShutDown(true);
            }
        }
    };

    @Override
    public void checkFillScreenHeight() {

    }

    //停服：true，不停服：false
    private boolean isServerShutDown() {
        // Before initViews the stub is null, which counts as not shut down.
        if (mViewStubShutDown == null)
            return false;
        return mViewStubShutDown.getParent() == null;
    }

    /**
     * Uses a pooled Message; the delay is in milliseconds.
     */
    private void sendSplashMessage(SplashHandler handler, int what, long delay) {
        Message message = Message.obtain();
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The handler may be null if initViews never ran; removing the pending tick stops it from
        // navigating after destruction.
        if (mSplashHandler != null) {
            mSplashHandler.removeMessages(WHAT_SPLASH);
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends the whole app through AppManager instead of only leaving the splash.
        AppManager.getInstance().AppExit();
        super.onBackPressed();
    }
}
