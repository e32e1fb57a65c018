/*
 * Holds a lazily created singleton, which creates one RtcEngine with itself as the callback and
 * fans each engine callback out to two listener lists. Channel, user and network-quality events go
 * to the PanoEventHandler list. Video start, video stop and first-frame events go to the
 * PanoStreamHandler list. Each event reaches handlers in registration order, on the thread the
 * engine calls from.
 */
package com.ixritec.getdoll.modular.pano;

import com.ixritec.getdoll.common.utils.Log;
import com.welvavia.rtc.api.Constants;
import com.welvavia.rtc.api.RtcEngine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Owns the app's one Pano RtcEngine and is its callback: each engine event is passed on to every
 * registered PanoEventHandler (channel and user events) or PanoStreamHandler (video events).
 */
public class PanoInitHelper implements RtcEngine.Callback {
    private static final String TAG = "PanoInitHelper";
    private static PanoInitHelper sInstance;

    /**
     * CopyOnWriteArrayList lets a handler remove itself, or register another handler, during a
     * dispatch loop. The loop walks a snapshot, so the change takes effect from the next event.
     */
    private final List<PanoEventHandler> mEventHandlers = new CopyOnWriteArrayList<>();
    private final List<PanoStreamHandler> mStreamHandlers = new CopyOnWriteArrayList<>();
    /**
     * Null until `initPanoEngine` runs, so `getPanoEngine` returns null before that.
     */
    private RtcEngine mRtcEngine;

    private PanoInitHelper() {
    }

    public static synchronized PanoInitHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PanoInitHelper();
        }
        return sInstance;
    }

    /**
     * Creates the engine on the first call; later calls keep it.
     */
    public void initPanoEngine() {
        if (mRtcEngine == null) {
            mRtcEngine = RtcEngine.create(this);
        }
    }

    public RtcEngine getPanoEngine() {
        return mRtcEngine;
    }

    public void registerEventHandler(PanoEventHandler handler) {
        // A second registration of an equal handler is ignored, so each handler receives an event
        // once.
        if (!mEventHandlers.contains(handler)) {
            mEventHandlers.add(handler);
        }
    }

    public void removeEventHandler(PanoEventHandler handler) {
        // Removing a handler that was never registered does nothing.
        mEventHandlers.remove(handler);
    }

    public void registerStreamHandler(PanoStreamHandler handler) {
        if (!mStreamHandlers.contains(handler)) {
            mStreamHandlers.add(handler);
        }
    }

    public void removeStreamHandler(PanoStreamHandler handler) {
        mStreamHandlers.remove(handler);
    }

    @Override
    public void onChannelJoinConfirm(Constants.QResult result) {
        // Only the join result is logged; the other events pass straight to the handlers.
        Log.v(TAG, "onChannelJoinConfirm " + result);
        for (PanoEventHandler handler : mEventHandlers) {
            // A handler that throws ends the loop, so the handlers after it miss this event.
            handler.onChannelJoinConfirm(result);
        }
    }

    @Override
    public void onChannelLeaveIndication(Constants.QResult result) {
        for (PanoEventHandler handler : mEventHandlers) {
            handler.onChannelLeaveIndication(result);
        }
    }

    @Override
    public void onChannelCountDown(long remain) {
        for (PanoEventHandler handler : mEventHandlers) {
            handler.onChannelCountDown(remain);
        }
    }

    @Override
    public void onUserJoinIndication(long userId, String userName) {
        for (PanoEventHandler handler : mEventHandlers) {
            handler.onUserJoinIndication(userId, userName);
        }
    }

    @Override
    public void onUserLeaveIndication(long userId, Constants.UserLeaveReason reason) {
        for (PanoEventHandler handler : mEventHandlers) {
            handler.onUserLeaveIndication(userId, reason);
        }
    }

    @Override
    public void onNetworkQuality(long userId, Constants.QualityRating quality) {
        for (PanoEventHandler handler : mEventHandlers) {
            handler.onNetworkQuality(userId, quality);
        }
    }

    @Override
    public void onUserVideoStart(long userId, int streamId, Constants.VideoProfileType maxProfile) {
        // Stream events reach only PanoStreamHandler objects; an object that wants both kinds of
        // event must register in both lists.
        for (PanoStreamHandler handler : mStreamHandlers) {
            handler.onUserVideoStart(userId, streamId, maxProfile);
        }
    }

    @Override
    public void onUserVideoStop(long userId, int streamId) {
        for (PanoStreamHandler handler : mStreamHandlers) {
            handler.onUserVideoStop(userId, streamId);
        }
    }

    @Override
    public void onFirstVideoFrameRendered(long userId, int streamId) {
        for (PanoStreamHandler handler : mStreamHandlers) {
            handler.onFirstVideoFrameRendered(userId, streamId);
        }
    }
}
