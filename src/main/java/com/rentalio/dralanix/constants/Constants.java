package com.rentalio.dralanix.constants;

/**
 * SDK-wide settings: debug switch, the root folder of the downloaded books and the key the bookshelf
 * database stores user passwords with.
 */
public class Constants {

    public static boolean IS_DEBUG_ENABLED = false;

    /** Folder that holds one sub-folder per downloaded book (set when a book is opened). */
    public static String ALLBOOKROOTPATH = "";

    /** Key of the password cipher of the Users table. */
    public static final String RENTALIO_ENCRYPTION_KEY_FOR_DB = "DralanixBookShelf";

    /** Web-service ids reported back to the controllers. */
    public enum SERVICETYPES {
        LOGINREQUEST
    }
}
