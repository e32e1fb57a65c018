/*
 * Decodes the result of a push-coin room request: a result byte, a countdown, the current game id
 * and an expand string. Its only constructor wraps an existing packet, so it serves incoming
 * results. messageToResult copies those four values into a RoomStatusEntity, the same entity the
 * multi-room result fills with machine and video fields instead.
 */
package com.ixritec.getdoll.modular.mpush.message.custom;

import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.ByteBufConnectionMessage;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;

public class PushCoinRoomResultConnectionMessage extends ByteBufConnectionMessage {

    private byte result;// int8
    private int countDown; //倒计时时间
    private long gameId;//当前游戏id
    private String expand;
    
    /**
     * Wraps a received packet; the fields come from decode.
     */
    public PushCoinRoomResultConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    /**
     * Reads byte, int, long, string in that order, which encode mirrors; reordering either side
     * misreads every later field.
     */
    @Override
    protected void decode(ByteBuffer byteBuffer) {
        this.result = decodeByte(byteBuffer);//	int8
        this.countDown = decodeInt(byteBuffer);
        this.gameId = decodeLong(byteBuffer);
        this.expand = decodeString(byteBuffer);
    }


    /**
     * Writes the four fields in the order decode reads them.
     */
    @Override
    protected void encode(ByteBuf byteBuf) {
        encodeByte(byteBuf,result);
        encodeInt(byteBuf,countDown);
        encodeLong(byteBuf,gameId);
        encodeString(byteBuf,expand);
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

    public long getGameId() {
        return gameId;
    }

    public void setGameId(long gameId) {
        this.gameId = gameId;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    @Override
    public String toString() {
        return "PushCoinRoomResultMessage{" +
                "result=" + result +
                ", countDown=" + countDown +
                ", gameId=" + gameId +
                ", expand='" + expand + '\'' +
                '}';
    }


    /**
     * Fills only result, countDown, gameId and expand. The machine, video and room-id fields of
     * RoomStatusEntity stay unset because this message does not carry them.
     */
    public RoomStatusEntity messageToResult()
    {
        RoomStatusEntity pushCoinRoomResultEntity = new RoomStatusEntity();
        pushCoinRoomResultEntity.setResult(result);
        pushCoinRoomResultEntity.setCountDown(countDown);
        pushCoinRoomResultEntity.setGameId(gameId);
        pushCoinRoomResultEntity.setExpand(expand);
        return pushCoinRoomResultEntity;
    }

}
