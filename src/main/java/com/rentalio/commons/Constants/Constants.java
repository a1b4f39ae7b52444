package com.rentalio.commons.Constants;

public class Constants {

    /** How a page marks the audio-synced word (GlobalDataManager.getHighlightType): a filled box or an underline. */
    public static final int HIGHLIGHT_RECT = 0;
    public static final int HIGHLIGHT_UNDERLINE = 1;

    /** Folder (under the app's storage) that holds the downloaded books. */
    public static final String ROOTFOLDER = "Dralanix";
    /** Keys of the reading-speed figures the page tracking keeps in dralanixSDKPreference. */
    public static final String TOTAL_TIME_SPENT = "total_time_spent";
    public static final String NUMBER_OF_CFID_READ = "number_of_cfid_read";
    public static final String CALCULATED_AVERAGE_TIME = "calculated_average_time";

    /** The storage folder that holds ROOTFOLDER (the link players set it when they resolve a book's media). */
    public static String DATA = "";

    /** Folder of the book being read; set when a book opens. */
    public static String ALLBOOKROOTPATH = "";

    /** The signed-in user's token, as the token refresh last returned it. */
    public static String CUSTOME_URL_TOKEN = "";
}
