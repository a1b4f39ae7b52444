/*
 * Lazily creates one shared controller that builds and holds three download managers, each
 * constructed once from the context given on first use, so every caller gets the same manager
 * objects.
 */
package com.rentalio.reader.kitaboosdkrenderer.download.controller;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.download.manager.DownLoadPreviewManager;
import com.rentalio.reader.kitaboosdkrenderer.download.manager.DownloadAllManager;
import com.rentalio.reader.kitaboosdkrenderer.download.manager.DownloadManager;

public class DownloadController {
    private static DownloadController _instance;
    private DownloadManager _downloadManager;
    private DownLoadPreviewManager _downloadPreviewManager;
    private DownloadAllManager mDownloadAllManager;
    /**
     * Only the first call's context is used; later calls return the existing instance whatever
     * context they pass.
     */
    public static DownloadController getInstance(Context context) {
        return (_instance == null) ? (_instance = new DownloadController(context)) : _instance;
    }

    private DownloadController(Context context) {
        _downloadManager = new DownloadManager(context);
        _downloadPreviewManager = new DownLoadPreviewManager(context);
        mDownloadAllManager = new DownloadAllManager(context);
    }

    public DownloadManager getDownloadManager() {
        return _downloadManager;
    }

    public DownLoadPreviewManager getDownloadPreviewManager() {
        return _downloadPreviewManager;
    }

    public DownloadAllManager getDownloadAllManager() {
        return mDownloadAllManager;
    }

}
