package com.rentalio.reader.kitaboosdkrenderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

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
public class PlayerTocTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The Contents item lists the book's chapters, numbered; a tap opens that chapter and closes the list. */
    @Test
    public void contentsItemListsChaptersAndOpensTheTappedOne() throws Exception {
        File book = TestBooks.epub(tmp.newFolder(), null, null);
        TestBooks.install(ApplicationProvider.getApplicationContext(), 7);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlayerActivity.class)
                .putExtra("media_path", book.getPath()).putExtra("booktype", "EPUB").putExtra("book_id", 7L)
                .putExtra("isEncrypt", false).putExtra("encryptionType", "").putExtra("ISBN", "9780000001234");
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        FrameLayout container = (FrameLayout) activity.findViewById(R.id.reader_container);
        EpubPaginationView reader = (EpubPaginationView) container.getChildAt(0);

        View contents = new View(activity);
        contents.setId(R.id.action_toc);
        activity.onMenuItemClick(contents);
        ListView list = (ListView) container.getChildAt(1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getCount());
        View row = list.getChildAt(1);
        assertEquals("2", ((TextView) row.findViewById(R.id.txtpageno)).getText().toString());
        assertEquals("Two", ((TextView) row.findViewById(R.id.txttocname)).getText().toString());

        list.performItemClick(row, 1, 1);
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(reader).getLastLoadDataWithBaseURL().data.contains("<p>Chapter two.</p>"));
        assertEquals(1, container.getChildCount());
        assertNull(container.getChildAt(1));
    }
}
