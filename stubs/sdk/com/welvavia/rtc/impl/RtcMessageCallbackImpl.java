// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.model.RtcPropertyAction;

/** Message service events as native code delivers them (raw int codes). */
public interface RtcMessageCallbackImpl {
    void onServiceStateChanged(int state, int errorCode);

    void onUserMessage(long senderId, byte[] data);

    void onSubscribeResult(String topic, int errorCode);

    void onTopicMessage(String topic, long senderId, byte[] data, double timestamp);

    void onPublishTopicMessageFailed(String topic, long senderId, int traceId, int errorCode);

    void onPropertyChanged(RtcPropertyAction[] actions);
}
