/*
 * An EditText used as a resizable text annotation box. It styles itself from SDKManager colors,
 * draws eight square resize handles while annotation editing is active, and shrinks or grows its
 * text so it fits the box. Each text or size change runs resizeText, which binary-searches a pixel
 * size between a 12sp floor and a ceiling that tracks the view height, testing each candidate with
 * SizeTester against the padded content area. Touches and text edits are forwarded to an
 * AddChildEdittextTouchEventCallback, and updateView pulls text, colors and alignment from the
 * enclosing ScalableEditText.
 */
package com.rentalio.customui.textAnnotation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;

/**
 * Acts as its own gesture listener so that long presses detected by gestureDetector reach the
 * callback; every other gesture method returns false.
 */
public class ResizeChildEditText extends EditText implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener {

    /**
     * Two fills for the handles: each handle is a white square with a smaller main-color square
     * drawn over it, leaving a white rim.
     */
    Paint mainHandlePaint,whiteHandlePaint;
    private Paint paint;
    private AddChildEdittextTouchEventCallback touchEventCallback;
    private GestureDetector gestureDetector;
    private GradientDrawable backgroundDrawable ;
    /**
     * 24dp converted to pixels with the system display metrics, e.g. 48px at density 2; public so
     * code outside this class can read it.
     */
    public float touchRadius;
    /**
     * Measuring paint for SizeTester, copied from the view's paint the first time setTypeface runs
     * and kept on the same typeface afterwards.
     */
    private TextPaint textPaint;
    private RectF layoutBounds=null;
    /**
     * Search floor in pixels, set to 12sp in setupView.
     */
    private float minTextSize;
    /**
     * Search ceiling in pixels; starts at 270 and is replaced by the view height on each size
     * change.
     */
    private float maxTextSize;
    private int maxLinesLimit;
    private SizeTester textSizeTester;
    /**
     * Content width (view width minus compound paddings) from the latest resizeText, used by
     * SizeTester as the StaticLayout wrap width.
     */
    private int layoutWidth;

    /**
     * Measures the text at a candidate size; the binary search moves toward larger sizes on a
     * negative result and toward smaller ones on a positive result.
     */
    private interface SizeTester {
        /**
         * Make best guess at text size
         *
         * @param suggestedSize
         *            Size of text to be tested
         * @param availableSpace
         *            available space in which text must fit
         * @return an integer < 0 if to small, 0 if it fits just right, and > 0
         *         if to big
         */
        public int testSize(int suggestedSize, RectF availableSpace);
    }

    /**
     * Space available for the text, reused on every resize
     */
    private final RectF measureRect = new RectF();

    private final PointF sharedPointF = new PointF();

    private final SparseIntArray textSizeCache = new SparseIntArray();

    /**
     * Line spacing multiplier
     */
    private float lineSpacingMultiplier = 1.0f;

    /**
     * Additional line spacing
     */
    private float lineSpacingExtra = 0.0f;

    /**
     * Stays false until setupView has built textSizeTester, so resizeText calls made before then
     * do nothing.
     */
    private boolean autoSizeEnabled = false;

    /**
     * Every constructor ends in setupView, so all three build the same paints, listeners and size
     * tester.
     */
    public ResizeChildEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupView(context);
    }

    public ResizeChildEditText(Context context) {
        super(context);
        setupView(context);
    }

    public ResizeChildEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Handles are drawn over the text only while SDKManager reports text annotation started
        // and Done not yet clicked.
        if (SDKManager.getInstance().isTextAnnotationStarted() && !SDKManager.getInstance().isDoneClicked()) {
                drawHandles(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Keeps layoutBounds equal to the latest layout rectangle; the null check fills it on the
        // first pass even when changed is false.
        if (layoutBounds == null) {
            layoutBounds = new RectF();
            layoutBounds.left = left;
            layoutBounds.top = top;
            layoutBounds.right = right;
            layoutBounds.bottom = bottom;
        }
        if (changed) {
            layoutBounds.left = left;
            layoutBounds.top = top;
            layoutBounds.right = right;
            layoutBounds.bottom = bottom;
        }
    }

    /**
     * Draws eight handles, at the four corners and the four edge midpoints. Each is a 15px white
     * square under a 10px main-color one; midpoint handles are 30px and 20px long, e.g. at width
     * 300 the top one spans x 140 to 170 in white and 145 to 165 in color.
     */
    private void drawHandles(Canvas canvas) {
        canvas.drawRect(0, 0, 15, 15, whiteHandlePaint);
        canvas.drawRect(0, 0, 10, 10, mainHandlePaint);

        canvas.drawRect(getWidth()/2-10, 0, getWidth()/2+20, 15, whiteHandlePaint);
        canvas.drawRect(getWidth()/2-5, 0, getWidth()/2+15, 10, mainHandlePaint);

        canvas.drawRect(0, getHeight()-15, 15, getHeight(),whiteHandlePaint);
        canvas.drawRect(0, getHeight()-10, 10, getHeight(),mainHandlePaint);

        canvas.drawRect(getWidth()-15, getHeight()/2-10, getWidth(),getHeight()/2+20,whiteHandlePaint);
        canvas.drawRect(getWidth()-10, getHeight()/2-5, getWidth(),getHeight()/2+15,mainHandlePaint);

        canvas.drawRect(getWidth()-15, 0, getWidth(),15,whiteHandlePaint);
        canvas.drawRect(getWidth()-10, 0, getWidth(),10,mainHandlePaint);

        canvas.drawRect(getWidth()/2-10, getHeight()-15, getWidth()/2+20,getHeight(),whiteHandlePaint);
        canvas.drawRect(getWidth()/2-5, getHeight()-10, getWidth()/2+15,getHeight(),mainHandlePaint);

        canvas.drawRect(getWidth()-15, getHeight()-15, getWidth(),getHeight(),whiteHandlePaint);
        canvas.drawRect(getWidth()-10, getHeight()-10, getWidth(),getHeight(),mainHandlePaint);

        canvas.drawRect(0, getHeight()/2-10, 15,getHeight()/2+20,whiteHandlePaint);
        canvas.drawRect(0, getHeight()/2-5, 10,getHeight()/2+15,mainHandlePaint);
    }

    /**
     * Takes focus in both normal and touch mode before asking for the keyboard.
     */
    public void setKeyboardOpen() {
        requestFocus();
        requestFocusFromTouch();
        showSoftKeyboard();

    }

    public void setKeyboardClose() {
        hideKeyboard();
    }

    /**
     * Hides the keyboard through this view's window token, then drops focus.
     */
    public void hideKeyboard () {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindowToken(), 0);
        clearFocus();
    }
    public void showSoftKeyboard() {
        // Asks for the keyboard only when requestFocus succeeds, because the input method is shown
        // for the focused view.
        if(requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * Recolors the single backgroundDrawable, keeping its one-pixel main-color stroke, and
     * reapplies it as the background.
     */
    public void setCustomDrawable(int color) {
        backgroundDrawable.setColor(color);
        this.setBackground(backgroundDrawable);
    }

    /**
     * Maps left to START, centre to CENTER and right to END; any other value falls back to START.
     */
    public void setCustomGravity(com.rentalio.customui.textAnnotation.TextAlignment alignment) {
        switch (alignment) {
            case LEFT_ALIGN:
                setGravity(Gravity.START);
                break;
            case CENTRE_ALIGN:
                setGravity(Gravity.CENTER);
                break;
            case RIGHT_ALIGN:
                setGravity(Gravity.END);
                break;
            default:
                setGravity(Gravity.START);
                break;
        }
    }

    /**
     * Builds all the state the view uses. Colors come from SDKManager hex strings through
     * Color.parseColor, which throws on a string it cannot parse. Focus and the keyboard are
     * requested here, so a newly created box is ready for typing.
     */
    private void setupView(Context context){
        gestureDetector = new GestureDetector(context,this);
        mainHandlePaint = new Paint();
        mainHandlePaint.setStyle(Paint.Style.FILL);
        mainHandlePaint.setStrokeWidth(15);
        mainHandlePaint.setColor(getContext().getResources().getColor(R.color.dralanix_main_color));
        whiteHandlePaint = new Paint();
        whiteHandlePaint.setStyle(Paint.Style.FILL);
        whiteHandlePaint.setStrokeWidth(15);
        whiteHandlePaint.setColor(getContext().getResources().getColor(R.color.white));
        this.setInputType(655505);
        setFocusable(true);
        requestFocus();
        requestFocusFromTouch();
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        showSoftKeyboard();
        setGravity(Gravity.START);
        backgroundDrawable=new GradientDrawable();
        backgroundDrawable.setStroke(1,getResources().getColor(R.color.dralanix_main_color));
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable.setColor(Color.parseColor(SDKManager.getInstance().getCurrentBackgroundColorOfTextAnnotation()));
        this.setBackground(backgroundDrawable);
        DisplayMetrics metrics=Resources.getSystem().getDisplayMetrics();
        touchRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0f, metrics);
        setTextColor(Color.parseColor(SDKManager.getInstance().getCurrentTextColorOfTextAnnotation()));
        // The 15px padding matches the 15px handle squares, so the text sits inside the handles.
        setPadding(15,15,15,15);
        setMinimumWidth(300);
        setMinimumHeight(100);
        int displayWidth=metrics.widthPixels;

        paint=new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);

        // using a minimum text size of 12sp here
        minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics());
        // Initial ceiling; onSizeChanged replaces it with the view height, e.g. a 200px-tall box
        // searches sizes up to 200px.
        maxTextSize = 270;

        if (maxLinesLimit == 0) {
            maxLinesLimit = -1;
        }


        /**
         * Handle text size tests
         */
        textSizeTester = new SizeTester() {
            // Allocated once and overwritten on each test.
            final RectF bounds = new RectF();

            @Override
            public int testSize(int textSize, RectF availableSpace) {
                // Measures with textPaint rather than the view's paint, so trying a size does not
                // change what is drawn.
                textPaint.setTextSize(textSize);
                String text = getText().toString();

                // getMaxLines() is -1 when no line limit is set, so the box is treated as
                // single-line only when its limit is exactly 1.
                final boolean singleline = getMaxLines() == 1;
                // Single line: the height is one line's font spacing and the width is the
                // unwrapped text width.
                if (singleline) {
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.bottom = textPaint.getFontSpacing();
                    bounds.right = textPaint.measureText(text);
                } else {
                    // Multi-line: wraps the text at layoutWidth using lineSpacingMultiplier and
                    // lineSpacingExtra, which are 1.0 and 0 in this class.
                    StaticLayout layout = new StaticLayout(text, textPaint,
                            layoutWidth, Layout.Alignment.ALIGN_NORMAL,
                            lineSpacingMultiplier, lineSpacingExtra, true);

                    // return early if we have more lines
                    if (getMaxLines() != -1
                            && layout.getLineCount() > getMaxLines()) {
                        return 1;
                    }
                    // The height is the whole wrapped layout and the width is the widest line,
                    // e.g. lines of 180 and 240px give 240.
                    bounds.bottom = layout.getHeight();
                    int maxWidth = -1;
                    for (int i = 0; i < layout.getLineCount(); i++) {
                        if (maxWidth < layout.getLineWidth(i)) {
                            maxWidth = (int) layout.getLineWidth(i);
                        }
                    }
                    bounds.right = maxWidth;
                }

                // offsetTo(0, 0) lines bounds up with measureRect, whose left and top are 0, so
                // contains() compares only width and height.
                bounds.offsetTo(0, 0);
                // Only -1 or 1 is returned, so the binary search runs until its range is empty
                // instead of stopping on an exact match.
                if (availableSpace.contains(bounds)) {
                    // may be too small, don't worry we will find the best match
                    return -1;
                }
                // else, too big
                return 1;
            }
        };
        autoSizeEnabled = true;

        // In STICKYNOTE mode the touch is consumed (true), so the EditText ignores it. Otherwise
        // the listener returns false, so normal EditText handling still runs after the keyboard,
        // callback and mode updates.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (GlobalDataManager.getInstance().getCurrMode()!= GlobalDataManager.PlayerState.STICKYNOTE) {
                    // Gestures, and so long presses, are detected only in landscape on a
                    // non-mobile device whose book mode is not landscape_one_page and whose first
                    // two activated pages both have folio IDs. This reads indexes 0 and 1 of the
                    // activated page list and casts them to PDFPage.
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            && !Utils.isDeviceTypeMobile(getContext())
                            && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")
                            && !((PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(0)).getFolioID().isEmpty() && !((PDFPage) SDKManager.getInstance().getCurrentActivatedPageList().get(1)).getFolioID().isEmpty()) {

                        gestureDetector.onTouchEvent(event);
                    }
                    showSoftKeyboard();
                    if (touchEventCallback != null) {
                        touchEventCallback.onTouchFromChild(event);
                    }
                    // Switches the SDK into text annotation mode when a touch arrives in any other
                    // mode apart from sticky note.
                    if (GlobalDataManager.getInstance().getCurrMode() != GlobalDataManager.PlayerState.MODE_TEXT_ANNOTATION) {
                        SDKManager.getInstance().setActivateTextAnnotationMode();
                    }

                    return false;
                }else {
                   return true;
                }
            }
        });


        // Reports every text change to the callback as a String, in addition to the resize driven
        // by the onTextChanged override.
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (touchEventCallback != null) {
                    touchEventCallback.onChildEdittextTextChanged(charSequence.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Resizes at once, on the calling thread.
     */
    private void scheduleResize() {
        resizeText();
    }

    private int searchTextSize(int start, int end, SizeTester sizeTester,
                               RectF availableSpace) {
        int lastBest = start;
        // The initial lastBest of start is overwritten at once by the search result.
        lastBest = binarySearchSize(start, end, sizeTester, availableSpace);
        return lastBest;
    }

    /**
     * Performs a binary search to find the best size for the text
     */
    private int binarySearchSize(int start, int end, SizeTester sizeTester,
                                 RectF availableSpace) {
        // The untested range is [lo, hi]. Example with start 10, end 20, fitting up to 16: mid 15
        // fits (lo 16), 18 is too big (hi 17), 16 fits (lo 17), 17 is too big (hi 16, lastBest
        // 16), so it returns 16. If even start is too big, hi and lastBest end at start - 1.
        int lastBest = start, lo = start, hi = end, mid = 0;
        while (lo <= hi) {
            // Because + binds tighter than >>>, this is (lo + hi) >>> 1; the unsigned shift halves
            // the sum without a negative result even if the sum overflows int.
            mid = lo + hi >>> 1;
            int midValCmp = sizeTester.testSize(mid, availableSpace);
            if (midValCmp < 0) {
                lastBest = lo;
                lo = mid + 1;
            } else if (midValCmp > 0) {
                hi = mid - 1;
                lastBest = hi;
            } else {
                return mid;
            }
        }
        // make sure to return last best
        // this is what should always be returned
        return lastBest;

    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        // Every edit resizes the text; this override runs alongside the TextWatcher added in
        // setupView.
        scheduleResize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        textSizeCache.clear();
        // onSizeChanged may be called during initial layout passing 0 as the
        // view has not yet been through layout
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            // The ceiling becomes the new height in pixels, so the search never tries sizes above
            // the box height; then the size is searched again.
            maxTextSize = h;
            scheduleResize();
        }
    }

    /**
     * Resize the text size with specified width and height
     */
    private void resizeText() {
        if (!autoSizeEnabled) {
            return;
        }
        // The content area is the view size minus compound paddings, which include the 15px
        // padding set in setupView.
        int heightLimit = getHeight() - getCompoundPaddingBottom()
                - getCompoundPaddingTop();
        layoutWidth = getWidth() - getCompoundPaddingLeft()
                - getCompoundPaddingRight();
        // Before layout the width is 0 or less, and the text size is left unchanged.
        if (layoutWidth <= 0) {
            return;
        }
        // measureRect keeps left and top at 0, so it describes only the available width and
        // height.
        measureRect.right = layoutWidth;
        measureRect.bottom = heightLimit;
        int textSize = searchTextSize((int) minTextSize, (int) maxTextSize,
                textSizeTester, measureRect);
        // COMPLEX_UNIT_PX applies the result as pixels, the same unit SizeTester measured in.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }



    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Reached only through gestureDetector, which receives events only under the landscape
        // condition in the touch listener.
        if (touchEventCallback != null) {
            touchEventCallback.onChildEdittextLongPressed();
        }
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    public void setTouchEventCallback(AddChildEdittextTouchEventCallback touchEventCallback) {
        this.touchEventCallback = touchEventCallback;
    }

    @Override
    public void setTypeface(Typeface tf) {
        // Keeps the measuring paint on the view's typeface, creating it from getPaint() on first
        // use.
        if (textPaint == null) {
            textPaint = new TextPaint(getPaint());
        }
        textPaint.setTypeface(tf);
        super.setTypeface(tf);
    }

    /**
     * Refreshes the box from the enclosing ScalableEditText, so the parent must be one or the cast
     * throws. Empty color strings fall back to SDKManager defaults, and the cursor is placed after
     * the loaded text.
     */
    public void updateView() {
        setText(((ScalableEditText)getParent()).getmEnteredText());
        setSelection(getText().length());
        if (((ScalableEditText)getParent()).getEdittextTextColor().isEmpty()) {
            setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultTextColorOfAnnoation()));
        } else {
            setTextColor(Color.parseColor(((ScalableEditText)getParent()).getEdittextTextColor()));
        }
        if (((ScalableEditText)getParent()).getEdittextBackgroundColor().isEmpty()) {
            setCustomDrawable(Color.parseColor(SDKManager.getInstance().getDefaultBackgroundColorOfTextAnnotation()));
        } else {
            setCustomDrawable(Color.parseColor(((ScalableEditText)getParent()).getEdittextBackgroundColor()));
        }
        setCustomGravity(((ScalableEditText)getParent()).getCustomTextAlignment());
    }

}
