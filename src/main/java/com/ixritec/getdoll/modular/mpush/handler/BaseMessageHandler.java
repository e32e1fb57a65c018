/*
 * Gives every packet handler one fixed flow: the subclass's decode builds a typed message, its
 * body is decoded, the message may be appended to the day's log file, and then the subclass's
 * typed handle runs. Subclasses supply only decode and handle(T), and the Packet-based handle sets
 * their order.
 */
package com.ixritec.getdoll.modular.mpush.handler;

import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.mpush.api.ConnectionMessage;
import com.ixritec.getdoll.modular.mpush.api.MessageHandler;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomNotifyConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.Date;

public abstract class BaseMessageHandler<T extends ConnectionMessage> implements MessageHandler {
  @Override
  public void handle(Packet packet, Connection connection) {
    T t = decode(packet, connection);
    // A null from decode ends the flow with no body decoding, logging or handling.
    if (t != null) {
      t.decodeBody();
      // Meeting-room notify and result messages skip the log, and so do devil-game operations with
      // operate 2. Because && binds tighter than ||, the operate check applies only to the devil
      // message.
      if (!(t instanceof RunMeetingRoomNotifyConnectionMessage
          || t instanceof RunMeetingRoomResultConnectionMessage
          || t instanceof DevilGameOperateConnectionMessage && ((DevilGameOperateConnectionMessage) t).operate == 2)) {

        // Writes only when a user id is set.
        if (!StringUtil.isEmpty(UserUtils.getUserId(CF.getInstance()))) {
          FileUtil.input2File(
              DateUtils.dateFormatYMDHMS.format(new Date(System.currentTimeMillis())) + " receive: "
                  + t.toString() + "\n", Log.getLogDirDay(null), Log.getLogFileName(false, false, null));
        }
      }
      handle(t);
    }
  }

  public abstract T decode(Packet packet, Connection connection);

  public abstract void handle(T message);
}
