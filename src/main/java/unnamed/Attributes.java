/*
 * Keeps a node's properties in a TreeMap keyed by number. Every typed getter and setter goes
 * through that one map, and every setter ends in put. Serialization writes the entry count and
 * then each key and value in ascending key order, and readExternal reads them back in that order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Map;
import java.util.TreeMap;

/**
 * The properties of a model node, kept under numeric keys. Every change is told to the listener.
 */
public final class Attributes implements Copyable {
    public interface AttributeListener {
        void valueChanged(boolean isCommited);
    }

    public AttributeListener attributeListener;
    /**
     * isDefault is not carried over by copy and is not written by writeExternal.
     */
    private boolean isDefault;
    private TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();

    public Attributes() {
    }

    /**
     * attributeCount is not used; the map grows as keys are added.
     */
    public Attributes(int attributeCount) {
    }

    public final Object get(int key) {
        return values.get(key);
    }

    public final Object getObject(int key) {
        return values.get(key);
    }

    public final int getInt(int key, int defaultValue) {
        Object value = values.get(key);
        // The stored value is cast to Integer, so a key that holds another type throws
        // ClassCastException, for example a Float stored by setFloat and then read with getInt.
        return value == null ? defaultValue : (Integer) value;
    }

    public final int getInt(int key) {
        return getInt(key, 0);
    }

    /** Marks this set as the defaults that other sets fall back on. */
    public final void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public final boolean isDefault() {
        return isDefault;
    }

    public final float getFloat(int key, float defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (Float) value;
    }

    public final boolean getBoolean(int key, boolean defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (Boolean) value;
    }

    public final String getString(int key, String defaultValue) {
        Object value = values.get(key);
        return value == null ? defaultValue : (String) value;
    }

    /**
     * A null value removes the key, so getters fall back to their defaults.
     */
    public final void put(int key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        // The listener is called with true even when the removed key was absent or the new value
        // equals the old one.
        if (attributeListener != null) {
            attributeListener.valueChanged(true);
        }
    }

    public final void set(int key, Object value) {
        put(key, value);
    }

    public final void setObject(int key, Object value) {
        put(key, value);
    }

    public final void setInt(int key, int value) {
        put(key, value);
    }

    public final void setFloat(int key, float value) {
        put(key, value);
    }

    public final void setBoolean(int key, boolean value) {
        put(key, value);
    }

    public final void setString(int key, String value) {
        put(key, value);
    }

    public final boolean isEmpty() {
        return values.isEmpty();
    }

    /**
     * The copy has its own map but shares the values, and no listener.
     */
    public final Attributes copy() {
        Attributes copy = new Attributes();
        copy.values.putAll(values);
        return copy;
    }

    @Override
    public final void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Read entries are added to what the map already holds, so reading into a non-empty set
        // merges the two, and read values replace those under equal keys.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            int key = in.readInt();
            values.put(key, in.readObject());
        }
    }

    @Override
    public final void writeExternal(ObjectOutput out) throws IOException {
        // The count goes first so that readExternal knows how many key-value pairs follow.
        out.writeInt(values.size());
        for (Map.Entry<Integer, Object> entry : values.entrySet()) {
            out.writeInt(entry.getKey());
            out.writeObject(entry.getValue());
        }
    }
}
