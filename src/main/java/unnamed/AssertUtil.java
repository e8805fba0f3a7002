package unnamed;

/**
 * Assertion hooks. check() stands where an assertion's condition was compiled out, so it checks
 * nothing.
 */
public final class AssertUtil {
    public static void check() {
    }

    /** Fails when a value that must be there is missing. */
    public static void assertNotNull(Object value) {
        if (value == null) {
            throw new AssertionError("null");
        }
    }

    public static void assertNotNull(String message, Object value) {
        if (value == null) {
            throw new AssertionError(message);
        }
    }
}
