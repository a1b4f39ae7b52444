package com.rentalio.customui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/** The message a panel (TOC, bookmarks, resources) shows in place of an empty list. */
public class EmptyMsg extends AppCompatTextView {

	public EmptyMsg(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
	}

	public EmptyMsg(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setData(String message, int textColor) {
		setText(message);
		setTextColor(textColor);
		setVisibility(VISIBLE);
	}
}
