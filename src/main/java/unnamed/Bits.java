package unnamed;

import java.util.TreeMap;

/**
 * A record's values under their keys: those read from its bag plus those put since. build makes a
 * new bag of them all.
 */
public final class Bits {
    private final TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();
    private boolean changed;

    public Bits() {
    }

    public Bits(PropertyBag bag) {
        load(bag);
    }

    public void load(PropertyBag bag) {
        values.clear();
        values.putAll(bag.values);
        changed = false;
    }

    public void put(int key, Object value) {
        values.put(key, value);
        changed = true;
    }

    public boolean has(int key) {
        return values.containsKey(key);
    }

    public Object get(int key) {
        return values.get(key);
    }

    /** Whether a value was put since the bag was read. */
    public boolean isSet() {
        return changed;
    }

    public PropertyBag build(Context2 cox) {
        PropertyBag bag = new PropertyBag();
        bag.values.putAll(values);
        changed = false;
        return bag;
    }
}
