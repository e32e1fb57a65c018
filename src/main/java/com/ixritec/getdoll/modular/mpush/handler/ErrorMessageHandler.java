/*
 * Reacts to server error messages by logging them and choosing a recovery by the failed command. A
 * fast-connect error drops the stored session and starts a full handshake, a handshake error stops
 * the client, and any other error reconnects a connection that is no longer connected.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.message.ErrorConnectionMessage;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.Date;

/**
 * 客户端错误消息handler
 *
 */
public final class ErrorMessageHandler extends BaseMessageHandler<ErrorConnectionMessage> {

  private final Logger logger = ClientConfig.I.getLogger();

  @Override
  public ErrorConnectionMessage decode(Packet packet, Connection connection) {
    return new ErrorConnectionMessage(packet, connection);
  }

  @Override
  public void handle(ErrorConnectionMessage message) {
    logger.w(">>> receive an error message=%s", message);
    setLogRecord(message);
    // The session is cleared before handshake is called, so the handshake starts after the stored
    // session is gone.
    if (message.cmd == Command.FAST_CONNECT.cmd) {
      ClientConfig.I.getSessionStorage().clearSession();
      message.getConnection().getClient().handshake();
    } else if (message.cmd == Command.HANDSHAKE.cmd) {
      message.getConnection().getClient().stop();
    } else {
      // A live connection is left alone; only a disconnected one is asked to reconnect.
      if (message.getConnection() != null && !message.getConnection().isConnected()) {
        message.getConnection().reconnect();
      }
    }
  }

  /**
   * Writes only when a user id is set, and unlike the base handler's log it passes true as the
   * second flag to getLogFileName.
   */
  private void setLogRecord(ErrorConnectionMessage message) {
    if (!StringUtil.isEmpty(UserUtils.getUserId(CF.getInstance()))) {
      FileUtil.input2File(
          DateUtils.dateFormatYMDHMS.format(new Date(System.currentTimeMillis())) + "  receive an error message : "
              + message + "\n", Log.getLogDirDay(null), Log.getLogFileName(false, true, null));
    }
  }
}
