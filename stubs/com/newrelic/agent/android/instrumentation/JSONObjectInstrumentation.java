// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectInstrumentation {
    private JSONObjectInstrumentation() {}

    public static String toString(JSONObject object) { return object.toString(); }

    public static String toString(JSONObject object, int indentSpaces) throws JSONException {
        return object.toString(indentSpaces);
    }
}
