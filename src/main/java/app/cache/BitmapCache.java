/*
 * Holds decoded bitmaps by string key in a process-wide LRU cache whose capacity and entry sizes
 * are both counted in kilobytes.
 */
package app.cache;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class BitmapCache extends LruCache<String, Bitmap> {
    private static BitmapCache instance;

    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Only the first call's maxSize takes effect; later calls return the existing instance and
     * ignore their argument.
     */
    public static BitmapCache getInstance(int maxSize) {
        if (instance == null) {
            instance = new BitmapCache(maxSize);
        }
        return instance;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        return value.getByteCount() / 1024;
    }
}
