/*
 * Formats a JavaScript call string from a method name and arguments, writing each argument as a
 * JavaScript literal.
 */
package com.rentalio.epubreader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsCallBuilder {

    /**
     * For example, buildJsCall("f", "a\"b", 2, true, null) yields f("a\"b",2,true,undefined), and
     * buildJsCall("f") yields f(). The method name is appended unescaped, so it must already be a
     * valid JavaScript expression.
     */
    public static String buildJsCall(String jsMethodName, Object... args) {
        StringBuilder jsCall = new StringBuilder();
        jsCall.append(jsMethodName).append('(');
        try {
            for (Object arg : args) {
                // JSON values are already valid JavaScript literals, so their toString output is
                // inserted as is.
                if (arg instanceof JSONArray || arg instanceof JSONObject) {
                    jsCall.append(arg.toString());
                } else if (arg instanceof Boolean) {
                    jsCall.append(arg); // Json quotes booleans...
                } else if (arg instanceof Number) {
                    jsCall.append(JSONObject.numberToString((Number) arg));
                } else if (arg == null) {
                    // Null maps to undefined rather than null, so the JavaScript side sees the
                    // parameter as not passed.
                    jsCall.append("undefined");
                } else {
                    jsCall.append(JSONObject.quote(String.valueOf(arg)));
                }
                jsCall.append(',');
            }
            // Drops the trailing comma. The guard matters: with no arguments, the last character
            // is '(' and must stay.
            if (args.length > 0) {
                jsCall.deleteCharAt(jsCall.length() - 1);
            }
            jsCall.append(')');
        } catch (JSONException ex) {
            // Thrown for numbers that cannot be written as JSON
            throw new IllegalArgumentException("problem escaping arguments", ex);
        }
        return jsCall.toString();
    }
}
