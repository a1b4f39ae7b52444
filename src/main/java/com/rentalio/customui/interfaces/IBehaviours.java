package com.rentalio.customui.interfaces;

/** Switches for the reader tools an action bar offers. */
public interface IBehaviours {
    IBehaviours isPentoolShowen(boolean isPentoolOnSDK);

    IBehaviours isStickyNoteShowen(boolean isStickyNoteOnSDK);
}
