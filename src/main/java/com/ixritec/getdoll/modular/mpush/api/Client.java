/*
 * Declares the app's side of the push client: start, stop and destroy, whether it is running or
 * enabled, network changes, and per-game senders. Each game has senders to enter or leave a room,
 * operate the machine and post barrage text. Room ids are ints and game or machine ids are longs,
 * while operate, option, result and roomType are single bytes.
 */
package com.ixritec.getdoll.modular.mpush.api;

import com.ixritec.getdoll.modular.mpush.api.protocol.MPushProtocol;

/**
 * The push client: its life cycle, the state of its connection, and one sender per game
 * command. The session operations come from MPushProtocol.
 */
public interface Client extends MPushProtocol {

    void start();

    void stop();

    void destroy();

    void doRoomReconnect();

    /**
     * MPushReceiver checks this before every health check.
     */
    boolean isRunning();

    boolean mPushConnect();

    /**
     * MPushReceiver passes the result of hasNetwork on each connectivity broadcast once MPush has
     * started.
     */
    void onNetStateChange(boolean isConnected);

    boolean isClientEnable();

    void startGame(byte operate, int roomId, byte result, String mac, int messageType);

    void multiStartGame(byte operate, int roomId, String mac, long grabId, long machineId, byte result, int messageType);

    void pushCoinStartGame(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int messageType);

    void eggOptionMessage(byte operate, int roomId, long gameId, byte result, int eggType, int videoSecond, String goodsName, String goodsPic, String expand, int actionType);

    void runMeetingOptionMessage(byte operate, int roomId, long athletesId, byte result, int amount, String expand, int actionType);

    void optionDollMachine(byte operate, int roomId, byte result, String mac);

    void multiOptionMachine(byte operate, int roomId, String mac, long grabId, long machineId, String expand, byte result);

    void pushCoinOptionMachine(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int actionType);

    void inOrOutRoom(byte option, int roomId);

    void inOrOutEggRoom(byte option, int roomId, String expand);

    void inOrOutRunMeetingRoom(byte option, int roomId, String expand);

    void inOrOutDevilRoom(byte option, int roomId, String expand);

    /**
     * roomType and option are both bytes, so swapping them still compiles; note that roomId comes
     * first here, unlike in inOrOutRoom.
     */
    void multiInOrOutRoom(int roomId, byte roomType, byte option, String expand);

    void pushCoinIORoom(int roomId, byte option, String expand);

    void sendBarrage(int roomId, String sendMessage);

    void sendEggBarrage(int roomId, String sendMessage);

    void runMeetingRoomMsg(int roomId, String message);

    void multiSendBarrage(int roomId, String mac, String sendMessage);

    void pushCoinSendBarrage(int roomId, String sendMessage, String expand);

    void roomExtend(byte option, byte result, int roomId, String content);

    /**
     * Here result comes last, after content, while roomExtend takes it second.
     */
    void multiRoomExtend(String mac, long machineId, int roomId, byte option, String content, byte result);

    void sendTestErrorBarrageMessage();

    void devilOptionMessage(byte operate, String position, int roomId, byte result, String expand);

    void magicBallOptionMessage(byte operate, String macId, int roomId, String expand);

    void ioMagicBallRoomResult(byte option, int roomId, String extend);
}
