package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.AckConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.PushConnectionMessage;

/**
 * Hands pushed content to the listener with its message id (the packet's session id). A message
 * flagged for auto ack is acked here at once.
 */
public final class PushMessageHandler extends BaseMessageHandler<PushConnectionMessage> {
  private final Logger logger = ClientConfig.I.getLogger();

  @Override
  public PushConnectionMessage decode(Packet packet, Connection connection) {
    return new PushConnectionMessage(packet, connection);
  }

  @Override
  public void handle(PushConnectionMessage message) {
    logger.d(">>> receive push message=%s", message);
    Packet packet = message.getPacket();
    if (packet.hasFlag(Packet.FLAG_AUTO_ACK)) {
      new AckConnectionMessage(message.getSessionId(), message.getConnection()).sendRaw();
    }
    ClientConfig.I.getClientListener().onReceivePush(message.getConnection().getClient(), message.content, message.getSessionId());
  }
}
