package com.rentalio.commons.threadpool;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The reader's shared executors: one for page assets and downloads, one kept free for urgent work (page sizing). */
public class GlobalThreadPool {
    private static final int CORES = Math.max(2, Runtime.getRuntime().availableProcessors());

    public static final Executor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORES, CORES, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    public static final Executor THREAD_POOL_EXECUTOR_URGENT = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
}
