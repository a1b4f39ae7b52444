// Stands in for the Dralanix ExoPlayer fork's com.rentalio.exoplayer3.util.Log (not served anywhere):
// only the member the service requests call, writing to Android's log as the fork's Log does.
package com.rentalio.exoplayer3.util;

public final class Log {

	private Log() {
	}

	public static void e(String tag, String message) {
		android.util.Log.e(tag, message);
	}
}
