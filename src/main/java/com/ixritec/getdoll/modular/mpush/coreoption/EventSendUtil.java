/*
 * Receives callbacks from the push client and republishes them on the default EventBus, so screens
 * that subscribe to the event classes learn of connection, room, game and account results without
 * holding the client. Connection states and a few account outcomes become CommonEvent codes: 4
 * connected, 5 disconnected, 6 bound, 7 bind failed or unbound, and 10 to 12 for account results.
 * These match the codes MyReceiver posts from broadcasts. The handshake callback also starts a
 * delayed message 12 on the object from CF.getMessageHandler(), and onHealthCheck posts it again
 * after each passing health check.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

import android.content.Context;

import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NumberUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilBarrageEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilIORoomResultEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilOptionResultEvent;
import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.grabdoll.event.CommonEvent;
import com.ixritec.getdoll.modular.grabdoll.event.EggRoomOptionResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IOEggRoomResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IORoomResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.OptionMachineResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomExtendEvent;
import com.ixritec.getdoll.modular.grabdoll.event.RoomNotifyEvent;
import com.ixritec.getdoll.modular.grabdoll.utils.CommUtils;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallBarrageEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallOptionResultEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallRoomResultEvent;
import com.ixritec.getdoll.modular.mpush.android.MPush;
import com.ixritec.getdoll.modular.mpush.android.MPushReceiver;
import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.GashaponRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomNotifyConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomResultConnectionMessage;
import com.ixritec.getdoll.modular.user.api.UserServerAPI;
import com.ixritec.getdoll.modular.user.event.PersonExtendResultEvent;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps no fields beyond TAG; every value a callback needs comes from its argument or from static
 * helpers and static state such as MPushReceiver.delay and CommUtils.commentSwitch.
 */
public class EventSendUtil implements ClientListener {

    private static final String TAG = EventSendUtil.class.getSimpleName();

    @Override
    public void onConnected(Client client) {
        // Code 4 is the same code MyReceiver posts when a connectivity broadcast reports a
        // connection, so one subscriber covers both delivery paths.
        EventBus.getDefault().post(new CommonEvent(4));
    }

    @Override
    public void onDisConnected(Client client) {
        // Code 5 pairs with 4 as the disconnected state, matching MyReceiver's connectivity
        // branch.
        EventBus.getDefault().post(new CommonEvent(5));
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {
        // The heartbeat interval is used as milliseconds, one second shorter, so message 12 fires
        // a second before each interval ends; e.g. heartbeat 30000 gives a delay of 29000, and a
        // heartbeat of 1000 or less gives zero or below, which Android's Handler treats as no
        // delay.
        MPushReceiver.delay = heartbeat - 1000;
        // The hasMessages(12) check keeps a repeated handshake, such as one after a reconnect,
        // from starting a second delayed chain of message 12 alongside the first.
        Log.e("mpush", "onHandshakeOk====" + CF.getMessageHandler());
        // 12: 心跳消息
        if (CF.getMessageHandler() != null && !CF.getMessageHandler().hasMessages(12))
            CF.getMessageHandler().sendEmptyMessageDelayed(12, MPushReceiver.delay);
    }

    @Override
    public void onBind(boolean success, String userId) {
        // Code 6 is posted for a successful bind and 7 for a failed bind, matching MyReceiver.
        EventBus.getDefault().post(new CommonEvent(success ? 6 : 7));

    }

    @Override
    public void onUnbind(boolean success, String userId) {
        // Posts 7 whether or not the unbind succeeded, the same code as a failed bind, so
        // subscribers cannot tell the two apart by code alone.
        EventBus.getDefault().post(new CommonEvent(7));

    }

    @Override
    public void onKickUser(String deviceId, String userId) {
    }

    @Override
    public void onReceivePush(Client client, byte[] content, int messageId) {
    }

    @Override
    public void onReceiveOptionMachine(OptionResultEntity result) {
        // OptionMachineResultEvent is the same event MyReceiver posts for the optionmessage
        // broadcast.
        EventBus.getDefault().post(new OptionMachineResultEvent(result));

    }

    @Override
    public void inOrOutRoomResult(RoomStatusEntity result) {
        // Both this callback and MyReceiver's ioroom broadcasts produce IORoomResultEvent.
        EventBus.getDefault().post(new IORoomResultEvent(result));
    }

    @Override
    public void inOrOutEggRoomResult(GashaponRoomResultConnectionMessage message) {

        // Egg rooms get their own event type here, carrying the raw connection message, whereas
        // MyReceiver maps the egg ioroom broadcast onto IORoomResultEvent.
        EventBus.getDefault().post(new IOEggRoomResultEvent(message));

    }

    @Override
    public void ioDevilRoomResult(DevilIORoomConnectionMessage message) {
        EventBus.getDefault().post(new DevilIORoomResultEvent(message));

    }

    @Override
    public void eggRoomOptionResult(EggOptionReConnectionMessage message) {
        EventBus.getDefault().post(new EggRoomOptionResultEvent(message));

    }

    //恶魔城操作结果
    @Override
    public void devilOptionResult(DevilGameOperateConnectionMessage message) {
        EventBus.getDefault().post(new DevilOptionResultEvent(message));

    }


    //魔球房间通知结果
    @Override
    public void magicBallRoomNotify(MagicBallBarrageConnectionMessage message) {
        EventBus.getDefault().post(new MagicBallBarrageEvent(message));

    }

    //魔球进入房间结果

    @Override
    public void ioMagicBallRoomResult(MagicBallIORoomConnectionMessage message) {
        EventBus.getDefault().post(new MagicBallRoomResultEvent(message));

    }

    //魔球游戏操作结果（视频游戏操作）
    @Override
    public void magicBallOptionResult(MagicBallOperateConnectionMessage message) {
        EventBus.getDefault().post(new MagicBallOptionResultEvent(message));

    }

    //房间通知信息
    @Override
    public void roomNotify(RoomNotifyEntity result) {
        // Room notices go through doRoomNotifyMessage, which may consume a notice instead of
        // posting an event.
        doRoomNotifyMessage(result);

    }

    //恶魔城房间通知
    @Override
    public void devilRoomNotify(DevilBarrageConnectionMessage message) {
        EventBus.getDefault().post(new DevilBarrageEvent(message));

    }


    //房间续租结果

    @Override
    public void roomExtendResult(RoomExtendResultEntity result) {
        EventBus.getDefault().post(new RoomExtendEvent(result));
    }


    //运营会进入房间结果
    @Override
    public void inOrRunMeetingRoomResult(RunMeetingRoomResultConnectionMessage message) {

    }

    //运营会操作结果
    @Override
    public void runMeetingOptionResult(RunMeetingOptionReConnectionMessage message) {

    }

    //运营会通知结果
    @Override
    public void runMeetingNotifyResult(RunMeetingRoomNotifyConnectionMessage message) {

    }




    @Override
    public void personExtendResult(PersonExtendResultEntity result) {


        // Dispatch depends on the pair of option and result: option 4 uses result codes 6, 8 and
        // 7, and any other option uses 2 and 3 and hands everything else to doNimAudioMessage. The
        // result argument must be non-null since getResult is called first.
        byte resultcode = result.getResult();

        // With option 4, result 6 forwards the whole entity as PersonExtendResultEvent, 8 and 7
        // become CommonEvent 11 and 12, and any other code is dropped; e.g. option 4 with result 5
        // posts nothing.
        if (result.getOption() == 4) {
            if (resultcode == 6) {
                EventBus.getDefault().post(new PersonExtendResultEvent(result));
            } else if (resultcode == 8) {
                EventBus.getDefault().post(new CommonEvent(11));
            } else if (resultcode == 7) {
                EventBus.getDefault().post(new CommonEvent(12));
            }

        } else {

            // Result 2 refreshes the profile only when it is addressed to the signed-in user;
            // result 2 for another user falls through to doNimAudioMessage, whose own user check
            // then stops it. getUserId() must be non-null here because equals is called on it.
            if (resultcode == 2 && result.getUserId().equals(UserUtils.getUserId(CF.getInstance()))) {
                UserServerAPI.getUserInfo(CF.getInstance(), null);
            } else if (resultcode == 3) {
                EventBus.getDefault().post(new CommonEvent(10));

            } else {
                doNimAudioMessage(CF.getInstance(), result);

            }

        }

    }


    //房间通知信息
    private void doRoomNotifyMessage(RoomNotifyEntity result) {
        // A null notice is ignored.
        if (result != null) {
            // Type 36 carries a setting rather than a notice for the screen: it is consumed here
            // and no RoomNotifyEvent is posted.
            if (result.getType() == 36) {
                String message = result.getMessage();
                if (!StringUtil.isEmpty(message)) {
                    String[] spliteDatas = message.split(Constans.BARRAGE_SPLITE_REGEX);
                    // Only the first field is parsed by NumberUtils.getIntValue into the shared
                    // static CommUtils.commentSwitch, so e.g. a message whose first field is "0"
                    // sets the switch to 0 for every reader of CommUtils.
                    CommUtils.commentSwitch = NumberUtils.getIntValue(spliteDatas[0]);
                }
            } else {
                EventBus.getDefault().post(new RoomNotifyEvent(result));
            }
        }
    }

    private void doNimAudioMessage(Context context, PersonExtendResultEntity result) {
        // Acts only on results for the signed-in user; UserUtils.getUserId(context) must be
        // non-null since equals is called on it.
        if (result != null && UserUtils.getUserId(context).equals(result.getUserId())) {
            result.getResult();
            String message = result.getContent();
            if (message != null) {
                String roomNo = message.split(Constans.BARRAGE_SPLITE_REGEX)[0];
            }
        }
    }

    /**
     * Static, so it runs without a listener instance. Each step is gated: MPush.I must have
     * started and its client must be running, then healthCheck() must return true before message
     * 12 is scheduled again with MPushReceiver.delay; a failed check or a stopped client ends the
     * chain until the next handshake starts it.
     */
    public static void onHealthCheck() {
        Log.v("mpush", "onHealthCheck======");

        if (MPush.I.hasStarted()) {
            Log.v("mpush", "onReceive====== ACTION_HEALTH_CHECK 02   ");
            if (MPush.I.client.isRunning()) {
                Log.v("mpush", "onReceive====== ACTION_HEALTH_CHECK 03   ");
                if (MPush.I.client.healthCheck()) {
                    Log.v("mpush", "onReceive====== ACTION_HEALTH_CHECK 04   ");
                    CF.getMessageHandler().sendEmptyMessageDelayed(12, MPushReceiver.delay);
                }
            }
            // Logged whenever the client has started, whether or not the check passed.
            Log.v("mpush", "onReceive====== ACTION_HEALTH_CHECK 05   ");
        }
    }
}
