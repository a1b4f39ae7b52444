/*
 * Supplies the media player's notification with its tap action, title, text and large icon for the
 * audiobook. The constructor restores a saved chapter number from shared preferences, keyed by the
 * book ID of the HDDralanixAudioBookController singleton. getCurrentContentTitle maps the playback
 * position onto the chapter list of the HDAudioTOCController singleton. It stores the 1-based
 * result in playingChapterPosition, which getCurrentContentText reads for its text.
 */
package com.rentalio.bookreader.views.audiobook.adapter;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextUtils;

import com.rentalio.bookreader.views.audiobook.MultiAudio.Item;
import com.rentalio.bookreader.views.audiobook.controllers.HDAudioTOCController;
import com.rentalio.bookreader.views.audiobook.controllers.HDDralanixAudioBookController;
import com.rentalio.commons.sdkDatamodel.SDKManager;
import com.rentalio.commons.utils.Utils;
import com.rentalio.epubreader.R;
import com.rentalio.exoplayer3.Player;
import com.rentalio.exoplayer3.ui.PlayerNotificationManager;
import com.rentalio.exoplayer3.util.Log;

import java.util.List;

public class AudioBookDescAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {
    private Context mContext;
    private String mMediaUrl = "";
    /**
     * 1-based chapter number; 0 means no chapter is known yet.
     */
    private int playingChapterPosition = 0;
    /**
     * Playback position in whole seconds plus one, refreshed on each title request; for example,
     * 61500 ms gives 62.
     */
    long currentPosition = 0;
    String lastPlayingChapter = "";

    private Bitmap image;

    public AudioBookDescAdapter(Context context,Bitmap image,String mediaUrl) {
        HDDralanixAudioBookController hdDralanixAudioBookController = HDDralanixAudioBookController
                .INSTANCE;
        lastPlayingChapter = Utils.getSharedPreferenceStringValue(context,
                "dralanixSDKPreference", "lastChapterPosition_" + hdDralanixAudioBookController.getBookID(), "");
        playingChapterPosition = Utils.getSharedPreferenceIntValue(context,
                "dralanixSDKPreference", "lastPlayerPosition_" + hdDralanixAudioBookController.getBookID
                        (), 0);
        if (!TextUtils.isEmpty(lastPlayingChapter)) {
        }
        mMediaUrl = mediaUrl;
        mContext = context;
        this.image = image;
    }

    @Override
    public PendingIntent createCurrentContentIntent(Player player) {
        Intent launchIntent = new Intent();
        // CLEAR_TOP with SINGLE_TOP brings back an existing instance of the media activity instead
        // of stacking a new one.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        launchIntent.setComponent(
                new ComponentName(
                        SDKManager.getInstance().getPackageName(),
                        SDKManager.getInstance().getMediaClassNameWithPackage()));

        // Android 12 and later require a PendingIntent to state its mutability; older versions
        // replace any earlier intent with request code 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getActivity(mContext, 0, launchIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            return PendingIntent.getActivity(mContext, 0, launchIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
    }

    @Override
    public String getCurrentContentText(Player player) {
        String chapterName = "";
        // With no chapter known, the first chapter's name is shown, or the audio chapter's title
        // if the list is empty. Otherwise the chapter number and count fill the string, for
        // example 3 and 12.
        if (playingChapterPosition == 0) {
            if (HDAudioTOCController.INSTANCE.getChapterDataList().isEmpty()) {
                chapterName =
                        HDAudioTOCController.INSTANCE.getAudioChapter().getTitle();
            } else {
                chapterName =
                        HDAudioTOCController.INSTANCE.getChapterDataList().get(0).getName();
            }
        } else {
            chapterName = mContext.getString(R.string.chapter_of, playingChapterPosition,
                    HDAudioTOCController.INSTANCE.getChapterDataList().size());
        }
        return chapterName;
    }

    @Override
    public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
        // The callback is not used, and the placeholder must be a bitmap drawable for the cast to
        // hold.
        if (image != null) {
            return image;
        } else {
            return ((BitmapDrawable) mContext.getResources().getDrawable(R.drawable.placeholder)).getBitmap();
        }
    }

    @Override
    public String getCurrentContentTitle(Player player) {
        String chapterName = "";
        currentPosition = (long) (player.getCurrentPosition() / 1000) + 1;
        Log.e("TAG", "lastPlayingChapter: " + lastPlayingChapter + " " +
                "&playingChapterPosition: " + playingChapterPosition);

        List<Item> audioChaptersList = HDAudioTOCController.INSTANCE.getChapterDataList();
        // With no chapters the title is empty and playingChapterPosition keeps its value.
        if (audioChaptersList.isEmpty()) {
            return chapterName;
        }
        if (!TextUtils.isEmpty(mMediaUrl)) { // the file playing is known: the chapter of that file at this time
            // The returned position is taken as 1-based, so chapter N is list index N-1.
            playingChapterPosition = HDDralanixAudioBookController.INSTANCE.getCurrentChapterPosition(mMediaUrl, (int) player.getCurrentPosition());
            return audioChaptersList.get(playingChapterPosition - 1).getName();
        }
        // Each chapter URL holds its start in seconds as the part after the first '='. The loop
        // stops one short of the end so a next chapter always exists, and with one chapter it
        // never runs.
        for (int chapterPos = 0; chapterPos < audioChaptersList.size() - 1; chapterPos++) {
            if (audioChaptersList.size() != chapterPos) {
                long currentStartChapter =
                        Long.parseLong(audioChaptersList.get(chapterPos).getUrl().split("=")[1]);
                String currentEndChapter = "0";
                if (chapterPos != audioChaptersList.size() - 1) {
                    currentEndChapter =
                            audioChaptersList.get(chapterPos + 1).getUrl().split(
                                    "=")[1];
                } else {
                    currentEndChapter = "0";
                }

                // An end of 0 leaves the range open. With starts 0, 120 and 300, position 150
                // matches the second pair and gives chapter 2.
                if (currentPosition >= currentStartChapter &&
                        (Long.parseLong(currentEndChapter) == 0 ||
                                currentPosition <= Long.parseLong(currentEndChapter))) {
                    playingChapterPosition = chapterPos + 1;
                    return audioChaptersList.get(chapterPos).getName();
                } else if (chapterPos == audioChaptersList.size() - 2 &&
                        (Long.parseLong(currentEndChapter) == 0 ||
                                (currentPosition) >= Long.parseLong(currentEndChapter))) {
                    playingChapterPosition = chapterPos + 2;
                    return audioChaptersList.get(chapterPos + 1).getName();
                } else if (currentPosition == player.getDuration() / 1000) {
                    playingChapterPosition = audioChaptersList.size();
                    int size = audioChaptersList.size() - 1;
                    chapterName = audioChaptersList.get(size).getName();
                }

            }
        }
        return chapterName;
    }

    @Override
    public String getCurrentSubText(Player player) {
        return "";
    }

}
