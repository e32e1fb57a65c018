package com.ixritec.getdoll.modular.mpush.android;

import android.content.Context;

import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;

/**
 * The app's entry to the push client. checkInit keeps the application context,
 * setClientConfig the settings (with preference storage for the session), create makes the
 * client; "started" means a client exists, "running" that it is started and connected. The game
 * senders forward to the client and do nothing without one.
 */
public final class MPush {
    /**
     * Single shared instance; the constructor is private, so every field below is process-wide
     * state.
     */
    public static final MPush I = new MPush();

    /**
     * Application context, set by the first checkInit and never replaced afterwards.
     */
    private Context ctx;
    private ClientConfig clientConfig;
    /**
     * Public and mutable: every sender, hasStarted and stopPush read this field, so assigning it
     * from outside skips create.
     */
    public Client client;

    private MPush() {
    }

    public MPush checkInit(Context context) {
        if (ctx == null) {
            // The application context is kept rather than the caller's, so an activity passed in
            // is not held by the singleton.
            ctx = context.getApplicationContext();
            // Notifications is set up only on this first call; later calls change nothing,
            // whatever context they pass.
            Notifications.I.init(ctx);
        }
        return this;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        // Called before checkInit, ctx is null and the config keeps a null session storage; an
        // existing storage is never replaced.
        if (clientConfig.getSessionStorage() == null && ctx != null) {
            clientConfig.setSessionStorage(new SPSessionStorage(ctx));
        }
        this.clientConfig = clientConfig;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Sets the listener of the config and makes the client if there is none yet.
     */
    public void create(ClientListener listener) {
        ClientConfig config = clientConfig;
        // create before setClientConfig throws IllegalStateException.
        if (config == null) {
            throw new IllegalStateException("MPush ClientConfig is not set");
        }
        // The listener is set on the config on every call, but a second create keeps the existing
        // client rather than making a new one.
        config.setClientListener(listener);
        if (client == null) {
            client = config.create();
        }
    }

    public boolean hasStarted() {
        return client != null;
    }

    public boolean hasRunning() {
        // hasStarted can be true while this is false, because this one also asks the client.
        return client != null && client.isRunning();
    }

    public boolean mPushConnect() {
        return client != null && client.mPushConnect();
    }

    public boolean isClientEnable() {
        return client != null && client.isClientEnable();
    }

    /**
     * Ends the client; the next start makes a new one.
     */
    public void stopPush() {
        Client c = client;
        // The field is cleared before destroy runs, so hasStarted is already false during destroy
        // and a later create builds a fresh client.
        client = null;
        if (c != null) {
            c.destroy();
        }
    }

    public void pausePush() {
        // Unlike stopPush the client is kept, so resumePush can start it again.
        if (client != null) {
            client.stop();
        }
    }

    public void resumePush() {
        if (client != null) {
            client.start();
        }
    }

    public void destroy() {
        // Same effect as stopPush.
        stopPush();
    }

    public void doRoomReconnect() {
        if (client != null) {
            client.doRoomReconnect();
        }
    }

    /**
     * Also kept in the config, so that the next handshake binds this user.
     */
    public void bindAccount(String userId, String tags) {
        if (clientConfig != null) {
            clientConfig.setUserId(userId).setTags(tags);
        }
        // Without a client only the config changes; nothing is sent and no error is raised.
        if (client != null) {
            client.bindUser(userId, tags);
        }
    }

    public void unbindAccount() {
        // The live client unbinds first, then the config forgets the user and tags so a later
        // client is not bound to them.
        if (client != null) {
            client.unbindUser();
        }
        if (clientConfig != null) {
            clientConfig.setUserId(null).setTags(null);
        }
    }

    public void ack(int messageId) {
        // With no client the ack is dropped, not queued.
        if (client != null) {
            client.ack(messageId);
        }
    }

    public void sendTestErrorBarrageMessage() {
        if (client != null) {
            client.sendTestErrorBarrageMessage();
        }
    }

    /**
     * From here on each method passes its arguments to the client unchanged; with no client the
     * call is dropped without error or queueing.
     */
    public void startGame(byte operate, int roomId, byte result, String mac, int messageType) {
        if (client != null) {
            client.startGame(operate, roomId, result, mac, messageType);
        }
    }

    /**
     * Here result comes after mac and the ids, while startGame takes result before mac; argument
     * order must follow each Client method.
     */
    public void multiStartGame(byte operate, int roomId, String mac, long grabId, long machineId, byte result, int messageType) {
        if (client != null) {
            client.multiStartGame(operate, roomId, mac, grabId, machineId, result, messageType);
        }
    }

    public void pushCoinStartGame(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int messageType) {
        if (client != null) {
            client.pushCoinStartGame(operate, roomId, pushCoinRoomId, gameId, result, countDown, expand, num, messageType);
        }
    }

    public void eggOptionMessage(byte operate, int roomId, long gameId, byte result, int eggType, int videoSecond, String goodsName, String goodsPic, String expand, int actionType) {
        if (client != null) {
            client.eggOptionMessage(operate, roomId, gameId, result, eggType, videoSecond, goodsName, goodsPic, expand, actionType);
        }
    }

    public void runMeetingOptionMessage(byte operate, int roomId, long athletesId, byte result, int amount, String expand, int actionType) {
        if (client != null) {
            client.runMeetingOptionMessage(operate, roomId, athletesId, result, amount, expand, actionType);
        }
    }

    public void devilOptionMessage(byte operate, String position, int roomId, byte result, String expand) {
        if (client != null) {
            client.devilOptionMessage(operate, position, roomId, result, expand);
        }
    }

    public void optionDollMachine(byte operate, int roomId, byte result, String mac) {
        if (client != null) {
            client.optionDollMachine(operate, roomId, result, mac);
        }
    }

    public void multiOptionMachine(byte operate, int roomId, String mac, long grabId, long machineId, String expand, byte result) {
        if (client != null) {
            client.multiOptionMachine(operate, roomId, mac, grabId, machineId, expand, result);
        }
    }

    public void pushCoinOptionMachine(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int actionType) {
        if (client != null) {
            client.pushCoinOptionMachine(operate, roomId, pushCoinRoomId, gameId, result, countDown, expand, num, actionType);
        }
    }

    /**
     * multiInOrOutRoom and pushCoinIORoom below take roomId before option, the reverse of this
     * method and the other in-or-out senders.
     */
    public void inOrOutRoom(byte option, int roomId) {
        if (client != null) {
            client.inOrOutRoom(option, roomId);
        }
    }

    public void inOrOutEggRoom(byte option, int roomId, String expand) {
        if (client != null) {
            client.inOrOutEggRoom(option, roomId, expand);
        }
    }

    public void inOrOutRunMeetingRoom(byte option, int roomId, String expand) {
        if (client != null) {
            client.inOrOutRunMeetingRoom(option, roomId, expand);
        }
    }

    public void inOrOutDevilRoom(byte option, int roomId, String expand) {
        if (client != null) {
            client.inOrOutDevilRoom(option, roomId, expand);
        }
    }

    public void multiInOrOutRoom(int roomId, byte roomType, byte option, String expand) {
        if (client != null) {
            client.multiInOrOutRoom(roomId, roomType, option, expand);
        }
    }

    public void pushCoinIORoom(int roomId, byte option, String expand) {
        if (client != null) {
            client.pushCoinIORoom(roomId, option, expand);
        }
    }

    /**
     * The barrage senders differ only in extra data: multiSendBarrage adds the machine mac,
     * pushCoinSendBarrage an expand string.
     */
    public void sendBarrage(int roomId, String sendMessage) {
        if (client != null) {
            client.sendBarrage(roomId, sendMessage);
        }
    }

    public void sendEggBarrage(int roomId, String sendMessage) {
        if (client != null) {
            client.sendEggBarrage(roomId, sendMessage);
        }
    }

    public void runMeetingRoomMsg(int roomId, String message) {
        if (client != null) {
            client.runMeetingRoomMsg(roomId, message);
        }
    }

    public void multiSendBarrage(int roomId, String mac, String sendMessage) {
        if (client != null) {
            client.multiSendBarrage(roomId, mac, sendMessage);
        }
    }

    public void pushCoinSendBarrage(int roomId, String sendMessage, String expand) {
        if (client != null) {
            client.pushCoinSendBarrage(roomId, sendMessage, expand);
        }
    }

    /**
     * roomExtend passes option then result, while multiRoomExtend takes the mac and machine id
     * first and result last.
     */
    public void roomExtend(byte option, byte result, int roomId, String content) {
        if (client != null) {
            client.roomExtend(option, result, roomId, content);
        }
    }

    public void multiRoomExtend(String mac, long machineId, int roomId, byte option, String content, byte result) {
        if (client != null) {
            client.multiRoomExtend(mac, machineId, roomId, option, content, result);
        }
    }

    public void magicBallOptionMessage(byte operate, String macId, int roomId, String expand) {
        if (client != null) {
            client.magicBallOptionMessage(operate, macId, roomId, expand);
        }
    }

    /**
     * The magic-ball room call takes its extra string as extend, passed on like the expand strings
     * of the other room senders.
     */
    public void ioMagicBallRoomResult(byte option, int roomId, String extend) {
        if (client != null) {
            client.ioMagicBallRoomResult(option, roomId, extend);
        }
    }
}
