package com.rentalio.database.interfaces;

import com.rentalio.database.datamodel.LinkVO;

import java.util.ArrayList;

/** Reading statistics of one page: time spent, resources opened, notes and highlights made. */
public interface IPageTrackingVO {
    String getTimeSpent();

    String getAccessTimestamp();

    ArrayList<LinkVO> getResourcesOpened();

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
