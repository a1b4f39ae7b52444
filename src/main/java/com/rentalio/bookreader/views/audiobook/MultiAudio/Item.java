package com.rentalio.bookreader.views.audiobook.MultiAudio;

import com.rentalio.bookreader.views.audiobook.MultiAudio.models.RecyclerViewItem;

/** A chapter of the audio book's content list: its name and url ("file.mp3#t=seconds"). */
public class Item extends RecyclerViewItem {
    private String name;
    private String url;

    public Item(int level) {
        super(level);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
