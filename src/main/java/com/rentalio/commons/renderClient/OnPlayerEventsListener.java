package com.rentalio.commons.renderClient;

/** Hears the reader's events; told when a book can't be opened (GlobalDataManager.eventListner). */
public interface OnPlayerEventsListener {
    void onBookLoadingFailed(Exception exception);
}
