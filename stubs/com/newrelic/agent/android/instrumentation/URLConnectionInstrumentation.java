// Stand-in for the New Relic Android agent (not served on Maven Central): the called static
// members only, each doing the call it wraps, without the agent's tracing.
package com.newrelic.agent.android.instrumentation;

import java.net.URLConnection;

public final class URLConnectionInstrumentation {
    private URLConnectionInstrumentation() {}

    /**
     * Returns the argument unwrapped, unlike the agent, which wraps HTTP connections.
     */
    public static URLConnection openConnection(URLConnection connection) { return connection; }
}
