/*
 * Shows one link markup on a book page as a button. setData casts the answer data to a link
 * record, applies its text, color and background, then sizes the button from the record's markup
 * and font sizes, cutting them to two thirds in landscape. Each touch goes through a
 * GestureDetector to this view's own listener methods: a confirmed single tap reports the link to
 * the host context's click listener, and a long press reports it only when markup editing is on
 * and no audio is playing. setZoomScale later resizes the button from resource-defined sizes times
 * a scale.
 */
package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.GestureDetector.OnDoubleTapListener;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.interfaces.OnMarkupIconClicked;
import com.rentalio.epubreader.R;

import com.rentalio.bookreader.views.link.FIBView;
import com.rentalio.commons.datamodel.AnswerData;

/**
 * Acts as its own gesture and double-tap listener, so the detector built in the constructor calls
 * back into this instance.
 */
public class LinkView extends androidx.appcompat.widget.AppCompatButton implements FIBView,
        IDestroyable, OnGestureListener, OnDoubleTapListener
{

    private Context context;
    private LinkVO linkData;
    /**
     * setData always resets this to false; only setZoomable changes it, and isZoomable reads it
     * back.
     */
    private boolean zoomable = false;
    private Typeface typeface;
    /**
     * Both are recomputed by setUpIconFonts and by setZoomScale with the same formula, so the
     * button is always square before the landscape cut.
     */
    private int iconWidth, iconHeight;
    private OnMarkupIconClicked markupListener;
    private LinkManager linkManager;
    private GestureDetector gestureDetector;

    RectF parentRect = new RectF(0, 0, 0, 0);

    Paint boxPaint = new Paint();

    Paint textPaint = new Paint();


    public LinkView(Context context, LinkType linkTypeFIB)
    {
        super(context);
        this.context = context;
        // The cast throws ClassCastException unless the hosting context implements
        // OnMarkupIconClicked, so only such contexts can create this view.
        this.markupListener = (OnMarkupIconClicked) context;
        getTextSize();
        // Because this also implements OnDoubleTapListener, GestureDetector registers it for
        // double taps as well, and single taps are confirmed only after the double-tap timeout.
        this.gestureDetector = new GestureDetector(context, this);
        linkManager = new LinkManager(this.context);
    }



    /**
     * Fully transparent fill and stroke with 5 px rounded corners, since the eight radii are x and
     * y pairs for each corner, so the icon shows no box.
     */
    private GradientDrawable getAudioSyncUnSelectedBackground()
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.transparent));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        shape.setStroke(2, getResources().getColor(R.color.transparent));
        return shape;
    }

    /**
     * Selected player-icon look: filled with the main color, with a 2 px grey outline.
     */
    private GradientDrawable getMPOSelectedBackground()
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.dralanix_main_color));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        shape.setStroke(2, getResources().getColor(R.color.black_grey));
        return shape;
    }

    private GradientDrawable getMPOUnselectedBackground()
    {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.white));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        shape.setStroke(2, getResources().getColor(R.color.black_grey));
        return shape;
    }

    /**
     * Layout size, text size and padding all scale from the record's markup size and font size,
     * and the layout params set here replace any earlier ones.
     */
    private void setUpIconFonts(LinkVO linkVO)
    {
        setAllCaps(false);
        if (linkVO.getTypeface() != null)
        {
            typeface = linkVO.getTypeface();
        }
        else
        {
            typeface = Typefaces.get(context, Utils.getFontFilePath());
        }
        this.setTypeface(typeface);

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        // The float product is truncated by the cast. For example, markup size 40 on a screen
        // whose densityDpi is twice BASE_DPI gives 80 px.
        iconWidth = (int) (linkVO.getMarkupsize() * displayMetrics.densityDpi * 1.0f / (PlayerUIConstants.BASE_DPI * 1.0f));

        iconHeight = (int) (linkVO.getMarkupsize() * displayMetrics.densityDpi * 1.0f / (PlayerUIConstants.BASE_DPI * 1.0f));

        // Padding is 35 percent of the font size, truncated, so font size 20 gives 7.
        int pad = (int) (linkVO.getFontSize() * 0.35);
        setGravity(Gravity.CENTER);

        if (context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {

            // Integer arithmetic: 7 * 2 / 3 = 14 / 3 = 4.
            pad = pad * 2 / 3;

            this.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth * 2 / 3, iconHeight * 2 / 3));
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, linkVO.getFontSize() * 2 / 3);
        }
        else
        {

            this.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            this.setTextSize(TypedValue.COMPLEX_UNIT_SP, linkVO.getFontSize());
        }

        this.setPadding(pad, pad, pad, pad);
    }

    /**
     * The argument is ignored; the listener always gets this view's own link record and this view.
     */
    public void callAudioOnclick(LinkView linkView)
    {

        if (markupListener != null)
        {
            markupListener.OnMarkupClick((LinkVO) linkData, this);
        }
    }

    /**
     * Builds the same transparent background that deselectAudioSyncIcon uses, and ignores the
     * argument.
     */
    public void deselectAudioIcon(LinkView linkView)
    {

        GradientDrawable shape = new GradientDrawable();
        shape.setColor(getResources().getColor(R.color.transparent));
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{5, 5, 5, 5, 5, 5, 5, 5});
        shape.setStroke(2, getResources().getColor(R.color.transparent));
        this.setBackground(shape);
    }

    public void deselectAudioSyncIcon()
    {
        this.setBackground(getAudioSyncUnSelectedBackground());
    }

    /**
     * Resets the player icon to its play glyph in black on the white, grey-outlined background;
     * the argument is ignored.
     */
    public void deselectMPOIcon(LinkView linkView)
    {

        this.setText(PlayerUIConstants.ONLINE_VIDIEO_PLAY_IC_TEXT);
        this.setTextColor(getResources().getColor(R.color.black));
        this.setBackground(getMPOUnselectedBackground());
    }

    /**
     * Drops the link record, so getData returns null afterwards.
     */
    @Override
    public void destroy()
    {
        if (this.linkData != null)
        {
            this.linkData = null;
        }
    }

    @Override
    public AnswerData getData()
    {

        return linkData;
    }

    @Override
    public boolean isZoomable()
    {
        return zoomable;
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent)
    {

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent)
    {

        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {

        return false;
    }

    /**
     * Return values of these detector callbacks have no effect, because onTouchEvent ignores what
     * the detector returns.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY)
    {

        return true;
    }

    @Override
    public void onLongPress(MotionEvent event)
    {

        // A long press reaches the listener only while markups may be added or removed and no
        // audio is playing.
        if (SDKManager.getInstance().isAddRemoveMarkups()
                && !SDKManager.getInstance().isAudioPlaying())
        {
            markupListener.onMarkupLongPress((LinkVO) this.linkData, this);
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY)
    {

        return false;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {

    }

    /**
     * Reached only after setData has stored a record, since the type check reads it. The listener
     * gets the record whatever its type.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent)
    {
        if (markupListener != null)
        {
            LinkVO data = (LinkVO) this.linkData;
            if (data.getType().equals(LinkType.MPO_PLAYER))
            {

            }
            else if (data.getType().equals(LinkType.AUDIO_SYNC))
            {

            }
            else if (data.getType().equals(LinkType.AUDIO))
            {

            }
            markupListener.OnMarkupClick((LinkVO) this.linkData, this);
        }

        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // The detector sees every event first, and then super still handles press state and click
        // handling.
        gestureDetector.onTouchEvent(event);

        // Runs on every touch event, including moves and lifts, not only on the first touch.
        linkManager.onDismiss(null);
        return super.onTouchEvent(event);
    }

    @Override
    public void setBookInfo(DralanixFixedBook Info)
    {
        linkManager.setBookInfo(Info);
    }

    /**
     * Order matters: text, color and background come first, then setUpIconFonts sets the size, and
     * the activity-injection branch runs last so its text size, padding and gravity override the
     * generic sizing.
     */
    @Override
    public void setData(AnswerData data, boolean isLoadGSTFibs)
    {

        this.linkData = (LinkVO) data;


        setZoomable(false);

        LinkType type = ((LinkVO) linkData).getType();
        String tooltip = ((LinkVO) linkData).getTooltip();

        this.setZoomable(false);

        this.linkData = ((LinkVO) data);
        int sdkVersion = Build.VERSION.SDK_INT;
        setText(((LinkVO) data).getMarkupText());
        setTextColor(linkData.getMarkupColor());
        if (linkData.getMarkupVisibility() == View.INVISIBLE)
        {
            // Both visibility cases set the record's drawable. Below API 16 the older
            // setBackgroundDrawable is used because setBackground does not exist there.
            if (sdkVersion < 16)
            {
                setBackgroundDrawable(linkData.getDrawable());
            }
            else
            {
                setBackground(linkData.getDrawable());
            }
        }
        else
        {
            if (sdkVersion < 16)
            {
                setBackgroundDrawable(linkData.getDrawable());
            }
            else
            {
                setBackground(linkData.getDrawable());
            }
        }

        setUpIconFonts(linkData);
        // Compares the enum names ignoring case rather than the enum values.
        if (type.toString().equalsIgnoreCase(
                LinkType.ACTIVITY_INJECTION.toString()))
        {

            // The one-argument setTextSize treats the value as sp.
            setTextSize(((LinkVO) linkData).getFibmarkupSize());
            ((LinkVO) linkData).getFibmarkupSize();
            setPadding(10, 2, 2, 2);
            setGravity(Gravity.CENTER_VERTICAL);
            setSingleLine(true);

            // Disabling and then re-enabling leaves the view enabled and focusable, including in
            // touch mode.
            setEnabled(false);
            setFocusable(false);
            setFocusableInTouchMode(false);

            setEnabled(true);
            setFocusable(true);
            setFocusableInTouchMode(true);
        }

        LinkVO data2 = (LinkVO) this.linkData;
        if (data2.getType().equals(LinkType.MPO_PLAYER))
        {

        }
        else if (data2.getType().equals(LinkType.AUDIO_SYNC))
        {

        }
        else if (data2.getType().equals(LinkType.AUDIO))
        {

        }

        // When set, the link is reported as clicked right away, as if the user had tapped it.
        if (isLoadGSTFibs)
        {
            if (markupListener != null)
            {
                markupListener.OnMarkupClick((LinkVO) this.linkData, this);
            }
        }
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }

    @Override
    public void setZoomable(boolean isZoomable)
    {
        this.zoomable = isZoomable;
    }

    /**
     * Unlike setUpIconFonts, sizes come from the link_ic_size and link_ic_font_size resources
     * multiplied by scale and the load_factor resource, not from the link record.
     */
    @Override
    public void setZoomScale(float scale)
    {

        TypedValue value = new TypedValue();
        // The resource is read as a raw TypedValue with references resolved, and its float is
        // taken. fontScale is scale times that float in both orientations, so scale 2 and load
        // factor 0.5 give 1.
        getContext().getResources().getValue(R.dimen.load_factor, value, true);
        float fontScale;

        if (context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            fontScale = scale * value.getFloat();
        }
        else
        {
            fontScale = scale * value.getFloat();
        }

        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();

        iconWidth = (int) (getContext().getResources().getInteger(
                R.integer.link_ic_size)
                * fontScale * displayMetrics.densityDpi * 1.0f / (PlayerUIConstants.BASE_DPI * 1.0f));

        iconHeight = (int) (getContext().getResources().getInteger(
                R.integer.link_ic_size)
                * fontScale * displayMetrics.densityDpi * 1.0f / (PlayerUIConstants.BASE_DPI * 1.0f));
        // Truncated like the icon size: font size 20 at fontScale 1 gives 7, and landscape reduces
        // it to 4.
        int pad = (int) (getContext().getResources().getInteger(
                R.integer.link_ic_font_size)
                * fontScale * 0.35);
        setGravity(Gravity.CENTER);

        if (context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {

            pad = pad * 2 / 3;
            this.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth * 2 / 3, iconHeight * 2 / 3));
            // fontScale is a float, so this stays fractional: font size 20 at fontScale 1 gives
            // about 13.33 sp.
            this.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (getContext().getResources().getInteger(
                            R.integer.link_ic_font_size)
                            * fontScale * 2) / 3);
        }
        else
        {
            this.setLayoutParams(new RelativeLayout.LayoutParams(iconWidth, iconHeight));
            this.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    (getContext().getResources().getInteger(
                            R.integer.link_ic_font_size))
                            * fontScale);
        }

        this.setPadding(pad, pad, pad, pad);
    }

}
