/*
 * A plain mutable holder with no logic: each field is set and read only through its own getter and
 * setter, with no checks, copying or defaults. Whatever a caller stores is exactly what the next
 * caller reads back.
 */
package com.dralanix.reader;

/**
 * The book the host asks to open (requestOpenBook), handed to the reader as Intent extras.
 */
public class BookVO {

    private String mBookPath;
    private String mBookType;
    private String mBookDict;
    /**
     * A boxed Long that stays null until setBookID is called, so unboxing getBookID() into a long
     * throws NullPointerException for a book whose id was never set.
     */
    private Long mBookID;
    private String mBookName;
    /**
     * Boolean rather than boolean, so the unset state is null, not false. A test such as if
     * (getIsBookEncrypt()) throws NullPointerException when it was never set, while
     * Boolean.TRUE.equals(getIsBookEncrypt()) treats null as false.
     */
    private Boolean mIsBookEncrypt;
    private String mBookEncryptionType;
    private String mISBN;
    /**
     * Kept as text, not a number; nothing here parses or checks it.
     */
    private String mLastPage;
    private String mBookVersion;
    private String mSearchQuery;
    /**
     * Follows the same null-when-unset rule as mIsBookEncrypt.
     */
    private Boolean mIsSampleBook;
    private String mThumbUrl;
    private String mAcceptUrl;

    public String getBookPath() {
        return mBookPath;
    }

    public void setBookPath(String mBookPath) {
        this.mBookPath = mBookPath;
    }

    public String getBookType() {
        return mBookType;
    }

    public void setBookType(String mBookType) {
        this.mBookType = mBookType;
    }

    public String getBookDict() {
        return mBookDict;
    }

    public void setBookDict(String mBookDict) {
        this.mBookDict = mBookDict;
    }

    public Long getBookID() {
        return mBookID;
    }

    public void setBookID(Long mBookID) {
        this.mBookID = mBookID;
    }

    public String getBookName() {
        return mBookName;
    }

    public void setBookName(String mBookName) {
        this.mBookName = mBookName;
    }

    public Boolean getIsBookEncrypt() {
        return mIsBookEncrypt;
    }

    public void setIsBookEncrypt(Boolean mIsBookEncrypt) {
        this.mIsBookEncrypt = mIsBookEncrypt;
    }

    public String getBookEncryptionType() {
        return mBookEncryptionType;
    }

    public void setBookEncryptionType(String mBookEncryptionType) {
        this.mBookEncryptionType = mBookEncryptionType;
    }

    public String getISBN() {
        return mISBN;
    }

    public void setISBN(String mISBN) {
        this.mISBN = mISBN;
    }

    public String getLastPage() {
        return mLastPage;
    }

    public void setLastPage(String mLastPage) {
        this.mLastPage = mLastPage;
    }

    public String getBookVersion() {
        return mBookVersion;
    }

    public void setBookVersion(String mBookVersion) {
        this.mBookVersion = mBookVersion;
    }

    public String getSearchQuery() {
        return mSearchQuery;
    }

    public void setSearchQuery(String mSearchQuery) {
        this.mSearchQuery = mSearchQuery;
    }

    public Boolean getIsSampleBook() {
        return mIsSampleBook;
    }

    public void setIsSampleBook(Boolean mIsSampleBook) {
        this.mIsSampleBook = mIsSampleBook;
    }

    public String getThumbUrl() {
        return mThumbUrl;
    }

    public void setThumbUrl(String mThumbUrl) {
        this.mThumbUrl = mThumbUrl;
    }

    public String getAcceptUrl() {
        return mAcceptUrl;
    }

    public void setAcceptUrl(String mAcceptUrl) {
        this.mAcceptUrl = mAcceptUrl;
    }
}
