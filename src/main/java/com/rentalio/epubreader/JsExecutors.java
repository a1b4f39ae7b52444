/*
 * Picks how to run script strings in a WebView based on the Android version. KitKat and later use
 * evaluateJavascript and fall back to a javascript: URL if that throws IllegalStateException.
 * Older versions always load a javascript: URL. Both variants share a base class that logs each
 * call before running it and skips everything while disabled.
 */
package com.rentalio.epubreader;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import com.rentalio.epubreader.Utility.DebugLogger;

public class JsExecutors {

    /**
     * The choice is made once, at creation, and that executor stays bound to this WebView.
     */
    public static JsExecutor create(WebView webView) {
        if (ApiLevelChecker.isKitKatOrLater()) {
            return new EvaluateJsExecutor(webView);
        } else {
            return new LoadUrlJsExecutor(webView);
        }
    }

    private static class LoadUrlJsExecutor extends BaseJsExecutor {

        LoadUrlJsExecutor(WebView webView) {
            super(webView);
        }

        @Override protected void runScript(WebView webView, String jsCall) {
            webView.loadUrl("javascript:" + jsCall);
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static class EvaluateJsExecutor extends BaseJsExecutor {

        EvaluateJsExecutor(WebView webView) {
            super(webView);
        }

        @Override protected void runScript(WebView webView, String jsCall) {
            try {
                // A null result callback means any value the script returns is discarded.
                webView.evaluateJavascript(jsCall, null);
            } catch (IllegalStateException thrown) {
                webView.loadUrl("javascript:" + jsCall);
            }
        }
    }

    private static abstract class BaseJsExecutor implements JsExecutor {

        private final WebView webView;
        private boolean disabled = false;

        BaseJsExecutor(WebView webView) {
            this.webView = webView;
        }

        /**
         * Each call is logged under the concrete executor's class name and then run; while
         * disabled, nothing is logged or run.
         */
        @Override public void execute(String jsCall) {
            if (!isDisabled()) {
            	DebugLogger.getInstance().log(getClass().getName(), jsCall);
                runScript(webView, jsCall);
            }
        }

        public boolean isDisabled() {
            return disabled;
        }

        protected abstract void runScript(WebView webView, String jsCall);
    }
}
