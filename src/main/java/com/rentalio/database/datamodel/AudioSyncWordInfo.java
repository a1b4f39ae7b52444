package com.rentalio.database.datamodel;

import android.graphics.RectF;

/** One word (or line) of a read-aloud link: its cue times, its box on the page and its group. */
public class AudioSyncWordInfo {
    public float startPoint;
    public float endPoint;
    public RectF rectWord;
    public String groupStatus;
}
