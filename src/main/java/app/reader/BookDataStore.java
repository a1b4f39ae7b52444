/*
 * Holds one process-wide instance that reads a book's reading structure from the local SQLite
 * database and keeps a page width shared with the JavaScript bridge. loadTableOfContent is the
 * entry point: it reads TOC rows in toc_seq order and runs one Overlay query per row to attach
 * that chapter's media-overlay clips. It then fills resources, glossary and spine URLs through the
 * private loaders, each of which opens its own DatabaseHelper. The page width is written by
 * ReaderJsBridge.getScrollWidth(int) and read when that bridge computes a chapter's page count.
 */
package app.reader;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.epubreader.Utility.EpubConstants;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.database.datamodels.TableOfContent;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import app.database.DatabaseHelper;

import com.rentalio.database.datamodels.ResourceVO;
import com.rentalio.database.datamodels.GlossaryVO;
import com.rentalio.database.datamodels.ChapterOverlay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Singleton class to access common functions across classes like loading data from Database. 
 * 
 *
 */
public class BookDataStore implements EpubConstants{

	/**
	 * Single shared instance, created on the first getInstance call and then returned by every
	 * later call.
	 */
	private static BookDataStore instance;
	/**
	 * Only stored and returned here; nothing in this class calls it.
	 */
	private com.rentalio.epubreader.BackgroundWorker.WorkerListener listener;
	/**
	 * Width of one page in the units the page script reports;
	 * ReaderJsBridge.getScrollWidth(int,int) divides a chapter's total width by it, so it must be
	 * set to a nonzero value first.
	 */
	private int pageWidth;

	private BookDataStore() {

	}

	public static BookDataStore getInstance() {

		if (instance == null) {
			instance = new BookDataStore();

		}
		return instance;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	/**
	 * Returns one book's spine URLs in the order the cursor yields them, keeping only entries that
	 * name an HTML document; a book with no Spine rows gives an empty list.
	 */
	private ArrayList<String> loadSpineUrls(Context context, long bookId) {

		ArrayList<String> spineUrls = new ArrayList<String>();
		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cur;

		String[] colums = new String[] { "spine_url" };
		String selection = "toc_book_id=?";
		String[] selectionArgs = new String[] { String.valueOf(bookId) };
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.query("Spine", colums, selection, selectionArgs,
					null, null, null);
		} else {
			// SQLiteInstrumentation.query runs the same query through the monitoring agent's
			// wrapper, so the rows returned are those of a plain query.
			cur = SQLiteInstrumentation.query(((SQLiteDatabase) db),
					"Spine", colums, selection, selectionArgs, null,
					null, null);
		}
		while (cur.moveToNext()) {
			String url = cur.getString(cur.getColumnIndex("spine_url"));
			//TODO Handle other extensions: .svg etc..
			//Ignore non-HTML spine entries.
			if (url.contains(".html") ||url.contains(".xhtml") ||url.contains(".htm")) {
				spineUrls.add(url);
			}
		}
		return spineUrls;
	}

	public com.rentalio.epubreader.BackgroundWorker.WorkerListener getListener() {
		return listener;
	}

	public void setListener(com.rentalio.epubreader.BackgroundWorker.WorkerListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the whole TableOfContent for one book: chapters with their overlays from TOC and
	 * Overlay first, then resources, glossary and spine from separate queries, all selected by the
	 * book ID passed as a string argument.
	 */
	public TableOfContent loadTableOfContent(UserBookVO book, Context context) {
		TableOfContent toc = new TableOfContent();

		Cursor cur;

		// get all column data part of TOC content table
		String[] colums = new String[] { "toc_seq", "toc_title",
				"toc_url", "toc_anchor",
				"toc_overlaypath", "toc_idref",
				"toc_header" };
		String[] colums_ovelay = new String[] { "overlay_parid",
				"overlay_text", "overlay_audio",
				"overlay_clipstart", "overlay_clipend" };
		SQLiteOpenHelper dbHelper = new DatabaseHelper(context);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String selection = "toc_book_id=?";
		String[] selectionArgs = new String[] { String.valueOf(book.getBookID()) };


		if (!(db instanceof SQLiteDatabase)) {
			cur = db.query("TOC", colums, selection, selectionArgs,
					null, null, "toc_seq");
		} else {
			cur = SQLiteInstrumentation.query(((SQLiteDatabase) db),
					"TOC", colums, selection, selectionArgs, null,
					null, "toc_seq");
		}

		/* extract all data part of TOC content table */
		while (cur.moveToNext()) {

			int seqNo = cur.getInt(cur.getColumnIndex("toc_seq"));
			String title = cur.getString(cur.getColumnIndex("toc_title"));
			String url = cur.getString(cur.getColumnIndex("toc_url"));
			String anchor = cur.getString(cur
					.getColumnIndex("toc_anchor"));
			String overlayPath = cur.getString(cur
					.getColumnIndex("toc_overlaypath"));
			String idRef = cur.getString(cur.getColumnIndex("toc_idref"));
			String header = cur.getString(cur.getColumnIndex("toc_header"));

			/*
			 * Query overlay table for each content table row part one by one
			 */
			String selection_ovelay = "overlay_book_id=? and overlay_chapter_idref=?";
			// Overlay rows are matched on both the book and this chapter's toc_idref, and ordered
			// by _id so parIds lists the clips in stored order.
			String[] selectionArgs_ovelay = new String[] {
					String.valueOf(book.getBookID()), idRef };

			Cursor cur2;
			if (!(db instanceof SQLiteDatabase)) {
				cur2 = db.query("Overlay", colums_ovelay,
						selection_ovelay, selectionArgs_ovelay, null, null,
						"_id");
			} else {
				cur2 = SQLiteInstrumentation.query(((SQLiteDatabase) db),
						"Overlay", colums_ovelay, selection_ovelay,
						selectionArgs_ovelay, null, null, "_id");
			}

			TableOfContent.Chapter chapter = new TableOfContent.Chapter();

			List<String> parIds = new ArrayList<String>();

			/* extract all data part of Overlay content table */

			HashMap<String, ChapterOverlay> overlayMap = new HashMap<String, ChapterOverlay>();
			while (cur2.moveToNext()) {

				String paid = cur2.getString(cur2
						.getColumnIndex("overlay_parid"));
				String text = cur2.getString(cur2
						.getColumnIndex("overlay_text"));
				String audio = cur2.getString(cur2
						.getColumnIndex("overlay_audio"));
				String clipStart = cur2.getString(cur2
						.getColumnIndex("overlay_clipstart"));
				String clipEnd = cur2.getString(cur2
						.getColumnIndex("overlay_clipend"));

				ChapterOverlay overly = new ChapterOverlay();
				overly.setParId(paid);
				overly.setText(text);
				overly.setAudio(audio);
				overly.setClipBegin(clipStart);
				overly.setClipEnd(clipEnd);

				// The map keeps one clip per parId while the list keeps every row; if two rows
				// share a parId such as "p1", the list holds "p1" twice but the map holds only the
				// later row.
				overlayMap.put(paid, overly);
				parIds.add(paid);
			}
			// Each per-chapter cursor is closed right after it is read, so none stays open while
			// the next TOC row is handled.
			cur2.close();

			chapter.overlayInfo = overlayMap;
			chapter.overlaySequence = parIds;

			chapter.setSeq(String.valueOf(seqNo));
			chapter.setTitle(title);
			chapter.setUrl(url);
			chapter.setAnchor(anchor);
			chapter.setOverlayPath(overlayPath);
			chapter.setIdref(idRef);
			chapter.header = header;
			toc.addChapter(chapter);

		}
		// The database and helper are closed before the three loaders run; each loader opens a
		// fresh DatabaseHelper of its own.
		cur.close();
		db.close();
		dbHelper.close();

		/* Query the resources table */
		toc.setResources(loadResources(context, book.getBookID()));

		/*
		 * Query the glossary table and add content to TableOfContents data
		 * structure
		 */
		toc.setGlossary(loadGlossary(context, book.getBookID()));

		/*
		 * Query Spine table and add content to TableOfContent data structure
		 */
		toc.setSpines(loadSpineUrls(context, book.getBookID()));

		return toc;
	}

	/**
	 * Reads type, caption and href of every Resources row whose bm_book_id matches, producing one
	 * ResourceVO per row in cursor order; no match gives an empty list.
	 */
	private ArrayList<ResourceVO> loadResources(Context context, long bookId) {

		ArrayList<ResourceVO> objectResources = new ArrayList<ResourceVO>();

		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cur;
		String[] colums_resources = new String[] { "resources_type",
				"resources_caption", "resources_href" };

		String selection_resources = "bm_book_id=?";
		String[] selectionArgs_resources = new String[] { String
				.valueOf(bookId) };
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.query("Resources", colums_resources,
					selection_resources, selectionArgs_resources, null, null,
					null);
		} else {
			cur = SQLiteInstrumentation.query(((SQLiteDatabase) db),
					"Resources", colums_resources, selection_resources,
					selectionArgs_resources, null, null, null);
		}
		while (cur.moveToNext()) {
			String type = cur.getString(cur.getColumnIndex("resources_type"));
			String caption = cur.getString(cur.getColumnIndex("resources_caption"));
			String h = cur.getString(cur.getColumnIndex("resources_href"));

			ResourceVO objRes = new ResourceVO();
			objRes.setType(type);
			objRes.setCaption(caption);
			objRes.setHref(h);

			objectResources.add(objRes);
		}
		return objectResources;

	}
	/* Query the glossary table and add content to TableOfContents data structure */

	private ArrayList<GlossaryVO> loadGlossary(Context context, long bookId) {

		// Builds one GlossaryVO per Glossary row of the book, copying glossary_id, definition,
		// audio, video and translation onto the matching setters in cursor order.
		ArrayList<GlossaryVO> glossaryArr1 = new ArrayList<GlossaryVO>();

		SQLiteDatabase db = new DatabaseHelper(context).getReadableDatabase();
		Cursor cur;

		String[] colums = new String[] { "glossary_id", "definition",
				"audio", "video", "translation" };

		String selection = "bm_book_id=?";
		String[] selectionArgs = new String[] { String.valueOf(bookId) };
		if (!(db instanceof SQLiteDatabase)) {
			cur = db.query("Glossary", colums, selection, selectionArgs,
					null, null, null);
		} else {
			cur = SQLiteInstrumentation.query(((SQLiteDatabase) db),
					"Glossary", colums, selection, selectionArgs, null,
					null, null);
		}
		while (cur.moveToNext()) {
			String id = cur.getString(cur.getColumnIndex("glossary_id"));
			String definition = cur.getString(cur
					.getColumnIndex("definition"));

			String audio = cur.getString(cur.getColumnIndex("audio"));

			String video = cur.getString(cur.getColumnIndex("video"));

			String trnaslation = cur.getString(cur
					.getColumnIndex("translation"));

			GlossaryVO objGlossaryDetails = new GlossaryVO();
			objGlossaryDetails.setDefination(definition);
			objGlossaryDetails.setAudio(audio);
			objGlossaryDetails.setVideo(video);
			objGlossaryDetails.setGlossary_id(id);
			objGlossaryDetails.setTranslation(trnaslation);

			glossaryArr1.add(objGlossaryDetails);
		}
		return glossaryArr1;
	}

	/**
	 * Called by ReaderJsBridge.getScrollHeight; the value is not stored, so no scroll height is
	 * kept here.
	 */
	public void setScrollHeight(int value) {

	}

	public void handleMessage(String msg) {

	}
}
