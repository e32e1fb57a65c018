package com.ixritec.getdoll.modular.mpush.api;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;

/**
 * Handles one received packet of the command it is registered for.
 */
public interface MessageHandler {
    void handle(Packet packet, Connection connection);
}
