/*
 * Declares the operations a push client offers; push and sendHttp run asynchronously and return a
 * Future for the Boolean outcome or the HttpResponse, while healthCheck answers directly.
 */
package com.ixritec.getdoll.modular.mpush.api.protocol;

import com.ixritec.getdoll.modular.mpush.api.http.HttpRequest;
import com.ixritec.getdoll.modular.mpush.api.http.HttpResponse;
import com.ixritec.getdoll.modular.mpush.api.push.PushContext;

import java.util.concurrent.Future;

public interface MPushProtocol {
    void fastConnect();

    void bindUser(String userId, String tags);

    void unbindUser();

    void handshake();

    void ack(int cmd);

    Future<Boolean> push(PushContext ctx);

    boolean healthCheck();

    Future<HttpResponse> sendHttp(HttpRequest request);
}
