package com.rentalio.customui.toc.standard;

import android.view.View;
import android.widget.AdapterView;

/** A tap on a row of a contents-style panel (TOC, standards, external resources). */
public interface OnTocItemClick {
	void OnClick(AdapterView<?> parent, View view, int position, long id);
}
