/*
 * Carries the result of a book reading-speed request. A caller fills the reading statistics and
 * the success flag through the setters, and consumers read them back through the getters. Every
 * statistic is held as a String exactly as given, with no parsing or arithmetic here.
 * getResponseRequestType ties the object to SERVICETYPES.BOOK_READING_SPEED, so it can be handled
 * as an IServiceResponse.
 */
package com.rentalio.service.response;

import com.rentalio.service.Interface.IServiceResponse;
import com.rentalio.service.exception.ServiceException;
import com.rentalio.service.networkcall.SERVICETYPES;

public class GetBookReadingResponse implements IServiceResponse 
{

	private String pages;
	private String pagesRead;
	private String totalTimeSpend;
	private String averageTimePerPage;
	private String timeNeeded;
	private String completionPercentage;
	private String completed;
	/**
	 * Holds the failure details and stays null unless setErrorMessage is called.
	 */
	private ServiceException errorMessage; 	
	/**
	 * Starts false, so a response that is never marked successful reports failure through
	 * isSuccess.
	 */
	private boolean success = false;

	
	public String getAverageTimePerPage() {
		return averageTimePerPage;
	}

	public String getCompleted() {
		return completed;
	}

	public String getCompletionPercentage() {
		return completionPercentage;
	}

	public ServiceException getErrorMessage() {
		return errorMessage;
	}

	public String getPages() {
		return pages;
	}
	
	public String getPagesRead() {
		return pagesRead;
	}	

	@Override
	public SERVICETYPES getResponseRequestType() {
		return SERVICETYPES.BOOK_READING_SPEED;
	}
	
	public String getTimeNeeded() {
		return timeNeeded;
	}

	public String getTotalTimeSpend() {
		return totalTimeSpend;
	}

	@Override
	public boolean isSuccess() {
		return success;
	}

	/**
	 * The name has a lowercase "p" in "Perpage", unlike the getter; callers must use this exact
	 * spelling to fill averageTimePerPage.
	 */
	public void setAverageTimePerpage(String averageTimePerPage) {
		this.averageTimePerPage = averageTimePerPage;
	}	
	
	public void setCompleted(String completed) {
		this.completed = completed;
	}

	public void setCompletionPercentage(String completionPercentage) {
		this.completionPercentage = completionPercentage;
	}

	public void setErrorMessage(ServiceException errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setPages(String actualPages) {
		this.pages = actualPages;
	}

	public void setPagesRead(String actualPagesRead) {
		this.pagesRead = actualPagesRead;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTimeNeeded(String timeNeeded) {
		this.timeNeeded = timeNeeded;
	}

	public void setTotalTimeSpend(String totalTimeSpend) {
		this.totalTimeSpend = totalTimeSpend;
	}

}
