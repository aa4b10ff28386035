/*
 * Runs each request as an HttpTask on a shared thread pool. It also holds the main-thread Handler
 * used for callbacks and the retry queue that HttpTask fills when a reply has status 10001.
 */
package com.soltebex.xiawan.lib.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class HttpExecutor {
    public static final PriorityBlockingQueue<HttpResponse2> retryQueue;

    static {
        retryQueue = new PriorityBlockingQueue<HttpResponse2>();
    }

    private static final ThreadFactory threadFactory = new HttpThreadFactory();
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
    /**
     * Once 5 threads are busy, tasks wait in a queue of 10. When that is full, threads are added
     * up to 128, and extra idle threads end after 1 second. Beyond that limit, execute throws
     * RejectedExecutionException.
     */
    public static final Executor executor = new ThreadPoolExecutor(5, 128, 1, TimeUnit.SECONDS, workQueue, threadFactory);
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static HttpResponse2 lastRequest;

    public static void execute(HttpResponse2 request) {
        HttpTask task = new HttpTask(request);
        // Every request except code 400113 is recorded as lastRequest.
        if (request.requestCode != 400113) {
            lastRequest = request;
        }
        executor.execute(task);
    }
}
