package com.rentalio.Analytics;

/** The analytics events the reader logs. */
public enum EventName {
	BOOKOPEN, HIGHLIGHT_CREATED, IMP_HIGHLIGHT_CREATED
}
