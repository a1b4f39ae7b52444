/*
 * Robolectric test that opens an EPUB in PlayerActivity from a ReaderStart intent and drives the
 * settings panel. It checks that each change reaches the page as a javascript: URL on the reader
 * view and is stored in the setting_panel_pref preferences. The panel is toggled in and out of the
 * reader container, and a second activity on the same book reads the stored values back.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.dralanix.reader.ReaderStart;
import com.rentalio.epubreader.customview.EpubPaginationView;
import com.rentalio.renderer.TestBooks;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PlayerSettingsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * ReaderStart builds the intent here; the preference keys asserted below begin with this user
     * id, 42.
     */
    private PlayerActivity open(File book) {
        ReaderStart start = new ReaderStart();
        start.userId = 42;
        start.isbn = "9780000001234";
        return Robolectric.buildActivity(PlayerActivity.class, start.intent(book.getPath())).setup().get();
    }

    /**
     * The Settings item opens the font and reader tabs; a change is applied to the open page through the engine
     * script and kept in setting_panel_pref per user and book, so the book opened again shows it; a font family
     * picked is still picked (and applied) when the panel opens again; reset goes back.
     */
    @Test
    public void settingsChangeTheOpenBookAndPersist() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        // The book is installed under id 7, the number that follows the user id in the stored
        // keys.
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        PlayerActivity activity = open(book);
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);
        // onMenuItemClick is given a plain View carrying the action_settings id, so it reacts to
        // that id alone.
        View settings = new View(activity);
        settings.setId(R.id.action_settings);
        activity.onMenuItemClick(settings);
        // The open panel sits above the reader as the container's second child.
        View panel = container.getChildAt(1);

        // the four alignment buttons show four glyphs
        assertNotEquals(((TextView) panel.findViewById(R.id.text_right)).getText(), ((TextView) panel.findViewById(R.id.text_justify)).getText());
        panel.findViewById(R.id.text_justify).performClick();
        assertEquals("javascript:changeTextAlign('alignJustify')", shadowOf(reader).getLastLoadedUrl());
        panel.findViewById(R.id.tv_night_mode).performClick();
        SharedPreferences prefs = activity.getSharedPreferences("setting_panel_pref", Context.MODE_PRIVATE);
        // Justify is kept as mode "4"; the reset at the end brings it back to "1".
        assertEquals("4", prefs.getString("42_7_text_alignment_mode", null));
        assertEquals("nightMode", prefs.getString("42_7_day_night_mode", null));
        // A second Settings click closes the panel, which leaves the reader as the only child.
        activity.onMenuItemClick(settings);
        assertEquals(1, container.getChildCount());

        PlayerActivity again = open(book);
        EpubPaginationView reader2 = (EpubPaginationView) ((FrameLayout) again.findViewById(R.id.reader_container)).getChildAt(0);
        // Reporting 3 pages for the chapter at width 800 lets the stored justify mode be sent to
        // the view; idling the looper runs that posted work.
        again.onChapterPages(800, 3);
        ShadowLooper.idleMainLooper();
        assertEquals("javascript:changeTextAlign('alignJustify')", shadowOf(reader2).getLastLoadedUrl());

        // A font family picked stays picked when the panel is closed and opened again.
        again.onMenuItemClick(settings);
        ((Spinner) ((FrameLayout) again.findViewById(R.id.reader_container)).getChildAt(1).findViewById(R.id.sp_font_family)).setSelection(2);
        ShadowLooper.idleMainLooper();
        // Closing and then opening the panel builds a new Spinner, so the selection it shows must
        // come from the stored font family.
        again.onMenuItemClick(settings);
        again.onMenuItemClick(settings);
        ShadowLooper.idleMainLooper();
        View panel2 = ((FrameLayout) again.findViewById(R.id.reader_container)).getChildAt(1);
        assertEquals("cursive", ((Spinner) panel2.findViewById(R.id.sp_font_family)).getSelectedItem().toString());
        assertEquals("cursive", prefs.getString("42_7_font_family", null));
        // Item 2 of the font list is "cursive"; it is applied as a CSS rule on html body, with its
        // quotes escaped.
        assertEquals("javascript:addCSSRule('html body', 'font-family: \\'cursive\\'')", shadowOf(reader2).getLastLoadedUrl());

        // The reset button writes the default alignment and font size back to the preferences.
        panel2.findViewById(R.id.tv_set_setting).performClick();
        assertEquals("1", prefs.getString("42_7_text_alignment_mode", null));
        assertEquals("textSizeOne", prefs.getString("42_7_font_size", null));
        ShadowLooper.idleMainLooper();   // the panel is laid out, its scroll-mode switch with it
        assertTrue(((FrameLayout) again.findViewById(R.id.reader_container)).getChildAt(1).findViewById(R.id.scroll_mode).getWidth() > 0);
    }
}
