/*
 * Gives resource entries a natural order, first by page and then by name, so a sorted list groups
 * resources page by page. destroy, from IDestroyable, resets the identifying fields, and the other
 * members store and return values unchanged. The setters isSecured, seResourceTitle and
 * setmIsExternal write isSecured, resourceTitle and external.
 */
package com.rentalio.commons.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

/**
 * Contains details of a resource like resource name, id, type, url etc.
 */
public class TableOfResourceVo implements IDestroyable,Comparable<TableOfResourceVo> {

    private String tooltip;
    private String resourceName;
    private String parentid;
    private String resourceTitle;
    private long resourceID;
    private LinkVO.LinkType type;
    private String url;
    /**
     * isSecured and external default to false, and resourceID and pageID to 0.
     */
    private boolean isSecured = false;
    private String properties;
    private boolean external = false;
    private int pageID;
    private String folioNo;
    private String chaptername;
    private String iconUrl;
	private LinkVO.LinkMarkupType markupIconType;
	
    /**
     * Clears the resource's id and references.
     */
    @Override
    public void destroy() {
        // Only these six fields are reset; tooltip, properties, pageID, folioNo, chaptername,
        // iconUrl, markupIconType and both flags keep their values.
        this.resourceID = 0;
        this.parentid = null;
        this.resourceName = null;
        this.url = null;
        this.resourceTitle = null;
        this.type = null;
    }

    public String getChaptername() {
        return chaptername;
    }

    public String getFolioNo() {
        return folioNo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean getIsSecured() {
        return this.isSecured;
    }

	public LinkVO.LinkMarkupType getMarkupIconType() {
		return markupIconType;
	}

	public int getPageID() {
        return pageID;
    }

    public String getParentid() {
        return parentid;
    }

    public String getProperties() {
        return properties;
    }

    public long getResourceID() {
        return resourceID;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getResourceTitle() {
        return resourceTitle;
    }

    public String getTooltip() {
        return tooltip;
    }

    public LinkVO.LinkType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isExternal() {
        return external;
    }

    public void isSecured(boolean _isSecured) {
        this.isSecured = _isSecured;
    }

    public void seResourceTitle(String _resourceTitle) {
        this.resourceTitle = _resourceTitle;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public void setFolioNo(String folioNo) {
        this.folioNo = folioNo;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

	public void setMarkupIconType(LinkVO.LinkMarkupType markupIconType) {
		this.markupIconType = markupIconType;
	}

	public void setPageID(int pageID) {
        this.pageID = pageID;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public void setResourceID(long resourceID) {
        this.resourceID = resourceID;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public void setTooltip(String tooltip) {
        this.tooltip = tooltip;
    }

    public void setType(LinkVO.LinkType type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setmIsExternal(boolean _isExternal) {
        this.external = _isExternal;
    }

    @Override
    public int compareTo(TableOfResourceVo another) {

        // Orders by pageID first; Double.compare on the widened ints gives the same order as an
        // int compare, e.g. page 2 sorts before page 5 whatever the names.
        int compareValue = Double.compare(this.getPageID(), another.getPageID());

        if (compareValue == 0) {
            // Ties on page fall back to resourceName, ignoring case, e.g. "audio" before "Quiz" on
            // the same page; the receiver's name must be non-null here, which a destroyed entry no
            // longer meets.
            compareValue = this.getResourceName().compareToIgnoreCase(another.getResourceName());
        }

        return compareValue;
    }
}
