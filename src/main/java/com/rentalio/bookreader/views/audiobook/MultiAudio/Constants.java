package com.rentalio.bookreader.views.audiobook.MultiAudio;

/**
 * Interface of Constants
 */
public interface Constants {

    /**
     * &lt;br/&gt;&lt;br/&gt;&lt;b&gt;IS_LOG_ENABLED&lt;/b&gt;&lt;br/&gt;
     * This dictates whether to enable debug logs or not
     */
    boolean IS_LOG_ENABLED = true;
}
