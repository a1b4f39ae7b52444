/*
 * Runs one transfer on its own named thread by handing the request, URL, listener, path and
 * progress tracker to the WorkerTask given at construction.
 */
package app.worker;

import errors.TaskException;

import transfer.TransferListener;
import transfer.TransferRequest;

import app.progress.ProgressTracker;

class WorkerThread extends Thread{
    final WorkerTask task;
    private final TransferRequest request;
    private final String url;
    private final ProgressTracker progress;
    private TransferListener listener;
    private final String path;

    WorkerThread(WorkerTask task, String name, TransferRequest request_, String url, TransferListener listener_, String path_, ProgressTracker progress) {
        super(name);
        this.request   = request_;
        this.task      = task;
        this.url       = url;
        this.path      = path_;
        this.listener  = listener_;
        this.progress  = progress;
    }

    @Override
    public void run() {
        try {
            task.process(request, url, listener, path, progress);
            // Reached only when process returns normally; a TaskException skips this reset and
            // ends the thread silently.
            progress.resetSafely();
        } catch (TaskException ignored) {}
    }
}
