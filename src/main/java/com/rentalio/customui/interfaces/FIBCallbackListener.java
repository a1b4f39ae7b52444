package com.rentalio.customui.interfaces;

import com.rentalio.commons.datamodel.LinkVO;

/** Implemented by the reader activity: stores what a reader answers in a fill-in-the-blank or drop-down. */
public interface FIBCallbackListener {

    void onSavingTheUserAnswer(LinkVO linkVO, String answer, boolean submitted);

    void setOnDropDownItemSelected(int position, long id, LinkVO linkVO, String[] options);
}
