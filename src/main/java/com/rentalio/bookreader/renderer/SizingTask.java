package com.rentalio.bookreader.renderer;

import android.os.AsyncTask;

/**
 * The background task of the fixed-layout reader (page sizing, page assets, EPUB page loading), run on
 * {@link com.rentalio.commons.threadpool.GlobalThreadPool}.
 */
public abstract class SizingTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    /** The task's priority (higher runs sooner where the executor orders by it). */
    public int getPriority() {
        return 0;
    }

    /** The kind of work the task does (0 = page assets, 1 = page loading). */
    public int getWorkerType() {
        return 0;
    }
}
