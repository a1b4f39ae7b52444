/*
 * Manages the overlay views drawn on one PDF page view: link widgets such as dropdowns,
 * fill-in-blank edits, video and audio links, plus text annotations, highlights, pen markers and
 * protractor data. Each public start method runs a SizingTask subclass on GlobalThreadPool's
 * executor with the page's current PDFPage. The background step fills the page's link collection,
 * either from the book database or from SDKManager's current audio sync list. onPostExecute then
 * builds views through LinkFactory and adds them to the page's assets view group. All tasks share
 * pageView, book and the link-view fields and write the same PDFPage link collection, so a task
 * that runs later can replace links stored by an earlier one.
 */
package com.rentalio.bookreader.helper;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import database.BookDatabase;
import com.rentalio.bookreader.views.link.FIBView;
import app.highlight.NoteView2;
import com.rentalio.bookreader.factory.LinkFactory;
import com.rentalio.bookreader.renderer.PdfPageView;
import com.rentalio.bookreader.renderer.SizingTask;
import com.rentalio.bookreader.views.link.LinkDropDownViewer;
import com.rentalio.bookreader.views.link.LinkEditFIBView;
import com.rentalio.bookreader.views.link.LinkVideoView;
import com.rentalio.commons.datamodel.DralanixFixedBook;
import com.rentalio.commons.datamodel.LinkVO;
import com.rentalio.commons.datamodel.LinkVO.LinkType;
import com.rentalio.commons.datamodel.PDFPage;
import com.rentalio.commons.datamodel.UserPageVO;
import com.rentalio.commons.notifier.GlobalDataManager;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;
import overlay.PageOverlayView;
import com.rentalio.epubreader.Utility.BookConfigHolder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Serves a single PdfPageView for its lifetime. The book supplies the database path used for links
 * and words, and the book ID used to filter links.
 */
public class PageAssetManager {
	/**
	 * Holds the most recent annotation task. startAnnotationLoad and cancelTasks check it for
	 * RUNNING before cancelling it.
	 */
	AnnotationLoadTask annotationTask;
	DralanixFixedBook book;
	private ClearViewsTask clearTask;
	/**
	 * Does its work in onPreExecute, before the background step, which does nothing but return
	 * true. onPostExecute only asks the page to redraw after the views are gone.
	 */
	private class ClearViewsTask extends SizingTask<PDFPage, Void, Boolean> {

		@Override
		protected Boolean doInBackground(PDFPage... pdfPages) {
			return true;
		}
		@Override
		protected void onPreExecute() {
			removeInjectedViews();
		}
		@Override
		protected void onPostExecute(Boolean containimage) {
			pageView.postInvalidate();
		}

		/**
		 * Every task in this class reports the same priority, 4, to SizingTask.
		 */
		@Override
		public int getPriority() {
			return 4;
		}

	}
	/**
	 * Each start method replaces its own field with a new task. cancelTasks only looks at
	 * clearTask and annotationTask, so these stay untouched by it.
	 */
	private PageLoadTask pageTask;
	private LinkLoadTask linkLoadTask;
	private AudioVideoTask audioVideoTask;
	private AudioSyncFlagTask audioSyncFlagTask;
	private AudioSyncLoadTask audioSyncTask;
	private AudioLinkIdTask audioLinkIdTask;
	private AudioLinkLoadTask audioLinkTask;

	private LinkDropDownViewer dropDownViewer;
	private LinkEditFIBView editFibView;
	private LinkVideoView videoView;

	/**
	 * Set by startAudioLinkById and read by AudioLinkIdTask.onPostExecute, which keeps only the
	 * audio link whose ID matches this one.
	 */
	private LinkVO currentLink;
	/**
	 * Stored by startAudioSyncFlag before its task starts, and read in that task's onPostExecute.
	 */
	private boolean audioEnabled;

	/**
	 * The tasks read pageView.getData() at the moment each step runs, not the PDFPage they were
	 * started with. A data change between steps is therefore seen by the later steps.
	 */
	private final PdfPageView pageView;

	/**
	 * Registers this page view with the GlobalDataManager singleton as soon as the manager is
	 * built.
	 */
	public PageAssetManager(PdfPageView pageView,DralanixFixedBook book) {
		this.pageView = pageView;
		this.book = book;
		GlobalDataManager.getInstance().setView(pageView);
	}

	public void reset() {
	}

	/**
	 * Walks the children from last to first, so removing one does not shift the indices still to
	 * be visited. The test uses getClass().equals, so only views of exactly NoteView2 are removed
	 * and subclasses stay.
	 */
	private void removeAssetViews() {
		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);
				if (child.getClass().equals(NoteView2.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}
			}
		}

	}
	/**
	 * Removes children whose exact class is ScalableEditText or CustomFloatingActionButton. It
	 * also iterates backwards so removals do not skip a neighbour.
	 */
	private void removeTextAnnotations() {

		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);
				if (child.getClass().equals(ScalableEditText.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}
				if (child.getClass().equals(CustomFloatingActionButton.class)) {
					pageView.getAssetsViewGroup().removeView(child);
				}
			}
		}
	}
	/**
	 * Queries words only when the page has no word collection or an empty one, so a page that
	 * already holds words keeps them. The database is opened and closed on every call, whether or
	 * not it is queried.
	 */
	public void loadWords() {
		BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());
		if (pageView.getData().getWordColl() == null || pageView.getData().getWordColl().size() == 0) {
			pageView.getData().setWordColl(database.getWords(pageView.getData().getPageID()));
		}
		database.close();
	}
	/**
	 * Cancels running tasks, then clears views only if page data exists and one of three
	 * conditions holds. Either autoplay is on and this page is the current page, or read-aloud
	 * autoplay is set, or read-to-me is set. Otherwise the new clearTask is created but never
	 * executed.
	 */
	public void startAutoPlayTask() {

		cancelTasks();

		clearTask = new ClearViewsTask();

		if (pageView.getData() != null && (
				(GlobalDataManager.getInstance().isAutoPlay() &&
						(GlobalDataManager.getInstance().getLocalBookData().getCurrentPageID() == pageView.getData().getPageID())) ||
						GlobalDataManager.getInstance().getLocalBookData().isIsReadAloudAutoPlay() || GlobalDataManager.getInstance()
								.getLocalBookData().isReadToMe())) {
			clearTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
		}
	}
	/**
	 * Removes only FIBView children whose link type is ACTIVITY_INJECTION. Other FIBViews and
	 * non-FIBView children stay.
	 */
	private void removeActivityInjectionViews() {
		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);
				if (child instanceof FIBView && ((FIBView) child).getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
					pageView.getAssetsViewGroup().removeView(child);
				}
			}
		}
	}
	/**
	 * For each child, the second if/else removes a FIBView with a non-null type, and otherwise any
	 * non-null child. In effect every child of the asset group is removed, not only
	 * activity-injection views. Calling removeView on a view already removed by the first test has
	 * no further effect.
	 */
	private void removeInjectedViews() {
		if (pageView.getAssetsViewGroup() != null) {
			for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
				View child = pageView.getAssetsViewGroup().getChildAt(i);
					if (child instanceof FIBView && ((FIBView) child).getData().getType() == LinkVO.LinkType.ACTIVITY_INJECTION) {
						pageView.getAssetsViewGroup().removeView(child);
					}
						if (child instanceof FIBView && ((FIBView) child).getData().getType() != null) {
							pageView.getAssetsViewGroup().removeView(child);
					} else if (child != null) {
						pageView.getAssetsViewGroup().removeView(child);
					} else if(child.getParent()!=null){
						if(child.getParent()!=null){
							((PageOverlayView)child.getParent()).removeView(child);
						}
					}

			}
		}
		new ArrayList<>().add("YouTubePlayerSupportFragment");
	}

	/**
	 * Runs only when SDKManager's currently playing folio equals this page's folio. equals is
	 * called on the SDK value, so that value must be non-null.
	 */
	public void startAudioSync() {
		cancelTasks();
		audioSyncTask = new AudioSyncLoadTask();
		if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID()
				.equals(pageView.getData().getFolioID())) {
			audioSyncTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
		}
	}
	/**
	 * Only a RUNNING task is cancelled; one still PENDING is simply replaced in the field. The
	 * current page data is passed as is, and doInBackground returns early when it is null.
	 */
	public void startAnnotationLoad() {
		if(annotationTask != null && annotationTask.getStatus() == AsyncTask.Status.RUNNING){
				annotationTask.cancel(true);
		}
		annotationTask = new AnnotationLoadTask();
		annotationTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
	}
	
	/**
	 * Runs PageLoadTask on the current page data; reset does nothing before it.
	 */
	public void reload(){
		reset();
		startPageLoad(pageView.getData());
	}

	/**
	 * Unlike startAutoPlayTask, this runs the clear task with no autoplay or page conditions.
	 */
	public void startClearViews() {
		cancelTasks();
		clearTask = new ClearViewsTask();
		clearTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
	}
	/**
	 * Replaces a running link load; the new task re-reads the page's folio from pageView.
	 */
	public void startLinkLoad() {
		if (linkLoadTask != null && linkLoadTask.getStatus() == AsyncTask.Status.RUNNING ) {
			linkLoadTask.cancel(true);
		}
		linkLoadTask = new LinkLoadTask();
		linkLoadTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
	}

	/**
	 * cancel(true) requests interruption of a background step already in progress. Tasks in
	 * PENDING or FINISHED state are left as they are.
	 */
	public void cancelTasks(){
		if(clearTask != null && clearTask.getStatus() == AsyncTask.Status.RUNNING){
			clearTask.cancel(true);
		}
		if(annotationTask != null && annotationTask.getStatus() == AsyncTask.Status.RUNNING){
			annotationTask.cancel(true);
		}
	}

	/**
	 * The flag is stored before cancelling so the new task reads it. The folio comparison ignores
	 * case, and folioId must be non-null.
	 */
	public void startAudioSyncFlag(String folioId,boolean audioEnabld) {
		audioEnabled = audioEnabld;
		cancelTasks();
		audioSyncFlagTask = new AudioSyncFlagTask();
		if (pageView.getData() != null && folioId.equalsIgnoreCase(pageView.getData().getFolioID())) {
			audioSyncFlagTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
		}
	}
	/**
	 * Stores the chosen link for AudioLinkIdTask. The task runs only when the link's folio matches
	 * the page's folio, ignoring case.
	 */
	public void startAudioLinkById(LinkVO selectedAudioLink) {
		currentLink = selectedAudioLink;
		cancelTasks();
		audioLinkIdTask = new AudioLinkIdTask();
		if (pageView.getData() != null && selectedAudioLink.getFolioID().equalsIgnoreCase(pageView.getData().getFolioID())) {
			audioLinkIdTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
		}
	}
	/**
	 * Builds and runs the task only when SDK autoplay is on and the playing folio equals this
	 * page's folio, compared case-sensitively.
	 */
	public void startAudioVideo(boolean isAudioEnable) {
		cancelTasks();
		if ( SDKManager.getInstance().isAutoPlay()) {
			audioVideoTask = new AudioVideoTask();
			if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID()
					.equals(pageView.getData().getFolioID())) {
				audioVideoTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
			}
		}
	}

	/**
	 * Same folio gate as startAudioSync, but the task adds audio views instead of removing them.
	 */
	public void startAudioLink() {
		cancelTasks();
		audioLinkTask = new AudioLinkLoadTask();
		if (pageView.getData() != null && SDKManager.getInstance().getCurrentAudioPlayingFolioID()
				.equals(pageView.getData().getFolioID())) {
			audioLinkTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
		}
	}


	/**
	 * Starts PageLoadTask with pageView's current data.
	 */
	private void startPageLoad(PDFPage page) {
		pageTask = new PageLoadTask();
		pageTask.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR, pageView.getData());
	}

	/**
	 * onPreExecute clears the old overlays. doInBackground reloads links from the database, blanks
	 * answers and, in review mode, restores saved answers. onPostExecute waits 1500 ms and then
	 * builds the injection widgets in showLinks.
	 */
	private class PageLoadTask extends SizingTask<PDFPage, Void, Boolean> {

		/**
		 * Copies pen markers from SDKManager when any exist for the folio. It then gives each
		 * ACTIVITY_INJECTION link a fresh widget view, wraps it with LinkFactory, and adds the
		 * result to the asset group.
		 */
		private void showLinks() {
			if (pageView.getData() != null) {
				if (pageView.getData().getFolioID() != null &&
						!pageView.getData().getFolioID().isEmpty() &&
						pageView.getData().getFolioID().equals(pageView.getData().getFolioID())) {
					if(SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID())!=null) {
						pageView.getData().setPenColl(SDKManager.getInstance().getAllPenMarkerVO(pageView.getData().getFolioID()));
					}
				}
			}
			if (pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
				for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
					if (linkVo.getType() == LinkType.ACTIVITY_INJECTION) {

						// The match ignores case, so "DropDown" also picks the dropdown viewer;
						// every other injection type gets an edit view. getActivityInjectionType
						// must be non-null.
						if (linkVo.getActivityInjectionType().equalsIgnoreCase("dropdown")) {
							dropDownViewer = new LinkDropDownViewer(pageView.getContext());
							linkVo.setLinkView(null, null, null, dropDownViewer, null, null, null);
						} else {
							editFibView = new LinkEditFIBView(pageView.getContext());
							linkVo.setLinkView(null, null, null, null, editFibView, null, null);
						}

						FIBView assetView = null;

						if (linkVo.getLinkID() == GlobalDataManager.getInstance().getTocSelectLinkId()) {

							assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);

						} else {
							assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
						}
						if (assetView != null && pageView.getAssetsViewGroup() != null) {
							pageView.getAssetsViewGroup().addView((View) assetView);
						}
					}
				}
			}
			// postInvalidate may be called from any thread and schedules a redraw.
			pageView.postInvalidate();
		}

		@Override
		protected void onPreExecute() {
			// getFolioID must be non-null here because isEmpty is called on it. The removals run
			// before new links load, so views from the previous content do not stay on screen.
			if (pageView.getData() != null) {
				if (!pageView.getData().getFolioID().isEmpty() &&
						pageView.getData().getFolioID().equals(pageView.getData().getFolioID())) {

					SDKManager.getInstance().getAllHighlightVO(pageView.getData().getFolioID());
					removeTextAnnotations();
					removeActivityInjectionViews();
					removeAssetViews();
					removeInjectedViews();
				}
			}

		}

		@Override
		protected Boolean doInBackground(PDFPage... page) {
			// The folio of the passed page is used for the highlight and assessment lookups. The
			// database queries use pageView's current data instead.
			String folioId = page[0].getFolioID();
			BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());
			if (pageView.getData() != null) {
				ArrayList<LinkVO> tempLinkCollection = database.getLinks(
						pageView.getData().getFolioID(), false, "", book.getBookID());
				// Closed right after this first query; the non-review branch below opens the
				// database again.
				database.close();

				for (LinkVO linkData : tempLinkCollection) {
					// Links with ID 0 keep their stored answer; every other link starts with an
					// empty answer.
					if (linkData.getLinkID() != 0) {
						linkData.setUserAnswer("");
					}
				}

				pageView.getData().setLinkCollection(tempLinkCollection);

                // When SDKManager holds highlights for the folio, the page stores what
                // clearHighlightVO returns rather than the highlight list itself.
                if (SDKManager.getInstance().getAllHighlightVO(page[0].getFolioID()) != null) {
                    pageView.getData().setHighlightColl(SDKManager.getInstance().clearHighlightVO(pageView.getData().getFolioID()));
                }

				// Review mode keys links by ID, so when two links share an ID only the last one
				// survives. Injection links are reset to unanswered and unsubmitted before saved
				// answers are copied back.
				if (GlobalDataManager.getInstance().isReviewMode()) {
					if (pageView.getData().getLinkCollection() != null) {
						HashMap<Long, LinkVO> map = new HashMap<Long, LinkVO>();
						for (LinkVO temp : pageView.getData().getLinkCollection()) {
							if (temp.getType() == LinkType.ACTIVITY_INJECTION) {
								temp.setUserAnswer("");
								temp.setSubmitted(false);
							}
							map.put(temp.getLinkID(), temp);
						}

						// getAssessment must return a non-null page for this folio, since its link
						// collection is read directly.
						UserPageVO userPageVo = GlobalDataManager.getInstance().getAssessment(folioId);

						// Restore the submitted answers from the saved assessment
						for (int i = 0; i < userPageVo.getLinkCollection().size(); i++) {
							if (map.get(userPageVo.getLinkCollection().get(i).getLinkID()) != null) {
								map.get(userPageVo.getLinkCollection().get(i).getLinkID()).setSubmitted(true);
								map.get(userPageVo.getLinkCollection().get(i).getLinkID()).setUserAnswer(userPageVo.getLinkCollection().get(i)
										.getUserAnswer());

								map.get(userPageVo.getLinkCollection().get(i).getLinkID())
										.setmIsMathView(userPageVo.getLinkCollection().get(i).ismIsMathView());
							}
						}

						// Rebuilt from HashMap values, so the database order of links is not kept.
						ArrayList<LinkVO> NewListOfFib = new ArrayList<LinkVO>(map.values());
						pageView.getData().setLinkCollection(NewListOfFib);

					}
				} else {
					// Outside review mode, the links are read again from the database and replace
					// the list stored above.
					database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());
					ArrayList<LinkVO> linkCollection = database.getLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
					database.close();
					for (LinkVO linkData : linkCollection) {
						if (linkData.getLinkID() != 0) {
							linkData.setUserAnswer("");
						}
					}

					pageView.getData().setLinkCollection(linkCollection);
				}
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean containimage) {

			// The delayed call to showLinks is not cancelled, so it runs 1500 ms later even if a
			// newer load has started. It reads whatever data the page holds at that time.
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					showLinks();
				}
			}, 1500);


		}
		@Override
		public int getPriority() {
			return 4;
		}
	}


	/**
	 * Prefers SDKManager's current audio sync list when it is non-empty. It falls back to the
	 * database, using SDKManager's current folio, only when the page has no link collection at
	 * all. onPostExecute removes AUDIO_SYNC and AUDIO views from the page.
	 */
	private class AudioSyncLoadTask extends SizingTask<PDFPage, Void, Boolean> {

		@Override
		protected void onPreExecute() {
		}
		@Override
		protected Boolean doInBackground(PDFPage... page) {
			String folioId = page[0].getFolioID();

			if (pageView.getData() != null) {
				if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null
						&& SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
					pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
				}

				if(pageView.getData().getLinkCollection() == null){
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(SDKManager.getInstance().getCurrentFolioId());
					pageView.getData().setLinkCollection(linkCollection);
				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {

			if (pageView.getAssetsViewGroup() != null) {
				for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
					View child = pageView.getAssetsViewGroup().getChildAt(i);
					// getData() of each FIBView must be non-null, because its type is read.
					if (child instanceof FIBView && (((FIBView) child).getData().getType() == LinkVO.LinkType.AUDIO_SYNC || ((FIBView) child).getData().getType() == LinkType.AUDIO)) {
						pageView.getAssetsViewGroup().removeView(child);
					}
				}
			}

			pageView.postInvalidate();

		}

		@Override
		public int getPriority() {
			return 4;
		}
	}

	/**
	 * Loads links like AudioSyncLoadTask, then in onPostExecute creates a view for every
	 * AUDIO_SYNC or AUDIO link. When GlobalDataManager says link data is needed, the links are
	 * first re-read from the database on the calling thread.
	 */
	private class AudioLinkLoadTask extends SizingTask<PDFPage, Void, Boolean> {

		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(PDFPage... page) {
			String folioId = page[0].getFolioID();

			if (pageView.getData() != null) {
				if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null
						&& SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
					pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
				}

				if (pageView.getData().getLinkCollection() == null) {
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(SDKManager.getInstance().getCurrentFolioId());
					pageView.getData().setLinkCollection(linkCollection);
				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			if (pageView.getData() != null) {
				if (GlobalDataManager.getInstance().isLinkDataNeeded()) {
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(pageView.getData().getFolioID(), false, "",
							book.getBookID());
					database.close();

					pageView.getData().setLinkCollection(linkCollection);

				}

				if (pageView.getData().getLinkCollection() != null && pageView.getData().getLinkCollection().size() > 0) {
					if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {

						for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
							FIBView assetView = null;
							if (linkVo.getType() == LinkType.AUDIO_SYNC || linkVo.getType() == LinkType.AUDIO) {
								assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
							}
							if (assetView != null) {
								if (pageView.getAssetsViewGroup() != null) {
									// addView throws for a view that already has a parent. Such
									// failures are printed and the loop carries on with the next
									// link.
									try{
										pageView.getAssetsViewGroup().addView((View) assetView);
									}
									catch(Exception e){
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
			pageView.postInvalidate();

		}

		@Override
		public int getPriority() {
			return 4;
		}
	}



	/**
	 * Same loading step as the other audio tasks; onPostExecute adds AUDIO and AUDIO_SYNC views
	 * when audioEnabled is true.
	 */
	private class AudioSyncFlagTask extends SizingTask<PDFPage, Void, Boolean> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(PDFPage ...page) {
			String folioID = page[0].getFolioID();
			if (pageView.getData() != null) {
				if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null
						&& SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
					pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
				}

				if (pageView.getData().getLinkCollection() == null) {
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(SDKManager.getInstance().getCurrentFolioId());
					pageView.getData().setLinkCollection(linkCollection);
				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			if (audioEnabled) {
				if (pageView.getData() != null) {
					if (pageView.getData().getLinkCollection() != null
							&& pageView.getData().getLinkCollection().size() > 0) {
						if (pageView != null && pageView.getData() != null && pageView.getData()
								.getLinkCollection() != null) {

							for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
								FIBView assetView = null;

								if (linkVo.getType() == LinkType.AUDIO || linkVo.getType() == LinkType.AUDIO_SYNC) {
									assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
								}
								if (assetView != null) {
									if (pageView.getAssetsViewGroup() != null) {
										try {
											pageView.getAssetsViewGroup().addView((View) assetView);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
					}
				}
				else {
					if (pageView.getAssetsViewGroup() != null) {
						for (int i = pageView.getAssetsViewGroup().getChildCount() - 1; i >= 0; i--) {
							View child = pageView.getAssetsViewGroup().getChildAt(i);
							if (child instanceof FIBView && (((FIBView) child).getData().getType() == LinkType.AUDIO_SYNC || ((FIBView) child).getData().getType() == LinkType.AUDIO)) {
								pageView.getAssetsViewGroup().removeView(child);
							}
						}

					}
				}
			}
			pageView.postInvalidate();

		}
		@Override
		public int getPriority() {
			return 4;
		}
	}

	/**
	 * Loads links like the other audio tasks, but onPostExecute adds a view only for the audio
	 * link whose ID equals currentLink's ID.
	 */
	private class AudioLinkIdTask extends SizingTask<PDFPage, Void, Boolean> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(PDFPage ...page) {
			String folioID = page[0].getFolioID();
			if (pageView.getData() != null) {
				if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null
						&& SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
					pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
				}

				if (pageView.getData().getLinkCollection() == null) {
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(SDKManager.getInstance().getCurrentFolioId());
					pageView.getData().setLinkCollection(linkCollection);
				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {
				if (pageView.getData() != null) {
					if (pageView.getData().getLinkCollection() != null
							&& pageView.getData().getLinkCollection().size() > 0) {

						for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
							FIBView assetView = null;

							if (linkVo.getType() == LinkType.AUDIO || linkVo.getType() == LinkType.AUDIO_SYNC) {
								// currentLink must be non-null whenever the page holds audio
								// links, because its ID is read for each one.
								if(currentLink.getLinkID() == linkVo.getLinkID()) {
									assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
								}
							}
							if (assetView != null) {
								if (pageView.getAssetsViewGroup() != null) {
									try {
										pageView.getAssetsViewGroup().addView((View) assetView);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			pageView.postInvalidate();

		}
		@Override
		public int getPriority() {
			return 4;
		}
	}


	/**
	 * Loads links like the other audio tasks. onPostExecute then builds a LinkVideoView only for
	 * the AUDIO link with a non-zero ID equal to SDKManager's TOC-selected link ID, and passes
	 * true as LinkFactory's flag.
	 */
	private class AudioVideoTask extends SizingTask<PDFPage, Void, Boolean> {
		@Override
		protected void onPreExecute() {

		}
		@Override
		protected Boolean doInBackground(PDFPage ...page) {
			String folioID = page[0].getFolioID();
			if (pageView.getData() != null) {
				if (SDKManager.getInstance().getCurrentPageAudioSyncList() != null
						&& SDKManager.getInstance().getCurrentPageAudioSyncList().size() > 0) {
					pageView.getData().setLinkCollection(SDKManager.getInstance().getCurrentPageAudioSyncList());
				}

				if (pageView.getData().getLinkCollection() == null) {
					BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

					ArrayList<LinkVO> linkCollection = database.getLinks(SDKManager.getInstance().getCurrentFolioId());
					pageView.getData().setLinkCollection(linkCollection);
				}

			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean b) {
			if (pageView.getData() != null) {
				for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
					FIBView assetView = null;
					if (linkVo.getType() == LinkType.AUDIO) {

						if (linkVo.getLinkID() != 0) {

						if (linkVo.getLinkID() == SDKManager.getInstance().getTocSelectLinkId()) {
							videoView = new LinkVideoView(pageView.getContext(), false);
							linkVo.setLinkView(videoView, null, null, null, null, null, null);

							assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), true, book);
							Log.d("AudioVideoTask" , ""+ linkVo.getLocalSequenceNumber());
						}

							if (assetView != null) {
								if (pageView.getAssetsViewGroup() != null) {
									pageView.getAssetsViewGroup().addView((View) assetView);
								}
							}
						}
					}
				}
			}
			pageView.postInvalidate();
		}
		@Override
		public int getPriority() {
			return 4;
		}
	}

	/**
	 * doInBackground replaces the page's links with the database rows for its folio and book.
	 * onPostExecute gives each link a view and adds it to the asset group.
	 */
	private class LinkLoadTask extends SizingTask<PDFPage, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		@Override
		protected Boolean doInBackground(PDFPage... page) {
			if (pageView == null || pageView.getData() == null) {
				return true;
			}
			BookDatabase database = BookDatabase.open(pageView.getContext(), book.getBookDbPath());

			ArrayList<LinkVO> linkCollection = database.getLinks(pageView.getData().getFolioID(), false, "", book.getBookID());
			database.close();
			pageView.getData().setLinkCollection(linkCollection);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean containimage) {

			// Give every link a video link view before creating its asset view
			if (pageView.getData() != null && pageView.getData().getLinkCollection() != null &&
					pageView.getData().getLinkCollection().size() > 0) {
				if (pageView != null && pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
					for (LinkVO linkVo : pageView.getData().getLinkCollection()) {

						// Every link that is not ACTIVITY_INJECTION gets a LinkVideoView.
						// Injection links get a dropdown viewer for type "dropdown", matched
						// ignoring case, and an edit view otherwise.
						if (linkVo.getType() != LinkType.ACTIVITY_INJECTION) {
							videoView = new LinkVideoView(pageView.getContext(), false);
							linkVo.setLinkView(videoView, null, null, null, null, null, null);
						} else if (linkVo.getActivityInjectionType().equalsIgnoreCase("dropdown")) {
							dropDownViewer = new LinkDropDownViewer(pageView.getContext());
							linkVo.setLinkView(null, null, null, dropDownViewer, null, null, null);
						} else {
							editFibView = new LinkEditFIBView(pageView.getContext());
							linkVo.setLinkView(null, null, null, null, editFibView, null, null);
						}
						FIBView assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
						if (assetView != null) {
							if (pageView.getAssetsViewGroup() != null) {
								try{
									pageView.getAssetsViewGroup().addView((View) assetView);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						}
					}
				}

			}
			pageView.postInvalidate();
		}

		@Override
		public int getPriority() {
			return 4;
		}

	}

	/**
	 * bookDb is opened in onPreExecute and closed in onPostExecute, so the two steps must run as a
	 * pair.
	 */
	private class AnnotationLoadTask extends SizingTask<PDFPage, Void, Boolean> {

		BookDatabase bookDb;
		@Override
		protected void onPreExecute() {
			removeAssetViews();
			removeTextAnnotations();
			removeInjectedViews();
			bookDb = BookDatabase.open(pageView.getContext(), book.getBookDbPath());
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(PDFPage... page) {
			// Returns early for a missing page or an empty folio ID, leaving the page's annotation
			// data untouched.
			if (page[0] == null || page[0].getFolioID().isEmpty() ||
					!(page[0].getFolioID().equals(page[0].getFolioID()))) {
				return true;
			}

			int s = page[0].getWordColl().size();
			// Each kind of data (highlights, pen markers, protractor data) is copied from
			// SDKManager only when present. A kind that is missing keeps the page's existing
			// value.
			if (SDKManager.getInstance().getAllHighlightVO(page[0].getFolioID()) != null) {
				page[0].setHighlightColl(SDKManager.getInstance().getAllHighlightVO(page[0].getFolioID()));
			}

			if(SDKManager.getInstance().getAllPenMarkerVO(page[0].getFolioID()) != null ){
				page[0].setPenColl(SDKManager.getInstance().getAllPenMarkerVO(page[0].getFolioID()));
			}

			if(SDKManager.getInstance().getAllProtractorData(page[0].getFolioID()) != null){
				page[0].setProtractorCollection(SDKManager.getInstance().getAllProtractorData(page[0].getFolioID()));
			}

			 // Text annotations are attached only while text annotation is enabled in SDKManager.
			 if(SDKManager.getInstance().isTextAnnotationEnable()){
				if(SDKManager.getInstance().getAnnotationVOByFolioID().get(page[0].getFolioID()) != null) {
					page[0].setAnnotationListByFolio(SDKManager.getInstance().getAnnotationVOByFolioID().get(page[0].getFolioID()));
				}
			 }

			return true;
		}

		/**
		 * Rebuilds the injection widgets first, then the text annotations, then the delete button.
		 * Views added later draw above earlier ones.
		 */
		private void addAnnotationViews(){

			if(pageView.getData() != null && pageView.getData().getLinkCollection() != null) {
				for (LinkVO linkVo : pageView.getData().getLinkCollection()) {
					if(linkVo.getType() == LinkType.ACTIVITY_INJECTION){
						// Answers are blanked only while a clear-all is pending, either clicked or
						// waiting for a request, and no class is associated.
						if((SDKManager.getInstance().isClearAllClicked() || SDKManager.getInstance().isClearAllWaitReq()) && !SDKManager.getInstance().isClassAssociated()){
							linkVo.setUserAnswer("");
						}
						if (linkVo.getActivityInjectionType().equalsIgnoreCase("dropdown")) {
							dropDownViewer = new LinkDropDownViewer(pageView.getContext());
							linkVo.setLinkView(null, null, null, dropDownViewer, null, null, null);
						} else {
							editFibView = new LinkEditFIBView(pageView.getContext());
							linkVo.setLinkView(null, null, null, null, editFibView, null, null);
						}
						FIBView assetView = LinkFactory.createAssetView(pageView.getContext(), linkVo, linkVo.getLinkView(), false, book);
						if(assetView != null){
							if(pageView.getAssetsViewGroup() != null){
								pageView.getAssetsViewGroup().addView((View)assetView);
							}
						}
					}
				}
			}

			if(pageView.getData() != null && pageView.getData().getAnnotationListByFolio() != null){

				for(ScalableEditText annotation : pageView.getData().getAnnotationListByFolio()){

					try{
					// Missing keys in the frame JSON become 0. Example: {"x":40,"y":100} gives x1
					// 40, y1 100 and width and height 0.
					JSONObject frameJSON = annotation.getAnnotationFrame();
					annotation.setX1(frameJSON.has("x") ? frameJSON.getInt("x") : 0);
					annotation.setY1(frameJSON.has("y") ? frameJSON.getInt("y") : 0);

					final int width = frameJSON.has("width") ? frameJSON.getInt("width") : 0;
					final int height = frameJSON.has("height") ? frameJSON.getInt("height") : 0;

					annotation.setCustomWidth(width);
					annotation.setCustomHeight(height);

					// Each stored value is set again from its own getter, so the view redraws with
					// its saved colours, text and alignment.
					annotation.setEdittextTextColor(annotation.getEdittextTextColor());
					annotation.setEdittextBackgroundColor(annotation.getEdittextBackgroundColor());

					annotation.setmEnteredText(annotation.getmEnteredText());
					annotation.setCustomTextAlignment(annotation.getCustomTextAlignment());

					// The annotation is disabled and its cursor hidden so it is shown read-only.
					annotation.setEnabled(false);

					annotation.curserInvisible();
					annotation.updateData();

					}catch (Exception ex){
						ex.printStackTrace();
					}

					pageView.getAssetsViewGroup().addView(annotation);

				}

			}

			// Added after the annotations, so the delete button draws on top of them.
			if(pageView.getData() != null && pageView.getData().getTextAnnotationDeleteButton() != null){
				pageView.getAssetsViewGroup().addView(pageView.getData().getTextAnnotationDeleteButton());
			}
			pageView.postInvalidate();
		}

		@Override
		protected void onPostExecute(Boolean containimage) {
			bookDb.close();

			if(pageView!= null && pageView.getAssetsViewGroup() != null){
				// All views are removed first and addAnnotationViews is posted, so the group is
				// rebuilt from scratch after this method returns. That posted run happens after
				// the clear-all flag is reset below, so its answer clearing then depends only on
				// isClearAllWaitReq.
				pageView.getAssetsViewGroup().removeAllViews();
				pageView.postInvalidate();
				pageView.post(AnnotationLoadTask.this::addAnnotationViews);
				super.onPostExecute(containimage);
				if(SDKManager.getInstance().isClearAllClicked()){
					SDKManager.getInstance().setClearAllClicked(false);
				}
				if (BookConfigHolder.getInstance().isEnabled()){
					BookConfigHolder.getInstance().setEnabled(false);
				}
			}

		}

		@Override
		public int getPriority() { return 4; }
	}

}
