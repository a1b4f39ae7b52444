package com.rentalio.epubreader.datamodel;

import com.rentalio.database.datamodels.BookInfo;
import com.rentalio.epubreader.fixedepubreader.enums.BOOK_TYPE;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.enums.EBookType;

import java.util.ArrayList;

/**
 * A book of the shelf (the server's book list and the reader database's Books/BOOK rows): the shelf book with the
 * package data the reader database keeps for it (publisher, cover image, spine and manifest).
 */
public class BookVO extends UserBookVO {
    private String publisher;
    private byte[] coverImg;
    private ArrayList<String> spineList = new ArrayList<String>();
    private ArrayList<BookInfo.Manifest> manifestList = new ArrayList<BookInfo.Manifest>();

    /** The book's format as the reader database and the book list name it; one type with the shelf's. */
    public void setBookType(BOOK_TYPE bookType) {
        setBookType(EBookType.valueOf(bookType.name()));
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public byte[] getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(byte[] coverImg) {
        this.coverImg = coverImg;
    }

    /** Manifest item ids in reading order. */
    public ArrayList<String> getSpineList() {
        return spineList;
    }

    public ArrayList<BookInfo.Manifest> getManifestList() {
        return manifestList;
    }
}
