package com.ixritec.getdoll.thirdPart.entity;

import java.io.Serializable;

/**
 * A push message as PushUtil.openPush reads it from the push JSON: sendType picks the handling,
 * title/body fill the notification and url is opened on a tap.
 */
public class PushObj implements Serializable {
    private String title;
    private String body;
    private String url;
    private int sendType;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getUrl() {
        return url;
    }

    public int getSendType() {
        return sendType;
    }
}
