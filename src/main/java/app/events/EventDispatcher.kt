/*
 * Turns reader actions into typed event objects and posts each onto a bus held by the dispatcher,
 * so subscribing parts of the reader can react without a direct reference to the caller. Every
 * public method follows the same path: check that the bus has observers, return early if it has
 * none, and otherwise wrap the arguments in one event object and post it. Events sent while
 * nothing is subscribed are dropped rather than queued, so subscribers must be attached before the
 * calls they depend on. The two book-open logging methods also record an analytics event, and they
 * do so before the observer check.
 */
package app.events

import android.content.Context
import android.view.View
import com.rentalio.Analytics.AnalyticsManager
import com.rentalio.Analytics.EventName
import com.rentalio.commons.datamodel.IPage
import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType
import com.rentalio.commons.renderClient.bus.AssetTypeForReview
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface
import com.rentalio.epubreader.Utility.Utils
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.customui.iconify.IconButton
import com.rentalio.customui.interfaces.ISliderChangeListner
import com.rentalio.customui.popup.HighlightActionView
import com.rentalio.customui.printPage.PrintPageIconView
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton
import com.rentalio.customui.views.ScalableEditText
import app.reader.state.AlignmentHolder
import app.reader.state.AnnotationEditInfo
import app.reader.state.AnnotationHolder
import app.reader.state.AssetFolioInfo
import app.reader.state.AssetFolioPair
import app.reader.state.AssetTypeRequest
import app.reader.state.BookOpenInfo
import app.reader.state.BookmarkHolder
import app.reader.state.BookmarkListHolder
import app.reader.state.BookmarkListRef
import app.reader.state.BookmarkViewInfo
import app.reader.state.BrightnessRequest
import app.reader.state.ClearSearchRequest
import app.reader.state.CloseBookRequest
import app.reader.state.ColorFlagHolder
import app.reader.state.CurrentPageRequest
import app.reader.state.FabFolioInfo
import app.reader.state.FolioIdHolder
import app.reader.state.FolioKey
import app.reader.state.FolioRef
import app.reader.state.FontNameRequest
import app.reader.state.FontSizeRequest
import app.reader.state.FullScreenRequest
import app.reader.state.HideSettingsRequest
import app.reader.state.HighlightActionHolder
import app.reader.state.HighlightHolder
import app.reader.state.HighlightRef
import app.reader.state.HighlightStyleHolder
import app.reader.state.HighlightWrapper
import app.reader.state.IconButtonHolder
import app.reader.state.LineSpacingRequest
import app.reader.state.LinkPair
import app.reader.state.LinkTarget
import app.reader.state.MarginHolder
import app.reader.state.ModeHolder
import app.reader.state.NightModeRequest
import app.reader.state.OpenMenuRequest
import app.reader.state.PageFlipRequest
import app.reader.state.PageHolder
import app.reader.state.PageModeRequest
import app.reader.state.PageNumberRequest
import app.reader.state.PageStyleRequest
import app.reader.state.PenColorHolder
import app.reader.state.PrintPageInfo
import app.reader.state.RefreshRequest
import app.reader.state.ResetLayoutRequest
import app.reader.state.ResetRequest
import app.reader.state.ReviewAssetInfo
import app.reader.state.ScrollEnabledRequest
import app.reader.state.ScrollModeRequest
import app.reader.state.SearchState
import app.reader.state.SearchStyle
import app.reader.state.SeekPositionRequest
import app.reader.state.SeekbarListenerInfo
import app.reader.state.SettingsRequest
import app.reader.state.ShowBookmarksRequest
import app.reader.state.ShowBrightnessRequest
import app.reader.state.ShowLanguageRequest
import app.reader.state.ShowNotesRequest
import app.reader.state.ShowSearchRequest
import app.reader.state.ShowTocRequest
import app.reader.state.SizeRequest
import app.reader.state.SnappingRequest
import app.reader.state.SpaceHolder
import app.reader.state.TimeLeftState
import app.reader.state.ToggleFlag
import app.reader.state.ToolbarVisibleRequest
import app.reader.state.TwoPageRequest
import app.reader.state.ViewRef
import app.reader.state.ViewWrapper
import app.reader.state.WatermarkIconInfo
import org.json.JSONException
import org.json.JSONObject

/**
 * Posts reader events onto the bus, but only while it has observers.
 */
class EventDispatcher(private val mContext: Context) {

    /**
     * The bus is created once per dispatcher and is the only state the methods share. Every post
     * and every hasObservers check below goes through it, so subscribers must register on this
     * same object to receive anything.
     */
    private val bus = RxBus.create()

    // ── Lifecycle / open ──

    fun openDocument(path: String, currentTimestamp: Long, usertoken: String) {
        // This guard repeats in every method. With no observers the call does nothing and the
        // arguments are discarded, not buffered for a later subscriber.
        if (!bus.hasObservers) return
        // BookOpenInfo is built here from path, timestamp and token. openDocumentAt posts the same
        // event type without the token, so a subscriber to BookOpenInfo receives both forms.
        bus.post(BookOpenInfo(path, currentTimestamp, usertoken))
    }

    /**
     * Posts the same event type as openDocument but uses the two-argument constructor, which
     * leaves out the user token.
     */
    fun openDocumentAt(path: String, currentTimestamp: Long) {
        if (!bus.hasObservers) return
        bus.post(BookOpenInfo(path, currentTimestamp))
    }

    /**
     * The analytics record and the bus post are independent steps. Tracking runs first and
     * unconditionally, so a book open is counted even when nobody listens on the bus.
     */
    fun logBookOpen(book: ClientBookInfoInterface, firstTimeOpen: Boolean) {
        val map = JSONObject()
        // Both values are put as strings. If put throws JSONException, the trace is printed and
        // execution continues, so the map may be sent with fewer keys instead of the call failing.
        try {
            map.put("bookOpenTimestamp", Utils.getDateTime())
            map.put("SuspendData", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // The event name comes from EventName.BOOKOPEN and the book id is turned into a string as
        // the second argument. The third argument is an empty string, and the JSON map is passed
        // serialized as text.
        AnalyticsManager.getInstance(mContext).TrackEvent(
            EventName.BOOKOPEN.toString(), book.getBookID().toString(), "", map.toString()
        )
        // This check runs only after tracking, so returning here skips the bus post but not the
        // analytics call above.
        if (!bus.hasObservers) return
        // firstTimeOpen is passed through unchanged, so subscribers can tell a first open from a
        // reopen.
        bus.post(BookOpenInfo(book, firstTimeOpen))
    }

    /**
     * Does the same work as logBookOpen with firstTimeOpen fixed to false. A change to the tracked
     * payload must be made in both methods to keep them alike.
     */
    fun logBookOpenDefault(book: ClientBookInfoInterface) {
        val map = JSONObject()
        try {
            map.put("bookOpenTimestamp", Utils.getDateTime())
            map.put("SuspendData", "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        AnalyticsManager.getInstance(mContext).TrackEvent(
            EventName.BOOKOPEN.toString(), book.getBookID().toString(), "", map.toString()
        )
        if (!bus.hasObservers) return
        // Passing false here gives the same result as calling logBookOpen(book, false).
        bus.post(BookOpenInfo(book, false))
    }

    fun closeBook() {
        if (!bus.hasObservers) return
        // Each call posts a new request object. Like the other parameterless requests it carries
        // no data, so subscribers react to its type alone.
        bus.post(CloseBookRequest())
    }

    // ── Settings / UI toggles ──

    fun showSettings() {
        if (!bus.hasObservers) return
        bus.post(SettingsRequest())
    }

    fun hideSettings() {
        if (!bus.hasObservers) return
        bus.post(HideSettingsRequest())
    }

    fun showSearch() {
        if (!bus.hasObservers) return
        bus.post(ShowSearchRequest())
    }

    fun showLanguageOptions() {
        if (!bus.hasObservers) return
        bus.post(ShowLanguageRequest())
    }

    fun showBookmarks() {
        if (!bus.hasObservers) return
        bus.post(ShowBookmarksRequest())
    }

    fun showBrightnessPanel() {
        if (!bus.hasObservers) return
        bus.post(ShowBrightnessRequest())
    }

    fun showTableOfContents() {
        if (!bus.hasObservers) return
        bus.post(ShowTocRequest())
    }

    fun showNotes() {
        if (!bus.hasObservers) return
        bus.post(ShowNotesRequest())
    }

    fun refresh() {
        if (!bus.hasObservers) return
        bus.post(RefreshRequest())
    }

    fun openMenu() {
        if (!bus.hasObservers) return
        bus.post(OpenMenuRequest())
    }

    fun resetRequest() {
        if (!bus.hasObservers) return
        bus.post(ResetRequest())
    }

    fun resetLayout() {
        if (!bus.hasObservers) return
        bus.post(ResetLayoutRequest())
    }

    // ── Typography / layout ──

    fun setFontSize(fontSize: Int) {
        // Font size and the other layout values are posted as given, with no range check here. Any
        // clamping is up to the subscriber.
        if (!bus.hasObservers) return
        bus.post(FontSizeRequest(fontSize))
    }

    fun setFontFamily(fontFamilyName: String) {
        if (!bus.hasObservers) return
        bus.post(FontNameRequest(fontFamilyName))
    }

    fun setLineSpacing(lineSpace: Int) {
        if (!bus.hasObservers) return
        bus.post(LineSpacingRequest(lineSpace))
    }

    fun setParagraphSpace(space: String) {
        if (!bus.hasObservers) return
        // Paragraph space, margin and alignment travel as strings, while font size and line
        // spacing are Ints. Subscribers receive exactly the string passed in.
        bus.post(SpaceHolder(space))
    }

    fun setMargin(margin: String) {
        if (!bus.hasObservers) return
        bus.post(MarginHolder(margin))
    }

    fun setAlignment(v: String) {
        if (!bus.hasObservers) return
        bus.post(AlignmentHolder(v))
    }

    // ── Navigation ──

    fun setPageNumber(page: Int) {
        if (!bus.hasObservers) return
        bus.post(PageNumberRequest(page))
    }

    fun setSeekPosition(positionPercent: Int) {
        if (!bus.hasObservers) return
        // The parameter is named as a percent but is forwarded without validation, so a caller
        // passing 150 or -5 reaches subscribers unchanged.
        bus.post(SeekPositionRequest(positionPercent))
    }

    fun setCurrentPage(page: Int) {
        if (!bus.hasObservers) return
        bus.post(CurrentPageRequest(page))
    }

    /**
     * selectFolio, setFolio and setActiveFolio each take a folio id but post different event
     * types: FolioKey, FolioRef and FolioIdHolder. A listener registered for one of these types
     * never sees the other two.
     */
    fun selectFolio(folioid: String) {
        if (!bus.hasObservers) return
        bus.post(FolioKey(folioid))
    }

    fun setFolio(mFolioId: String) {
        if (!bus.hasObservers) return
        bus.post(FolioRef(mFolioId))
    }

    fun setActiveFolio(mFolioId: String) {
        if (!bus.hasObservers) return
        bus.post(FolioIdHolder(mFolioId))
    }

    // ── Display modes ──

    fun setViewMode(mode: String) {
        if (!bus.hasObservers) return
        bus.post(PageModeRequest(mode))
    }

    fun setScrollMode(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(ScrollModeRequest(value))
    }

    fun setScrollEnabled(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(ScrollEnabledRequest(value))
    }

    fun setPageFlip(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(PageFlipRequest(value))
    }

    fun setSnapping(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(SnappingRequest(value))
    }

    fun setPageStyle(style: Int) {
        if (!bus.hasObservers) return
        bus.post(PageStyleRequest(style))
    }

    fun setTwoPage(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(TwoPageRequest(value))
    }

    fun setTimeLeft(mTimeLeftShowing: String) {
        if (!bus.hasObservers) return
        bus.post(TimeLeftState(mTimeLeftShowing))
    }

    fun setFullScreen(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(FullScreenRequest(value))
    }

    fun setToolbarVisible(visible: Boolean) {
        if (!bus.hasObservers) return
        bus.post(ToolbarVisibleRequest(visible))
    }

    fun setSizeRequest(width: Int, height: Int) {
        if (!bus.hasObservers) return
        // Width and height are posted together in one SizeRequest, so a subscriber gets both
        // dimensions from a single event.
        bus.post(SizeRequest(width, height))
    }

    // ── Colors/themes ──

    fun setColorMode(mode: String) {
        if (!bus.hasObservers) return
        bus.post(ModeHolder(mode))
    }

    fun setColors(textColor: String, backgroundColor: String) {
        if (!bus.hasObservers) return
        // setColors, setBackgroundColor and removeHighlight all post HighlightStyleHolder through
        // different constructors. A subscriber to that type therefore receives all three and must
        // tell them apart by the fields the object carries.
        bus.post(HighlightStyleHolder(textColor, backgroundColor))
    }

    fun setBackgroundColor(backgroundColor: String) {
        if (!bus.hasObservers) return
        bus.post(HighlightStyleHolder(backgroundColor))
    }

    fun setNightMode(value: Boolean) {
        if (!bus.hasObservers) return
        bus.post(NightModeRequest(value))
    }

    fun setNightModeColor(value: Boolean, nightModeColor: String) {
        if (!bus.hasObservers) return
        // The flag and the color travel together. setSepiaMode does the same with ColorFlagHolder,
        // so each mode change reaches subscribers as one event rather than two.
        bus.post(ToggleFlag(value, nightModeColor))
    }

    fun setSepiaMode(value: Boolean, sepiaModeColor: String) {
        if (!bus.hasObservers) return
        bus.post(ColorFlagHolder(value, sepiaModeColor))
    }

    fun setBrightness(brightness: Int) {
        if (!bus.hasObservers) return
        bus.post(BrightnessRequest(brightness))
    }

    // ── Annotations / highlights ──

    fun addHighlight(highlightObj: HighlightVO) {
        if (!bus.hasObservers) return
        // addHighlight and updateHighlight wrap the same kind of HighlightVO, in HighlightRef and
        // HighlightWrapper respectively. Only the event type separates the two calls.
        bus.post(HighlightRef(highlightObj))
    }

    fun updateHighlight(highlightObj: HighlightVO) {
        if (!bus.hasObservers) return
        bus.post(HighlightWrapper(highlightObj))
    }

    fun removeHighlight(highlightObj: HighlightVO) {
        if (!bus.hasObservers) return
        bus.post(HighlightStyleHolder(highlightObj))
    }

    fun highlightSearchWord(
        searchWord: String,
        tmpBackgroundColor: String,
        searchHighlightedColor: String,
        index: Int
    ) {
        if (!bus.hasObservers) return
        // The four arguments go into one SearchStyle in this order: word, temporary background,
        // highlighted color, index.
        bus.post(SearchStyle(searchWord, tmpBackgroundColor, searchHighlightedColor, index))
    }

    fun showHighlightDetails(vo: HighlightVO) {
        if (!bus.hasObservers) return
        bus.post(HighlightHolder(vo))
    }

    fun showHighlightActions(highlightActionView: HighlightActionView) {
        if (!bus.hasObservers) return
        // The view is handed to the event constructor, so the dispatcher itself keeps no reference
        // to it once the call returns.
        bus.post(HighlightActionHolder(highlightActionView))
    }

    fun setPenColor(selectedPenColor: String) {
        if (!bus.hasObservers) return
        bus.post(PenColorHolder(selectedPenColor))
    }

    // ── Annotations ──

    fun showAnnotationButton(textView: CustomFloatingActionButton, folioId: String) {
        if (!bus.hasObservers) return
        bus.post(FabFolioInfo(textView, folioId))
    }

    fun showAnnotationEditor(annotationText: ScalableEditText) {
        if (!bus.hasObservers) return
        bus.post(AnnotationHolder(annotationText))
    }

    fun setAnnotationEditing(vo: ScalableEditText, item: Boolean) {
        if (!bus.hasObservers) return
        // The Boolean is paired with the edit text in one AnnotationEditInfo event rather than
        // posted on its own.
        bus.post(AnnotationEditInfo(vo, item))
    }

    // ── Bookmarks ──

    fun addBookmark(vo: BookMarkVO) {
        if (!bus.hasObservers) return
        bus.post(BookmarkHolder(vo))
    }

    fun showBookmarkList(bookmarkVos: ArrayList<BookMarkVO>) {
        if (!bus.hasObservers) return
        // showBookmarkList and saveBookmarks take the same list type but post BookmarkListRef and
        // BookmarkListHolder respectively. The list is passed straight through, and nothing here
        // copies it.
        bus.post(BookmarkListRef(bookmarkVos))
    }

    fun saveBookmarks(bookmarkVos: ArrayList<BookMarkVO>) {
        if (!bus.hasObservers) return
        bus.post(BookmarkListHolder(bookmarkVos))
    }

    fun showBookmarkView(bookmarkview: View, folioid: String) {
        if (!bus.hasObservers) return
        bus.post(BookmarkViewInfo(bookmarkview, folioid))
    }

    // ── Assets ──

    fun showAsset(type: AssetType, folioId: String) {
        if (!bus.hasObservers) return
        // All four asset methods take an asset type and a folio id. They differ only in the event
        // type they post, which is how subscribers tell showing, reviewing, opening and closing
        // apart.
        bus.post(AssetFolioInfo(type, folioId))
    }

    fun showReviewAsset(type: AssetTypeForReview, folioId: String) {
        if (!bus.hasObservers) return
        // The review variant takes AssetTypeForReview instead of AssetType, so its type values
        // come from a different enum than the other three asset methods.
        bus.post(ReviewAssetInfo(type, folioId))
    }

    fun openAsset(type: AssetType, folioId: String) {
        if (!bus.hasObservers) return
        bus.post(AssetTypeRequest(type, folioId))
    }

    fun closeAsset(type: AssetType, folioId: String) {
        if (!bus.hasObservers) return
        bus.post(AssetFolioPair(type, folioId))
    }

    fun printPage(printPageView: View, folioid: String) {
        if (!bus.hasObservers) return
        bus.post(PrintPageInfo(printPageView, folioid))
    }

    fun showWatermark(view: PrintPageIconView?, watermarktext: String) {
        if (!bus.hasObservers) return
        // view is nullable and forwarded as is, so WatermarkIconInfo subscribers must handle a
        // null view.
        bus.post(WatermarkIconInfo(view, watermarktext))
    }

    // ── Search ──

    fun search(
        searchQuery: String,
        vo: SearchItemVO?,
        goForward: Boolean,
        checkForFullWord: Boolean,
        hightlightAll: Boolean
    ) {
        if (!bus.hasObservers) return
        // vo may be null and is forwarded unchanged. The three flags go into SearchState in the
        // order goForward, checkForFullWord, hightlightAll.
        bus.post(SearchState(searchQuery, vo, goForward, checkForFullWord, hightlightAll))
    }

    fun clearSearch() {
        if (!bus.hasObservers) return
        // Clearing carries no query, so a subscriber must work out from its own state which
        // results to drop.
        bus.post(ClearSearchRequest())
    }

    // ── Links / navigation ──

    fun navigateToLink(
        indexOfLinkedFolio: Int,
        baseUrl: String,
        anchor: String,
        isAssets: Boolean,
        fromLink: Boolean
    ) {
        if (!bus.hasObservers) return
        // navigateToLink and navigateToAnchor take the same five argument shapes, but the fourth
        // Boolean is isAssets here and isNote there. They also post LinkTarget and LinkPair
        // respectively, so swapping the two calls changes which subscriber reacts.
        bus.post(LinkTarget(indexOfLinkedFolio, baseUrl, anchor, isAssets, fromLink))
    }

    fun navigateToAnchor(
        indexOfLinkedFolio: Int,
        baseUrl: String,
        anchor: String,
        isNote: Boolean,
        fromLink: Boolean
    ) {
        if (!bus.hasObservers) return
        bus.post(LinkPair(indexOfLinkedFolio, baseUrl, anchor, isNote, fromLink))
    }

    fun showPage(pageVo: IPage) {
        if (!bus.hasObservers) return
        // The page object is posted wrapped only in a PageHolder, with no other data attached.
        bus.post(PageHolder(pageVo))
    }

    // ── Custom views ──

    fun attachOverlay(view: View) {
        if (!bus.hasObservers) return
        // attachOverlay and attachView accept the same View argument and differ only in posting
        // ViewWrapper versus ViewRef.
        bus.post(ViewWrapper(view))
    }

    fun attachView(view: View) {
        if (!bus.hasObservers) return
        bus.post(ViewRef(view))
    }

    fun setIconButton(button: IconButton) {
        if (!bus.hasObservers) return
        // The icon button goes out inside IconButtonHolder. As with the other view events, the
        // dispatcher does not keep it after posting.
        bus.post(IconButtonHolder(button))
    }

    fun bindPageSeekbar(pageScrollSeekbar: View, iSliderChangeListner: ISliderChangeListner) {
        if (!bus.hasObservers) return
        // The seekbar and its listener go out together in one event, so a subscriber receives the
        // listener along with the view it belongs to.
        bus.post(SeekbarListenerInfo(pageScrollSeekbar, iSliderChangeListner))
    }
}
