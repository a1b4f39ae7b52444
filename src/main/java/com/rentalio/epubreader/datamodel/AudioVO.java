package com.rentalio.epubreader.datamodel;

/**
 * One media-overlay clip of a chapter (a SMIL &lt;par&gt;): the text element it voices and its audio span.
 */
public class AudioVO {
    public String id;
    public String chapSrc;
    public String wordId;
    public String clipBegin;
    public String clipEnd;
    public String audioSrc;
}
