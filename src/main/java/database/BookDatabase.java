package database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.database.datamodel.ThumbnailVO;
import com.rentalio.database.manager.sub.PlayerDBManager;

import java.util.ArrayList;

/**
 * The content database of a PDF package book ({@code assets/xml-bin/xml.sqlite}): its pages, thumbnails, TOC,
 * links, words, search text and table of resources, read for FixedLayoutAdapter and PageAssetManager. The TOC
 * and the table of resources come through the storage layer's {@link PlayerDBManager}.
 */
public class BookDatabase {
    private final Context context;
    private final String path;
    private final SQLiteDatabase db;

    private BookDatabase(Context context, String path) {
        this.context = context;
        this.path = path;
        this.db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
    }

    public static BookDatabase getInstance(Context context, String path) {
        return new BookDatabase(context, path);
    }

    public static BookDatabase open(Context context, String path) {
        return getInstance(context, path);
    }

    public void close() {
        db.close();
    }

    private static final String PAGES = "SELECT Page.displayNum, Page.pageID, Chapter.chapterID, Chapter.title FROM Page"
            + " INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID) ORDER BY Page.pageID";

    public ArrayList<PDFPage> getPages() {
        ArrayList<PDFPage> pages = new ArrayList<>();
        Cursor cursor = db.rawQuery(PAGES, null);
        while (cursor.moveToNext()) {
            PDFPage page = new PDFPage();
            page.setFolioID(cursor.getString(0));
            page.setPageID(cursor.getInt(1));
            page.setChapterID(cursor.getInt(2));
            page.setChapterName(cursor.getString(3));
            pages.add(page);
        }
        cursor.close();
        return pages;
    }

    public ArrayList<ThumbnailVO> getThumbnails() {
        ArrayList<ThumbnailVO> thumbnails = new ArrayList<>();
        Cursor cursor = db.rawQuery(PAGES, null);
        while (cursor.moveToNext()) {
            ThumbnailVO thumbnail = new ThumbnailVO();
            thumbnail.setFolioID(cursor.getString(0));
            thumbnail.setPageID(cursor.getInt(1));
            thumbnail.setChapterID(cursor.getLong(2));
            thumbnail.setChapterName(cursor.getString(3));
            thumbnails.add(thumbnail);
        }
        cursor.close();
        return thumbnails;
    }

    public ArrayList<TableOfContentVO> getTocList() {
        PlayerDBManager manager = new PlayerDBManager(context, path);
        ArrayList<TableOfContentVO> toc = manager.getTableofContents();
        manager.closeDB();
        return toc;
    }

    /** The links of a page (by folio), less the page-status marks and the boxes that several links share. */
    public ArrayList<LinkVO> getLinks(String folioID) {
        ArrayList<LinkVO> links = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT * FROM Link WHERE box NOT IN (SELECT box FROM Link WHERE folioNumber = ?"
                + " GROUP BY box HAVING count(box) > 1) AND folioNumber = ? AND type != 'pagestatus'", new String[]{folioID, folioID});
        while (cursor.moveToNext()) {
            LinkVO link = new LinkVO();
            link.setLinkID(cursor.getLong(cursor.getColumnIndex("linkID")));
            link.setX(points(cursor.getString(cursor.getColumnIndex("x"))));
            link.setY(points(cursor.getString(cursor.getColumnIndex("y"))));
            link.setFolioID(cursor.getString(cursor.getColumnIndex("folioNumber")));
            link.setType(cursor.getString(cursor.getColumnIndex("type")));
            link.setBox(cursor.getString(cursor.getColumnIndex("box")));
            link.setAlpha(cursor.getString(cursor.getColumnIndex("alpha")));
            link.setUrl(cursor.getString(cursor.getColumnIndex("url")));
            link.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
            link.setProperties(cursor.getString(cursor.getColumnIndex("properties")));
            link.setLayer(cursor.getString(cursor.getColumnIndex("layer")));
            link.setIconUrl(cursor.getString(cursor.getColumnIndex("iconURL")));
            link.setTooltip(cursor.getString(cursor.getColumnIndex("tooltip")));
            link.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
            if (link.getType() != LinkVO.LinkType.NONE) {
                links.add(link);
            }
        }
        cursor.close();
        return links;
    }

    public ArrayList<LinkVO> getLinks(String folioID, boolean isCourseContent, String userID, long bookID) {
        return getLinks(folioID);
    }

    /** A position stored as text ("12.5") in whole points. */
    private static int points(String value) {
        String text = value.trim();
        return Integer.parseInt(text.contains(".") ? text.substring(0, text.indexOf('.')) : text);
    }

    public ArrayList<WordRectVO> getWords(int pageID) {
        ArrayList<WordRectVO> words = new ArrayList<>();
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
    public ArrayList<UserChapterVO> getAllTorChapters(boolean isReadAloudBook, boolean isTeacherExclusive, String roleName) {
        PlayerDBManager manager = new PlayerDBManager(context, path);
        ArrayList<UserChapterVO> chapters = manager.getAllTableofResources(isReadAloudBook, isTeacherExclusive);
        manager.closeDB();
        return chapters;
    }

    public ArrayList<UserChapterVO> getTorChapters(boolean isReadAloudBook, boolean isTeacherExclusive, String roleName) {
        return getAllTorChapters(isReadAloudBook, isTeacherExclusive, roleName);
    }
}
