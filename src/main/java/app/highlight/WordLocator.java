package app.highlight;

import android.content.Context;
import android.view.MotionEvent;

import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;

/** Finds the words (page points, from xml.sqlite) and the highlights of a PDF page under a touch. */
public class WordLocator {
    private final HighlightController controller;

    public WordLocator(Context context, HighlightController controller) {
        this.controller = controller;
    }

    /** The word whose rectangle holds the point (x, y in page points), or null. */
    public WordRectVO findWordAt(int x, int y, float zoom, ArrayList<WordRectVO> words) {
        if (words != null) {
            for (WordRectVO word : words) {
                if (word.getRect() != null && word.getRect().contains(x, y)) {
                    return word;
                }
            }
        }
        return null;
    }

    /** The page's highlight that holds the word, or null. */
    public HighlightVO findHighlightAt(MotionEvent event, WordRectVO word, float zoom) {
        PDFPage page = controller.getPage();
        if (word == null || page == null || page.getHighlightColl() == null) {
            return null;
        }
        for (HighlightVO vo : page.getHighlightColl()) {
            if (vo.getStartWordId() <= word.getWordID() && word.getWordID() <= vo.getEndWordId()) {
                return vo;
            }
        }
        return null;
    }

    /** A new, empty highlight on the page, made by the reader. */
    public HighlightVO createHighlight(PDFPage page) {
        HighlightVO vo = new HighlightVO();
        vo.setPageID(page.getPageID());
        vo.setFolioID(page.getFolioID());
        vo.setChapterName(page.getChapterName());
        vo.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
        return vo;
    }

    /** The words from startId to endId (in either order). */
    public ArrayList<WordRectVO> getWordRects(ArrayList<WordRectVO> words, int startId, int endId) {
        ArrayList<WordRectVO> rects = new ArrayList<>();
        int from = Math.min(startId, endId), to = Math.max(startId, endId);
        if (words != null) {
            for (WordRectVO word : words) {
                if (word.getWordID() >= from && word.getWordID() <= to) {
                    rects.add(word);
                }
            }
        }
        return rects;
    }
}
