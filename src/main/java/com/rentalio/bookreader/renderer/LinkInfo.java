/*
 * An empty class that page views use only as the element type of link arrays.
 */
package com.rentalio.bookreader.renderer;

public class LinkInfo {
}
