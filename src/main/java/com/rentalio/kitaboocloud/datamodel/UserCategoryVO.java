/*
 * Holds one user category for the shelf: its name, id, optional sub-category name and image,
 * collapse and default flags, a shelf mode and its books. A single book list backs
 * getCategoryBooks, getUserCategoryBooks and getNoOfBooks. getNumberOfBooks instead returns a
 * count stored by setNumberOfBooks, which changes to the list do not update. clone copies state
 * into a target object that the caller supplies.
 */
package com.rentalio.kitaboocloud.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUserCategory;

import java.util.ArrayList;

/**
 * 
 * Data Model which represents the user category
 * 
 */
public class UserCategoryVO implements IUserCategory {

	private String catagoryName;
	private long categoryId;
	private boolean isCollapseState 				= false;
	private boolean isDefault 						= false;
	/**
	 * Null until setShelfMode is called.
	 */
	private SHELF_MODE _shelfMode;
	private String _modifiedName = "";
	private ArrayList<UserBookVO> _categoryBookDaoList	= new ArrayList<UserBookVO>();
	private long numberOfBooks;
	private String mSubCategoryName;
	/**
	 * The target gets its own new list holding the same book objects, so adding or removing books
	 * on one category leaves the other's list alone. Shelf mode, modified name and the stored book
	 * count stay as they were on the target.
	 */
	public void clone(UserCategoryVO newCategory) {
		newCategory.catagoryName = this.catagoryName;
		newCategory.categoryId = this.categoryId;
		newCategory.isCollapseState = this.isCollapseState;
		newCategory.isDefault = this.isDefault;
		newCategory._categoryBookDaoList = new ArrayList<UserBookVO>(_categoryBookDaoList);
		newCategory.mSubCategoryName = this.mSubCategoryName;
		newCategory.mCategoryImage = this.mCategoryImage;
	}


	public enum SHELF_MODE { DRAG, DELETE}

	public boolean isCollapseState() {
		return isCollapseState;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later changes the caller makes show up
	 * here; setCategoryBooks behaves the same way.
	 */
	public void setBooks(ArrayList<UserBookVO> categoryBookDaoList) {
		this._categoryBookDaoList = categoryBookDaoList;
	}

	public void setCollapseState(boolean isCollapseState) {
		this.isCollapseState = isCollapseState;
	}

	/**
	 * Throws ClassCastException for any IBook that is not a UserBookVO, because the list holds
	 * only that type.
	 */
	public void addBook(IBook book) {
		_categoryBookDaoList.add((UserBookVO) book);
	}


	public void setCategoryName(String catagory) {
		this.catagoryName = catagory;
	}

	
	public void setCategoryId(long categoryId) {
		this.categoryId = categoryId;
	}

	/**
	 * Counts the list as it is now, unlike getNumberOfBooks.
	 */
	public int getNoOfBooks() {
		return _categoryBookDaoList.size(); 
	}

	public SHELF_MODE getShelfMode() {
		return _shelfMode;
	}

	public void setShelfMode(SHELF_MODE _shelfMode) {
		this._shelfMode = _shelfMode;
	}


	@Override
	public long getCategoryId() {
		return this.categoryId;
	}


	@Override
	public String getCatagoryName() {
		return this.catagoryName;
	}


	/**
	 * Returns the live list, so callers that modify it change this category's books.
	 */
	public ArrayList<UserBookVO> getCategoryBooks() {
		return _categoryBookDaoList;
	}


	public void setCategoryBooks(ArrayList<UserBookVO> gridBookList) {
		this._categoryBookDaoList = gridBookList;
	}


	@Override
	public ArrayList<? extends IBook> getUserCategoryBooks() {
		return _categoryBookDaoList;
	}


	public void setDefault(boolean check) {
		this.isDefault = check;

	}


	public String getModifiedName() {
		return _modifiedName;
	}


	public void setModifiedName(String _modifiedName) {
		this._modifiedName = _modifiedName;
	}


	@Override
	public long getNumberOfBooks() {

		return numberOfBooks;
	}


	@Override
	public void setNumberOfBooks(long numberOfBooks) {
		this.numberOfBooks = numberOfBooks;

	}

	private String mCategoryImage;
	
	@Override
	public String getCategoryImage() {
		return mCategoryImage;
	}
	@Override
	public String getSubCategoryName() {
		
		return mSubCategoryName;
	}
	public void setSubCategoryName(String subCategoryName){
		this.mSubCategoryName = subCategoryName;
	}
	public void setCategoryImage(String uri) {
		this.mCategoryImage = uri;
	}
}
