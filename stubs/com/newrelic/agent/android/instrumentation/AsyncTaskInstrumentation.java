// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import android.os.AsyncTask;
import java.util.concurrent.Executor;

public final class AsyncTaskInstrumentation {
    private AsyncTaskInstrumentation() {}

    @SafeVarargs
    public static <Params, Progress, Result> AsyncTask<Params, Progress, Result> executeOnExecutor(
            AsyncTask<Params, Progress, Result> task, Executor executor, Params... params) {
        return task.executeOnExecutor(executor, params);
    }
}
