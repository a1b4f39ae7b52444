/*
 * Receives calls from the reader page's JavaScript: each @JavascriptInterface method becomes
 * callable from script once an instance is added to a WebView, and Android invokes them on a
 * WebView background thread rather than the UI thread. Most methods forward their arguments to the
 * JsBridgeListener given to setCallback, which must be set before script calls the methods that do
 * not check it for null. The two getScrollWidth overloads work as a pair through BookDataStore:
 * one stores the page width, the other divides a chapter's total width by it to get a page count.
 */
package app.reader;

import android.webkit.JavascriptInterface;

import com.rentalio.pulltorefresh.JsBridgeListener;

/**
 * Provides the JavaScript Interface implementation for which the functions are
 * called from JavaScript Functions
 * 
 * 
 */
public class ReaderJsBridge {
	private JsBridgeListener callback;

	public void setCallback(JsBridgeListener callback) {
		this.callback = callback;
	}

	@JavascriptInterface
	public void mathJaxRenderingComplete() {
		callback.onMathJaxRenderingComplete();
	}

	@JavascriptInterface
	public void getPage(int chapterNumber, int totalPages, String anchorTag) {
	}

	@JavascriptInterface
	public void textHighlighted(String text) {
		callback.onTextHighlighted(text);
	}

	@JavascriptInterface
	public void highlightTaped(String highlightId, String color,
			String highlightDataStr, int startPostion, int endPostion,
			int startOffset, int endOffset, int x, int y) {
		if (callback != null)

			callback.onHighlightTapped(highlightId, color, highlightDataStr, startPostion,
					endPostion, startOffset, endOffset, x, y);

	}

	@JavascriptInterface
	public void jsError(String error) {
	}

	@JavascriptInterface
	public void getChapterPages(int height, int pages) {
		if (callback != null) {
			callback.onChapterPages(height, pages);
		}
	}

	@JavascriptInterface
	public void getScrollHeight(int height) {
		BookDataStore.getInstance().setScrollHeight(height);
	}

	@JavascriptInterface
	public void getScrollWidth(int width) {
		// Stores the single-page width in the shared BookDataStore so the two-argument overload
		// can later turn a total width into a page count.
		BookDataStore.getInstance().setPageWidth(width);
	}

	@JavascriptInterface
	public void noteloaded() {
		if (callback != null) {
			callback.onNotesLoaded();
		}
	}

	@JavascriptInterface
	public void noteTaped(String highlightId, String position) {
		if (callback != null)
			callback.onNoteTapped(highlightId, position);

	}

	@JavascriptInterface
	public void selectionText(String search_text) {
		callback.onSelectionText(search_text);
	}

	@JavascriptInterface
	public void loadPopup(String pageResults, String searchText, String pos1)
	{
	}

	@JavascriptInterface
	public void selectionRangeForNote(String parid, String selectRange) {
		callback.onSelectionRangeForNote(parid, selectRange);
	}

	@JavascriptInterface
	public void selectionRange(String selectRange) {
		callback.onSelectionRange(selectRange);
	}

	@JavascriptInterface
	public void getScrollWidth(int pageWidth, int totalWidth) {

		// Integer division truncates: a totalWidth of 2500 with a stored width of 600 gives 4
		// pages. A stored width of 0 throws ArithmeticException, and the width passed on to
		// onChapterPages is the one from script, not the stored one.
		int pageCount = totalWidth / BookDataStore.getInstance().getPageWidth();

		callback.onChapterPages(pageWidth, pageCount);
	}

	@JavascriptInterface
	public void pageStartReached() {
	}

	@JavascriptInterface
	public void pageEndReached() {
	}

	@JavascriptInterface
	public void pageScrolling() {
	}

	@JavascriptInterface
	public void selectionRect(float highlightIDValue, float highlightColorValue,
			float selectionLeft, float selectionTop, float selectionRight,
			float selectionBottom) {
		// The empty string fills the listener's first parameter, which script does not supply
		// through this call.
		callback.onSelectionRect("", highlightIDValue, highlightColorValue, selectionLeft,
				selectionTop, selectionRight, selectionBottom);
	}

	@JavascriptInterface
	public void glossaryBlob(String httpReQuest, int pos1, int startOffset) {
	}

	@JavascriptInterface
	public void highlightedTextForNote(String text) {
		callback.onHighlightedTextForNote(text);
	}
}
