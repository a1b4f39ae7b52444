/*
 * Forwards calls from page JavaScript, made through the @JavascriptInterface methods, to listeners
 * set from Java: protractor dismissal and protractor data go to one listener, equation data to
 * another.
 */
package app.jsbridge;

import android.webkit.JavascriptInterface;

public class JavaScriptBridge {

    private ProtractorListener2 protractorListener;
    private KeyboardHeightListener equationListener;

    public void setProtractorListener(ProtractorListener2 listener) {
        this.protractorListener = listener;
    }

    /**
     * Runs on a thread the WebView owns, not the UI thread; if no listener is set, the call is
     * dropped.
     */
    @JavascriptInterface
    public void dismissprotractorDialog() {
        if (protractorListener != null) {
            protractorListener.onDismiss();
        }
    }

    @JavascriptInterface
    public void getEquationData(String data) {

        if (equationListener != null) {
            equationListener.equationEditorPoints(data);
        }


    }

    @JavascriptInterface
    public void getProtractorData(String protractordata) {
        if (protractorListener != null) {
            protractorListener.onProtractorData(protractordata);
        }
    }

    public void setEquationListener(KeyboardHeightListener listener) {
        this.equationListener = listener;
    }
}
