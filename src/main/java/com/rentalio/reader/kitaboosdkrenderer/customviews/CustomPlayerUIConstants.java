package com.rentalio.reader.kitaboosdkrenderer.customviews;

import com.rentalio.commons.Constants.PlayerUIConstants;

/** Sizes of the player's custom views (the bookmark icon's text size, as the bookmark views use). */
public class CustomPlayerUIConstants {

    public static final int BM_FONT_SIZE = PlayerUIConstants.BM_IC_FONT_SIZE;
}
