package com.rentalio.bookreader.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.fragment.app.FragmentManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The memory cache of rendered page images, one for each screen (its FragmentManager), sized as a share of the
 * app's memory by {@link CacheParams}. ImageWorker starts, pauses, resumes and closes it.
 */
public class ImageCache {
    private static final Map<FragmentManager, ImageCache> CACHES = new WeakHashMap<FragmentManager, ImageCache>();

    private final CacheParams params;
    private LruCache<String, Bitmap> memoryCache;

    private ImageCache(CacheParams params) {
        this.params = params;
    }

    public static synchronized ImageCache getInstance(FragmentManager fragmentManager, CacheParams params) {
        ImageCache cache = CACHES.get(fragmentManager);
        if (cache == null) {
            cache = new ImageCache(params);
            CACHES.put(fragmentManager, cache);
        }
        return cache;
    }

    /** Makes the memory cache, of the params' share of the app's memory (in KB). */
    public synchronized void start() {
        if (memoryCache == null) {
            int size = Math.max(1, Math.round(params.memoryCachePercent * Runtime.getRuntime().maxMemory() / 1024));
            memoryCache = new LruCache<String, Bitmap>(size) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return Math.max(1, bitmap.getByteCount() / 1024);
                }
            };
        }
    }

    public synchronized Bitmap get(String key) {
        return memoryCache == null ? null : memoryCache.get(key);
    }

    public synchronized void put(String key, Bitmap bitmap) {
        if (memoryCache != null && bitmap != null) {
            memoryCache.put(key, bitmap);
        }
    }

    public void resume() {
        start();
    }

    /** Frees the cached images while the reader is paused. */
    public synchronized void pause() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    public synchronized void close() {
        pause();
        memoryCache = null;
    }

    public static class CacheParams {
        final String uniqueName;
        float memoryCachePercent = 0.1f;

        public CacheParams(Context context, String uniqueName) {
            this.uniqueName = uniqueName;
        }

        /** The share of the app's memory the cache may hold, from 0.01 to 0.8. */
        public void setMemoryCachePercent(float percent) {
            if (percent < 0.01f || percent > 0.8f) {
                throw new IllegalArgumentException("setMemoryCachePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            memoryCachePercent = percent;
        }
    }
}
