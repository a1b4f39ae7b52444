package com.rentalio.bookreader.EquationEditor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Shows a LaTeX formula (a fill-in-the-blank's equation answer) typeset by KaTeX in a transparent WebView,
 * in the colour and size set on it.
 */
public class MathView extends WebView {

    /** Where the page finds katex.min.js and katex.min.css. */
    public static final String KATEX_BASE_URL = "file:///android_asset/katex/";

    private String displayText = "";
    private int textColor = Color.BLACK;
    private int textSize = 16;

    public MathView(Context context) {
        super(context);
        init();
    }

    public MathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
    }

    public void setDisplayText(String latex) {
        displayText = latex == null ? "" : latex;
        render();
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setTextColor(int color) {
        textColor = color;
        render();
    }

    public void setTextSize(int size) {
        textSize = size;
        render();
    }

    private void render() {
        loadDataWithBaseURL(KATEX_BASE_URL, buildHtml(), "text/html", "UTF-8", null);
    }

    /** The page that typesets the formula: the LaTeX goes in as a JavaScript string, so any text is safe. */
    String buildHtml() {
        String color = String.format("#%06X", 0xFFFFFF & textColor);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<link rel=\"stylesheet\" href=\"katex.min.css\"><script src=\"katex.min.js\"></script>"
                + "<style>body{margin:0;background:transparent;color:" + color + ";font-size:" + textSize + "px;}</style>"
                + "</head><body><span id=\"math\"></span><script>"
                + "var tex=" + JSONObject.quote(displayText) + ";var el=document.getElementById('math');"
                + "if(window.katex){katex.render(tex,el,{throwOnError:false});}else{el.textContent=tex;}"
                + "</script></body></html>";
    }
}
