// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import com.google.gson.Gson;
import java.lang.reflect.Type;

public final class GsonInstrumentation {
    private GsonInstrumentation() {}

    public static <T> T fromJson(Gson gson, String json, Class<T> type) { return gson.fromJson(json, type); }

    public static <T> T fromJson(Gson gson, String json, Type type) { return gson.fromJson(json, type); }
}
