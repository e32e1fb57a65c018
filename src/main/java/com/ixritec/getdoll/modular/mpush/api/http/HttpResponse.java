/*
 * Carries a proxied HTTP reply in public final fields set by the constructor; headers and body are
 * the objects passed in.
 */
package com.ixritec.getdoll.modular.mpush.api.http;

import java.util.Map;

/**
 * The reply to an HttpRequest sent through the push connection.
 */
public final class HttpResponse {
    public final int statusCode;
    public final String reasonPhrase;
    public final Map<String, String> headers;
    public final byte[] body;

    public HttpResponse(int statusCode, String reasonPhrase, Map<String, String> headers, byte[] body) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.headers = headers;
        this.body = body;
    }

    @Override
    public String toString() {
        // Prints the body's length, or 0 when it is null, instead of its bytes.
        return "HttpResponse{" +
                "statusCode=" + statusCode +
                ", reasonPhrase='" + reasonPhrase + '\'' +
                ", headers=" + headers +
                ", body=" + (body == null ? 0 : body.length) +
                '}';
    }
}
