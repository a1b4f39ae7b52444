/*
 * Callbacks from a sticky note view; every action except dismissal receives its highlight, with
 * share adding a URI and posting adding comment text.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import com.rentalio.customui.datamodel.HighlightVO;

public interface AddStickcyNoteActionListeners {
    void onStickyNoteDismissed();
    void onDeleteClicked(HighlightVO highlightVO);
    void onShareClicked(HighlightVO highlightVO, String uri);
    void onSaveClicked(HighlightVO highlightVO);
    void onCommentPostClick(String comment, HighlightVO highlightVO);
}
