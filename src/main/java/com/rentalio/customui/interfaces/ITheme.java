package com.rentalio.customui.interfaces;

/** A view that takes the reader theme. */
public interface ITheme {
    /**
     * Neither method takes the theme as an argument.
     */
    void applyTheme();

    void setTheme();
}
