/*
 * Checks, in Robolectric on a 360 by 740 dp screen with native graphics, that the reader, PDF,
 * audio and video screens show usable controls. The test starts each screen in turn and checks its
 * controls. It taps some of them to open panels and a dialog, then checks those too. `views` turns
 * ids into views and fails with the id's resource name when one is missing. `usable` checks the
 * size, the bounds on screen, overlap within one group, and a hit test through `touched`. `tap`
 * sends a real down and up through the window and idles the main looper, so each check sees the
 * screen as the taps before it left it.
 */
package com.dralanix.reader;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.dralanix.reader.example.ReaderHostExample;
import com.rentalio.bookreader.renderer.PdfPackageReaderTest;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.utils.ByteEncoder;
import com.rentalio.epubreader.R;
import com.rentalio.kitaboocloud.kitaboosdkrenderer.AudioBookActivity;
import com.rentalio.reader.kitaboosdkrenderer.PlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * On a phone of 360 by 740 dp, from the module's start: the reader's bar and the panels its taps open, a PDF page's link,
 * the audio book's player and the speed dialog its tap opens, the video book's player. Each control is laid out, on the
 * screen, clear of the others, and a tap at its middle reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    /**
     * Fresh folders for the PDF package and the two media books; JUnit deletes them after the
     * test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theScreensWithinThreeTapsOfTheStartAreUsable() throws Exception {
        // setup() runs create through resume, and visible() attaches the window, so the views are
        // laid out and have on-screen bounds for `usable` to check.
        Activity reader = Robolectric.buildActivity(PlayerActivity.class,
                new ReaderStart().intent(new File("src/example/books/sample-epub").getAbsolutePath())).setup().visible().get();
        // The same six ids are checked on the PDF reader below, so both readers must show this
        // bar.
        int[] bar = {R.id.action_back, R.id.action_toc, R.id.action_search, R.id.action_bookmark, R.id.action_settings, R.id.btn_overflow};
        // Passed as one group, so no two of these six bar items may overlap.
        usable(views(reader, bar));
        // The view is found by position, not by id: the first child of the content frame's second
        // child. Changing the order of those children makes the cast fail or picks another view.
        usable(((ViewGroup) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(1)).getChildAt(0)); // the page seekbar
        tap(reader.findViewById(R.id.action_toc));
        usable(reader.findViewById(R.id.txttocname));
        // The contents item is tapped again before settings, so the settings controls below must
        // be shown and unobstructed with whatever that second tap left on screen.
        tap(reader.findViewById(R.id.action_toc));
        tap(reader.findViewById(R.id.action_settings));
        usable(views(reader, new int[] {R.id.seek_font_size, R.id.text_left, R.id.text_center, R.id.text_right, R.id.text_justify,
                R.id.sp_font_family, R.id.tv_set_setting, R.id.tv_day_mode, R.id.tv_night_mode, R.id.tv_sepia_mode, R.id.scroll_mode}));

        // a PDF package: its bar, and the page's link (a tap on it opens its target)
        File pdf = PdfPackageReaderTest.pdfPackage(tmp.newFolder("pdf"), ByteEncoder.encode((PdfPackageReaderTest.ISBN + "Sample Book").getBytes()).substring(0, 20));
        Activity pdfReader = PdfPackageReaderTest.start(pdf);
        // Page views are looked up by tag, and tag 0 is the first page inside the container's
        // first child.
        ViewGroup page = (ViewGroup) ((ViewGroup) ((ViewGroup) pdfReader.findViewById(R.id.reader_container)).getChildAt(0)).findViewWithTag(0);
        final ViewGroup overlay = ((PdfPageView) ((ViewGroup) page.getChildAt(0)).getChildAt(0)).getAssetsViewGroup();
        // The link view must exist and be laid out first, or the checks below would see a missing
        // view or a zero width.
        PdfPackageReaderTest.await(() -> overlay.getChildCount() == 1 && overlay.getChildAt(0).getWidth() > 0);
        usable(views(pdfReader, bar));
        usable(overlay.getChildAt(0).findViewById(R.id.videoPlayArea));

        // Both media types open in AudioBookActivity; the upper-cased type ("AUDIO" or "VIDEO") is
        // what selects the player.
        for (String type : new String[] {"audio", "video"}) {
            ReaderStart start = new ReaderStart();
            start.type = type.toUpperCase();
            start.bookId = 1;   // the example's media book lies in its folder "1"
            // The second argument is true only for the audio book; the returned root is both the
            // start path and the base of the cover URI.
            String root = ReaderHostExample.mediaBook(tmp.newFolder(type), type.equals("audio"));
            // For a root of /tmp/x this gives the file URI of /tmp/x/1/cover.png, inside the
            // folder that bookId 1 names.
            start.thumbUrl = new File(root, "1/cover.png").toURI().toString();
            Activity player = Robolectric.buildActivity(AudioBookActivity.class, start.intent(root)).setup().visible().get();
            if (type.equals("audio")) {
                usable(views(player, new int[] {R.id.audioSeekBar, R.id.audioBookMarkTextViewView, R.id.previousAudioTextView,
                        R.id.audioRewindTextView, R.id.audioPlayPauseButtonTextView, R.id.audioForwardTextViewView,
                        R.id.nextAudioTextView, R.id.audioSpeedTextView}));
                tap(player.findViewById(R.id.audioSpeedTextView));
                // Takes the most recent dialog; this works because `tap` idles the looper, so the
                // dialog is already shown.
                Dialog speed = ShadowDialog.getLatestDialog();
                usable(speed.findViewById(R.id.speedRecyclerView), speed.findViewById(R.id.cancelSpeedButton),
                        speed.findViewById(R.id.applySpeedButton));
            } else {
                // The two groups are checked separately, so overlap is only tested within a group,
                // not between the top controls and the bottom row.
                usable(views(player, new int[] {R.id.backButtonTextView, R.id.audioSeekBar, R.id.videoCCTextView}));
                usable(views(player, new int[] {R.id.videoBookMarkImageView, R.id.prevVideoTextView, R.id.prevPosVideoTextView,
                        R.id.rewindVideoTextView, R.id.videoPlayPauseTextView, R.id.videoForwardTextView, R.id.nextChapVideoTextView,
                        R.id.videoNextTextView, R.id.videoSpeedTextView, R.id.btn_sound, R.id.videoMoreTextView, R.id.fullscreen}));
            }
        }
    }

    private static View[] views(Activity activity, int[] ids) {
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = activity.findViewById(ids[i]);
            // The failure message is the id's entry name, for example "action_toc", so a missing
            // control is named in the report.
            assertNotNull(activity.getResources().getResourceEntryName(ids[i]), views[i]);
        }
        return views;
    }

    /** Each control is shown with a size, whole inside its window, clear of the others, and the one a tap at its middle reaches. */
    private static void usable(View... controls) {
        // Each new rectangle is compared with all earlier ones in the same call, so n controls
        // make n(n-1)/2 overlap checks.
        List<Rect> placed = new ArrayList<Rect>();
        for (View control : controls) {
            // Views without an id, such as the position-found seekbar, are named by their class.
            String name = control.getId() == View.NO_ID ? control.getClass().getSimpleName()
                    : control.getResources().getResourceEntryName(control.getId());
            Rect rect = new Rect();
            assertTrue(name + " is shown", control.isShown());
            assertTrue(name + " has a size", control.getWidth() > 0 && control.getHeight() > 0);
            // The visible rectangle is clipped by the parents and the window. A 48 by 48 control
            // half off the bottom gives 48 by 24 and fails here.
            assertTrue(name + " lies on the screen", control.getGlobalVisibleRect(rect)
                    && rect.width() == control.getWidth() && rect.height() == control.getHeight());
            for (Rect other : placed) {
                // Rect.intersects is strict, so two controls that only share an edge (one's right
                // equals the other's left, say 100) still pass.
                assertFalse(name + " lies on another control", Rect.intersects(rect, other));
            }
            placed.add(rect);
            View hit = touched(control.getRootView(), rect.centerX(), rect.centerY());
            // The hit may be the control, a view inside it, or a clickable parent that wraps it,
            // such as a layout holding an icon.
            assertTrue(name + " is reached by a tap", hit == control || isInside(hit, control) || isInside(control, hit));
        }
    }

    private static boolean isInside(View view, View group) {
        // Climbs getParent() until it reaches something that is not a View (the window's root
        // holder) or null; a null view returns false.
        for (Object parent = view == null ? null : view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent == group) {
                return true;
            }
        }
        return false;
    }

    /** The topmost shown view under a point of the window that takes touches (a click or its own touch handling). */
    private static View touched(View view, int x, int y) {
        Rect rect = new Rect();
        // A view that is hidden or does not contain the point is pruned with all its children,
        // even if they draw outside it.
        if (!view.isShown() || !view.getGlobalVisibleRect(rect) || !rect.contains(x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are tried from last to first because later children are drawn on top;
            // elevation is not considered.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View hit = touched(group.getChildAt(i), x, y);
                if (hit != null) {
                    return hit;
                }
            }
        }
        // A view that takes no touches returns null, so the search moves on to its siblings and
        // then the parent. A plain label inside a clickable row therefore yields the row.
        return view.isClickable() || view.isLongClickable() || view instanceof android.widget.AbsSeekBar ? view : null;
    }

    /** A finger's tap at the middle of the view, sent to its window. */
    private static void tap(View view) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        long now = SystemClock.uptimeMillis();
        // Sent to the root rather than via performClick, so normal touch routing decides which
        // view receives the tap, just as `touched` predicts.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.exactCenterX(), rect.exactCenterY(), 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.exactCenterX(), rect.exactCenterY(), 0));
        // View handles a click by posting it on ACTION_UP, so the looper must run before any panel
        // or dialog the tap opens can be seen.
        ShadowLooper.idleMainLooper();
    }
}
