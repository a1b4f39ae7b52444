package com.rentalio.commons.Constants;

/**
 * Glyphs of the SDK's icon font (kitabooread.ttf) that the players and reader tools show on their
 * buttons; each icon is one character of the font. Play/pause, forward and rewind are the glyphs the
 * audio book lists and controls use literally; the others are the font's private-use characters.
 */
public class PlayerUIConstants {
    public static final String AUDIO_PLAY = "\u03c1";
    public static final String AUDIO_PAUSE = "\u0195";
    public static final String FORWARD = "\u04b8";
    public static final String REVERSE = "\u04b4";
    public static final String AUDIO_BOOK_NEXT_CHAPTER = "\ue001";
    public static final String AUDIO_BOOK_PREV_CHAPTER = "\ue002";
    public static final String NEXT_VIDEO_PLAY_IC_TEXT = "\ue003";
    public static final String PREV_VIDEO_PLAY_IC_TEXT = "\ue004";
    public static final String ONLINE_VIDIEO_PLAY_IC_TEXT = "\ue005";
    public static final String DOWNLOAD_PAUSE_IC_TEXT = "\ue006";
    public static final String SOUND_ON = "\ue007";
    public static final String SOUND_OFF = "\ue008";
    public static final String FULL_SCREEN = "\ue009";
    public static final String CC_SUBTITLE_VIDEO_IC_TEXT = "\ue00a";
    public static final String CC_SUBTITLE_VIDEO_IC_TEXT_FILL = "\ue00b";
    public static final String CC_SUBTITLE__1_VIDEO_IC_TEXT = "\ue00c";
    public static final String LANGUAGE_IC_TEXT = "\ue00d";
    public static final String QUALITY_VIDEO_IC_TEXT = "\ue00e";
    public static final String TB_MENU_ICON = "\ue00f";
}
