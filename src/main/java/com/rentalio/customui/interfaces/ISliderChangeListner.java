package com.rentalio.customui.interfaces;

/** The host's side of the page-scroll seekbar the renderer binds (Renderer.setPageScrollSeekbarView). */
public interface ISliderChangeListner {
}
