package com.rentalio.bookreader.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.customui.bookmark.BookMarkView;
import com.rentalio.customui.interfaces.BoomarkActionListner;

import overlay.PageOverlayView;

/**
 * A page of a fixed-layout book: the page image rendered to fit the view, the overlay with the page's links,
 * highlights and pen marks (placed in page points times the fit scale), and the page's bookmark. Subclasses
 * render the bitmap and set up the overlay's managers.
 */
public abstract class RendererBaseView extends FrameLayout {
    protected int pageIndex = -1;
    protected PageOverlayView assetsViewGroup;
    protected BookMarkView bookmarkView;
    private final ImageView pageImage;
    private PointF pageSize;
    private float fitScale = 1f;
    private float zoomScale = 1f;
    private int renderedWidth;

    public RendererBaseView(Context context) {
        super(context);
        pageImage = new ImageView(context);
        pageImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(pageImage, new LayoutParams(0, 0));
        bookmarkView = new BookMarkView(context);
        bookmarkView.setVisibility(View.GONE);
        bookmarkView.setUpIconFonts(null);
        bookmarkView.setlistner((BoomarkActionListner) context);   // the reader: a tap opens the bookmark's title popup
        addView(bookmarkView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    protected abstract Bitmap createPageBitmap(int left, int top, int right, int bottom, int pageWidth, int pageHeight, float scale);

    protected abstract Bitmap createPageBitmap(int left, int top, int right, int bottom, int pageWidth, int pageHeight, float scale,
                                               boolean synchronizedRendering);

    protected abstract LinkInfo[] getLinkInfo();

    protected abstract void initManagers();

    public abstract void onImageDrawn(boolean isBackgroundImage, ImageView imageView, BitmapDrawable bitmapDrawable);

    protected abstract void clearPageData();

    protected abstract PdfPageRenderer getRendererPdfium();

    public void setPage(int page) {
        pageIndex = page;
    }

    public int getPage() {
        return pageIndex;
    }

    /** The page's size (in points) is known: make the overlay and lay the page out; it renders once it has a size. */
    public void setupPage(int page, PointF size, int total, boolean updateLowRes, Bitmap lowResBitmap) {
        pageIndex = page;
        pageSize = size;
        if (updateLowRes && lowResBitmap != null) {
            pageImage.setImageBitmap(lowResBitmap);
        }
        if (assetsViewGroup == null) {
            assetsViewGroup = new PageOverlayView(getContext());
            assetsViewGroup.setWillNotDraw(false);   // its onDraw draws the pen marks, read-aloud word and highlights
            addView(assetsViewGroup, 1, new LayoutParams(0, 0));
            initManagers();
        }
        renderedWidth = 0;
        requestLayout();
    }

    /** Fits the page into the view (centred), places the overlay on it and renders the page at that size. */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (pageSize != null && pageSize.x > 0 && pageSize.y > 0 && right > left && bottom > top) {
            fitScale = Math.min((right - left) / pageSize.x, (bottom - top) / pageSize.y);
            int width = Math.round(pageSize.x * fitScale), height = Math.round(pageSize.y * fitScale);
            for (View v : new View[]{pageImage, assetsViewGroup}) {
                LayoutParams params = (LayoutParams) v.getLayoutParams();
                if (params.width != width || params.height != height) {
                    params.width = width;
                    params.height = height;
                    params.gravity = Gravity.CENTER;
                    v.setLayoutParams(params);
                }
            }
            assetsViewGroup.setScale(fitScale);
            if (renderedWidth != width) {
                renderedWidth = width;
                render(width, height, fitScale, false);
            }
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    private void render(final int width, final int height, final float scale, final boolean highQuality) {
        new SizingTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return highQuality ? createPageBitmap(0, 0, width, height, width, height, scale, true)
                        : createPageBitmap(0, 0, width, height, width, height, scale);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null && pageSize != null) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                    pageImage.setImageDrawable(drawable);
                    onImageDrawn(false, pageImage, drawable);
                }
            }
        }.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR_URGENT);
    }

    /** The pinch zoom of the page's ZoomablePage. */
    public void setScaleInfo(float scale) {
        zoomScale = scale;
    }

    /** The pinch ended: renders the page again at the zoomed size, so it stays sharp. */
    public void setHQ(Rect visible) {
        if (pageSize != null && renderedWidth > 0 && zoomScale > 1f) {
            float scale = fitScale * zoomScale;
            render(Math.round(pageSize.x * scale), Math.round(pageSize.y * scale), scale, true);
        }
    }

    public void attachView(View view) {
        if (assetsViewGroup != null) {
            assetsViewGroup.addView(view);
        }
    }

    public void attachViewWithTag(View view, String tag) {
        view.setTag(tag);
        attachView(view);
    }

    /** Drops the rendered page. */
    public void clear() {
        pageImage.setImageDrawable(null);
    }

    public void releaseResources() {
        clear();
        pageSize = null;
    }

    public void destroy() {
        clearPageData();
        clear();
    }
}
