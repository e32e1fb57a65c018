/*
 * Bridges the group-management API to native code identified by a long handle. Each request method
 * passes the handle and its arguments to the matching native method and turns the returned int
 * into a QResult. setCallback gives native code this wrapper rather than the user's callback, so
 * confirmations and indications come back through the public on... methods. Those methods convert
 * raw int codes to QResult and forward to the stored Callback, dropping the event while no
 * callback is set.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcGroupManager;

public class RtcGroupMgrImpl implements RtcGroupManager {
    /**
     * Fixed at construction and passed as the first argument to every native call, so one instance
     * always drives the same native object.
     */
    private final long mNativeHandle;
    /**
     * Read by every on... method; while it is null, incoming events are discarded rather than
     * queued.
     */
    private Callback mCallback;

    RtcGroupMgrImpl(long handle) {
        this.mNativeHandle = handle;
    }

    @Override
    public Constants.QResult setCallback(Callback callback) {
        // Stored before registration. Native code always receives this wrapper, even when callback
        // is null, so passing null keeps the native registration but makes every on... method drop
        // its event.
        mCallback = callback;
        return Constants.QResult.valueOf(setCallback(mNativeHandle, this));
    }

    @Override
    public Constants.QResult joinGroup(String groupId, GroupConfig config) {
        // Only config.userData reaches native code; the rest of GroupConfig is ignored here, and a
        // null config throws before any native call.
        return Constants.QResult.valueOf(joinGroup(mNativeHandle, groupId, config.userData));
    }

    @Override
    public Constants.QResult subscribeGroup(String groupId) {
        return Constants.QResult.valueOf(subscribeGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult unsubscribeGroup(String groupId) {
        return Constants.QResult.valueOf(unsubscribeGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult leaveGroup(String groupId) {
        return Constants.QResult.valueOf(leaveGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult inviteGroupUsers(String groupId, long[] users) {
        return Constants.QResult.valueOf(inviteGroupUsers(mNativeHandle, groupId, users));
    }

    @Override
    public Constants.QResult dismissGroup(String groupId) {
        return Constants.QResult.valueOf(dismissGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult setDefaultGroup(String groupId) {
        return Constants.QResult.valueOf(setDefaultGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult observeGroup(String groupId) {
        return Constants.QResult.valueOf(observeGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult unobserveGroup(String groupId) {
        return Constants.QResult.valueOf(unobserveGroup(mNativeHandle, groupId));
    }

    @Override
    public Constants.QResult observeAllGroups() {
        return Constants.QResult.valueOf(observeAllGroups(mNativeHandle));
    }

    @Override
    public Constants.QResult unobserveAllGroups() {
        return Constants.QResult.valueOf(unobserveAllGroups(mNativeHandle));
    }

    /**
     * Public so native code can invoke it on the registered wrapper; the int result code becomes a
     * QResult before forwarding.
     */
    public void onGroupJoinConfirm(String gid, int qr) {
        if (mCallback != null) {
            mCallback.onGroupJoinConfirm(gid, Constants.QResult.valueOf(qr));
        }
    }

    /**
     * The leave reason is an int code and is converted with QResult.valueOf, the same way as
     * result codes.
     */
    public void onGroupLeaveIndication(String gid, int reason) {
        if (mCallback != null) {
            mCallback.onGroupLeaveIndication(gid, Constants.QResult.valueOf(reason));
        }
    }

    public void onGroupInviteIndication(String gid, long inviterId) {
        if (mCallback != null) {
            mCallback.onGroupInviteIndication(gid, inviterId);
        }
    }

    public void onGroupDismissConfirm(String gid, int qr) {
        if (mCallback != null) {
            mCallback.onGroupDismissConfirm(gid, Constants.QResult.valueOf(qr));
        }
    }

    /**
     * The UserInfo is built only when a callback exists, from the user id and user data passed
     * separately by native code.
     */
    public void onGroupUserJoinIndication(String gid, long uid, String userData) {
        if (mCallback != null) {
            UserInfo info = new UserInfo();
            info.userId = uid;
            info.userData = userData;
            mCallback.onGroupUserJoinIndication(gid, info);
        }
    }

    public void onGroupUserLeaveIndication(String gid, long uid, int reason) {
        if (mCallback != null) {
            mCallback.onGroupUserLeaveIndication(gid, uid, Constants.QResult.valueOf(reason));
        }
    }

    public void onGroupDefaultUpdateIndication(String gid) {
        if (mCallback != null) {
            mCallback.onGroupDefaultUpdateIndication(gid);
        }
    }

    public void onGroupObserveConfirm(String gid, int qr) {
        if (mCallback != null) {
            mCallback.onGroupObserveConfirm(gid, Constants.QResult.valueOf(qr));
        }
    }

    /**
     * Takes Object so that this wrapper, not the API-level Callback, is what native code holds and
     * calls back into.
     */
    public native int setCallback(long handle, Object callback);

    /**
     * Every native request returns an int status that the public wrapper above converts with
     * QResult.valueOf.
     */
    public native int joinGroup(long handle, String groupId, String userData);
    public native int subscribeGroup(long handle, String groupId);
    public native int unsubscribeGroup(long handle, String groupId);
    public native int leaveGroup(long handle, String groupId);
    public native int inviteGroupUsers(long handle, String groupId, long[] users);
    public native int dismissGroup(long handle, String groupId);
    public native int setDefaultGroup(long handle, String groupId);

    /**
     * The observe family has the same shape: handle plus an optional group id, returning an int
     * status.
     */
    public native int observeGroup(long handle, String groupId);
    public native int unobserveGroup(long handle, String groupId);
    public native int observeAllGroups(long handle);
    public native int unobserveAllGroups(long handle);

}
