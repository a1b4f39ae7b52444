/*
 * Shows an HTML page from a path or URL in a draggable overlay window drawn over other apps, with
 * a small round bubble for the minimized state. onCreate adds two overlay windows to the
 * WindowManager: the bubble (added hidden) and the panel holding the WebView (added visible). Each
 * start intent can load a new path and always brings the panel back by acting as a tap on the
 * bubble. The minimize button and the static minimize methods swap the two views, while the close
 * button removes both windows and stops the service. Static fields let the static methods reach
 * the views and layout params of the running instance.
 */
package com.rentalio.bookreader.views.floatinghtmlview;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;

/**
 * Both windows use FLAG_NOT_FOCUSABLE, so they never take key focus.
 */
public class FloatingHTMLViewService extends Service implements View.OnClickListener {

    /**
     * Static so that minFloatingHTMLPopUP and forceMinimize can move or swap views without a
     * service reference.
     */
    private static WindowManager windowManager;
    private static View mFloatingView;
    private static TextView mFloatingMarkup;
    public static boolean isFloatingViewVisible = false;
    private static WebView mWebView;
    private static TextView mMinBtn;
    WindowManager.LayoutParams view_params;
    /**
     * Offsets of the bubble; with BOTTOM|LEFT gravity, y counts upward from the bottom edge.
     */
    static WindowManager.LayoutParams markup_params;
    private View mTopBar;
    private TextView mMoveBtn;
    private View.OnTouchListener mDragListener;
    private TextView mCloseBtn;
    private String mPath;
    private IBinder mWindowToken;
    private Typeface _typeFace;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        addFloatingMarkup();

        addFloatingView();

    }

    /**
     * Builds the minimized bubble as an icon-font TextView and attaches it to the window hidden,
     * so only the panel shows at first.
     */
    private void addFloatingMarkup() {
        Typeface tf = Typefaces.get(FloatingHTMLViewService.this, getResources().getString(R.string.dralanix_font_file_name));
        mFloatingMarkup = new TextView(this);
        mFloatingMarkup.setAllCaps(false);
        mFloatingMarkup.setTypeface(tf);
        mFloatingMarkup.setBackgroundResource(R.drawable.floating_icon_bg);
        mFloatingMarkup.setText(PlayerUIConstants.OS_LINK_IC_ACTIVITY_TEXT);
        mFloatingMarkup.setTextColor(PlayerUIConstants.OS_LINK_IC_ACTIVITY_UNSELECTED_FC);
        // The icon size comes from an integer resource plus 5 sp, which makes it larger than the
        // glossary link icon it shares a size with.
        mFloatingMarkup.setTextSize(TypedValue.COMPLEX_UNIT_SP, getResources().getInteger(R.integer.glossary_link_ic_font_size) + 5);
        // Below API 26 the legacy TYPE_PHONE overlay type is used; from API 26 apps may only add
        // TYPE_APPLICATION_OVERLAY windows.
        markup_params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                (android.os.Build.VERSION.SDK_INT < 26) ? WindowManager.LayoutParams.TYPE_PHONE :
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        mFloatingMarkup.setPadding(25, 25, 25, 25);
        markup_params.gravity = Gravity.BOTTOM | Gravity.LEFT;
        markup_params.x = 0;
        markup_params.y = 100;

        mFloatingMarkup.setOnClickListener(this);

        mFloatingMarkup.setOnTouchListener(new View.OnTouchListener() {
            private int startParamX;
            private int startParamY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // DOWN returns true, so the view's own click handling never starts; taps are
                    // reported only through the check on UP.
                    case MotionEvent.ACTION_DOWN:
                        startParamX = markup_params.x;
                        startParamY = markup_params.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        // The travel is measured on the window offsets, not the finger; for
                        // example a 10 px drag gives dx = -10, under the 15 px limit, so it counts
                        // as a tap.
                        int dx = startParamX - markup_params.x;
                        int dy = startParamY - markup_params.y;
                        if (Math.abs(dx) < 15 && Math.abs(dy) < 15){
                            mFloatingMarkup.callOnClick();
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        markup_params.x = startParamX + (int) (endRawX - startRawX);
                        // The y delta is subtracted because the bubble is anchored to the bottom:
                        // a finger moving 40 px down turns y = 100 into y = 60.
                        markup_params.y = startParamY - (int) (endRawY - startRawY);
                        windowManager.updateViewLayout(mFloatingMarkup, markup_params);
                        return true;
                }
                return false;
            }
        });
        mFloatingMarkup.setVisibility(View.GONE);
        windowManager.addView(mFloatingMarkup, markup_params);
    }

    /**
     * Inflates the panel, wires its close, minimize and drag controls, sets up the WebView and
     * shows the window centered on screen.
     */
    private void addFloatingView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        mFloatingView = inflater.inflate(R.layout.htmlwrap_floating_view, null);
        mCloseBtn = (TextView) mFloatingView.findViewById(R.id.close_btn);
        mCloseBtn.setOnClickListener(this);
        setupFont(mCloseBtn, PlayerUIConstants.TG_CLOSE_IC_TEXT, PlayerUIConstants.HTML_WINDOW_IC_SELECTED_TEXT_COLOR);

        mMinBtn = (TextView) mFloatingView.findViewById(R.id.min_btn);
        mMinBtn.setOnClickListener(this);

        setupFont(mMinBtn, PlayerUIConstants.HTML_WINDOW_MINIMIZE_IC_TEXT, PlayerUIConstants.HTML_WINDOW_IC_SELECTED_TEXT_COLOR);

        // One listener is shared by the top bar and the move button, so dragging either one moves
        // the whole panel.
        mDragListener = new View.OnTouchListener() {
            private int startParamX;
            private int startParamY;
            private float startRawX;
            private float startRawY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startParamX = view_params.x;
                        startParamY = view_params.y;
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        view_params.x = startParamX + (int) (endRawX - startRawX);
                        // Unlike the bubble, the panel uses CENTER gravity, so y grows downward
                        // and the finger delta is added.
                        view_params.y = startParamY + (int) (endRawY - startRawY);
                        windowManager.updateViewLayout(mFloatingView, view_params);
                        return true;
                }
                return false;
            }
        };

        mTopBar = mFloatingView.findViewById(R.id.top_bar);
        mTopBar.setOnTouchListener(mDragListener);
        mMoveBtn = (TextView) mFloatingView.findViewById(R.id.move_btn);
        setupFont(mMoveBtn, PlayerUIConstants.HTML_WINDOW_DRAG_IC_TEXT, getResources().getColor(R.color.dralanix_main_color));
        mMoveBtn.setOnTouchListener(mDragListener);
        mWebView = (WebView) mFloatingView.findViewById(R.id.web_view);
        setUpWebView();
        // Setting the layout parameters
        view_params = new WindowManager.LayoutParams(
                getResources().getInteger(R.integer.html_window_width),
                getResources().getInteger(R.integer.html_window_height),
                (android.os.Build.VERSION.SDK_INT < 26) ? WindowManager.LayoutParams.TYPE_SYSTEM_ERROR :
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        view_params.gravity = Gravity.CENTER;
        markup_params.x = 30;
        markup_params.y = 100;
        //Add the view to the window
        windowManager.addView(mFloatingView, view_params);
        isFloatingViewVisible = true;
    }

    /**
     * Uses the font at Utils.getFontFilePath(); when that is null or empty it falls back to a
     * fixed font file. Text is set at 18 sp.
     */
    private void setupFont(TextView tv, String txt, int color) {
        String fontFilePath = Utils.getFontFilePath();
        if (fontFilePath == null || fontFilePath.isEmpty())
            _typeFace = Typefaces.get(FloatingHTMLViewService.this, "kitabooread.ttf");
        else
            _typeFace = Typefaces.get(FloatingHTMLViewService.this, fontFilePath);
        tv.setAllCaps(false);
        tv.setTypeface(_typeFace);
        tv.setText(txt);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    }

    /**
     * The three branches match the close button, minimize button and bubble by identity; each one
     * checks for null first because the views can already be released.
     */
    @Override
    public void onClick(View arg0) {
        // Close removes both windows and nulls the view fields before stopSelf, so onDestroy finds
        // them null and does not remove them a second time.
        if (mCloseBtn != null && arg0 == mCloseBtn) {
            mFloatingView.setVisibility(View.GONE);
            mWebView.reload();
            windowManager.removeView(mFloatingMarkup);
            windowManager.removeView(mFloatingView);
            mFloatingMarkup = null;
            mFloatingView = null;
            stopSelf();
        } else if (mMinBtn != null && arg0 == mMinBtn) {
            minFloatingHTMLPopUP();
        } else if (mFloatingMarkup != null && arg0 == mFloatingMarkup) {
            mFloatingMarkup.setVisibility(View.GONE);
            mFloatingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static so other code can minimize the panel. Each step checks for null so the method does
     * nothing harmful after close.
     */
    public static void minFloatingHTMLPopUP() {
        if (mWebView != null)
            mWebView.reload();
        if (mFloatingMarkup != null)
            mFloatingMarkup.setVisibility(View.VISIBLE);
        if (mFloatingView != null)
            mFloatingView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Removes only the windows still attached; after close both fields are null and nothing is
        // removed here.
        if (mFloatingMarkup != null)
            windowManager.removeView(mFloatingMarkup);
        if (mFloatingView != null)
            windowManager.removeView(mFloatingView);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A page is only loaded when the path differs from the last one, ignoring case. On the
        // first intent mPath is null, equalsIgnoreCase returns false, and the page loads.
        if (intent != null && intent.hasExtra("path") && !intent.getStringExtra("path").equalsIgnoreCase(mPath)) {
            mPath = intent.getStringExtra("path");
            mWebView.loadUrl(mPath);
        }
        // Acts as a tap on the bubble, so each start intent shows the panel again, even when the
        // same path is sent twice.
        if (mFloatingMarkup != null)
            mFloatingMarkup.callOnClick();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * JavaScript is on, and a plain WebViewClient keeps links inside this WebView. File access is
     * allowed so file paths can load, but file pages cannot read other files or other origins
     * through scripts.
     */
    private void setUpWebView() {
        WebViewClient webViewClient = new WebViewClient();
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setInitialScale(100);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(webViewClient);
    }

    /**
     * Always minimizes first, with y = 0, and then applies the given visibility to the bubble
     * only.
     */
    public void setVisibility(int visibility) {
        forceMinimize(0);
        if (mFloatingMarkup != null) {
            mFloatingMarkup.setVisibility(visibility);
        }
    }

    /**
     * Minimizes through the minimize button's click handler, then moves the bubble according to y
     * and the screen orientation.
     */
    public static void forceMinimize(int y) {

        if (mMinBtn != null){
            mMinBtn.callOnClick();
        }
        // In landscape with y = 0, the bubble snaps to the bottom-left corner.
        if (GlobalDataManager.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE && y == 0) {
            if (mFloatingMarkup != null) {
                markup_params.x = 0;
                markup_params.y = 0;
                windowManager.updateViewLayout(mFloatingMarkup, markup_params);
            }
        }
        // A positive y is a lower limit: with y = 200 and the bubble at 100 it moves to x = 0, y =
        // 200, while a bubble at 300 stays where it is.
        if (y > 0 && mFloatingMarkup != null && markup_params.y < y) {
            markup_params.x = 0;
            markup_params.y = y;
            windowManager.updateViewLayout(mFloatingMarkup, markup_params);
        }
    }
}
