package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.widget.PopupWindow;

import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.notifier.GlobalDataManager;

/** Checks a fill-in-the-blank answer of a link against its correct answer and records the result. */
public class LinkManager {
    private DralanixFixedBook bookInfo;

    public LinkManager(Context context) {
    }

    /** The book whose page holds the links. */
    public void setBookInfo(DralanixFixedBook bookInfo) {
        this.bookInfo = bookInfo;
    }

    /** A touch on a link closes the link popup that is open (the given one, if any): no popup is shown any more. */
    public void onDismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        GlobalDataManager.getInstance().setAnyPopupVisible(false);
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
