package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The pool of the slide elements' own shape properties (their fill and line), each under the id
 * that its element keeps (NodeAttributes.getPropsId). The pool holds them weakly: they live as
 * long as their elements.
 */
public final class ShapePropsPool {
    private static final ArrayList<WeakReference<ShapeStyle>> STYLES = new ArrayList<WeakReference<ShapeStyle>>();

    private ShapePropsPool() {
    }

    /** Puts the properties in the pool and gives their id. */
    public static synchronized int register(ShapeStyle style) {
        STYLES.add(new WeakReference<ShapeStyle>(style));
        return STYLES.size() - 1;
    }

    /** The properties under the id; null for an unknown id. */
    public static synchronized ShapeStyle resolve(int id) {
        return id >= 0 && id < STYLES.size() ? STYLES.get(id).get() : null;
    }
}
