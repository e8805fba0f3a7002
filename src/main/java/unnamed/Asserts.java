package unnamed;

/**
 * Checks of the values a caller hands in.
 */
public final class Asserts {
    public static void assertEquals(int expected, int actual) {
        if (expected != actual) {
            throw new IllegalArgumentException("expected " + expected + " but was " + actual);
        }
    }
}
