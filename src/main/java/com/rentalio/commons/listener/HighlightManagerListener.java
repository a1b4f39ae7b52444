package com.rentalio.commons.listener;

import android.graphics.Rect;
import android.view.View;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;

/** The reader's side of highlights and sticky notes on a page: what the page tells as the reader works. */
public interface HighlightManagerListener {

    void onPagetextSelected(Rect rect, String selectedText);

    void onPagetextSelectedDictionary(ArrayList<WordRectVO> wordRects);

    void highlightDrawCompleted(HighlightVO highlightVO);

    void onHighlightTaped(HighlightVO highlightVO);

    void onNoteTaped(HighlightVO highlightVO);

    void onNoteDragged(HighlightVO highlightVO);

    void onStickynoteLongpress(View stickyNote);

    void closeDictionary();

    void closeStickyNoteOverLay(float x, float y);
}
