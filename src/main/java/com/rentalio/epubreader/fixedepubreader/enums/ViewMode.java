package com.rentalio.epubreader.fixedepubreader.enums;

/** How many fixed-layout pages a view shows (BookConfigHolder's view mode 1 or 2). */
public enum ViewMode {
    SINGLE_PAGE,
    DOUBLE_PAGE
}
