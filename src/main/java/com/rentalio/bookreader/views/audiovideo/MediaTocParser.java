/*
 * Gson model for a media table of contents: a title plus a list of Content entries read from the
 * "content" key.
 */
package com.rentalio.bookreader.views.audiovideo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MediaTocParser implements Serializable {
	private static final long serialVersionUID = -6293887676575641498L;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("content")
	@Expose
	private List<Content> content = null;

	public List<Content> getContent() {
		return content;
	}

	public String getTitle() {
		return title;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
