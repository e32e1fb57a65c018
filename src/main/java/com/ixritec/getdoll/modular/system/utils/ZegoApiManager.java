package com.ixritec.getdoll.modular.system.utils;

import android.content.Context;

import com.ixritec.getdoll.modular.user.utils.UserUtils;
import com.zego.zegoliveroom.ZegoLiveRoom;

/**
 * Holds the app's one ZegoLiveRoom, which ZegoLiveUtils and the Zego player view share, and tells
 * it which user logs in to rooms.
 */
public class ZegoApiManager {
    private static ZegoApiManager sInstance;

    private final ZegoLiveRoom mZegoLiveRoom = new ZegoLiveRoom();

    private ZegoApiManager() {
    }

    public static synchronized ZegoApiManager getInstance() {
        if (sInstance == null) {
            sInstance = new ZegoApiManager();
        }
        return sInstance;
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    /**
     * Sets the logged-in user (id and nick name) as the room user.
     */
    public void initUserInfo(Context context) {
        ZegoLiveRoom.setUser(UserUtils.getUserId(context), UserUtils.getNickName(context));
    }
}
