package com.rentalio.customui.interfaces;

/** A view that builds its own UI. */
public interface IBuildUI {
    void init();

    void buildUI();

    void addListners();
}
