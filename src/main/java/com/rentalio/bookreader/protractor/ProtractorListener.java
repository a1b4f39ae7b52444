package com.rentalio.bookreader.protractor;

import com.rentalio.customui.datamodel.PentoolVO;

/** Told when a protractor on a page is updated or deleted. */
public interface ProtractorListener {

    void onProtractorUpdated(PentoolVO pentoolVO);

    void onProtractorDeleted(PentoolVO pentoolVO);
}
