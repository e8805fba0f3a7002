package unnamed;

/** A cache that drops its least recently used entries past a number of entries. */
public final class LruCache<K, V> extends android.util.LruCache<K, V> {
	public LruCache(int maxEntries) {
		super(maxEntries);
	}

	public final void clear() {
		evictAll();
	}
}
