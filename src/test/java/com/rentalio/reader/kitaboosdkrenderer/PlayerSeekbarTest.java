package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.pagescrollseekbar.PageScrollSeekbar;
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
public class PlayerSeekbarTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The page-scroll seekbar spans the chapter's pages and follows the reader; dragging it moves to that page. */
    @Test
    public void draggingTheSeekbarMovesToThatPage() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        EpubPaginationView reader = (EpubPaginationView) ((FrameLayout) activity.findViewById(R.id.reader_container)).getChildAt(0);
        reader.getJsBridge().getChapterPages(800, 5);
        ShadowLooper.idleMainLooper();
        PageScrollSeekbar bar = SDKManager.getInstance().getParentpageScrollSeekbarView().getPageScrollSeekbar();
        assertEquals(4, bar.getMax());
        assertEquals("20%", SDKManager.getInstance().getParentpageScrollSeekbarView().getPercentTextView().getText().toString());

        bar.layout(0, 0, 40, 400);
        long now = SystemClock.uptimeMillis();
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 300, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 20, 300, 0));
        assertEquals(3, bar.getProgress());
        assertEquals("4 / 5", ((TextView) activity.findViewById(R.id.tv_page_label)).getText().toString());
        assertEquals("80%", SDKManager.getInstance().getParentpageScrollSeekbarView().getPercentTextView().getText().toString());
    }
}
