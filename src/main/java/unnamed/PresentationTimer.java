package unnamed;

/** How long the open presentation has been shown (milliseconds), kept while it opens and plays. */
public final class PresentationTimer {
    public static long totalTime;
    public static long pausedTime;
    public static long hiddenTime;
    public static long startTime;
    public static boolean isRunning;
}
