/*
 * Lifecycle for something that is downloaded and then unzipped: a BookState current state, queue,
 * start, completion and error callbacks for both stages, a download URI and a DownloadListener.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.enums.AssetType;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadListener;

import java.io.Serializable;

public interface IDownloadable extends Serializable {

	void setCurrentState(BookState currentState);

	BookState getCurrentState();

	void unzipError();

	void unzipCompleted();

	void unzipStart();

	void downloadError();

	void downloadCompleted();

	void downloadStart();

	String getBookTitle();

	String getBookISBN();

	long getBookID();

	void waitingToBeInQueue();

	void downloadInQueue();

	/**
	 * Progress arrives as two floats, for example 512 of 2048 giving 0.25; if an implementer
	 * divides by a totalBytes of 0, float division yields Infinity or NaN rather than throwing.
	 */
	void updateProgress(float currentBytes, float totalBytes);

	void setDownloadURI(String downloadURI);

	String getDownloadURI();

	void unzipInQueue();

	AssetType getAssetType();

	void setDownloadStateListener(DownloadListener downloadListener);

}
