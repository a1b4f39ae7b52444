/*
 * Builds JavaScript call strings with JsCallBuilder and runs them in a WebView through the
 * JsExecutor from JsExecutors.create; Robolectric's shadow gives back the last script run. String
 * arguments are double-quoted with inner quotes escaped. NaN is refused with
 * IllegalArgumentException.
 */
package com.rentalio.epubreader;

import static org.junit.Assert.assertEquals;

import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The JS calls the fixed-layout page view sends: built by JsCallBuilder, run in the WebView by JsExecutors. */
@RunWith(RobolectricTestRunner.class)
public class JsCallBuilderTest {

    @Test
    public void callsAreBuiltAndSentToThePage() throws Exception {
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        JsExecutor engine = JsExecutors.create(webView);
        // With no arguments, the call gets empty parentheses.
        engine.execute(JsCallBuilder.buildJsCall("getPageCount"));
        assertEquals("getPageCount()", Shadows.shadowOf(webView).getLastEvaluatedJavascript());

        // Apostrophes pass through unchanged; double quotes inside a string are escaped with a
        // backslash.
        engine.execute(JsCallBuilder.buildJsCall("doSearch", "p-2", "it's \"spread\"", "#FFFF00"));
        assertEquals("doSearch(\"p-2\",\"it's \\\"spread\\\"\",\"#FFFF00\")",
                Shadows.shadowOf(webView).getLastEvaluatedJavascript());

        // JSON goes in as it is, booleans and numbers bare, null as undefined
        JSONArray highlights = new JSONArray().put(new JSONObject().put("id", 7));
        assertEquals("renderAllHighlight([{\"id\":7}],false)", JsCallBuilder.buildJsCall("renderAllHighlight", highlights, false));
        // A whole float such as 947f is written without ".0"; 640.5 is written as it is.
        assertEquals("scaleContentToContainerSize(947,640.5)",
                JsCallBuilder.buildJsCall("scaleContentToContainerSize", 947f, 640.5f));
        assertEquals("addHighlight(undefined)", JsCallBuilder.buildJsCall("addHighlight", (Object) null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNumberJsonCannotWriteIsRefused() {
        // NaN has no JSON number form, so the builder throws instead of writing it into the call.
        JsCallBuilder.buildJsCall("highlightSearchResult", "p-1", Double.NaN);
    }
}
