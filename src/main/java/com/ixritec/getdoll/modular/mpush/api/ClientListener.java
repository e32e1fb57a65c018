/*
 * Receives everything the push client reports: connection and handshake state, raw pushes, kicks,
 * bind results, and the replies and notices of each game. Claw-machine results arrive as grabdoll
 * entities, while the egg, run meeting, devil castle and magic ball games deliver their message
 * objects directly. A listener therefore reads its fields from a different type for each game.
 */
package com.ixritec.getdoll.modular.mpush.api;

import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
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

/**
 * Callbacks of the push client: connection state, session, and one callback per kind of game
 * message the server sends.
 */
public interface ClientListener {

    void onConnected(Client client);

    void onDisConnected(Client client);

    /**
     * MPushReceiver's alarm delay comes from ClientConfig.DEF_HEARTBEAT minus one second, not from
     * this value.
     */
    void onHandshakeOk(Client client, int heartbeat);

    /**
     * content is the message body as bytes and is left to the listener to decode.
     */
    void onReceivePush(Client client, byte[] content, int messageId);

    void onKickUser(String deviceId, String userId);

    /**
     * Gives whether the bind succeeded, together with the user id it concerned.
     */
    void onBind(boolean success, String userId);

    /**
     * Gives whether the unbind succeeded, together with the user id it concerned.
     */
    void onUnbind(boolean success, String userId);

    void onReceiveOptionMachine(OptionResultEntity entity);

    /**
     * Both entering and leaving a room report through this one callback.
     */
    void inOrOutRoomResult(RoomStatusEntity roomStatusEntity);

    void inOrOutEggRoomResult(GashaponRoomResultConnectionMessage message);

    void inOrRunMeetingRoomResult(RunMeetingRoomResultConnectionMessage message);

    void ioDevilRoomResult(DevilIORoomConnectionMessage message);

    void eggRoomOptionResult(EggOptionReConnectionMessage message);

    void runMeetingOptionResult(RunMeetingOptionReConnectionMessage message);

    void runMeetingNotifyResult(RunMeetingRoomNotifyConnectionMessage message);

    void roomNotify(RoomNotifyEntity roomNotifyEntity);

    void devilRoomNotify(DevilBarrageConnectionMessage message);

    /**
     * Room-wide extensions come here, while personal ones go to personExtendResult.
     */
    void roomExtendResult(RoomExtendResultEntity roomExtendResultEntity);

    void personExtendResult(PersonExtendResultEntity personExtendResultEntity);

    void devilOptionResult(DevilGameOperateConnectionMessage message);

    void magicBallRoomNotify(MagicBallBarrageConnectionMessage message);

    void ioMagicBallRoomResult(MagicBallIORoomConnectionMessage message);

    void magicBallOptionResult(MagicBallOperateConnectionMessage message);
}
