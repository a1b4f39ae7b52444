package com.rentalio.epubreader.Utility;

/**
 * Thrown when a chapter of the book cannot be loaded.
 */
public class BookLoadException extends Exception {
}
