package com.ixritec.getdoll.modular.mpush.api.connection;

/**
 * State of one connection's session: the cipher of the packet bodies, the heartbeat the server
 * granted (a handshake or fast connect is complete once it is set) and the bound user.
 */
public final class SessionContext {
    public int heartbeat;
    public Cipher cipher;
    public String bindUser;
    public String tags;

    public void changeCipher(Cipher cipher) {
        this.cipher = cipher;
    }

    public SessionContext setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
        return this;
    }

    public SessionContext setBindUser(String bindUser) {
        this.bindUser = bindUser;
        return this;
    }

    public SessionContext setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public boolean handshakeOk() {
        return heartbeat > 0;
    }

    @Override
    public String toString() {
        return "SessionContext{" +
                "heartbeat=" + heartbeat +
                ", cipher=" + cipher +
                ", bindUser='" + bindUser + '\'' +
                ", tags='" + tags + '\'' +
                '}';
    }
}
