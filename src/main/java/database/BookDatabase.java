/*
 * Reads a book's SQLite content file at a given path. The constructor opens it read-only, and
 * close() must be called to release it. getWords, getSearchList, getAudioSyncWordInfos and the
 * standards readers query that handle directly. Pages, the TOC, glossary details and resources go
 * through PlayerDBManager instances made on the same path and closed after each call, and links
 * come through PdfDatabase. Storage-layer types are copied into the reader's model types. Optional
 * tables are first looked up in sqlite_master, and a missing table yields an empty list.
 */
package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.commons.datamodel.AudioSyncWordInfo;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.Standard.TableOfELPSVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;
import com.rentalio.customui.Standard.TableOfTEKSVo;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.database.manager.sub.PlayerDBManager;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;

import java.util.ArrayList;

import app.bookdb.PdfDatabase;

/**
 * The content database of a PDF package book ({@code assets/xml-bin/xml.sqlite}): its pages, thumbnails, TOC,
 * links, words, search text and table of resources, read for FixedLayoutAdapter and PageAssetManager. Pages and
 * links come through {@link PdfDatabase}, the TOC and the table of resources through {@link PlayerDBManager}.
 */
public class BookDatabase {
    /**
     * Used to build the PlayerDBManager and PdfDatabase instances that work on the same path.
     */
    private final Context context;
    private final String path;
    /**
     * Opened once in the constructor and used until close; a missing or unreadable file makes the
     * constructor throw an SQLiteException.
     */
    private final SQLiteDatabase db;

    private BookDatabase(Context context, String path) {
        this.context = context;
        this.path = path;
        this.db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    /**
     * Every call opens a new connection rather than returning a shared one, and each caller must
     * close its own.
     */
    public static BookDatabase getInstance(Context context, String path) {
        return new BookDatabase(context, path);
    }

    /**
     * Same as getInstance.
     */
    public static BookDatabase open(Context context, String path) {
        return getInstance(context, path);
    }

    public void close() {
        db.close();
    }

    /** The pages of the chapters the book's chapter-access list opens (all when it names none): PlayerDBManager.getAllPages. */
    public ArrayList<PDFPage> getPages(IBook book) {
        // A separate manager on the same path, closed before returning; each row is copied into a
        // PDFPage with page id, folio, chapter id and chapter name.
        PlayerDBManager manager = new PlayerDBManager(context, path);
        ArrayList<PDFPage> pages = new ArrayList<>();
        for (UserPageVO userPage : manager.getAllPages(book)) {
            PDFPage page = new PDFPage();
            page.setPageID(userPage.getPageID());
            page.setFolioID(userPage.getFolioID());
            page.setChapterID(userPage.getChapterID());
            page.setChapterName(userPage.getChapterName());
            pages.add(page);
        }
        manager.closeDB();
        return pages;
    }

    /** One thumbnail for each page the book opens, with its folio and chapter. */
    public ArrayList<ThumbnailVO> getThumbnails(IBook book) {
        ArrayList<ThumbnailVO> thumbnails = new ArrayList<>();
        // Runs getPages again, opening and closing another manager, so the thumbnails come in the
        // same order as the pages.
        for (PDFPage page : getPages(book)) {
            ThumbnailVO thumbnail = new ThumbnailVO();
            thumbnail.setFolioID(page.getFolioID());
            thumbnail.setPageID(page.getPageID());
            thumbnail.setChapterID(page.getChapterID());
            thumbnail.setChapterName(page.getChapterName());
            thumbnails.add(thumbnail);
        }
        return thumbnails;
    }

    public ArrayList<TableOfContentVO> getTocList() {
        PlayerDBManager manager = new PlayerDBManager(context, path);
        ArrayList<TableOfContentVO> toc = manager.getTableofContents();
        manager.closeDB();
        return toc;
    }

    /**
     * The links of a page (by folio), less the page-status marks and the boxes that several links share; a glossary
     * link with its word, description and media (the Glossary row PlayerDBManager reads for it).
     */
    public ArrayList<LinkVO> getLinks(String folioID) {
        // PdfDatabase supplies the links; only glossary links need extra lookups, all through the
        // single manager opened below and closed after the loop.
        ArrayList<LinkVO> links = PdfDatabase.getInstance(context, path).loadLinks(folioID);
        PlayerDBManager manager = new PlayerDBManager(context, path);
        for (LinkVO link : links) {
            if (link.getType() == LinkVO.LinkType.GLOSSARY) {
                // A storage-layer LinkVO carries the lookup: its url is set,
                // getGlossaryDescription fills in the keyword, description, alphabet and media
                // paths, and those values are copied onto the reader's link.
                com.rentalio.database.datamodel.LinkVO glossary = new com.rentalio.database.datamodel.LinkVO(context);
                glossary.setUrl(link.getUrl());
                manager.getGlossaryDescription(glossary);
                link.setGlossaryDetails(glossary.getKeyword(), glossary.getDescription(), glossary.getAlphabet(),
                        glossary.getGlossaryAudioPath(), glossary.getGlossaryVideoPath(), glossary.getGlossaryImagePath(),
                        glossary.getGlossaryUrlPath());
            }
        }
        manager.closeDB();
        return links;
    }

    /**
     * The course, user and book arguments are ignored, so the result equals getLinks(folioID).
     */
    public ArrayList<LinkVO> getLinks(String folioID, boolean isCourseContent, String userID, long bookID) {
        return getLinks(folioID);
    }

    public ArrayList<WordRectVO> getWords(int pageID) {
        ArrayList<WordRectVO> words = new ArrayList<>();
        // The page id is a bound parameter, and rows come sorted by wordID.
        Cursor cursor = db.rawQuery("SELECT paraID, lineID, lineY, lineH, wordID, wordX, wordW, wordText FROM PdfExtract"
                + " WHERE pageID = ? ORDER BY wordID", new String[]{String.valueOf(pageID)});
        while (cursor.moveToNext()) {
            WordRectVO word = new WordRectVO();
            word.setParaID(cursor.getInt(0));
            word.setLineID(cursor.getInt(1));
            word.setLineY(cursor.getFloat(2));
            word.setLineH(cursor.getFloat(3));
            word.setWordID(cursor.getInt(4));
            word.setWordX(cursor.getFloat(5));
            word.setWordWidth(cursor.getFloat(6));
            word.setWordText(cursor.getString(7));
            word.setPageID(pageID);
            // The box runs from lineY - lineH down to lineY, so lineY is the line's bottom edge;
            // for example, wordX 10, width 30, lineY 100 and lineH 12 give RectF(10, 88, 40, 100).
            word.setRect(new android.graphics.RectF(word.getWordX(), word.getLineY() - word.getLineH(),
                    word.getWordX() + word.getWordWidth(), word.getLineY()));
            words.add(word);
        }
        cursor.close();
        return words;
    }

    /** The text of every page, for the book's search list. */
    public ArrayList<SearchItemVO> getSearchList() {
        ArrayList<SearchItemVO> items = new ArrayList<>();
        // Each Search row is joined to its Page by pageNum = pageID and to its chapter by
        // chapterID, so a page without a Search row or a matching chapter is left out.
        Cursor cursor = db.rawQuery("SELECT Search.pageNum, Search.pageText, p.displayNum, c.title FROM Page p, Chapter c, Search"
                + " WHERE p.pageID = Search.pageNum AND p.chapterID = c.chapterID ORDER BY p.pageID", null);
        while (cursor.moveToNext()) {
            SearchItemVO item = new SearchItemVO();
            item.set_pageNumber(cursor.getString(0));
            item.set_pageTextData(cursor.getString(1));
            item.set_displayNumber(cursor.getString(2));
            item.setChapterName(cursor.getString(3));
            items.add(item);
        }
        cursor.close();
        return items;
    }

    /** The chapters with their resources (table of resources), through the storage layer. */
    public ArrayList<com.rentalio.commons.datamodel.UserChapterVO> getAllTorChapters(boolean isReadAloudBook, boolean isTeacherExclusive, String roleName) {
        PlayerDBManager manager = new PlayerDBManager(context, path);
        // roleName is not passed on; only the two flags filter the resources.
        ArrayList<UserChapterVO> chapters = manager.getAllTableofResources(isReadAloudBook, isTeacherExclusive);
        manager.closeDB();
        // the storage layer's chapter/resource types, in the reader's (commons.datamodel) ones the book model holds
        ArrayList<com.rentalio.commons.datamodel.UserChapterVO> torChapters = new ArrayList<>();
        for (UserChapterVO chapter : chapters) {
            com.rentalio.commons.datamodel.UserChapterVO torChapter = new com.rentalio.commons.datamodel.UserChapterVO();
            torChapter.setChapterName(chapter.getChapterName());
            torChapter.setPostion(chapter.getPostion());
            ArrayList<com.rentalio.commons.datamodel.TableOfResourceVo> resources = new ArrayList<>();
            // A chapter whose resource list is null gets an empty list, so the returned chapters
            // never hold null there.
            if (chapter.getResourcelist() != null) {
                for (com.rentalio.database.datamodel.TableOfResourceVo resource : chapter.getResourcelist()) {
                    com.rentalio.commons.datamodel.TableOfResourceVo vo = new com.rentalio.commons.datamodel.TableOfResourceVo();
                    vo.setResourceID(resource.getResourceID());
                    // The type is mapped by enum constant name; a storage-layer type with no
                    // same-named reader LinkType makes valueOf throw IllegalArgumentException.
                    vo.setType(resource.getType() == null ? null : com.rentalio.commons.datamodel.LinkVO.LinkType.valueOf(resource.getType().name()));
                    vo.setUrl(resource.getUrl());
                    vo.setResourceName(resource.getResourceName());
                    vo.setParentid(resource.getParentid());
                    vo.setIconUrl(resource.getIconUrl());
                    vo.setFolioNo(resource.getFolioNo());
                    vo.setPageID(resource.getPageID());
                    vo.setChaptername(resource.getChaptername());
                    vo.setProperties(resource.getProperties());
                    resources.add(vo);
                }
            }
            torChapter.setResourcelist(resources);
            torChapters.add(torChapter);
        }
        return torChapters;
    }

    /**
     * Same as getAllTorChapters.
     */
    public ArrayList<com.rentalio.commons.datamodel.UserChapterVO> getTorChapters(boolean isReadAloudBook, boolean isTeacherExclusive, String roleName) {
        return getAllTorChapters(isReadAloudBook, isTeacherExclusive, roleName);
    }

    /** The words of the book's read-aloud audio (table AudioSync), each with its link, cue span and box; none without it. */
    public ArrayList<AudioSyncWordInfo> getAudioSyncWordInfos() {
        ArrayList<AudioSyncWordInfo> words = new ArrayList<>();
        // Books without read-aloud data have no AudioSync table; returning early avoids a query on
        // a missing table.
        if (!hasTable("AudioSync")) {
            return words;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM AudioSync ORDER BY linkID", null);
        while (cursor.moveToNext()) {
            AudioSyncWordInfo word = new AudioSyncWordInfo();
            // Columns are looked up by name, so column order in the table does not matter, but a
            // missing column throws IllegalArgumentException.
            word.linkId = cursor.getLong(cursor.getColumnIndexOrThrow("linkID"));
            word.startPoint = cursor.getFloat(cursor.getColumnIndexOrThrow("cueStartPoint"));
            word.endPoint = cursor.getFloat(cursor.getColumnIndexOrThrow("cueEndPoint"));
            float x = cursor.getFloat(cursor.getColumnIndexOrThrow("imgX")), y = cursor.getFloat(cursor.getColumnIndexOrThrow("imgY"));
            // Unlike getWords, the box is built from a top-left corner and a size; for example,
            // imgX 5, imgY 20, imgW 40 and imgH 10 give RectF(5, 20, 45, 30).
            word.rectWord = new android.graphics.RectF(x, y, x + cursor.getFloat(cursor.getColumnIndexOrThrow("imgW")),
                    y + cursor.getFloat(cursor.getColumnIndexOrThrow("imgH")));
            words.add(word);
        }
        cursor.close();
        return words;
    }

    /** The book's TEKS standards (table TEKS: resourceID, parentID, title, url, type). */
    public ArrayList<TableOfTEKSVo> getTeksData() {
        return standards("TEKS", TableOfTEKSVo.class);
    }

    /** The book's ELPS standards (table ELPS, as TEKS). */
    public ArrayList<TableOfELPSVo> getElpsData() {
        return standards("ELPS", TableOfELPSVo.class);
    }

    /** The book's external resources (table ExternalResources, as TEKS). */
    public ArrayList<TableOfExternalResourcesVo> getExternalResourcesData() {
        return standards("ExternalResources", TableOfExternalResourcesVo.class);
    }

    /** The rows of a standards table, each in a new entry of the given type (the three types share these setters). */
    private <T> ArrayList<T> standards(String table, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        if (!hasTable(table)) {
            return list;
        }
        // The table name is concatenated, not bound, because SQLite cannot bind identifiers; the
        // public methods only ever pass the three fixed names.
        Cursor cursor = db.rawQuery("SELECT resourceID, parentID, title, url, type FROM " + table + " ORDER BY resourceID", null);
        try {
            while (cursor.moveToNext()) {
                // Each type needs a public no-argument constructor and public setters with exactly
                // these signatures; if any is missing, the failure is rethrown as
                // IllegalStateException.
                T vo = type.newInstance();
                type.getMethod("setResourceID", int.class).invoke(vo, cursor.getInt(0));
                type.getMethod("setParentID", int.class).invoke(vo, cursor.getInt(1));
                type.getMethod("setResourceTitle", String.class).invoke(vo, cursor.getString(2));
                type.getMethod("setUrl", String.class).invoke(vo, cursor.getString(3));
                type.getMethod("setType", String.class).invoke(vo, cursor.getString(4));
                list.add(vo);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            // The cursor is closed both after success and after a reflection failure.
            cursor.close();
        }
        return list;
    }

    private boolean hasTable(String table) {
        // sqlite_master lists the schema; the name is bound, and any matching row means the table
        // exists.
        Cursor cursor = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }
}
