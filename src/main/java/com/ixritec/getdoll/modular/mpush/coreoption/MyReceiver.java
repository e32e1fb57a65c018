/*
 * Handles the push service's broadcasts by action name: a received push message is acknowledged,
 * parsed from nested JSON and shown as a system notification whose click comes back to this
 * receiver, while connection, bind and game broadcasts become EventBus events. The room, option,
 * extend and bind branches post the same event classes and CommonEvent codes as EventSendUtil's
 * listener callbacks, so subscribers behave alike whichever path delivers a result. Room notices
 * and personal extend results follow the same decision rules as in EventSendUtil, using the
 * receiver's Context.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IORoomResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.OptionMachineResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomExtendEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.mpush.android.MPush;
import com.ixritec.getdoll.modular.mpush.android.Notifications;
import com.ixritec.getdoll.modular.mpush.api.Constants;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.event.PersonExtendResultEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver mpush";
    //是否显示退屏通知
    private static final boolean isToast = false;

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("com.mpush.MESSAGE_RECEIVED".equals(intent.getAction())) {
            byte[] content = intent.getByteArrayExtra("push_message");
            int messageId = intent.getIntExtra("push_message_id", 0);
            // The acknowledgement is sent before the content is checked, so empty or unparseable
            // payloads are still acknowledged; an id of 0, the default when the extra is missing,
            // or below sends no ack.
            if (messageId > 0) MPush.I.ack(messageId);

            if (content == null || content.length <= 0) return;

            String msg = new String(content, Constants.UTF_8);
            if (TextUtils.isEmpty(msg)) return;

            // fromJson returns null on any parse failure, and then no notification is shown.
            NotificationDO notice = fromJson(msg);

            if (notice != null) {
                // 弹出通知
                Intent clickIntent = new Intent();
                // The click intent targets this receiver explicitly with the NOTIFICATION_OPENED
                // action, so tapping the notification lands in the branch below that cleans it up.
                clickIntent.setClass(context, MyReceiver.class);
                clickIntent.setAction("com.mpush.NOTIFICATION_OPENED");
                if (notice.getExtras() != null) {
                    clickIntent.putExtra("my_extra", notice.getExtras().toString());
                }
                // Empty fields fall back in order: title to "MPush", then ticker and content to
                // the title; e.g. a payload with only content "Hi" ends with title "MPush", ticker
                // "MPush" and content "Hi".
                if (TextUtils.isEmpty(notice.getTitle())) notice.setTitle("MPush");
                if (TextUtils.isEmpty(notice.getTicker())) notice.setTicker(notice.getTitle());
                if (TextUtils.isEmpty(notice.getContent())) notice.setContent(notice.getTitle());

                Notifications.I.notify(notice, clickIntent);
            }
        } else if ("com.mpush.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 点击通知栏
            Notifications.I.clean(intent);
            intent.getStringExtra("my_extra");
        } else if ("com.mpush.KICK_USER".equals(intent.getAction())) {
            // 被踢下线
        } else if ("com.mpush.BIND_USER".equals(intent.getAction())) {
            // 绑定用户结果
            boolean success = intent.getBooleanExtra("bind_ret", false);
            // Same codes as EventSendUtil.onBind: 6 bound, 7 failed; a missing bind_ret extra
            // counts as failure.
            EventBus.getDefault().post(new CommonEvent(success ? 6 : 7));
        } else if ("com.mpush.UNBIND_USER".equals(intent.getAction())) {
            // 解绑用户结果

        } else if ("com.mpush.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            // 连接状态改变
            boolean connected = intent.getBooleanExtra("connect_state", false);


            Log.v(TAG, connected ? "MPUSH连接建立成功" : "MPUSH连接断开");

            // A missing connect_state extra reads as false and posts 5.
            EventBus.getDefault().post(new CommonEvent(connected ? 4 : 5));

        } else if ("com.mpush.HANDSHAKE_OK".equals(intent.getAction())) {
            // 握手成功
            int heartbeat = intent.getIntExtra("heartbeat", 0);
            // Only logs here; the delayed heartbeat message is scheduled in
            // EventSendUtil.onHandshakeOk.
            Log.v(TAG, "MPUSH握手成功, 心跳:" + heartbeat);
        }
        //接收到option result返回结果
        else if ("com.mpush.optionmessage".equals(intent.getAction())) {
            // The extra must hold a serialized OptionResultEntity or the cast throws; a missing
            // extra posts an event with a null result.
            OptionResultEntity result = (OptionResultEntity) intent.getSerializableExtra("optionMessage");
            EventBus.getDefault().post(new OptionMachineResultEvent(result));
        }
        //进房间返回信息
        else if ("com.mpush.ioroommessage".equals(intent.getAction()) || "com.mpush.ioroom.egg.message".equals(intent.getAction())) {
            // Both the normal and the egg room action read the ioroommessage key and post
            // IORoomResultEvent, unlike the listener path where egg rooms get
            // IOEggRoomResultEvent.
            RoomStatusEntity result = (RoomStatusEntity) intent.getSerializableExtra("ioroommessage");
            EventBus.getDefault().post(new IORoomResultEvent(result));
        }
        //房间信息
        else if ("com.mpush.roomnotifymessage".equals(intent.getAction())) {
            RoomNotifyEntity result = (RoomNotifyEntity) intent.getSerializableExtra("roomnotifymessage");
            doRoomNotifyMessage(result);
        }
        //房间续租
        else if ("com.mpush.roomEXTENDmessage".equals(intent.getAction())) {
            RoomExtendResultEntity result = (RoomExtendResultEntity) intent.getSerializableExtra("roomEXTENDmessage");
            EventBus.getDefault().post(new RoomExtendEvent(result));
        }
        //个人信息续租
        else if ("com.mpush.personEXTENDmessage".equals(intent.getAction())) {
            PersonExtendResultEntity result = (PersonExtendResultEntity) intent.getSerializableExtra("personEXTENDmessage");

            // The personEXTENDmessage extra must be present because getResult is called on it
            // directly; the branching matches EventSendUtil.personExtendResult but checks the user
            // against the receiver's Context.
            byte resultcode = result.getResult();

            if(result.getOption()==4){
                if(resultcode==6) {
                    EventBus.getDefault().post(new PersonExtendResultEvent(result));
                }else if (resultcode==8){
                    EventBus.getDefault().post(new CommonEvent(11));
                }else if(resultcode==7){
                    EventBus.getDefault().post(new CommonEvent(12));
                }

            }else {

                if (resultcode == 2 && result.getUserId().equals(UserUtils.getUserId(context))) {
                    UserServerAPI.getUserInfo(context, null);
                }else if(resultcode == 3){
                    EventBus.getDefault().post(new CommonEvent(10));

                } else {
                    doNimAudioMessage(context, result);

                }
            }

        }

    }

    //房间通知信息
    private void doRoomNotifyMessage(RoomNotifyEntity result) {
        if (result != null) {
            // Type 36 sets the shared CommUtils.commentSwitch from the message's first field and
            // posts nothing; every other type is posted as RoomNotifyEvent.
            if (result.getType() == 36) {
                String message = result.getMessage();
                if (!StringUtil.isEmpty(message)) {
                    String[] spliteDatas = message.split(Constans.BARRAGE_SPLITE_REGEX);
                    CommUtils.commentSwitch = NumberUtils.getIntValue(spliteDatas[0]);
                }
            } else {
                EventBus.getDefault().post(new RoomNotifyEvent(result));
            }
        }
    }

    private void doNimAudioMessage(Context context, PersonExtendResultEntity result) {
        if (result != null && UserUtils.getUserId(context).equals(result.getUserId())) {
            result.getResult();
            String message = result.getContent();
            if (message != null) {
                String roomNo = message.split(Constans.BARRAGE_SPLITE_REGEX)[0];
            }
        }
    }

    private NotificationDO fromJson(String msg) {
        try {
            JSONObject msgJson = new JSONObject(msg);
            String notificationText = msgJson.optString("content");
            // The outer object's content field is itself a JSON string; if it is missing,
            // optString gives an empty string, the inner parse throws, and the method returns
            // null.
            JSONObject json = new JSONObject(notificationText);

            NotificationDO notice = new NotificationDO();
            notice.setContent(json.optString("content"));
            notice.setTitle(json.optString("title"));
            notice.setTicker(json.optString("ticker"));
            // nid defaults to 1 when absent, so notices without an id all share id 1.
            notice.setNid(json.optInt("nid", 1));
            notice.setExtras(json.optJSONObject("extras"));

            return notice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
