package com.rentalio.bookreader.views.link;

import android.content.Context;
import android.widget.VideoView;

import com.rentalio.bookreader.helper.InlineVideoHelper;

/** The shared inline video view; it knows the link view playing in it, so the next one can stop that first. */
public class InlinePlayer extends VideoView {

	private InlineVideoHelper.VideoEventListener playerRef;

	public InlinePlayer(Context context) {
		super(context);
	}

	public InlineVideoHelper.VideoEventListener getPlayerRef() {
		return playerRef;
	}

	public void setPlayerRef(InlineVideoHelper.VideoEventListener playerRef) {
		this.playerRef = playerRef;
	}
}
