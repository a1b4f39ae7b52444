/*
 * A square text icon shows the sticky-note glyph in the note's own color and forwards clicks and
 * long presses to a NoteLongPressListener. As a FIBView it receives its HighlightVO through
 * setData. It keeps only the zoomable flag; zoom scale and book info are ignored.
 */
package app.highlight;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.rentalio.bookreader.views.link.FIBView;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.epubreader.R;

/**
 * The icon of a highlight's note on a PDF page. The page overlay places it at the note's x/y (page points
 * times the zoom); a click or long press goes to its listener (the page's HighlightController).
 */
public class NoteView2 extends TextView implements FIBView {
    private HighlightVO data;
    private NoteLongPressListener listener;
    private boolean zoomable;

    public NoteView2(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(PlayerUIConstants.TB_STICKYNOTE_IC_TEXT);
        // Scales the resource size by the screen density relative to BASE_DPI. For example, size
        // 24 on a screen at twice BASE_DPI gives 48 px, used for both width and height.
        int size = Math.round(getResources().getInteger(R.integer.note_highlight_ic_size)
                * getResources().getDisplayMetrics().densityDpi / PlayerUIConstants.BASE_DPI);
        setWidth(size);
        setHeight(size);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onNoteClick(NoteView2.this);
            }
        });
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) listener.onNoteLongPress(NoteView2.this);
                // Returns true, consuming the long press, only when a listener exists. With no
                // listener it returns false and the press is not consumed.
                return listener != null;
            }
        });
    }

    @Override
    public void setData(AnswerData data, boolean flag) {
        // The cast requires a HighlightVO; any other AnswerData throws ClassCastException here.
        this.data = (HighlightVO) data;
        try {
            // parseColor throws on a null or malformed color string, and the catch then falls back
            // to black.
            setTextColor(Color.parseColor(this.data.getNoteiconColor()));
        } catch (Exception e) {
            setTextColor(Color.BLACK);
        }
    }

    @Override
    public HighlightVO getData() {
        return data;
    }

    public void setListener(NoteLongPressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isZoomable() {
        return zoomable;
    }

    @Override
    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    @Override
    public void setZoomScale(float scale) {
    }

    @Override
    public void setBookInfo(DralanixFixedBook book) {
    }
}
