/*
 * Checks three page-data rules. Setting a page's highlights fills each highlight with words from
 * the page's word list. The link manager compares a typed answer with the link's stored answer
 * using the link's case rule, and records the result in the GlobalDataManager singleton. The fixed
 * book returns its read-aloud word infos filtered by link id.
 */
package com.rentalio.commons.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.rentalio.bookreader.views.link.LinkManager;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.WordRectVO;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What a page holds for the reader: highlights over its words, link answers, and its read-aloud words by link. */
@RunWith(RobolectricTestRunner.class)
public class PageContentTest {

    /**
     * Builds a word with only its id set; every other field keeps its default.
     */
    private static WordRectVO word(int id) {
        WordRectVO w = new WordRectVO();
        w.setWordID(id);
        return w;
    }

    @Test
    public void highlightTakesTheWordsFromItsStartToItsEndWord() {
        UserPageVO page = new UserPageVO();
        // The ids are out of order on purpose: 8, 3, 1, 5, 4. Taking the list positions from word
        // 3 to word 5 gives 3, 1, 5: three words, starting with 3 and ending with 5. A filter on
        // id values that kept list order would give 3, 5, 4 and end at 4.
        page.setWordColl(new ArrayList<>(Arrays.asList(word(8), word(3), word(1), word(5), word(4))));
        HighlightVO highlight = new HighlightVO();
        highlight.setStartWordId(3);
        highlight.setEndWordId(5);

        // Once setHighlightColl has run, the highlight holds its words, taken from the word list
        // set just before.
        page.setHighlightColl(new ArrayList<>(Arrays.asList(highlight)));

        assertEquals(3, highlight.getWordRectVos().size());
        assertEquals(3, highlight.getWordRectVos().get(0).getWordID());
        assertEquals(5, highlight.getWordRectVos().get(2).getWordID());
    }

    @Test
    public void fillInTheBlankAnswerIsCheckedWithTheLinksCaseRuleAndRecorded() {
        LinkVO link = new LinkVO();
        link.setUserCorrectAnswer("Paris");
        LinkManager manager = new LinkManager(RuntimeEnvironment.getApplication());

        // With the case rule off, " paris " matches "Paris", so surrounding spaces and case are
        // ignored. The result is also stored in the global flag.
        link.setCaseSensitive(false);
        assertTrue(manager.checkAnswer(link, " paris "));
        assertTrue(GlobalDataManager.getInstance().isCorrectAnswer());

        // With the case rule on, "paris" fails. The global flag follows the latest check and falls
        // back to false. A null answer returns false rather than throwing.
        link.setCaseSensitive(true);
        assertFalse(manager.checkAnswer(link, "paris"));
        assertFalse(GlobalDataManager.getInstance().isCorrectAnswer());
        assertFalse(manager.checkAnswer(link, null));
    }

    @Test
    public void readAloudWordsAreListedForTheirLinkOnly() {
        // The link ids are 7, 9, 7. Asking for 7 returns the first and third infos in list order.
        // An id with no words, such as 3, gives an empty list, not null.
        AudioSyncWordInfo first = new AudioSyncWordInfo();
        first.linkId = 7;
        AudioSyncWordInfo other = new AudioSyncWordInfo();
        other.linkId = 9;
        AudioSyncWordInfo second = new AudioSyncWordInfo();
        second.linkId = 7;
        DralanixFixedBook book = new DralanixFixedBook();
        book.setAudioSyncWordInfos(new ArrayList<>(Arrays.asList(first, other, second)));

        assertEquals(Arrays.asList(first, second), book._getAudioSyncWordInfosByLinkId(7));
        assertTrue(book._getAudioSyncWordInfosByLinkId(3).isEmpty());
    }
}
