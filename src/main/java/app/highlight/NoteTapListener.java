package app.highlight;

import com.rentalio.customui.datamodel.HighlightVO;

/** Told when a note is picked from a list of notes (the note list popup). */
public interface NoteTapListener {
    void onNoteTapped(HighlightVO vo);
}
