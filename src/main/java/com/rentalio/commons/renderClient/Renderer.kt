/*
 * Declares the operations a reader rendering component offers its host: creation with an Android
 * Context, loading assets, markups and the last visited page by folio ID, page navigation,
 * annotation and highlight tools, search, and display settings. It holds no state or logic of its
 * own. Callers pass in views and listeners, such as bookmark, print page, slider and highlight
 * action views and a touch listener, through setter methods. Search results come back
 * asynchronously as an RxJava Observable, while most other calls return Unit and work by side
 * effect. Several operations are overloaded, so the argument types pick which variant runs.
 */
package com.rentalio.commons.renderClient

import android.content.Context
import android.graphics.Point
import android.view.View
import com.rentalio.commons.datamodel.IPage
import com.rentalio.commons.renderClient.action.FONT_STYLE
import com.rentalio.commons.renderClient.action.ReaderFontFamily
import com.rentalio.commons.renderClient.action.ReaderTextAlignment
import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType
import com.rentalio.commons.sdkDatamodel.ClientBookInfoInterface
import com.rentalio.customui.datamodel.BookMarkVO
import com.rentalio.customui.datamodel.HighlightVO
import com.rentalio.customui.datamodel.SearchItemVO
import com.rentalio.customui.iconify.IconButton
import com.rentalio.customui.interfaces.ISliderChangeListner
import com.rentalio.customui.popup.HighlightActionView
import com.rentalio.customui.printPage.PrintPageIconView
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton
import com.rentalio.customui.views.ScalableEditText
import io.reactivex.Observable

interface Renderer {
	fun isAnnotationActive(): Boolean
	/**
	 * This takes a Boolean and returns Unit, so the caller passes the mode in rather than reading
	 * it; the other is...(Boolean) members below follow the same shape.
	 */
	fun isTextAnnotationActive(mode: Boolean)
	fun isElasticSearchActive(value: Boolean)
	/**
	 * Returns a nullable HighlightVO for the given integer Point, so callers must handle the null
	 * case; isTouchPointValid below does the same with a ScalableEditText.
	 */
	fun isPointValid(point: Point): HighlightVO?
	fun isTouchPointValid(point: Point): ScalableEditText?
	fun openProtractor(): Unit
	fun setPrintPageData(pageVo: IPage)
	fun onDualPageModeClicked(pageMode: String)
	fun setFontFamily(fontFamilyName: String)
	fun setFontStyle(style: FONT_STYLE)
	fun addTextAnnotationDeleteButton(view: CustomFloatingActionButton, id: String)
	fun removeAnnotationView(textAnnotationView: ScalableEditText, isTextViewClicked: Boolean)
	fun clearSearchHighlight()
	fun onNextClickElasticSearch()
	fun onPreviousClickElasticSearch()
	fun drawSequesntialSearchHighlight()
	fun onSettingPanelSeekBarClicked(fontSize: Int)
	fun onSettingPanelSepiaModeClicked(mode: Boolean, sepiaModeColor: String)
	fun onSettingPanelNightSwitchClicked(mode: Boolean, nightModeColor: String)
	fun onSettingPanelScrollSwitchClicked(mode: Boolean)
	fun setReaderFontFamily(font: ReaderFontFamily)
	fun setReaderFontColor(value: String)
	fun resetFontSettings()
	fun setReaderBackgroundColor(hexValue: String)
	fun setReaderTextAlignment(alignment:ReaderTextAlignment)
	fun pageMode(page: Int)
	fun setOnTouchlistener(touchlistener: View.OnTouchListener)
	fun setNewBookmarkData(bookmarkvo: ArrayList<BookMarkVO>)
	fun loadUGCData(assetType: AssetType, folioID: String)
	/**
	 * The caller gets results by subscribing to the returned Observable, and each emission carries
	 * a whole list of SearchItemVO rather than a single item.
	 */
	fun searchText(searchQuery: String):Observable<List<SearchItemVO>>
	fun highlightText(highlightVo: HighlightVO)
	/**
	 * Takes the review-specific AssetTypeForReview from the bus package, while loadAsset and
	 * loadMarkups take the renderer SDK's AssetType.
	 */
	fun loadAssetForReview(type: com.rentalio.commons.renderClient.bus.AssetTypeForReview, folioID: String)
	fun loadAsset(type: com.rentalio.reader.kitaboosdkrenderer.enums.AssetType, folioID: String)
	fun loadLastVisitedPage(folioID: String)
	fun loadMarkups(type: com.rentalio.reader.kitaboosdkrenderer.enums.AssetType, folioID: String)
	fun setPageFontFamily(mod:String)
	fun setPageLineSpacing(space:String)
	fun setPageMargin(magin:String)
	fun setBookmarkData(bookmarkvo: ArrayList<BookMarkVO>)
	/**
	 * The view is passed together with a folio ID, as setPrintPageView also does.
	 */
	fun setBookmarkView(bookmarkView: View, foliID: String)
	fun drawNote(highlightObj: HighlightVO)
	fun setDefaultLoaderColor(color: Int)
	fun setPageScrollSeekbarView(pageScrollView: View, iSliderChangeListner: ISliderChangeListner)
	fun setReadingTimeLeft(readingTimeLeft: String)
	fun setPrintPageView(printPageView: View,foliID: String)
	fun printCurrentChapter(printPageView: PrintPageIconView,waterMarktext: String)
	fun setHighlightActionView(highlightActionView:HighlightActionView)
	fun setEpubPagecountVisibility(visibility:Boolean)
	/**
	 * This is one of four playBook overloads; it pairs the book info with the isJumpToBookInNative
	 * flag.
	 */
	fun playBook(clientBookInfoInterface: ClientBookInfoInterface,isJumpToBookInNative:Boolean)
	fun getCurrentPageAudioSyncList(folioId:String)
	fun getCurrentPageAudioSyncListReadAloud(folioId:String)
	fun changeReaderMode(readerMode:String)
	fun changeReaderFontSize(readerFontSize:Int)
	fun startDragAnnotation(startDragTextView: View)
	/**
	 * This method will be call when user click on eq button from toolbar.
	 * Here rendersdk will display math equation selection popup
	 */
	fun onEqButtonClicked();

	fun onStickyNoteCancelClick();

	fun drawTextAnnotation(textView :ScalableEditText)

	fun hideDefaultActionButtons()

	/**
	 * Set eq editor button view.
	 */
	fun setEqEditorButton(mEqButtonEditor: IconButton?)

	/**
	 * Disable text selection popup.
	 */
	fun disableTextSelectionPopup()

	/**
	 * Enable text selection popup.
	 */
	fun enableTextSelectionPopup()

	fun isPenMarkerActive(mode: Boolean)
	fun isStickyNoteActive(mode: Boolean)
	fun isHighlightActive(mode: Boolean)
	fun isProtractorActive(value: Boolean)
	fun autoPageChange(mCurrentPage:Int)
	/**
	 * Unlike isPenMarkerActive, this one returns the state as a Boolean instead of taking a mode.
	 */
	fun isPenActive(): Boolean;
	fun setPenColor(penColor: String)
	fun setCurrentItem(currentItem: Int)
	/**
	 * Receives the Android Context together with arch, a Float maximum zoom scale and a flag for
	 * reflow text selection.
	 */
	fun create(context: Context,arch:String,maxZoomScale:Float,isReflowTextSelectionRequired:Boolean)
	fun deleteHighlight(highlightVo: HighlightVO)
	fun setPenSize(penSize: Int)
	/**
	 * highlightText has three overloads: one takes a HighlightVO, one takes only a background
	 * colour, and one takes text and background colours, with colours given as Strings.
	 */
	fun highlightText(backgroundColor :String)
	fun highlightText(textColor :String,backgroundColor :String)
	/**
	 * Search highlighting takes the query, the chosen SearchItemVO and three flags covering
	 * elastic search, the previous button and word highlighting.
	 */
	fun highlightSearchText(searchText :String,searchedItemVo :SearchItemVO,isFromElasticSearch :Boolean,isPrevButtonVisible:Boolean,highligtSearchedWord:Boolean)
	fun hideDefaultLoader()
	fun clearAllElasticSearchData()
	fun checkBookMarkAvailable()
	fun zoomLevel(zoomType : Int, zoomLevel : Int)
	fun pageSwipeOff()
	fun pageSwipeOn()
	fun clearAllHighlights()
	fun highlightSearchText()
	/**
	 * Overloaded like highlightText, with either a background colour alone or both text and
	 * background colours.
	 */
	fun setSearchHighlightColor(backgroundColor:String)
	fun setSearchHighlightColor(textColor :String,backgroundColor :String)
	fun closeHighLight()
	fun tobNavigatePage(bookmarkvo:BookMarkVO)
	fun mydataNavigatePage(highlighmarkvo:HighlightVO)
	fun highlightAtPosition(blockId:Int)

	fun highlightTempElasticSearch(searchText :String,backgroundColor :String,textColor :String,foldiPosition :Int)
	/**
	 * navigatePage and navigateTOCClickedPage share the same parameter list, so only the method
	 * name selects which one runs.
	 */
	fun navigatePage(blockId:Int, folioId: String, MainTocId: String, isCfi: Boolean, isCurrentChapter: Boolean)
	fun navigateTOCClickedPage(blockId:Int, folioId: String, MainTocId: String, isCfi: Boolean, isCurrentChapter: Boolean)
	fun hightlightItemClicked(flag: Boolean)
	/**
	 * These playBook overloads take a path and id, optionally a token, or a
	 * ClientBookInfoInterface alone.
	 */
	fun playBook(path : String, id : Long)
	fun playBook(path : String, id : Long, token : String)
	fun playBook(book : ClientBookInfoInterface)

	fun openDefaultFontSettingsPopup()

	fun startDragView(view: View)

	fun setPageTextAlignment(value :String)
}
