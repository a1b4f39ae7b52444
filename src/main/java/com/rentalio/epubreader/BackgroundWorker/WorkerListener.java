package com.rentalio.epubreader.BackgroundWorker;

/**
 * Listener that BookDataStore keeps for the background work on the book's data.
 */
public interface WorkerListener {
}
