/*
 * Holds one comment: its text, a date-time string, and the commenter's display name and numeric
 * user ID. Values are stored as given; the strings start null and userID starts at 0.
 */
package com.rentalio.database.datamodels;

public class CommentsVO {

	private String commentData;
	private String dateTime;
	private String displayName;
	private long userID;

	public String getCommentData() {
		return commentData;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getDisplayName() {
		return displayName;
	}

	public long getUserID() {
		return userID;
	}

	public void setCommentData(String commentData) {
		this.commentData = commentData;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setUserID(long userID) {
		this.userID = userID;
	}

}
