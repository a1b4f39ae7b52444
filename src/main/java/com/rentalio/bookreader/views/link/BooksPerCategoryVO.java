/*
 * Groups BookList entries under a category name, filled by Gson from the bookList and name keys of
 * one JSON object.
 */
package com.rentalio.bookreader.views.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BooksPerCategoryVO {

    /**
     * Starts null and stays null when the JSON has no bookList key, so check before iterating.
     */
    @SerializedName("bookList")
    @Expose
    private List<BookList> bookList = null;
    @SerializedName("name")
    @Expose
    private String name;

    public List<BookList> getBookList() {
        return bookList;
    }

    public void setBookList(List<BookList> bookList) {
        this.bookList = bookList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
