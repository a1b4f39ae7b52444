package com.rentalio.bookreader.utils;

import com.rentalio.dralanix.constants.Constants;

/** Debug switches of the page image loading (ImageWorker's log lines), following the SDK's debug setting. */
public class DebugConfig {
    public static class Flags {
        public static final boolean DEBUG = Constants.IS_DEBUG_ENABLED;
    }
}
