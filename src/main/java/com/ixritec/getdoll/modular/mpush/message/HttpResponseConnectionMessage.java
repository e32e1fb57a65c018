/*
 * Reads and writes the reply to a proxied HTTP request: status code, reason phrase, headers and
 * body, in that order. Headers are turned to and from text by the helpers of
 * HttpRequestConnectionMessage, so both directions share one header format.
 */
package com.ixritec.getdoll.modular.mpush.message;

import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.ByteBuf;

import java.nio.ByteBuffer;
import java.util.Map;

/**
 * HTTP_PROXY reply, with the request's session id. Body: int statusCode, string reasonPhrase,
 * string headers ("name:value" lines joined by '\n'), bytes body.
 */
public final class HttpResponseConnectionMessage extends ByteBufConnectionMessage {
    /**
     * A full 4-byte int; for example, 200 is written as 00 00 00 C8.
     */
    public int statusCode;
    public String reasonPhrase;
    public Map<String, String> headers;
    public byte[] body;

    public HttpResponseConnectionMessage(Packet packet, Connection connection) {
        super(packet, connection);
    }

    @Override
    protected void decode(ByteBuffer buffer) {
        statusCode = decodeInt(buffer);
        reasonPhrase = decodeString(buffer);
        // Always decodes to a map, which is empty when the sender wrote no headers, so lookups
        // need no null check.
        headers = HttpRequestConnectionMessage.headersFromString(decodeString(buffer));
        // Read last, with its own length prefix. A prefix of 0xFFFF followed by an int length lets
        // bodies of 65535 bytes or more through.
        body = decodeBytes(buffer);
    }

    @Override
    protected void encode(ByteBuf buffer) {
        encodeInt(buffer, statusCode);
        encodeString(buffer, reasonPhrase);
        encodeString(buffer, HttpRequestConnectionMessage.headersToString(headers));
        encodeBytes(buffer, body);
    }

    @Override
    public String toString() {
        return "HttpResponseMessage{" +
                "statusCode=" + statusCode +
                ", reasonPhrase='" + reasonPhrase + '\'' +
                ", headers=" + headers +
                ", body=" + (body == null ? 0 : body.length) +
                '}';
    }
}
