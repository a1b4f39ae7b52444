/*
 * Reads a book's SQLite database to serve a reader: the page list with chapter titles, the
 * clickable links of one page, full-text search hits with short snippets, and on-page rectangles
 * for highlighting a search term. One shared instance is kept per database path, and every query
 * goes through the helper's readable database. When a database handle is present, each query runs
 * through New Relic's SQLiteInstrumentation.rawQuery, and rows are mapped into value objects by
 * column name or position. searchPages relies on extractSnippet to shorten each hit, and
 * loadWordRects relies on removeDuplicateWords to turn the search phrase into a '-'-joined list of
 * distinct words.
 */
package app.bookdb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.RectF;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.SearchItemVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.database.dbutility.Constants;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

import app.database.DatabaseHelper;

public class PdfDatabase implements Constants {
    /**
     * The single cached instance; getInstance replaces it, rather than reusing it, whenever a
     * different path is requested.
     */
    private static PdfDatabase instance = null;
    private DatabaseHelper database;
    /**
     * The database path this instance was opened for; getInstance compares it with the requested
     * path.
     */
    private final String path;

    /**
     * Opens the helper for the given path; a SQLiteException from setMode is only printed, so
     * construction still completes.
     */
    private PdfDatabase(Context context, String str) {
        this.path = str;
        this.database = DatabaseHelper.getInstance(context, str);
        try {
            this.database.setMode(1);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the last path is cached, so alternating between two books builds a new PdfDatabase on
     * every switch.
     */
    public static PdfDatabase getInstance(Context context, String str) {
        if (instance == null || !instance.path.equals(str)) {
            instance = new PdfDatabase(context, str);
        }
        return instance;
    }

    /**
     * Returns one SearchItemVO per matching page, holding page id, snippet, display number and
     * chapter title, or an empty list when nothing matches. Any exception, including a null
     * pageText, ends the scan and returns the items gathered so far.
     */
    public ArrayList<SearchItemVO> searchPages(String keyword) {
        ArrayList<SearchItemVO> searchResults = new ArrayList<>();

        String str6 = "SELECT Search.pageNum, Search.pageText,p.displayNum ,c.title FROM page p,Chapter c, Search where p.pageID=Search.pageNum and p.chapterID=c.chapterID and  Search.pageText LIKE ? order by 'p.displayNum'";

        SQLiteDatabase readableDatabase;
        String query;
        String[] arg;
        Cursor cursor = null;
        try {
            readableDatabase = this.database.getReadableDatabase();
            query = str6;
            // The keyword is wrapped in % for a substring match, but % and _ inside the keyword
            // still act as LIKE wildcards.
            arg = new String[]{"%" + keyword + "%"};

            if(!(readableDatabase instanceof SQLiteDatabase)) {

                cursor = readableDatabase.rawQuery(query, arg);
            } else {
                cursor =
                        SQLiteInstrumentation.rawQuery((SQLiteDatabase)readableDatabase, query, arg);
            }
            if (cursor.moveToFirst()) {

                do {
                    // Keeps only rows whose text literally contains the keyword, ignoring case
                    // through Java lowercasing. This drops wildcard-only matches and ensures
                    // extractSnippet always receives text in which the keyword occurs.
                    if ((cursor.getString(1).toLowerCase()).indexOf(keyword.toLowerCase()) != -1) {
                        SearchItemVO item = new SearchItemVO();
                        item.set_pageNumber(cursor.getString(0));
            			item.set_pageTextData(extractSnippet(cursor.getString(1), keyword, 50, 150));
            			item.set_displayNumber(cursor.getString(2));
                        item.setChapterName(cursor.getString(3));
            			searchResults.add(item);
            		}
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            // Closing in finally releases the cursor even when the loop above threw.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return searchResults;
    }

    /**
     * Lists every page joined to its chapter, in the order SQLite returns the rows. Returns null,
     * not an empty list, when the join yields no rows. Query failures propagate to the caller,
     * since there is no try block.
     */
    public ArrayList<PDFPage> loadPages() {
        ArrayList<PDFPage> pages = null;
        Cursor cursor;
        SQLiteDatabase readableDatabase = this.database.getReadableDatabase();
        String query = "SELECT   Page.displayNum,  Page.pageID,  Chapter.chapterID,  Chapter.title FROM  Page  INNER JOIN Chapter ON (Page.chapterID = Chapter.chapterID)";

        if (!(readableDatabase instanceof SQLiteDatabase)) {
            cursor = readableDatabase.rawQuery(query, null);
        } else {
            cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) readableDatabase, query, null);
        }

        if(cursor.moveToFirst()) {
            pages = new ArrayList<>(cursor.getCount());
			do{
                PDFPage pdfPage = new PDFPage();
                pdfPage.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
                pdfPage.setFolioID(cursor.getString(cursor.getColumnIndex("displayNum")));
                // chapterID is read as a string and parsed, so a non-numeric value throws
                // NumberFormatException.
                pdfPage.setChapterID(Integer.parseInt(cursor.getString(cursor.getColumnIndex("chapterID"))));
                pdfPage.setChapterName(cursor.getString(cursor.getColumnIndex("title")));
                pages.add(pdfPage);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return pages;
    }

    public ArrayList<LinkVO> loadLinks(String currentPage) {
        ArrayList<LinkVO> links = new ArrayList();

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase =this.database.getReadableDatabase();
            // The subquery finds boxes that occur more than once on this folio. Links sharing such
            // a box are left out entirely, as are links of type 'pagestatus'. Both placeholders
            // get the same page value.
            String query = "SELECT * FROM Link WHERE box NOT IN(SELECT box FROM Link WHERE folioNumber = ? group by box having count(box)  > 1 ) AND folioNumber = ? AND type != 'pagestatus' ;";
            String[] args = new String[]{currentPage, currentPage};
            if(!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(query, args);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)readableDatabase, query, args);
            }
            if(cursor.moveToFirst()){
                do{
                    LinkVO localLinkVO = new LinkVO();
                    localLinkVO.setLinkID(cursor.getInt(cursor.getColumnIndex("linkID")));
                    localLinkVO.setX(Utils.getPointsInInteger(cursor.getString(cursor.getColumnIndex("x"))));
                    localLinkVO.setY(Utils.getPointsInInteger(cursor.getString(cursor.getColumnIndex("y"))));
                    localLinkVO.setFolioID(cursor.getString(cursor.getColumnIndex("folioNumber")));
                    localLinkVO.setType(cursor.getString(cursor.getColumnIndex("type")));
                    localLinkVO.setBox(cursor.getString(cursor.getColumnIndex("box")));
                    localLinkVO.setAlpha(cursor.getString(cursor.getColumnIndex("alpha")));
                    localLinkVO.setUrl(cursor.getString(cursor.getColumnIndex("url")));
                    localLinkVO.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
                    localLinkVO.setProperties(cursor.getString(cursor.getColumnIndex("properties")));
                    localLinkVO.setLayer(cursor.getString(cursor.getColumnIndex("layer")));
                    localLinkVO.setIconUrl(cursor.getString(cursor.getColumnIndex("iconURL")));
                    localLinkVO.setTooltip(cursor.getString(cursor.getColumnIndex("tooltip")));
                    localLinkVO.setPageID(cursor.getInt(cursor.getColumnIndex("pageID")));
                    // A link is kept only when LinkVO reports a type other than NONE and an
                    // injection type other than "Button", compared without case.
                    if((localLinkVO.getType() != LinkVO.LinkType.NONE) && (!localLinkVO.getActivityInjectionType().equalsIgnoreCase("Button"))) {
                        links.add(localLinkVO);
                    }
                }while (cursor.moveToNext());
            }
        }catch (Exception o){
            // On any exception, the links gathered so far are returned.
            o.printStackTrace();
        }finally {
            if(cursor != null)
                cursor.close();
        }
        return links;
    }

    /**
     * Cuts a window around the first case-insensitive match: up to leftSpan characters before it
     * and up to leftSpan characters after it. rightSpan only sets the length at or below which the
     * text is returned whole. The matched text is replaced by keyword as passed, so its casing
     * follows the caller.
     */
    private String extractSnippet(String largeString, String keyword, int leftSpan, int rightSpan) {
        String desiredSubstring = largeString;
        if(largeString.length() > rightSpan) {
            String s1="";
            if(largeString.toLowerCase().indexOf(keyword.toLowerCase()) != -1){
                // With leftSpan 50 and the keyword at index 120, s1 is characters 70 to 119. With
                // the keyword at index 30, s1 would be characters 0 to 29.
                if((largeString.toLowerCase().indexOf(keyword.toLowerCase())) > (leftSpan)){
                    s1=largeString.substring(largeString.toLowerCase().indexOf(keyword.toLowerCase())-leftSpan,largeString.toLowerCase().indexOf(keyword.toLowerCase()));}
                else{
                    s1=largeString.substring(0,largeString.toLowerCase().indexOf(keyword.toLowerCase()));
                }
            }
                String s2=(largeString.substring(largeString.toLowerCase().indexOf(keyword.toLowerCase())+keyword.length(),largeString.length()));
                // The tail is capped by leftSpan. For a 4-character keyword at index 120 in a
                // 200-character text, s2 starts at 124 and is cut from 76 to 50 characters, giving
                // a 104-character snippet.
                if(s2.length() > leftSpan){
                    s2=s2.substring(0,leftSpan);
                }
                desiredSubstring=s1+keyword+s2;
                // Drops everything up to the first space, so a word cut at the left edge is not
                // shown.
                if (!desiredSubstring.startsWith(keyword) && desiredSubstring.contains(" ")) {
                    String tempResult = desiredSubstring.substring(desiredSubstring.indexOf(" ") + 1);
                    desiredSubstring=tempResult;
                }
                // Then drops from the last space on, removing a word cut at the right edge. This
                // step is skipped once the snippet starts with the keyword, so such a snippet
                // keeps its cut-off tail.
                if (!desiredSubstring.startsWith(keyword) && desiredSubstring.contains(" ")) {
                    String tempResult = desiredSubstring.substring(0, desiredSubstring.lastIndexOf(" "));
                    desiredSubstring=tempResult;
                }
            }


        return desiredSubstring;

    }

    /**
     * Returns highlight rectangles for searchTerm on one page. A single word matches every
     * PdfExtract row on the page whose wordText contains it. A phrase matches runs of consecutive
     * rows that start at a word ending with the first search word. Any exception during the query
     * returns the rectangles collected so far.
     */
    public ArrayList<WordRectVO> loadWordRects(String searchTerm, int pageID) {
        ArrayList<WordRectVO> wordRects = new ArrayList();
        String bbserTerm;
        try {
            // "red fox red" becomes "red-fox", so searchArray is {"red","fox"}. A single word
            // containing '-' comes back unchanged but is still split into parts below.
            String cdsd = removeDuplicateWords(searchTerm, " ");
            byte[] ptextbytes = cdsd.getBytes("UTF-8");
            bbserTerm = new String(ptextbytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // An empty term becomes "%%" in the single-word query and matches every non-null
            // wordText on the page.
            bbserTerm = "";
        }
        String[] searchArray = bbserTerm.split("-");
        boolean isOneWordToSearch = false;
        int wordIndex=1;
        String sqlQuery;
        String[] queryArgs;

        if(searchArray.length == 1){
            isOneWordToSearch = true;

            // pageID is inlined as a number, while the word is bound through the placeholder.
            sqlQuery =   "select *  FROM PdfExtract where "+"("+ "wordText" + " like "+ "?"+")"   +" AND pageID = "+pageID+";";
            queryArgs = new String[]{"%" + bbserTerm + "%"};
        }else{
            sqlQuery = "  select "+
                    "* from "+
                    " (select group_concat(wordID,\" \") as wordids, group_concat(lineH,\" \") as lineH, "+
                    "group_concat(wordX,\" \") as wordx, group_concat(lineY,\" \") as wordy, "+
                    "group_concat(wordW,\" \") as wordw, group_concat(wordText,\" \") as wordText,"+
                    "group_concat(lineY,\" \") as lineY, group_concat(lineID,\" \") as lineID, "+
                    "group_concat(paraID,\" \") as paraID from PdfExtract p1, (select rowID from PdfExtract where pageID="+pageID+
                    " and wordText like ?) as p2 where p1.rowID=p2.rowID or p1.rowID = (p2.rowID + 1)";
            // The first word gets only a leading %, so wordText must end with it. Rows p2.rowID
            // and p2.rowID + 1 are always joined in.
            queryArgs = new String[]{"%" + searchArray[0]};

            // Adds p2.rowID + 2 up to p2.rowID + (n - 1) for an n-word phrase; a 3-word phrase
            // adds only "+2".
            while(wordIndex < searchArray.length){
                if(wordIndex > 1){
                    sqlQuery = sqlQuery+" or " + "p1.rowID = (p2.rowID +" + wordIndex + ") ";}
                wordIndex++;
            }
            if(searchArray.length>1){
                sqlQuery = sqlQuery +" group by rowID) where wordText like " +  "?";
                // The outer filter matches the original searchTerm, spaces included, against the
                // space-joined wordText, so the phrase must appear as typed.
                queryArgs = new String[]{"%" + searchArray[0], "%" + searchTerm + "%"};
            }
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase readableDatabase =this.database.getReadableDatabase();
            if(!(readableDatabase instanceof SQLiteDatabase)) {
                cursor = readableDatabase.rawQuery(sqlQuery, queryArgs);
            } else {
                cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase)readableDatabase, sqlQuery, queryArgs);
            }
            if(cursor.moveToFirst()){

                do{
                    if(isOneWordToSearch){
                        String wordID = cursor.getString(cursor.getColumnIndex("wordText"));
                        WordRectVO wordRectVO = new WordRectVO();
                        // wordX holds lineY, the rectangle's bottom, and wordY holds lineH. For
                        // example, lineY 700, lineH 12, wordX 100 and wordW 40 give RectF(100,
                        // 688, 140, 700).
                        float wordX = Float.parseFloat(cursor.getString(cursor.getColumnIndex("lineY")));
                        float wordY = Float.parseFloat(cursor.getString(cursor.getColumnIndex("lineH")));
                        float wordLeft = Float.parseFloat(cursor.getString(cursor.getColumnIndex("wordX")));
                        float wordWidth = Float.parseFloat(cursor.getString(cursor.getColumnIndex("wordW")));
                        wordRectVO.setLineH(wordY);
                        wordRectVO.setLineY(wordX);
                        wordRectVO.setPageID(pageID);
                        wordRectVO.setWordText(wordID);
                        RectF wordBounds = new RectF(wordLeft, wordX-wordY, wordLeft +wordWidth , wordX );
                        wordRectVO.setRect(wordBounds);
                        wordRects.add(wordRectVO);
                    }else{
                        // Columns are read by their position in the group_concat list; column 3 is
                        // not read.
                        String[] wordids = cursor.getString(0).split(" ");
                        String[] lineH = cursor.getString(1).split(" ");
                        String[] wordx = cursor.getString(2).split(" ");
                        String[] wordW = cursor.getString(4).split(" ");
                        String[] wordText = cursor.getString(5).split(" ");
                        String[] lineY = cursor.getString(6).split(" ");
                        String[] lineID = cursor.getString(7).split(" ");
                        String[] paraID = cursor.getString(8).split(" ");

                        // Builds one rectangle per search word with the same formula as the
                        // single-word case, and sets only the rect. If a group has fewer entries
                        // than searchArray, the index throws and the method returns what it has so
                        // far.
                        for(int i=0;i<searchArray.length;i++){
                            WordRectVO wordRectVO = new WordRectVO();
                            float wordX = Float.parseFloat(wordx[i]);
                            float wordY = Float.parseFloat(lineY[i])-Float.parseFloat(lineH[i]);
                            float wordWidth = Float.parseFloat(wordx[i])+Float.parseFloat(wordW[i]);
                            float wordHeight = Float.parseFloat(lineY[i]);
                            RectF wordWithColumn = new RectF(wordX, wordY, wordWidth, wordHeight);
                            wordRectVO.setRect(wordWithColumn);
                            wordRects.add(wordRectVO);
                        }
                    }
                }while (cursor.moveToNext());
            }
        }catch (Exception e){
            // The finally block still closes the cursor before this return.
            return wordRects;
        }
        finally {
            if(cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return wordRects;
    }

    // Joins the distinct words of the criterion with '-'; a single word is returned unchanged.
    private String removeDuplicateWords(String wordCriterion, String splitter) {
        // The splitter is a regular expression for String.split. Words are compared exactly, so
        // case variants are kept, and first-occurrence order is preserved.
        List<String> wordList = new ArrayList<String>();
        String[] words = wordCriterion.split(splitter);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            if((words.length == 1)){return wordCriterion;}
            if (!wordList.contains(words[i])) {
                wordList.add(words[i]);
                sb.append("-").append(words[i]);
            }
        }
        // Drops the leading '-'. Input made only of spaces splits into no pieces, so sb is empty
        // and substring throws.
        return sb.substring(1);
    }
}
