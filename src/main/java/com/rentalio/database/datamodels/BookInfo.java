/*
 * Holds one book's metadata and its package layout. The scalar fields have getters and setters.
 * The spine and manifest lists are created with the object and exposed only through getters, so
 * they are never null and are filled in place rather than replaced.
 */
package com.rentalio.database.datamodels;

import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;

import java.util.ArrayList;

/**
 * A book of the reader database's BOOK table (as BookDatabase stores and reads it), with the spine
 * (manifest item ids in reading order) and the manifest items of its package.
 */
public class BookInfo {

    /** An item of the package manifest. */
    public static class Manifest {
        /**
         * Both fields are public and unchecked; spine entries name a manifest item by this id.
         */
        public String id;
        public String href;
    }

    private long id;
    /**
     * Starts at EBookType.DEFAULT, so an object never given a type still returns a non-null value.
     */
    private EBookType bookType = EBookType.DEFAULT;
    private String title;
    private String author;
    private String publisher;
    private String isbn;
    private String language;
    /**
     * The getter returns this same array, so writing into it changes the book held here.
     */
    private byte[] coverImg;
    private String path;
    /**
     * Neither list has a setter; getSpineList and getManifestList return the live lists, so adding
     * to them changes this book.
     */
    private ArrayList<String> spineList = new ArrayList<String>();
    private ArrayList<Manifest> manifestList = new ArrayList<Manifest>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public EBookType getBookType() { return bookType; }
    public void setBookType(EBookType bookType) { this.bookType = bookType; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getAuthor() { return author; }
    public void setAuthor(String author) { this.author = author; }
    public String getPublisher() { return publisher; }
    public void setPublisher(String publisher) { this.publisher = publisher; }
    public String getIsbn() { return isbn; }
    public void setIsbn(String isbn) { this.isbn = isbn; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public byte[] getCoverImg() { return coverImg; }
    public void setCoverImg(byte[] coverImg) { this.coverImg = coverImg; }
    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }
    public ArrayList<String> getSpineList() { return spineList; }
    public ArrayList<Manifest> getManifestList() { return manifestList; }
}
