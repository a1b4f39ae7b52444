/*
 * Keeps the table of contents, themes, typefaces, bookmarks and chapter timings in one
 * process-wide object that the audio and video book screens read, and forwards their taps to one
 * registered callback. Audio TOC entries become a tree of Item rows whose level grows with nesting
 * depth. Nested time indexes are flattened into one list, and their start, end and total times are
 * filled in place. Most fields are lateinit, so each setter (setAudioChapterData, setTheme,
 * addCallBack, the typeface adders, fetchAndSetChapterLength) must run before its matching getter
 * or tap forwarder, or that read throws.
 */
package com.rentalio.bookreader.views.audiobook.controllers

import android.graphics.Typeface

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item
import com.rentalio.bookreader.views.audiobook.MultiAudio.models.RecyclerViewItem
import com.rentalio.bookreader.views.audiobook.model.ChaptersModel
import com.rentalio.bookreader.views.audiobook.model.Content
import com.rentalio.bookreader.views.audiobook.model.ContentItem
import com.rentalio.bookreader.views.audiobook.model.FolioTimeIndex
import com.rentalio.bookreader.views.audiobook.model.HDAudioBookModel
import com.rentalio.bookreader.views.audiobook.model.HDVideoBookModel
import com.rentalio.bookreader.views.audiobook.model.TocItem
import com.rentalio.bookreader.views.audiobook.theme.AllPopups
import com.rentalio.bookreader.views.audiobook.theme.AudioVideoBookThemeVo
import com.rentalio.bookreader.views.audiobook.theme.Sidepanel
import com.rentalio.customui.datamodel.BookMarkVO

object HDAudioTOCController {

    //audio book data
    private lateinit var audioMediaToc: HDAudioBookModel

    //video book data
    private lateinit var videoMediaToc: HDVideoBookModel

    //side panel theme
    private lateinit var audioToCSidePanel: Sidepanel

    //popup theme
    private lateinit var allPopups: AllPopups

    //time index list
    private lateinit var timeIndexList: List<FolioTimeIndex>

    //callback instance
    private lateinit var audioTOCCallBack: IHDAudioTOCControllerCallBacks



    private lateinit var typeface: Typeface
    private lateinit var typefaceBold: Typeface
    private lateinit var typefaceMedium: Typeface
    private lateinit var typefaceRegular: Typeface
    private var hasCustomFont: Boolean = false



    /**
     * Row tree built from the audio TOC. It is null until audio data is set and is reset to null
     * when video data is set.
     */
    private var chapterDatList : List<Item>?=null
    /**
     * Set by setCurrentPlayingPosition; it starts at 0 and is not checked against any list size.
     */
    private var currentPlayingChapterPosition:Int = 0
    private var bookMarkList:ArrayList<BookMarkVO>?=null
    private var chapterBookMarksList:ArrayList<ChaptersModel>?=null


    /**
     * Initialize Audio data
     */
    fun setAudioChapterData(hdAutoBookModel: HDAudioBookModel?) {
        // A null model throws here. Building the row tree at once means getChapterDataList is
        // filled as soon as audio data arrives.
        audioMediaToc = hdAutoBookModel!!
        setAudioChapterDataList(getAudioChapterList(audioMediaToc.toc) as List<Item>)
    }

    /**
     * Initialize Video data
     */
    fun setVideoChapterData(hdVideoBookModel: HDVideoBookModel) {
        videoMediaToc = hdVideoBookModel
        // Clearing the rows makes getChapterDataList return an empty list in video mode, so rows
        // from earlier audio data are not shown.
        chapterDatList = null

    }


    /**
     * Return Audio data
     */
    fun getAudioChapterData(): List<TocItem> {
        // Throws if the stored model has no toc.
        return audioMediaToc.toc!!
    }

    /**
     * Return Audio data in Main Chapter Data Model
     */
    fun getAudioChapterDataNew(): List<HDAudioBookModel> {
        // Wraps the single audio model in a one-item list.
        return listOf(audioMediaToc)
    }

    /**
     * Return Audio data
     */
    fun getAudioChapter(): HDAudioBookModel {
        return audioMediaToc
    }

    /**
     * Return Video data
     */
    fun getVideoChapterData(): ArrayList<Content> {
        return videoMediaToc.content!!
    }

    /**
     * Return chapter item list
     */
    fun getChapterDataList(): List<Item> {
        // Null gives a new empty list, so callers never receive null.
        return chapterDatList ?: ArrayList()
    }

    fun getBookId() {

    }


    /**
     * Return time index list
     */
    fun getChapterLengthMap(): ArrayList<FolioTimeIndex> {
        // The cast holds because fetchAndSetChapterLength stores the ArrayList built by
        // getTimeIndexList.
        return timeIndexList as ArrayList<FolioTimeIndex>
    }

    /**
     * Return side panel theme
     */
    fun getTheme(): Sidepanel {
        return audioToCSidePanel
    }

    /**
     * Return All popup theme
     */
    fun getAllPopUpTheme(): AllPopups {
        return allPopups
    }

    /**
     * Return current playing chapter position
     */
    fun getCurrentPlayingPosition(): Int {
        return currentPlayingChapterPosition
    }

    /**
     * Return book mark data
     */
    fun getBookMArkData(): ArrayList<BookMarkVO> {
        // Both null and empty give a new empty list instead of the stored one.
        if(bookMarkList==null || bookMarkList!!.isEmpty()){
            return ArrayList()
        }
        else{
          // Sorting by ascending currentTime happens in place on the stored list, which is the
          // same list the caller passed to setBookMarkData.
          if(bookMarkList!!.size > 1){
              bookMarkList!!.sortBy { it.currentTime }
          }
          return bookMarkList!!
        }
    }
    /**
     * Set book mark data
     */
    fun setBookMarkData(bookMarkVOs:ArrayList<BookMarkVO>) {
        // The reference is kept, not copied, so later changes to the caller's list show up here.
        this.bookMarkList = bookMarkVOs
    }


    /**
     * Initialize callback instance
     */
    fun addCallBack(ihc: IHDAudioTOCControllerCallBacks) {
        audioTOCCallBack = ihc
    }

    /**
     * Initialize Typeface
     */
    fun addTypeface(pTypeface: Typeface) {
        typeface = pTypeface
    }


    /**
     * Initialize bold, medium and regular typefaces
     */
    fun addTypefaceFamily(
        _typefaceBold: Typeface,
        _typefaceMedium: Typeface,
        _typefaceRegular: Typeface
    ) {
        typefaceBold = _typefaceBold
        typefaceMedium = _typefaceMedium
        typefaceRegular = _typefaceRegular
    }

    /**
     * Return bold typeface
     */
    fun getBoldTypeface(): Typeface {
        return typefaceBold
    }

    /**
     * Return regular typeface
     */
    fun getRegularTypeface(): Typeface {
        return typefaceRegular
    }

    /**
     * Set custom font flag
     */
    fun setCustomFont(hasCustomTypeface: Boolean) {
        hasCustomFont = hasCustomTypeface
    }

    /**
     * Return custom font flag
     */
    fun hasCustomFont(): Boolean {
        return hasCustomFont
    }

    /**
     * Return medium typeface
     */
    fun getMediumTypeface(): Typeface {
        return typefaceMedium
    }


    /**
     * Return typeface
     */
    fun getTypeface(): Typeface {
        return typeface
    }



    /**
     * traverse audio chapter list
     */
    private fun getAudioChapterList(tocArray: List<TocItem>): List<RecyclerViewItem> {
        // Top-level entries get level 0, and their children start at level 1 in
        // recursiveChildList, so a TOC nested two deep yields rows at levels 0, 1 and 2.
        val recyclerViewItems: MutableList<RecyclerViewItem> = ArrayList()

        for (i in tocArray.indices) {
            val item = Item(tocArray[i].level1)
            item.name = tocArray[i].name
            item.url = tocArray[i].url
            item.level = 0
            // Entries whose children are null become leaf rows. The cast works because
            // recursiveChildList builds an ArrayList.
            tocArray[i].children?.let {
                item.addChildren(recursiveChildList(it, 1) as MutableList<RecyclerViewItem>)
            }
            recyclerViewItems.add(item)
        }
        return recyclerViewItems
    }

    /**
     * Build child items recursively with increasing level
     */
    private fun recursiveChildList(
        tocArray: List<TocItem>,
        actuallevel: Int
    ): List<RecyclerViewItem> {
        val recyclerViewItems: MutableList<RecyclerViewItem> = ArrayList()
        for (i in tocArray.indices) {
            // Same mapping as getAudioChapterList, but with the level passed in. Recursion stops
            // at entries whose children are null.
            val audioItem = Item(tocArray[i].level1)
            audioItem.name = tocArray[i].name
            audioItem.url = tocArray[i].url
            audioItem.level = actuallevel
            tocArray[i].children?.let {
                audioItem.addChildren(recursiveChildList(it, actuallevel+1) as MutableList<RecyclerViewItem>)
            }
            recyclerViewItems.add(audioItem)
        }
        return recyclerViewItems
    }


    fun setAudioChapterDataList(updateDataList: List<Item>) {
        this.chapterDatList = updateDataList
    }


    /**
     * callback on play pause
     */
    fun playPause(content: Item,position:Int,isSelected:Boolean) {
        // Throws if addCallBack has not run yet; the same holds for every tap forwarder below.
        audioTOCCallBack.tapOnPlayPause(content,position,isSelected)
    }

    /**
     * callback on bookmark tap
     */
    fun playBookMark(chapter: BookMarkVO) {
        audioTOCCallBack.tapOnBookMark(chapter)
    }

    /**
     * Set current playing chapter position
     */
    fun setCurrentPlayingPosition(currentPlayingChapterPositionData:Int) {
        this.currentPlayingChapterPosition = currentPlayingChapterPositionData

    }
    /**
     * callback on bookmark delete
     */
    fun deleteBookMark(chapter: BookMarkVO) {
        audioTOCCallBack.tapOnBookMarkDelete(chapter)

    }

    /**
     * callback on chapter tap
     */
    fun tapOnChapter() {
        audioTOCCallBack.tapOnChapter()
    }

    /**
     * callback on video play pause
     */
    fun playPauseVideoFromToC(content: Content, position:Int, isSelected:Boolean) {
        audioTOCCallBack.tapOnVideoPlayPauseToC(content,position,isSelected)
    }


    /**
     * Set side panel and popup theme
     */
    fun setTheme(audioVideoBookTheme: AudioVideoBookThemeVo) {
        // Both themes are read from the same player section of the theme object.
        this.audioToCSidePanel = audioVideoBookTheme.audioVideoBookPlayer.sidepanel
        this.allPopups = audioVideoBookTheme.audioVideoBookPlayer.allPopups
    }

    /**
     * Compute and store chapter lengths from the time index list
     */
    fun fetchAndSetChapterLength(timeIndexList: List<FolioTimeIndex>) {
        this.timeIndexList = getTimeIndexList(timeIndexList)
    }


    fun setTranscriptData(){
    }


    /**
     * Flatten time indexes and fill start, end and total time of each entry
     */
    private fun getTimeIndexList(timeIndexList: List<FolioTimeIndex>): ArrayList<FolioTimeIndex> {
        var startTime: Int
        var endTime: Int
        var totalTime: Int
        var totalTimeDataMap: ArrayList<FolioTimeIndex> = arrayListOf()
        timeIndexList.forEach {
            // Only entries with content are timed and added. Entries without content are skipped,
            // but their children are still walked.
            if (it.content != null) {
                // Each content time is read as a "start-end" string: the start comes from the
                // first item and the end from the last. A missing time or a non-numeric part
                // throws. Example: a first time of "10-25" and a last time of "80-120" give start
                // 10 and end 120.
                startTime = (it.content[0] as ContentItem).time?.split("-")?.get(0)?.toInt()!!
                endTime = (it.content[it.content.size - 1] as ContentItem).time?.split("-")?.get(1)?.toInt()!!
                // The top-level total counts both ends, so start 10 and end 120 give 111.
                totalTime = (endTime - startTime) + 1
                it.startTime = startTime
                it.endTime = endTime
                it.totalTime = totalTime
                // The formatted length is stored on the entry itself, next to the numbers.
                it.chapterLength = HDDralanixAudioBookController.stringForTime(totalTime)
                totalTimeDataMap.add(it)
            }
            // A parent is added before its children are walked, so the result is a depth-first
            // flat list with parents before children.
            if (it.children != null) {
                recursiveTimeIndexList(it.children, totalTimeDataMap)
            }
        }
        return totalTimeDataMap
    }

    /**
     * Walks nested time indexes the same way and appends into the shared result list passed in.
     * The returned value is that same list, and the callers here ignore it.
     */
    private fun recursiveTimeIndexList(
        timeIndexList: List<FolioTimeIndex>?,
        totalTimeDataMap: ArrayList<FolioTimeIndex>,
    ): List<FolioTimeIndex> {
        var startTime: Int
        var endTime: Int
        var totalTime: Int
        // Both call sites pass non-null children, so the !! holds there.
        timeIndexList!!.forEach {
            if (it.content != null) {
                startTime = it.content!![0].time?.split("-")?.get(0)?.toInt()!!
                endTime = (it.content!![it.content.size - 1] as ContentItem).time?.split("-")?.get(1)?.toInt()!!
                // The nested total is end minus start with no extra one, so start 10 and end 120
                // give 110.
                totalTime = endTime - startTime
                it.startTime = startTime
                it.endTime = endTime
                it.totalTime = totalTime
                it.chapterLength = HDDralanixAudioBookController.stringForTime(totalTime)
                totalTimeDataMap.add(it)
            }
            if (it.children != null) {
                recursiveTimeIndexList(it.children, totalTimeDataMap)
            }
        }
        return totalTimeDataMap
    }

}
