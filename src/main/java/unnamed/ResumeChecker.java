package unnamed;

/**
 * Runs the checks due when a screen resumes; the app has none of its own yet.
 */
public final class ResumeChecker {
    public static void check() {
    }
}
