/*
 * Builds a table from command code to handler once, in the constructor, for the session commands
 * and for each game's room, operation and barrage commands. handle runs on the caller's thread and
 * drops packets that have no handler. For a supported packet it first settles any ack request
 * waiting on the packet's session id, then queues the handler call on the dispatch executor. All
 * instances share the AckRequestMgr singleton, so any supported packet can complete a request made
 * anywhere in the client.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.MessageHandler;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.handler.AckHandler;
import com.ixritec.getdoll.modular.mpush.handler.ErrorMessageHandler;
import com.ixritec.getdoll.modular.mpush.handler.FastConnectOkHandler;
import com.ixritec.getdoll.modular.mpush.handler.HandshakeOkHandler;
import com.ixritec.getdoll.modular.mpush.handler.KickUserHandler;
import com.ixritec.getdoll.modular.mpush.handler.OkMessageHandler;
import com.ixritec.getdoll.modular.mpush.handler.PushMessageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.DevilBarrageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.DevilGameOptionHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.DevilIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.EggIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.EggRoomOptionHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.EggRoomSendBarrageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.IORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MagicBallBarrageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MagicBallIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MagicBallOptionHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MultiIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MultiOptionMachineHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MultiRoomExtendHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MultiRoomNotifyHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.MultiSendBarrageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.OptionMachineHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.PersonExtendHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.PushCoinIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.PushCoinOptionMachineHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.PushCoinRoomNotifyHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.RoomExtendHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.RoomNotifyHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.RunMeetingBarrageHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.RunMeetingIORoomHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.RunMeetingOptionHandler;
import com.ixritec.getdoll.modular.mpush.handler.custom.SendBarrageHandler;
import com.ixritec.getdoll.modular.mpush.util.thread.ExecutorManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Routes each received packet to the handler of its command, on the dispatch thread and in
 * arrival order. A packet whose session id matches a request waiting in AckRequestMgr completes
 * that request first. Heartbeat replies need no handler: reading them is enough.
 */
public final class MessageDispatcher implements MessageHandler {
    /**
     * Executor from ExecutorManager that runs the handlers; handle only enqueues work on it.
     */
    private final Executor executor = ExecutorManager.INSTANCE.getDispatchThread();
    /**
     * Keyed by Command.cmd, the same code that handle reads from packet.cmd.
     */
    private final Map<Integer, MessageHandler> handlers = new HashMap<>();
    /**
     * Logger of the ClientConfig that is current when the dispatcher is built; a later setLogger
     * or build does not reach it.
     */
    private final Logger logger = ClientConfig.I.getLogger();
    private final AckRequestMgr ackRequestMgr = AckRequestMgr.I();

    /**
     * Each handler object is made once here and reused for every packet of its command.
     */
    public MessageDispatcher() {
        // session
        register(Command.HANDSHAKE, new HandshakeOkHandler());
        register(Command.FAST_CONNECT, new FastConnectOkHandler());
        register(Command.OK, new OkMessageHandler());
        register(Command.ERROR, new ErrorMessageHandler());
        register(Command.KICK, new KickUserHandler());
        register(Command.PUSH, new PushMessageHandler());
        register(Command.ACK, new AckHandler());
        // claw machine, single room
        register(Command.ROOM_OPTION, new IORoomHandler());
        register(Command.HARDWARE_OPTION, new OptionMachineHandler());
        register(Command.ROOM_NOTIFY, new RoomNotifyHandler());
        register(Command.ROOM_EXTEND, new RoomExtendHandler());
        register(Command.PERSON_EXTEND, new PersonExtendHandler());
        register(Command.BARRAGE_MESSAGE, new SendBarrageHandler());
        // claw machine, multi room
        register(Command.MULTI_IO_ROOM, new MultiIORoomHandler());
        register(Command.MULTI_HARDWARE_OPTION, new MultiOptionMachineHandler());
        register(Command.MULTI_ROOM_NOTIFY, new MultiRoomNotifyHandler());
        register(Command.MULTI_ROOM_EXTEND, new MultiRoomExtendHandler());
        register(Command.MULTI_BARRAGE_MESSAGE, new MultiSendBarrageHandler());
        // push coin
        register(Command.PUSH_COIN_IO_ROOM, new PushCoinIORoomHandler());
        register(Command.PUSH_COIN_OPTION, new PushCoinOptionMachineHandler());
        register(Command.PUSH_COIN_ROOM_NOTIFY, new PushCoinRoomNotifyHandler());
        // shake egg
        register(Command.SHAKE_EGG_IO_ROOM, new EggIORoomHandler());
        register(Command.SHAKE_EGG_OPTION, new EggRoomOptionHandler());
        register(Command.SHAKE_EGG_BARRAGE_MESSAGE, new EggRoomSendBarrageHandler());
        // run meeting
        register(Command.RUN_MEETING_IO_ROOM, new RunMeetingIORoomHandler());
        register(Command.RUN_MEETING_OPTION, new RunMeetingOptionHandler());
        register(Command.RUN_MEETING_BARRAGE_MESSAGE, new RunMeetingBarrageHandler());
        // devil castle
        register(Command.DEVIL_GAME_IO_ROOM, new DevilIORoomHandler());
        register(Command.DEVIL_GAME_OPERATE, new DevilGameOptionHandler());
        register(Command.DEVIL_GAME_BARRAGE_MESSAGE, new DevilBarrageHandler());
        // magic ball
        register(Command.MAGIC_BALL_IO_ROOM, new MagicBallIORoomHandler());
        register(Command.MAGIC_BALL_OPERATE, new MagicBallOptionHandler());
        register(Command.MAGIC_BALL_BARRAGE_MESSAGE, new MagicBallBarrageHandler());
    }

    /**
     * A later register for the same command replaces the earlier handler.
     */
    public void register(Command command, MessageHandler handler) {
        handlers.put(command.cmd, handler);
    }

    @Override
    public void handle(final Packet packet, final Connection connection) {
        if (packet.cmd == Command.HEARTBEAT.cmd) {
            logger.d(">>> receive heartbeat pong...");
            return;
        }
        // The handler is looked up before acks are handled, so a packet with an unknown command
        // does not complete a waiting ack request, even if its session id matches one.
        final MessageHandler handler = handlers.get(packet.cmd);
        if (handler == null) {
            logger.w("<<< receive unsupported message, do nothing, packet=%s", packet);
            return;
        }
        // Runs on the calling thread before the handler is queued, so the ack callback's onSuccess
        // runs before the packet's own handler and not on the dispatch executor.
        doAckResponse(packet);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Any Throwable from a handler is logged and swallowed, so the executor keeps
                // running the packets that follow.
                try {
                    handler.handle(packet, connection);
                } catch (Throwable throwable) {
                    logger.e(throwable, "handle message error, packet=%s", packet);
                }
            }
        });
    }

    private void doAckResponse(Packet packet) {
        // Every supported packet is matched by its session id, whatever its command. A match
        // removes the request, so its pending timeout later finds nothing to do.
        AckRequestMgr.RequestTask task = ackRequestMgr.getAndRemove(packet.sessionId);
        if (task != null) {
            task.success(packet);
        }
    }
}
