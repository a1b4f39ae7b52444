/*
 * Preview fetch contract: a book identified by ID and preview URI reports completion or error,
 * with a DownloadPreviewListener attached.
 */
package com.rentalio.reader.kitaboosdkrenderer.interfaces;

import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadPreviewListener;

import java.io.Serializable;

public interface IPreviewDownloadable extends Serializable {

	void downloadPreviewError();

	void downloadPreviewCompleted();

	void setDownloadPreviewStateListener(DownloadPreviewListener downloadListener);

	long getBookID();

	String getPreviewUri();

}
