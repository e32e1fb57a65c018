package com.ixritec.getdoll.modular.grabdoll.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.List;

/**
 * Reply of the push-coin room info request (GrabDollApi.pushCoinInfo): the room's charter
 * ("boss") state, trial cards, switches and the notice shown in the danmu area.
 */
public class PushCoinMsgBean {
    private boolean success;
    private DataBean data;

    public boolean isSuccess() {
        return success;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public long pushLimitTimeLeft;// charter time left, ms
        public String pushLimitNickName;// charter user's nickname
        public int pushLimitUserLevel;
        public int pushLimitEffectClosed;
        public long pushLimitUserId;
        public JSONArray portraits;// charter users' portraits
        public String experienceCardIds;// trial card ids
        public String videoToken;// Pano video token
        public int showPushInvitation;// 1 shows the invitation
        public boolean gameCommentSwitch;
        public int pushOutType;
        public int repairStatus;
        public PushCoinActivityBean userPushModel;
        public List<PushCoinLinkInfo> linkInfoList;
        /**
         * 1: no link; 3: the link goes through IntentUtil.skipAction; other values open it in CZ.
         */
        public int pushNoticeLinkType;
        private String pushNoticeUrl;
        private String pushNoticeText;

        public String getPushNoticeUrl() {
            return pushNoticeUrl;
        }

        public void setPushNoticeUrl(String pushNoticeUrl) {
            this.pushNoticeUrl = pushNoticeUrl;
        }

        public String getPushNoticeText() {
            return pushNoticeText;
        }

        public void setPushNoticeText(String pushNoticeText) {
            this.pushNoticeText = pushNoticeText;
        }
    }
}
