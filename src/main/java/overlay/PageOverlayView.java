/*
 * Lays a layer over one book page that places link, fill-in, note, annotation and selection-handle
 * child views at page coordinates scaled by a zoom factor. It also paints highlights, pen strokes
 * and read-aloud highlights on top of them. onMeasure and onLayout both get each child's rectangle
 * from computeBounds, which picks position and size by the child's exact class and the AnswerData
 * or LinkVO it carries. Touches are routed by the player mode held in the GlobalDataManager
 * singleton: pen modes go to PenToolManager, the rest go to a gesture detector and the
 * HighlightController. setPenToolManager has to run before the first draw, touch or setScale call,
 * because those use the pen manager without a null check.
 */
package overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.util.Pair;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.rentalio.commons.datamodel.AnswerData;
import com.rentalio.bookreader.views.link.FIBView;
import app.highlight.HighlightController;
import app.highlight.NoteView2;
import app.highlight.SelectionStick;
import pen.PenToolManager;

import com.rentalio.bookreader.views.link.GlossaryView;
import com.rentalio.bookreader.views.link.InlineVideoPlayer;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.bookreader.views.link.LinkView;
import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.listener.RefreshListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;

import java.util.ArrayList;

/**
 * Implementing IDestroyable lets the owner tear the view down through destroy. Implementing
 * RefreshListener lets GlobalDataManager request a redraw through refresh.
 */
public class PageOverlayView extends RelativeLayout implements IDestroyable, RefreshListener {
    /**
     * Stays null until setHighlightManager and goes back to null in destroy; most uses check for
     * null first.
     */
    private HighlightController highlightManager;
    /**
     * Multiplier from page units to view pixels, set through setScale. For example, a data x of
     * 100 at zoom 1.5 is placed at pixel 150.
     */
    private float zoom = 1f;
    /**
     * Has no default; setPenToolManager supplies it and attaches this view to it.
     */
    private PenToolManager penToolManager;
    /**
     * Shared by the audio-sync and sentence drawing; each sets its own color and alpha before
     * drawing.
     */
    private Paint paint;
    /**
     * Fed touch events only when the mode is neither pen-enabled nor pen-disabled.
     */
    private GestureDetectorCompat gestureDetector;


    public PageOverlayView(Context context) {
        super(context);
        init();
    }

    private void init() {

        // The listener is an inner class, so its callbacks reach this view's highlight controller
        // and handleHighlightTouch.
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // This starting color is replaced before every highlight draw, since both highlight
        // painters set their own color.
        paint.setColor(getContext().getResources().getColor(R.color.audio_sync_background_color));
        // Registering here is paired with removeRefreshListeners in destroy.
        GlobalDataManager.getInstance().addRefreshListeners(this);
        // With splitting off, a second finger's events go to the same target as the first finger
        // instead of to another child.
        setMotionEventSplittingEnabled(false);
    }

    /**
     * Walks the global list of (page id, RectF) sentence pairs and draws only those whose page id
     * matches the controller's page. Each entry is passed together with the following one, so
     * drawSentenceRect can join sentences that share a line.
     */
    private void drawSentenceHighlights(Canvas canvas, String currentAScolor) {

        if (GlobalDataManager.getInstance().getSentenceAsRectList() == null) {
            return;
        }

        // An empty list runs no iterations and draws nothing; the list is re-read from the
        // singleton on each pass.
        for (int i = 0; i <= GlobalDataManager.getInstance().getSentenceAsRectList().size() - 1; i++) {

            Pair pair1 = GlobalDataManager.getInstance().getSentenceAsRectList().get(i);
            Pair pair2 = null;

            // The last entry gets a null follower, so it is drawn alone.
            if (i < GlobalDataManager.getInstance().getSentenceAsRectList().size() - 1)
                pair2 = GlobalDataManager.getInstance().getSentenceAsRectList().get(i + 1);

            // The first element is unboxed as a Long and compared with the page's long id; nothing
            // is drawn without a controller.
            if (highlightManager != null && (Long) pair1.first == highlightManager.getPage().getPageID()) {

                // Alpha 100 of 255 keeps the sentence color translucent over the text.
                paint.setColor(Color.parseColor(currentAScolor));
                paint.setAlpha(100);
                drawSentenceRect(canvas, pair1, pair2);
            }
        }

    }

    /**
     * draws the highlighted rect as per the data received from the audio
     *
     * @param canvas
     */
    private void drawAudioSyncHighlight(Canvas canvas, String currentASMenucolor) {

        // Reads the single current read-aloud pair from the singleton; with no pair set, nothing
        // is drawn.
        if (GlobalDataManager.getInstance().getCurrAudioSyncRect() == null) {
            return;
        }
        long pageId = (long) GlobalDataManager.getInstance().getCurrAudioSyncRect().first;
        RectF rect = (RectF) GlobalDataManager.getInstance().getCurrAudioSyncRect().second;

        // An empty menu color falls back to the resource color, prefixed with "#" for parsing, at
        // alpha 100. A chosen color is drawn stronger, at alpha 150.
        if (currentASMenucolor.isEmpty()) {
            paint.setColor(Color.parseColor("#" + getContext().getResources().getString(R.string.highlight_read_aloud_color)));
            paint.setAlpha(100);
        } else {
            paint.setColor(Color.parseColor(currentASMenucolor));
            paint.setAlpha(150);
        }

        // A zero-width rectangle, a missing controller or another page's id skips drawing.
        if (rect != null && rect.width() > 0 && highlightManager != null && pageId == highlightManager.getPage().getPageID()) {
            // A rectangle type fills the scaled rectangle, for example (10,20,110,40) at zoom 2
            // becomes (20,40,220,80). An underline type draws only the bottom edge, and any other
            // type draws nothing.
            if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_RECT) {
                canvas.drawRect(new RectF(rect.left * zoom, rect.top * zoom,
                        rect.right * zoom, rect.bottom * zoom), paint);
            } else if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_UNDERLINE) {
                paint.setStrokeWidth(getResources().getInteger(R.integer.highlight_underline_size));
                canvas.drawLine(rect.left * zoom, rect.bottom * zoom, rect.right * zoom, rect.bottom * zoom, paint);
            }
        }
    }

    @Override
    public void destroy() {
        // Stops refresh callbacks, then releases the controller; a second call finds the
        // controller null and only unregisters again.
        GlobalDataManager.getInstance().removeRefreshListeners(this);
        if (highlightManager != null) {
            highlightManager.destroy();
            highlightManager = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // Every event's position in this view's coordinates is stored before children see it, so
        // SDKManager knows the last touch point even when a child consumes it.
        SDKManager.getInstance().setParentTouchEventX(event.getX());
        SDKManager.getInstance().setParentTouchEventY(event.getY());
        return super.dispatchTouchEvent(event);
    }

    /**
     * gets current zoom scale of the layout
     *
     * @return the current zoom scale
     */
    public float getCurrZoom() {
        return this.zoom;
    }

    /**
     * Get the {@link HighlightController} that handles the Highlights/Annotations drawings
     *
     * @return the HighlightController
     */
    public HighlightController getHighlightManager() {
        return highlightManager;
    }

    @Override
    public boolean onDragEvent(DragEvent event) {
        // Every drag event goes to the controller, and returning true keeps this view receiving
        // the rest of the drag.
        highlightManager.onDragEvent(event);
        return true;
    }

    /**
     * Draws the highlighted rect of a sentence; when the next sentence starts on the same
     * line, the rect is stretched up to the start of the next one.
     *
     * @param canvas
     * @param pair1 the sentence to draw
     * @param pair2 the following sentence, or null
     */
    private void drawSentenceRect(Canvas canvas, Pair pair1, Pair pair2) {

        // Only the RectF halves of the pairs are used; page ids were already checked by the
        // caller.
        RectF rect1 = null;
        RectF rect2 = null;

        if (pair1 != null) {
            rect1 = (RectF) pair1.second;

        }
        if (pair2 != null) {
            rect2 = (RectF) pair2.second;
        }
        RectF rect = null;

        if (pair2 != null) {

            // When both sentences start on the same top, the rectangle runs from this sentence's
            // left edge to the next sentence's left edge, covering the gap between them. For
            // example, (10,50,80,70) followed by (95,50,160,70) at zoom 1 gives (10,50,95,70).
            if (rect1.top == rect2.top) {

                rect = new RectF(rect1.left * zoom, rect2.top * zoom,
                        rect2.left * zoom, rect1.bottom * zoom);
            } else {

                // A next sentence on another line leaves this sentence's rectangle unchanged apart
                // from the zoom.
                rect = new RectF(rect1.left * zoom, rect1.top * zoom,
                        rect1.right * zoom, rect1.bottom * zoom);
            }
        } else {

            rect = new RectF(rect1.left * zoom, rect1.top * zoom,
                    rect1.right * zoom, rect1.bottom * zoom);
        }

        canvas.drawRect(rect, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Layers paint in order, so later ones cover earlier ones: stored highlights, then pen
        // strokes, then read-aloud, then sentences.
        super.onDraw(canvas);
        if (getHighlightManager() != null) {
            getHighlightManager().drawHighlights(canvas);
        }

        penToolManager.draw(canvas);

        drawAudioSyncHighlight(canvas, GlobalDataManager.getInstance().getCurrentASMenucolor());

        drawSentenceHighlights(canvas,GlobalDataManager.getInstance().getCurrentAScolor());

    }

    @Override
    protected void onLayout(boolean arg0, int arg1, int arg2, int arg3, int arg4) {

        // The layout arguments are ignored; each child goes wherever computeBounds puts it, using
        // its measured size.
        for (int i = 0; i < getChildCount(); i++) {
            Rect bounds = computeBounds(getChildAt(i), false);
            View view = getChildAt(i);


            view.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);

            FIBView fibView = null;
            // A child that is not a FIBView makes the cast throw ClassCastException, which is
            // caught and logged. That leaves fibView null, so only fill-in views receive the zoom
            // scale.
            try {
                fibView = (FIBView) getChildAt(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (fibView != null) {
                fibView.setZoomScale(zoom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view takes the full spec size whatever the spec mode is.
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(measuredWidth, measuredHeight);

        for (int i = 0; i < getChildCount(); i++) {
            Rect bounds = computeBounds(getChildAt(i), true);   // from the child's own size: its params keep it unzoomed
            // A non-negative bounds dimension makes getChildMeasureSpec return an exact spec of
            // that size, so the child is measured at its zoomed size.
            getChildAt(i).measure(getChildMeasureSpec(measuredWidth, getPaddingLeft() + getPaddingRight(), bounds.width()),
                    getChildMeasureSpec(measuredHeight, getPaddingTop() + getPaddingBottom(), bounds.height()));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Any touch on the page first clears focus, so an open text field loses focus.
        Utils.clearFocusIfAny(getContext());

        // Text annotation mode forwards the event but does not return, so the event also falls
        // through to the branches below.
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
            GlobalDataManager.getInstance().callAnnotationTouchEvent(event);
        }

        // Pen color and size are re-read from global state on every event, so a change takes
        // effect on the next move. All events are consumed.
        if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_ENABLE) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                getParent().requestDisallowInterceptTouchEvent(true);   // the stroke draws, it does not turn the page
            }
            penToolManager.setPenColor(GlobalDataManager.getInstance().getPenColor());
            penToolManager.setPenSize(GlobalDataManager.getInstance().getPenSize());
            penToolManager.preparePaint();
            penToolManager.onTouchEvent(event);
            return true;
        } else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.PEN_DISABLE) {
            // In pen-disabled mode, touches stop any stroke and are consumed without gestures or
            // highlight handling.
            penToolManager.stopDrawing();
            return true;
        } else {
            penToolManager.stopDrawing();
            // The gesture detector and the controller both see each event, so taps, long presses
            // and scrolls reach the controller as well as raw touches.
            gestureDetector.onTouchEvent(event);
            if (getHighlightManager() != null) {
                getHighlightManager().onTouchEvent(event);
            }

            // Any mode other than default and text annotation consumes the event here. In
            // highlight mode with markups enabled, the folio id is recorded and addViews runs on
            // every event of the gesture, not only on the down event.
            if (!GlobalDataManager.getInstance().isInDefaultMode() && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
                if(SDKManager.getInstance().isAddRemoveMarkups() && GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.HIGHLIGHT)
                {
                    SDKManager.getInstance().setCurrentAudioPlayingFolioID(SDKManager.getInstance().getCurrentFolioId());
                    GlobalDataManager.getInstance().addViews(true);
                }
                return true;
            }
        }
        return getHighlightManager() != null || super.onTouchEvent(event);   // a PDF page takes the touch: its long press selects
    }

    @Override
    public void refresh() {
        // postInvalidate queues the redraw on the UI thread, so refresh can be called from any
        // thread.
        postInvalidate();
    }

    public void setCustomHighlighView(HighlightActionView customHighlightActionView) {
    }

    public void setHighlightManager(HighlightController highlightManager) {
        // Links the controller back to this layout before its word locator starts; a null argument
        // throws at setPageLayout.
        this.highlightManager = highlightManager;
        highlightManager.setPageLayout(this);
        this.highlightManager.initWordLocator();
    }

    /** Puts the folio's text annotations on the overlay and lays them out at its zoom. */
    public void loadOverlay(String folioId, boolean clearViews, PageOverlayView overlay) {
        // Clearing removes every child, links and selection handles included, not only
        // annotations.
        if (clearViews) {
            overlay.removeAllViews();
        }
        // A folio with no entry yields null, so nothing is added, but the relayout below still
        // runs.
        ArrayList<ScalableEditText> annotations = SDKManager.getInstance().getAnnotationVOByFolioID().get(folioId);
        if (annotations != null) {
            for (ScalableEditText annotation : annotations) {
                // Views already on this overlay are skipped, so repeated calls add nothing twice.
                // A view on another parent is detached first, because addView throws
                // IllegalStateException for a child that already has a parent.
                if (annotation.getParent() != overlay) {
                    if (annotation.getParent() != null) {   // still on the view of the page shown before
                        ((android.view.ViewGroup) annotation.getParent()).removeView(annotation);
                    }
                    overlay.addView(annotation);
                }
            }
        }
        // requestLayout makes computeBounds place the new annotations at the current zoom.
        overlay.requestLayout();
        overlay.invalidate();
    }

    public void setPenToolManager(PenToolManager penToolManager) {
        this.penToolManager = penToolManager;
        // Attaching before preparePaint gives the pen manager this view to draw into.
        penToolManager.attachView(this);
        this.penToolManager.preparePaint();
    }

    public void setScale(float scale) {
        // Only stores the scale and hands it on to the pen and highlight managers. Children and
        // drawings pick it up on the next layout and draw pass.
        this.zoom = scale;
        penToolManager.setZoom(scale);
        if (getHighlightManager() != null)
            getHighlightManager().setZoom(scale);
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent event) {
            Log.d("Gestures", "onDown: " + event.toString());
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (e != null)
                Log.d("Gestures", "onSingleTapConfirmed: " + e.toString());

            if (getHighlightManager() != null) {
                getHighlightManager().setNavigationMode(e);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            // A long press goes through the same checks as handleHighlightTouch.
            handleHighlightTouch(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            // e1 can be null when the detector missed the down event; such scrolls are consumed
            // but not forwarded.
            if (e1 != null) {
                Log.d("Gestures", "onScroll: " + e1.toString() + "-------" + e2.toString());

                if (getHighlightManager() != null) {
                    getHighlightManager().onScroll(e1, e2, distanceX, distanceY);
                }
            }
            return true;
        }


    }

    /**
     * Returns the child's rectangle in this view's pixels. Positions use zoom, while sizes use
     * localZoom, which is 1 for fill-in views that are neither zoomable nor flexible, so those
     * move with the page but keep their size. forMeasurement chooses the layout-params size over
     * the measured size. Class checks use exact class equality, so a subclass falls to the generic
     * branch.
     */
    private Rect computeBounds(View child, boolean forMeasurement) {

        FIBView fibLink = null;
        AnswerData data;
        float localZoom = zoom;
        // Only FIBView children carry AnswerData; any other child leaves data null and is
        // positioned by its layout margins.
        try {
            fibLink = (FIBView) child;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fibLink != null) {
            data = fibLink.getData();
            if (!fibLink.isZoomable() && !data.isFlexible()) {
                localZoom = 1;
            }
        } else {
            data = null;
        }

        LayoutParams param = (LayoutParams) child.getLayoutParams();
        int startX, startY;
        int width;
        int height;

        // Width is scaled here and height below, for both sources. For example, params of 200x40
        // at localZoom 1.5 give 300x60.
        if (forMeasurement) {
            width = (int) (param.width * localZoom);
            height = param.height;
        } else {
            width = (int) (child.getMeasuredWidth() * localZoom);
            height = child.getMeasuredHeight();
        }

        height = (int) (height * localZoom);

        if (data != null) {

            if (child.getClass().equals(LinkEditFIBView.class) || child.getClass().equals(LinkDropDownViewer.class)) {

                // Fill-in positions use the full zoom even when their size does not scale.
                startX = (int) (data.getX() * zoom);
                startY = (int) (data.getY() * zoom);

                if (child.getClass().equals(LinkEditFIBView.class)) {
                    LinkEditFIBView linkEditFIBView = (LinkEditFIBView) child;
                    // Each measure and layout pass rewrites this edit view's top in the global
                    // link-margin map, keyed by its link id.
                    GlobalDataManager.getInstance().getLinkMargin().put(linkEditFIBView.getData().getLinkID(), startY);
                }

            } else {
                startX = (int) (data.getX() * zoom);
                startY = (int) (data.getY() * zoom);

            }
        } else {
            // Children without data are placed by their margins, scaled by zoom.
            startX = (int) (param.leftMargin * zoom);
            startY = (int) (param.topMargin * zoom);
        }

        int endX, endY;

        // NoteView2 is handled in the else branch below; every other class picks its end point
        // here.
        if (!child.getClass().equals(NoteView2.class)) {
            if (child.getClass().equals(InlineVideoPlayer.class)) {
                startX = (int) (data.getX() * zoom);
                startY = (int) (data.getY() * zoom);

                // The box string is split on ";", and its third and fourth fields are the width
                // and height, truncated to whole numbers. For example, "10;20;120.7;30" at
                // localZoom 2 gives 240x60. A box with fewer than four fields throws
                // ArrayIndexOutOfBoundsException.
                String box = ((LinkVO) data).getBox();
                String strPos[] = box.split(";");
                float boxWidth = (int) Float.parseFloat(strPos[2]);
                float boxHeight = (int) Float.parseFloat(strPos[3]);
                endX = (int) (startX + (boxWidth * localZoom));
                endY = (int) (startY + (boxHeight * localZoom));
            } else if (child.getClass().equals(LinkVideoView.class)) {

                startX = (int) (data.getX() * zoom);
                startY = (int) (data.getY() * zoom);

                String box = ((LinkVO) data).getBox();
                String strPos[] = box.split(";");
                // Here the box size is multiplied by the current zoom and again by localZoom
                // below. A width of 100 at zoom 2 and localZoom 2 therefore spans 400 pixels, or
                // 200 when localZoom is 1.
                float boxWidth = (int) (Float.parseFloat(strPos[2])) * getCurrZoom();
                float boxHeight = (int) (Float.parseFloat(strPos[3])) * getCurrZoom();
                float minWidthHeight = Math.min(boxWidth, boxHeight);

                int density = getContext().getResources().getDisplayMetrics().densityDpi;

                float iconWidthRatio = getContext().getResources().getInteger(R.integer.link_ic_size) / PlayerUIConstants.BASE_DPI;
                float iconHeightRatio = getContext().getResources().getInteger(R.integer.link_ic_size) / PlayerUIConstants.BASE_DPI;

                endX = (int) (startX + (boxWidth * localZoom));
                endY = (int) (startY + (boxHeight * localZoom));
            } else if (child.getClass().equals(SelectionStick.class)) {

                // Selection handles carry their own pixel coordinates, so no zoom is applied.
                SelectionStick ss = (SelectionStick) child;
                startX = ss.getStickX();
                startY = ss.getStickY();
                endX = startX + ss.getStickWidth();
                endY = startY + ss.getStickHeight();
            } else if (child.getClass().equals(LinkDropDownViewer.class)) {
                // The drop-down keeps the start point set earlier from its data and takes its size
                // from the box.
                String box = ((LinkVO) data).getBox();
                String strPos[] = box.split(";");
                float boxWidth = (int) Float.parseFloat(strPos[2]);
                float boxHeight = (int) Float.parseFloat(strPos[3]);
                endX = (int) (startX + (boxWidth * localZoom));
                endY = (int) (startY + (boxHeight * localZoom));
            } else if (child.getClass().equals(LinkEditFIBView.class)) {
                String box = ((LinkVO) data).getBox();
                String strPos[] = box.split(";");
                float boxWidth = (int) Float.parseFloat(strPos[2]);
                float boxHeight = (int) Float.parseFloat(strPos[3]);
                endX = (int) (startX + (boxWidth * localZoom));
                endY = (int) (startY + (boxHeight * localZoom));
            } else if (child.getClass().equals(ScalableEditText.class)) {
                ScalableEditText editText = (ScalableEditText) child;
                // The stored point is the center, so half the zoomed size is subtracted. For
                // example, x1 100, width 50 at zoom 2 gives 150 to 250.
                startX = (int) (editText.getX1() * zoom);
                startY = (int) (editText.getY1() * zoom);
                width = (int) (editText.getCustomWidth() * zoom);
                height = (int) (editText.getCustomHeight() * zoom);
                startX = (startX - (width / 2));
                startY = (startY - (height / 2));
                endX = startX + width;
                endY = startY + height;
                // A stored updated rectangle replaces all of this and is used as pixels, without
                // zoom.
                if (editText.getUpdatedRect() != null) {

                    startX = (int) editText.getUpdatedRect().left;
                    startY = (int) editText.getUpdatedRect().top;
                    endX = (int) editText.getUpdatedRect().right;
                    endY = (int) editText.getUpdatedRect().bottom;
                }

            } else if (child.getClass().equals(CustomFloatingActionButton.class)) {
                CustomFloatingActionButton floatingActionButton = (CustomFloatingActionButton) child;
                // Centered on its stored point like the text annotation, without any
                // updated-rectangle override.
                startX = (int) (floatingActionButton.getX1() * zoom);
                startY = (int) (floatingActionButton.getmY1() * zoom);
                width = (int) (floatingActionButton.getCustomWidth() * zoom);
                height = (int) (floatingActionButton.getCustomHeight() * zoom);
                startX = (startX - (width / 2));
                startY = (startY - (height / 2));
                endX = startX + width;
                endY = startY + height;
            } else if (child.getClass().equals(GlossaryView.class)) {
                String box = ((LinkVO) data).getBox();
                String strPos[] = box.split(";");
                float boxWidth = (int) Float.parseFloat(strPos[2]);
                float boxHeight = (int) Float.parseFloat(strPos[3]);
                startX = (int) (data.getX() * zoom);
                // Glossary areas sit 2 pixels below the zoomed point, and their box size scales
                // with zoom rather than localZoom.
                startY = (int) ((data.getY() * zoom) + 2);
                endX = (int) (startX + (boxWidth * zoom));
                endY = (int) (startY + (boxHeight * zoom));
            } else {
                // Any other class spans its computed size from its start point.
                endX = startX + width;
                endY = startY + height;
            }
        } else {
            // Notes are centered on their data point, but a note with highlighted text is pinned
            // to the left edge at x 0.
            startX = (int) (data.getX() * zoom) - (width / 2);
            if (!((NoteView2) child).getData().getHighlightedData().equalsIgnoreCase("")) {
                startX = 0;
            }
            startY = (int) (data.getY() * zoom) - (height / 2);
            endX = startX + width;
            endY = startY + height;
        }

        // Link views replace whatever bounds the branches above produced.
        if (child.getClass().equals(LinkView.class)) {
            LinkVO linkVO = (LinkVO) data;
            String box = linkVO.getBox();
            String strPos[] = box.split(";");
            float linkWidth = (int) Float.parseFloat(strPos[2]);
            float linkHeight = (int) Float.parseFloat(strPos[3]);

            // Links stored with a 1x1 box get a fixed-size area
            if (data.getX() <= 1 && data.getY() <= 1 && linkWidth == 1 && linkHeight == 1) {
                // The area is a 46-unit square scaled by localZoom, for example 92 pixels at
                // localZoom 2.
                startX = (int) (data.getX() * zoom);
                startY = (int) (data.getY() * zoom);

                endX = (int) (startX + (46 * localZoom));
                endY = (int) (startY + (46 * localZoom));
            } else {
                // The type's string form is compared ignoring case, and for this type the box is
                // scaled by the full zoom.
                if (data.getType().toString().equalsIgnoreCase("mpo")) {
                    startX = (int) (data.getX() * zoom);
                    startY = (int) (data.getY() * zoom);

                    endX = (int) (startX + (linkWidth * zoom));
                    Log.d("scale", "" + localZoom);
                    endY = (int) (startY + (linkHeight * zoom));
                } else if (linkWidth <= 45 || linkHeight <= 45) {

                    // A box 45 units or smaller on either side keeps the child's own size from
                    // earlier in this method and is anchored at its data point.
                    if (data.isFlexible() || linkVO.getAlpha().equalsIgnoreCase("0")) {
                        startX = (int) (data.getX() * zoom);
                        startY = (int) (data.getY() * zoom);
                    } else {
                        startX = (int) (data.getX() * zoom);
                        startY = (int) (data.getY() * zoom);
                    }
                    endX = startX + width;
                    endY = startY + height;
                } else {
                    if (data.isFlexible()) {
                        // Flexible links take their box size, scaled by localZoom.
                        startX = (int) (data.getX() * zoom);
                        startY = (int) (data.getY() * zoom);

                        endX = (int) (startX + (linkWidth * localZoom));
                        endY = (int) (startY + (linkHeight * localZoom));
                    } else {
                        // Other large links start half the child's own size beyond the data point.
                        // For example, data x 100 at zoom 2 with width 40 gives 220 to 260.
                        startX = ((int) (data.getX() * zoom) + (width / 2));
                        startY = (int) (data.getY() * zoom) + (height / 2);
                        endX = startX + width;
                        endY = startY + height;
                    }
                }
            }
        }
        return new Rect(startX, startY, endX, endY);
    }

    public void handleHighlightTouch(MotionEvent event) {
        // Page taps reach the controller only when highlighting is enabled and the mode is neither
        // pen-enabled nor sticky note.
        if (SDKManager.getInstance().isHighlightEnable() && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.PEN_ENABLE && GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.STICKYNOTE) {
            if (getHighlightManager() != null) {
                getHighlightManager().onPageTap(event);
            }
        }
    }
}
