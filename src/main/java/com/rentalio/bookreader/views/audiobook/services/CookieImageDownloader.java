/*
 * Extends Picasso's URL-connection downloader so that each image request opened through the base
 * class also carries the cookies the app-wide cookie manager holds for that URI, sent as one
 * Cookie header.
 */
package com.rentalio.bookreader.views.audiobook.services;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.rentalio.commons.notifier.GlobalDataManager;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;

public class CookieImageDownloader extends UrlConnectionDownloader {
    public CookieImageDownloader(Context context) {
        super(context);
    }


    @Override
    protected HttpURLConnection openConnection(Uri path) throws IOException {
        HttpURLConnection connection = super.openConnection(path);
        // The cookie store is looked up by java.net.URI, so the Android Uri is converted through
        // its string form.
        URI uri = URI.create(path.toString());
        int no_of_cookies = GlobalDataManager.getInstance().getCookieManager().getCookieStore().get(uri).size();

        // The header is set only when cookies exist; two cookies are joined with ";" into one
        // value.
        if (no_of_cookies > 0)
            connection.setRequestProperty("Cookie",
                    TextUtils.join(";",
                            GlobalDataManager.getInstance().getCookieManager().getCookieStore().get(uri)
                    ));
        return connection;
    }
}
