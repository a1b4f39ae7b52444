/*
 * Lazily created singleton that loads the theme JSON from the app assets and keeps the parsed
 * result. Call parseInsightReaderTheme before getReaderThemeUserSettingVo; until a parse succeeds,
 * the getter returns null.
 */
package com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme;

import android.content.Context;

import com.google.gson.Gson;
import com.rentalio.commons.DralanixSDKModel;
import com.rentalio.reader.kitaboosdkrenderer.sdkreadertheme.themePojo.ReaderThemeSettingVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the reader's theme: the asset the host named with DralanixSDK.setTheme.
 */
public class ReaderThemeController {
    private static ReaderThemeController mSingleInstance;
    private final Context context;
    private ReaderThemeSettingVo readerThemeSettingVo;

    private ReaderThemeController(Context context) {
        this.context = context;
    }

    /**
     * Not synchronized; the context given on the first call is kept, and contexts passed later are
     * ignored.
     */
    public static ReaderThemeController getInstance(Context context) {
        if (mSingleInstance == null) {
            mSingleInstance = new ReaderThemeController(context);
        }
        return mSingleInstance;
    }

    /**
     * Parses the theme file set by DralanixSDK.setTheme from the assets.
     *
     * @throws IOException when the asset can't be read
     */
    public void parseInsightReaderTheme() throws IOException {
        // try-with-resources closes the asset stream even when reading or parsing throws.
        try (InputStream is = context.getAssets().open(DralanixSDKModel.getInstance().getThemeFileName())) {
            ByteArrayOutputStream json = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Copies the asset in 4096-byte chunks until read returns -1, so a file of any size is
            // read whole.
            while ((read = is.read(buffer)) != -1) {
                json.write(buffer, 0, read);
            }
            // The bytes are decoded as UTF-8 and then mapped by Gson; malformed JSON raises Gson's
            // unchecked exception, not IOException.
            readerThemeSettingVo = new Gson().fromJson(json.toString("UTF-8"), ReaderThemeSettingVo.class);
        }
    }

    public ReaderThemeSettingVo getReaderThemeUserSettingVo() {
        return readerThemeSettingVo;
    }
}
