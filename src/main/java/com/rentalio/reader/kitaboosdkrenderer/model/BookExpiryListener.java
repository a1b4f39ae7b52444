/*
 * Callback that HtmlBookExpiryReceiver calls on a broadcast, passing an empty id.
 */
package com.rentalio.reader.kitaboosdkrenderer.model;

public interface BookExpiryListener {

    void bookExpired(String bookId);
}
