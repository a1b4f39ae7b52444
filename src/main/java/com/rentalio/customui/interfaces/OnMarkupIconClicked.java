package com.rentalio.customui.interfaces;

import android.view.View;

import com.rentalio.commons.datamodel.LinkVO;

/** The activity's side of a page's markup icons (link, video, glossary): a tap or a long press on one. */
public interface OnMarkupIconClicked {
	/**
	 * view is null when a link is opened from the resources panel rather than tapped on a page.
	 */
	void OnMarkupClick(LinkVO linkVO, View view);

	void onMarkupLongPress(LinkVO linkVO, View view);
}
