package unnamed;

/**
 * Widens ints to longs as unsigned values, so the marked codes from Integer.MIN_VALUE up sort
 * above every plain code.
 */
public final class IntConverter {
    public static long toLong(int value) {
        return Integer.toUnsignedLong(value);
    }
}
