/*
 * Shows one PDF page as a renderer view. Page bitmaps come from an optional image cache or the PDF
 * renderer taken from the config, and a blank bitmap the size of the device screen is used when
 * there is no renderer. open must run before initManagers, clearPageData and the search-rect
 * methods, because it sets the page and builds the asset helper that those methods use without
 * null checks. initManagers attaches highlight and pen managers and an overlay to the inherited
 * assets view group. destroy cancels helper and sizing work and tears down the group, after which
 * the guarded helper pass-throughs do nothing.
 */
package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.rentalio.bookreader.helper.PageAssetManager;
import com.rentalio.bookreader.utils.ImageCache;
import com.rentalio.bookreader.utils.RendererConfig;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.utils.Utils;
import com.rentalio.customui.datamodel.BookMarkVO;
import com.rentalio.customui.datamodel.WordRectVO;

import app.highlight.HighlightController;
import pen.PenToolManager;
import overlay.PageOverlayView;
import app.pagecontrol.PdfPageRegistry;

import java.util.ArrayList;

/**
 * The Class PdfPageView. Loads PDF Page and draws it on the screen.
 */
public class PdfPageView extends RendererBaseView {

    /**
     * Set by open and cleared by destroy; getData returns it, so clearPageData skips its work once
     * it is null.
     */
    private PDFPage pdfPage;

    private PageAssetManager pageHelper;

    private PdfPageRenderer rendererPdfium;

    private ArrayList<Integer> pageCollPageIds;

    /**
     * Kept only so destroy can cancel a pending sizing job.
     */
    private SizingTask<Void, Void, PointF> sizingTask = null;

    /**
     * May be null, in which case every call renders a new bitmap.
     */
    private ImageCache imageCache;

    public PdfPageView(Context context, RendererConfig config) {
        super(context);
        this.rendererPdfium = config.getPdfRenderer();
        this.imageCache = config.getImageCache();
    }

    @Override
    protected Bitmap createPageBitmap(int left, int top, int right, int bottom, int pageWidth, int pageHeight, float scale) {
        // The key holds only the page index and output size, e.g. page 3 at 800x1200 gives
        // "3_800x1200", so requests that differ only in clip bounds or scale map to the same
        // cached bitmap.
        String key = pageIndex + "_" + pageWidth + "x" + pageHeight;
        if (imageCache != null && imageCache.get(key) != null) {
            return imageCache.get(key);
        } else if (rendererPdfium != null) {
            // Renders with the page's printable flag, then stores the result in the cache when one
            // exists.
            Bitmap bitmap = rendererPdfium.renderPage(pageIndex, left, top, right, bottom, pageWidth, pageHeight, scale, pdfPage.getPrintable());
            if (imageCache != null) {
                imageCache.put(key, bitmap);
            }
            return bitmap;
        } else {
            // The requested size is ignored here; the bitmap matches the device screen.
            return Bitmap.createBitmap(Utils.getDeviceWidth(getContext()), Utils.getDeviceHeight(getContext()), Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected Bitmap createPageBitmap(int left, int top, int right, int bottom, int pageWidth, int pageHeight, float scale, boolean synchronizedRendering) {
        // This overload never reads or fills the cache and passes the synchronized flag on to the
        // renderer.
        if (rendererPdfium != null) {
            return rendererPdfium.renderPageSynchronized(pageIndex, left, top, right, bottom, pageWidth, pageHeight, scale, synchronizedRendering,
                    pdfPage.getPrintable());
        } else {
            return Bitmap.createBitmap(Utils.getDeviceWidth(getContext()), Utils.getDeviceHeight(getContext()), Bitmap.Config.ARGB_8888);
        }
    }

    @Override
    protected LinkInfo[] getLinkInfo() {
        // Reports no link rectangles, as an empty array rather than null.
        return new LinkInfo[0];
    }

    @Override
    protected void initManagers() {

        // Each manager gets the current page before it is attached to the overlay group.
        HighlightController highlightManager = new HighlightController(getContext());
        highlightManager.setPage(pdfPage);
        assetsViewGroup.setHighlightManager(highlightManager);
        highlightManager.setPageId(pdfPage.getPageID());

        PenToolManager penToolManager = new PenToolManager(getContext());
        penToolManager.setPage(pdfPage);
        assetsViewGroup.setPenToolManager(penToolManager);
        // Link loading starts before the overlay for the page's folio is loaded, with the group
        // itself passed as the last argument.
        pageHelper.startLinkLoad();
        assetsViewGroup.loadOverlay(pdfPage.getFolioID(), false, assetsViewGroup);
    }

    @Override
    public void onImageDrawn(boolean isBackgroundImage, ImageView imageView, BitmapDrawable bitmapDrawable) {

    }

    @Override
    protected void clearPageData() {
        // Skips a view that was never opened or was already destroyed; pageHelper is not checked,
        // since open and destroy set and clear it together with pdfPage.
        if (getData() != null) {
            pageHelper.startClearViews();
            // Removes the page from the process-wide registry singleton.
            PdfPageRegistry.getInstance().removePage(pdfPage);
        }
    }

    public void addAssetView(View view) {
        super.attachView(view);
    }

    public void addAssetView(View view, String tag) {
        super.attachViewWithTag(view, tag);
    }

    @Override
    public void destroy() {
        // The base teardown runs first; nulling pageHelper afterwards turns the guarded helper
        // methods below into no-ops.
        super.destroy();
        if (this.pageHelper != null) {
            pageHelper.cancelTasks();
            pageHelper = null;
        }
        pdfPage = null;

        if (sizingTask != null) {
            // cancel(true) allows a running sizing task to be interrupted.
            sizingTask.cancel(true);
            sizingTask = null;
        }
        if (assetsViewGroup != null) {
            assetsViewGroup.destroy();
            assetsViewGroup = null;
        }
    }

    public PageOverlayView getAssetsViewGroup() {
        return assetsViewGroup;
    }

    public PDFPage getData() {
        return pdfPage;
    }

    @Override
    protected PdfPageRenderer getRendererPdfium() {
        return rendererPdfium;
    }

    public ArrayList<Integer> getmPageCollPageID() {
        return pageCollPageIds;
    }

    /**
     * Builds the helper from this view and the book and starts word loading at once.
     */
    public void open(PDFPage pdfPage, DralanixFixedBook fixedBook) {
        this.pdfPage = pdfPage;
        this.pageHelper = new PageAssetManager(this, fixedBook);
        this.pageHelper.loadWords();
    }

    public void showBookmark(BookMarkVO vo) {
        this.bookmarkView.setData(vo);
        this.bookmarkView.setVisibility(View.VISIBLE);
    }

    /**
     * Passes the word and storyboard flag to startAudioSyncFlag on the helper; nothing happens
     * without a helper.
     */
    public void searchText(String word, boolean isSmartStoryBoard) {
        if (pageHelper != null) {
            pageHelper.startAudioSyncFlag(word, isSmartStoryBoard);
        }
    }

    public void followLink(LinkVO link) {
        if (pageHelper != null) {
            pageHelper.startAudioLinkById(link);
        }
    }

    public void setHelperActive(boolean isVisible) {
        if (pageHelper != null) {
            pageHelper.startAudioVideo(isVisible);
        }
    }

    /**
     * Delegates to startAudioLink on the helper.
     */
    public void pauseHelper() {
        if (pageHelper != null) {
            pageHelper.startAudioLink();
        }
    }

    public void resumeHelper() {
        if (pageHelper != null) {
            pageHelper.startAudioSync();
        }
    }

    /**
     * Delegates to startAnnotationLoad on the helper.
     */
    public void stopHelper() {
        if (pageHelper != null) {
            pageHelper.startAnnotationLoad();
        }
    }

    public void startHelper() {
        if (pageHelper != null) {
            pageHelper.reload();
        }
    }

    public void flushHelper() {
        if (pageHelper != null) {
            pageHelper.reset();
        }
    }

    /**
     * Not null-guarded, so the page must have been opened.
     */
    public void clearSearchHighlights() {
        pdfPage.cleareSearchHighlightsRects();
    }

    public void refreshHelper() {
        if (pageHelper != null) {
            pageHelper.startAutoPlayTask();
        }
    }

    @Override
    public void postInvalidate() {
        // Overlays are invalidated together with the page; the group is null after destroy, hence
        // the check.
        if (assetsViewGroup != null) {
            assetsViewGroup.postInvalidate();
        }
        super.postInvalidate();
    }

    /**
     * The rects are stored on the page model, which requires open to have run.
     */
    public void setSearchHighlightRects(ArrayList<WordRectVO> rectVOs) {
        pdfPage.setSearchHighlightRects(rectVOs);
    }

    public void setSizingTask(SizingTask<Void, Void, PointF> task) {
        sizingTask = task;
    }

    public void setmPageCollPageID(ArrayList<Integer> pageCollPageIds) {
        this.pageCollPageIds = pageCollPageIds;
    }

}
