/*
 * Gson model of the theme JSON, nested as Reader, then Day_mode, then bookmark, highlight,
 * tableofcontents and pentool, each holding colour strings. @SerializedName maps the JSON keys
 * onto the Java fields, and @Expose marks them for Gson setups that take only exposed fields. A
 * key absent from the JSON leaves its field null, so callers walking the chain must check each
 * level. Every class is Serializable, so a parsed theme can be stored or passed as a whole.
 */
package com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The reader's theme (the asset named by DralanixSDK.setTheme, "theme.json"), parsed by
 * ReaderThemeController: the colours of the reader's panels in day mode.
 */
public class ReaderThemeSettingVo implements Serializable {

    /**
     * Top-level key "Reader"; null when the JSON lacks it.
     */
    @SerializedName("Reader")
    @Expose
    private Reader reader;

    public Reader getReader() {
        return reader;
    }

    /**
     * The nested classes are static, so Gson can create them without an enclosing instance.
     */
    public static class Reader implements Serializable {
        /**
         * Only day-mode colours are modelled; Gson ignores any other keys under Reader.
         */
        @SerializedName("Day_mode")
        @Expose
        private DayMode dayMode;

        public DayMode getDayMode() {
            return dayMode;
        }
    }

    public static class DayMode implements Serializable {
        @SerializedName("bookmark")
        @Expose
        private Bookmark bookmark;
        @SerializedName("highlight")
        @Expose
        private Highlight highlight;
        @SerializedName("tableofcontents")
        @Expose
        private Tableofcontents tableofcontents;
        @SerializedName("pentool")
        @Expose
        private Pentool pentool;

        public Pentool getPentool() {
            return pentool;
        }

        public Bookmark getBookmark() {
            return bookmark;
        }

        public Highlight getHighlight() {
            return highlight;
        }

        public Tableofcontents getTableofcontents() {
            return tableofcontents;
        }
    }

    /** The pen tool's size/colour popups. */
    public static class Pentool implements Serializable {
        @SerializedName("pen")
        @Expose
        private Pen pen;

        public Pen getPen() {
            return pen;
        }
    }

    /**
     * Colours stay as the strings written in the JSON; nothing here parses them into colour ints.
     */
    public static class Pen implements Serializable {
        @SerializedName("popup_background")
        @Expose
        private String popupBackground;
        @SerializedName("popup_border")
        @Expose
        private String popupBorder;

        public String getPopupBackground() {
            return popupBackground;
        }

        public String getPopupBorder() {
            return popupBorder;
        }
    }

    public static class Bookmark implements Serializable {
        @SerializedName("icon_color")
        @Expose
        private String iconColor;
        @SerializedName("selected_icon_color")
        @Expose
        private String selectedIconColor;

        public String getIconColor() {
            return iconColor;
        }

        public String getSelectedIconColor() {
            return selectedIconColor;
        }
    }

    public static class Highlight implements Serializable {
        /**
         * A JSON array of colour strings whose length is whatever the file holds; nothing here
         * enforces a count.
         */
        @SerializedName("highlight_color")
        @Expose
        private List<String> highlightColor;

        /** The five highlight colours My Data's highlight and note filters offer. */
        public List<String> getHighlightColor() {
            return highlightColor;
        }
    }

    public static class Tableofcontents implements Serializable {
        @SerializedName("popup_background")
        @Expose
        private String popupBackground;
        @SerializedName("title_color")
        @Expose
        private String titleColor;
        @SerializedName("icons_color")
        @Expose
        private String iconsColor;
        @SerializedName("tab_bg")
        @Expose
        private String tabBg;
        /**
         * A nested object, unlike the plain string values of the other table-of-contents keys.
         */
        @SerializedName("close_slider")
        @Expose
        private CloseSlider closeSlider;

        public String getPopupBackground() {
            return popupBackground;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getIconsColor() {
            return iconsColor;
        }

        public String getTabBg() {
            return tabBg;
        }

        public CloseSlider getCloseSlider() {
            return closeSlider;
        }
    }

    /**
     * Holds only the close slider's icon colour.
     */
    public static class CloseSlider implements Serializable {
        @SerializedName("icon_color")
        @Expose
        private String iconColor;

        public String getIconColor() {
            return iconColor;
        }
    }
}
