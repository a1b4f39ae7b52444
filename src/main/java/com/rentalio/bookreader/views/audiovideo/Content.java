/*
 * Gson and Serializable model for one media table-of-contents entry: its title, seek time, chapter
 * image URL and description, each with a getter and setter.
 */
package com.rentalio.bookreader.views.audiovideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Content implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized entries readable after the class changes, as long
	 * as the fields stay compatible.
	 */
	private static final long serialVersionUID = -257011902657980632L;
	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * The seek time is kept as the raw string from JSON, and callers parse it.
	 */
	@SerializedName("seek_time")
	@Expose
	private String seekTime;
	@SerializedName("chapterImageURL")
	@Expose
	private String chapterImageURL;
	@SerializedName("description")
	@Expose
	private String description;


	public String getChapterImageURL() {
		return chapterImageURL;
	}

	public String getDescription() {
		return description;
	}

	public String getSeekTime() {
		return seekTime;
	}

	public String getTitle() {
		return title;
	}

	public void setChapterImageURL(String chapterImageURL) {
		this.chapterImageURL = chapterImageURL;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSeekTime(String seekTime) {
		this.seekTime = seekTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
