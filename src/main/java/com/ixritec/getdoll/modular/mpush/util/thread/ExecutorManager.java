/*
 * Hands out three single-thread executors from one enum singleton whose methods are all
 * synchronized. Each executor is built lazily and is rebuilt when the stored one is found shut
 * down. Each runs its tasks one at a time in submission order. `shutdown` stops all three and
 * nulls the fields, so the next getter call builds a fresh executor, while a reference taken
 * before `shutdown` stays shut down.
 */
package com.ixritec.getdoll.modular.mpush.util.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push client's shared threads: one that runs the listener callbacks and message handlers in
 * order, one timer for ack timeouts and delayed checks, and one writer that puts packets on the
 * socket. Each is created on first use and again after shutdown.
 */
public enum ExecutorManager {
    INSTANCE;

    private ExecutorService dispatchThread;
    private ScheduledExecutorService timerThread;
    private ExecutorService writeThread;

    public synchronized ExecutorService getDispatchThread() {
        // The `isShutdown` check also rebuilds an executor that a caller shut down directly,
        // without going through `shutdown`.
        if (dispatchThread == null || dispatchThread.isShutdown()) {
            dispatchThread = Executors.newSingleThreadExecutor(new NamedThreadFactory("mp-dispatch"));
        }
        return dispatchThread;
    }

    public synchronized ScheduledExecutorService getTimerThread() {
        if (timerThread == null || timerThread.isShutdown()) {
            timerThread = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("mp-timer"));
        }
        return timerThread;
    }

    public synchronized ExecutorService getWriteThread() {
        if (writeThread == null || writeThread.isShutdown()) {
            writeThread = Executors.newSingleThreadExecutor(new NamedThreadFactory("mp-write"));
        }
        return writeThread;
    }

    public synchronized void shutdown() {
        if (dispatchThread != null) {
            // The dispatch and write executors finish the tasks already queued before their
            // threads end. The timer is stopped at once with `shutdownNow`, which drops its
            // pending scheduled tasks.
            dispatchThread.shutdown();
            dispatchThread = null;
        }
        if (timerThread != null) {
            timerThread.shutdownNow();
            timerThread = null;
        }
        if (writeThread != null) {
            writeThread.shutdown();
            writeThread = null;
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger count = new AtomicInteger();
        private final String name;

        NamedThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            // Daemon threads do not keep the JVM from exiting. Each rebuild gets a new factory
            // counting from 1, so a suffix above 1 means the executor replaced a thread that had
            // ended.
            thread.setDaemon(true);
            return thread;
        }
    }
}
