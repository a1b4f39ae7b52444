package com.rentalio.commons.listener;

import com.rentalio.reader.kitaboosdkrenderer.interfaces.IDestroyable;

/** A page overlay that GlobalDataManager asks to refresh its assets. */
public interface RefreshListener extends IDestroyable {
    void refresh();
}
