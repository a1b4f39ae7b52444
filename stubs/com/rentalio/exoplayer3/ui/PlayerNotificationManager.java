// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.rentalio.exoplayer3.ControlDispatcher;
import com.rentalio.exoplayer3.Player;

/**
 * Shows the player's media notification (title, text, large icon from the adapter) with
 * previous / play-pause / next actions, which go through the control dispatcher (windowIndex -2 and
 * -1 ask for the previous and next chapter). Updated on player events and on invalidate().
 */
public final class PlayerNotificationManager {
    private static final String ACTION_PLAY = "com.rentalio.exoplayer3.play";
    private static final String ACTION_PAUSE = "com.rentalio.exoplayer3.pause";
    private static final String ACTION_PREVIOUS = "com.rentalio.exoplayer3.prev";
    private static final String ACTION_NEXT = "com.rentalio.exoplayer3.next";

    public interface MediaDescriptionAdapter {
        String getCurrentContentTitle(Player player);
        PendingIntent createCurrentContentIntent(Player player);
        String getCurrentContentText(Player player);
        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
        default String getCurrentSubText(Player player) { return null; }
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    public interface NotificationListener {
        void onNotificationStarted(int notificationId, Notification notification);
        void onNotificationCancelled(int notificationId);
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NotificationManager notificationManager;
    /**
     * Only play-state changes and position discontinuities refresh the notification here, while
     * ExoPlayer's manager also refreshes on timeline, repeat mode, shuffle mode and playback
     * parameter changes.
     */
    private final Player.EventListener playerListener = new Player.EventListener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            invalidate();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            invalidate();
        }
    };
    private final BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (player == null) return;
            switch (String.valueOf(intent.getAction())) {
                case ACTION_PLAY: controlDispatcher.dispatchSetPlayWhenReady(player, true); break;
                case ACTION_PAUSE: controlDispatcher.dispatchSetPlayWhenReady(player, false); break;
                // Previous and next hand window indices -2 and -1 with the current position to the
                // dispatcher, unlike ExoPlayer, which seeks to an actual neighbouring window or to
                // the start of the current one.
                case ACTION_PREVIOUS: controlDispatcher.dispatchSeekTo(player, -2, player.getCurrentPosition()); break;
                case ACTION_NEXT: controlDispatcher.dispatchSeekTo(player, -1, player.getCurrentPosition()); break;
                default: break;
            }
        }
    };
    private Player player;
    private NotificationListener notificationListener;
    private ControlDispatcher controlDispatcher = new ControlDispatcher() {
        @Override public boolean dispatchSeekTo(Player p, int windowIndex, long positionMs) { p.seekTo(windowIndex, positionMs); return true; }
        @Override public boolean dispatchSetPlayWhenReady(Player p, boolean playWhenReady) { p.setPlayWhenReady(playWhenReady); return true; }
        // Does nothing and returns false, unlike ExoPlayer's default dispatcher, which sets the
        // shuffle mode on the player.
        @Override public boolean dispatchSetShuffleModeEnabled(Player p, boolean shuffleModeEnabled) { return false; }
        @Override public boolean dispatchSetRepeatMode(Player p, int repeatMode) { p.setRepeatMode(repeatMode); return true; }
        // The reset flag is ignored, unlike ExoPlayer's default dispatcher, which passes it on to
        // the player's stop.
        @Override public boolean dispatchStop(Player p, boolean reset) { p.stop(); return true; }
    };
    private boolean colorized;
    private int color;
    private boolean started;
    private Bitmap largeIcon;
    private final Runnable update = this::updateNotification;

    private PlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter adapter) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.adapter = adapter;
        this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId,
            int channelName, int notificationId, MediaDescriptionAdapter mediaDescriptionAdapter) {
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        return new PlayerNotificationManager(context, channelId, notificationId, mediaDescriptionAdapter);
    }

    public void setPlayer(Player player) {
        if (this.player == player) return;
        if (this.player != null) this.player.removeListener(playerListener);
        this.player = player;
        if (player == null) {
            stopNotification();
            return;
        }
        player.addListener(playerListener);
        invalidate();
    }

    public void setNotificationListener(NotificationListener notificationListener) {
        this.notificationListener = notificationListener;
    }

    public void setControlDispatcher(ControlDispatcher controlDispatcher) {
        this.controlDispatcher = controlDispatcher;
    }

    public void setColorized(boolean colorized) {
        this.colorized = colorized;
        invalidate();
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void invalidate() {
        if (player == null) return;
        handler.removeCallbacks(update);
        handler.post(update);
    }

    private void updateNotification() {
        if (player == null) return;
        boolean playing = player.getPlayWhenReady();
        Bitmap icon = adapter.getCurrentLargeIcon(player, bitmap -> {
            largeIcon = bitmap;
            invalidate();
        });
        // The small icon follows the play state, unlike ExoPlayer, which uses one fixed small icon
        // unless setSmallIcon changes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(playing ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause)
                .setContentTitle(adapter.getCurrentContentTitle(player))
                .setContentText(adapter.getCurrentContentText(player))
                .setSubText(adapter.getCurrentSubText(player))
                .setLargeIcon(icon != null ? icon : largeIcon)
                .setContentIntent(adapter.createCurrentContentIntent(player))
                .setOngoing(playing)
                .setOnlyAlertOnce(true)
                .setColorized(colorized)
                .setColor(color)
                .addAction(android.R.drawable.ic_media_previous, "Previous", action(ACTION_PREVIOUS))
                .addAction(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                        playing ? "Pause" : "Play", action(playing ? ACTION_PAUSE : ACTION_PLAY))
                .addAction(android.R.drawable.ic_media_next, "Next", action(ACTION_NEXT));
        Notification notification = builder.build();
        notificationManager.notify(notificationId, notification);
        if (!started) {
            started = true;
            IntentFilter filter = new IntentFilter();
            for (String a : new String[]{ACTION_PLAY, ACTION_PAUSE, ACTION_PREVIOUS, ACTION_NEXT}) filter.addAction(a);
            ContextCompat.registerReceiver(context, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            if (notificationListener != null) notificationListener.onNotificationStarted(notificationId, notification);
        }
    }

    private PendingIntent action(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, action.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void stopNotification() {
        handler.removeCallbacks(update);
        if (!started) return;
        started = false;
        notificationManager.cancel(notificationId);
        context.unregisterReceiver(actionReceiver);
        if (notificationListener != null) notificationListener.onNotificationCancelled(notificationId);
    }
}
