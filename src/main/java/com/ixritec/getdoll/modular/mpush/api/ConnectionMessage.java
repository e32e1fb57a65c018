package com.ixritec.getdoll.modular.mpush.api;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;

/**
 * A protocol message bound to a connection: the body of one packet, decoded into fields or
 * encoded from them.
 */
public interface ConnectionMessage {

    Connection getConnection();

    void decodeBody();

    void encodeBody();

    void send();

    void sendRaw();
}
