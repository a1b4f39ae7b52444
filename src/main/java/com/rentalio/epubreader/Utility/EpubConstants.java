package com.rentalio.epubreader.Utility;

/**
 * Constants of the reflowable EPUB reader's data stores (implemented by BookDataStore).
 */
public interface EpubConstants {
}
