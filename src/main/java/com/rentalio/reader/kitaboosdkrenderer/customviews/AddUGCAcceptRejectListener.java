/*
 * Callbacks for an accept/reject view: one reports a click with a flag, the highlight and its
 * list, and one carries data for a page.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import com.rentalio.customui.datamodel.HighlightVO;

import java.util.ArrayList;

public interface AddUGCAcceptRejectListener {
    void onAcceptRejectViewClicked(boolean flag, HighlightVO highlightVO, ArrayList<HighlightVO> highlightVOList);
    void onUGCAcceptRejectData(boolean isNotification, int page);
}
