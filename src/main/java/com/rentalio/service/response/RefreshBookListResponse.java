/*
 * Carries the outcome of a book-list refresh and sorts the changes into separate lists. Updated
 * books and collections are kept apart from deleted ones, and setCollectionObj holds the
 * collections that were neither. The object also keeps the full IBook list and the raw response
 * text. Each setter stores the list it receives by reference, so the caller and this object share
 * that list afterwards. getResponseRequestType marks it as SERVICETYPES.REFRESH_BOOKLIST.
 */
package com.rentalio.service.response;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.commons.datamodel.RefreshCollectionVo;
import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

import java.util.ArrayList;

public class RefreshBookListResponse implements IServiceResponse {
	
	private boolean success = false;
	private String mBookResponse;
	private ArrayList<IBook> mBookArrayList;
	private ServiceException errorMessage;
	/**
	 * Filled by setCollectionObj, whose parameter name describes these as collections that were
	 * neither deleted nor updated.
	 */
	private ArrayList<RefreshCollectionVo> collectionObj;
	private ArrayList<RefreshCollectionVo> updatedCollectionList;
	/**
	 * Books reported with an update; books reported as deleted go to deleteOperatedBooks instead.
	 */
	private ArrayList<IBook> updateOperatedBooks;
	private ArrayList<IBook> deleteOperatedBooks;
	private ArrayList<RefreshCollectionVo> deletedCollectionList;

	/**
	 * Sets no field, so every list stays null until its setter is called; only success has a
	 * starting value, which is false.
	 */
	public RefreshBookListResponse(){
	}
	
	public ArrayList<RefreshCollectionVo> getCollectionObj() {
		return collectionObj;
	}

	public ArrayList<IBook> getDeleteOperatedBooks() {
		return deleteOperatedBooks;
	}

	public ArrayList<RefreshCollectionVo> getDeletedCollectionList() {
		return deletedCollectionList;
	}
	
	@Override
	public ServiceException getErrorMessage() {
		return errorMessage;
	}
	

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.REFRESH_BOOKLIST;
	}
	
	public ArrayList<IBook> getUpdateOperatedBooks() {
		return updateOperatedBooks;
	}

	public ArrayList<RefreshCollectionVo> getUpdatedCollectionList() {
		return updatedCollectionList;
	}

	public ArrayList<IBook> getmBookArrayList() {
		return mBookArrayList;
	}

	public String getmBookResponse() {
		return mBookResponse;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	public void setBooksObj(ArrayList<IBook> bookObj){
		this.mBookArrayList = bookObj ;
	}
	

	public void setCollectionObj(ArrayList<RefreshCollectionVo> notDeletedAndNotUpdatedCollections) {
		this.collectionObj = notDeletedAndNotUpdatedCollections;
	}

	public void setDeleteOperatedBooks(ArrayList<IBook> deleteOperatedBooks) {
		this.deleteOperatedBooks = deleteOperatedBooks;
	}
	
	public void setDeletedCollectionList(ArrayList<RefreshCollectionVo> deletedCollectionList) {
		this.deletedCollectionList = deletedCollectionList;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public void setUpdateOperatedBooks(ArrayList<IBook> updatedOperatedBooks) {
		this.updateOperatedBooks = updatedOperatedBooks;
	}

	public void setUpdatedCollectionList(ArrayList<RefreshCollectionVo> updatedCollectionList) {
		this.updatedCollectionList = updatedCollectionList;
	}
	
	public void setmBookResponse(String response){
		this.mBookResponse =  response ;
	}
	

	
}
