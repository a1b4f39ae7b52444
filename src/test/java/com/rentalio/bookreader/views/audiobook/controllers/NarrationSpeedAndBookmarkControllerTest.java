/*
 * Checks two shared controller singletons of the audiobook player. The narration speed controller
 * builds its speed list and its sleep-timer list from a Context, and passes applySpeed and
 * cancelSpeed on to a registered listener. The bookmark controller passes addBookMark and
 * cancelBookMark on to its callbacks. Listeners are added to the shared INSTANCE objects, and each
 * test records the events it gets in a list to check their order.
 */
package com.rentalio.bookreader.views.audiobook.controllers;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.bookreader.views.audiobook.model.AudioNarrationSpeedModel;
import com.rentalio.bookreader.views.audiobook.model.AudioSleepTimerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NarrationSpeedAndBookmarkControllerTest {

    @Test
    public void speedListDefaultsToNormalAndAppliedSpeedReachesThePlayer() {
        Context context = ApplicationProvider.getApplicationContext();
        // The list is read by position. The assertions fix entry 2 at 1.0x, both as a number and
        // as the label "1.0x", and the last entry at 2x.
        List<AudioNarrationSpeedModel> speeds = HDNarrationSpeedController.INSTANCE.getAudioNarrationSpeedList(context);
        // the player starts at position 2
        assertEquals(1f, speeds.get(2).getSpeedInfo(), 0f);
        assertEquals("1.0x", speeds.get(2).getSpeed());
        assertEquals(2f, speeds.get(speeds.size() - 1).getSpeedInfo(), 0f);

        List<String> events = new ArrayList<>();
        // The whole events list is compared at once, so a missing, extra or out-of-order callback
        // fails the test.
        HDNarrationSpeedController.INSTANCE.addCallBack(new HDNarrationSpeedController.OnSpeedChangeListener() {
            @Override public void onSpeedApplied(int position) { events.add("apply " + position); }
            @Override public void onSpeedCancelled() { events.add("cancel"); }
        });
        // The position passed in comes back unchanged in onSpeedApplied: 4 gives "apply 4".
        HDNarrationSpeedController.INSTANCE.applySpeed(4);
        HDNarrationSpeedController.INSTANCE.cancelSpeed();
        assertEquals(List.of("apply 4", "cancel"), events);

        // The sleep-timer modes begin with value 0 and then 15, and the last entry is labelled
        // "Custom".
        List<AudioSleepTimerModel> modes = HDNarrationSpeedController.INSTANCE.getSleepTimerModeList(context);
        assertEquals(0, modes.get(0).getValue());
        assertEquals(15, modes.get(1).getValue());
        assertEquals("Custom", modes.get(modes.size() - 1).getMode());
    }

    @Test
    public void bookmarkDialogActionsReachTheBookmarkCallbacks() {
        List<String> events = new ArrayList<>();
        HDAudioBookMarkController.INSTANCE.addCallBack(new IBookMarkCallBacks() {
            // Joining the three arguments with "|" lets one string check title, folio id and time
            // together.
            @Override public void didTapOnAdd(String title, String folioId, int timeInInt) { events.add(title + "|" + folioId + "|" + timeInInt); }
            @Override public void didTapOnCancel() { events.add("cancel"); }
        });
        // The time 42000 must reach didTapOnAdd unchanged, as must the title "Intro" and folio id
        // "3".
        HDAudioBookMarkController.INSTANCE.addBookMark("Intro", "3", 42000);
        HDAudioBookMarkController.INSTANCE.cancelBookMark();
        assertEquals(List.of("Intro|3|42000", "cancel"), events);
    }
}
