/*
 * Keeps one RequestTask per session id in a concurrent map, and each task has its own timer on the
 * shared timer thread. add registers the task and starts its first timeout. The dispatcher takes
 * the task out with getAndRemove and calls success, while the timer calls run, which either
 * resends or ends the task as timed out. Whichever of success, final timeout or cancel comes first
 * settles the task under its lock and opens its latch; the others then find it settled and do
 * nothing. A resend needs setConnection to have been given a connected connection.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.modular.mpush.api.Logger;
import com.ixritec.getdoll.modular.mpush.api.ack.AckContext;
import com.ixritec.getdoll.modular.mpush.api.connection.Connection;
import com.ixritec.getdoll.modular.mpush.api.protocol.Packet;
import com.ixritec.getdoll.modular.mpush.util.thread.ExecutorManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Requests waiting for the server's reply, by session id. A reply with the same session id
 * (MessageDispatcher) completes the request; without one, the request is resent over the
 * connection until its retries are used up and then reported as timed out.
 */
public final class AckRequestMgr {
    /**
     * The single instance, made on the first call to I().
     */
    private static AckRequestMgr I;

    private final Logger logger = ClientConfig.I.getLogger();
    /**
     * Holds a task only while it waits for a reply or for its next try; success, timeout,
     * replacement and clear all take it out.
     */
    private final Map<Integer, RequestTask> queue = new ConcurrentHashMap<>();
    private Connection connection;

    public static AckRequestMgr I() {
        if (I == null) {
            synchronized (AckRequestMgr.class) {
                if (I == null) {
                    I = new AckRequestMgr();
                }
            }
        }
        return I;
    }

    private AckRequestMgr() {
    }

    /**
     * A second add with the same session id replaces the waiting task and cancels it. The older
     * caller's get then returns false and its callback hears nothing. Example: add(5, a) then
     * add(5, b) cancels a, and only b is waited on.
     */
    public Future<Boolean> add(int sessionId, AckContext context) {
        RequestTask task = new RequestTask(sessionId, context);
        RequestTask old = queue.put(sessionId, task);
        if (old != null) {
            old.cancel(true);
        }
        task.schedule();
        return task;
    }

    /**
     * Returns null when no task waits on that id, for example after its timeout already removed
     * it.
     */
    public RequestTask getAndRemove(int sessionId) {
        return queue.remove(sessionId);
    }

    /**
     * Drops every waiting request without telling its callback.
     */
    public void clear() {
        for (RequestTask task : queue.values()) {
            task.cancel(true);
        }
        queue.clear();
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /**
     * One waiting request. It is the Future handed back by add: true when the reply came, false
     * when it timed out.
     */
    public final class RequestTask implements Future<Boolean>, Runnable {
        private final int sessionId;
        private final AckContext context;
        /**
         * Resends left, starting from context.retryCount and counted down by run.
         */
        private int retryCount;
        private volatile ScheduledFuture<?> timeoutFuture;
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile Boolean result;
        private volatile boolean cancelled;

        private RequestTask(int sessionId, AckContext context) {
            this.sessionId = sessionId;
            this.context = context;
            this.retryCount = context.retryCount;
        }

        private void schedule() {
            timeoutFuture = ExecutorManager.INSTANCE.getTimerThread().schedule(this, context.timeout, TimeUnit.MILLISECONDS);
        }

        /**
         * Called when the reply arrives.
         */
        public void success(Packet response) {
            if (finish(true)) {
                if (timeoutFuture != null) {
                    timeoutFuture.cancel(false);
                }
                if (context.callback != null) {
                    context.callback.onSuccess(response);
                }
            }
        }

        /**
         * The timeout of one try.
         */
        @Override
        public void run() {
            // The two-argument remove succeeds only if this task is still the mapped one. If a
            // reply already took it, or a newer add replaced it, the timer does nothing.
            if (!queue.remove(sessionId, this)) {
                return;
            }
            // Resends only while retries remain, a connected connection is set and there is a
            // request to send; otherwise this try is the last. Example: retryCount 2 and timeout
            // 3000 give two resends and a timeout report about 9000 ms after add.
            if (retryCount > 0 && connection != null && connection.isConnected() && context.request != null) {
                retryCount--;
                logger.w("ack timeout, resend request, sessionId=%d, retry left=%d", sessionId, retryCount);
                // The task is put back before sending, so a reply to the resent request can still
                // find it.
                queue.put(sessionId, this);
                connection.send(context.request);
                schedule();
                return;
            }
            if (finish(false)) {
                logger.w("ack timeout, sessionId=%d", sessionId);
                if (context.callback != null) {
                    context.callback.onTimeout(context.request);
                }
            }
        }

        /**
         * Synchronized so that a reply on the dispatch side and a timeout on the timer thread
         * settle the task only once; only the winner runs its callback.
         */
        private synchronized boolean finish(boolean success) {
            if (result != null || cancelled) {
                return false;
            }
            result = success;
            latch.countDown();
            return true;
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            // Marks the task cancelled under the lock, then stops the timer and releases waiters
            // outside it. A task already settled returns false. Cancel does not remove the task
            // from the map; add and clear do that.
            synchronized (this) {
                if (result != null || cancelled) {
                    return false;
                }
                cancelled = true;
            }
            if (timeoutFuture != null) {
                timeoutFuture.cancel(false);
            }
            latch.countDown();
            return true;
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public boolean isDone() {
            return result != null || cancelled;
        }

        /**
         * Waits for success, timeout or cancel. Only a reply gives true; a timeout and a cancel
         * both give false.
         */
        @Override
        public Boolean get() throws InterruptedException, ExecutionException {
            latch.await();
            return Boolean.TRUE.equals(result);
        }

        @Override
        public Boolean get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // This TimeoutException means only the caller's own wait ran out; the request keeps
            // waiting.
            if (!latch.await(timeout, unit)) {
                throw new TimeoutException();
            }
            return Boolean.TRUE.equals(result);
        }
    }
}
