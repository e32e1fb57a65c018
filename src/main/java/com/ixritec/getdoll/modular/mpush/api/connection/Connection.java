package com.ixritec.getdoll.modular.mpush.api.connection;

import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

/**
 * The client's link to the push server, with the state of its current session.
 */
public interface Connection {

    SessionContext getSessionContext();

    Client getClient();

    boolean isConnected();

    void reconnect();

    void send(Packet packet);
}
