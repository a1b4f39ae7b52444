package com.rentalio.customui.interfaces;

/** A view that frees what it holds when the reader closes. */
public interface IDestroyer {
    void clearMemory();
}
