package unnamed;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The layers built for slide elements and pages, and the text layouts of slide elements, kept
 * while their element or page lives.
 */
public final class LayerCache {
    private static final LayerCache INSTANCE = new LayerCache();
    private final Map<Object, ViewNode2> layers = new WeakHashMap<>();
    private final Map<NodeAttributes, TextLayout2> textLayouts = new WeakHashMap<>();

    public static LayerCache getInstance() {
        return INSTANCE;
    }

    public synchronized ViewNode2 get(Object key) {
        return layers.get(key);
    }

    public synchronized void put(Object key, ViewNode2 layer) {
        layers.put(key, layer);
    }

    /** The element's text layout when one is kept and it may be reused; else null. */
    public synchronized TextLayout2 get(NodeAttributes element, boolean reuse) {
        return reuse ? textLayouts.get(element) : null;
    }

    public synchronized void put(NodeAttributes element, TextLayout2 layout) {
        textLayouts.put(element, layout);
    }

    /** Forgets the element's text layout. */
    public synchronized void remove(NodeAttributes element) {
        textLayouts.remove(element);
    }

    /** Forgets the element's layer too, so that both are built again. */
    public synchronized void evict(NodeAttributes element) {
        textLayouts.remove(element);
        layers.remove(element);
    }
}
