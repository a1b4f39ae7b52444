/*
 * Checks under Robolectric that the audio and video theme controller returns null for an asset
 * that does not exist. It then parses the bundled player theme JSON into value objects whose popup
 * background and slider opacity read back as strings. Last, it checks that the whole parsed theme
 * survives Java serialization.
 */
package com.rentalio.bookreader.views.audiobook.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioVideoBookThemeControllerTest {

    @Test
    public void parsesThePlayerThemeFromTheShippedAsset() throws Exception {
        AudioVideoBookThemeController controller =
                AudioVideoBookThemeController.getInstance(ApplicationProvider.getApplicationContext());
        // Looking up a missing asset gives null and does not throw, so the same controller can
        // still parse the real file next.
        assertNull(controller.getAssetsJSON("no_such_theme.json"));

        controller.parseAudioVideoBookTheme("audio_video_theme.json");

        AudioVideoBookPlayer player = controller.getAudioVideoBookPlayerTheme().getAudioVideoBookPlayer();
        assertEquals("#FFFFFF", player.getAllPopups().getPopup().getBackground());
        assertEquals("0.8", player.getAudioVideoSlider().getSlideController().getOpacity());

        // the Serializable theme, with its video player section and popup buttons, serializes whole
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The theme is written to memory and read back; comparing the video player's icon colour
        // shows a nested section came through.
        new java.io.ObjectOutputStream(bytes).writeObject(controller.getAudioVideoBookPlayerTheme());
        assertEquals(player.getOnVideoPlayer().getIconsColor(), ((AudioVideoBookThemeVo) new java.io.ObjectInputStream(
                new java.io.ByteArrayInputStream(bytes.toByteArray())).readObject()).getAudioVideoBookPlayer().getOnVideoPlayer().getIconsColor());
    }
}
