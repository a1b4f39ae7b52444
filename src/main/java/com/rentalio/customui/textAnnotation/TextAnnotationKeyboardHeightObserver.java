package com.rentalio.customui.textAnnotation;

public interface TextAnnotationKeyboardHeightObserver {

    /**
     * Called when the keyboard height has changed, 0 means keyboard is closing,
     * {@param visibleBottom} and {@param screenBottom} parameters are coordinates of the Y axis.
     *
     * @param height        the height of the keyboard in pixels
     * @param orientation   the orientation either: Configuration.ORIENTATION_PORTRAIT
     *                      or Configuration.ORIENTATION_LANDSCAPE
     * @param visibleBottom the bottom of the android view that is not hidden by the keyboard
     * @param screenBottom  the bottom of the android view including the space hidden by the keyboard.
     *                      <p>
     *                      if there is no keyboard, visibleBottom and screenBottom will equal.
     */
    void onTextAnnotationKeyboardHeightChanged(int height, int orientation, int visibleBottom, int screenBottom);
}
