/*
 * Holds one proxied HTTP call in final fields that are set once in the constructor. The getters
 * return the same map and array that were passed in, so changing those objects afterwards changes
 * the request.
 */
package com.ixritec.getdoll.modular.mpush.api.http;

import java.util.Map;

/**
 * An HTTP request that the client sends through the push connection (HTTP_PROXY).
 * Method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE.
 */
public final class HttpRequest {
    private final byte method;
    private final String uri;
    private final Map<String, String> headers;
    private final byte[] body;
    private final int timeout;

    public HttpRequest(byte method, String uri, Map<String, String> headers, byte[] body, int timeout) {
        this.method = method;
        this.uri = uri;
        this.headers = headers;
        this.body = body;
        this.timeout = timeout;
    }

    public byte getMethod() {
        return method;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBody() {
        return body;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public String toString() {
        // Prints the body's length rather than its bytes (0 when the body is null) and leaves out
        // timeout.
        return "HttpRequest{" +
                "method=" + method +
                ", uri='" + uri + '\'' +
                ", headers=" + headers +
                ", body=" + (body == null ? 0 : body.length) +
                '}';
    }
}
