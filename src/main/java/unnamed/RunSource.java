package unnamed;

/**
 * Hands the texts of the current search to the renderers that mark them: the runs are held
 * between prepareRuns and endRuns, while a search may change them.
 */
public class RunSource {
    private RunRing runs;
    private RunRing pending;
    private int users;

    /** Sets the texts that the next passes mark, or none. */
    public final synchronized void setRuns(RunRing runs) {
        pending = runs;
        if (users == 0) {
            this.runs = runs;
        }
    }

    public final synchronized void prepareRuns() {
        if (users++ == 0) {
            runs = pending;
        }
    }

    public final synchronized RunRing currentRuns() {
        return runs;
    }

    public final synchronized void endRuns() {
        if (users > 0) {
            users--;
        }
    }
}
