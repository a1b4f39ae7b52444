/*
 * Callback reporting whether a preview download finished or failed, passing the preview item
 * either way.
 */
package com.rentalio.reader.kitaboosdkrenderer.listeners;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IPreviewDownloadable;

public interface DownloadPreviewListener {

	public void downloadPreviewError(IPreviewDownloadable downloadable);
	
	public void downloadPreviewCompleted(IPreviewDownloadable downloadable);
	
}
