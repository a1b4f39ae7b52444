/*
 * Holds one entry of a JSON book list as Gson maps it: a Book plus two flags, each read and set
 * through plain getters and setters.
 */
package com.rentalio.bookreader.views.link;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;


public class BookList {

    @SerializedName("book")
    @Expose
    private Book book;
    /**
     * Boxed Boolean, so a key missing from the JSON leaves null rather than false, and callers
     * must check before unboxing.
     */
    @SerializedName("classAssociation")
    @Expose
    private Boolean classAssociation;
    @SerializedName("encryption")
    @Expose
    private Boolean encryption;

    public Book getBook() {
        return book;
    }

    public void setBook(Book book) {
        this.book = book;
    }

    public Boolean getClassAssociation() {
        return classAssociation;
    }

    public void setClassAssociation(Boolean classAssociation) {
        this.classAssociation = classAssociation;
    }

    public Boolean getEncryption() {
        return encryption;
    }

    public void setEncryption(Boolean encryption) {
        this.encryption = encryption;
    }

}
