package com.rentalio.commons.listener;

/** Asked to scroll the page on when the read-aloud highlight leaves the visible part. */
public interface PageScrollListener {
	void onPageScrollRequested();
}
