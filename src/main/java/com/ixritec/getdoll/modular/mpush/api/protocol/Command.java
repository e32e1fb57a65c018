package com.ixritec.getdoll.modular.mpush.api.protocol;

/**
 * The command numbers of the push protocol (the int cmd field of a Packet). A reply uses the
 * command of its request, except BIND/UNBIND, which are answered with OK or ERROR.
 */
public enum Command {
    // session
    HEARTBEAT(1),
    HANDSHAKE(2),
    BIND(5),
    UNBIND(6),
    FAST_CONNECT(7),
    ERROR(10),
    OK(11),
    HTTP_PROXY(12),
    KICK(13),
    PUSH(15),
    ACK(23),

    // claw machine, single room
    ROOM_OPTION(100),
    HARDWARE_OPTION(101),
    ROOM_NOTIFY(102),
    ROOM_EXTEND(103),
    PERSON_EXTEND(104),
    BARRAGE_MESSAGE(105),

    // claw machine, multi room
    MULTI_IO_ROOM(110),
    MULTI_HARDWARE_OPTION(111),
    MULTI_ROOM_NOTIFY(112),
    MULTI_ROOM_EXTEND(113),
    MULTI_BARRAGE_MESSAGE(114),

    // push coin
    PUSH_COIN_IO_ROOM(120),
    PUSH_COIN_OPTION(121),
    PUSH_COIN_ROOM_NOTIFY(122),
    PUSH_COIN_BARRAGE_MESSAGE(123),

    // shake egg
    SHAKE_EGG_IO_ROOM(130),
    SHAKE_EGG_OPTION(131),
    SHAKE_EGG_BARRAGE_MESSAGE(132),

    // run meeting
    RUN_MEETING_IO_ROOM(140),
    RUN_MEETING_OPTION(141),
    RUN_MEETING_BARRAGE_MESSAGE(142),

    // devil castle
    DEVIL_GAME_IO_ROOM(150),
    DEVIL_GAME_OPERATE(151),
    DEVIL_GAME_BARRAGE_MESSAGE(152),

    // magic ball
    MAGIC_BALL_IO_ROOM(160),
    MAGIC_BALL_OPERATE(161),
    MAGIC_BALL_BARRAGE_MESSAGE(162);

    public final int cmd;

    Command(int cmd) {
        this.cmd = cmd;
    }
}
