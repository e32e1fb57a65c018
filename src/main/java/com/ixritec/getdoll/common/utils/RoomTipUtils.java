/*
 * Keeps three rotating lists of in-room tip strings (grab, push and egg) plus a version number,
 * held in a static field and saved as Gson JSON in a private SharedPreferences file.
 * saveRoomTip(SystemInfoEntity) turns the server item lists into strings and passes a new bean to
 * saveRoomTip(RoomTipBean). That method writes only when the version differs, and then it resets
 * three per-list counters to 0. The getters read the bean from memory or from the file and advance
 * the matching counter, so successive calls cycle through a list.
 */
package com.ixritec.getdoll.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixritec.getdoll.modular.grabdoll.bean.RoomTipBean;
import com.ixritec.getdoll.modular.grabdoll.bean.RoomTipItemBean;
import com.ixritec.getdoll.modular.system.bean.SystemInfoEntity;

import i.CF;

import java.util.ArrayList;
import java.util.List;

/**
 * 每个房间游戏中轮流显示的提示语
 */
public class RoomTipUtils {

    private static RoomTipBean sRoomTipBean;
    private static final String SP_KEY_ROOM_TIP = "sp_key_room_tip";
    private static final String KEY_ROOM_TIP_DATA = "key_room_tip_data";


    private static SharedPreferences sSpRoomTip;


    /**
     * Opens the preferences file through CF.getInstance() on first use. Every method that touches
     * sSpRoomTip calls this first.
     */
    private static void fillSharedPreference() {
        if (sSpRoomTip == null) {
            sSpRoomTip = CF.getInstance().getSharedPreferences(SP_KEY_ROOM_TIP, Context.MODE_PRIVATE);
        }
    }

    public static void saveRoomTip(SystemInfoEntity systemInfoEntity) {
        // Returns early when the in-memory tips already carry this version. Expects
        // systemInfoEntity and its data to be non-null.
        if (sRoomTipBean != null && sRoomTipBean.ids == systemInfoEntity.data.roomCopyVersion) {
            return;
        }
        List<String> grabs = roomTipItemBean2String(systemInfoEntity.data.grabCopyList);
        List<String> pushes = roomTipItemBean2String(systemInfoEntity.data.pushCopyList);
        List<String> eggs = roomTipItemBean2String(systemInfoEntity.data.gashaponCopyList);
        RoomTipBean roomTipBean = new RoomTipBean(grabs, pushes, eggs, systemInfoEntity.data.roomCopyVersion);
        saveRoomTip(roomTipBean);
    }

    /**
     * A null list gives an empty list, so lists built here are never null.
     */
    private static List<String> roomTipItemBean2String(List<RoomTipItemBean> roomTipItemBeans) {
        List<String> tips = new ArrayList<>();
        if (roomTipItemBeans != null) {
            for (RoomTipItemBean bean : roomTipItemBeans) {
                tips.add(bean.roomCopy);
            }
        }
        return tips;
    }

    public static void saveRoomTip(RoomTipBean roomTipBean) {
        // Loads the saved bean first, so a version already on disk is not rewritten and its
        // counters are not reset.
        if (sRoomTipBean == null) sRoomTipBean = getRoomTipBean();

        if (sRoomTipBean == null || sRoomTipBean.ids != roomTipBean.ids) {
            fillSharedPreference();
            sRoomTipBean = roomTipBean;
            // The counters go back to 0, so each list restarts from its first tip under the new
            // version.
            sSpRoomTip.edit()
                    .putString(KEY_ROOM_TIP_DATA, CF.getInstance().getGson().toJson(roomTipBean))
                    .putInt(KEY_ROOM_WAWA, 0)
                    .putInt(KEY_ROOM_PUSH, 0)
                    .putInt(KEY_ROOM_EGG, 0)
                    .apply();
        }
    }

    private static RoomTipBean getRoomTipBean() {
        if (sRoomTipBean != null) { //若内存中已有，不再从sp中重新读取
            return sRoomTipBean;
        }

        fillSharedPreference();
        String tipString = sSpRoomTip.getString(KEY_ROOM_TIP_DATA, "");
        if (TextUtils.isEmpty(tipString)) {
            return null;
        }
        // The parsed bean is not stored in sRoomTipBean here, so until a save assigns it, each
        // getRoomTip call parses the JSON again.
        return CF.getInstance().getGson().fromJson(tipString, RoomTipBean.class);
    }

    public static String getRoomTipWaWa() {

        return getRoomTip(INDEX_WAWA);
    }

    public static String getRoomTipPush() {

        return getRoomTip(INDEX_PUSH);
    }

    public static String getRoomTipEgg() {

        return getRoomTip(INDEX_EGG);
    }

    private static final int INDEX_WAWA = 0;
    private static final int INDEX_PUSH = 1;
    private static final int INDEX_EGG = 2;
    private static final String KEY_ROOM_WAWA = "wawa";
    private static final String KEY_ROOM_PUSH = "push";
    private static final String KEY_ROOM_EGG = "egg";

    private static String getRoomTip(int index) {
        fillSharedPreference();
        RoomTipBean roomTipBean = getRoomTipBean();
        if (roomTipBean == null) return "";

        List<String> tips = new ArrayList<>();
        String key = "";
        switch (index) {
            case INDEX_WAWA:
                tips.addAll(roomTipBean.roomWawa);
                key = KEY_ROOM_WAWA;
                break;
            case INDEX_PUSH:
                tips.addAll(roomTipBean.roomPush);
                key = KEY_ROOM_PUSH;
                break;
            case INDEX_EGG:
                tips.addAll(roomTipBean.roomEgg);
                key = KEY_ROOM_EGG;
                break;

        }
        if (tips.size() == 0) {
            return "";
        }
        // The counter holds how many tips of the current cycle have been shown. Example with 3
        // tips: a stored 2 returns index 2 and stores 3. The next call sees 3 > 2, resets to 0,
        // stores 1 and returns index 0.
        int i = sSpRoomTip.getInt(key, 0);
        if (i > tips.size() - 1)
            i = 0;
        sSpRoomTip.edit().putInt(key, ++i).apply();
        return tips.get(i - 1);
    }




}
