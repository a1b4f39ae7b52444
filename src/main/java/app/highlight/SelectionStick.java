package app.highlight;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A handle at the start or end of the highlight being made on a PDF page. The page overlay lays it out at
 * its stick x/y/width/height; pressing it marks it touched, and the page's drag then moves that end of the
 * selection (HighlightController.onScroll).
 */
public class SelectionStick extends ImageView {
    public enum StickId {START, END}

    private StickId stickId;
    private boolean touched;
    private int stickX, stickY, stickWidth, stickHeight;

    public SelectionStick(Context context, HighlightController controller) {
        super(context);
        setScaleType(ScaleType.FIT_END);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setTouched(true);
            getParent().requestDisallowInterceptTouchEvent(true);   // the drag moves the selection's end, not the page
        }
        // the overlay below gets the drag and hands it to the controller
        return false;
    }

    public void setStickId(StickId stickId) {
        this.stickId = stickId;
    }

    public StickId getStickId() {
        return stickId;
    }

    public boolean isTouched() {
        return touched;
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    public int getStickX() {
        return stickX;
    }

    public void setStickX(int stickX) {
        this.stickX = stickX;
    }

    public int getStickY() {
        return stickY;
    }

    public void setStickY(int stickY) {
        this.stickY = stickY;
    }

    public int getStickWidth() {
        return stickWidth;
    }

    public void setStickWidth(int stickWidth) {
        this.stickWidth = stickWidth;
    }

    public int getStickHeight() {
        return stickHeight;
    }

    public void setStickHeight(int stickHeight) {
        this.stickHeight = stickHeight;
    }
}
