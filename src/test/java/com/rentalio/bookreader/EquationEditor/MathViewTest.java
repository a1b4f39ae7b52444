package com.rentalio.bookreader.EquationEditor;

import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An equation answer is typeset from the LaTeX given, whatever characters it holds, in the colour set. */
@RunWith(RobolectricTestRunner.class)
public class MathViewTest {

    @Test
    public void latexGoesIntoThePageAsAScriptStringInTheSetColour() {
        MathView view = new MathView(RuntimeEnvironment.getApplication());
        // The text holds "</script>" and a double quote, which must not end the page's script or
        // its string literal.
        view.setDisplayText("\\frac{a}{b}</script>\"");
        view.setTextColor(Color.RED);
        String html = view.buildHtml();
        // In the page: backslashes doubled, "</" written as "<\/" and the quote as \", inside var
        // tex="...".
        assertTrue(html, html.contains("var tex=\"\\\\frac{a}{b}<\\/script>\\\"\""));
        // Color.RED is written as #FF0000.
        assertTrue(html.contains("color:#FF0000"));
        assertTrue(html.contains("katex.render(tex,el"));
    }
}
