package com.rentalio.dralanix.constants.listener;

/** Told when a database action changed what the current page shows. */
public interface IDBActionCompleteListener {
    void shouldRefreshPage();
}
