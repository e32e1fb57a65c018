package i;

import a.ToastUtils;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.Gson;
import com.ixritec.getdoll.BuildConfig;
import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.GoogleUtils;
import com.ixritec.getdoll.common.utils.LanguageUtils;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.bean.SystemInfoBean;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.mpush.coreoption.EventSendUtil;
import com.ixritec.getdoll.modular.user.bean.LanguageBean;
import com.ixritec.getdoll.modular.user.bean.PayMethodBean;
import com.ixritec.getdoll.thirdPart.GTHelper;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The Application: holds the app-wide state (Gson, system info, pay methods, the card countdown, the supported
 * languages), keeps AppManager's activity stack and the foreground count, and runs the mpush heartbeat (message 12).
 */
public class CF extends Application {

    /** Heartbeat message of the push connection: EventSendUtil posts it, this handler answers it. */
    private static final int MSG_HEALTH_CHECK = 12;

    private static CF sInstance;
    public static int sScreenHeight;
    public static List<LanguageBean> sSupportLanguageList = new ArrayList<>();

    private static Handler sMessageHandler;
    private static final SystemInfoBean sSystemInfoBean = new SystemInfoBean();
    private static List<PayMethodBean> sPayTypeList = new ArrayList<>();
    private static CountDownTimer sCardCountDown;
    private static GoogleUtils sGoogleUtils;
    private static String sFirebaseInstanceId;
    private static String sAppsflyId;
    private static int sStartedActivities;

    private final Gson mGson = new Gson();

    public static CF getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        Constans.initDebug();
        sMessageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_HEALTH_CHECK) {
                    EventSendUtil.onHealthCheck();
                }
            }
        };
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                AppManager.getInstance().addActivity(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                sStartedActivities++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                sStartedActivities--;
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                AppManager.getInstance().removeActivity(activity);
            }
        });
        ToastUtils.init(this, R.layout.toast, android.R.id.message);
        resetLanguageSelectList();
        UMStatisticsHelper.init(this);
        GTHelper.init(this);
        sAppsflyId = AppsFlyerLib.getInstance().getAppsFlyerUID(this);
        try {
            // Without the Firebase project settings the SDK refuses to start; the id then stays empty.
            if (FirebaseApp.initializeApp(this) != null) {
                FirebaseInstallations.getInstance().getId().addOnSuccessListener(id -> sFirebaseInstanceId = id);
            }
        } catch (RuntimeException e) {
            sFirebaseInstanceId = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LanguageUtils.onConfigurationChanged(this);
    }

    public Gson getGson() {
        return mGson;
    }

    /** The market channel, read from the manifest's UMENG_CHANNEL. */
    public String getChannel() {
        return UMStatisticsHelper.getChannel(this);
    }

    /** Analytics only run in release builds. */
    public static boolean isRelease() {
        return !BuildConfig.DEBUG;
    }

    public static boolean isAppForeground() {
        return sStartedActivities > 0;
    }

    public static Handler getMessageHandler() {
        return sMessageHandler;
    }

    public static String getFirebaseInstanceId() {
        return sFirebaseInstanceId;
    }

    public static String getAppsflyId() {
        return sAppsflyId;
    }

    public static SystemInfoBean getSystemInfoBean() {
        return sSystemInfoBean;
    }

    public static GoogleUtils getGoogleUtils() {
        if (sGoogleUtils == null) {
            sGoogleUtils = new GoogleUtils();
        }
        return sGoogleUtils;
    }

    /** The pay methods the server last sent (home, mine and recharge all refresh it). */
    public static void setPayTypeList(List<PayMethodBean> payTypeList) {
        sPayTypeList = payTypeList == null ? new ArrayList<>() : payTypeList;
    }

    /** A copy of the pay methods, for callers that filter the list in place. */
    public static List<PayMethodBean> getPayTypeListNew() {
        return new ArrayList<>(sPayTypeList);
    }

    /** The pay methods of a recharge scene (the scene does not change the list). */
    public static List<PayMethodBean> getPayTypeList(int scene) {
        return sPayTypeList;
    }

    /** Marks the current language in the list of supported languages. */
    public static void resetLanguageSelectList() {
        sSupportLanguageList.clear();
        String current = LanguageUtils.getLanguageCode();
        for (String code : LanguageUtils.ALLOW_LANGUAGE_LIST) {
            Locale locale = Locale.forLanguageTag(code);
            LanguageBean bean = new LanguageBean(code, locale.getDisplayName(locale));
            bean.selected = code.equals(current);
            sSupportLanguageList.add(bean);
        }
    }

    /**
     * Counts a protect/recommend card down: every second posts CommonEvent 9 with the seconds left and the card id,
     * 0 when it runs out. A new countdown replaces the running one.
     */
    public static void startCountDown(int seconds, String cardId) {
        cancelCountDown();
        final int id = parseCardId(cardId);
        sCardCountDown = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                EventBus.getDefault().post(new CommonEvent(CommonEvent.RECOMMEND_CARD_TIME, (int) (millisUntilFinished / 1000), id));
            }

            @Override
            public void onFinish() {
                EventBus.getDefault().post(new CommonEvent(CommonEvent.RECOMMEND_CARD_TIME, 0, id));
            }
        }.start();
    }

    private static int parseCardId(String cardId) {
        if (TextUtils.isEmpty(cardId) || !TextUtils.isDigitsOnly(cardId)) {
            return 0;
        }
        try {
            return Integer.parseInt(cardId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void cancelCountDown() {
        if (sCardCountDown != null) {
            sCardCountDown.cancel();
            sCardCountDown = null;
        }
    }
}
