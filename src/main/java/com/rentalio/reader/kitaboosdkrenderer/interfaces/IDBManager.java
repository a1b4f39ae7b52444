package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import android.content.Context;

import com.rentalio.database.datamodel.JWTokenResponseVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;

public interface IDBManager {
	/**
	 * Public method to initiate shelf database connection.
	 * 
	 * @param context
	 *            Context
	 */
	public void initBookshelfDB(Context context);

	/**
	 * Public method to initiate player database connection.
	 * 
	 * @param context
	 *            Context
	 */
	public void initPlayerBookDB(Context context, String eBookID);

	/**
	 * Public method to check is help screen seen for given book.
	 * 
	 * @param eBookId
	 *            given book id
	 * @return boolean true if exits false otherwise
	 */
	public boolean isBookShelfHelpScreenSeen(long eBookId);

	/**
	 * Public method to set help screen seen for given book.
	 * 
	 * @param eBookId
	 *            given book id
	 */
	public void setBookShelfHelpScreen(long eBookId);

	/**
	 * Public method to check is help screen seen for given book.
	 * 
	 * @param eBookID
	 *            given book id
	 * @return boolean true if exits false otherwise
	 */
	public boolean isBookPlayerHelpScreenSeen(long eBookID);

	/**
	 * Public method to set help screen seen for given book.
	 * 
	 * @param eBookID
	 *            given book id
	 */
	public void setBookPlayerHelpScreen(long eBookID);

	/**
	 * Public method to check if book is downloaded or not.
	 * 
	 * @param eBookID
	 *            given book id
	 * @return true or false
	 */
	public boolean getBookDownloadStatus(long eBookID, long mUserID);

	/**
	 * Public method to logout a given userID.
	 * 
	 * @param mUserID
	 *            given User ID
	 */
	public boolean logoutUserByID(long mUserID);

	/**
	 * Method to return the stored token details.
	 */
	JWTokenResponseVO getJWTokenDetails();

	UserBookVO getAllBooksByUserIDAndBookId(long mUserId, long mEBookID);

	/**
	 * Public method to close database
	 */
	void closeDatabase();

	
	boolean updateUserToken(com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser userVO);

}
