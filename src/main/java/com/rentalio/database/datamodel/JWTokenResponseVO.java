/*
 * Plain holder for the user's type and four reader mode settings, all kept as strings exactly as
 * set. Nothing here parses or checks them, so an unexpected mode value is stored unchanged.
 */
package com.rentalio.database.datamodel;

/** Reader defaults carried by the user's JWT token (JWTokenDetails table). */
public class JWTokenResponseVO {
    /**
     * Every field starts null, and each getter returns whatever its setter last stored, with no
     * default in between.
     */
    private String userType;
    private String readerPageMode;
    private String readerScrollingMode;
    private String readerNightMode;
    private String readerReadingMode;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getReaderPageMode() {
        return readerPageMode;
    }

    public void setReaderPageMode(String readerPageMode) {
        this.readerPageMode = readerPageMode;
    }

    public String getReaderScrollingMode() {
        return readerScrollingMode;
    }

    public void setReaderScrollingMode(String readerScrollingMode) {
        this.readerScrollingMode = readerScrollingMode;
    }

    public String getReaderNightMode() {
        return readerNightMode;
    }

    public void setReaderNightMode(String readerNightMode) {
        this.readerNightMode = readerNightMode;
    }

    public String getReaderReadingMode() {
        return readerReadingMode;
    }

    public void setReaderReadingMode(String readerReadingMode) {
        this.readerReadingMode = readerReadingMode;
    }
}
