package com.rentalio.commons.listener;

/** Closes the YouTube player that a page link opened. */
public interface YoutubeChangeListener {
    void closeYoutubePlayer();
}
