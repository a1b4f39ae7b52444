package com.rentalio.reader.kitaboosdkrenderer;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The reader screen RNDralanixReaderModule.openBook starts for EPUB and PDF books.
 * (Shortest form: shows the book it was asked to open; the reader's own issue writes the screen.)
 */
public class PlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView bookView = new TextView(this);
        bookView.setGravity(Gravity.CENTER);
        bookView.setText(getIntent().getStringExtra("book_name") + "\n" + getIntent().getStringExtra("media_path"));
        setContentView(bookView);
    }
}
