package com.ixritec.getdoll.modular.mpush.api.connection;

/**
 * Keeps the session of the last handshake (see PersistentSession) so that the next connection can
 * resume it with a fast connect.
 */
public interface SessionStorage {

    void saveSession(String sessionContext);

    String getSession();

    void clearSession();
}
