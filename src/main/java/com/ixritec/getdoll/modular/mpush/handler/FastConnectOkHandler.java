/*
 * Completes a fast reconnect: the server's heartbeat value is stored in the connection's session
 * context, then reported to the client listener as a successful handshake.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.FastConnectOkConnectionMessage;

/**
 * 快速重连成功处理器
 * 更新心跳时间并通知握手成功
 */
public final class FastConnectOkHandler extends BaseMessageHandler<FastConnectOkConnectionMessage> {
  private final Logger logger = ClientConfig.I.getLogger();

  @Override
  public FastConnectOkConnectionMessage decode(Packet packet, Connection connection) {
    return new FastConnectOkConnectionMessage(packet, connection);
  }

  @Override
  public void handle(FastConnectOkConnectionMessage message) {
    logger.w(">>> fast connect ok, message=%s", message);
    // The heartbeat is set on the session context before onHandshakeOk fires, so the listener sees
    // the new value already in place.
    message.getConnection().getSessionContext().setHeartbeat(message.heartbeat);
    ClientConfig.I.getClientListener().onHandshakeOk(message.getConnection().getClient(), message.heartbeat);
  }
}
