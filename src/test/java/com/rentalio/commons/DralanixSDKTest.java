/*
 * Checks that the SDK's static setup calls are kept in the shared model singleton and read back
 * unchanged. Also checks that the reader theme controller parses whichever theme file was last
 * named through setTheme, and throws IOException when that file is absent. The second test checks
 * which colour strings the hex validator accepts.
 */
package com.rentalio.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.utils.HexValidator;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.ReaderThemeController;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DralanixSDKTest {

    @Test
    public void setupIsRecordedAndTheReaderThemeIsReadFromTheFileItNames() throws IOException {
        Application app = ApplicationProvider.getApplicationContext();
        // Each value set here is read back from DralanixSDKModel.getInstance() and must equal
        // exactly what was passed in.
        DralanixSDK.initializeSDK(app, "client-1");
        DralanixSDK.setServiceUrl("http://127.0.0.1:9/");
        DralanixSDK.setApplicationDetails("Reader", "5.0.0");
        DralanixSDKModel sdk = DralanixSDKModel.getInstance();
        assertEquals("client-1", sdk.getClientID());
        assertEquals("http://127.0.0.1:9/", sdk.getServiceUrl());
        assertEquals("Reader", sdk.getAppName());
        assertEquals("5.0.0", sdk.getAppVr());

        ReaderThemeController themes = ReaderThemeController.getInstance(app);
        // setTheme only records the file name. The missing file fails later, as an IOException
        // from parseInsightReaderTheme.
        DralanixSDK.setTheme("no_such_theme.json");
        try {
            themes.parseInsightReaderTheme();
            fail("a theme file that isn't there must not parse");
        } catch (IOException expected) {
        }
        // After a failed parse, the same controller instance still parses once a file that exists
        // is named.
        DralanixSDK.setTheme("theme.json");
        themes.parseInsightReaderTheme();
        // The day-mode branch is walked down to the table-of-contents close-slider icon colour and
        // the bookmark selected-icon colour.
        ReaderThemeSettingVo.DayMode day = themes.getReaderThemeUserSettingVo().getReader().getDayMode();
        assertEquals("#333333", day.getTableofcontents().getCloseSlider().getIconColor());
        assertEquals("#1E88E5", day.getBookmark().getSelectedIconColor());
    }

    @Test
    public void highlightColoursMustBeHexThatParseColorReads() {
        // Accepted: six hex digits with or without '#', and eight digits with '#'. Rejected: the
        // three-digit short form, non-hex text, and null (which returns false instead of
        // throwing).
        HexValidator hex = new HexValidator();
        assertTrue(hex.validate("82DB4F"));
        assertTrue(hex.validate("#8082DB4F"));
        assertFalse(hex.validate("#FFF"));
        assertFalse(hex.validate("{\"color\":\"red\"}"));
        assertFalse(hex.validate(null));
    }
}
