/*
 * Renders the bookmark button as a single icon-font glyph whose character and color show whether
 * the current location carries a bookmark. A caller supplies a BookMarkVO through setData, which
 * stores it and immediately recolors the glyph; taps are forwarded to a registered
 * BoomarkActionListner. When a BookmarkActionHandler is attached, configuration changes and
 * window-visibility changes both dismiss its popup. A configuration change sets the handler's flag
 * first so the popup closes without saving, while a visibility change clears it so the edit is
 * saved.
 */
package com.rentalio.customui.bookmark;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.epubreader.R;

public class BookMarkView extends Button implements View.OnClickListener {

	BookMarkVO bookMark;

	/**
	 * Defaults to true, so a bookmark with a non-empty title shows the "added" glyph unless a
	 * caller passes false through a two-argument setter.
	 */
	Boolean bookmarkAvailable = true;

	Context context;

	BoomarkActionListner actionListener;

	BookmarkActionHandler actionHandler;
	private Typeface typeface;

	public BookMarkView(Context context) {
		super(context);
		init(context);
	}

	public BookMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BookMarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The view registers itself as its own click listener, so every tap goes through onClick and
	 * on to whatever listener setlistner installed.
	 */
	private void init(Context context) {
		this.context = context;
		this.setAllCaps(false);

		DralanixSDKModel.getInstance().getThemeUserSettingVo();

		setOnClickListener(this);
	}

	public void destroy() {
		if (actionHandler != null) {
			actionHandler.dismiss();
		}
	}

	public BookMarkVO getData() {
		return bookMark;
	}

	public boolean isBookmarkavailable() {
		return bookmarkAvailable;
	}

	@Override
	public void onClick(View view) {
		if (actionListener != null)
			actionListener.onBookmarkTap(view);
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// The flag is set before dismiss because the handler's dialog dismiss callback reads it:
		// true makes it skip saving and skip notifying its dismiss listener.
		if (actionHandler != null) {
			actionHandler.setConfigChanged(true);
			actionHandler.dismiss();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Clearing the flag before dismissing means a popup closed by the window being hidden
		// still saves the edited title and notifies the handler's listener.
		if (actionHandler != null) {
			actionHandler.setConfigChanged(false);
			actionHandler.dismiss();
		}
	}

	/**
	 * Requires bookMark to be non-null. The glyph counts as added only when the title is non-empty
	 * and bookmarkAvailable is true; a title with no availability still gets the plain glyph.
	 */
	public void setBookMarkVisibility() {
		if (!TextUtils.isEmpty(bookMark.getBookmarkTitle())
				&& bookmarkAvailable) {
			this.setText(PlayerUIConstants.BM_IC_ADDED_TEXT);
			// Any non-empty color string from SDKManager goes straight to Color.parseColor, which
			// throws IllegalArgumentException if the string is not a valid color; an empty string
			// falls back to the fixed gray.
			if (!SDKManager.getInstance().getBookmarkIconColor().isEmpty())
				this.setTextColor(Color.parseColor(SDKManager.getInstance().getBookmarkIconColor()));
			else
				this.setTextColor(Color.parseColor("#a9a9a9"));

		} else {
			this.setText(PlayerUIConstants.BM_IC_TEXT);
			if (!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty())
				this.setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
			else
				this.setTextColor(Color.parseColor("#a9a9a9"));
		}
	}

	public void setData(BookMarkVO bookMark) {
		this.bookMark = bookMark;
		setBookMarkVisibility();
	}

	/**
	 * Stores the data and the availability flag without calling setBookMarkVisibility, so the
	 * glyph keeps its current look until a later redraw.
	 */
	public void setDataDummy(BookMarkVO bookMark, boolean bookmarkAvailable) {
		this.bookmarkAvailable = bookmarkAvailable;
		this.bookMark = bookMark;
	}

	public void setData(BookMarkVO bookMark, boolean bookmarkAvailable) {
		this.bookmarkAvailable = bookmarkAvailable;
		this.bookMark = bookMark;
		setBookMarkVisibility();
	}

	public void setlistner(BoomarkActionListner actionListener) {
		this.actionListener = actionListener;
	}

	public void setGravitytoBookmark(int gravity) {
		setGravity(gravity);
	}

	public void setmBookmarkUnavailable() {
		this.setText(PlayerUIConstants.BM_IC_TEXT);
		if (!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty())
			this.setTextColor(Color.parseColor(SDKManager.getInstance().getDefaultBookmarkIconColor()));
		else
			this.setTextColor(Color.parseColor("#a9a9a9"));
	}

	/**
	 * Assigns the bookmark action id to the view passed in, not to this button.
	 */
	public void setResourceId(View view) {
		view.setId(R.id.action_bookmark);
	}

	/**
	 * A null or empty font name falls back to the bundled default font file. The method also
	 * resets the button to the unselected glyph, background and gray color, so call setData after
	 * it to show the real state.
	 */
	public void setUpIconFonts(String font) {
		if (font != null && !font.isEmpty())
			typeface = Typefaces.get(context, font);
		else {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		}
		this.setAllCaps(false);
		this.setTypeface(typeface);
		this.setPadding(0, 0, 0, 0);
		this.setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		this.setText(PlayerUIConstants.BM_IC_TEXT);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, PlayerUIConstants.BM_IC_FONT_SIZE);
		this.setTextColor(Color.parseColor("#a9a9a9"));
		// setZ exists only from API 21, so older devices skip the elevation.
		if (Build.VERSION.SDK_INT >= 21)
			this.setZ(1);

	}
}
