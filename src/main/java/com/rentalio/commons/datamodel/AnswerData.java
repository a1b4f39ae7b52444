package com.rentalio.commons.datamodel;

/**
 * The data behind an embedded link widget on a page (a {@link LinkVO}, or a {@code HighlightVO} placed as a
 * note): its type, where it stands and whether it sits inline or is flexible.
 */
public interface AnswerData {

    LinkVO.LinkType getType();

    boolean isInline();

    boolean isFlexible();

    float getX();

    float getY();

    long getLinkID();
}
