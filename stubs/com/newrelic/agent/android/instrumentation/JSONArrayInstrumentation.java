// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayInstrumentation {
    private JSONArrayInstrumentation() {}

    public static String toString(JSONArray array) { return array.toString(); }

    public static String toString(JSONArray array, int indentSpaces) throws JSONException {
        return array.toString(indentSpaces);
    }
}
