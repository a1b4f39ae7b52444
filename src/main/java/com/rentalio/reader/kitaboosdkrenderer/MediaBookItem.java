/*
 * Immutable value holding one play-list book: its id, name, version, ISBN, whether it is audio,
 * and its thumbnail URL. It is Parcelable so it can be passed between Android components.
 * writeToParcel writes the six fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order.
 */
package com.rentalio.reader.kitaboosdkrenderer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One audio or video book of the play list handed to AudioBookActivity ("MediaPlayList").
 */
public class MediaBookItem implements Parcelable {

    private final long bookId;
    private final String bookName;
    private final String bookVersion;
    private final String isbn;
    private final boolean isAudioBook;
    private final String thumbUrl;

    public MediaBookItem(long bookId, String bookName, String bookVersion, String isbn, boolean isAudioBook, String thumbUrl) {
        this.bookId = bookId;
        this.bookName = bookName;
        this.bookVersion = bookVersion;
        this.isbn = isbn;
        this.isAudioBook = isAudioBook;
        this.thumbUrl = thumbUrl;
    }

    public long getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookVersion() {
        return bookVersion;
    }

    public String getIsbn() {
        return isbn;
    }

    public boolean isAudio() {
        return isAudioBook;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other assigns every later field the wrong value.
     */
    protected MediaBookItem(Parcel in) {
        bookId = in.readLong();
        bookName = in.readString();
        bookVersion = in.readString();
        isbn = in.readString();
        // Any non-zero byte reads as true; writeToParcel only ever writes 1 or 0.
        isAudioBook = in.readByte() != 0;
        thumbUrl = in.readString();
    }

    public static final Creator<MediaBookItem> CREATOR = new Creator<MediaBookItem>() {
        @Override
        public MediaBookItem createFromParcel(Parcel in) {
            return new MediaBookItem(in);
        }

        @Override
        public MediaBookItem[] newArray(int size) {
            return new MediaBookItem[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(bookId);
        dest.writeString(bookName);
        dest.writeString(bookVersion);
        dest.writeString(isbn);
        dest.writeByte((byte) (isAudioBook ? 1 : 0));
        dest.writeString(thumbUrl);
    }

    @Override
    public String toString() {
        // Lists all six fields; null strings show as "null".
        return "MediaBookItem{bookId=" + bookId + ", bookName=" + bookName + ", bookVersion=" + bookVersion
                + ", isbn=" + isbn + ", isAudioBook=" + isAudioBook + ", thumbUrl=" + thumbUrl + "}";
    }
}
