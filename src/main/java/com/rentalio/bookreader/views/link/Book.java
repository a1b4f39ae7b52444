/*
 * Holds one book as Gson reads it from JSON, each field filled from the key named in its
 * SerializedName. The fields carry Expose, so a Gson built to require it still reads them. A
 * missing key leaves id at 0 and the other fields null, and there are getters only.
 */
package com.rentalio.bookreader.views.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The "book" object of a category book list entry (BookList), as the server sends it. */
public class Book {

    @SerializedName("id")
    @Expose
    private long id;
    @SerializedName("isbn")
    @Expose
    private String isbn;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("thumbURL")
    @Expose
    private String thumbURL;
    @SerializedName("author")
    @Expose
    private String author;
    @SerializedName("formats")
    @Expose
    private List<Format> formats;

    public long getId() {
        return id;
    }

    public String getIsbn() {
        return isbn;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public String getAuthor() {
        return author;
    }

    public List<Format> getFormats() {
        return formats;
    }
}
