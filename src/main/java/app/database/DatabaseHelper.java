package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.database.dbutility.Constants;

/**
 * The reader's book-content database: the TOC, media overlays, spine, resources and glossary of the
 * books, which BookDataStore reads (only the tables and members the reflowable reader uses).
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, Constants.DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS TOC (_id INTEGER PRIMARY KEY AUTOINCREMENT, toc_book_id INTEGER, "
                + "toc_seq INTEGER, toc_title TEXT, toc_url TEXT, toc_anchor TEXT, toc_overlaypath TEXT, "
                + "toc_idref TEXT, toc_header TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Overlay (_id INTEGER PRIMARY KEY AUTOINCREMENT, overlay_book_id INTEGER, "
                + "overlay_chapter_idref TEXT, overlay_parid TEXT, overlay_text TEXT, overlay_audio TEXT, "
                + "overlay_clipstart TEXT, overlay_clipend TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Spine (_id INTEGER PRIMARY KEY AUTOINCREMENT, toc_book_id INTEGER, spine_url TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Resources (_id INTEGER PRIMARY KEY AUTOINCREMENT, bm_book_id INTEGER, "
                + "resources_type TEXT, resources_caption TEXT, resources_href TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS Glossary (_id INTEGER PRIMARY KEY AUTOINCREMENT, bm_book_id INTEGER, "
                + "glossary_id TEXT, definition TEXT, audio TEXT, video TEXT, translation TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
