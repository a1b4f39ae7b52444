/*
 * Drives the reader's pen and text-annotation tools. It builds and places popups for pen color,
 * pen size, text color, background color and text alignment, and passes each pick on to the
 * caller's listeners. Pen color and size are kept in GlobalDataManager, and each color getter
 * reads the palette that the matching open method stored last, so a popup's starting color depends
 * on that palette having been stored first. Undo works in two ways: in draw mode it removes the
 * newest stroke, and in delete mode it brings back the last erased one from delPenMarker. Each
 * undo pushes the page's strokes to SDKManager and broadcasts the changed stroke, using the
 * database or, for teacher review, the in-memory assessment pages.
 */
package com.rentalio.customui.pentool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentManager;

import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.playerTheme.ThemeUserSettingVo;
import com.rentalio.customui.textAnnotation.TextAnnotationAlignmentPicker;
import com.rentalio.customui.textAnnotation.TextAnnotationBackgroundColorPickerDialog;
import com.rentalio.customui.textAnnotation.TextAnnotationRecyclerItemClick;
import com.rentalio.customui.textAnnotation.TextAnnotationTextColorPickerDialog;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.database.DatabaseManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * One helper holds one Context and theme; popups stay in fields so later calls can dismiss,
 * restyle or return them.
 */
public class PentoolHelper {

    private ThemeUserSettingVo themeSettings;

    /**
     * Also cast to Activity when popups are placed; if the cast fails, the inner catch prints the
     * error and the popup is not shown.
     */
    private Context context = null ;
    /**
     * Null until openSizePopup runs; setOpenSizePopupBackgroundColor and getSizePopup rely on it
     * having been set.
     */
    private ColorSizeDialogDash sizePopup = null;
    private ColorPickerDialogDash colorPopup = null;
    /**
     * Palette from the last openColorPopup call; while it is null or empty, getCurrPenColorInt
     * returns 0.
     */
    private int[] penColorChoices;
    /**
     * Palette from the last openTextAnnotationBackgroundColorPopup call; resolveBackgroundColorInt
     * returns 0 until it is set.
     */
    private int[] textAnnotationBackgroundColors;
    /**
     * Palette from the last openTextAnnotationTextColorPopup call; resolveTextColorInt returns 0
     * until it is set.
     */
    private int[] textAnnotationTextColors;
    private TextAnnotationTextColorPickerDialog textColorPopup;
    private TextAnnotationBackgroundColorPickerDialog backgroundColorPopup;

    /**
     * Set by the openSizePopup* setters and applied to the size popup each time it opens; an int
     * left unset is 0, the value of View.VISIBLE.
     */
    private int separatorLineVisibility;
    private int imagePenSizeVisibility;
    private Drawable seekbarDrawable;
    /**
     * Erased strokes in the order they were erased; undo in delete mode restores the last one and
     * removes it from the list.
     */
    private ArrayList<PentoolVO> delPenMarker;
    /**
     * Must be set through setTextAnnotationListener before any text popup delivers a color,
     * alignment or dismiss event, since those callbacks call it directly.
     */
    private TextAnnotationRecyclerItemClick recyclerItemClick;

    /**
     * Each value is a six-digit RGB hex string with no '#', the same form that openColorPopup
     * stores through setPenColor.
     */
    public enum PenColor {

        YELLOW("fcb000"),
        DEFAULT("010002"),
        BLUE("01a7fc"),
        GREEN("33cc33"),
        RED("cc0033");

        String colorValue;

        private PenColor(String color) {
            this.colorValue = color;
        }

        public String getColor() {
            return colorValue;
        }
    }

    /**
     * BIG's 24 is passed to the size popup as its largest size.
     */
    public enum PenSize {

        BIG(24),
        MEDIUM(12),
        SMALL(3),
        SMALLEST(1);

        int size;

        private PenSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    public PentoolHelper(Context context, ThemeUserSettingVo themeSettings) {

        this.context = context;
        this.themeSettings = themeSettings;
        new PentoolVO();
        // Starts empty, so undo in delete mode does nothing until setDeletedPenMarkerVO adds a
        // stroke.
        delPenMarker = new ArrayList<>();
    }

    /**
     * Returns 0 when no background palette has been stored. Otherwise it starts from the first
     * palette entry and, if SDKManager holds a non-empty current background color, parses that
     * with or without a leading '#'; "ffcc00" becomes "#ffcc00", which is 0xFFFFCC00 with full
     * alpha.
     */
    private int resolveBackgroundColorInt() {
        int colorInt = 0;
        if (textAnnotationBackgroundColors != null && textAnnotationBackgroundColors.length > 0) {
            colorInt = textAnnotationBackgroundColors[0];
            if (!SDKManager.getInstance().getCurrentBackgroundColorOfTextAnnotation().isEmpty()) {
                String colorValue = SDKManager.getInstance()
                        .getCurrentBackgroundColorOfTextAnnotation();
                if (colorValue.startsWith("#")) {
                    colorInt = Color.parseColor(colorValue);
                } else {
                    colorInt = Color.parseColor("#" + colorValue);
                }
            }
        }
        return colorInt;
    }

    /**
     * Same rule as resolveBackgroundColorInt, but reads the text-color palette and SDKManager's
     * current text color.
     */
    private int resolveTextColorInt() {
        int colorInt = 0;
        if (textAnnotationTextColors != null && textAnnotationTextColors.length > 0) {
            colorInt = textAnnotationTextColors[0];
            if (!SDKManager.getInstance().getCurrentTextColorOfTextAnnotation().isEmpty()) {
                String colorValue = SDKManager.getInstance().getCurrentTextColorOfTextAnnotation();
                if (colorValue.startsWith("#")) {
                    colorInt = Color.parseColor(colorValue);
                } else {
                    colorInt = Color.parseColor("#" + colorValue);
                }
            }
        }
        return colorInt;
    }

    /**
     * Falls back to the first palette entry when no pen color is stored. A stored value containing
     * '#' is parsed as it is, and any other gets '#' in front; "01A7FC", saved by openColorPopup,
     * parses to 0xFF01A7FC.
     */
    public int getCurrPenColorInt() {
        int currPenColorInt = 0;
        if (penColorChoices != null && penColorChoices.length > 0) {
            currPenColorInt = penColorChoices[0];
            String currentPenColor = GlobalDataManager.getInstance().getPenColor();
            if (currentPenColor != null && !currentPenColor.isEmpty()) {
                if (currentPenColor.contains("#")) {
                    currPenColorInt = Color.parseColor(currentPenColor);
                } else {
                    currPenColorInt = Color.parseColor("#" + currentPenColor);
                }
            }
        }
        return currPenColorInt;
    }

    /**
     * Raw size from GlobalDataManager, used as the size popup's starting value.
     */
    public int getCurrPenColorSizeInt() {
        return GlobalDataManager.getInstance().getPenSize();
    }

    /**
     * Works only after openSizePopup has created the popup.
     */
    public void setOpenSizePopupBackgroundColor(String color) {
        sizePopup.setBackgroundColorPopup(color);
    }

    public ColorSizeDialogDash getSizePopup() {
        return sizePopup;
    }

    public void setTextAnnotationListener(TextAnnotationRecyclerItemClick textAnnotationListener) {
        this.recyclerItemClick = textAnnotationListener;
    }

    /**
     * Stores the palette first so that resolveTextColorInt, called while the popup is built, picks
     * its starting color from it. A color argument of 0 means the popup gets the whole palette
     * length as its count, and any other value is used as the count: 8 colors with color 0 give 8,
     * and with color 5 give 5. Any failure while building, such as a null colors array, is caught
     * and printed, and no popup is shown.
     */
    public void openTextAnnotationTextColorPopup(final View view, FragmentManager fm,
            final ColorPickerDialogDash.OnColorSelectedListener listener, int[] colors,
            int color) {
        try {
            textAnnotationTextColors = colors;
            int colorSize = 0;
            colorSize = color == 0 ? colors.length : color;
            // Closes any text-color popup still open before a new one replaces it in the field.
            if (textColorPopup != null) {
                textColorPopup.dismiss();
            }
            textColorPopup = TextAnnotationTextColorPickerDialog
                    .newInstance(context, R.string.color_picker_default_title, textAnnotationTextColors, resolveTextColorInt(),
                            colorSize, themeSettings);
            textColorPopup.setOnColorSelectedListener(
                    new TextAnnotationTextColorPickerDialog.OnColorSelectedListener() {

                        @Override
                        public void onDismiss() {
                        }

                        // Picks go to the annotation listener, not to the caller's listener.
                        @Override
                        public void onColorSelected(int color) {
                            recyclerItemClick.onTextAnnotationTextColorChanged(color);
                        }
                    });
            textColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                // Closing the popup notifies both the caller's listener and the annotation
                // listener.
                @Override
                public void onDismiss() {
                    listener.onDismiss();
                    recyclerItemClick.onTextAnnotationPopupDismiss();
                }
            });
            try {

                int[] location = new int[2];
                int popwidthPos = 0;

                view.getLocationOnScreen(location);
                int x = (location[0])
                        - ((int) (context.getResources().getDimension(R.dimen.color_popup_width)
                        / 2) - view.getWidth() / 2);

                int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                popwidthPos = (int) context.getResources().getDimension(R.dimen.pop_width) + x;

                Rect location1 = new Rect();

                // Places the popup at the anchor's left edge. Its y is the anchor's top minus half
                // of color_popup_width, plus the anchor's height: an anchor at (100, 400) with
                // height 48 and a 300 px popup width gives bottom 250 + 48 = 298.
                location1.left = location[0];
                location1.top = location[1] - (int) ((context.getResources()
                        .getDimension(R.dimen.color_popup_width) / 2));
                location1.right = location1.left + view.getWidth();
                location1.bottom = location1.top + view.getHeight();

                // With Gravity.TOP, the popup is shown at x = location1.left and y =
                // location1.bottom inside the window.
                textColorPopup.showAtLocation(view, Gravity.TOP, location1.left, location1.bottom);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Works like openTextAnnotationTextColorPopup, but uses the background palette,
     * resolveBackgroundColorInt and the background-color callback on the annotation listener.
     */
    public void openTextAnnotationBackgroundColorPopup(final View view, FragmentManager fm,
            final com.rentalio.customui.pentool.ColorPickerDialogDash.OnColorSelectedListener listener,
            int[] colors, int color) {
        try {
            textAnnotationBackgroundColors = colors;

            int colorSize = 0;
            colorSize = color == 0 ? colors.length : color;
            // Closes an open background popup so a single one stays shown.
            if (backgroundColorPopup != null) {
                backgroundColorPopup.dismiss();
            }
            backgroundColorPopup = TextAnnotationBackgroundColorPickerDialog
                    .newInstance(context, R.string.color_picker_default_title,
                            textAnnotationBackgroundColors,
                            resolveBackgroundColorInt(), colorSize, themeSettings);
            backgroundColorPopup.setOnColorSelectedListener(
                    new TextAnnotationBackgroundColorPickerDialog.OnColorSelectedListener() {

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onColorSelected(int color) {
                            recyclerItemClick.onTextAnnotationBackgroundColorChanged(color);
                        }
                    });
            backgroundColorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    listener.onDismiss();
                    recyclerItemClick.onTextAnnotationPopupDismiss();
                }
            });
            try {

                int[] location = new int[2];
                int popwidthPos = 0;

                view.getLocationOnScreen(location);
                int x = (location[0])
                        - ((int) (context.getResources().getDimension(R.dimen.color_popup_width)
                        / 2) - view.getWidth() / 2);

                int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                popwidthPos = (int) context.getResources().getDimension(R.dimen.pop_width) + x;

                Rect location1 = new Rect();

                // Same rectangle as in the text-color popup: anchor left, then anchor top minus
                // half of color_popup_width plus the anchor height.
                location1.left = location[0];
                location1.top = location[1] - (int) ((context.getResources()
                        .getDimension(R.dimen.color_popup_width) / 2));
                location1.right = location1.left + view.getWidth();
                location1.bottom = location1.top + view.getHeight();

                backgroundColorPopup
                        .showAtLocation(view, Gravity.TOP, location1.left, location1.bottom);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new size popup on each call, starting at the stored pen size with BIG (24) as the
     * largest size and the current pen color for preview. The popup's own dismiss callback and the
     * window's dismiss both lead to listener.onSizeDismiss.
     */
    public void openSizePopup(View view, FragmentManager fm, final ColorSizeDialogDash.OnSizeChangedListener listener) {
        sizePopup = ColorSizeDialogDash
                .newInstance(context, R.string.pentool_size_default_title, getCurrPenColorSizeInt(),
                        PenSize.BIG.getSize(), getCurrPenColorInt(), themeSettings);
        sizePopup.setOnSizeChangedListener(new ColorSizeDialogDash.OnSizeChangedListener() {

            @Override
            public void onSizeDismiss() {
                listener.onSizeDismiss();
            }

            @Override
            public void OnSizeChanged(int nCurrSize) {
                listener.OnSizeChanged(nCurrSize);

            }
        });
        sizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onSizeDismiss();
            }
        });
        try {

            int[] location = new int[2];
            int popwidthPos = 0;

            view.getLocationOnScreen(location);
            // x is the popup's left edge when it is centered on the anchor: with the anchor at x
            // 40, anchor width 60 and color_popup_width 300, x = 40 - (150 - 30) = -80.
            // popwidthPos adds pop_width to find where the right edge would fall.
            int x = (location[0])
                    - ((int) (context.getResources().getDimension(R.dimen.color_popup_width)
                    / 2) - view.getWidth() / 2);

            int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
            popwidthPos = (int) context.getResources().getDimension(R.dimen.pop_width) + x;

            // If the right edge would pass the display width, the popup moves left by the
            // overflow: with width 1080, x 900 and pop_width 300, 1200 > 1080 gives an offset of
            // -120.
            if (popwidthPos > width) {
                sizePopup.showAsDropDown(view, -(popwidthPos - width),
                        (int) context.getResources()
                                .getDimension(R.dimen.pop_offset));
            } else {
                // When a centered popup would start left of the screen, the offset becomes -x,
                // which is 80 for x = -80; otherwise the offset of -(150 - 30) = -120 centers it
                // under the anchor. Every branch drops it by pop_offset.
                if (x < 0) {
                    sizePopup.showAsDropDown(view, -(x),
                            (int) context.getResources()
                                    .getDimension(R.dimen.pop_offset));

                } else {
                    sizePopup.showAsDropDown(view, -((int) (context.getResources()
                                    .getDimension(R.dimen.color_popup_width)
                                    / 2)
                                    - view.getWidth() / 2),
                            (int) context.getResources()
                                    .getDimension(R.dimen.pop_offset));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Styling is applied after the popup is shown, from the values passed to the three
        // openSizePopup* setters; if they were never set, the drawable is null and both
        // visibilities are 0.
        sizePopup.setProgressBarDrawable(seekbarDrawable);
        sizePopup.showOrHideSeparatorLine(separatorLineVisibility);
        sizePopup.hideOrShowImagePenSizeDrawable(imagePenSizeVisibility);

    }

    /**
     * Does nothing when no size popup has been opened yet.
     */
    public void dissmissPenSizePopup() {
        if (sizePopup != null) {
            sizePopup.dismiss();
        }
    }

    public void removeAudioSyncIconsFromPage(String foliID, boolean havePrintPermission) {

        GlobalDataManager.getInstance().removeAudioSyncIconsFromPage(foliID, havePrintPermission);
    }

    /**
     * Stores the string unchanged; getCurrPenColorInt parses it later and adds '#' when it is
     * missing.
     */
    public void setPenColor(final String colorValue) {
        GlobalDataManager.getInstance().setPenColor(colorValue);
    }

    /**
     * Stores the palette, then opens the pen color popup with its full length as the count and the
     * current pen color preselected.
     */
    public void openColorPopup(View view, FragmentManager fm,
            final ColorPickerDialogDash.OnColorSelectedListener listener, int[] colors) {
        try {
            penColorChoices = colors;

            colorPopup = ColorPickerDialogDash
                    .newInstance(context, R.string.color_picker_default_title, colors,
                            getCurrPenColorInt(),
                            penColorChoices.length, themeSettings);
            colorPopup.setOnColorSelectedListener(new ColorPickerDialogDash.OnColorSelectedListener() {

                @Override
                public void onDismiss() {

                    listener.onDismiss();

                }

                @Override
                public void onColorSelected(int color, boolean isDismissed) {
                    GlobalDataManager.getInstance().setLastSelectedPenColor(color);
                    setPenColor(String.format("%06X", 0xFFFFFF & color));
                    listener.onColorSelected(color, true);
                }
            });
            colorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    listener.onDismiss();
                }
            });
            try {

                int[] location = new int[2];
                int popwidthPos = 0;

                view.getLocationOnScreen(location);
                int x = (location[0])
                        - ((int) (context.getResources().getDimension(R.dimen.color_popup_width)
                        / 2) - view.getWidth() / 2);

                int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                popwidthPos = (int) context.getResources().getDimension(R.dimen.pop_width) + x;

                // Uses the same overflow test as the size popup; the only difference is the
                // left-overflow case, which uses a fixed offset of 10 instead of -x.
                if (popwidthPos > width) {

                    colorPopup.showAsDropDown(view, -(popwidthPos - width),
                            (int) context.getResources()
                                    .getDimension(R.dimen.pop_offset));

                } else {
                    if (x < 0) {
                        colorPopup.showAsDropDown(view, 10,
                                (int) context.getResources()
                                        .getDimension(R.dimen.pop_offset));
                    } else {

                        colorPopup.showAsDropDown(view, -((int) (context.getResources()
                                        .getDimension(R.dimen.color_popup_width)
                                        / 2)
                                        - view.getWidth() / 2),
                                (int) context.getResources()
                                        .getDimension(R.dimen.pop_offset));
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Outside both try blocks, so pen delete mode is turned off even when the popup failed to
        // open.
        GlobalDataManager.getInstance().setPenDeleteMode(false);
    }

    /**
     * The number of selectors is the size of colorSelectorsList, so a null list is caught by the
     * outer catch and no popup shows. Tapping an alignment closes the popup before passing the
     * alignment to the annotation listener.
     */
    public void openTextAlignmentPopup(final View view,
            HashMap<Integer, String> drawableSelectorMap,
            ArrayList<Integer> colorSelectorsList, Typeface typeface) {
        try {
            final TextAnnotationAlignmentPicker alignmentPopup = TextAnnotationAlignmentPicker
                    .newInstance(
                            context,
                            drawableSelectorMap,
                            colorSelectorsList,
                            colorSelectorsList.size(), themeSettings, typeface);

            alignmentPopup.setAlignmentCallback(new TextAnnotationAlignmentPicker.onAlignmentCallback() {
                @Override
                public void onAlignmentBtnClicked(int alignment) {
                    alignmentPopup.dismiss();
                    recyclerItemClick.onTextAnnotationAlignmentChanged(alignment);
                }
            });

            alignmentPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    recyclerItemClick.onTextAnnotationPopupDismiss();
                }
            });
            try {

                int[] location = new int[2];
                int popwidthPos = 0;

                view.getLocationOnScreen(location);
                int x = (location[0])
                        - ((int) (context.getResources().getDimension(R.dimen.color_popup_width)
                        / 2) - view.getWidth() / 2);

                int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
                popwidthPos = (int) context.getResources().getDimension(R.dimen.pop_width) + x;

                Rect location1 = new Rect();

                location1.left = location[0];
                location1.top = location[1] - (int) ((context.getResources()
                        .getDimension(R.dimen.color_popup_width) / 2));
                location1.right = location1.left + view.getWidth();
                location1.bottom = location1.top + view.getHeight();

                // Unlike the color popups, x does not depend on the anchor's screen position: it
                // is half of color_popup_width minus half of the anchor width, so 300 and 60 give
                // 120. y is the same bottom value the color popups use.
                alignmentPopup
                        .showAtLocation(view, Gravity.TOP,
                                (int) context.getResources()
                                        .getDimension(R.dimen.color_popup_width) / 2
                                        - view.getWidth() / 2, location1.bottom);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the selection list shared through GlobalDataManager; clearSelectedPenTool empties that
     * same list.
     */
    public boolean isAnyPenToolSelected() {
        return GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0;
    }

    public void clearSelectedPenTool() {
        GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
    }

    /**
     * Sets the shared delete flag first, then loads the page's strokes for sorting.
     */
    public void setEraserMode(boolean isDeleteMode, long bookID, String folioId, long docId) {
        GlobalDataManager.getInstance().setPenDeleteMode(isDeleteMode);
        sortPenMarkersByArea(bookID, folioId, docId);
    }

    /**
     * Loads every stroke for the book, folio and document from the database and orders them by
     * path area, smallest first.
     */
    private void sortPenMarkersByArea(long bookID, String folioId, long docId) {

        ArrayList<PentoolVO> penColl =
                DatabaseManager.getInstance(context).getAllPenMarkersByPage(bookID, folioId, docId);
        Collections.sort(penColl, new Comparator<PentoolVO>() {

            // Compares directly and returns 0 on ties; because Collections.sort is stable, strokes
            // with equal areas keep their database order.
            @Override
            public int compare(PentoolVO a, PentoolVO b) {
                if (a.getPentoolPathArea() < b.getPentoolPathArea()) {
                    return -1;
                } else if (a.getPentoolPathArea() > b.getPentoolPathArea()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

    }

    public boolean isInPenDeleteMode() {
        return GlobalDataManager.getInstance().isInPenDeleteMode();
    }

    /**
     * Appends, so the most recently erased stroke is always at the end.
     */
    public void setDeletedPenMarkerVO(PentoolVO delPenMark) {
        this.delPenMarker.add(delPenMark);
    }

    /**
     * Returns the field itself, so the undo methods change this list directly.
     */
    public ArrayList<PentoolVO> getDeletedPenMarkerVO() {
        return delPenMarker;
    }

    public void clearDeletedPenMarkerVO() {
        this.delPenMarker.clear();
    }

    /**
     * In draw mode it loads the non-synced strokes for the book and document; reversing puts the
     * last one at index 0. That stroke is marked "D", unsynced and unsubmitted, and given a new
     * timestamp.
     */
    public void undoDrawedPenMark(long bookId, long docId, boolean havePrintPermission) {
        ArrayList<PentoolVO> penMarkers = DatabaseManager.getInstance(context)
                .getNonSyncedPenCollections(bookId, docId);

        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
            if (penMarkers != null && penMarkers.size() > 0) {
                Collections.reverse(penMarkers);
                penMarkers.get(0).setMode("D");
                penMarkers.get(0).setSyncStatus(false);
                penMarkers.get(0).setIsSubmitted(false);
                penMarkers.get(0).setDateTime(Utils.getDateTime());
                // A stroke with no positive UGC id is deleted from the database. Any other is
                // updated in place, keeping its "D" mode and false sync status.
                if (!(penMarkers.get(0).getUGCID() > 0)) {
                    deletePenMarkFromDB(penMarkers.get(0), bookId);
                } else {
                    DatabaseManager.getInstance(context)
                            .updatePenMarkers(penMarkers.get(0), bookId, docId, havePrintPermission);
                }
                // Reloads the stroke's page from the database so SDKManager holds the page without
                // the undone stroke, then broadcasts that stroke.
                String folioId = penMarkers.get(0).getFolioID();
                ArrayList<PentoolVO> penList =
                        DatabaseManager.getInstance(context).getAllPenMarkersByPage(bookId,
                                folioId, docId);
                if (penList != null && penList.size() >= 0) {
                    SDKManager.getInstance().setAllPenMarkerVO(folioId, penList);
                }
                GlobalDataManager.getInstance().broadcastPenUndoListner(penMarkers.get(0));
                penMarkers.remove(0);

                // The list is reversed back, so the remaining strokes return to database order.
                Collections.reverse(penMarkers);

            }
        } else {
            // In delete mode the erased list is reversed so the most recent erasure sits at index
            // 0. It is restored as "N" through addPenMarkToDB and the page is reloaded into
            // SDKManager; removing it and reversing again turns [A, B, C] into [A, B].
            if (getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0) {
                ArrayList<PentoolVO> delPenMarker = getDeletedPenMarkerVO();
                Collections.reverse(delPenMarker);
                delPenMarker.get(0).setMode("N");
                delPenMarker.get(0).setSyncStatus(false);
                delPenMarker.get(0).setIsSubmitted(false);
                delPenMarker.get(0).setDateTime(Utils.getDateTime());
                addPenMarkToDB(delPenMarker.get(0), bookId, havePrintPermission, docId);
                SDKManager.getInstance().setAllPenMarkerVO(delPenMarker.get(0).getFolioID(),
                        DatabaseManager.getInstance(context).getAllPenMarkersByPage(bookId,
                                delPenMarker.get(0).getFolioID(), docId));
                GlobalDataManager.getInstance()
                        .broadcastPenUndoListner(delPenMarker.get(0));

                delPenMarker.remove(0);

                Collections.reverse(delPenMarker);
            }

        }
    }

    /**
     * Inserts only when review mode is off and the stroke's mode is "N" in any case, then stores
     * the new local row id on the stroke; otherwise it changes nothing.
     */
    public void addPenMarkToDB(PentoolVO objPentoolVo, long bookID, boolean havePrintPermission,
            long docId) {
        if (!GlobalDataManager.getInstance().isReviewMode() && objPentoolVo.getMode()
                .equalsIgnoreCase("N")) {
            long ugcDbId = DatabaseManager.getInstance(context)
                    .addPenMarkers(objPentoolVo, docId, bookID,
                            havePrintPermission);
            objPentoolVo.setLocalID(ugcDbId);
        }
    }

    /**
     * Deletes the row only when the stroke's mode is "D" in any case; other strokes are ignored.
     */
    public void deletePenMarkFromDB(PentoolVO objPentoolVo, long bookID) {

        if (objPentoolVo.getMode().equalsIgnoreCase("D")) {
            DatabaseManager.getInstance(context)
                    .deletePenMarkers(objPentoolVo, bookID);
        }

    }

    public void addCurrentAudioSync(LinkVO linkVO) {
        GlobalDataManager.getInstance().addCurrentAudioSync(linkVO);

    }

    public void refreshAssestOnPage() {
        GlobalDataManager.getInstance().refreshHighLightOnPage();
    }

    /**
     * Stored until the next openSizePopup, which applies it after showing the popup.
     */
    public void openSizePopupImagePenSizeVisibility(int visibilityofImagePenSize) {
        this.imagePenSizeVisibility = visibilityofImagePenSize;
    }

    public void openSizePopupSeparatorLineVisibility(int visibilityOfSeparatorLine) {
        this.separatorLineVisibility = visibilityOfSeparatorLine;
    }

    public void openSizePopupSeekbarDrawable(Drawable drawable) {
        this.seekbarDrawable = drawable;
    }

    /**
     * Works on the in-memory assessment pages and touches no database. In draw mode it takes the
     * newest entry of the teacher's added strokes and finds the first page whose folio id matches
     * it, ignoring case.
     */
    public void undoTeacherReviewDrawedPenMark(long bookId, long docId, boolean havePrintPermission) {
        ArrayList<PentoolVO> teacherReviewNewlyAddedPentoolVos =
                GlobalDataManager.getInstance().getTeacherReviewNewlyAddedPentoolVos();

        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
            if (teacherReviewNewlyAddedPentoolVos != null
                    && teacherReviewNewlyAddedPentoolVos.size() != 0) {

                Collections.reverse(teacherReviewNewlyAddedPentoolVos);
                String pageId =
                        teacherReviewNewlyAddedPentoolVos.get(0).getFolioID();
                for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks()
                        .size(); i++) {
                    UserPageVO userPageVO =
                            GlobalDataManager.getInstance().getAssessmentPenMarks()
                                    .get(i);
                    if (userPageVO.getFolioID().equalsIgnoreCase(pageId)) {
                        // Reverses the page's strokes so the last one is at index 0, removes it
                        // together with the newest added entry, and pushes the shortened page list
                        // to SDKManager. The removed stroke is then broadcast, and both lists are
                        // reversed back.
                        ArrayList<PentoolVO> pentollVOs = userPageVO.getPenColl();
                        Collections.reverse(pentollVOs);
                        PentoolVO pentoolVO = pentollVOs.get(0);
                        teacherReviewNewlyAddedPentoolVos.remove(0);
                        pentollVOs.remove(0);
                        SDKManager.getInstance()
                                .setAllPenMarkerVO(pageId, pentollVOs);
                        GlobalDataManager.getInstance()
                                .broadcastPenUndoListner(pentoolVO);
                        Collections.reverse(pentollVOs);
                        Collections.reverse(teacherReviewNewlyAddedPentoolVos);

                        break;
                    }
                }

            }
        } else if (getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0) {
            // In delete mode the most recent erasure is moved to index 0 and the first page
            // matching its folio id, ignoring case, is looked up.
            ArrayList<PentoolVO> delPenMarker = getDeletedPenMarkerVO();
            Collections.reverse(delPenMarker);

            String folioId = delPenMarker.get(0).getFolioID();
            for (int i = 0; i < GlobalDataManager.getInstance().getAssessmentPenMarks()
                    .size(); i++) {
                UserPageVO userPageVO =
                        GlobalDataManager.getInstance().getAssessmentPenMarks()
                                .get(i);
                if (userPageVO.getFolioID().equalsIgnoreCase(folioId)) {

                    // The restored stroke is marked "N", unsynced and unsubmitted, and appended to
                    // the end of that page's strokes; it is then removed from the erased list.
                    delPenMarker.get(0).setMode("N");
                    delPenMarker.get(0).setSyncStatus(false);
                    delPenMarker.get(0).setIsSubmitted(false);
                    delPenMarker.get(0).setDateTime(Utils.getDateTime());
                    PentoolVO pentoolVO = delPenMarker.get(0);
                    GlobalDataManager.getInstance().getAssessmentPenMarks().get(i)
                            .getPenColl()
                            .add(delPenMarker.get(0));
                    if (delPenMarker.size() > 0) {
                        delPenMarker.remove(0);
                    }
                    // Pushes the page's updated list to SDKManager, broadcasts the restored
                    // stroke, and reverses the erased list back to erasure order.
                    SDKManager.getInstance()
                            .setAllPenMarkerVO(pentoolVO.getFolioID(),
                                    GlobalDataManager.getInstance().getAssessmentPenMarks().get(i)
                                            .getPenColl());
                    GlobalDataManager.getInstance().broadcastPenUndoListner(pentoolVO);
                    Collections.reverse(delPenMarker);

                    break;
                }
            }

        }
    }
}
