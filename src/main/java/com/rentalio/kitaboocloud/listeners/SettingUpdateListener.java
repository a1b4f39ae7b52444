package com.rentalio.kitaboocloud.listeners;

/** Told when the user's settings (theme) changed. */
public interface SettingUpdateListener {
    void themeUpdated(boolean isFromService);
}
