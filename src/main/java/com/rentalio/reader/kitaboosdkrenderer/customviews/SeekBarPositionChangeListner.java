/*
 * Single-method callback interface that passes an integer position to implementers.
 */
package com.rentalio.reader.kitaboosdkrenderer.customviews;

public interface SeekBarPositionChangeListner {
    /**
     * The interface enforces no range on pos.
     */
    public void changePosition(int pos);
}
