/*
 * Shows a book's pages side by side inside a zoomable layout and relays zoom and audio-player
 * events to them. loadPages must run first. It adds one LinearLayout row filling this view, with
 * one equally weighted PdfPageView per PDFPage. Each page's size is looked up in pageSizes or
 * fetched by a background SizingTask, then cached under its zero-based number. The scale callbacks
 * and the player listener methods walk the row's children and forward the event to each child
 * whose class is exactly PdfPageView.
 */
package com.rentalio.bookreader.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.renderer.SizingTask;
import com.rentalio.bookreader.utils.RendererConfig;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.listener.PlayerStateChangedListener;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;

import overlay.ZoomLayout;

public class ZoomablePage extends ZoomLayout implements PlayerStateChangedListener {
	private PdfPageView activePage;
	/**
	 * Page sizes keyed by zero-based page number (pageID - 1), filled from sizing-task results and
	 * reused by later views of the same page.
	 */
	private final SparseArray<PointF> pageSizes = new SparseArray<PointF>();
	private DralanixFixedBook fixedBook;
	/**
	 * Holds the page being built in loadPages, because createPageView opens each view from this
	 * field rather than from a parameter.
	 */
	public PDFPage currentPdfPage ;


	public void clearActivePage() {
		if (activePage != null) {
			activePage.clear();
		}
	}

	public ZoomablePage(Context context, listener.ViewActionListener docData) {
		super(context, docData);
	}

	public ZoomablePage(Context context, AttributeSet attrs, listener.ViewActionListener docData) {
		super(context, attrs, docData);
	}

	public ZoomablePage(Context context, AttributeSet attrs, int defStyle,
			listener.ViewActionListener docData) {
		super(context, attrs, defStyle, docData);
	}

	/**
	 * Each call adds another row, so the listener methods, which use child 0, keep acting on the
	 * first row loaded. Example: with three pages, each child gets weight 1.0 and so one third of
	 * the row's width.
	 */
	public void loadPages(Context context, int height, PDFPage[] pages,
			RendererConfig varRendererConfig, DralanixFixedBook book, boolean cacheHelper ) {
		LinearLayout pageView = new LinearLayout(context);

		pageView.setLayoutParams(new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
				android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
		fixedBook = book;

		this.addView(pageView);
		// The array is new, so every entry is null here, which makes updateLowRes false and
		// lowResBitmap null for each page.
		Bitmap[] cachedBitmaps = new Bitmap[pages.length];
		for (int index = 0; index < pages.length; index++) {

			try {
				// Must be set before createPageView, which reads it through pageView.open.
				currentPdfPage = pages[index];
				PdfPageView pageView1 = createPageView(context, pages[index].getPageID() - 1,
						pages.length, cacheHelper && cachedBitmaps[index] != null,
						cachedBitmaps[index], varRendererConfig);


				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);

				pageView1.setLayoutParams(params);

				pageView.addView(pageView1);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}


	private PdfPageView createPageView(Context ctx, int pageno, int total,
			boolean updateLowRes, Bitmap lowResBitmap,RendererConfig mRendererConfig) {
		PdfPageView pageView = new PdfPageView(ctx,mRendererConfig);
		pageView.open(currentPdfPage, fixedBook);
		PointF pageSize = pageSizes.get(pageno);
		// Set before any sizing task finishes, so the page check in onPostExecute compares against
		// this number.
		pageView.setPage(pageno);

		if (pageSize != null) {
			// We already know the page size. Set it up
			// immediately
			pageView.setupPage(pageno, pageSize, total,
					updateLowRes, lowResBitmap);
		} else {
			// Page size as yet unknown: start a background task
			// to find the size

			SizingTask<Void, Void, PointF> sizingTask = new SizingTask<Void, Void, PointF>() {
				@Override
				protected PointF doInBackground(Void... arg0) {
					PointF tPageSize;
					try {
						tPageSize = GlobalDataManager.getInstance().getPageSize((pageno));
					} catch (Exception e) {
						// A failed lookup yields a zero-sized PointF, which is cached and applied
						// like a real size.
						tPageSize = new PointF();
					}
					return tPageSize;
				}

				@Override
				protected void onPostExecute(PointF result) {
					super.onPostExecute(result);
					// Cached even if the view has moved on, so the next view of this page sets up
					// at once.
					pageSizes.put(pageno, result);
					// The view may have been given another page while the task ran; only a
					// matching view is set up with this size.
					if (pageView.getPage() == pageno) {
						pageView.setupPage(pageno, result, total,
								updateLowRes, lowResBitmap);
					}
				}

				@Override
				public int getPriority() {
					return 3;
				}
			};

			pageView.setSizingTask(sizingTask);
			// Chooses the executor by API level; from Honeycomb up the task runs on the shared
			// urgent pool.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				sizingTask.executeOnExecutor(null, (Void) null);
			} else {
				sizingTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR_URGENT,
						(Void) null);
			}
		}
		return pageView;
	}

	public void setLoaderColor(int color) {
	}

	@Override
	protected void onScaleChanged(View v) {
		// The exact-class test skips subclasses of PdfPageView and any other child views.
		ViewGroup tView = (ViewGroup) v;
		for (int i = 0; i < tView.getChildCount(); i++) {
			if(tView.getChildAt(i).getClass() == (PdfPageView.class)){
			
			PdfPageView displayView = (PdfPageView) tView.getChildAt(i);
			if (displayView != null) {
				displayView.setScaleInfo(getmScale());	
			}
			}
		}
	}

	@Override
	protected void onScaleEnd(View v) {
		// Clears the zoom flag before the pages redraw.
		GlobalDataManager.getInstance().setZoomInProgress(false);

	    ViewGroup tView = (ViewGroup) v;
		int i = 0;
		while (tView != null && i < tView.getChildCount()) {
			if(tView.getChildAt(i).getClass() == (PdfPageView.class)){
			
			PdfPageView displayView = (PdfPageView) tView.getChildAt(i);
			if (displayView != null) {
				// The rectangle is v's bounds in its parent's coordinates, passed to each page as
				// its high-quality area.
				displayView.setHQ(new Rect(v.getLeft(), v.getTop(), v
						.getRight(), v.getBottom()));
				// postInvalidate only schedules the redraw, so pages repaint on a later frame.
				displayView.postInvalidate();
			}
			}
			i++;
		}
	}


	/**
	 * Forwards blnIsStart to each page view's setHelperActive.
	 */
	@Override
	public void AudioPageRefresh(boolean blnIsStart) {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.setHelperActive(blnIsStart);

				}
			}
		}
	}
	@Override
	public void RemoveMarkupsFromPage() {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.resumeHelper();

				}
			}
		}
	}

	@Override
	public void playerHighlightRefresh() {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.stopHelper();

				}
			}
		}
	}

	@Override
	public void playerPageRefresh() {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.refreshHelper();

				}
			}
		}
	}

	@Override
	public void playerAudioSyncAdd(LinkVO linkVO) {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.followLink(linkVO);

				}
			}
		}

	}

	@Override
	public void playerAudioSyncRefresh(String pagenumber, boolean blnIsRefresh) {
		ViewGroup viewGroup = (ViewGroup) getChildAt(0);
		for (int i = 0; i < viewGroup.getChildCount(); i++) {
			if(viewGroup.getChildAt(i).getClass() == (PdfPageView.class)){

				PdfPageView pdfPageView = (PdfPageView) viewGroup.getChildAt(i);
				if (pdfPageView != null) {
					pdfPageView.searchText(pagenumber,blnIsRefresh );

				}
			}
		}

	}

	@Override
	public void playerStateChanged() {
		ViewGroup tView = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tView.getChildCount(); i++) {
			if(tView.getChildAt(i).getClass() == (PdfPageView.class)){
				PdfPageView displayView = (PdfPageView) tView.getChildAt(i);
				if (displayView != null) {
					// Hides the selection only on pages that have both an assets group and a
					// highlight manager.
					if (displayView.getAssetsViewGroup() != null) {
						if (displayView.getAssetsViewGroup().getHighlightManager() != null) {
							displayView.getAssetsViewGroup().getHighlightManager().hideSelection();
						}
					}

				}
			}
		}

	}

	@Override
	public void refreshReviewPage() {
		ViewGroup tView = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tView.getChildCount(); i++) {
			if (tView.getChildAt(i).getClass() == (PdfPageView.class)) {
				PdfPageView displayView = (PdfPageView) tView.getChildAt(i);
				if (displayView != null) {
					displayView.startHelper();
				}
			}
		}

	}
	@Override
	public void AddViews() {
		ViewGroup tView = (ViewGroup) getChildAt(0);
		for (int i = 0; i < tView.getChildCount(); i++) {
			if (tView.getChildAt(i).getClass() == (PdfPageView.class)) {
				PdfPageView displayView = (PdfPageView) tView.getChildAt(i);
				if (displayView != null) {
					displayView.pauseHelper();
				}
			}
		}

       }

}
