/*
 * Callback that receives a book's new state together with the book it concerns.
 */
package com.rentalio.reader.kitaboosdkrenderer.listeners;

import com.rentalio.reader.kitaboosdkrenderer.enums.BookState;
import com.rentalio.reader.kitaboosdkrenderer.interfaces.IBook;

public interface DownloadListener 
{
public abstract void stateUpdated(BookState state, IBook book);

}
