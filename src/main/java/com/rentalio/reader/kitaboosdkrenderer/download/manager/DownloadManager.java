/*
 * Downloads book archives over HTTP, resuming partial files, unpacks them into a folder per book,
 * and reports progress to the queued items on the handler's thread. addToQue stores each item in a
 * synchronized weak-keyed map, paired with its AsyncTask and completion listener, and starts the
 * task on a shared pool. The task first downloads, then extracts, all while holding a static lock,
 * so only one download-and-unpack runs at a time across every instance. Each state change goes
 * through setState, which posts a message to messageHandler. The handler finds the queued item by
 * book ID, updates it, and on a terminal state removes the entry and calls the listener.
 */
package com.rentalio.reader.kitaboosdkrenderer.download.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDownloadable;
import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.commons.utils.DialogUtils;
import com.rentalio.database.controller.DBController;
import com.rentalio.reader.kitaboosdkrenderer.model.BookExpiryUtils;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadCompleteListener;
import com.rentalio.dralanix.constants.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.apache.commons.compress.archivers.ArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream;

public class DownloadManager implements IDestroyable
{
	/**
	 * Keys are weak, so an item no longer referenced anywhere else can vanish from the queue.
	 * Single map calls are synchronized by the wrapper; compound steps and iteration lock on the
	 * map itself.
	 */
	Map<IDownloadable, LoaderListener> mQueLoader;
	PowerManager.WakeLock				mWakeLock;
	private String						bookFolder					= Constants.ALLBOOKROOTPATH;
	private Context						mContext;
	private boolean						mIsrunning					= false;
	private static final String			FILEEXT_TAR					= ".tar";
	private static final String			FILEEXT_ZIP					= ".zip";
	private final String				WAKE_LOG_TAG				= "WakelockTag";
	/**
	 * Static, so the lock is shared by every DownloadManager and serializes download and
	 * extraction across all instances.
	 */
	private static Object				mLockObj					= new Object();
	
	public DownloadManager(Context context)
	{
		mContext = context;
		
		mQueLoader = Collections.synchronizedMap(new WeakHashMap<IDownloadable, LoaderListener>());
		
	}
	
	/**
	 * Derived only from the queue size. It returns true while any entry is stored, whether that
	 * item is downloading, waiting on the lock, or cancelled but not yet reported back through the
	 * handler.
	 */
	public boolean isRunning()
	{
		if (mQueLoader.size() > 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Ties the wake lock to the flag: true acquires a partial wake lock if none is held, and false
	 * releases it.
	 */
	public void setIsRunning(boolean isRunning)
	{
		this.mIsrunning = isRunning;
		if(isRunning)
		{
			acquireLock();
		}
		else
		{
			releaseLock();
		}		
	}
	
	/**
	 * The task and listener are built before the duplicate check, so an item already in the map
	 * leaves the new task unstarted and discarded. The check uses the item's own equality, unlike
	 * updateInQueue, which matches by book ID.
	 */
	public void addToQue(IDownloadable object, long userId, DownloadCompleteListener listener)
	{
		AsyncTask<Void, Void, Void> task = createTask(object, userId);
						
		LoaderListener loaderListener = new LoaderListener(task, listener);
		
		if (!mQueLoader.containsKey(object))
		{
			mQueLoader.put(object, loaderListener);
			object.setCurrentState(BookState.IN_QUEUE);
			task.executeOnExecutor(GlobalThreadPool.THREAD_POOL_EXECUTOR);
		}
		
	}
	
	/**
	 * The entry stays in the map after cancel. It is removed only when the handler later processes
	 * the PAUSED or error state that the task posts.
	 */
	public void stopDownload(IDownloadable object)
	{
		if (mQueLoader.containsKey(object))
		{
			synchronized (mQueLoader)
			{
				object.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
				mQueLoader.get(object).mLoader.cancel(true);
			}
		}
	}
	
	/**
	 * Matches by book ID string rather than by object, so a different instance with the same ID
	 * still cancels the queued task.
	 */
	public void stopDownloadCurrentObj(IDownloadable object)
	{
		if (object != null && findTaskFromQueue(object.getBookID() + "") != null)
		{
			synchronized (mQueLoader)
			{
				IDownloadable obj = findTaskFromQueue(object.getBookID() + "");
				obj.setCurrentState(BookState.WAITING_TO_BE_IN_QUEUE);
				mQueLoader.get(obj).mLoader.cancel(true);
			}
		}
	}
	
	/**
	 * Releases the wake lock before cancelling each task. Iterating keySet must happen inside the
	 * map's own lock for a synchronized map; entries remain until each task reports back.
	 */
	public void stopAllDownloads()
	{
		synchronized (mQueLoader)
		{
			setIsRunning(false);
			for (IDownloadable obj : mQueLoader.keySet())
			{
				mQueLoader.get(obj).mLoader.cancel(true);
			}
		}
	}
	
	private AsyncTask<Void, Void, Void> createTask(final IDownloadable object, final long userId)
	{
		return new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void... params)
			{
				// A newly started task waits here until the previous one has finished both
				// downloading and unpacking.
				synchronized (mLockObj)
				{
					try
					{
						File file;
						
						// tar archives are unpacked with untar, everything else as zip
						if (object.getDownloadURI().endsWith(FILEEXT_TAR))
						{
							file = downloadFile(DownloadManager.this, object, this, FILEEXT_TAR);
							// A null file means downloadFile already posted DOWNLOAD_ERROR or
							// PAUSED, so extraction is skipped.
							if (file != null && this.isCancelled() == false)
							{
								setState(object, BookState.UNZIPPING, 0, 100);
								untar(userId, DownloadManager.this, object, FILEEXT_TAR);
							}
						}
						else
						{
							file = downloadFile(DownloadManager.this, object, this, FILEEXT_ZIP);
							if (file != null && this.isCancelled() == false)
							{
								setState(object, BookState.UNZIPPING, 0, 100);
								unZipFile(userId, DownloadManager.this, object, FILEEXT_ZIP);
							}
						}
					}
					catch (Exception e)
					{
						
					}
				}
				
				return null;
			}
		};
	}
	
	/**
	 * Returns the archive file on success or when it is already complete on disk. On failure it
	 * posts an error or paused state and returns null. If a partial file exists, only the
	 * remaining bytes are requested and appended.
	 */
	final File downloadFile(DownloadManager manager, IDownloadable object, AsyncTask<Void, Void, Void> task, String fileExt) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(object.getDownloadURI()).openConnection();
		boolean skipDownload = false;
		RandomAccessFile output = null;
		BufferedInputStream input = null;
		long lowerBounds = 0;
		
		try
		{
			// unZipFile and untar rebuild this same path by string concatenation, so
			// Constants.ALLBOOKROOTPATH must end with a separator for the two paths to match.
			File file = new File(Constants.ALLBOOKROOTPATH, object.getBookID() + fileExt);
			if (file.exists())
			{
				connection.setAllowUserInteraction(true);
				// Requests the bytes from the current file length onward; for example, a 1000-byte
				// partial file sends "bytes=1000-".
				connection.setRequestProperty("Range", "bytes=" + file.length() + "-");
			}

			// open connection and resume download when connection is lost
			connection.setConnectTimeout(14 * 1000);
			connection.setReadTimeout(20 * 1000);
			connection.connect();
			
			long contentLength = 0l;
			String rangeStart = null;
			
			// A 200 reply carries the whole file, so rangeStart stays null and lowerBounds stays
			// 0. The partial file is then deleted below and writing restarts at zero.
			if (connection.getResponseCode() == 200)
			{
				
			}
			else
			{
				// check if the end of a stream has been reached in the web
				// server
				long webContentLength = connection.getContentLength();
				// getContentLength returns -1 when the length is unknown or exceeds an int, so the
				// raw header is parsed as a fallback.
				if (webContentLength == -1)
				{
					Map<String, List<String>> maps = connection.getHeaderFields();
					if (maps != null && maps.get("Content-Length") != null && maps.get("Content-Length").size() > 0)
					{
						String lengthStr = maps.get("Content-Length").get(0);
						webContentLength = Long.parseLong(lengthStr);
					}
				}
				rangeStart = connection.getHeaderField("content-range");
				if (rangeStart != null)
				{
					// With "bytes 1000-4999/5000", dropping the six-character "bytes " prefix and
					// splitting on "-" gives "1000", so lowerBounds is 1000.
					String[] bytes = rangeStart.substring(6).split("-");
					try
					{
						lowerBounds = Long.valueOf(bytes[0]);
					}
					catch (NumberFormatException aNfe)
					{
						skipDownload = true;
					}
				}
				if (webContentLength == file.length())
				{
					// the whole file is already on disk
					skipDownload = true;
				}
			}
			if (!skipDownload)
			{
				// A reply without Content-Range is not a tail of the file, so the old partial data
				// is discarded.
				if (rangeStart == null && file.exists())
				{
					file.delete();
				}
				if (connection.getContentLength() == -1)
				{
					
					Map<String, List<String>> maps = connection.getHeaderFields();
					if (maps != null)
					{
						if (maps.get("Content-Length") != null && maps.get("Content-Length").size() > 0)
						{
							String lengthStr = maps.get("Content-Length").get(0);
							contentLength = Long.parseLong(lengthStr);
							// Total size is the body length plus the bytes already held: a
							// 4000-byte body after 1000 kept bytes gives 5000.
							contentLength += lowerBounds;
						}
					}
				}
				else
				{
					contentLength = connection.getContentLength();
					contentLength += lowerBounds;
				}
				
				// ENOSPC is an error that is returned when partition is full
				if (getAvailableSpaceInBytes() < 2 * (contentLength))
				{
					// Twice the total size must be free so that both the archive and its unpacked
					// copy fit; a 300 MB book needs 600 MB. The catch below matches this message
					// text to show the no-space alert.
					throw new Exception("ENOSPC");
				}
				
				// download the file
				input = new BufferedInputStream(connection.getInputStream());
				
				output = new RandomAccessFile(file, "rw");
				
				// Writing starts after the kept prefix, so resumed bytes append instead of
				// overwriting.
				output.seek(lowerBounds);
				
				byte data[] = new byte[4096];
				int count;
				long mCurrent = lowerBounds;
				int mProgress = 0;
				manager.setState(object, BookState.DOWNLOADING, mCurrent, contentLength);
				// Stops at end of stream or once integer progress reaches 100: with contentLength
				// 5000, 4999 bytes gives 99 and 5000 gives 100. With an unknown length,
				// contentLength is 0, progress stays 0, and only end of stream ends the loop.
				while ((count = input.read(data, 0, 4096)) != -1 && (mProgress != 100))
				{
					// Cancellation is checked once per 4096-byte block. Throwing routes to the
					// catch, which posts PAUSED because the task is cancelled.
					if (task.isCancelled())
					{
						throw new Exception("Stopping Download");
					}
					mCurrent += count;
					// One DOWNLOADING message is posted per block, before that block is written.
					manager.setState(object, BookState.DOWNLOADING, mCurrent, contentLength);
					output.write(data, 0, count);
					mProgress = contentLength > 0 ? (int) ((mCurrent * 100) / contentLength) : 0;
				}
				return file;
			}
			else
			{
				return file;
			}
		}
		catch (Exception e)
		{
			// Posts two messages: an alert carrying the no-space text at index 1, then
			// DOWNLOAD_ERROR for the book.
			if (e.getMessage() != null && e.getMessage().contains("ENOSPC"))
			{
				Message message = new Message();
				message.obj = new Object[] { BookState.DOWNLOAD_ERROR, mContext.getResources().getString(R.string.alert_no_space_left_on_device) };
				messageHandler.sendMessage(message);
				manager.setState(object, BookState.DOWNLOAD_ERROR, 0, 0);
			}
			else if (task.isCancelled())
			{
				manager.setState(object, BookState.PAUSED, 0, 0);
			}
			else
			{
				manager.setState(object, BookState.DOWNLOAD_ERROR, 0, 0);
			}
			e.printStackTrace();
		}
		finally
		{
			if (output != null)
			{
				try
				{
					output.close();
					output = null;
					input.close();
					input = null;
				}
				catch (Exception e)
				{
					output = null;
				}
				
			}
		}
		// Reached only after an exception, and tells the caller not to extract.
		return null;
	}
	
	/**
	 * Replaces any existing book folder and extracts the zip entries one by one, reporting
	 * progress as entry index over entry count. On success it deletes the archive, marks the book
	 * downloaded for the user in the database, records the download time and posts UNZIPPED. On
	 * any failure it removes the archive and the folder and posts UNZIP_ERROR.
	 */
	final void unZipFile(long userID, DownloadManager manager, IDownloadable object, String fileExt)
	{
		
		File zipFileName = new File(Constants.ALLBOOKROOTPATH + object.getBookID() + fileExt);
		File destFolderPath = new File(Constants.ALLBOOKROOTPATH + object.getBookID());
		
		synchronized (mLockObj)
		{
			try
			{
				ZipFile zipFile = new ZipFile(zipFileName);
				List<FileHeader> fileHeaders = zipFile.getFileHeaders();
				if (destFolderPath.exists())
				{
					deleteDir(destFolderPath);
				}
				if (!destFolderPath.exists())
				{
					destFolderPath.mkdirs();
				}
				
				for (int i = 0; i < fileHeaders.size(); i++)
				{
					// Entries with empty names are skipped, but the progress index still counts
					// them.
					if (!fileHeaders.get(i).getFileName().equals(""))
					{
						// An entry such as "../x" resolves outside the folder, and throwing aborts
						// the whole extraction into the cleanup path.
						if (!isInsideFolder(destFolderPath, new File(destFolderPath, fileHeaders.get(i).getFileName())))
						{
							throw new IOException("Archive entry outside of destination folder: " + fileHeaders.get(i).getFileName());
						}
						zipFile.extractFile(fileHeaders.get(i), destFolderPath.getAbsolutePath());
						manager.setState(object, BookState.UNZIPPING, i, fileHeaders.size());
					}
					
				}
				
				zipFileName.delete();
				DBController.getInstance(mContext).getManager().setBookDownloaded(object.getBookID(), userID, true);
				BookExpiryUtils.setDownloadTime(mContext, object.getBookID());
				manager.setState(object, BookState.UNZIPPED, 0, 0);
			}
			catch (Exception e)
			{
				if (e.getMessage() != null && e.getMessage().contains("ENOSPC"))
				{
					Message message = new Message();
					message.obj = mContext.getResources().getString(R.string.alert_no_space_left_on_device);
					messageHandler.sendMessage(message);
				}
				zipFileName.delete();
				if (destFolderPath.isDirectory())
				{
					deleteRecursive(destFolderPath);
				}
				else
				{
					destFolderPath.delete();
				}
				e.printStackTrace();
				
				manager.setState(object, BookState.UNZIP_ERROR, 0, 0);
			}
		}
	}
	
	/**
	 * Deletes depth-first. Each file or folder is renamed to its path plus the current millisecond
	 * time and deleted under that name, and the original path is also deleted in case the rename
	 * did not happen.
	 */
	private void deleteRecursive(File fileOrDirectory)
	{
		if (fileOrDirectory.isDirectory())
		{
			for (File child : fileOrDirectory.listFiles())
			{
				deleteRecursive(child);
			}
		}
		File fileOrDirectoryToBeDeleted = new File(fileOrDirectory.getAbsolutePath() + System.currentTimeMillis());
		fileOrDirectory.renameTo(fileOrDirectoryToBeDeleted);
		fileOrDirectoryToBeDeleted.delete();
		fileOrDirectory.delete();
	}
	
	/**
	 * Streams tar entries into the book folder, stripping "./" from names and rejecting entries
	 * that resolve outside it. Progress is files written over the tar record size. The existing
	 * folder is not cleared first. The finally block deletes the archive, closes the stream and
	 * posts UNZIPPED.
	 */
	final void untar(long userID, DownloadManager manager, IDownloadable object, String fileExt) throws IOException
	{
		
		File zipFileName = new File(Constants.ALLBOOKROOTPATH + object.getBookID() + fileExt);
		File destFolderPath = new File(Constants.ALLBOOKROOTPATH + object.getBookID());
		// Opened before taking the lock. A missing archive throws here and propagates to the
		// task's catch.
		TarArchiveInputStream tarInputStream = new TarArchiveInputStream(new FileInputStream(zipFileName));
		
		synchronized (mLockObj)
		{
			try
			{
				ArchiveEntry entry = tarInputStream.getNextEntry();
				int i = 0;
				while (entry != null)
				{
					// replace removes every "./" occurrence, so "./book/a.html" becomes
					// "book/a.html" under the destination folder.
					File extractedFile = new File(destFolderPath, entry.getName().replace("./", ""));
					if (!isInsideFolder(destFolderPath, extractedFile))
					{
						throw new IOException("Archive entry outside of destination folder: " + entry.getName());
					}
					// write untarred file to the specified destination
					// directory
					manager.setState(object, BookState.UNZIPPING, i, tarInputStream.getRecordSize());
					if (!entry.isDirectory())
					{
						FileOutputStream fos = new FileOutputStream(extractedFile);
						byte buffer[] = new byte[8192];
						int count;
						
						while (true)
						{
							count = tarInputStream.read(buffer);
							if (-1 != count)
							{
								fos.write(buffer, 0, count);
							}
							else
							{
								fos.close();
								fos = null;
								break;
							}
						}
						
						i += 1;
					}
					else
					{
						// mkdir creates one level only, so nested entries rely on their parent
						// directory entries appearing earlier in the archive.
						extractedFile.mkdir();
					}
					entry = tarInputStream.getNextEntry();
				}
				DBController.getInstance(mContext).getManager().setBookDownloaded(object.getBookID(), userID, true);
				BookExpiryUtils.setDownloadTime(mContext, object.getBookID());
				
			}
			catch (Exception e)
			{
				if (e.getMessage() != null && e.getMessage().contains("ENOSPC"))
				{
					Message message = new Message();
					message.obj = mContext.getResources().getString(R.string.alert_no_space_left_on_device);
					messageHandler.sendMessage(message);
				}
				zipFileName.delete();
				destFolderPath.delete();
				e.printStackTrace();
				
				manager.setState(object, BookState.UNZIP_ERROR, 0, 0);
			}
			finally
			{
				zipFileName.delete();
				tarInputStream.close();
				manager.setState(object, BookState.UNZIPPED, 0, 0);
			}
		}
	}
	
	/**
	 * Canonical paths resolve ".." and symbolic links. The separator suffix stops a sibling such
	 * as "/books/12x" from matching the base "/books/12"; the folder itself also counts as inside.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException
	{
		String base = folder.getCanonicalPath();
		String path = file.getCanonicalPath();
		return path.equals(base) || path.startsWith(base + File.separator);
	}
	
	/**
	 * Depth-first delete that stops at the first child it cannot remove and returns false, leaving
	 * the remaining entries in place.
	 */
	private boolean deleteDir(File dir)
	{
		if (dir.isDirectory())
		{
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success)
				{
					return false;
				}
			}
		}
		
		return dir.delete();
	}
	
	/**
	 * Free bytes are available blocks times block size on external storage, for example 1000
	 * blocks of 4096 gives 4,096,000. Both values are cast to long before multiplying so large
	 * volumes do not overflow int.
	 */
	@SuppressWarnings("deprecation")
	public static long getAvailableSpaceInBytes()
	{
		long availableSpaceInBytes = 0;
		StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
		availableSpaceInBytes = (long) stats.getAvailableBlocks() * (long) stats.getBlockSize();
		
		return availableSpaceInBytes;
	}
	
	/**
	 * Finds the queued entry with the same book ID and rekeys it to the new object, keeping the
	 * running task but swapping in the new listener. If no entry matches, nothing is queued or
	 * started.
	 */
	public void updateInQueue(IDownloadable object, DownloadCompleteListener listener)
	{
		// Replace the queued entry of the same book with the new item.
		
		IDownloadable oldBook = null;
		
		Iterator<IDownloadable> mIterator = mQueLoader.keySet().iterator();
		while (mIterator.hasNext())
		{
			IDownloadable book = mIterator.next();
			if ((book.getBookID() + "").equalsIgnoreCase(object.getBookID() + ""))
			{
				oldBook = book;
				break;
			}
		}
		if (oldBook != null)
		{
			synchronized (mQueLoader)
			{
				LoaderListener oldObj = mQueLoader.remove(oldBook);
				oldObj.mListener = listener;
				mQueLoader.put(object, oldObj);
				object.setCurrentState(BookState.IN_QUEUE);
			}
		}
		
	}
	
	/**
	 * Removes the finished entry and reports success to its listener, then clears mIsrunning once
	 * the queue is empty.
	 */
	private void onTaskComplete(IDownloadable object, IBook book)
	{
		synchronized (mQueLoader)
		{
			LoaderListener obj = mQueLoader.remove(object);
			DownloadCompleteListener listener = obj.mListener;
			if (Utils.clientIDCheck(mContext).equals("sampleclient"))
			{
				listener.downloadCompleted(object, true, book);
			}
			else
			{
				listener.downloadCompleted(object, true, book);
			}
			
		}
		
		if (mQueLoader.size() == 0)
		{
			mIsrunning = false;
		}
		
	}
	
	/**
	 * Shared by PAUSED, DOWNLOAD_ERROR and UNZIP_ERROR: removes the entry and tells its listener
	 * the download was interrupted.
	 */
	private void onTaskError(IDownloadable object)
	{
		synchronized (mQueLoader)
		{
			LoaderListener listener = mQueLoader.remove(object);
			listener.mListener.downloadIntrrupted(object);
		}
		if (mQueLoader.size() == 0)
		{
			mIsrunning = false;
		}
	}
	
	@Override
	public void destroy()
	{
		stopAllDownloads();
	}
	
	/*
	 * Manage the loader and its listener
	 */
	private class LoaderListener
	{
		/**
		 * The task running this item's download, cancelled by the stop methods.
		 */
		private AsyncTask<Void, Void, Void>	mLoader;
		/**
		 * Replaced by updateInQueue and called once when the entry leaves the queue.
		 */
		private DownloadCompleteListener	mListener;
		
		public LoaderListener(AsyncTask<Void, Void, Void> loader, DownloadCompleteListener listener)
		{
			mLoader = loader;
			mListener = listener;
		}
	}
	
	// Keeps the CPU awake while downloads are running
	public void acquireLock()
	{
		// At most one wake lock is held, so repeated calls do nothing until releaseLock clears it.
		if (mWakeLock == null)
		{
			PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
			mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WAKE_LOG_TAG);
			mWakeLock.acquire();
		}
	}
	
	public void releaseLock()
	{
		if (mWakeLock != null)
		{
			mWakeLock.release();
		}
		
		mWakeLock = null;
	}
	
	/**
	 * Packs [state, book ID, current, max] and posts it. This is called from pool threads, so the
	 * handler moves every item update onto its own thread.
	 */
	public void setState(IDownloadable object, BookState newState, float current, float max)
	{
		Object[] data = new Object[] { newState, object.getBookID(), current, max };
		Message msg = new Message();
		msg.obj = data;
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * Built with the no-argument Handler constructor, which binds to the Looper of the thread
	 * constructing the manager, so the manager must be created on a Looper thread.
	 */
	private final Handler	messageHandler	= new Handler()
											{
												@Override
												public void handleMessage(Message msg)
												{
													try
													{
														Object[] data = (Object[]) msg.obj;
														BookState newState = (BookState) data[0];
														
														// Alert messages carry the no-space text at index 1,
														// while state messages carry the book ID there; this
														// check tells the two apart.
														if (data[1].toString().contains(mContext.getResources().getString(R.string.alert_no_space_left_on_device)))
														{
															DialogUtils.showOKAlert(null, 0, mContext, data[1].toString(), mContext.getResources().getString(R.string.alert_no_space_left_msg), null);
														}
														else
														{
															// setState autoboxed the floats, so these casts
															// unbox them.
															float current = data.length >= 3 ? (float) data[2] : 0;
															float max = data.length >= 4 ? (float) data[3] : 0;
															// Items are resolved by ID, so messages for a book
															// no longer queued are dropped, such as a late
															// DOWNLOADING after the entry was removed.
															IDownloadable item = findTaskFromQueue(data[1].toString());
															if (item != null && ((item.getBookID() + "")).equalsIgnoreCase(data[1].toString()))
															{
																switch (newState)
																{
																case DOWNLOADING:
																	
																	item.setCurrentState(BookState.DOWNLOADING);
																	item.updateProgress(current, max);
																	break;
																case PAUSED:
																	item.setCurrentState(BookState.PAUSED);
																	item.downloadError();
																	onTaskError(item);
																	break;
																case DOWNLOAD_ERROR:
																	item.setCurrentState(BookState.DOWNLOAD_ERROR);
																	item.downloadError();
																	onTaskError(item);
																	break;
																
																// No call in this class posts COMPLETED; it only
																// sets the state.
																case COMPLETED:
																	item.setCurrentState(BookState.COMPLETED);
																	
																	break;
																
																case UNZIPPING:
																	item.setCurrentState(BookState.UNZIPPING);
																	item.updateProgress(current, max);
																	break;
																case UNZIP_ERROR:
																	item.setCurrentState(BookState.UNZIP_ERROR);
																	item.downloadError();
																	onTaskError(item);
																	break;
																case UNZIPPED:
																	item.setCurrentState(BookState.UNZIPPED);
																	item.downloadCompleted();
																	// The IBook is passed only when the item implements
																	// it; otherwise null.
																	onTaskComplete(item, item instanceof IBook ? (IBook) item : null);
																	break;
																}
															}
														}
													}
													catch (Exception e)
													{
														e.printStackTrace();
													}
												}
											};
	
	/**
	 * Returns a new list, empty when nothing is queued, so callers can hold it without affecting
	 * the map.
	 */
	public ArrayList<IDownloadable> getDownloadingQueue()
	{
		ArrayList<IDownloadable> list = new ArrayList<>();
		
		if (mQueLoader != null && !mQueLoader.isEmpty())
		{
			list.addAll(mQueLoader.keySet());
		}
		
		return list;
	}
	
	/**
	 * Compares the string form of each book ID without case and returns the first match, or null.
	 */
	private IDownloadable findTaskFromQueue(String isbn)
	{
		Iterator<IDownloadable> mIterator = mQueLoader.keySet().iterator();
		while (mIterator.hasNext())
		{
			IDownloadable item = mIterator.next();
			if ((item.getBookID() + "").equalsIgnoreCase(isbn))
				return item;
		}
		
		return null;
	}
}
