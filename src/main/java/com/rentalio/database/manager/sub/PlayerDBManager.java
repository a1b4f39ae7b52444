/*
 * Reads one book's SQLite database for a reader: page links and link groups, glossary entries,
 * book details, table of contents, table of resources, pages, search hits, word rectangles and
 * audio-sync cues. It also rewrites two search tables. Most queries go through getDatabase, which
 * lazily opens the file at the constructor's path and reopens it after closeDB; loadMultiLinkData
 * and updateSearchTableForBlowFistText use the PlayerDBHandler's writable database instead. Each
 * query method builds its SQL, runs it through SQLiteInstrumentation.rawQuery and maps the rows
 * onto value objects, and most of them catch exceptions and return whatever they had gathered.
 * Link and resource loading check the current user's role in UserController to hide or mark
 * teacher-only links. getSearchBlowfistText decrypts on a worker thread and posts the table update
 * back to the UI thread, so the Context must be an Activity.
 */
package com.rentalio.database.manager.sub;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.rentalio.database.R;
import com.rentalio.database.controller.DBController;
import com.rentalio.database.datamodel.AudioSyncWordInfo;
import com.rentalio.database.datamodel.LinkVO;
import com.rentalio.database.datamodel.LinkVO.Icon_Type;
import com.rentalio.database.datamodel.LinkVO.LinkType;
import com.rentalio.database.datamodel.SearchItemVO;
import com.rentalio.database.datamodel.TableOfContentVO;
import com.rentalio.database.datamodel.TableOfResourceVo;
import com.rentalio.database.datamodel.UserChapterVO;
import com.rentalio.database.datamodel.UserPageVO;
import com.rentalio.database.datamodel.WordRectVO;
import com.rentalio.reader.kitaboosdkrenderer.handler.PlayerDBHandler;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.kitaboocloud.controller.UserController;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * One instance serves one database path. Create it with the book's path and call closeDB when the
 * reader is done; after that dbObject is null, while getDatabase can still reopen the file for the
 * queries that use it.
 */
public class PlayerDBManager {
    private final int toolTip = 13;
    /**
     * Database Object .
     */
    private PlayerDBHandler dbObject;

    /**
     * Context .
     */
    private Context _context;
    /**
     * Database Path
     */
    private String mDbPath;
    /** The book database that the queries share; closeDB closes it. */
    private SQLiteDatabase database;

    /**
     * Keeps the context, which is used for building LinkVO objects, reading string resources and
     * posting to the UI thread, and creates the handler for the same path. It then calls
     * getDBObject(1) on the handler. An SQLiteException from that call is swallowed and printed
     * only when Constants.IS_DEBUG_ENABLED is set, so a manager is returned even when the call
     * failed.
     */
    public PlayerDBManager(Context context, String dbpath) {
        super();
        _context = context;
        mDbPath = dbpath;
        dbObject = new PlayerDBHandler(context, dbpath);
        try {
            dbObject.getDBObject(1);
        } catch (SQLiteException ioe) {
            if (Constants.IS_DEBUG_ENABLED) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Returns the handler made in the constructor, or null once closeDB has run.
     */
    public PlayerDBHandler getDbObject() {
        return dbObject;
    }

    /**
     * Closes the database handler and releases it.
     */
    public void closeDB() {
        if (dbObject != null) {
            dbObject.close();
        }
        // The database field keeps the closed object afterwards; getDatabase sees through isOpen
        // that it is closed and opens a new one on the next query.
        if (database != null) {
            database.close();
        }
        // Only the handler reference is cleared, so getDbObject returns null from now on.
        dbObject = null;
    }

    /**
     * This is called to load links from a given page folio id.
     *
     * @param folioID         Folio id whose links need to be fetched.
     * @param currentUserID   ID of a logged in user.
     * @param bookID          ID of the book whose data is queried.
     * @param isCourseContent True if teacher-exclusive links are filtered by the user's role.
     * @return All links corresponding to the given folio number.
     */
    public ArrayList<LinkVO> loadLinksData(String folioID, long currentUserID, long bookID, boolean isCourseContent) {
        ArrayList<LinkVO> linkCollection = new ArrayList<LinkVO>();
        SQLiteDatabase db;
        Cursor cursor = null;
        try {
            db = getDatabase();
            // The subquery finds box values shared by more than one link on this folio, and the
            // outer query drops every link with such a box and every pagestatus link. For example,
            // if two links on folio 5 have the same box, neither one appears in this list.
            String selectQuery = "SELECT * FROM Link WHERE box NOT IN(SELECT box FROM Link WHERE folioNumber = '" + folioID + "' group by box having count(box)  > 1 ) AND folioNumber = '" + folioID + "' AND type != 'pagestatus' ;";
            // db is declared as SQLiteDatabase, so this test is false for any non-null value and
            // the query runs through SQLiteInstrumentation.rawQuery; the same pattern repeats in
            // every query below.
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
            }
            // looping through all rows and adding to list
            if (cursor.moveToFirst()) {
                do {
                    // Each row becomes a new LinkVO built with the context; columns are looked up
                    // by name, so the order of the Link columns does not matter here.
                    LinkVO linkVO = new LinkVO(_context);
                    linkVO.setLinkID(cursor.getInt(cursor.getColumnIndex("linkID")));

                    // Coordinates are stored as text and cut to whole numbers, so "12.75" becomes
                    // 12. A null or non-numeric value throws, which ends the loop in the catch
                    // below.
                    linkVO.setX(getPointsInInteger(cursor.getString(cursor.getColumnIndex("x"))));

                    linkVO.setY(getPointsInInteger(cursor.getString(cursor.getColumnIndex("y"))));
                    linkVO.setFolioID(cursor.getString(cursor.getColumnIndex("folioNumber")));
                    linkVO.setType(cursor.getString(cursor.getColumnIndex("type")));
                    linkVO.setBox(cursor.getString(cursor.getColumnIndex("box")));
                    linkVO.setAlpha(cursor.getString(cursor.getColumnIndex("alpha")));
                    linkVO.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    linkVO.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                    linkVO.setProperties(cursor.getString(cursor.getColumnIndex("properties")));
                    linkVO.setLayer(cursor.getString(cursor.getColumnIndex("layer")));
                    linkVO.setIconUrl(cursor.getString(cursor.getColumnIndex("iconURL")));
                    linkVO.setTooltip(cursor.getString(cursor.getColumnIndex("tooltip")));
                    linkVO.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));

                    // Activity-injection links get their saved user input through the shared
                    // DBController manager, using the user ID from UserController and the given
                    // bookID.
                    if (linkVO.getType() == LinkType.ACTIVITY_INJECTION) {
                        DBController.getInstance(_context).getManager().loadUserinputData(linkVO, UserController.getInstance(_context).getUserVO().getUserID(), bookID);
                    }

                    // Glossary links have their url column used as the glossaryID, and
                    // getGlossaryDescription copies the glossary row into the same object.
                    if (linkVO.getType() == LinkType.GLOSSARY) {
                        getGlossaryDescription(linkVO);
                    }


                    // A link is kept only when its type is known and its activity-injection type
                    // is not Button, compared case-insensitively.
                    if (linkVO.getType() != LinkType.NONE && !linkVO.getActivityInjectionType().equalsIgnoreCase("Button")) {
                        linkCollection.add(linkVO);
                    }
                } while (cursor.moveToNext());
            }
            // Grouped links are added after the single links, so a group's single combined entry
            // comes after every standalone link of the folio.
            loadMultiLinkData(linkCollection, folioID, isCourseContent);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return linkCollection;
    }

    /**
     * Loads the glossary details for the given glossary link into it.
     */
    public void getGlossaryDescription(LinkVO linkVO) {
        // Uses the shared database from getDatabase. This method has no catch, so a failure
        // propagates to the caller, which for loadLinksData is its own catch block.
        SQLiteDatabase db = getDatabase();
        String query = "SELECT * from Glossary where glossaryID = '" + linkVO.getUrl() + "'";

        Cursor cursor;


        if (!(db instanceof SQLiteDatabase)) {
            cursor = db.rawQuery(query, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
        }
        // If several rows share the glossaryID, each call to setGlossaryDetails replaces the
        // previous one, so the last row's details remain.
        if (cursor.moveToFirst()) {
            do {
                // store values on link vo
                linkVO.setGlossaryDetails(cursor.getString(cursor.getColumnIndex("keyword")), cursor.getString(cursor.getColumnIndex("description")), cursor.getString(cursor.getColumnIndex("alphabet")), cursor.getString(cursor.getColumnIndex("audioPath")), cursor.getString(cursor.getColumnIndex("videoPath")), cursor.getString(cursor.getColumnIndex("imagePath")), cursor.getString(cursor.getColumnIndex("URL")));
            } while (cursor.moveToNext());
        }

        cursor.close();
    }

    /**
     * This is called to load links of the given folio that share a group name, and to add each group as one link.
     *
     * @param linkCollection  List the grouped links are added to.
     * @param folioID         folio number .
     * @param isCourseContent True if teacher-exclusive links are filtered by the user's role.
     */
    private void loadMultiLinkData(ArrayList<LinkVO> linkCollection, String folioID, boolean isCourseContent) {
        LinkVO linkVO = null;
        Cursor cursor = null;

        ArrayList<LinkVO> multiplelist = null;
        SQLiteDatabase db = null;
        try {
            // Uses the handler's writable database, not getDatabase, so these queries run on a
            // separate connection from the rest of loadLinksData.
            db = dbObject.getWritableDatabase();
            // Lists every non-empty group name that occurs more than once on the folio; each such
            // group becomes exactly one entry appended to linkCollection.
            String selectQuery = "SELECT groupName FROM Link where groupName !='' and folioNumber = '" + folioID + "' group by groupName having count( groupName)  > 1 ;";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    // For each group, multiplelist gathers the member links that are kept.
                    // linkVOTemp is the single entry that stands for the whole group, and the
                    // counters record its teacher and flexible members.
                    multiplelist = new ArrayList<LinkVO>();
                    Cursor cursor_multi = null;
                    LinkVO linkVOTemp = new LinkVO(_context);
                    db = dbObject.getWritableDatabase();
                    // The group name is read from column 0 of the outer cursor, which holds the
                    // only selected column, groupName.
                    selectQuery = "SELECT * FROM Link where folioNumber = '" + folioID + "' and groupName = '" + cursor.getString(0) + "';";
                    if (!(db instanceof SQLiteDatabase)) {
                        cursor_multi = db.rawQuery(selectQuery, null);
                    } else {
                        cursor_multi = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
                    }
                    linkVO = new LinkVO(_context);
                    boolean containERLink = false;
                    int teacherLinkCount = 0;
                    int flexibleLinkCount = 0;
                    // The empty-name check repeats the outer query's filter. If it fails or the
                    // group has no rows, multiplelist stays empty.
                    if (!cursor.getString(0).equalsIgnoreCase("") && cursor_multi.moveToFirst()) {
                        do {
                            // linkVO is rebuilt for every row, so after the loop it holds the last
                            // row read, including a row skipped below; its type is used when the
                            // group has fewer than two kept links.
                            linkVO = new LinkVO(_context);
                            linkVO.setLinkID(cursor_multi.getInt(cursor_multi.getColumnIndex("linkID")));
                            linkVO.setX(getPointsInInteger(cursor_multi.getString(cursor_multi.getColumnIndex("x"))));
                            linkVO.setY(getPointsInInteger(cursor_multi.getString(cursor_multi.getColumnIndex("y"))));
                            linkVO.setFolioID(cursor_multi.getString(cursor_multi.getColumnIndex("folioNumber")));
                            linkVO.setBox(cursor_multi.getString(cursor_multi.getColumnIndex("box")));
                            linkVO.setAlpha(cursor_multi.getString(cursor_multi.getColumnIndex("alpha")));
                            linkVO.setUrl(cursor_multi.getString(cursor_multi.getColumnIndex("url")));
                            linkVO.setGroupName(cursor_multi.getString(cursor_multi.getColumnIndex("groupName")));
                            linkVO.setProperties(cursor_multi.getString(cursor_multi.getColumnIndex("properties")));
                            linkVO.setLayer(cursor_multi.getString(cursor_multi.getColumnIndex("layer")));
                            linkVO.setIconUrl(cursor_multi.getString(cursor_multi.getColumnIndex("iconURL")));
                            linkVO.setTooltip(cursor_multi.getString(cursor_multi.getColumnIndex("tooltip")));
                            linkVO.setPageID(cursor_multi.getInt(cursor_multi.getColumnIndex("pageID")));
                            linkVO.setType(cursor_multi.getString(cursor_multi.getColumnIndex("type")));
                            if (isCourseContent) {
                                if (linkVO.getIconUrl().contains("teachericon.png")) {
                                    if (UserController.getInstance(_context).getUserVO().getRoleName().equalsIgnoreCase("LEARNER")) {
                                        // For course content, a learner skips teacher-icon links.
                                        // continue jumps to the moveToNext condition, so the
                                        // skipped row also leaves linkVOTemp and the counters
                                        // unchanged.
                                        continue;
                                    } else {
                                        multiplelist.add(linkVO);
                                    }
                                } else {
                                    multiplelist.add(linkVO);
                                }
                            } else {
                                multiplelist.add(linkVO);
                            }

                            // linkVOTemp is overwritten by every kept row, so the group entry ends
                            // up with the position, box, url and other fields of the last kept
                            // link.
                            linkVOTemp.setLinkID(cursor_multi.getInt(cursor_multi.getColumnIndex("linkID")));
                            linkVOTemp.setX(getPointsInInteger(cursor_multi.getString(cursor_multi.getColumnIndex("x"))));
                            linkVOTemp.setY(getPointsInInteger(cursor_multi.getString(cursor_multi.getColumnIndex("y"))));
                            linkVOTemp.setFolioID(cursor_multi.getString(cursor_multi.getColumnIndex("folioNumber")));
                            linkVOTemp.setBox(cursor_multi.getString(cursor_multi.getColumnIndex("box")));
                            linkVOTemp.setAlpha(cursor_multi.getString(cursor_multi.getColumnIndex("alpha")));
                            linkVOTemp.setUrl(cursor_multi.getString(cursor_multi.getColumnIndex("url")));
                            linkVOTemp.setGroupName(cursor_multi.getString(cursor_multi.getColumnIndex("groupName")));
                            linkVOTemp.setProperties(cursor_multi.getString(cursor_multi.getColumnIndex("properties")));
                            linkVOTemp.setLayer(cursor_multi.getString(cursor_multi.getColumnIndex("layer")));
                            linkVOTemp.setIconUrl(cursor_multi.getString(cursor_multi.getColumnIndex("iconURL")));
                            linkVOTemp.setTooltip(cursor_multi.getString(cursor_multi.getColumnIndex("tooltip")));
                            linkVOTemp.setPageID(cursor_multi.getInt(cursor_multi.getColumnIndex("pageID")));
                            // Instructors count a group as containing a teacher link through the
                            // icon or the role type, and count flexible-icon links otherwise.
                            // Other roles count teacher-icon links separately, and learners never
                            // reach that count because of the earlier skip.
                            if (isCourseContent) {
                                if (UserController.getInstance(_context).getUserVO().getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                                    if (linkVOTemp.getIconUrl().contains("teachericon.png") || linkVOTemp.getRoleType().equalsIgnoreCase("Teacher")) {
                                        containERLink = true;
                                    } else if (linkVOTemp.getIconUrl().contains("flexibleicon.png")) {
                                        flexibleLinkCount++;
                                    }
                                } else {
                                    if (linkVOTemp.getIconUrl().contains("teachericon.png")) {
                                        teacherLinkCount++;
                                        containERLink = true;
                                    } else {
                                        if (linkVOTemp.getIconUrl().contains("flexibleicon.png")) {
                                            flexibleLinkCount++;
                                        }
                                    }
                                }
                            }
                        } while (cursor_multi.moveToNext());
                    }
                    // The inner cursor is closed on each pass. If an exception is thrown during
                    // the pass, control goes to the outer catch and this close is not reached.
                    cursor_multi.close();

                    // Picks the group's icon from the counts. For example, an instructor with a
                    // group of three kept links, two of them flexible, gets NORMAL because 2 does
                    // not equal 3. A non-instructor whose group kept no links gets INVISIBLE,
                    // because the counts of 0 equal the size of 0.
                    if (isCourseContent) {
                        if (UserController.getInstance(_context).getUserVO().getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                            if (containERLink) {
                                linkVOTemp.setIconType(Icon_Type.TEACHER_ICON.toString());
                            } else if (flexibleLinkCount == multiplelist.size()) {
                                linkVOTemp.setIconType(Icon_Type.INVISIBLE.toString());
                            } else {
                                linkVOTemp.setIconType(Icon_Type.NORMAL.toString());
                            }
                        } else {
                            if (teacherLinkCount == multiplelist.size()) {
                                linkVOTemp.setIconType(Icon_Type.INVISIBLE.toString());
                            } else if (flexibleLinkCount == multiplelist.size()) {
                                linkVOTemp.setIconType(Icon_Type.INVISIBLE.toString());
                            } else {
                                linkVOTemp.setIconType(Icon_Type.NORMAL.toString());
                            }
                        }
                    }

                    linkVOTemp.setMultiLink(multiplelist);
                    // A group reduced to one or no kept link takes the type of the last row read.
                    // Otherwise it becomes a multiplelink that holds its members through
                    // setMultiLink.
                    if (multiplelist.size() < 2) {
                        linkVOTemp.setType(linkVO.getType().toString());
                    } else {
                        linkVOTemp.setType("multiplelink");
                    }
                    linkCollection.add(linkVOTemp);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * This is called to get location in integer from given string.
     *
     * @param strValue String value of an integer with fractional part .
     * @return Integer equivalent of the given string.
     */
    private int getPointsInInteger(String strValue) {
        // Surrounding spaces are removed first, so " 45.0 " gives 45.
        strValue = strValue.trim();
        int dotIndex = strValue.indexOf(".");
        int intValue = 0;

        // Only the part before the first dot is kept, which truncates toward zero: "-3.9" becomes
        // -3, and a value without a dot is parsed as it is.
        if (dotIndex != -1) {
            strValue = strValue.substring(0, dotIndex);
        }
        intValue = Integer.parseInt(strValue);
        return intValue;
    }

    // load bookVO object from DB
    public void setLocalBookFromDB(IBook bookVO) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            // Looks up the Book row by the ISBN already set on bookVO, then fills the rest of the
            // object from that row.
            String query = "SELECT * from Book where ISBN = '" + bookVO.getBookISBN() + "'";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(query, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    // store values on ibook vo
                    bookVO.setBookISBN(cursor.getString(1));
                    bookVO.setBookID(cursor.getInt(0));
                    bookVO.setBookTitle(cursor.getString(2));
                    bookVO.setAuthorName(cursor.getString(8));

                } while (cursor.moveToNext());
            }
        } catch (Exception ve) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /*
     * Gets the table of contents of the current book.
     *
     * @return Table of contents of the current book.
     */
    public ArrayList<TableOfContentVO> getTableofContents() {

        ArrayList<TableOfContentVO> tocCollection = new ArrayList<TableOfContentVO>();

        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();

            // Rows come sorted by parentId so that entries with the same parent sit next to each
            // other; the column positions 3 and 4 used below follow this select list.
            String selcetQuery = "SELECT tocID, title, type, pageID, parentId from ToC order by parentId";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selcetQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selcetQuery, null);
            }


            if (cursor.moveToFirst()) {
                do {
                    TableOfContentVO tocvo = new TableOfContentVO();
                    // A null tocID maps to -1, while a null pageID or parentId maps to 0.
                    tocvo.setTocId(cursor.isNull(cursor.getColumnIndex("tocID")) ? -1 : cursor.getInt(cursor.getColumnIndex("tocID")));
                    tocvo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    tocvo.setType(cursor.getString(cursor.getColumnIndex("type")));
                    tocvo.setPageid(cursor.isNull(3) ? 0 : cursor.getInt(cursor.getColumnIndex("pageID")));
                    tocvo.setParentId(cursor.isNull(4) ? 0 : cursor.getInt(cursor.getColumnIndex("parentId")));
                    tocCollection.add(tocvo);

                } while (cursor.moveToNext());
            }
        } catch (Exception ve) {
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return tocCollection;
    }

    /*
     * This method fetches the chapters that have resources, with an entry for all resources first when any exist.
     *
     * @return list of chapters
     */
    public ArrayList<UserChapterVO> getAllTableofResources(boolean isReadAloudBook, boolean isTeacherExclusive) {
        ArrayList<UserChapterVO> tmpCollection = new ArrayList<UserChapterVO>();
        ArrayList<TableOfResourceVo> allCollection = new ArrayList<TableOfResourceVo>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();

            // Lists each chapter title that has at least one link on one of its pages, in
            // chapterID order.
            String selcetQuery = "SELECT DISTINCT   Chapter.title FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)  INNER JOIN Link ON (Page.pageID = Link.pageID) ORDER BY  Chapter.chapterID ASC";
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selcetQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selcetQuery, null);
            }


            if (cursor.moveToFirst()) {
                // Chapter positions start at 1 because position 0 is kept for the combined entry
                // added below.
                int pos = 1;
                do {
                    UserChapterVO chapterVO = new UserChapterVO();
                    // getResourcesFromChapter returns this chapter's resources and also appends
                    // them to allCollection, so the combined list is built as a side effect, in
                    // chapter order.
                    ArrayList<TableOfResourceVo> resourceslist = getResourcesFromChapter(allCollection, cursor.getString(0), isReadAloudBook, isTeacherExclusive);
                    chapterVO.setResourcelist(resourceslist);
                    // Chapters whose resources were all filtered out are still added, with an
                    // empty list.
                    chapterVO.setChapterName(cursor.getString(0));
                    chapterVO.setPostion(pos);
                    tmpCollection.add(chapterVO);
                    pos++;
                } while (cursor.moveToNext());
            }

            // The combined entry is added at the front only when some resource exists. For
            // example, chapters A with 2 resources and B with none give All at position 0 with 2
            // resources, then A at 1 and B at 2.
            if (allCollection.size() > 0) {
                UserChapterVO chapterVO = new UserChapterVO();
                chapterVO.setChapterName(_context.getResources().getString(R.string.ugc_data_all));
                chapterVO.setPostion(0);
                chapterVO.setResourcelist(allCollection);
                tmpCollection.add(0, chapterVO);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return tmpCollection;
    }

    /* This method fetches the resources within the chapter for the table of resources
    *
    * @param allCollection ArrayList of all chapter resources .
    * @param chaptername  name of the chapter
    * @param isRABook If read aloud book or not.
    * @param isTeacherExclusive If teacher-exclusive links are filtered by the user's role.
    * @return list of resources of the chapter
    */
    private ArrayList<TableOfResourceVo> getResourcesFromChapter(ArrayList<TableOfResourceVo> allCollection, String chaptername, boolean isRABook, boolean isTeacherExclusive) {
        Cursor cursor = null;
        ArrayList<TableOfResourceVo> tmpcollection = new ArrayList<TableOfResourceVo>();
        // Only the link types listed here count as resources. For a read-aloud book the audio and
        // external-audio types are left out of the IN list. The chapter title is passed as a bound
        // argument.
        String selectquery = "SELECT Link.linkID, Link.pageID,  Link.folioNumber,  Link.type,  Link.x,  Link.y,  Link.box,  Link.alpha,  Link.url,  Link.groupName,  Link.properties,  Link.layer,  Link.iconURL,  Link.tooltip,  Link.sequence,  Link.audioLength FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)  INNER JOIN Link ON (Page.pageID = Link.pageID) " +
                "where Chapter.title = ? AND Link.type in('" + LinkType.IMAGE + "', '" + LinkType.EXTERNAL_IMAGE
                + "'," + (isRABook == true ? "" : "'" + LinkType.EXTERNAL_AUDIO + "',") + "'" + LinkType.EXTERNAL_VIDEO + "', '"
                + LinkType.ZOOMIMAGE + "', '" + LinkType.VIDEO + "'," + (isRABook == true ? "" : "'" + LinkType.AUDIO + "',") + "'" + LinkType.HTML_WRAP + "', '" + LinkType.DOCUMENTS + "', '"
                + LinkType.SURVEY + "', '" + LinkType.SLIDESHOW + "', '" + LinkType.YOUTUBESTREAMING + "', '"
                + LinkType.KALTURASTREAMING + "', '" + LinkType.DRALANIX_WIDGET + "', '" + LinkType.JUMP_TO_BOOK + "', '"
                + LinkType.EXTERNAL_DOCUMENTS + "', '" + LinkType.EXTERNAL_HTML_WRAP + "', '" + LinkType.VIMEO_VIDEO + "', '" + LinkType.EXTERNAL_WEB_LINK + "'"
                + ") ORDER BY Link.pageID ASC";
        try {
            SQLiteDatabase db = getDatabase();

            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectquery, new String[]{chaptername});
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectquery, new String[]{chaptername});
            }
            if (cursor.moveToFirst()) {
                do {
                    TableOfResourceVo tmpVo = new TableOfResourceVo();
                    // Column 3 is the link type and column 13 is the tooltip. A link without
                    // tooltip text is left out because the tooltip becomes the resource name. A
                    // null tooltip throws, which ends this chapter in the silent catch.
                    if (!cursor.getString(3).equalsIgnoreCase("pagestatus")) {
                        if (!cursor.getString(13).isEmpty()) {
                            tmpVo.setChaptername(chaptername);
                            // Positions follow the select list: 2 folioNumber, 0 linkID, 13
                            // tooltip, 8 url, 1 pageID, 3 type, 12 iconURL and 10 properties.
                            tmpVo.setFolioNo(cursor.getString(2));
                            tmpVo.setResourceID(cursor.getLong(0));
                            tmpVo.setResourceName(cursor.getString(13));
                            tmpVo.setUrl(cursor.getString(8));
                            tmpVo.setPageID(cursor.getInt(1));
                            getType(tmpVo, cursor.getString(3));
                            tmpVo.setIconUrl(cursor.getString(12));
                            tmpVo.setProperties(cursor.getString(10));
                            // The link is shown when its properties have no displayUnderTOR entry,
                            // or when that entry is true. With "displayUnderTOR:false" both checks
                            // return false and the link is dropped.
                            if (IsDisplayUnderTORExist(tmpVo) || IsDisplayUnderTOR(tmpVo)) {
                                if (tmpVo.getType() != LinkType.NONE) {
                                    // When teacher-exclusive filtering is on, teacher-icon links
                                    // are added only for an INSTRUCTOR user; every other kept link
                                    // goes into both the chapter list and the combined list.
                                    if (isTeacherExclusive) {
                                        if (tmpVo.getIconUrl().contains("teachericon.png")) {
                                            if (UserController.getInstance(_context).getUserVO().getRoleName().equalsIgnoreCase("INSTRUCTOR")) {
                                                tmpcollection.add(tmpVo);
                                                allCollection.add(tmpVo);
                                            }
                                        } else {
                                            tmpcollection.add(tmpVo);
                                            allCollection.add(tmpVo);
                                        }
                                    } else {
                                        tmpcollection.add(tmpVo);
                                        allCollection.add(tmpVo);
                                    }
                                }
                            }
                        }
                    }

                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return tmpcollection;
    }

    /**
     * Checks whether the link properties lack a displayUnderTOR entry.
     *
     * @param tmpVo Link item table of object for toc.
     * @return true if no displayUnderTOR entry exists.
     */
    private boolean IsDisplayUnderTORExist(TableOfResourceVo tmpVo) {

        String[] display;
        boolean IsAllowed = true;
        // Properties are semicolon-separated entries; a null properties value throws here.
        display = tmpVo.getProperties().split(";");

        if (display != null && display.length > 0) {
            for (String data : display) {
                // Any entry that contains the key, whatever its value, makes the result false. For
                // example, "a:1;displayUnderTOR:true" gives false.
                if (data.trim().contains("displayUnderTOR")) {
                    IsAllowed = false;
                }
            }
        }

        return IsAllowed;
    }

    /**
     * Checks whether the displayUnderTOR entry of the link properties is set to true.
     *
     * @param tmpVo Link item table of object for toc.
     * @return true if displayUnderTOR is true.
     */
    private boolean IsDisplayUnderTOR(TableOfResourceVo tmpVo) {

        String[] display;
        display = tmpVo.getProperties().split(";");
        if (display != null && display.length > 0) {
            for (String data : display) {
                if (data.trim().contains("displayUnderTOR")) {
                    // The value is the text after the first colon. It counts as true when it
                    // contains "true" in any case, so "displayUnderTOR: TRUE" returns true, and an
                    // entry with no colon is skipped.
                    String[] value = data.split(":");
                    if (value.length > 1) {
                        if (value[1].toLowerCase().trim().contains("true")) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Sets the resource's link type from the given type name.
     */
    private void getType(TableOfResourceVo tmpVo, String type) {
        // A web-link type is renamed to the HTML-wrap name before matching. The chain below always
        // assigns a type, so the early setType is replaced and only the renamed string decides the
        // result.
        if (LinkType.EXTERNAL_WEB_LINK.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.EXTERNAL_HTML_WRAP);
            type = LinkType.EXTERNAL_HTML_WRAP.toString();
        }
        // Prefixes are stripped before matching, so a name such as "external_video" is compared as
        // "video". Only one of the two rewrites applies.
        if (type.contains("external_")) {
            type = type.replace("external_", "").trim();
        } else if (type.contains("zoom")) {
            type = type.replace("zoom", "").trim();
        }

        // The comparisons are case-insensitive and the first match wins, in the order written
        // here.
        if (LinkType.ACTIVITY.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.ACTIVITY);
        } else if (LinkType.ACTIVITY_INJECTION.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.ACTIVITY_INJECTION);
        } else if (LinkType.ANIMATIONS.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.ANIMATIONS);
        } else if (LinkType.AUDIO.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.AUDIO);
        } else if (LinkType.AUDIO_SP.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.AUDIO_SP);
        } else if (LinkType.AUDIO_SYNC.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.AUDIO_SYNC);
        } else if (LinkType.BUTTON.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.BUTTON);
        } else if (LinkType.CHECKBOX.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.CHECKBOX);
        } else if (LinkType.COMMENTS.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.COMMENTS);
        } else if (LinkType.DOCUMENTS.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.DOCUMENTS);
        } else if (LinkType.GLOSSARY.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.GLOSSARY);
        } else if (LinkType.HTML_WRAP.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.HTML_WRAP);
        } else if (LinkType.DRALANIX_WIDGET.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.DRALANIX_WIDGET);
        } else if (LinkType.IMAGE.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.IMAGE);
        } else if (LinkType.INPUT.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.INPUT);
        } else if (LinkType.INTERACTIVE.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.INTERACTIVE);
        } else if (LinkType.INTERNAL.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.INTERNAL);
        } else if (LinkType.LINK.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.LINK);
        } else if (LinkType.MULTIPLE_LINK.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.MULTIPLE_LINK);
        } else if (LinkType.PDF.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.PDF);
        } else if (LinkType.QAACTIVITY.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.QAACTIVITY);
        } else if (LinkType.RADIOBUTTON.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.RADIOBUTTON);
        } else if (LinkType.RESOURCE.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.RESOURCE);
        } else if (LinkType.TOC.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.TOC);
        } else if (LinkType.VIDEO.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.VIDEO);
        } else if (LinkType.WEB_ADDRESSES.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.WEB_ADDRESSES);
        } else if (LinkType.SLIDESHOW.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.SLIDESHOW);
        } else if (LinkType.YOUTUBESTREAMING.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.YOUTUBESTREAMING);
        } else if (LinkType.KALTURASTREAMING.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.KALTURASTREAMING);
        } else if (LinkType.SURVEY.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.SURVEY);
        } else if (LinkType.JUMP_TO_BOOK.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.JUMP_TO_BOOK);
        } else if (LinkType.EXTERNAL_DOCUMENTS.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.EXTERNAL_DOCUMENTS);
        } else if (LinkType.EXTERNAL_HTML_WRAP.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.EXTERNAL_HTML_WRAP);
        } else if (LinkType.STANDALONE_INSTRUCTION.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.STANDALONE_INSTRUCTION);
        } else if (LinkType.VIMEO_VIDEO.toString().equalsIgnoreCase(type)) {
            tmpVo.setType(LinkType.VIMEO_VIDEO);
        } else if (LinkType.EXTERNAL_WEB_LINK.toString().equalsIgnoreCase(type) || LinkType.WEB_ADDRESSES.toString().contains(type)) {
            tmpVo.setType(LinkType.EXTERNAL_HTML_WRAP);
        } else {
            tmpVo.setType(LinkType.NONE);
        }
    }

    /**
     * Lists every page with its display number and chapter. When the book has a chapter-access
     * list, only pages of chapters whose access_id appears in it are returned.
     */
    public ArrayList<UserPageVO> getAllPages(IBook userBook) {
        ArrayList<UserPageVO> collection = new ArrayList<UserPageVO>();
        Cursor cursor = null;
        String selcetQuery = "";
        if (userBook.getBookChapterAccess() != null && !userBook.getBookChapterAccess().isEmpty()) {
            // The first and last characters of the access string are dropped, so a value like
            // "[3,7]" becomes "3,7" inside the IN clause.
            selcetQuery = "SELECT   Page.displayNum,  Page.pageID,  Chapter.chapterID,  Chapter.title FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID) where Page.chapterID IN( SELECT Chapter.chapterID from Chapter where Chapter.access_id IN("
                    + userBook.getBookChapterAccess().substring(1, userBook.getBookChapterAccess().length() - 1) + "))";
        } else {
            selcetQuery = "SELECT   Page.displayNum,  Page.pageID,  Chapter.chapterID,  Chapter.title FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)";
        }

        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selcetQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selcetQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    UserPageVO pageVO = new UserPageVO();
                    pageVO.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
                    pageVO.setFolioID(cursor.getString(cursor.getColumnIndex("displayNum")));
                    // chapterID is read as text and parsed; a non-numeric value throws, which ends
                    // the loop with the pages read so far.
                    pageVO.setChapterID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("chapterID"))));
                    pageVO.setChapterName(cursor.getString(cursor.getColumnIndex("title")));
                    collection.add(pageVO);
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {

        } finally {
            if (cursor != null)
                cursor.close();
        }

        return collection;
    }

    /**
     * Returns one SearchItemVO for each page whose text contains the query, with a short snippet
     * around the first match.
     */
    public ArrayList<SearchItemVO> getSearchList(String mQuerystring) {
        ArrayList<SearchItemVO> mSearchList = new ArrayList<SearchItemVO>();
        Cursor cursor = null;
        String selectQuery = "SELECT Search.pageNum, Search.pageText,p.displayNum ,c.title FROM page p,Chapter c, Search where p.pageID=Search.pageNum and p.chapterID=c.chapterID and  Search.pageText LIKE ? order by 'p.displayNum'";
        // The query is wrapped in % wildcards and bound as an argument, so it matches anywhere in
        // pageText.
        String[] selectionArgs = new String[]{"%" + mQuerystring + "%"};

        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, selectionArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, selectionArgs);
            }

            if (cursor.moveToFirst()) {
                do {
                    // The row is checked again in Java with a lowercase contains test, and only
                    // rows that pass are listed. This also guarantees that getTrimmedData receives
                    // text containing the query.
                    if (cursor.getString(1).toLowerCase().indexOf(mQuerystring.toLowerCase()) != -1) {
                        SearchItemVO itemVO = new SearchItemVO();
                        itemVO.set_pageNumber(cursor.getString(0));
                        // The snippet keeps up to 50 characters on each side of the match, and
                        // only pages longer than 150 characters are cut.
                        itemVO.set_pageTextData(getTrimmedData(cursor.getString(1), mQuerystring, 50, 150));
                        itemVO.set_displayNumber(cursor.getString(2));
                        itemVO.set_chapterName(cursor.getString(3));
                        mSearchList.add(itemVO);
                    } else {
                        Log.d("", "");

                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.d("", "");
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        return mSearchList;

    }

    /**
     * Finds Search rows whose pageText holds a segment marked with $:$ and decrypts those segments
     * on a worker thread. The method returns 0 at once, before the table has been updated.
     */
    public long getSearchBlowfistText() {
        final ArrayList<String[]> blowFishStringsList = new ArrayList<String[]>();
        final ArrayList<String[]> decryptedStringsList = new ArrayList<String[]>();
        Cursor cursor = null;
        String selectQuery = "SELECT Search.pageText, Search.searchID  from Search WHERE pageText LIKE '%$:$%'";
        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
            }

            if (cursor.moveToFirst()) {
                do {
                    // storing encrypted string and searchID in a array
                    blowFishStringsList.add(new String[]{cursor.getString(0), cursor.getString(1)});
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            Log.d("", "");
            ex.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

        if (blowFishStringsList.size() > 0) {
            // The lists are final so the anonymous thread can use them. The thread only reads
            // blowFishStringsList after the query loop above has finished filling it.
            Thread worker = new Thread(new Runnable() {
                String mainString;
                String blowFishString;
                String baseString;

                public void run() {
                    for (String[] textArray : blowFishStringsList) {
                        // Traced with "abc$:$XYZ$:$def": the marked segment is "XYZ". The markers
                        // are removed to give "abcXYZdef", and "XYZ" is then replaced by its
                        // decrypted text. If decryption fails it is replaced by the empty string,
                        // giving "abcdef".
                        mainString = textArray[0];
                        blowFishString = convertStringTOBlowfish(mainString);
                        baseString = convertBlowFishToBaseString(blowFishString);
                        mainString = mainString.replace("$:$", "");
                        mainString = mainString.replace(blowFishString, baseString);
                        
                        // storing the searchID and decrpyted string in the
                        // array
                        decryptedStringsList.add(new String[]{mainString, textArray[1]});
                    }
                    // Requires _context to be an Activity, because the table update is posted with
                    // runOnUiThread.
                    if (decryptedStringsList.size() > 0) {
                        ((Activity) _context).runOnUiThread(new Runnable() {
                            
                            public void run() {
                                // updating the search table on the UI thread
                                updateSearchTableForBlowFistText(decryptedStringsList);
                            }
                        });
                    }
                }
            });
            worker.start();
        }

        return 0;
    }

    /**
     * Writes each decrypted text back to its Search row in one transaction on the handler's
     * writable database.
     */
    public void updateSearchTableForBlowFistText(ArrayList<String[]> decryptedStringsList) {
        SQLiteDatabase db = dbObject.getWritableDatabase();
        SQLiteStatement statement = db.compileStatement("UPDATE Search " + "SET pageText = ? " + " WHERE searchID = ?");
        db.beginTransaction();
        try {
            for (String[] arr : decryptedStringsList) {
                statement.bindString(1, arr[0]);
                // searchID was read as a string and is parsed here. A non-numeric value throws,
                // and the whole batch is rolled back because setTransactionSuccessful is never
                // reached.
                statement.bindLong(2, Integer.parseInt(arr[1]));
                statement.execute();
                statement.clearBindings();
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // endTransaction commits only when setTransactionSuccessful ran, and rolls back
            // otherwise.
            db.endTransaction();
            db.close();
            statement.close();
        }
    }

    /**
     * Replaces each $:$ marker with "@" and splits on it, returning the piece after the first
     * marker; for "abc$:$XYZ$:$def" that is "XYZ". The text needs something after the first
     * marker, or indexing [1] throws.
     */
    public String convertStringTOBlowfish(String mydata) {
        String[] myRawData = mydata.replace("$:$", "@").split("@");
        return myRawData[1];
    }

    /**
     * Decodes the Base64 text and decrypts it with Blowfish, using the provider's default mode and
     * padding and a key made from the bytes of the fixed string below. It returns the plain text
     * in the default charset, or "" on any failure.
     */
    public String convertBlowFishToBaseString(String blowfishString) {
        try {
            String plainText = "BLOWFISH_KEY_PLACEHOLDER";
            SecretKeySpec key = new SecretKeySpec(plainText.getBytes(), "Blowfish");
            Cipher cipher = null;
            byte[] plainTextByteData = null;

            cipher = Cipher.getInstance("Blowfish");
            cipher.init(Cipher.DECRYPT_MODE, key);
            plainTextByteData = cipher.doFinal(Base64.decode(blowfishString, Base64.DEFAULT));
            return new String(plainTextByteData);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Cuts long page text down to a snippet around the first case-insensitive match of the query.
     * Text no longer than mExtraTextSearchRange is returned as it is. Callers must pass text that
     * contains the query.
     */
    private String getTrimmedData(String pagaData, String mQuerystring, int mExtraPadingExpected, int mExtraTextSearchRange) {
        if (pagaData.length() > mExtraTextSearchRange) {
            String touchPortionData = "";
            if (pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase()) != -1) {
                // With the match after character 50, the 50 characters just before it are kept.
                // Otherwise everything before it is kept, and an empty prefix becomes a single
                // space.
                if (pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase()) > mExtraPadingExpected) {
                    touchPortionData = pagaData.substring(
                            pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase()) - mExtraPadingExpected,
                            pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase()));
                } else {
                    String temp = pagaData.substring(0, pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase()));
                    // The single space is there for the first-space cut below: for text starting
                    // "cell division", the snippet becomes " cell division…" and the cut removes
                    // only that space, not the first word.
                    touchPortionData = temp.equals("") ? " " : temp;
                }
            }
            String afterTouchPortionData = pagaData.substring(pagaData.toLowerCase().indexOf(mQuerystring.toLowerCase())
                    + mQuerystring.length());
            // The snippet is rebuilt with the query as the user typed it, not with the page's own
            // casing, and at most 50 characters follow it. For a match at index 120 this keeps
            // characters 70 to 119, then the query, then up to 50 characters.
            pagaData = touchPortionData
                    + mQuerystring
                    + (afterTouchPortionData.length() > mExtraPadingExpected ? afterTouchPortionData.substring(0,
                    mExtraPadingExpected) : afterTouchPortionData);

            // Cutting at the first and last spaces drops words that the fixed-width cut left
            // partly cut off at either end.
            if (pagaData.contains(" ")) {
                int startIndex = pagaData.indexOf(" ");
                pagaData = pagaData.substring(startIndex + 1);
            }
            if (pagaData.contains(" ")) {
                int lastIndex = pagaData.lastIndexOf(" ");
                pagaData = pagaData.substring(0, lastIndex);
            }
        }

        return pagaData;
    }

    /**
     * Rebuilds the full-text TextSearch table with one row per page, holding that page's
     * PdfExtract words joined by spaces. It returns true even when the rebuild failed, because
     * failures are only printed in debug builds.
     */
    public boolean updateSearchTableForFTS() {
        try {
            String tableQuery = "CREATE VIRTUAL TABLE TextSearch Using fts3(pageID integer, text Text)";
            String tableName = "TextSearch";
            // The drop and create go through recreateTable, so a missing table is not an error.
            recreateTable(getDatabase(), tableName, tableQuery);

            String selectQuery = "INSERT INTO TextSearch " +
                    "SELECT Page.pageID AS pageID, (SELECT GROUP_CONCAT( PdfExtract.wordText, ' ') " +
                    "FROM PdfExtract WHERE PdfExtract.pageID = Page.pageID ORDER BY wordID) AS text  " +
                    "FROM Page;";

            SQLiteStatement statement = getDatabase().compileStatement(selectQuery);

            statement.execute();
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        } finally {
            // The handler is closed after the rebuild; the connection returned by getDatabase
            // stays as it is.
            dbObject.close();
        }
        return true;
    }

    /**
     * Drops the table and creates it again from tableQuery. If the drop fails, for example because
     * the table does not exist yet, the catch still creates it; an error during that second create
     * propagates to the caller.
     */
    private void recreateTable(SQLiteDatabase db, String tableName, String tableQuery) {
        try {
            String dropQuery = "DROP TABLE " + tableName;
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(dropQuery);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dropQuery);
            }
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(tableQuery);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, tableQuery);
            }
        } catch (Exception e) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(tableQuery);
            } else {
                SQLiteInstrumentation.execSQL((SQLiteDatabase) db, tableQuery);
            }
        }
    }

    /**
     * This is called to get all word information from PdfExtract in single or less string chunking.
     *
     * @param pageID of of One pageInfoVO.
     * @return list of WordRectVOs.
     */
    public ArrayList<WordRectVO> getAllWordsOnPage(int pageID) {
        final ArrayList<WordRectVO> list = new ArrayList<WordRectVO>();
        // A one-element array holds the result so it can be assigned inside the try while staying
        // final.
        final String[] tottalData = new String[1];
        // Only for chunking string will be created with CLUB operator

        String selectQuery = "select group_concat(tblconcat.club,'###') from (select paraID || '_#_#_' || lineID|| '_#_#_'||lineY|| '_#_#_'||lineH|| '_#_#_'||wordID|| '_#_#_'||wordX|| '_#_#_'||wordW|| '_#_#_'||wordText|| '_#_#_'||pageID club from PdfExtract WHERE pageID ='"
                + pageID + "') tblconcat ";
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    // Only one row comes back. For a page with no words the concatenation is null,
                    // and the parser below then returns an empty list.
                    tottalData[0] = cursor.getString(0);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null)
                cursor.close();
        }
        createWordInfoFromData(list, tottalData[0]);
        return list;
    }

    /**
     * Parses the string built by getAllWordsOnPage back into WordRectVO objects, in the same field
     * order as the select.
     */
    private void createWordInfoFromData(ArrayList<WordRectVO> collection, String data) {
        if (TextUtils.isEmpty(data))
            return;
        // Split the data as per the laevel attributes
        final String[] wordsInfos = data.split("###");
        String[] arrt;
        for (String word : wordsInfos) {
            arrt = word.split("_#_#_");
            try {
                WordRectVO wordRectInfo = new WordRectVO();
                wordRectInfo.setParaID(Integer.parseInt(arrt[0]));
                wordRectInfo.setLineID(Integer.parseInt(arrt[1]));
                wordRectInfo.setLineY(Float.parseFloat(arrt[2]));
                wordRectInfo.setLineH(Float.parseFloat(arrt[3]));
                wordRectInfo.setWordID(Integer.parseInt(arrt[4]));
                wordRectInfo.setWordX(Float.parseFloat(arrt[5]));
                wordRectInfo.setWordWidth(Float.parseFloat(arrt[6]));
                wordRectInfo.setWordText(arrt[7]);
                wordRectInfo.setPageID(Integer.parseInt(arrt[8]));

                float left = wordRectInfo.getWordX();
                // The line's y value is its bottom edge, so the top is lineY minus lineH; the
                // example gives the rectangle (100, 298.5, 130, 310.5).
                float top = wordRectInfo.getLineY() - wordRectInfo.getLineH();
                float right = wordRectInfo.getWordX() + wordRectInfo.getWordWidth();
                float bottom = wordRectInfo.getLineY();

                wordRectInfo.setRect(new RectF(left, top, right, bottom));
                collection.add(wordRectInfo);

            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * query from database and generate cursor
     *
     * @param searchtext String for highlight.
     * @param pageID     page id.
     * @return Arraylist of WordRect object.
     */
    public ArrayList<WordRectVO> getPdfExtractForSearchHighlightRecord(String searchtext, int pageID) {
        Cursor c2 = null;
        String select_query = "";
        String[] selectionArgs = null;
        ArrayList<WordRectVO> list = new ArrayList<WordRectVO>();
        // Holds the number of space-separated search words; it is reduced below to the count of
        // repeated words.
        int numberOfspace = searchtext.split(" ").length;
        String removeDuplicate = "";
        try {
            // Repeated words are removed and the remaining words joined with "-". For example,
            // "the cat the" becomes "the-cat", and a single word comes back unchanged.
            byte[] b = removeDuplicates(searchtext, " ").getBytes("UTF-8");
            removeDuplicate = new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Splitting on "-" gives the distinct words, so a search word that itself contains a
        // hyphen counts as two here.
        String[] _uniqueWords = removeDuplicate.split("-");
        // For "the cat the" this gives 3 - 2 = 1. Adding the distinct count back gives 3, the
        // number of consecutive PdfExtract rows to cover for each match.
        numberOfspace = numberOfspace - _uniqueWords.length;
        String[] wordID;
        String[] lineID;
        String[] lineY;
        String[] lineH;
        String[] wordX;
        String[] wordW;
        String[] wordText;
        String[] pageIDarr;
        boolean isSingle = false;
        float line_Y = 0;
        float word_X = 0;
        float word_H = 0;
        float word_W = 0;
        String finalwordText = "";
        if (_uniqueWords.length == 1) {
            isSingle = true;
            // A single distinct word matches any word on the page that contains it, and each
            // matching row becomes one rectangle.
            select_query = "select *  FROM PdfExtract where (wordText like ?) AND pageID = " + pageID + ";";
            selectionArgs = new String[]{"%" + removeDuplicate + "%"};
        } else {
            isSingle = false;

            // For several words, p2 finds rows on the page whose word ends with the first search
            // word. Each is joined with the rows that follow it by rowID, and each group's columns
            // are concatenated with spaces.
            select_query = "  select * from  " + "(select group_concat(wordID,\" \") as wordids, group_concat(lineH,\" \") as lineH," + " group_concat(wordX,\" \") as wordx, group_concat(lineY,\" \") as wordy," + " group_concat(wordW,\" \") as wordw, group_concat(wordText,\" \") as wordText," + "group_concat(lineY,\" \") as lineY, group_concat(lineID,\" \") as lineID, group_concat(paraID,\" \") as paraID" + " from " + " PdfExtract p1, (select rowID from PdfExtract where pageID=" + pageID + " and wordText like ?) as p2" + " where p1.rowID=p2.rowID or p1.rowID = (p2.rowID + 1)";
            selectionArgs = new String[]{"%" + _uniqueWords[0]};

            if (_uniqueWords.length > 1) {
                // Extends the join to rowID + 2 and beyond, up to the word count minus one. For
                // "red blood cell" the group covers rowID, rowID+1 and rowID+2.
                for (int value = 2; value < _uniqueWords.length + numberOfspace; value++)
                    select_query += " or p1.rowID = (p2.rowID +" + value + ") ";
                // Keeps only groups whose joined text contains the whole search text, bound as the
                // second argument.
                select_query += " group by rowID) where wordText like ?";
                selectionArgs = new String[]{"%" + _uniqueWords[0], "%" + searchtext + "%"};
            }
        }
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                c2 = db.rawQuery(select_query, selectionArgs);
            } else {
                c2 = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, select_query, selectionArgs);
            }
            if (c2.moveToFirst()) {

                do {
                    if (isSingle) {
                        // Columns are read by position, so these indices depend on the column
                        // order of PdfExtract.
                        finalwordText = c2.getString(7);
                        WordRectVO vo = new WordRectVO();
                        line_Y = Float.parseFloat(c2.getString(2));
                        word_H = Float.parseFloat(c2.getString(3));
                        word_X = Float.parseFloat(c2.getString(5));
                        word_W = Float.parseFloat(c2.getString(6));
                        vo.setLineH(word_H);
                        vo.setLineY(line_Y);
                        vo.setPageID(pageID);
                        vo.setWordText(finalwordText);
                        // Same rectangle rule as createWordInfoFromData: the top is lineY minus
                        // lineH and the right is x plus width.
                        vo.setRect(new RectF(word_X, line_Y - word_H, word_X + word_W, line_Y));
                        list.add(vo);
                    } else {
                        // Indices follow the aliases in the grouped select: 0 word ids, 1 lineH, 2
                        // wordX, 4 width, 5 text, 6 lineY, 7 lineID, 8 paraID. Each is split back
                        // into one value per word.
                        wordID = c2.getString(0).split(" ");
                        lineH = c2.getString(1).split(" ");
                        wordX = c2.getString(2).split(" ");
                        wordW = c2.getString(4).split(" ");
                        wordText = c2.getString(5).split(" ");
                        lineY = c2.getString(6).split(" ");
                        lineID = c2.getString(7).split(" ");
                        pageIDarr = c2.getString(8).split(" ");
                        // One rectangle is made for each word position in the group. A group with
                        // fewer values than the word count throws and ends the loop, and the
                        // rectangles already added are returned.
                        for (int value = 0; value < _uniqueWords.length + numberOfspace; value++) {
                            WordRectVO vo = new WordRectVO();
                            float L = Float.parseFloat(wordX[value]);
                            float T = Float.parseFloat(lineY[value]) - Float.parseFloat(lineH[value]);
                            float R = Float.parseFloat(wordX[value]) + Float.parseFloat(wordW[value]);
                            float B = Float.parseFloat(lineY[value]);
                            vo.setPageID(pageID);
                            vo.setRect(new RectF(L, T, R, B));
                            list.add(vo);
                        }
                    }
                } while (c2.moveToNext());

            }
        } catch (Exception ex) {
        } finally {
            if (c2 != null && !c2.isClosed()) {
                c2.close();
            }
        }
        return list;
    }

    /**
     * Splits on the given regex and keeps the first occurrence of each piece in order, joined by
     * "-". The comparison is exact and case-sensitive, so "Cat cat" keeps both words.
     */
    private String removeDuplicates(String input, String regex) {
        List<String> set = new ArrayList<String>();
        final String[] splitString = input.split(regex);
        final StringBuilder builder = new StringBuilder();
        for (int i = 0; i < splitString.length; i++) {
            // With a single piece the input is returned unchanged, without a "-" separator.
            if (splitString.length == 1)
                return input;
            if (!set.contains(splitString[i])) {
                set.add(splitString[i]);
                builder.append('-');
                builder.append(splitString[i]);
            }
        }
        // substring(1) removes the "-" placed before the first kept piece.
        return builder.substring(1);
    }

    /**
     * Returns one entry for each AudioSync row of the link, with cue start and end times and the
     * word's rectangle.
     */
    public ArrayList<AudioSyncWordInfo> getAllSyncInfoForLinkID(long linkID) {
        ArrayList<AudioSyncWordInfo> list = new ArrayList<AudioSyncWordInfo>();
        Cursor cursor = null;
        String selectQuery = "SELECT * FROM AudioSync WHERE linkID = " + linkID + ";";
        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery(selectQuery, null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, selectQuery, null);
            }
            if (cursor.moveToFirst()) {
                do {
                    AudioSyncWordInfo wordInfo = new AudioSyncWordInfo();
                    wordInfo.startPoint = cursor.getFloat(cursor.getColumnIndex("cueStartPoint"));
                    wordInfo.endPoint = cursor.getFloat(cursor.getColumnIndex("cueEndPoint"));

                    RectF rect = new RectF();
                    rect.left = cursor.getFloat(cursor.getColumnIndex("imgX"));
                    rect.top = cursor.getFloat(cursor.getColumnIndex("imgY"));
                    // The rectangle is built from the image x, y, width and height; for example x
                    // 10, y 20, w 30, h 5 gives (10, 20, 40, 25).
                    rect.right = rect.left + cursor.getFloat(cursor.getColumnIndex("imgW"));
                    rect.bottom = rect.top + cursor.getFloat(cursor.getColumnIndex("imgH"));

                    wordInfo.rectWord = rect;
                    // groupStatus is read only when the table has that column; otherwise the field
                    // keeps the value AudioSyncWordInfo gives it.
                    if (cursor.getColumnIndex("groupStatus") != -1) {
                        wordInfo.groupStatus = cursor.getString(cursor.getColumnIndex("groupStatus"));
                    }
                    list.add(wordInfo);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return list;
    }

    /**
     * Merges word cues into line cues using groupStatus. A "start" row opens a line, an "end" row
     * closes and adds it, and rows with an empty status are skipped. A "word" row is copied as its
     * own entry.
     */
    public ArrayList<AudioSyncWordInfo> getAllSyncLineInfoForLinkID(long linkID) {
        ArrayList<AudioSyncWordInfo> allsyncCollection = getAllSyncInfoForLinkID(linkID);
        ArrayList<AudioSyncWordInfo> collection = new ArrayList<AudioSyncWordInfo>();

        try {
            AudioSyncWordInfo wordInfo = null;
            RectF rect = null;
            for (AudioSyncWordInfo word : allsyncCollection) {
                if (word.groupStatus.equalsIgnoreCase("start")) {
                    wordInfo = new AudioSyncWordInfo();
                    rect = new RectF();

                    wordInfo.startPoint = word.startPoint;
                    // The line takes its left edge, bottom edge and start time from the start
                    // word; the end word later supplies the right edge, top edge and end time.
                    rect.bottom = word.rectWord.bottom;
                    rect.left = word.rectWord.left;
                    rect.right = word.rectWord.right;
                    wordInfo.groupStatus = word.groupStatus;

                } else if (word.groupStatus.equalsIgnoreCase("")) {


                } else if (word.groupStatus.equalsIgnoreCase("end")) {
                    // For a start word at (10, 20, 40, 25) and an end word at (200, 20, 230, 25),
                    // the line becomes (10, 20, 230, 25).
                    rect.right = word.rectWord.right;
                    rect.top = word.rectWord.top;
                    wordInfo.endPoint = word.endPoint;
                    wordInfo.rectWord = rect;
                    wordInfo.groupStatus = word.groupStatus;
                    collection.add(wordInfo);
                } else if (word.groupStatus.equalsIgnoreCase("word")) {
                    wordInfo = new AudioSyncWordInfo();
                    rect = new RectF();
                    wordInfo.groupStatus = word.groupStatus;
                    wordInfo.startPoint = word.startPoint;
                    rect.bottom = word.rectWord.bottom;
                    rect.left = word.rectWord.left;
                    rect.right = word.rectWord.right;
                    rect.top = word.rectWord.top;
                    wordInfo.endPoint = word.endPoint;
                    wordInfo.rectWord = rect;
                    collection.add(wordInfo);
                }
            }
        } catch (Exception e) {
        }
        return collection;
    }

    /**
     * Opens the database lazily and again whenever the previous connection was closed. The flags
     * open it read-write without localized collators.
     */
    private SQLiteDatabase getDatabase() {
        if (database == null || !database.isOpen())
            database = SQLiteDatabase.openDatabase(mDbPath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return database;
    }

    /**
     * Maps each pageID to its displayNum; when pageIDs repeat, the later row replaces the earlier
     * one.
     */
    public HashMap<Integer, String> getFolioAndPageIDMapping() {
        HashMap<Integer, String> map = new HashMap<Integer, String>();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getDatabase();
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.rawQuery("SELECT * FROM Page;", null);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, "SELECT * FROM Page;", null);
            }

            // On a fresh cursor moveToNext moves to the first row, so it works here the same as
            // moveToFirst.
            if (cursor.moveToNext()) {
                do {
                    map.put(cursor.getInt(cursor.getColumnIndex("pageID")), cursor.getString(cursor.getColumnIndex("displayNum")));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            if (Constants.IS_DEBUG_ENABLED)
                e.printStackTrace();
        }
        return map;
    }
}
