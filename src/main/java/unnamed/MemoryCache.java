/*
 * In-memory bitmap cache keyed by string, with a byte limit set to a quarter of the heap maximum
 * and a byte-size estimate for each bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 内存缓存，存放Bitmap
 */
public final class MemoryCache {
    /**
     * 时间排行的HashMap
     */
    Map<String, Bitmap> entries;
    long maxSize;
    long size;

    public MemoryCache() {
        // Access order true makes iteration run from least to most recently used; the synchronized
        // wrapper lets threads share the map.
        entries = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
        size = 0;
        maxSize = 1000000;
        // Replaces the 1000000 set just above; a 256 MB heap limit gives 64 MB.
        maxSize = Runtime.getRuntime().maxMemory() / 4;
        String message = "MemoryCache will use up to " + maxSize / 1024. / 1024. + "MB";
        PerfLogger.log();
    }

    static long sizeOf(Bitmap bitmap) {
        // Bytes per row times rows; a null bitmap counts as 0.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }

    public final void clear() {
        try {
            entries.clear();
            size = 0;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final Bitmap getBitmap(String key) {
        try {
            if (!entries.containsKey(key)) return null;
            return entries.get(key);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

}
