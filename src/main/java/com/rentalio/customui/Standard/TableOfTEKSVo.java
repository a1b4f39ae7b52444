/*
 * Carries one entry of a resource tree with the same fields as TableOfCCVo: title, url, type,
 * name, book id, resource and parent ids, access role, and two lists of nested TableOfTEKSVo
 * entries. Values are set and read only through plain accessors.
 */
package com.rentalio.customui.Standard;

import java.util.ArrayList;

/**
 * This VO class is used to store the Table of TEKS details
 * 
 *
 */

public class TableOfTEKSVo implements Comparable{
	private String resourceTitle;
	private String url;
	private String type;
	private String resourceName;
	private long bookID;
	private int parentID;
	private int resourceID;
	private String resourceType;
	/**
	 * sublist and children each begin as a new empty list for every object, so their getters
	 * return a list rather than null until a setter passes in another list.
	 */
	private ArrayList<TableOfTEKSVo> sublist=new ArrayList<TableOfTEKSVo>();
	private ArrayList<TableOfTEKSVo> children=new ArrayList<TableOfTEKSVo>();
	private String accessRole;
	public String getAccessRole() {
		return accessRole;
	}
	public void setAccessRole(String accessRole) {
		this.accessRole = accessRole;
	}
	public String getResourceTitle() {
		return resourceTitle;
	}
	public String getUrl() {
		return url;
	}
	public String getType() {
		return type;
	}
	public String getResourceName() {
		return resourceName;
	}
	public long getBookID() {
		return bookID;
	}
	public int getParentID() {
		return parentID;
	}
	public int getResourceID() {
		return resourceID;
	}
	public String getResourceType() {
		return resourceType;
	}
	public ArrayList<TableOfTEKSVo> getSublist() {
		return sublist;
	}
	public void setResourceTitle(String resourceTitle) {
		this.resourceTitle = resourceTitle;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	public void setBookID(long bookID) {
		this.bookID = bookID;
	}
	public void setParentID(int parentID) {
		this.parentID = parentID;
	}
	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}
	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}
	/**
	 * Keeps the given list reference rather than a copy, so this object and its caller share one
	 * list.
	 */
	public void setSublist(ArrayList<TableOfTEKSVo> sublist) {
		this.sublist = sublist;
	}
	public ArrayList<TableOfTEKSVo> getChildren() {
		return children;
	}
	public void setChildren(ArrayList<TableOfTEKSVo> children) {
		this.children = children;
	}
	@Override
	public int compareTo(Object BookId) {

		return 0;
	}
	/**
	 * Alias for getParentID that returns the parent id unchanged.
	 */
	public int getParentKey() {
		return getParentID();
	}
	
}
