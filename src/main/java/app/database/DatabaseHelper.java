/*
 * Keeps one shared helper for the reader's own database and one per book content path, held in
 * static fields so repeated lookups return the same object. Only the reader helper runs the SCHEMA
 * statements in onCreate; a helper opened on a path leaves that file's tables as they are. Upgrade
 * and downgrade both rerun onCreate, and because every statement is CREATE TABLE IF NOT EXISTS,
 * tables already present keep their rows and only missing tables are added. openDatabase and
 * setMode open the connection at once, choosing writable or readable by mode.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.database.dbutility.Constants;

import java.util.HashMap;

/**
 * The reader's own database (books opened, spine, TOC with overlays, resources and glossary as BookDataStore reads them, bookmarks, highlights, UGC, reading time,
 * page tracking, SCORM, users and settings), created with its tables when it is first opened. With a
 * path, the same helper opens a book's content database (assets/xml-bin/xml.sqlite), which ships with
 * its tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Both kinds of helper pass version 1. SQLiteOpenHelper compares it with the version stored in
     * the file: a file with no version gets onCreate, a lower one onUpgrade, and a higher one
     * onDowngrade.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Run in array order by onCreate. A table that already exists is skipped whole, so a column
     * added to a statement here never reaches an existing table. Columns declared with no type
     * have no type affinity in SQLite and keep values as stored. Tables with no primary key, such
     * as Search, ANALYTICS and Users, accept duplicate rows.
     */
    private static final String[] SCHEMA = {
            "CREATE TABLE IF NOT EXISTS BOOK (_id INTEGER PRIMARY KEY AUTOINCREMENT, book_author, book_image, book_isbn, book_language, book_path, book_publisher, book_title, book_type)",
            "CREATE TABLE IF NOT EXISTS Spine (_id INTEGER PRIMARY KEY AUTOINCREMENT, toc_book_id INTEGER, spine_url TEXT)",
            "CREATE TABLE IF NOT EXISTS TOC (_id INTEGER PRIMARY KEY AUTOINCREMENT, toc_book_id INTEGER, toc_seq INTEGER, toc_title TEXT, toc_url TEXT, toc_anchor TEXT, toc_overlaypath TEXT, toc_idref TEXT, toc_header TEXT)",
            "CREATE TABLE IF NOT EXISTS Overlay (_id INTEGER PRIMARY KEY AUTOINCREMENT, overlay_book_id INTEGER, overlay_chapter_idref TEXT, overlay_parid TEXT, overlay_text TEXT, overlay_audio TEXT, overlay_clipstart TEXT, overlay_clipend TEXT)",
            "CREATE TABLE IF NOT EXISTS Resources (_id INTEGER PRIMARY KEY AUTOINCREMENT, bm_book_id INTEGER, resources_type TEXT, resources_caption TEXT, resources_href TEXT)",
            "CREATE TABLE IF NOT EXISTS Glossary (_id INTEGER PRIMARY KEY AUTOINCREMENT, bm_book_id INTEGER, glossary_id TEXT, term TEXT, definition TEXT, pronunciation TEXT, audio TEXT, video TEXT, image TEXT, url TEXT, translation TEXT)",
            "CREATE TABLE IF NOT EXISTS Search (bookID INTEGER, displayNum, pageName, pageNum, pageText, tocName)",
            "CREATE TABLE IF NOT EXISTS Bookmark (bookmarkid INTEGER PRIMARY KEY AUTOINCREMENT, ChapterId, ChapterName, bookmarkdate, bookmarkname, chapter_id, chapter_name, createdOn, folioID TEXT, hl_book_id INTEGER, id INTEGER, isSynced INTEGER, lastSyncedOn, localId, metadata, mode, pageID INTEGER, status, type INTEGER, ugcData, ugcID, user_id INTEGER)",
            "CREATE TABLE IF NOT EXISTS Highlight (_id INTEGER PRIMARY KEY AUTOINCREMENT, ChapterName, Comments, EndWordIndex, HighlightedText, IsImportant, StartWordIndex, Text, actionTaken, chapter_id, chapter_name, color, commentedBy, createdBy, createdOn, created_date_time, end_word_id, folioID TEXT, highlight_text, hl_book_id INTEGER, id INTEGER, important, isNoteShared, isSynced INTEGER, lastSyncedOn, localId, metadata, mode, pageID INTEGER, sharedDataSyncStatus, sharedWith, start_word_id, status, type INTEGER, ugcData, ugcID, user_data, user_id INTEGER, x, xPosition, y, yPosition)",
            "CREATE TABLE IF NOT EXISTS UGCData (localId INTEGER PRIMARY KEY AUTOINCREMENT, BookId INTEGER, ChapterId, ChapterName, Comments, CurrentTime, EndWordIndex, FileName, HighlightedText, IsImportant, LinkID INTEGER, StartWordIndex, Text, UserID INTEGER, actionTaken, backgroundColor, background_color, bookmarkChapterID, bookmarkChapterName, color, commentedBy, createdBy, createdOn, createdbyme INTEGER, dateTime, doneClicked INTEGER, end, folioID TEXT, fontName, id INTEGER, idref, important, isMathView, isNoteShared, isPentool INTEGER, isSynced INTEGER, issubmit INTEGER, lastSyncedOn, metadata, mode, pageId INTEGER, positionIdentifier, receivers, sharedDataSyncStatus, sharedWith, start, status, textAnnotationFrame, text_alignment, text_color, type INTEGER, ugcData, ugcID, userinput, x, y)",
            "CREATE TABLE IF NOT EXISTS CFIDReadingTime (BookID INTEGER, CFID, EndTime, StartTime, TotalTime, UserID INTEGER)",
            "CREATE TABLE IF NOT EXISTS CFIDDetails (BookID INTEGER, CFID, CFIDCount, Href, Idref, Node, UserID INTEGER)",
            "CREATE TABLE IF NOT EXISTS PageTrackingTable (pageTrackingID INTEGER PRIMARY KEY AUTOINCREMENT, BookId INTEGER, ChapterID, ChapterName, OpenTimeStamp, folioID TEXT, highlightReceivedCount, highlightSharedCount, impHighLightDeletedCount, impHighlightCreatedCount, imphighlightReceivedCount, imphighlightSharedCount, lastSyncedOn, normHighlightCreatedCount, normalHighLightDeletedCount, noteCreatedCount, noteDeletedCount, noteReceivedCount, noteSharedCount, resource, timeSpent, userID INTEGER)",
            "CREATE TABLE IF NOT EXISTS ActivityScorm (scormId INTEGER PRIMARY KEY AUTOINCREMENT, bookId INTEGER, classID, cmicore, deviceID, deviceType, isSynced INTEGER)",
            "CREATE TABLE IF NOT EXISTS ANALYTICS (UserID INTEGER, analyticdata, bookID INTEGER)",
            "CREATE TABLE IF NOT EXISTS Users (ClientID, ColorCode, EMail, FirstName, IsLogin, LastName, LogoURL, Password, ProfilePic, RoleName, Token, UserID INTEGER, UserName, clientAuth)",
            "CREATE TABLE IF NOT EXISTS UsersSettings (UserID INTEGER, analytic_enable, auto_logoff_enable, bookmark_enable, bookshelf_back, bookshelf_downloaded_Area, bookshelf_font_color, bookshelf_footer, bookshelf_header, bookshelf_icons_color, bookshelf_poweredByDralanix, bookshelf_sub_header, client_logoURL, highlight_enable, highlight_s_s_enable, highlight_t_s_enable, institute_logoURL, new_bookshelf_enable, note_enable, note_s_s_enable, note_t_s_enable, old_bookshelf_enable, pentool_colors, pentool_enable, reader_bookmark, reader_font, reader_footer, reader_menu_icon_select, reader_menu_icons_color, reader_menu_note, reader_menu_selection, reader_panel_header, reader_panel_selection, reader_poweredByDralanix, reader_second_coloumn, reader_tab_selection, search_enable, sharing_enable, student_review_enable, teacher_review_enable, usertxt)",
            "CREATE TABLE IF NOT EXISTS Books (ARLevel, Author, BookId INTEGER, CopyrightYear, Description, ISBN, InterestLevel, LexileMeasure, MaxNumOfHighlights, MaxNumWords, Prepacked, PreviewUrl, PublisherName, SeriesTitle, Title, UserID INTEGER, direction, locale, metaDataPages, showFolio, BookAssetType, BookDictID, BookFileSize, BookReadItemID, BookType, PreviousVersion, Source, UpdatedVersion, bookCollectionId, bookCollectionThumbnail, bookCollectionTitle, bookCollectionType, bookPageCount, bookThumbnail, filepath, isEncrypt, mode)",
            "CREATE TABLE IF NOT EXISTS UsersAndBooksMapping (BookId INTEGER, UserID INTEGER, issubmitted, BookChapterAccessList, BookClassLIST, BookDownloaded, BookLastVisitedPage, BookPenToolSize, BookUgcChangedStatus, BookUserClassAssociated, bookState)"
    };

    /**
     * Built by the first getInstance(Context) call and kept for the life of the process.
     */
    private static DatabaseHelper instance;
    /**
     * Keyed by the exact path string. Nothing in this class removes an entry, so each distinct
     * path keeps its helper. Two spellings of the same file get two helpers.
     */
    private static final HashMap<String, DatabaseHelper> bookDatabases = new HashMap<>();

    /**
     * Set only by the constructors, and read by onCreate to decide whether to build the schema.
     */
    private final boolean isReaderDatabase;

    /**
     * Each call makes a new helper on Constants.DB_NAME, separate from the shared instance that
     * getInstance(Context) returns.
     */
    public DatabaseHelper(Context context) {
        super(context, Constants.DB_NAME, null, DATABASE_VERSION);
        isReaderDatabase = true;
    }

    /**
     * Reached only through getInstance(Context, String). The path is given to SQLiteOpenHelper as
     * the database name, so an absolute path opens that file directly.
     */
    private DatabaseHelper(Context context, String path) {
        super(context, path, null, DATABASE_VERSION);
        isReaderDatabase = false;
    }

    /**
     * The class lock stops two threads from both seeing null and building two helpers. Storing the
     * application context keeps the static field from holding an Activity alive.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /** The helper of the book content database at {@code path}. */
    public static synchronized DatabaseHelper getInstance(Context context, String path) {
        // The same class lock also guards the HashMap, which is not thread-safe on its own.
        DatabaseHelper helper = bookDatabases.get(path);
        if (helper == null) {
            helper = new DatabaseHelper(context.getApplicationContext(), path);
            bookDatabases.put(path, helper);
        }
        return helper;
    }

    /** Opens the database now: 1 for writing, any other mode for reading. */
    public SQLiteDatabase openDatabase(int mode) {
        // For example, mode 1 calls getWritableDatabase, while mode 0 or 2 calls
        // getReadableDatabase. The first open of the file is also when onCreate, onUpgrade or
        // onDowngrade runs.
        return mode == 1 ? getWritableDatabase() : getReadableDatabase();
    }

    /**
     * Drops the returned database and keeps only the side effect of opening it, including any
     * create or upgrade callback.
     */
    public void setMode(int mode) {
        openDatabase(mode);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Book content databases arrive with their tables, so their helpers create nothing.
        if (isReaderDatabase) {
            for (String statement : SCHEMA) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration takes place: existing tables keep their columns, and only tables missing
        // from SCHEMA are created.
        onCreate(db);
    }

    /** A book's xml.sqlite that PlayerDBHandler (version 2) opened before opens here too. */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override, SQLiteOpenHelper's default onDowngrade throws and the file cannot
        // be opened.
        onCreate(db);
    }
}
