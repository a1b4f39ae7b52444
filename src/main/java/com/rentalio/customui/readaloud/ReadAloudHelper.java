/*
 * Shows the pen and text-annotation popups of the read-aloud view and undoes pen marks. Popups for
 * color, size and alignment are anchored to a tapped view. Undo moves marks between the local
 * database, SDKManager and GlobalDataManager. Popup choices go back through listeners the caller
 * supplies, or through the TextAnnotationRecyclerItemClick given to setTextAnnotationListener. The
 * current pen color and size are read from GlobalDataManager, while text-annotation colors come
 * from SDKManager. Erased marks collect in a list kept here; with pen delete mode on, the undo
 * methods restore its newest entry, and otherwise they remove the newest drawn mark.
 */
package com.rentalio.customui.readaloud;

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
import com.rentalio.customui.pentool.ColorPickerDialogDash;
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
 * Holds the latest popup instances, so later calls can dismiss, restyle or replace the same popup.
 */
public class ReadAloudHelper {

    /**
     * Palette from the last openColorPopup call; getCurrPenColorInt returns 0 until it is set, so
     * a size popup opened before any color popup is preset with color 0.
     */
    private int[] penColors;
    /**
     * Created anew on each openSizePopup call; setOpenSizePopupBackgroundColor and
     * dissmissPenSizePopup act on the latest one.
     */
    private ColorSizeDialogDashReadAloud sizePopup = null;
    private ColorPickerDialogDash colorPopup = null;
    private Context context;

    /**
     * Erased pen marks in the order they were erased; undo in delete mode restores and removes the
     * newest entry.
     */
    private ArrayList<PentoolVO> deletedPenMarkerVOs;
    /**
     * Passed to every popup this class creates.
     */
    private ThemeUserSettingVo themeSettings;
    private TextAnnotationRecyclerItemClick textAnnotationListener;
    /**
     * Palettes from the last text-annotation color popup calls; the matching color getters fall
     * back to their first entry.
     */
    private int[] textAnnotationTextColors;
    private int[] textAnnotationBackgroundColors;
    /**
     * Kept so that opening a picker again first dismisses the one already showing before replacing
     * it.
     */
    private TextAnnotationTextColorPickerDialog textColorPickerDialog;
    private TextAnnotationBackgroundColorPickerDialog backgroundColorPickerDialog;
    /**
     * View visibility values stored by the two setters and applied each time openSizePopup runs;
     * both start at 0, which is View.VISIBLE.
     */
    private int imagePenSizeVisibility;
    private int separatorLineVisibility;

    /**
     * The context must be an Activity for the popups to appear, because positioning casts it; a
     * failed cast is caught and printed, and the popup is left unshown.
     */
    public ReadAloudHelper(Context context, ThemeUserSettingVo themeSettings) {
        super();
        this.context = context;
        this.themeSettings = themeSettings;
        new PentoolVO();
        // Starts empty; setDeletedPenMarkerVO fills it and undo in delete mode drains it.
        deletedPenMarkerVOs = new ArrayList<PentoolVO>();

    }

    /**
     * Default pen colors as six hex digits without '#', the form that getCurrPenColorInt prefixes
     * with '#' before parsing.
     */
    public enum PenColor {
        YELLOW("fcb000"), DEFAULT("010002"), BLUE("01a7fc"), GREEN("33cc33"), RED("cc0033");
        String color;

        private PenColor(String color) {
            this.color = color;
        }

        public String getColor() {
            return color;
        }
    }

    /**
     * BIG's value is passed to the size popup alongside the current size.
     */
    public enum PenSize {
        BIG(24), MEDIUM(12), SMALL(3), SMALLEST(1);
        int size;

        private PenSize(int size) {
            this.size = size;
        }

        public int getSize() {
            return size;
        }
    }

    /**
     * Shows the pen color picker under the anchor view. A pick is stored in GlobalDataManager
     * before the caller's listener hears of it, and both the picker's own dismiss callback and the
     * window's dismiss listener forward to listener.onDismiss.
     */
    public void openColorPopup(final View view ,   FragmentManager fragmentManager, final ColorPickerDialogDash.OnColorSelectedListener listener, int[] penColors) {
        try {
            // Stored before getCurrPenColorInt runs, so the preset color falls back to this
            // palette's first entry when no color was saved.
            this.penColors = penColors;
            colorPopup = ColorPickerDialogDash.newInstance(context, R.string.color_picker_default_title,
                    penColors, getCurrPenColorInt(), this.penColors.length,themeSettings);
            colorPopup.setOnColorSelectedListener(new ColorPickerDialogDash.OnColorSelectedListener() {

                @Override
                public void onColorSelected(int color, boolean setAsDefault) {
                    GlobalDataManager.getInstance().setLastSelectedPenColor(color);
                    // Masking drops the alpha and %06X pads to six uppercase digits: 0xFF01A7FC
                    // becomes "01A7FC" and 0xFF0000FF becomes "0000FF".
                    String penColorString = String.format("%06X", (0xFFFFFF & color));
                    setPenColor(penColorString);
                    // Always reports setAsDefault as true, whatever the picker passed.
                    listener.onColorSelected(color,true);
                }

                @Override
                public void onDismiss() {
                    listener.onDismiss();
                }
            });
            colorPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    listener.onDismiss();
                }
            });
            int screenPos[] = new int[2];
            // Getting the screen position of the
            // anchor view
            try {
                view.getLocationOnScreen(screenPos);
                // Left edge that would center the popup on the anchor. With an anchor at x 100
                // that is 40 px wide and a color_popup_width of 300 px, 100 - (150 - 20) gives
                // -30.
                int popupStart = screenPos[0] - ((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2);
                int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
                // Right edge of the popup, using pop_width rather than color_popup_width for its
                // width.
                int x=((int) context.getResources().getDimension(R.dimen.pop_width))+popupStart;
                // There are three placements. If the right edge passes the screen, the popup
                // shifts left by the overflow. If the left edge is off-screen, it uses a fixed 10
                // px inset. Otherwise it is centered. The -20 y offset lifts the popup 20 px over
                // the anchor's bottom.
                if(x>screenWidth)
                {
                    // With pop_width 300, popupStart 900 and a screen width of 1080, x is 1200 and
                    // the popup sits 120 px left of the anchor's left edge.
                    int scrollxPos=-(x-screenWidth);
                    colorPopup.showAsDropDown(view,scrollxPos,-20);
                }
                else if(popupStart<0)
                {
                    colorPopup.showAsDropDown(view,10,-20);
                }
                else
                {
                    // Offset from the anchor's left edge equals popupStart minus the anchor x, so
                    // the popup's center lines up with the anchor's center.
                    colorPopup.showAsDropDown(view, -((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2), -20);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after both try blocks, so opening the picker turns pen delete mode off even when
        // the popup failed to show.
        GlobalDataManager.getInstance().setPenDeleteMode(false);

    }

    /**
     * Shows the pen size picker, preset with the stored size and current color.
     * openSizePopupSeparatorLineVisibility and openSizePopupImagePenSizeVisibility must be called
     * before this for their values to apply.
     */
    public void openSizePopup(final View view, FragmentManager fragmentManager, final ColorSizeDialogDashReadAloud.OnSizeChangedListener listener) {
        sizePopup = ColorSizeDialogDashReadAloud.newInstance(context, R.string.pentool_size_default_title, getCurrPenColorSizeInt(), PenSize.BIG.size, getCurrPenColorInt(),themeSettings);
        sizePopup.setOnSizeChangedListener(new ColorSizeDialogDashReadAloud.OnSizeChangedListener() {
            @Override
            public void OnSizeChanged(int size) {
                listener.OnSizeChanged(size);
            }

            @Override
            public void onSizeDismiss() {
                listener.onSizeDismiss();
            }
        });
        sizePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                listener.onSizeDismiss();
            }
        });
        int screenPos[] = new int[2];
        // Getting the screen position of the
        // anchor view
        try {
            view.getLocationOnScreen(screenPos);
            int popupStart = screenPos[0] - ((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2);
            int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
            int x=((int) context.getResources().getDimension(R.dimen.pop_width))+popupStart;
            if(x>screenWidth)
            {
                int scrollxPos=-(x-screenWidth);
                sizePopup.showAsDropDown(view,scrollxPos,-20);
            }
            else if(popupStart<0)
            {
                // Unlike the color popup's fixed inset, this offsets by -popupStart, so with
                // popupStart -30 the popup starts 30 px right of the anchor's left edge.
                sizePopup.showAsDropDown(view,-popupStart,-20);
            }
            else
            {
                sizePopup.showAsDropDown(view, -((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2), -20);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Applied after showing, on every call, from the values stored by the visibility setters.
        sizePopup.showOrHideSeparatorLine(separatorLineVisibility);
        sizePopup.hideOrShowImagePenSizeDrawable(imagePenSizeVisibility);
    }

    public void openSizePopupSeekbarDrawable(Drawable drawable) {

    }

    /**
     * Only stores the value; it takes effect at the next openSizePopup.
     */
    public void openSizePopupSeparatorLineVisibility(int seperatorViewVisibility)
    {
        separatorLineVisibility=seperatorViewVisibility;
    }

    public void openSizePopupImagePenSizeVisibility(int imagePenSizeVisibility)
    {
        this.imagePenSizeVisibility=imagePenSizeVisibility;
    }


    /**
     * Resolves the color to preset. It is 0 if no palette has been set, otherwise the saved
     * GlobalDataManager color, otherwise the palette's first entry. A saved "fcb000" gains a '#'
     * to become "#fcb000" before Color.parseColor. A string that parseColor rejects throws
     * IllegalArgumentException to the caller.
     */
    public int getCurrPenColorInt(){
        int defaultPenColor = 0;
        if(penColors!=null && penColors.length>0) {
            defaultPenColor = penColors[0];
            String lastUsedColor = GlobalDataManager.getInstance().getPenColor();
            if (lastUsedColor != null && !lastUsedColor.isEmpty()) {
                if (lastUsedColor.contains("#")) {
                    defaultPenColor = Color.parseColor(lastUsedColor);
                } else {
                    lastUsedColor = "#" + lastUsedColor;
                    defaultPenColor = Color.parseColor(lastUsedColor);
                }
            }
            return defaultPenColor;
        }
        return defaultPenColor;
    }

    /**
     * Resolves the text-annotation background the same way as getCurrPenColorInt, but reads
     * SDKManager and tests only for a leading '#'. The saved string must not be null, since
     * isEmpty is called on it.
     */
    private int getBackgroundColorInt() {
        int defaultPenColor = 0;
        if(textAnnotationBackgroundColors!=null && textAnnotationBackgroundColors.length>0) {
            defaultPenColor = textAnnotationBackgroundColors[0];
            String lastUsedColor = SDKManager.getInstance().getCurrentBackgroundColorOfTextAnnotation();
            if (!lastUsedColor.isEmpty()) {
                if (lastUsedColor.startsWith("#")) {
                    defaultPenColor = Color.parseColor(lastUsedColor);
                } else {
                    lastUsedColor = "#" + lastUsedColor;
                    defaultPenColor = Color.parseColor(lastUsedColor);
                }
            }
            return defaultPenColor;
        }
        return defaultPenColor;
    }

    /**
     * Text-color counterpart of getBackgroundColorInt, with the same fallbacks and the same
     * non-null requirement on the saved string.
     */
    private int getTextColorInt() {
        int textColorDefault = 0;
        if(textAnnotationTextColors!=null && textAnnotationTextColors.length>0) {
            textColorDefault = textAnnotationTextColors[0];
            String lastUsedColor = SDKManager.getInstance().getCurrentTextColorOfTextAnnotation();
            if (!lastUsedColor.isEmpty()) {
                if (lastUsedColor.startsWith("#")) {
                    textColorDefault = Color.parseColor(lastUsedColor);
                } else {
                    lastUsedColor = "#" + lastUsedColor;
                    textColorDefault = Color.parseColor(lastUsedColor);
                }
            }
            return textColorDefault;
        }
        return textColorDefault;
    }

    /**
     * Reads the size straight from GlobalDataManager; nothing in this class writes it.
     */
    public int getCurrPenColorSizeInt(){
        int defaultPenColorSize = GlobalDataManager.getInstance().getPenSize();
        return defaultPenColorSize;
    }

    /**
     * Requires openSizePopup to have run at least once, since sizePopup starts as null.
     */
    public void setOpenSizePopupBackgroundColor(String backgroundColor)
    {
        sizePopup.setBackgroundColorPopup(backgroundColor);
    }

    /**
     * Returns the field itself, so the reversals and removals done by undo show through to
     * callers.
     */
    public ArrayList<PentoolVO> getDeletedPenMarkerVO() {
        return deletedPenMarkerVOs;
    }

    /**
     * Appends one erased mark; duplicates are kept.
     */
    public void setDeletedPenMarkerVO(PentoolVO pentoolVO) {
        deletedPenMarkerVOs.add(pentoolVO);

    }

    public void clearDeletedPenMarkerVO() {
        this.deletedPenMarkerVOs.clear();
    }

    /**
     * Empties the shared selection list in GlobalDataManager, after which isAnyPenToolSelected
     * returns false.
     */
    public void clearSelectedPenTool() {
        GlobalDataManager.getInstance().getSelectedPenPathVos().clear();
    }

    public boolean isInPenDeleteMode() {
        return GlobalDataManager.getInstance().isInPenDeleteMode();
    }

    /**
     * Inserts only new marks (mode "N", any case), and only when GlobalDataManager is not in
     * review mode; the returned row id becomes the mark's local ID. The isReviewMode argument is
     * only forwarded to the database.
     */
    public void addPenMarkToDB(PentoolVO pentoolVOObj, long folioId, boolean isReviewMode, long bookID) {
        if (!GlobalDataManager.getInstance().isReviewMode()) {
            if (pentoolVOObj.getMode().equalsIgnoreCase("N")) {
                long rowId = DatabaseManager.getInstance(context).addPenMarkers(pentoolVOObj, bookID, folioId, isReviewMode);
                pentoolVOObj.setLocalID(rowId);
            }
        }
    }

    /**
     * Null until the first openSizePopup call.
     */
    public ColorSizeDialogDashReadAloud getSizePopup() {
        return sizePopup;
    }

    /**
     * Does nothing before the first openSizePopup call.
     */
    public void dissmissPenSizePopup() {
        if (sizePopup != null)
            sizePopup.dismiss();

    }

    public void setPenColor(String penColor) {

    }

    public void refreshAssestOnPage() {
        GlobalDataManager.getInstance().refreshHighLightOnPage();
    }

    /**
     * @return whether any pen tool path is selected
     */
    public boolean isAnyPenToolSelected() {
        return GlobalDataManager.getInstance().getSelectedPenPathVos().size() > 0;
    }

    /**
     * Deletes only marks flagged "D"; undoDrawedPenMark sets that flag just before calling, so its
     * calls always delete.
     */
    public void deletePenMarkFromDB(PentoolVO pentoolVOObj, long pageID) {
        if (pentoolVOObj.getMode().equalsIgnoreCase("D")) {
            DatabaseManager.getInstance(context).deletePenMarkers(pentoolVOObj, pageID);
        }

    }

    /**
     * @param isEnabled whether the pen delete mode is enabled
     */
    public void setEraserMode(boolean isEnabled, long pageID, String folioID, long bookID) {
        GlobalDataManager.getInstance().setPenDeleteMode(isEnabled);
        sortPenMarkersByArea(pageID, folioID, bookID);

    }

    /**
     * Undoes one step in the current teacher assessment's pen marks held in GlobalDataManager,
     * with no database calls. With delete mode off, it removes the newest entries of both the
     * newly added list and the assessment page's collection. With delete mode on, it restores the
     * newest erased mark into that collection.
     */
    public void undoTeacherReviewDrawedPenMark(long folioId, long bookID, boolean isReviewMode) {
        int assessmentVal = GlobalDataManager.getInstance().getLocalBookData().getCurrentTeacherAssesment();
        ArrayList<PentoolVO> vectorPentool = GlobalDataManager.getInstance().getNewlyAddedPenMarkersList(assessmentVal);
        ArrayList<PentoolVO> vector = (((UserPageVO) GlobalDataManager.getInstance().getAssessmentPenMarks().get(assessmentVal)).getPenColl());
        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
            if (vectorPentool != null && vectorPentool.size() > 0) {
                if (vector.size() > 0) {
                    // Reversing, acting on index 0 and reversing back targets the last element:
                    // for [a, b, c], c is broadcast and removed, leaving [a, b] in their original
                    // order.
                    Collections.reverse(vectorPentool);
                    Collections.reverse(vector);
                    SDKManager.getInstance().setAllPenMarkerVO(vectorPentool.get(0).getFolioID(), vector);
                    GlobalDataManager.getInstance().broadcastPenUndoListner(vectorPentool.get(0));
                    vectorPentool.remove(0);
                    vector.remove(0);
                    Collections.reverse(vectorPentool);
                    Collections.reverse(vector);
                }
            }
        } else {
            // Pops the newest erased mark, resets it to new and unsynced with a fresh timestamp,
            // and appends it to the assessment page's collection before pushing that collection to
            // SDKManager.
            if (getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0) {
                ArrayList<PentoolVO> vectonew = getDeletedPenMarkerVO();
                Collections.reverse(vectonew);
                vectonew.get(0).setMode("N");
                vectonew.get(0).setSyncStatus(false);
                vectonew.get(0).setIsSubmitted(false);
                vectonew.get(0).setDateTime(Utils.getDateTime());
                ((UserPageVO) GlobalDataManager.getInstance().getAssessmentPenMarks().get(assessmentVal)).getPenColl().add(vectonew.get(0));
                SDKManager.getInstance().setAllPenMarkerVO(vectonew.get(0).getFolioID(),
                        ((UserPageVO) GlobalDataManager.getInstance().getAssessmentPenMarks().get(assessmentVal)).getPenColl());
                GlobalDataManager.getInstance().broadcastPenUndoListner(vectonew.get(0));
                // vectonew is the same list as deletedPenMarkerVOs, so removing index 0 drops the
                // reversed head, the most recently erased mark, and the next reverse restores
                // erase order.
                deletedPenMarkerVOs.remove(0);
                Collections.reverse(vectonew);
            }

        }

    }

    /**
     * Undoes the newest pen mark from getNonSyncedPenCollections or, in pen delete mode, restores
     * the newest erased mark. Either way, the page's marks are reloaded from the database into
     * SDKManager and listeners are told which mark changed.
     */
    public void undoDrawedPenMark(long folioId, long bookID, boolean isReviewMode) {

        ArrayList<PentoolVO> vector = DatabaseManager.getInstance(context).getNonSyncedPenCollections(folioId, bookID);
        if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
            if (vector != null && vector.size() > 0) {
                // The newest candidate is the list's last element, reached at index 0 after
                // reversing.
                Collections.reverse(vector);
                vector.get(0).setMode("D");
                vector.get(0).setSyncStatus(false);
                vector.get(0).setIsSubmitted(false);
                vector.get(0).setDateTime(Utils.getDateTime());
                // A mark with a UGCID above 0 stays in the database and is updated as a "D"
                // record; a mark without one is deleted outright, with folioId passed as the page
                // id.
                if (vector.get(0).getUGCID() > 0) {
                    DatabaseManager.getInstance(context).updatePenMarkers(vector.get(0), folioId, bookID, isReviewMode);
                } else {
                    deletePenMarkFromDB(vector.get(0), folioId);
                }
                String folioID = vector.get(0).getFolioID();
                // Reloads from the database, so SDKManager sees the page as it is after the update
                // or delete.
                ArrayList<PentoolVO> penmarkVector1 = DatabaseManager.getInstance(context).getAllPenMarkersByPage(folioId, folioID, bookID);
                if (penmarkVector1 != null && penmarkVector1.size() >= 0) {
                    SDKManager.getInstance().setAllPenMarkerVO(folioID, penmarkVector1);
                }
                GlobalDataManager.getInstance().broadcastPenUndoListner(vector.get(0));
                vector.remove(0);
                Collections.reverse(vector);
            }
        } else {
            if (getDeletedPenMarkerVO() != null && getDeletedPenMarkerVO().size() > 0) {
                ArrayList<PentoolVO> vectonew = getDeletedPenMarkerVO();
                Collections.reverse(vectonew);
                vectonew.get(0).setMode("N");
                vectonew.get(0).setSyncStatus(false);
                vectonew.get(0).setIsSubmitted(false);
                vectonew.get(0).setDateTime(Utils.getDateTime());
                // Re-inserts the mark, which now has mode "N", unless GlobalDataManager is in
                // review mode; the page is then reloaded from the database into SDKManager.
                addPenMarkToDB(vectonew.get(0), folioId, isReviewMode, bookID);
                SDKManager.getInstance().setAllPenMarkerVO(vectonew.get(0).getFolioID(),
                        DatabaseManager.getInstance(context).getAllPenMarkersByPage(folioId, vectonew.get(0).getFolioID(), bookID));
                GlobalDataManager.getInstance().broadcastPenUndoListner(vectonew.get(0));
                deletedPenMarkerVOs.remove(0);
                Collections.reverse(vectonew);
            }

        }

    }

    public void addCurrentAudioSync(LinkVO linkVo) {
        GlobalDataManager.getInstance().addCurrentAudioSync(linkVo);
    }

    public void removeAudioSyncIconsFromPage(String currentFolioId, boolean isReviewMode) {
        GlobalDataManager.getInstance().removeAudioSyncIconsFromPage(currentFolioId, isReviewMode);
    }

    /**
     * Method to sort penmarks according to their areas
     */
    private void sortPenMarkersByArea(long folioId, String pageId, long bookID) {
        ArrayList<PentoolVO> listForBookmarks = DatabaseManager.getInstance(context)
                .getAllPenMarkersByPage(folioId, pageId, bookID);
        // Orders by path area, smallest first; equal areas compare as 0.
        Collections.sort(listForBookmarks, new Comparator<PentoolVO>() {
            @Override
            public int compare(PentoolVO sp1, PentoolVO sp2) {
                return sp1.getPentoolPathArea() < sp2.getPentoolPathArea() ? -1 : sp1.getPentoolPathArea() > sp2.getPentoolPathArea() ? 1 : 0;
            }
        });
    }

    /**
     * Shows the text alignment picker near the anchor. Picks and dismissal go to the listener
     * given to setTextAnnotationListener, which must be set first.
     */
    public void openTextAlignmentPopup(final View view, HashMap<Integer,String> FileNamesHashMap, ArrayList<Integer> listItems, Typeface typeface) {
        try {
            final TextAnnotationAlignmentPicker alignmentPicker = TextAnnotationAlignmentPicker.newInstance(context, FileNamesHashMap, listItems, listItems.size()
                    , themeSettings, typeface);
            alignmentPicker.setAlignmentCallback(new TextAnnotationAlignmentPicker.onAlignmentCallback() {
                @Override
                public void onAlignmentBtnClicked(int itemType) {
                    // Closes the picker before reporting the chosen alignment.
                    alignmentPicker.dismiss();
                    textAnnotationListener.onTextAnnotationAlignmentChanged(itemType);
                }
            });
            alignmentPicker.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    textAnnotationListener.onTextAnnotationPopupDismiss();
                }
            });
            try {
                int screenPos[] = new int[2];
                view.getLocationOnScreen(screenPos);
                int popupStart = screenPos[0] - ((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2);
                int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
                int popupWidth=(int)context.getResources().getDimension(R.dimen.pop_width);
                Rect location = new Rect();
                location.left = screenPos[0];
                location.top = screenPos[1] - (int) context.getResources().getDimension(R.dimen.color_popup_width) / 2;
                location.right = location.left + view.getWidth();
                location.bottom = location.top + view.getHeight();
                // Placed with Gravity.TOP at x equal to half of color_popup_width minus half the
                // anchor width. y is the anchor's screen top minus half of color_popup_width plus
                // its height: 500 - 150 + 40 = 390 for a 300 px popup width and a 40 px-tall
                // anchor at y 500.
                alignmentPicker.showAtLocation(view, Gravity.TOP, (int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2, location.bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the text-annotation text color picker, replacing any one already open. Picks go to the
     * listener set by setTextAnnotationListener, while dismissal notifies both that listener and
     * the caller's listener.
     */
    public void openTextAnnotationTextColorPopup(final View view, FragmentManager fragmentManager, final ColorPickerDialogDash.OnColorSelectedListener listener, int[] colors, int stringId) {
        try {
            textAnnotationTextColors = colors;
            int noOfColors=0;
            // A stringId of 0 shows the whole palette; any other value is passed directly as the
            // number of colors.
            if (stringId == 0)
                noOfColors = textAnnotationTextColors.length;
            else
                noOfColors = stringId;
            // Dismissing first keeps only one text color picker open when the button is tapped
            // again.
            if (textColorPickerDialog != null) {
                textColorPickerDialog.dismiss();
            }
            textColorPickerDialog = TextAnnotationTextColorPickerDialog.newInstance(context, R.string.color_picker_default_title,
                    textAnnotationTextColors, getTextColorInt(), noOfColors, themeSettings);
            textColorPickerDialog.setOnColorSelectedListener(new TextAnnotationTextColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    textAnnotationListener.onTextAnnotationTextColorChanged(color);

                }

                @Override
                public void onDismiss() {

                }
            });
            textColorPickerDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    listener.onDismiss();
                    textAnnotationListener.onTextAnnotationPopupDismiss();
                }

            });
            try {
                int screenPos[] = new int[2];
                view.getLocationOnScreen(screenPos);
                int popupStart = screenPos[0] - ((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2);
                int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
                int popupWidth=(int)context.getResources().getDimension(R.dimen.pop_width);
                Rect location = new Rect();
                location.left = screenPos[0];
                location.top = screenPos[1] - (int) context.getResources().getDimension(R.dimen.color_popup_width) / 2;
                location.right = location.left + view.getWidth();
                location.bottom = location.top + view.getHeight();
                // Placed with Gravity.TOP at the anchor's screen x, and at its top minus half of
                // color_popup_width plus its height.
                textColorPickerDialog.showAtLocation(view,Gravity.TOP,location.left,location.bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Background-color twin of openTextAnnotationTextColorPopup, with the same count rule, the
     * same replacement of an open picker and the same placement; picks go to
     * onTextAnnotationBackgroundColorChanged.
     */
    public void openTextAnnotationBackgroundColorPopup(final View view, FragmentManager fragmentManager, final ColorPickerDialogDash.OnColorSelectedListener listener, int[] colors, int stringId) {
        try {
            textAnnotationBackgroundColors = colors;
            int noOfColors=0;
            if (stringId == 0)
                noOfColors = textAnnotationBackgroundColors.length;
            else
                noOfColors = stringId;
            if (backgroundColorPickerDialog != null) {
                backgroundColorPickerDialog.dismiss();
            }
            backgroundColorPickerDialog = TextAnnotationBackgroundColorPickerDialog.newInstance(context, R.string.color_picker_default_title,
                    textAnnotationBackgroundColors, getBackgroundColorInt(), noOfColors, themeSettings);
            backgroundColorPickerDialog.setOnColorSelectedListener(new TextAnnotationBackgroundColorPickerDialog.OnColorSelectedListener() {
                @Override
                public void onColorSelected(int color) {
                    textAnnotationListener.onTextAnnotationBackgroundColorChanged(color);
                }

                @Override
                public void onDismiss() {

                }
            });
            backgroundColorPickerDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    listener.onDismiss();
                    textAnnotationListener.onTextAnnotationPopupDismiss();
                }

            });
            try {
                int screenPos[] = new int[2];
                view.getLocationOnScreen(screenPos);
                int popupStart = screenPos[0] - ((int) context.getResources().getDimension(R.dimen.color_popup_width) / 2 - view.getWidth() / 2);
                int screenWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
                int popupWidth=(int)context.getResources().getDimension(R.dimen.pop_width);

                Rect location = new Rect();
                location.left = screenPos[0];
                location.top = screenPos[1] - (int) context.getResources().getDimension(R.dimen.color_popup_width) / 2;
                location.right = location.left + view.getWidth();
                location.bottom = location.top + view.getHeight();
                backgroundColorPickerDialog.showAtLocation(view, Gravity.TOP, location.left, location.bottom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called before any text-annotation or alignment popup reports a choice or dismissal,
     * because those callbacks call this listener directly.
     */
    public void setTextAnnotationListener(TextAnnotationRecyclerItemClick listener) {
        this.textAnnotationListener = listener;
    }


}
