/*
 * Handles a server kick-user message by logging it and passing its device id and user id to the
 * client listener's onKickUser callback; the connection itself is not touched here.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.KickUserConnectionMessage;

/**
 * 踢人
 */
public final class KickUserHandler extends BaseMessageHandler<KickUserConnectionMessage> {
  private Logger logger = ClientConfig.I.getLogger();

  @Override
  public KickUserConnectionMessage decode(Packet packet, Connection connection) {
    return new KickUserConnectionMessage(packet, connection);
  }

  @Override
  public void handle(KickUserConnectionMessage message) {
    logger.w(">>> receive kickUser message=%s", message);
    // What happens to the session after the kick is left to the listener.
    ClientConfig.I.getClientListener().onKickUser(message.deviceId, message.userId);
  }
}
