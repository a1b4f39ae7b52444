package com.rentalio.database.interfaces;

import com.rentalio.database.datamodel.LinkVO.LinkType;

/** Something drawn over a page at a position: a link, a hotspot. */
public interface IDrawableVO {
    float getX();

    void setX(float x);

    float getY();

    void setY(float y);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    void setColor(String color);

    String getColor();

    LinkType getType();

    long getLinkID();

    String getIconUrl();

    void setIconUrl(String iconUrl);

    boolean isFlexible();

    boolean isInline();
}
