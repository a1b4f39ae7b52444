/*
 * Checks that the book-type parser tells apart a reflowable EPUB, a fixed-layout EPUB and a PDF
 * package, each written into a fresh temporary folder by TestBooks.
 */
package com.rentalio.renderer;

import static org.junit.Assert.assertEquals;

import com.rentalio.commons.Constants.EBookType;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EpubBooktypeParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void detectsEachBookType() throws Exception {
        // Both a package with no rendition:layout meta and one with an explicit "reflowable" meta
        // are expected to give the reflowable type.
        assertEquals(EBookType.REFLOWEPUB, new EpubBooktypeParser().detectBookType(
                TestBooks.epub(tmp.newFolder(), null, null).getPath()));
        assertEquals(EBookType.REFLOWEPUB, new EpubBooktypeParser().detectBookType(
                TestBooks.epub(tmp.newFolder(), "reflowable", null).getPath()));
        assertEquals(EBookType.FIXEDEPUB, new EpubBooktypeParser().detectBookType(
                TestBooks.epub(tmp.newFolder(), "pre-paginated", null).getPath()));
        // The PDF package has no META-INF/container.xml and is expected to give the fixed package
        // type, not either EPUB type.
        assertEquals(EBookType.FIXEDKITABOO, new EpubBooktypeParser().detectBookType(
                TestBooks.pdfPackage(tmp.newFolder()).getPath()));
    }
}
