/*
 * Holds what the reader keeps for one PDF page behind IPage: word rectangles, highlights, search
 * rectangles, PentoolVO lists, three LinkVO lists and annotation views. The word list is the base
 * data: setWordColl sorts it by word ID, and setHighlightColl then fills each highlight with the
 * words in its ID range, so words must be set before highlights. Lists are stored and returned by
 * reference, so callers share them and can change them.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.customui.datamodel.HighlightVO;
import com.rentalio.customui.datamodel.PentoolVO;
import com.rentalio.customui.datamodel.WordRectVO;
import com.rentalio.customui.textAnnotation.CustomFloatingActionButton;
import com.rentalio.customui.views.ScalableEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PDFPage implements IPage {
   
	private CustomFloatingActionButton textAnnotationDeleteButton;
	private int pageID;
    private int chapterID;
    private String chapterName;
    /**
     * folioID starts empty and openTimeStamp starts as "0", so both getters return non-null text
     * before their setters run.
     */
    private String folioID= "";
    private String openTimeStamp = "0";
    /**
     * These lists and annotationListByFolio stay null until their setters run, unlike the four
     * lists below, which start empty.
     */
    private ArrayList<LinkVO> linkCollection;
    private ArrayList<LinkVO> audioSyncCollection;
    private ArrayList<LinkVO> markupsList;
    private Boolean printable = false;
    private ArrayList<PentoolVO> protractorCollection;
    private ArrayList<ScalableEditText> annotationListByFolio;
    
    
    private ArrayList<WordRectVO> wordColl = new ArrayList<>();
    private ArrayList<HighlightVO> highlightColl = new ArrayList<>();
    private ArrayList<WordRectVO> searchRects = new ArrayList<>();
	private ArrayList<PentoolVO> penColl = new ArrayList<>();
    /**
     * Empties the search list in place, so anyone holding it from getSearchRects sees it empty;
     * the null check covers a null passed to setSearchHighlightRects.
     */
    public void cleareSearchHighlightsRects(){
    	  
    	if(searchRects!=null){
    		searchRects.clear();
    	}
           
       }

    
    
	public ArrayList<ScalableEditText> getAnnotationListByFolio() {
		return annotationListByFolio;
	}


	public ArrayList<LinkVO> getAudioSyncCollection() {
		return audioSyncCollection;
	}


	@Override
	public int getChapterID() {
		return chapterID;
	}

	@Override
	public String getChapterName() {
		return chapterName;
	}

	@Override
	public String getFolioID() {
		return folioID;
	}

	
	
    public ArrayList<HighlightVO> getHighlightColl() {
		return highlightColl;
	}

	public ArrayList<LinkVO> getLinkCollection() {
		return linkCollection;
	}

	@Override
	public ArrayList<LinkVO> getMarkupsList() {
		return markupsList;
	}

	@Override
	public String getOpenTimeStamp() {
		return openTimeStamp;
	}

	@Override
	public int getPageID() {
		return pageID;
	}

	public ArrayList<PentoolVO> getPenColl() {
		return penColl;
	}

	  public Boolean getPrintable() {
		return printable;
	}

	public ArrayList<PentoolVO> getProtractorCollection() {
		return protractorCollection;
	}

	public ArrayList<WordRectVO> getSearchRects() {
		return searchRects;
	}


	public CustomFloatingActionButton getTextAnnotationDeleteButton() {
		return textAnnotationDeleteButton;
	}


	public ArrayList<WordRectVO> getWordColl() {
		return wordColl;
	}


	public void setAnnotationListByFolio(
			ArrayList<ScalableEditText> annotationListByFolio) {
		this.annotationListByFolio = annotationListByFolio;
	}


	public void setAudioSyncCollection(ArrayList<LinkVO> audioSyncCollection) {
		this.audioSyncCollection = audioSyncCollection;
	}

	@Override
	public void setChapterID(int chapterID) {
		this.chapterID = chapterID;
	}

	@Override
	public void setChapterName(String chapterName) {
		this.chapterName = chapterName;
	}

	@Override
	public void setFolioID(String folioID) {
		this.folioID = folioID;
	}


    /**
     * Stores the list, then rebuilds each highlight's rectangles from every word in wordColl whose
     * ID lies in the inclusive range from start to end word ID. E.g. start 5 and end 7 over words
     * 4 to 8 gives words 5, 6 and 7, in ascending order because setWordColl sorted them. Call
     * setWordColl first; a null or empty list is stored with no further work.
     */
    public void setHighlightColl(ArrayList<HighlightVO> highlightColl) {
		this.highlightColl = highlightColl;
		if(highlightColl!=null && highlightColl.size()>0){
			for (HighlightVO highlightVO:highlightColl){
				// Clearing first keeps a repeated call from adding the same rectangles twice.
				highlightVO.getWordRectVos().clear();
				for (WordRectVO wordrectVo:wordColl){
				if(wordrectVo.getWordID()>=highlightVO.getStartWordId() && wordrectVo.getWordID()<=highlightVO.getEndWordId()){
				highlightVO.getWordRectVos().add(wordrectVo);	
				}
				}
			
			}
		}
	}
	public void setLinkCollection(ArrayList<LinkVO> linkCollection) {
		this.linkCollection = linkCollection;
	}

	@Override
	public void setMarkupsList(ArrayList<LinkVO> markupsList) {
		this.markupsList = markupsList;
	}

	@Override
	public void setOpenTimeStamp(String openTimeStamp) {
		this.openTimeStamp = openTimeStamp;
	}

	@Override
	public void setPageID(int pageID) {
		this.pageID = pageID;
	}

	public void setPenColl(ArrayList<PentoolVO> penColl) {
		this.penColl = penColl;
	}

	public void setPrintable(Boolean printable) {
		this.printable = printable;
	}
	public void setProtractorCollection(ArrayList<PentoolVO> protractorCollection) {
		this.protractorCollection = protractorCollection;
	}

	/**
	 * Replaces the list reference and leaves the old list as it was, unlike
	 * cleareSearchHighlightsRects, which empties the current list.
	 */
	public void setSearchHighlightRects(ArrayList<WordRectVO> searchRects) {
		this.searchRects = searchRects;
	}

	public void setTextAnnotationDeleteButton(
			CustomFloatingActionButton textAnnotationDeleteButton) {
		this.textAnnotationDeleteButton = textAnnotationDeleteButton;
	}

	/**
	 * Keeps the caller's list and sorts it in place by ascending word ID, so the caller's list is
	 * reordered too; the list must be non-null, and setHighlightColl relies on this order.
	 */
	public void setWordColl(ArrayList<WordRectVO> wordColl) {
		this.wordColl = wordColl;
		Collections.sort(wordColl,new Comparator<WordRectVO>() {
			@Override
			public int compare(WordRectVO wordRectVO, WordRectVO wordRectCmp) {
				return wordRectVO.getWordID() - wordRectCmp.getWordID();
			}
		});
	}


	@Override
	public String getBookmarkPath() {
		return null;
	}
	@Override
	public void setBookmarkPath(String bookmarkPath) {
		
	}
	@Override
	public String getCFIBookMarkPath() {
		return null;
	}
	@Override
	public void setCFIBookMarkPath(String cfiBookmarkPath) {
		
	}
	@Override
	public String getChaptertittle() {
		return null;
	}
}
