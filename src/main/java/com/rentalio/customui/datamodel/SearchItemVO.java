package com.rentalio.customui.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

/**
 * A value object that contains the information regarding the search
 */
public class SearchItemVO implements IDestroyable {

	/**
	 * The toc title of the search result
	 */
	private String tocTitle;

	/**
	 * The page number of the search result
	 */
	private String pageNumber;

	/**
	 * The page number to be displayed as the search result
	 */
	private String displayNumber;

	/**
	 * The searched text
	 */
	private String pageTextData = "";

	/**
	 * The name of the result chapter
	 */
	private String chapterName = "";

	/**
	 * The title of the chapter
	 */
	private String chapterTitleEpub = "";

	/**
	 * The chapter Id of the Epub book
	 */
	private String chapterIdEpub = "";

	/**
	 * The searched index in the page text
	 */
	private int searchIndex = 0;

	/**
	 * The position of the page in the book
	 */
	private int pagePosition = 0;

	@Override
	public void destroy() {
		pageTextData = null;
		pageNumber = null;
	}

	public String getChapterIdEpub() {
		return chapterIdEpub;
	}

	public String getChapterName() {
		return chapterName;
	}

	public String getChapterTitleEpub() {
		return chapterTitleEpub;
	}

	public int getPagePosition() {
		return pagePosition;
	}

	public int getSearchIndex() {
		return searchIndex;
	}

	public String getTocTitle() {
		return tocTitle;
	}

	public String get_displayNumber() {
		return displayNumber;
	}

	public String get_pageNumber() {
		return pageNumber;
	}

	public String get_pageTextData() {
		return pageTextData;
	}

	public void setChapterIdEpub(String chapterIdEpub) {
		this.chapterIdEpub = chapterIdEpub;
	}

	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	public void setChapterTitleEpub(String chapterTitleEpub) {
		this.chapterTitleEpub = chapterTitleEpub;
	}

	public void setPagePosition(int pagePosition) {
		this.pagePosition = pagePosition;
	}

	public void setSearchIndex(int searchIndex) {
		this.searchIndex = searchIndex;
	}

	public void setTocTitle(String pageData) {
		tocTitle = pageData;
		displayNumber = pageData;
	}

	public void set_displayNumber(String displayNumber) {
		this.displayNumber = displayNumber;
	}

	public void set_pageNumber(String pageNumber) {
		this.pageNumber = pageNumber;
	}

	public void set_pageTextData(String pageData) {
		pageTextData = pageData;
	}
}
