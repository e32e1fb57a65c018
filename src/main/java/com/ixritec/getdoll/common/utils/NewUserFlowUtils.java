/*
 * Tracks a new user's progress through the onboarding guide and decides whether the full tab set
 * and the related banner are shown. The current guide step lives only in a static field, while the
 * per-tip flags are stored through SPUtil under keys prefixed with the current user id, so each
 * account keeps its own flags. Two static latches record that the user has recharged or has been
 * shown all tabs; once set they stay true until logout() clears them, and checkLogout clears them
 * when it finds no login. The first time shouldShowAllTab turns true in a process and the stored
 * flag is not yet set, it saves that flag and sends one request to the server.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.view.View;

import com.ixritec.getdoll.common.Api.BaseSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class NewUserFlowUtils {

    /**
     * Step values are ordered: inNewUserStep compares against them as a range, so a new step needs
     * a value that keeps that order.
     */
    public static final int NEW_USER_FLOW_NOT_IN = -1;

    public static final int NEW_USER_FLOW_SCROLL_GUIDE = 0;

    public static final int NEW_USER_FLOW_CLICK_ITEM_GUIDE = 1;

    public static final int NEW_USER_FLOW_CLICK_ROOM_DETAIL_GUIDE = 2;

    public static final String SP_KEY_NEW_USER_GUIDE_SHOW_ROOM_TIP = "new_user_guide_show_room_tip";

    public static final String SP_KEY_NEW_USER_GUIDE_SHOW_GRAB_DETAIL_TIP = "new_user_guide_show_grab_detail_tip";

    public static final String SP_KEY_NEW_USER_GUIDE_SHOULD_SHOW_MUST_GIVE_ACTIVE_TIP = "sp_key_new_user_guide_should_show_must_give_active_tip";

    public static final String SP_KEY_NEW_USER_GUIDE_CLICK_ACTION_SHOW_ANGEL = "sp_key_new_user_guide_click_action_show_angel";

    public static final String SP_KEY_NEW_USER_HAS_SHOW_FIRST_RECHARGE_DIALOG = "sp_key_new_user_has_show_first_recharge_dialog";

    public static final String SP_KEY_HAS_SHOW_CHAT_MODULE = "sp_key_has_show_chat_module";

    /**
     * Kept in memory only, so it starts at NEW_USER_FLOW_NOT_IN after every restart, whatever the
     * stored tip flags say.
     */
    private static int sInNewUserFlow = NEW_USER_FLOW_NOT_IN;

    /**
     * One-way latches: each is only ever set to true here and cleared only by logout(), so
     * checkLogout consults the login state only while at least one of them is set.
     */
    private static boolean sShowAllTab, sRechargeUser;

    /**
     * Null until the first addGameRecord call; callers of getsLastGameType must handle null.
     */
    private static List<Integer> sLastGameType;

    public static int getInNewUserFlowStep() {
        return sInNewUserFlow;
    }

    public static void setInNewUserFlowStep(int step) {
        sInNewUserFlow = step;
    }

    /**
     * Entering the flow arms the room, grab-detail and must-give tips, clears the angel click flag
     * and zeroes an unprefixed int key shared by all users; leaving it only resets the in-memory
     * step and leaves the stored flags as they are.
     */
    public static void setInNewUserFlow(boolean isInFlow) {
        if (isInFlow) {
            SPUtil.setInt(CF.getInstance(), "new_user_video_guide_wawa", 0);
            sInNewUserFlow = NEW_USER_FLOW_SCROLL_GUIDE;
            SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_ROOM_TIP), true);
            SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_GRAB_DETAIL_TIP), true);
            SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOULD_SHOW_MUST_GIVE_ACTIVE_TIP), true);
            SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_CLICK_ACTION_SHOW_ANGEL), false);
        } else {
            sInNewUserFlow = NEW_USER_FLOW_NOT_IN;
        }
    }

    private static String getKey(String key) {
        // The user id prefix keeps flags apart per account; if the id changes, every flag reads as
        // its default again.
        return UserUtils.getUserId(CF.getInstance()) + Constans.BARRAGE_SPLITE_REGEX + key;
    }

    public static boolean shouldShowGuideRoomTip() {
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_ROOM_TIP), false);
    }

    public static void setHasShowGuideRoomTip() {
        // Advances from the scroll guide (0) to the click-item guide (1), which still counts as
        // inNewUserStep.
        sInNewUserFlow = NEW_USER_FLOW_CLICK_ITEM_GUIDE;
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_ROOM_TIP), false);
    }

    public static boolean isRechargeUser() {
        CF finalInstance = CF.getInstance();
        if (checkLogout(finalInstance)) return false;
        // Any one source is enough; for example, recharge amount 0 and level 1 gives true and
        // latches sRechargeUser, so later calls skip the lookups.
        boolean isRechargeUser = sRechargeUser || UserUtils.getUserRechargeAmount(finalInstance) > 0 || UserUtils.getUserLevel(finalInstance) > 0;
        if (isRechargeUser)
            sRechargeUser = true;
        return isRechargeUser;
    }


    public static boolean shouldShowAddBanner() {
        return shouldShowAllTab() || inNewUserStep();
    }

    public static boolean inNewUserStep() {
        // True only for steps 0 and 1; NOT_IN (-1) and the room-detail step (2) both give false.
        return sInNewUserFlow > NEW_USER_FLOW_NOT_IN && sInNewUserFlow < NEW_USER_FLOW_CLICK_ROOM_DETAIL_GUIDE;
    }

    public static boolean shouldShowAllTab() {
        CF finalInstance = CF.getInstance();
        if (checkLogout(finalInstance)) return false;
        boolean hasShow = UserUtils.getUserAlreadyShowAllTab(finalInstance);
        // A caught count above zero is enough on its own, so the tabs appear once the user has
        // caught something even without a recharge.
        boolean isShow = sShowAllTab || isRechargeUser() || hasShow
                || (UserUtils.getUserCatchedCount(finalInstance) > 0);
        // Runs at most once per process, because sShowAllTab is set first; the request is sent
        // only when the stored flag was still false.
        if(isShow && !sShowAllTab) {
            sShowAllTab = true;
            if(!hasShow) {
                UserUtils.setUserAlreadyShowAllTab(finalInstance, true);
                setAlreadyShowChatAndShopModule();
            }
        }
        return isShow;
    }

    private static boolean checkLogout(Context context) {
        // Only when a latch is set does it check the login; with both latches false it returns
        // false, and the callers go on to their normal checks.
        if (sShowAllTab || sRechargeUser) {
            boolean hasLogined = UserUtils.hasLogin(context);
            if (!hasLogined) {
                //未登录时重置显示状态
                logout();
                return true;
            }
        }
        return false;
    }

    private static void setAlreadyShowChatAndShopModule() {
        // The response is ignored, and nothing here retries it; the stored flag is already set
        // before the request goes out.
        HttpFactory.getHttpApi().setAlreadyShowChatAndShopModule(ParamsUtils.getMapUserIdParams())
            .compose(SchedulersCompat.applyIoSchedulers())
            .subscribe(new BaseSubscriber<ResponseBody>() {
                @Override
                protected void onDone(String json) {

                }
            });
    }

    public static void logout() {
        sShowAllTab = false;
        sRechargeUser = false;
    }

    public static void reset() {
        sInNewUserFlow = NEW_USER_FLOW_NOT_IN;
    }

    public static boolean shouldShowGuideGrabDetailTip() {
        //是充值会员不需要显示
        if(isRechargeUser()) {
            return false;
        }
        // Defaults to true when the key was never written, unlike the room tip, which defaults to
        // false.
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_GRAB_DETAIL_TIP), true);
    }

    public static void setHasShowGuideGrabDetailTip() {
        // Step 2 makes inNewUserStep false, so shouldShowAddBanner then depends only on
        // shouldShowAllTab.
        sInNewUserFlow = NEW_USER_FLOW_CLICK_ROOM_DETAIL_GUIDE;
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOW_GRAB_DETAIL_TIP), false);
    }

    public static boolean shouldShowMustGiveActiveTip() {
        //是充值会员不需要显示
        if(isRechargeUser()) {
            return false;
        }
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOULD_SHOW_MUST_GIVE_ACTIVE_TIP), true);
    }

    public static void setShouldShowMustGiveActiveTip(boolean shouldShow) {
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_SHOULD_SHOW_MUST_GIVE_ACTIVE_TIP), shouldShow);
    }

    public static boolean hasClickActionShowAngle() {
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_CLICK_ACTION_SHOW_ANGEL), false);
    }

    public static void setHasClickActionShowAngle() {
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_GUIDE_CLICK_ACTION_SHOW_ANGEL), true);
    }

    public static boolean hasShowFirstRechargeDialog() {
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_HAS_SHOW_FIRST_RECHARGE_DIALOG), false);
    }

    public static void setHasShowFirstRechargeDialog() {
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_NEW_USER_HAS_SHOW_FIRST_RECHARGE_DIALOG), true);
    }

    public static boolean hasShowChatModule() {
        return SPUtil.getBoolean(CF.getInstance(), getKey(SP_KEY_HAS_SHOW_CHAT_MODULE), false);
    }

    public static void setHasShowChatModule() {
        SPUtil.setBoolean(CF.getInstance(), getKey(SP_KEY_HAS_SHOW_CHAT_MODULE), true);
    }

    public static void fillNewUserTab(View... views) {
        // shouldShowAllTab may latch state and send the request as a side effect; the visible
        // branch also records that the chat module was shown.
        if(!shouldShowAllTab()) {
            for (View view : views) {
                view.setVisibility(View.GONE);
            }
        } else {
            setHasShowChatModule();
            for (View view : views) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void addGameRecord(int type) {
        if(sLastGameType == null) {
            sLastGameType = new ArrayList<>();
        }
        // Appended in call order with duplicates kept; there is no locking, so calls are expected
        // from one thread.
        sLastGameType.add(type);
    }

    public static List<Integer> getsLastGameType() {
        // Returns the live list rather than a copy, so clearLastGameType empties what callers
        // hold.
        return sLastGameType;
    }

    public static void clearLastGameType() {
        if(sLastGameType != null) {
            sLastGameType.clear();
        }
    }

}
