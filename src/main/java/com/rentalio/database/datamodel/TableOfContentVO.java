package com.rentalio.database.datamodel;

import java.util.ArrayList;

public class TableOfContentVO
{

	private int _tocid = -1;
	private int _parentid = -1;
	private int _pageid = -1;
	private String _title;
	private String _type;
	private ArrayList<TableOfContentVO> _child = new ArrayList<TableOfContentVO>();
	private String _folioID;
	private String _tocPosition;

	public String getFolioID()
	{
		return _folioID;
	}

	public void setFolioID(String folioID)
	{
		_folioID = folioID;
	}

	/** The entry's number in the tree ("2", "2.1" …) that TocBuilder gives it. */
	public String getTOCPosition()
	{
		return _tocPosition;
	}

	public void setTOCDataPosition(String tocPosition)
	{
		_tocPosition = tocPosition;
	}



	public int getParentKey()
	{
		return getParentId();
	}

	/**
	 * @return the _child
	 */
	public ArrayList<TableOfContentVO> getChildren()
	{
		return _child;
	}

	/**
	 * @param _child
	 *			the _child to set
	 */
	public void setChildren(ArrayList<TableOfContentVO> _child)
	{
		this._child = _child;
	}

	/**
	 * @return the _tocid
	 */
	public int getTocId()
	{
		return _tocid;
	}

	/**
	 * @param _tocid
	 *			the _tocid to set
	 */
	public void setTocId(int _tocid)
	{
		this._tocid = _tocid;
	}

	/**
	 * @return the _pageid
	 */
	public int getPageid()
	{
		return _pageid;
	}

	/**
	 * @param _pageid
	 *			the _pageid to set
	 */
	public void setPageid(int _pageid)
	{
		this._pageid = _pageid;
	}

	/**
	 * @return the _parentid
	 */
	public int getParentId()
	{
		return _parentid;
	}

	/**
	 * @param _parentid
	 *			the _parentid to set
	 */
	public void setParentId(int _parentid)
	{
		this._parentid = _parentid;
	}

	/**
	 * @return the _title
	 */
	public String getTitle()
	{
		return _title;
	}

	/**
	 * @param _title
	 *			the _title to set
	 */
	public void setTitle(String _title)
	{
		this._title = _title;
	}

	/**
	 * @return the _type
	 */
	public String getType()
	{
		return _type;
	}

	/**
	 * @param _type
	 *			the _type to set
	 */
	public void setType(String _type)
	{
		this._type = _type;
	}



}
