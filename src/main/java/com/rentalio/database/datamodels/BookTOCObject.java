/*
 * Holds one table-of-contents entry: its name, its progress and its start and end page numbers.
 * Each value is a string stored exactly as set, with no parsing or checks, and each is null until
 * its setter runs.
 */
package com.rentalio.database.datamodels;

public class BookTOCObject {
	private String tocname;
	private String progress;
	private String startpageNo;
	private String endpageNo;
	
	public String getEndpageNo() {
		return endpageNo;
	}
	public String getProgress() {
		return progress;
	}
	public String getStartpageNo() {
		return startpageNo;
	}
	public String getTocname() {
		return tocname;
	}
	public void setEndpageNo(String endpageNo) {
		this.endpageNo = endpageNo;
	}
	public void setProgress(String progress) {
		this.progress = progress;
	}
	public void setStartpageNo(String startpageNo) {
		this.startpageNo = startpageNo;
	}
	public void setTocname(String tocname) {
		this.tocname = tocname;
	}
	
}
