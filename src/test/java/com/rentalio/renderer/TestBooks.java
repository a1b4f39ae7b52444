/*
 * Writes small unzipped book folders and matching database rows for the reader tests. epub lays
 * out a container.xml, a package document whose optional layout meta picks reflowable or fixed
 * layout, a two-entry NCX and two chapters. fixedEpub writes that folder first and then rewrites
 * its package for four viewport-sized pages, and pdfPackage writes only the PDF and xml.sqlite
 * paths. install and installFixed add Spine (and, for the two-chapter book, TOC) rows through
 * DatabaseHelper whose URLs match the hrefs the folder builders write.
 */
package com.rentalio.renderer;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import app.database.DatabaseHelper;

import com.rentalio.bookreader.utils.encryptionFixed.EncryptionFixed;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/** Small unzipped books for the reader tests: an EPUB (two chapters, a TOC, one link), a fixed one, a PDF package. */
public class TestBooks {
    /**
     * The paragraph and link in the body are the exact substring epub replaces when it encrypts;
     * String.replace leaves the text unchanged when nothing matches, so editing this markup
     * without also editing epub's body string would leave chapter one in plain text.
     */
    public static final String CH1 = "<html><head><title>One</title></head><body dir=\"ltr\"><p>Chapter one.</p>"
            + "<a href=\"http://127.0.0.1:9/page\">a link</a></body></html>";
    public static final String CH2 = "<html><head><title>Two</title></head><body><p>Chapter two.</p></body></html>";

    /** An EPUB folder; layout "pre-paginated" makes it fixed-layout, null reflowable. encryptKey encrypts chapter one. */
    public static File epub(File dir, String layout, String encryptKey) throws Exception {
        // container.xml points at OEBPS/content.opf, so every chapter and page href in the package
        // is relative to OEBPS.
        write(dir, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                + "</rootfiles></container>");
        // The layout meta is written only when layout is non-null, so null gives a package with no
        // rendition:layout at all rather than an empty one.
        write(dir, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                + "version=\"3.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>Test</dc:title>"
                + (layout == null ? "" : "<meta property=\"rendition:layout\">" + layout + "</meta>")
                + "</metadata><manifest><item id=\"c1\" href=\"ch1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"c2\" href=\"ch2.xhtml\" media-type=\"application/xhtml+xml\"/>"
                + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/></manifest>"
                + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
        write(dir, "OEBPS/toc.ncx", "<ncx><navMap><navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>One</text>"
                + "</navLabel><content src=\"ch1.xhtml\"/></navPoint><navPoint id=\"n2\" playOrder=\"2\"><navLabel>"
                + "<text>Two</text></navLabel><content src=\"ch2.xhtml\"/></navPoint></navMap></ncx>");
        String ch1 = CH1;
        // The ciphertext is Base64 with NO_WRAP so it stays on one line, and it is framed by $:$
        // markers in place of the plain markup while the head and body tags stay readable.
        if (encryptKey != null) {
            String body = "<p>Chapter one.</p><a href=\"http://127.0.0.1:9/page\">a link</a>";
            String cipher = Base64.encodeToString(EncryptionFixed.encrypt(body.getBytes("UTF-8"), encryptKey,
                    EncryptionFixed.STRONG_ENCRYPTION_SIZE), Base64.NO_WRAP);
            ch1 = CH1.replace(body, "$:$" + cipher + "$:$");
        }
        write(dir, "OEBPS/ch1.xhtml", ch1);
        write(dir, "OEBPS/ch2.xhtml", CH2);
        return dir;
    }

    /** Page n of the fixed-layout EPUB (a 640 x 947 viewport). */
    public static String fixedPage(int n) {
        // Only the title and paragraph vary with n, so page n's body is "<p>Fixed page n.</p>",
        // the string fixedEpub encrypts for n = 1.
        return "<html><head><meta name=\"viewport\" content=\"width=640, height=947\"/><title>Page " + n
                + "</title></head><body><p>Fixed page " + n + ".</p></body></html>";
    }

    /**
     * A fixed-layout EPUB folder of four pre-paginated pages (OEBPS/contents/page1.xhtml ...); encryptKey
     * encrypts page one.
     */
    public static File fixedEpub(File dir, String encryptKey) throws Exception {
        // Starts from the plain pre-paginated EPUB and then rewrites its package: the two chapters
        // stay as files and manifest items but drop out of the spine.
        epub(dir, "pre-paginated", null);
        String items = "", spine = "";
        for (int n = 1; n <= 4; n++) {   // the package lists the pages in reading order
            items += "<item id=\"p" + n + "\" href=\"contents/page" + n + ".xhtml\" media-type=\"application/xhtml+xml\"/>";
            spine += "<itemref idref=\"p" + n + "\"/>";
        }
        String opf = FileUtils.readFileToString(new File(dir, "OEBPS/content.opf"), "UTF-8");
        // Both replace targets must match what epub wrote character for character; if they did
        // not, replace would find nothing and the old two-chapter spine would remain.
        write(dir, "OEBPS/content.opf", opf.replace("</manifest>", items + "</manifest>")
                .replace("<itemref idref=\"c1\"/><itemref idref=\"c2\"/>", spine));
        for (int n = 1; n <= 4; n++) {
            String page = fixedPage(n);
            // Only page one is encrypted, and only when a key is given.
            if (n == 1 && encryptKey != null) {
                String body = "<p>Fixed page 1.</p>";
                page = page.replace(body, "$:$" + Base64.encodeToString(EncryptionFixed.encrypt(body.getBytes("UTF-8"),
                        encryptKey, EncryptionFixed.STRONG_ENCRYPTION_SIZE), Base64.NO_WRAP) + "$:$");
            }
            write(dir, "OEBPS/contents/page" + n + ".xhtml", page);
        }
        return dir;
    }

    /** The spine rows of the fixed-layout EPUB's four pages. */
    public static void installFixed(Context context, long bookId) {
        // spine_url is relative to OEBPS, so n = 3 gives contents/page3.xhtml, the same href
        // fixedEpub writes; no TOC rows are written for the fixed book.
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        for (int n = 1; n <= 4; n++) {
            ContentValues spine = new ContentValues();
            spine.put("toc_book_id", bookId);
            spine.put("spine_url", "contents/page" + n + ".xhtml");
            db.insert("Spine", null, spine);
        }
        db.close();
    }

    /** The PDF + xml.sqlite package: no META-INF/container.xml. */
    public static File pdfPackage(File dir) throws IOException {
        // The PDF holds only a header and a trailer, and xml.sqlite is an empty file, so the
        // package differs from an EPUB folder only by these paths and the missing container.xml.
        write(dir, "assets/pdf/chapter0/ebook.pdf", "%PDF-1.4\n%%EOF\n");
        write(dir, "assets/xml-bin/xml.sqlite", "");
        return dir;
    }

    /** The rows the book's install writes into the reader's book database: its spine and TOC (from toc.ncx). */
    public static void install(Context context, long bookId) {
        SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase();
        // Each row is {toc_seq, title, spine url}; toc_idref becomes c1 and c2, the manifest ids
        // epub gives the chapters, so the TOC rows agree with the package.
        String[][] chapters = {{"1", "One", "ch1.xhtml"}, {"2", "Two", "ch2.xhtml"}};
        for (String[] chapter : chapters) {
            ContentValues spine = new ContentValues();
            spine.put("toc_book_id", bookId);
            spine.put("spine_url", chapter[2]);
            db.insert("Spine", null, spine);
            ContentValues toc = new ContentValues();
            toc.put("toc_book_id", bookId);
            toc.put("toc_seq", chapter[0]);
            toc.put("toc_title", chapter[1]);
            toc.put("toc_url", chapter[2]);
            toc.put("toc_idref", "c" + chapter[0]);
            db.insert("TOC", null, toc);
        }
        db.close();
    }

    /**
     * FileUtils.writeStringToFile creates missing parent folders, which lets callers pass nested
     * paths such as OEBPS/contents/page1.xhtml.
     */
    private static void write(File dir, String path, String text) throws IOException {
        FileUtils.writeStringToFile(new File(dir, path), text, "UTF-8");
    }
}
