/*
 * Thread factory that gives each new thread a name from a shared counter.
 */
package com.soltebex.xiawan.lib.http;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the request threads "http-1", "http-2" ...
 */
final class HttpThreadFactory implements ThreadFactory {
    /**
     * incrementAndGet keeps names unique even when threads are made at the same time; the first
     * thread is "http-1".
     */
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "http-" + count.incrementAndGet());
    }
}
