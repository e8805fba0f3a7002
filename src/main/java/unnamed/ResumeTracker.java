package unnamed;

/**
 * Told each time a screen of the app resumes; nothing in the app waits on it yet.
 */
public final class ResumeTracker {
    public static void notifyResume() {
    }
}
