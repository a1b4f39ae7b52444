package com.rentalio.bookreader.views.audiobook.theme;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;

public class AudioVideoBookThemeController {
    private static AudioVideoBookThemeController mSingleInstance;
    private final Context context;
    private AudioVideoBookThemeVo audioVideoBookThemeVo;

    private AudioVideoBookThemeController(Context context) {
        this.context = context;
    }

    /**
     * as it is a single ton class i am sending the instance
     *
     * @param context Application Context
     * @return Single instance Object
     */
    public static AudioVideoBookThemeController getInstance(Context context) {
        if (mSingleInstance == null) {
            mSingleInstance = new AudioVideoBookThemeController(context);
        }
        return mSingleInstance;
    }


    /**
     * read the json
     *
     * @param fileName string
     * @return json in form of string
     */
    public String getAssetsJSON(String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    /**
     * Returns Audio Video Book Player theme
     *
     * @return Object
     */
    public AudioVideoBookThemeVo getAudioVideoBookPlayerTheme() {
        return audioVideoBookThemeVo;
    }

    /**
     * it is used to parse json file
     */
    public void parseAudioVideoBookTheme(String fileName) {
        Gson gson = new Gson();
        String resName = getAssetsJSON(fileName);
        audioVideoBookThemeVo = gson.fromJson(resName, AudioVideoBookThemeVo.class);
    }
}
