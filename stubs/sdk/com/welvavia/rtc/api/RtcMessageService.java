// Stand-in for the Pano RTC SDK (com.welvavia.rtc.*, video.pano.*); written for this project: no
// real video or audio. A subscribed stream shows a plain frame (a colour and the stream name).
package com.welvavia.rtc.api;

import com.welvavia.rtc.api.model.RtcPropertyAction;

/** Messages and topics inside a channel (implemented natively by impl.RtcMessageServiceImpl). */
public interface RtcMessageService {

    /** Message service events. */
    interface Callback {
        void onServiceStateChanged(Constants.MessageServiceState state, Constants.QResult reason);

        void onUserMessage(long userId, byte[] data);

        void onSubscribeResult(String topic, Constants.QResult result);

        void onTopicMessage(String topic, long userId, byte[] data, double timestamp);

        void onPublishTopicMessageFailed(String topic, long userId, int traceId, Constants.QResult result);

        void onPropertyChanged(RtcPropertyAction[] actions);
    }

    Constants.QResult setCallback(Callback callback);

    Constants.QResult setProperty(String topic, byte[] value);

    Constants.QResult sendMessage(long userId, byte[] data);

    Constants.QResult broadcastMessage(byte[] data, boolean reliable);

    Constants.QResult publish(String topic, byte[] data, int traceId);

    Constants.QResult subscribe(String topic);

    Constants.QResult unsubscribe(String topic);
}
