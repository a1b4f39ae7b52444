package com.rentalio.dralanix.constants;

/**
 * The SDK's constants as the database and cloud code name them; they are the same values as
 * {@link com.rentalio.commons.Constants.Constants} (ALLBOOKROOTPATH set here is the one read there),
 * plus the debug switch and the key the bookshelf database stores user passwords with.
 */
public class Constants extends com.rentalio.commons.Constants.Constants {

    public static boolean IS_DEBUG_ENABLED = false;

    /** Key of the password cipher of the Users table. */
    public static final String RENTALIO_ENCRYPTION_KEY_FOR_DB = "DralanixBookShelf";

    /** The root folder the host set (DralanixSDK.setRootFolder), else ROOTFOLDER. */
    public static String getROOTFOLDER() {
        String root = com.rentalio.commons.DralanixSDKModel.getInstance().getRootFolder();
        return root == null || root.isEmpty() ? ROOTFOLDER : root;
    }

    /** Web-service ids reported back to the controllers. */
    public enum SERVICETYPES {
        LOGINREQUEST
    }
}
