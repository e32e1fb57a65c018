// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

/** Groups of users inside a channel (implemented natively by impl.RtcGroupMgrImpl). */
public interface RtcGroupManager {

    /** Options for joining a group. */
    class GroupConfig {
        public String userData;
    }

    /** A user in a group. */
    class UserInfo {
        public long userId;
        public String userData;
    }

    /** Group events. */
    interface Callback {
        void onGroupJoinConfirm(String groupId, Constants.QResult result);

        void onGroupLeaveIndication(String groupId, Constants.QResult reason);

        void onGroupInviteIndication(String groupId, long inviterId);

        void onGroupDismissConfirm(String groupId, Constants.QResult result);

        void onGroupUserJoinIndication(String groupId, UserInfo user);

        void onGroupUserLeaveIndication(String groupId, long userId, Constants.QResult reason);

        void onGroupDefaultUpdateIndication(String groupId);

        void onGroupObserveConfirm(String groupId, Constants.QResult result);
    }

    Constants.QResult setCallback(Callback callback);

    Constants.QResult joinGroup(String groupId, GroupConfig config);

    Constants.QResult subscribeGroup(String groupId);

    Constants.QResult unsubscribeGroup(String groupId);

    Constants.QResult leaveGroup(String groupId);

    Constants.QResult inviteGroupUsers(String groupId, long[] users);

    Constants.QResult dismissGroup(String groupId);

    Constants.QResult setDefaultGroup(String groupId);

    Constants.QResult observeGroup(String groupId);

    Constants.QResult unobserveGroup(String groupId);

    Constants.QResult observeAllGroups();

    Constants.QResult unobserveAllGroups();
}
