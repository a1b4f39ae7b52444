package com.rentalio.customui.datamodel;

/**
 * An object of this class contains data for comments to the note object
 */
public class CommentsVO {

	/**
	 * The comment text of the note
	 */
	private String commentData;

	/**
	 * The date time at which the comment was made
	 */
	private String dateTime;

	/**
	 * The identifier of the user who made the comment
	 */
	private long userID;

	/**
	 * The name of the user who made the comment
	 */
	private String displayName;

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
