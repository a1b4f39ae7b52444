/*
 * Sizes the shared bitmap cache to an eighth of the app's memory class and shrinks or empties it
 * when the system reports memory pressure. A manager must be constructed before onTrimMemory runs,
 * because that method dereferences the static cache directly.
 */
package app.cache;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import androidx.collection.LruCache;

import com.rentalio.commons.Constants.Constants;

import java.io.File;

public class BitmapCacheManager implements ComponentCallbacks2 {
    private static final String CACHE_PATH = Constants.ALLBOOKROOTPATH + File.separator + "thumbnailcache";
    private static BitmapCache cache;
    public BitmapCacheManager(Context activity) {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        int memoryClass = activityManager.getMemoryClass(); // This gives in MB.
        // Example: a 256 MB memory class gives 256 * 1024 / 8 = 32768 KB of capacity.
        memoryClass = (memoryClass * 1024) / 8; // Convert it into KB and take eighth of total limit.
        // Because the cache is a singleton, a later manager reuses the capacity chosen by the
        // first one.
        cache = BitmapCache.getInstance(memoryClass);
    }

    public void clearCache() {
        LruCache<String, android.graphics.Bitmap> current = cache;
        if (current != null)
            current.evictAll();
    }

    @Override
    public void onTrimMemory(int level) {
        // Moderate or higher levels empty the cache. Levels from background up to moderate halve
        // its current KB total, for example 20000 KB trimmed to 10000 KB. Lower levels leave it
        // unchanged.
        if (level >= TRIM_MEMORY_MODERATE) {
            BitmapCacheManager.cache.evictAll();
        } else if (level >= TRIM_MEMORY_BACKGROUND) {
            BitmapCacheManager.cache.trimToSize(BitmapCacheManager.cache.size() / 2);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onLowMemory() {

    }
}
