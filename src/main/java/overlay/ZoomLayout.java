package overlay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import listener.ViewActionListener;

/**
 * A layout whose first child (the page spread) zooms with a pinch (1x to 4x) and pans while zoomed. Subclasses
 * hear each scale step ({@link #onScaleChanged}) and the end of a pinch ({@link #onScaleEnd}).
 */
public abstract class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    protected final ViewActionListener actionListener;
    private final ScaleGestureDetector scaleDetector;
    private float mScale = 1f;
    private float lastX, lastY;

    public ZoomLayout(Context context, ViewActionListener listener) {
        this(context, null, 0, listener);
    }

    public ZoomLayout(Context context, AttributeSet attrs, ViewActionListener listener) {
        this(context, attrs, 0, listener);
    }

    public ZoomLayout(Context context, AttributeSet attrs, int defStyle, ViewActionListener listener) {
        super(context, attrs, defStyle);
        actionListener = listener;
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    public float getmScale() {
        return mScale;
    }

    /** Zooms the page to scale (kept within 1x..4x) around the focus point, as a pinch does. */
    public void setScale(float scale, float focusX, float focusY) {
        View child = getChildAt(0);
        mScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (child != null) {
            child.setPivotX(focusX);
            child.setPivotY(focusY);
            child.setScaleX(mScale);
            child.setScaleY(mScale);
            if (mScale == MIN_SCALE) {
                child.setTranslationX(0);
                child.setTranslationY(0);
            }
            onScaleChanged(child);
        }
    }

    protected abstract void onScaleChanged(View v);

    protected abstract void onScaleEnd(View v);

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        setScale(mScale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (getChildAt(0) != null) {
            onScaleEnd(getChildAt(0));
        }
    }

    /** Takes the touch for a pinch, or for a drag while zoomed; a plain swipe at 1x goes to the pager. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        lastX = ev.getX();
        lastY = ev.getY();
        return ev.getPointerCount() > 1 || mScale > MIN_SCALE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        View child = getChildAt(0);
        if (child != null && mScale > MIN_SCALE && ev.getPointerCount() == 1
                && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float maxX = child.getWidth() * (mScale - 1) / 2, maxY = child.getHeight() * (mScale - 1) / 2;
            child.setTranslationX(Math.max(-maxX, Math.min(maxX, child.getTranslationX() + ev.getX() - lastX)));
            child.setTranslationY(Math.max(-maxY, Math.min(maxY, child.getTranslationY() + ev.getY() - lastY)));
        }
        lastX = ev.getX();
        lastY = ev.getY();
        return true;
    }
}
