/*
 * Tracks a "download all" queue of collections, each an ordered map from book to a flag saying
 * whether that book has already been handed out for download. updateCollectionDownloadList fills
 * the queue, getNextDownloadBook hands out books from the oldest collection first, and
 * resetDownloadBook returns a handed-out book to that collection. clearDownloadAllQueue resets
 * book states and empties the queue, and isInDownloadAllQueue reports whether a collection still
 * has pending or active work. All methods share the one mutable map.
 */
package com.rentalio.reader.kitaboosdkrenderer.download.manager;

import android.content.Context;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;
import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.datamodel.UserBookVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class DownloadAllManager {
    /**
     * Insertion order matters: the first key is the collection currently being served, and each
     * inner map's order is the order books are handed out.
     */
    private LinkedHashMap<String, LinkedHashMap<IBook , Boolean>> mCollectionDownloadQueue = new LinkedHashMap<String, LinkedHashMap<IBook, Boolean>>();

    private Context mContext;



    public DownloadAllManager(Context context) {
        mContext = context;
    }

    /**
     * Each key gets a fresh queue with every flag false; re-putting a key already present keeps
     * its original position in the outer map.
     */
    public void updateCollectionDownloadList(HashMap<String, ArrayList<IBook>> collectionDownloadMap) {
        Set<String> keyset = collectionDownloadMap.keySet();

        for (String key : keyset) {
            ArrayList<IBook> list = collectionDownloadMap.get(key);
            LinkedHashMap<IBook, Boolean> downloadingQueue = new LinkedHashMap<IBook, Boolean>();
            for (IBook bookVO : list) {
                downloadingQueue.put((IBook) bookVO, false);
            }
            mCollectionDownloadQueue.put(key, downloadingQueue);
        }

    }


    /**
     * Takes the first book in the front collection that is neither downloaded nor flagged, and
     * flags it. If there is none, the collection is dropped and the next one is tried recursively,
     * so with collections A (all done) and B (one pending) the call returns B's book; it returns
     * null once every collection is exhausted.
     */
    public UserBookVO getNextDownloadBook() {
        UserBookVO bookVO = null;
        if (!mCollectionDownloadQueue.isEmpty()) {
            Set<String> collectionKeyset = mCollectionDownloadQueue.keySet();
            Iterator<String> iterator = collectionKeyset.iterator();
            if (iterator.hasNext()) {
                String collectionName = iterator.next();
                Map<IBook, Boolean> queue = mCollectionDownloadQueue.get(collectionName);
                boolean nextUndownload = false;
                Set<IBook> bookVOs = queue.keySet();
                for (IBook iBook : bookVOs) {
                    if (!((IBook) iBook).isBookDownloaded() && !(queue.get(iBook))) {
                        // The cast throws if the queued book is an IBook of another type.
                        bookVO = (UserBookVO) iBook;
                        queue.put(iBook, true);
                        nextUndownload = true;
                        break;
                    }
                }
                if (!nextUndownload) {
                    mCollectionDownloadQueue.remove(collectionName);
                    bookVO = getNextDownloadBook();
                }

            }

        }
        return bookVO;
    }

    /**
     * Searches only the front collection; returns false if the queue is empty or the book is not
     * found there.
     */
    public boolean resetDownloadBook(UserBookVO bookVO) {
        boolean isReset = false;
        if (!mCollectionDownloadQueue.isEmpty()) {
            Set<String> collectionKeyset = mCollectionDownloadQueue.keySet();
            Iterator<String> iterator = collectionKeyset.iterator();
            if (iterator.hasNext()) {
                String collectionName = iterator.next();
                Map<IBook, Boolean> queue = mCollectionDownloadQueue.get(collectionName);
                Set<IBook> bookVOs = queue.keySet();
                for (IBook iBook : bookVOs) {
                    if (iBook.getBookID() == bookVO.getBookID()) {
                        // Removing before re-putting moves the book to the end of the collection's
                        // order, so it is retried after the other pending books; the break right
                        // after the change keeps the loop from iterating a modified map.
                        queue.remove(iBook);
                        queue.put(iBook, false);
                        isReset = true;
                        break;
                    }
                }
            }

        }
        return isReset;
    }

    /**
     * Books still in INITIALIZE go back to NOT_STARTED before the whole queue is discarded; other
     * states are left as they are.
     */
    public void clearDownloadAllQueue() {

        if (!mCollectionDownloadQueue.isEmpty()) {
            Set<String> collectionKeyset = mCollectionDownloadQueue.keySet();

            for (String collectionName : collectionKeyset) {

                Map<IBook, Boolean> queue = mCollectionDownloadQueue.get(collectionName);
                Set<IBook> bookVOs = queue.keySet();
                for (IBook iBook : bookVOs) {
                    if (iBook.getCurrentState() == BookState.INITIALIZE) {
                        iBook.setCurrentState(BookState.NOT_STARTED);
                    } else if (iBook.getCurrentState() == BookState.PAUSED) {
                        iBook.setCurrentState(BookState.PAUSED);
                    }

                }
            }

            mCollectionDownloadQueue.clear();
        }

    }

    /**
     * True if any book is either not yet handed out and not downloaded, or handed out and
     * currently DOWNLOADING or UNZIPPING; a handed-out book in any other state does not count, and
     * an unknown collection ID gives false.
     */
    public boolean isInDownloadAllQueue(String bookCollectionID) {
        boolean isQueue = false;

        if (mCollectionDownloadQueue.containsKey(bookCollectionID)) {
            LinkedHashMap<IBook, Boolean> queue = mCollectionDownloadQueue.get(bookCollectionID);
            Set<IBook> bookset = queue.keySet();

            for (IBook iBook : bookset) {
                if ((!queue.get(iBook) && (!iBook
                        .isBookDownloaded() ))||
                        ((queue.get(iBook)) && iBook.getCurrentState().equals(BookState.DOWNLOADING))||
                        ((queue.get(iBook)) && iBook.getCurrentState().equals(BookState.UNZIPPING))){
                    isQueue = true;
                    break;
                }
            }


        }
        return isQueue;
    }
}
