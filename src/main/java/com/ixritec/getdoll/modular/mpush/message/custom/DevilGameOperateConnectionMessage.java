/*
 * Holds one player operation on a devil game room. encode and decode walk the same five fields in
 * the same order: operate, position, roomId, result, expand. So a message written by one side is
 * read back field for field by the other. operate holds one of the OPTION_ codes. The connection
 * constructor tags a new packet with the devil game operate command, while the packet constructor
 * wraps one already received.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class DevilGameOperateConnectionMessage extends ByteBufConnectionMessage {

    /**
     * Codes for the operate byte. They run from 1 to 15 and then jump to 19, so 16 to 18 have no
     * name here.
     */
    public static final byte OPTION_ADD_POINT = 1;                  //加币
    public static final byte OPTION_FIRE = 2;                       //单发
    public static final byte OPTION_CHANGE_FILE = 3;                //换挡
    public static final byte OPTION_LEFT = 4;                       //左移
    public static final byte OPTION_RIGHT = 5;                      //右移
    public static final byte OPTION_DOWN = 6;                       //下移
    public static final byte OPTION_AUTOMATIC_FIRE = 7;             //自动开火
    public static final byte OPTION_AUTOMATIC_FIRE_STOP = 8;        //停止自动开火
    public static final byte OPTION_ON_HOOK = 9;                     //上机
    public static final byte OPTION_ON_HOOK_STOP = 10;               //下机
    public static final byte OPTION_SETTLE = 11;                     //结算
    public static final byte OPTION_START_GAME = 12;                 //开始游戏
    public static final byte OPTION_UP = 13;                         //上移
    public static final byte OPTION_FORCE_GAME_OVER = 14;            //强制结束游戏
    public static final byte OPTION_FIRE_ANGLE = 15;                 //开火角度
    public static final byte OPTION_FIRE_SWITCH_FREE = 19;           //开火成功自由游戏



    /**
     * decode stores any byte value here, including codes not listed among the OPTION_ constants.
     */
    public byte operate;            //操作
    public String position;         //位置
    public int roomId;              //房间
    /**
     * encode sends whatever value is set, which is 0 if nothing assigned it.
     */
    public byte result;             //结果
    public String expand;           //扩展

    public DevilGameOperateConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public DevilGameOperateConnectionMessage(Connection connection) {
        super(new Packet(Command.DEVIL_GAME_OPERATE), connection);
    }

    @Override
    protected void encode(ByteBuf body) {
        // Writes in the same order decode reads. Adding or moving a field here needs the same
        // change in decode, or the receiving side reads every later field from the wrong bytes.
        encodeByte(body, operate);
        encodeString(body, position);
        encodeInt(body, roomId);
        encodeByte(body, result);
        encodeString(body, expand);

    }

    @Override
    protected void decode(ByteBuffer body) {
        operate = decodeByte(body);
        position = decodeString(body);
        roomId = decodeInt(body);
        result = decodeByte(body);
        expand = decodeString(body);
    }


    @Override
    public String toString() {
        return "DevilGameOperateMessage{" +
                "operate=" + operate +
                ", position='" + position + '\'' +
                ", roomId=" + roomId +
                ", result=" + result +
                ", expand='" + expand + '\'' +
                '}';
    }

}
