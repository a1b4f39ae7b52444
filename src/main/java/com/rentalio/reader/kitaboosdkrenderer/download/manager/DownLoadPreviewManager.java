/*
 * Downloads and extracts book preview archives in the background, one task per preview object, and
 * reports the outcome back through a handler. addToQue records each object with its task and
 * listener in a weak, synchronized map and starts the task on a shared pool. The task downloads a
 * zip into the preview cache folder, then unzips it under a lock shared by all instances. Progress
 * and results travel as four-element messages through setState to messageHandler, which finds the
 * object again by book ID and, on a final state, removes it from the map and notifies it.
 * setIsRunning ties a partial wake lock to the running flag.
 */
package com.rentalio.reader.kitaboosdkrenderer.download.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;

import com.rentalio.commons.threadpool.GlobalThreadPool;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IPreviewDownloadable;
import com.rentalio.reader.kitaboosdkrenderer.listeners.DownloadPreviewListener;
import com.rentalio.reader.kitaboosdkrenderer.R;
import com.rentalio.dralanix.constants.Constants;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

public class DownLoadPreviewManager implements IDestroyable {
    /**
     * Keys are weakly held, so an entry disappears once callers drop the preview object; blocks
     * that iterate or combine calls also lock on the map itself.
     */
    Map<IPreviewDownloadable,LoaderListener> _queLoader;
    private Context _context;
    /**
     * Static, so unzipping is serialized across every manager instance, not only this one.
     */
    private static Object _lockObj=new Object();
    /**
     * Zips are saved here as "<bookID>.zip" and extracted into a sibling folder named by the book
     * ID.
     */
    private String extractFolder=
            Constants.ALLBOOKROOTPATH+"thumbnailcache"+ File.separator+"preview";
    private boolean isrunning=false;
    private final String WAKE_LOG_TAG = "WakelockTag";
    PowerManager.WakeLock _wakeLock;
    /**
     * Pairs the running task, kept so it can be cancelled, with the listener to notify when it
     * ends.
     */
    private class LoaderListener
    {
        private AsyncTask<Void, Void, Boolean> _loader;
        private DownloadPreviewListener _listener;

        public LoaderListener(AsyncTask<Void, Void, Boolean> loader,
                              DownloadPreviewListener listener) {
            _loader=loader;
            _listener = listener;
        }
    }
    public DownLoadPreviewManager(Context context)
    {
        _context=context;
        _queLoader = Collections.synchronizedMap(new WeakHashMap<IPreviewDownloadable,LoaderListener>());

    }
    /**
     * Busy while any entry is queued; with an empty map it falls back to the flag set by
     * setIsRunning.
     */
    public boolean isRunning()
    {
        if(_queLoader.size()>0)
        {
            return true;
        }
        else
        {
            return isrunning;
        }
    }
    /**
     * True acquires the wake lock (at most once), false releases it.
     */
    public void setIsRunning(boolean isRun)
    {
        isrunning=isRun;
        if(isRun){
            acquireLock();
        }
        else {
            releaseLock();
        }

    }
    /**
     * An object already in the map is ignored, so a second call neither restarts the task nor
     * replaces the listener; matching follows the key's own equals and hashCode.
     */
    public void addToQue(IPreviewDownloadable object, final DownloadPreviewListener listener) {

        if (_queLoader.containsKey(object)) {
            return;
        } else {
            AsyncTask<Void, Void, Boolean> loader=createTask(object);
            LoaderListener llistener=new LoaderListener(loader,listener);
            _queLoader.put(object,llistener);

            // Runs on the shared pool executor, so several previews can download at once.
            AsyncTaskInstrumentation.executeOnExecutor(loader,GlobalThreadPool.THREAD_POOL_EXECUTOR);
        }
    }


    /**
     * Cancellation is noticed in downloadFile through isCancelled and reported as PAUSED, which
     * the handler turns into a silent removal.
     */
    public void stopDownload(IPreviewDownloadable object) {
        if (_queLoader.containsKey(object)) {
            synchronized (_queLoader)
            {
                _queLoader.get(object)._loader.cancel(true);
            }

        }
    }
    /**
     * Clears the flag and wake lock first, then cancels every queued task; entries stay in the map
     * until each task reports back.
     */
    public void stopAllDownloads() {
        synchronized (_queLoader) {
            setIsRunning(false);
            Set<IPreviewDownloadable> keylist = _queLoader.keySet();
            Iterator<IPreviewDownloadable> itr = keylist.iterator();
            while (itr.hasNext()) {
                IPreviewDownloadable obj = itr.next();
                _queLoader.get(obj)._loader.cancel(true);

            }
        }
    }
    /**
     * Returns false when downloadFile yields null; unZipFile reports its own success or failure
     * through setState.
     */
    private AsyncTask<Void, Void, Boolean> createTask(final IPreviewDownloadable object) {
        final DownLoadPreviewManager that = this;
        return new AsyncTask<Void, Void, Boolean>() {
            File zipped = null;

            @Override
            protected Boolean doInBackground(Void... params) {

                try {
                    zipped = downloadFile(that, object, this);
                    if (zipped != null) {
                        unZipFile(that, object);
                    } else {
                        return false;
                    }
                } catch (Exception e) {
                    // Any exception that escapes download or unzip posts the no-space alert text
                    // to the handler.
                    Message message=new Message();
                    message.obj=_context.getResources().getString(R.string.alert_no_space_left_on_device );
                    messageHandler.sendMessage(message);
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
        };
    }

    /**
     * Streams the preview URI into the zip file, posting DOWNLOADING progress after each chunk;
     * returns the file, or null after posting DOWNLOAD_ERROR or PAUSED. A blank URI posts
     * DOWNLOAD_ERROR without connecting.
     */
    final File downloadFile(final DownLoadPreviewManager that, final IPreviewDownloadable object, AsyncTask<Void, Void, Boolean> asyncTask) throws Exception {
        if (object.getPreviewUri().trim().equals("")) {
            that.setState(object, BookState.DOWNLOAD_ERROR, 0, 0);
            return null;
        }

        RandomAccessFile randL = null;
        BufferedInputStream in = null;
        int response;

        HttpURLConnection httpConn = (HttpURLConnection) URLConnectionInstrumentation.openConnection(
                (new URL(object.getPreviewUri())).openConnection());
        try {
            new File(extractFolder).mkdirs();
            File outputFile = new File(extractFolder,object.getBookID() + ".zip");
            httpConn.setConnectTimeout(140000);
            httpConn.setReadTimeout(200000);
            httpConn.connect();
            response = httpConn.getResponseCode();

            boolean skipDownload = false;
            long totalByteRead = 0;


            // On a non-200 response the existing file is reused when its length equals the
            // reported content length; otherwise the body is read and written as usual.
            if (response != HttpURLConnection.HTTP_OK) {

                long fileLen = httpConn.getContentLength();
                long fileLen2 = outputFile.length();

                if (fileLen == fileLen2) {

                    skipDownload = true;
                }
            }

            if (!skipDownload) {

                totalByteRead += httpConn.getContentLength();

                // Requires free space of twice the reported size, e.g. a 50 MB preview needs 100
                // MB free; otherwise "ENOSPC" is thrown and handled below.
                if (getAvailableSpaceInBytes() < 2 * totalByteRead) {
                    throw new Exception("ENOSPC");
                }
                in = new BufferedInputStream(httpConn.getInputStream());
                randL = new RandomAccessFile(outputFile, "rw");
                // Writing starts at offset 0, overwriting any earlier file of the same name.
                randL.seek(0);


                long totalDownloaded = 0;
                int totalPer = 0;
                int read = 0;
                byte[] data = new byte[4096];

                that.setState(object, BookState.DOWNLOADING, 0, totalByteRead);


                // Stops at end of stream or once the computed percentage reaches 100.
                while ((read = in.read(data, 0, 4096)) != -1 && totalPer != 100) {
                    // Checked before each chunk is written, so cancellation takes effect within
                    // one 4096-byte read.
                    if (asyncTask.isCancelled()) {
                        throw new Exception("Stopping Download");
                    }
                    totalDownloaded = totalDownloaded + read;

                    that.setState(object, BookState.DOWNLOADING, totalDownloaded, totalByteRead);

                    randL.write(data, 0, read);

                    // Integer percent of the reported size, e.g. 1024000 of 2048000 bytes gives
                    // 50, and 2048000 gives 100, ending the loop.
                    totalPer = (int) (totalDownloaded * 100 / totalByteRead);


                }
                return outputFile;
            } else {
                return outputFile;
            }


        } catch (Exception e) {
            // Only exceptions whose message contains "ENOSPC", such as the space check above, post
            // the alert.
            if(e.getMessage()!=null&&e.getMessage().contains("ENOSPC"))
            {
                Message message=new Message();
                message.obj=_context.getResources().getString(R.string.alert_no_space_left_on_device );
                messageHandler.sendMessage(message);
            }
            e.printStackTrace();
            // A cancelled task reports PAUSED so the handler drops the entry without a callback;
            // any other failure reports DOWNLOAD_ERROR and clears the running flag, which also
            // releases the wake lock.
            if (asyncTask.isCancelled()) {
                that.setState(object, BookState.PAUSED, 0, 0);

            } else {
                that.setState(object, BookState.DOWNLOAD_ERROR, 0, 0);
                that.setIsRunning(false);
            }

            return null;

        } finally {

            // Streams are closed only when the file was opened; close errors are ignored.
            if (randL != null) {
                try {
                    randL.close();
                    in.close();
                } catch (Exception ex) {
                }
            }
        }
    }

   /**
    * Extracts entry by entry, posting UNZIPPING with the entry index and count; success deletes
    * the zip and posts UNZIPPED, failure deletes the zip and posts UNZIP_ERROR.
    */
   final void unZipFile(final DownLoadPreviewManager that, final IPreviewDownloadable object
             ) {


        File zippedFile = new File(extractFolder, object.getBookID() + ".zip");
        File extractFile = new File(extractFolder, object.getBookID() + "");
        synchronized (_lockObj) {
            try
            {
                ZipFile zppedFile=new ZipFile(zippedFile);
                List fileHeaders = zppedFile.getFileHeaders();
                // Any earlier extraction for this book is removed before new entries are written.
                if(extractFile.exists())
                {
                    deleteDir(extractFile);
                }
                for (int i = 0; i < fileHeaders.size(); i++) {
                    zppedFile.extractFile((FileHeader) fileHeaders
                            .get(i), extractFile.getAbsolutePath());
                    // Posted after each entry, so for 5 entries the index runs 0 to 4 against a
                    // total of 5.
                    that.setState(object, BookState.UNZIPPING, i, fileHeaders
                            .size());
                }
            }
            catch( Exception e)
            {
                if(e.getMessage()!=null&&e.getMessage().contains("ENOSPC"))
                {
                    Message message=new Message();
                    message.obj=_context.getResources().getString(R.string.alert_no_space_left_on_device );
                    messageHandler.sendMessage(message);
                }
                // Cleanup here is best effort; delete results are not checked.
                zippedFile.delete();
                extractFile.delete();
                e.printStackTrace();
                that.setState(object, BookState.UNZIP_ERROR, 0, 0);
                return;
            }


            zippedFile.delete();
            that.setState(object, BookState.UNZIPPED, 0, 0);
            return;
        }

    }

    /**
     * Deletes depth-first, children before their directory, and stops at the first failure,
     * returning false.
     */
    private boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        return dir.delete();
    }

    /**
     * Available blocks times block size on external storage, e.g. 1000 blocks of 4096 bytes gives
     * 4096000.
     */
    @SuppressWarnings("deprecation")
    public static long getAvailableSpaceInBytes() {
        long size = 0;
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        size = stat.getAvailableBlocks();
        size = size * stat.getBlockSize();

        return size;
    }
    /**
     * Finds an entry with the same book ID, possibly held by a different object, and re-keys it
     * under the given object with the new listener while keeping its running task; nothing happens
     * when no entry matches.
     */
    public void updateInQueue(IPreviewDownloadable object, final DownloadPreviewListener listener)
    {
        Set<IPreviewDownloadable> keySet=_queLoader.keySet();
        Iterator<IPreviewDownloadable> iterator=keySet.iterator();
        IPreviewDownloadable iPreviewDownloadable=null;
        while(iterator.hasNext())
        {
            iPreviewDownloadable=iterator.next();
            if(iPreviewDownloadable.getBookID()==object.getBookID())
            {
                break;
            }
            else
            {
                iPreviewDownloadable=null;
            }
        }
        if(iPreviewDownloadable!=null)
        {
            synchronized(_queLoader)
            {
                // After re-keying, the handler's lookup by book ID finds the caller's object, so
                // completion callbacks go to it and the new listener.
                LoaderListener llistener=_queLoader.remove(iPreviewDownloadable);
                LoaderListener llisteners=new LoaderListener(llistener._loader,listener);
                _queLoader.put(object, llisteners);
            }
        }
        else
        {
            return;
        }
    }
    /**
     * Removes the entry and notifies its listener under the map lock; the flag is then cleared
     * directly, leaving the wake lock untouched.
     */
    private void onTaskComplete(IPreviewDownloadable task) {
        synchronized(_queLoader){
            LoaderListener llistener=_queLoader.remove(task);
            llistener._listener.downloadPreviewCompleted(task);
        }

        if(_queLoader.size()==0)isrunning=false;
    }
    private void onTaskError(IPreviewDownloadable task) {

        synchronized(_queLoader)
        {
            LoaderListener llistener=_queLoader.remove(task);
            llistener._listener.downloadPreviewError(task);
        }
        if(_queLoader.size()==0)isrunning=false;
    }

    /**
     * Bound to the looper of the thread that created the manager; each message carries state, book
     * ID, current and total values. Objects no longer in the map are ignored, progress states fall
     * to the default case, and any exception is swallowed.
     */
    final private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message inputMessage) {
            try {
                Object[] messageObject = (Object[]) inputMessage.obj;
                BookState state = (BookState) messageObject[0];
                long bookID = (long) messageObject[1];
                float currentValue = (float) messageObject[2];
                float totalValue = (float) messageObject[3];
                IPreviewDownloadable obj=findTaskFromQueue(bookID);
                if (obj == null || obj.getBookID() != bookID) {
                    return;
                }
                switch (state) {

                    case UNZIP_ERROR:
                        obj.downloadPreviewError();
                        onTaskError(obj);
                        break;
                    case DOWNLOAD_ERROR:
                        onTaskError(obj);
                        break;
                    case PAUSED:
                        // PAUSED removes the entry without notifying the object or its listener.
                        _queLoader.remove(obj);
                        if(_queLoader.size()==0)isrunning=false;
                        break;
                    case UNZIPPED:
                        obj.downloadPreviewCompleted();
                        onTaskComplete(obj);
                        break;
                    default:
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void destroy() {
        stopAllDownloads();
    }
    /**
     * Creates and acquires a partial wake lock only when none is held, so repeated calls do not
     * stack acquisitions.
     */
    public void acquireLock()
    {
        if(_wakeLock==null) {
            PowerManager locManager = (PowerManager)_context.getSystemService( Context.POWER_SERVICE);
            _wakeLock = locManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    WAKE_LOG_TAG);
            _wakeLock.acquire();
        }
    }
    /**
     * Always clears the field, so the next acquireLock creates a fresh lock.
     */
    public void releaseLock()
    {
        if(_wakeLock!=null) {
            _wakeLock.release();
        }
        _wakeLock=null;
    }
    /**
     * Values are boxed as Float and the ID as the type getBookID returns, matching the casts in
     * handleMessage; delivery through the handler moves callbacks off the download thread.
     */
    public void setState(IPreviewDownloadable task,BookState state,float currentValue,float totalValue)
    {
        Object[] messageObject = new Object[4];
        messageObject[0] = state;
        messageObject[1] = task.getBookID();
        messageObject[2] = currentValue;
        messageObject[3] = totalValue;

        Message message = new Message();
        message.obj = messageObject;
        messageHandler.sendMessage(message);
    }
    /**
     * Linear scan by book ID, returning the first match or null.
     */
    private IPreviewDownloadable findTaskFromQueue(long taskId) {
        Iterator<IPreviewDownloadable> itr = _queLoader.keySet().iterator();
        while (itr.hasNext()) {
            IPreviewDownloadable obj = itr.next();
            if(obj.getBookID()==taskId) return obj;
        }
        return null;
    }
}
