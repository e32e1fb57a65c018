/*
 * Carries an HTTP request proxied through the push connection. decode and encode handle method,
 * uri, headers and body in that order. Headers travel as one string, which the two static helpers
 * convert to and from a map; HttpResponseConnectionMessage uses the same helpers for its headers.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * HTTP_PROXY request: an HTTP call the server makes for the client. Body: byte method,
 * string uri, string headers ("name:value" lines joined by '\n'), bytes body.
 */
public final class HttpRequestConnectionMessage extends ByteBufConnectionMessage {
    public byte method;
    public String uri;
    /**
     * Never null after decode: a missing or empty header string gives an empty HashMap.
     */
    public Map<String, String> headers;
    /**
     * An empty array, not null, after decoding a zero-length body.
     */
    public byte[] body;

    public HttpRequestConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    public HttpRequestConnectionMessage(Connection connection) {
        super(new Packet(Command.HTTP_PROXY), connection);
    }

    @Override
    protected void decode(ByteBuffer buffer) {
        method = decodeByte(buffer);
        uri = decodeString(buffer);
        headers = headersFromString(decodeString(buffer));
        body = decodeBytes(buffer);
    }

    @Override
    protected void encode(ByteBuf buffer) {
        encodeByte(buffer, method);
        encodeString(buffer, uri);
        encodeString(buffer, headersToString(headers));
        encodeBytes(buffer, body);
    }

    /**
     * Returns null for a null or empty map, which encodeString writes as a zero length, just as
     * for an empty string.
     */
    static String headersToString(Map<String, String> headers) {
        if (headers == null || headers.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Lines follow the map's iteration order. For example, Host=a and Accept=b become
        // "Host:a\nAccept:b", possibly with the two lines swapped.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.toString();
    }

    static Map<String, String> headersFromString(String text) {
        Map<String, String> headers = new HashMap<>();
        if (text == null || text.length() == 0) {
            return headers;
        }
        // Each line is split at its first colon, so "Host: a:80" yields the key "Host" and the
        // value "a:80" after trimming.
        for (String line : text.split("\n")) {
            int index = line.indexOf(':');
            // index > 0 drops lines with no colon and lines that start with one, since these have
            // no name. A repeated name keeps its last value.
            if (index > 0) {
                headers.put(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
        }
        return headers;
    }

    @Override
    public String toString() {
        return "HttpRequestMessage{" +
                "method=" + method +
                ", uri='" + uri + '\'' +
                ", headers=" + headers +
                ", body=" + (body == null ? 0 : body.length) +
                '}';
    }
}
