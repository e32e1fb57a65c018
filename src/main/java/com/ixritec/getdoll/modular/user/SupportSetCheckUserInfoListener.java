/*
 * Callback through which an implementer receives a boolean user-check flag.
 */
package com.ixritec.getdoll.modular.user;

public interface SupportSetCheckUserInfoListener {

    public void setCheckUserInfo(boolean isCheckUser);
}
