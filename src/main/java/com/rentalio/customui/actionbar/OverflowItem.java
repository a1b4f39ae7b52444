/*
 * Holds one overflow menu entry: its title, an icon string, a color, a text size and an id, which
 * ListPopupWindowAdapter reads for each row. The constructor sets all five fields, so the defaults
 * only matter to code that reads them before a setter runs. The image and image-res accessors
 * share one field.
 */
package com.rentalio.customui.actionbar;

public class OverflowItem {

	private String title = "";
	private String image = "";
	private int size = 0;
	private int id = 0;
	/**
	 * ARGB int passed to setTextColor, so 0 means fully transparent text.
	 */
	private int color = 0;
	
	public OverflowItem(String title, String image, int color, int size, int id){
		this.title = title;
		this.image = image;
		this.color = color;
		this.size = size;
		this.id = id;
	}
	
	public int getMenuColor() {
		return color;
	}

	public int getMenuId() {
		return id;
	}

	public String getMenuImage() {
		return image;
	}

	/**
	 * Returns the same field as getMenuImage.
	 */
	public String getMenuImageRes() {
		return image;
	}

	public int getMenuSize() {
		return size;
	}

	public String getMenuTitle() {
		return title;
	}

	public void setMenuColor(int color) {
		this.color = color;
	}

	public void setMenuId(int id) {
		this.id = id;
	}


	public void setMenuImage(String image) {
		this.image = image;
	}


	public void setMenuImageRes(String image) {
		this.image = image;
	}


	public void setMenuSize(int size) {
		this.size = size;
	}


	public void setMenuTitle(String title) {
		this.title = title;
	}
}
