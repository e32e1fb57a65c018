/*
 * Turns incoming acknowledgement packets into AckConnectionMessage objects, so the shared
 * BaseMessageHandler flow can decode their bodies and log them.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.AckRequestMgr;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.AckConnectionMessage;

/**
 * 客户端消息确认handler
 */
public class AckHandler extends BaseMessageHandler<AckConnectionMessage> {
  private final Logger logger = ClientConfig.I.getLogger();

  private final AckRequestMgr ackRequestMgr = AckRequestMgr.I();

  @Override
  public AckConnectionMessage decode(Packet packet, Connection connection) {
    // Always returns a non-null message, so the base flow decodes the body and, when a user id is
    // set, writes it to the day's log file.
    return new AckConnectionMessage(packet, connection);
  }

  @Override
  public void handle(AckConnectionMessage message) {
  }
}
