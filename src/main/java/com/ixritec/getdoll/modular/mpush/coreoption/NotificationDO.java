package com.ixritec.getdoll.modular.mpush.coreoption;

import org.json.JSONObject;

/**
 * A notification built from a pushed message: its texts, its id in the status bar and the extra
 * data handed back when it is tapped.
 */
public class NotificationDO {
    private String title;
    private String ticker;
    private String content;
    private int nid;
    private JSONObject extras;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTicker() {
        return ticker;
    }

    public void setTicker(String ticker) {
        this.ticker = ticker;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }
}
