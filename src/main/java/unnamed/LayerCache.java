package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The layers built for slide elements and pages, kept while their element or page lives.
 */
public final class LayerCache {
    private static final LayerCache INSTANCE = new LayerCache();
    private final Map<Object, ViewNode2> layers = new WeakHashMap<>();

    public static LayerCache getInstance() {
        return INSTANCE;
    }

    public synchronized ViewNode2 get(Object key) {
        return layers.get(key);
    }

    public synchronized void put(Object key, ViewNode2 layer) {
        layers.put(key, layer);
    }
}
