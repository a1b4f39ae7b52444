/*
 * Groups one chapter's bookmarks and resources under its name and position. Both lists are null
 * until set and are stored and returned by reference. Callers must check for null and share any
 * edits with this object.
 */
package com.rentalio.database.datamodel;

import com.rentalio.database.datamodels.BookMarkVO;
import java.util.ArrayList;

public class UserChapterVO
{
	private String _mChapterName;
	private int _mPostion;
	private ArrayList<BookMarkVO> _mBookMarkList;
	private ArrayList<TableOfResourceVo> resourcelist;
	
	public String getChapterName()
	{
		return _mChapterName;
	}
	public void setChapterName(String _mChapterName)
	{
		this._mChapterName = _mChapterName;
	}
	public int getPostion()
	{
		return _mPostion;
	}
	public void setPostion(int _mPostion)
	{
		this._mPostion = _mPostion;
	}
	
	public ArrayList<BookMarkVO> getBookMarkList() {
		return _mBookMarkList;
	}
	public void setBookMarkList(ArrayList<BookMarkVO> _mBookMarkList) {
		this._mBookMarkList = _mBookMarkList;
	}
	public ArrayList<TableOfResourceVo> getResourcelist() {
		return resourcelist;
	}
	public void setResourcelist(ArrayList<TableOfResourceVo> resourcelist) {
		this.resourcelist = resourcelist;
	}

}
