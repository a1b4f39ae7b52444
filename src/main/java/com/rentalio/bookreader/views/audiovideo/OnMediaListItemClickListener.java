/*
 * Callback used when a media list entry is chosen, and it receives that entry's Content.
 */
package com.rentalio.bookreader.views.audiovideo;

public interface OnMediaListItemClickListener {

    /**
     * The Content carries the seek time, which an implementation can use to move playback.
     */
    public void changeProgressOnMediaItemClick(Content content);
}
