/*
 * Plain holder with a getter and setter for each of its four fields and no checks, so an unset
 * bookId stays 0 and an unset string stays null.
 */
package com.rentalio.commons.datamodel;

/**
 * One book of a bulk download answer (DownloadAllBooksRequest): its id, package URL, file size and
 * content ownership.
 */
public class DownloadDeleteBookResponseVo {
    private long bookId;
    private String bookUrl;
    /**
     * Kept as text exactly as set; nothing here parses it, so any unit or format comes from
     * whoever fills it.
     */
    private String fileSize;
    private String contentOwnership;

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getContentOwnership() {
        return contentOwnership;
    }

    public void setContentOwnership(String contentOwnership) {
        this.contentOwnership = contentOwnership;
    }
}
