package com.rentalio.commons.listener;

import com.rentalio.commons.datamodel.LinkVO;

/** A page view on screen that GlobalDataManager tells about the player's state (audio sync, marks, refresh). */
public interface PlayerStateChangedListener {
    void AudioPageRefresh(boolean blnIsStart);

    void RemoveMarkupsFromPage();

    void playerHighlightRefresh();

    void playerPageRefresh();

    void playerAudioSyncAdd(LinkVO linkVO);

    void playerAudioSyncRefresh(String pagenumber, boolean blnIsRefresh);

    void playerStateChanged();

    void refreshReviewPage();

    void AddViews();
}
