package unnamed;

/**
 * Widens ints to longs keeping their sign.
 */
public final class IntConverter {
    public static long toLong(int value) {
        return value;
    }
}
