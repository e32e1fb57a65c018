package com.ixritec.getdoll.modular.user.utils;

import com.ixritec.getdoll.common.utils.SPUtil;

import i.CF;

/**
 * The red dots of the Mine tab: the "edit personal info" and "share with friends" entries stay
 * unread until the user has opened them once.
 */
public class UserCenterUnreadUtils {

    private static final String SP_HAS_READ_EDIT_PERSONAL_INFO = "sp_has_read_edit_personal_info";
    private static final String SP_HAS_READ_SHARE_FRIENDS = "sp_has_read_share_friends";

    /**
     * True while either entry is unread.
     */
    public static boolean hasUnread() {
        return !hasReadEditPersonalInfo() || !hasReadShareFriends();
    }

    public static boolean hasReadEditPersonalInfo() {
        return SPUtil.getBoolean(CF.getInstance(), SP_HAS_READ_EDIT_PERSONAL_INFO, false);
    }

    public static void setHasReadEditPersonalInfo(boolean hasRead) {
        SPUtil.setBoolean(CF.getInstance(), SP_HAS_READ_EDIT_PERSONAL_INFO, hasRead);
    }

    public static boolean hasReadShareFriends() {
        return SPUtil.getBoolean(CF.getInstance(), SP_HAS_READ_SHARE_FRIENDS, false);
    }

    public static void setHasReadShareFriends(boolean hasRead) {
        SPUtil.setBoolean(CF.getInstance(), SP_HAS_READ_SHARE_FRIENDS, hasRead);
    }
}
