package com.rentalio.kitaboocloud.kitaboosdkrenderer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.rentalio.reader.kitaboosdkrenderer.MediaBookItem;

import java.util.ArrayList;

/**
 * The audio and video book player RNDralanixReaderModule.openBook starts.
 * (Shortest form: shows the play list it was handed; the audio book's own issue writes the player.)
 */
public class AudioBookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<MediaBookItem> playList = getIntent().getParcelableArrayListExtra("MediaPlayList");
        TextView playListView = new TextView(this);
        playListView.setGravity(Gravity.CENTER);
        playListView.setText(playList + "\ncurrentTime " + getIntent().getIntExtra("currentTime", 0));
        setContentView(playListView);
    }
}
