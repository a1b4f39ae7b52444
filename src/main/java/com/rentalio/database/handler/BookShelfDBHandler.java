/*
 * Defines the bookshelf SQLite schema as table and column name constants plus CREATE TABLE
 * strings, and builds or migrates that schema through the SQLiteOpenHelper callbacks. The
 * constructor fixes the file name and schema version. The helper calls onCreate for a new file,
 * and calls onUpgrade when the stored version is lower. onUpgrade has no per-version branches: it
 * reruns the idempotent "if not exists" CREATE statements and calls
 * insertColumnIfNotAvailableinTable, which adds a column only when a probing SELECT on it fails,
 * so one sequence serves any older schema. Every statement goes through SQLiteInstrumentation
 * whenever db is a SQLiteDatabase, and several different constants name the same column.
 */
package com.rentalio.database.handler;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.rentalio.database.controller.DBController;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.dralanix.constants.utils.Utils;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a DB handler which creates all the tables for applications schema at the time of
 * installation and handles the version based upgrading.
 */
public class BookShelfDBHandler extends SQLiteOpenHelper {

    /**
     * Holds the same text as ISSYNCED, so the Pentool and Bookmark tables built with this constant
     * and the tables built with ISSYNCED all use one column name, isSynced.
     */
    public static final String ISSYNC = "isSynced";
    // Database Version
    private static final int DATABASE_VERSION = 60;
    /**
     * File name handed to SQLiteOpenHelper in the constructor; the helper opens or creates a
     * database under this name, so changing it points the app at a new, empty file on which
     * onCreate runs.
     */
    public static final String DATABASE_NAME = "DralanixBookShelf.db";
    /**
     * Context kept from the constructor for onUpgrade, which passes it to the Utils preference
     * helper, and for manipulateUGCData, which passes it to DBController. It is always set before
     * either runs, because the helper calls its callbacks only when a database is opened, never
     * during construction.
     */
    Context mContext;

    //BooksTables
    public static final String BOOKS_TABLE = "Books";
    public static final String PREPACKED_BOOKS_TABLE = "Book";
    public static final String UBID = "UBid";
    /**
     * Column BookId. SQLite matches identifiers without regard to case, so BOOK_ID (bookId) names
     * the same column wherever either appears, and a table cannot hold both as separate columns.
     */
    public static final String BOOKID = "BookId";
    public static final String EBOOK_ID = "ebookID";

    public static final String ISBN = "ISBN";
    public static final String BOOK_TITLE = "Title";
    public static final String DESCRIPTION = "Description";
    public static final String BOOKPREVIEWURL = "PreviewUrl";
    public static final String ISPREPACKEDBOOK = "IsPrepackagedBook";
    public static final String PREVIOUSBOOKVERSION = "PreviousVersion";
    public static final String UPDATEDBOOKVERSION = "UpdatedVersion";
    public static final String BOOKTYPE = "BookType";
    public static final String BOOK_DICT_ID = "BookDictID";
    public static final String BOOK_READ_ITEM_ID = "BookReadItemID";
    public static final String SIZE = "Size";
    public static final String BOOK_FILE_SIZE = "BookFileSize";
    public static final String BOOK_ASSET_TYPE = "BookAssetType";
    public static final String BOOK_SOURCE = "Source";
    /**
     * MODE, BOOK_MODE, BOOKMARK_MODE and HIGHLIGHT_TABLE_MODE all hold mode. Any of them selects
     * the mode column of Books, Bookmark, Highlight, Pentool or ActivityUserInput.
     */
    public static final String MODE = "mode";
    public static final String BOOK_MODE = "mode";
    public static final String BOOK_FILE_PATH = "filepath";
    public static final String BOOK_TOTAL_PAGES = "bookPageCount";
    public static final String BOOK_COLLECTION_TYPE = "bookCollectionType";
    public static final String BOOK_COLLECTION_ID = "bookCollectionId";
    public static final String BOOK_COLLECTION_TITLE = "bookCollectionTitle";
    public static final String BOOK_COLLECTION_THUMBNAIL = "bookCollectionThumbnail";
    public static final String BOOK_THUMBNAIL = "bookThumbnail";
    public static final String IS_BOOK_OPEND = "isBookOpen";
    public static final String ASSIGNED_ON = "assignedOn";
    public static final String BOOKPACKAGEPATH = "BookPackagePath";
    public static final String BOOKDOWNLOADURL = "BookDownloadUrl";
    public static final String BOOKDOWNLOADSTATE = "BookDownloadState";
    public static final String BOOKINDEX = "BookIndex";
    public static final String THUMBNAIL_URL = "ThumbnailURL";
    public static final String THUMBNAILPATH = "ThumbnailPath";
    public static final String THUMBNAILDOWNLOADSTATE = "ThumbnailDownloadState";
    public static final String UNZIPSTATE = "UnzipState";
    public static final String USEDNUMBERS = "UsedNumbers";
    public static final String ISDUMMYVO = "IsDummyVo";
    public static final String ISINDELETEMODE = "IsInDeleteMode";
    public static final String HAS_PREVIEW = "hasPreview";
    public static final String HAS_PRINT = "hasPrint";
    public static final String FAVOURITE = "favourite";
    public static final String IS_MORE_INFO_VISITED = "moreInfoVisited";
    public static final String IS_RECENTLY_ADDED = "isRecentlyAdded";
    public static final String BOOK_LIKE_COUNT = "bookLikeCount";

    //USERS TABLE
    public static final String USERS_TABLE = "Users";
    /**
     * UserID is the primary key of Users and UsersSettings and a plain column elsewhere. In
     * Highlight, Pentool and Bookmark it is declared text, so SQLite stores ids there with TEXT
     * affinity; an id written as 5 comes back as the string "5".
     */
    public static final String USER_ID = "UserID";
    public static final String START_DATE = "startdate";
    public static final String EXPIRYDATE = "expirydate";
    public static final String USERS_FIRST_NAME = "FirstName";
    public static final String USERS_LAST_NAME = "LastName";
    public static final String USERS_EMAIL = "EMail";
    public static final String USERS_NAME = "UserName";
    public static final String PASSWORD = "Password";
    public static final String ROLE_NAME = "RoleName";
    public static final String USERS_CLIENT_ID = "ClientID";
    public static final String USERS_COLOR_CODE = "ColorCode";
    public static final String USERS_LOGO_URL = "LogoURL";
    public static final String USERS_PROFILE_PIC = "ProfilePic";
    public static final String USERS_TOKEN = "Token";
    public static final String USERS_IS_LOGEDIN = "IsLogin";
    public static final String USERS_TYPE = "Type";
    public static final String USERS_SETTINGDATA = "SettingsData";
    public static final String USERS_IS_BOOKSHELF_SEEN = "IsBookShelfSeen";
    public static final String USERS_IS_BOOKPLAYER_SEEN = "IsBookPlayerSeen";
    public static final String USERS_IS_BOOKREADALOUD_SEEN = "IsBookReadAloudSeen";
    public static final String USER_CLIENT_AUTH = "clientAuth";
    public static final String USER_CLIENT_USER_TYPE = "clientUserType";
    /**
     * Holds the same text as JWTOKEN_USER_TYPE. The userType column appears in Books, Categories,
     * SubCategories, CategoriesAndBooksMapping and JWTokenDetails.
     */
    public static final String USER_TYPE = "userType";
    public static final String USER_IS_REGISTER = "IsRegister";

    // Books Table
    public static final String PREPACKEDBOOK = "Prepacked";
    public static final String BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE = "BookIdCollectionCBMIdMapping";
    public static final String IS_ENCRYPT = "isEncrypt";
    public static final String BOOK_ACTIVE = "bookActive";
    public static final String EPUB_ENCRYPTION_TYPE = "epubEncryptionType";
    /**
     * The constant is named PUBLISHED_DATE, but the column it creates in Books is archiveDate, so
     * SQL text and cursor lookups must use archiveDate.
     */
    public static final String PUBLISHED_DATE = "archiveDate";

    //Users Book Mapping Table
    public static final String USERS_AND_BOOKS_MAPPING_TABLE = "UsersAndBooksMapping";
    /**
     * issubmitted belongs only to UsersAndBooksMapping and defaults to 0 for rows inserted without
     * it. ISSUBMIT names a separate column, issubmit, in Pentool and ActivityUserInput.
     */
    public static final String ISSUBMITTED = "issubmitted";
    public static final String TIMESTAMP = "timestamp";
    public static final String BOOK_VISIT_COUNT = "BookVisitCount";

    public static final String BOOK_LAST_VISITED_PAGE = "BookLastVisitedPage";
    public static final String BOOK_USER_CLASS_ASSOCIATION = "BookUserClassAssociated";
    public static final String BOOK_DOWNLOADED = "BookDownloaded";
    public static final String BOOK_UGC_CHANGED_STATUS = "BookUgcChangedStatus";
    public static final String BOOK_CLASS_LIST = "BookClassLIST";
    public static final String BOOK_CHAPTER_ACCESS_LIST = "BookChapterAccessList";
    public static final String BOOK_PEN_TOOL_SIZE = "BookPenToolSize";
    public static final String IS_RECENTLY_VIEWED = "isRecentlyViewed";
    public static final String IS_RECENTLY_VIEWED_SYNCED = "isRecentlyViewedSynced";
    public static final String RECENTLY_VIEWED_TIMESTAMP = "RecentlyViewedTimestamp";
    public static final String IS_FROM_ELASTIC_SEARCH = "isFromElasticSearch";


    // Book Table Bookmark
    public static final String BOOKMARK_TABLE = "Bookmark";
    /**
     * Holds the same text as PAGE_ID. Bookmark, Highlight, Pentool, PageTracking and
     * ActivityUserInput all key their rows to a page through a column named pageID.
     */
    public static final String PAGEID = "pageID";
    public static final String BOOKMARK_NAME = "bookmarkname";
    public static final String BOOKMARK_DATE = "bookmarkdate";
    public static final String LAST_SYNCED_ON = "lastSyncedOn";
    public static final String BOOKMARK_UGC_ID = "bookmarkUgcid";
    public static final String BOOKMARK_ID = "bookmarkid";
    public static final String BOOKMARK_MODE = "mode";
    public static final String BOOKMARK_CHAPTER_ID = "bookmarkchapterid";
    public static final String BOOKMARK_CHAPTER_NAME = "bookmarkchaptername";

    // Theme Setting

    public static final String THEAM_CLIENT_LOGO_URL = "client_logoURL";
    public static final String THEAM_INSTITUTE_LOGO_URL = "institute_logoURL";
    public static final String THEAM_BOOKSHELF_HEADER = "bookshelf_header";
    public static final String THEAM_BOOKSHELF_DOWNLOADED_AREA = "bookshelf_downloaded_Area";
    public static final String THEAM_BOOKSHELF_BACK = "bookshelf_back";
    public static final String THEAM_BOOKSHELF_FOOTER = "bookshelf_footer";
    public static final String THEAM_BOOKSHELF_FONT_COLOR = "bookshelf_font_color";
    public static final String THEAM_BOOKSHELF_ICONS_COLOR = "bookshelf_icons_color";
    public static final String THEAM_BOOKSHELF_SUB_HEADER = "bookshelf_sub_header";
    public static final String THEAM_BOOKSHELF_USER_TEXT = "usertxt";
    public static final String THEAM_BOOKSHELF_POWEREDBYKITABOO = "bookshelf_poweredByDralanix";
    public static final String THEAM_READER_MENU_NOTE = "reader_menu_note";
    public static final String THEAM_READER_PANEL_SELECTION = "reader_panel_selection";
    public static final String THEAM_READER_MENU_SELECTION = "reader_menu_selection";
    public static final String THEAM_READER_PANEL_HEADER = "reader_panel_header";
    public static final String THEAM_READER_MENU_ICON_COLOR = "reader_menu_icons_color";
    public static final String THEAM_READER_TAB_SELECTION = "reader_tab_selection";
    public static final String THEAM_READER_FONT = "reader_font";
    public static final String THEAM_READER_FOOTER = "reader_footer";
    public static final String THEAM_READER_SECOND_COLOMN = "reader_second_coloumn";
    public static final String THEAM_READER_POWEREDBYKITABOO = "reader_poweredByDralanix";
    public static final String THEAM_READER_BOOKMARK = "reader_bookmark";
    public static final String THEAM_READER_MENU_ICON_SELECT = "reader_menu_icon_select";
    public static final String THEAM_READER_SETTING_NOTE_ENALBLE = "note_enable";
    public static final String THEAM_READER_SETTING_HIGHLIGHT_ENALBLE = "highlight_enable";
    public static final String THEAM_READER_SETTING_SHARING_ENALBLE = "sharing_enable";
    public static final String THEAM_READER_SETTING_PENTOOL_ENALBLE = "pentool_enable";
    public static final String THEAM_READER_SETTING_SEARCH_ENALBLE = "search_enable";
    public static final String THEAM_READER_SETTING_ANALYTICS_ENALBLE = "analytic_enable";
    public static final String THEAM_READER_SETTING_TEACHER_REVIEW_ENALBLE = "teacher_review_enable";
    public static final String THEAM_READER_SETTING_STUDENT_REVIEW_ENALBLE = "student_review_enable";
    public static final String THEAM_READER_SETTING_AUTOLOGOFF_ENABLE = "auto_logoff_enable";
    public static final String THEAM_READER_SETTING_HIGHLIGHT_STUDENT_STUDENT_ENABLE = "highlight_s_s_enable";
    public static final String THEAM_READER_SETTING_HIGHLIGHT_TEACHER_STUDENT_ENABLE = "highlight_t_s_enable";
    public static final String THEAM_READER_SETTING_NOTE_STUDENT_STUDENT_ENABLE = "note_s_s_enable";
    public static final String THEAM_READER_SETTING_NOTE_TEACHER_STUDENT_ENABLE = "note_t_s_enable";
    public static final String NEW_BOOKSHELF_ENABLE = "new_bookshelf_enable";
    public static final String OLD_BOOKSHELF_ENABLE = "old_bookshelf_enable";
    public static final String BOOKMARK_ENABLE = "bookmark_enable";
    public static final String THEAM_READER_SETTING_PENTOOL_COLORS = "pentool_colors";
    public static final String THEAM_READER_SETTING_BOOK_SIZE_POPUP_ENALBLE = "book_download_size_popup";
    public static final String IS_AUDIO_MUTE = "audioMute";
    public static final String THEAM_READER_PRIVACY_POLICY_ENALBLE = "privacy_policy";
    public static final String THEAM_READER_TERMS_CONDITIONS_ENALBLE = "terms_conditions";


    /**
     * UsersSettings uses UserID as its primary key, so it holds at most one settings row per user,
     * and a plain second insert for the same user fails on the key.
     */
    public static final String USERS_SETTING_TABLE = "UsersSettings";

    // Highlight
    public static final String HIGHTLIGHT_TABLE = "Highlight";
    public static final String HIGHLIGHT_TABLE_HIGHLIGHT_ID = "highlightID";
    public static final String HIGHLIGHT_TABLE_STARTWORD_INDEX = "startWordIndex";
    public static final String HIGHLIGHT_TABLE_ENDWORD_INDEX = "endWordIndex";
    public static final String HIGHLIGHT_TABLE_DATA = "stickyData";
    public static final String HIGHLIGHT_TABLE_CHAPTER_NAME = "chapterName";
    /**
     * Holds the same text as DATE_TIME, so Highlight, Pentool and ActivityUserInput share the
     * column name dateTime.
     */
    public static final String HIGHLIGHT_TABLE_DATE_TIME = "dateTime";
    public static final String HIGHLIGHT_TABLE_UGC_ID = "ugcID";
    public static final String HIGHLIGHT_TABLE_HIGHLIGHTED_TEXT = "highlightedText";
    public static final String HIGHLIGHT_TABLE_MODE = "mode";
    public static final String HIGHLIGHT_TABLE_CREATED_BY = "createdBy";
    public static final String HIGHLIGHT_TABLE_SHARED_WITH = "sharedWith";
    public static final String HIGHLIGHT_TABLE_COMMENTED_BY = "commentedBy";
    public static final String HIGHLIGHT_TABLE_ACTION_TAKEN = "actionTaken";
    public static final String HIGHLIGHT_TABLE_IMPORTANT = "important";
    public static final String HIGHLIGHT_TABLE_X_POSTION = "xPosition";
    public static final String HIGHLIGHT_TABLE_Y_POSTION = "yPosition";
    public static final String HIGHLIGHT_TABLE_SHARED_DATA_SYNC_STATUS = "sharedDataSyncStatus";
    /**
     * The highlight colour is stored in a column literally named color, declared text.
     */
    public static final String HIGHLIGHT_TABLE_HIGHLIGHT_COLOR = "color";
    public static final String HIGHLIGHT_NOTE_SHARED = "isNoteShared";

    // Note
    public static final String NOTEURL = "noteUrl";
    public static final String NOTE_UGC_ID = "noteUgcID";

    public static final String PENTOOL_TABLE = "Pentool";

    //PenTool
    public static final String PENTOOL_ID = "pentoolID";
    public static final String PENTOOL_PATH_ARRAY = "pentoolPath";
    public static final String PROTRACTOR_PATH_ARRAY = "protractorpath";
    public static final String DATE_TIME = "dateTime";
    public static final String PENTOOL_UGC_ID = "pentoolUgcID";
    public static final String SCORM_INPUT = "scormInput";
    public static final String CREATED_BY_ME = "createdbyme";
    public static final String ISSUBMIT = "issubmit";
    public static final String ISDONECLICKED = "doneClicked";
    public static final String IS_PENTOOL = "isPentool";
    public static final String META_DATA_PAGES = "metaDataPages";

    /**
     * bookId in ActivityScorm. Because SQLite ignores case in identifiers, it is the same name as
     * BookId in the other tables.
     */
    public static final String BOOK_ID = "bookId";
    public static final String BOOK_JSON = "pagedata";
    public static final String CATAGORY = "Catagory";

    //Category
    public static final String CATEGORIES_TABLE = "Categories";
    public static final String CATEGORY_NAME = "CategoryName";
    public static final String CATEGORY_ID = "CategoryID";
    public static final String NUMBER_OF_BOOKS = "numberOfBooks";
    public static final String CATEGORY_IMAGE = "categoryImage";

    //SubCategory
    public static final String SUB_CATEGORIES_TABLE = "SubCategories";
    public static final String SUB_CATEGORY_NAME = "SubCategoryName";
    public static final String SUB_CATEGORY_ID = "SubCategoryID";

    //Categories And Books Mapping
    public static final String CATEGORIES_AND_BOOKS_MAPPING_TABLE = "CategoriesAndBooksMapping";
    public static final String CBID = "CBid";

    public static final String LIKE = "like";




    //Books Table
    public static final String AUTHOR_NAME = "Author";
    public static final String MAX_NUM_HIGHLIGHTS = "MaxNumOfHighlights";
    public static final String MATHKEYBOARD_ENABLE = "mathKeyboard";
    public static final String PROTRACTOR_ENABLE = "protactor";
    public static final String MAX_WORDS_IN_HIGHLIGHT = "MaxNumWords";
    public static final String COPYRIGHT_YEAR = "CopyrightYear";
    public static final String Series_Title = "SeriesTitle";
    public static final String DIRECTION = "direction";
    public static final String LOCALE = "locale";
    public static final String AR_Level = "ARLevel";
    public static final String Lexile_Measure = "LexileMeasure";
    public static final String IS_Show_Folio = "showFolio";
    public static final String Interest_Level = "InterestLevel";
    public static final String PUBLISHER_NAME = "PublisherName";
    public static final String BOOK_PARENT_CATEGORY_NAME = "BookParentCategoryName";
    public static final String BOOK_SUBJECT = "subject";
    public static final String BOOK_CODE = "bookCode";

    public static final String ACTIVITY_NAME = "activityName";
    /**
     * CHAP_LINK_ID and LINK_ID both hold linkID. ActivityUserInput declares that column integer,
     * while BookIdCollectionCBMIdMapping declares it String, which gives it NUMERIC affinity.
     */
    public static final String CHAP_LINK_ID = "linkID";
    public static final String COMMA_SEPERATOR = ",";
    public static final String USER_INPUT = "userinput";
    public static final String FFT_ID = "fftID";
    public static final String LINK_ID = "linkID";
    public static final String SCORM_ACTIVITY_TABLE = "ActivityScorm";
    /**
     * SCO_ID names the column scormId, a String field of ActivityScorm, while SCORM_ID below names
     * scoid, the table's autoincrement key.
     */
    public static final String SCO_ID = "scormId";
    public static final String SID = "sid";
    public static final String DEVICE_ID = "deviceID";
    public static final String DEVICE_TYPE = "deviceType";
    /**
     * scoid is the integer primary key with AUTOINCREMENT in ActivityScorm, so SQLite assigns it
     * and never reuses an id from a deleted row.
     */
    public static final String SCORM_ID = "scoid";
    public static final String CMI = "cmicore";
    public static final String ISSYNCED = "isSynced";
    public static final String ACTIVITY_USER_INPUT_TABLE = "ActivityUserInput";
    public static final String LINK_UGC_ID = "ugcid";
    public static final String PAGE_ID = "pageID";
    public static final String CLASS_ID = "classID";
    public static final String COURSE_ID = "CourseId";
    /**
     * Holds the same text as SID.
     */
    public static final String SSYNCED = "sid";
    /**
     * JWTokenDetails has no key or constraints, so every insert adds a row, and readers decide
     * which row counts.
     */
    public static final String JWTOKEN_DETAILS_TABLE = "JWTokenDetails";
    public static final String JWTOKEN_USER_TYPE = "userType";
    public static final String JWTOKEN_READER_PAGE_MODE = "readerPageMode";
    public static final String JWTOKEN_READER_SCROLLING_MODE = "readerScrollingMode";
    public static final String JWTOKEN_READER_NIGHT_MODE = "readerNightMode";
    public static final String JWTOKEN_READER_READING_MODE = "readerReadingMode";
    public static final String PAGE_TRACKING_TABLE = "PageTracking";
    public static final String FOLIOID = "folioID";
    public static final String PAGE_TRACKING_ID = "pageTrackingID";
    public static final String PAGE_TRACKING_USERID = "userID";
    public static final String PAGE_TRACKING_RESOURCE = "resource";
    public static final String PAGE_TRACKING_TIME_SPENT = "timeSpent";
    /**
     * Builds PageTracking with literal column names rather than the constants below. The two must
     * stay spelled alike, or lookups through the constants fail. "if not exists" lets the
     * statement run against a database that already has the table without an error.
     */
    private static final String CREATE_PAGE_TRACKING_TABLE = "create table if not exists PageTracking " +
            "(pageTrackingID integer primary key autoincrement, userID integer, pageID integer, " +
            "folioID text, lastSyncedOn datetime, resource text, timeSpent integer" +
            ",noteCreatedCount integer" +
            ",impHighlightCreatedCount integer" +
            ",normHighlightCreatedCount integer" +
            ", noteSharedCount integer" +
            ",noteReceivedCount integer" +
            ",noteDeletedCount integer" +
            ",highlightSharedCount integer" +
            ", highlightReceivedCount integer" +
            ", ChapterName text" +
            ", ChapterID integer" +
            ", OpenTimeStamp text" +
            ", BookId integer" +
            ", imphighlightSharedCount integer"+
            ", imphighlightReceivedCount integer"+
            ", impHighLightDeletedCount integer"+
            ", normalHighLightDeleteCount integer" +
            ");";
    /**
     * These constants repeat the literal names in CREATE_PAGE_TRACKING_TABLE. onUpgrade uses the
     * later ones to add any count column that an older PageTracking table lacks.
     */
    public static final String PAGE_TRACKING_CHAPTER_NAME = "ChapterName";
    public static final String PAGE_TRACKING_CHAPTER_ID = "ChapterID";
    public static final String PAGE_TRACKING_OPEN_TIMESTAMP = "OpenTimeStamp";
    public static final String PAGE_TRACKING_HIGHLIGHT_RECEIVED_COUNT = "highlightReceivedCount";
    public static final String PAGE_TRACKING_HIGHLIGHT_SHARED_COUNT = "highlightSharedCount";
    public static final String PAGE_TRACKING_NOTE_DELETED_COUNT = "noteDeletedCount";
    public static final String PAGE_TRACKING_NOTE_RECEIVED_COUNT = "noteReceivedCount";
    public static final String PAGE_TRACKING_NOTE_SHARED_COUNT = "noteSharedCount";
    public static final String PAGE_TRACKING_NOTE_CREATED_COUNT = "noteCreatedCount";
    public static final String PAGE_TRACKING_NORMAL_HIGHLIGHT_CREATED_COUNT = "normHighlightCreatedCount";
    public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_CREATED_COUNT = "impHighlightCreatedCount";
    public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_SHARED_COUNT = "imphighlightSharedCount";
    public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_RECEIVED_COUNT = "imphighlightReceivedCount";
    public static final String PAGE_TRACKING_IMPORTANT_HIGHLIGHT_DELETED_COUNT = "impHighLightDeletedCount";
    public static final String PAGE_TRACKING_NORMAL_HIGHLIGHT_DELETED_COUNT = "normalHighLightDeleteCount";

    /**
     * Hashing keeps one row per book, because BookId is its primary key. A second book value for
     * the same BookId conflicts even when UserID differs.
     */
    public static final String HASING_VALUE = "value";
    public static final String BOOKPACKAGE_HASING_TABLE = "Hashing";
    public static final String COLLECTION_CBM_ID = "collectionCBMID";
    public static final String COLLECTION_COUNT_IF_GROUP_COLL = "collectionCountIfGroupColl";
    public static final String KEYWORDS = "keywords";
    public static final String PUBLISHER_LOGO = "publisherLogo";
    public static final String TEST_MODE = "testMode";
    public static final String REFLOW = "reflow";
    /**
     * LastVisitedCfiList is likewise keyed by BookId alone, so it stores one LastVisitedCfi value
     * per book whatever the UserID column holds.
     */
    public static final String LAST_VISITED_CFI = "LastVisitedCfi";
    public static final String LAST_VISITED_CFI_TABLE = "LastVisitedCfiList";
    public static final String CLIENT_SERIES = "series";
    public static final String CLIENT_REFERENCE_ID = "referenceID";
    public static final String CLIENT_AUDIO_PREVIEW_URL = "audioPreviewUrl";
    public static final String CLIENT_SKILL_LEVEL = "skillLevel";
    public static final String CLIENT_PUBLISHER = "publisher";




    /**
     * Categories is created without "if not exists", so this statement is only run from onCreate
     * on a fresh file; on an existing table it would fail. Its foreign key to Users is checked by
     * SQLite only when foreign key enforcement is switched on for the connection.
     */
    private static final String CREATE_CATAGOTY_TABLE = "CREATE TABLE " + CATEGORIES_TABLE + " (" + CATEGORY_ID + " integer PRIMARY KEY AUTOINCREMENT NOT NULL, " + CATEGORY_NAME + " varchar(50),"+USER_ID+" integer, " + NUMBER_OF_BOOKS + " integer,"+CATEGORY_IMAGE+" varchar(255) ,userType varchar(50),FOREIGN KEY (UserID) REFERENCES Users(UserID) ON DELETE NO ACTION ON UPDATE NO ACTION" + " );";
    /**
     * SubCategories uses "if not exists" because onUpgrade reruns this statement. On a database
     * that already has the table it changes nothing, and missing columns are not added.
     */
    private static final String CREATE_SUB_CATEGORY_TABLE = "CREATE TABLE if not exists " + SUB_CATEGORIES_TABLE + " (" + SUB_CATEGORY_ID + " integer PRIMARY KEY AUTOINCREMENT NOT NULL, " + CATEGORY_NAME + " varchar(50)," + SUB_CATEGORY_NAME + " varchar(50)," + NUMBER_OF_BOOKS + " integer,"+"userType varchar(50),"+"UserID integer, FOREIGN KEY (UserID) REFERENCES Users(UserID) ON DELETE NO ACTION ON UPDATE NO ACTION" + " );";
    /**
     * CategoriesAndBooksMapping ties a BookId to category and subcategory ids and names. The NO
     * ACTION foreign keys are only checked while SQLite foreign key enforcement is enabled, and
     * CBid is assigned by AUTOINCREMENT.
     */
    private static final String CREATE_CATEGORY_BOOK_MAPPING_TABLE = "CREATE TABLE " + CATEGORIES_AND_BOOKS_MAPPING_TABLE + " (" + CBID + " integer PRIMARY KEY AUTOINCREMENT NOT NULL," + CATEGORY_ID + " integer," + SUB_CATEGORY_ID + " integer," + CATEGORY_NAME + " varchar(50)," + SUB_CATEGORY_NAME + " varchar(50),"+USER_TYPE+" varchar(50),"+BOOKID+" integer,FOREIGN KEY (CategoryID) REFERENCES SubCategories(CategoryID) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (SubCategoryID) REFERENCES SubCategories(SubCategoryID) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (CategoryName)REFERENCES Categories(CategoryName) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (SubCategoryName)REFERENCES SubCategories(SubCategoryName) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (userType)REFERENCES Categories(userType) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (BookId)REFERENCES Books(BookId)ON DELETE NO ACTION ON UPDATE NO ACTION" + " );";
    /**
     * Highlight rows are located by BookId, pageID and the word index range startWordIndex to
     * endWordIndex. A bool column such as isNoteShared gets NUMERIC affinity in SQLite, so true
     * and false are usually stored as 1 and 0.
     */
    private static final String CREATE_HIGHLIGHT_TABLE = "CREATE TABLE if not exists " + HIGHTLIGHT_TABLE + " (" + HIGHLIGHT_TABLE_HIGHLIGHT_ID + " integer PRIMARY KEY AUTOINCREMENT, " + PAGE_ID + " integer, " + HIGHLIGHT_TABLE_STARTWORD_INDEX + " integer, " + HIGHLIGHT_TABLE_ENDWORD_INDEX + " integer, " + HIGHLIGHT_TABLE_DATA + " text, " + HIGHLIGHT_TABLE_CHAPTER_NAME + " text, " + HIGHLIGHT_TABLE_DATE_TIME + " text, " + HIGHLIGHT_TABLE_UGC_ID + " integer, " + USER_ID + " text, " + HIGHLIGHT_TABLE_HIGHLIGHTED_TEXT + " text, " + ISSYNCED + " integer, " + MODE + " text, " + HIGHLIGHT_TABLE_CREATED_BY + " text, " + LAST_SYNCED_ON + " datetime, " + HIGHLIGHT_TABLE_SHARED_WITH + " text, " + HIGHLIGHT_TABLE_COMMENTED_BY + " text, " + HIGHLIGHT_TABLE_ACTION_TAKEN + " text, " + HIGHLIGHT_TABLE_IMPORTANT + " integer, " + HIGHLIGHT_TABLE_X_POSTION + " integer, " + HIGHLIGHT_TABLE_Y_POSTION + " integer, " + HIGHLIGHT_TABLE_SHARED_DATA_SYNC_STATUS + " integer, " + HIGHLIGHT_TABLE_HIGHLIGHT_COLOR + " text, " + BOOKID + " integer, " + FOLIOID + " text, " + HIGHLIGHT_NOTE_SHARED + " bool" + ");";

    /**
     * Pentool stores drawn paths as text in pentoolPath and protractorpath, with pentoolID as its
     * autoincrement key. It uses ISSYNC for the sync flag; that text is the same as ISSYNCED.
     */
    private static final String CREATE_PENTOOL_TABLE = "create table if not exists " + PENTOOL_TABLE + " (" + PENTOOL_ID + " integer primary key autoincrement, " + PAGE_ID + " integer, " + PENTOOL_PATH_ARRAY + " text, "+ USER_ID +" text, "+DATE_TIME+" text, "+LAST_SYNCED_ON+" datetime, " + PENTOOL_UGC_ID  + " text, " + ISSYNC + " integer,"+MODE+" text,"+CREATED_BY_ME+" integer,"+ISSUBMIT+" boolean, "+BOOKID+" integer, "+ISDONECLICKED+" integer, "+PROTRACTOR_PATH_ARRAY+" text, "+FOLIOID+ " text, "+IS_PENTOOL+" integer" + ");";
    /**
     * Bookmark is the only create string left protected rather than private. Its UserID column is
     * written as a literal instead of USER_ID and is declared text.
     */
    protected static final String CREATE_BOOKMARK_TABLE = "create table if not exists "+BOOKMARK_TABLE+" (" + BOOKMARK_ID + " integer primary key autoincrement, " + PAGEID + " integer, " + BOOKMARK_NAME + " text, " + BOOKMARK_DATE + " text, " + LAST_SYNCED_ON + " datetime, "+ BOOKMARK_UGC_ID + " text, " + "UserID" + " text ," + BOOKMARK_CHAPTER_ID + " integer," + BOOKMARK_CHAPTER_NAME + " text,"+ISSYNC+" integer,"+BOOKMARK_MODE+" text, "+BOOKID+" integer, "+FOLIOID + " text"+ ");";
    /**
     * BookId is NOT NULL but carries no key or UNIQUE constraint, so Books itself does not stop
     * two rows with the same BookId. PreviousVersion and UpdatedVersion default to '0.0' and
     * BookType to 'default' when an insert omits them, and varchar lengths are not enforced by
     * SQLite.
     */
    private static final String CREATE_BOOKS_TABLE = "CREATE TABLE " + BOOKS_TABLE + " (" + BOOKID + " integer NOT NULL, " + ISBN + " varchar(50)," + " " + BOOK_TITLE + " varchar(255), " + DESCRIPTION + " varchar(455), " + AUTHOR_NAME + " varchar(255), " + BOOKPREVIEWURL + " varchar(255), " + PREPACKEDBOOK + " bool, " + PREVIOUSBOOKVERSION + " varchar(10) DEFAULT ('0.0'), " + UPDATEDBOOKVERSION + " varchar(10) DEFAULT ('0.0'), " + BOOKTYPE + " varchar(10) DEFAULT ('default'), " + BOOK_DICT_ID + " varchar(255), " + BOOK_READ_ITEM_ID + " varchar(255), " + BOOK_FILE_SIZE + " varchar(10), " + BOOK_ASSET_TYPE + " varchar(50), " + BOOK_SOURCE + " varchar(50), " + MODE + " varchar(50), " + BOOK_FILE_PATH + " varchar(255),"+BOOK_TOTAL_PAGES+" integer, " + BOOK_COLLECTION_TYPE + " varchar(100), " + BOOK_COLLECTION_ID + " integer, " + BOOK_COLLECTION_TITLE + " varchar(255), " + BOOK_COLLECTION_THUMBNAIL + " varchar(100), " + BOOK_THUMBNAIL + " varchar(255) ,"+MAX_NUM_HIGHLIGHTS+" integer ,"+MATHKEYBOARD_ENABLE+" varchar(255) ,"+PROTRACTOR_ENABLE+" varchar(255) ,"+MAX_WORDS_IN_HIGHLIGHT+" integer ," +IS_ENCRYPT+" bool ,"+COPYRIGHT_YEAR+" varchar(255) , "+ Series_Title + " varchar(255) , "+ DIRECTION + " varchar(255) , " +LOCALE+" varchar(255) , "+AR_Level+" varchar(255) , "+BOOK_SUBJECT+" varchar(255) , "+Lexile_Measure+" varchar(255) , "+IS_Show_Folio+" bool , "+Interest_Level+" varchar(255) , "+ PUBLISHER_NAME+" varchar(255) , "+META_DATA_PAGES+" varchar(255), "+CATEGORY_NAME+" varchar(255), "+SUB_CATEGORY_NAME+" varchar(255), "+USER_TYPE+" varchar(255), "+BOOK_PARENT_CATEGORY_NAME+" varchar(255), "+BOOK_CODE+" integer, " +EBOOK_ID+ " integer, "+HAS_PREVIEW+" bool, "+HAS_PRINT+" bool, "+FAVOURITE+" integer, "+IS_MORE_INFO_VISITED+" integer, "+IS_RECENTLY_ADDED+" integer, "+BOOK_LIKE_COUNT+" integer, "+LIKE+" integer, "+IS_BOOK_OPEND+" bool, "+BOOK_ACTIVE+" bool, "+TEST_MODE+" varchar(255), "+REFLOW+" varchar(255), "+PUBLISHER_LOGO+" varchar(255), "+KEYWORDS +" varchar(255), "+ASSIGNED_ON+" varchar(255), "+COLLECTION_COUNT_IF_GROUP_COLL +" integer, "+CLIENT_SERIES +" varchar(255), "+CLIENT_REFERENCE_ID+" varchar(255), "+CLIENT_AUDIO_PREVIEW_URL+" varchar(255), "+CLIENT_SKILL_LEVEL+" varchar(255), "+CLIENT_PUBLISHER+" varchar(255) ,"+EPUB_ENCRYPTION_TYPE+" varchar(5),"+PUBLISHED_DATE+" varchar(255)" + ");";
    /**
     * UserID is an integer primary key, so SQLite uses it as the rowid and rejects a second row
     * with the same id. Flag columns declared bool take NUMERIC affinity.
     */
    private static final String CREATE_USER_TABLE = "CREATE TABLE " + USERS_TABLE + " (" + USER_ID + " integer PRIMARY KEY NOT NULL," + START_DATE + " text, " + EXPIRYDATE + " text, " + USERS_FIRST_NAME + " varchar(50)," + USERS_LAST_NAME + " varchar(50)," + USERS_EMAIL + " varchar(255)," + USERS_NAME + " varchar(255)," + PASSWORD + " varchar(50)," + ROLE_NAME + " varchar(50)," + USERS_CLIENT_ID + " varchar(20)," + USERS_COLOR_CODE + " varchar(20)," + USER_CLIENT_USER_TYPE + " varchar(255)," + USERS_LOGO_URL + " varchar(50)," + USERS_PROFILE_PIC + " varchar(50)," + USERS_TOKEN + " TEXT," + USERS_IS_LOGEDIN + " bool," + USERS_SETTINGDATA + " TEXT," + USER_CLIENT_AUTH + " TEXT,"  + USERS_IS_BOOKSHELF_SEEN + " bool, " + USERS_IS_BOOKPLAYER_SEEN + " bool, " + USERS_IS_BOOKREADALOUD_SEEN + " bool );";
    /**
     * UsersAndBooksMapping holds per-user state for each book, such as visit count, last visited
     * page, favourite and recently viewed flags. UBid is assigned by AUTOINCREMENT, and
     * issubmitted starts at 0.
     */
    private static final String CREATE_USER_BOOK_MAPPING_TABLE = "CREATE TABLE " + USERS_AND_BOOKS_MAPPING_TABLE + " (" + UBID + " integer PRIMARY KEY AUTOINCREMENT NOT NULL," + USER_ID + " integer," + BOOKID + " integer," + ISSUBMITTED + " integer DEFAULT(0)," + TIMESTAMP + " varchar(20)," + BOOK_VISIT_COUNT + " integer," + FAVOURITE +" integer,"+IS_MORE_INFO_VISITED +" integer, "+IS_RECENTLY_ADDED+" integer, "+BOOK_LIKE_COUNT+" integer,"+LIKE+" integer,"+IS_BOOK_OPEND+" bool, " + BOOK_LAST_VISITED_PAGE + " text," + BOOK_USER_CLASS_ASSOCIATION + " bool," + BOOK_DOWNLOADED + " bool," + BOOK_UGC_CHANGED_STATUS + " bool," + BOOK_CLASS_LIST + " text,"+BOOK_CHAPTER_ACCESS_LIST+" text,"+BOOK_PEN_TOOL_SIZE+" text,"+IS_RECENTLY_VIEWED+" bool, "+IS_RECENTLY_VIEWED_SYNCED+" bool, "+RECENTLY_VIEWED_TIMESTAMP+" varchar(255), "+IS_FROM_ELASTIC_SEARCH+" bool,"+"FOREIGN KEY (BookId)REFERENCES Books(BookId) ON DELETE NO ACTION ON UPDATE NO ACTION,FOREIGN KEY (UserID)REFERENCES Users(UserID) ON DELETE NO ACTION ON UPDATE NO ACTION"+");";
    /**
     * Theme and feature settings per user. The integer(1) columns take INTEGER affinity; the (1)
     * is ignored by SQLite and does not limit the value range.
     */
    private static final String CREATE_USER_SETTING_TABLE = "CREATE TABLE IF NOT EXISTS " + USERS_SETTING_TABLE + " (" + USER_ID + " integer PRIMARY KEY NOT NULL, " + THEAM_CLIENT_LOGO_URL + " varchar(100), " + THEAM_INSTITUTE_LOGO_URL + " varchar(100), " + THEAM_BOOKSHELF_HEADER + " varchar(10), " + THEAM_BOOKSHELF_DOWNLOADED_AREA + " varchar(10), " + THEAM_BOOKSHELF_BACK + " varchar(10), " + THEAM_BOOKSHELF_FOOTER + " varchar(10), " + THEAM_BOOKSHELF_FONT_COLOR + " varchar(10), " + THEAM_BOOKSHELF_ICONS_COLOR + " varchar(10), " + THEAM_BOOKSHELF_SUB_HEADER + " varchar(10), " + THEAM_BOOKSHELF_USER_TEXT + " varchar(10), " + THEAM_BOOKSHELF_POWEREDBYKITABOO + " varchar(10), " + THEAM_READER_MENU_NOTE + " varchar(10), " + THEAM_READER_PANEL_SELECTION + " varchar(10), " + THEAM_READER_MENU_SELECTION + " varchar(10), " + THEAM_READER_PANEL_HEADER + " varchar(10), " + THEAM_READER_MENU_ICON_COLOR + " varchar(10), " + THEAM_READER_TAB_SELECTION + " varchar(10), " + THEAM_READER_FONT + " varchar(10), " + THEAM_READER_FOOTER + " varchar(10),"+THEAM_READER_SECOND_COLOMN+" varchar(10),"+ THEAM_READER_POWEREDBYKITABOO +" varchar(10),"+ THEAM_READER_BOOKMARK +" varchar(10),"+ THEAM_READER_MENU_ICON_SELECT +" varchar(10)," + THEAM_READER_SETTING_NOTE_ENALBLE + " integer(1)," + THEAM_READER_SETTING_HIGHLIGHT_ENALBLE + " integer(1)," + THEAM_READER_SETTING_SHARING_ENALBLE + " integer(1)," + THEAM_READER_SETTING_PENTOOL_ENALBLE + " integer(1)," + THEAM_READER_SETTING_SEARCH_ENALBLE + " integer(1)," + THEAM_READER_SETTING_ANALYTICS_ENALBLE + " integer(1)," + THEAM_READER_SETTING_TEACHER_REVIEW_ENALBLE + " integer(1)," + THEAM_READER_SETTING_STUDENT_REVIEW_ENALBLE + " integer(1)," + THEAM_READER_SETTING_AUTOLOGOFF_ENABLE + " integer(1)," + THEAM_READER_SETTING_HIGHLIGHT_STUDENT_STUDENT_ENABLE + " integer(1)," + THEAM_READER_SETTING_HIGHLIGHT_TEACHER_STUDENT_ENABLE + " integer(1)," + THEAM_READER_SETTING_NOTE_STUDENT_STUDENT_ENABLE + " integer(1)," + THEAM_READER_SETTING_NOTE_TEACHER_STUDENT_ENABLE + " integer(1)," + NEW_BOOKSHELF_ENABLE + " integer(1)," + OLD_BOOKSHELF_ENABLE + " integer(1)," + BOOKMARK_ENABLE + " integer(1)," + THEAM_READER_SETTING_PENTOOL_COLORS + " varchar(50)," + THEAM_READER_SETTING_BOOK_SIZE_POPUP_ENALBLE + " integer(1)," + IS_AUDIO_MUTE + " varchar(50)," + THEAM_READER_PRIVACY_POLICY_ENALBLE + " varchar(50)," + THEAM_READER_TERMS_CONDITIONS_ENALBLE + " varchar(50)" + ");";

    /**
     * Apart from the key and the two flag columns, the columns are declared String. SQLite gives
     * that declared type NUMERIC affinity, so a value that looks like a number, such as "12", is
     * stored as a number.
     */
    private static final String CREATE_SCORM_ACTIVITY_TABLE = "CREATE TABLE if not exists " + SCORM_ACTIVITY_TABLE + " (" + SCORM_ID + " integer primary key autoincrement, " + SCO_ID + " String, " + BOOK_ID + " String, " + DEVICE_TYPE + " String, " + DEVICE_ID + " String, " + CLASS_ID + " String, " + CMI + " String, " + ISSYNCED + " boolean, " + SCORM_INPUT + " integer );";
    /**
     * ActivityUserInput keeps the input entered for a link, keyed by the autoincrement fftID,
     * together with page, book, folio and sync fields.
     */
    private static final String CREATE_ACTIVITY_INJECTION_USER_INPUT_TABLE = "create table if not exists " + ACTIVITY_USER_INPUT_TABLE + " (" + FFT_ID + " integer primary key autoincrement, " + LINK_ID + " integer, " + USER_INPUT + " text, " + DATE_TIME + " text, "+MODE+" text,"+ISSYNCED+" boolean, "+LAST_SYNCED_ON+" datetime, "+LINK_UGC_ID + " integer, " + USER_ID +" integer, "+ISSUBMIT+" integer,"+ PAGE_ID +" integer, "+BOOKID+" integer, "+FOLIOID+" text, "+CREATED_BY_ME+" integer" +");";
    /**
     * The lowercase "string" and "String" types both resolve to NUMERIC affinity in SQLite,
     * because affinity matching ignores case.
     */
    private static final String CREATE_JWTOKEN_DETAILS_TABLE = "CREATE TABLE if not exists " + JWTOKEN_DETAILS_TABLE + " (" + JWTOKEN_USER_TYPE + " string, " + JWTOKEN_READER_PAGE_MODE + " String, " + JWTOKEN_READER_SCROLLING_MODE + " String, " + JWTOKEN_READER_NIGHT_MODE + " String, " + JWTOKEN_READER_READING_MODE + " String " + ");";
    /**
     * Created with "if not exists" because onUpgrade also runs it. BookId as the primary key
     * limits the table to one value per book.
     */
    private static final String CREATE_BOOKPACKAGE_HASING_TABLE = "CREATE TABLE if not exists " + BOOKPACKAGE_HASING_TABLE + " (" + BOOKID + " integer PRIMARY KEY NOT NULL, " + HASING_VALUE + " String," + USER_ID +" integer);";
    /**
     * One row per BookId, linking a book to a collectionCBMID and a linkID for a UserID. onUpgrade
     * runs this statement and then adds any of these columns that an older copy of the table
     * lacks.
     */
    private static final String CREATE_BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE = "CREATE TABLE if not exists " + BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE + " (" + BOOKID + " integer PRIMARY KEY NOT NULL," + USER_ID + " integer, " + COLLECTION_CBM_ID + " String, " + LINK_ID + " String );";
    /**
     * Same shape as the Hashing table, with LastVisitedCfi in place of value; also safe to rerun
     * from onUpgrade.
     */
    private static final String CREATE_LAST_VISITED_CFI_TABLE = "CREATE TABLE if not exists " + LAST_VISITED_CFI_TABLE + " (" + BOOKID + " integer PRIMARY KEY NOT NULL, " + LAST_VISITED_CFI + " String," + USER_ID +" integer);";


    /**
     * Runs once on a file that has no schema version yet. SQLiteOpenHelper wraps this callback in
     * a transaction, so if any CREATE throws, none of the tables persist and the version stays
     * unset for the next open.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // When db is a SQLiteDatabase, which holds for any non-null argument of this parameter
        // type, the statement runs through SQLiteInstrumentation.execSQL; the other branch calls
        // db.execSQL directly. Every statement in this class uses the same two-way dispatch.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKS_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db, CREATE_BOOKS_TABLE);
        // Users is created right after Books and before the tables whose foreign keys name
        // Users(UserID) and Books(BookId).
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_USER_TABLE);
        else  SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_TABLE);
        // Categories comes before SubCategories and CategoriesAndBooksMapping, whose declared
        // references point at the category tables.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_CATAGOTY_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db, CREATE_CATAGOTY_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_SUB_CATEGORY_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_SUB_CATEGORY_TABLE);
        // The mapping table refers to Categories, SubCategories and Books, all of which exist by
        // this point.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_CATEGORY_BOOK_MAPPING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_CATEGORY_BOOK_MAPPING_TABLE);
        // UsersAndBooksMapping refers to both Books and Users, which are created first.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_USER_BOOK_MAPPING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_BOOK_MAPPING_TABLE);
        // UsersSettings and the annotation tables after it declare no foreign keys, so their order
        // among themselves does not matter.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_USER_SETTING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_USER_SETTING_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKMARK_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_BOOKMARK_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_HIGHLIGHT_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_HIGHLIGHT_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_PENTOOL_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_PENTOOL_TABLE);
        // PageTracking gets all of its count columns here on a new install; onUpgrade only adds
        // the ones an older table lacks.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_PAGE_TRACKING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_PAGE_TRACKING_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_ACTIVITY_INJECTION_USER_INPUT_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_ACTIVITY_INJECTION_USER_INPUT_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_SCORM_ACTIVITY_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_SCORM_ACTIVITY_TABLE);
        // JWTokenDetails, like the other tables below, is also created from onUpgrade with "if not
        // exists", so an upgraded database gets it too.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_JWTOKEN_DETAILS_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_JWTOKEN_DETAILS_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKPACKAGE_HASING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_BOOKPACKAGE_HASING_TABLE);
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE);
        // LastVisitedCfiList is the last table; onUpgrade creates it as its final step as well.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_LAST_VISITED_CFI_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_LAST_VISITED_CFI_TABLE);

    }

    /**
     * Runs when the stored version is lower than DATABASE_VERSION, inside a SQLiteOpenHelper
     * transaction. oldVersion and newVersion are not read: every step runs on every upgrade and
     * relies on the column probe and "if not exists" to be no-ops where the schema is already
     * current. If any step throws, the whole upgrade rolls back and the old version is kept for
     * the next open.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Stores true under the key is_Required through the Utils helper before any schema change,
        // using the context kept by the constructor.
        Utils.insertSharedPreferenceBooleanValue(mContext, "is_Required", true);

        // Each call probes one column and adds it only if the probe fails. For example, on a Books
        // table without BookFileSize, "SELECT BookFileSize FROM Books;" fails, so "ALTER TABLE
        // Books ADD COLUMN BookFileSize varchar(10);" runs. Existing rows then read NULL in the
        // new column.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_FILE_SIZE, "varchar(10)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_ASSET_TYPE, "varchar(50)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_SOURCE, "varchar(50)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, MODE, "varchar(50)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_FILE_PATH, "varchar(255)");

        // Page count and collection fields for Books, with the same types as in
        // CREATE_BOOKS_TABLE, so upgraded and fresh tables end up with the same columns.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_TOTAL_PAGES, "integer");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_COLLECTION_TYPE, "varchar(100)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_COLLECTION_ID, "integer");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_COLLECTION_TITLE, "varchar(255)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_COLLECTION_THUMBNAIL, "varchar(100)");

        // The PageTracking call assumes that table already exists. If it does not, the ALTER
        // inside the helper's catch throws, and the upgrade aborts and rolls back.
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,PUBLISHED_DATE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,PAGE_TRACKING_TABLE,PAGE_TRACKING_NOTE_DELETED_COUNT,"integer");

        // Adds createdbyme to ActivityUserInput tables that were created before the column was
        // part of the CREATE string.
        insertColumnIfNotAvailableinTable(db,ACTIVITY_USER_INPUT_TABLE,CREATED_BY_ME,"integer");

        // Adds isNoteShared to Highlight and the chapter access list to UsersAndBooksMapping,
        // matching their types in the CREATE strings.
        insertColumnIfNotAvailableinTable(db,HIGHTLIGHT_TABLE,HIGHLIGHT_NOTE_SHARED,"bool");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,BOOK_CHAPTER_ACCESS_LIST,"text");

        // Category, subcategory and thumbnail columns for Books, as declared in
        // CREATE_BOOKS_TABLE.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, SUB_CATEGORY_NAME, "varchar(255)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, CATEGORY_NAME, "varchar(255)");
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, BOOK_THUMBNAIL, "varchar(255)");

        // The client catalogue columns for Books: series, referenceID, audioPreviewUrl, skillLevel
        // and publisher.
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,CLIENT_SERIES,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,CLIENT_REFERENCE_ID,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,CLIENT_AUDIO_PREVIEW_URL,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,CLIENT_SKILL_LEVEL,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,CLIENT_PUBLISHER,"varchar(255)");

        // Brings older CategoriesAndBooksMapping tables up to the columns used for category and
        // subcategory lookups. On a table that already has them, each probe succeeds and nothing
        // changes.
        insertColumnIfNotAvailableinTable(db, CATEGORIES_AND_BOOKS_MAPPING_TABLE, CATEGORY_NAME, "varchar(255)");
        insertColumnIfNotAvailableinTable(db, CATEGORIES_AND_BOOKS_MAPPING_TABLE, SUB_CATEGORY_NAME, "varchar(255)");
        insertColumnIfNotAvailableinTable(db, CATEGORIES_AND_BOOKS_MAPPING_TABLE, CATEGORY_ID, "integer");
        insertColumnIfNotAvailableinTable(db, CATEGORIES_AND_BOOKS_MAPPING_TABLE, SUB_CATEGORY_ID, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE, BOOK_PARENT_CATEGORY_NAME,"varchar(255)");
        // A leading space in the type string only adds whitespace to the ALTER statement: "ADD
        // COLUMN numberOfBooks  integer" is valid.
        insertColumnIfNotAvailableinTable(db,CATEGORIES_TABLE,NUMBER_OF_BOOKS," integer");
        insertColumnIfNotAvailableinTable(db,CATEGORIES_TABLE,USER_TYPE," varchar(50)");
        // Recently viewed state in UsersAndBooksMapping, interleaved with Categories columns; each
        // call touches only the table it names.
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, IS_RECENTLY_VIEWED, " bool");
        insertColumnIfNotAvailableinTable(db,CATEGORIES_TABLE,CATEGORY_IMAGE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, IS_RECENTLY_VIEWED_SYNCED, " bool");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, IS_BOOK_OPEND, "bool");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, RECENTLY_VIEWED_TIMESTAMP, "varchar(255)");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, IS_FROM_ELASTIC_SEARCH, " bool");


        // Favourite, more-info, recently added and like columns go into UsersAndBooksMapping here;
        // the same names are added to Books further down.
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,FAVOURITE," integer");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,IS_MORE_INFO_VISITED," integer");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,IS_RECENTLY_ADDED," integer");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,BOOK_LIKE_COUNT," integer");
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE,LIKE," integer");


        // Settings columns added late to UsersSettings, declared varchar(50) just as in the CREATE
        // string.
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,THEAM_READER_PRIVACY_POLICY_ENALBLE,"varchar(50)");
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,THEAM_READER_TERMS_CONDITIONS_ENALBLE,"varchar(50)");
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,IS_AUDIO_MUTE,"varchar(50)");


        // Remaining Books columns, grouped as they appear in CREATE_BOOKS_TABLE. Each call is
        // independent, so the order within the block does not matter.
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,BOOK_CODE, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,EBOOK_ID, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,HAS_PREVIEW,"bool");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,HAS_PRINT,"bool");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,FAVOURITE,"integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,IS_MORE_INFO_VISITED,"integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,IS_RECENTLY_ADDED,"integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,BOOK_LIKE_COUNT," integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,LIKE," integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,IS_BOOK_OPEND,"bool");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,BOOK_ACTIVE,"bool");


        // Metadata columns for Books, all varchar(255) except the count and limit fields declared
        // integer.
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,TEST_MODE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,REFLOW,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,PUBLISHER_LOGO,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,KEYWORDS,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,ASSIGNED_ON,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,COLLECTION_COUNT_IF_GROUP_COLL, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,MAX_NUM_HIGHLIGHTS, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,MAX_WORDS_IN_HIGHLIGHT, "integer");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,MATHKEYBOARD_ENABLE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,PROTRACTOR_ENABLE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,COPYRIGHT_YEAR,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,Series_Title,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,DIRECTION,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,LOCALE,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,AR_Level,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,BOOK_SUBJECT,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,Lexile_Measure,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,IS_Show_Folio,"bool");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,Interest_Level,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,PUBLISHER_NAME,"varchar(255)");
        insertColumnIfNotAvailableinTable(db,BOOKS_TABLE,META_DATA_PAGES,"varchar(255)");


        // Bookshelf and bookmark switches for UsersSettings, as integer(1) flags.
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,NEW_BOOKSHELF_ENABLE,"integer(1)");
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,OLD_BOOKSHELF_ENABLE,"integer(1)");

        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,BOOKMARK_ENABLE,"integer(1)");
        // The seen flags, client user type and start and expiry dates for Users.
        insertColumnIfNotAvailableinTable(db,USERS_TABLE, USERS_IS_BOOKSHELF_SEEN, "bool");
        insertColumnIfNotAvailableinTable(db,USERS_TABLE,USER_CLIENT_USER_TYPE, "varchar(255)");
        insertColumnIfNotAvailableinTable(db,USERS_TABLE, USERS_IS_BOOKPLAYER_SEEN, "bool");
        insertColumnIfNotAvailableinTable(db,USERS_TABLE, USERS_IS_BOOKREADALOUD_SEEN, "bool");

        insertColumnIfNotAvailableinTable(db,USERS_TABLE,START_DATE, "text");
        insertColumnIfNotAvailableinTable(db,USERS_TABLE,EXPIRYDATE, "text");

        // The four highlight share, receive and delete counters that PageTracking gained after its
        // first layout.
        insertColumnIfNotAvailableinTable(db,PAGE_TRACKING_TABLE,PAGE_TRACKING_IMPORTANT_HIGHLIGHT_SHARED_COUNT, "integer");
        insertColumnIfNotAvailableinTable(db,PAGE_TRACKING_TABLE,PAGE_TRACKING_IMPORTANT_HIGHLIGHT_RECEIVED_COUNT, "integer");
        insertColumnIfNotAvailableinTable(db,PAGE_TRACKING_TABLE,PAGE_TRACKING_IMPORTANT_HIGHLIGHT_DELETED_COUNT, "integer");
        insertColumnIfNotAvailableinTable(db,PAGE_TRACKING_TABLE,PAGE_TRACKING_NORMAL_HIGHLIGHT_DELETED_COUNT, "integer");

        // The encryption flag for Books.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, IS_ENCRYPT,"bool");

        // doneClicked is added as bool here, while the CREATE string declares it integer; SQLite
        // stores 0 and 1 the same way under either type.
        insertColumnIfNotAvailableinTable(db,PENTOOL_TABLE, ISDONECLICKED,"bool");
        // The pen tool colours and the book size popup flag for UsersSettings.
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,THEAM_READER_SETTING_PENTOOL_COLORS,"varchar(50)");
        insertColumnIfNotAvailableinTable(db,USERS_SETTING_TABLE,THEAM_READER_SETTING_BOOK_SIZE_POPUP_ENALBLE,"integer(1)");
        // The isPentool flag for Pentool tables that predate it.
        insertColumnIfNotAvailableinTable(db,PENTOOL_TABLE, IS_PENTOOL,"integer");

        // epubEncryptionType for Books, varchar(5) as in the CREATE string.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, EPUB_ENCRYPTION_TYPE,"varchar(5)");

        // This table must exist before the column checks on it further down. Otherwise their ALTER
        // statements would hit a missing table and throw out of onUpgrade.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE);
        // ActivityScorm is created here so the scormInput probe below finds a table. If the table
        // is already there, the CREATE changes nothing.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_SCORM_ACTIVITY_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_SCORM_ACTIVITY_TABLE);
        // JWTokenDetails is created for databases that predate it; there are no later column
        // checks on it.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_JWTOKEN_DETAILS_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_JWTOKEN_DETAILS_TABLE);
        // Has to follow the ActivityScorm CREATE above. A table created just now already has
        // scormInput, so only an older table gets the column added.
        insertColumnIfNotAvailableinTable(db, SCORM_ACTIVITY_TABLE, SCORM_INPUT, "integer");

        // The pen tool size column for UsersAndBooksMapping.
        insertColumnIfNotAvailableinTable(db,USERS_AND_BOOKS_MAPPING_TABLE, BOOK_PEN_TOOL_SIZE, "text");

        // Same column as the earlier call without the leading space; after that call it already
        // exists, so this probe succeeds and does nothing.
        insertColumnIfNotAvailableinTable(db, CATEGORIES_TABLE,USER_TYPE,"varchar(50)");
        // Creates SubCategories on databases that lack it. An existing SubCategories table is left
        // unchanged.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_SUB_CATEGORY_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_SUB_CATEGORY_TABLE);
        // Creates the Hashing table on databases that lack it.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_BOOKPACKAGE_HASING_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_BOOKPACKAGE_HASING_TABLE);
        // Adds userType to Books with varchar(50), while fresh tables declare it varchar(255); the
        // length is not enforced by SQLite either way.
        insertColumnIfNotAvailableinTable(db, BOOKS_TABLE, USER_TYPE,"varchar(50)");

        // "if not exists" leaves an older BookIdCollectionCBMIdMapping table as it was, so these
        // four calls add whichever of its columns are missing. On a table created just above, all
        // four probes succeed.
        insertColumnIfNotAvailableinTable(db, BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE, COLLECTION_CBM_ID,"varchar(255)");
        insertColumnIfNotAvailableinTable(db, BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE, LINK_ID,"varchar(255)");
        insertColumnIfNotAvailableinTable(db, BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE, BOOKID,"integer");
        insertColumnIfNotAvailableinTable(db, BOOKID_COLLECTION_CBM_ID_MAPPING_TABLE, USER_ID,"integer");

        // Creates LastVisitedCfiList on databases that lack it.
        if (!(db instanceof SQLiteDatabase))
            db.execSQL(CREATE_LAST_VISITED_CFI_TABLE);
        else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,CREATE_LAST_VISITED_CFI_TABLE);
    }

    /**
     * Fills the folioID column of the given table from the page-to-folio mapping of every downloaded book.
     */
    private void manipulateUGCData(SQLiteDatabase db, String tableName){
        // Every distinct BookId found in tableName itself, so only books that already have rows in
        // that table are visited.
        ArrayList<Integer> bookIDList = getDownloadedBooks(db, tableName);
        for (int i = 0; i < bookIDList.size(); i++){
            int bookID = bookIDList.get(i);
            // Path of the per-book SQLite file read for the mapping. For bookID 42 it is
            // ALLBOOKROOTPATH + "42" + File.separator + "assets/xml-bin/xml.sqlite".
            String xmlFilePath = Constants.ALLBOOKROOTPATH + bookID + File.separator + "assets/xml-bin/xml.sqlite";

            // The mapping is looked up with the page id below, and each value is cast to String
            // and trimmed before it is written as folioID.
            HashMap hashMap = DBController.getInstance(mContext).getManager().getFolioAndPageIDMapping(mContext, xmlFilePath);

            // A failure of the query or the cursor ends processing of this book only; the loop
            // then moves on to the next bookID.
            try{
                // Selects every row of this book; the bookID comes from the table itself and is an
                // int, so the text holds just digits.
                String strPageTrackingTableQuery = "SELECT * FROM " + tableName +" WHERE BookId = " + bookID;
                Cursor cursor = null;
                if (!(db instanceof SQLiteDatabase))
                    cursor = db.rawQuery(strPageTrackingTableQuery, null);
                else cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, strPageTrackingTableQuery, null);
                // On a new cursor, moveToNext steps onto the first row. The do-while then visits
                // each row once, and an empty result skips the loop.
                if(cursor.moveToNext()){
                    do {
                        // Each row has its own try, so one bad row does not stop the rest of the
                        // book.
                        try{
                            // getColumnIndex returns -1 when the table has no pageID column;
                            // getInt(-1) then throws, and the inner catch skips the row.
                            int pageID = cursor.getInt(cursor.getColumnIndex("pageID"));
                            // For bookID 42, pageID 7 and a mapping value " A1 ", this runs
                            // "UPDATE t SET folioID = 'A1' WHERE BookId = 42 AND pageID = 7;". If
                            // the map has no entry for Integer 7 or is null, the trim call throws
                            // a NullPointerException and the inner catch leaves that row's folioID
                            // unchanged. Rows that share a page get the same update again, with
                            // the same result.
                            String updateQuery = "UPDATE " + tableName + " SET folioID = '" + ((String) hashMap.get(pageID)).toString().trim() + "' WHERE BookId = "+bookID +" AND pageID = "+pageID+";";
                            if (!(db instanceof SQLiteDatabase))
                                db.execSQL(updateQuery);
                            else SQLiteInstrumentation.execSQL((SQLiteDatabase) db, updateQuery);
                        }catch (Exception e){

                        }
                    }while(cursor.moveToNext());
                }
            }catch (Exception e){

            }
        }
    }

    /**
     * Collects each distinct BookId of tableName. Whatever fails, it returns a list, empty if the
     * query itself fails.
     */
    private ArrayList<Integer> getDownloadedBooks(SQLiteDatabase db, String tableName){
        ArrayList<Integer> bookIDList = new ArrayList<Integer>();
        try{
            // "distinct" means a book with many rows shows up once, so manipulateUGCData runs its
            // mapping lookup once per book.
            String strPageTrackingTableQuery = "Select distinct BookId from "+tableName;
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase))
                cursor = db.rawQuery(strPageTrackingTableQuery, null);
            else cursor = SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, strPageTrackingTableQuery, null);
            if(cursor.moveToNext()){
                do {
                    try{
                        // Column 0 is the only selected column, BookId. A row whose getInt throws
                        // is skipped, and the rest are still added.
                        bookIDList.add(cursor.getInt(0));
                    }catch (Exception e){ }
                }while(cursor.moveToNext());
            }
        }catch (java.lang.Exception e){

        }
        // Never null; callers can loop over it directly.
        return bookIDList;
    }

    /**
     * Replaces a table with a fresh one built from strCreateQuery, discarding all of its rows.
     */
    private void recreateTable(SQLiteDatabase db, String table, String strCreateQuery){
        try{
            // DROP TABLE without "if exists" throws when the table is missing. The catch below
            // then still runs the CREATE, so the method also works on a database without the
            // table.
            String dropTableQuery = "DROP TABLE "+table;
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(dropTableQuery);
            else SQLiteInstrumentation.execSQL((SQLiteDatabase) db, dropTableQuery);
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(strCreateQuery);
            else SQLiteInstrumentation.execSQL((SQLiteDatabase) db, strCreateQuery);
        }catch(Exception e){
            // Reached when DROP fails, or when CREATE fails after a successful drop. An exception
            // thrown here is not caught and propagates to the caller.
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(strCreateQuery);
            else  SQLiteInstrumentation.execSQL((SQLiteDatabase) db,strCreateQuery);
        }
    }

    /**
     * Concatenates table, column and type into one ALTER TABLE statement without quoting, so the
     * arguments must be bare identifiers and type names.
     */
    void alterColumnType(SQLiteDatabase db, String tableName, String columnName, String dataType) {
        String alter;
        try {
            alter = "ALTER TABLE " + tableName + " MODIFY COLUMN " + columnName + " " + dataType + ";";
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(alter);
            else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,alter);
        } catch (SQLException e) {
            // A SQLException is printed and not rethrown, so the caller carries on with the schema
            // as it was.
            e.printStackTrace();
        }
    }

    /**
     * This utility function checks whether a column is already present for a table and adds new column if not exists
     *
     * @param tableName
     * @param columnToAdd
     */
    void insertColumnIfNotAvailableinTable(SQLiteDatabase db, String tableName, String columnToAdd, String type) {
        // The probe only needs the SELECT to compile: SQLiteDatabase.rawQuery prepares the
        // statement and throws when the column does not exist, and no row is read. This makes the
        // call safe to repeat; once the column is there, later calls do nothing.
        try {
            // Table, column and type go into the SQL text unquoted, so they must be bare
            // identifiers and a valid SQLite type.
            String query = "SELECT " + columnToAdd + " FROM " + tableName + ";";
            if (!(db instanceof SQLiteDatabase))
                db.rawQuery(query, null);
            else SQLiteInstrumentation.rawQuery((SQLiteDatabase) db, query, null);
        } catch (Exception e) {
            // Any exception from the probe, not only an unknown column, leads to the ALTER below.
            String ADD_SOURCE_PATH = "";
            e.printStackTrace();
            // The new column has no DEFAULT, so rows that already exist read NULL in it. If the
            // table itself is missing, this ALTER fails too and that exception leaves the method
            // uncaught.
            ADD_SOURCE_PATH = "ALTER TABLE " + tableName + " ADD COLUMN " + columnToAdd + " " + type + ";";
            if (!(db instanceof SQLiteDatabase))
                db.execSQL(ADD_SOURCE_PATH);
            else SQLiteInstrumentation.execSQL((SQLiteDatabase) db,ADD_SOURCE_PATH);
        }
    }

    /**
     * Only records the name, the version and the context; no database is opened here. The helper
     * opens it on the first getReadableDatabase or getWritableDatabase call, which is when
     * onCreate or onUpgrade runs.
     */
    public BookShelfDBHandler(Context context) {
        // The null factory makes SQLiteOpenHelper use its default cursors. DATABASE_VERSION, 60,
        // is compared with the version stored in the file; a lower stored version triggers
        // onUpgrade.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Stored after super returns; this is still early enough, since the callbacks that read it
        // only run once a database is opened.
        mContext = context;
    }
}
