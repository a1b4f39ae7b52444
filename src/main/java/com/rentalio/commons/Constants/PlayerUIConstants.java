/*
 * Constant glyph strings and ARGB colour ints for the reader's icon buttons, grouped by the screen
 * that uses them; the class holds nothing but these static finals. Each glyph is a String rather
 * than a char because some, such as SOUND_ON, SOUND_OFF and LANGUAGE_IC_TEXT, take two UTF-16
 * units. Colours built with Color.parseColor are worked out once, when the class is first
 * initialised, so every read returns the same int. In this document PlayerActivity reads
 * EQUATION_IC_TEXT for its equation button and three alignment glyphs for its text annotation
 * alignment picker.
 */
package com.rentalio.commons.Constants;

import android.graphics.Color;

/**
 * Look of the reader's icon buttons: the glyph each icon shows (a character of the reader's icon font; here
 * the Unicode symbol of the same meaning, so the icon reads without the font), its colours and sizes.
 */
public class PlayerUIConstants {

    /** The density the icon sizes are given in. */
    public static final int BASE_DPI = 160;

    // Page bookmark
    public static final String BM_IC_TEXT = "\u2606";
    public static final String BM_IC_ADDED_TEXT = "\u2605";
    /**
     * Given at BASE_DPI; scaled by density / BASE_DPI it becomes, for example, 24 × 320 / 160 = 48
     * px on a 320 dpi screen.
     */
    public static final int BM_IC_FONT_SIZE = 24;
    /**
     * Color.TRANSPARENT is 0 (alpha 0), so the unselected bookmark draws no background; its
     * selected colour is BM_IC_SELECTED_BGC further down.
     */
    public static final int BM_IC_UNSELECTED_BGC = Color.TRANSPARENT;

    // Highlight, sticky note and comment screens
    public static final String HC_DELETE_IC_TEXT = "\u2715";
    public static final String SN_TEXT_IC_TEXT = "\u270E";
    public static final String TB_STICKYNOTE_IC_TEXT = "\u25A4";
    public static final String SHELF_GO_IC_ENABLE_TEXT = "\u27A4";
    public static final String UD_SHARE_UGC_ITEM_BACK_IC_TEXT = "\u2039";
    public static final String UD_SHARE_ITEM_CHECKBOX_TEXT = "\u2713";
    /**
     * Color.parseColor runs during class initialisation, so a malformed colour string here would
     * throw IllegalArgumentException and make the whole class fail to load, not just this field.
     */
    public static final int UD_SHARE_ITEM_CHECKBOX_FC = Color.parseColor("#1E88E5");
    public static final String ENDING_SCREEN_UGC_USER_CHECKED = "\u2611";
    public static final String ENDING_SCREEN_UGC_USER_UNCHECKED = "\u2610";
    /**
     * Same value as UD_SHARE_ITEM_CHECKBOX_FC but parsed on its own, so changing one leaves the
     * other as it is.
     */
    public static final int ENDING_SCREEN_UGC_BUTTON_SELECTED_BC = Color.parseColor("#1E88E5");
    public static final int ENDING_SCREEN_UGC_BUTTON_UNSELECTED_BC = Color.parseColor("#9E9E9E");
    public static final int ENDING_SCREEN_UGC_BUTTON_TC = Color.WHITE;

    // Pen tool and text annotation
    public static final String PT_DEFAULT_IC_TEXT = "\u25CF";
    /**
     * A plain letter rather than a symbol, so it renders in any font.
     */
    public static final String ANNOTATION_TEXT_COLOR_POPUP_IC_TEXT = "A";
    /**
     * The same glyph as HC_DELETE_IC_TEXT and TG_CLOSE_IC_TEXT; each screen keeps its own
     * constant, so one can change without touching the others.
     */
    public static final String TEXT_ANNOTATION_DELETE_TEXT = "\u2715";

    // Fill-in-the-blank and drop-down feedback
    public static final String EQUATION_IC_TEXT = "\u2211";
    public static final String IF_FEEBBACK_ANSWER_IC_TEXT = "?";
    /**
     * Each feedback icon has a selected foreground colour and an unselected background colour; the
     * correct-status icon below follows the same pattern.
     */
    public static final int IF_FEEBBACK_ANSWER_IC_SELECTED_FC = Color.WHITE;
    public static final int IF_FEEBBACK_ANSWER_IC_UNSELECTED_BGC = Color.parseColor("#1E88E5");
    public static final String IF_FEEBBACK_STATUS_CORRECT_IC_TEXT = "\u2713";
    public static final int IF_FEEBBACK_STATUS_CORRECT_IC_SELECTED_FC = Color.WHITE;
    public static final int IF_FEEBBACK_STATUS_CORRECT_IC_UNSELECTED_BGC = Color.parseColor("#43A047");

	/** The TOC row's expand (down) and collapse (up) arrows. */
	public static final String DOWN_ARROW_IC_TEXT = "\u25BC";
	public static final String UP_ARROW_IC_TEXT = "\u25B2";

    // Audio and video book players, stand-alone media players
    public static final String AUDIO_PLAY = "\u25B6";
    public static final String AUDIO_PAUSE = "\u23F8";
    public static final String FORWARD = "\u23E9";
    public static final String REVERSE = "\u23EA";
    public static final String AUDIO_BOOK_NEXT_CHAPTER = "\u23ED";
    public static final String AUDIO_BOOK_PREV_CHAPTER = "\u23EE";
    public static final String NEXT_VIDEO_PLAY_IC_TEXT = "\u21E5";
    public static final String PREV_VIDEO_PLAY_IC_TEXT = "\u21E4";
    public static final String ONLINE_VIDIEO_PLAY_IC_TEXT = "\u25B7";
    public static final String DOWNLOAD_PAUSE_IC_TEXT = "\u2016";
    /**
     * SOUND_ON and SOUND_OFF are each a surrogate pair, one character outside the Basic
     * Multilingual Plane with length() 2, so code that takes charAt(0) alone gets half a
     * character; LANGUAGE_IC_TEXT is built the same way.
     */
    public static final String SOUND_ON = "\uD83D\uDD0A";
    public static final String SOUND_OFF = "\uD83D\uDD07";
    public static final String FULL_SCREEN = "\u26F6";
    public static final String CC_SUBTITLE_VIDEO_IC_TEXT = "\u33C4";
    public static final String CC_SUBTITLE_VIDEO_IC_TEXT_FILL = "\u24B8";
    public static final String CC_SUBTITLE__1_VIDEO_IC_TEXT = "\u2263";
    public static final String LANGUAGE_IC_TEXT = "\uD83C\uDF10";
    public static final String QUALITY_VIDEO_IC_TEXT = "\u2699";
    public static final String TB_MENU_ICON = "\u22EE";
	/** The play glyph of the page's audio and video players. */
	public static final String VIDEO_PLAY_TEXT = "\u25B6";
	/** The text-alignment buttons of the font settings. */
	public static final String LEFT_ALIGN = "\u2190";
	/**
	 * PlayerActivity maps LEFT_ALIGN, CENTRE_ALIGN and RIGHT_ALIGN to TextAlignment's ordinals,
	 * which become the alignment picker's button ids and are turned back into TextAlignment values
	 * when a button is chosen.
	 */
	public static final String CENTRE_ALIGN = "\u2194";
	public static final String RIGHT_ALIGN = "\u2192";
	public static final String JUSTIFY_ALIGN = "\u2261";
	/** The print-page icon of the page. */
	public static final String PP_IC_TEXT = "\u2399";
	/** The floating HTML window: its page-markup icon, and its close, minimise and drag buttons. */
	public static final String OS_LINK_IC_ACTIVITY_TEXT = "\u25A3";
	/**
	 * Parsed from the same string as HTML_WINDOW_IC_SELECTED_TEXT_COLOR and BM_IC_SELECTED_BGC;
	 * the glyph above it is also the one BD_RESOURCES_IMAGE_IC_TEXT uses.
	 */
	public static final int OS_LINK_IC_ACTIVITY_UNSELECTED_FC = Color.parseColor("#1E88E5");
	public static final String TG_CLOSE_IC_TEXT = "\u2715";
	public static final String HTML_WINDOW_MINIMIZE_IC_TEXT = "\u2013";
	public static final String HTML_WINDOW_DRAG_IC_TEXT = "\u2725";
	public static final int HTML_WINDOW_IC_SELECTED_TEXT_COLOR = Color.parseColor("#1E88E5");

    // Resources panel (TOR, TOB, standards): each resource type's glyph and background colour
    public static final String BD_RESOURCES_ACTIVITY_IC_TEXT = "\u270E";
    /**
     * Resource glyphs in this block pair with the ..._UNSELECTED_BGC colours below, matched by the
     * type in the name; the arrow takes a foreground colour, BD_RESOURCES_ARROW_IC_FC, instead.
     */
    public static final String BD_RESOURCES_ARROW_IC_TEXT = "\u203A";
    public static final String BD_RESOURCES_AUDIO_IC_TEXT = "\u266B";
    public static final String BD_RESOURCES_DOCUMENT_IC_TEXT = "\u2637";
    public static final String BD_RESOURCES_DRALANIX_ACTIVITY_IC_TEXT = "\u270D";
    public static final String BD_RESOURCES_FIB_DROPDOWN_IC_TEXT = "\u25BE";
    public static final String BD_RESOURCES_FIB_INPUT_IC_TEXT = "\u270F";
    public static final String BD_RESOURCES_IMAGE_IC_TEXT = "\u25A3";
    public static final String BD_RESOURCES_INTERACTIVE_IC_TEXT = "\u261D";
    public static final String BD_RESOURCES_JUMP_TO_BOOK_IC_TEXT = "\u21AA";
    /**
     * Same glyph as BD_RESOURCES_VIDEO_IC_TEXT, AUDIO_PLAY, VIDEO_PLAY_TEXT and RESOURCE_VIDEO,
     * and the same background as the video type, so these two resource types look identical in the
     * panel.
     */
    public static final String BD_RESOURCES_KALTURA_VIDEO_IC_TEXT = "\u25B6";
    public static final String BD_RESOURCES_SURVEY_IC_TEXT = "\u2611";
    public static final String BD_RESOURCES_Standalone_Instruction_IC_TEXT = "\u2139";
    public static final String BD_RESOURCES_TOC_IC_TEXT = "\u2630";
    public static final String BD_RESOURCES_VIDEO_IC_TEXT = "\u25B6";
    public static final String BD_RESOURCES_WEBLINK_IC_TEXT = "\u2601";
    public static final String BD_RESOURCES_YOUTUBE_VIDEO_IC_TEXT = "\u25B7";
    /**
     * Some types share a colour value: the two activity types, the two fill-in-the-blank types,
     * and the Kaltura, plain and YouTube video types.
     */
    public static final int BD_RESOURCES_ACTIVITY_IC_UNSELECTED_BGC = Color.parseColor("#8E24AA");
    public static final int BD_RESOURCES_AUDIO_IC_UNSELECTED_BGC = Color.parseColor("#43A047");
    public static final int BD_RESOURCES_DOCUMENT_IC_UNSELECTED_BGC = Color.parseColor("#6D4C41");
    public static final int BD_RESOURCES_DRALANIX_ACTIVITY_IC_UNSELECTED_BGC = Color.parseColor("#8E24AA");
    public static final int BD_RESOURCES_FIB_DROPDOWN_IC_UNSELECTED_BGC = Color.parseColor("#00897B");
    public static final int BD_RESOURCES_FIB_INPUT_IC_UNSELECTED_BGC = Color.parseColor("#00897B");
    public static final int BD_RESOURCES_IMAGE_IC_UNSELECTED_BGC = Color.parseColor("#F4511E");
    public static final int BD_RESOURCES_INTERACTIVE_IC_UNSELECTED_BGC = Color.parseColor("#3949AB");
    public static final int BD_RESOURCES_JUMP_TO_BOOK_UNSELECTED_BGC = Color.parseColor("#546E7A");
    public static final int BD_RESOURCES_KALTURA_VIDEO_IC_UNSELECTED_BGC = Color.parseColor("#E53935");
    public static final int BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC = Color.parseColor("#FB8C00");
    public static final int BD_RESOURCES_TOC_IC_UNSELECTED_BGC = Color.parseColor("#1E88E5");
    public static final int BD_RESOURCES_VIDEO_IC_UNSELECTED_BGC = Color.parseColor("#E53935");
    public static final int BD_RESOURCES_WEBLINK_IC_UNSELECTED_BGC = Color.parseColor("#039BE5");
    public static final int BD_RESOURCES_YOUTUBE_VIDEO_IC_UNSELECTED_BGC = Color.parseColor("#E53935");
    public static final int BD_RESOURCES_ARROW_IC_FC = Color.parseColor("#757575");
    /**
     * The selected counterpart of BM_IC_UNSELECTED_BGC, which is transparent.
     */
    public static final int BM_IC_SELECTED_BGC = Color.parseColor("#1E88E5");
    public static final String OS_LINK_IC_SLIDESHOW_TEXT = "\u25A4";
    /**
     * Same value as BD_RESOURCES_Standalone_Instruction_IC_UNSELECTED_BGC, parsed separately.
     */
    public static final int OS_LINK_IC_SLIDESHOW_UNSELECTED_BGC = Color.parseColor("#FB8C00");
    public static final String TEACHER_ICON = "\u265F";
    public static final int UD_SETTINGS_ITEM_CHECKBOX_FC = Color.parseColor("#333333");
    /**
     * RESOURCE_ glyphs are keyed by resource name, and several names share one glyph (the three
     * lesson plans, the two answer keys, the two worksheets, the two geometry entries, and the
     * audio kinds), so a glyph cannot be mapped back to a single resource type.
     */
    public static final String RESOURCE_ABACUS = "\u2237";
    public static final String RESOURCE_ADDITIONAL_RESOURCES = "\u271A";
    public static final String RESOURCE_ADDITIONAL_RHYMES = "\u266A";
    public static final String RESOURCE_ANIMATION = "\u25CE";
    public static final String RESOURCE_ANSWER_KEYS = "\u26BF";
    public static final String RESOURCE_APPENDICES = "\u2295";
    public static final String RESOURCE_AUDIO = "\u266B";
    public static final String RESOURCE_AUDIO_OUP = "\u266B";
    public static final String RESOURCE_COMPREHENSIVE_LESSON_PLAN = "\u2637";
    public static final String RESOURCE_CUSTOMIZED_DOUCUMENT = "\u2636";
    public static final String RESOURCE_EMBEDDED_INTERACTIVITY = "\u261D";
    public static final String RESOURCE_EXERCISE = "\u270E";
    public static final String RESOURCE_GAME = "\u2660";
    public static final String RESOURCE_GEOMETRY_BOX = "\u25B3";
    public static final String RESOURCE_GEOME_TOOL = "\u25B3";
    public static final String RESOURCE_GLOSSARY = "\u2261";
    public static final String RESOURCE_INTERACTIVITY = "\u261D";
    public static final String RESOURCE_LEARNING_NUGGETS = "\u2726";
    public static final String RESOURCE_LESSON_PLAN = "\u2637";
    public static final String RESOURCE_PDF = "\u2630";
    public static final String RESOURCE_POEM_AUDIO = "\u266A";
    public static final String RESOURCE_PRONUNCIATION = "\u2698";
    public static final String RESOURCE_PROSE_AUDIO = "\u266B";
    public static final String RESOURCE_SLIDE_SHOW = "\u25A4";
    public static final String RESOURCE_STUDENT_ANSWER_KEYS = "\u26BF";
    public static final String RESOURCE_STUDENT_WORK_SHEET = "\u2610";
    public static final String RESOURCE_SUMMARY_LESSON_PLAN = "\u2637";
    public static final String RESOURCE_TEST_GENERATOR = "\u2699";
    public static final String RESOURCE_TEST_PAPER = "\u2611";
    public static final String RESOURCE_TOOL = "\u2692";
    public static final String RESOURCE_VIDEO = "\u25B6";
    public static final String RESOURCE_WEB_LINK = "\u2601";
    public static final String RESOURCE_WORKSHEET = "\u2610";
}
