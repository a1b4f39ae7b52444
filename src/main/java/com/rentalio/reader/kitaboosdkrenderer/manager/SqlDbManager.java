/*
 * Implements the database interface by delegating to two helpers: a bookshelf store set by
 * initBookshelfDB and a per-book player store set by initPlayerBookDB. Every bookshelf call locks
 * on the bookshelf helper, so those calls run one at a time against it. initBookshelfDB has to run
 * first, because synchronizing on a null reference throws NullPointerException. The player store
 * is only opened and closed here.
 */
package com.rentalio.reader.kitaboosdkrenderer.manager;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IUser;
import com.rentalio.database.datamodel.JWTokenResponseVO;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDBManager;
import com.rentalio.reader.kitaboosdkrenderer.manager.sub.BookShelfDBManager;
import com.rentalio.reader.kitaboosdkrenderer.manager.sub.PlayerDBManager;

/**
 * <p>
 * This implementation is SQLite based db framework
 * </p>
 * 
 * 
 */
public class SqlDbManager implements IDBManager
{

	/**
	 * Player store for the book at the path given to initPlayerBookDB, null until that call.
	 */
	private PlayerDBManager mBookManager;
	/**
	 * Bookshelf helper that also serves as the lock object for every bookshelf query below.
	 */
	private BookShelfDBManager mBookShelfManager;

	/**
	 * <p>
	 * Databases are initialized separately through the init methods.
	 * </p>
	 * 
	 * @param ctx
	 *            Current application context
	 */
	public SqlDbManager(Context ctx)
	{

	}

	@Override
	public void initBookshelfDB(Context context)
	{
		mBookShelfManager = BookShelfDBManager.getInstance(context);
	}

	@Override
	public void initPlayerBookDB(Context ctx, String pbookPath)
	{
		// Each call builds a fresh store and replaces the reference, so closeDatabase closes only
		// the latest one.
		mBookManager = new PlayerDBManager(ctx, pbookPath);
	}

	@Override
	public void closeDatabase()
	{
		// Null when no player database was opened, and then closing does nothing.
		if (mBookManager != null)
		{
			mBookManager.closeDB();
		}
	}

	@Override
	public UserBookVO getAllBooksByUserIDAndBookId(long userID, long bookId)
	{
		UserBookVO value = null;
		// Holding the helper's lock keeps this read from interleaving with other bookshelf calls
		// made through this manager.
		synchronized (mBookShelfManager)
		{
			value = mBookShelfManager.getAllBooksByUserIDAndBookId(userID, bookId);
		}

		return value;
	}

	@Override
	public boolean getBookDownloadStatus(long userID, long bookId)
	{
		boolean value = false;
		synchronized (mBookShelfManager)
		{
			value = mBookShelfManager.getBookDownloadStatus(userID, bookId);
		}

		return value;
	}

	@Override
	public boolean updateUserToken(IUser user)
	{
		boolean value = false;
		synchronized (mBookShelfManager)
		{
			value = mBookShelfManager.updateUserToken(user);
		}

		return value;
	}

	@Override
	public JWTokenResponseVO getJWTokenDetails()
	{
		JWTokenResponseVO value = null;
		synchronized (mBookShelfManager)
		{
			value = mBookShelfManager.getJWTokenDetails();
		}

		return value;
	}

	@Override
	public void setBookPlayerHelpScreen(long userid)
	{
		synchronized (mBookShelfManager)
		{
			mBookShelfManager.setBookPlayerHelpScreen(userid);
		}
	}

	@Override
	public boolean logoutUserByID(long userid)
	{
		boolean lIsDataDeleted = false;
		synchronized (mBookShelfManager)
		{
			if (mBookShelfManager != null)
			{
				lIsDataDeleted = mBookShelfManager.logoutUserByID(userid);
			}
		}
		return lIsDataDeleted;
	}

	@Override
	public boolean isBookShelfHelpScreenSeen(long userId)
	{
		boolean lIsShown = true;
		synchronized (mBookShelfManager)
		{
			lIsShown = mBookShelfManager.checkBookShelfHelpScreenSeen(userId);
		}
		return lIsShown;
	}
	
	@Override
	public boolean isBookPlayerHelpScreenSeen(long userId)
	{
		boolean lIsShown = true;
		synchronized (mBookShelfManager)
		{
			lIsShown = mBookShelfManager.checkBookPlayerHelpScreenSeen(userId);
		}
		return lIsShown;
	}

	@Override
	public void setBookShelfHelpScreen(long userId)
	{
		synchronized (mBookShelfManager)
		{
			mBookShelfManager.setBookShelfHelpScreen(userId);
		}
	}

}
