/*
 * Holds one user's reader and bookshelf settings: feature switches, theme colours, font sizes and
 * font faces kept as strings, asset URLs with their checksums, and a list of listeners. Most
 * fields have a plain getter and setter. Colour, size and face strings start from
 * ThemeColorConstant values; fields with no initializer start as null, false or 0.
 * updateSettingsFromService is the only method that moves data between instances: it copies URLs,
 * checksums, the institute logo, every boolean switch and the pen colour array from another
 * UserSettingVO, then calls themeUpdated on each registered listener. Listeners are held through
 * SoftReference, so one the runtime has cleared is skipped when notifying.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.dralanix.constants.utils.ThemeColorConstant;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.ISetting;
import com.rentalio.kitaboocloud.listeners.SettingUpdateListener;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * One type serves both sides of an update: an instance is the ISetting the renderer reads, and
 * another instance is the source passed to updateSettingsFromService. The getters that
 * fillReaderSetting and updateSettingsFromService call on the source decide which values travel
 * from one to the other.
 */
public class UserSettingVO implements ISetting, IDestroyable{

	/**
	 * Feature switches. Eleven start true: note, highlight, pen, search, UGC share, the two review
	 * switches, and the four student/teacher note and highlight switches. Six start false: the
	 * download-size popup, analytics, auto log-off, bookmark and the two bookshelf switches.
	 * fillReaderSetting overwrites all 17 on an update, so these defaults hold only until the
	 * first copy.
	 */
	private boolean mBookDownloadSizePopup=false, mIsTeacherPenToolReviewEnabled=true, mIsTeachStudentReviewEnabled=true, mIsAnalyticsEnabled=false, mIsAutoLogOffEnabled=false, mIsNoteEnabled=true,
	mIsHighlightEnabled=true, mIsPenEnabled=true, mIsSearchEnabled=true, mIsUgcShareEnabled=true, mIsHighlightStudentStudentEnable=true, mIsHighlightTeacherStudentEnable=true, mIsNoteStudentStudentEnable=true,
	mIsNoteTeacherStudentEnable=true, mBookmarkEnable=false, mNewBookShelfEnable=false,mOldBookShelfEnable=false;
	/**
	 * mReaderAnalyticsTimespentUpperLimit starts at 600 and reLoginTime at the int default 0.
	 * updateSettingsFromService copies neither, so each keeps its value until its own setter is
	 * called.
	 */
	private int mReaderAnalyticsTimespentUpperLimit=600, reLoginTime;
	/**
	 * Theme strings are seeded from ThemeColorConstant so the UI has a value before any setter
	 * runs. Fields in this declaration with no initializer start as null: the terms and privacy
	 * URLs, both logo URLs, the theme and font JSON URLs, the two checksums and mIsAudioMute.
	 * ReaderTabBackground, ReaderBookmarkSelectedColor and ReaderThumbnailPanelSelection lack the
	 * m prefix but are ordinary instance fields.
	 */
	private String mDefaultChapterNameColor=ThemeColorConstant.DEFAULT_CHAPTER_NAME_COLOR_VALUE,
	mBookUnselectedBorderColor=ThemeColorConstant.INNER_UNSELECTED_BACKGROUND_COLOR,
	mBookSelectedBorderColor=ThemeColorConstant.INNER_SELECTED_BACKGROUND_COLOR,

	mBookShelfHeader=ThemeColorConstant.BOOKSHELF_HEADER_BACKGROUND,
	mBookShelfDownloadedArea=ThemeColorConstant.BOOKSHELF_CAROUSEL_BACKGROUND,
	mBookShelfFooter=ThemeColorConstant.BOOKSHELF_FOOTER_BACKGROUND,
	mBookShelfIconsColor=ThemeColorConstant.BOOKSHELF_HEADER_COLOR,
	mBookShelfUsertxt=ThemeColorConstant.BOOKSHELF_CAROUSEL_COLOR,
	mBookShelfPoweredByDralanix=ThemeColorConstant.BOOKSHELF_FOOTER_COLOR,
	mBookshelfBookSelectionBackground=ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_BACKGROUND,
	mBookshelfBookSelectionColor=ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_COLOR,
	mBookshelfBookDetailBackground=ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_BACKGROUND,
	mBookshelfBookDetailColor=ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_COLOR,
	mBookshelfBtnLaunchBackground=ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_BACKGROUND,
	mBookshelfBtnLaunchColor=ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_COLOR,
	mBookshelfBtnDeleteBackground=ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_BACKGROUND,
	mBookshelfBtnDeleteColor=ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_COLOR,
	mBookshelfBtnStatisticsBackground=ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_BACKGROUND,
	mBookshelfBtnStatisticsColor=ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_COLOR,
	mReaderHeader=ThemeColorConstant.READER_HEADER_BACKGROUND,
	mReaderIconBackground=ThemeColorConstant.READER_ICON_BACKGROUND,
	mReaderIconColor=ThemeColorConstant.READER_ICON_COLOR,
	mReaderIconSelectedBackground=ThemeColorConstant.READER_ICON_SELECTED_BACKGROUND,
	mReaderIconSelectedColor=ThemeColorConstant.READER_ICON_SELECTED_COLOR,
	mReaderDefaultPanelBackground=ThemeColorConstant.READER_DEFAULT_PANEL_BACKGROUND,
	mReaderDefaultPanelColor=ThemeColorConstant.READER_DEFAULT_PANEL_COLOR,
	mReaderDefaultPanelDivider=ThemeColorConstant.READER_DEFAULT_PANEL_DIVIDER,
	mReaderDefaultPanelMetadata=ThemeColorConstant.READER_DEFAULT_PANEL_METADATA,
	mReaderDefaultPanelHighlightData=ThemeColorConstant.READER_DEFAULT_PANEL_HIGHLIGHT_DATA,
	mReaderDefaultPanelActions=ThemeColorConstant.READER_DEFAULT_PANEL_ACTION,
	ReaderTabBackground=ThemeColorConstant.READER_TAB_BACKGROUND,
	mReaderTabColor=ThemeColorConstant.READER_TAB_COLOR,
	mReaderBookmarkDefaultColor=ThemeColorConstant.READER_BOOKMARK_COLOR,
	ReaderBookmarkSelectedColor=ThemeColorConstant.READER_BOOKMARK_SELECTED_COLOR,
	mReaderThumbnailPanelBackground=ThemeColorConstant.READER_THUMBNAIL_PANEL_BACKGROUND,
	mReaderThumbnailPanelColor=ThemeColorConstant.READER_THUMBNAIL_PANEL_COLOR,
	ReaderThumbnailPanelSelection=ThemeColorConstant.READER_THUMBNAIL_PANEL_SELECTION,
	mReaderPentoolSelection=ThemeColorConstant.READER_PENTOOL_SELECTION,
	mReaderPentoolBackground=ThemeColorConstant.READER_PENTOOL_BACKGROUND,

	// DEFAULT VALUE IS SETTED
	mReaderFont="#000000",
	mReaderFooter=ThemeColorConstant.READER_FOOTER_BACKGROUND,
	mTermsAndConditionsLinkUrl,
	mPrivacyPolicyLinkUrl,
	mBbookshelfInstituteLogoUrl,mBbookshelfClientlogoUrl,
	mThemeJsonUrl,
	mFontJsonUrl,
	mThemeJsonCheckSum,
	mFontJsonCheckSum,
	mIsAudioMute;

	/**
	 * None of these strings has an initializer, unlike the groups around them. Each getter for
	 * them returns null until its setter is called, so callers must handle null here.
	 */
	private String mBookShelBack,
	mBookShelfFontColor,
	mBookShelfSubHeader,
	mReaderMenuIconBackground,
	mReaderMenuIconSelect,
	mReaderMenuIconsColor,
	mReaderMenuNote,
	mReaderMenuSelection,
	mReaderPanelColumn2,
	mReaderPanelHeader,
	mReaderPanelSelection,
	mReaderPoweredByDralanix,
	mReaderSecondColoumn,
	mReaderTabSelection;

	/**
	 * Pen colour list; it starts null. fillReaderSetting assigns the source's array reference and
	 * does not copy its elements. After an update both settings objects hold the same JSONArray,
	 * so a change to its contents through one is seen through the other.
	 */
	private JSONArray penColors;

	/**
	 * Image caption colours, each defaulted from a ThemeColorConstant value. No update path in
	 * this class writes them; only their setters change them.
	 */
	private String mImageCaptionTextColor=ThemeColorConstant.READER_IMAGE_CAPTION_COLOR,
	mImageCaptionBackgroundColor=ThemeColorConstant.READER_IMAGE_CAPTION_IMAGE_BACKGROUND,
	mImageCaptionMainBackgroundColor=ThemeColorConstant.READER_IMAGE_CAPTION_BACKGROUND;

	/**
	 * Profile side-menu, book-collection and download styling. Font sizes are kept as strings just
	 * like colours, so any conversion to a number happens in whatever code reads them.
	 */
	private String mProfileSettingBackgroundColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_BACKGROUND,
	mProfileIconColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_ICON_COLOR,
	mProfileSettingColor=ThemeColorConstant.BOOKSHELF_SIDE_MENU_COLOR,
	mBookCollectionBackground=ThemeColorConstant.BOOK_COLLECTION_BACKGROUND,
	mBookCollectionColor=ThemeColorConstant.BOOK_COLLECTION_BACKGROUND_COLOR,
	mBookShelfFontSize=ThemeColorConstant.BOOKSHELF_CAROUSEL_FONT_SIZE,
	mBookShelfHeaderFontSize= ThemeColorConstant.BOOKSHELF_CAROUSEL_HEADER_FONT_SIZE,
	mBookShelfHeaderFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mDownloadColor=ThemeColorConstant.DOWNLOAD_ALL_COLOR,
	mDownloadFontSize=ThemeColorConstant.DOWNLOAD_ALL_FONT_SIZE;

	//SIDE MENU
	private String mSideMenuBackground=ThemeColorConstant.SIDE_MENU_ITEM_BACKGROUND,
	mSideMenuDottedLine=ThemeColorConstant.SIDE_MENU_ITEM_DOTTED_LINE,
	mSideMenuHeaderTitleBackground=ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_BACKGROUND,
	mSideMenuHeaderTitleColor=ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_COLOR,
	mSideMenuHeaderTitleFontSize=ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_FONT_SIZE,
	mSideMenuHeaderTitleFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mSideMenuCategoryItemBackground=ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_BACKGROUND,
	mSideMenuCategoryItemSelectedBackground=ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_SELECTED_BACKGROUND,
	mSideMenuCategoryItemIconColor=ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_ICON_COLOR,
	mSideMenuCategoryItemColor=ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_COLOR,
	mSideMenuCategoryItemFontSize=ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_FONT_SIZE,
	mSideMenuCategoryItemFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mSideMenuProfileSettingBackground=ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_BACKGROUND,
	mSideMenuProfileSettingIconColor=ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_ICON_COLOR,
	mSideMenuProfileSettingColor=ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_COLOR,
	mSideMenuProfileSettingFontSize=ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_FONT_SIZE,
	mSideMenuProfileSettingFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mSideMenuSignOutBackground=ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_BACKGROUND,
	mSideMenuSignOutIconColor=ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_ICON_COLOR,
	mSideMenuSignOutColor=ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_COLOR,
	mSideMenuSignOutFontSize=ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_FONT_SIZE,
	mSideMenuSignOutFontFace=ThemeColorConstant.DEFAULT_FONT_FACE;

	//RAM BG
	private String mRAMBGBackground=ThemeColorConstant.RAM_BG_BACKGROUND,
	mRAMBGBorderColor=ThemeColorConstant.RAM_BG_BORDER_COLOR,
	mRAMTitleBackground=ThemeColorConstant.RAM_BG_HEADER_TITLE_BACKGROUND,
	mRAMTitleColor=ThemeColorConstant.RAM_BG_ITEM_HEADER_TITLE_COLOR,
	mRAMTitleFontSize=ThemeColorConstant.RAM_BG_HEADER_TITLE_FONT_SIZE,
	mRAMTitleFontFile=ThemeColorConstant.DEFAULT_FONT_FACE,

	mRAMCloseBackground=ThemeColorConstant.RAM_CLOSE_BACKGROUND,
	mRAMCloseColor=ThemeColorConstant.RAM_CLOSE_COLOR,
	mRAMCloseFontSize=ThemeColorConstant.RAM_CLOSE_SIZE,
	mRAMCloseFontFile=ThemeColorConstant.DEFAULT_FONT_FACE,

	mRAMOptionTextBackground=ThemeColorConstant.RAM_OPTION_TEXT_BACKGROUND,
	mRAMOptionTextColor=ThemeColorConstant.RAM_OPTION_TEXT_COLOR,
	mRAMOptionTextFontSize=ThemeColorConstant.RAM_OPTION_TEXT_FONT_SIZE,
	mRAMOptionTextFontFile=ThemeColorConstant.DEFAULT_FONT_FACE,

	mRAMButtonLMRBackground=ThemeColorConstant.RAM_BUTTON_LMR_BACKGROUND,
	mRAMButtonLMRBorderColor=ThemeColorConstant.RAM_BUTTON_LMR_BORDER_COLOR,
	mRAMButtonLMRIconColor=ThemeColorConstant.RAM_BUTTON_LMR_ICON_COLOR,
	mRAMButtonLMRIconBorderColor=ThemeColorConstant.RAM_BUTTON_LMR_ICON_BORDER_COLOR,
	mRAMButtonLMRColor=ThemeColorConstant.RAM_BUTTON_LMR_COLOR,
	mRAMButtonLMRFontSize=ThemeColorConstant.RAM_BUTTON_LMR_FONT_SIZE,
	mRAMButtonLMRFontFile=ThemeColorConstant.DEFAULT_FONT_FACE,

	mRAMButtonAutoPlayBackground=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BACKGROUND,
	mRAMButtonAutoPlayBorderColor=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BORDER_COLOR,
	mRAMButtonAutoPlayIconColor=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_COLOR,
	mRAMButtonAutoPlayIconBorderColor=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_BORDER_COLOR,
	mRAMButtonAutoPlayColor=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_COLOR,
	mRAMButtonAutoPlayFontSize=ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_FONT_SIZE,
	mRAMButtonAutoPlayFontFile=ThemeColorConstant.DEFAULT_FONT_FACE,

	mRAMButtonRTMBackground=ThemeColorConstant.RAM_BUTTON_RTM_BACKGROUND,
	mRAMButtonRTMBorderColor=ThemeColorConstant.RAM_BUTTON_RTM_BORDER_COLOR,
	mRAMButtonRTMIconColor=ThemeColorConstant.RAM_BUTTON_RTM_ICON_COLOR,
	mRAMButtonRTMIconBorderColor=ThemeColorConstant.RAM_BUTTON_RTM_ICON_BORDER_COLOR,
	mRAMButtonRTMColor=ThemeColorConstant.RAM_BUTTON_RTM_COLOR,
	mRAMButtonRTMFontSize=ThemeColorConstant.RAM_BUTTON_RTM_FONT_SIZE,
	mRAMButtonRTMFontFile=ThemeColorConstant.DEFAULT_FONT_FACE;

	//DEFAULT PANEL
	private String mDefaultPanelHeaderFontSize=ThemeColorConstant.DEFAULT_PANEL_HEADER_FONT_SIZE,
	mDefaultPanelChapterFontSize=ThemeColorConstant.DEFAULT_PANEL_CHAPTER_FONT_SIZE,
	mDefaultPanelPageFontSize=ThemeColorConstant.DEFAULT_PANEL_PAGE_FONT_SIZE,
	mDefaultPanelFontFace=ThemeColorConstant.DEFAULT_FONT_FACE;

	/**
	 * Thumbnail panel font settings. The face starts from DEFAULT_FONT_FACE, the same constant
	 * behind every FontFace and FontFile field in the class, so all text starts in one face until
	 * a setter changes a single element.
	 */
	private String mThumbnailPanelFontSize=ThemeColorConstant.TUMNAIL_PANEL_FONT_SIZE,
	mThumbnailPanelFontFace=ThemeColorConstant.DEFAULT_FONT_FACE;

	/**
	 * Login screen styling in background, colour, font size and font face groups. It also holds
	 * the toggle icon colour and the two logo and text colours, whose accessors use a get m / set
	 * m prefix.
	 */
	private String mLoginBackground=ThemeColorConstant.LOGIN_BACKGROUND,
	mLoginHeaderBackground=ThemeColorConstant.LOGIN_HEADER_BACKGROUND,
	mLoginHeaderColor=ThemeColorConstant.LOGIN_HEADER_COLOR,
	mLoginHeaderFontSize=ThemeColorConstant.LOGIN_HEADER_FONT_SIZE,
	mLoginHeaderFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mLoginInputBorderColor=ThemeColorConstant.LOGIN_INPUT_BORDER_COLOR,
	mLoginInputColor=ThemeColorConstant.LOGIN_INPUT_COLOR,
	mLoginInputFontSize=ThemeColorConstant.LOGIN_INPUT_FONT_SIZE,
	mLoginInputFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mLoginForgotPasswordBackground=ThemeColorConstant.LOGIN_FORGOT_PASSWORD_BACKGROUND,
	mLoginForgotPasswordColor=ThemeColorConstant.LOGIN_FORGOT_PASSWORD_COLOR,
	mLoginForgotPasswordFontSize=ThemeColorConstant.LOGIN_FORGOT_PASSWORD_FONT_SIZE,
	mLoginForgotPasswordFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mLoginOtherLinkBackground=ThemeColorConstant.LOGIN_OTHER_LINK_BACKGROUND,
	mLoginOtherLinkColor=ThemeColorConstant.LOGIN_OTHER_LINK_COLOR,
	mLoginOtherLinkFontSize=ThemeColorConstant.LOGIN_OTHER_LINK_FONT_SIZE,
	mLoginOtherLinkFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mLoginButtonBackground=ThemeColorConstant.LOGIN_BUTTON_BACKGROUND,
	mLoginButtonColor=ThemeColorConstant.LOGIN_BUTTON_COLOR,
	mToggleIconColor=ThemeColorConstant.TOGGLE_ICON_COLOR,
	mDralanixLogoColor=ThemeColorConstant.DRALANIX_LOGO_COLOR,
	mDralanixTextColor=ThemeColorConstant.DRALANIX_TEXT_COLOR,
	mLoginButtonFontSize=ThemeColorConstant.LOGIN_BUTTON_FONT_SIZE,
	mLoginButtonFontFace=ThemeColorConstant.DEFAULT_FONT_FACE;

	/**
	 * Profile screen styling for header, username, email link and button, each with background,
	 * colour, font size and font face, all seeded from PROFILE_* constants except the shared
	 * default face.
	 */
	private String mProfileBackground=ThemeColorConstant.PROFILE_BACKGROUND,
	mProfileHeaderBackground=ThemeColorConstant.PROFILE_HEADER_BACKGROUND,
	mProfileHeaderColor=ThemeColorConstant.PROFILE_HEADER_COLOR,
	mProfileHeaderFontSize=ThemeColorConstant.PROFILE_HEADER_FONT_SIZE,
	mProfileHeaderFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mProfileUsernameBackground=ThemeColorConstant.PROFILE_USERNAME_BACKGROUND,
	mProfileUsernameColor=ThemeColorConstant.PROFILE_USERNAME_COLOR,
	mProfileUsernameFontSize=ThemeColorConstant.PROFILE_USERNAME_FONT_SIZE,
	mProfileUsernameFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mProfileEmailLinkBackground=ThemeColorConstant.PROFILE_EMAIL_LINK_BACKGROUND,
	mProfileEmailLinkColor=ThemeColorConstant.PROFILE_EMAIL_LINK_COLOR,
	mProfileEmailLinkFontSize=ThemeColorConstant.PROFILE_EMAIL_LINK_FONT_SIZE,
	mProfileEmailLinkFontFace=ThemeColorConstant.DEFAULT_FONT_FACE,
	mProfileButtonBackground=ThemeColorConstant.PROFILE_BUTTON_BACKGROUND,
	mProfileButtonColor=ThemeColorConstant.PROFILE_BUTTON_COLOR,
	mProfileButtonFontSize=ThemeColorConstant.PROFILE_BUTTON_FONT_SIZE,
	mProfileButtonFontFace=ThemeColorConstant.DEFAULT_FONT_FACE;









	/**
	 * Download-size popup switch, default false. fillReaderSetting calls this getter, with its
	 * is-m prefix, on the source object to copy the value across.
	 */
	public boolean ismBookDownloadSizePopup() {
		return mBookDownloadSizePopup;
	}


	/**
	 * Stores the flag as given; an update copies the source's value over it, so a value set here
	 * lasts only until the next updateSettingsFromService.
	 */
	public void setmBookDownloadSizePopup(boolean mBookDownloadSizePopup) {
		this.mBookDownloadSizePopup = mBookDownloadSizePopup;
	}
	/**
	 * Returns mNewBookShelfEnable, default false. It is stored apart from the old-bookshelf
	 * switch, and no code here ties the two, so both may be true or both false at once.
	 */
	public boolean getIsmNewBookShelfEnable() {
		return mNewBookShelfEnable;
	}

	/**
	 * Sets only the new-bookshelf switch; the old-bookshelf switch is left unchanged.
	 */
	public void setmNewBookShelfEnable(boolean _isNewBookshelfEnabled) {
		mNewBookShelfEnable = _isNewBookshelfEnabled;
	}
	/**
	 * Bookmark switch, default false, while note, highlight and pen default true.
	 * fillReaderSetting reads this getter on the source.
	 */
	public boolean getIsmBookmarkEnable() {
		return mBookmarkEnable;
	}

	public void setmBookmarkEnable(boolean _isBookmarkEnabled) {
		mBookmarkEnable = _isBookmarkEnabled;
	}

	/**
	 * Old-bookshelf switch, default false, copied on update through this getter just like the
	 * new-bookshelf one.
	 */
	public boolean getIsmOldBookShelfEnable() {
		return mOldBookShelfEnable;
	}

	public void setmOldBookShelfEnable(boolean _isOldBookshelfEnabled) {
		mOldBookShelfEnable = _isOldBookshelfEnabled;
	}

	/**
	 * @return the mDefaultChapterNameColor
	 */
	public String getDefaultChapterNameColor() {
		return mDefaultChapterNameColor;
	}
	/**
	 * @param mDefaultChapterNameColor the mDefaultChapterNameColor to set
	 */
	public void setDefaultChapterNameColor(String mDefaultChapterNameColor) {
		this.mDefaultChapterNameColor = mDefaultChapterNameColor;
	}

	/**
	 * @return the mBookUnselectedBorderColor
	 */
	public String getBookUnselectedBorderColor() {
		return mBookUnselectedBorderColor;
	}

	/**
	 * @param mBookUnselectedBorderColor the mBookUnselectedBorderColor to set
	 */
	public void setBookUnselectedBorderColor(String mBookUnselectedBorderColor) {
		this.mBookUnselectedBorderColor = mBookUnselectedBorderColor;
	}

	/**
	 * @return the mBookSelectedBorderColor
	 */
	public String getBookSelectedBorderColor() {
		return mBookSelectedBorderColor;
	}

	/**
	 * @param mBookSelectedBorderColor the mBookSelectedBorderColor to set
	 */
	public void setBookSelectedBorderColor(String mBookSelectedBorderColor) {
		this.mBookSelectedBorderColor = mBookSelectedBorderColor;
	}

	/**
	 * @return the mSideMenuCategoryItemIconColor
	 */
	public String getSideMenuCategoryItemIconColor() {
		return mSideMenuCategoryItemIconColor;
	}

	/**
	 * @param mSideMenuCategoryItemIconColor the mSideMenuCategoryItemIconColor to set
	 */
	public void setSideMenuCategoryItemIconColor(
			String mSideMenuCategoryItemIconColor) {
		this.mSideMenuCategoryItemIconColor = mSideMenuCategoryItemIconColor;
	}

	/**
	 * @return the mBookCollectionBackground
	 */
	public String getBookCollectionBackground() {
		return mBookCollectionBackground;
	}

	/**
	 * @param mBookCollectionBackground the mBookCollectionBackground to set
	 */
	public void setBookCollectionBackground(String mBookCollectionBackground) {
		this.mBookCollectionBackground = mBookCollectionBackground;
	}

	/**
	 * @return the mBookCollectionColor
	 */
	public String getBookCollectionColor() {
		return mBookCollectionColor;
	}

	/**
	 * @param mBookCollectionColor the mBookCollectionColor to set
	 */
	public void setBookCollectionColor(String mBookCollectionColor) {
		this.mBookCollectionColor = mBookCollectionColor;
	}

	/**
	 * @return the mBookShelfFontSize
	 */
	public String getBookShelfFontSize() {
		return mBookShelfFontSize;
	}

	/**
	 * @param mBookShelfFontSize the mBookShelfFontSize to set
	 */
	public void setBookShelfFontSize(String mBookShelfFontSize) {
		this.mBookShelfFontSize = mBookShelfFontSize;
	}

	/**
	 * Returns the raw string that was set, or BOOKSHELF_CAROUSEL_HEADER_FONT_SIZE on a new
	 * instance; there is no parsing or range check here.
	 */
	public String getBookShelfHeaderFontSize() {
		return mBookShelfHeaderFontSize;
	}


	/**
	 * Stored without validation, so null or an empty string is kept and later returned as it is.
	 */
	public void setBookShelfHeaderFontSize(String mBookShelfHeaderFontSize) {
		this.mBookShelfHeaderFontSize = mBookShelfHeaderFontSize;
	}


	/**
	 * Starts as DEFAULT_FONT_FACE, the same value every other face field starts with.
	 */
	public String getBookShelfHeaderFontFace() {
		return mBookShelfHeaderFontFace;
	}


	public void setBookShelfHeaderFontFace(String mBookShelfHeaderFontFace) {
		this.mBookShelfHeaderFontFace = mBookShelfHeaderFontFace;
	}


	/**
	 * Download-all colour, seeded from DOWNLOAD_ALL_COLOR; updates do not change it.
	 */
	public String getDownloadColor() {
		return mDownloadColor;
	}

	public void setDownloadColor(String mDownloadColor) {
		this.mDownloadColor = mDownloadColor;
	}

	/**
	 * Download-all font size as a string, seeded from DOWNLOAD_ALL_FONT_SIZE.
	 */
	public String getDownloadFontSize() {
		return mDownloadFontSize;
	}

	public void setDownloadFontSize(String mDownloadFontSize) {
		this.mDownloadFontSize = mDownloadFontSize;
	}

	/**
	 * Side-menu background. The side-menu accessors that follow come in background, icon colour,
	 * text colour, font size and font face groups for the sign-out, profile-setting, category-item
	 * and header-title rows.
	 */
	public String getSideMenuBackground() {
		return mSideMenuBackground;
	}

	public void setSideMenuBackground(String mSideMenuBackground) {
		this.mSideMenuBackground = mSideMenuBackground;
	}

	/**
	 * Dotted line colour of the side menu, seeded from SIDE_MENU_ITEM_DOTTED_LINE.
	 */
	public String getSideMenuDottedLine() {
		return mSideMenuDottedLine;
	}

	public void setSideMenuDottedLine(String mSideMenuDottedLine) {
		this.mSideMenuDottedLine = mSideMenuDottedLine;
	}

	/**
	 * Sign-out row font face; like every face field it starts from DEFAULT_FONT_FACE, so changing
	 * it here affects only this row.
	 */
	public String getSideMenuSignOutFontFace() {
		return mSideMenuSignOutFontFace;
	}

	public void setSideMenuSignOutFontFace(String mSideMenuSignOutFontFace) {
		this.mSideMenuSignOutFontFace = mSideMenuSignOutFontFace;
	}

	public String getSideMenuSignOutFontSize() {
		return mSideMenuSignOutFontSize;
	}

	public void setSideMenuSignOutFontSize(String mSideMenuSignOutFontSize) {
		this.mSideMenuSignOutFontSize = mSideMenuSignOutFontSize;
	}

	public String getSideMenuSignOutColor() {
		return mSideMenuSignOutColor;
	}

	public void setSideMenuSignOutColor(String mSideMenuSignOutColor) {
		this.mSideMenuSignOutColor = mSideMenuSignOutColor;
	}

	public String getSideMenuSignOutIconColor() {
		return mSideMenuSignOutIconColor;
	}

	public void setSideMenuSignOutIconColor(String mSideMenuSignOutIconColor) {
		this.mSideMenuSignOutIconColor = mSideMenuSignOutIconColor;
	}

	public String getSideMenuSignOutBackground() {
		return mSideMenuSignOutBackground;
	}

	public void setSideMenuSignOutBackground(String mSideMenuSignOutBackground) {
		this.mSideMenuSignOutBackground = mSideMenuSignOutBackground;
	}

	/**
	 * Profile-setting row accessors. These are separate from the mProfileSetting*Color fields
	 * further down, which hold the side-menu profile colours from BOOKSHELF_SIDE_MENU_* constants.
	 */
	public String getSideMenuProfileSettingFontFace() {
		return mSideMenuProfileSettingFontFace;
	}

	public void setSideMenuProfileSettingFontFace(
			String mSideMenuProfileSettingFontFace) {
		this.mSideMenuProfileSettingFontFace = mSideMenuProfileSettingFontFace;
	}

	public String getSideMenuProfileSettingFontSize() {
		return mSideMenuProfileSettingFontSize;
	}

	public void setSideMenuProfileSettingFontSize(
			String mSideMenuProfileSettingFontSize) {
		this.mSideMenuProfileSettingFontSize = mSideMenuProfileSettingFontSize;
	}

	public String getSideMenuProfileSettingColor() {
		return mSideMenuProfileSettingColor;
	}

	public void setSideMenuProfileSettingColor(

			String mSideMenuProfileSettingColor) {
		this.mSideMenuProfileSettingColor = mSideMenuProfileSettingColor;
	}

	public String getSideMenuProfileSettingIconColor() {
		return mSideMenuProfileSettingIconColor;
	}

	public void setSideMenuProfileSettingIconColor(
			String mSideMenuProfileSettingIconColor) {
		this.mSideMenuProfileSettingIconColor = mSideMenuProfileSettingIconColor;
	}

	public String getSideMenuProfileSettingBackground() {
		return mSideMenuProfileSettingBackground;
	}

	public void setSideMenuProfileSettingBackground(
			String mSideMenuProfileSettingBackground) {
		this.mSideMenuProfileSettingBackground = mSideMenuProfileSettingBackground;
	}

	/**
	 * Category-item row font face, separate from the header title and sign-out faces even though
	 * all start with the same value.
	 */
	public String getSideMenuCategoryItemFontFace() {
		return mSideMenuCategoryItemFontFace;
	}

	public void setSideMenuCategoryItemFontFace(String mSideMenuCategoryItemFontFace) {
		this.mSideMenuCategoryItemFontFace = mSideMenuCategoryItemFontFace;
	}

	public String getSideMenuCategoryItemFontSize() {
		return mSideMenuCategoryItemFontSize;
	}

	public void setSideMenuCategoryItemFontSize(String mSideMenuCategoryItemFontSize) {
		this.mSideMenuCategoryItemFontSize = mSideMenuCategoryItemFontSize;
	}

	public String getSideMenuCategoryItemColor() {
		return mSideMenuCategoryItemColor;
	}

	public void setSideMenuCategoryItemColor(	String mSideMenuCategoryItemColor) {
		this.mSideMenuCategoryItemColor = mSideMenuCategoryItemColor;
	}

	/**
	 * Background for a selected category item; the unselected background has its own field, so a
	 * row state needs both values.
	 */
	public String getSideMenuCategoryItemSelectedBackground() {
		return mSideMenuCategoryItemSelectedBackground;
	}

	public void setSideMenuCategoryItemSelectedBackground(
			String mSideMenuCategoryItemSelectedBackground) {
		this.mSideMenuCategoryItemSelectedBackground = mSideMenuCategoryItemSelectedBackground;
	}

	public String getSideMenuCategoryItemBackground() {
		return mSideMenuCategoryItemBackground;
	}

	public void setSideMenuCategoryItemBackground(
			String mSideMenuCategoryItemBackground) {
		this.mSideMenuCategoryItemBackground = mSideMenuCategoryItemBackground;
	}

	/**
	 * Header-title row accessors; the title background, colour, size and face start from the
	 * SIDE_MENU_ITEM_HEADER_TITLE_* constants and the default face.
	 */
	public String getSideMenuHeaderTitleFontFace() {
		return mSideMenuHeaderTitleFontFace;
	}

	public void setSideMenuHeaderTitleFontFace(String mSideMenuHeaderTitleFontFace) {
		this.mSideMenuHeaderTitleFontFace = mSideMenuHeaderTitleFontFace;
	}

	public String getSideMenuHeaderTitleFontSize() {
		return mSideMenuHeaderTitleFontSize;
	}

	public void setSideMenuHeaderTitleFontSize(String mSideMenuHeaderTitleFontSize) {
		this.mSideMenuHeaderTitleFontSize = mSideMenuHeaderTitleFontSize;
	}

	public String getSideMenuHeaderTitleColor() {
		return mSideMenuHeaderTitleColor;
	}

	public void setSideMenuHeaderTitleColor(String mSideMenuHeaderTitleColor) {
		this.mSideMenuHeaderTitleColor = mSideMenuHeaderTitleColor;
	}

	public String getSideMenuHeaderTitleBackground() {
		return mSideMenuHeaderTitleBackground;
	}

	public void setSideMenuHeaderTitleBackground(
			String mSideMenuHeaderTitleBackground) {
		this.mSideMenuHeaderTitleBackground = mSideMenuHeaderTitleBackground;
	}

	/**
	 * RAM accessors. Each part (background, title, close, option text, and the LMR, AutoPlay and
	 * RTM buttons) has its own background, colour, size and font-file strings.
	 */
	public String getRAMBGBackground() {
		return mRAMBGBackground;
	}

	public void setRAMBGBackground(String mRAMBGBackground) {
		this.mRAMBGBackground = mRAMBGBackground;
	}

	public String getRAMBGBorderColor() {
		return mRAMBGBorderColor;
	}

	public void setRAMBGBorderColor(String mRAMBGBorderColor) {
		this.mRAMBGBorderColor = mRAMBGBorderColor;
	}

	public String getRAMTitleBackground() {
		return mRAMTitleBackground;
	}

	public void setRAMTitleBackground(String mRAMTitleBackground) {
		this.mRAMTitleBackground = mRAMTitleBackground;
	}

	public String getRAMTitleColor() {
		return mRAMTitleColor;
	}

	public void setRAMTitleColor(String mRAMTitleColor) {
		this.mRAMTitleColor = mRAMTitleColor;
	}

	public String getRAMTitleFontSize() {
		return mRAMTitleFontSize;
	}

	public void setRAMTitleFontSize(String mRAMTitleFontSize) {
		this.mRAMTitleFontSize = mRAMTitleFontSize;
	}

	/**
	 * Holds whatever string was set; it starts from DEFAULT_FONT_FACE, the same constant as the
	 * FontFace fields, despite the FontFile name.
	 */
	public String getRAMTitleFontFile() {
		return mRAMTitleFontFile;
	}

	public void setRAMTitleFontFile(String mRAMTitleFontFile) {
		this.mRAMTitleFontFile = mRAMTitleFontFile;
	}

	/**
	 * Close control background, seeded from RAM_CLOSE_BACKGROUND.
	 */
	public String getRAMCloseBackground() {
		return mRAMCloseBackground;
	}

	public void setRAMCloseBackground(String mRAMCloseBackground) {
		this.mRAMCloseBackground = mRAMCloseBackground;
	}

	public String getRAMCloseColor() {
		return mRAMCloseColor;
	}

	public void setRAMCloseColor(String mRAMCloseColor) {
		this.mRAMCloseColor = mRAMCloseColor;
	}

	public String getRAMCloseFontSize() {
		return mRAMCloseFontSize;
	}

	public void setRAMCloseFontSize(String mRAMCloseFontSize) {
		this.mRAMCloseFontSize = mRAMCloseFontSize;
	}

	public String getRAMCloseFontFile() {
		return mRAMCloseFontFile;
	}

	public void setRAMCloseFontFile(String mRAMCloseFontFile) {
		this.mRAMCloseFontFile = mRAMCloseFontFile;
	}

	/**
	 * Option text styling: background, colour, size and font file, each set independently.
	 */
	public String getRAMOptionTextBackground() {
		return mRAMOptionTextBackground;
	}

	public void setRAMOptionTextBackground(String mRAMOptionTextBackground) {
		this.mRAMOptionTextBackground = mRAMOptionTextBackground;
	}

	public String getRAMOptionTextColor() {
		return mRAMOptionTextColor;
	}

	public void setRAMOptionTextColor(String mRAMOptionTextColor) {
		this.mRAMOptionTextColor = mRAMOptionTextColor;
	}

	public String getRAMOptionTextFontSize() {
		return mRAMOptionTextFontSize;
	}

	public void setRAMOptionTextFontSize(String mRAMOptionTextFontSize) {
		this.mRAMOptionTextFontSize = mRAMOptionTextFontSize;
	}

	public String getRAMOptionTextFontFile() {
		return mRAMOptionTextFontFile;
	}

	public void setRAMOptionTextFontFile(String mRAMOptionTextFontFile) {
		this.mRAMOptionTextFontFile = mRAMOptionTextFontFile;
	}


	/**
	 * LMR button background. Its border, icon and icon-border colours have accessors further down,
	 * away from this group, but read the same fields declared with the RAM defaults.
	 */
	public String getRAMButtonLMRBackground() {
		return mRAMButtonLMRBackground;
	}

	public void setRAMButtonLMRBackground(String mRAMButtonLMRBackground) {
		this.mRAMButtonLMRBackground = mRAMButtonLMRBackground;
	}

	public String getRAMButtonLMRColor() {
		return mRAMButtonLMRColor;
	}

	public void setRAMButtonLMRColor(String mRAMButtonLMRColor) {
		this.mRAMButtonLMRColor = mRAMButtonLMRColor;
	}

	public String getRAMButtonLMRFontSize() {
		return mRAMButtonLMRFontSize;
	}

	public void setRAMButtonLMRFontSize(String mRAMButtonLMRFontSize) {
		this.mRAMButtonLMRFontSize = mRAMButtonLMRFontSize;
	}

	public String getRAMButtonLMRFontFile() {
		return mRAMButtonLMRFontFile;
	}

	public void setRAMButtonLMRFontFile(String mRAMButtonLMRFontFile) {
		this.mRAMButtonLMRFontFile = mRAMButtonLMRFontFile;
	}

	/**
	 * AutoPlay button background; like the LMR and RTM buttons it has seven fields, split between
	 * this block and the icon and border block below.
	 */
	public String getRAMButtonAutoPlayBackground() {
		return mRAMButtonAutoPlayBackground;
	}

	public void setRAMButtonAutoPlayBackground(
			String mRAMButtonAutoPlayBackground) {
		this.mRAMButtonAutoPlayBackground = mRAMButtonAutoPlayBackground;
	}

	public String getRAMButtonAutoPlayColor() {
		return mRAMButtonAutoPlayColor;
	}

	public void setRAMButtonAutoPlayColor(String mRAMButtonAutoPlayColor) {
		this.mRAMButtonAutoPlayColor = mRAMButtonAutoPlayColor;
	}

	public String getRAMButtonAutoPlayFontSize() {
		return mRAMButtonAutoPlayFontSize;
	}

	public void setRAMButtonAutoPlayFontSize(String mRAMButtonAutoPlayFontSize) {
		this.mRAMButtonAutoPlayFontSize = mRAMButtonAutoPlayFontSize;
	}

	public String getRAMButtonAutoPlayFontFile() {
		return mRAMButtonAutoPlayFontFile;
	}

	public void setRAMButtonAutoPlayFontFile(String mRAMButtonAutoPlayFontFile) {
		this.mRAMButtonAutoPlayFontFile = mRAMButtonAutoPlayFontFile;
	}

	/**
	 * RTM button background, seeded from RAM_BUTTON_RTM_BACKGROUND.
	 */
	public String getRAMButtonRTMBackground() {
		return mRAMButtonRTMBackground;
	}

	public void setRAMButtonRTMBackground(String mRAMButtonRTMBackground) {
		this.mRAMButtonRTMBackground = mRAMButtonRTMBackground;
	}

	public String getRAMButtonRTMColor() {
		return mRAMButtonRTMColor;
	}

	public void setRAMButtonRTMColor(String mRAMButtonRTMColor) {
		this.mRAMButtonRTMColor = mRAMButtonRTMColor;
	}

	public String getRAMButtonRTMFontSize() {
		return mRAMButtonRTMFontSize;
	}

	public void setRAMButtonRTMFontSize(String mRAMButtonRTMFontSize) {
		this.mRAMButtonRTMFontSize = mRAMButtonRTMFontSize;
	}

	public String getRAMButtonRTMFontFile() {
		return mRAMButtonRTMFontFile;
	}

	public void setRAMButtonRTMFontFile(String mRAMButtonRTMFontFile) {
		this.mRAMButtonRTMFontFile = mRAMButtonRTMFontFile;
	}

	/**
	 * Default panel font sizes for header, chapter and page, as strings, with one shared face
	 * field for the panel.
	 */
	public String getDefaultPanelHeaderFontSize() {
		return mDefaultPanelHeaderFontSize;
	}

	public void setDefaultPanelHeaderFontSize(String mDefaultPanelHeaderFontSize) {
		this.mDefaultPanelHeaderFontSize = mDefaultPanelHeaderFontSize;
	}

	public String getDefaultPanelChapterFontSize() {
		return mDefaultPanelChapterFontSize;
	}

	public void setDefaultPanelChapterFontSize(String mDefaultPanelChapterFontSize) {
		this.mDefaultPanelChapterFontSize = mDefaultPanelChapterFontSize;
	}

	public String getDefaultPanelPageFontSize() {
		return mDefaultPanelPageFontSize;
	}

	public void setDefaultPanelPageFontSize(String mDefaultPanelPageFontSize) {
		this.mDefaultPanelPageFontSize = mDefaultPanelPageFontSize;
	}

	public String getDefaultPanelFontFace() {
		return mDefaultPanelFontFace;
	}

	public void setDefaultPanelFontFace(String mDefaultPanelFontFace) {
		this.mDefaultPanelFontFace = mDefaultPanelFontFace;
	}

	/**
	 * Thumbnail panel font size, seeded from TUMNAIL_PANEL_FONT_SIZE.
	 */
	public String getThumbnailPanelFontSize() {
		return mThumbnailPanelFontSize;
	}

	public void setThumbnailPanelFontSize(String mThumbnailPanelFontSize) {
		this.mThumbnailPanelFontSize = mThumbnailPanelFontSize;
	}

	public String getThumbnailPanelFontFace() {
		return mThumbnailPanelFontFace;
	}

	public void setThumbnailPanelFontFace(String mThumbnailPanelFontFace) {
		this.mThumbnailPanelFontFace = mThumbnailPanelFontFace;
	}



	/**
	 * Login screen accessors; each returns the stored string and each setter stores its argument
	 * with no check on format.
	 */
	public String getLoginBackground() {
		return mLoginBackground;
	}

	public void setLoginBackground(String mLoginBackground) {
		this.mLoginBackground = mLoginBackground;
	}

	public String getLoginHeaderBackground() {
		return mLoginHeaderBackground;
	}

	public void setLoginHeaderBackground(String mLoginHeaderBackground) {
		this.mLoginHeaderBackground = mLoginHeaderBackground;
	}

	public String getLoginHeaderColor() {
		return mLoginHeaderColor;
	}

	public void setLoginHeaderColor(String mLoginHeaderColor) {
		this.mLoginHeaderColor = mLoginHeaderColor;
	}

	public String getLoginHeaderFontSize() {
		return mLoginHeaderFontSize;
	}

	public void setLoginHeaderFontSize(String mLoginHeaderFontSize) {
		this.mLoginHeaderFontSize = mLoginHeaderFontSize;
	}

	public String getLoginHeaderFontFace() {
		return mLoginHeaderFontFace;
	}

	public void setLoginHeaderFontFace(String mLoginHeaderFontFace) {
		this.mLoginHeaderFontFace = mLoginHeaderFontFace;
	}

	/**
	 * Border colour of login inputs, kept apart from the input text colour below.
	 */
	public String getLoginInputBorderColor() {
		return mLoginInputBorderColor;
	}

	public void setLoginInputBorderColor(String mLoginInputBorderColor) {
		this.mLoginInputBorderColor = mLoginInputBorderColor;
	}

	public String getLoginInputColor() {
		return mLoginInputColor;
	}

	public void setLoginInputColor(String mLoginInputColor) {
		this.mLoginInputColor = mLoginInputColor;
	}

	public String getLoginInputFontSize() {
		return mLoginInputFontSize;
	}

	public void setLoginInputFontSize(String mLoginInputFontSize) {
		this.mLoginInputFontSize = mLoginInputFontSize;
	}

	public String getLoginInputFontFace() {
		return mLoginInputFontFace;
	}

	public void setLoginInputFontFace(String mLoginInputFontFace) {
		this.mLoginInputFontFace = mLoginInputFontFace;
	}

	/**
	 * Forgot-password link styling: background, colour, size and face.
	 */
	public String getLoginForgotPasswordBackground() {
		return mLoginForgotPasswordBackground;
	}

	public void setLoginForgotPasswordBackground(
			String mLoginForgotPasswordBackground) {
		this.mLoginForgotPasswordBackground = mLoginForgotPasswordBackground;
	}

	public String getLoginForgotPasswordColor() {
		return mLoginForgotPasswordColor;
	}

	public void setLoginForgotPasswordColor(String mLoginForgotPasswordColor) {
		this.mLoginForgotPasswordColor = mLoginForgotPasswordColor;
	}

	public String getLoginForgotPasswordFontSize() {
		return mLoginForgotPasswordFontSize;
	}

	public void setLoginForgotPasswordFontSize(String mLoginForgotPasswordFontSize) {
		this.mLoginForgotPasswordFontSize = mLoginForgotPasswordFontSize;
	}

	public String getLoginForgotPasswordFontFace() {
		return mLoginForgotPasswordFontFace;
	}

	public void setLoginForgotPasswordFontFace(String mLoginForgotPasswordFontFace) {
		this.mLoginForgotPasswordFontFace = mLoginForgotPasswordFontFace;
	}

	/**
	 * Styling for the other login links, same four-part pattern as the forgot-password link.
	 */
	public String getLoginOtherLinkBackground() {
		return mLoginOtherLinkBackground;
	}

	public void setLoginOtherLinkBackground(String mLoginOtherLinkBackground) {
		this.mLoginOtherLinkBackground = mLoginOtherLinkBackground;
	}

	public String getLoginOtherLinkColor() {
		return mLoginOtherLinkColor;
	}

	public void setLoginOtherLinkColor(String mLoginOtherLinkColor) {
		this.mLoginOtherLinkColor = mLoginOtherLinkColor;
	}

	public String getLoginOtherLinkFontSize() {
		return mLoginOtherLinkFontSize;
	}

	public void setLoginOtherLinkFontSize(String mLoginOtherLinkFontSize) {
		this.mLoginOtherLinkFontSize = mLoginOtherLinkFontSize;
	}

	public String getLoginOtherLinkFontFace() {
		return mLoginOtherLinkFontFace;
	}

	public void setLoginOtherLinkFontFace(String mLoginOtherLinkFontFace) {
		this.mLoginOtherLinkFontFace = mLoginOtherLinkFontFace;
	}


	/**
	 * Login button background and text colour; the button's size and face accessors follow the
	 * logo colour accessors.
	 */
	public String getLoginButtonBackground() {
		return mLoginButtonBackground;
	}

	public void setLoginButtonBackground(String mLoginButtonBackground) {
		this.mLoginButtonBackground = mLoginButtonBackground;
	}

	public String getLoginButtonColor() {
		return mLoginButtonColor;
	}

	public void setLoginButtonColor(String mLoginButtonColor) {
		this.mLoginButtonColor = mLoginButtonColor;
	}

	/**
	 * Toggle icon colour; these m-prefixed accessor names differ from the rest of the login group
	 * but read the login block fields the same way.
	 */
	public String getmToggleIconColor() {
		return mToggleIconColor;
	}

	public void setmToggleIconColor(String mToggleIconColor) {
		this.mToggleIconColor = mToggleIconColor;
	}

	/**
	 * Logo colour, seeded from DRALANIX_LOGO_COLOR.
	 */
	public String getmDralanixLogoColor() {
		return mDralanixLogoColor;
	}

	public void setmDralanixLogoColor(String mDralanixLogoColor) {
		this.mDralanixLogoColor = mDralanixLogoColor;
	}

	/**
	 * Text colour beside the logo, seeded from DRALANIX_TEXT_COLOR.
	 */
	public String getmDralanixTextColor() {
		return mDralanixTextColor;
	}

	public void setmDralanixTextColor(String mDralanixTextColor) {
		this.mDralanixTextColor = mDralanixTextColor;
	}

	public String getLoginButtonFontSize() {
		return mLoginButtonFontSize;
	}

	public void setLoginButtonFontSize(String mLoginButtonFontSize) {
		this.mLoginButtonFontSize = mLoginButtonFontSize;
	}

	public String getLoginButtonFontFace() {
		return mLoginButtonFontFace;
	}

	public void setLoginButtonFontFace(String mLoginButtonFontFace) {
		this.mLoginButtonFontFace = mLoginButtonFontFace;
	}

	/**
	 * Profile screen accessors, one getter and one setter for each field in the profile
	 * declaration.
	 */
	public String getProfileBackground() {
		return mProfileBackground;
	}

	public void setProfileBackground(String mProfileBackground) {
		this.mProfileBackground = mProfileBackground;
	}

	public String getProfileHeaderBackground() {
		return mProfileHeaderBackground;
	}

	public void setProfileHeaderBackground(String mProfileHeaderBackground) {
		this.mProfileHeaderBackground = mProfileHeaderBackground;
	}

	public String getProfileHeaderColor() {
		return mProfileHeaderColor;
	}

	public void setProfileHeaderColor(String mProfileHeaderColor) {
		this.mProfileHeaderColor = mProfileHeaderColor;
	}

	public String getProfileHeaderFontSize() {
		return mProfileHeaderFontSize;
	}

	public void setProfileHeaderFontSize(String mProfileHeaderFontSize) {
		this.mProfileHeaderFontSize = mProfileHeaderFontSize;
	}

	public String getProfileHeaderFontFace() {
		return mProfileHeaderFontFace;
	}

	public void setProfileHeaderFontFace(String mProfileHeaderFontFace) {
		this.mProfileHeaderFontFace = mProfileHeaderFontFace;
	}

	public String getProfileUsernameBackground() {
		return mProfileUsernameBackground;
	}

	public void setProfileUsernameBackground(String mProfileUsernameBackground) {
		this.mProfileUsernameBackground = mProfileUsernameBackground;
	}

	public String getProfileUsernameColor() {
		return mProfileUsernameColor;
	}

	public void setProfileUsernameColor(String mProfileUsernameColor) {
		this.mProfileUsernameColor = mProfileUsernameColor;
	}

	public String getProfileUsernameFontSize() {
		return mProfileUsernameFontSize;
	}

	public void setProfileUsernameFontSize(String mProfileUsernameFontSize) {
		this.mProfileUsernameFontSize = mProfileUsernameFontSize;
	}

	public String getProfileUsernameFontFace() {
		return mProfileUsernameFontFace;
	}

	public void setProfileUsernameFontFace(String mProfileUsernameFontFace) {
		this.mProfileUsernameFontFace = mProfileUsernameFontFace;
	}

	/**
	 * Email link styling on the profile screen, in background, colour, size and face.
	 */
	public String getProfileEmailLinkBackground() {
		return mProfileEmailLinkBackground;
	}

	public void setProfileEmailLinkBackground(String mProfileEmailLinkBackground) {
		this.mProfileEmailLinkBackground = mProfileEmailLinkBackground;
	}

	public String getProfileEmailLinkColor() {
		return mProfileEmailLinkColor;
	}

	public void setProfileEmailLinkColor(String mProfileEmailLinkColor) {
		this.mProfileEmailLinkColor = mProfileEmailLinkColor;
	}

	public String getProfileEmailLinkFontSize() {
		return mProfileEmailLinkFontSize;
	}

	public void setProfileEmailLinkFontSize(String mProfileEmailLinkFontSize) {
		this.mProfileEmailLinkFontSize = mProfileEmailLinkFontSize;
	}

	public String getProfileEmailLinkFontFace() {
		return mProfileEmailLinkFontFace;
	}

	public void setProfileEmailLinkFontFace(String mProfileEmailLinkFontFace) {
		this.mProfileEmailLinkFontFace = mProfileEmailLinkFontFace;
	}

	/**
	 * Profile button styling; setting the colour does not change the background, and the reverse
	 * holds too.
	 */
	public String getProfileButtonBackground() {
		return mProfileButtonBackground;
	}

	public void setProfileButtonBackground(String mProfileButtonBackground) {
		this.mProfileButtonBackground = mProfileButtonBackground;
	}

	public String getProfileButtonColor() {
		return mProfileButtonColor;
	}

	public void setProfileButtonColor(String mProfileButtonColor) {
		this.mProfileButtonColor = mProfileButtonColor;
	}

	public String getProfileButtonFontSize() {
		return mProfileButtonFontSize;
	}

	public void setProfileButtonFontSize(String mProfileButtonFontSize) {
		this.mProfileButtonFontSize = mProfileButtonFontSize;
	}

	public String getProfileButtonFontFace() {
		return mProfileButtonFontFace;
	}

	public void setProfileButtonFontFace(String mProfileButtonFontFace) {
		this.mProfileButtonFontFace = mProfileButtonFontFace;
	}

	/**
	 * Icon colour for the LMR button, one of the RAM button icon and border accessors grouped
	 * here; they are the same fields declared in the RAM block.
	 */
	public String getRAMButtonLMRIconColor() {
		return mRAMButtonLMRIconColor;
	}

	public void setRAMButtonLMRIconColor(String mRAMButtonLMRIconColor) {
		this.mRAMButtonLMRIconColor = mRAMButtonLMRIconColor;
	}

	public String getRAMButtonAutoPlayIconColor() {
		return mRAMButtonAutoPlayIconColor;
	}

	public void setRAMButtonAutoPlayIconColor(String mRAMButtonAutoPlayIconColor) {
		this.mRAMButtonAutoPlayIconColor = mRAMButtonAutoPlayIconColor;
	}

	public String getRAMButtonRTMIconColor() {
		return mRAMButtonRTMIconColor;
	}

	public void setRAMButtonRTMIconColor(String mRAMButtonRTMIconColor) {
		this.mRAMButtonRTMIconColor = mRAMButtonRTMIconColor;
	}

	/**
	 * Outer border colour of the LMR button; the icon border has its own field, so each border can
	 * differ.
	 */
	public String getRAMButtonLMRBorderColor() {
		return mRAMButtonLMRBorderColor;
	}

	public void setRAMButtonLMRBorderColor(String mRAMButtonLMRBorderColor) {
		this.mRAMButtonLMRBorderColor = mRAMButtonLMRBorderColor;
	}

	public String getRAMButtonLMRIconBorderColor() {
		return mRAMButtonLMRIconBorderColor;
	}

	public void setRAMButtonLMRIconBorderColor(String mRAMButtonLMRIconBorderColor) {
		this.mRAMButtonLMRIconBorderColor = mRAMButtonLMRIconBorderColor;
	}

	public String getRAMButtonAutoPlayBorderColor() {
		return mRAMButtonAutoPlayBorderColor;
	}

	public void setRAMButtonAutoPlayBorderColor(String mRAMButtonAutoPlayBorderColor) {
		this.mRAMButtonAutoPlayBorderColor = mRAMButtonAutoPlayBorderColor;
	}

	/**
	 * Icon border colour of the AutoPlay button, seeded from
	 * RAM_BUTTON_AUTO_PLAY_ICON_BORDER_COLOR.
	 */
	public String getRAMButtonAutoPlayIconBorderColor() {
		return mRAMButtonAutoPlayIconBorderColor;
	}

	public void setRAMButtonAutoPlayIconBorderColor(
			String mRAMButtonAutoPlayIconBorderColor) {
		this.mRAMButtonAutoPlayIconBorderColor = mRAMButtonAutoPlayIconBorderColor;
	}

	public String getRAMButtonRTMIconBorderColor() {
		return mRAMButtonRTMIconBorderColor;
	}

	public void setRAMButtonRTMIconBorderColor(String mRAMButtonRTMIconBorderColor) {
		this.mRAMButtonRTMIconBorderColor = mRAMButtonRTMIconBorderColor;
	}

	public String getRAMButtonRTMBorderColor() {
		return mRAMButtonRTMBorderColor;
	}

	public void setRAMButtonRTMBorderColor(String mRAMButtonRTMBorderColor) {
		this.mRAMButtonRTMBorderColor = mRAMButtonRTMBorderColor;
	}



	/**
	 * Appends the given reference with no duplicate check. Registering the same listener twice
	 * makes each broadcast call it twice, and one remove call takes out only one of the two. The
	 * SoftReference object passed in is the one stored.
	 */
	@Override
	public void addSettingsUpdatedDelegate(
			SoftReference<SettingUpdateListener> listener) {
		mListeners.add(listener);
	}

	/**
	 * Removes the first stored entry whose live listener equals the given reference's listener.
	 * Matching is by the listener and not by the SoftReference wrapper, so a caller may pass a new
	 * SoftReference around a listener it registered earlier. If the given reference has already
	 * been cleared, nothing is removed; stored entries whose listener was cleared are passed over
	 * and stay in the list.
	 */
	@Override
	public void removeSettingsUpdatedDelegate(
			SoftReference<SettingUpdateListener> listener) {
		for(SoftReference<SettingUpdateListener> delegate : mListeners){
			// A SoftReference can be cleared by the garbage collector, so both referents are
			// checked for null before equals is called on the stored one.
			if(delegate.get() != null && listener.get()!= null){
				if(delegate.get().equals(listener.get())){
					// The break right after remove ends the for-each loop before its iterator
					// moves again; going on would throw ConcurrentModificationException. It also
					// means at most one entry is removed per call.
					mListeners.remove(delegate);
					break;
				}
			}
		}

	}
	/**
	 * Required by IDestroyable. The body is empty, so after this call the listeners and every
	 * setting remain, and the object can still be read and updated.
	 */
	@Override
	public void destroy() {

	}
	/**
	 * Registered listeners in the order they were added. It is declared after the methods, but as
	 * a field initializer it is still set when the object is built, so it is not null unless
	 * setListeners is given null.
	 */
	private ArrayList<SoftReference<SettingUpdateListener>> mListeners = new ArrayList<SoftReference<SettingUpdateListener>>();


	/**
	 * Copies service values from data into this object and then notifies listeners, in that order,
	 * so a listener that reads settings inside themeUpdated sees the new values. The five URL and
	 * checksum fields are copied here; the institute logo and the switches are copied in
	 * fillInstituteSettings. An exception at any step ends the copy there: fields already assigned
	 * keep their new values, the rest keep their old ones, the broadcast is skipped, and the
	 * caller receives no sign of it.
	 */
	@Override
	public void updateSettingsFromService(UserSettingVO data, boolean isFromService) {
		try {
			// With a null data the first getter call throws, before any field changes, so the
			// object stays as it was and no listener is called.
			mBbookshelfClientlogoUrl=data.getBookshelfClientLogoUrl();
			mFontJsonCheckSum=data.getFontJsonCheckSum();
			mFontJsonUrl=data.getFontJsonUrl();
			mThemeJsonCheckSum=data.getThemeJsonCheckSum();
			mThemeJsonUrl=data.getThemeJsonUrl();
			// All copying must finish before the broadcast below; calling
			// broadcastChangeToListeners first would let listeners read the previous values.
			fillInstituteSettings(data);
			// isFromService goes unchanged to every listener's themeUpdated.
			broadcastChangeToListeners(isFromService);
		} catch (Exception e) {
		}
	}

	/**
	 * Copies the institute logo URL, then the reader switches and pen colours, then runs the theme
	 * step. The logo is set first, so it already changes if a later getter throws.
	 */
	private void fillInstituteSettings(UserSettingVO data) {
		mBbookshelfInstituteLogoUrl=data.getBookshelfInstituteLogoUrl();
		fillReaderSetting(data);
		fillTheme(data);
	}

	/**
	 * Copies all 17 boolean switches and the pen colour array from obj, with no merging: each
	 * value is taken as obj holds it. A source built with new and never filled therefore resets
	 * this object's switches to the declared defaults: note true, bookmark false, and so on. The
	 * getters use mixed names (getIs..., is..., getIsm..., ism...), so a new switch needs its
	 * getter called here by that exact name.
	 */
	private void fillReaderSetting(UserSettingVO obj) {

		mIsNoteEnabled = obj.getIsNoteEnabled();
		mIsHighlightEnabled = obj.getIsHighlightEnabled();
		mIsUgcShareEnabled = obj.getIsUgcShareEnabled();
		mIsHighlightStudentStudentEnable = obj.isHighlightStudentStudentEnable();
		mIsHighlightTeacherStudentEnable = obj.isHighlightTeacherStudentEnable();
		mIsNoteStudentStudentEnable = obj.isNoteStudentStudentEnable();
		mIsNoteTeacherStudentEnable = obj.isNoteTeacherStudentEnable();
		mIsPenEnabled = obj.getIsPenEnabled();
		mIsSearchEnabled = obj.getIsSearchEnabled();
		// A source that was never given an array sets penColors back to null here, even if this
		// object had one.
		penColors = obj.getPenColors();
		mBookDownloadSizePopup= obj.ismBookDownloadSizePopup();
		mIsTeacherPenToolReviewEnabled = obj.getIsTeacherPenToolReviewEnabled();
		// The target field is mIsTeachStudentReviewEnabled while the getter is named
		// getIsStudentReviewEnabled; both name the same value.
		mIsTeachStudentReviewEnabled  = obj.getIsStudentReviewEnabled();
		mIsAnalyticsEnabled  = obj.getIsAnalyticsEnabled();
		mIsAutoLogOffEnabled = obj.getIsAutoLogOffEnabled();
		mBookmarkEnable=obj.getIsmBookmarkEnable();
		mNewBookShelfEnable=obj.getIsmNewBookShelfEnable();
		mOldBookShelfEnable=obj.getIsmOldBookShelfEnable();

	}

	/**
	 * Runs the bookshelf step before the reader step. Both bodies are empty, so an update leaves
	 * this object's colour, size and font strings as they were.
	 */
	private void fillTheme(UserSettingVO obj) {

		fillBookShelfTheme(obj);
		fillReaderTheme(obj);
	}

	private void fillBookShelfTheme(UserSettingVO obj) {
	}

	private void fillReaderTheme(UserSettingVO obj) {
	}

	/**
	 * Calls themeUpdated on each listener still alive, in the order they were added. Cleared
	 * references are skipped but not removed, so the list shrinks only through
	 * removeSettingsUpdatedDelegate or setListeners. The method is public, so a caller can also
	 * notify listeners without any update having taken place.
	 */
	public void broadcastChangeToListeners(boolean isFromService){
		for(SoftReference<SettingUpdateListener> delegate : mListeners){
			// get() is read once into a local; the local is a strong reference, so the collector
			// cannot clear the listener between the null check and the call.
			SettingUpdateListener settingListener = delegate.get();
			if(settingListener != null){
				settingListener.themeUpdated(isFromService);
			}
		}
	}


	/**
	 * Returns the live list itself, not a copy; adding to or removing from it changes who receives
	 * broadcasts.
	 */
	public ArrayList<SoftReference<SettingUpdateListener>> getListeners() {
		return mListeners;
	}

	/**
	 * Replaces the whole list. Listeners added before this call are not notified any more unless
	 * the new list holds them. The list is stored as given, so the caller and this object share
	 * it.
	 */
	public void setListeners(
			ArrayList<SoftReference<SettingUpdateListener>> _listeners) {
		mListeners = _listeners;
	}

	/**
	 * Bookshelf header background, seeded from BOOKSHELF_HEADER_BACKGROUND; updates leave it
	 * unchanged.
	 */
	public String getBookShelfHeader() {
		return mBookShelfHeader;
	}

	public void setBookShelfHeader(String _bookShelf_header) {
		mBookShelfHeader = _bookShelf_header;
	}

	/**
	 * Colour of the downloaded-books area, seeded from BOOKSHELF_CAROUSEL_BACKGROUND.
	 */
	public String getBookShelfDownloadedArea() {
		return mBookShelfDownloadedArea;
	}

	public void setBookShelfDownloadedArea(String _bookShelf_downloaded_Area) {
		mBookShelfDownloadedArea = _bookShelf_downloaded_Area;
	}

	/**
	 * Student-to-student highlight switch, default true. fillReaderSetting reads this is-prefixed
	 * getter on the source.
	 */
	public boolean isHighlightStudentStudentEnable() {
		return mIsHighlightStudentStudentEnable;
	}

	public void setHighlightStudentStudentEnable(
			boolean mIsHighlightStudentStudentEnable) {
		this.mIsHighlightStudentStudentEnable = mIsHighlightStudentStudentEnable;
	}

	/**
	 * Teacher-to-student highlight switch, default true; it is stored apart from the
	 * student-to-student one.
	 */
	public boolean isHighlightTeacherStudentEnable() {
		return mIsHighlightTeacherStudentEnable;
	}

	public void setHighlightTeacherStudentEnable(
			boolean mIsHighlightTeacherStudentEnable) {
		this.mIsHighlightTeacherStudentEnable = mIsHighlightTeacherStudentEnable;
	}

	/**
	 * Student-to-student note switch, default true, copied on update through this getter.
	 */
	public boolean isNoteStudentStudentEnable() {
		return mIsNoteStudentStudentEnable;
	}

	public void setNoteStudentStudentEnable(boolean mIsNoteStudentStudentEnable) {
		this.mIsNoteStudentStudentEnable = mIsNoteStudentStudentEnable;
	}

	public boolean isNoteTeacherStudentEnable() {
		return mIsNoteTeacherStudentEnable;
	}

	public void setNoteTeacherStudentEnable(boolean mIsNoteTeacherStudentEnable) {
		this.mIsNoteTeacherStudentEnable = mIsNoteTeacherStudentEnable;
	}

	/**
	 * Backed by mBookShelBack, which has no initializer, so this returns null until
	 * setBookShelfBookshelfBack is called.
	 */
	public String getBookShelfBookshelfBack() {
		return mBookShelBack;
	}

	public void setBookShelfBookshelfBack(String _bookShelf_bookshelf_back) {
		mBookShelBack = _bookShelf_bookshelf_back;
	}

	public String getBookShelfFooter() {
		return mBookShelfFooter;
	}

	public void setBookShelfFooter(String _bookShelf_footer) {
		mBookShelfFooter = _bookShelf_footer;
	}

	/**
	 * Null on a new instance; no ThemeColorConstant default is applied to this field.
	 */
	public String getBookShelfFontColor() {
		return mBookShelfFontColor;
	}

	public void setBookShelfFontColor(String _bookShelf_font_color) {
		mBookShelfFontColor = _bookShelf_font_color;
	}

	/**
	 * Icon colour, seeded from BOOKSHELF_HEADER_COLOR.
	 */
	public String getBookShelfIconsColor() {
		return mBookShelfIconsColor;
	}

	public void setBookShelfIconsColor(String _bookShelf_icons_color) {
		mBookShelfIconsColor = _bookShelf_icons_color;
	}

	/**
	 * Null until set, like the other fields in the group with no initializer.
	 */
	public String getBookShelfSubHeader() {
		return mBookShelfSubHeader;
	}

	public void setBookShelfSubHeader(String _bookShelf_sub_header) {
		mBookShelfSubHeader = _bookShelf_sub_header;
	}

	/**
	 * User text colour, seeded from BOOKSHELF_CAROUSEL_COLOR.
	 */
	public String getBookShelfUsertxt() {
		return mBookShelfUsertxt;
	}

	public void setBookShelfUsertxt(String _bookShelf_usertxt) {
		mBookShelfUsertxt = _bookShelf_usertxt;
	}

	public String getBookShelfPoweredByDralanix() {
		return mBookShelfPoweredByDralanix;
	}

	public void setBookShelfPoweredByDralanix(String _bookShelf_poweredByDralanix) {
		mBookShelfPoweredByDralanix = _bookShelf_poweredByDralanix;
	}

	/**
	 * Reader menu note colour; null until set.
	 */
	public String getReaderMenuNote() {
		return mReaderMenuNote;
	}

	public void setReaderMenuNote(String _reader_menu_note) {
		mReaderMenuNote = _reader_menu_note;
	}

	/**
	 * Reader panel selection colour; null until set, so a reader of this value needs its own
	 * fallback.
	 */
	public String getReaderPanelSelection() {
		return mReaderPanelSelection;
	}

	public void setReaderPanelSelection(String _reader_panel_selection) {
		mReaderPanelSelection = _reader_panel_selection;
	}

	public String getReaderPanelColumn2() {
		return mReaderPanelColumn2;
	}

	public void setReaderPanelColumn2(String _reader_panel_column2) {
		mReaderPanelColumn2 = _reader_panel_column2;
	}

	public String getReaderMenuSelection() {
		return mReaderMenuSelection;
	}

	public void setReaderMenuSelection(String _reader_menu_selection) {
		mReaderMenuSelection = _reader_menu_selection;
	}

	public String getReaderPanelHeader() {
		return mReaderPanelHeader;
	}

	public void setReaderPanelHeader(String _reader_panel_header) {
		mReaderPanelHeader = _reader_panel_header;
	}

	public String getReaderMenuIconsColor() {
		return mReaderMenuIconsColor;
	}

	public void setReaderMenuIconsColor(String _reader_menu_icons_color) {
		mReaderMenuIconsColor = _reader_menu_icons_color;
	}

	public String getReaderTabSelection() {
		return mReaderTabSelection;
	}

	public void setReaderTabSelection(String _reader_tab_selection) {
		mReaderTabSelection = _reader_tab_selection;
	}

	/**
	 * Returns "#000000" until set; this is the only theme field given a literal string instead of
	 * a ThemeColorConstant value.
	 */
	public String getReaderFont() {
		return mReaderFont;
	}

	public void setReaderFont(String _reader_font) {
		mReaderFont = _reader_font;
	}

	/**
	 * Backed by mReaderSecondColoumn, null until set; the accessor names keep that spelling.
	 */
	public String getReaderSecondColoumn() {
		return mReaderSecondColoumn;
	}

	public void setReaderSecondColoumn(String reader_second_coloumn) {
		mReaderSecondColoumn = reader_second_coloumn;
	}

	/**
	 * Reader footer background, seeded from READER_FOOTER_BACKGROUND.
	 */
	public String getReaderFooter() {
		return mReaderFooter;
	}

	public void setReaderFooter(String _reader_footer) {
		mReaderFooter = _reader_footer;
	}

	/**
	 * Null until set, so it has no ThemeColorConstant fallback, unlike the bookshelf field with
	 * the same purpose.
	 */
	public String getReaderPoweredByDralanix() {
		return mReaderPoweredByDralanix;
	}

	public void setReaderPoweredByDralanix(String _reader_poweredByDralanix) {
		mReaderPoweredByDralanix = _reader_poweredByDralanix;
	}

	public String getReaderMenuIconSelect() {
		return mReaderMenuIconSelect;
	}

	public void setReaderMenuIconSelect(String _reader_menu_icon_select) {
		mReaderMenuIconSelect = _reader_menu_icon_select;
	}

	public String getReaderMenuIconBackground() {
		return mReaderMenuIconBackground;
	}

	public void setReaderMenuIconBackground(String _reader_menu_icon_background) {
		mReaderMenuIconBackground = _reader_menu_icon_background;
	}

	/**
	 * Null on a new instance; updateSettingsFromService replaces it with the source's value first,
	 * before any other copy.
	 */
	public String getBookshelfClientLogoUrl() {
		return mBbookshelfClientlogoUrl;
	}

	public void setBookshelfClientLogoUrl(String logourl) {
		mBbookshelfClientlogoUrl = logourl;
	}

	/**
	 * Copied in fillInstituteSettings rather than with the other URLs. An update changes it only
	 * if the earlier copies in updateSettingsFromService did not throw.
	 */
	public String getBookshelfInstituteLogoUrl() {
		return mBbookshelfInstituteLogoUrl;
	}

	public void setBookshelfInstituteLogoUrl(String logourl) {
		mBbookshelfInstituteLogoUrl = logourl;
	}

	/**
	 * UGC share switch, default true, copied on every update.
	 */
	public boolean getIsUgcShareEnabled() {
		return mIsUgcShareEnabled;
	}

	public void setIsUgcShareEnabled(boolean isUgcShareEnabled) {
		mIsUgcShareEnabled = isUgcShareEnabled;
	}

	/**
	 * Analytics switch, default false.
	 */
	public boolean getIsAnalyticsEnabled() {
		return mIsAnalyticsEnabled;
	}

	public void setIsAnalyticsEnabled(boolean isAnalyticsEnabled) {
		mIsAnalyticsEnabled = isAnalyticsEnabled;
	}

	/**
	 * Returns mIsTeachStudentReviewEnabled, default true; fillReaderSetting reads this getter to
	 * copy that field.
	 */
	public boolean getIsStudentReviewEnabled() {
		return mIsTeachStudentReviewEnabled;
	}

	public void setIsStudentReviewEnabled(boolean isTeachStudentReviewEnabled) {
		mIsTeachStudentReviewEnabled = isTeachStudentReviewEnabled;
	}

	/**
	 * Teacher pen tool review switch, default true.
	 */
	public boolean getIsTeacherPenToolReviewEnabled() {
		return mIsTeacherPenToolReviewEnabled;
	}

	public void setIsTeacherPenToolReviewEnabled(
			boolean _isTeacherPenToolReviewEnabled) {
		mIsTeacherPenToolReviewEnabled = _isTeacherPenToolReviewEnabled;
	}

	/**
	 * Note switch, default true; set false by an update whose source has it false.
	 */
	public boolean getIsNoteEnabled() {
		return mIsNoteEnabled;
	}

	public void setIsNoteEnabled(boolean _isNoteEnabled) {
		mIsNoteEnabled = _isNoteEnabled;
	}

	public boolean getIsHighlightEnabled() {
		return mIsHighlightEnabled;
	}

	public void setIsHighlightEnabled(boolean _isHighlightEnabled) {
		mIsHighlightEnabled = _isHighlightEnabled;
	}

	public boolean getIsPenEnabled() {
		return mIsPenEnabled;
	}

	public void setIsPenEnabled(boolean _isPenEnabled) {
		mIsPenEnabled = _isPenEnabled;
	}

	public boolean getIsSearchEnabled() {
		return mIsSearchEnabled;
	}

	public void setIsSearchEnabled(boolean _isSearchEnabled) {
		mIsSearchEnabled = _isSearchEnabled;
	}

	/**
	 * Auto log-off switch, default false; how long before log-off is not held here, though
	 * reLoginTime is a separate field.
	 */
	public boolean getIsAutoLogOffEnabled() {
		return mIsAutoLogOffEnabled;
	}

	public void setIsAutoLogOffEnabled(boolean _isAutoLogOffEnabled) {
		mIsAutoLogOffEnabled = _isAutoLogOffEnabled;
	}

	/**
	 * Starts at 600. updateSettingsFromService does not copy it, so only
	 * setReaderAnalyticsTimespentUpperLimit changes it, and that setter takes any int, zero and
	 * negative values included.
	 */
	public int getReaderAnalyticsTimespentUpperLimit() {
		return mReaderAnalyticsTimespentUpperLimit;
	}

	public void setReaderAnalyticsTimespentUpperLimit(
			int _reader_analytics_timespent_upperLimit) {
		mReaderAnalyticsTimespentUpperLimit = _reader_analytics_timespent_upperLimit;
	}

	/**
	 * Underscore-named accessors for the selected book on the bookshelf, seeded from
	 * BOOKSHELF_SELECTED_BOOK_* constants.
	 */
	public String get_bookshelf_book_selection_background() {
		return mBookshelfBookSelectionBackground;
	}

	public void set_bookshelf_book_selection_background(
			String _bookshelf_book_selection_background) {
		mBookshelfBookSelectionBackground = _bookshelf_book_selection_background;
	}

	public String get_bookshelf_book_selection_color() {
		return mBookshelfBookSelectionColor;
	}

	public void set_bookshelf_book_selection_color(
			String _bookshelf_book_selection_color) {
		mBookshelfBookSelectionColor = _bookshelf_book_selection_color;
	}

	/**
	 * Book details panel background, seeded from BOOKSHELF_BOOK_DETAILS_BACKGROUND.
	 */
	public String get_bookshelf_book_detail_background() {
		return mBookshelfBookDetailBackground;
	}

	public void set_bookshelf_book_detail_background(
			String _bookshelf_book_detail_background) {
		mBookshelfBookDetailBackground = _bookshelf_book_detail_background;
	}

	public String get_bookshelf_book_detail_color() {
		return mBookshelfBookDetailColor;
	}

	public void set_bookshelf_book_detail_color(String _bookshelf_book_detail_color) {
		mBookshelfBookDetailColor = _bookshelf_book_detail_color;
	}

	/**
	 * Launch button background and, in the next pair, its colour.
	 */
	public String get_bookshelf_btnLaunch_background() {
		return mBookshelfBtnLaunchBackground;
	}

	public void set_bookshelf_btnLaunch_background(
			String _bookshelf_btnLaunch_background) {
		mBookshelfBtnLaunchBackground = _bookshelf_btnLaunch_background;
	}

	public String get_bookshelf_btnLaunch_color() {
		return mBookshelfBtnLaunchColor;
	}

	public void set_bookshelf_btnLaunch_color(String _bookshelf_btnLaunch_color) {
		mBookshelfBtnLaunchColor = _bookshelf_btnLaunch_color;
	}

	/**
	 * The delete fields start from the BOOKSHELF_BUTTON_ARCHIVE_* constants, and the setter's
	 * parameter is named for archive; all these names point to this one field.
	 */
	public String get_bookshelf_btnDelete_background() {
		return mBookshelfBtnDeleteBackground;
	}

	public void set_bookshelf_btnDelete_background(
			String _bookshelf_btnArchive_background) {
		mBookshelfBtnDeleteBackground = _bookshelf_btnArchive_background;
	}

	public String get_bookshelf_btnDelete_color() {
		return mBookshelfBtnDeleteColor;
	}

	public void set_bookshelf_btnDelete_color(String _bookshelf_btnDelete_color) {
		mBookshelfBtnDeleteColor = _bookshelf_btnDelete_color;
	}

	/**
	 * Statistics button background, seeded from BOOKSHELF_BUTTON_STATISTIC_BACKGROUND.
	 */
	public String get_bookshelf_btnStatistics_background() {
		return mBookshelfBtnStatisticsBackground;
	}

	public void set_bookshelf_btnStatistics_background(
			String _bookshelf_btnStatistics_background) {
		mBookshelfBtnStatisticsBackground = _bookshelf_btnStatistics_background;
	}

	public String get_bookshelf_btnStatistics_color() {
		return mBookshelfBtnStatisticsColor;
	}

	public void set_bookshelf_btnStatistics_color(
			String _bookshelf_btnStatistics_color) {
		mBookshelfBtnStatisticsColor = _bookshelf_btnStatistics_color;
	}

	/**
	 * Reader header background, seeded from READER_HEADER_BACKGROUND.
	 */
	public String get_reader_header() {
		return mReaderHeader;
	}

	public void set_reader_header(String _reader_header) {
		mReaderHeader = _reader_header;
	}

	public String get_reader_icon_background() {
		return mReaderIconBackground;
	}

	public void set_reader_icon_background(String _reader_icon_background) {
		mReaderIconBackground = _reader_icon_background;
	}

	public String get_reader_icon_color() {
		return mReaderIconColor;
	}

	public void set_reader_icon_color(String _reader_icon_color) {
		mReaderIconColor = _reader_icon_color;
	}

	/**
	 * Background of a selected reader icon; the unselected one is in mReaderIconBackground.
	 */
	public String get_reader_icon_selected_background() {
		return mReaderIconSelectedBackground;
	}

	public void set_reader_icon_selected_background(
			String _reader_icon_selected_background) {
		mReaderIconSelectedBackground = _reader_icon_selected_background;
	}

	public String get_reader_icon_selected_color() {
		return mReaderIconSelectedColor;
	}

	public void set_reader_icon_selected_color(String _reader_icon_selected_color) {
		mReaderIconSelectedColor = _reader_icon_selected_color;
	}

	/**
	 * Default panel background; the panel's colour, divider, metadata, highlight data and actions
	 * each have their own field.
	 */
	public String get_reader_default_panel_background() {
		return mReaderDefaultPanelBackground;
	}

	public void set_reader_default_panel_background(
			String _reader_default_panel_background) {
		mReaderDefaultPanelBackground = _reader_default_panel_background;
	}

	public String get_reader_default_panel_color() {
		return mReaderDefaultPanelColor;
	}

	public void set_reader_default_panel_color(String _reader_default_panel_color) {
		mReaderDefaultPanelColor = _reader_default_panel_color;
	}

	public String get_reader_default_panel_divider() {
		return mReaderDefaultPanelDivider;
	}

	public void set_reader_default_panel_divider(
			String _reader_default_panel_divider) {
		mReaderDefaultPanelDivider = _reader_default_panel_divider;
	}

	public String get_reader_default_panel_metadata() {
		return mReaderDefaultPanelMetadata;
	}

	public void set_reader_default_panel_metadata(
			String _reader_default_panel_metadata) {
		mReaderDefaultPanelMetadata = _reader_default_panel_metadata;
	}

	/**
	 * Uses the getm/setm naming where its neighbours use underscores, but reads and writes the
	 * same kind of field.
	 */
	public String getmReaderDefaultPanelHighlightData() {
		return mReaderDefaultPanelHighlightData;
	}

	public void setmReaderDefaultPanelHighlightData(
			String mReaderDefaultPanelHighlightData) {
		this.mReaderDefaultPanelHighlightData = mReaderDefaultPanelHighlightData;
	}

	public String get_reader_default_panel_actions() {
		return mReaderDefaultPanelActions;
	}

	public void set_reader_default_panel_actions(
			String _reader_default_panel_actions) {
		mReaderDefaultPanelActions = _reader_default_panel_actions;
	}

	/**
	 * Backed by ReaderTabBackground, a field without the m prefix; the bookmark selected colour
	 * and thumbnail panel selection below are the same.
	 */
	public String get_reader_tab_background() {
		return ReaderTabBackground;
	}

	public void set_reader_tab_background(String _reader_tab_background) {
		ReaderTabBackground = _reader_tab_background;
	}

	public String get_reader_tab_color() {
		return mReaderTabColor;
	}

	public void set_reader_tab_color(String _reader_tab_color) {
		mReaderTabColor = _reader_tab_color;
	}

	/**
	 * Default bookmark colour, seeded from READER_BOOKMARK_COLOR; the selected colour is a
	 * separate field.
	 */
	public String get_reader_bookmark_default_color() {
		return mReaderBookmarkDefaultColor;
	}

	public void set_reader_bookmark_default_color(
			String _reader_bookmark_default_color) {
		mReaderBookmarkDefaultColor = _reader_bookmark_default_color;
	}

	public String get_reader_bookmark_selected_color() {
		return ReaderBookmarkSelectedColor;
	}

	public void set_reader_bookmark_selected_color(
			String _reader_bookmark_selected_color) {
		ReaderBookmarkSelectedColor = _reader_bookmark_selected_color;
	}

	/**
	 * Thumbnail panel background; its setter's parameter drops the reader prefix but writes
	 * mReaderThumbnailPanelBackground.
	 */
	public String get_reader_thumbnail_panel_background() {
		return mReaderThumbnailPanelBackground;
	}

	public void set_reader_thumbnail_panel_background(
			String _thumbnail_panel_background) {
		mReaderThumbnailPanelBackground = _thumbnail_panel_background;
	}

	public String get_reader_thumbnail_panel_color() {
		return mReaderThumbnailPanelColor;
	}

	public void set_reader_thumbnail_panel_color(String _thumbnail_panel_color) {
		mReaderThumbnailPanelColor = _thumbnail_panel_color;
	}

	public String get_reader_thumbnail_panel_selection() {
		return ReaderThumbnailPanelSelection;
	}

	public void set_reader_thumbnail_panel_selection(
			String _thumbnail_panel_selection) {
		ReaderThumbnailPanelSelection = _thumbnail_panel_selection;
	}

	/**
	 * The checksum and URL for the theme JSON and for the font JSON are copied together at the top
	 * of updateSettingsFromService, so after an update that finishes each pair comes from the same
	 * source object. All four are null on a new instance.
	 */
	public String getThemeJsonCheckSum() {
		return mThemeJsonCheckSum;
	}

	public void setThemeJsonCheckSum(String mThemeJsonCheckSum) {
		this.mThemeJsonCheckSum = mThemeJsonCheckSum;
	}

	public String getFontJsonCheckSum() {
		return mFontJsonCheckSum;
	}

	public void setFontJsonCheckSum(String mFontJsonCheckSum) {
		this.mFontJsonCheckSum = mFontJsonCheckSum;
	}

	/**
	 * Theme JSON URL, copied from the source on update just before fillInstituteSettings runs.
	 */
	public String getThemeJsonUrl() {
		return mThemeJsonUrl;
	}

	public void setThemeJsonUrl(String mThemeJsonUrl) {
		this.mThemeJsonUrl = mThemeJsonUrl;
	}


	/**
	 * Font JSON URL; it is copied second on update, right after the font checksum.
	 */
	public String getFontJsonUrl() {
		return mFontJsonUrl;
	}

	public void setFontJsonUrl(String mFontJsonUrl) {
		this.mFontJsonUrl = mFontJsonUrl;
	}
	/**
	 * Stored as given with no range check; reLoginTime is 0 until set and
	 * updateSettingsFromService does not copy it.
	 */
	public void setReLoginTime(int reLoginTime) {
			this.reLoginTime=reLoginTime;
	}
	public int getReLoginTime() {
		return reLoginTime;
	}

	/**
	 * Image caption text colour, seeded from READER_IMAGE_CAPTION_COLOR; the caption image
	 * background and the main background have their own fields.
	 */
	public String getImageCaptionTextColor() {
		return mImageCaptionTextColor;
	}

	public void setImageCaptionTextColor(String imageCaptionTextColor) {
		this.mImageCaptionTextColor = imageCaptionTextColor;
	}
	public String getImageCaptionBackgroundColor() {
		return mImageCaptionBackgroundColor;
	}
	public void setImageCaptionBackgroundColor(String mImageCaptionBackgroundColor) {
		this.mImageCaptionBackgroundColor = mImageCaptionBackgroundColor;
	}

	public String getImageCaptionMainBackgroundColor() {
		return mImageCaptionMainBackgroundColor;
	}

	public void setImageCaptionMainBackgroundColor(
			String imageCaptionMainBackgroundColor) {
		this.mImageCaptionMainBackgroundColor = imageCaptionMainBackgroundColor;
	}

	/**
	 * @return the mProfileSettingBackgroundColor
	 */
	public String getProfileSettingBackgroundColor() {
		return mProfileSettingBackgroundColor;
	}

	/**
	 * @param mProfileSettingBackgroundColor the mProfileSettingBackgroundColor to set
	 */
	public void setProfileSettingBackgroundColor(
			String mProfileSettingBackgroundColor) {
		this.mProfileSettingBackgroundColor = mProfileSettingBackgroundColor;
	}

	/**
	 * @return the mProfileSettingColor
	 */
	public String getProfileSettingColor() {
		return mProfileSettingColor;
	}

	/**
	 * @param mProfileSettingColor the mProfileSettingColor to set
	 */
	public void setProfileSettingColor(String mProfileSettingColor) {
		this.mProfileSettingColor = mProfileSettingColor;
	}

	/**
	 * @return the mProfileIconColor
	 */
	public String getProfileIconColor() {
		return mProfileIconColor;
	}

	/**
	 * @param mProfileIconColor the mProfileIconColor to set
	 */
	public void setProfileIconColor(String mProfileIconColor) {
		this.mProfileIconColor = mProfileIconColor;
	}


	/**
	 * @return the mReaderPentoolSelection
	 */
	public String getReaderPentoolSelection() {
		return mReaderPentoolSelection;
	}

	/**
	 * @param mReaderPentoolSelection the mReaderPentoolSelection to set
	 */
	public void setReaderPentoolSelection(String mReaderPentoolSelection) {
		this.mReaderPentoolSelection = mReaderPentoolSelection;
	}

	/**
	 * @return the mReaderPentoolBackground
	 */
	public String getReaderPentoolBackground() {
		return mReaderPentoolBackground;
	}

	/**
	 * @param mReaderPentoolBackground the mReaderPentoolBackground to set
	 */
	public void setReaderPentoolBackground(String mReaderPentoolBackground) {
		this.mReaderPentoolBackground = mReaderPentoolBackground;
	}

	/**
	 * Returns the stored JSONArray itself. It may be null on an instance never given one, and may
	 * be shared with the source of an earlier update.
	 */
	public JSONArray getPenColors() {
		return penColors;
	}

	/**
	 * Stores the reference as given, so the caller and this object share the array from then on.
	 */
	public void setPenColors(JSONArray penColors) {
		this.penColors = penColors;
	}

	/**
	 * Terms and privacy URLs are set only through these two setters; updateSettingsFromService
	 * leaves them alone.
	 */
	public void setTermsAndConditionsLinkUrl(String mTermsAndConditionsLinkUrl) {

		this.mTermsAndConditionsLinkUrl=mTermsAndConditionsLinkUrl;

	}

	public void setPrivacyPolicyLinkUrl(String mPrivacyPolicyLinkUrl) {

		this.mPrivacyPolicyLinkUrl=mPrivacyPolicyLinkUrl;

	}

	/**
	 * The getters keep the m in their names; each returns null until its setter is called.
	 */
	public String getmTermsAndConditionsLinkUrl() {
		return mTermsAndConditionsLinkUrl;
	}
	public String getmPrivacyPolicyLinkUrl() {
		return mPrivacyPolicyLinkUrl;
	}

	/**
	 * Despite the Is prefix the value is a String, null until set; callers get the text as stored
	 * and must read it themselves.
	 */
	public String getIsAudioMute() {
		return mIsAudioMute;
	}
	/**
	 * Stores any string, null included, with no conversion to a boolean.
	 */
	public void setIsAudioMute(String mIsAudioMute) {
		this.mIsAudioMute = mIsAudioMute;
	}
}
