package com.rentalio.customui.interfaces;

import android.view.View;

/** Told when the bookmark icon on a page is tapped. */
public interface BoomarkActionListner {

    void onBookmarkTap(View view);
}
