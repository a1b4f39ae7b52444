/*
 * Callback for the end of a download, either interrupted or completed, with an error flag and the
 * resulting book passed along.
 */
package com.rentalio.reader.kitaboosdkrenderer.listeners;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDownloadable;

public interface DownloadCompleteListener {
	
	public void downloadIntrrupted(IDownloadable downloadable);
	public void downloadCompleted(IDownloadable downloadable, boolean onError, IBook book);

	
}
