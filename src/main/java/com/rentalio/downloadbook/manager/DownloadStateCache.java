/*
 * Holds an insertion-ordered map from long keys to objects; the constructor ignores its context
 * argument.
 */
package com.rentalio.downloadbook.manager;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadStateCache {
	private Map<Long, Object> downloadStateMap = new LinkedHashMap<Long, Object>();

	public DownloadStateCache(final Context context) {
	}
}
