/*
 * Drives a push-protocol client over one TCP connection. It moves through the Shutdown, Started
 * and Destroyed states, opens or closes the connection, and sets up an encrypted session either by
 * a full RSA-then-AES handshake or by resuming a stored session. Once the session context reports
 * a completed handshake, it binds a user, sends pushes and proxied HTTP requests whose results
 * come back as futures from the request managers, and builds most game and room messages only when
 * the connection is up and handshaken. Handshake, fast-connect and bind requests are registered
 * for acknowledgement with this client as callback. Heartbeat timeouts are counted in one field
 * that both healthCheck and the network-loss timer update.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.common.utils.DateUtils;
import com.ixritec.getdoll.common.utils.FileUtil;
import com.ixritec.getdoll.common.utils.Log;
import com.ixritec.getdoll.common.utils.NetUtils;
import com.ixritec.getdoll.common.utils.StringUtil;
import com.ixritec.getdoll.modular.mpush.api.Client;
import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.ack.AckCallback;
import com.ixritec.getdoll.modular.mpush.api.ack.AckContext;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionContext;
import com.ixritec.getdoll.modular.mpush.api.connection.SessionStorage;
import com.ixritec.getdoll.modular.mpush.api.http.HttpRequest;
import com.ixritec.getdoll.modular.mpush.api.http.HttpResponse;
import com.ixritec.getdoll.modular.mpush.api.protocol.Command;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.api.push.PushContext;
import com.ixritec.getdoll.modular.mpush.handler.HttpProxyHandler;
import com.ixritec.getdoll.modular.mpush.message.AckConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.BindUserConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.FastConnectConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.HandshakeConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.HttpRequestConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.PushConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilGameOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.DevilIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.EggOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallIORoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MagicBallOperateConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiOptionConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiRoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiRoomExtendConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.MultiSendBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.OptionConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinOptionConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinRoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.PushCoinSendBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomEggConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomExtendConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RoomRunMeetingConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingOptionReConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.RunMeetingRoomNotifyConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.SendBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.SendEggBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.message.custom.SendTestErrorBarrageConnectionMessage;
import com.ixritec.getdoll.modular.mpush.security.AesCipher;
import com.ixritec.getdoll.modular.mpush.security.CipherBox;
import com.ixritec.getdoll.modular.mpush.session.PersistentSession;
import com.ixritec.getdoll.modular.mpush.util.Strings;
import com.ixritec.getdoll.modular.mpush.util.thread.ExecutorManager;
import com.ixritec.getdoll.modular.user.utils.UserUtils;

import i.CF;

import java.util.Date;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Implements AckCallback so that it can pass itself to AckContext.build for its own requests;
 * onTimeout of any such request reconnects the connection.
 */
final class MPushClient implements Client, AckCallback {
    private static final String TAG = "MPushClient";

    /**
     * Shutdown is the initial state. start moves Shutdown to Started, stop moves Started back to
     * Shutdown, and destroy ends in Destroyed, which no method leaves.
     */
    private static enum State {
        Started,
        Shutdown,
        Destroyed
    }
    /**
     * Atomic, so compareAndSet lets each start or stop transition happen once even if several
     * threads call at the same time.
     */
    private final AtomicReference<State> clientState = new AtomicReference<State>(State.Shutdown);
    private final Logger logger;
    /**
     * Tracks outstanding acknowledged requests by session id; the constructor hands it the same
     * connection this client uses.
     */
    private AckRequestMgr ackRequestMgr;
    /**
     * Stays null when the HTTP proxy is disabled in config, and sendHttp relies on that null to
     * refuse requests.
     */
    private HttpRequestMgr httpRequestMgr;
    private final ClientConfig config;
    private final TcpConnection connection;
    /**
     * Shared by healthCheck and the network-loss timer in onNetStateChange; when it reaches 3 it
     * forces a reconnect and is reset to 0.
     */
    private int hbTimeoutTimes;//心跳超时次数

    /**
     * The dispatcher gets its HTTP_PROXY handler before the connection is built around it, so the
     * handler is already registered when the connection starts receiving.
     */
    MPushClient(ClientConfig config) {
        this.config = config;
        this.logger = config.getLogger();
        MessageDispatcher receiver = new MessageDispatcher();
        if (config.isEnableHttpProxy()) {//允许http代理
            httpRequestMgr = HttpRequestMgr.I();
            receiver.register(Command.HTTP_PROXY, new HttpProxyHandler());
        }
        ackRequestMgr = AckRequestMgr.I();
        connection = new TcpConnection(this, receiver);
        ackRequestMgr.setConnection(connection);
    }

    @Override
    public void start() {
        // Only a Shutdown client starts; a Started or Destroyed one ignores the call, so repeated
        // start calls open one connection.
        if (clientState.compareAndSet(State.Shutdown, State.Started)) {
            connection.setAutoConnect(true);
            connection.connect();//建立tcp连接
            logger.w("do start client ...");
        }
    }

    @Override
    public void stop() {
        logger.w("client shutdown !!!, state=%s", clientState.get());
        // Only a Started client closes the connection, and auto-connect is cleared before the
        // close.
        if (clientState.compareAndSet(State.Started, State.Shutdown)) {
            connection.setAutoConnect(false);
            connection.close();
        }
    }

    @Override
    public void destroy() {
        // From Shutdown, stop's compare-and-set fails and does nothing, so destroy still works on
        // a stopped client. Once Destroyed, start can no longer succeed because its
        // compare-and-set needs Shutdown.
        if (clientState.get() != State.Destroyed) {
            stop();//需要先stop
            // 销毁线程需要放在后面
            logger.w("client destroy !!!");
            // Shuts down the ExecutorManager instance whose timer thread onNetStateChange
            // schedules its checks on.
            ExecutorManager.INSTANCE.shutdown();
            ClientConfig.I.destroy();
            clientState.set(State.Destroyed);
        }
    }

    @Override
    public void doRoomReconnect() {
        //没有网络，不允许请求
        if (!NetUtils.isConnected(CF.getInstance())) {
            return;
        }
        // Reconnects only when the link is down. Auto-connect is switched back on because stop and
        // a lost network both clear it.
        if (connection != null) {
            if (!connection.isConnected()) {
                Log.e(TAG, "doRoomReconnect===" + connection.isAutoConnect());
                if (!connection.isAutoConnect()) {
                    connection.setAutoConnect(true);
                }
                connection.reconnect();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Needs both the Started state and a live socket; mPushConnect below checks the socket
        // alone, whatever the lifecycle state.
        return clientState.get() == State.Started && connection.isConnected();
    }

    @Override
    public boolean mPushConnect() {
        if (connection != null) {
            return connection.isConnected();
        }
        return false;
    }

    @Override
    public void onNetStateChange(boolean isConnected) {
        //当网络从不可用到可用时，会重连
        connection.setAutoConnect(isConnected);
        logger.i("network state change, isConnected=%b, connection=%s", isConnected, connection);
        // With the network back, connect is called directly. With it gone, auto-connect stays off,
        // which the timer's isAutoConnect test below requires.
        if (isConnected) {
            connection.connect();
        } else {//网络断开时，上一个连接可能因为write或read timeout导致连接未断开，需要手测
            if (connection.isConnected()) {
                connection.resetTimeout();
                // Preset to 1 right after resetTimeout, so two read-timeout checks are enough: the
                // first healthCheck raises it to 2 and the second to 3, which hits the limit and
                // reconnects. A check without a read timeout resets it to 0 instead.
                hbTimeoutTimes = 1;
                final ScheduledExecutorService timer = ExecutorManager.INSTANCE.getTimerThread();
                timer.schedule(new Runnable() {
                    // Counts the runs of this one Runnable instance; it reschedules itself, so the
                    // count carries over between runs.
                    int checkCount = 0;//监测次数

                    @Override
                    public void run() {
                        logger.w("network disconnected, try test tcp connection checkCount=%d, connection=%s", checkCount, connection);
                        // Checking stops as soon as the network comes back, which turns
                        // auto-connect on again, or the socket has closed.
                        if (!connection.isAutoConnect() && connection.isConnected()) {
                            checkCount++;
                            // Worked run: at 3 s checkCount is 1 and healthCheck runs; if it
                            // returns true, the task is rescheduled. At 6 s checkCount is 2,
                            // healthCheck runs once more, and nothing is rescheduled. A false from
                            // healthCheck means it already reconnected, so no further run is
                            // scheduled.
                            if (checkCount <= 2) {//最多2次
                                if (healthCheck()) {//手动check心跳
                                    if (checkCount < 2) {//每隔3秒检查一次
                                        timer.schedule(this, 3, TimeUnit.SECONDS);
                                    }
                                }
                            }
                        }
                    }
                }, 3, TimeUnit.SECONDS);
            }
        }
        // Records both directions of the change, not just the loss.
        setLogRecord(isConnected, connection);
    }

    /**
     * Appends a timestamped line to the day's log file, only when UserUtils returns a non-empty
     * user id.
     */
    private void setLogRecord(boolean isConnected, TcpConnection connection) {
        //当前用户存在再记录日志
        if (!StringUtil.isEmpty(UserUtils.getUserId(CF.getInstance()))) {
            FileUtil.input2File(DateUtils.dateFormatYMDHMS.format(new Date(System.currentTimeMillis()))+"  network state change : isConnected="+
                            isConnected +"===connection=" + connection + "\n",
                    Log.getLogDirDay(null), Log.getLogFileName(false, true, null));
        }
    }

    @Override
    public boolean healthCheck() {
        // Each call with a read timeout adds one; any call without one resets the count to 0, so
        // only consecutive timeouts count. Example: read timeouts on three calls in a row give 1,
        // 2, 3, and the third call reconnects.
        if (connection.isReadTimeout()) {//读超时，累计心跳超时次数
            logger.w("heartbeat timeout times=%s", ++hbTimeoutTimes);
        } else {//重置心跳超时次数
            hbTimeoutTimes = 0;
        }
        // The counter is reset before reconnecting so the new connection starts from 0; returning
        // false tells callers the link was restarted rather than checked.
        if (hbTimeoutTimes >= 3) {
            logger.w("heartbeat timeout times=%d over limit=%d, client restart", hbTimeoutTimes, 3);
            hbTimeoutTimes = 0;
            connection.reconnect();
            return false;
        }
        // A ping goes out only after a write timeout, so no heartbeat is sent while writes stay
        // within their timeout.
        if (connection.isWriteTimeout()) {
            logger.d("<<< send heartbeat ping...");
            connection.send(Packet.HB_PACKET);//write发心跳
        }
        return true;
    }

    @Override
    public void fastConnect() {
        // Falls back to a full handshake in three cases: no session storage, a blank stored
        // session, or one that fails to decode or has expired. Only the last case clears the
        // stored session.
        SessionStorage sessionStorage = config.getSessionStorage();
        if (sessionStorage == null) {//没有sessionStorage，只能走慢速通道
            handshake();
            return;
        }
        String sessionStr = sessionStorage.getSession();
        if (Strings.isBlank(sessionStr)) {//没有可用的session，只能走慢速通道
            handshake();
            return;
        }
        PersistentSession session = PersistentSession.decode(sessionStr);
        if (session == null || session.isExpired()) {//session无效或已过期，只能走慢速通道
            sessionStorage.clearSession();//清楚本地session缓存
            logger.w("fast connect failure session expired, session=%s", session);
            handshake();
            return;
        }
        //走快速通道
        FastConnectConnectionMessage message = new FastConnectConnectionMessage(connection);
        // The server gets the device id, the stored session id and the configured heartbeat range
        // to resume the session.
        message.deviceId = config.getDeviceId();
        message.sessionId = session.sessionId;
        message.maxHeartbeat = config.getMaxHeartbeat();
        message.minHeartbeat = config.getMinHeartbeat();
        message.encodeBody();
        // Registered before sending, with a timeout of 1000 and a retry count of 3. This client is
        // the callback, so an unacknowledged fast connect ends in onTimeout's reconnect.
        ackRequestMgr.add(message.getSessionId(), AckContext
                .build(this)
                .setRequest(message.getPacket())
                .setTimeout(1000)
                .setRetryCount(3));
        logger.w("<<< do fast connect, message=%s", message);
        message.sendRaw();
        // The cipher is swapped after the raw send, so the fast-connect packet leaves first and
        // later traffic uses the resumed session's stored cipher.
        connection.getSessionContext().changeCipher(session.mMPushCipher);
    }

    @Override
    public boolean isClientEnable() {
        // Both a live socket and a completed handshake are required. Any exception from these
        // checks is printed and reported as disabled, so callers simply skip sending.
        try {
            if (!connection.isConnected()) {//断开连接了
                logger.w("connection is not connection!");
                return false;
            }
            //未握手成功
            if (!connection.getSessionContext().handshakeOk()) {
                logger.w("connection is not handshake ok!");
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void startGame(byte operate,int roomId,byte result,String mac,int messageType){
        // Like the other game senders here, it returns silently when isClientEnable is false, so
        // the message is dropped, not queued.
        if(!isClientEnable()){
            return;
        }
        // Builds the same message as optionDollMachine, but passes the message type to the
        // constructor.
        OptionConnectionMessage message = new OptionConnectionMessage(connection,messageType);
        message.setOption(operate);
        message.setRoomId(roomId);
        message.setResult(result);
        message.setMac(mac);
        message.encodeBody();
        message.send();
        logger.i("send startGame===" +message);
    }

    @Override
    public void multiStartGame(byte operate, int roomId, String mac, long grabId, long machineId,byte result, int messageType) {
        if (!isClientEnable()) {
            return;
        }
        // Passes messageType to the constructor and sets no expand text, unlike
        // multiOptionMachine, which sets expand and uses the default constructor.
        MultiOptionConnectionMessage multiOptionConnectionMessage = new MultiOptionConnectionMessage(connection, messageType);
        multiOptionConnectionMessage.setOperate(operate);
        multiOptionConnectionMessage.setRoomId(roomId);
        multiOptionConnectionMessage.setMac(mac);
        multiOptionConnectionMessage.setGrabId(grabId);
        multiOptionConnectionMessage.setMachineId(machineId);
        multiOptionConnectionMessage.setResult(result);
        multiOptionConnectionMessage.encodeBody();
        multiOptionConnectionMessage.send();
        logger.i("send multiStartGame===" +multiOptionConnectionMessage);
    }

    @Override
    public void pushCoinStartGame(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int messageType) {
        if (!isClientEnable()) {
            return;
        }
        // Sets the same fields as pushCoinOptionMachine, with the type passed to the constructor;
        // only the log text differs between the two.
        PushCoinOptionConnectionMessage message = new PushCoinOptionConnectionMessage(connection, messageType);
        message.setOperate(operate);
        message.setRoomId(roomId);
        message.setPushCoinRoomId(pushCoinRoomId);
        message.setGameId(gameId);
        message.setResult(result);
        message.setCountDown(countDown);
        message.setExpand(expand);
        message.setNum(num);
        message.encodeBody();
        message.send();
        logger.i("send pushCoinStartGame===" + message);
    }

    @Override
    public void eggOptionMessage(byte operate, int roomId, long gameId, byte result, int eggType, int videoSecond, String goodsName, String goodsPic, String expand, int actionType) {
        if(!isClientEnable()){
            return;
        }
        // actionType is passed to the constructor as the message type; the other values are
        // written straight into the message's fields.
        EggOptionReConnectionMessage message = new EggOptionReConnectionMessage(connection,actionType);
        message.operate = operate;
        message.roomId = roomId;
        message.gameId = gameId;
        message.result = result;
        message.eggType = eggType;
        message.videoSecond = videoSecond;
        message.goodsName = goodsName;
        message.goodsPic = goodsPic;
        message.expand = expand;
        message.send();
        logger.i("send eggOptionMessage===" +message);
    }

    @Override
    public void runMeetingOptionMessage(byte operate, int roomId, long athletesId, byte result, int amount, String expand, int actionType) {
        if(!isClientEnable()){
            return;
        }
        // actionType is handed to the constructor, as in eggOptionMessage, and the fields are
        // assigned directly.
        RunMeetingOptionReConnectionMessage message = new RunMeetingOptionReConnectionMessage(connection,actionType);
        message.operate = operate;
        message.roomId = roomId;
        message.athletesId = athletesId;
        message.result = result;
        message.amount = amount;
        message.expand = expand;
        message.send();
        logger.i("send runMeetingOptionMessage===" +message);
    }

    @Override
    public void optionDollMachine(byte operate,int roomId,byte result,String mac) {
        if(!isClientEnable()){
            return;
        }
        // Uses the single-argument constructor, so no message type is passed, unlike startGame.
        OptionConnectionMessage message = new OptionConnectionMessage(connection);
        message.setOption(operate);
        message.setRoomId(roomId);
        message.setResult(result);
        message.setMac(mac);
        message.encodeBody();
        message.send();
        logger.i("send optionDollMachine===" +message);
    }

    @Override
    public void multiOptionMachine(byte operate, int roomId, String mac, long grabId, long machineId, String expand,byte result) {
        if (!isClientEnable()) {
            return;
        }
        // Carries expand text and uses the constructor without a message type, unlike
        // multiStartGame.
        MultiOptionConnectionMessage message = new MultiOptionConnectionMessage(connection);
        message.setOperate(operate);
        message.setRoomId(roomId);
        message.setMac(mac);
        message.setGrabId(grabId);
        message.setMachineId(machineId);
        message.setExpand(expand);
        message.setResult(result);
        message.encodeBody();
        message.send();
        logger.i("send multiOptionMachine===" +message);
    }

    @Override
    public void pushCoinOptionMachine(byte operate, int roomId, long pushCoinRoomId, long gameId, byte result, int countDown, String expand, int num, int actionType) {
        if (!isClientEnable()) {
            return;
        }
        // actionType is passed to the constructor; the fields match pushCoinStartGame one for one.
        PushCoinOptionConnectionMessage message = new PushCoinOptionConnectionMessage(connection, actionType);
        message.setOperate(operate);
        message.setRoomId(roomId);
        message.setPushCoinRoomId(pushCoinRoomId);
        message.setGameId(gameId);
        message.setResult(result);
        message.setCountDown(countDown);
        message.setExpand(expand);
        message.setNum(num);
        message.encodeBody();
        message.send();
        logger.i("send pushCoinOptionMachine===" + message);
    }

    @Override
    public void inOrOutRoom(byte option,int roomId) {
        if(!isClientEnable()){
            return;
        }
        // Logs the session context at verbose level through Log rather than the client logger.
        Log.v(TAG,"inOrOutRoom: " + connection.getSessionContext().toString());
        RoomConnectionMessage message = new RoomConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setOption(option);
        message.encodeBody();
        message.send();
    }

    @Override
    public void inOrOutEggRoom(byte option, int roomId, String expand) {
        if(!isClientEnable()){
            return;
        }
        // The option byte and room id identify the room action; expand is sent alongside them
        // unchanged.
        RoomEggConnectionMessage message = new RoomEggConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setOption(option);
        message.setExpand(expand);
        message.encodeBody();
        message.send();
        logger.i("send inOrOutEggRoom===" +message);
    }

    @Override
    public void inOrOutRunMeetingRoom(byte option, int roomId, String expand) {
        if(!isClientEnable()){
            return;
        }
        // Same layout as inOrOutEggRoom: room id, option and expand, then encoded and sent.
        RoomRunMeetingConnectionMessage message = new RoomRunMeetingConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setOption(option);
        message.setExpand(expand);
        message.encodeBody();
        message.send();
        logger.i("send inOrOutRunMeetingRoom===" +message);
    }

    @Override
    public void inOrOutDevilRoom(byte option, int roomId, String expand) {
        if(!isClientEnable()){
            return;
        }
        // Fields are assigned directly before encodeBody and send.
        DevilIORoomConnectionMessage message = new DevilIORoomConnectionMessage(connection);
        message.option = option;
        message.roomId = roomId;
        message.expand = expand;
        message.encodeBody();
        message.send();
        logger.i("send inOrOutDevilRoom===" +message);
    }

    @Override
    public void multiInOrOutRoom(int roomId, byte roomType, byte option, String expand) {
        if(!isClientEnable()){
            return;
        }
        // Logs the session context at verbose level before building the message, as inOrOutRoom
        // does.
        Log.v(TAG,"multiInOrOutRoom: " + connection.getSessionContext().toString());
        MultiRoomConnectionMessage message = new MultiRoomConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setRoomType(roomType);
        message.setOption(option);
        message.setExpand(expand);
        message.encodeBody();
        message.send();
    }

    @Override
    public void pushCoinIORoom(int roomId, byte option, String expand) {
        if (!isClientEnable()) {
            return;
        }
        // Room id, option and expand are encoded in that order of setting, then sent.
        PushCoinRoomConnectionMessage message = new PushCoinRoomConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setOption(option);
        message.setExpand(expand);
        message.encodeBody();
        message.send();
        logger.i("send pushCoinIORoom===" + message);
    }

    @Override
    public void sendBarrage(int roomId,String sendMessage) {
        if(!isClientEnable()){
            return;
        }
        // Room id and text only; no extend value is set on this message.
        SendBarrageConnectionMessage message = new SendBarrageConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setMessage(sendMessage);
        message.encodeBody();
        message.send();
        logger.i("send sendBarrage===" +message);
    }

    @Override
    public void sendEggBarrage(int roomId, String sendMessage) {
        if(!isClientEnable()){
            return;
        }
        SendEggBarrageConnectionMessage message = new SendEggBarrageConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setMessage(sendMessage);
        // The extend field is always sent as an empty string here.
        message.setExtend("");
        message.encodeBody();
        message.send();
        logger.i("send sendEggBarrage===" +message);
    }

    @Override
    public void runMeetingRoomMsg(int roomId, String message) {
        if(!isClientEnable()){
            return;
        }
        RunMeetingRoomNotifyConnectionMessage connectionMessage = new RunMeetingRoomNotifyConnectionMessage(connection);
        connectionMessage.roomId = roomId;
        connectionMessage.message = message;
        // The extend field is always sent as an empty string, as in sendEggBarrage.
        connectionMessage.extend = "";
        connectionMessage.send();
        logger.i("send runMeetingRoomMsg===" +connectionMessage);
    }

    @Override
    public void multiSendBarrage(int roomId, String mac, String sendMessage) {
        if (!isClientEnable()) {
            return;
        }
        // Carries the machine mac alongside the room id and text; nothing is logged after sending.
        MultiSendBarrageConnectionMessage message = new MultiSendBarrageConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setMac(mac);
        message.setMessage(sendMessage);
        message.encodeBody();
        message.send();
    }

    @Override
    public void pushCoinSendBarrage(int roomId, String sendMessage,String expand) {
        if(!isClientEnable()){
            return;
        }
        // The caller's expand value fills the message's extend field.
        PushCoinSendBarrageConnectionMessage message = new PushCoinSendBarrageConnectionMessage(connection);
        message.setRoomId(roomId);
        message.setMessage(sendMessage);
        message.setExtend(expand);
        message.encodeBody();
        message.send();
        logger.i("send pushCoinSendBarrage===" +message);
    }

    @Override
    public void roomExtend(byte option, byte result, int roomId, String content) {
        if(!isClientEnable()){
            return;
        }
        // Option, result, room id and content are set, then encoded and sent.
        RoomExtendConnectionMessage message = new RoomExtendConnectionMessage(connection);
        message.setOption(option);
        message.setResult(result);
        message.setRoomId(roomId);
        message.setContent(content);
        message.encodeBody();
        message.send();
        logger.i("send roomExtend===" +message);
    }

    @Override
    public void multiRoomExtend(String mac, long machineId, int roomId, byte option, String content, byte result) {
        if (!isClientEnable()) {
            return;
        }
        // Identifies the machine by both mac and machine id; nothing is logged after sending.
        MultiRoomExtendConnectionMessage message = new MultiRoomExtendConnectionMessage(connection);
        message.setMac(mac);
        message.setMachineId(machineId);
        message.setRoomId(roomId);
        message.setOption(option);
        message.setContent(content);
        message.setResult(result);
        message.encodeBody();
        message.send();
    }

    @Override
    public void handshake() {
        SessionContext context = connection.getSessionContext();
        // RSA is installed on the session context before the message is built, so the handshake,
        // which carries the fresh AES key and IV, goes out under RSA.
        context.changeCipher(CipherBox.INSTANCE.getRsaCipher());//使用rsa加密
        HandshakeConnectionMessage message = new HandshakeConnectionMessage(connection);
        message.clientKey = CipherBox.INSTANCE.randomAESKey();//随机one time密钥
        message.iv = CipherBox.INSTANCE.randomAESIV();//设置向量iv,CBC模式有用到
        message.deviceId = config.getDeviceId();
        message.osName = config.getOsName();
        message.osVersion = config.getOsVersion();
        message.clientVersion = config.getClientVersion();
        message.maxHeartbeat = config.getMaxHeartbeat();
        message.minHeartbeat = config.getMinHeartbeat();
        //request
        ackRequestMgr.add(message.getSessionId(), AckContext
                .build(this)
                .setTimeout(1000)
                .setRequest(message.getPacket())
                .setRetryCount(3));
        // The ack entry registered above uses this client as callback, with a timeout of 1000 and
        // a retry count of 3, so an unacknowledged handshake ends in onTimeout's reconnect.
        logger.w("<<< do handshake, message=%s", message);
        message.send();
        // Switching to AES right after send means later packets use the key and IV the server
        // received in the handshake. With the order reversed, the handshake itself would be
        // encrypted with a key the server does not yet have.
        context.changeCipher(new AesCipher(message.clientKey, message.iv));//使用aes加密
    }

    @Override
    public void bindUser(String userId, String tags) {
        // Requires a finished handshake and a non-blank user id; if either check fails, the call
        // only logs.
        if (!connection.getSessionContext().handshakeOk()) {
            logger.w("do bind user connection is not handshake ok!");
            return;
        }
        if (Strings.isBlank(userId)) {
            logger.w("bind user is null");
            return;
        }
        SessionContext context = connection.getSessionContext();
        //已绑定
        if (context.bindUser != null) {
            if (userId.equals(context.bindUser)) {//已绑定userId
                if (tags == null || !tags.equals(context.tags)) {//tags变化了，需要重新绑定
                    //重新bind
                } else {
                    return;//已经绑定了相同的用户
                }
            } else {
                // unbindUser reads the old id from config, where the earlier bind stored it, and
                // clears both config and context before this bind sets them again.
                unbindUser();//先解绑之前的
            }
        }
        context.setBindUser(userId).setTags(tags);
        // Kept in both places: the session context feeds the check above, and config is where
        // unbindUser reads the user id.
        config.setUserId(userId).setTags(tags);//数据可靠性保证
        BindUserConnectionMessage message = BindUserConnectionMessage.buildBind(connection)
                .setUserId(userId).setTags(tags);
        message.encodeBody();
        //request
        ackRequestMgr.add(message.getSessionId(), AckContext
                .build(this)
                .setTimeout(3000)
                .setRequest(message.getPacket())
                .setRetryCount(5));
        // The bind was registered for ack with a timeout of 3000 and a retry count of 5, longer
        // than the handshake's 1000 and 3.
        logger.w("<<< do bind user, userId=%s", userId);
        message.send();

        // Each bind that gets this far is appended to the day's log file, whatever the server
        // later answers.
        FileUtil.input2File(DateUtils.dateFormatYMDHMS.format(new Date(System.currentTimeMillis()))+" do bind user : " +userId+"===tags==" +tags +"\n" ,
                Log.getLogDirDay(null), Log.getLogFileName(false, true, null));
    }

    @Override
    public void unbindUser() {
        if (!connection.getSessionContext().handshakeOk()) {
            logger.w("unbind user connection is not handshake ok!");
            return;
        }
        // The user id comes from config, not the session context. Both are cleared before the
        // unbind is sent, and no ack is registered for it.
        final String userId = config.getUserId();
        if (Strings.isBlank(userId)) {
            logger.w("unbind user is null");
            return;
        }
        config.setUserId(null).setTags(null);
        connection.getSessionContext().setBindUser(null).setTags(null);
        BindUserConnectionMessage.buildUnbind(connection).setUserId(userId).send();
        logger.w("<<< do unbind user, userId=%s", userId);
        FileUtil.input2File(DateUtils.dateFormatYMDHMS.format(new Date(System.currentTimeMillis()))+" do unbind user : " +userId +"\n" ,
                Log.getLogDirDay(null), Log.getLogFileName(false, true, null));
    }

    @Override
    public void ack(int messageId) {
        // Ids of 0 or below are never acknowledged, so only messages with a positive id get an ack
        // packet.
        if (messageId > 0) {
            new AckConnectionMessage(messageId, connection).sendRaw();
            logger.d("<<< send ack for push messageId=%d", messageId);
        }
    }

    @Override
    public void onSuccess(Packet request) {

    }

    @Override
    public void onTimeout(Packet request) {
        // Whichever of this client's acked requests times out, whether handshake, fast connect or
        // bind, the connection restarts.
        connection.reconnect();
    }

    @Override
    public Future<Boolean> push(PushContext ctx) {
        // Returns null, not a failed future, when the handshake is not done, so callers must
        // check. Otherwise the future comes from the ack manager, keyed by the message's session
        // id.
        if (connection.getSessionContext().handshakeOk()) {
            PushConnectionMessage message = new PushConnectionMessage(ctx.content, connection);
            message.addFlag(ctx.ackModel.flag);
            message.send();
            logger.d("<<< send push message=%s", message);
            return ackRequestMgr.add(message.getSessionId(), ctx);
        }
        return null;
    }

    @Override
    public Future<HttpResponse> sendHttp(HttpRequest request) {
        // Returns null when the proxy was disabled at construction or the handshake is not done.
        // Otherwise the HTTP request manager tracks the response future under the message's
        // session id.
        if (httpRequestMgr != null && connection.getSessionContext().handshakeOk()) {
            HttpRequestConnectionMessage message = new HttpRequestConnectionMessage(connection);
            message.method = request.getMethod();
            message.uri = request.getUri();
            message.headers = request.getHeaders();
            message.body = request.getBody();
            message.send();
            logger.d("<<< send http proxy, request=%s", request);
            return httpRequestMgr.add(message.getSessionId(), request);
        }
        return null;
    }

    @Override
    public void sendTestErrorBarrageMessage() {
        // Sends fixed error and message text.
        SendTestErrorBarrageConnectionMessage message = new SendTestErrorBarrageConnectionMessage(connection);
        message.errorMsg = "errorMsg";
        message.message = "testMsg";
        message.send();
    }

    @Override
    public void devilOptionMessage(byte operate, String position, int roomId, byte result, String expand) {
        if(!isClientEnable()){
            return;
        }
        // Position and result travel with the operate byte; the fields are assigned directly, then
        // sent.
        DevilGameOperateConnectionMessage message = new DevilGameOperateConnectionMessage(connection);
        message.operate = operate;
        message.position = position;
        message.roomId = roomId;
        message.result = result;
        message.expand = expand;
        message.send();
        logger.i("send devilOptionMessage===" +message);
    }

    @Override
    public void magicBallOptionMessage(byte operate, String macId, int roomId, String expand) {
        if(!isClientEnable()){
            return;
        }
        // The machine is identified by macId together with the room id.
        MagicBallOperateConnectionMessage message = new MagicBallOperateConnectionMessage(connection);
        message.operate = operate;
        message.macId = macId;
        message.roomId = roomId;
        message.expand = expand;
        message.send();
        logger.i("send magicBallOptionMessage===" +message);
    }

    @Override
    public void ioMagicBallRoomResult(byte option, int roomId, String extend) {
        if(!isClientEnable()){
            return;
        }
        // Option, room id and extend are set, encoded and sent; the log line calls it
        // inOrOutMagicBallRoom.
        MagicBallIORoomConnectionMessage message = new MagicBallIORoomConnectionMessage(connection);
        message.option = option;
        message.roomId = roomId;
        message.extend = extend;
        message.encodeBody();
        message.send();
        logger.i("send inOrOutMagicBallRoom===" +message);
    }
}
