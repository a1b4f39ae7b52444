/*
 * Describes one entry in a resource listing: ID, parent, name, title, URL, link type, icon, folio,
 * chapter, page ID and a properties string. Instances compare by page ID and then by name, so a
 * list of them can be ordered with Collections.sort.
 */
package com.rentalio.database.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

public class TableOfResourceVo implements IDestroyable,
		Comparable<TableOfResourceVo>
{
	private long _resourceID;
	private String _parentid;
	private String _resourceName;
	private String _url;
	private String _resourceTitle;
	private LinkVO.LinkType _type;
	private String mIconUrl;
	private String folioNo;
	private String chaptername;
	private int pageID;
	private String _properties;
	

	public long getResourceID()
	{
		return _resourceID;
	}

	public void setResourceID(long _resourceID)
	{
		this._resourceID = _resourceID;
	}
	
	public LinkVO.LinkType getType() {
		return _type;
	}

	public void setType(LinkVO.LinkType _type) {
		this._type = _type;
	}

	public String getResourceTitle()
	{
		return _resourceTitle;
	}

	public void seResourceTitle(String _resourceTitle)
	{
		this._resourceTitle = _resourceTitle;
	}

	public String getUrl()
	{
		return _url;
	}

	public void setUrl(String _url)
	{
		this._url = _url;
	}

	public String getResourceName()
	{
		return _resourceName;
	}

	public void setResourceName(String _resourceName)
	{
		this._resourceName = _resourceName;
	}
	
	public String getParentid() {
		return _parentid;
	}

	public void setParentid(String _parentid) {
		this._parentid = _parentid;
	}
	
	/**
	 * Resets the ID to 0 and nulls parent, name, URL, title and type. Icon URL, folio, chapter,
	 * page ID and properties are left as they are. A destroyed entry therefore throws in compareTo
	 * when its page ties with another, since its name is null.
	 */
	public void destroy()
	{
		this._resourceID=0;
		this._parentid=null;
		this._resourceName = null;
		this._url = null;
		this._resourceTitle = null;
		this._type = null;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public void setIconUrl(String aIconUrl) {
		this.mIconUrl = aIconUrl;
	}

	public String getFolioNo() {
		return folioNo;
	}

	public void setFolioNo(String folioNo) {
		this.folioNo = folioNo;
	}

	public int getPageID() {
		return pageID;
	}

	public void setPageID(int pageNO) {
		this.pageID = pageNO;
	}

	public String getChaptername() {
		return chaptername;
	}

	public void setChaptername(String chaptername) {
		this.chaptername = chaptername;
	}
	public String getProperties() {
		return _properties;
	}

	public void setProperties(String _properties) {
		this._properties = _properties;
	}

	/**
	 * Page IDs are ints compared through Double.compare, which gives the same order as integer
	 * comparison. Example: page 2 sorts before page 5, and on page 3 "apple" sorts before "Banana"
	 * because case is ignored. A null resource name on either side of a page tie throws a
	 * NullPointerException.
	 */
	@Override
	public int compareTo(TableOfResourceVo changesGroupVo) 
	{
		int pageCompare;
		// Order by page first, then by resource name ignoring case
		
		pageCompare=Double.compare(this.getPageID(), changesGroupVo.getPageID());
		 if(pageCompare == 0)
		        return this.getResourceName().compareToIgnoreCase(changesGroupVo.getResourceName());
		 else
		        return pageCompare;		
	}
}
