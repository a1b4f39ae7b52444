/*
 * Represents one bookshelf category: its name and ID, a list of user books, display state such as
 * collapse and shelf mode, and an image and sub-category name. Books are added one at a time
 * through addBook or replaced as a whole list. getNoOfBooks counts that list, while
 * getNumberOfBooks returns a separately set count that does not follow the list.
 */
package com.rentalio.reader.kitaboosdkrenderer.datamodel;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUserCategory;

import java.util.ArrayList;

public class UserCategoryVO implements IUserCategory {

    private String catagoryName;
    private long categoryId;
    private boolean isCollapseState = false;
    private boolean isDefault = false;
    private String _modifiedName = "";
    private long numberOfBooks;
    private String mCategoryImage;
    private String mSubCategoryName;

    /**
     * Shelf interaction modes; _shelfMode is null until setShelfMode is called.
     */
    public enum SHELF_MODE {
        DRAG,
        DELETE
    }

    private SHELF_MODE _shelfMode;

    /**
     * Copies this object's state into the argument, not from it. The book list is copied into a
     * new ArrayList, so adding or removing books on one object leaves the other's list unchanged,
     * but both lists share the same book objects; a null list here throws NullPointerException.
     * The modified name, stored book count and shelf mode on the target are not touched.
     */
    public void clone(UserCategoryVO copyFrom) {
        copyFrom.catagoryName = catagoryName;
        copyFrom.categoryId = categoryId;
        copyFrom.isCollapseState = isCollapseState;
        copyFrom.isDefault = isDefault;
        copyFrom._categoryBookDaoList = new ArrayList<>(_categoryBookDaoList);
        copyFrom.mSubCategoryName = mSubCategoryName;
        copyFrom.mCategoryImage = mCategoryImage;
    }

    private ArrayList<UserBookVO> _categoryBookDaoList = new ArrayList<>();

    public boolean isCollapseState() {
        return isCollapseState;
    }

    /**
     * Stores the caller's list by reference, as setCategoryBooks also does, so later changes to
     * that list show here.
     */
    public void setBooks(ArrayList<UserBookVO> categoryBookDaoList) {
        _categoryBookDaoList = categoryBookDaoList;
    }

    public void setCollapseState(boolean isCollapseState) {
        this.isCollapseState = isCollapseState;
    }

    /**
     * Casts to UserBookVO, so any other IBook implementation throws ClassCastException.
     */
    public void addBook(IBook book) {
        (_categoryBookDaoList).add((UserBookVO) book);
    }

    public void setCategoryName(String catagory) {
        this.catagoryName = catagory;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

    public int getNoOfBooks() {
        return _categoryBookDaoList.size();
    }

    public SHELF_MODE getShelfMode() {
        return _shelfMode;
    }

    public void setShelfMode(SHELF_MODE _shelfMode) {
        this._shelfMode = _shelfMode;
    }

    public long getCategoryId() {
        return categoryId;
    }

    public String getCatagoryName() {
        return catagoryName;
    }

    /**
     * Returns the internal list itself, so callers that modify it change this category's books.
     */
    public ArrayList<UserBookVO> getCategoryBooks() {
        return _categoryBookDaoList;
    }

    public void setCategoryBooks(ArrayList<UserBookVO> gridBookList){
        _categoryBookDaoList = gridBookList;
    }

    public ArrayList<? extends IBook> getUserCategoryBooks() {
        return _categoryBookDaoList;
    }

    public void setDefault(boolean check) {
        isDefault = check;
    }

    public String getModifiedName() {
        return this._modifiedName;
    }

    public void setModifiedName(String modifiedName) {
        this._modifiedName = modifiedName;
    }

    @Override
    public long getNumberOfBooks() {
        return this.numberOfBooks;
    }

    @Override
    public void setNumberOfBooks(long numberOfBooks) {
       this.numberOfBooks = numberOfBooks;
    }

    @Override
    public String getCategoryImage() {
        return mCategoryImage;
    }

    @Override
    public String getSubCategoryName() {
        return mSubCategoryName;
    }

    public void setSubCategoryName(String mSubCategoryName) {
        this.mSubCategoryName = mSubCategoryName;
    }

    public void setCategoryImage(String uri) {
        mCategoryImage = uri;
    }
}
