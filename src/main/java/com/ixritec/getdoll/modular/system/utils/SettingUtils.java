package com.ixritec.getdoll.modular.system.utils;

import android.content.Context;

import com.ixritec.getdoll.common.utils.SPUtil;

/**
 * The sound switches of the settings screen: background music and action sounds. Both are on
 * until the user turns them off.
 */
public class SettingUtils {

    private static final String SP_MUSIC_BGM_SWITCH = "sp_music_bgm_switch";
    private static final String SP_MUSIC_ACTION_SWITCH = "sp_music_action_switch";

    public static boolean getMusicBgmSwitch(Context context) {
        return SPUtil.getBoolean(context, SP_MUSIC_BGM_SWITCH, true);
    }

    public static void setMusicBgmSwitch(Context context, boolean on) {
        SPUtil.setBoolean(context, SP_MUSIC_BGM_SWITCH, on);
    }

    public static boolean getMusicActionSwitch(Context context) {
        return SPUtil.getBoolean(context, SP_MUSIC_ACTION_SWITCH, true);
    }

    public static void setMusicActionSwitch(Context context, boolean on) {
        SPUtil.setBoolean(context, SP_MUSIC_ACTION_SWITCH, on);
    }
}
