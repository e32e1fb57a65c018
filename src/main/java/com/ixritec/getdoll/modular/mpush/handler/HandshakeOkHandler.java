/*
 * Completes a successful handshake. decode wraps the packet in a HandshakeOkConnectionMessage.
 * handle copies the granted heartbeat into the connection's session context, saves the session for
 * a later fast connect when it can, and then calls the client listener. The session storage and
 * the listener are both read from the ClientConfig.I singleton on each reply.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionContext;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionStorage;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.HandshakeOkConnectionMessage;
import com.ixritec.getdoll.modular.mpush.security.AesCipher;
import com.ixritec.getdoll.modular.mpush.session.PersistentSession;
import com.ixritec.getdoll.modular.mpush.util.Strings;

/**
 * Stores the granted heartbeat on the session (which marks the handshake done), keeps the session
 * for a later fast connect, and reports the handshake to the listener.
 */
public final class HandshakeOkHandler extends BaseMessageHandler<HandshakeOkConnectionMessage> {
  /**
   * Taken from ClientConfig.I once, when the handler is built, so a logger configured later is not
   * picked up by this instance.
   */
  private final Logger logger = ClientConfig.I.getLogger();

  @Override
  public HandshakeOkConnectionMessage decode(Packet packet, Connection connection) {
    return new HandshakeOkConnectionMessage(packet, connection);
  }

  @Override
  public void handle(HandshakeOkConnectionMessage message) {
    logger.w(">>> handshake ok message=%s", message);
    Connection connection = message.getConnection();
    SessionContext context = connection.getSessionContext();
    // The heartbeat is stored before the session is saved and before the listener runs, so code
    // reacting to onHandshakeOk already finds the new value on the context.
    context.setHeartbeat(message.heartbeat);
    SessionStorage storage = ClientConfig.I.getSessionStorage();
    // Saving needs all three: a storage, a non-blank session id, and an AES cipher whose key
    // PersistentSession.encode can keep. If any is missing, nothing is saved and there is no
    // session to resume later, but the listener is still called.
    if (storage != null && !Strings.isBlank(message.sessionId) && context.cipher instanceof AesCipher) {
      storage.saveSession(PersistentSession.encode(message.sessionId, message.expireTime, (AesCipher) context.cipher));
    }
    ClientConfig.I.getClientListener().onHandshakeOk(connection.getClient(), message.heartbeat);
  }
}
