/*
 * A bookmark icon view that draws a glyph from an icon font and recolours it by whether the
 * current bookmark data has a title and the bookmark flag is set, taking colours from the reader
 * theme settings with fixed fallbacks. Callers set up the font with setUpIconFonts, then pass data
 * through setData, which stores it and recolours at once. Taps go to the listener given to
 * setlistner. A non-null action handler is dismissed on destroy, window visibility change and
 * configuration change.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.rentalio.commons.Constants.EBookType;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.bookmark.BookmarkActionHandler;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.interfaces.BoomarkActionListner;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

/**
 * This view shows a bookmark icon in the player, coloured according to the
 * reader theme settings.
 */
public class CustomBookmarkView extends BookMarkView {

	private Typeface typeface;
	Context context;
	ReaderThemeSettingVo readerThemeSettingVo;
	EBookType mReaderType;
	BookMarkVO bookMarkVO;
	/**
	 * Starts true, so the one-argument setData shows the selected colour whenever the title is
	 * non-empty.
	 */
	Boolean isBookmark = true;
	BookmarkActionHandler actionHandler;
	BoomarkActionListner actionListner;

	public CustomBookmarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CustomBookmarkView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Only this constructor sets the reader type and theme settings, so the colouring methods,
	 * which read the theme, need a view built this way.
	 */
	public CustomBookmarkView(Context context, EBookType mReaderType, ReaderThemeSettingVo readerThemeSettingVo) {
		super(context);
		this.context = context;
		this.mReaderType = mReaderType;
		this.readerThemeSettingVo =  readerThemeSettingVo;
	}

	@Override
	public void setlistner(BoomarkActionListner mBoommarkListner) {
		actionListner = mBoommarkListner;
	}
	@Override
	public void setUpIconFonts(String fontpath) {
		// A null or empty path falls back to the bundled kitabooread.ttf font.
		if (fontpath != null && !fontpath.isEmpty()){
			typeface = Typefaces.get(context, fontpath);
		}else {
			typeface = Typefaces.get(context, "kitabooread.ttf");
		}
		setAllCaps(false);
		setTypeface(typeface);
		setPadding(0, 0, 0, 0);
		setBackgroundColor(PlayerUIConstants.BM_IC_UNSELECTED_BGC);
		setText(PlayerUIConstants.BM_IC_TEXT);
		if (mReaderType == EBookType.FIXEDKITABOO) {
			setTextSize(CustomPlayerUIConstants.BM_FONT_SIZE);
		} else {
			setTextSize(CustomPlayerUIConstants.BM_FONT_SIZE);
		}
		setTextColor(Color.parseColor("#a9a9a9"));
		// setZ exists only from API 21, so the view is raised above its siblings only there.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			setZ(1f);
		}
	}

	@Override
	public void setData(BookMarkVO bookmarkVO) {
		bookMarkVO = bookmarkVO;
		setBookMarkVisibility();
	}

	@Override
	public void setGravitytoBookmark(int gravity) {
		setGravity(gravity);
	}

	@Override
	public void setData(BookMarkVO bookmarkVO, boolean isBookMark) {
		isBookmark = isBookMark;
		bookMarkVO = bookmarkVO;
		setBookMarkVisibility();
	}

	@Override
	public void setDataDummy(BookMarkVO bookmarkVO, boolean isBookMark) {
		isBookmark = isBookMark;
		bookMarkVO = bookmarkVO;
	}

	@Override
	public void setmBookmarkUnavailable() {
		setText(PlayerUIConstants.BM_IC_TEXT);
		// The theme icon colour is used only when both the SDK default bookmark colour and the
		// theme colour are non-empty; otherwise the icon turns grey.
		if (!SDKManager.getInstance().getDefaultBookmarkIconColor().isEmpty() && !TextUtils.isEmpty(readerThemeSettingVo.getReader().getDayMode().getBookmark().getIconColor())){
			setTextColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getBookmark().getIconColor()));
		}else {
			setTextColor(Color.parseColor("#a9a9a9"));
		}
	}

	@Override
	public BookMarkVO getData() {
		return bookMarkVO;
	}

	@Override
	public boolean isBookmarkavailable() {
		return isBookmark;
	}

	@Override
	public void onClick(View v) {
		// Needs setlistner to have been called before the first tap.
		actionListner.onBookmarkTap(v);
	}

	@Override
	public void setBookMarkVisibility() {
		// Selected only when the title is non-empty and the flag is set; for example a titled
		// bookmark passed with false gets the unselected colour. An empty theme colour falls back
		// to teal or light grey.
		if (!TextUtils.isEmpty(bookMarkVO.getBookmarkTitle()) && isBookmark) {
			setText(PlayerUIConstants.BM_IC_TEXT);
			if (!readerThemeSettingVo.getReader().getDayMode().getBookmark().getSelectedIconColor().isEmpty()){
				setTextColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getBookmark().getSelectedIconColor()));
			}else {
				setTextColor(Color.parseColor("#33C8C8"));
			}
		}else {
			setText(PlayerUIConstants.BM_IC_TEXT);
			if (!readerThemeSettingVo.getReader().getDayMode().getBookmark().getIconColor().isEmpty()){
				setTextColor(Color.parseColor(readerThemeSettingVo.getReader().getDayMode().getBookmark().getIconColor()));
			}else {
				setTextColor(Color.parseColor("#E6E6E6"));
			}
		}
	}

	@Override
	public void destroy(){
		if(actionHandler != null)
			actionHandler.dismiss();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Marks the dismissal as not caused by a configuration change, unlike
		// onConfigurationChanged, which passes true, so the handler can tell the two apart.
		if(actionHandler != null) {
			actionHandler.setConfigChanged(false);
			actionHandler.dismiss();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(actionHandler != null) {
			actionHandler.setConfigChanged(true);
			actionHandler.dismiss();
		}
	}

	@Override
	public void setResourceId(View bookmarkIcon) {
		// Sets the fixed resource id on the view passed in, not on this view.
		bookmarkIcon.setId(R.id.action_bookmark);
	}
}
