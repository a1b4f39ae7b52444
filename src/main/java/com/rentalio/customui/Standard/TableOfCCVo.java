/*
 * Carries one entry of a resource tree: title, url, type, name, book id, resource and parent ids,
 * and access role, plus two lists of nested entries of the same type. Callers fill it through
 * setters and read it back through getters. getParentKey exposes the parent id under a second
 * name.
 */
package com.rentalio.customui.Standard;

import java.util.ArrayList;

/**
 * This VO class is used to store the Table Of CC details
 * 
 *
 */
public class TableOfCCVo implements Comparable{
	private String resourceTitle;
	private String url;
	private String type;
	private String resourceName;
	private long bookID;
	private int parentID;
	private int resourceID;
	private String resourceType;
	/**
	 * Both nested lists start empty, so their getters return a list rather than null until a
	 * setter replaces them.
	 */
	private ArrayList<TableOfCCVo> sublist=new ArrayList<TableOfCCVo>();
	private ArrayList<TableOfCCVo> children=new ArrayList<TableOfCCVo>();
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

	public long getBookID() {
		return bookID;
	}

	public ArrayList<TableOfCCVo> getChildren() {
		return children;
	}


	public String getUrl() {
		return url;
	}

	public String getType() {
		return type;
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
	;

	

	/**
	 * Stores the caller's list itself, so later changes to that list show through getChildren.
	 */
	public void setChildren(ArrayList<TableOfCCVo> children) {
		this.children = children;
	}

	


	public void setBookID(long bookID) {
		this.bookID = bookID;
	}

	


	public int getParentID() {
		return parentID;
	}

	public int getResourceID() {
		return resourceID;
	}

	public void setParentID(int parentID) {
		this.parentID = parentID;
	}

	public void setResourceID(int resourceID) {
		this.resourceID = resourceID;
	}

	public String getResourceType() {
		return resourceType;
	}

	public void setResourceType(String resourceType) {
		this.resourceType = resourceType;
	}

	public ArrayList<TableOfCCVo> getSublist() {
		return sublist;
	}

	public void setSublist(ArrayList<TableOfCCVo> sublist) {
		this.sublist = sublist;
	}
	
	@Override
	public int compareTo(Object BookId) {
		
		return 0;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}
	/**
	 * Returns the same value as getParentID, so code that asks for a parent key reads parentID.
	 */
	public int getParentKey() {
		return getParentID();
	}
	
	

}
