/*
 * Holds one user's theme settings as a mutable value object: boolean feature switches, an integer
 * re-login time, and well over a hundred strings for colors, font sizes and font faces. These
 * strings cover the bookshelf, reader, side menu, login, profile and other screens. Most string
 * fields start from ThemeColorConstant values, so a newly constructed instance already carries a
 * complete default theme, and callers overwrite only the entries they receive, one setter at a
 * time. No accessor validates or transforms anything: each getter returns its field and each
 * setter stores its argument as given, nulls included. Instances are Java-serializable. The
 * transient pen color list is carried as JSON text through the private writeObject and readObject
 * hooks, and those two hooks must stay in step with each other.
 */
package com.rentalio.customui.playerTheme;

import com.rentalio.dralanix.constants.utils.ThemeColorConstant;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The class implements Serializable but declares no serialVersionUID, so the runtime computes the
 * stream version from the class's shape. Changing its fields or non-private methods changes that
 * version, and streams written before the change then fail to load with InvalidClassException.
 * During deserialization the field initializers below do not run: every field takes the value
 * stored in the stream. The ThemeColorConstant defaults therefore apply only to objects created
 * with new, not to objects read back from a stream.
 */
public class ThemeUserSettingVo implements Serializable {
    /**
     * Every switch from here through studentReviewEnabled starts true, so on a new instance these
     * read as enabled until a setter clears them. They are plain booleans with no link to one
     * another; clearing one leaves the rest unchanged.
     */
    private boolean noteEnabled = true;
    private boolean highlightEnabled = true;
    private boolean ugcShareEnabled = true;
    /**
     * This flag and the three below it are read through isX getters, while most other flags use
     * getIsX getters. Code that finds accessors by name, such as a JSON or bean mapper, must use
     * these exact forms. Renaming a field does not rename its accessors.
     */
    private boolean highlightStudentStudentEnable = true;
    private boolean highlightTeacherStudentEnable = true;
    private boolean noteStudentStudentEnable = true;
    private boolean noteTeacherStudentEnable = true;
    private boolean penEnabled = true;
    private boolean searchEnabled = true;
    private boolean teacherPenToolReviewEnabled = true;
    private boolean studentReviewEnabled = true;
    /**
     * There is no initializer, so the value is 0 on a new instance until setReLoginTime is called.
     * The class records no unit for it and accepts any int, including zero and negative values,
     * without a range check.
     */
    private int reLoginTime;
    /**
     * These five switches start false, the opposite of the block above, so they read as off until
     * a setter turns them on. A caller that never receives a value for one of them gets false, not
     * true.
     */
    private boolean analyticsEnabled = false;
    private boolean autoLogOffEnabled = false;
    /**
     * bookmarkEnable, newBookShelfEnable and oldBookShelfEnable are read through getIsm... methods
     * and written through setm... methods. Those accessor names carry an m that the field names do
     * not, so a search by field name will not find the accessors.
     */
    private boolean bookmarkEnable = false;
    /**
     * The new and old bookshelf flags are independent fields. Nothing in this class keeps them
     * mutually exclusive, so both can be true, or both false, at the same time.
     */
    private boolean newBookShelfEnable = false;
    private boolean oldBookShelfEnable = false;
    /**
     * The strings from here down to themeJsonUrl have no initializer. They stay null until their
     * setters are called, so their getters can return null even on a fresh instance. This differs
     * from the ThemeColorConstant-backed fields further down, which always start with a value.
     */
    private String bookShelfFontColor;
    private String bookShelfSubHeader;
    private String bookshelfClientLogoUrl;
    private String bookshelfInstituteLogoUrl;
    /**
     * This field is read and written through getReaderSecondColoumn and setReaderSecondColoumn,
     * whose spelling differs from the field name. Callers must use the accessor spelling.
     */
    private String readerSecondColumn;
    private String readerPanelColumn2;
    private String readerPanelHeader;
    private String readerMenuNote;
    private String readerPanelSelection;
    private String readerMenuSelection;
    private String readerTabSelection;
    private String readerMenuIconBackground;
    private String readerMenuIconsColor;
    private String readerMenuIconSelect;
    private String bookShelfBookshelfBack;
    /**
     * Unlike bookShelfPoweredByDralanix, which starts from a constant, this reader-side
     * counterpart has no default and is null until set.
     */
    private String readerPoweredByDralanix;
    /**
     * The theme JSON checksum and URL are stored as plain strings. This class does not fetch the
     * URL, and it does not compare any content against the checksum; both values are only stored
     * and returned.
     */
    private String themeJsonCheckSum;
    private String themeJsonUrl;
    /**
     * Marked transient, so the default serialization in writeObject and readObject skips it. The
     * two hooks at the end of the class carry it separately as JSON text. It is null until
     * setPenColors is called.
     */
    private transient JSONArray penColors;
    /**
     * Starts false. It is read through ismBookDownloadSizePopup and written through
     * setmBookDownloadSizePopup, both of which add an m that the field name lacks.
     */
    private boolean bookDownloadSizePopup = false;


    /**
     * theme default parameter color
     */
    private String bookShelfHeader = ThemeColorConstant.BOOKSHELF_HEADER_BACKGROUND;
    /**
     * Several bookshelf defaults take constants named for another area of the screen. The
     * downloaded area uses the carousel background, the icons use the header color, the user text
     * uses the carousel color, and the powered-by text uses the footer color. Editing any of those
     * constants changes the default of every field bound to it.
     */
    private String bookShelfDownloadedArea = ThemeColorConstant.BOOKSHELF_CAROUSEL_BACKGROUND;
    private String bookShelfFooter = ThemeColorConstant.BOOKSHELF_FOOTER_BACKGROUND;
    private String bookShelfIconsColor = ThemeColorConstant.BOOKSHELF_HEADER_COLOR;
    private String bookShelfUsertxt = ThemeColorConstant.BOOKSHELF_CAROUSEL_COLOR;
    private String bookShelfPoweredByDralanix = ThemeColorConstant.BOOKSHELF_FOOTER_COLOR;
    /**
     * The underscore-prefixed fields keep the same underscore form in their accessor names, for
     * example get_bookshelf_book_selection_background. They are reached only through those get_
     * and set_ methods.
     */
    private String _bookshelf_book_selection_background = ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_BACKGROUND;
    private String _bookshelf_book_selection_color = ThemeColorConstant.BOOKSHELF_SELECTED_BOOK_COLOR;
    private String _bookshelf_book_detail_background = ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_BACKGROUND;
    private String _bookshelf_book_detail_color = ThemeColorConstant.BOOKSHELF_BOOK_DETAILS_COLOR;
    private String _bookshelf_btnLaunch_background = ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_BACKGROUND;
    private String _bookshelf_btnLaunch_color = ThemeColorConstant.BOOKSHELF_BUTTON_LAUNCH_COLOR;
    /**
     * The delete button's background and color default to the archive-button constants. Changing
     * the archive constants therefore also changes the delete button's starting colors.
     */
    private String _bookshelf_btnDelete_background = ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_BACKGROUND;
    private String _bookshelf_btnDelete_color = ThemeColorConstant.BOOKSHELF_BUTTON_ARCHIVE_COLOR;
    private String _bookshelf_btnStatistics_background = ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_BACKGROUND;
    private String _bookshelf_btnStatistics_color = ThemeColorConstant.BOOKSHELF_BUTTON_STATISTIC_COLOR;

    /**
     * Reader colors in this block start from READER_* constants. Each field is independent of the
     * null-initialized reader strings declared near the top, such as readerPanelHeader and
     * readerMenuIconsColor. Setting one group never changes the other.
     */
    private String _reader_header = ThemeColorConstant.READER_HEADER_BACKGROUND;
    private String _reader_icon_background = ThemeColorConstant.READER_ICON_BACKGROUND;
    private String _reader_icon_color = ThemeColorConstant.READER_ICON_COLOR;
    private String _reader_icon_selected_background = ThemeColorConstant.READER_ICON_SELECTED_BACKGROUND;
    private String _reader_icon_selected_color = ThemeColorConstant.READER_ICON_SELECTED_COLOR;
    private String _reader_default_panel_background = ThemeColorConstant.READER_DEFAULT_PANEL_BACKGROUND;
    private String _reader_default_panel_color = ThemeColorConstant.READER_DEFAULT_PANEL_COLOR;
    private String _reader_default_panel_divider = ThemeColorConstant.READER_DEFAULT_PANEL_DIVIDER;
    private String _reader_default_panel_metadata = ThemeColorConstant.READER_DEFAULT_PANEL_METADATA;
    /**
     * The panel actions color defaults to the singular READER_DEFAULT_PANEL_ACTION constant.
     */
    private String _reader_default_panel_actions = ThemeColorConstant.READER_DEFAULT_PANEL_ACTION;
    private String _reader_tab_background = ThemeColorConstant.READER_TAB_BACKGROUND;
    private String _reader_tab_color = ThemeColorConstant.READER_TAB_COLOR;
    private String _reader_bookmark_default_color = ThemeColorConstant.READER_BOOKMARK_COLOR;
    private String _reader_bookmark_selected_color = ThemeColorConstant.READER_BOOKMARK_SELECTED_COLOR;
    private String _reader_thumbnail_panel_background = ThemeColorConstant.READER_THUMBNAIL_PANEL_BACKGROUND;
    private String _reader_thumbnail_panel_color = ThemeColorConstant.READER_THUMBNAIL_PANEL_COLOR;
    private String _reader_thumbnail_panel_selection = ThemeColorConstant.READER_THUMBNAIL_PANEL_SELECTION;
    /**
     * The pen tool selection and background colors use ordinary getReaderPentool... and
     * setReaderPentool... accessors, despite being declared among the underscore-named reader
     * fields.
     */
    private String readerPentoolSelection = ThemeColorConstant.READER_PENTOOL_SELECTION;
    private String readerPentoolBackground = ThemeColorConstant.READER_PENTOOL_BACKGROUND;

    /**
     * The main color defaults to COMMON_MAIN_COLOR and is accessed through getmDralanixMainColor
     * and setmDralanixMainColor, which keep the leading m of the field name.
     */
    private String mDralanixMainColor = ThemeColorConstant.COMMON_MAIN_COLOR;
    /**
     * The default here is a literal hex color string, not a ThemeColorConstant value. Changes to
     * the constants class leave this default untouched, and it must be edited here.
     */
    private String readerFont = "#000000";
    private String readerFooter = ThemeColorConstant.READER_FOOTER_BACKGROUND;

    /**
     * The three caption constants are crossed relative to the field names.
     * imageCaptionBackgroundColor starts from READER_IMAGE_CAPTION_IMAGE_BACKGROUND, while
     * imageCaptionMainBackgroundColor starts from READER_IMAGE_CAPTION_BACKGROUND. Keep this
     * mapping in mind when changing either constant.
     */
    private String imageCaptionTextColor = ThemeColorConstant.READER_IMAGE_CAPTION_COLOR;
    private String imageCaptionBackgroundColor = ThemeColorConstant.READER_IMAGE_CAPTION_IMAGE_BACKGROUND;
    private String imageCaptionMainBackgroundColor = ThemeColorConstant.READER_IMAGE_CAPTION_BACKGROUND;

    /**
     * These profile-setting colors default from the BOOKSHELF_SIDE_MENU_* constants. They are
     * separate fields from the sideMenuProfileSetting... group below, which starts from
     * SIDE_MENU_ITEM_PROFILE_SETTING_* constants, so the two groups can hold different values.
     */
    private String profileSettingBackgroundColor = ThemeColorConstant.BOOKSHELF_SIDE_MENU_BACKGROUND;
    private String profileIconColor = ThemeColorConstant.BOOKSHELF_SIDE_MENU_ICON_COLOR;
    private String profileSettingColor = ThemeColorConstant.BOOKSHELF_SIDE_MENU_COLOR;

    /**
     * The collection color defaults to BOOK_COLLECTION_BACKGROUND_COLOR, and the background
     * defaults to BOOK_COLLECTION_BACKGROUND.
     */
    private String bookCollectionBackground = ThemeColorConstant.BOOK_COLLECTION_BACKGROUND;
    private String bookCollectionColor = ThemeColorConstant.BOOK_COLLECTION_BACKGROUND_COLOR;

    /**
     * Font sizes are kept as strings, like colors. The class never parses them, so any conversion
     * to a number, and any failure of that conversion, happens in the code that reads the value.
     */
    private String bookShelfFontSize = ThemeColorConstant.BOOKSHELF_CAROUSEL_FONT_SIZE;
    /**
     * DEFAULT_FONT_FACE is the starting value of every font-face and font-file field in this
     * class. They all begin identical and diverge only through their own setters, so changing that
     * one constant moves all of their defaults together.
     */
    private String bookShelfHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * Like the theme JSON pair above, the font JSON checksum and URL have no default and are null
     * until set. This class only stores them.
     */
    private String fontJsonCheckSum;
    private String fontJsonUrl;


    /**
     * The download color and font size both default from DOWNLOAD_ALL_* constants and are plain
     * stored strings.
     */
    private String downloadColor = ThemeColorConstant.DOWNLOAD_ALL_COLOR;
    private String downloadFontSize = ThemeColorConstant.DOWNLOAD_ALL_FONT_SIZE;

    /**
     * The header font size defaults to the carousel header font size constant, not to
     * bookShelfFontSize, so the two sizes can differ.
     */
    private String bookShelfHeaderFontSize = ThemeColorConstant.BOOKSHELF_CAROUSEL_HEADER_FONT_SIZE;

    /**
     * The side menu background and dotted-line color apply to the menu as a whole. The groups that
     * follow each hold their own background, color, size and face.
     */
    private String sideMenuBackground = ThemeColorConstant.SIDE_MENU_ITEM_BACKGROUND;
    private String sideMenuDottedLine = ThemeColorConstant.SIDE_MENU_ITEM_DOTTED_LINE;

    /**
     * The header title, category item, profile setting and sign-out groups follow the same
     * pattern: background, color, font size and font face, each from its own SIDE_MENU_ITEM_*
     * constant.
     */
    private String sideMenuHeaderTitleBackground = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_BACKGROUND;
    private String sideMenuHeaderTitleColor = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_COLOR;
    private String sideMenuHeaderTitleFontSize = ThemeColorConstant.SIDE_MENU_ITEM_HEADER_TITLE_FONT_SIZE;
    private String sideMenuHeaderTitleFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * Only the category item group adds a selected-state background. Its icon color is also kept
     * apart from the item color.
     */
    private String sideMenuCategoryItemBackground = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_BACKGROUND;
    private String sideMenuCategoryItemSelectedBackground = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_SELECTED_BACKGROUND;
    private String sideMenuCategoryItemIconColor = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_ICON_COLOR;
    private String sideMenuCategoryItemColor = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_COLOR;
    private String sideMenuCategoryItemFontSize = ThemeColorConstant.SIDE_MENU_ITEM_CATEGORY_ITEM_FONT_SIZE;
    private String sideMenuCategoryItemFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String sideMenuProfileSettingBackground = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_BACKGROUND;
    private String sideMenuProfileSettingIconColor = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_ICON_COLOR;
    private String sideMenuProfileSettingColor = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_COLOR;
    private String sideMenuProfileSettingFontSize = ThemeColorConstant.SIDE_MENU_ITEM_PROFILE_SETTING_FONT_SIZE;
    private String sideMenuProfileSettingFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String sideMenuSignOutBackground = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_BACKGROUND;
    private String sideMenuSignOutIconColor = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_ICON_COLOR;
    private String sideMenuSignOutColor = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_COLOR;
    private String sideMenuSignOutFontSize = ThemeColorConstant.SIDE_MENU_ITEM_SIGN_OUT_FONT_SIZE;
    private String sideMenuSignOutFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The ram groups keep lower-camel field names, but their accessors use upper-case forms such
     * as getRAMBGBackground, getRAMButtonLMRColor and setRAMButtonRTMFontFile. Search by the
     * accessor form when tracing callers.
     */
    private String ramBgBackground = ThemeColorConstant.RAM_BG_BACKGROUND;
    private String ramBgBorderColor = ThemeColorConstant.RAM_BG_BORDER_COLOR;

    /**
     * The title background defaults to RAM_BG_HEADER_TITLE_BACKGROUND, while the title color
     * defaults to RAM_BG_ITEM_HEADER_TITLE_COLOR, a constant with an extra ITEM in its name.
     */
    private String ramTitleBackground = ThemeColorConstant.RAM_BG_HEADER_TITLE_BACKGROUND;
    private String ramTitleColor = ThemeColorConstant.RAM_BG_ITEM_HEADER_TITLE_COLOR;
    private String ramTitleFontSize = ThemeColorConstant.RAM_BG_HEADER_TITLE_FONT_SIZE;
    /**
     * The font-file fields in the ram groups start from DEFAULT_FONT_FACE, the same default as the
     * font-face fields elsewhere, even though their accessors say FontFile.
     */
    private String ramTitleFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String ramCloseBackground = ThemeColorConstant.RAM_CLOSE_BACKGROUND;
    private String ramCloseColor = ThemeColorConstant.RAM_CLOSE_COLOR;
    /**
     * The close font size defaults to the constant RAM_CLOSE_SIZE, which lacks FONT in its name,
     * unlike the other size constants.
     */
    private String ramCloseFontSize = ThemeColorConstant.RAM_CLOSE_SIZE;
    private String ramCloseFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String ramOptionTextBackground = ThemeColorConstant.RAM_OPTION_TEXT_BACKGROUND;
    private String ramOptionTextColor = ThemeColorConstant.RAM_OPTION_TEXT_COLOR;
    private String ramOptionTextFontSize = ThemeColorConstant.RAM_OPTION_TEXT_FONT_SIZE;
    private String ramOptionTextFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The Lmr, AutoPlay and Rtm button groups each hold seven settings: background, border color,
     * icon color, icon border color, text color, font size and font file. Adding a setting to one
     * group does not add it to the others.
     */
    private String ramButtonLmrBackground = ThemeColorConstant.RAM_BUTTON_LMR_BACKGROUND;
    private String ramButtonLmrBorderColor = ThemeColorConstant.RAM_BUTTON_LMR_BORDER_COLOR;
    private String ramButtonLmrIconColor = ThemeColorConstant.RAM_BUTTON_LMR_ICON_COLOR;
    private String ramButtonLmrIconBorderColor = ThemeColorConstant.RAM_BUTTON_LMR_ICON_BORDER_COLOR;
    private String ramButtonLmrColor = ThemeColorConstant.RAM_BUTTON_LMR_COLOR;
    private String ramButtonLmrFontSize = ThemeColorConstant.RAM_BUTTON_LMR_FONT_SIZE;
    private String ramButtonLmrFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String ramButtonAutoPlayBackground = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BACKGROUND;
    private String ramButtonAutoPlayBorderColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_BORDER_COLOR;
    private String ramButtonAutoPlayIconColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_COLOR;
    private String ramButtonAutoPlayIconBorderColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_ICON_BORDER_COLOR;
    private String ramButtonAutoPlayColor = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_COLOR;
    private String ramButtonAutoPlayFontSize = ThemeColorConstant.RAM_BUTTON_AUTO_PLAY_FONT_SIZE;
    private String ramButtonAutoPlayFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String ramButtonRtmBackground = ThemeColorConstant.RAM_BUTTON_RTM_BACKGROUND;
    private String ramButtonRtmBorderColor = ThemeColorConstant.RAM_BUTTON_RTM_BORDER_COLOR;
    private String ramButtonRtmIconColor = ThemeColorConstant.RAM_BUTTON_RTM_ICON_COLOR;
    private String ramButtonRtmIconBorderColor = ThemeColorConstant.RAM_BUTTON_RTM_ICON_BORDER_COLOR;
    private String ramButtonRtmColor = ThemeColorConstant.RAM_BUTTON_RTM_COLOR;
    private String ramButtonRtmFontSize = ThemeColorConstant.RAM_BUTTON_RTM_FONT_SIZE;
    private String ramButtonRtmFontFile = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The default panel keeps separate header, chapter and page font sizes but a single font face
     * shared by all three.
     */
    private String defaultPanelHeaderFontSize = ThemeColorConstant.DEFAULT_PANEL_HEADER_FONT_SIZE;
    private String defaultPanelChapterFontSize = ThemeColorConstant.DEFAULT_PANEL_CHAPTER_FONT_SIZE;
    private String defaultPanelPageFontSize = ThemeColorConstant.DEFAULT_PANEL_PAGE_FONT_SIZE;
    private String defaultPanelFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The thumbnail panel font size defaults to the constant TUMNAIL_PANEL_FONT_SIZE, spelled as
     * it stands in ThemeColorConstant.
     */
    private String thumbnailPanelFontSize = ThemeColorConstant.TUMNAIL_PANEL_FONT_SIZE;
    private String thumbnailPanelFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The login screen has one overall background, plus header, input, forgot-password, other-link
     * and button groups. Each group starts from its own LOGIN_* constants and DEFAULT_FONT_FACE.
     */
    private String loginBackground = ThemeColorConstant.LOGIN_BACKGROUND;

    private String loginHeaderBackground = ThemeColorConstant.LOGIN_HEADER_BACKGROUND;
    private String loginHeaderColor = ThemeColorConstant.LOGIN_HEADER_COLOR;
    private String loginHeaderFontSize = ThemeColorConstant.LOGIN_HEADER_FONT_SIZE;
    private String loginHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The input group has a border color instead of a background, so it lacks the background entry
     * that the neighbouring login groups have.
     */
    private String loginInputBorderColor = ThemeColorConstant.LOGIN_INPUT_BORDER_COLOR;
    private String loginInputColor = ThemeColorConstant.LOGIN_INPUT_COLOR;
    private String loginInputFontSize = ThemeColorConstant.LOGIN_INPUT_FONT_SIZE;
    private String loginInputFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String loginForgotPasswordBackground = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_BACKGROUND;
    private String loginForgotPasswordColor = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_COLOR;
    private String loginForgotPasswordFontSize = ThemeColorConstant.LOGIN_FORGOT_PASSWORD_FONT_SIZE;
    private String loginForgotPasswordFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String loginOtherLinkBackground = ThemeColorConstant.LOGIN_OTHER_LINK_BACKGROUND;
    private String loginOtherLinkColor = ThemeColorConstant.LOGIN_OTHER_LINK_COLOR;
    private String loginOtherLinkFontSize = ThemeColorConstant.LOGIN_OTHER_LINK_FONT_SIZE;
    private String loginOtherLinkFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String loginButtonBackground = ThemeColorConstant.LOGIN_BUTTON_BACKGROUND;
    private String loginButtonColor = ThemeColorConstant.LOGIN_BUTTON_COLOR;
    private String loginButtonFontSize = ThemeColorConstant.LOGIN_BUTTON_FONT_SIZE;
    private String loginButtonFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The toggle icon, logo and text colors keep their leading m in the getm... and setm...
     * accessor names.
     */
    private String mToggleIconColor = ThemeColorConstant.TOGGLE_ICON_COLOR;
    private String mDralanixLogoColor = ThemeColorConstant.DRALANIX_LOGO_COLOR;
    private String mDralanixTextColor = ThemeColorConstant.DRALANIX_TEXT_COLOR;

    /**
     * The profile screen repeats the login layout: one overall background, then header, username,
     * email link and button groups, each with background, color, font size and font face.
     */
    private String profileBackground = ThemeColorConstant.PROFILE_BACKGROUND;

    private String profileHeaderBackground = ThemeColorConstant.PROFILE_HEADER_BACKGROUND;
    private String profileHeaderColor = ThemeColorConstant.PROFILE_HEADER_COLOR;
    private String profileHeaderFontSize = ThemeColorConstant.PROFILE_HEADER_FONT_SIZE;
    private String profileHeaderFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String profileUsernameBackground = ThemeColorConstant.PROFILE_USERNAME_BACKGROUND;
    private String profileUsernameColor = ThemeColorConstant.PROFILE_USERNAME_COLOR;
    private String profileUsernameFontSize = ThemeColorConstant.PROFILE_USERNAME_FONT_SIZE;
    private String profileUsernameFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String profileEmailLinkBackground = ThemeColorConstant.PROFILE_EMAIL_LINK_BACKGROUND;
    private String profileEmailLinkColor = ThemeColorConstant.PROFILE_EMAIL_LINK_COLOR;
    private String profileEmailLinkFontSize = ThemeColorConstant.PROFILE_EMAIL_LINK_FONT_SIZE;
    private String profileEmailLinkFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    private String profileButtonBackground = ThemeColorConstant.PROFILE_BUTTON_BACKGROUND;
    private String profileButtonColor = ThemeColorConstant.PROFILE_BUTTON_COLOR;
    private String profileButtonFontSize = ThemeColorConstant.PROFILE_BUTTON_FONT_SIZE;
    private String profileButtonFontFace = ThemeColorConstant.DEFAULT_FONT_FACE;

    /**
     * The unselected and selected book border colors default to the INNER_*_BACKGROUND_COLOR
     * constants. A change to those constants moves the border defaults too.
     */
    private String bookUnselectedBorderColor = ThemeColorConstant.INNER_UNSELECTED_BACKGROUND_COLOR;
    private String bookSelectedBorderColor = ThemeColorConstant.INNER_SELECTED_BACKGROUND_COLOR;

    /**
     * The chapter name color defaults to DEFAULT_CHAPTER_NAME_COLOR_VALUE, the only constant in
     * this class with a VALUE suffix.
     */
    private String defaultChapterNameColor = ThemeColorConstant.DEFAULT_CHAPTER_NAME_COLOR_VALUE;

    /**
     * The note background defaults to READER_NOTE_BACKGROUND_COLOLR, spelled as it stands. The
     * normal and important colors are separate fields that a caller can set independently.
     */
    private String mReaderNoteColor = ThemeColorConstant.READER_NOTE_COLOR;
    private String mReaderNoteBackground = ThemeColorConstant.READER_NOTE_BACKGROUND_COLOLR;
    private String mReaderNoteNormalColor = ThemeColorConstant.READER_NOTE_NORMAL_COLOR;
    private String mReaderNoteImportantColor = ThemeColorConstant.READER_NOTE_IMPORTANT_COLOR;


    /**
     * Table-of-contents tab colors come in selected and unselected pairs. The unselected accessors
     * are spelled UnSelected, with a capital S that the fields lack.
     */
    private String mTocSelectedTabColor = ThemeColorConstant.TOC_SELECTED_TAB_COLOR;
    private String mTocSelectedTabBackground = ThemeColorConstant.TOC_SELECTED_TAB_BACKGROUND;

    private String mTocUnselectedTabColor = ThemeColorConstant.TOC_UNSELECTED_TAB_COLOR;
    private String mTocUnselectedTabBackground = ThemeColorConstant.TOC_UNSELECTED_TAB_BACKGROUND;

    /**
     * This field is stored as a string from a constant. This class does not parse or interpret its
     * content.
     */
    private String mReaderDefaultPanelHighlightData = ThemeColorConstant.READER_DEFAULT_PANEL_HIGHLIGHT_DATA;

    /**
     * Getters from here to ismBookDownloadSizePopup only return the stored reference or value.
     * None of them falls back to a default, so a field set to null through its setter reads back
     * as null.
     */
    public String getBookCollectionBackground() {
        return bookCollectionBackground;
    }

    public String getBookCollectionColor() {
        return bookCollectionColor;
    }

    public String getBookSelectedBorderColor() {
        return bookSelectedBorderColor;
    }

    /**
     * Returns null on a new instance, because bookShelfBookshelfBack has no initializer.
     */
    public String getBookShelfBookshelfBack() {
        return bookShelfBookshelfBack;
    }

    public String getBookShelfDownloadedArea() {
        return bookShelfDownloadedArea;
    }

    /**
     * Null until setBookShelfFontColor is called, because this field has no default.
     */
    public String getBookShelfFontColor() {
        return bookShelfFontColor;
    }

    public String getBookShelfFontSize() {
        return bookShelfFontSize;
    }

    public String getBookShelfFooter() {
        return bookShelfFooter;
    }

    public String getBookShelfHeader() {
        return bookShelfHeader;
    }

    public String getBookShelfHeaderFontFace() {
        return bookShelfHeaderFontFace;
    }

    public String getBookShelfHeaderFontSize() {
        return bookShelfHeaderFontSize;
    }

    public String getBookShelfIconsColor() {
        return bookShelfIconsColor;
    }

    public String getBookShelfPoweredByDralanix() {
        return bookShelfPoweredByDralanix;
    }

    /**
     * Null until setBookShelfSubHeader is called. Callers that render it need a null check.
     */
    public String getBookShelfSubHeader() {
        return bookShelfSubHeader;
    }

    public String getBookShelfUsertxt() {
        return bookShelfUsertxt;
    }

    public String getBookUnselectedBorderColor() {
        return bookUnselectedBorderColor;
    }

    /**
     * The logo URL getters return exactly the string given to their setters, or null if none was
     * given. Nothing here checks that the string is a well-formed URL.
     */
    public String getBookshelfClientLogoUrl() {
        return bookshelfClientLogoUrl;
    }

    public String getBookshelfInstituteLogoUrl() {
        return bookshelfInstituteLogoUrl;
    }

    public String getDefaultChapterNameColor() {
        return defaultChapterNameColor;
    }

    public String getDefaultPanelChapterFontSize() {
        return defaultPanelChapterFontSize;
    }

    public String getDefaultPanelFontFace() {
        return defaultPanelFontFace;
    }

    public String getDefaultPanelHeaderFontSize() {
        return defaultPanelHeaderFontSize;
    }

    public String getDefaultPanelPageFontSize() {
        return defaultPanelPageFontSize;
    }

    public String getDownloadColor() {
        return downloadColor;
    }

    public String getDownloadFontSize() {
        return downloadFontSize;
    }

    /**
     * Null until set. The checksum and URL getters for both the font JSON and theme JSON pairs
     * behave the same way.
     */
    public String getFontJsonCheckSum() {
        return fontJsonCheckSum;
    }

    public String getFontJsonUrl() {
        return fontJsonUrl;
    }

    public String getImageCaptionBackgroundColor() {
        return imageCaptionBackgroundColor;
    }

    public String getImageCaptionMainBackgroundColor() {
        return imageCaptionMainBackgroundColor;
    }

    public String getImageCaptionTextColor() {
        return imageCaptionTextColor;
    }

    /**
     * Under JavaBeans naming, this getter and its matching setter form a property called
     * isAnalyticsEnabled rather than analyticsEnabled. Any tool that maps properties by name sees
     * that form.
     */
    public boolean getIsAnalyticsEnabled() {
        return analyticsEnabled;
    }

    public boolean getIsAutoLogOffEnabled() {
        return autoLogOffEnabled;
    }

    /**
     * Returns true on a new instance. So does every getIs... getter from here to
     * getIsUgcShareEnabled, because their fields start true.
     */
    public boolean getIsHighlightEnabled() {
        return highlightEnabled;
    }

    public boolean getIsNoteEnabled() {
        return noteEnabled;
    }

    public boolean getIsPenEnabled() {
        return penEnabled;
    }

    public boolean getIsSearchEnabled() {
        return searchEnabled;
    }

    public boolean getIsStudentReviewEnabled() {
        return studentReviewEnabled;
    }

    public boolean getIsTeacherPenToolReviewEnabled() {
        return teacherPenToolReviewEnabled;
    }

    public boolean getIsUgcShareEnabled() {
        return ugcShareEnabled;
    }

    /**
     * Reads bookmarkEnable, which starts false. The matching writer is setmBookmarkEnable, not
     * setIsmBookmarkEnable, so the getter and setter names do not pair up as a bean property.
     */
    public boolean getIsmBookmarkEnable() {
        return bookmarkEnable;
    }

    /**
     * The new and old bookshelf getters read two independent flags, so a caller that needs exactly
     * one of them active must check both.
     */
    public boolean getIsmNewBookShelfEnable() {
        return newBookShelfEnable;
    }

    public boolean getIsmOldBookShelfEnable() {
        return oldBookShelfEnable;
    }

    public String getLoginBackground() {
        return loginBackground;
    }

    public String getLoginButtonBackground() {
        return loginButtonBackground;
    }

    public String getLoginButtonColor() {
        return loginButtonColor;
    }

    public String getLoginButtonFontFace() {
        return loginButtonFontFace;
    }

    public String getLoginButtonFontSize() {
        return loginButtonFontSize;
    }

    public String getLoginForgotPasswordBackground() {
        return loginForgotPasswordBackground;
    }

    public String getLoginForgotPasswordColor() {
        return loginForgotPasswordColor;
    }

    public String getLoginForgotPasswordFontFace() {
        return loginForgotPasswordFontFace;
    }

    public String getLoginForgotPasswordFontSize() {
        return loginForgotPasswordFontSize;
    }

    public String getLoginHeaderBackground() {
        return loginHeaderBackground;
    }

    public String getLoginHeaderColor() {
        return loginHeaderColor;
    }

    public String getLoginHeaderFontFace() {
        return loginHeaderFontFace;
    }

    public String getLoginHeaderFontSize() {
        return loginHeaderFontSize;
    }

    public String getLoginInputBorderColor() {
        return loginInputBorderColor;
    }

    public String getLoginInputColor() {
        return loginInputColor;
    }

    public String getLoginInputFontFace() {
        return loginInputFontFace;
    }

    public String getLoginInputFontSize() {
        return loginInputFontSize;
    }

    public String getLoginOtherLinkBackground() {
        return loginOtherLinkBackground;
    }

    public String getLoginOtherLinkColor() {
        return loginOtherLinkColor;
    }

    public String getLoginOtherLinkFontFace() {
        return loginOtherLinkFontFace;
    }

    public String getLoginOtherLinkFontSize() {
        return loginOtherLinkFontSize;
    }

    /**
     * Returns the stored JSONArray itself, not a copy. Changes a caller makes to it change this
     * object's state and are what writeObject later serializes. Returns null until setPenColors is
     * called, and after reading back a stream whose pen colors were null.
     */
    public JSONArray getPenColors() {
        return penColors;
    }

    public String getProfileBackground() {
        return profileBackground;
    }

    public String getProfileButtonBackground() {
        return profileButtonBackground;
    }

    public String getProfileButtonColor() {
        return profileButtonColor;
    }

    public String getProfileButtonFontFace() {
        return profileButtonFontFace;
    }

    public String getProfileButtonFontSize() {
        return profileButtonFontSize;
    }

    public String getProfileEmailLinkBackground() {
        return profileEmailLinkBackground;
    }

    public String getProfileEmailLinkColor() {
        return profileEmailLinkColor;
    }

    public String getProfileEmailLinkFontFace() {
        return profileEmailLinkFontFace;
    }

    public String getProfileEmailLinkFontSize() {
        return profileEmailLinkFontSize;
    }

    public String getProfileHeaderBackground() {
        return profileHeaderBackground;
    }

    public String getProfileHeaderColor() {
        return profileHeaderColor;
    }

    public String getProfileHeaderFontFace() {
        return profileHeaderFontFace;
    }

    public String getProfileHeaderFontSize() {
        return profileHeaderFontSize;
    }

    public String getProfileIconColor() {
        return profileIconColor;
    }

    public String getProfileSettingBackgroundColor() {
        return profileSettingBackgroundColor;
    }

    public String getProfileSettingColor() {
        return profileSettingColor;
    }

    public String getProfileUsernameBackground() {
        return profileUsernameBackground;
    }

    public String getProfileUsernameColor() {
        return profileUsernameColor;
    }

    public String getProfileUsernameFontFace() {
        return profileUsernameFontFace;
    }

    public String getProfileUsernameFontSize() {
        return profileUsernameFontSize;
    }

    /**
     * The RAM getters use upper-case segments such as RAM, BG, LMR and RTM, while their fields are
     * lower camel case.
     */
    public String getRAMBGBackground() {
        return ramBgBackground;
    }

    public String getRAMBGBorderColor() {
        return ramBgBorderColor;
    }

    public String getRAMButtonAutoPlayBackground() {
        return ramButtonAutoPlayBackground;
    }

    public String getRAMButtonAutoPlayBorderColor() {
        return ramButtonAutoPlayBorderColor;
    }

    public String getRAMButtonAutoPlayColor() {
        return ramButtonAutoPlayColor;
    }

    public String getRAMButtonAutoPlayFontFile() {
        return ramButtonAutoPlayFontFile;
    }

    public String getRAMButtonAutoPlayFontSize() {
        return ramButtonAutoPlayFontSize;
    }

    public String getRAMButtonAutoPlayIconBorderColor() {
        return ramButtonAutoPlayIconBorderColor;
    }

    public String getRAMButtonAutoPlayIconColor() {
        return ramButtonAutoPlayIconColor;
    }

    public String getRAMButtonLMRBackground() {
        return ramButtonLmrBackground;
    }

    public String getRAMButtonLMRBorderColor() {
        return ramButtonLmrBorderColor;
    }

    public String getRAMButtonLMRColor() {
        return ramButtonLmrColor;
    }

    public String getRAMButtonLMRFontFile() {
        return ramButtonLmrFontFile;
    }

    public String getRAMButtonLMRFontSize() {
        return ramButtonLmrFontSize;
    }

    public String getRAMButtonLMRIconBorderColor() {
        return ramButtonLmrIconBorderColor;
    }

    public String getRAMButtonLMRIconColor() {
        return ramButtonLmrIconColor;
    }

    public String getRAMButtonRTMBackground() {
        return ramButtonRtmBackground;
    }

    public String getRAMButtonRTMBorderColor() {
        return ramButtonRtmBorderColor;
    }

    public String getRAMButtonRTMColor() {
        return ramButtonRtmColor;
    }

    public String getRAMButtonRTMFontFile() {
        return ramButtonRtmFontFile;
    }

    public String getRAMButtonRTMFontSize() {
        return ramButtonRtmFontSize;
    }

    public String getRAMButtonRTMIconBorderColor() {
        return ramButtonRtmIconBorderColor;
    }

    public String getRAMButtonRTMIconColor() {
        return ramButtonRtmIconColor;
    }

    public String getRAMCloseBackground() {
        return ramCloseBackground;
    }

    public String getRAMCloseColor() {
        return ramCloseColor;
    }

    public String getRAMCloseFontFile() {
        return ramCloseFontFile;
    }

    public String getRAMCloseFontSize() {
        return ramCloseFontSize;
    }

    public String getRAMOptionTextBackground() {
        return ramOptionTextBackground;
    }

    public String getRAMOptionTextColor() {
        return ramOptionTextColor;
    }

    public String getRAMOptionTextFontFile() {
        return ramOptionTextFontFile;
    }

    public String getRAMOptionTextFontSize() {
        return ramOptionTextFontSize;
    }

    public String getRAMTitleBackground() {
        return ramTitleBackground;
    }

    public String getRAMTitleColor() {
        return ramTitleColor;
    }

    public String getRAMTitleFontFile() {
        return ramTitleFontFile;
    }

    public String getRAMTitleFontSize() {
        return ramTitleFontSize;
    }

    /**
     * Returns 0 on a new instance, since the field has no initializer and no setter call has
     * occurred.
     */
    public int getReLoginTime() {
        return reLoginTime;
    }

    public String getReaderFont() {
        return readerFont;
    }

    public String getReaderFooter() {
        return readerFooter;
    }

    /**
     * This reader getter and the other null-initialized reader string getters return null until
     * set. They have no ThemeColorConstant fallback.
     */
    public String getReaderMenuIconBackground() {
        return readerMenuIconBackground;
    }

    public String getReaderMenuIconSelect() {
        return readerMenuIconSelect;
    }

    public String getReaderMenuIconsColor() {
        return readerMenuIconsColor;
    }

    public String getReaderMenuNote() {
        return readerMenuNote;
    }

    public String getReaderMenuSelection() {
        return readerMenuSelection;
    }

    public String getReaderPanelColumn2() {
        return readerPanelColumn2;
    }

    public String getReaderPanelHeader() {
        return readerPanelHeader;
    }

    public String getReaderPanelSelection() {
        return readerPanelSelection;
    }

    public String getReaderPentoolBackground() {
        return readerPentoolBackground;
    }

    public String getReaderPentoolSelection() {
        return readerPentoolSelection;
    }

    /**
     * Null until set. Its bookshelf counterpart, getBookShelfPoweredByDralanix, returns a
     * constant-backed default instead.
     */
    public String getReaderPoweredByDralanix() {
        return readerPoweredByDralanix;
    }

    /**
     * The spelling Coloumn belongs to the accessor only; it reads readerSecondColumn.
     */
    public String getReaderSecondColoumn() {
        return readerSecondColumn;
    }

    public String getReaderTabSelection() {
        return readerTabSelection;
    }

    public String getSideMenuBackground() {
        return sideMenuBackground;
    }

    public String getSideMenuCategoryItemBackground() {
        return sideMenuCategoryItemBackground;
    }

    public String getSideMenuCategoryItemColor() {
        return sideMenuCategoryItemColor;
    }

    public String getSideMenuCategoryItemFontFace() {
        return sideMenuCategoryItemFontFace;
    }

    public String getSideMenuCategoryItemFontSize() {
        return sideMenuCategoryItemFontSize;
    }

    public String getSideMenuCategoryItemIconColor() {
        return sideMenuCategoryItemIconColor;
    }

    public String getSideMenuCategoryItemSelectedBackground() {
        return sideMenuCategoryItemSelectedBackground;
    }

    public String getSideMenuDottedLine() {
        return sideMenuDottedLine;
    }

    public String getSideMenuHeaderTitleBackground() {
        return sideMenuHeaderTitleBackground;
    }

    public String getSideMenuHeaderTitleColor() {
        return sideMenuHeaderTitleColor;
    }

    public String getSideMenuHeaderTitleFontFace() {
        return sideMenuHeaderTitleFontFace;
    }

    public String getSideMenuHeaderTitleFontSize() {
        return sideMenuHeaderTitleFontSize;
    }

    public String getSideMenuProfileSettingBackground() {
        return sideMenuProfileSettingBackground;
    }

    public String getSideMenuProfileSettingColor() {
        return sideMenuProfileSettingColor;
    }

    public String getSideMenuProfileSettingFontFace() {
        return sideMenuProfileSettingFontFace;
    }

    public String getSideMenuProfileSettingFontSize() {
        return sideMenuProfileSettingFontSize;
    }

    public String getSideMenuProfileSettingIconColor() {
        return sideMenuProfileSettingIconColor;
    }

    public String getSideMenuSignOutBackground() {
        return sideMenuSignOutBackground;
    }

    public String getSideMenuSignOutColor() {
        return sideMenuSignOutColor;
    }

    public String getSideMenuSignOutFontFace() {
        return sideMenuSignOutFontFace;
    }

    public String getSideMenuSignOutFontSize() {
        return sideMenuSignOutFontSize;
    }

    public String getSideMenuSignOutIconColor() {
        return sideMenuSignOutIconColor;
    }

    public String getThemeJsonCheckSum() {
        return themeJsonCheckSum;
    }

    /**
     * Returns the theme JSON URL exactly as stored, or null on a new instance.
     */
    public String getThemeJsonUrl() {
        return themeJsonUrl;
    }

    public String getThumbnailPanelFontFace() {
        return thumbnailPanelFontFace;
    }

    public String getThumbnailPanelFontSize() {
        return thumbnailPanelFontSize;
    }

    /**
     * The underscore getters keep the field names verbatim after get, so they do not follow
     * JavaBeans capitalization.
     */
    public String get_bookshelf_book_detail_background() {
        return _bookshelf_book_detail_background;
    }

    public String get_bookshelf_book_detail_color() {
        return _bookshelf_book_detail_color;
    }

    public String get_bookshelf_book_selection_background() {
        return _bookshelf_book_selection_background;
    }

    public String get_bookshelf_book_selection_color() {
        return _bookshelf_book_selection_color;
    }

    public String get_bookshelf_btnDelete_background() {
        return _bookshelf_btnDelete_background;
    }

    public String get_bookshelf_btnDelete_color() {
        return _bookshelf_btnDelete_color;
    }

    public String get_bookshelf_btnLaunch_background() {
        return _bookshelf_btnLaunch_background;
    }

    public String get_bookshelf_btnLaunch_color() {
        return _bookshelf_btnLaunch_color;
    }

    public String get_bookshelf_btnStatistics_background() {
        return _bookshelf_btnStatistics_background;
    }

    public String get_bookshelf_btnStatistics_color() {
        return _bookshelf_btnStatistics_color;
    }

    public String get_reader_bookmark_default_color() {
        return _reader_bookmark_default_color;
    }

    public String get_reader_bookmark_selected_color() {
        return _reader_bookmark_selected_color;
    }

    public String get_reader_default_panel_actions() {
        return _reader_default_panel_actions;
    }

    public String get_reader_default_panel_background() {
        return _reader_default_panel_background;
    }

    public String get_reader_default_panel_color() {
        return _reader_default_panel_color;
    }

    public String get_reader_default_panel_divider() {
        return _reader_default_panel_divider;
    }

    public String get_reader_default_panel_metadata() {
        return _reader_default_panel_metadata;
    }

    public String get_reader_header() {
        return _reader_header;
    }

    public String get_reader_icon_background() {
        return _reader_icon_background;
    }

    public String get_reader_icon_color() {
        return _reader_icon_color;
    }

    public String get_reader_icon_selected_background() {
        return _reader_icon_selected_background;
    }

    public String get_reader_icon_selected_color() {
        return _reader_icon_selected_color;
    }

    public String get_reader_tab_background() {
        return _reader_tab_background;
    }

    public String get_reader_tab_color() {
        return _reader_tab_color;
    }

    public String get_reader_thumbnail_panel_background() {
        return _reader_thumbnail_panel_background;
    }

    public String get_reader_thumbnail_panel_color() {
        return _reader_thumbnail_panel_color;
    }

    public String get_reader_thumbnail_panel_selection() {
        return _reader_thumbnail_panel_selection;
    }

    /**
     * The getm... getters keep the field's leading m in lower case right after get.
     */
    public String getmDralanixLogoColor() {
        return mDralanixLogoColor;
    }

    public String getmDralanixMainColor() {
        return mDralanixMainColor;
    }

    public String getmDralanixTextColor() {
        return mDralanixTextColor;
    }

    public String getmReaderDefaultPanelHighlightData() {
        return mReaderDefaultPanelHighlightData;
    }

    public String getmReaderNoteBackground() {
        return mReaderNoteBackground;
    }

    public String getmReaderNoteColor() {
        return mReaderNoteColor;
    }

    public String getmReaderNoteImportantColor() {
        return mReaderNoteImportantColor;
    }

    public String getmReaderNoteNormalColor() {
        return mReaderNoteNormalColor;
    }

    public String getmTocSelectedTabBackground() {
        return mTocSelectedTabBackground;
    }

    public String getmTocSelectedTabColor() {
        return mTocSelectedTabColor;
    }

    /**
     * The accessor says UnSelected, with a capital S, while the field it reads is
     * mTocUnselectedTabBackground.
     */
    public String getmTocUnSelectedTabBackground() {
        return mTocUnselectedTabBackground;
    }

    public String getmTocUnSelectedTabColor() {
        return mTocUnselectedTabColor;
    }

    public String getmToggleIconColor() {
        return mToggleIconColor;
    }

    /**
     * This flag starts true and uses the is prefix. It is written through
     * setHighlightStudentStudentEnable.
     */
    public boolean isHighlightStudentStudentEnable() {
        return highlightStudentStudentEnable;
    }

    public boolean isHighlightTeacherStudentEnable() {
        return highlightTeacherStudentEnable;
    }

    public boolean isNoteStudentStudentEnable() {
        return noteStudentStudentEnable;
    }

    public boolean isNoteTeacherStudentEnable() {
        return noteTeacherStudentEnable;
    }

    /**
     * Reads bookDownloadSizePopup, which starts false. It pairs with setmBookDownloadSizePopup.
     */
    public boolean ismBookDownloadSizePopup() {
        return bookDownloadSizePopup;
    }

    /**
     * Setters from here on assign the argument directly, with no null check, trimming or format
     * check. Passing null replaces a ThemeColorConstant default with null, and nothing restores
     * the default short of calling the setter again with a value.
     */
    public void setBookCollectionBackground(String bookCollectionBackground) {
        this.bookCollectionBackground = bookCollectionBackground;
    }

    public void setBookCollectionColor(String bookCollectionColor) {
        this.bookCollectionColor = bookCollectionColor;
    }

    public void setBookSelectedBorderColor(String bookSelectedBorderColor) {
        this.bookSelectedBorderColor = bookSelectedBorderColor;
    }

    /**
     * This sets one of the fields that start null. Until it is called, the matching getter returns
     * null.
     */
    public void setBookShelfBookshelfBack(String bookShelfBookshelfBack) {
        this.bookShelfBookshelfBack = bookShelfBookshelfBack;
    }

    public void setBookShelfDownloadedArea(String bookShelfDownloadedArea) {
        this.bookShelfDownloadedArea = bookShelfDownloadedArea;
    }

    public void setBookShelfFontColor(String bookShelfFontColor) {
        this.bookShelfFontColor = bookShelfFontColor;
    }

    public void setBookShelfFontSize(String bookShelfFontSize) {
        this.bookShelfFontSize = bookShelfFontSize;
    }

    public void setBookShelfFooter(String bookShelfFooter) {
        this.bookShelfFooter = bookShelfFooter;
    }

    public void setBookShelfHeader(String bookShelfHeader) {
        this.bookShelfHeader = bookShelfHeader;
    }

    /**
     * Any font-face string is accepted. The class does not check it against DEFAULT_FONT_FACE or
     * against any list of known faces.
     */
    public void setBookShelfHeaderFontFace(String bookShelfHeaderFontFace) {
        this.bookShelfHeaderFontFace = bookShelfHeaderFontFace;
    }

    public void setBookShelfHeaderFontSize(String bookShelfHeaderFontSize) {
        this.bookShelfHeaderFontSize = bookShelfHeaderFontSize;
    }

    public void setBookShelfIconsColor(String bookShelfIconsColor) {
        this.bookShelfIconsColor = bookShelfIconsColor;
    }

    public void setBookShelfPoweredByDralanix(String bookShelfPoweredByDralanix) {
        this.bookShelfPoweredByDralanix = bookShelfPoweredByDralanix;
    }

    public void setBookShelfSubHeader(String bookShelfSubHeader) {
        this.bookShelfSubHeader = bookShelfSubHeader;
    }

    public void setBookShelfUsertxt(String bookShelfUsertxt) {
        this.bookShelfUsertxt = bookShelfUsertxt;
    }

    public void setBookUnselectedBorderColor(String bookUnselectedBorderColor) {
        this.bookUnselectedBorderColor = bookUnselectedBorderColor;
    }

    public void setBookshelfClientLogoUrl(String bookshelfClientLogoUrl) {
        this.bookshelfClientLogoUrl = bookshelfClientLogoUrl;
    }

    public void setBookshelfInstituteLogoUrl(String bookshelfInstituteLogoUrl) {
        this.bookshelfInstituteLogoUrl = bookshelfInstituteLogoUrl;
    }

    public void setDefaultChapterNameColor(String defaultChapterNameColor) {
        this.defaultChapterNameColor = defaultChapterNameColor;
    }

    public void setDefaultPanelChapterFontSize(String defaultPanelChapterFontSize) {
        this.defaultPanelChapterFontSize = defaultPanelChapterFontSize;
    }

    public void setDefaultPanelFontFace(String defaultPanelFontFace) {
        this.defaultPanelFontFace = defaultPanelFontFace;
    }

    public void setDefaultPanelHeaderFontSize(String defaultPanelHeaderFontSize) {
        this.defaultPanelHeaderFontSize = defaultPanelHeaderFontSize;
    }

    public void setDefaultPanelPageFontSize(String defaultPanelPageFontSize) {
        this.defaultPanelPageFontSize = defaultPanelPageFontSize;
    }

    public void setDownloadColor(String downloadColor) {
        this.downloadColor = downloadColor;
    }

    public void setDownloadFontSize(String downloadFontSize) {
        this.downloadFontSize = downloadFontSize;
    }

    /**
     * The checksum and URL setters are independent. Setting one leaves the other as it was, so the
     * two can describe different versions if only one is updated.
     */
    public void setFontJsonCheckSum(String fontJsonCheckSum) {
        this.fontJsonCheckSum = fontJsonCheckSum;
    }

    public void setFontJsonUrl(String fontJsonUrl) {
        this.fontJsonUrl = fontJsonUrl;
    }

    /**
     * Boolean setters take a primitive, so they cannot store null. Each one overwrites exactly one
     * flag.
     */
    public void setHighlightStudentStudentEnable(boolean highlightStudentStudentEnable) {
        this.highlightStudentStudentEnable = highlightStudentStudentEnable;
    }

    public void setHighlightTeacherStudentEnable(boolean highlightTeacherStudentEnable) {
        this.highlightTeacherStudentEnable = highlightTeacherStudentEnable;
    }

    public void setImageCaptionBackgroundColor(String imageCaptionBackgroundColor) {
        this.imageCaptionBackgroundColor = imageCaptionBackgroundColor;
    }

    public void setImageCaptionMainBackgroundColor(String imageCaptionMainBackgroundColor) {
        this.imageCaptionMainBackgroundColor = imageCaptionMainBackgroundColor;
    }

    public void setImageCaptionTextColor(String imageCaptionTextColor) {
        this.imageCaptionTextColor = imageCaptionTextColor;
    }

    /**
     * This setter pairs with getIsAnalyticsEnabled to form the isAnalyticsEnabled bean property.
     * Its parameter name matches the field, not the accessor.
     */
    public void setIsAnalyticsEnabled(boolean analyticsEnabled) {
        this.analyticsEnabled = analyticsEnabled;
    }

    public void setIsAutoLogOffEnabled(boolean autoLogOffEnabled) {
        this.autoLogOffEnabled = autoLogOffEnabled;
    }

    public void setIsHighlightEnabled(boolean highlightEnabled) {
        this.highlightEnabled = highlightEnabled;
    }

    public void setIsNoteEnabled(boolean noteEnabled) {
        this.noteEnabled = noteEnabled;
    }

    public void setIsPenEnabled(boolean penEnabled) {
        this.penEnabled = penEnabled;
    }

    public void setIsSearchEnabled(boolean searchEnabled) {
        this.searchEnabled = searchEnabled;
    }

    public void setIsStudentReviewEnabled(boolean studentReviewEnabled) {
        this.studentReviewEnabled = studentReviewEnabled;
    }

    public void setIsTeacherPenToolReviewEnabled(boolean teacherPenToolReviewEnabled) {
        this.teacherPenToolReviewEnabled = teacherPenToolReviewEnabled;
    }

    public void setIsUgcShareEnabled(boolean ugcShareEnabled) {
        this.ugcShareEnabled = ugcShareEnabled;
    }

    public void setLoginBackground(String loginBackground) {
        this.loginBackground = loginBackground;
    }

    public void setLoginButtonBackground(String loginButtonBackground) {
        this.loginButtonBackground = loginButtonBackground;
    }

    public void setLoginButtonColor(String loginButtonColor) {
        this.loginButtonColor = loginButtonColor;
    }

    public void setLoginButtonFontFace(String loginButtonFontFace) {
        this.loginButtonFontFace = loginButtonFontFace;
    }

    public void setLoginButtonFontSize(String loginButtonFontSize) {
        this.loginButtonFontSize = loginButtonFontSize;
    }

    public void setLoginForgotPasswordBackground(String loginForgotPasswordBackground) {
        this.loginForgotPasswordBackground = loginForgotPasswordBackground;
    }

    public void setLoginForgotPasswordColor(String loginForgotPasswordColor) {
        this.loginForgotPasswordColor = loginForgotPasswordColor;
    }

    public void setLoginForgotPasswordFontFace(String loginForgotPasswordFontFace) {
        this.loginForgotPasswordFontFace = loginForgotPasswordFontFace;
    }

    public void setLoginForgotPasswordFontSize(String loginForgotPasswordFontSize) {
        this.loginForgotPasswordFontSize = loginForgotPasswordFontSize;
    }

    public void setLoginHeaderBackground(String loginHeaderBackground) {
        this.loginHeaderBackground = loginHeaderBackground;
    }

    public void setLoginHeaderColor(String loginHeaderColor) {
        this.loginHeaderColor = loginHeaderColor;
    }

    public void setLoginHeaderFontFace(String loginHeaderFontFace) {
        this.loginHeaderFontFace = loginHeaderFontFace;
    }

    public void setLoginHeaderFontSize(String loginHeaderFontSize) {
        this.loginHeaderFontSize = loginHeaderFontSize;
    }

    public void setLoginInputBorderColor(String loginInputBorderColor) {
        this.loginInputBorderColor = loginInputBorderColor;
    }

    public void setLoginInputColor(String loginInputColor) {
        this.loginInputColor = loginInputColor;
    }

    public void setLoginInputFontFace(String loginInputFontFace) {
        this.loginInputFontFace = loginInputFontFace;
    }

    public void setLoginInputFontSize(String loginInputFontSize) {
        this.loginInputFontSize = loginInputFontSize;
    }

    public void setLoginOtherLinkBackground(String loginOtherLinkBackground) {
        this.loginOtherLinkBackground = loginOtherLinkBackground;
    }

    public void setLoginOtherLinkColor(String loginOtherLinkColor) {
        this.loginOtherLinkColor = loginOtherLinkColor;
    }

    public void setLoginOtherLinkFontFace(String loginOtherLinkFontFace) {
        this.loginOtherLinkFontFace = loginOtherLinkFontFace;
    }

    public void setLoginOtherLinkFontSize(String loginOtherLinkFontSize) {
        this.loginOtherLinkFontSize = loginOtherLinkFontSize;
    }

    public void setNoteStudentStudentEnable(boolean noteStudentStudentEnable) {
        this.noteStudentStudentEnable = noteStudentStudentEnable;
    }

    public void setNoteTeacherStudentEnable(boolean noteTeacherStudentEnable) {
        this.noteTeacherStudentEnable = noteTeacherStudentEnable;
    }

    /**
     * Stores the caller's JSONArray reference as given, null included. Later changes the caller
     * makes to that array show through getPenColors and are what writeObject serializes.
     */
    public void setPenColors(JSONArray penColors) {
        this.penColors = penColors;
    }

    public void setProfileBackground(String profileBackground) {
        this.profileBackground = profileBackground;
    }

    public void setProfileButtonBackground(String profileButtonBackground) {
        this.profileButtonBackground = profileButtonBackground;
    }

    public void setProfileButtonColor(String profileButtonColor) {
        this.profileButtonColor = profileButtonColor;
    }

    public void setProfileButtonFontFace(String profileButtonFontFace) {
        this.profileButtonFontFace = profileButtonFontFace;
    }

    public void setProfileButtonFontSize(String profileButtonFontSize) {
        this.profileButtonFontSize = profileButtonFontSize;
    }

    public void setProfileEmailLinkBackground(String profileEmailLinkBackground) {
        this.profileEmailLinkBackground = profileEmailLinkBackground;
    }

    public void setProfileEmailLinkColor(String profileEmailLinkColor) {
        this.profileEmailLinkColor = profileEmailLinkColor;
    }

    public void setProfileEmailLinkFontFace(String profileEmailLinkFontFace) {
        this.profileEmailLinkFontFace = profileEmailLinkFontFace;
    }

    public void setProfileEmailLinkFontSize(String profileEmailLinkFontSize) {
        this.profileEmailLinkFontSize = profileEmailLinkFontSize;
    }

    public void setProfileHeaderBackground(String profileHeaderBackground) {
        this.profileHeaderBackground = profileHeaderBackground;
    }

    public void setProfileHeaderColor(String profileHeaderColor) {
        this.profileHeaderColor = profileHeaderColor;
    }

    public void setProfileHeaderFontFace(String profileHeaderFontFace) {
        this.profileHeaderFontFace = profileHeaderFontFace;
    }

    public void setProfileHeaderFontSize(String profileHeaderFontSize) {
        this.profileHeaderFontSize = profileHeaderFontSize;
    }

    public void setProfileIconColor(String profileIconColor) {
        this.profileIconColor = profileIconColor;
    }

    public void setProfileSettingBackgroundColor(String profileSettingBackgroundColor) {
        this.profileSettingBackgroundColor = profileSettingBackgroundColor;
    }

    public void setProfileSettingColor(String profileSettingColor) {
        this.profileSettingColor = profileSettingColor;
    }

    public void setProfileUsernameBackground(String profileUsernameBackground) {
        this.profileUsernameBackground = profileUsernameBackground;
    }

    public void setProfileUsernameColor(String profileUsernameColor) {
        this.profileUsernameColor = profileUsernameColor;
    }

    public void setProfileUsernameFontFace(String profileUsernameFontFace) {
        this.profileUsernameFontFace = profileUsernameFontFace;
    }

    public void setProfileUsernameFontSize(String profileUsernameFontSize) {
        this.profileUsernameFontSize = profileUsernameFontSize;
    }

    /**
     * RAM setters use the upper-case accessor form while assigning the lower-camel field, here
     * ramBgBackground.
     */
    public void setRAMBGBackground(String ramBgBackground) {
        this.ramBgBackground = ramBgBackground;
    }

    public void setRAMBGBorderColor(String ramBgBorderColor) {
        this.ramBgBorderColor = ramBgBorderColor;
    }

    public void setRAMButtonAutoPlayBackground(String ramButtonAutoPlayBackground) {
        this.ramButtonAutoPlayBackground = ramButtonAutoPlayBackground;
    }

    public void setRAMButtonAutoPlayBorderColor(String ramButtonAutoPlayBorderColor) {
        this.ramButtonAutoPlayBorderColor = ramButtonAutoPlayBorderColor;
    }

    public void setRAMButtonAutoPlayColor(String ramButtonAutoPlayColor) {
        this.ramButtonAutoPlayColor = ramButtonAutoPlayColor;
    }

    public void setRAMButtonAutoPlayFontFile(String ramButtonAutoPlayFontFile) {
        this.ramButtonAutoPlayFontFile = ramButtonAutoPlayFontFile;
    }

    public void setRAMButtonAutoPlayFontSize(String ramButtonAutoPlayFontSize) {
        this.ramButtonAutoPlayFontSize = ramButtonAutoPlayFontSize;
    }

    public void setRAMButtonAutoPlayIconBorderColor(String ramButtonAutoPlayIconBorderColor) {
        this.ramButtonAutoPlayIconBorderColor = ramButtonAutoPlayIconBorderColor;
    }

    public void setRAMButtonAutoPlayIconColor(String ramButtonAutoPlayIconColor) {
        this.ramButtonAutoPlayIconColor = ramButtonAutoPlayIconColor;
    }

    public void setRAMButtonLMRBackground(String ramButtonLmrBackground) {
        this.ramButtonLmrBackground = ramButtonLmrBackground;
    }

    public void setRAMButtonLMRBorderColor(String ramButtonLmrBorderColor) {
        this.ramButtonLmrBorderColor = ramButtonLmrBorderColor;
    }

    public void setRAMButtonLMRColor(String ramButtonLmrColor) {
        this.ramButtonLmrColor = ramButtonLmrColor;
    }

    public void setRAMButtonLMRFontFile(String ramButtonLmrFontFile) {
        this.ramButtonLmrFontFile = ramButtonLmrFontFile;
    }

    public void setRAMButtonLMRFontSize(String ramButtonLmrFontSize) {
        this.ramButtonLmrFontSize = ramButtonLmrFontSize;
    }

    public void setRAMButtonLMRIconBorderColor(String ramButtonLmrIconBorderColor) {
        this.ramButtonLmrIconBorderColor = ramButtonLmrIconBorderColor;
    }

    public void setRAMButtonLMRIconColor(String ramButtonLmrIconColor) {
        this.ramButtonLmrIconColor = ramButtonLmrIconColor;
    }

    public void setRAMButtonRTMBackground(String ramButtonRtmBackground) {
        this.ramButtonRtmBackground = ramButtonRtmBackground;
    }

    public void setRAMButtonRTMBorderColor(String ramButtonRtmBorderColor) {
        this.ramButtonRtmBorderColor = ramButtonRtmBorderColor;
    }

    public void setRAMButtonRTMColor(String ramButtonRtmColor) {
        this.ramButtonRtmColor = ramButtonRtmColor;
    }

    public void setRAMButtonRTMFontFile(String ramButtonRtmFontFile) {
        this.ramButtonRtmFontFile = ramButtonRtmFontFile;
    }

    public void setRAMButtonRTMFontSize(String ramButtonRtmFontSize) {
        this.ramButtonRtmFontSize = ramButtonRtmFontSize;
    }

    public void setRAMButtonRTMIconBorderColor(String ramButtonRtmIconBorderColor) {
        this.ramButtonRtmIconBorderColor = ramButtonRtmIconBorderColor;
    }

    public void setRAMButtonRTMIconColor(String ramButtonRtmIconColor) {
        this.ramButtonRtmIconColor = ramButtonRtmIconColor;
    }

    public void setRAMCloseBackground(String ramCloseBackground) {
        this.ramCloseBackground = ramCloseBackground;
    }

    public void setRAMCloseColor(String ramCloseColor) {
        this.ramCloseColor = ramCloseColor;
    }

    public void setRAMCloseFontFile(String ramCloseFontFile) {
        this.ramCloseFontFile = ramCloseFontFile;
    }

    public void setRAMCloseFontSize(String ramCloseFontSize) {
        this.ramCloseFontSize = ramCloseFontSize;
    }

    public void setRAMOptionTextBackground(String ramOptionTextBackground) {
        this.ramOptionTextBackground = ramOptionTextBackground;
    }

    public void setRAMOptionTextColor(String ramOptionTextColor) {
        this.ramOptionTextColor = ramOptionTextColor;
    }

    public void setRAMOptionTextFontFile(String ramOptionTextFontFile) {
        this.ramOptionTextFontFile = ramOptionTextFontFile;
    }

    public void setRAMOptionTextFontSize(String ramOptionTextFontSize) {
        this.ramOptionTextFontSize = ramOptionTextFontSize;
    }

    public void setRAMTitleBackground(String ramTitleBackground) {
        this.ramTitleBackground = ramTitleBackground;
    }

    public void setRAMTitleColor(String ramTitleColor) {
        this.ramTitleColor = ramTitleColor;
    }

    public void setRAMTitleFontFile(String ramTitleFontFile) {
        this.ramTitleFontFile = ramTitleFontFile;
    }

    public void setRAMTitleFontSize(String ramTitleFontSize) {
        this.ramTitleFontSize = ramTitleFontSize;
    }

    /**
     * Any int is stored, with no lower or upper bound, so zero and negative values pass straight
     * through to getReLoginTime.
     */
    public void setReLoginTime(int reLoginTime) {
        this.reLoginTime = reLoginTime;
    }

    public void setReaderFont(String readerFont) {
        this.readerFont = readerFont;
    }

    public void setReaderFooter(String readerFooter) {
        this.readerFooter = readerFooter;
    }

    public void setReaderMenuIconBackground(String readerMenuIconBackground) {
        this.readerMenuIconBackground = readerMenuIconBackground;
    }

    public void setReaderMenuIconSelect(String readerMenuIconSelect) {
        this.readerMenuIconSelect = readerMenuIconSelect;
    }

    public void setReaderMenuIconsColor(String readerMenuIconsColor) {
        this.readerMenuIconsColor = readerMenuIconsColor;
    }

    public void setReaderMenuNote(String readerMenuNote) {
        this.readerMenuNote = readerMenuNote;
    }

    public void setReaderMenuSelection(String readerMenuSelection) {
        this.readerMenuSelection = readerMenuSelection;
    }

    public void setReaderPanelColumn2(String readerPanelColumn2) {
        this.readerPanelColumn2 = readerPanelColumn2;
    }

    public void setReaderPanelHeader(String readerPanelHeader) {
        this.readerPanelHeader = readerPanelHeader;
    }

    public void setReaderPanelSelection(String readerPanelSelection) {
        this.readerPanelSelection = readerPanelSelection;
    }

    public void setReaderPentoolBackground(String readerPentoolBackground) {
        this.readerPentoolBackground = readerPentoolBackground;
    }

    public void setReaderPentoolSelection(String readerPentoolSelection) {
        this.readerPentoolSelection = readerPentoolSelection;
    }

    public void setReaderPoweredByDralanix(String readerPoweredByDralanix) {
        this.readerPoweredByDralanix = readerPoweredByDralanix;
    }

    /**
     * The accessor spelling Coloumn writes the field readerSecondColumn.
     */
    public void setReaderSecondColoumn(String readerSecondColumn) {
        this.readerSecondColumn = readerSecondColumn;
    }

    public void setReaderTabSelection(String readerTabSelection) {
        this.readerTabSelection = readerTabSelection;
    }

    public void setSideMenuBackground(String sideMenuBackground) {
        this.sideMenuBackground = sideMenuBackground;
    }

    public void setSideMenuCategoryItemBackground(String sideMenuCategoryItemBackground) {
        this.sideMenuCategoryItemBackground = sideMenuCategoryItemBackground;
    }

    public void setSideMenuCategoryItemColor(String sideMenuCategoryItemColor) {
        this.sideMenuCategoryItemColor = sideMenuCategoryItemColor;
    }

    public void setSideMenuCategoryItemFontFace(String sideMenuCategoryItemFontFace) {
        this.sideMenuCategoryItemFontFace = sideMenuCategoryItemFontFace;
    }

    public void setSideMenuCategoryItemFontSize(String sideMenuCategoryItemFontSize) {
        this.sideMenuCategoryItemFontSize = sideMenuCategoryItemFontSize;
    }

    public void setSideMenuCategoryItemIconColor(String sideMenuCategoryItemIconColor) {
        this.sideMenuCategoryItemIconColor = sideMenuCategoryItemIconColor;
    }

    public void setSideMenuCategoryItemSelectedBackground(String sideMenuCategoryItemSelectedBackground) {
        this.sideMenuCategoryItemSelectedBackground = sideMenuCategoryItemSelectedBackground;
    }

    public void setSideMenuDottedLine(String sideMenuDottedLine) {
        this.sideMenuDottedLine = sideMenuDottedLine;
    }

    public void setSideMenuHeaderTitleBackground(String sideMenuHeaderTitleBackground) {
        this.sideMenuHeaderTitleBackground = sideMenuHeaderTitleBackground;
    }

    public void setSideMenuHeaderTitleColor(String sideMenuHeaderTitleColor) {
        this.sideMenuHeaderTitleColor = sideMenuHeaderTitleColor;
    }

    public void setSideMenuHeaderTitleFontFace(String sideMenuHeaderTitleFontFace) {
        this.sideMenuHeaderTitleFontFace = sideMenuHeaderTitleFontFace;
    }

    public void setSideMenuHeaderTitleFontSize(String sideMenuHeaderTitleFontSize) {
        this.sideMenuHeaderTitleFontSize = sideMenuHeaderTitleFontSize;
    }

    public void setSideMenuProfileSettingBackground(String sideMenuProfileSettingBackground) {
        this.sideMenuProfileSettingBackground = sideMenuProfileSettingBackground;
    }

    public void setSideMenuProfileSettingColor(String sideMenuProfileSettingColor) {
        this.sideMenuProfileSettingColor = sideMenuProfileSettingColor;
    }

    public void setSideMenuProfileSettingFontFace(String sideMenuProfileSettingFontFace) {
        this.sideMenuProfileSettingFontFace = sideMenuProfileSettingFontFace;
    }

    public void setSideMenuProfileSettingFontSize(String sideMenuProfileSettingFontSize) {
        this.sideMenuProfileSettingFontSize = sideMenuProfileSettingFontSize;
    }

    public void setSideMenuProfileSettingIconColor(String sideMenuProfileSettingIconColor) {
        this.sideMenuProfileSettingIconColor = sideMenuProfileSettingIconColor;
    }

    public void setSideMenuSignOutBackground(String sideMenuSignOutBackground) {
        this.sideMenuSignOutBackground = sideMenuSignOutBackground;
    }

    public void setSideMenuSignOutColor(String sideMenuSignOutColor) {
        this.sideMenuSignOutColor = sideMenuSignOutColor;
    }

    public void setSideMenuSignOutFontFace(String sideMenuSignOutFontFace) {
        this.sideMenuSignOutFontFace = sideMenuSignOutFontFace;
    }

    public void setSideMenuSignOutFontSize(String sideMenuSignOutFontSize) {
        this.sideMenuSignOutFontSize = sideMenuSignOutFontSize;
    }

    public void setSideMenuSignOutIconColor(String sideMenuSignOutIconColor) {
        this.sideMenuSignOutIconColor = sideMenuSignOutIconColor;
    }

    public void setThemeJsonCheckSum(String themeJsonCheckSum) {
        this.themeJsonCheckSum = themeJsonCheckSum;
    }

    public void setThemeJsonUrl(String themeJsonUrl) {
        this.themeJsonUrl = themeJsonUrl;
    }

    public void setThumbnailPanelFontFace(String thumbnailPanelFontFace) {
        this.thumbnailPanelFontFace = thumbnailPanelFontFace;
    }

    public void setThumbnailPanelFontSize(String thumbnailPanelFontSize) {
        this.thumbnailPanelFontSize = thumbnailPanelFontSize;
    }

    /**
     * The underscore setters mirror the underscore getters. Each writes the field of the same name
     * without any conversion.
     */
    public void set_bookshelf_book_detail_background(String _bookshelf_book_detail_background) {
        this._bookshelf_book_detail_background = _bookshelf_book_detail_background;
    }

    public void set_bookshelf_book_detail_color(String _bookshelf_book_detail_color) {
        this._bookshelf_book_detail_color = _bookshelf_book_detail_color;
    }

    public void set_bookshelf_book_selection_background(String _bookshelf_book_selection_background) {
        this._bookshelf_book_selection_background = _bookshelf_book_selection_background;
    }

    public void set_bookshelf_book_selection_color(String _bookshelf_book_selection_color) {
        this._bookshelf_book_selection_color = _bookshelf_book_selection_color;
    }

    public void set_bookshelf_btnDelete_background(String _bookshelf_btnDelete_background) {
        this._bookshelf_btnDelete_background = _bookshelf_btnDelete_background;
    }

    public void set_bookshelf_btnDelete_color(String _bookshelf_btnDelete_color) {
        this._bookshelf_btnDelete_color = _bookshelf_btnDelete_color;
    }

    public void set_bookshelf_btnLaunch_background(String _bookshelf_btnLaunch_background) {
        this._bookshelf_btnLaunch_background = _bookshelf_btnLaunch_background;
    }

    public void set_bookshelf_btnLaunch_color(String _bookshelf_btnLaunch_color) {
        this._bookshelf_btnLaunch_color = _bookshelf_btnLaunch_color;
    }

    public void set_bookshelf_btnStatistics_background(String _bookshelf_btnStatistics_background) {
        this._bookshelf_btnStatistics_background = _bookshelf_btnStatistics_background;
    }

    public void set_bookshelf_btnStatistics_color(String _bookshelf_btnStatistics_color) {
        this._bookshelf_btnStatistics_color = _bookshelf_btnStatistics_color;
    }

    public void set_reader_bookmark_default_color(String _reader_bookmark_default_color) {
        this._reader_bookmark_default_color = _reader_bookmark_default_color;
    }

    public void set_reader_bookmark_selected_color(String _reader_bookmark_selected_color) {
        this._reader_bookmark_selected_color = _reader_bookmark_selected_color;
    }

    public void set_reader_default_panel_actions(String _reader_default_panel_actions) {
        this._reader_default_panel_actions = _reader_default_panel_actions;
    }

    public void set_reader_default_panel_background(String _reader_default_panel_background) {
        this._reader_default_panel_background = _reader_default_panel_background;
    }

    public void set_reader_default_panel_color(String _reader_default_panel_color) {
        this._reader_default_panel_color = _reader_default_panel_color;
    }

    public void set_reader_default_panel_divider(String _reader_default_panel_divider) {
        this._reader_default_panel_divider = _reader_default_panel_divider;
    }

    public void set_reader_default_panel_metadata(String _reader_default_panel_metadata) {
        this._reader_default_panel_metadata = _reader_default_panel_metadata;
    }

    public void set_reader_header(String _reader_header) {
        this._reader_header = _reader_header;
    }

    public void set_reader_icon_background(String _reader_icon_background) {
        this._reader_icon_background = _reader_icon_background;
    }

    public void set_reader_icon_color(String _reader_icon_color) {
        this._reader_icon_color = _reader_icon_color;
    }

    public void set_reader_icon_selected_background(String _reader_icon_selected_background) {
        this._reader_icon_selected_background = _reader_icon_selected_background;
    }

    public void set_reader_icon_selected_color(String _reader_icon_selected_color) {
        this._reader_icon_selected_color = _reader_icon_selected_color;
    }

    public void set_reader_tab_background(String _reader_tab_background) {
        this._reader_tab_background = _reader_tab_background;
    }

    public void set_reader_tab_color(String _reader_tab_color) {
        this._reader_tab_color = _reader_tab_color;
    }

    public void set_reader_thumbnail_panel_background(String _reader_thumbnail_panel_background) {
        this._reader_thumbnail_panel_background = _reader_thumbnail_panel_background;
    }

    public void set_reader_thumbnail_panel_color(String _reader_thumbnail_panel_color) {
        this._reader_thumbnail_panel_color = _reader_thumbnail_panel_color;
    }

    public void set_reader_thumbnail_panel_selection(String _reader_thumbnail_panel_selection) {
        this._reader_thumbnail_panel_selection = _reader_thumbnail_panel_selection;
    }

    /**
     * Writes bookDownloadSizePopup from a parameter named with an m. The field itself has no m,
     * and the reading accessor is ismBookDownloadSizePopup.
     */
    public void setmBookDownloadSizePopup(boolean mBookDownloadSizePopup) {
        this.bookDownloadSizePopup = mBookDownloadSizePopup;
    }

    /**
     * Writes bookmarkEnable. It pairs with getIsmBookmarkEnable, not with a getmBookmarkEnable
     * method.
     */
    public void setmBookmarkEnable(boolean mBookmarkEnable) {
        this.bookmarkEnable = mBookmarkEnable;
    }

    public void setmDralanixLogoColor(String mDralanixLogoColor) {
        this.mDralanixLogoColor = mDralanixLogoColor;
    }

    public void setmDralanixMainColor(String mDralanixMainColor) {
        this.mDralanixMainColor = mDralanixMainColor;
    }

    public void setmDralanixTextColor(String mDralanixTextColor) {
        this.mDralanixTextColor = mDralanixTextColor;
    }

    /**
     * The new and old bookshelf setters each change only their own flag. Turning one on does not
     * turn the other off.
     */
    public void setmNewBookShelfEnable(boolean mNewBookShelfEnable) {
        this.newBookShelfEnable = mNewBookShelfEnable;
    }

    public void setmOldBookShelfEnable(boolean mOldBookShelfEnable) {
        this.oldBookShelfEnable = mOldBookShelfEnable;
    }

    public void setmReaderDefaultPanelHighlightData(String mReaderDefaultPanelHighlightData) {
        this.mReaderDefaultPanelHighlightData = mReaderDefaultPanelHighlightData;
    }

    public void setmReaderNoteBackground(String mReaderNoteBackground) {
        this.mReaderNoteBackground = mReaderNoteBackground;
    }

    public void setmReaderNoteColor(String mReaderNoteColor) {
        this.mReaderNoteColor = mReaderNoteColor;
    }

    public void setmReaderNoteImportantColor(String mReaderNoteImportantColor) {
        this.mReaderNoteImportantColor = mReaderNoteImportantColor;
    }

    public void setmReaderNoteNormalColor(String mReaderNoteNormalColor) {
        this.mReaderNoteNormalColor = mReaderNoteNormalColor;
    }

    public void setmTocSelectedTabBackground(String mTocSelectedTabBackground) {
        this.mTocSelectedTabBackground = mTocSelectedTabBackground;
    }

    public void setmTocSelectedTabColor(String mTocSelectedTabColor) {
        this.mTocSelectedTabColor = mTocSelectedTabColor;
    }

    /**
     * The UnSelected spelling of this setter writes mTocUnselectedTabBackground.
     */
    public void setmTocUnSelectedTabBackground(String mTocUnselectedTabBackground) {
        this.mTocUnselectedTabBackground = mTocUnselectedTabBackground;
    }

    public void setmTocUnSelectedTabColor(String mTocUnselectedTabColor) {
        this.mTocUnselectedTabColor = mTocUnselectedTabColor;
    }

    public void setmToggleIconColor(String mToggleIconColor) {
        this.mToggleIconColor = mToggleIconColor;
    }

    /**
     * ObjectOutputStream calls this through reflection when the object is serialized. It is found
     * only while it stays private, returns void and takes exactly one ObjectOutputStream.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Writes every non-static, non-transient field first. readObject restores them with
        // defaultReadObject in the same position, so these two calls must keep this order on both
        // sides.
        out.defaultWriteObject();
        // Then appends exactly one extra object: the array's JSON text, or null. For example, an
        // array holding "#ff0000" and "#00ff00" is written as the string ["#ff0000","#00ff00"].
        // readObject expects this single object right after the default fields.
        out.writeObject(penColors != null ? penColors.toString() : null);
    }

    /**
     * ObjectInputStream calls this through reflection when the object is read back. No field
     * initializer runs first, so every field value comes from the stream.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Restores all non-transient fields written by defaultWriteObject. This must come before
        // the extra read below, to match the write order.
        in.defaultReadObject();
        // Reads the extra object that writeObject appended. The cast throws ClassCastException if
        // that position in the stream holds something other than a String. A null passes the cast
        // unchanged.
        String colors = (String) in.readObject();
        // Parsing can fail on malformed text, so only the conversion is wrapped.
        try {
            // Null round-trips to null. Otherwise the text is parsed into a new JSONArray:
            // ["#ff0000","#00ff00"] gives a two-element array with the same content as the one
            // written, but a different object.
            penColors = colors != null ? new JSONArray(colors) : null;
        } catch (JSONException e) {
            // JSONException is unchecked. It is rethrown as IOException so that bad JSON surfaces
            // as a read failure within the method's declared exceptions. Only the message is
            // carried over, not the original exception as a cause.
            throw new IOException(e.getMessage());
        }
    }

}
