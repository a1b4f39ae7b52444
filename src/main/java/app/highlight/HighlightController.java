/*
 * Handles text selection, highlights, sticky notes and protractor taps for one rendered PDF page
 * overlay. A tap reaches onPageTap, which uses the word locator to find the word and any highlight
 * under the finger, sets the highlight state and shows selection sticks and the highlight menu.
 * Stick drags arrive through onScroll and extendSelection, which grow the word range and move the
 * sticks. drawHighlights paints stored highlights, search hits and note icons onto the overlay
 * canvas. onTouchEvent records touchPoint, which onPageTap and the menus read, so it must see a
 * touch before the tap is handled. Results leave through GlobalDataManager broadcasts and the
 * lists SDKManager holds.
 */
package app.highlight;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.reader.kitaboosdkrenderer.listeners.OnDialogYesNoActionListner;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.customui.bookreaderview.QuickAction;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.iconify.Typefaces;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.customui.popup.HighlightActionView;
import com.rentalio.customui.views.ScalableEditText;
import com.rentalio.epubreader.R;

import com.rentalio.commons.listener.NoteClickListener;
import overlay.PageOverlayView;

import java.util.ArrayList;

/**
 * Acts as the listener for note taps, clicks and long presses and as a destroyable; the
 * constructor also registers it as the SDK manager's configuration callback, which is how
 * onConfigurationChanged gets called.
 */
public class HighlightController implements IDestroyable, NoteTapListener, NoteClickListener, NoteLongPressListener {
    /**
     * Whether a new note icon can sit at the touch point itself; createHighlightAt only recomputes
     * it for points past half an icon from the top-left, so otherwise the value from the previous
     * call is reused.
     */
    private boolean pointInView;
    private PageOverlayView pageLayout;
    private PDFPage page;
    /**
     * Chooser shown when one tap hits both a word and a protractor; it is rebuilt on every such
     * tap and dismissed on configuration change.
     */
    private QuickAction deletePopup;
    private HighlightVO currentHighlight;
    private NoteListPopup noteListPopup;
    PopupWindow popupWindow;
    private View.DragShadowBuilder dragShadow;
    /**
     * Delete popup for a protractor, built by handleProtractorTouch and also dismissed on
     * configuration change.
     */
    private QuickAction protractorPopup;
    private Typeface typeface;
    /**
     * Set on each tap when the finger is within 260 pixels of the pages container bottom; handed
     * to the highlight data listener with the selected text.
     */
    public boolean nearPageBottom = false;
    /**
     * Note view being dragged, set by startNoteDrag and read when onDragEvent receives the drop.
     */
    private NoteView2 draggedNote;
    private QuickAction actionPopup;
    /**
     * Page ID that search rectangles must match to be painted by drawHighlights.
     */
    private int pageId;
    private Context context;
    /**
     * Created by initWordLocator; taps, note creation and selection dragging all call into it, so
     * that method must run first.
     */
    private WordLocator wordLocator;
    private SelectionStick startStick;
    private SelectionStick endStick;
    /**
     * Raw coordinates of the latest touch, in zoomed view pixels; replaced on every event passed
     * to onTouchEvent.
     */
    private PointF touchPoint;
    /**
     * Starts as NEW; a tap on an existing highlight makes it EDIT, a tap on a plain word makes it
     * UNKNOWN, and commitSelection acts on it.
     */
    private HighlightState highlightState = HighlightState.NEW;
    /**
     * True while the sticks belong to the current user's own highlight; onTouchEvent opens the
     * selection menu on finger-up only when it is set.
     */
    private boolean stickActive;
    /**
     * Intrinsic height of the end stick drawable, refreshed on every tap; extendSelection shifts
     * its word lookup by two thirds of it.
     */
    int stickHeight = 0;
    /**
     * Page coordinates times this factor give overlay pixels; all drawing multiplies by it and all
     * hit tests divide by it.
     */
    private float zoom = 1;
    private HighlightDataListener highlightListener;
    /**
     * Whether the last tap landed on a protractor's hit square; decides whether onPageTap offers
     * the protractor menu.
     */
    private boolean inProtractorArea = false;

    public HighlightController(Context context) {
        new Handler();
        this.context = context;
        // Registers this object with the SDK manager as its configuration callback, so orientation
        // changes reach onConfigurationChanged.
        SDKManager.getInstance().setConfigCallback(this);
    }

    /**
     * Stamps the current highlight with the page ID, chapter, current user, mode N, action status
     * Y and the current time, then broadcasts it to the draw listeners; both currentHighlight and
     * page must be set.
     */
    private void commitHighlight() {
        currentHighlight.setPageID(page.getPageID());
        currentHighlight.setChapterName(page.getChapterName());
        currentHighlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
        currentHighlight.setMode("N");
        currentHighlight.setActionTakenStatus("Y");
        currentHighlight.setDateTime(Utils.getDateTime());
        GlobalDataManager.getInstance().broadcastHighlightDrawListner(currentHighlight);
    }

    @Override
    public void destroy() {
        if (pageLayout != null) {
            pageLayout = null;
        }
        if (page != null) {
            page = null;
        }
        if (wordLocator != null) {
            wordLocator = null;
        }
        if (actionPopup != null) {
            actionPopup = null;
        }
        if (startStick != null && endStick != null) {
            startStick = null;
            endStick = null;
        }
        if (touchPoint != null && touchPoint != null) {
            touchPoint = null;
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public HighlightState getHighlightState() {
        return highlightState;
    }

    public HighlightActionView getHighlightView2() {
        return SDKManager.getInstance().getHighlightView();
    }

    public PDFPage getPage() {
        return page;
    }

    public float getZoom() {
        return zoom;
    }

    /**
     * Creates each selection stick once, using the highlight view's drawable when it supplies one
     * and the bundled start or end image otherwise, and adds it hidden to the page layout. A stick
     * that exists but has lost its parent is re-added. Both sticks end up marked touched, which
     * extendSelection needs in order to update the range during the same call.
     */
    void initSticks() {
        if (startStick == null) {
            startStick = new SelectionStick(context, this);
            startStick.setStickId(SelectionStick.StickId.START);
            if (getHighlightView2().getStartStick() != null) {
                startStick.setImageDrawable(getHighlightView2().getStartStick());
            } else {
                startStick.setImageResource(R.drawable.start);
            }

            startStick.setVisibility(View.INVISIBLE);
            addStick(startStick);
        } else {
            // A stick can exist without a parent after the page layout it was in has dropped it;
            // it is attached again to the current layout.
            if (startStick.getParent() == null) {
                addStick(startStick);
                startStick.setVisibility(View.INVISIBLE);
            }
        }

        if (endStick == null) {
            endStick = new SelectionStick(context, this);
            endStick.setStickId(SelectionStick.StickId.END);

            if (getHighlightView2().getEndStick() != null) {
                endStick.setImageDrawable(getHighlightView2().getEndStick());
            } else {
                endStick.setImageResource(R.drawable.end);
            }

            endStick.setVisibility(View.INVISIBLE);

            addStick(endStick);
        } else {
            if (endStick.getParent() == null) {
                addStick(endStick);
                endStick.setVisibility(View.INVISIBLE);
            }
        }
        // showOwnHighlightMenu clears these flags right after extending the selection, so a later
        // scroll moves a stick only once the user actually touches it.
        startStick.setTouched(true);
        endStick.setTouched(true);
    }

    public void initWordLocator() {
        wordLocator = new WordLocator(context, this);
    }

    public void invalidateLayout() {
        pageLayout.invalidate();
    }

    /**
     * Removes the current highlight from the page's highlight collection and redraws so its colour
     * disappears at once.
     */
    public void removeCurrentHighlight() {
        page.getHighlightColl().remove(getCurrentHighlight());
        invalidateLayout();
    }

    public void clearStickTouch() {
        startStick.setTouched(false);
        endStick.setTouched(false);
    }


    /**
     * Runs only while the start stick is visible. If a highlight menu item was clicked the
     * selection is committed; otherwise the menu is closed, the sticks are hidden and an UNKNOWN
     * placeholder highlight is emptied and removed from the page.
     */
    public void hideSelection() {
        if (startStick != null && startStick.getVisibility() == View.VISIBLE) {
            if (GlobalDataManager.getInstance().isHighlightItemClicked()) {
                commitSelection();
                GlobalDataManager.getInstance().setHighlightItemClicked(false);
            } else {

                if (getHighlightView2() != null && getHighlightView2().popupShowing()) {
                    getHighlightView2().dismiss();
                }

                setSticksVisibility(View.INVISIBLE);
                stickActive = false;
                // UNKNOWN means the tap picked a word without any highlight being chosen yet, so
                // the single-word placeholder made by addWordToHighlight is thrown away rather
                // than kept.
                if (getHighlightState() == HighlightState.UNKNOWN) {
                    if (currentHighlight != null) {
                        currentHighlight.getWordRectVos().clear();
                        removeCurrentHighlight();
                        currentHighlight = null;
                    }
                }
            }
        }
    }

    /**
     * Main tap entry. It hides any earlier selection, checks whether the tap hit a protractor,
     * and, unless read-aloud audio is playing, finds the word and highlight under touchPoint. An
     * existing highlight goes to EDIT and a plain word to UNKNOWN; if a protractor was hit as
     * well, a chooser popup decides between protractor and note handling.
     */
    public void onPageTap(final MotionEvent event) {
        hideSelection();

        ArrayList<PentoolVO> entries = SDKManager.getInstance().getAllProtractorData(page.getFolioID());
        Point point;
        int actPointX;
        int actPointY;

        // Casting the zoom to int skips the protractor test below zoom 1; for example a zoom of
        // 0.8 casts to 0.
        if ((int) zoom != 0) {
            // Both branches leave the point equal to the truncated touch point: above 1.5 it is
            // divided by 1, and for zooms from 1 up to 1.5 the int cast of the zoom is 1.
            if (getZoom() > 1.5) {
                point = new Point((int) touchPoint.x / 1, (int) touchPoint.y / 1);
            } else {
                point = new Point((int) touchPoint.x / (int) getZoom(), (int) touchPoint.y / (int) getZoom());
            }
            RectF aa;
            if (entries != null && entries.size() > 0) {
                for (PentoolVO entry : entries) {
                    // Only entries with exactly four points that are not pen strokes are treated
                    // as protractors.
                    if (entry.getPointarray().size() == 4 && !entry.ismPentool()) {
                        aa = new RectF();
                        Point point2;
                        if (getZoom() > 1.5) {
                            actPointX = (int) (event.getX() / 1.5);
                            actPointY = (int) (event.getY() / 1.5);
                            point2 = new Point(actPointX, actPointY);
                        } else {
                            point2 = new Point((int) (event.getX() / getZoom()), (int) (event.getY() / getZoom()));
                        }

                        // Half the side of a square hit area centred on the protractor's first
                        // point. With scale 1, first point (100, 200) and zoom 1.2, the zoomed
                        // square spans 80 to 160 by 200 to 280, which the divide below turns back
                        // into about 66.7 to 133.3 by 166.7 to 233.3.
                        float patHeight = GlobalDataManager.getInstance().getScale() * 40;


                        float rightX = entry.getPointarray().get(0).x * getZoom();
                        float rightY = entry.getPointarray().get(0).y * getZoom();

                        float bottomX = entry.getPointarray().get(1).x * getZoom();
                        float bottomY = entry.getPointarray().get(1).y * getZoom();

                        float thirdX = entry.getPointarray().get(3).x * getZoom();
                        float thirdY = entry.getPointarray().get(3).y * getZoom();
                        //left top

                        float topX = rightX - patHeight;
                        float topY = rightY - patHeight;

                        float redius = (float) Math.atan2(bottomY - rightY, bottomX - rightX);

                        float redius2 = (float) Math.atan2(thirdY - rightY, thirdX - rightX);

                        float leftX = rightX + patHeight;
                        float leftY = rightY + patHeight;
                        // Above zoom 1.5 the square and the point are divided by a fixed 1.5
                        // instead of the zoom.
                        if (getZoom() > 1.5) {
                            aa = new RectF(topX / 1.5f, topY / 1.5f, leftX / 1.5f, leftY / 1.5f);
                        } else {
                            aa = new RectF(topX / getZoom(), topY / getZoom(), leftX / getZoom(), leftY / getZoom());
                        }
                        // The first protractor containing the point stops the loop with the flag
                        // set; each miss clears it and moves on, and when no entry qualifies the
                        // flag keeps its earlier value.
                        if (getZoom() > 1.5) {
                            if (aa.contains(point.x / 1.5f, point.y / 1.5f)) {
                                inProtractorArea = true;
                                GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
                                break;
                            } else {
                                inProtractorArea = false;
                                continue;
                            }
                        } else {
                            if (aa.contains(point.x / getZoom(), point.y / getZoom())) {
                                inProtractorArea = true;
                                GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
                                break;
                            } else {
                                inProtractorArea = false;
                                continue;
                            }
                        }
                    }
                }
            }
        }

        // While read-aloud audio is playing, taps never start or edit a selection.
        if (!GlobalDataManager.getInstance().getLocalBookData().isReadAloudAudioPlaying()) {
            if (touchPoint == null) {
                return;
            }

            point = new Point((int) touchPoint.x, (int) touchPoint.y);
            final Point actPoint = new Point((int) event.getX(), (int) event.getY());
            // The event is moved to the recorded touch point so findHighlightAt and the handlers
            // that receive this event see the same coordinates.
            event.setLocation(point.x, point.y);

            // Word lookup works in unzoomed page coordinates, hence the divide by zoom.
            final WordRectVO wordRectVO = wordLocator.findWordAt((int) (point.x / zoom), (int) (point.y / zoom), zoom, page.getWordColl());
            HighlightVO vo = wordLocator.findHighlightAt(event, wordRectVO, zoom);
            nearPageBottom = GlobalDataManager.getInstance().getPagesContainerHeight() - actPoint.y < 260;
            // The stick drawable's height is read here so extendSelection can offset its lookup
            // from the finger to the word under the stick.
            Drawable drawable = context.getResources().getDrawable(R.drawable.end);
            if (getHighlightView2().getEndStick() != null) {
                drawable = getHighlightView2().getEndStick();
            }
            if (drawable != null)
                stickHeight = drawable.getIntrinsicHeight();

            // An existing highlight under the finger takes precedence over the bare word: it
            // becomes the current one in EDIT state and the tap is broadcast.
            if (vo != null) {
                setHighlightState(HighlightState.EDIT);
                currentHighlight = vo;

                GlobalDataManager.getInstance().broadcastHighlighttaped(currentHighlight);
            } else if (wordRectVO != null) {
                Rect a = new Rect();
                wordRectVO.getRect().round(a);
                // A bare word becomes a one-word placeholder highlight in UNKNOWN state, discarded
                // by hideSelection or commitSelection unless something promotes it.
                setHighlightState(HighlightState.UNKNOWN);
                addWordToHighlight(wordRectVO);
            }
            // When a word and a protractor are both under the finger, the user chooses in a popup;
            // without a word, a protractor hit goes straight to handleProtractorTouch.
            if (wordRectVO != null) {
                if (inProtractorArea) {
                    deletePopup = new QuickAction(context);
                    SDKManager.getInstance().setActiveProtractPopup1(deletePopup);
                    deletePopup.setAlertLayout(R.layout.delete_option);
                    deletePopup.getDialog().setCanceledOnTouchOutside(true);

                    RadioButton radioDeleteProtractor = (RadioButton) deletePopup.findViewById(R.id.deleteProtractor);
                    RadioButton radioDeleteNote = (RadioButton) deletePopup.findViewById(R.id.deleteNote);

                    radioDeleteProtractor.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            handleProtractorTouch(event);
                            deletePopup.dismiss();
                            inProtractorArea = false;
                        }
                    });
                    radioDeleteNote.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onWordSelected(event, wordRectVO, actPoint);
                            deletePopup.dismiss();
                            inProtractorArea = false;
                        }
                    });

                    try {
                        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            deletePopup.setProtractorActive(true);

                            // In landscape, a page with an odd ID gets one pages container width
                            // added to x before the popup is anchored, so it is shifted over that
                            // page.
                            if (page.getPageID() % 2 == 0) {
                                deletePopup.show(new RectF(touchPoint.x, touchPoint.y, 0, 0));
                            } else {
                                deletePopup.show(new RectF(touchPoint.x + GlobalDataManager.getInstance().getPagesContainerWidth(), touchPoint.y, 0, 0));
                            }
                        } else {
                            deletePopup.setProtractorActive(true);
                            deletePopup.show(new RectF(touchPoint.x, touchPoint.y, 0, 0));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    onWordSelected(event, wordRectVO, actPoint);
                }
            } else {
                if (inProtractorArea) {
                    handleProtractorTouch(event);
                }
            }
        }
    }

    /**
     * Finishes the selection according to the state: NEW and EDIT are stamped and broadcast
     * through commitHighlight, DELETE only forgets the current highlight, UNKNOWN empties and
     * removes the placeholder, and any other state, such as DICTONARY, does nothing here. In every
     * case the menu is closed and the sticks hidden.
     */
    public void commitSelection() {
        switch (getHighlightState()) {
            case NEW:
                if (currentHighlight != null) {
                    currentHighlight.setY(getFirstWordLeft(currentHighlight));
                    commitHighlight();
                }
                break;
            case EDIT:
                commitHighlight();
                break;
            case DELETE:
                currentHighlight = null;
                break;
            case UNKNOWN:
                if (currentHighlight != null) {
                    currentHighlight.getWordRectVos().clear();
                    removeCurrentHighlight();
                    currentHighlight = null;
                }
                break;
            default:
                break;
        }

        if (getHighlightView2() != null && getHighlightView2().popupShowing()) {
            getHighlightView2().dismiss();
        }
        setSticksVisibility(View.INVISIBLE);
        stickActive = false;
    }

    /**
     * Stores each touch as touchPoint. On finger-up in highlight mode with an active selection,
     * the menu opens at whichever stick is touched, the start stick first. On finger-down in
     * sticky note mode the sticky note overlay is asked to close at that point.
     */
    public void onTouchEvent(MotionEvent event) {
        touchPoint = new PointF(event.getX(), event.getY());

        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.HIGHLIGHT) {
                if (startStick != null && startStick.isTouched() && stickActive) {
                    showSelectionMenu(startStick);
                } else if (endStick != null && endStick.isTouched() && stickActive) {
                    showSelectionMenu(endStick);
                }
            } else if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE) {

            }
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (GlobalDataManager.getInstance().getCurrMode() == GlobalDataManager.PlayerState.STICKYNOTE) {
                GlobalDataManager.getInstance().closeStickyNoteOverLay(event.getX(), event.getY());
            }
        }
    }

    public HighlightVO getCurrentHighlight() {
        return currentHighlight;
    }

    /**
     * Promotes an UNKNOWN placeholder to NEW so that commitSelection keeps the new highlight
     * instead of discarding it, then redraws.
     */
    public void setCurrentHighlight(HighlightVO currentHighlight) {
        if (getHighlightState() == HighlightState.UNKNOWN) {
            this.setHighlightState(HighlightState.NEW);
        }

        this.currentHighlight = currentHighlight;
        invalidateLayout();
    }


    public void setPageLayout(PageOverlayView pageLayout) {
        this.pageLayout = pageLayout;
    }

    /** The page to work on, with the user's highlights and notes of its folio that the reader holds (drawn over its words). */
    public void setPage(PDFPage page) {
        this.page = page;
        // The highlight collection is replaced only when the SDK manager has a list for this
        // folio; otherwise the page keeps the one it already had.
        if (page != null && SDKManager.getInstance().getAllHighlightVO(page.getFolioID()) != null) {
            page.setHighlightColl(SDKManager.getInstance().getAllHighlightVO(page.getFolioID()));
        }
    }

    /**
     * Opens the highlight menu, then for anything other than an edit broadcasts the word's rounded
     * rectangle with the highlighted text; currentHighlight must already be set by the tap.
     */
    private void onWordSelected(MotionEvent event, WordRectVO wordRectVO, Point actPoint) {
        showOwnHighlightMenu(event, actPoint);
        if (!getHighlightState().equals(HighlightState.EDIT)) {
            Rect rectA = new Rect();
            wordRectVO.getRect().round(rectA);
            GlobalDataManager.getInstance().broadcastPagetextselectedListner(rectA, currentHighlight.getHighlightedText());
        }
    }

    /**
     * Only a highlight created by the current user gets sticks and a menu; for others nothing
     * happens. It switches the player to highlight mode, places the sticks at an edited
     * highlight's ends or extends a new selection to the tapped word, then posts the menu display
     * so it runs after this call returns, once the sticks are attached.
     */
    private void showOwnHighlightMenu(MotionEvent event, Point actPoint) {
        Point point = new Point((int) touchPoint.x, (int) touchPoint.y);
        // The word is looked up again from touchPoint, in page coordinates, so the extension
        // starts from the word under the finger.
        final WordRectVO wordRectVO = wordLocator.findWordAt((int) (point.x / zoom), (int) (point.y / zoom), zoom, page.getWordColl());

        if (currentHighlight.getCreatedByUserVO() != null && GlobalDataManager.getInstance().getUserVO() != null) {
            if (currentHighlight.getCreatedByUserVO().getUserID() == (GlobalDataManager.getInstance().getUserVO().getUserID())) {
                stickActive = true;
                GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.HIGHLIGHT);
                initSticks();
                if (getHighlightState() == HighlightState.EDIT) {
                    updateSticks(currentHighlight, zoom);   // a highlight pressed keeps its words: the sticks go to its ends
                } else {
                    extendSelection(event, wordRectVO);
                }
                Rect rect = new Rect();
                wordRectVO.getRect().round(rect);
                startStick.setTouched(false);
                endStick.setTouched(false);
                startStick.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (getHighlightView2() != null) {
                                getHighlightView2().setHighlightObj(currentHighlight);
                                getHighlightView2().show(startStick);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Any scroll closes the action popup; the drag extends the selection only when a highlight
     * exists and one of its sticks is touched. Returning false leaves the gesture unconsumed.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (actionPopup != null && actionPopup.getDialog().isShowing()) {
            actionPopup.dismiss();
        }

        if (currentHighlight != null) {
            if (startStick != null && endStick != null) {
                if (startStick.isTouched() || endStick.isTouched()) {
                    extendSelection(e2, null);
                }
            }
        }
        return false;
    }


    /**
     * Converts the note icon size resource from base DPI to device pixels; at a density twice
     * BASE_DPI a size of 40 becomes 80. The point passes when moving it one icon right and one
     * icon down still lands inside the page layout.
     */
    public boolean isStickInBounds(Point actPoint) {
        int pointX = actPoint.x;
        int pointY = actPoint.y;

        float displaydensityDpi = context.getResources().getDisplayMetrics().densityDpi;

        float s = displaydensityDpi * 1;
        float s2 = context.getResources().getInteger(R.integer.note_highlight_ic_size);
        float s3 = PlayerUIConstants.BASE_DPI * 1;
        int noteWidth = (int) (s * s2 / s3);

        int noteHeight = (int) (context.getResources().getInteger(R.integer.note_highlight_ic_size) * displaydensityDpi * 1 / (PlayerUIConstants.BASE_DPI * 1));
        Rect rect = new Rect(0, 0, pageLayout.getWidth(), pageLayout.getHeight());
        return rect.contains(pointX + noteWidth, pointY + noteHeight);
    }

    public void setHighlightState(HighlightState highlightState) {
        this.highlightState = highlightState;
    }

    public void addStick(SelectionStick stick) {
        pageLayout.addView(stick);
    }

    /**
     * Redraws because drawHighlights paints only search rectangles whose page ID matches this
     * value.
     */
    public void setPageId(int pageId) {
        this.pageId = pageId;
        invalidateLayout();
    }

    /**
     * For every highlight, each word rectangle is drawn together with the next one, so words on
     * one line join into a single band; the last word is drawn on its own. The current user's
     * highlights use their stored colour and others the read-only colour, both at alpha 100. A
     * highlight without a creator keeps whatever colour the paint last had. Note icons are added,
     * then matching search hits are painted at alpha 155. Any exception ends this pass and is only
     * printed.
     */
    public void drawHighlights(Canvas canvas) {
        Paint paint = new Paint();
        try {
            if (page != null && page.getHighlightColl() != null) {
                for (HighlightVO ho : page.getHighlightColl()) {
                    for (int i = 0; i < ho.getWordRectVos().size(); i++) {
                        if (ho.getCreatedByUserVO() != null) {
                            if (ho.getCreatedByUserVO().getUserID() == GlobalDataManager.getInstance().getUserVO().getUserID()) {
                                paint.setColor(Color.parseColor(ho.getColor()));
                                paint.setAlpha(100);
                            } else {
                                paint.setColor(Color.parseColor("#" + (context.getResources().getString(R.string.highlight_read_only_color))));
                                paint.setAlpha(100);
                            }
                        }
                        // The last word has no successor, so it is drawn with its own width only.
                        if ((i + 1) >= ho.getWordRectVos().size()) {
                            if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_RECT) {
                                drawHighlightRect(canvas, paint, ho.getWordRectVos().get(i), null);
                            } else if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_UNDERLINE) {
                                drawUnderline(canvas, paint, ho.getWordRectVos().get(i), null);
                            }
                        } else {
                            if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_RECT) {
                                drawHighlightRect(canvas, paint, ho.getWordRectVos().get(i), ho.getWordRectVos().get(i + 1));
                            } else if (GlobalDataManager.getInstance().getHighlightType() == Constants.HIGHLIGHT_UNDERLINE) {
                                drawUnderline(canvas, paint, ho.getWordRectVos().get(i), ho.getWordRectVos().get(i + 1));
                            }
                        }
                    }
                    addNoteView(ho);

                }

                // Search hits are painted only after the word locator exists and only for this
                // controller's pageId.
                if (wordLocator != null && page.getSearchRects().size() > 0) {
                    for (int i = 0; i < page.getSearchRects().size(); i++) {
                        if (page.getSearchRects().get(i).getPageID() ==
                                pageId) {
                            if (SDKManager.getInstance().getCurrentPositionOfPageSearchData() != -1 && i ==
                                    SDKManager.getInstance().getCurrentPositionOfPageSearchData()) {
                                paint.setColor(Color.parseColor("#BBA3D0"));
                            } else if (i > SDKManager.getInstance().getCurrentPositionOfPageSearchData()
                                    && i < SDKManager.getInstance().getCurrentPositionOfPageSearchData() +
                                    SDKManager.getInstance().getmSearchQuerylength()) {
                                paint.setColor(Color.parseColor("#BBA3D0"));
                            } else {
                                paint.setColor(Color.parseColor("#BBA3D0"));
                            }

                            paint.setAlpha(155);
                            drawSearchRect(canvas, paint, page.getSearchRects().get(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Left edge of the first word rectangle, truncated to int.
     */
    private int getFirstWordLeft(HighlightVO vo) {
        return (int) vo.getWordRectVos().get(0).getRect().left;
    }

    /**
     * The event is ignored; selectHighlight passes null.
     */
    public void setNavigationMode(MotionEvent event) {
        GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
    }

    /**
     * Builds a new note highlight at a tap. The icon size is computed as in isStickInBounds; if
     * the icon fits right and down of the point it sits there, otherwise it is nudged half an icon
     * inward from whichever corner or edge is too close. Coordinates are then divided by zoom into
     * page space and the default highlight colour is set. With an 80-pixel icon, the point (30,
     * 30) and zoom 2, the top-left branch gives (70, 70) and finally (35, 35).
     */
    public HighlightVO createHighlightAt(Point actPoint) {
        int pointX = actPoint.x;
        int pointY = actPoint.y;

        float displaydensityDpi = context.getResources().getDisplayMetrics().densityDpi;

        float s = displaydensityDpi * 1;
        float s2 = context.getResources().getInteger(R.integer.note_highlight_ic_size);
        float s3 = PlayerUIConstants.BASE_DPI * 1;
        int noteWidth = (int) (s * s2 / s3);

        int noteHeight = (int) (context.getResources().getInteger(R.integer.note_highlight_ic_size) * displaydensityDpi * 1 / (PlayerUIConstants.BASE_DPI * 1));
        if (pointX > noteWidth / 2 && pointY > noteHeight / 2) {
            pointInView = isStickInBounds(actPoint);
        }

        // Replaces the current highlight with a fresh one from the word locator.
        currentHighlight = wordLocator.createHighlight(page);
        if (pointInView) {
            currentHighlight.setX(actPoint.x);
            currentHighlight.setY(actPoint.y);
        } else {
            // A point lying exactly on one of these thresholds matches no branch and keeps the
            // coordinates createHighlight gave it.
            if (pointX < noteWidth && pointY < noteHeight) {
                currentHighlight.setX(pointX + noteWidth / 2);
                currentHighlight.setY(pointY + noteHeight / 2);
            } else if (pointX > pageLayout.getWidth() - noteWidth && pointY < noteHeight) {
                currentHighlight.setX(pointX - noteWidth / 2);
                currentHighlight.setY(pointY + noteHeight / 2);
            } else if (pointX > pageLayout.getWidth() - noteWidth && pointY > pageLayout.getHeight() - noteHeight) {
                currentHighlight.setX(pointX - noteWidth / 2);
                currentHighlight.setY(pointY - noteHeight / 2);
            } else if (pointX < noteWidth && pointY > pageLayout.getHeight() - noteHeight) {
                currentHighlight.setX(pointX + noteWidth / 2);
                currentHighlight.setY(pointY - noteHeight / 2);
            } else if (pointX < noteWidth && pointY > noteHeight && pointY < pageLayout.getHeight() - noteHeight) {
                currentHighlight.setX(pointX + noteWidth / 2);
                currentHighlight.setY(pointY);
            } else if (pointX > noteWidth && pointY < noteHeight && pointX < pageLayout.getWidth() - noteWidth) {
                currentHighlight.setX(pointX);
                currentHighlight.setY(pointY + noteHeight / 2);
            } else if (pointX > pageLayout.getWidth() - noteWidth && pointY > noteHeight && pointY < pageLayout.getHeight() - noteHeight) {
                currentHighlight.setX(pointX - noteWidth / 2);
                currentHighlight.setY(pointY);
            } else if (pointX > noteWidth && pointY > pageLayout.getHeight() - noteHeight && pointX < pageLayout.getWidth() - noteWidth) {
                currentHighlight.setX(pointX);
                currentHighlight.setY(pointY - noteHeight / 2);
            }
        }

        currentHighlight.setChapterName(page.getChapterName());
        currentHighlight.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
        currentHighlight.setMode("N");
        currentHighlight.setActionTakenStatus("Y");
        currentHighlight.setX(currentHighlight.getX() / zoom);
        currentHighlight.setY(currentHighlight.getY() / zoom);
        currentHighlight.setDateTime(Utils.getDateTime());
        currentHighlight.setColor("#" + context.getResources().getString(R.string.highlight_color_1));
        return currentHighlight;
    }


    /**
     * Makes the given highlight current, marks it for deletion and returns the player to
     * navigation mode.
     */
    public void selectHighlight(HighlightVO vo) {
        currentHighlight = vo;
        deleteSelected();
        setNavigationMode(null);
    }

    /**
     * Acts only in NEW or EDIT state. A local ID of -1 only switches the state to DELETE; any
     * other ID also marks the record with mode D and clears its sync flag. A missing current
     * highlight throws inside the try and is printed.
     */
    public void deleteSelected() {
        try {
            if (getHighlightState() == HighlightState.NEW || getHighlightState() == HighlightState.EDIT) {
                if (getCurrentHighlight().getLocalID() == -1) {
                    setHighlightState(HighlightState.DELETE);
                } else {
                    getCurrentHighlight().setSyncStatus(false);
                    getCurrentHighlight().setMode("D");
                    setHighlightState(HighlightState.DELETE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a system drag of a note: the clip carries the note's local ID as plain text and the
     * view itself is the local state. Android N and later use startDragAndDrop, older versions
     * startDrag. The drop comes back through onDragEvent, which reads draggedNote.
     */
    public void startNoteDrag(NoteView2 note) {

        draggedNote = note;
        try {
            ClipData.Item item = new ClipData.Item(draggedNote.getData().getLocalID() + "");

            String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

            ClipData data = new ClipData(draggedNote.getData().getLocalID() + "", mimeTypes, item);

            dragShadow = new View.DragShadowBuilder(draggedNote);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                draggedNote.startDragAndDrop(data, dragShadow, draggedNote, 0);
            } else {
                draggedNote.startDrag(data, dragShadow, draggedNote, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a new sticky note editor at the tap. A point at least 150 from the left and 75 from
     * the top is kept when canPlaceNote says a 300 by 100 box fits; otherwise fixed margins of 150
     * and 75 push it inward. With a layout 1000 wide, the point (900, 40) takes the top-right
     * branch and becomes (750, 115), then (375, 57.5) after the divide by a zoom of 2. Page,
     * folio, chapter, mode and time are stamped before it is returned.
     */
    public ScalableEditText createStickyNoteAt(Point actPoint) {

        ScalableEditText scalableEditText = new ScalableEditText(context);
        int displaydensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        pointInView = false;

        if (actPoint.x > 150 && actPoint.y > 75) pointInView = canPlaceNote(actPoint);

        if (pointInView) {
            scalableEditText.setX1(actPoint.x);
            scalableEditText.setY1(actPoint.y);
        } else {
            if (actPoint.x < 300 && actPoint.y < 150) {   // top left corner
                scalableEditText.setX1(actPoint.x + 150);
                scalableEditText.setY1(actPoint.y + 75);
            } else if (actPoint.x > pageLayout.getWidth() - 300 && actPoint.y < 150) {    // top right corner
                scalableEditText.setX1(actPoint.x - 150);
                scalableEditText.setY1(actPoint.y + 75);
            } else if (actPoint.x > pageLayout.getWidth() - 300 && actPoint.y > pageLayout.getHeight() - 150) {    // bottom Right corner
                scalableEditText.setX1(actPoint.x - 150);
                scalableEditText.setY1(actPoint.y - 75);
            } else if (actPoint.x < 300 && actPoint.y > pageLayout.getHeight() - 150) {    // bottom left corner
                scalableEditText.setX1(actPoint.x + 150);
                scalableEditText.setY1(actPoint.y - 75);
            } else if (actPoint.x < 300 && actPoint.y > 150 && actPoint.y < pageLayout.getHeight() - 150) {   // left top to bottom  - left side
                scalableEditText.setX1(actPoint.x + 150);
                scalableEditText.setY1(actPoint.y);
            } else if (actPoint.x > 300 && actPoint.y < 150 && actPoint.x < pageLayout.getWidth() - 300) {  // left to right - top side
                scalableEditText.setX1(actPoint.x);
                scalableEditText.setY1(actPoint.y + 75);
            } else if (actPoint.x > pageLayout.getWidth() - 300 && actPoint.y > 150 && actPoint.y < pageLayout.getHeight() - 150) {  // right top to bottom - right side
                scalableEditText.setX1(actPoint.x - 150);
                scalableEditText.setY1(actPoint.y);
            } else if (actPoint.x > 300 && actPoint.y > pageLayout.getHeight() - 150 && actPoint.x < pageLayout.getWidth() - 300) {   // left to right  = bottom side
                scalableEditText.setX1(actPoint.x);
                scalableEditText.setY1(actPoint.y - 75);
            }
        }

        scalableEditText.setDateTime(Utils.getDateTime());
        scalableEditText.setIsSynced(false);
        scalableEditText.setMode("N");
        scalableEditText.setPageID(page.getPageID());
        scalableEditText.setUgcID(scalableEditText.getUGCID());
        scalableEditText.setChapterName(page.getChapterName());
        scalableEditText.setMode("N");
        scalableEditText.setActionTakenStatus("Y");
        scalableEditText.setFolioID(page.getFolioID());
        scalableEditText.setX1(scalableEditText.getX1() / zoom);
        scalableEditText.setY1(scalableEditText.getY1() / zoom);
        scalableEditText.setDateTime(Utils.getDateTime());

        return scalableEditText;
    }

    /**
     * Stroke width comes from a resource. When the next word is on the same line, the line is
     * drawn from this word's left to the next word's left so the underline bridges the gap between
     * them; otherwise, and for the last word, it covers only this word.
     */
    public void drawUnderline(Canvas canvas, Paint paint, WordRectVO rect1, WordRectVO rect2) {
        paint.setStrokeWidth(context.getResources().getInteger(R.integer.highlight_underline_size));
        if (rect2 != null) {
            if (rect1.getLineID() == rect2.getLineID()) {
                canvas.drawLine(rect1.getRect().left * zoom, rect2.getRect().bottom * zoom, rect2.getRect().left * zoom, rect1.getRect().bottom * zoom, paint);
            } else {
                canvas.drawLine(rect1.getRect().left * zoom, rect1.getRect().bottom * zoom, rect1.getRect().right * zoom, rect1.getRect().bottom * zoom, paint);
            }
        } else {
            canvas.drawLine(rect1.getRect().left * zoom, rect1.getRect().bottom * zoom, rect1.getRect().right * zoom, rect1.getRect().bottom * zoom, paint);
        }
    }

    /**
     * Collects the notes whose on-screen bounds intersect the given note. Only children whose
     * class is exactly NoteView2 and that have non-empty note text are considered, and the given
     * note matches itself, so a result longer than one means at least one other note overlaps.
     */
    private ArrayList<HighlightVO> findOverlappingNotes(NoteView2 view) {
        ArrayList<HighlightVO> overlappedHighlights = new ArrayList<>();

        int[] viewLocation = new int[4];
        view.getLocationOnScreen(viewLocation);
        Rect rect1 = new Rect(viewLocation[0], viewLocation[1], viewLocation[0] + view.getWidth(), viewLocation[1] + view.getHeight());

        ArrayList<NoteView2> allNotes = new ArrayList<>();

        for (int index = 0; index < pageLayout.getChildCount(); index++) {
            if (pageLayout.getChildAt(index).getClass().equals(NoteView2.class)) {
                allNotes.add((NoteView2) pageLayout.getChildAt(index));
            }
        }

        for (NoteView2 currView : allNotes) {
            if (currView.getData().getNoteData() != null && !currView.getData().getNoteData().equals("")) {
                int[] currentViewLocation = new int[4];
                currView.getLocationOnScreen(currentViewLocation);

                Rect rect2 = new Rect(currentViewLocation[0], currentViewLocation[1], currentViewLocation[0] + currView.getWidth(), currentViewLocation[1] + currView.getHeight());

                if (Rect.intersects(rect2, rect1)) {
                    overlappedHighlights.add(currView.getData());
                }
            }
        }
        return overlappedHighlights;
    }

    /**
     * Applies a drop to the dragged note using the zoom of the overlay holding the note, not this
     * controller's field. The drop is accepted only inside an inner rectangle: noteWidth and
     * noteHeight are already half sizes, so for a 100 by 60 note in a 1000 by 1500 layout it spans
     * 25 to 950 by 30 to 1470. An accepted note gets page coordinates, becomes current, is added
     * to its folio's list if absent and shown. The broadcast happens whether or not the drop was
     * accepted.
     */
    private void dropNote(DragEvent event) {
        HighlightVO vo = draggedNote.getData();
        RelativeLayout pageLayout = (RelativeLayout) draggedNote.getParent();
        int noteXPos = 0;
        int noteYPos = 0;
        float zoom = ((PageOverlayView) pageLayout).getCurrZoom();
        int noteWidth = draggedNote.getWidth() / 2;
        int noteHeight = draggedNote.getHeight() / 2;

        Point pageSize = new Point((int) (event.getX() / zoom), (int) (event.getY() / zoom));

        boolean rootContainsNote = isPointInRect(new Point((int) event.getX(), (int) event.getY()),
                new Rect(noteXPos + noteWidth / 2, noteYPos + noteHeight, pageLayout.getWidth() - noteWidth, pageLayout.getHeight() - noteHeight));

        int pWidth = draggedNote.getWidth();
        int pHeight = draggedNote.getHeight();
        if (rootContainsNote) {
            vo.setX(pageSize.x);
            vo.setY(pageSize.y);

            vo.setX(pageSize.x);
            vo.setY(pageSize.y);

            currentHighlight = vo;
            if (!SDKManager.getInstance().getAllHighlightVO(vo.getFolioID()).contains(vo))
                SDKManager.getInstance().getAllHighlightVO(vo.getFolioID()).add(vo);
            draggedNote.setVisibility(View.VISIBLE);
        }


        GlobalDataManager.getInstance().broadcastHighlightDrawListner(vo);
    }

    private void drawSearchRect(Canvas canvas, Paint paint, WordRectVO rect1) {
        canvas.drawRect(new RectF(rect1.getRect().left * zoom, rect1.getRect().top * zoom, rect1.getRect().right * zoom, rect1.getRect().bottom * zoom), paint);
    }

    /**
     * Starts a fresh highlight from the word locator holding only this word; it replaces any
     * current highlight.
     */
    public void addWordToHighlight(WordRectVO vo) {
        currentHighlight = wordLocator.createHighlight(page);
        currentHighlight.getWordRectVos().add(vo);
    }

    /**
     * With no word given, the lookup point is shifted by two thirds of the stick height: below the
     * finger for the start stick, whose handle sits above the word, and above it for the end
     * stick, whose handle hangs below. With a stick height of 60 and the finger at y 500 on the
     * start stick, the lookup uses y 539 before the zoom divide.
     */
    private void extendSelection(MotionEvent event, WordRectVO vo) {
        int height = (int) (stickHeight * 0.66);

        if (vo == null && startStick != null && startStick.isTouched()) {
            vo = wordLocator.findWordAt((int) (event.getX() / zoom), (int) ((event.getY() + height) / zoom), zoom, page.getWordColl());
        } else if (vo == null && endStick != null && endStick.isTouched()) {
            vo = wordLocator.findWordAt((int) (event.getX() / zoom), (int) ((event.getY() - height) / zoom), zoom, page.getWordColl());
        } else if (vo == null) {
            vo = wordLocator.findWordAt((int) (event.getX() / zoom), (int) (event.getY() / zoom), zoom, page.getWordColl());
        }
        if (vo != null) {
            // With no current highlight, the word starts a placeholder and the sticks are created
            // if either is missing.
            if (getCurrentHighlight() == null) {
                if (getHighlightState() == HighlightState.UNKNOWN || getHighlightState() == HighlightState.NEW || getHighlightState() == HighlightState.EDIT) {
                    addWordToHighlight(vo);
                    if (startStick == null || endStick == null) {
                        initSticks();
                    }
                }
            }

            HighlightVO vo1 = getCurrentHighlight();
            if (vo1 != null) {
                // The range changes only while a stick is touched.
                if (startStick.isTouched() || endStick.isTouched()) {

                    // A start word ID of -1 means an empty range; the found word becomes start,
                    // end and current index.
                    if (vo1.getStartWordId() == -1) {
                        vo1.setStartWordId(vo.getWordID());
                        vo1.setEndWordId(vo.getWordID());
                        vo1.setCurrSelectedIndex(vo.getWordID());
                    }

                    // The current index records which end is being dragged. A current index of 0
                    // skips every update here. When it equals the start, a word at or before the
                    // end moves the start, and a word past the end moves the end instead.
                    // Otherwise a word at or after the start moves the end and anything earlier
                    // moves the start. For a range 10 to 20 dragged from 10 to word 25, the end
                    // becomes 25 and later moves follow the end.
                    if (vo1.getCurrSelectedIndex() > 0) {
                        if (vo1.getCurrSelectedIndex() == vo1.getStartWordId()) {
                            if (vo.getWordID() <= vo1.getEndWordId()) {
                                vo1.setStartWordId(vo.getWordID());
                                vo1.setCurrSelectedIndex(vo.getWordID());
                            } else {
                                if (vo.getWordID() > vo1.getStartWordId()) {
                                    vo1.setEndWordId(vo.getWordID());
                                    vo1.setCurrSelectedIndex(vo.getWordID());
                                }
                            }
                        } else {
                            if (vo.getWordID() >= vo1.getStartWordId()) {
                                vo1.setEndWordId(vo.getWordID());
                                vo1.setCurrSelectedIndex(vo.getWordID());
                            } else if (vo.getWordID() <= vo1.getEndWordId()) {
                                vo1.setStartWordId(vo.getWordID());
                                vo1.setCurrSelectedIndex(vo.getWordID());
                            }
                        }
                    }

                    // The word rectangles are rebuilt from the word IDs, then the sticks and
                    // layout are refreshed.
                    vo1.setWordRectVos(wordLocator.getWordRects(page.getWordColl(), vo1.getStartWordId(), vo1.getEndWordId()));
                    updateSticks(vo1, zoom);
                    pageLayout.requestLayout();
                    pageLayout.invalidate();
                }
            }
        }
    }

    /**
     * Fixed size of 300 by 100 pixels: the point passes when moving it that far right and down
     * stays inside the layout.
     */
    public boolean canPlaceNote(Point actPoint) {
        int pointX = actPoint.x;
        int pointY = actPoint.y;
        int displaydensityDpi = context.getResources().getDisplayMetrics().densityDpi;
        int width = 300;
        int height = 100;
        Rect rect = new Rect(0, 0, pageLayout.getWidth(), pageLayout.getHeight());
        return rect.contains(pointX + width, pointY + height);
    }

    /**
     * Runs after every stick update; both sticks must exist. It also closes any open dictionary.
     */
    public void refreshLayout() {
        endStick.requestLayout();
        startStick.requestLayout();
        pageLayout.requestLayout();
        GlobalDataManager.getInstance().closeDictionary();
    }

    /**
     * When the next word is on the same line, the rectangle runs from this word's left to the next
     * word's left, so consecutive words merge into one band without gaps; otherwise only this
     * word's own rectangle is filled.
     */
    public void drawHighlightRect(Canvas canvas, Paint paint, WordRectVO rect1, WordRectVO rect2) {
        RectF rect;
        if (rect2 != null) {
            if (rect1.getLineID() == rect2.getLineID()) {
                rect = new RectF(rect1.getRect().left * zoom, rect2.getRect().top * zoom, rect2.getRect().left * zoom, rect1.getRect().bottom * zoom);
            } else {
                rect = new RectF(rect1.getRect().left * zoom, rect1.getRect().top * zoom, rect1.getRect().right * zoom, rect1.getRect().bottom * zoom);
            }
        } else {
            rect = new RectF(rect1.getRect().left * zoom, rect1.getRect().top * zoom, rect1.getRect().right * zoom, rect1.getRect().bottom * zoom);
        }
        canvas.drawRect(rect, paint);
    }

    public void setSticksVisibility(int visibility) {
        if (startStick != null)
            startStick.setVisibility(visibility);
        if (endStick != null)
            endStick.setVisibility(visibility);
    }

    /**
     * Shows the highlight menu anchored at the given stick and passes the highlighted text and
     * nearPageBottom to the listener; a null current highlight throws inside the try and is only
     * printed.
     */
    public void showSelectionMenu(SelectionStick stick) {

        try {
            if (getHighlightView2() != null) {
                getHighlightView2().setHighlightObj(currentHighlight);
                getHighlightView2().show(stick);
            }

            if (highlightListener != null)
                highlightListener.onHighlightData(currentHighlight.getHighlightedData(), nearPageBottom);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an icon view only for highlights with note text. drawHighlights calls this on every
     * pass, and the tag lookup by local ID keeps a note from being added twice.
     */
    private void addNoteView(HighlightVO vo) {
        if (!vo.getNoteData().isEmpty()) {
            NoteView2 view = new NoteView2(context);

            view.setData(vo, false);

            if (pageLayout != null && pageLayout.findViewWithTag(vo.getLocalID()) == null) {
                view.setTag(vo.getLocalID());
                view.setListener(this);
                pageLayout.addView(view);
            }
        }
    }


    /**
     * When other notes overlap the tapped one, a list popup of all of them replaces any open list;
     * otherwise the tap is broadcast for that single note.
     */
    @Override
    public void onNoteClick(NoteView2 noteView) {

        currentHighlight = noteView.getData();
        ArrayList<HighlightVO> overlappingNotes = findOverlappingNotes(noteView);

        if (overlappingNotes.size() > 1) {
            if (noteListPopup != null) {
                noteListPopup.dismiss();
                noteListPopup = null;
            }
            noteListPopup = new NoteListPopup(context);
            noteListPopup.setNotes(overlappingNotes);
            noteListPopup.setListener(this);
            noteListPopup.show(noteView);
        } else {
            GlobalDataManager.getInstance().broadcastNotetaped(noteView.getData());
        }
    }

    /**
     * Places the sticks around a highlight. With d as two thirds of the drawable height, the start
     * stick sits half its width left of the first word and d above its top, and the end stick sits
     * on the last word's right edge at its top; both are as tall as the word plus d. With a 40 by
     * 60 drawable, a word at left 100, top 200, height 20 and zoom 1.5, the start stick lands at
     * (130, 261) with height 69. The word rectangles are then broadcast for the dictionary.
     */
    public void updateSticks(HighlightVO mHighlightVO, float zoomLevel) {
        Drawable drawable = context.getResources().getDrawable(R.drawable.end);
        if (getHighlightView2().getEndStick() != null) {
            drawable = getHighlightView2().getEndStick();
        }

        int height = (int) (drawable.getIntrinsicHeight() * 0.66);
        int width = drawable.getIntrinsicWidth();

        if (mHighlightVO != null && mHighlightVO.getWordRectVos().size() > 0) {
            WordRectVO wordRectVO = mHighlightVO.getWordRectVos().get(0);
            float hTemp = wordRectVO.getRect().height() * zoomLevel;

            int x = (int) (wordRectVO.getRect().left * zoomLevel - width / 2);
            int y = (int) (wordRectVO.getRect().top * zoomLevel - height);

            startStick.setStickX(x);
            startStick.setStickY(y);
            startStick.setStickHeight((int) (hTemp + height));
            startStick.setStickWidth(width);
            startStick.setVisibility(View.VISIBLE);

            wordRectVO = mHighlightVO.getWordRectVos().get(mHighlightVO.getWordRectVos().size() - 1);
            hTemp = wordRectVO.getRect().height() * zoomLevel;

            x = (int) (wordRectVO.getRect().right * zoomLevel - width / 2);
            y = (int) (wordRectVO.getRect().top * zoomLevel);

            endStick.setStickX(x);
            endStick.setStickY(y);
            endStick.setStickHeight((int) (hTemp + height));
            endStick.setStickWidth(width);
            endStick.setVisibility(View.VISIBLE);

        }
        if (mHighlightVO != null) {
            GlobalDataManager.getInstance().broadcastPagetextselectedListnerDictionary(mHighlightVO.getWordRectVos());
        }
        refreshLayout();
    }


    /**
     * Set when a drop is processed; on drag end an unhandled drag returns the player to navigation
     * mode and refreshes the highlights, and the flag is reset for the next drag.
     */
    boolean dropHandled = false;

    /**
     * Returning true for every event keeps this view receiving the rest of the drag. A drop can
     * move a note to the other page only in landscape two-page mode on a non-phone device with the
     * feature enabled and both visible pages having folio IDs; otherwise a note is accepted only
     * on its own page.
     */
    public boolean onDragEvent(DragEvent event) {
        int dragAction = event.getAction();
        String folioID = page.getFolioID();
        switch (dragAction) {
            case DragEvent.ACTION_DROP:
                if (draggedNote != null) {
                    dropHandled = false;
                    if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                            && SDKManager.getInstance().isStickyNoteDoublePageMoveEnable()
                            && !com.rentalio.epubreader.Utility.Utils.isDeviceTypeMobile(context)
                            && !SDKManager.getInstance().getBookMode().equalsIgnoreCase("landscape_one_page")
                            && !SDKManager.getInstance().getCurrentActivatedPageList().get(0).getFolioID().isEmpty()
                            && !SDKManager.getInstance().getCurrentActivatedPageList().get(1).getFolioID().isEmpty()) {
                        // both pages of the landscape spread are visible, so the note may move to the other page
                        if (!(folioID.equals(draggedNote.getData().getFolioID()))) {
                            // Finds this controller's page among the visible pages, takes the note
                            // out of its old folio's list and stamps it with the new page's folio,
                            // chapter, page and chapter IDs; dropNote then adds it to the new
                            // folio's list.
                            for (PDFPage page1 : SDKManager.getInstance().getCurrentActivatedPageList()) {
                                if ((page1.getFolioID().equalsIgnoreCase(folioID))) {
                                    HighlightVO notevo = draggedNote.getData();
                                    ArrayList<HighlightVO> entries = SDKManager.getInstance().getAllHighlightVO(notevo.getFolioID());
                                    entries.remove(notevo);

                                    draggedNote.getData().setFolioID(page1.getFolioID());
                                    draggedNote.getData().setChapterName(page1.getChapterName());
                                    draggedNote.getData().setPageID(page1.getPageID());
                                    draggedNote.getData().setChapterId(page1.getChapterID());
                                    dropNote(event);
                                }
                            }
                        } else {
                            // Same folio as before, so the note stays on its page and only its
                            // position changes.
                            dropNoteOnPage(event);
                        }
                    } else {
                        dropNoteOnPage(event);
                    }
                    dropHandled = true;

                }
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                if (!dropHandled) {
                    GlobalDataManager.getInstance().setCurrMode(GlobalDataManager.PlayerState.NAVIGATION);
                    GlobalDataManager.getInstance().refreshHighLightOnPage();
                }
                dropHandled = false;
                break;
        }
        return true;
    }


    /**
     * Receives the highlighted text and the near-bottom flag each time showSelectionMenu runs.
     */
    public interface HighlightDataListener {
        void onHighlightData(String text, boolean nearPageBottom);
    }


    /**
     * Must match the overlay's zoom, since every draw and hit test here scales by it.
     */
    public void setZoom(float zoom) {
        this.zoom = zoom;
    }


    /**
     * commitSelection has no case for DICTONARY, so in that state it only closes the menu and
     * hides the sticks.
     */
    public enum HighlightState {NEW, EDIT, DELETE, UNKNOWN, DICTONARY}

    @Override
    public void onNoteTapped(HighlightVO vo) {
        GlobalDataManager.getInstance().broadcastNotetaped(vo);
    }

    /**
     * Ignores a drop on a page whose folio differs from the note's.
     */
    private void dropNoteOnPage(DragEvent event) {
        if (page.getFolioID().equals(draggedNote.getData().getFolioID())) {
            dropNote(event);
        }
    }

    /**
     * Rect.contains treats left and top as inside and right and bottom as outside, and an empty
     * rectangle contains no point.
     */
    private boolean isPointInRect(Point point, Rect rect) {
        Rect hitRect = new Rect(rect.left, rect.top, rect.right, rect.bottom);

        boolean area = hitRect.contains(point.x, point.y);
        return area;
    }

    @Override
    public void onNoteLongPress(NoteView2 noteView2) {
        GlobalDataManager.getInstance().broadcastLongpressNotetaped(noteView2);
    }

    /**
     * Hit-tests the tap in page coordinates against each protractor's square around its first
     * point; the zoom applied to the points is divided out again, so the square is plain page
     * space. The first hit opens a delete popup and returns. Confirming marks the entry with mode
     * D, clears its sync and submitted flags and stamps the time, then a positive UGC ID goes to
     * updateProtractor and anything else to deleteProtractor.
     */
    private void handleProtractorTouch(MotionEvent event) {
        ArrayList<PentoolVO> entries = SDKManager.getInstance().getAllProtractorData(page.getFolioID());
        for (PentoolVO entry : entries) {
            if (entry.getPointarray().size() == 4 && !entry.ismPentool()) {
                RectF aa = new RectF();

                int actPointX = (int) (event.getX() / getZoom());
                int actPointY = (int) (event.getY() / getZoom());

                Point actPoint = new Point(actPointX, actPointY);

                float patHeight = (GlobalDataManager.getInstance().getScale()) * 40;

                float rightX = entry.getPointarray().get(0).x * getZoom();
                float rightY = entry.getPointarray().get(0).y * getZoom();

                float bottomX = entry.getPointarray().get(1).x * getZoom();
                float bottomY = entry.getPointarray().get(1).y * getZoom();

                float thirdX = entry.getPointarray().get(3).x * getZoom();
                float thirdY = entry.getPointarray().get(3).y * getZoom();

                float redius = (float) Math.atan2(bottomY - rightY, bottomX - rightX);

                float redius2 = (float) Math.atan2(thirdY - rightY, thirdX - rightX);

                aa = new RectF((float) (rightX - patHeight) / getZoom(), (float) (rightY - patHeight) / getZoom(), (float) (rightX + patHeight) / getZoom(), (float) (rightY + patHeight) / getZoom());
                if (aa.contains(actPoint.x, actPoint.y)) {
                    inProtractorArea = true;
                    GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);
                    if (GlobalDataManager.getInstance().ismProtractorAreaAvailable()) {

                        try {
                            protractorPopup = new QuickAction(context);
                            SDKManager.getInstance().setActiveProtractPopup2(protractorPopup);
                            protractorPopup.setAlertLayout(R.layout.protractor_popup_layout);
                            protractorPopup.getDialog().setCanceledOnTouchOutside(true);

                            Button deleteButton = (Button) protractorPopup.findViewById(R.id.deleteH);
                            typeface = Typefaces.get(context, context.getResources().getString(
                                    R.string.dralanix_font_file_name));

                            deleteButton.setTypeface(typeface);
                            deleteButton.setAllCaps(false);
                            deleteButton.setText(PlayerUIConstants.HC_DELETE_IC_TEXT);
                            // The popup is anchored at the raw touch point, not at the page-space
                            // point used for the hit test.
                            actPointX = (int) touchPoint.x;
                            actPointY = (int) touchPoint.y;
                            actPoint = new Point(actPointX, actPointY);

                            protractorPopup.setProtractorActive(true);
                            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                // Same odd-page shift as in onPageTap, moving the popup one
                                // container width across in landscape.
                                if (page.getPageID() % 2 == 0) {
                                    protractorPopup.show(new RectF(actPoint.x, actPoint.y, 0, 0));
                                } else {
                                    protractorPopup.show(new RectF(actPoint.x + GlobalDataManager.getInstance().
                                            getPagesContainerWidth(), actPoint.y, 0, 0));
                                }
                            } else {
                                protractorPopup.show(new RectF(actPoint.x, actPoint.y, 0, 0));
                            }

                            deleteButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    DialogUtils.showYesNoAlert(new View(context), context, context.getResources().getString(R.string.delete_note_title), context.getResources().getString(R.string.delete_protractor), new OnDialogYesNoActionListner() {
                                        @Override
                                        public void onNegativeClick(Object obj) {
                                            protractorPopup.dismiss();
                                            // The popup and its dialog are both closed when
                                            // deletion is declined.
                                            if (protractorPopup != null && protractorPopup.getDialog() != null) {
                                                protractorPopup.getDialog().dismiss();
                                            }
                                        }

                                        @Override
                                        public void onPostiveClick(Object obj) {
                                            entry.setMode("D");
                                            entry.setSyncStatus(false);
                                            entry.setIsSubmitted(false);
                                            entry.setDateTime(Utils.getDateTime());
                                            long ugcId = entry.getUGCID();

                                            if (ugcId > 0) {
                                                GlobalDataManager.getInstance().updateProtractor(entry);

                                            } else {

                                                GlobalDataManager.getInstance().deleteProtractor(entry);

                                            }
                                            if (protractorPopup != null && protractorPopup.getDialog() != null) {
                                                protractorPopup.getDialog().dismiss();
                                            }
                                            inProtractorArea = false;
                                        }
                                    });

                                }
                            });
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Reached only when building the popup threw or the availability flag read
                    // false; the area still counts as hit.
                    inProtractorArea = true;
                    GlobalDataManager.getInstance().setmProtractorAreaAvailable(true);

                    break;
                } else {
                    // A miss clears the flag, so after the loop it reflects the last protractor
                    // checked when none was hit.
                    inProtractorArea = false;
                }
            }
        }
    }

    /**
     * Both protractor popups were placed using the orientation at show time, so they are dismissed
     * when the configuration changes.
     */
    @Override
    public void onConfigurationChanged() {
        if (deletePopup != null) deletePopup.dismiss();
        if (protractorPopup != null) protractorPopup.dismiss();
    }
}
