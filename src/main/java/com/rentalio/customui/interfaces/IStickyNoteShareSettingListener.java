package com.rentalio.customui.interfaces;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.UserClassVO;

/** Implemented by the reader activity: saves a note or highlight with the class it is shared with. */
public interface IStickyNoteShareSettingListener {

    void onStickyNoteDataSaveToDataBase(HighlightVO highlight, UserClassVO selectedClass);
}
