/*
 * Runs work on the shared pool and delivers the outcome on the main thread. execute queues one
 * Runnable that calls doInBackground unless the cancelled flag is already set. That Runnable then
 * posts a second one to the main looper, which reads the flag again and calls onCancelled or
 * onPostExecute.
 */
package com.rentalio.bookreader.utils;

import android.os.Handler;
import android.os.Looper;

import com.rentalio.commons.threadpool.GlobalThreadPool;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The reader's AsyncTask: {@link #doInBackground} runs on the shared thread pool, then {@link #onPostExecute}
 * (or {@link #onCancelled} once {@link #cancel} was called) on the main thread.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final AtomicBoolean cancelled = new AtomicBoolean();

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Only the first call returns true. cancel only sets the flag, so a doInBackground that is
        // already running goes on to its end.
        return !cancelled.getAndSet(true);
    }

    @SafeVarargs
    public final BackgroundTask<Params, Progress, Result> execute(final Params... params) {
        GlobalThreadPool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // A task cancelled before the pool reaches it skips its work and passes null on.
                final Result result = isCancelled() ? null : doInBackground(params);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCancelled()) {
                            onCancelled(result);
                        } else {
                            onPostExecute(result);
                        }
                    }
                });
            }
        });
        return this;
    }
}
