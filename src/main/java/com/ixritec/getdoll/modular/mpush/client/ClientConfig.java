package com.ixritec.getdoll.modular.mpush.client;

import android.os.Build;

import com.ixritec.getdoll.modular.mpush.android.MPushLog;
import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionStorage;

/**
 * Settings of the push client: the server address ("host:port"), the server's RSA public key
 * (Base64 of the X.509 key), the device and user, the heartbeat range offered in the handshake,
 * the log and the listener. build() makes a new config and makes it the current one (I).
 */
public final class ClientConfig {
    /**
     * Default heartbeat, in milliseconds, offered to the server as both minimum and maximum.
     */
    public static final int DEF_HEARTBEAT = 3 * 60 * 1000;

    public static ClientConfig I = new ClientConfig();

    private final DefaultClientListener clientListener = new DefaultClientListener();
    private String allotServer;
    private String publicKey;
    private String deviceId;
    private String osName = "Android";
    private String osVersion = Build.VERSION.RELEASE;
    private String clientVersion;
    private String userId;
    private String tags;
    private int maxHeartbeat = DEF_HEARTBEAT;
    private int minHeartbeat = DEF_HEARTBEAT;
    private SessionStorage sessionStorage;
    private Logger logger = new MPushLog();
    private boolean logEnabled;
    private boolean enableHttpProxy;

    public static ClientConfig build() {
        return I = new ClientConfig();
    }

    /**
     * Makes the client for this config.
     */
    public Client create() {
        return new MPushClient(this);
    }

    /**
     * Drops this config: the current config becomes an empty one.
     */
    public void destroy() {
        if (I == this) {
            I = new ClientConfig();
        }
    }

    public ClientListener getClientListener() {
        return clientListener;
    }

    /**
     * The listener is wrapped by the config's DefaultClientListener, which also drives fast connect
     * and binding.
     */
    public ClientConfig setClientListener(ClientListener listener) {
        this.clientListener.setListener(listener);
        return this;
    }

    public String getAllotServer() {
        return allotServer;
    }

    public ClientConfig setAllotServer(String allotServer) {
        this.allotServer = allotServer;
        return this;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public ClientConfig setPublicKey(String publicKey) {
        this.publicKey = publicKey;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ClientConfig setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getOsName() {
        return osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public ClientConfig setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public ClientConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getTags() {
        return tags;
    }

    public ClientConfig setTags(String tags) {
        this.tags = tags;
        return this;
    }

    public int getMaxHeartbeat() {
        return maxHeartbeat;
    }

    public int getMinHeartbeat() {
        return minHeartbeat;
    }

    public SessionStorage getSessionStorage() {
        return sessionStorage;
    }

    public ClientConfig setSessionStorage(SessionStorage sessionStorage) {
        this.sessionStorage = sessionStorage;
        return this;
    }

    public Logger getLogger() {
        return logger;
    }

    public ClientConfig setLogger(Logger logger) {
        this.logger = logger;
        this.logger.enable(logEnabled);
        return this;
    }

    public ClientConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        this.logger.enable(logEnabled);
        return this;
    }

    public boolean isEnableHttpProxy() {
        return enableHttpProxy;
    }

    public ClientConfig setEnableHttpProxy(boolean enableHttpProxy) {
        this.enableHttpProxy = enableHttpProxy;
        return this;
    }
}
