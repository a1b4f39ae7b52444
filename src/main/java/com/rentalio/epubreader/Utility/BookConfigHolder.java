package com.rentalio.epubreader.Utility;

import com.rentalio.customui.datamodel.UserVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;

import java.util.ArrayList;

/**
 * Holds the configuration of the book that is open: whether its files are encrypted and how.
 * PlayerActivity fills it from the extras it is started with; the views and chapter loaders read it.
 */
public class BookConfigHolder {
    private static BookConfigHolder instance;
    private final BookConfig bookConfig = new BookConfig();
    private final ArrayList<ConfigEntry> entries = new ArrayList<ConfigEntry>();
    private UserBookVO book;
    private UserVO userVO;
    private String basePath;
    /** 2: a tablet in landscape shows the fixed-layout pages two per view (spreads); else one. */
    private int viewMode = 2;
    /** True when the link answers (FIB, drop-down) are shown without right/wrong marking. */
    private boolean answerHidden;
    private boolean enabled;

    public static synchronized BookConfigHolder getInstance() {
        if (instance == null) {
            instance = new BookConfigHolder();
        }
        return instance;
    }

    public BookConfig getBookConfig() {
        return bookConfig;
    }

    public BookConfig getBookData() {
        return bookConfig;
    }

    public BookConfig getBookInfo() {
        return bookConfig;
    }

    /** The open book. */
    public UserBookVO getBook() {
        return book;
    }

    public void setBook(UserBookVO book) {
        this.book = book;
    }

    /** The folder of the book's package file, which the pages' relative links start from. */
    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    /** The reader: the creator of the UGC made in the book. */
    public UserVO getUserVO() {
        return userVO;
    }

    public void setUserVO(UserVO userVO) {
        this.userVO = userVO;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public boolean isAnswerHidden() {
        return answerHidden;
    }

    public void setAnswerHidden(boolean answerHidden) {
        this.answerHidden = answerHidden;
    }

    /** Set while a page's annotations are to be loaded again; the PDF page's annotation load clears it. */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The fixed-layout pages' layout: the view mode under the name the page container reads. */
    public int getLayoutMode() {
        return viewMode;
    }

    /** The classes/users the reader's new highlights are shared with. */
    public ArrayList<ConfigEntry> getEntries() {
        return entries;
    }

    /** A class or user UGC is shared with. */
    public static class ConfigEntry {
        private final String id;

        public ConfigEntry(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static class BookConfig {
        private boolean encrypt;
        private String epubEncryptionType = "";
        private int chapterID;
        private String bookmarkPath;

        public boolean isEncrypt() {
            return encrypt;
        }

        public void setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
        }

        public String getEpubEncryptionType() {
            return epubEncryptionType;
        }

        public void setEpubEncryptionType(String epubEncryptionType) {
            this.epubEncryptionType = epubEncryptionType == null ? "" : epubEncryptionType;
        }

        /** The chapter being read. */
        public int getChapterID() {
            return chapterID;
        }

        public void setChapterID(int chapterID) {
            this.chapterID = chapterID;
        }

        /** The file the book's bookmarks are kept in. */
        public String getBookmarkPath() {
            return bookmarkPath;
        }

        public void setBookmarkPath(String bookmarkPath) {
            this.bookmarkPath = bookmarkPath;
        }
    }
}
