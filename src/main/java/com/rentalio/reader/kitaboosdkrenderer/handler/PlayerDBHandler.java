/*
 * Opens a per-book SQLite file, named by the caller, through Android's SQLiteOpenHelper at schema
 * version 2, and holds the table and column names plus CREATE statements for book, resource,
 * chapter, page, link, glossary, tracking and text-search data. onCreate and onUpgrade do nothing,
 * and onOpen calls onCreate on each open, so opening the file creates or changes no tables here.
 * Callers get the connection from getDBObject. They can add a missing column with
 * insertColumnIfNotAvailableinTable, which probes with a SELECT and runs ALTER TABLE only when
 * that probe throws. Every probe and ALTER goes through New Relic's SQLiteInstrumentation wrapper.
 */
package com.rentalio.reader.kitaboosdkrenderer.handler;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class PlayerDBHandler extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper compares this with the version stored in the file: a new file gets
	 * onCreate, a file at version 1 gets onUpgrade, then both are stamped 2.
	 */
	private static final int DATABASE_VERSION = 2;

	// Booktable
	public static final String BOOKS_TABLE = "Book";
	public static final String BOOK_ID = "bookId";
	/**
	 * PRODUCT_ID is the text primary key of Book and the foreign-key column in Resource, Chapter,
	 * Alphabettable and loidtrackingtable.
	 */
	public static final String PRODUCT_ID = "productId";
	public static final String NAME = "name";
	public static final String CHAPTERS_XML_PATH = "chapterspath";
	public static final String GLOSSARY_XML_PATH = "glossarypath";
	public static final String RESOURCES_XML_PATH = "resourcespath";
	public static final String AUTHOR_NAME = "author";
	public static final String IS_ENCRYPTED = "isEncrypted";

	// Resource tables
	public static final String RESOURCE_TABLE = "Resource";
	/**
	 * Autoincrement key of Resource; ResourceUrlTable holds it as an integer foreign key, so one
	 * resource can own many URL rows.
	 */
	public static final String RESOURCE_ID = "resourceid";
	public static final String RESOURCE_TITLE = "resourcetitle";
	public static final String RESOURCE_URL_TABLE = "ResourceUrlTable";
	public static final String RESOURCE_URL_ID = "resourceurlid";
	/**
	 * Holds "title", the same string as TOC_TITLE and TITLE; these constants name columns in
	 * different tables, so sharing a value is harmless.
	 */
	public static final String RESOURCE_URL_TITLE = "title";
	public static final String RESOURCE_URL_TYPE = "resourceurltype";
	public static final String RESOURCE_URL_URL = "resourceurl";

	// Toc
	public static final String TOC_TABLE = "ToC";
	public static final String TOC_ID = "tocID";
	public static final String TOC_PAGEID = "pageID";
	public static final String TOC_PARENTID = "parentId";
	public static final String TOC_TITLE = "title";
	public static final String TOC_TYPE = "type";

	// ChapterTable
	public static final String CHAPTER_TABLE = "Chapter";
	/**
	 * Chapter keeps CHAPTER_ID as a plain integer, while C_ID is its autoincrement key that Page
	 * points at.
	 */
	public static final String CHAPTER_ID = "chapterID";
	public static final String CHAPTER_NAME = "chapterName";
	public static final String C_ID = "cID";

	// PagesTable
	public static final String PAGES_TABLE = "Page";
	public static final String PAGE_NUM = "pageNum";
	public static final String DISPLAY_NAME = "displayNum";
	public static final String PAGE_ACEESS_TIMES_TAMP = "accessTimestamp";
	/**
	 * Same "pageID" string as TOC_PAGEID; it names a column in Page, Link and the TextSearch
	 * virtual table.
	 */
	public static final String PAGEID = "pageID";
	/**
	 * Page's autoincrement primary key; Link rows refer to a page through this value, not through
	 * PAGEID.
	 */
	public static final String P_ID = "pID";
	public static final String PAGE_TIME_SPENT = "timespent";

	// GlossaryTable
	public static final String GLOSSARY_TABLE = "Glossary";
	public static final String GLOSSARY_ID = "glossaryID";
	public static final String GLOSSARY_KEYWORD = "keyword";
	public static final String GLOSSARY_DESCRIPTION = "description";
	public static final String GLOSSARY_ALPHABET = "alphabet";
	public static final String GLOSSARY_URL_PATH = "URL";
	public static final String GLOSSARY_IMAGE_PATH = "imagePath";
	public static final String GLOSSARY_VIDEO_PATH = "videoPath";
	public static final String GLOSSARY_AUDIO_PATH = "audioPath";

	// Link Table
	public static final String LINK_TABLE = "Link";
	public static final String LINK_ID = "linkID";
	public static final String ID = "id";
	public static final String LINK_TYPE = "type";
	public static final String _X = "x";
	public static final String _Y = "y";
	public static final String LINK_BOX = "box";
	public static final String LINK_ALPHA = "alpha";
	public static final String LINK_URL = "url";
	public static final String LINK_GROUP_NAME = "groupName";
	public static final String LINK_PROPERTIES = "properties";
	public static final String LINK_LAYER = "layer";
	public static final String LINK_ICON_URL = "iconURL";
	public static final String LINK_TOOL_TIP = "tooltip";
	public static final String LINK_ACTIVITY_INJECTION = "activityText";
	public static final String LINK_FOLIO_NUMBER = "folioNumber";

	// AlphabetTable
	public static final String ALPHABET_TABLE = "Alphabettable";
	public static final String ALPHABET_ID = "alphabetid";
	/**
	 * Same "alphabet" string as GLOSSARY_ALPHABET.
	 */
	public static final String ALPHABET_NAME = "alphabet";
	public static final String ALPHABET_WORD = "alphabetword";

	// WordsTable
	public static final String WORDS_TABLE = "Wordstable";
	public static final String WORD_ID = "wordid";
	public static final String DISPLAY_PAGES = "displayPages";

	public static final String SEARCH_TABLE = "Search";
	public static final String SEARCH_ID = "searchID";

	public static final String TITLE = "title";
	public static final String ISBN = "ISBN";
	public static final String I18N = "i18N"; // For language
	public static final String URL = "url";

	public static final String PAGES_PATH = "pagesPath";
	public static final String CHAPTERS_PATH = "chaptersPath";
	public static final String GLOSSARY_PATH = "GlossaryPath";
	public static final String TOC_PATH = "tocPath";
	public static final String VOICENOTE_PATH = "voicenotePath";

	public static final String PAGE_TEXT = "pageText";

	// STICKYNOTE TABLE
	public static final String STICKYNOTE_ID = "stickynoteID";

	// General Constants
	public static final String RESOURCE_PATH = "resourcePath";
	public static final String COVER_PAGE_PATH = "coverPagePath";
	public static final String VOICENOTE_ID = "voicenoteID";
	public static final String RECT_HIGHLIGHT_CO_ORDINATES = "rectcoordinates";
	public static final String RECT_HIGHLIGHT_ID = "recthighlightid";
	public static final String FFT_ID = "fftID";

	// Pages Range
	public static final String PAGES_RANGE = "pagesRange";

	public static final String LO_ID_TRACKING_TABLE = "loidtrackingtable";
	public static final String TRACKING_DURATION = "duration";
	public static final String IS_ACCESSED = "isaccessed";
	public static final String IS_IN_CURRENT_SESSION = "isincurrentsession";

	public static final String PDF_EXTRACT_TABLE = "PdfExtract";
	public static final String PDF_WORD_TEXT = "wordText";

	public static final String SEARCH_VIRTUAL_TABLE = "TextSearch";

	public static final String AUDIOSYNC_TABLE = "AudioSync";
	/**
	 * Several audio-sync column names declared in one statement; each is its own String constant.
	 */
	public static final String AUDIOSYNC_TABLE_X = "imgX", AUDIOSYNC_TABLE_Y = "imgY", AUDIOSYNC_TABLE_WIDTH = "imgW",
			AUDIOSYNC_TABLE_HEIGHT = "imgH", AUDIOSYNC_TABLE_START = "cueStartPoint",
			AUDIOSYNC_TABLE_END = "cueEndPoint", AUDIOSYNC_TABLE_GROUPSTATUS = "groupStatus";
	/**
	 * "if not exists" turns each of these CREATE statements into a no-op when the table is already
	 * present.
	 */
	private static final String CREATE_BOOK_TABLE = "create table if not exists " + BOOKS_TABLE + " (" + PRODUCT_ID
			+ " text primary key, " + NAME + " text not null, " + CHAPTERS_XML_PATH + " text, " + GLOSSARY_XML_PATH
			+ " text, " + RESOURCES_XML_PATH + " text, " + AUTHOR_NAME + " text " + ");";

	private static final String CREATE_RESOURCE_TABLE = "create table if not exists " + RESOURCE_TABLE + " ("
			+ RESOURCE_ID + " integer primary key autoincrement, " + PRODUCT_ID + " text, " + RESOURCE_TITLE
			+ " text, " + "FOREIGN KEY(" + PRODUCT_ID + ") REFERENCES " + BOOKS_TABLE + "(" + PRODUCT_ID + ")" + ");";

	private static final String CREATE_RESOURCE_URL_TABLE = "create table if not exists " + RESOURCE_URL_TABLE + " ("
			+ RESOURCE_URL_ID + " integer primary key autoincrement, " + RESOURCE_URL_TITLE + " text, "
			+ RESOURCE_URL_TYPE + " text, " + RESOURCE_URL_URL + " text, " + RESOURCE_ID + " integer, "
			+ "FOREIGN KEY(" + RESOURCE_ID + ") REFERENCES " + RESOURCE_TABLE + "(" + RESOURCE_ID + ")" + ");";

	/**
	 * C_ID is declared after the other columns but is still the key; AUTOINCREMENT means SQLite
	 * never reuses a deleted row's value.
	 */
	private static final String CREATE_CHAPTERS_TABLE = "create table if not exists " + CHAPTER_TABLE + " ("
			+ CHAPTER_ID + " integer , " + PRODUCT_ID + " text, " + NAME + " text, " + C_ID
			+ " integer primary key autoincrement, " + "FOREIGN KEY(" + PRODUCT_ID + ") REFERENCES " + BOOKS_TABLE + "("
			+ PRODUCT_ID + ")" + ");";

	private static final String CREATE_LINK_TABLE = "create table if not exists " + LINK_TABLE + " (" + LINK_ID
			+ " integer primary key autoincrement, " + PAGEID + " integer, " + ID + " integer, " + _X
			+ " integer, " + _Y + " integer, " + LINK_FOLIO_NUMBER + " integer, " + LINK_TYPE + " text, " + LINK_BOX
			+ " text, " + LINK_ALPHA + " text, " + LINK_URL + " text, " + LINK_GROUP_NAME + " text, " + LINK_PROPERTIES
			+ " text, " + LINK_LAYER + " text, " + LINK_ICON_URL + " text, " + LINK_TOOL_TIP + " text, "
			+ LINK_ACTIVITY_INJECTION + " text, " + P_ID + " integer, " + "FOREIGN KEY(" + P_ID + ") REFERENCES "
			+ PAGES_TABLE + "(" + P_ID + ")" + ")";

	/**
	 * PAGE_TIME_SPENT is text with NOT NULL DEFAULT(0), so an insert that omits it stores 0 rather
	 * than null.
	 */
	private static final String CREATE_PAGES_TABLE = "create table if not exists " + PAGES_TABLE + " (" + PRODUCT_ID
			+ " text, " + PAGEID + " integer, " + CHAPTER_ID + " integer, " + DISPLAY_NAME + " text, "
			+ PAGE_TIME_SPENT + " text NOT NULL DEFAULT(0), " + C_ID + " integer, " + P_ID
			+ " integer primary key autoincrement, " + "FOREIGN KEY(" + C_ID + ") REFERENCES " + CHAPTER_TABLE + "(" + C_ID + ")"
			+ ");";

	private static final String CREATE_ALPHABET_TABLE = "create table if not exists " + ALPHABET_TABLE + " ("
			+ ALPHABET_ID + " integer primary key autoincrement, " + ALPHABET_NAME + " text, " + PRODUCT_ID + " text, "
			+ "FOREIGN KEY(" + PRODUCT_ID + ") REFERENCES " + BOOKS_TABLE + "(" + PRODUCT_ID + ")" + ");";

	private static final String CREATE_WORDS_TABLE = "create table if not exists " + WORDS_TABLE + " (" + WORD_ID
			+ " integer primary key autoincrement, " + GLOSSARY_KEYWORD + " text, " + GLOSSARY_DESCRIPTION + " text, "
			+ ALPHABET_ID + " integer, " + "FOREIGN KEY(" + ALPHABET_ID + ") REFERENCES " + ALPHABET_TABLE + "("
			+ ALPHABET_ID + ")" + ");";

	private static final String CREATE_LO_ID_TRACKING_TABLE = "create table if not exists " + LO_ID_TRACKING_TABLE + " ("
			+ PRODUCT_ID + " integer, " + P_ID + " text, " + TRACKING_DURATION + " integer, "
			+ IS_ACCESSED + " boolean, " + IS_IN_CURRENT_SESSION + " boolean, " + "FOREIGN KEY (" + PRODUCT_ID
			+ ") REFERENCES " + BOOKS_TABLE + "(" + PRODUCT_ID + ")" + ");";

	/**
	 * Unlike the other statements, this one has no "if not exists", so running it while TextSearch
	 * exists throws. FTS3 stores every column as text for full-text matching, whatever type is
	 * declared.
	 */
	private static final String CREATE_SEARCH_VIRTUAL_TABLE = "CREATE VIRTUAL TABLE " + SEARCH_VIRTUAL_TABLE
			+ " Using " + "fts3(" + PAGEID + " integer, text Text)";

	// Adds the column when selecting it from the table fails
	void insertColumnIfNotAvailableinTable(SQLiteDatabase db, String tableName, String newColumnName,
			String columnType) {
		try {
			// SQLite compiles the statement when rawQuery builds its cursor, so a missing column
			// (or table) throws here and control moves to the catch block.
			String selectQuery = "SELECT " + newColumnName + " FROM " + tableName + ";";
			// db is typed SQLiteDatabase, so this test passes for any non-null db, and the query
			// goes through the instrumentation wrapper.
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.rawQuery(db, selectQuery, null);
			} else {
				db.rawQuery(selectQuery, null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Example: tableName "Page", newColumnName "pageText", columnType "text" gives "ALTER
			// TABLE Page ADD COLUMN pageText text;", and existing rows get null in the new column.
			// If the table itself is missing, this ALTER fails too, and that exception leaves the
			// method uncaught.
			String createQuery = "ALTER TABLE " + tableName + " ADD COLUMN " + newColumnName + " " + columnType + ";";
			if (db instanceof SQLiteDatabase) {
				SQLiteInstrumentation.execSQL(db, createQuery);
			} else {
				db.execSQL(createQuery);
			}
		}
	}

	/**
	 * dbName picks the file; SQLiteOpenHelper does not open it until getWritableDatabase or
	 * getReadableDatabase is first called.
	 */
	public PlayerDBHandler(Context context, String dbName) {
		super(context, dbName, null, DATABASE_VERSION);
	}

	// Always opens the writable database, whatever is passed
	public Object getDBObject(boolean writable) {
		// Always passes 1, so the result is the writable SQLiteDatabase typed as Object, and
		// callers must cast it.
		return getDBObject(1);
	}

	public synchronized SQLiteDatabase getDBObject(int writable) {
		// Any value but 1 (0, 2, -1) picks getReadableDatabase, which Android returns writable
		// unless the database can only be opened read-only.
		return writable == 1 ? getWritableDatabase() : getReadableDatabase();
	}

	/**
	 * Empty, so a new file gets no tables from this class; onOpen also calls it on every open.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * Empty, so moving a file from version 1 to 2 changes no schema, yet the helper still records
	 * version 2.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// super.onOpen runs first; onCreate then runs on every open, whether or not the file is
		// new, and currently does nothing.
		super.onOpen(db);
		onCreate(db);
	}

}
