/*
 * Reports a feature as disabled: isEnabled always returns false.
 */
package unnamed;

public final class CompatUtil {
    private static Boolean cachedFlag = null;

    public static boolean isEnabled() {
        return false;
    }

}
