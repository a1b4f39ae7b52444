package com.rentalio.commons.listener;

/** The note tool SDKManager tells when the configuration (orientation, size) of the reader changes. */
public interface NoteClickListener {
    void onConfigurationChanged();
}
