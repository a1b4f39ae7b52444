package com.rentalio.bookreader.views.link;

import android.content.Context;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.notifier.GlobalDataManager;

/** Checks a fill-in-the-blank answer of a link against its correct answer and records the result. */
public class LinkManager {
    public LinkManager(Context context) {
    }

    public boolean checkAnswer(LinkVO linkVO, String userAnswer) {
        String correct = linkVO.getUserCorrectAnswer();
        boolean right = userAnswer != null && correct != null
                && (linkVO.IsCaseSensitive() ? userAnswer.trim().equals(correct.trim())
                        : userAnswer.trim().equalsIgnoreCase(correct.trim()));
        GlobalDataManager.getInstance().setCorrectAnswer(right);
        return right;
    }
}
