package com.rentalio.downloadbook.listener;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IPreviewDownloadable;

/** Told when a preview download of PreviewDownloadManager ends. */
public interface DownloadStateListener {

	void onDownloadCompleted(IPreviewDownloadable downloadable);

	void onDownloadError(IPreviewDownloadable downloadable);
}
