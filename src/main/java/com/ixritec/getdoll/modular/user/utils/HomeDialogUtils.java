/*
 * Drives a numbered queue of home-screen popups. startShowDlg(step) looks at one step from 1 to 13
 * and either shows a single dialog for it or calls itself for the next step. When that dialog
 * closes, the shared dismiss listener resumes the queue 500 ms later through a Handler. The
 * current step, isShowDlgDone, levelUp and the page data given to setmMainInfoEntity are static
 * and shared by all steps. The current dialog and the ad and new-user flags belong to the
 * singleton. onResume and onPause set a visibility flag that the Handler checks, so a queue cut
 * off by leaving the screen replays its stored step on return. The static builders at the end
 * create the advert banner dialog and a generic card dialog that several steps use.
 */
package com.ixritec.getdoll.modular.user.utils;

import a.ScaleBannerView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.base.BaseActivity;
import com.ixritec.getdoll.common.baseBean.CommonResponse4List;
import com.ixritec.getdoll.common.listener.OnSingleClickListener;
import com.ixritec.getdoll.common.utils.AppManager;
import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.DensityUtils;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NewUserFlowUtils;
import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.common.utils.ViewHelper;
import com.ixritec.getdoll.modular.fragment.HomeFragment;
import com.ixritec.getdoll.modular.grabdoll.bean.ADBannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.BannerBean;
import com.ixritec.getdoll.modular.grabdoll.bean.UpdateBean;
import com.ixritec.getdoll.modular.grabdoll.dialog.ComDlgUtils;
import com.ixritec.getdoll.modular.grabdoll.dialog.update.UpdateDialogUtils;
import com.ixritec.getdoll.modular.grabdoll.entity.DaShenNoticeEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.MainPageInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.UserInfoEntity;
import com.ixritec.getdoll.modular.grabdoll.event.HomeShowPopEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.home.event.ShowNewUserImageGuideEvent;
import com.ixritec.getdoll.modular.system.api.SystemAPI;
import com.ixritec.getdoll.thirdPart.UMStatisticsHelper;

import i.CF;
import i.CH;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton holder for the popup queue; obtain it through getInstance and clear it through
 * onDestroy.
 */
public class HomeDialogUtils {

    /**
     * 处理onResume中显示Dialog
     */
    public static final int MSG_DLG_ONRESUME = 0;
    /**
     * 延时显示Dialog
     */
    public static final int MSG_DLG_DELAY = 1;

    /**
     * Step where the queue restarts after a network retry at step 13; HOME_INFO_GO_STEP is where
     * step 2 jumps once an ad has already been shown, skipping steps 3 and 4.
     */
    public static final int HOME_INFO_STEP = 2;
    public static final int HOME_INFO_STEP_LAST = 15;
    public static final int HOME_INFO_GO_STEP = 5;

    private static final String TAG = "HomeDialogUtils";

    /**
     * Lazily created shared instance; onDestroy sets it back to null so the next getInstance binds
     * a new context.
     */
    @SuppressLint("StaticFieldLeak")
    private static HomeDialogUtils homeDialogUtils;

    /**
     * 当前Dialog是否显示完
     */
    public static boolean isShowDlgDone = true;

    /**
     * Dialog most recently shown by the queue; onResume, onDestroy and isCurrentShow inspect it to
     * decide whether something is still on screen.
     */
    private Dialog currDlg;
    /**
     * True between onResume and onPause; the Handler drops its messages while this is false.
     */
    private boolean isUIVisible = false;
    /**
     * Set when the new-user begin dialog appears at step 2; it makes steps 3 and 4 pass straight
     * through and makes step 5 end the queue, where it is cleared again.
     */
    private boolean isShowNewUserDlg = false;
    /**
     * Incremented for every banner request at step 4, so only the response to the newest request
     * may advance the queue.
     */
    private int mBannerRequestId = 0;
    private Context mContext;
    /**
     * Step that the Handler replays; startShowDlg writes it on entry and MDismissListener.setStep
     * writes it before a dialog's listener is attached.
     */
    private static int step = 1;
    private MDismissListener dismissListener;
    /**
     * Set to 1 by other code to request the level-up dialog at step 12, which resets it to 0 after
     * showing.
     */
    public static int levelUp;

    private HomeDialogUtils(Context context) {
        mContext = context;
        dismissListener = new MDismissListener();
    }

    /**
     * Shared dismiss handler: it never calls startShowDlg directly but posts MSG_DLG_ONRESUME, and
     * the Handler runs whatever step holds at that moment. Callers therefore call setStep with the
     * next step before attaching the listener.
     */
    class MDismissListener implements DialogInterface.OnDismissListener {

        public void setStep(int step) {
            HomeDialogUtils.step = step;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // If the screen is hidden when the 500 ms message fires, the Handler ignores it and
            // onResume posts it again.
            mHandler.sendEmptyMessageDelayed(MSG_DLG_ONRESUME, 500);
        }
    }

    /**
     * Only the first call's context is kept; later calls ignore their argument until onDestroy
     * clears the instance.
     */
    public static HomeDialogUtils getInstance(final Context context) {
        if (homeDialogUtils == null) {
            homeDialogUtils = new HomeDialogUtils(context);
        }
        return homeDialogUtils;
    }


    /**
     * 开启队列，按先后顺序显示Dialog
     *
     * @param step 开始的Step
     */
    public void startShowDlg(int step) {
        Log.e(TAG, "startShowDlg====" + step);
        // The queue runs only while the activity returned for CH.class is alive; otherwise it
        // returns without touching step or isShowDlgDone.
        Activity topActivity = AppManager.getActivity(CH.class);
        if (topActivity == null || topActivity.isFinishing() || topActivity.isDestroyed()) {
            return;
        }
        // Marks the queue busy so onResume keeps restarting it until a final branch sets this back
        // to true.
        isShowDlgDone = false;
        HomeDialogUtils.step = step;
        //如果是新用户的话判断在用户首页和红包奖励中的哪个
        if (step == 1) {
            //app版本更新
            UpdateBean updateBean = CF.getSystemInfoBean().getUpdateBean();
            // A forced update gets no dismiss listener and ends the queue at once, so no later
            // popup follows it; an optional one continues at step 2 after closing.
            if (updateBean != null && updateBean.update) {
                currDlg = UpdateDialogUtils.showUpdateDialog(mContext, updateBean);
                if (!updateBean.force) {
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                } else {
                    isShowDlgDone = true;
                }
            } else {
                // Skipped steps recurse synchronously, so one call can run through many steps
                // before a dialog appears or the queue ends.
                startShowDlg(step + 1);
            }
        } else if (step == 2) {
            // The begin dialog is shown once per install: the preference flag is set to 1 before
            // showing, so a replay of step 2 falls through to the later branches.
            if (UserUtils.isNewRewardDlg(mContext) && (SPUtil.getInt(mContext,
                    "new_user_video_guide_wawa") == 0)) {
                SPUtil.setInt(mContext, "new_user_video_guide_wawa", 1);
                isShowNewUserDlg = true;
                currDlg = ComDlgUtils.showNewUserBeginDlg(mContext, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View view) {
                        NewUserFlowUtils.setInNewUserFlowStep(1);
                        EventBus.getDefault().post(new ShowNewUserImageGuideEvent());
                        // A click on the begin dialog detaches the step-2 listener before
                        // dismissing, so the queue is not resumed here; the image-guide event and
                        // flow step 1 take over instead.
                        currDlg.setOnDismissListener(null);
                        currDlg.dismiss();
                    }
                });
                //有可能弹出广告，所以等dialog消失之后，再标记流程完成
                dismissListener.setStep(step);
                currDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        NewUserFlowUtils.setInNewUserFlowStep(2);
                        dismissListener.onDismiss(dialog);
                    }
                });
            } else if (NewUserFlowUtils.getInNewUserFlowStep() != -1 && NewUserFlowUtils.getInNewUserFlowStep() < 2) {
                //已在新用户主页流程中，但无需弹窗
            } else if (!UserUtils.isNewRewardDlg(mContext) && !UserUtils.getIsSameDeviceNewAccount(mContext)) {
                // Once an ad has been marked shown, the queue jumps to step 5 and leaves out the
                // account dialog and the advert request.
                if (!mAlreadyShowAd) {
                    startShowDlg(step + 1);
                } else { //已经展示过广告，跳过广告
                    startShowDlg(HOME_INFO_GO_STEP);
                }
            } else {
                // Reached when the reward-dialog flag or the same-device flag is set. The
                // same-device flag is cleared now and the reward flag on dismiss, so the replay of
                // step 2 then takes the branch above.
                UserUtils.setIsSameDeviceNewAccount(mContext, false);
                currDlg = ComDlgUtils.showNewUserDoneRewardDlg(mContext);
                dismissListener.setStep(step);
                currDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        UserUtils.setNewRewardDlg(mContext, false);
                        dismissListener.onDismiss(dialog);
                    }
                });
            }
        } else if (step == 3) {
            //绑定状态和新用户绑定的时候弹框跟随新用户
            if (isShowNewUserDlg) {
                startShowDlg(step + 1);
            } else {
                if (mMainInfoEntity == null) {
                    mHandler.removeMessages(MSG_DLG_DELAY);
                    mHandler.sendEmptyMessageDelayed(MSG_DLG_DELAY, 1500);
                } else {
                    doShowUserAccountDlg();
                }
            }
        } else if (step == 4) {
            //广告等级
            if (isShowNewUserDlg) {
                // Marks the ad as shown without requesting it, so a later pass through step 2
                // jumps straight to step 5.
                setShowAd();
                startShowDlg(step + 1);
            } else {
                // requestId is captured per request; if a newer request starts first, the older
                // response returns at the check below and leaves the queue to the newer one.
                final int requestId = ++mBannerRequestId;
                SystemAPI.homeBannerDialog(mContext, new SystemAPI.BannerDataCallback() {
                    @Override
                    public void onSuccess(String result) {
                        if (requestId != mBannerRequestId) {
                            return;
                        }
                        CommonResponse4List responseEntity = CommonResponse4List.fromJson(result, ADBannerBean.class);
                        // A parse failure or an unsuccessful response moves on without marking the
                        // ad as shown, so the next pass asks again.
                        if (responseEntity == null || !responseEntity.success) {
                            startShowDlg(step + 1);
                            return;
                        }
                        // A valid response marks the ad shown even when its list is empty.
                        setShowAd();
                        List<ADBannerBean> data = responseEntity.getData();
                        if (data != null && !data.isEmpty()) {
                            currDlg = showAdvertDialog(mContext, data, null);
                            dismissListener.setStep(step + 1);
                            currDlg.setOnDismissListener(dismissListener);
                        } else {
                            startShowDlg(step + 1);
                        }
                    }
                });
            }
        } else if (step == 5) {
            //签到等级
            //如果是新用户并且还没有开启签到弹框
            if (UserUtils.getUserLevel(mContext) == 0) {
                if (UserUtils.getSignEnable(mContext) == 1 &&
                        mMainInfoEntity != null &&
                        mMainInfoEntity.data != null &&
                        mMainInfoEntity.data.userSignModel != null &&
                        !mMainInfoEntity.data.userSignModel.signStatus) {
                    // Time of the last sign dialog, stored per user id; a value of 0 or less means
                    // it was never shown.
                    long startTime = SPUtil.getLong(mContext, "show_home_sign_dialog_" + UserUtils.getUserId(mContext));
                    // 从未弹出过或上次弹出不在同一天时才弹出
                    boolean isShowDlgVal = (startTime <= 0) || (DateUtils.getGapCount(new Date(startTime), new Date(System.currentTimeMillis())) > 0);
                    if (isShowDlgVal) {
                        currDlg = UserDialogUtils.showNewUserSignDlg(mContext,
                                mMainInfoEntity.data.userSignModel, null);
                        // 弹出后保存时间
                        SPUtil.setLong(mContext, "show_home_sign_dialog_" + UserUtils.getUserId(mContext), System.currentTimeMillis());
                        // On the new-user path step 5 is the last popup: the queue is marked done
                        // and dismissal posts HomeShowPopEvent instead of resuming, so steps 6 to
                        // 13 do not run in this pass.
                        if (isShowNewUserDlg) {
                            isShowDlgDone = true;
                            isShowNewUserDlg = false;
                            currDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    EventBus.getDefault().post(new HomeShowPopEvent());
                                }
                            });
                        } else {
                            dismissListener.setStep(step + 1);
                            currDlg.setOnDismissListener(dismissListener);
                        }
                    } else {
                        // Each non-showing branch of step 5 repeats the same split: new users end
                        // the queue and post HomeShowPopEvent, everyone else goes on to step 6.
                        if (isShowNewUserDlg) {
                            isShowDlgDone = true;
                            isShowNewUserDlg = false;
                            EventBus.getDefault().post(new HomeShowPopEvent());
                        } else {
                            startShowDlg(step + 1);
                        }
                    }
                } else {
                    if (isShowNewUserDlg) {
                        isShowDlgDone = true;
                        isShowNewUserDlg = false;
                        EventBus.getDefault().post(new HomeShowPopEvent());
                    } else {
                        startShowDlg(step + 1);
                    }
                }
            } else {
                if (isShowNewUserDlg) {
                    isShowDlgDone = true;
                    isShowNewUserDlg = false;
                    EventBus.getDefault().post(new HomeShowPopEvent());
                } else {
                    startShowDlg(step + 1);
                }
            }
        } else if (step == 6) {
            //我的得分信息汇总，主播信息汇总
            if (mMainInfoEntity == null) {
                startShowDlg(step + 1);
            } else if (mMainInfoEntity.data != null && mMainInfoEntity.data.rankType == 1) {
                DaShenNoticeEntity.DataBean dataBean = new DaShenNoticeEntity.DataBean();
                dataBean.rankAmount = mMainInfoEntity.data.rankAmount;
                dataBean.rank = mMainInfoEntity.data.rank;
                dataBean.ranktType = 0;
                currDlg = SystemAPI.showDialog(mContext, dataBean);
                mMainInfoEntity.data.rankType = 0;
                dismissListener.setStep(step + 1);
                currDlg.setOnDismissListener(dismissListener);
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 7) {
            //推币体验卡
            if (mMainInfoEntity != null && mMainInfoEntity.data != null) {
                if (mMainInfoEntity.data.hasPushCard == 1) {
                    currDlg = showPushCoinExperienceDlg(mContext);
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                } else {
                    startShowDlg(step + 1);
                }
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 8) {
            //免费摇蛋
            if (mMainInfoEntity != null && mMainInfoEntity.data != null) {
                if (mMainInfoEntity.data.hasGashaponCard == 1) {
                    currDlg = showFreeShakeEggDlg(mContext);
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                } else {
                    startShowDlg(step + 1);
                }
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 9) {
            //充值折扣券
            if (mMainInfoEntity != null && mMainInfoEntity.data != null) {
                if (mMainInfoEntity.data.hasCouponCard == 1) {
                    currDlg = showRechargeDiscountDlg(mContext);
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                } else {
                    startShowDlg(step + 1);
                }
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 10) {
            //免费娃娃体验卡
            if (mMainInfoEntity != null && mMainInfoEntity.data != null) {
                if (mMainInfoEntity.data.hasWawaCard == 1) {
                    currDlg = ComDlgUtils.showWawaCardDlg(mContext);
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                } else {
                    startShowDlg(step + 1);
                }
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 11) {
            //红包
            if (mMainInfoEntity != null && mMainInfoEntity.data != null && (mMainInfoEntity.data.giftType == 1 || mMainInfoEntity.data.giftType == 3)) {
                if (!StringUtil.isEmpty(mMainInfoEntity.data.giftPic)) {
                    currDlg = ComDlgUtils.showHomeGiftDialog(mContext, mMainInfoEntity.data.giftPic, mMainInfoEntity.data.giftType);
                    dismissListener.setStep(step + 1);
                    currDlg.setOnDismissListener(dismissListener);
                    mMainInfoEntity.data.giftPic = "";
                } else {
                    startShowDlg(step + 1);
                }
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 12) {
            //用户等级升级
            int userLevel = UserUtils.getUserLevel(mContext);
            // Both conditions are needed: levelUp 1 with user level 0 still skips the dialog and
            // leaves levelUp at 1.
            if (levelUp == 1 && userLevel > 0) {
                currDlg = UserDialogUtils.showUserLevelUpDlg(mContext, userLevel);
                dismissListener.setStep(step + 1);
                currDlg.setOnDismissListener(dismissListener);
                levelUp = 0;
            } else {
                startShowDlg(step + 1);
            }
        } else if (step == 13) {
            //检测网络提示账号信息完毕
            if (mMainInfoEntity != null && mMainInfoEntity.data != null && !mNetLowlyRetryCheckAmount) {
                mMainInfoEntity = null;
            }

            //全部弹窗完毕
            isShowDlgDone = true;
            // With the retry flag set, the flag is cleared and the queue restarts at step 2 with
            // the retained page data, so it runs again exactly once.
            if (mNetLowlyRetryCheckAmount) {
                mNetLowlyRetryCheckAmount = false;
                startShowDlg(HOME_INFO_STEP);
            }
        }
    }


    /**
     * 标记已加载过广告
     */
    private void setShowAd() {
        // Only the first call resets HomeFragment.mUserInfoMainPageInfoLoadStatus to 0; later
        // calls just keep the flag true.
        if (!mAlreadyShowAd) {
            HomeFragment.mUserInfoMainPageInfoLoadStatus = 0;
        }
        mAlreadyShowAd = true;
    }

    /**
     * Replays the stored step 500 ms after return when the queue is unfinished and no dialog is on
     * screen; a dialog still showing will resume the queue through its own dismiss listener.
     */
    public void onResume() {
        isUIVisible = true;
        if (isShowDlgDone) {
            return;
        }
        Log.e(TAG, "onResume====" + step);
        if (currDlg == null || !currDlg.isShowing()) {
            // Removing pending messages keeps one replay queued however often onResume fires.
            mHandler.removeMessages(MSG_DLG_ONRESUME);
            mHandler.sendEmptyMessageDelayed(MSG_DLG_ONRESUME, 500);
        }
    }

    public void onPause() {
        // Hides the UI from the Handler so queued steps are not run in the background.
        isUIVisible = false;
    }

    public boolean isUIVisible() {
        return isUIVisible;
    }

    /**
     * Ends the queue and clears the static data, because static fields outlive the instance that
     * is dropped here. Dismissal is wrapped in try/catch so a dialog whose window is already gone
     * cannot stop the reset.
     */
    public void onDestroy() {
        if (currDlg != null && currDlg.isShowing()) {
            try {
                currDlg.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mMainInfoEntity = null;
        sUserInfoEntity = null;
        isShowDlgDone = true;
        homeDialogUtils = null;
        mNetLowlyRetryCheckAmount = false;
        mAlreadyShowAd = false;
    }

    /**
     * Created in a field initializer, so it is bound to the looper of the thread that first calls
     * getInstance. Messages that arrive while hidden are dropped, not kept.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!isUIVisible) {
                return;
            }
            if (msg.what == MSG_DLG_ONRESUME) {
                // Reruns the step stored last, which is the next step set through setStep or the
                // step where the queue stopped.
                startShowDlg(step);
            } else if (msg.what == MSG_DLG_DELAY) {
                doShowUserAccountDlg();
            }
        }
    };

    /**
     * Clears the ad flag through the static instance, so step 2 no longer jumps ahead and step 4
     * requests the banner again.
     */
    public void resetData() {
        homeDialogUtils.mAlreadyShowAd = false;
    }


    public void resetUserTreatyDialog(){
        resetData();
    }


    /**
     * 显示用户账号密码弹窗
     */
    private void doShowUserAccountDlg() {
        int switchValue = SPUtil.getInt(mContext, "SP_USER_YIYUAN_SWITCH");
        if (mMainInfoEntity != null && mMainInfoEntity.data != null && switchValue == 1) {
            currDlg = UserDialogUtils.showUserAccountDlg(mContext, mMainInfoEntity.data.uid, mMainInfoEntity.data.password);
            dismissListener.setStep(step + 1);
            currDlg.setOnDismissListener(dismissListener);
        } else {
            startShowDlg(step + 1);
        }
    }

    /**
     * 检测账户账户数和优惠卡数量 的 返回值
     */
    public static UserInfoEntity sUserInfoEntity;

    public static void setsUserInfoEntity(UserInfoEntity sUserInfoEntity2) {
        sUserInfoEntity = sUserInfoEntity2;
    }

    /**
     * Steps 3 and 5 to 11 read this data; the queue also changes it by resetting rankType,
     * clearing giftPic and setting it to null at step 13.
     */
    public static void setmMainInfoEntity(MainPageInfoEntity mainInfoEntity) {
        HomeDialogUtils.mMainInfoEntity = mainInfoEntity;
    }

    /**
     * 用户信息 {红单卡等页面显示}
     */
    public static MainPageInfoEntity mMainInfoEntity;

    /**
     * 检测账户账户数和优惠卡数量时,可能出现网络情况不佳的情况,
     * 要对网络情况不佳的给出提示
     * <p>
     * 该标记在所有的Home弹框都走完之后，再次重试加载
     */
    private static boolean mNetLowlyRetryCheckAmount;

    public static UserInfoEntity getsUserInfoEntity() {
        return sUserInfoEntity;
    }

    public static MainPageInfoEntity getMainInfoEntity() {
        return mMainInfoEntity;
    }

    /**
     * 是否已加载过广告
     */
    public boolean mAlreadyShowAd = false;

    /**
     * 是否有弹框显示
     */
    public static boolean isCurrentShow() {
        // Returns false when no instance exists or the current dialog is null or hidden.
        if (homeDialogUtils != null
                && homeDialogUtils.currDlg != null && homeDialogUtils.currDlg.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * home广告弹窗
     */
    public static Dialog showAdvertDialog(final Context context, List<ADBannerBean> advertBeans, final AdvertDialogCallback callback) {
        // One ImageView per ad is placed in the banner view. The dialog is returned even when it
        // was never shown (null list, null context or finishing activity), so callers can still
        // attach a dismiss listener.
        List<View> views = new ArrayList<>();
        final Dialog mAdvertDialog = new Dialog(context, R.style.dialog_loading);

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_advert, null);
        ScaleBannerView topImage = view.findViewById(R.id.scale_banner);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        if (advertBeans != null && context != null) {
            // The context must be a BaseActivity here; the cast fails for any other Context.
            BaseActivity activity = (BaseActivity) context;
            if (activity.isFinishing()) {
                return mAdvertDialog;
            }
            for (int i = 0; i < advertBeans.size(); i++) {
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                ViewHelper.display(advertBeans.get(i).bannerPic, imageView, R.drawable.iv_room_holder, 10);
                // The index is captured per image for the click handler. For example, the second
                // ad reports the event "popup_1" and bannerPosition 2, since the position is
                // counted from 1.
                final int finalI = i; //显示每一项广告图片
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.itemClick();
                        }
                        // The dialog closes first; the click is then reported to the server with
                        // the banner id and the ad's link is opened through a BannerBean.
                        mAdvertDialog.dismiss();
                        UMStatisticsHelper.onEvent(context, "popup_" + finalI);
                        ADBannerBean advertBean2 = advertBeans.get(finalI);
                        SystemAPI.advertClick(context, advertBean2.bannerId);
                        BannerBean bannerBean = new BannerBean();
                        bannerBean.bannerLinkUrl = advertBean2.bannerLinkUrl;
                        bannerBean.bannerTitle = advertBean2.bannerTitle;
                        bannerBean.bannerPosition = finalI + 1; //埋点触发入口位置
                        bannerBean.params = advertBean2.params;
                        IntentUtil.skipAction(context, bannerBean, false);
                    }
                });
                views.add(imageView);
            }
            topImage.setData(views);
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.close();
                    }
                    mAdvertDialog.dismiss();
                    UMStatisticsHelper.onEvent(context, "act_popup_close");
                }
            });
            Window window = mAdvertDialog.getWindow();
            window.setGravity(Gravity.TOP);
            // Top gravity plus 190 dp of top padding places the banner below the top of the screen
            // at full width.
            window.getDecorView().setPadding(0, DensityUtils.dp2px(context, 190), 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            mAdvertDialog.setContentView(view);
            // Back closes the dialog, but a touch outside does not; the close icon reports its own
            // statistics event.
            mAdvertDialog.setCancelable(true);
            mAdvertDialog.setCanceledOnTouchOutside(false);
            if (context instanceof BaseActivity && !activity.isFinishing()) {
                mAdvertDialog.show();
            }
        }

        return mAdvertDialog;
    }

    //region 推币体验卡、免费摇蛋 dialog start
    public static Dialog showPushCoinExperienceDlg(final Context context) {
        // Card with the close icon shown; the button opens the push-coin room with the argument
        // "2".
        return showCardDialog(context, R.drawable.img_pushcoin_experience_top_dlg, context.getString(R.string.push_try_card_title_dlg),
                context.getString(R.string.push_try_card_content_dlg), context.getString(R.string.push_try_card_pos_dlg),
                true, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        CommUtils.jumpToPushTryRoom((BaseActivity) context, "2", null);
                    }
                });
    }

    public static Dialog showFreeShakeEggDlg(final Context context) {
        // Same card with a different image and texts; the button opens the egg room.
        return showCardDialog(context, R.drawable.img_free_shake_egg_top_dlg, context.getString(R.string.egg_free_shake_title_dlg),
                context.getString(R.string.egg_free_shake_content_dlg), context.getString(R.string.push_try_home_card_pos_dlg),
                true, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        CommUtils.jumpToEggRoom((BaseActivity) context, null);
                    }
                });
    }

    public static Dialog showRechargeDiscountDlg(final Context context) {
        // The button opens the coupon list through the forward link handled by
        // IntentUtil.skipAction.
        return showCardDialog(context, R.drawable.img_recharge_top_dlg, context.getString(R.string.recharge_ticket_discount_title_dlg),
                context.getString(R.string.recharge_ticket_discount_content_dlg), context.getString(R.string.dialog_verified_reward_go),
                true, new OnSingleClickListener() {
                    @Override
                    protected void onSingleClick(View v) {
                        BannerBean bean = new BannerBean();
                        bean.bannerLinkUrl = "forward://MyDiscountCoupons";
                        IntentUtil.skipAction(context, bean, false);
                    }
                });
    }

    /**
     * Generic card: a topIconId of 0 or below keeps the layout's image, an empty title hides the
     * title view, and an empty button text keeps the layout's label. The content is parsed as
     * HTML. The button dismisses the dialog and then calls the listener's onClick, while the close
     * icon only dismisses. The dialog is shown only for a BaseActivity that is not finishing, but
     * it is returned in every case.
     */
    public static Dialog showCardDialog(Context context, int topIconId, String title,
                                        String content, String btnText, boolean showClose,
                                        OnSingleClickListener listener) {
        final Dialog dialog = new Dialog(context, R.style.dialog_base_style);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_card, null);
        ComDlgUtils.setDlgComWidthAttributes(dialog, false);
        dialog.setContentView(view);
        ImageView topPic = view.findViewById(R.id.iv_pic),
                closeView = view.findViewById(R.id.iv_close);
        if (topIconId > 0) {
            topPic.setImageResource(topIconId);
        }
        TextView titleView = (TextView) view.findViewById(R.id.tv_title);
        if (StringUtil.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            ViewHelper.setTextBold(titleView, true);
        }
        TextView contentView = (TextView) view.findViewById(R.id.tv_content);
        contentView.setText(Html.fromHtml(content));
        TextView btn = view.findViewById(R.id.tv_known);
        if (!StringUtil.isEmpty(btnText)) {
            btn.setText(btnText);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        if (showClose) {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
    //endregion

    public interface AdvertDialogCallback {

        void close();

        void itemClick();

    }
}
