package unnamed;

import java.util.TreeMap;

/**
 * An encoded style record: its values under numeric keys. A bag is not changed once built; a
 * nested record is held as a bag of its own.
 */
public final class PropertyBag {
    final TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();

    public static final class Booleans {
        public static Object of(boolean v, Context2 cox) {
            return Boolean.valueOf(v);
        }
    }

    public static final class Values {
        public static Object of(int v, Context2 cox) {
            return Integer.valueOf(v);
        }

        /** A new bag with the same values. */
        public static PropertyBag copy(PropertyBag bag, Context2 cox) {
            PropertyBag copy = new PropertyBag();
            copy.values.putAll(bag.values);
            return copy;
        }
    }

    public static final class StyleDefaults {
        public static PropertyBag empty() {
            return new PropertyBag();
        }

        /** Whether the bag holds any value. */
        public static boolean isPresent(PropertyBag bag) {
            return bag != null && !bag.values.isEmpty();
        }

        public static PropertyBag createDefault() {
            return new PropertyBag();
        }
    }

    public static final class StyleLoader {
        public static int toInt(Object value) {
            return ((Number) value).intValue();
        }

        public static boolean toBoolean(Object value) {
            return ((Boolean) value).booleanValue();
        }

        /** A new record of the given class read from the bag. */
        public static <T extends Styled> T load(Class<T> type, Object bag, Context2 cox) {
            try {
                T record = type.getDeclaredConstructor().newInstance();
                record.parse((PropertyBag) bag, cox);
                return record;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
