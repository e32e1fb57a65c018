/*
 * Stores the push session string under one preferences key. saveSession overwrites it, getSession
 * returns null when nothing is saved, and clearSession removes it so the next connect cannot
 * resume it.
 */
package com.ixritec.getdoll.modular.mpush.android;

import android.content.Context;

import com.ixritec.getdoll.common.utils.SPUtil;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionStorage;

/**
 * Keeps the push session in the app preferences (SPUtil) for the next fast connect.
 */
public final class SPSessionStorage implements SessionStorage {
    private static final String KEY_SESSION = "mpush_session";

    private final Context context;

    public SPSessionStorage(Context context) {
        this.context = context;
    }

    @Override
    public void saveSession(String sessionContext) {
        SPUtil.setString(context, KEY_SESSION, sessionContext);
    }

    @Override
    public String getSession() {
        return SPUtil.getString(context, KEY_SESSION, null);
    }

    @Override
    public void clearSession() {
        SPUtil.remove(context, KEY_SESSION);
    }
}
