/*
 * Holds a resource's caption, type and href; its location getters return null or 0 whatever has
 * been set.
 */
package com.rentalio.database.datamodels;

public class ResourceVO {

	private String caption, type, href;
	public String getCaption() {
		return caption;
	}

	public String getHref() {
		return href;
	}

	public String getType() {
		return type;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setHref(String href) {
		this.href = href;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getAnchor() {
		return null;
	}
	public String getBaseUrl() {
		return null;
	}
	public int getChapterId() {
		return 0;
	}
	public int getEndWordId() {
		return 0;
	}
	public int getStartWordId() {
		return 0;
	}

}
