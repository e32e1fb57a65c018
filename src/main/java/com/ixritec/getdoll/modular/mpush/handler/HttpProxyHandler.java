/*
 * Delivers HTTP responses relayed over the push connection to the requests waiting on them. The
 * reply's session id finds and removes the pending task in HttpRequestMgr, and the status, reason,
 * headers and body become an HttpResponse set on that task.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.http.HttpResponse;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.client.HttpRequestMgr;
import com.ixritec.getdoll.modular.mpush.message.HttpResponseConnectionMessage;

/**
 * 处理服务端返回Http消息
 **/
public final class HttpProxyHandler extends BaseMessageHandler<HttpResponseConnectionMessage> {

  private final Logger logger = ClientConfig.I.getLogger();
  private final HttpRequestMgr httpRequestMgr = HttpRequestMgr.I();

  @Override
  public HttpResponseConnectionMessage decode(Packet packet, Connection connection) {
    return new HttpResponseConnectionMessage(packet, connection);
  }

  @Override
  public void handle(HttpResponseConnectionMessage message) {
    HttpRequestMgr.RequestTask requestTask = httpRequestMgr.getAndRemove(message.getSessionId());
    // With no pending task for the session id, as with a second reply after the first removed it,
    // the response is dropped and only logged.
    if (requestTask != null) {
      HttpResponse response = new HttpResponse(message.statusCode, message.reasonPhrase, message.headers, message.body);
      requestTask.setResponse(response);
    }

    logger.d(">>> receive one response, sessionId=%d, statusCode=%d", message.getSessionId(), message.statusCode);
  }
}
