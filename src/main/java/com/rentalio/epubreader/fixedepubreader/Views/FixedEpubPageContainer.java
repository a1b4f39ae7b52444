/*
 * Hosts one or two fixed-layout book pages, each shown in a web view inside a frame that also
 * stacks a page overlay and a finger-drawn pen layer, with slots for bookmark and print icons.
 * Construction stores the page data, inflates a layout picked by device type and orientation, adds
 * loading spinners and starts asynchronous page loads; when a load calls back onPageDataReady, the
 * page size goes into static fields and the markup into the web view. Scale factors (web view size
 * over page size) are shared with the pen views, the highlight builder and the ScaleManager and
 * GlobalDataManager singletons. Pen points are stored in page units, divided by the scale on input
 * and multiplied back when drawn. Several public methods take another container as an argument and
 * act on its views while reading this instance's fields.
 */
package com.rentalio.epubreader.fixedepubreader.Views;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.rentalio.commons.Constants.PlayerUIConstants;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.commons.datamodel.IPage;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.notifier.GlobalDataManager.PlayerState;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.printPage.PrintPageIconView;
import com.rentalio.epubreader.R;
import com.rentalio.epubreader.Utility.Utils;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;

import com.rentalio.epubreader.Utility.BookConfigHolder;
import com.rentalio.epubreader.Utility.ToastHelper;

import app.model.PageDataSet;
import app.model.PageInfo;
import app.model.SinglePage;
import app.model.SpreadPage;
import overlay.PageOverlayView;
import pen.PenToolManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the listener its own web views report to and as the PageLoadListener the loader calls
 * back, and relays most of those events to the listener given to the constructor.
 */
public class FixedEpubPageContainer extends BaseFixedPageLayout implements FixedEpubPageListener, PageLoadListener {
   /**
    * Gets each PageDataSet passed to addPageData, starting with the one the constructor receives.
    */
   private final ArrayList<PageDataSet> pageDataList;
   /**
    * View that the constructor's Handler invalidates after each animation step; while it is null,
    * a step changes only animationStep.
    */
   public View animatedView;
   /**
    * Bookmark slot for the left page; it stays null until addBookmarkToPage puts a view into an
    * empty leftBookmarkLayout, so each side holds at most one bookmark view.
    */
   BookMarkView leftBookmarkView;
   LinearLayout leftBookmarkLayout;
   /**
    * One overlay per page frame, created in setupPageViews and reloaded by refreshPageOverlay.
    */
   public PageOverlayView firstPageOverlay;
   public PageOverlayView secondPageOverlay;
   /**
    * Inner views that draw the stored strokes of each page and turn pen touches into strokes; they
    * read this container's scale fields and PentoolVO holders directly.
    */
   public FirstPagePenView firstPagePenView;
   public SecondPagePenView secondPagePenView;
   BookMarkView rightBookmarkView;
   LinearLayout rightBookmarkLayout;
   /**
    * Print icon slots, filled the same way as the bookmark slots by addPrintIconToPage and shown
    * by showPrintIcon.
    */
   PrintPageIconView leftPrintIconView;
   LinearLayout leftPrintLayout;
   PrintPageIconView rightPrintIconView;
   LinearLayout rightPrintLayout;
   /**
    * scale is the smaller of scaleX and scaleY; all three stay 0 until getScale,
    * addPrintIconToPage or addBookmarkToPage runs while the first web view has a non-zero size.
    */
   float scale;
   /**
    * scaleX is web view width over page width, e.g. 600 px over 800 page units gives 0.75.
    */
   float scaleX;
   float scaleY;
   private Context context;
   private FixedEpubPageListener listener;
   /**
    * Holder whose pen collection lists the strokes drawn on the right page; the second pen view
    * creates it on first use if setPentoolDataSecondPage has not.
    */
   private PentoolVO secondPagePenVO;
   /**
    * Color string copied into each new stroke; overwritten from GlobalDataManager at the start of
    * every stroke.
    */
   private String penColor;
   private int pagePosition;
   /**
    * Stroke width copied into each new stroke; also refreshed from GlobalDataManager at the start
    * of every stroke.
    */
   private int penThickness;
   private FrameLayout firstPageContainer;
   private FrameLayout secondPageContainer;
   /**
    * Index 0 is the left or single page and index 1 the right page of a spread; new strokes take
    * their folio ID from here and startPageLoading hands these entries to the web views.
    */
   private PageInfo[] pageVOs;
   /**
    * Only the constructor's Handler changes this value.
    */
   private float animationStep;
   /**
    * Holder whose pen collection is the list the first pen view draws and adds new strokes to.
    */
   private PentoolVO firstPagePenVO;
   /**
    * Stroke being drawn or last drawn; both pen views share this single field, so a stroke started
    * on either page replaces it.
    */
   private com.rentalio.customui.datamodel.PentoolVO currentPen;
   /**
    * Highlight object last returned by buildHighlightAt; it belongs to the active web view and is
    * changed in place.
    */
   private com.rentalio.customui.datamodel.HighlightVO highlightVO;
   /**
    * Kept between calls: buildHighlightAt only recomputes it when the point lies beyond the icon's
    * half size on both axes, otherwise the previous result (false at first) is reused.
    */
   private boolean pointInsideBounds;
   /**
    * Folio of the page where the last stroke began; the review-mode delete check compares the
    * current stroke's folio against it.
    */
   private String currentFolioId;
   /**
    * Web view that highlight placement and isPointInPage measure against; set by pen touches,
    * setView and, on tablet landscape, by buildHighlightAt.
    */
   private View currentActiveView;

   /**
    * Static, so every container shares the size of whichever page was loaded last; -1 until the
    * first onPageDataReady, which makes any scale computed earlier negative.
    */
   private static float pageWidth = -1.0F;
   private static float pageHeight = -1.0F;
   private static int firstWebViewId;

   public static int getFirstWebViewId() {
      return firstWebViewId;
   }

   /**
    * Holds only the most recently started loader; when both spread pages load, the right page's
    * task replaces the left's, so cancelPendingLoad can reach only that one.
    */
   private AsyncTask<PageLoadRequest, Void, PageLoadRequest> pendingLoadTask;
   public FixedEpubWebView firstEpubPageView;
   public FixedEpubWebView secondEpubPageView;
   /**
    * Order matters: the listener must be set before setupPageViews, because the page-touch
    * listener and load callbacks forward to it, and addPageData must run first so pageVOs is ready
    * for startPageLoading and the pen views.
    */
   public FixedEpubPageContainer(Context context, FixedEpubPageListener listner, ViewGroup container, ArrayList pageData, PageInfo[] pageVOs, int pagePosition, PageDataSet pData) {
      super(context);
      this.pageDataList = new ArrayList();
      this.leftBookmarkView = null;
      this.rightBookmarkView = null;
      this.leftPrintIconView = null;
      this.rightPrintIconView = null;
      this.scale = 0.0F;
      this.scaleX = 0.0F;
      this.scaleY = 0.0F;
      this.animationStep = 0.0F;
      // Defaults used until the first stroke begins, when the pen views reload color and size from
      // GlobalDataManager.
      this.penThickness = 24;
      this.penColor = "010002";
      this.currentFolioId = "";
      // Steps the animation through 4, 8, 12 and back to 0, redrawing the animated view each time
      new Handler() {
         @Override
         public void handleMessage(Message message) {
            super.handleMessage(message);
            // Because the next check is a separate if, a message at step 0 moves it to 4 and then
            // straight on to 8 in the same call, so the sequence actually run is 0 to 8, 8 to 12,
            // 12 to 0.
            if (animationStep == 0.0F) {
               animationStep = 4.0F;
            }
            if (animationStep == 4.0F) {
               animationStep = 8.0F;
            } else if (animationStep == 8.0F) {
               animationStep = 12.0F;
            } else if (animationStep == 12.0F) {
               animationStep = 0.0F;
            }
            View view = animatedView;
            if (view != null) {
               view.invalidate();
            }
         }
      };
      this.context = context;
      this.listener = listner;
      // Stores the data set and pageVOs; the position and user book arguments are not kept by this
      // call.
      this.addPageData(pData, pagePosition, pageVOs, (UserBookVO)null);
      this.setupPageViews(container, pageData, pageVOs, pagePosition);
   }

   /**
    * Acts on the container passed in, not on this one; a null argument does nothing, and a task
    * still waiting in the serial queue or already finished is left alone, since only a RUNNING
    * task is cancelled, with interruption allowed.
    */
   public void cancelPendingLoad(FixedEpubPageContainer fixedEpubPageContainer)
   {
      if (fixedEpubPageContainer!=null)
      {
         if (fixedEpubPageContainer.pendingLoadTask != null && fixedEpubPageContainer.pendingLoadTask.getStatus().equals(AsyncTask.Status.RUNNING))
         {
            fixedEpubPageContainer.pendingLoadTask.cancel(true);
         }
      }
   }

   /**
    * Hands the current stroke to GlobalDataManager's pen listeners; anything a listener throws is
    * printed and swallowed, so a failing listener does not stop touch handling.
    */
   public synchronized void broadcastCurrentPen() {
      try {
         if (this.currentPen != null) {
            GlobalDataManager.getInstance().broadcastPenDrawListner(this.currentPen);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
      }

   }

   public View getCurrentActiveView() {
      return this.currentActiveView;
   }

   public FixedEpubWebView getmSecondEpubPageView() {
      return this.secondEpubPageView;
   }

   /**
    * Passes a finished highlight up to the outer listener; with no listener it is dropped.
    */
   @Override
   public void highlightDrawCompleted(HighlightVO drawnHighlight) {
      if (this.listener != null) {
         this.listener.highlightDrawCompleted(drawnHighlight);
      }
   }

   public void setColor(String color) {
      this.penColor = color;
   }

   public void setPagePosition(int position) {
      this.pagePosition = position;
   }

   /**
    * Empties the point list of the stroke in progress before anything else runs, so that stroke
    * loses its points whatever the rest of the call does.
    */
   public synchronized void setPentool(PentoolHelper.PentoolData pentool) {
      if(currentPen != null) {
         currentPen.getPointarray().clear();
      }

      if (!Utils.isDeviceTypeMobile(context)
              && BookConfigHolder.getInstance().getLayoutMode() == 2){
         throw null;
      }
      this.rejectPentool(pentool);
      GlobalDataManager.getInstance().setPagesLoading(false);
   }

   public synchronized void rejectPentool(PentoolHelper.PentoolData pentool) {
      throw null;
   }

   /**
    * Replaces the stroke list the first pen view draws, creating the holder if needed; no redraw
    * is requested here, so the change shows on the view's next draw.
    */
   public void setPentoolDataFirstPage(ArrayList<PentoolVO> allPenVO) {
      if(this.firstPagePenVO == null) {
         this.firstPagePenVO = new PentoolVO();
      }

      this.firstPagePenVO.setPenColl(allPenVO);
   }

   /**
    * Same as setPentoolDataSecondPage's first-page counterpart, but for the right page's holder.
    */
   public void setPentoolDataSecondPage(ArrayList<PentoolVO> allPenVO) {
      if(this.secondPagePenVO == null) {
         this.secondPagePenVO = new PentoolVO();
      }

      this.secondPagePenVO.setPenColl(allPenVO);
   }

   public void setScale(float scale) {
   }

   /**
    * With a laid-out first web view, recomputes both axis ratios and their minimum and publishes
    * them; e.g. a 600x900 view on an 800x1000 page gives scaleX 0.75, scaleY 0.9, scale 0.75. With
    * zero width or height it returns 1 and leaves the fields and singletons untouched.
    */
   private float getScale() {
      if(this.firstEpubPageView.getHeight() > 0 && this.firstEpubPageView.getWidth() > 0) {
         this.scaleX = (float)this.firstEpubPageView.getWidth() / (pageWidth * 1.0F);
         this.scaleY = (float)this.firstEpubPageView.getHeight() / (pageHeight * 1.0F);
         this.scale = Math.min((float)this.firstEpubPageView.getWidth() / (pageWidth * 1.0F), (float)this.firstEpubPageView.getHeight() / (pageHeight * 1.0F));
         GlobalDataManager.getInstance().setScale(this.scale);
         ScaleManager.getInstance().setScaleX(this.scaleX);
         ScaleManager.getInstance().setScaleY(this.scaleY);
         return this.scale;
      } else {
         return 1.0F;
      }
   }

   public void setSize(int thickness) {
      this.penThickness = thickness;
   }

   /**
    * Takes the other container's first web view when it exists and its second only when the first
    * is null; if both are null the active view stays as it was.
    */
   public void setView(FixedEpubPageContainer fixedEpubPageContainer){
      if (fixedEpubPageContainer.getmFirstEpubPageView()!=null){
         currentActiveView = fixedEpubPageContainer.getmFirstEpubPageView();
      }
      else if (fixedEpubPageContainer.getmSecondEpubPageView()!=null){
         currentActiveView = fixedEpubPageContainer.getmSecondEpubPageView();
      }

   }

   /**
    * Builds a highlight at a touch point and moves it inward when the icon would overlap the page
    * edge, then converts it to page units. The icon size in pixels is the note_highlight_ic_size
    * resource times densityDpi over BASE_DPI; if the resource is 30 and densityDpi equals
    * BASE_DPI, x and y are both 30. Branches then shift by half of that, 15, away from the nearby
    * edges.
    */
   public com.rentalio.customui.datamodel.HighlightVO buildHighlightAt(Point point) {
      // Despite the local name, this holds the display's densityDpi.
      float density = (float)this.context.getResources().getDisplayMetrics().densityDpi;
      float screenWidth = 1.0F * density;
      int width = this.context.getResources().getInteger(R.integer.note_highlight_ic_size);
      int x = (int)(((float)width * screenWidth) / (1.0F * (float) PlayerUIConstants.BASE_DPI));
      int y = (int)(((float)this.context.getResources().getInteger(R.integer.note_highlight_ic_size) * screenWidth) / (1.0F * (float)PlayerUIConstants.BASE_DPI));
      // Points within half an icon of the top or left edge skip this test and keep the previous
      // pointInsideBounds result.
      if(point.x > x / 2 && point.y > y / 2) {
         this.pointInsideBounds = this.isPointInPage(point);
      }
      // On tablet landscape both pages are on screen, so the page is chosen from SDKManager's
      // stored x: right of half the device width, or exactly 1, picks the right web view.
      // Elsewhere the active view is whatever was last set and must already be a FixedEpubWebView
      // for the cast below.
      if (!Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

         if (SDKManager.getInstance().getmXpos()>com.rentalio.commons.utils.Utils.getDeviceWidth(context)/2 || SDKManager.getInstance().getmXpos()==1){
            currentActiveView = secondEpubPageView;
         }else {
            currentActiveView = firstEpubPageView;
         }
      }
      this.highlightVO = ((FixedEpubWebView)this.currentActiveView).getHighlightObj();
      // A point that fits with its icon is used as is; the branches below cover the four corners
      // and then the four edges. Example with a 1000 px wide view and icon size 40: (10, 10) takes
      // the top-left branch and becomes (30, 30); (990, 10) takes the top-right branch and becomes
      // (970, 30).
      if(this.pointInsideBounds) {
         this.highlightVO.setX((float)point.x);
         this.highlightVO.setY((float)point.y);
      } else if(point.x < x && point.y < y) {
         this.highlightVO.setX((float)(point.x + x / 2));
         this.highlightVO.setY((float)(point.y + y / 2));
      } else if(point.x > this.currentActiveView.getWidth() - x && point.y < y) {
         this.highlightVO.setX((float)(point.x - x / 2));
         this.highlightVO.setY((float)(point.y + y / 2));
      } else if(point.x > this.currentActiveView.getWidth() - x && point.y > this.currentActiveView.getHeight() - y) {
         this.highlightVO.setX((float)(point.x - x / 2));
         this.highlightVO.setY((float)(point.y - y / 2));
      } else if(point.x < x && point.y > this.currentActiveView.getHeight() - y) {
         this.highlightVO.setX((float)(point.x + x / 2));
         this.highlightVO.setY((float)(point.y - y / 2));
      } else if(point.x < x && point.y > y && point.y < this.currentActiveView.getHeight() - y) {
         this.highlightVO.setX((float)(point.x + x / 2));
         this.highlightVO.setY((float)point.y);
      } else if(point.x > x && point.y < y && point.x < this.currentActiveView.getWidth() - x) {
         this.highlightVO.setX((float)point.x);
         this.highlightVO.setY((float)(point.y + y / 2));
      } else if(point.x > this.currentActiveView.getWidth() - x && point.y > y && point.y < this.currentActiveView.getHeight() - y) {
         this.highlightVO.setX((float)(point.x - x / 2));
         this.highlightVO.setY((float)point.y);
      } else if(point.x > x && point.y > this.currentActiveView.getHeight() - y && point.x < this.currentActiveView.getWidth() - x) {
         this.highlightVO.setX((float)point.x);
         this.highlightVO.setY((float)(point.y - y / 2));
      }

      // Stamps the creating user, mode "N" and action status "Y" on the highlight.
      this.highlightVO.setCreatedByUserVO(GlobalDataManager.getInstance().getUserVO());
      this.highlightVO.setMode("N");
      this.highlightVO.setActionTakenStatus("Y");
      // Converts view pixels to page units so the stored position matches the page at any zoom;
      // e.g. x 400 with scaleX 0.8 becomes 500.
      this.highlightVO.setX(this.highlightVO.getX() / this.scaleX);
      this.highlightVO.setY(this.highlightVO.getY() / this.scaleY);
      this.highlightVO.setDateTime(Utils.getDateTime());
      // The color resource holds the hex digits without a leading '#', so the prefix is added
      // here.
      this.highlightVO.setColor("#"+this.context.getResources().getString(R.string.highlight_color_1));
      return this.highlightVO;
   }

   /**
    * Refreshes the scale from the argument's first web view and attaches the icon to the side
    * whose page shows targetFolioId. scaleX and scaleY are taken from this container's first web
    * view, scale from the argument's. The left page is tried first; an occupied slot or missing
    * layout leaves the icon unattached, and the right side is checked only when the left page's
    * folio differs.
    */
   public void addPrintIconToPage(View printIcon, String targetFolioId, FixedEpubPageContainer fixedEpubPageContainer) {
      if(fixedEpubPageContainer.getmFirstEpubPageView().getHeight() > 0 && fixedEpubPageContainer.getmFirstEpubPageView().getWidth() > 0) {
         this.scaleX = (float)this.firstEpubPageView.getWidth() / (pageWidth * 1.0F);
         this.scaleY = (float)this.firstEpubPageView.getHeight() / (pageHeight * 1.0F);
         this.scale = Math.min((float)fixedEpubPageContainer.getmFirstEpubPageView().getWidth() / (pageWidth * 1.0F), (float)fixedEpubPageContainer.getmFirstEpubPageView().getHeight() / (pageHeight * 1.0F));
         GlobalDataManager.getInstance().setScale(this.scale);
      }

      // Published even when the size check above failed, in which case the previous values (0
      // before any measurement) are sent.
      ScaleManager.getInstance().setScaleX(this.scaleX);
      ScaleManager.getInstance().setScaleY(this.scaleY);
      ScaleManager.getInstance().setScale(this.scale);
      // Page top comes from the argument's first web view, in its parent's coordinates.
      ScaleManager.getInstance().setPageTop(fixedEpubPageContainer.getmFirstEpubPageView().getTop());
      if(fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO() != null && fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(targetFolioId)) {
         if(fixedEpubPageContainer.leftPrintIconView == null && fixedEpubPageContainer.leftPrintLayout != null) {
            fixedEpubPageContainer.leftPrintLayout.addView(printIcon);
            fixedEpubPageContainer.leftPrintIconView = (PrintPageIconView)printIcon;
         }
      } else if(fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO() != null && fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(targetFolioId) && fixedEpubPageContainer.rightPrintIconView == null && fixedEpubPageContainer.rightPrintLayout != null) {
         fixedEpubPageContainer.rightPrintLayout.addView(printIcon);
         fixedEpubPageContainer.rightPrintIconView = (PrintPageIconView)printIcon;
      }

   }

   /**
    * Builds an ACTION_DOWN event (action 0) at this view's on-screen position and passes it to the
    * base class's handleTouch; the coordinates are screen coordinates, not view-local ones.
    */
   public void dispatchTouchAtOrigin() {
      int[] screenLocation = new int[2];
      this.getLocationOnScreen(screenLocation);
      super.handleTouch(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, (float)screenLocation[0], (float)screenLocation[1], 0));
   }

   public com.rentalio.customui.datamodel.HighlightVO buildHighlight(Point point) {
      return this.buildHighlightAt(point);
   }

   public boolean isPointWithinPage(Point point) {
      return this.isPointInPage(point);
   }

   /**
    * Re-renders highlights in whichever of the two given web views shows currentFolioId, using the
    * parameter rather than the field; the left view wins when both match, and folioId is only
    * passed on to renderHighlightsOn.
    */
   public void refreshMatchingWebView(String folioId,String currentFolioId,FixedEpubWebView mEpubWebViewLeft,FixedEpubWebView mEpubWebViewRight){
      if (mEpubWebViewLeft != null && mEpubWebViewLeft.getCurrentpageVO()!=null && mEpubWebViewLeft.getCurrentpageVO().getFolioID().equals(currentFolioId)) {
         mEpubWebViewLeft.renderHighlightsOn(folioId, mEpubWebViewLeft.getEngine());
      } else if (mEpubWebViewRight != null && mEpubWebViewRight.getCurrentpageVO()!=null && mEpubWebViewRight.getCurrentpageVO().getFolioID().equals(currentFolioId)) {
         mEpubWebViewRight.renderHighlightsOn(folioId, mEpubWebViewRight.getEngine());
      }
   }

   /**
    * Matches folioId against the argument's two pages, reloads that page's strokes from SDKManager
    * into this container's holder, and asks the argument's pen view to redraw. The holder is
    * refreshed only if it already exists; otherwise only the redraw happens.
    */
   public synchronized void refreshPenMarkers(FixedEpubPageContainer fixedEpubPageContainerNew,String folioId){
      if (fixedEpubPageContainerNew != null) {
         if(fixedEpubPageContainerNew.firstEpubPageView.getCurrentpageVO().getFolioID().equals(folioId)){
            if(this.firstPagePenVO != null) {
               this.firstPagePenVO.setPenColl(SDKManager.getInstance().getAllPenMarkerVO(folioId));
            }
            // A pending clear-all flag is consumed by whichever page matches first.
            if(SDKManager.getInstance().isClearAllClicked()){
               SDKManager.getInstance().setClearAllClicked(false);
            }
            fixedEpubPageContainerNew.firstPagePenView.postInvalidate();
         }else if(fixedEpubPageContainerNew.secondEpubPageView.getCurrentpageVO().getFolioID().equals(folioId)) {
            if(this.secondPagePenVO != null) {
               this.secondPagePenVO.setPenColl(SDKManager.getInstance().getAllPenMarkerVO(folioId));
            }
            if(SDKManager.getInstance().isClearAllClicked()){
               SDKManager.getInstance().setClearAllClicked(false);
            }
            fixedEpubPageContainerNew.secondPagePenView.postInvalidate();

         }

      }

   }

   /**
    * Gives the matching page's overlay the current ScaleManager scale, then reloads its overlay
    * content for the folio; the left page is checked first and a missing overlay skips the reload.
    */
   public void refreshPageOverlay(FixedEpubPageContainer fixedEpubPageContainer, String targetFolioId) {
      if (fixedEpubPageContainer.firstEpubPageView.getCurrentpageVO().getFolioID().equals(targetFolioId)){
         if(fixedEpubPageContainer.firstPageOverlay != null) {
            int pageWidth = this.context.getResources().getConfiguration().orientation == 2 && !Utils.isDeviceTypeMobile(this.context)?fixedEpubPageContainer.getWidth() / 2:fixedEpubPageContainer.getWidth();
            fixedEpubPageContainer.firstPageOverlay.setScale(ScaleManager.getInstance().getScale());
            fixedEpubPageContainer.firstPageOverlay.loadOverlay(targetFolioId, false, fixedEpubPageContainer.firstPageOverlay);
         }
      }else if (fixedEpubPageContainer.secondEpubPageView.getCurrentpageVO().getFolioID().equals(targetFolioId)){
         if(fixedEpubPageContainer.secondPageOverlay != null) {
            int pageWidth = this.context.getResources().getConfiguration().orientation == 2 && !Utils.isDeviceTypeMobile(this.context)?fixedEpubPageContainer.getWidth() / 2:fixedEpubPageContainer.getWidth();
            fixedEpubPageContainer.secondPageOverlay.setScale(ScaleManager.getInstance().getScale());
            fixedEpubPageContainer.secondPageOverlay.loadOverlay(targetFolioId, false, fixedEpubPageContainer.secondPageOverlay);
         }
      }

   }

   /**
    * Relays a selected highlight to the outer listener.
    */
   @Override
   public void onHighlightSelected(HighlightVO hightlightObj) {
   listener.onHighlightSelected(hightlightObj);
   }

   /**
    * Passes page metrics through unchanged.
    */
   @Override
   public void onPageMetricsChanged(String folioID, float mNScale, float mX_POS, float mScaleX, float mScaleY, float mY_POS, float mY_2_POS) {
      listener.onPageMetricsChanged(folioID, mNScale, mX_POS, mScaleX, mScaleY, mY_POS, mY_2_POS);

   }

   /**
    * Relays a finished page load to the outer listener.
    */
   @Override
   public void onPageLoaded(IPage selectedPage, WebView webview) {
      if(listener != null){
         listener.onPageLoaded(selectedPage,webview);
      }

   }

   /**
    * Relays the highlight's placed size and position.
    */
   @Override
   public void onHighlightPositioned(HighlightVO mHighlightObj, float width, float height, float xPos, float yPos) {
      if(listener != null){
         listener.onHighlightPositioned(mHighlightObj,width,height,xPos,yPos);
      }

   }


   /**
    * Left-page pen layer: draws the strokes in firstPagePenVO and, in pen mode, turns touches into
    * new strokes or into selections for deletion.
    */
   public class FirstPagePenView extends View{

      public FirstPagePenView(Context context, String folioId) {
         super(context);
      }

      /**
       * Each stroke is kept in page units and mapped to view pixels with a scale matrix; stroke
       * width is not scaled. Strokes in mode "D" are skipped.
       */
      @Override
      protected  synchronized void onDraw(Canvas canvas) {
         if(canvas != null) {
            if(firstPagePenVO != null && firstPagePenVO.getPenColl() != null) {
               for (int i = 0; i < firstPagePenVO.getPenColl().size(); i++) {
                  PentoolVO pVo = (PentoolVO) firstPagePenVO.getPenColl().get(i);
                  if(!"D".equals(pVo.getMode())) {
                     Path path = pVo.arrayToPath(pVo.getPointarray());
                     Path pathTemp = new Path();
                     // E.g. a stored point (500, 1000) with scaleX 0.8 and scaleY 0.9 is drawn at
                     // (400, 900).
                     Matrix matrix = new Matrix();
                     matrix.setScale(scaleX, scaleY);
                     pathTemp.addPath(path, matrix);
                     RectF rect = new RectF();
                     pathTemp.computeBounds(rect, true);
                     Paint paint = new Paint();
                     paint.setStyle(Paint.Style.STROKE);
                     paint.setStrokeJoin(Paint.Join.ROUND);
                     paint.setStrokeCap(Paint.Cap.ROUND);
                     paint.setAntiAlias(true);
                     paint.setDither(true);
                     paint.setStrokeWidth((float) pVo.getThickness());
                     try {
                        // Colors are accepted with or without a leading '#'; a value
                        // Color.parseColor rejects falls back to the constant default color.
                        if (pVo.getColor().contains("#")) {
                           paint.setColor(Color.parseColor(pVo.getColor()));
                        } else {
                           paint.setColor(Color.parseColor("#" + pVo.getColor()));
                        }
                     } catch (Exception ex) {
                        paint.setColor(Color.parseColor("#" + "010002"));
                     }
                     canvas.drawPath(pathTemp, paint);
                  }
               }
            }
         }
      }

      /**
       * Marks the left page as active and clears GlobalDataManager's second-page flag before any
       * mode check, so even touches that are not consumed move the active page. Returning false in
       * navigation or sticky-note mode lets the touch go to views below; only pen mode consumes
       * it.
       */
      @Override
      public boolean onTouchEvent(MotionEvent event) {

         currentActiveView = firstEpubPageView;
         GlobalDataManager.getInstance().setSecondwebview(false);
         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.NAVIGATION){
            return false;
         }

         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.STICKYNOTE){
            Math.abs(Math.round(event.getY() - firstEpubPageView.getTop()));
            // Closes the sticky note overlay at the touch's view coordinates; the pen-mode check
            // below then returns false.
            GlobalDataManager.getInstance().closeStickyNoteOverLay((int) event.getX(), (int) event.getY());
         }

         if (GlobalDataManager.getInstance().getCurrMode() != PlayerState.PEN_ENABLE) {
            return false;
         }
         Point point = new Point();
         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                  getParent().requestDisallowInterceptTouchEvent(true);   // the stroke draws, it does not turn the page
                  // Color and size are read once per stroke, so a change made mid-stroke applies
                  // from the next stroke.
                  setColor(GlobalDataManager.getInstance().getPenColor());
                  setSize(GlobalDataManager.getInstance().getPenSize());
                  // Outside delete mode a touch-down starts a stroke; in delete mode it selects
                  // the stroke under the finger.
                  if(!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                     currentPen = new PentoolVO();
                     if (currentPen.getPenColl() == null) {
                        currentPen.setPenColl(new ArrayList());
                     }
                     // In review mode new strokes are marked submitted at creation.
                     if (GlobalDataManager.getInstance().isReviewMode()) {
                        currentPen.setIsSubmitted(true);
                     } else {
                        currentPen.setIsSubmitted(false);
                     }
                     currentPen.setCreatedbyME(true);
                     // Stored in page units by dividing by the scale; e.g. a touch at x 400 with
                     // scaleX 0.8 is stored as 500.
                     point.set((int)(event.getX() / scaleX), (int)(event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);
                     // The left page's folio tags the stroke and is passed to the first web view
                     // as its current folio.
                     currentFolioId = pageVOs[0].getFolioID();
                     firstEpubPageView.setCurrentFolioId(currentFolioId);
                     currentPen.setColor(penColor);
                     currentPen.setThickness(penThickness);
                     currentPen.setPageId("" + pageVOs[0].getFolioID());
                     currentPen.setFolioID(pageVOs[0].getFolioID());
                     // The stroke's own pen collection gets the stroke itself as a member.
                     currentPen.getPenColl().add(currentPen);

                     // The holder is created on demand and the stroke appended right away, so
                     // onDraw shows it while it is still being drawn.
                     if (firstPagePenVO == null) {
                        firstPagePenVO = new PentoolVO();
                        firstPagePenVO.setPenColl(new ArrayList());
                     }

                     if (firstPagePenVO.getPenColl() == null) {
                        firstPagePenVO.setPenColl(new ArrayList());
                     }

                     firstPagePenVO.getPenColl().add(currentPen);
                  } else {
                     // In delete mode the global selection list is set from this page's stroke
                     // list before the loop below walks it.
                     if (firstPagePenVO != null && firstPagePenVO.getPenColl() != null && GlobalDataManager.getInstance().isInPenDeleteMode()) {
                        GlobalDataManager.getInstance().setSelectedPenPathVos(firstPagePenVO.getPenColl());
                     }
                     // Hit testing uses each stroke's bounding box in page units, not the line
                     // itself, and the first hit ends the loop.
                     for (int i = 0; i < GlobalDataManager.getInstance().getSelectedPenPathVos().size(); i++) {
                        PentoolVO pVo = (PentoolVO) GlobalDataManager.getInstance().getSelectedPenPathVos().get(i);
                        // In review mode a hit toggles the stroke in or out of the selection, and
                        // only while the current stroke's folio equals currentFolioId.
                        if (GlobalDataManager.getInstance().isReviewMode()) {
                           if (currentPen.getFolioID().equals(currentFolioId)) {
                              Path path = pVo.arrayToPath(pVo.getPointarray());
                              RectF rect = new RectF();
                              Point point1 = new Point((int) (event.getX() / scaleX), (int)(event.getY() / scaleY));
                              path.computeBounds(rect, true);
                              if (rect.contains(point1.x, point1.y)) {
                                 if (!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(pVo)) {
                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                 } else {
                                    GlobalDataManager.getInstance().getSelectedPenPathVos().remove(pVo);
                                 }
                                 break;
                              }
                           }
                        } else {
                           try {
                              // Outside review mode only the user's own strokes that have a mode
                              // and are not marked "D" can be picked.
                              if (pVo != null && pVo.getMode() != null && !pVo.getMode().equals("D") && pVo.isCreatedbyME()) {
                                 Path path = pVo.arrayToPath(pVo.getPointarray());
                                 RectF rect = new RectF();
                                 Point point1 = new Point((int) (event.getX() / scaleX), (int)(event.getY() / scaleY));
                                 path.computeBounds(rect, true);
                                 if (rect.contains(point1.x, point1.y)) {
                                    boolean submitted = pVo.isSubmitted();
                                    boolean isclassAssociated = GlobalDataManager.getInstance().isClassAssociated();
                                    // A submitted stroke on a class-associated account shows an
                                    // error toast and is not selected; otherwise it is selected.
                                    // Unsubmitted strokes are selected, and also broadcast when
                                    // the pentool_delete_automatically resource is true.
                                    if (submitted) {
                                       if (isclassAssociated) {
                                          ToastHelper.show(new View(context), 0, context, "", context.getString(R.string.submitted_pentool_error), null);
                                       } else {
                                          GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                       }
                                    } else if (context.getResources().getBoolean(R.bool.pentool_delete_automatically)) {
                                       GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                       GlobalDataManager.getInstance().broadcastPenSelectedListner(pVo);
                                    } else {
                                       GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                    }
                                    break;
                                 }
                              }
                           } catch (Exception ex) {
                              ex.printStackTrace();
                           }
                        }
                     }
                     postInvalidate();
                  }
                  break;
               // Each move adds one point in page units and redraws; in delete mode moves are
               // ignored.
               case MotionEvent.ACTION_MOVE:
                  if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                     point = new Point();
                     point.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);
                     postInvalidate();
                  }
                  break;

               // The last point is added and the bounding-box area stored as the stroke's area,
               // e.g. a 100 by 20 box gives 2000. Only strokes with more than 4 points are
               // broadcast: down, three moves and up make 5 and are sent, while down, two moves
               // and up make 4 and stay local.
               case MotionEvent.ACTION_UP:
                  if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                     point = new Point();
                     point.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);

                     Path path = currentPen.arrayToPath(currentPen.getPointarray());
                     RectF rect = new RectF();
                     path.computeBounds(rect, true);
                     currentPen.setPentoolPathArea(rect.width() * rect.height());
                     if (currentPen != null && currentPen.getPointarray().size() > 4) {
                        broadcastCurrentPen();
                     }
                     postInvalidate();
                  }
                  break;
            }
         }

         // Consuming the whole gesture in pen mode keeps the following move and up events coming
         // to this view.
         return true;
      }

      @Override
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         super.onSizeChanged(w, h, oldw, oldh);
      }
   }

   /**
    * Right-page pen layer, the same as the left one apart from these points: on mobile it ignores
    * touches, a stroke takes a folio only when there is a second page, hits return at once, move
    * and up re-add the stroke if missing, and it redraws after every handled move or up.
    */
   public class SecondPagePenView extends View{

      public SecondPagePenView(Context context, String folioId) {
         super(context);
      }

      @Override
      protected  synchronized void onDraw(Canvas canvas) {
         if(canvas != null) {
            if(secondPagePenVO != null && secondPagePenVO.getPenColl() != null) {
               for (int i = 0; i < secondPagePenVO.getPenColl().size(); i++) {
                  PentoolVO pVo = (PentoolVO) secondPagePenVO.getPenColl().get(i);
                  if(!"D".equals(pVo.getMode())) {
                     Path path = pVo.arrayToPath(pVo.getPointarray());
                     Path pathTemp = new Path();
                     Matrix matrix = new Matrix();
                     matrix.setScale(scaleX, scaleY);
                     pathTemp.addPath(path, matrix);
                     RectF rect = new RectF();
                     pathTemp.computeBounds(rect, true);
                     Paint paint = new Paint();
                     paint.setStyle(Paint.Style.STROKE);
                     paint.setStrokeJoin(Paint.Join.ROUND);
                     paint.setStrokeCap(Paint.Cap.ROUND);
                     paint.setAntiAlias(true);
                     paint.setDither(true);
                     paint.setStrokeWidth((float) pVo.getThickness());
                     try {
                        if (pVo.getColor().contains("#")) {
                           paint.setColor(Color.parseColor(pVo.getColor()));
                        } else {
                           paint.setColor(Color.parseColor("#" + pVo.getColor()));
                        }
                     } catch (Exception ex) {
                        paint.setColor(Color.parseColor("#" + "010002"));
                     }
                     canvas.drawPath(pathTemp, paint);
                  }
               }
            }
         }
      }

      @Override
      public boolean onTouchEvent(MotionEvent event) {
         // Marks the right page as active and sets the second-page flag before the mode checks, as
         // the left view does.
         currentActiveView = secondEpubPageView;
         GlobalDataManager.getInstance().setSecondwebview(true);

         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.NAVIGATION){
            return false;
         }
         // On mobile this view passes every touch on, so pen input there reaches only the left
         // page's view.
         if (Utils.isDeviceTypeMobile(context)){
            return false;
         }
         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.STICKYNOTE){
            // The note y is measured from the first web view's top, rounded and made non-negative;
            // x is passed unchanged.
            int y = Math.abs(Math.round(event.getY() - firstEpubPageView.getTop()));
            GlobalDataManager.getInstance().closeStickyNoteOverLay(event.getX(), y);
         }
         if (GlobalDataManager.getInstance().getCurrMode() != PlayerState.PEN_ENABLE) {
            return false;
         }
         Point point = new Point();
         if (GlobalDataManager.getInstance().getCurrMode() == PlayerState.PEN_ENABLE) {
            switch (event.getAction()) {
               case MotionEvent.ACTION_DOWN:
                  getParent().requestDisallowInterceptTouchEvent(true);   // the stroke draws, it does not turn the page
                  setColor(GlobalDataManager.getInstance().getPenColor());
                  setSize(GlobalDataManager.getInstance().getPenSize());
                  if(!GlobalDataManager.getInstance().isInPenDeleteMode()){
                     currentPen = new PentoolVO();
                     if (currentPen.getPenColl() == null){
                        currentPen.setPenColl(new ArrayList());
                     }
                     if(GlobalDataManager.getInstance().isReviewMode()) {
                        currentPen.setIsSubmitted(true);
                     } else {
                        currentPen.setIsSubmitted(false);
                     }
                     currentPen.setCreatedbyME(true);
                     point.set((int)(event.getX() / scaleX), (int)(event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);
                     // With a single page (pageVOs length 1) the stroke gets no folio, color or
                     // thickness and is not put into its own collection, though it is still added
                     // to the right page's holder. The right page's folio is passed to the first
                     // web view.
                     if (pageVOs.length > 1) {
                        currentFolioId = pageVOs[1].getFolioID();
                        firstEpubPageView.setCurrentFolioId(currentFolioId);
                        currentPen.setColor(penColor);
                        currentPen.setThickness(penThickness);
                        currentPen.setPageId(""+pageVOs[1].getFolioID());
                        currentPen.setFolioID(pageVOs[1].getFolioID());
                        currentPen.getPenColl().add(currentPen);
                     }

                     if(secondPagePenVO == null) {
                        secondPagePenVO = new PentoolVO();
                        secondPagePenVO.setPenColl(new ArrayList());
                     }
                     if(secondPagePenVO.getPenColl() == null) {
                        secondPagePenVO.setPenColl(new ArrayList());
                     }
                     secondPagePenVO.getPenColl().add(currentPen);
                  } else {
                     if (secondPagePenVO!=null && secondPagePenVO.getPenColl() != null && GlobalDataManager.getInstance().isInPenDeleteMode()){
                        GlobalDataManager.getInstance().setSelectedPenPathVos(secondPagePenVO.getPenColl());
                     }
                     // Hit testing again uses bounding boxes in page units; unlike the left view,
                     // the first hit returns from onTouchEvent directly.
                     for(int i = 0; i < GlobalDataManager.getInstance().getSelectedPenPathVos().size(); ++i) {
                        PentoolVO pVo = (PentoolVO)GlobalDataManager.getInstance().getSelectedPenPathVos().get(i);
                        if (GlobalDataManager.getInstance().isReviewMode()) {
                           if (currentPen.getFolioID().equals(currentFolioId)) {
                              Path path = pVo.arrayToPath(pVo.getPointarray());
                              RectF rect = new RectF();
                              Point pf = new Point((int) (event.getX() / scaleX), (int)(event.getY() / scaleY));
                              path.computeBounds(rect, true);
                              if (rect.contains(pf.x, pf.y)) {
                                 if(!GlobalDataManager.getInstance().getSelectedPenPathVos().contains(pVo)) {
                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                 } else {
                                    GlobalDataManager.getInstance().getSelectedPenPathVos().remove(pVo);
                                 }
                                 return true;
                              }
                           }
                        } else {
                           // Strokes with no mode, marked "D", or not the user's own are skipped.
                           if(pVo == null || pVo.getMode() == null || pVo.getMode().equals("D") || !pVo.isCreatedbyME()) {
                              continue;
                           }
                           Path path = pVo.arrayToPath(pVo.getPointarray());
                           RectF rect = new RectF();
                           point.set((int) (event.getX() / scaleX), (int)(event.getY() / scaleY));
                           path.computeBounds(rect, true);
                           if (rect.contains(point.x, point.y)) {
                              boolean isSubmitted = pVo.isSubmitted();
                              boolean isclassAssociated = GlobalDataManager.getInstance().isClassAssociated();
                              if (isSubmitted) {
                                 if(isclassAssociated) {
                                    ToastHelper.show(new View(context), 0, context, "", context.getString(R.string.submitted_pentool_error), null);
                                 } else {
                                    GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                 }
                              } else if (context.getResources().getBoolean(R.bool.pentool_delete_automatically)) {
                                 GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                                 GlobalDataManager.getInstance().broadcastPenSelectedListner(pVo);
                              } else {
                                 GlobalDataManager.getInstance().getSelectedPenPathVos().add(pVo);
                              }
                              return true;
                           }
                        }
                     }
                  }
                  // Down events return here, skipping the final postInvalidate below.
                  return true;
               case MotionEvent.ACTION_MOVE:
                  if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                     point = new Point();
                     point.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);
                     // Adds the stroke back if the holder's list no longer contains it, e.g. after
                     // setPentoolDataSecondPage replaced the list mid-stroke.
                     if (!secondPagePenVO.getPenColl().contains(currentPen)) {
                        secondPagePenVO.getPenColl().add(currentPen);
                     }
                  }
                  break;

               case MotionEvent.ACTION_UP:
                  if (!GlobalDataManager.getInstance().isInPenDeleteMode()) {
                     point = new Point();
                     point.set((int) (event.getX() / scaleX), (int) (event.getY() / scaleY));
                     currentPen.addPointsToPointArray(point);
                     if (!secondPagePenVO.getPenColl().contains(currentPen)) {
                        secondPagePenVO.getPenColl().add(currentPen);
                     }
                     // Redraw is requested before the area is computed; the broadcast rule of more
                     // than 4 points matches the left page.
                     postInvalidate();

                     Path path = currentPen.arrayToPath(currentPen.getPointarray());
                     RectF rect = new RectF();
                     path.computeBounds(rect, true);
                     currentPen.setPentoolPathArea(rect.width() * rect.height());
                     if (currentPen != null && currentPen.getPointarray().size() > 4) {
                        broadcastCurrentPen();
                     }
                  }
                  break;
            }
         }

         // Reached after move and up events, so each of them redraws the layer.
         postInvalidate();
         return true;
      }

      @Override
      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         super.onSizeChanged(w, h, oldw, oldh);
      }
   }

   /**
    * Same steps as addPrintIconToPage, with bookmark slots instead of print slots: scale is
    * refreshed and published, then the view goes into the empty slot of the side showing
    * targetFolioId, left side first.
    */
   public void addBookmarkToPage(View bookmarkView, String targetFolioId, FixedEpubPageContainer fixedEpubPageContainer) {
      if(fixedEpubPageContainer.getmFirstEpubPageView().getHeight() > 0 && fixedEpubPageContainer.getmFirstEpubPageView().getWidth() > 0) {
         this.scaleX = (float)this.firstEpubPageView.getWidth() / (pageWidth * 1.0F);
         this.scaleY = (float)this.firstEpubPageView.getHeight() / (pageHeight * 1.0F);
         this.scale = Math.min((float)fixedEpubPageContainer.getmFirstEpubPageView().getWidth() / (pageWidth * 1.0F), (float)fixedEpubPageContainer.getmFirstEpubPageView().getHeight() / (pageHeight * 1.0F));
         GlobalDataManager.getInstance().setScale(this.scale);
      }

      ScaleManager.getInstance().setScaleX(this.scaleX);
      ScaleManager.getInstance().setScaleY(this.scaleY);
      ScaleManager.getInstance().setScale(this.scale);
      ScaleManager.getInstance().setPageTop(fixedEpubPageContainer.getmFirstEpubPageView().getTop());
      if(fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO() != null && fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(targetFolioId)) {
         if(fixedEpubPageContainer.leftBookmarkView == null && fixedEpubPageContainer.leftBookmarkLayout != null) {
            fixedEpubPageContainer.leftBookmarkLayout.addView(bookmarkView);
            fixedEpubPageContainer.leftBookmarkView = (BookMarkView)bookmarkView;
         }
      } else if(fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO() != null && fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(targetFolioId) && fixedEpubPageContainer.rightBookmarkView == null && fixedEpubPageContainer.rightBookmarkLayout != null) {
         fixedEpubPageContainer.rightBookmarkLayout.addView(bookmarkView);
         fixedEpubPageContainer.rightBookmarkView = (BookMarkView)bookmarkView;
      }

   }
   public FixedEpubWebView getmFirstEpubPageView() {
      return this.firstEpubPageView;
   }

   /**
    * Tests the point shifted right and down by the icon size against the active view's bounds, so
    * only the right and bottom margins can fail. Rect.contains excludes the right and bottom
    * edges. With a 1000x800 view and icon size 40, (950, 100) tests (990, 140) and passes; (970,
    * 100) tests (1010, 140) and fails.
    */
   public boolean isPointInPage(Point point) {
      int x = point.x;
      int y = point.y;
      float density = (float)this.context.getResources().getDisplayMetrics().densityDpi;
      float screenWidth = 1.0F * density;
      int width = this.context.getResources().getInteger(R.integer.note_highlight_ic_size);
      // Despite the name, this equals the full icon size, computed the same way as in
      // buildHighlightAt.
      int halfIconSizeX = (int)(((float)width * screenWidth) / (1.0F * (float)PlayerUIConstants.BASE_DPI));
      int halfIconSizeY = (int)(((float)this.context.getResources().getInteger(R.integer.note_highlight_ic_size) * screenWidth) / (1.0F * (float)PlayerUIConstants.BASE_DPI));
      Rect webViewRect = new Rect(0, 0, this.currentActiveView.getWidth(), this.currentActiveView.getHeight());
      boolean isPointInPage = webViewRect.contains(x + halfIconSizeX, y + halfIconSizeY);
      return isPointInPage;
   }

   public BookMarkView getLeftBookmark() {
      return this.leftBookmarkView;
   }

   public int getPagePosition() {
      return this.pagePosition;
   }

   public BookMarkView getRightBookmark() {
      return this.rightBookmarkView;
   }

   /**
    * Adding the pen view after the overlay puts it on top of the frame's earlier children, so it
    * gets touches first.
    */
   public void addFirstPagePenView(String targetFolioId, FrameLayout firstPageContainer) {
      FirstPagePenView pageView = this.firstPagePenView = new FirstPagePenView(this.context, targetFolioId);
      firstPageContainer.addView(pageView);
   }

   public void addSecondPagePenView(String targetFolioId, FrameLayout secondPageContainer) {
      SecondPagePenView pageView = this.secondPagePenView = new SecondPagePenView(this.context, targetFolioId);
      secondPageContainer.addView(pageView);
   }

   /**
    * Inflates the layout for the device and orientation: mobile landscape, other mobile, tablet
    * portrait, tablet landscape, and fixedlay_webview for a tablet in any other orientation. It
    * then wires the web views, builds each page frame and spinner, adds the tree and starts
    * loading. Inflation uses attachToRoot false, and the view is added only near the end.
    */
   private void setupPageViews(ViewGroup parent, ArrayList arrayList, PageInfo[] pageArray, int position) {
      View inflatedView = null;

      if (this.context.getResources().getConfiguration().orientation
              == Configuration.ORIENTATION_LANDSCAPE && Utils.isDeviceTypeMobile(this.context)){
         inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.landscape_webview, parent, false);
      } else if( Utils.isDeviceTypeMobile(this.context)) {
         inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_webview, parent, false);
      } else if (!Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){

         inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_webview_tab, parent, false);
      } else if (this.context.getResources().getConfiguration().orientation
              == Configuration.ORIENTATION_LANDSCAPE && !Utils.isDeviceTypeMobile(this.context)) {

         inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fixedlay_webview_landscape, parent, false);
      } else {
         inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fixedlay_webview, parent, false);
      }


      LinearLayout parentLayout = (LinearLayout) inflatedView.findViewById(R.id.main_container);
      // Reports every touch on the page area to the outer listener, but returns false so normal
      // touch handling continues.
      parentLayout.setOnTouchListener(new View.OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            if (listener != null){
               listener.onPageTouched();
            }
            return false;
         }
      });


      FixedEpubWebView firstWebView = (FixedEpubWebView) inflatedView.findViewById(R.id.firstEpubWebView);
      // WebView's debugging switch is static and applies to the whole process; it follows the
      // app's debuggable flag, so the second call only repeats the first.
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
         FixedEpubWebView.setWebContentsDebuggingEnabled(isDebuggableBuild());
      }

      // Web view events come to this container, which relays them outward.
      firstWebView.setListener(this);
      this.firstEpubPageView = firstWebView;

      FixedEpubWebView secondWebView = (FixedEpubWebView) inflatedView.findViewById(R.id.secondEpubWebView);
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
         FixedEpubWebView.setWebContentsDebuggingEnabled(isDebuggableBuild());
      }

      secondWebView.setListener(this);
      this.secondEpubPageView = secondWebView;

      this.leftBookmarkLayout = (LinearLayout) inflatedView.findViewById(R.id.leftbookmarklayout);
      this.rightBookmarkLayout = (LinearLayout) inflatedView.findViewById(R.id.rightbookmarklayout);
      this.leftPrintLayout = (LinearLayout) inflatedView.findViewById(R.id.leftprintlayout);
      this.rightPrintLayout = (LinearLayout) inflatedView.findViewById(R.id.rightprintlayout);
      this.firstPageContainer = (FrameLayout) inflatedView.findViewById(R.id.firstpage);
      // Each page frame stacks the overlay and then the pen view over the web view.
      this.firstPageOverlay = new PageOverlayView(this.context);
      this.firstPageOverlay.setPenToolManager(new PenToolManager(this.context));
      this.firstPageContainer.addView(this.firstPageOverlay);
      this.addFirstPagePenView("", this.firstPageContainer);   // above the overlay: it takes the finger in pen mode
      // 0 is View.VISIBLE.
      this.firstPageContainer.setVisibility(0);
      this.secondPageContainer = (FrameLayout) inflatedView.findViewById(R.id.secondPage);
      this.secondPageOverlay = new PageOverlayView(this.context);
      this.secondPageOverlay.setPenToolManager(new PenToolManager(this.context));
      this.secondPageContainer.addView(this.secondPageOverlay);
      this.addSecondPagePenView("", this.secondPageContainer);   // above the overlay: it takes the finger in pen mode
      this.secondPageContainer.setVisibility(0);
      // Web views start INVISIBLE (4), which keeps their layout size while hidden and leaves the
      // spinner as the visible content.
      this.firstEpubPageView.setVisibility(4);
      this.secondEpubPageView.setVisibility(4);
      // On tablet landscape the right page gets its own spinner: a ProgressBar centered in a
      // RelativeLayout (rule 13 is CENTER_IN_PARENT) inside a transparent, full-frame ScrollView
      // (gravity 17 is center). The web view receives both views so it can manage them.
      if (!Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
         ScrollView progressScrollView2 = new ScrollView(this.context);
         FrameLayout.LayoutParams scrollViewLyParams2 = new FrameLayout.LayoutParams(-1, -1, 17);
         progressScrollView2.setLayoutParams(scrollViewLyParams2);
         progressScrollView2.setFillViewport(true);
         progressScrollView2.setBackgroundColor(Color.TRANSPARENT);
         ProgressBar mProgressBar2 = new ProgressBar(this.context, (AttributeSet)null, 16842873);
         LinearLayout.LayoutParams progressBarLyParam = new LinearLayout.LayoutParams(-2, -2);
         mProgressBar2.setLayoutParams(progressBarLyParam);
         mProgressBar2.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
         RelativeLayout rl2 = new RelativeLayout(this.context);
         RelativeLayout.LayoutParams lparamprogress2 = new RelativeLayout.LayoutParams(-2, -2);
         lparamprogress2.addRule(13);
         rl2.addView(mProgressBar2, lparamprogress2);
         progressScrollView2.addView(rl2);
         this.secondEpubPageView.setmProgressBar(mProgressBar2);
         this.secondEpubPageView.setProgressScrollView(progressScrollView2);
         this.secondPageContainer.addView(progressScrollView2);
      }


      // The first page's spinner is built the same way in every branch below, which differ only in
      // how the second frame and web view are set.
      if (!Utils.isDeviceTypeMobile(context) && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
         ScrollView progressScrollView2 = new ScrollView(this.context);
         FrameLayout.LayoutParams scrollViewLyParams2 = new FrameLayout.LayoutParams(-1, -1, 17);
         progressScrollView2.setLayoutParams(scrollViewLyParams2);
         progressScrollView2.setFillViewport(true);
         progressScrollView2.setBackgroundColor(Color.TRANSPARENT);
         ProgressBar mProgressBar2 = new ProgressBar(this.context, (AttributeSet)null, 16842873);
         LinearLayout.LayoutParams progressBarLyParam2 = new LinearLayout.LayoutParams(-2, -2);
         mProgressBar2.setLayoutParams(progressBarLyParam2);
         mProgressBar2.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
         RelativeLayout rl4 = new RelativeLayout(this.context);
         RelativeLayout.LayoutParams lparamprogress = new RelativeLayout.LayoutParams(-2, -2);
         lparamprogress.addRule(13);
         rl4.addView(mProgressBar2, lparamprogress);
         progressScrollView2.addView(rl4);
         this.firstEpubPageView.setmProgressBar(mProgressBar2);
         this.firstEpubPageView.setProgressScrollView(progressScrollView2);
         this.firstPageContainer.addView(progressScrollView2);
         mProgressBar2.setVisibility(0);
      }
      //Landscape mobile setup
      else if (this.context.getResources().getConfiguration().orientation
              == Configuration.ORIENTATION_LANDSCAPE && Utils.isDeviceTypeMobile(this.context)){
         ScrollView progressScrollView2 = new ScrollView(this.context);
         FrameLayout.LayoutParams scrollViewLyParams2 = new FrameLayout.LayoutParams(-1, -1, 17);
         progressScrollView2.setLayoutParams(scrollViewLyParams2);
         progressScrollView2.setFillViewport(true);
         progressScrollView2.setBackgroundColor(Color.TRANSPARENT);
         ProgressBar mProgressBar2 = new ProgressBar(this.context, (AttributeSet)null, 16842873);
         LinearLayout.LayoutParams progressBarLyParam = new LinearLayout.LayoutParams(-2, -2);
         mProgressBar2.setLayoutParams(progressBarLyParam);
         mProgressBar2.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
         RelativeLayout rl2 = new RelativeLayout(this.context);
         RelativeLayout.LayoutParams lparamprogress2 = new RelativeLayout.LayoutParams(-2, -2);
         lparamprogress2.addRule(13);
         rl2.addView(mProgressBar2, lparamprogress2);
         progressScrollView2.addView(rl2);
         this.firstEpubPageView.setmProgressBar(mProgressBar2);
         this.firstEpubPageView.setProgressScrollView(progressScrollView2);
         this.firstPageContainer.addView(progressScrollView2);
         this.secondPageContainer.setVisibility(View.VISIBLE);
         mProgressBar2.setVisibility(0);
         this.secondEpubPageView.setVisibility(4);
      }
      else{
         // Portrait and any other orientation: only the first page gets a spinner, and the second
         // web view stays hidden.
         ScrollView progressScrollView1 = new ScrollView(this.context);
         FrameLayout.LayoutParams scrollViewLyParams1 = new FrameLayout.LayoutParams(-1, -1, 17);
         progressScrollView1.setLayoutParams(scrollViewLyParams1);
         progressScrollView1.setFillViewport(true);
         progressScrollView1.setBackgroundColor(Color.TRANSPARENT);
         ProgressBar mProgressBar = new ProgressBar(this.context, (AttributeSet)null, 16842873);
         LinearLayout.LayoutParams progressBarLyParams1 = new LinearLayout.LayoutParams(-2, -2);
         mProgressBar.setLayoutParams(progressBarLyParams1);
         mProgressBar.getIndeterminateDrawable().setColorFilter(this.context.getResources().getColor(R.color.grey), PorterDuff.Mode.MULTIPLY);
         RelativeLayout rl1 = new RelativeLayout(this.context);
         RelativeLayout.LayoutParams lparamprogress = new RelativeLayout.LayoutParams(-2, -2);
         lparamprogress.addRule(13);
         rl1.addView(mProgressBar, lparamprogress);
         progressScrollView1.addView(rl1);
         this.firstEpubPageView.setmProgressBar(mProgressBar);
         this.firstEpubPageView.setProgressScrollView(progressScrollView1);
         this.firstPageContainer.addView(progressScrollView1);
         mProgressBar.setVisibility(0);
         if(Utils.isDeviceTypeMobile(this.context)) {
            this.secondPageContainer.setVisibility(View.VISIBLE);
         } else {
            this.secondPageContainer.setVisibility(View.VISIBLE);
         }

         this.secondEpubPageView.setVisibility(4);

      }

      // The tree is added before loading starts; startPageLoading changes the web views' layout
      // params, which exist from inflation.
      this.addView(inflatedView);
      this.startPageLoading(firstWebView, secondWebView, arrayList, pageArray, position);
      BookConfigHolder.getInstance().getBook().getBookID();
      DralanixSDKModel.getInstance().getUserID();
      // Tags use the pagePosition field, which the constructor has not set by this point, so a new
      // container tags its web views 0 and 1 on tablet landscape and 0 elsewhere.
      if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE &&
              !Utils.isDeviceTypeMobile(this.context)){
         this.firstEpubPageView.setTag(this.pagePosition);
         this.secondEpubPageView.setTag(this.pagePosition + 1);
      } else {
         this.firstEpubPageView.setTag(this.pagePosition);
      }
   }

   private boolean isDebuggableBuild() {
      // True when the application's debuggable flag is set.
      return (this.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
   }

   /**
    * Matches the bookmark's folio against the argument's pages but fills and shows this
    * container's bookmark views; the left side is tried first, and an empty slot shows nothing.
    */
   public void showBookmark(BookMarkVO bookmark, FixedEpubPageContainer fixedEpubPageContainer) {
      if(fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO() != null && this.leftBookmarkView != null && fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(bookmark.getFolioID())) {
         this.leftBookmarkView.setData(bookmark);
         this.leftBookmarkView.setVisibility(0);
      } else if(fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO() != null && this.rightBookmarkView != null && fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(bookmark.getFolioID())) {
         this.rightBookmarkView.setData(bookmark);
         this.rightBookmarkView.setVisibility(0);
      }

   }

   /**
    * Same matching as showBookmark, applied to this container's print icon views.
    */
   public void showPrintIcon(IPage page, FixedEpubPageContainer fixedEpubPageContainer) {
      if(fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO() != null && this.leftPrintIconView != null && fixedEpubPageContainer.getmFirstEpubPageView().getCurrentpageVO().getFolioID().equals(page.getFolioID())) {
         this.leftPrintIconView.setData(page);
         this.leftPrintIconView.setVisibility(0);
      } else if(fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO() != null && this.rightPrintIconView != null && fixedEpubPageContainer.getmSecondEpubPageView().getCurrentpageVO().getFolioID().equals(page.getFolioID())) {
         this.rightPrintIconView.setData(page);
         this.rightPrintIconView.setVisibility(0);
      }

   }

   /**
    * Appends the data set and replaces pageVOs, so the newest call decides which folios new
    * strokes and loads use.
    */
   public void addPageData(PageDataSet pageData, int position, PageInfo[] pageVOs, UserBookVO bookVO) {
      this.pageDataList.add(pageData);
      this.pageVOs = pageVOs;
   }

   /**
    * Always reads the first PageDataSet in the list, indexed by position. Tablet landscape loads
    * the spread's left and right pages into the two web views; phone landscape stretches the first
    * web view and loads a single page; other cases load a single page without layout changes.
    * Tasks run on the serial executor, so they run one at a time in start order.
    */
   public void startPageLoading(FixedEpubWebView mFirstEpubPageView, FixedEpubWebView mSecondEpubPageView, ArrayList totalPageData, PageInfo[] pageVOs, int position) {
      if(!Utils.isDeviceTypeMobile(this.context) && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
         // Any exception, such as a bad index or layout param cast, is printed and ends this
         // branch; if the left load fails to start, the right load is not attempted.
         try {
            FrameLayout.LayoutParams firstParams = (FrameLayout.LayoutParams)mFirstEpubPageView.getLayoutParams();
            // Height MATCH_PARENT (-1) and width WRAP_CONTENT, so each half is as wide as its
            // content.
            firstParams.height = -1;
            firstParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            mFirstEpubPageView.setLayoutParams(firstParams);
            FrameLayout.LayoutParams pWebViewFltParams2 = (FrameLayout.LayoutParams)mSecondEpubPageView.getLayoutParams();
            pWebViewFltParams2.height = -1;
            pWebViewFltParams2.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            mSecondEpubPageView.setLayoutParams(pWebViewFltParams2);
            if(((SpreadPage)((PageDataSet)totalPageData.get(0)).getSpreadPages().get(position)).getLeftPage() != null) {
               // The page entry is set before the task starts, so the web view knows its page when
               // the data arrives.
               mFirstEpubPageView.setCurrentPageVO(pageVOs[0]);
               this.pendingLoadTask =  new EpubPageLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new PageLoadRequest(this.context, this, mFirstEpubPageView, ((SpreadPage)((PageDataSet)totalPageData.get(0)).getSpreadPages().get(position)).getLeftPage(), 0.0F, 0.0F, ""));
            }

            if(((SpreadPage)((PageDataSet)totalPageData.get(0)).getSpreadPages().get(position)).getRightPage() != null) {
               mSecondEpubPageView.setCurrentPageVO(pageVOs[1]);
               this.pendingLoadTask = new EpubPageLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new PageLoadRequest(this.context, this, mSecondEpubPageView, ((SpreadPage)((PageDataSet)totalPageData.get(0)).getSpreadPages().get(position)).getRightPage(), 0.0F, 0.0F, ""));
            }
         } catch (Exception ex) {
            ex.printStackTrace();
         }
      } else {
         if(Utils.isDeviceTypeMobile(this.context) && this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            try {
               FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)mFirstEpubPageView.getLayoutParams();
               // Both dimensions MATCH_PARENT (-1), so the single page fills its frame.
               layoutParams.height = -1;
               layoutParams.width = -1;

               mFirstEpubPageView.setLayoutParams(layoutParams);
               if(((SinglePage)((PageDataSet)totalPageData.get(0)).getSinglePages().get(position)).getPage() != null) {
                  mFirstEpubPageView.setCurrentPageVO(pageVOs[0]);
                  this.pendingLoadTask = new EpubPageLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new PageLoadRequest(this.context, this, mFirstEpubPageView, ((SinglePage)((PageDataSet)totalPageData.get(0)).getSinglePages().get(position)).getPage(), 0.0F, 0.0F, ""));
               }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         } else {
            try {
                  if(((SinglePage)((PageDataSet)totalPageData.get(0)).getSinglePages().get(position)).getPage() != null) {
                     mFirstEpubPageView.setCurrentPageVO(pageVOs[0]);
                     this.pendingLoadTask =   new EpubPageLoader().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new PageLoadRequest(this.context, this, mFirstEpubPageView, ((SinglePage)((PageDataSet)totalPageData.get(0)).getSinglePages().get(position)).getPage(), 0.0F, 0.0F, ""));
                  }
            } catch (Exception ex) {
               ex.printStackTrace();
            }
         }
      }

   }

   @Override
   public void onPageDataReady(PageLoadRequest request) {

      String filename = com.rentalio.commons.utils.Utils.getBookFolderPathCompat("" + GlobalDataManager.getInstance().getLocalBookData().getBookID(), GlobalDataManager.getInstance().getLocalBookData().getBookISBN()) + "/";
      List filenameArray = Arrays.asList(request.getFilePath().replace(filename, "").split("/"));
      if(filenameArray.size() > 1) {
         SDKManager.getInstance().setLoadedFileMap((String) filenameArray.get(1), request.getPageData());
      }

      // The page data holds the markup and the base path, separated by "BASE_PATH"
      String webViewData = request.getPageData();
      // Overwrites the static page size shared by every container, so later scale computations
      // anywhere use the most recently loaded page.
      pageWidth = request.getPageWidth();
      pageHeight = request.getPageHeight();
      request.getWebView().loadDataWithBaseURL("file://" + webViewData.split("BASE_PATH")[1], webViewData.split("BASE_PATH")[0], "text/html", "UTF-8", null);
   }

     @Override
   public void onPageRendered(IPage selectedPage, WebView webview) {
         if(this.listener != null) {
            this.listener.onPageRendered(selectedPage,webview);
         }

   }

   @Override
   public void onPageTouched() {
     if (this.listener != null){
        this.listener.onPageTouched();
     }
   }
}
