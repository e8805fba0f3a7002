package unnamed;

import java.util.ArrayList;

/**
 * The runs of text (a layout index and a length) that a line paints marked: its selection, its
 * caret or focus, or its highlights. A run of length 0 stands for a caret.
 */
public class RunMap {
    public static final class Run {
        public final int start;
        public final int length;

        public Run(int start, int length) {
            this.start = start;
            this.length = length;
        }
    }

    public final ArrayList<Run> runs = new ArrayList<Run>();

    public final void add(int start, int length) {
        runs.add(new Run(start, length));
    }

    /**
     * The first run that meets the items [first, end): a run of text when it overlaps them, a
     * caret when it stands inside them or at their end.
     */
    public final Run findRun(int first, int end) {
        for (Run run : runs) {
            if (run.length == 0) {
                if (run.start >= first && run.start <= end) {
                    return run;
                }
            } else if (run.start < end && first < run.start + run.length) {
                return run;
            }
        }
        return null;
    }
}
