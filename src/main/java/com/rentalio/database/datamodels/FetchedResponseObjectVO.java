/*
 * Pairs a UGC ID with a list of integers, both set once in the constructor and exposed only
 * through getters; the list is the caller's own object.
 */
package com.rentalio.database.datamodels;

import java.util.ArrayList;

public class FetchedResponseObjectVO {

	private String ugcID;
	private ArrayList<Integer> userList;
	
	public FetchedResponseObjectVO(
			String ugcID,ArrayList<Integer> userList) {
		
		this.ugcID = ugcID;
		this.userList =userList;
	}
	public String getUGCID() {
		return ugcID;
	}
	public ArrayList<Integer> getUserList() {
		return userList;
	}
}
