package com.rentalio.customui.interfaces;

/** The reader screen that GlobalDataManager holds to navigate and refresh (set with setmListener). */
public interface NavigationAndRefreshListener {
}
