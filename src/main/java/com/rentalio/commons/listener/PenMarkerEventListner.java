package com.rentalio.commons.listener;

import com.rentalio.customui.datamodel.PentoolVO;

/** Told when a pen mark is drawn, undone or picked for deletion. */
public interface PenMarkerEventListner {

    void onPenDrawCompleted(PentoolVO pentoolVO);

    void onPenUndoCompleted(PentoolVO pentoolVO);

    void onPenSelectedForDeletion(PentoolVO pentoolVO);
}
