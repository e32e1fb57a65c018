/*
 * Carries a push-coin game operation and its outcome as eight body fields. These are the operation
 * type, two room ids, the game id, a result byte, a countdown, an expand string and a coin count.
 * decode and encode read and write them in one fixed order, which is the wire layout.
 * messageToResult maps a decoded message onto the same OptionResultEntity that
 * OptionConnectionMessage fills, adding the packet's session id and the push-coin fields.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class PushCoinOptionConnectionMessage extends ByteBufConnectionMessage {

    private byte operate;//操作类型
    private int roomId; //房间id
    private long pushCoinRoomId; //投币房间id
    private long gameId;    //游戏id
    private byte result;//结果
    private int countDown;//倒计时
    private String expand;
    private int num;//投币数量

    /**
     * Wraps an existing packet, such as a received one, for decode and later messageToResult.
     */
    public PushCoinOptionConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public PushCoinOptionConnectionMessage(Connection connection) {
        // Starts a PUSH_COIN_OPTION packet with no explicit session id.
        super(new Packet(Command.PUSH_COIN_OPTION), connection);
    }
    /**
     * Also stamps the given session id on the packet header; messageToResult reads it back from
     * there.
     */
    public PushCoinOptionConnectionMessage(Connection connection,int sessionId) {
        super(new Packet(Command.PUSH_COIN_OPTION,sessionId), connection);
    }
    /**
     * Byte, int, long, long, byte, int, string, int. num comes after the variable-length expand
     * string, so it is only read correctly if expand decodes the same way it was encoded.
     */
    @Override
    protected void decode(ByteBuffer byteBuffer) {
        this.operate = decodeByte(byteBuffer);
        this.roomId = decodeInt(byteBuffer);
        this.pushCoinRoomId = decodeLong(byteBuffer);
        this.gameId = decodeLong(byteBuffer);
        this.result = decodeByte(byteBuffer);
        this.countDown = decodeInt(byteBuffer);
        this.expand = decodeString(byteBuffer);
        this.num = decodeInt(byteBuffer);
    }

    /**
     * Mirrors decode exactly, with num as the last value written after expand.
     */
    @Override
    protected void encode(ByteBuf byteBuf) {
        encodeByte(byteBuf,operate);
        encodeInt(byteBuf,roomId);
        encodeLong(byteBuf,pushCoinRoomId);
        encodeLong(byteBuf,gameId);
        encodeByte(byteBuf,result);
        encodeInt(byteBuf,countDown);
        encodeString(byteBuf,expand);
        encodeInt(byteBuf,num);
    }

    public byte getOperate() {
        return operate;
    }

    public void setOperate(byte operate) {
        this.operate = operate;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public long getPushCoinRoomId() {
        return pushCoinRoomId;
    }

    public void setPushCoinRoomId(long pushCoinRoomId) {
        this.pushCoinRoomId = pushCoinRoomId;
    }

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public byte getResult() {
        return result;
    }

    public void setResult(byte result) {
        this.result = result;
    }

    public int getCountDown() {
        return countDown;
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "PushCoinOptionMessage{" +
                "operate=" + operate +
                ", roomId=" + roomId +
                ", pushCoinRoomId=" + pushCoinRoomId +
                ", gameId=" + gameId +
                ", result=" + result +
                ", countDown=" + countDown +
                ", expand='" + expand + '\'' +
                ", num=" + num +
                '}';
    }

    /**
     * operate is stored through setOption, so the entity's option field holds the push-coin
     * operation type. The session id comes from the packet header rather than the body.
     */
    public OptionResultEntity messageToResult()
    {
        OptionResultEntity pushCoinOptionResultEntity = new OptionResultEntity();
        pushCoinOptionResultEntity.setOption(operate);
        pushCoinOptionResultEntity.setRoomId(roomId);
        pushCoinOptionResultEntity.setPushCoinRoomId(pushCoinRoomId);
        pushCoinOptionResultEntity.setSessionID(getPacket().sessionId);
        pushCoinOptionResultEntity.setGameId(gameId);
        pushCoinOptionResultEntity.setResult(result);
        pushCoinOptionResultEntity.setCountDown(countDown);
        pushCoinOptionResultEntity.setExpand(expand);
        pushCoinOptionResultEntity.setNum(num);

        return pushCoinOptionResultEntity;
    }

}
