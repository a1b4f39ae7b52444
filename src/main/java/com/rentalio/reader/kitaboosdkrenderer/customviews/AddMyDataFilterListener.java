/*
 * Callbacks for a filter panel: apply with chapters, apply with chapters and note types, or close.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import java.util.ArrayList;

public interface AddMyDataFilterListener {
    void onNoteFilterApplyButtonClicked(ArrayList<String> selectedChapterList, ArrayList<String> selectedNoteTypeList);
    void onApplyButtonClicked(ArrayList<String> selectedChapterList);

    void onFilterClose();
}
