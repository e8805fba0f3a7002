/*
 * Wraps a TreeMap, so keys stay in ascending order, and copies its entry count into the public
 * size field after every put, remove, copy and read. The written form is the count, then a key int
 * and a value int for each entry in key order. readExternal adds to the entries already held.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.TreeMap;

/**
 * Int values under int keys; size counts the keys held.
 */
public final class IntMap implements Copyable {
    private final TreeMap<Integer, Integer> map = new TreeMap<Integer, Integer>();
    public int size;

    public IntMap() {
    }

    public IntMap(IntMap other) {
        map.putAll(other.map);
        size = map.size();
    }

    public final int size() {
        return map.size();
    }

    public final boolean isEmpty() {
        return map.isEmpty();
    }

    public final void put(int key, int value) {
        map.put(key, value);
        size = map.size();
    }

    /**
     * Gives the boxed Integer, or null when the key is absent.
     */
    public final Object get(int key) {
        return map.get(key);
    }

    public final void remove(int key) {
        map.remove(key);
        size = map.size();
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // A repeated key replaces its earlier value, so size can end smaller than the count read.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            map.put(key, in.readInt());
        }
        size = map.size();
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(map.size());
        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
            out.writeInt(entry.getKey());
            out.writeInt(entry.getValue());
        }
    }
}
