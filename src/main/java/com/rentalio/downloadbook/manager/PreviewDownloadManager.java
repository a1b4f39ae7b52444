/*
 * Tracks preview downloads in a weak, synchronized map from each downloadable item to its running
 * task and listener. Worker code posts state messages to a handler, which looks up the item by
 * book id. An unzipped state, a download error or an unzip error removes the entry and notifies
 * its listener. A partial wake lock is held or dropped through setKeepAwake, and cancelAll cancels
 * every stored task and releases the lock.
 */
package com.rentalio.downloadbook.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;

import com.rentalio.commons.Constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IPreviewDownloadable;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.rentalio.downloadbook.listener.DownloadStateListener;

public class PreviewDownloadManager implements IDestroyable {
	private Context context;
	private Map<IPreviewDownloadable, PreviewTask> previewTasks;
	PowerManager.WakeLock wakeLock;
	private String downloadPath = Constants.ALLBOOKROOTPATH + "thumbnailcache"
			+ File.separator + "preview";
	private boolean keepAwake = false;
	Handler downloadHandler;

	@SuppressLint("HandlerLeak")
	public PreviewDownloadManager(Context c) {
		downloadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// The payload is an Object array of the state, the book id as a long, and the
					// downloaded and total byte counts as floats; any other shape throws and lands
					// in the catch.
					Object[] result = (Object[]) msg.obj;
					BookState bookstate = (BookState) result[0];
					long longbookid = (long) result[1];
					float downloadedbytes = (float) result[2];
					float totalbytes = (float) result[3];
					// Lookup goes by id, so a message for an item already removed from the map,
					// for example after completion, does nothing.
					IPreviewDownloadable downloadable = findByBookId(longbookid);
					if (downloadable != null) {
						long bookid = downloadable.getBookID();
						if (bookid == longbookid) {
							switch (bookstate) {
							case UNZIPPED:
								downloadable.downloadPreviewCompleted();
								handleCompleted(downloadable);
								return;
							case DOWNLOAD_ERROR:
								handleError(downloadable);
								break;
							case UNZIP_ERROR:
								downloadable.downloadPreviewError();
								handleError(downloadable);
								break;
							default:
								break;
							}
						}
					}
				} catch (Exception e) {
				}
			}
		};
		this.context = c;
		// Weak keys let an entry disappear once its downloadable is no longer referenced
		// elsewhere; the synchronized wrapper supplies the lock that cancelAll and the handlers
		// hold while iterating or removing.
		previewTasks = Collections
				.synchronizedMap(new WeakHashMap<IPreviewDownloadable, PreviewTask>());
	}

	@Override
	public void destroy() {
		cancelAll();
	}

	public void cancelAll() {
		synchronized (previewTasks) {
			setKeepAwake(false);
			for (IPreviewDownloadable downloadable : previewTasks.keySet())
				previewTasks.get(downloadable).task.cancel(true);
		}
	}

	public void setKeepAwake(boolean value) {
		keepAwake = value;
		if (value) {
			acquireWakeLock();
		} else {
			releaseWakeLock();
		}
	}

	@SuppressLint("Wakelock")
	public void releaseWakeLock() {
		// Nulling the field afterwards lets the next acquireWakeLock create a fresh lock.
		PowerManager.WakeLock lock = wakeLock;
		if (lock != null) {
			lock.release();
		}
		wakeLock = null;
	}

	@SuppressLint("Wakelock")
	public void acquireWakeLock() {
		// Only one lock is held at a time; repeated calls do nothing until the lock is released.
		if (wakeLock == null) {
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "WakelockTag");
			wakeLock.acquire();
		}
	}

	/**
	 * Pairs the background task with the listener told when that download finishes or fails.
	 */
	private class PreviewTask {
		private AsyncTask<Void, Void, Boolean> task;
		private DownloadStateListener listener;
	}

	private void handleError(IPreviewDownloadable previewDownloadable) {
		synchronized (previewTasks) {
			// The entry is removed before the listener runs, so the listener already sees the item
			// untracked.
			PreviewTask previewTask = previewTasks.remove(previewDownloadable);
			previewTask.listener.onDownloadError(previewDownloadable);
		}
		// Once no downloads are tracked, the keep-awake flag is cleared.
		if (previewTasks.size() == 0)
			keepAwake = false;
	}

	private void handleCompleted(IPreviewDownloadable previewDownloadable) {
		synchronized (previewTasks) {
			PreviewTask previewTask = previewTasks.remove(previewDownloadable);
			previewTask.listener.onDownloadCompleted(previewDownloadable);
		}
		if (previewTasks.size() == 0)
			keepAwake = false;
	}

	/**
	 * Linear scan over the current keys that returns the first item with a matching id.
	 */
	private IPreviewDownloadable findByBookId(long Id) {
		for (IPreviewDownloadable downLoadItem : previewTasks.keySet()) {
			if (downLoadItem.getBookID() == Id) {
				return downLoadItem;
			}
		}
		return null;
	}

}
