/*
 * Wraps the MPush client behind a lazily created singleton that configures and starts the push
 * connection, then forwards room, game, barrage and extend commands to MPush.I. startPush always
 * rebuilds the ClientConfig through initPush first, then creates the client only when MPush.I
 * reports it has not started, and starts it only when a network is available. checkMpush chooses
 * between such a start and a room reconnect. Each command forwarder calls MPush.I only once
 * hasStarted() is true, so commands issued before the push has started are dropped without an
 * error. Apart from the singleton itself, the only state held here is the application context;
 * connection state lives in MPush.I.
 */
package com.ixritec.getdoll.modular.mpush.coreoption;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.ixritec.getdoll.common.Api.BaseReturnSubscriber;
import com.ixritec.getdoll.common.Api.HttpFactory;
import com.ixritec.getdoll.common.Api.SchedulersCompat;
import com.ixritec.getdoll.common.baseBean.CommonResponse;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.config.ApiConfig;
import com.ixritec.getdoll.config.Constans;
import com.ixritec.getdoll.modular.mpush.android.MPush;
import com.ixritec.getdoll.modular.mpush.android.MPushReceiver;
import com.ixritec.getdoll.modular.mpush.client.ClientConfig;
import com.ixritec.getdoll.modular.mpush.util.receiver.MpushReceiverUtil;
import com.ixritec.getdoll.modular.user.bean.CommSimpleBean;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.TreeMap;

import okhttp3.ResponseBody;

public class CoreOptionUtil {

    private static final String TAG = "CoreOptionUtil";
    private Context mContext;
    /**
     * Created on the first getInstance call and never replaced, so contexts passed on later calls
     * are ignored.
     */
    private static CoreOptionUtil instance;

    private CoreOptionUtil(Context context) {
        // Keeps the application context rather than the caller's, so the long-lived singleton does
        // not hold onto an activity.
        mContext = context.getApplicationContext();
    }

    public static CoreOptionUtil getInstance(Context context) {

        if (instance == null) {
            instance = new CoreOptionUtil(context);
        }
        return instance;
    }

    /**
     * Combines the given allot server and user ID with the device ID, nickname tags and
     * Constans.isDebug-driven logging, then hands the config to MPush.I. startPush runs this on
     * every call, before it checks whether the client has already started.
     */
    private void initPush(String server, String bindUserId) {
        ClientConfig cc = ClientConfig.build().setPublicKey(Constans.MPUSH_PUBLIC_KEY)
                .setAllotServer(server)
                .setDeviceId(getDeviceId())
                .setClientVersion("4.5.0")
                .setLogger(new MyLog())
                .setLogEnabled(Constans.isDebug)
                .setEnableHttpProxy(true)
                .setUserId(bindUserId)
                .setTags(UserUtils.getNickName(mContext));
        MPush.I.checkInit(mContext).setClientConfig(cc);
    }

    /**
     * The fallback ID is the number of whole hours since the epoch, written twice: 480000 hours
     * gives "480000480000". It is used on Android Q and later, when READ_PHONE_STATE is not
     * granted, or when the telephony ID is empty.
     */
    private String getDeviceId() {
        String DeviceId = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Integer division truncates to whole hours, so calls within the same hour produce the
            // same ID and the ID changes at the next hour.
            long time = System.currentTimeMillis() / 1000 / 3600;
            DeviceId = Long.toString(time) + Long.toString(time);
            return DeviceId;
        }

        try {
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            // Checked before the call that needs READ_PHONE_STATE; without the grant, the clock
            // fallback is used instead.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                long time = System.currentTimeMillis() / 1000 / 3600;
                DeviceId = Long.toString(time) + Long.toString(time);
            } else {
                DeviceId = tm.getDeviceId();
                if (TextUtils.isEmpty(DeviceId)) {
                    long time = System.currentTimeMillis() / 1000 / 3600;
                    DeviceId = Long.toString(time) + Long.toString(time);
                }
            }
        } catch (SecurityException e) {
            // A SecurityException leaves DeviceId holding whatever it had before the throw, and
            // that value is returned.
            e.printStackTrace();
        }

        return DeviceId;
    }

    /**
     * Logs clientId under the label mac.
     */
    public void startGame(byte operationType,
                          int roomId,
                          byte result,
                          String clientId,
                          int sessionId) {
        Log.v(TAG,
                "startGame" +
                        "  option: " + operationType +
                        " roomId: " + roomId +
                        " result: " + result +
                        " mac: " + clientId +
                        " sessionId: " + sessionId);
        // When the push has not started, nothing is queued for later and the command is lost.
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).startGame(operationType, roomId, result, clientId, sessionId);
        }
    }

    /**
     * Passes 0L in the MPush call between clientId and deviceId; deviceId is logged as machineId.
     */
    public void multiStartGame(byte operate,
                               int roomId,
                               String clientId,
                               long deviceId,
                               byte result,
                               int sessionId) {
        Log.v(TAG,
                "multiStartGame" +
                        "  option: " + operate +
                        " roomId: " + roomId +
                        " mac: " + clientId +
                        " machineId: " + deviceId +
                        " result: " + result +
                        " sessionId: " + sessionId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).multiStartGame(operate, roomId, clientId, 0L, deviceId, result, sessionId);
        }
    }

    /**
     * Logs sessionId2 under the label sessionId; mRoomId, gameId, sessionId, startTime and
     * skipType are forwarded but not logged.
     */
    public void pushCoinStartGame(byte operate, int roomId, long mRoomId, long gameId, byte result, int sessionId, String startTime, int skipType, int sessionId2) {
        Log.v(TAG,
                "pushCoinStartGame" +
                        "  operate: " + operate +
                        " roomId: " + roomId +
                        " result: " + result +
                        " sessionId: " + sessionId2);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).pushCoinStartGame(operate, roomId, mRoomId, gameId, result, sessionId, startTime, skipType, sessionId2);
        }
    }

    /**
     * Forwarded without logging, as are runMeetingOptionMessage, devilOptionMessage and
     * magicBallOptionMessage.
     */
    public void eggOptionMessage(byte operate, int roomId, long gameId, byte open, int skipType, int betId, String clientId, String nickName, String gameType, int sessionId) {
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).eggOptionMessage(operate, roomId, gameId, open, skipType, betId, clientId, nickName, gameType, sessionId);
        }
    }

    public void runMeetingOptionMessage(byte operate, int roomId, long gameId, byte open, int skipType, String clientId, int sessionId) {
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).runMeetingOptionMessage(operate, roomId, gameId, open, skipType, clientId, sessionId);
        }
    }

    /**
     * sessionId is a byte here, unlike the int sessionId of the other option messages.
     */
    public void devilOptionMessage(byte operate, String clientId, int roomId, byte sessionId, String money) {
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).devilOptionMessage(operate, clientId, roomId, sessionId, money);
        }
    }

    public void optionDollMachine(byte operate,
                                  int roomId,
                                  byte result,
                                  String clientId
    ) {
        Log.v(TAG,
                "optionDollMachine" +
                        "  option: " + operate +
                        " roomId: " + roomId +
                        " result: " + result +
                        " mac: " + clientId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).optionDollMachine(operate, roomId, result, clientId);
        }
    }

    /**
     * giftType is logged under the label result and gameId under grabId; skip is forwarded but not
     * logged.
     */
    public void multiOptionMachine(byte operate, int roomId, String clientId, long gameId, long deviceId, String skip, byte giftType) {
        Log.v(TAG,
                "multiOptionMachine" +
                        "  option: " + operate +
                        " roomId: " + roomId +
                        " mac: " + clientId +
                        " result: " + giftType +
                        " grabId: " + gameId +
                        " machineId: " + deviceId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).multiOptionMachine(operate, roomId, clientId, gameId, deviceId, skip, giftType);
        }
    }

    /**
     * sessionId, startTime, skipType and sessionId2 are forwarded but not logged.
     */
    public void pushCoinOptionMachine(byte operate, int roomId, long mRoomId, long gameId, byte result, int sessionId, String startTime, int skipType, int sessionId2) {
        Log.v(TAG,
                "pushCoinOptionMachine" +
                        "  option: " + operate +
                        " roomId: " + roomId +
                        " pushCoinRoomId: " + mRoomId +
                        " result: " + result +
                        " gameId: " + gameId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).pushCoinOptionMachine(operate, roomId, mRoomId, gameId, result, sessionId, startTime, skipType, sessionId2);
        }
    }

    public void inOrOutRoom(byte operate, int roomId) {
        Log.v(TAG,
                "inOrOutRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).inOrOutRoom(operate, roomId);
        }
    }

    /**
     * clientId is forwarded but not logged; the run-meeting and devil room variants behave the
     * same way.
     */
    public void inOrOutEggRoom(byte operate, int roomId, String clientId) {
        Log.v(TAG,
                "inOrOutEggRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).inOrOutEggRoom(operate, roomId, clientId);
        }
    }

    public void inOrOutRunMeetingRoom(byte operate, int roomId, String clientId) {
        Log.v(TAG,
                "inOrOutRunMeetingRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).inOrOutRunMeetingRoom(operate, roomId, clientId);
        }
    }

    public void inOrOutDevilRoom(byte operate, int roomId, String clientId) {
        Log.v(TAG,
                "inOrOutDevilRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).inOrOutDevilRoom(operate, roomId, clientId);
        }
    }

    /**
     * roomType is narrowed to a byte when forwarded, so values outside -128..127 wrap: 200 arrives
     * as -56.
     */
    public void multiInOrOutRoom(int roomId, int roomType, byte operate, String clientId) {
        Log.v(TAG,
                "multiInOrOutRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId +
                        " roomType: " + roomType);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).multiInOrOutRoom(roomId, (byte) roomType, operate, clientId);
        }
    }

    /**
     * Takes roomId before operate, the reverse of inOrOutRoom, and forwards the arguments in this
     * order.
     */
    public void pushCoinIORoom(int roomId, byte operate, String clientId) {
        Log.v(TAG,
                "pushCoinIORoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).pushCoinIORoom(roomId, operate, clientId);
        }
    }

    /**
     * The message content is logged in full before it is forwarded.
     */
    public void sendBarrage(int roomId, String content) {
        Log.v(TAG,
                "sendBarrage" +
                        "  roomId: " + roomId +
                        " message: " + content);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).sendBarrage(roomId, content);
        }
    }

    public void sendEggBarrage(int roomId, String content) {
        Log.v(TAG,
                "sendEggBarrage" +
                        "  roomId: " + roomId +
                        " message: " + content);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).sendEggBarrage(roomId, content);
        }
    }

    public void runMeetingRoomMsg(int roomId, String message) {
        Log.v(TAG,
                "runMeetingRoomMsg" +
                        "  roomId: " + roomId +
                        " message: " + message);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).runMeetingRoomMsg(roomId, message);
        }
    }

    public void multiSendBarrage(int roomId, String clientId, String content) {
        Log.v(TAG,
                "multiSendBarrage" +
                        "  roomId: " + roomId +
                        " mac: " + clientId +
                        " message: " + content);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).multiSendBarrage(roomId, clientId, content);
        }
    }

    /**
     * clientId comes last here but second in multiSendBarrage; each method forwards its own
     * argument order unchanged.
     */
    public void pushCoinSendBarrage(int roomId, String content, String clientId) {
        Log.v(TAG,
                "pushCoinSendBarrage" +
                        "  roomId: " + roomId +
                        " message: " + content);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).pushCoinSendBarrage(roomId, content, clientId);
        }
    }

    /**
     * skipType is logged under the label result.
     */
    public void roomExtend(byte operate, byte skipType, int roomId, String noticeMsg) {
        Log.v(TAG,
                "roomExtend" +
                        "  option: " + operate +
                        " result: " + skipType +
                        " roomId: " + roomId +
                        " content: " + noticeMsg);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).roomExtend(operate, skipType, roomId, noticeMsg);
        }
    }

    /**
     * The log labels do not follow the parameter names: result appears as option, sessionId as
     * mac, sessionId2 as machineId, type as result and skip as content.
     */
    public void multiRoomExtend(String sessionId, long sessionId2, int roomId, byte result, String skip, byte type) {
        Log.v(TAG,
                "multiRoomExtend" +
                        "  option: " + result +
                        " mac: " + sessionId +
                        " machineId: " + sessionId2 +
                        " result: " + type +
                        " roomId: " + roomId +
                        " content: " + skip);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).multiRoomExtend(sessionId, sessionId2, roomId, result, skip, type);
        }
    }

    public void magicBallOptionMessage(byte operate, String clientId, int roomId, String ip) {
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).magicBallOptionMessage(operate, clientId, roomId, ip);
        }
    }

    /**
     * Logs under the name inOrOutMagicBallRoom; model is forwarded but not logged.
     */
    public void ioMagicBallRoomResult(byte operate, int roomId, String model) {
        Log.v(TAG,
                "inOrOutMagicBallRoom" +
                        "  option: " + operate +
                        " roomId: " + roomId);
        if (MPush.I.hasStarted()) {
            MPush.I.checkInit(mContext).ioMagicBallRoomResult(operate, roomId, model);
        }
    }

    /**
     * Logs first, then binds only when bindUserId is neither null nor empty; clientId is not
     * checked.
     */
    public void bindUser(String bindUserId, String clientId) {
        Log.v(TAG, "mpush bindUser===" + bindUserId);
        if (!TextUtils.isEmpty(bindUserId))
            MPush.I.bindAccount(bindUserId, clientId);
    }

    public void startPush(String server, String bindUserId) {
        Log.v(TAG, "mpush startPush");
        initPush(server, bindUserId);
        // Any exception from registering, creating or starting is logged and not rethrown, so the
        // caller never learns that a start failed.
        try {
            // Receiver registration and client creation happen only on this not-started path.
            if (!MPush.I.hasStarted()) {
                MpushReceiverUtil.instance(CF.getInstance()).reg();
                // A new EventSendUtil is handed to create each time this path runs.
                EventSendUtil eventSendUtil = new EventSendUtil();
                MPush.I.checkInit(CF.getInstance())
                        .create(eventSendUtil);
            }
            // hasStarted() is read again after create; start() runs only if it is now true and
            // MPushReceiver.hasNetwork reports a network.
            if (MPush.I.hasStarted() && MPushReceiver.hasNetwork(CF.getInstance()))
                MPush.I.client.start();
        } catch (Exception e) {
            Log.v(TAG, "mpush startPush error: " + e);
            e.printStackTrace();
        }
    }

    /**
     * Unlike the command forwarders, stopPush and the lifecycle calls below reach MPush.I without
     * a hasStarted() check.
     */
    public void stopPush() {
        Log.v(TAG, "mpush stopPush");
        MPush.I.stopPush();
    }

    /**
     * Logs every result, including the reads made by checkMpush.
     */
    public boolean hasStarted() {
        boolean result = MPush.I.hasStarted();
        Log.v(TAG, "mpush hasStarted = " + result);
        return result;
    }

    /**
     * Distinct from hasStarted: checkMpush treats a push that has started but is not running as
     * the case that needs doRoomReconnect.
     */
    public boolean hasRunning() {
        return MPush.I.hasRunning();
    }

    public boolean mPushConnect() {
        return MPush.I.mPushConnect();
    }

    public void doRoomReconnect() {
        MPush.I.doRoomReconnect();
    }

    public void sendTestErrorMsg() {
        MPush.I.sendTestErrorBarrageMessage();
    }


    public void doReconnectPush() {
        MPush.I.hasStarted();

    }

    public void pausePush() {
        MPush.I.pausePush();
    }

    public void resumePush() {
        MPush.I.resumePush();
    }

    public void unbindUser() {
        MPush.I.unbindAccount();
    }

    public boolean isClientEnable() {
        return MPush.I.isClientEnable();
    }

    /**
     * The parameter shadows the field, and getInstance returns the existing singleton, so the
     * argument matters only when no instance exists yet. If the push has not started, it starts:
     * with Constans.isDebug set, it first asks the server for a host, otherwise it uses
     * SERVER_PROTOCOL_URL. If it has started but is not running, a room reconnect is requested. If
     * it is started and running, nothing is done.
     */
    public void checkMpush(Context mContext) {
        if (!getInstance(mContext).hasStarted()) {//未初始化
            Log.v(TAG, "mpush not start");
            if (Constans.isDebug) {
                startTestPush(mContext);
            } else {
                getInstance(mContext).startPush(Constans.SERVER_PROTOCOL_URL,
                        UserUtils.getUserId(mContext));
            }
        } else if (!getInstance(mContext).hasRunning()) {
            Log.v(TAG, "doRoomReconnect== mpush not running==");
            getInstance(mContext).doRoomReconnect();
        }
    }

    /**
     * Asynchronous: the push starts only from onDone, after the userInitApp response arrives. Each
     * branch in onDone ends in startPush, and all but one of them use SERVER_PROTOCOL_URL.
     */
    private void startTestPush(Context mContext) {
        TreeMap<String, String> params = ApiConfig.getCommParamAuthMap(mContext, "");
        HttpFactory.getHttpApi().userInitApp(params)
                .compose(SchedulersCompat.applyIoSchedulers())
                .subscribe(new BaseReturnSubscriber<ResponseBody>() {
                    @Override
                    protected void onDone(String json) {
                        if (!StringUtil.isEmpty(json)) {
                            CommonResponse response = CommonResponse.fromJson(json, CommSimpleBean.class);
                            if (response != null && response.success) {
                                CommSimpleBean simpleBean = (CommSimpleBean) response.getData();
                                // A successful response without hardwareIp falls back to
                                // SERVER_PROTOCOL_URL.
                                if (simpleBean != null && !StringUtil.isEmpty(simpleBean.hardwareIp)) {
                                    // The fixed port 30000 is appended to the host: a hardwareIp
                                    // of h yields "h:30000".
                                    getInstance(mContext).startPush(simpleBean.hardwareIp + ":" + "30000",
                                            UserUtils.getUserId(mContext));
                                } else {
                                    getInstance(mContext).startPush(Constans.SERVER_PROTOCOL_URL,
                                            UserUtils.getUserId(mContext));
                                }
                            } else {
                                // An unparsable or unsuccessful response still starts the push,
                                // against SERVER_PROTOCOL_URL.
                                getInstance(mContext).startPush(Constans.SERVER_PROTOCOL_URL,
                                        UserUtils.getUserId(mContext));
                            }
                        } else {
                            // An empty response body takes the same fallback.
                            getInstance(mContext).startPush(Constans.SERVER_PROTOCOL_URL,
                                    UserUtils.getUserId(mContext));
                        }
                    }
                });
    }
}
