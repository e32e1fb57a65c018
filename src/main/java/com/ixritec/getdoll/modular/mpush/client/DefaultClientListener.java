/*
 * Wraps an application ClientListener, set through setListener, and forwards each connection event
 * to it, skipping the call when none is set. Connect and disconnect notices are queued on the
 * dispatch executor so the application callback runs off the calling thread. The connection work
 * itself runs at once on the caller's thread: after connect the client fast-connects, after
 * disconnect pending ack requests are cleared, and after a handshake the configured user and tags
 * are bound before the application is told. All other events, including the game room results, are
 * forwarded directly on the caller's thread.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.GashaponRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomNotifyConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.thread.ExecutorManager;

import java.util.concurrent.Executor;

public final class DefaultClientListener implements ClientListener {
    /**
     * Application callback; while null, events reach no one. The queued tasks read it again when
     * they run, so a later setListener changes what they call.
     */
    private ClientListener listener;
    /**
     * Simple class name used as the log tag.
     */
    private String TAG = getClass().getSimpleName();

    /**
     * May be called at any time, including after tasks are queued; those tasks use whatever value
     * is set when they run.
     */
    public void setListener(ClientListener listener) {
        this.listener = listener;
    }

    public ClientListener getListener() {
        return listener;
    }

    /**
     * Taken once per instance from the shared ExecutorManager; only the connect and disconnect
     * callbacks go through it.
     */
    private final Executor executor = ExecutorManager.INSTANCE.getDispatchThread();

    @Override
    public void onConnected(final Client client) {
        // This check only decides whether to queue a task; the task checks again because the
        // listener may be cleared before it runs.
        if (listener != null) {
            executor.execute(new Runnable() {// 分发到应用层线程
                @Override
                public void run() {
                    if (listener != null) {
                        // Exceptions from the application callback are caught so they stay out of
                        // the executor thread; only a fixed message is logged, not the exception.
                        try {
                            listener.onConnected(client);
                        } catch (Exception e) {
                            Log.e(TAG, "onConnected 报错");
                        }
                    }
                }
            });
        }
        // Runs whether or not a listener is set and without waiting for the queued callback, so
        // the fast connect can start before the application sees onConnected.
        client.fastConnect();
    }

    @Override
    public void onDisConnected(final Client client) {
        if (listener != null) {
            executor.execute(new Runnable() {// 分发到应用层线程
                @Override
                public void run() {
                    // Copied to a local so the null check and the call use the same reference even
                    // if setListener runs meanwhile; unlike onConnected, exceptions here are not
                    // caught.
                    ClientListener l = listener;
                    if (l != null) {
                        l.onDisConnected(client);
                    }
                }
            });
        }
        // Clears pending ack requests on every disconnect, listener or not, without waiting for
        // the queued callback.
        AckRequestMgr.I().clear();
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {
        // Binds with the user id and tags held in the global ClientConfig, so those must be set
        // before the handshake completes; the bind is issued before the application hears of the
        // handshake.
        client.bindUser(ClientConfig.I.getUserId(), ClientConfig.I.getTags());
        // Called directly on the caller's thread, unlike the connect and disconnect notices.
        if (listener != null) listener.onHandshakeOk(client, heartbeat);
    }

    @Override
    public void onReceivePush(final Client client, final byte[] content, final int messageId) {
        // Passes the content bytes and messageId through unchanged; no ack is sent here.
        if (listener != null) listener.onReceivePush(client, content, messageId);
    }

    /**
     * Only forwarded; no local state changes and the client is not closed here.
     */
    @Override
    public void onKickUser(String deviceId, String userId) {
        if (listener != null) listener.onKickUser(deviceId, userId);
    }

    /**
     * Only forwarded; a failed bind triggers no retry or state change here.
     */
    @Override
    public void onBind(boolean success, String userId) {
        if (listener != null) listener.onBind(success, userId);
    }

    @Override
    public void onUnbind(boolean success, String userId) {
        if (listener != null) listener.onUnbind(success, userId);
    }

    /**
     * Game events from here to the end of the class are forwarded unchanged and synchronously,
     * each skipped when no listener is set.
     */
    @Override
    public void onReceiveOptionMachine(OptionResultEntity entity) {
        if (listener != null) listener.onReceiveOptionMachine(entity);
    }

    @Override
    public void inOrOutRoomResult(RoomStatusEntity roomStatusEntity) {
        if (listener != null) listener.inOrOutRoomResult(roomStatusEntity);
    }

    @Override
    public void inOrOutEggRoomResult(GashaponRoomResultConnectionMessage message) {
        if (listener != null) listener.inOrOutEggRoomResult(message);
    }

    @Override
    public void inOrRunMeetingRoomResult(RunMeetingRoomResultConnectionMessage message) {
        if (listener != null) listener.inOrRunMeetingRoomResult(message);
    }

    @Override
    public void ioDevilRoomResult(DevilIORoomConnectionMessage message) {
        if (listener != null) listener.ioDevilRoomResult(message);
    }

    @Override
    public void eggRoomOptionResult(EggOptionReConnectionMessage message) {
        if (listener != null) listener.eggRoomOptionResult(message);
    }

    @Override
    public void runMeetingOptionResult(RunMeetingOptionReConnectionMessage message) {
        if (listener != null) listener.runMeetingOptionResult(message);
    }

    @Override
    public void runMeetingNotifyResult(RunMeetingRoomNotifyConnectionMessage message) {
        if (listener != null) listener.runMeetingNotifyResult(message);
    }

    @Override
    public void roomNotify(RoomNotifyEntity roomNotifyEntity) {
        if (listener != null) listener.roomNotify(roomNotifyEntity);
    }

    @Override
    public void devilRoomNotify(DevilBarrageConnectionMessage message) {
        if (listener != null) listener.devilRoomNotify(message);
    }

    @Override
    public void roomExtendResult(RoomExtendResultEntity roomExtendResultEntity) {
        if (listener != null) listener.roomExtendResult(roomExtendResultEntity);
    }

    @Override
    public void personExtendResult(PersonExtendResultEntity personExtendResultEntity) {
        if (listener != null) listener.personExtendResult(personExtendResultEntity);
    }

    @Override
    public void devilOptionResult(DevilGameOperateConnectionMessage message) {
        if (listener != null) listener.devilOptionResult(message);
    }

    @Override
    public void magicBallRoomNotify(MagicBallBarrageConnectionMessage message) {
        if (listener != null) listener.magicBallRoomNotify(message);
    }

    @Override
    public void ioMagicBallRoomResult(MagicBallIORoomConnectionMessage message) {
        if (listener != null) listener.ioMagicBallRoomResult(message);
    }

    /**
     * Like the other direct forwards, any exception from the listener reaches the caller.
     */
    @Override
    public void magicBallOptionResult(MagicBallOperateConnectionMessage message) {
        if (listener != null) listener.magicBallOptionResult(message);
    }
}
