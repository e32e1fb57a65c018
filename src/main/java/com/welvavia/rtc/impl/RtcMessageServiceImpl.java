/*
 * Connects the message-service API to native code through a handle that can be replaced after
 * construction with setNativeHandle. Outgoing calls pass the current handle and their arguments
 * straight to private native methods and wrap the int result as a QResult. Native code reports
 * back through the RtcMessageCallbackImpl methods implemented here. Those methods convert state
 * and error codes and forward to the stored Callback when one is set.
 */
package com.welvavia.rtc.impl;

import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcMessageService;
import com.welvavia.rtc.api.model.RtcPropertyAction;

public class RtcMessageServiceImpl implements RtcMessageService, RtcMessageCallbackImpl {
    /**
     * Not final: setNativeHandle swaps it, and every later call uses the new value.
     */
    private long mNativeHandle;
    private Callback mCallback;

    RtcMessageServiceImpl(long handle) {
        this.mNativeHandle = handle;
    }

    void setNativeHandle(long handle) {
        this.mNativeHandle = handle;
    }

    @Override
    public Constants.QResult setCallback(Callback callback) {
        this.mCallback = callback;
        // Registers this wrapper only when a callback is supplied and passes null otherwise, so
        // clearing the callback also clears the native registration instead of leaving the wrapper
        // registered.
        return Constants.QResult.valueOf(setCallback(mNativeHandle, callback != null
                ? this : (RtcMessageCallbackImpl) null));
    }

    @Override
    public Constants.QResult setProperty(String topic, byte[] value) {
        return Constants.QResult.valueOf(setProperty(mNativeHandle, topic, value));
    }

    @Override
    public Constants.QResult sendMessage(long userId, byte[] data) {
        return Constants.QResult.valueOf(sendMessage(mNativeHandle, userId, data));
    }

    @Override
    public Constants.QResult broadcastMessage(byte[] data, boolean reliable) {
        return Constants.QResult.valueOf(broadcastMessage(mNativeHandle, data, reliable));
    }

    /**
     * traceId is forwarded unchanged. onPublishTopicMessageFailed later reports a traceId
     * alongside the topic and error code.
     */
    @Override
    public Constants.QResult publish(String topic, byte[] data, int traceId) {
        return Constants.QResult.valueOf(publish(mNativeHandle, topic, data, traceId));
    }

    @Override
    public Constants.QResult subscribe(String topic) {
        return Constants.QResult.valueOf(subscribe(mNativeHandle, topic));
    }

    @Override
    public Constants.QResult unsubscribe(String topic) {
        return Constants.QResult.valueOf(unsubscribe(mNativeHandle, topic));
    }

    @Override
    public void onServiceStateChanged(int state, int errorCode) {
        // state is used as an ordinal index into MessageServiceState.values(), so 0 maps to the
        // first declared constant. A value outside the enum's range throws
        // ArrayIndexOutOfBoundsException.
        if(mCallback != null) {
            mCallback.onServiceStateChanged(
                    Constants.MessageServiceState.values()[state],
                    Constants.QResult.valueOf(errorCode));
        }
    }

    @Override
    public void onUserMessage(long senderId, byte[] data) {
        if(mCallback != null) {
            mCallback.onUserMessage(senderId, data);
        }
    }

    @Override
    public void onSubscribeResult(String topic, int errorCode) {
        if(mCallback != null) {
            mCallback.onSubscribeResult(topic, Constants.QResult.valueOf(errorCode));
        }
    }

    /**
     * The timestamp is passed through as a double without conversion.
     */
    @Override
    public void onTopicMessage(String topic, long senderId, byte[] data,
                               double timestamp) {
        if(mCallback != null) {
            mCallback.onTopicMessage(topic, senderId, data, timestamp);
        }
    }

    @Override
    public void onPublishTopicMessageFailed(String topic, long senderId, int traceId, int errorCode) {
        if (mCallback != null) {
            mCallback.onPublishTopicMessageFailed(topic, senderId, traceId,
                    Constants.QResult.valueOf(errorCode));
        }
    }

    /**
     * The action array is forwarded as received, without copying.
     */
    @Override
    public void onPropertyChanged(RtcPropertyAction[] actions) {
        if(mCallback != null) {
            mCallback.onPropertyChanged(actions);
        }
    }

    /**
     * Typed to the callback interface, so only this wrapper or null can be registered.
     */
    private native int setCallback(long nativeHandle, RtcMessageCallbackImpl callback);

    private native int setProperty(long nativeHandle, String topic, byte[] value);

    private native int sendMessage(long nativeHandle, long userId, byte[] data);

    private native int broadcastMessage(long nativeHandle, byte[] data,
                                        boolean reliable);

    private native int publish(long nativeHandle, String topic, byte[] data, int traceId);

    private native int subscribe(long nativeHandle, String topic);

    private native int unsubscribe(long nativeHandle, String topic);
}
