/*
 * Callbacks for a text annotation menu host: the tapped item id, text colour, alignment,
 * background colour and popup dismissal.
 */
package com.rentalio.customui.textAnnotation;

public interface TextAnnotationRecyclerItemClick {

    void onAnnotationRecyclerItemClick(int itemId);

    void onTextAnnotationTextColorChanged(int color);

    void onTextAnnotationAlignmentChanged(int alignment);

    void onTextAnnotationBackgroundColorChanged(int color);

    void onTextAnnotationPopupDismiss();

}
