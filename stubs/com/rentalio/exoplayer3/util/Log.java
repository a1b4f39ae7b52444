// Stand-in for the ExoPlayer fork (com.rentalio.exoplayer3, ExoPlayer 2.x API), which no registry serves.
// Only the members the Dralanix reader calls. Sound output is a device: the player keeps its state
// (media, tracks, position, duration, play/pause, speed, listeners) and plays nothing.
package com.rentalio.exoplayer3.util;

public final class Log {
    private Log() {}
    public static void d(String tag, String message) { android.util.Log.d(tag, message); }
    public static void e(String tag, String message) { android.util.Log.e(tag, message); }
    public static void w(String tag, String message) { android.util.Log.w(tag, message); }
    public static void i(String tag, String message) { android.util.Log.i(tag, message); }
}
