package unnamed;

/**
 * Assertion hooks. check() stands where an assertion's condition was compiled out, so it checks
 * nothing.
 */
public final class AssertUtil {
    public static void check() {
    }
}
