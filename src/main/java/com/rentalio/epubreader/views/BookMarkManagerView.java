/*
 * Renders a borderless, zero-padding bookmark icon button whose glyph font, text colour and size
 * come from shared settings and constants, and exposes a bookmark data object created with the
 * view. Each of the three constructors funnels into the same initialisation, so inflated and
 * code-built instances look alike.
 */
package com.rentalio.epubreader.views;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.utils.ThemeSettings;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;

/**
 * The view registers itself as its own click listener, so click handling lives in this class
 * rather than with the caller.
 */
public class BookMarkManagerView extends AppCompatButton implements View.OnClickListener{
    Context context;
    BookMarkVO bookMarkVO;
    public BookMarkManagerView(Context context) {
        super(context);
        initView(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BookMarkManagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Runs after the superclass constructor so the context is stored before applyStyle needs it
     * for font loading.
     */
    private void initView(Context context) {
        this.context = context;
        bookMarkVO = new BookMarkVO();
        setAllCaps(false);
        setOnClickListener(this);
        applyStyle();
    }

    /**
     * Prefers the configured font file and falls back to a bundled font file when none is
     * configured.
     */
    private void applyStyle() {
        String fontFilePath = Utils.getFontFilePath();
        Typeface typeFace;
        if (fontFilePath != null && !fontFilePath.isEmpty()) {
            typeFace = Typefaces.get(context, fontFilePath);
        } else {
            typeFace = Typefaces.get(context, "kitabooread.ttf");
        }
        setAllCaps(false);
        setTypeface(typeFace);
        // Removing the default button background and padding lets the glyph fill the view before
        // the unselected colour is set.
        setBackgroundDrawable(null);
        setPadding(0, 0, 0, 0);
        setText(PlayerUIConstants.BM_IC_TEXT);
        // The border colour string from the theme must be parseable by Color.parseColor, otherwise
        // this throws during construction.
        setTextColor(Color.parseColor(ThemeSettings.getInstance().getBorderColor()));
        setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);
        // Elevation is only available from API 21, so older devices skip it.
        if(Build.VERSION.SDK_INT >= 21)
            setZ(1.0f);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Returns the instance created in initView, never null after construction.
     */
    public BookMarkVO getBookMarkVO() {
        return bookMarkVO;
    }
}
