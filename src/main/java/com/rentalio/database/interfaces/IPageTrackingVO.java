package com.rentalio.database.interfaces;


import java.util.ArrayList;

/** Reading statistics of one page: time spent, resources opened, notes and highlights made. */
public interface IPageTrackingVO {
    String getTimeSpent();

    String getAccessTimestamp();

    ArrayList<?> getResourcesOpened();

    int getTotalNotesCreated();

    int getTotalImpHightlightCreated();

    int getTotalNormalHightlightCreated();

    int getTotalNotesShared();

    int getTotalNotesReceived();

    int getTotalHighlightsShared();

    int getTotalHighlightsReceived();

    int getTotalImpHighlightsShared();

    int getTotalImpHighlightsReceived();

    String getDateTime();
}
