/*
 * A navigation node that implements INavigation and Serializable. It keeps an ordered list of
 * Chapter entries, plus lists of spines, child nodes, glossary items and resources, which the
 * initializer creates empty. getTitleArray and getUrlArray walk chapterList in order and copy each
 * chapter's title or url into an array, so index i in both arrays refers to the same chapter. The
 * nested Chapter class holds one entry's sequence, title, url, anchor, overlay data and status
 * flag. Several INavigation getters here return fixed values.
 */
package com.rentalio.database.datamodels;

import com.rentalio.customui.datamodel.INavigation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableOfContent implements INavigation, Serializable {
	private String uid;
	private ArrayList<String> spines;
	private ArrayList<TableOfContent> children; 
	private String baseUrl, anchor, depth, title;
	private ArrayList<Chapter> chapterList;
	private ArrayList<GlossaryVO>  glossary;
	private ArrayList<ResourceVO>  resources;


	{
		// These lists are created up front so that addChapter and the array builders work on a new
		// object without null checks. depth and uid are not set here and stay null until a setter
		// runs.
		chapterList = new ArrayList<TableOfContent.Chapter>();
		spines = new ArrayList<String>();
		children = new ArrayList<TableOfContent>();
		baseUrl = "";
		anchor = "";
		title = "";
		glossary = new ArrayList<GlossaryVO>();
		resources = new ArrayList<ResourceVO>();
	}

	/**
	 * Chapters are appended in call order, and that order is the index used by getChapter,
	 * getTitleArray and getUrlArray.
	 */
	public void addChapter(Chapter chapter){
		chapterList.add(chapter);
	}



	public String getAnchor() {
		return anchor;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	/**
	 * Always returns 0; the same fixed value comes from getStartWordId and getEndWordId, and
	 * getHref always returns null.
	 */
	public int getChapterId() {
		return 0;
	}

	/**
	 * An index past the end is clamped to the last chapter: with 3 chapters, getChapter(7) returns
	 * index 2. On an empty list the clamp gives -1 and get throws IndexOutOfBoundsException; a
	 * negative index is passed through and also throws.
	 */
	public Chapter getChapter(int index){
		return chapterList.get(index>=chapterList.size()?chapterList.size()-1:index);
	}


	/**
	 * Returns the live list, so changes a caller makes to it change this object.
	 */
	public ArrayList<Chapter> getChapterList(){
		return chapterList;
	}

	public ArrayList<TableOfContent> getChildren() {
		return children;
	}

	public String getDepth() {
		return depth;
	}

	public int getEndWordId() {
		return 0;
	}

	public ArrayList<GlossaryVO> getGlossary() {
		return glossary;
	}

	public String getHref() {
		return null;
	}

	public ArrayList<ResourceVO> getResources() {
		return resources;
	}

	public ArrayList<String>getSpines() {
		return spines;
	}

	public int getStartWordId() {
		return 0;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * Reads the package-private title field directly, so each element is null wherever a chapter's
	 * title was never set.
	 */
	public String[] getTitleArray(){
		int chapterTotal = getTotalSize();
		String[] allTitles = new String[chapterTotal];
		for(int i = 0; i < chapterTotal ; i++){ 
			allTitles[i] = chapterList.get(i).title;
		}
		return allTitles;
	}

	public int getTotalSize(){
		return chapterList.size();
	}

	public String getUid() {
		return uid;
	}

	public String[] getUrlArray(){
		int chapterTotal = getTotalSize();
		String[] allUrls = new String[chapterTotal];
		for(int i = 0; i < chapterTotal ; i++){ 
			allUrls[i] = chapterList.get(i).url;
		}

		return allUrls;
	}

	public void setAnchor(String anchor) {
		this.anchor = anchor;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	/**
	 * The caller's list is stored itself, not copied, and passing null replaces the empty list
	 * created by the initializer.
	 */
	public void setChildren(ArrayList<TableOfContent> children) {
		this.children = children;
	}

	public void setDepth(String depth) {
		this.depth = depth;
	}

	public void setGlossary(ArrayList<GlossaryVO>  glossary) {
		this.glossary = glossary;
	}

	public void setResources(ArrayList<ResourceVO>  resources) {
		this.resources = resources;
	}

	public void setSpines(ArrayList<String>spines) {
		this.spines = spines;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}



	/**
	 * Chapter does not override toString, so each chapter prints in Object's default form.
	 */
	@Override
	public String toString() {
		return "TableOfContent [uid=" + uid + ", depth=" + depth
				+ ", chapterList=" + chapterList
				+ "]";
	}


	/**
	 * Its package-private fields seq, title, url, anchor and overlayPath are read directly by the
	 * enclosing class.
	 */
	public static class Chapter implements Serializable {
		String seq,title, url,anchor,overlayPath;
		/**
		 * These public fields have no initializer: header, overlaySequence and overlayInfo stay
		 * null and pageCount stays 0 until they are assigned.
		 */
		public String header;
		public List<String> overlaySequence;
		public HashMap<String, ChapterOverlay> overlayInfo;
		public int pageCount;

		{
			// idref starts as "" so that getIdref does not return null on a new chapter.
			this.index = 0;
			this.status = false;
			this.idref = "";
		}
		public String getAnchor() {
			return anchor;
		}
		public String getIdref() {
			return idref;
		}
		public int getIndex() {
			return index;
		}
		public String getOverlayPath() {
			return overlayPath;
		}
		public String getSeq() {
			return seq;
		}
		public String getTitle() {
			return title;
		}
		public String getUrl() {
			return url;
		}

		public boolean isStatus() {
			return status;
		}
		public void setAnchor(String anchor) {
			this.anchor = anchor;
		}
		/**
		 * @param idref the idref to set
		 */
		public void setIdref(String idref) {
			// A null argument is ignored and the previous value is kept, so idref stays non-null
			// when it is only set through this method.
			if(idref!=null)
				this.idref = idref;
		}
		public void setIndex(int index) {
			this.index = index;
		}

		public void setOverlayPath(String overlayPath) {
			this.overlayPath = overlayPath;
		}
		public void setSeq(String seq) {
			this.seq = seq;
		}
		public void setStatus(boolean status) {
			this.status = status;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		private int index;
		private boolean status;
		String idref;
	}



}
