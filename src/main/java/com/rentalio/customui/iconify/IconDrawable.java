/*
 * Draws one string of a font asset as an icon, centred in its bounds with a text size equal to the
 * bounds' height. size() turns dp into pixels and sets both the bounds and the intrinsic size,
 * while color, alpha and filter all change the one shared paint and redraw. The builder calls
 * return the same drawable, so they chain.
 */
package com.rentalio.customui.iconify;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

/** An icon drawn as a glyph of the reader's icon font, in a colour and size. */
public class IconDrawable extends Drawable {

	/** The size of an action bar icon, in dp. */
	public static final int ANDROID_ACTIONBAR_ICON_SIZE_DP = 24;

	private final Context context;
	private final String icon;
	private final TextPaint paint;
	/**
	 * This is -1 until size() is called, so the intrinsic width and height report no intrinsic
	 * size until then.
	 */
	private int size = -1;

	public IconDrawable(Context context, String icon, String fontFile) {
		this.context = context;
		this.icon = icon;
		paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		// A null or empty font file, or one Typefaces cannot load, leaves the paint's default
		// typeface.
		Typeface typeface = fontFile == null || fontFile.isEmpty() ? null : Typefaces.get(context, fontFile);
		if (typeface != null) {
			paint.setTypeface(typeface);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setUnderlineText(false);
	}

	/** Sizes the icon to the action bar's icon size. */
	public IconDrawable actionBarSize() {
		return size(ANDROID_ACTIONBAR_ICON_SIZE_DP);
	}

	/** Sets the size in dp. */
	public IconDrawable size(int dp) {
		// Density scales dp to pixels and the cast truncates, so 24 dp at density 1.5 gives 36 px
		// and bounds of 0,0,36,36.
		size = (int) (dp * context.getResources().getDisplayMetrics().density);
		setBounds(0, 0, size, size);
		invalidateSelf();
		return this;
	}

	public IconDrawable color(int color) {
		paint.setColor(color);
		invalidateSelf();
		return this;
	}

	public IconDrawable colorRes(int colorRes) {
		return color(context.getResources().getColor(colorRes));
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		paint.setTextSize(bounds.height());
		Rect textBounds = new Rect();
		paint.getTextBounds(icon, 0, icon.length(), textBounds);
		// Text bounds are measured from the baseline, so subtracting their centre puts the glyph's
		// middle at the bounds' middle; with bounds 48 high and a glyph from -36 to 0, the
		// baseline lands at 24 + 18 = 42.
		float y = bounds.exactCenterY() - textBounds.exactCenterY();
		canvas.drawText(icon, bounds.exactCenterX(), y, paint);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
