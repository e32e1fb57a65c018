/*
 * Hosts the push client as an Android service and relays each client callback to the rest of the
 * app. Connection, account and room-entity callbacks become broadcasts tagged with
 * CATEGORY_MPUSH_CLIENT and scoped to this package. Egg, devil and magic-ball game results are
 * posted on the default EventBus instead. onStartCommand creates and starts the client; if
 * creation fails, the service schedules its own restart through AlarmManager and stops.
 * onHandshakeOk starts the MPushReceiver alarm from the negotiated heartbeat, and onDisConnected
 * and onDestroy cancel it.
 */
package com.ixritec.getdoll.modular.mpush.android;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.ixritec.getdoll.R;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilBarrageEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilIORoomResultEvent;
import com.ixritec.getdoll.modular.gameDevilCastle.event.DevilOptionResultEvent;
import com.ixritec.getdoll.modular.grabdoll.entity.OptionResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.PersonExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomExtendResultEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomNotifyEntity;
import com.ixritec.getdoll.modular.grabdoll.entity.RoomStatusEntity;
import com.ixritec.getdoll.modular.grabdoll.event.EggRoomOptionResultEvent;
import com.ixritec.getdoll.modular.grabdoll.event.IOEggRoomResultEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallBarrageEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallOptionResultEvent;
import com.ixritec.getdoll.modular.magicBall.event.MagicBallRoomResultEvent;
import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.ClientListener;
import com.ixritec.getdoll.modular.mpush.client.DefaultClientListener;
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
import com.ixritec.getdoll.modular.mpush.util.receiver.MpushReceiverUtil;

import i.CF;
import i.HJ;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the ClientListener for the push client, so every callback below runs when the client
 * reports an event, not when Android calls the service.
 */
public final class MPushService extends Service implements ClientListener {
    /**
     * Broadcast action names; receivers must filter on these exact strings and on
     * CATEGORY_MPUSH_CLIENT to get the matching intents.
     */
    public static final String ACTION_CONNECTIVITY_CHANGE = "com.mpush.CONNECTIVITY_CHANGE";
    public static final String ACTION_HANDSHAKE_OK = "com.mpush.HANDSHAKE_OK";
    public static final String ACTION_MESSAGE_RECEIVED = "com.mpush.MESSAGE_RECEIVED";

    public static final String ACTION_BIND_USER = "com.mpush.BIND_USER";

    public static final String ACTION_UNBIND_USER = "com.mpush.UNBIND_USER";
    public static final String ACTION_KICK_USER = "com.mpush.KICK_USER";
    public static final String ACTION_OPTIONMESSAGE = "com.mpush.optionmessage";
    public static final String ACTION_IOROOMMESSAGE = "com.mpush.ioroommessage";
    public static final String ACTION_IOROOM_EGG_MESSAGE = "com.mpush.ioroom.egg.message";

    public static final String ACTION_SENDBARRAGEMESSAGE = "com.mpush.sendbarragemessage";
    public static final String ACTION_ROOMNOTIFY = "com.mpush.roomnotifymessage";
    public static final String ACTION_ROOMEXTENDMESSAGE = "com.mpush.roomEXTENDmessage";
    public static final String ACTION_PERSONEXTENDMESSAGE = "com.mpush.personEXTENDmessage";
    public static final String ACTION_ROOMSTATUSMESSAGE = "com.mpush.roomstatusmessage";

    /**
     * Extra keys under which each broadcast stores its payload; a receiver reads the value with
     * the key paired with the action it handled.
     */
    public static final String EXTRA_HEARTBEAT = "heartbeat";
    public static final String EXTRA_CONNECT_STATE = "connect_state";
    public static final String EXTRA_BIND_RET = "bind_ret";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_PUSH_MESSAGE = "push_message";
    public static final String EXTRA_PUSH_MESSAGE_ID = "push_message_id";

    private static final String TAG = "MPushService";

    // Category added to every broadcast sent by this service
    private static final String CATEGORY_MPUSH_CLIENT = "com.richdoll.getdoll";

    /**
     * Extra keys for the room and option broadcasts; each carries the received entity object as
     * the extra value.
     */
    public static final String EXTRA_OPTIONMESSAGE = "optionMessage";
    public static final String EXTRA_IOROOMMESSAGE = "ioroommessage";
    public static final String EXTRA_IOROOM_EGG_MESSAGE = "EXTRA_IOROOM_EGG_MESSAGE";
    public static final String EXTRA_ROOMNOTIFYMESSAGE = "roomnotifymessage";
    public static final String EXTRA_ROOMEXTENDMESSAGE = "roomEXTENDmessage";
    public static final String EXTRA_PERSONEXTENDMESSAGE = "personEXTENDmessage";
    /**
     * Restart delay in seconds passed to startServiceAfterClosed. It doubles after each scheduled
     * restart, so 5 becomes 10 and then 20, and it is set back to 5 once the client has started.
     */
    private int SERVICE_START_DELAYED = 5;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers the receivers before any client callback can fire; onDestroy unregisters them.
        MpushReceiverUtil.instance(this).reg();

        // The service is already running, so any pending restart alarm from an earlier failed
        // start is cancelled to avoid a second launch.
        cancelAutoStartService(this);

        // On API 26 and above, createNotification builds a channel and calls startForeground so
        // the service runs with an ongoing notification.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotification();
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.v(TAG,"MPushService======onStartCommand");
            // Exceptions are swallowed here on purpose: if creation fails, hasStarted stays false
            // and the restart branch below handles it.
            try {
                if (!MPush.I.hasStarted()){
                    MPush.I.checkInit(MPushService.this).create(this);
                }
            } catch (Exception e){}

            // Recreates the client when the configured DefaultClientListener has no inner
            // listener. A ClassCastException from a listener of another type is caught and only
            // printed.
            try {
                DefaultClientListener listener = (DefaultClientListener) MPush.I.getClientConfig().getClientListener();
                if (listener.getListener() == null){
                    MPush.I.checkInit(MPushService.this).create(this);
                }
            } catch (Exception e){
                e.printStackTrace();
            }

        // The client is started only when a network is present; without one the service keeps
        // running and waits for a later start command.
        if (MPush.I.hasStarted()) {
            if (MPushReceiver.hasNetwork(this)) {
                MPush.I.client.start();
            }
            SERVICE_START_DELAYED = 5;
        } else {
            // Failure path: the default return value is kept, a restart alarm is set
            // SERVICE_START_DELAYED seconds ahead, the service stops, and the delay doubles, e.g.
            // 5 schedules at 5 s and leaves 10.
            int result = super.onStartCommand(intent, flags, startId);

            startServiceAfterClosed(this, SERVICE_START_DELAYED);

            stopSelf();

            SERVICE_START_DELAYED = SERVICE_START_DELAYED + SERVICE_START_DELAYED;

            return result;
        }

        return super.onStartCommand(intent, 2, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means bindService gets no interface from this
        // service.
        return null;
    }

    /**
     * Shows the ongoing notification that keeps this service in the foreground. The channel id
     * "mpush_channel" must match between the channel and the builder, or the notification is not
     * shown on API 26 and above.
     */
    private void createNotification() {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("mpush_channel", "mpush", NotificationManager.IMPORTANCE_DEFAULT);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        // The pending intent opens HJ in a new task; only the pre-26 builder attaches it as the
        // content intent.
        Intent notificationIntent = new Intent(this, HJ.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= 26) {
            Notification notification = new NotificationCompat.Builder(this, "mpush_channel")
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.iv_share_logo)
                    .setContentTitle(CF.getInstance().getString(R.string.notification_message_in_service))
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory(NotificationCompat.CATEGORY_SERVICE).build();
            // Notification id 2 is used on API 26 and above and id 1 otherwise; the notification
            // stays until the service leaves the foreground or stops.
            startForeground(2, notification);
        } else {
            Notification.Builder builder = new Notification.Builder(this).setContentIntent(pIntent);
            startForeground(1, builder.build());
        }
    }

    /**
     * Sets a one-shot RTC_WAKEUP alarm that restarts this service via getOperation. The delay in
     * seconds is multiplied by 1000 for wall-clock milliseconds, so 5 fires 5000 ms from now, even
     * if the device is asleep.
     */
    private static void startServiceAfterClosed(Context context, int delay) {

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay * 1000, getOperation(context));
    }

    /**
     * Cancels the restart alarm. AlarmManager matches PendingIntents by intent equality, so the
     * identical intent from getOperation removes an alarm set earlier.
     */
    public static void cancelAutoStartService(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(getOperation(context));
        }
    }

    /**
     * Every call builds the same intent with request code 0, which lets cancelAutoStartService
     * find the alarm set by startServiceAfterClosed.
     */
    private static PendingIntent getOperation(Context context) {
        Intent intent = new Intent(context, MPushService.class);

        // FLAG_CANCEL_CURRENT replaces any existing matching PendingIntent instead of reusing it.
        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        return operation;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Teardown undoes onCreate and onHandshakeOk: receivers are unregistered, the heartbeat
        // alarm is cancelled, and the client is destroyed so the next start creates a new one.
        Log.v(TAG, "MPushService======onDestroy");

        MpushReceiverUtil.instance(this).unregister();

        MPushReceiver.cancelAlarm(this);
        MPush.I.destroy();

    }

    @Override
    public void onReceivePush(Client client, byte[] content, int messageId) {
        // Forwards the raw payload bytes and message id untouched; decoding is left to whoever
        // receives ACTION_MESSAGE_RECEIVED.
        Intent intent = new Intent(ACTION_MESSAGE_RECEIVED);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        // setPackage limits delivery to receivers inside this app; every broadcast in this class
        // does the same.
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PUSH_MESSAGE, content);
        intent.putExtra(EXTRA_PUSH_MESSAGE_ID, messageId);
        sendBroadcast(intent);
    }

    @Override
    public void onKickUser(String deviceId, String userId) {
        // The account is unbound before the broadcast, so receivers of ACTION_KICK_USER see the
        // client already detached from the user.
        MPush.I.unbindAccount();
        Intent intent = new Intent(ACTION_KICK_USER);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_USER_ID, userId);
        sendBroadcast(intent);
    }

    @Override
    public void onBind(boolean success, String userId) {
        Intent intent = new Intent(ACTION_BIND_USER);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_BIND_RET, success);
        intent.putExtra(EXTRA_USER_ID, userId);
        sendBroadcast(intent);
    }

    @Override
    public void onUnbind(boolean success, String userId) {
        Intent intent = new Intent(ACTION_UNBIND_USER);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_BIND_RET, success);
        intent.putExtra(EXTRA_USER_ID, userId);
        sendBroadcast(intent);
    }

    @Override
    public void onReceiveOptionMachine(OptionResultEntity optionResultConnectionMessage) {
        Intent intent = new Intent(ACTION_OPTIONMESSAGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        // The entity goes in as a Serializable or Parcelable extra; putExtra accepts only those
        // object types.
        intent.putExtra(EXTRA_OPTIONMESSAGE, optionResultConnectionMessage);
        sendBroadcast(intent);
    }

    @Override
    public void inOrOutRoomResult(RoomStatusEntity msg) {
        Intent intent = new Intent(ACTION_IOROOMMESSAGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_IOROOMMESSAGE, msg);
        sendBroadcast(intent);
    }

    @Override
    public void inOrOutEggRoomResult(GashaponRoomResultConnectionMessage msg) {
        // Game-room results are wrapped in event objects and posted on the default EventBus, so
        // only subscribers registered at post time receive them.
        IOEggRoomResultEvent ioEggRoomResultEvent =  new IOEggRoomResultEvent(msg);
        EventBus.getDefault().post(ioEggRoomResultEvent);

    }

    @Override
    public void ioDevilRoomResult(DevilIORoomConnectionMessage msg) {
        DevilIORoomResultEvent devilIORoomResultEvent = new DevilIORoomResultEvent(msg);
        EventBus.getDefault().post(devilIORoomResultEvent);
    }

    @Override
    public void devilOptionResult(DevilGameOperateConnectionMessage msg) {
        DevilOptionResultEvent devilOptionResultEvent = new DevilOptionResultEvent(msg);
        EventBus.getDefault().post(devilOptionResultEvent);
    }

    @Override
    public void magicBallRoomNotify(MagicBallBarrageConnectionMessage msg) {
        MagicBallBarrageEvent magicBallBarrageEvent = new MagicBallBarrageEvent(msg);
        EventBus.getDefault().post(magicBallBarrageEvent);
    }

    @Override
    public void ioMagicBallRoomResult(MagicBallIORoomConnectionMessage msg) {
        MagicBallRoomResultEvent magicBallRoomResultEvent = new MagicBallRoomResultEvent(msg);
        EventBus.getDefault().post(magicBallRoomResultEvent);
    }

    @Override
    public void magicBallOptionResult(MagicBallOperateConnectionMessage msg) {
        MagicBallOptionResultEvent magicBallOptionResultEvent = new MagicBallOptionResultEvent(msg);
        EventBus.getDefault().post(magicBallOptionResultEvent);
    }

    @Override
    public void eggRoomOptionResult(EggOptionReConnectionMessage msg) {
        EggRoomOptionResultEvent eggRoomOptionResultEvent = new EggRoomOptionResultEvent(msg);
        EventBus.getDefault().post(eggRoomOptionResultEvent);
    }

    @Override
    public void roomNotify(RoomNotifyEntity msg) {

        // Room notifications follow the broadcast path like the bind and connection callbacks,
        // unlike the devil and magic-ball notifications that go through EventBus.
        Intent intent = new Intent(ACTION_ROOMNOTIFY);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_ROOMNOTIFYMESSAGE, msg);
        sendBroadcast(intent);
    }

    @Override
    public void devilRoomNotify(DevilBarrageConnectionMessage msg) {
        DevilBarrageEvent devilBarrageEvent = new DevilBarrageEvent(msg);
        EventBus.getDefault().post(devilBarrageEvent);
    }

    @Override
    public void roomExtendResult(RoomExtendResultEntity msg) {
        Intent intent = new Intent(ACTION_ROOMEXTENDMESSAGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_ROOMEXTENDMESSAGE, msg);
        sendBroadcast(intent);
    }

    @Override
    public void personExtendResult(PersonExtendResultEntity msg) {
        Intent intent = new Intent(ACTION_PERSONEXTENDMESSAGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_PERSONEXTENDMESSAGE, msg);
        sendBroadcast(intent);
    }

    @Override
    public void inOrRunMeetingRoomResult(RunMeetingRoomResultConnectionMessage runMeetingRoomResultConnectionMessage) {

    }

    @Override
    public void runMeetingNotifyResult(RunMeetingRoomNotifyConnectionMessage runMeetingRoomResultConnectionMessage) {

    }

    @Override
    public void runMeetingOptionResult(RunMeetingOptionReConnectionMessage runMeetingOptionReConnectionMessage) {

    }

    @Override
    public void onConnected(Client client) {
        // Connection state is sent as a boolean extra under EXTRA_CONNECT_STATE: true here, false
        // in onDisConnected.
        Intent intent = new Intent(ACTION_CONNECTIVITY_CHANGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_CONNECT_STATE, true);
        sendBroadcast(intent);
    }

    @Override
    public void onDisConnected(Client client) {
        // The MPushReceiver alarm is cancelled before the disconnect is broadcast; onHandshakeOk
        // starts it again after the next handshake.
        MPushReceiver.cancelAlarm(this);
        Intent intent = new Intent(ACTION_CONNECTIVITY_CHANGE);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_CONNECT_STATE, false);
        sendBroadcast(intent);
    }

    @Override
    public void onHandshakeOk(Client client, int heartbeat) {

        // The heartbeat value comes from the handshake and is also broadcast under
        // EXTRA_HEARTBEAT.
        Log.v("MPushService======onHandshakeOk: ", "" + heartbeat);

        // Stores 1000 less than the heartbeat in MPushReceiver's static delay field before
        // startAlarm runs, so the alarm runs slightly ahead of the server interval, e.g. 60000
        // gives 59000.
        MPushReceiver.delay = heartbeat - 1000;

        MPushReceiver.startAlarm(this, 0);
        Intent intent = new Intent(ACTION_HANDSHAKE_OK);
        intent.addCategory(CATEGORY_MPUSH_CLIENT);
        intent.setPackage(getPackageName());
        intent.putExtra(EXTRA_HEARTBEAT, heartbeat);
        sendBroadcast(intent);

    }
}
