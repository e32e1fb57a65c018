/*
 * Keeps one RequestTask per session id and schedules its timeout on the shared timer thread. The
 * reply path takes the task out with getAndRemove and calls setResponse. If the task is still in
 * the map when its timer fires, the timer sets a 408 response. The first response set is the one
 * get returns, and it releases every waiter.
 */
package com.ixritec.getdoll.modular.mpush.client;

import com.ixritec.getdoll.modular.mpush.api.http.HttpRequest;
import com.ixritec.getdoll.modular.mpush.api.http.HttpResponse;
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
 * HTTP requests sent through the push connection that wait for their HTTP_PROXY reply, by
 * session id. A request without a reply in time ends with status 408.
 */
public final class HttpRequestMgr {
    private static final int DEFAULT_TIMEOUT = 10000;
    private static HttpRequestMgr I;

    private final Map<Integer, RequestTask> queue = new ConcurrentHashMap<>();

    public static HttpRequestMgr I() {
        if (I == null) {
            synchronized (HttpRequestMgr.class) {
                if (I == null) {
                    I = new HttpRequestMgr();
                }
            }
        }
        return I;
    }

    private HttpRequestMgr() {
    }

    public Future<HttpResponse> add(int sessionId, HttpRequest request) {
        RequestTask task = new RequestTask(sessionId, request);
        // The task is stored before its timer is scheduled, so the timer can find it in the map.
        queue.put(sessionId, task);
        // Example: a getTimeout() of 0 or -1 gives 10000 ms, and 3000 gives 3000 ms.
        int timeout = request.getTimeout() > 0 ? request.getTimeout() : DEFAULT_TIMEOUT;
        task.timeoutFuture = ExecutorManager.INSTANCE.getTimerThread().schedule(task, timeout, TimeUnit.MILLISECONDS);
        return task;
    }

    public RequestTask getAndRemove(int sessionId) {
        return queue.remove(sessionId);
    }

    /**
     * One request waiting for its response; it is the Future handed back by add.
     */
    public final class RequestTask implements Future<HttpResponse>, Runnable {
        private final int sessionId;
        private final HttpRequest request;
        private volatile ScheduledFuture<?> timeoutFuture;
        private final CountDownLatch latch = new CountDownLatch(1);
        private volatile HttpResponse response;

        private RequestTask(int sessionId, HttpRequest request) {
            this.sessionId = sessionId;
            this.request = request;
        }

        /**
         * The lock lets only the first response through, so a late timeout after a real reply is
         * ignored. The timer is stopped and the latch opened outside the lock.
         */
        public void setResponse(HttpResponse response) {
            synchronized (this) {
                if (this.response != null) {
                    return;
                }
                this.response = response;
            }
            if (timeoutFuture != null) {
                timeoutFuture.cancel(false);
            }
            latch.countDown();
        }

        @Override
        public void run() {
            // Only a task still in the map times out. One already taken by getAndRemove waits for
            // its taker to call setResponse.
            if (queue.remove(sessionId, this)) {
                setResponse(new HttpResponse(408, "Request Timeout", null, null));
            }
        }

        /**
         * Cancelling is not supported: the call returns false and the request keeps waiting.
         */
        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return response != null;
        }

        @Override
        public HttpResponse get() throws InterruptedException, ExecutionException {
            // Blocks until a response is set and returns the first one, which may be the 408 one.
            latch.await();
            return response;
        }

        @Override
        public HttpResponse get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
            // This TimeoutException ends only this wait; the task still receives its response
            // later.
            if (!latch.await(timeout, unit)) {
                throw new TimeoutException();
            }
            return response;
        }

        @Override
        public String toString() {
            return "RequestTask{" +
                    "sessionId=" + sessionId +
                    ", request=" + request +
                    '}';
        }
    }
}
